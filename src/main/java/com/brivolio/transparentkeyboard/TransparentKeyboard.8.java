package com.brivolio.transparentkeyboard;

import android.app.Service;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Keyboard drawn as overlay windows through WindowManager rather than an input method window.
 * Portrait uses keyBg/keyFg and landscape uses keyBgLand/keyFgLand; only one pair is attached at a
 * time, and when minimized only launchKey is.
 */
public class  TransparentKeyboard extends Service {

    public enum Language {EN, HU, DE}

    /**
     * Holds "Portrait" or "Landscape". The rotation code rebuilds windows only when the new
     * orientation differs from this value.
     */
    public String lastOrientation;
    private MyInputMethodService inputService;
    private LaunchHandler launchHandler;
    public DataHandler dataHandler;
    public ImageView keyBgLand, keyFgLand, keyBg, keyFg, directionalKey;
    private boolean shift, alt, capsLock, shifted;
    public boolean PCmode;
    /**
     * tick counts update() calls while keyHeld is set. savedCursorPos is the fixed end of a
     * shifted selection and lastCursorPos is the moving end.
     */
    private int tick, savedCursorPos, lastCursorPos;
    private Bitmap radioFullT, radioEmptyT, keys, keysLand;
    public boolean backgroundShown, settingsOpen, minimized, scaling, selecting;
    public int scrnWidth, scrnHeight;
    public static Language language;
    public WindowManager wm;
    public View bgView, topLeftView;
    public ImageView launchKey, radio;
    public TextView scaleText;
    public EmojiKeyboard EKeyboard;
    public DPadHandler dpadHandler;
    public Key keyHeld;


    /**
     * Up and Down always send a plain key down/up pair. Left and Right with shifted in PC mode
     * extend a selection instead of moving the caret, for example cursor 10: Right selects 10..11.
     */
    public void pressedArrowKey (String dir) {
        lastCursorPos = inputService.getCursorPos();
        if (dir == "Up") {
            inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
            inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP);
        } else if (dir == "Right") {
            if (shifted)
                if (DataHandler.PCmode) {
                    // The anchor is taken only on the first shifted press. Later presses keep it,
                    // so the selection grows from where it started.
                    if (!selecting)
                        savedCursorPos = lastCursorPos;

                    selecting = true;

                    inputService.selectText(savedCursorPos, lastCursorPos + 1);

                } else {
                    // Leaving selection mode here makes the next shifted press take a fresh
                    // anchor.
                    selecting = false;
                    inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
                    inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
                }
            else {
                selecting = false;
                inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
                inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
            }
        } else if (dir == "Down") {
            inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
            inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN);
        } else if (dir == "Left") {
            if (shifted)
                if (DataHandler.PCmode) {
                    if (!selecting)
                        savedCursorPos = lastCursorPos;

                    selecting = true;

                    // Anchor 10, cursor 10: Left selects 10..9, with the anchor as the start.
                    inputService.selectText(savedCursorPos, lastCursorPos - 1);

                } else {
                    selecting = false;
                    inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
                    inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT);
                }
            else {
                selecting = false;
                inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
                inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT);
            }
        }
        // Re-read after the event so the next press starts from the caret position the target
        // reports.
        lastCursorPos = inputService.getCursorPos();
    }

    /**
     * Handles the settings and scale panel buttons by ID. Unknown IDs are ignored.
     */
    public void pressedButton (int ID) {
        switch (ID) {
            case 1: //top
                if (scaling) {
                    if (lastOrientation == "Landscape") {
                        // Scale moves in 0.05 steps between about 1.00 and 1.50. The 0.01 margins
                        // absorb float drift: 1.45 steps to about 1.50, which then fails the <
                        // 1.49 check.
                        if (DataHandler.ScaleYLand < 1.49f) {
                            DataHandler.ScaleYLand += 0.05f;
                            scaleText.setText(String.format("%.2f", DataHandler.ScaleYLand));
                            dataHandler.SaveData();
                            updateScale();
                        }
                    } else {
                        if (DataHandler.ScaleY < 1.49f) {
                            DataHandler.ScaleY += 0.05f;
                            scaleText.setText(String.format("%.2f", DataHandler.ScaleY));
                            dataHandler.SaveData();
                            updateScale();
                        }
                    }
                } else if (settingsOpen)
                    setOpacity(DataHandler.Opacity + 0.1f);
                break;

            case 2: //bottom
                if (scaling) {
                    if (lastOrientation == "Landscape") {
                        if (DataHandler.ScaleYLand > 1.01f) {
                            DataHandler.ScaleYLand -= 0.05f;
                            scaleText.setText(String.format("%.2f", DataHandler.ScaleYLand));
                            dataHandler.SaveData();
                            updateScale();
                        }
                    } else {
                        // At 1.05 one more step gives about 1.00, and then > 1.01 stops further
                        // decreases.
                        if (DataHandler.ScaleY > 1.01f) {
                            DataHandler.ScaleY -= 0.05f;
                            scaleText.setText(String.format("%.2f", DataHandler.ScaleY));
                            dataHandler.SaveData();
                            updateScale();
                        }
                    }
                } else if (settingsOpen)
                    setOpacity(DataHandler.Opacity - 0.1f);
                break;

            case 3: //exit scale
                if (scaling)
                    closeScale();

                break;

            case 4: //hungarian
                changeLanguage(Language.HU);
                break;

            case 5: //english
                changeLanguage(Language.EN);
                break;

            case 6: //exit settings
                if (settingsOpen)
                    closeSettings();

                break;

            case 7: //PC mode toggle
                // The new mode is saved at once, and the radio image shows it.
                DataHandler.PCmode = !DataHandler.PCmode;
                if (DataHandler.PCmode)
                    radio.setImageBitmap(radioFullT);
                else
                    radio.setImageBitmap(radioEmptyT);

                dataHandler.SaveData();
                break;

            case 8: //shut down
                shutDown();
                break;

            case 9: //scale
                if (!scaling) {
                    // Settings are closed before scaling opens, so only one panel is shown.
                    closeSettings();
                    openScale();
                }
                break;

            case 10: //german
                changeLanguage(Language.DE);
                break;

            case 11: //show/hide background
                // The background can be toggled only when Opaque is off.
                if (!DataHandler.Opaque)
                    showBackground(!backgroundShown);
                break;
        }
    }

    /**
     * Only references are dropped here; attached views are not removed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (keyBg != null) {
            keyBg = null; keyFg = null; launchKey = null; wm = null;}
    }

    /**
     * Shuts down when the input service or its input connection is gone.
     */
    public void checkInputConnection () {
        if (inputService != null) {
            if (inputService.getInpuConnection() == null)
                shutDown();
        } else
            shutDown();
    }

    public void update () {

        if (dpadHandler != null)
            dpadHandler.update();

        // While minimized, the input connection is not checked, so losing it does not shut the
        // keyboard down.
        if (minimized && launchKey != null)
            wm.updateViewLayout(launchKey, launchKey.getLayoutParams()); //refresh launch key layout
        else
            checkInputConnection();

        // Autorepeat starts only after tick passes 10, so a key must be held for 11 update() calls
        // before it repeats. tick is not reset while the key is held, so every later call repeats
        // it.
        if (keyHeld != null) { //an extension of keyPressed() for autorepeat
            if (tick > 10) { //pause before autorepeat

                if (lastOrientation == "Portrait") {
                    // Portrait hold rules: 31 turns caps lock on instead of repeating, and 40
                    // never repeats. 30 fires once after the delay. 39 repeats even with
                    // AutoRepeat off.
                    if (keyHeld.ID == 31)
                        capsLock = true;
                    else if (keyHeld.ID != 40) {
                        if (keyHeld.ID == 30) {
                            // keyHeld is cleared before the call. Unless keyPressed sets it again,
                            // the next update resets tick, so this hold fires ID 30 only once.
                            keyHeld = null;
                            keyPressed(30, 0);
                        } else if (DataHandler.AutoRepeat)
                            keyPressed(keyHeld.ID, 0); //press again
                        else if (keyHeld.ID == 39)
                            keyPressed(keyHeld.ID, 0); //press again
                    }
                } else if (lastOrientation == "Landscape") {
                    // Landscape hold rules: the listed IDs never repeat, and 43 is excluded only
                    // in the English layout. 14 repeats even with AutoRepeat off.
                    if (keyHeld.ID != 15 && keyHeld.ID != 29 && keyHeld.ID != 42 && keyHeld.ID != 54 && keyHeld.ID != 55 && keyHeld.ID != 56 &&
                            keyHeld.ID != 57 && keyHeld.ID != 59 && keyHeld.ID != 60 && keyHeld.ID != 61 && keyHeld.ID != 62 &&
                            !(DataHandler.language == Language.EN && keyHeld.ID == 43)) {
                        if (DataHandler.AutoRepeat)
                            keyPressed(keyHeld.ID, 0); //press again
                        else if (keyHeld.ID == 14)
                            keyPressed(keyHeld.ID, 0); //press again
                    }
                }
            } else tick++;

        } else  {
            tick = 0; //if no key is being held, reset tick
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Open panels are closed before the windows are rebuilt for the new orientation.
        if (settingsOpen)
            closeSettings();

        if (scaling)
            closeScale();

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // A repeated callback with the same orientation skips the rebuild and keeps modifier
            // state.
            if (lastOrientation != "Landscape") {
                if (!minimized) {
                    WindowManager.LayoutParams parms;
                    // From Android O, app overlays must use TYPE_APPLICATION_OVERLAY;
                    // TYPE_SYSTEM_ALERT is used only on older releases. NOT_FOCUSABLE plus
                    // NOT_TOUCH_MODAL lets touches outside the window reach the app below.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        parms = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, (int) (((float) scrnHeight / (float) 1920) * 625 * DataHandler.ScaleYLand * 1.01),
                                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                    else
                        parms = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, (int) (((float) scrnHeight / (float) 1920) * 625 * DataHandler.ScaleYLand * 1.01),
                                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);

                    parms.gravity = Gravity.BOTTOM | Gravity.LEFT;

                    keyFgLand.setImageBitmap(keysLand);
                    // Both layers share one params object and are added before the portrait pair
                    // is removed.
                    wm.addView(keyBgLand, parms);
                    wm.addView(keyFgLand, parms);

                    wm.removeView(keyBg);
                    wm.removeView(keyFg);
                    // Landscape key width divides scrnHeight into 15 columns, and the height
                    // divides into 5 rows (125 px at 625).
                    float w = ((float) scrnHeight / (float) 15);
                    float h = (((float) scrnHeight / (float) 1920) * 625 * DataHandler.ScaleYLand / (float) 5);
                    int locX = keyBgLand.getLeft();
                    int locY = keyBgLand.getTop();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        parms = new WindowManager.LayoutParams((int) (((float) scrnWidth / (float) 1080) * 81), (int) (((float) scrnWidth / (float) 1080) * 81),
                                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                    else
                        parms = new WindowManager.LayoutParams((int) (((float) scrnWidth / (float) 1080) * 81), (int) (((float) scrnWidth / (float) 1080) * 81),
                                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);

                    parms.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    // The directional key is an 81/1080-of-scrnWidth square, centred 4.65 key
                    // widths across and 3 rows up. With BOTTOM gravity, y counts up from the
                    // bottom edge.
                    parms.x = (int) (locX + w * 4.65 - (((float) scrnWidth / (float) 1080) * 81) / 2);
                    parms.y = (int) (locY + h * 3 - (((float) scrnWidth / (float) 1080) * 81) / 2);

                    // The directional key is removed and re-added rather than updated, so it is
                    // stacked above the keyboard layers that were just added.
                    wm.removeView(directionalKey);
                    wm.addView(directionalKey, parms);

                    // Height is reported to the input service only while it has a live input
                    // connection.
                    if (inputService != null)
                        if (inputService.getInpuConnection() != null)
                            inputService.setKeyboardHeight((int) (((float) scrnHeight / (float) 1920) * 625 * DataHandler.ScaleYLand));

                    // The background keeps its existing params; only its size follows the new
                    // orientation, without the 1% margin.
                    parms = (WindowManager.LayoutParams) bgView.getLayoutParams();
                    parms.width = WindowManager.LayoutParams.MATCH_PARENT;
                    parms.height = (int) (((float) scrnHeight / (float) 1920) * 625 * DataHandler.ScaleYLand);
                    wm.updateViewLayout(bgView, parms);
                } else // if minimized, move the launch key to its saved landscape location
                {
                    // The launch key moves only if the user has placed it. The saved screen
                    // position becomes window coordinates by subtracting topLeftView's on-screen
                    // origin, and TOP|LEFT gravity makes x and y count from the top-left.
                    if (launchHandler.moved) {
                        WindowManager.LayoutParams parms = (WindowManager.LayoutParams) launchKey.getLayoutParams();
                        int[] location = new int[2];
                        launchHandler.getLocation(location, "Landscape");
                        int[] location2 = new int[2];
                        topLeftView.getLocationOnScreen(location2);

                        parms.x = location[0] - location2[0];
                        parms.y = location[1] - location2[1];
                        parms.gravity = Gravity.TOP | Gravity.LEFT;
                        wm.updateViewLayout(launchKey, parms);
                    }
                }

                // Modifier state is dropped on every orientation switch.
                shift = false;
                capsLock = false;
                alt = false;
                lastOrientation = "Landscape";
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (lastOrientation != "Portrait") {
                if (!minimized) {
                    WindowManager.LayoutParams parms;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        parms = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, (int) (((float) scrnWidth / (float) 1080) * 699 * DataHandler.ScaleY * 1.01),
                                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                    else
                        parms = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, (int) (((float) scrnWidth / (float) 1080) * 699 * DataHandler.ScaleY * 1.01),
                                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);

                    parms.gravity = Gravity.BOTTOM | Gravity.LEFT;

                    keyFg.setImageBitmap(keys);
                    wm.addView(keyBg, parms);
                    wm.addView(keyFg, parms);

                    wm.removeView(keyBgLand);
                    wm.removeView(keyFgLand);
                    // Portrait splits scrnWidth into 10 key columns.
                    float w = ((float) scrnWidth / (float) 10); //key width
                    float h = (((float) scrnWidth / (float) 1080) * 699 * DataHandler.ScaleY / (float) 5); //key height
                    int locX = keyBg.getLeft();
                    int locY = keyBg.getTop();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        parms = new WindowManager.LayoutParams((int) (((float) scrnWidth / (float) 1080) * 81), (int) (((float) scrnWidth / (float) 1080) * 81),
                                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                    else
                        parms = new WindowManager.LayoutParams((int) (((float) scrnWidth / (float) 1080) * 81), (int) (((float) scrnWidth / (float) 1080) * 81),
                                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);

                    parms.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    // Portrait example with scrnWidth 1080 and ScaleY 1.0: w = 108, h = 139.8, x =
                    // locX + 540 - 40.5, y = locY + 419.4 - 40.5.
                    parms.x = (int) (locX + w * 5 - (((float) scrnWidth / (float) 1080) * 81) / 2);
                    parms.y = (int) (locY + h * 3 - (((float) scrnWidth / (float) 1080) * 81) / 2);

                    wm.removeView(directionalKey);
                    wm.addView(directionalKey, parms);

                    if (inputService != null)
                        if (inputService.getInpuConnection() != null)
                            inputService.setKeyboardHeight((int) (((float) scrnWidth / (float) 1080) * 699 * DataHandler.ScaleY));

                    parms = (WindowManager.LayoutParams) bgView.getLayoutParams();
                    parms.width = WindowManager.LayoutParams.MATCH_PARENT;
                    parms.height = (int) (((float) scrnWidth / (float) 1080) * 699 * DataHandler.ScaleY);
                    wm.updateViewLayout(bgView, parms);
                } else // if minimized, move the launch key to its saved portrait location
                {
                    if (launchHandler.moved) {
                        WindowManager.LayoutParams parms = (WindowManager.LayoutParams) launchKey.getLayoutParams();
                        int[] location = new int[2];
                        launchHandler.getLocation(location, "Portrait");
                        int[] location2 = new int[2];
                        topLeftView.getLocationOnScreen(location2);

                        parms.x = location[0] - location2[0];
                        parms.y = location[1] - location2[1];
                        parms.gravity = Gravity.TOP | Gravity.LEFT;
                        wm.updateViewLayout(launchKey, parms);
                    }
                }

                shift = false;
                capsLock = false;
                alt = false;
                lastOrientation = "Portrait";
            }
        }

        // The emoji keyboard is told of every configuration change, even when the orientation is
        // unchanged.
        EKeyboard.onConfigurationChanged(newConfig);
    }

    /**
     * Unlike onConfigurationChanged, this does not report the keyboard height, does nothing with
     * the launch key when minimized, and closes the scale panel only when going to portrait.
     */
    public void rotate(int orientation) { //switches the keyboard windows to the given orientation

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (lastOrientation != "Landscape") {
                if (!minimized) {
                    WindowManager.LayoutParams parms;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        parms = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, (int) (((float) scrnHeight / (float) 1920) * 625 * DataHandler.ScaleYLand * 1.01),
                                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                    else
                        parms = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, (int) (((float) scrnHeight / (float) 1920) * 625 * DataHandler.ScaleYLand * 1.01),
                                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);

                    parms.gravity = Gravity.BOTTOM | Gravity.LEFT;

                    keyFgLand.setImageBitmap(keysLand);
                    wm.addView(keyBgLand, parms);
                    wm.addView(keyFgLand, parms);

                    wm.removeView(keyBg);
                    wm.removeView(keyFg);
                    float w = ((float) scrnHeight / (float) 15);
                    float h = (((float) scrnHeight / (float) 1920) * 625 * DataHandler.ScaleYLand / (float) 5);
                    int locX = keyBgLand.getLeft();
                    int locY = keyBgLand.getTop();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        parms = new WindowManager.LayoutParams((int) (((float) scrnWidth / (float) 1080) * 81), (int) (((float) scrnWidth / (float) 1080) * 81),
                                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                    else
                        parms = new WindowManager.LayoutParams((int) (((float) scrnWidth / (float) 1080) * 81), (int) (((float) scrnWidth / (float) 1080) * 81),
                                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);

                    parms.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    parms.x = (int) (locX + w * 4.65 - (((float) scrnWidth / (float) 1080) * 81) / 2);
                    parms.y = (int) (locY + h * 3 - (((float) scrnWidth / (float) 1080) * 81) / 2);

                    wm.removeView(directionalKey);
                    wm.addView(directionalKey, parms);

                    parms = (WindowManager.LayoutParams) bgView.getLayoutParams();
                    parms.width = WindowManager.LayoutParams.MATCH_PARENT;
                    parms.height = (int) (((float) scrnHeight / (float) 1920) * 625 * DataHandler.ScaleYLand);
                    wm.updateViewLayout(bgView, parms);
                }

                shift = false;
                capsLock = false;
                alt = false;
                lastOrientation = "Landscape";
            }
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (lastOrientation != "Portrait") {
                if (!minimized) {
                    if (scaling)
                        closeScale();

                    WindowManager.LayoutParams parms;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        parms = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, (int) (((float) scrnWidth / (float) 1080) * 699 * DataHandler.ScaleY * 1.01),
                                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                    else
                        parms = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, (int) (((float) scrnWidth / (float) 1080) * 699 * DataHandler.ScaleY * 1.01),
                                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);

                    parms.gravity = Gravity.BOTTOM | Gravity.LEFT;

                    keyFg.setImageBitmap(keys);
                    wm.addView(keyBg, parms);
                    wm.addView(keyFg, parms);

                    wm.removeView(keyBgLand);
                    wm.removeView(keyFgLand);
                    float w = ((float) scrnWidth / (float) 10); //key width
                    float h = (((float) scrnWidth / (float) 1080) * 699 * DataHandler.ScaleY / (float) 5); //key height
                    int locX = keyBg.getLeft();
                    int locY = keyBg.getTop();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        parms = new WindowManager.LayoutParams((int) (((float) scrnWidth / (float) 1080) * 81), (int) (((float) scrnWidth / (float) 1080) * 81),
                                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                    else
                        parms = new WindowManager.LayoutParams((int) (((float) scrnWidth / (float) 1080) * 81), (int) (((float) scrnWidth / (float) 1080) * 81),
                                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);

                    parms.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    parms.x = (int) (locX + w * 5 - (((float) scrnWidth / (float) 1080) * 81) / 2);
                    parms.y = (int) (locY + h * 3 - (((float) scrnWidth / (float) 1080) * 81) / 2);

                    wm.removeView(directionalKey);
                    wm.addView(directionalKey, parms);

                    parms = (WindowManager.LayoutParams) bgView.getLayoutParams();
                    parms.width = WindowManager.LayoutParams.MATCH_PARENT;
                    parms.height = (int) (((float) scrnWidth / (float) 1080) * 699 * DataHandler.ScaleY);
                    wm.updateViewLayout(bgView, parms);
                }

                shift = false;
                capsLock = false;
                alt = false;
                lastOrientation = "Portrait";
            }
        }
    }

    /**
     * Does nothing when already minimized or when AutoExit is set.
     */
    public void miniaturize () {
        if (!minimized && !DataHandler.AutoExit) {
            // The IME window is hidden and its height reported as 0, so the app below gets its
            // space back.
            inputService.requestHideSelf(0);
            inputService.showWindow(false);
            inputService.hideWindow();
            inputService.setKeyboardHeight(0);

            backgroundShown = false;

            bgView.setVisibility(View.INVISIBLE);
            if (scaling)
                closeScale();
            closeSettings();
            wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE); //init
            WindowManager.LayoutParams parms;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                parms = new WindowManager.LayoutParams((int) (((float) scrnWidth / (float) 1080) * 100), (int) (((float) scrnWidth / (float) 1080) * 86),
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            else
                parms = new WindowManager.LayoutParams((int) (((float) scrnWidth / (float) 1080) * 100), (int) (((float) scrnWidth / (float) 1080) * 86),
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);

            if (launchHandler.moved) {
                if (lastOrientation == "Portrait") {
                    int[] location = new int[2];
                    launchHandler.getLocation(location, "Portrait");
                    int[] location2 = new int[2];
                    topLeftView.getLocationOnScreen(location2);

                    parms.x = location[0] - location2[0];
                    parms.y = location[1] - location2[1];
                    parms.gravity = Gravity.TOP | Gravity.LEFT;
                } else {
                    int[] location = new int[2];
                    launchHandler.getLocation(location, "Landscape");
                    int[] location2 = new int[2];
                    topLeftView.getLocationOnScreen(location2);

                    parms.x = location[0] - location2[0];
                    parms.y = location[1] - location2[1];
                    parms.gravity = Gravity.TOP | Gravity.LEFT;

                }
            } else
                parms.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;

            // The launch key is added before the keyboard windows are removed.
            wm.addView(launchKey, parms);

            // Only the current orientation's pair is attached, so only that pair is removed.
            // Removing a view that is not attached to WindowManager throws.
            if (lastOrientation == "Portrait") {
                wm.removeView(keyBg);
                wm.removeView(keyFg);
                EKeyboard.remove();
            } else if (lastOrientation == "Landscape") {
                wm.removeView(keyBgLand);
                wm.removeView(keyFgLand);
                EKeyboard.remove();
            }
            wm.removeView(directionalKey);
            minimized = true;
        }
    }

    /**
     * Removes whichever windows are attached: the keyboard set when shown, otherwise the launch
     * key. The minimized flag is left unchanged.
     */
    public void clearKeyboard() {

        if (scaling)
            closeScale();

        closeSettings();

        if (!minimized) {
            wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            if (lastOrientation == "Portrait") {
                wm.removeView(keyBg);
                wm.removeView(keyFg);
            } else if (lastOrientation == "Landscape") {
                wm.removeView(keyBgLand);
                wm.removeView(keyFgLand);
            }
            wm.removeView(directionalKey);
        }
        else {
            wm.removeView(launchKey);
        }
    }


}
