/*
 * Turns dragging a floating direction key into repeated arrow-key presses. On press, onTouch finds
 * the key's centre. On each move it keeps the overlay window under the finger, and inspectPosition
 * records the dominant direction and distance. On release the window returns to a fixed spot for
 * the orientation. update reads those fields and presses at a rate that grows with distance.
 */
package com.brivolio.transparentkeyboard;

import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

//key handler, mainly for touch handling
public class DPadHandler implements View.OnTouchListener, View.OnClickListener {

    private float startX;
    private float startY;
    private float lastX;
    private float lastY;
    private float keyWidth;
    private float keyHeight;
    private float keyX;
    private float keyY;
    private float midX;
    private float midY;
    private int width;
    private int height;

    private String direction;

    private boolean moving;

    private ImageView dirKey;
    private TransparentKeyboard keyboard;
    private WindowManager wm;
    private WindowManager.LayoutParams params;

    private float disX;
    private float disY;

    private float amp;

    private int counter;
    //get the directional key view, a keyboard reference and the window manager
    public DPadHandler(TransparentKeyboard keyboard,ImageView dirKey,WindowManager wm)
    {
        this.keyboard = keyboard;
        this.dirKey = dirKey;
        this.wm = wm;

        // At scrnWidth 1080, keyWidth is 108 and keyHeight 139.8; the release branch recomputes
        // both with the stored vertical scale.
        keyWidth = keyboard.scrnWidth/10f;
        keyHeight = ((((keyboard.scrnWidth/1080f)*699))/5f);

        keyX = keyboard.keyBg.getLeft();
        keyY = keyboard.keyBg.getTop();

        moving = false;

        direction = null;

        // Starting at 5 means the first update with the finger far enough out fires at once, since
        // counter then becomes 6.
        counter = 5;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int pointerIndex = event.getActionIndex();
        int action = event.getActionMasked();
        int pointerId = event.getPointerId(pointerIndex);


        if(action==MotionEvent.ACTION_DOWN || action==MotionEvent.ACTION_POINTER_DOWN) {
            startX = dirKey.getX();
            startY = dirKey.getY();
            width = dirKey.getWidth();
            height = dirKey.getHeight();
            midX = startX + (width/2);
            midY = startY + (height/2);
            lastX = midX;
            lastY = midY;

            disX = startX - midX;
            disY = startY - midY;


            // The centre is recomputed in topLeftView coordinates, the frame the move branch uses:
            // the key's screen corner minus topLeftView's, minus disX. width/2 is integer
            // division, so width 81 gives disX -40, and a corner at 500 with origin 0 gives midX
            // 540.
            int[] mid = new int[2];
            keyboard.directionalKey.getLocationOnScreen(mid);

            int[] coordinates = new int[2];
            keyboard.topLeftView.getLocationOnScreen(coordinates);
            //bring them back to usable sizes
            midX = (mid[0]-coordinates[0])-disX;
            midY = (mid[1]-coordinates[1])-disY;
        }
        else if(action==MotionEvent.ACTION_POINTER_UP || action==MotionEvent.ACTION_UP)
        {


            if(keyboard.lastOrientation=="Portrait")
            {
                keyWidth = keyboard.scrnWidth / 10f;
                keyHeight = ((((keyboard.scrnWidth / 1080f) * 699)*DataHandler.ScaleY) / 5f);

                // The window is rebuilt as a square of scrnWidth/1080*81 pixels, an application
                // overlay from Android O on and a system alert window before, neither focusable
                // nor touch-modal.
                params = new WindowManager.LayoutParams((int)(keyboard.scrnWidth/1080f*81),(int)(keyboard.scrnWidth/1080f*81), Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                // Bottom-left gravity makes y count up from the bottom; at width 1080, ScaleY 1
                // and origin 0 the square centres on (540, 419.4), giving x 499 and y 378 after
                // truncation.
                params.x = (int)(keyX + (keyWidth * 5)-(keyboard.scrnWidth/1080f*81/2));
                params.y = (int)(keyY + (keyHeight * 3)-(keyboard.scrnWidth/1080f*81/2));
            }
            else if(keyboard.lastOrientation=="Landscape")
            {
                keyWidth = keyboard.scrnHeight / 15f;
                keyHeight = (((keyboard.scrnHeight / 1920f) * 625)*DataHandler.ScaleYLand) / 5f;

                params = new WindowManager.LayoutParams((int)(keyboard.scrnWidth/1080f*81),(int)(keyboard.scrnWidth/1080f*81), Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                params.x = (int)((keyWidth * 4.65)-(keyboard.scrnWidth/1080f*81/2));
                params.y = (int)((keyHeight * 3)-(keyboard.scrnWidth/1080f*81/2));
            }
            wm.updateViewLayout(dirKey,params);

            moving = false;
        }
        else if(action==MotionEvent.ACTION_MOVE) //on finger drag, if it is to be moved
        {
            moving = true;

            float x;
            float y;

            int[] coordinates = new int[2];
            keyboard.topLeftView.getLocationOnScreen(coordinates);

            x = event.getRawX();
            y = event.getRawY();

            lastX = (int)x;
            lastY = (int)y;

            params = (WindowManager.LayoutParams)dirKey.getLayoutParams();
            // Gravity switches to top-left because raw coordinates grow downward; adding disX and
            // disY puts the window's corner half its size up and left of the finger, keeping it
            // centred under it.
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.x = (int)(x-coordinates[0]+disX);
            params.y = (int)(y-coordinates[1]+disY);

            wm.updateViewLayout(dirKey,params);

            inspectPosition(x-coordinates[0],y-coordinates[1]);
        }



        return(false);
    }

    //find out the coordinates relative to the center of the referenced key
    private void inspectPosition(float x,float y)
    {
        float X = 0;
        float Y = 0;

        X = x-midX;
        Y = y-midY;

        //the dominant axis decides the direction
        if(Math.abs(X)>Math.abs(Y)) {
            if(X>0) { direction = "Right"; }
            else { direction = "Left"; }

            amp = Math.abs(X);
        }
        else
        {
            // Positive Y is below the centre since screen y grows downward; equal magnitudes fall
            // here, so X 0 and Y 0 gives Up with amp 0.
            if(Y>0) { direction  = "Down"; }
            else { direction = "Up"; }

            amp = Math.abs(Y);
        }
    }

    //onclick is not used since it's bundled with ontouch
    @Override
    public void onClick(View v)
    {

    }

    /**
     * Presses only while dragging and past a dead zone of scrnWidth/1080*50; otherwise counter
     * returns to 5, so the next drag fires on its first call.
     */
    public void update()
    {


        //if finger down-held
        if(moving) {
            if(amp>(keyboard.scrnWidth/1080f*50)) { counter++; if (counter > 4) { keyboard.pressedArrowKey(direction);
                // After a press, counter is reset by distance so farther drags repeat faster: at
                // width 1080, amp 80 resets it to 0 and needs five calls, amp 200 resets it to 2
                // and needs three, and 260 or more presses every call.
                if(amp<(keyboard.scrnWidth/1080f*100)) { counter = 0; }
                else if(amp<(keyboard.scrnWidth/1080f*170)) { counter = 1; } else if(amp<(keyboard.scrnWidth/1080f*240)) { counter = 2; }
                else if(amp<(keyboard.scrnWidth/1080f*300)) { counter = 4; }
                else { counter = 5; } } }
            else { counter = 5; } }
        else { counter = 5; }
    }
}
