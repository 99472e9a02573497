/*
 * Handles touches on a picker strip that drags the EmojiKeyboard vertically. Touch down records
 * the raw Y. A move beyond 20 * screenScale starts a drag that offsets EmojiKeyboard by the
 * finger's travel, clamped at 0. Releasing after more than 300 * screenScale of downward travel
 * hides the EmojiKeyboard and parks it lower. Any other release snaps it back to 0 and, if no drag
 * happened, calls onClick2.
 */
package com.brivolio.transparentkeyboard2;

import android.view.MotionEvent;
import android.view.View;

public class TypePicker implements View.OnTouchListener, View.OnClickListener {
    private TransparentKeyboard keyboard;
    private EmojiKeyboard EKeyboard;
    private float lastX;
    private float lastY;
    private float upSwipe;
    private boolean moving;
    private boolean first;
    private boolean clicked;
    private float startX;
    private float startY;
    private Key lastPressedKey;
    private boolean switchToKeyboard;

    public TypePicker(TransparentKeyboard kb) {
        keyboard = kb;
        EKeyboard = kb.EKeyboard;
        switchToKeyboard = false;
        moving = false;
        first = true;
        clicked = false;
    }

    @Override
    public void onClick(View v) {
        onClick2(v);
    }

    public void onClick2(View v) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int index = event.getActionIndex();
        int action = event.getActionMasked();
        int pointerId = event.getPointerId(index);
        float x = event.getX(index);
        float y = event.getY(index);
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = rawY;
            moving = false;
            clicked = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (switchToKeyboard) {
                keyboard.EKeyboard.base.setVisibility(View.INVISIBLE);
                // The park position is scrnWidth/1080*699*ScaleY; for example, scrnWidth 1080 and
                // ScaleY 1 give 699.
                keyboard.EKeyboard.setY(keyboard.scrnWidth / 1080.0F * 699.0F * DataHandler.ScaleY );
                keyboard.EKeyboard.hide();
                switchToKeyboard = false;
            } else {
                keyboard.EKeyboard.setY(0);
                if (clicked) {
                    onClick2(v);
                    clicked = false;
                }
            }

            moving = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (!moving) {
                if (Math.abs(rawY - lastY) > 20 * keyboard.screenScale) {
                    moving = true;
                    clicked = false;
                }
            } else {

                // This value is positive when the finger moves down the screen, because raw Y
                // grows downward.
                upSwipe = rawY - lastY;
                keyboard.EKeyboard.setY(upSwipe);
                if (keyboard.EKeyboard.getY() < 0) {
                    keyboard.EKeyboard.setY(0);
                }
                // For example, with screenScale 2 the threshold is 600 pixels, and it is rechecked
                // on every move.
                if (upSwipe > 300 * keyboard.screenScale) {
                    switchToKeyboard = true;
                } else {
                    switchToKeyboard = false;
                }
            }
        }
        // Consuming every event keeps the view's own click handling from running, so onClick2 is
        // reached only through the release branch.
        return true;
    }

}
