/*
 * Lets the user drag the floating launch key or tap it to open the keyboard. Touch down records
 * where the key sits on screen and how far the finger is from that point. Each move adds that
 * offset to the finger position, and once the key has travelled far enough it is repositioned
 * through the WindowManager and the position is stored. On release, a drag is flagged and
 * consumed, while a tap opens the keyboard. Positions are stored in portrait coordinates, and
 * getLocation rescales them for landscape.
 */
package com.brivolio.transparentkeyboard2;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class LaunchHandler implements View.OnTouchListener, View.OnClickListener {
    private TransparentKeyboard keyboard;
    /**
     * Becomes true after any completed drag and is never reset in this class.
     */
    public boolean moved;
    /**
     * Saved positions are always kept in portrait coordinates, whatever the current orientation.
     */
    public int savedXPos;
    public int savedYPos;
    /**
     * True once the current gesture has passed the drag threshold; reset on each touch down.
     */
    private boolean moving;
    private float offsetX;
    private float offsetY;
    private int originalXPos;
    private int originalYPos;
    private String savedOrientation;

    public LaunchHandler(TransparentKeyboard kb) {
        keyboard = kb;
        moved = false;
    }

    @Override
    public void onClick(View v) {
        keyboard.open();
    }

    public boolean onTouch(View v, MotionEvent event) {
        boolean retVal = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getRawX();
            float y = event.getRawY();
            moving = false;
            int loc[] = new int[2];
            keyboard.launchKey.getLocationOnScreen(loc);
            originalXPos = loc[0];
            originalYPos = loc[1];
            // The offset makes the new position equal to the offset plus the raw finger position.
            // For example, a key at x 100 touched at 130 gives an offset of -30, so moving the
            // finger to 180 puts the key at 150.
            offsetX = originalXPos - x;
            offsetY = originalYPos - y;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int[] topLeftLocationOnScreen = new int[2];
            keyboard.topLeftView.getLocationOnScreen(topLeftLocationOnScreen);
            System.out.println("topLeftY=" + topLeftLocationOnScreen[1]);
            System.out.println("originalY=" + originalYPos);
            float x = event.getRawX();
            float y = event.getRawY();
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) keyboard.launchKey.getLayoutParams();
            int newX = (int) (offsetX + x);
            int newY = (int) (offsetY + y);
            // The key stays put while both axes remain within 10 * screenScale of the start. Once
            // moving is set, the threshold no longer applies for the rest of the gesture.
            if (Math.abs(newX - originalXPos) < (10 * keyboard.screenScale) && Math.abs(newY - originalYPos) < (10 * keyboard.screenScale) && !moving) {
            } else {
                // Layout params are relative to topLeftView's screen origin, so that origin is
                // subtracted from the screen coordinates. TOP|LEFT gravity makes x and y count
                // from that corner.
                params.x = newX - (topLeftLocationOnScreen[0]);
                params.y = newY - (topLeftLocationOnScreen[1]);
                params.gravity = Gravity.TOP | Gravity.LEFT;
                // This runs before updateViewLayout, so it reads the key's on-screen location as
                // laid out before this move.
                savePosition();
                keyboard.wm.updateViewLayout(keyboard.launchKey, params);
                moving = true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (moving) {
                moved = true;
                // Returning true keeps the view's own click handling from also running after a
                // drag.
                retVal = true;
            } else {
                keyboard.open();
            }
        }
        return retVal;
    }

    private void savePosition() {
        int[] loc = new int[2];
        keyboard.launchKey.getLocationOnScreen(loc);
        if (keyboard.lastOrientation == "Portrait") {
            savedXPos = loc[0];
            savedYPos = loc[1];
        } else {
            // Landscape positions are scaled into portrait space. For example, loc[0] 960 with
            // scrnHeight 1920 and scrnWidth 1080 gives 960/1920*1080 = 540.
            savedXPos = (int) ((float) loc[0] / keyboard.scrnHeight * keyboard.scrnWidth);
            savedYPos = (int) ((float) loc[1] / keyboard.scrnWidth * keyboard.scrnHeight);
        }
    }

    /**
     * Fills loc with the saved position. Any orientation string other than the two handled leaves
     * loc unchanged.
     */
    public void getLocation(int[] loc, String orientation) {
        if (orientation == "Portrait") {
            loc[0] = savedXPos;
            loc[1] = savedYPos;
        } else if (orientation == "Landscape") {
            // This is the inverse of the scaling in savePosition: 540/1080*1920 = 960.
            loc[0] = (int) ((float) savedXPos / keyboard.scrnWidth * keyboard.scrnHeight);
            loc[1] = (int) ((float) savedYPos / keyboard.scrnHeight * keyboard.scrnWidth);
        }
    }
}
