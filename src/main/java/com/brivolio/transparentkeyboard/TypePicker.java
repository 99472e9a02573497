/*
 * Touch handler that drags EKeyboard down with the finger and decides on release whether to
 * dismiss it or snap it back to the top. Moves over 20*screenScale count as a drag; a touch that
 * never crosses that line counts as a click and calls onClick2, which does nothing here. onTouch
 * returns true for every event, so the view itself receives none of them.
 */
package com.brivolio.transparentkeyboard;

import android.view.MotionEvent;
import android.view.View;

public class TypePicker implements View.OnTouchListener, View.OnClickListener {
    private TransparentKeyboard keyboard;
    private float startX, startY, lastX, lastY, upSwipe;
    private boolean switchToKeyboard, moving, first, clicked;
    private Key lastPressedKey;
    private EmojiKeyboard EKeyboard;

    public TypePicker(TransparentKeyboard keyboard) {
        this.keyboard = keyboard;
        EKeyboard = keyboard.EKeyboard;
        switchToKeyboard = false;
        moving = false;
        first = true;
        clicked = false;
    }

    public void onClick(View view){
        onClick2(view);
    }

    public void onClick2(View view) {
    }

    public boolean onTouch(View view, MotionEvent event) {
        int pointerIndex = event.getActionIndex();
        int action = event.getActionMasked();
        int pointerId = event.getPointerId(pointerIndex);
        float x = event.getX(pointerIndex);
        float y = event.getY(pointerIndex);
        float rx = event.getRawX();
        float ry = event.getRawY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = ry;
            moving = false;
            clicked = true;
        } else if (event.getAction()== MotionEvent.ACTION_UP) {
            // When released past 300*screenScale down, EKeyboard is made invisible, moved back to
            // the portrait resting Y that InputHandler also uses, and hidden.
            if (switchToKeyboard) {
                keyboard.EKeyboard.base.setVisibility(View.INVISIBLE);
                keyboard.EKeyboard.setY(keyboard.scrnWidth / 1080f * 699f * DataHandler.ScaleY);
                keyboard.EKeyboard.hide();
                switchToKeyboard = false;
            } else {
                keyboard.EKeyboard.setY(0);
                if(clicked) {
                    onClick2(view);
                    clicked = false;
                }
            }
            moving = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (!moving) {
                if (Math.abs(ry - lastY) > 20*keyboard.screenScale) {
                    moving = true;
                    clicked = false;
                }
            } else {
                // upSwipe grows as the finger moves down and sets EKeyboard's Y directly: a
                // 400-pixel drag with screenScale 1 puts it at 400 and sets switchToKeyboard,
                // while an upward drag is clamped at 0.
                upSwipe = ry - lastY;
                keyboard.EKeyboard.setY(upSwipe);
                if(keyboard.EKeyboard.getY() < 0){
                    keyboard.EKeyboard.setY(0);
                }
                if(upSwipe > 300*keyboard.screenScale){
                    switchToKeyboard = true;
                }else{
                    switchToKeyboard = false;
                }
            }
        }
        return true;
    }
}
