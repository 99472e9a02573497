/*
 * Handles touches on emoji buttons: a short tap posts the button's text to the input method, while
 * holding still for over half a second toggles it as a favourite. onTouch records the press,
 * update checks how long it has been held, and manageLongTap adds or removes the favourite and
 * saves the list.
 */
package com.brivolio.transparentkeyboard;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class EmojiPoster implements View.OnTouchListener, View.OnClickListener
{

    /**
     * Both references are read from static fields when the object is created, so those must
     * already be set.
     */
    private TransparentKeyboard keyboard = TransparentKeyboard.keyboard;
    MyInputMethodService input = MyInputMethodService.inputmethod;
    private long startTime;
    private long endTime;
    private String heldEmoji = null;
    private float lastX;
    private float lastY;
    private boolean beingHeld = false;

    @Override
    public boolean onTouch(View v, MotionEvent event){

        int pointerIndex = event.getActionIndex();
        int action = event.getActionMasked();
        int pointerId = event.getPointerId(pointerIndex);

        float x = event.getX(pointerIndex);
        float y = event.getY(pointerIndex);

       float rawX = event.getRawX();
        float rawY = event.getRawY();

       if(event.getAction()==MotionEvent.ACTION_DOWN) {
           TextView button = (TextView) v; //reference pressed button
           heldEmoji = (String)button.getText();
           startTime = System.nanoTime();
           lastY = rawY;
           lastX = rawX;
           beingHeld = true;
       }
       else if(event.getAction()==MotionEvent.ACTION_UP)
       {
               endTime = System.nanoTime();

                   // 500000000 ns is 0.5 s; a drag that cancelled the hold also posts on release,
                   // while a release after a long tap that toggled a favourite posts nothing.
                   if (((endTime-startTime)<=500000000) || (heldEmoji == null)) //if this is a short press, it gets posted
                   {
                       TextView button = (TextView) v; //reference pressed button
                       input.postEmoji((String) button.getText()); //post its text value to input method
                       beingHeld = false;
                   }
       }
       else if(event.getAction()==MotionEvent.ACTION_MOVE)
       {  if((Math.abs(rawY - lastY)>20) || (Math.abs(rawX - lastX)>20))
       { heldEmoji = null;
           // A move beyond 20 pixels on either axis has cleared heldEmoji and here stops the hold
           // timer.
           beingHeld = false; }}


       // Returning true consumes the event, so the view's own click handling does not run from
       // touches.
       return true;
    }

    @Override
    public void onClick(View v) {

        TextView button = (TextView) v; //reference pressed button
        input.postEmoji((String) button.getText()); //post its text value to input method
    }

    public void update()
    {
        if(beingHeld) {

            endTime = System.nanoTime();

            if ((endTime - startTime) > 500000000) {
                manageLongTap();
            }
        }
    }

    public void manageLongTap()
    {

        //add or remove favourites

       if(heldEmoji!=null) {
           if (keyboard.EKeyboard.page != EmojiKeyboard.Page.FAVOURITES) {
               keyboard.EKeyboard.addFavourite(heldEmoji);
           } else {
               keyboard.EKeyboard.removeFavourite(heldEmoji);
           }
           keyboard.EKeyboard.saveFavourites();
           // Clearing beingHeld makes the toggle happen once per hold.
           beingHeld = false;
       }
    }
}
