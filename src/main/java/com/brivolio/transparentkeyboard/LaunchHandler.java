/*
 * Lets the floating launch key be dragged to a new place or tapped to open the keyboard. A down
 * records the offset from the finger to the key's screen position. Moves beyond a 10*screenScale
 * dead zone reposition the overlay window through keyboard.wm and save the position. An up ends a
 * drag by setting moved, or opens the keyboard if no drag happened. Saved positions are kept in
 * portrait coordinates, and getLocation converts them for either orientation.
 */
package com.brivolio.transparentkeyboard;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class LaunchHandler implements View.OnTouchListener, View.OnClickListener {
    public boolean moved;
    public int savedXPos, savedYPos;
    TransparentKeyboard keyboard;
    private float offsetX, offsetY;
    private int originalXPos, originalYPos;
    private boolean moving;
    private String savedOrientation;

    public LaunchHandler(TransparentKeyboard keyboard) {
        this.keyboard = keyboard;
        moved = false;
    }

    public void onClick(View view) {
            keyboard.open();
    }

    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getRawX();
            float y = event.getRawY();
            moving = false;
            int[] xY = new int[2];
            keyboard.launchKey.getLocationOnScreen(xY);
            originalXPos = xY[0];
            originalYPos = xY[1];
            // Adding this offset to later raw finger positions keeps the key under the same point
            // of the finger, so its corner does not jump to the touch.
            offsetX = originalXPos - x;
            offsetY = originalYPos - y;
            return false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int[] topLeftXY = new int[2];
            keyboard.topLeftView.getLocationOnScreen(topLeftXY);
            System.out.println("topLeftY=" + topLeftXY[1]);
            System.out.println("originalY=" + originalYPos);
            float x = event.getRawX();
            float y = event.getRawY();
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) keyboard.launchKey.getLayoutParams();

            int newX = (int) (offsetX + x);
            int newY = (int) (offsetY + y);
            // Until a drag begins, moves within 10*screenScale on both axes are ignored, so a
            // slightly shaky tap still opens the keyboard; once moving, every move repositions the
            // key.
            if (Math.abs(newX - originalXPos) < 10 * keyboard.screenScale && Math.abs(newY - originalYPos) < 10 * keyboard.screenScale && !moving) {
                return false;
            }
            // Layout params are relative to topLeftView's screen position: newY 500 with
            // topLeftView at Y 63 gives params.y 437.
            params.x = newX - topLeftXY[0];
            params.y = newY - topLeftXY[1];
            params.gravity = Gravity.LEFT | Gravity.TOP;
            savePosition();
            keyboard.wm.updateViewLayout(keyboard.launchKey, params);
            moving = true;
            return false;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (moving) {
                moved = true;
                // Returning true keeps the view's own handling, its click included, from seeing
                // the release that ended a drag.
                return true;
            } else {
                keyboard.open();
            }
        }
        return false;
    }


    private void savePosition(){
        //saves launchkey position in the coordinate system of portrait mode always
        int[] xY = new int[2];
        keyboard.launchKey.getLocationOnScreen(xY);
        if(keyboard.lastOrientation == "Portrait") {
            savedXPos = xY[0];
            savedYPos = xY[1];
        }else{
            // Landscape positions are scaled back to portrait: with scrnWidth 1080 and scrnHeight
            // 1920, landscape X 960 becomes 960/1920*1080 = 540, and Y 540 becomes 540/1080*1920 =
            // 960.
            savedXPos = (int) (((float) xY[0]/keyboard.scrnHeight) * keyboard.scrnWidth);
            savedYPos = (int) (((float) xY[1]/keyboard.scrnWidth) * keyboard.scrnHeight);
        }
    }

    public void getLocation(int[] xY , String orientation){
        if(orientation == "Portrait"){
            xY[0] = savedXPos;
            xY[1] = savedYPos;
        }else if(orientation == "Landscape"){
            // This reverses the landscape branch of savePosition, so a saved 540, 960 comes back
            // as 960, 540. Any other orientation string leaves xY unchanged.
            xY[0] = (int) (((float) savedXPos/keyboard.scrnWidth) * keyboard.scrnHeight);
            xY[1] = (int) (((float) savedYPos/keyboard.scrnHeight) * keyboard.scrnWidth);
        }
    }
}
