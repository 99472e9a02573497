package com.brivolio.transparentkeyboard2;

import android.app.Service;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import java.util.ArrayList;

/**
 * Service that draws the keyboard as system overlay windows, one window per ImageView, instead of
 * using an input method window. Every size is scaled from a 1080-wide portrait reference (1920 for
 * landscape height).
 */
public class TransparentKeyboard extends Service {

    private MyInputMethodService inputService;
    public WindowManager wm;

    public ImageView keyBg, keyBgLand, keyFg, keyFgLand, launchKey, settings, settingsOk, shutdown,
            liftUp, langHU, langEN, langDE, minus, plus, scaleBtn, directionalKey;

    public View bgView;

    private Bitmap keys, keysLand;

    /**
     * Hit rectangles for the portrait layout, rebuilt by updateScale; key ids run 1..44 in reading
     * order, row by row.
     */
    public ArrayList<Key> Keys;
    /**
     * Hit rectangles for the landscape layout; ids run 1..62, row by row.
     */
    public ArrayList<Key> KeysLand;

    public EmojiKeyboard EKeyboard;

    public String lastOrientation;
    private boolean shift = false, capsLock = false, alt = false;
    public boolean minimized = false, settingsOpen = false;

    /**
     * Landscape layouts use scrnHeight as the row width (15 keys of scrnHeight/15), so these hold
     * the portrait sides whatever the current rotation.
     */
    public int scrnWidth, scrnHeight; //Screen width and height

    /**
     * Applies ScaleY or ScaleYLand to the attached overlays and rebuilds the hit rectangles for
     * the current orientation. The keyboard views must already be attached, because
     * updateViewLayout throws for a view the WindowManager does not hold.
     */
    public void updateScale() {
        if (lastOrientation == "Landscape") {
            keyBgLand.setScaleY(DataHandler.ScaleYLand);
            keyFgLand.setScaleY(DataHandler.ScaleYLand);

            WindowManager.LayoutParams lp;
            // From API 26 apps may only use TYPE_APPLICATION_OVERLAY; older versions need
            // TYPE_SYSTEM_ALERT. NOT_FOCUSABLE keeps key focus in the app being typed into, and
            // NOT_TOUCH_MODAL lets touches outside the overlay reach the windows behind it.
            if (Build.VERSION.SDK_INT >= 26) {
                // Overlay is drawn 1% taller than the height given to bgView and
                // setKeyboardHeight. Example: scrnHeight 1920 with ScaleYLand 1 gives 625 * 1.01 =
                // 631.25, truncated to 631.
                lp = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (((float) scrnHeight / 1920) * 625 * DataHandler.ScaleYLand * 1.01),
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            } else {
                lp = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (((float) scrnHeight / 1920)*625*DataHandler.ScaleYLand*1.01),
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            }
            lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
            wm.updateViewLayout(keyBgLand, lp);
            wm.updateViewLayout(keyFgLand, lp);

            // Fifteen units per row, so every landscape row below adds up to 15 widths. Example:
            // scrnHeight 1920 gives 128 px keys.
            float btnWidth = scrnHeight / 15.0f;
            // Five rows share the scaled height: 625 / 5 = 125 px at scale 1.
            float btnHeight = ((float) scrnHeight / 1920)*625*DataHandler.ScaleYLand / 5;

            if (Build.VERSION.SDK_INT >= 26) {
                // Directional key is a square of 81 reference units, scaled by scrnWidth here in
                // both orientations.
                lp = new WindowManager.LayoutParams((int) (scrnWidth / (float) 1080 * 81), (int) (scrnWidth / (float) 1080 * 81),
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            } else {
                lp = new WindowManager.LayoutParams((int) (scrnWidth / (float) 1080 * 81), (int) (scrnWidth / (float) 1080 * 81),
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            }

            lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
            // Centres the directional key on the point 4.65 key widths in and 3 rows up, measured
            // from the bottom-left because of the gravity above.
            lp.x = (int)( 4.65*btnWidth - (scrnWidth / (float) 1080 * 81 )/2);
            lp.y = (int)( 3*btnHeight - (scrnWidth / (float) 1080 * 81 )/2);
            wm.updateViewLayout(directionalKey, lp);

            // Rects are rebuilt rather than adjusted, so list order always matches the id order
            // used for lookup.
            KeysLand.clear(); //Clear list and fill with new rects
            float startX = keyBgLand.getLeft(), startY = keyBgLand.getTop();
            for (int i = 0; i < 13; ++i) {
                KeysLand.add(new Key(startX+i*btnWidth, startY, btnWidth, btnHeight, i+1));
            }
            // Row 1: 13 keys plus a 2-wide key, 15 widths in total.
            KeysLand.add(new Key(startX+13*btnWidth, startY, btnWidth*2, btnHeight, 14));
            // Row 2: 1.5 + 12 + 1.5 = 15 widths.
            KeysLand.add(new Key(startX, startY+btnHeight, btnWidth*1.5f, btnHeight, 15));
            for (int i = 0; i < 12; ++i) {
                KeysLand.add(new Key(startX+1.5f*btnWidth+i*btnWidth, startY+btnHeight, btnWidth, btnHeight, i+16));
            }
            KeysLand.add(new Key(startX+13.5f*btnWidth, startY+btnHeight, btnWidth*1.5f, btnHeight, 28));
            // Row 3: 1.75 + 12 + 1.25 = 15 widths.
            KeysLand.add(new Key(startX, startY+2*btnHeight, btnWidth*1.75f, btnHeight, 29));
            for (int i = 0; i < 12; ++i) {
                KeysLand.add(new Key(startX+1.75f*btnWidth+i*btnWidth, startY+2*btnHeight, btnWidth, btnHeight, i+30));
            }
            KeysLand.add(new Key(startX+13.75f*btnWidth, startY+2*btnHeight, btnWidth*1.25f, btnHeight, 28));
            // Row 4: 1.25 + 11 + 2.75 = 15 widths.
            KeysLand.add(new Key(startX, startY+3*btnHeight, btnWidth*1.25f, btnHeight, 42));
            for (int i = 0; i < 11; ++i) {
                KeysLand.add(new Key(startX+1.25f*btnWidth+i*btnWidth, startY+3*btnHeight, btnWidth, btnHeight, i+43));
            }
            KeysLand.add(new Key(startX+12.25f*btnWidth, startY+3*btnHeight, btnWidth*2.75f, btnHeight, 54));
            // Row 5: 1.5 + 1.25 + 1.25 + 5.75 + 1.25 + 1.25 + 1.25 + 1.5 = 15 widths; each x is
            // the sum of the widths to its left.
            KeysLand.add(new Key(startX, startY+4*btnHeight, btnWidth*1.5f, btnHeight, 55));
            KeysLand.add(new Key(startX+1.5f*btnWidth, startY+4*btnHeight, btnWidth*1.25f, btnHeight, 56));
            KeysLand.add(new Key(startX+2.75f*btnWidth, startY+4*btnHeight, btnWidth*1.25f, btnHeight, 57));
            KeysLand.add(new Key(startX+4*btnWidth, startY+4*btnHeight, btnWidth*5.75f, btnHeight, 58));
            KeysLand.add(new Key(startX+9.75f*btnWidth, startY+4*btnHeight, btnWidth*1.25f, btnHeight, 59));
            KeysLand.add(new Key(startX+11*btnWidth, startY+4*btnHeight, btnWidth*1.25f, btnHeight, 60));
            KeysLand.add(new Key(startX+12.25f*btnWidth, startY+4*btnHeight, btnWidth*1.25f, btnHeight, 61));
            KeysLand.add(new Key(startX+13.5f*btnWidth, startY+4*btnHeight, btnWidth*1.5f, btnHeight, 62));

            // Only in opaque mode with a live input connection is space reserved below the app;
            // the reserved height omits the 1.01 factor used for the overlay.
            if (inputService != null && DataHandler.Opaque && inputService.getInpuConnection() != null) {
                inputService.setKeyboardHeight((int) (((float) scrnHeight / 1920) * 625 * DataHandler.ScaleYLand));
            }

            WindowManager.LayoutParams p = (WindowManager.LayoutParams) bgView.getLayoutParams();
            p.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // bgView tracks the same unpadded height as the reserved keyboard area.
            p.height = (int) (((float) scrnHeight / 1920) * 625 * DataHandler.ScaleYLand);
            wm.updateViewLayout(bgView, p);
        } else if (lastOrientation == "Portrait") {
            keyBg.setScaleY(DataHandler.ScaleY);
            keyFg.setScaleY(DataHandler.ScaleY);

            WindowManager.LayoutParams lp;
            if (Build.VERSION.SDK_INT >= 26) {
                lp = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (((float) scrnWidth / 1080) * 699 * DataHandler.ScaleY * 1.01),
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            } else {
                lp = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (((float) scrnWidth / 1080)*699*DataHandler.ScaleY*1.01),
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            }
            lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
            wm.updateViewLayout(keyBg, lp);
            wm.updateViewLayout(keyFg, lp);

            // Ten keys per portrait row: 108 px on a 1080-wide screen.
            float btnWidth = scrnWidth / 10.0f;
            // At ScaleY 1 on 1080 px: 699 / 5 = 139.8 px per row, and the overlay is (int) 705.99
            // = 705 px.
            float btnHeight = ((float) scrnWidth / 1080)*699*DataHandler.ScaleY / 5;

            if (Build.VERSION.SDK_INT >= 26) {
                lp = new WindowManager.LayoutParams((int) (scrnWidth / (float) 1080 * 81), (int) (scrnWidth / (float) 1080 * 81),
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            } else {
                lp = new WindowManager.LayoutParams((int) (scrnWidth / (float) 1080 * 81), (int) (scrnWidth / (float) 1080 * 81),
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            }

            lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
            // Directional key centre sits 5 key widths in and 3 rows up. Example at 1080 px and
            // scale 1: x = 540 - 40.5 = 499, y = 419.4 - 40.5 = 378 after truncation.
            lp.x = (int)( 5*btnWidth - (scrnWidth / (float) 1080 * 81 )/2);
            lp.y = (int)( 3*btnHeight - (scrnWidth / (float) 1080 * 81 )/2);
            wm.updateViewLayout(directionalKey, lp);

            Keys.clear(); //Clear list and fill with new rects

            int startX = keyBg.getLeft(), startY = keyBg.getTop();

            //Rows 1-3
            for (int i = 0; i < 3; ++i) {
                for (int j = 0; j < 10; ++j) {
                    Keys.add(new Key(startX + j * btnWidth, startY + i * btnHeight, btnWidth, btnHeight, i*10+j+1));
                }
            }
            //Row 4
            Keys.add(new Key(startX, startY + 3 * btnHeight, btnWidth * 1.5f, btnHeight, 31));
            // Row 4: 1.5 + 7 + 1.5 = 10 widths.
            for (int i = 0; i < 7; ++i) {
                Keys.add(new Key(startX + 1.5f*btnWidth + i * btnWidth, startY + 3 * btnHeight, btnWidth, btnHeight, i+32));
            }
            Keys.add(new Key(startX + 1.5f*btnWidth + 7 * btnWidth, startY + 3 * btnHeight, btnWidth * 1.5f, btnHeight, 39));
            //Row 5
            Keys.add(new Key(startX, startY + 4 * btnHeight, btnWidth * 1.5f, btnHeight, 40));
            Keys.add(new Key(startX + 1.5f*btnWidth, startY + 4 * btnHeight, btnWidth, btnHeight, 41));
            // Row 5: 1.5 + 1 + 5 + 1 + 1.5 = 10 widths; the 5-wide key starts at 2.5 widths.
            Keys.add(new Key(startX + 1.5f*btnWidth + btnWidth, startY + 4 * btnHeight, btnWidth*5, btnHeight, 42));
            Keys.add(new Key(startX + 1.5f*btnWidth + 6*btnWidth, startY + 4 * btnHeight, btnWidth, btnHeight, 43));
            Keys.add(new Key(startX + 1.5f*btnWidth + 7 * btnWidth, startY + 4 * btnHeight, btnWidth * 1.5f, btnHeight, 44));

            if (inputService != null && DataHandler.Opaque && inputService.getInpuConnection() != null) {
                inputService.setKeyboardHeight((int) (((float) scrnWidth / 1080) * 699 * DataHandler.ScaleY));
            }

            WindowManager.LayoutParams p = (WindowManager.LayoutParams) bgView.getLayoutParams();
            p.width = ViewGroup.LayoutParams.MATCH_PARENT;
            p.height = (int) (((float) scrnWidth / 1080) * 699 * DataHandler.ScaleY);
            wm.updateViewLayout(bgView, p);
        }
        // Runs for either orientation, so the emoji overlay is refreshed and hidden after every
        // rescale.
        EKeyboard.updateHeight();
        EKeyboard.hide();
    }

    /**
     * Restores the full keyboard from the minimized launch key. The minimized guard keeps views
     * from being added twice, which WindowManager rejects with an exception.
     */
    public void open() {
        if (minimized) {
            if (DataHandler.Opaque) {
                // In opaque mode the input method window is shown and bgView sized to the keyboard
                // height, so the app content is pushed above the keys.
                inputService.showWindow(true);

                if (lastOrientation == "Portrait") {
                    if (inputService != null && inputService.getInpuConnection() != null) {
                        inputService.setKeyboardHeight((int) (((float) scrnWidth / 1080) * 699 * DataHandler.ScaleY));
                        WindowManager.LayoutParams p = (WindowManager.LayoutParams) bgView.getLayoutParams();
                        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        p.height = (int) (((float) scrnWidth / 1080) * 699 * DataHandler.ScaleY);
                        wm.updateViewLayout(bgView, p);
                        bgView.setVisibility(View.VISIBLE);
                    }
                } else if (lastOrientation == "Landscape") {
                    if (inputService != null && inputService.getInpuConnection() != null) {
                        inputService.setKeyboardHeight((int) (((float) scrnHeight / 1920) * 625 * DataHandler.ScaleYLand));
                        WindowManager.LayoutParams p = (WindowManager.LayoutParams) bgView.getLayoutParams();
                        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        p.height = (int) (((float) scrnHeight / 1920) * 625 * DataHandler.ScaleYLand);
                        wm.updateViewLayout(bgView, p);
                        bgView.setVisibility(View.VISIBLE);
                    }
                }
            }
            checkInputConnection();
            // Modifier state is reset on every reopen, so shift, caps lock and alt never survive a
            // minimize.
            shift = false;
            capsLock = false;
            alt = false;
            // The WindowManager handle is fetched again before the add and remove calls below.
            wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            // launchKey must be attached at this point; removeView throws for a view not held by
            // the WindowManager.
            wm.removeView(launchKey);

            if (lastOrientation == "Portrait") {
                // Only the bitmap and overlays for the current orientation are attached; the other
                // set stays detached.
                keyFg.setImageBitmap(keys);

                WindowManager.LayoutParams lp;
                if (Build.VERSION.SDK_INT >= 26) {
                    lp = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (((float) scrnWidth / 1080) * 699 * DataHandler.ScaleY * 1.01),
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                } else {
                    lp = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (((float) scrnWidth / 1080)*699*DataHandler.ScaleY*1.01),
                            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                }
                lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
                wm.addView(keyBg, lp);
                wm.addView(keyFg, lp);
            } else if (lastOrientation == "Landscape") {
                keyFgLand.setImageBitmap(keysLand);

                WindowManager.LayoutParams lp;
                if (Build.VERSION.SDK_INT >= 26) {
                    lp = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (((float) scrnHeight / 1920) * 625 * DataHandler.ScaleYLand * 1.01),
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                } else {
                    lp = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (((float) scrnHeight / 1920)*625*DataHandler.ScaleYLand*1.01),
                            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                }
                lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
                wm.addView(keyBgLand, lp);
                wm.addView(keyFgLand, lp);
            }

            // Placed after the keyboard overlays, so the directional key window is added above
            // them.
            if (lastOrientation == "Portrait") {
                float btnWidth = scrnWidth / 10.0f;
                float btnHeight = ((float) scrnWidth / 1080)*699*DataHandler.ScaleY / 5;

                int startX = keyBg.getLeft(), startY = keyBg.getTop();

                WindowManager.LayoutParams lp;
                if (Build.VERSION.SDK_INT >= 26) {
                    lp = new WindowManager.LayoutParams((int) (scrnWidth / (float) 1080 * 81), (int) (scrnWidth / (float) 1080 * 81),
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                } else {
                    lp = new WindowManager.LayoutParams((int) (scrnWidth / (float) 1080 * 81), (int) (scrnWidth / (float) 1080 * 81),
                            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                }

                lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
                // Same centre as in updateScale, but offset by startX and startY of keyBg.
                lp.x = (int) (startX + 5 * btnWidth - (scrnWidth / (float) 1080 * 81) / 2);
                lp.y = (int) (startY + 3 * btnHeight - (scrnWidth / (float) 1080 * 81) / 2);
                wm.addView(directionalKey, lp);
            } else if (lastOrientation == "Landscape") {
                float btnWidth = scrnHeight / 15.0f;
                float btnHeight = ((float)scrnHeight/1920)*625*DataHandler.ScaleYLand / 5;

                WindowManager.LayoutParams lp;
                if (Build.VERSION.SDK_INT >= 26) {
                    lp = new WindowManager.LayoutParams((int) (scrnWidth / (float) 1080 * 81), (int) (scrnWidth / (float) 1080 * 81),
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                } else {
                    lp = new WindowManager.LayoutParams((int) (scrnWidth / (float) 1080 * 81), (int) (scrnWidth / (float) 1080 * 81),
                            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                }

                lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
                lp.x = (int)( 4.65*btnWidth - (scrnWidth / (float) 1080 * 81 )/2);
                lp.y = (int)( 3*btnHeight - (scrnWidth / (float) 1080 * 81 )/2);
                wm.addView(directionalKey, lp);
            }
            // The emoji overlay is attached and hidden at once, so it starts closed.
            EKeyboard.add();
            EKeyboard.hide();
            minimized = false;
        }
    }

    /**
     * Adds the settings panel and its buttons as separate centred overlays. The settingsOpen flag
     * prevents adding them twice.
     */
    public void openSettings() {
        if (!settingsOpen) {
            WindowManager.LayoutParams lp;
            if (Build.VERSION.SDK_INT >= 26) {
                // Panel is 800 x 889 reference units. Example at scrnWidth 720 (factor 0.667): 533
                // x 592 px.
                lp = new WindowManager.LayoutParams((int) (scrnWidth / (float) 1080 * 800), (int) (scrnWidth / (float) 1080 * 889),
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            } else {
                lp = new WindowManager.LayoutParams((int) (scrnWidth / (float) 1080 * 800), (int) (scrnWidth / (float) 1080 * 889),
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            }

            // With CENTER gravity, x and y are offsets from the screen centre, and positive y
            // moves down.
            lp.gravity = Gravity.CENTER;
            wm.addView(settings, lp);

            if (Build.VERSION.SDK_INT >= 26) {
                lp = new WindowManager.LayoutParams((int) (scrnWidth / (float) 1080 * 246), (int) (scrnWidth / (float) 1080 * 116),
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            } else {
                lp = new WindowManager.LayoutParams((int) (scrnWidth / (float) 1080 * 246), (int) (scrnWidth / (float) 1080 * 116),
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            }
            lp.gravity = Gravity.CENTER;
            // OK and shutdown share one button row, 340 units below centre.
            lp.y = (int) (340 * (scrnWidth / (float) 1080));
            lp.x = (int) (-205 * (scrnWidth / (float) 1080));
            wm.addView(settingsOk, lp);

            // Same params reused with only x moved, so shutdown sits 270 units right of OK.
            lp.x = (int) (65 * (scrnWidth / (float) 1080));
            wm.addView(shutdown, lp);

            if (Build.VERSION.SDK_INT >= 26) {
                lp = new WindowManager.LayoutParams((int) (scrnWidth / (float) 1080 * 116), (int) (scrnWidth / (float) 1080 * 116),
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            } else {
                lp = new WindowManager.LayoutParams((int) (scrnWidth / (float) 1080 * 116), (int) (scrnWidth / (float) 1080 * 116),
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            }
            lp.gravity = Gravity.CENTER;
            lp.y = (int) (340 * (scrnWidth / (float) 1080));
            lp.x = (int) (270 * (scrnWidth / (float) 1080));
            wm.addView(liftUp, lp);

            if (Build.VERSION.SDK_INT >= 26) {
                lp = new WindowManager.LayoutParams((int) (scrnWidth / (float) 1080 * 187), (int) (scrnWidth / (float) 1080 * 135),
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            } else {
                lp = new WindowManager.LayoutParams((int) (scrnWidth / (float) 1080 * 187), (int) (scrnWidth / (float) 1080 * 135),
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            }
            lp.gravity = Gravity.CENTER;
            // The three language buttons share one row 95 units above centre, 220 units apart.
            lp.y = (int) (-95 * (scrnWidth / (float) 1080));
            lp.x = (int) (-250 * (scrnWidth / (float) 1080));
            wm.addView(langHU, lp);

            lp.x = (int) (-30 * (scrnWidth / (float) 1080));
            wm.addView(langEN, lp);

            lp.x = (int) (190 * (scrnWidth / (float) 1080));
            wm.addView(langDE, lp);

            if (Build.VERSION.SDK_INT >= 26) {
                lp = new WindowManager.LayoutParams((int) (scrnWidth / (float) 1080 * 123), (int) (scrnWidth / (float) 1080 * 123),
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            } else {
                lp = new WindowManager.LayoutParams((int) (scrnWidth / (float) 1080 * 123), (int) (scrnWidth / (float) 1080 * 123),
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            }
            lp.gravity = Gravity.CENTER;
            lp.x = (int) (275 * (scrnWidth / (float) 1080));
            lp.y = (int) (175 * (scrnWidth / (float) 1080));
            wm.addView(plus, lp);

            // Minus and plus share y; only x differs.
            lp.x = (int) (100 * (scrnWidth / (float) 1080));
            lp.y = (int) (175 * (scrnWidth / (float) 1080));
            wm.addView(minus, lp);

            // Scale button is added only in portrait, so closeSettings must see the same
            // orientation to remove it.
            if (lastOrientation == "Portrait") {
                if (Build.VERSION.SDK_INT >= 26) {
                    lp = new WindowManager.LayoutParams((int) (scrnWidth / (float) 1080 * 307), (int) (scrnWidth / (float) 1080 * 116),
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                } else {
                    lp = new WindowManager.LayoutParams((int) (scrnWidth / (float) 1080 * 307), (int) (scrnWidth / (float) 1080 * 116),
                            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                }
                lp.gravity = Gravity.CENTER;
                lp.y = (int) (500 * (scrnWidth / (float) 1080));
                wm.addView(scaleBtn, lp);
            }
            settingsOpen = true;
        }
    }

    /**
     * Removes every view openSettings added. Each removeView throws if its view is not attached,
     * so the set removed must match the set added.
     */
    public void closeSettings() {
        if (settingsOpen) {
            wm.removeView(settings);
            wm.removeView(settingsOk);
            wm.removeView(langHU);
            wm.removeView(langEN);
            wm.removeView(langDE);
            wm.removeView(shutdown);
            wm.removeView(minus);
            wm.removeView(plus);
            wm.removeView(liftUp);

            // Matches the portrait-only add in openSettings; an orientation change between the two
            // calls breaks this pairing.
            if (lastOrientation == "Portrait") {
                wm.removeView(scaleBtn);
            }
            settingsOpen = false;
        }
    }
}
