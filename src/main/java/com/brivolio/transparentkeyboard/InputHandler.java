/*
 * Turns touches on the keyboard view into calls to TransparentKeyboard.keyPressed, using the
 * portrait or landscape key list as keyboard.lastOrientation says. Each touch is hit-tested
 * against Key rectangles, and the matched key becomes keyboard.keyHeld with loopJustStarted set,
 * state this handler shares with the keyboard. In landscape, registeredPointers ties each finger
 * to the key it pressed, so that finger's release sends ACTION_UP for that key through
 * keyboard.HeldKeys. A vertical drag that starts on key 42 in portrait or key 58 in landscape
 * slides EKeyboard with the finger, and the release either switches to emojis or hides it. onTouch
 * returns false for every event.
 */
package com.brivolio.transparentkeyboard;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class InputHandler implements View.OnTouchListener, View.OnClickListener {
    TransparentKeyboard keyboard;
    /**
     * lastX and lastY hold the raw screen position of the last down that hit a key; upSwipe is how
     * far the finger has since risen, in pixels.
     */
    private float startX, startY, lastX, lastY, upSwipe;
    private Key lastPressedKey;
    /**
     * moving is true while a drag is sliding EKeyboard; switchToEmojis records whether that drag
     * is past the switch distance and is read on release.
     */
    private boolean switchToEmojis, moving;
    /**
     * One KeyAssignment per landscape finger that is down on a key, matched by pointer ID.
     */
    private ArrayList<KeyAssignment> registeredPointers;

    public InputHandler(TransparentKeyboard keyboard) {
        this.keyboard = keyboard;
        registeredPointers = new ArrayList<>();
        switchToEmojis = false;
        moving = false;
    }

    public void onClick(View view) {
    }

    public boolean onTouch(View view, MotionEvent event) {
        int pointerIndex = event.getActionIndex();
        int action = event.getActionMasked();
        int pointerId = event.getPointerId(pointerIndex);
        // x and y belong to the pointer that caused this event and are compared with Key bounds;
        // rx and ry are raw screen coordinates of the first pointer and are used for drag
        // distances.
        float x = event.getX(pointerIndex);
        float y = event.getY(pointerIndex);
        float rx = event.getRawX();
        float ry = event.getRawY();
        int[] xY = new int[2];
        keyboard.directionalKey.getLocationOnScreen(xY);
        int[] topLeftXY = new int[2];
        keyboard.topLeftView.getLocationOnScreen(topLeftXY);
        int startX = xY[0];
        int startY = xY[1];
        // Portrait handles only DOWN, UP, CANCEL and MOVE, so events for extra fingers fall
        // through unhandled.
        if (keyboard.lastOrientation == "Portrait") {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // A touch that hits no key leaves lastPressedKey null, so no earlier key is reused.
                lastPressedKey = null;
                // Edges are inclusive and the loop does not stop at a match, so a touch on a
                // border shared by two keys presses both, and the later key in the list becomes
                // lastPressedKey and keyHeld.
                for (int i = 0; i < keyboard.Keys.size(); i++) {
                    Key k = keyboard.Keys.get(i);
                    if (x >= k.x && y >= k.y && x <= k.x + k.width && y <= k.y + k.height) {
                        // Keys 30 and 42 send nothing on down: 30 sends ACTION_UP on release, and
                        // 42 sends ACTION_DOWN on release only if no drag started, so dragging it
                        // never types it.
                        if (k.ID != 30 && k.ID != 42) {
                            keyboard.keyPressed(k.ID, MotionEvent.ACTION_DOWN);
                        }
                        lastPressedKey = k;
                        keyboard.keyHeld = k;
                        keyboard.loopJustStarted = true;
                        lastX = rx;
                        lastY = ry;
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (keyboard.keyHeld != null) {
                    if (keyboard.keyHeld.ID == 30) {
                        keyboard.keyPressed(30, MotionEvent.ACTION_UP);
                    } else if(keyboard.keyHeld.ID == 42 && !moving){
                        keyboard.keyPressed(42, MotionEvent.ACTION_DOWN);
                    }
                    keyboard.keyHeld = null;
                }
                // A drag released past the switch distance calls switchToEmojis(); any shorter
                // drag returns EKeyboard to its resting Y and hides it.
                if (moving) {
                    if (switchToEmojis) {
                        keyboard.switchToEmojis();
                        switchToEmojis = false;
                    } else {
                        // The resting Y scales 699 from a 1080-wide layout to the screen width:
                        // scrnWidth 1080 with ScaleY 1 gives 699, and scrnWidth 720 gives 466.
                        keyboard.EKeyboard.setY(keyboard.scrnWidth / 1080f * 699f * DataHandler.ScaleY);
                        keyboard.EKeyboard.hide();
                    }
                    moving = false;
                }
                keyboard.loopJustStarted = false;
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                // A cancelled gesture ends the hold, so the key does not go on repeating.
                keyboard.keyHeld = null;
                keyboard.loopJustStarted = false;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (!moving) {
                    Key k = keyboard.Keys.get(42);
                    // The drag starts once the finger has moved more than 20*screenScale
                    // vertically from the down point on key 42. Clearing keyHeld ends the hold and
                    // makes release skip that key's tap.
                    if (lastPressedKey != null && lastPressedKey.ID == 42 && Math.abs(ry - lastY) > 20 * keyboard.screenScale) {
                        moving = true;
                        keyboard.keyHeld = null;
                        keyboard.EKeyboard.base.setVisibility(View.VISIBLE);
                        keyboard.EKeyboard.show();
                    }
                } else {
                    // upSwipe grows as the finger rises, because raw Y falls. With scrnWidth 1080
                    // and ScaleY 1, a down at 1500 and a finger now at 1300 give upSwipe 200 and Y
                    // 499. A rise past 699 would make Y negative, so it is clamped to 0.
                    upSwipe = lastY - ry;
                    keyboard.EKeyboard.setY((keyboard.scrnWidth / 1080f * 699f * DataHandler.ScaleY) - upSwipe);
                    if (keyboard.EKeyboard.getY() < 0) {
                        keyboard.EKeyboard.setY(0);
                    }
                    // The flag follows the latest position, so dragging back below 300*screenScale
                    // before release cancels the switch.
                    if (upSwipe > 300 * keyboard.screenScale) {
                        switchToEmojis = true;
                    } else {
                        switchToEmojis = false;
                    }
                }
            }
        } else if (keyboard.lastOrientation == "Landscape") {
            if (action == MotionEvent.ACTION_DOWN) {
                lastPressedKey = null;
                for (int i = 0; i < keyboard.KeysLand.size(); i++) {
                    Key k = keyboard.KeysLand.get(i);
                    if (x >= k.x && y >= k.y && x <= k.x + k.width && y <= k.y + k.height) {
                        // Key 58 sends nothing on down and acts on release, as key 42 does in
                        // portrait.
                        if (k.ID != 58) {
                            keyboard.keyPressed(k.ID, MotionEvent.ACTION_DOWN);
                        }
                        // The listed IDs are pressed but never become keyHeld, so loopJustStarted
                        // is not set for them.
                        if (k.ID != 15 && k.ID != 29 && k.ID != 42 && k.ID != 54 && k.ID != 55 && k.ID != 57 && k.ID != 59 && k.ID != 61 && k.ID != 62) {
                            keyboard.keyHeld = k;
                            keyboard.loopJustStarted = true;
                        }
                        // HeldKeys holds each key once. A release sends keyPressed(id, ACTION_UP)
                        // only while the key is still in it.
                        if (!keyboard.HeldKeys.contains(k)) {
                            keyboard.HeldKeys.add(k);
                        }
                        // A pointer keeps the first key it registered; a second match on a shared
                        // border joins HeldKeys but gets no entry of its own.
                        if(!pointerRegistered(pointerId)){
                            registeredPointers.add(new KeyAssignment(pointerId, k));
                        }
                        lastPressedKey = k;
                        lastX = rx;
                        lastY = ry;
                    }
                }
            } else if (action == MotionEvent.ACTION_UP) {
                keyboard.keyHeld = null;
                keyboard.loopJustStarted = false;
                // getKey returns null if this finger was never registered, as when it landed on no
                // key.
                Key releasedKey = getKey(pointerId);
                if (keyboard.HeldKeys.contains(releasedKey)) {
                    keyboard.HeldKeys.remove(releasedKey);
                    keyboard.keyPressed(releasedKey.ID, MotionEvent.ACTION_UP);
                }
                // Key 58 fires on release only when the touch began on it and no drag followed.
                if (lastPressedKey != null && lastPressedKey.ID == 58 && !moving){
                    keyboard.keyPressed(58, MotionEvent.ACTION_DOWN);
                }
                if (moving) {
                    if (switchToEmojis) {
                        keyboard.switchToEmojis();
                        switchToEmojis = false;
                    } else {
                        keyboard.EKeyboard.setY(keyboard.scrnHeight / 1920f * 625f * DataHandler.ScaleYLand);
                        keyboard.EKeyboard.hide();
                    }
                    moving = false;
                }
                removePointer(pointerId);
            } else if (action == MotionEvent.ACTION_MOVE) {
                if (!moving) {
                    // Same drag start as in portrait but for key 58, which is also handed to the
                    // keyboard's removeHeldKey.
                    if (lastPressedKey != null && lastPressedKey.ID == 58 && Math.abs(ry - lastY) > 20 * keyboard.screenScale) {
                        moving = true;
                        keyboard.keyHeld = null;
                        keyboard.removeHeldKey(58);
                        keyboard.EKeyboard.base.setVisibility(View.VISIBLE);
                        keyboard.EKeyboard.show();
                    }
                } else {
                    upSwipe = lastY - ry;
                    // The landscape resting Y scales 625 from a 1920-tall layout: scrnHeight 1920
                    // with ScaleYLand 1 gives 625, and a 200-pixel rise moves EKeyboard to 425.
                    keyboard.EKeyboard.setY((keyboard.scrnHeight / 1920f * 625f * DataHandler.ScaleYLand) - upSwipe);
                    if (keyboard.EKeyboard.getY() < 0) {
                        keyboard.EKeyboard.setY(0);
                    }
                    if (upSwipe > 300 * keyboard.screenScale) {
                        switchToEmojis = true;
                    } else {
                        switchToEmojis = false;
                    }
                }
            }else if (action == MotionEvent.ACTION_POINTER_DOWN) {
                // A further finger is hit-tested with its own coordinates. Unlike the first down,
                // key 58 is pressed at once, and lastPressedKey, lastX and lastY are left alone,
                // so this finger cannot start a drag.
                for (int j = 0; j < keyboard.KeysLand.size(); j++) {
                    Key k = keyboard.KeysLand.get(j);
                    if (x >= k.x && y >= k.y && x <= k.x + k.width && y <= k.y + k.height) {
                        keyboard.keyPressed(k.ID, MotionEvent.ACTION_DOWN);
                        if (k.ID != 15 && k.ID != 29 && k.ID != 42 && k.ID != 54 && k.ID != 55 && k.ID != 57 && k.ID != 59 && k.ID != 61 && k.ID != 62) {
                            keyboard.keyHeld = k;
                            keyboard.loopJustStarted = true;
                        }
                        if (!keyboard.HeldKeys.contains(k)) {
                            keyboard.HeldKeys.add(k);
                        }
                        if(!pointerRegistered(pointerId)){
                            registeredPointers.add(new KeyAssignment(pointerId, k));
                        }
                    }
                }
            } else if (action == MotionEvent.ACTION_POINTER_UP) {
                // Any finger lifting ends the current hold, even when keyHeld came from a finger
                // that is still down.
                keyboard.keyHeld = null;
                keyboard.loopJustStarted = false;
                Key releasedKey = getKey(pointerId);
                if (keyboard.HeldKeys.contains(releasedKey)) {
                    keyboard.HeldKeys.remove(releasedKey);
                    keyboard.keyPressed(releasedKey.ID, MotionEvent.ACTION_UP);
                }
                removePointer(pointerId);
            } else if (action == MotionEvent.ACTION_CANCEL) {
                // A cancelled gesture lifts every finger: each held key is released and every
                // pointer entry dropped, so the next touch starts clean.
                keyboard.keyHeld = null;
                keyboard.loopJustStarted = false;
                for (KeyAssignment assignment : registeredPointers) {
                    if (keyboard.HeldKeys.remove(assignment.key)) {
                        keyboard.keyPressed(assignment.key.ID, MotionEvent.ACTION_UP);
                    }
                }
                registeredPointers.clear();
            }
        }
        return false;
    }
    /**
     * Scans every entry and returns true when any of them has this pointer ID.
     */
    private boolean pointerRegistered(int ID){
        boolean success = false;
        for(int i = 0; i < registeredPointers.size(); i++){
            if(registeredPointers.get(i).ID == ID){
                success = true;
            }
        }
        return success;
    }
    /**
     * Returns the key of the first entry with this pointer ID, or null; setting i to the size ends
     * the loop.
     */
    private Key getKey(int pointerID){
        Key key = null;
        for(int i = 0; i < registeredPointers.size(); i++){
            if(registeredPointers.get(i).ID == pointerID){
                key = registeredPointers.get(i).key;
                i = registeredPointers.size();
            }
        }
        return key;
    }
    /**
     * Removes only the first entry with this ID; setting i to the size stops the loop right after
     * the removal, so no later index is read after the list shifts.
     */
    private void removePointer(int pointerID){
        for(int i = 0; i < registeredPointers.size(); i++){
            if(registeredPointers.get(i).ID == pointerID){
                registeredPointers.remove(i);
                i = registeredPointers.size();
            }
        }
    }
}
