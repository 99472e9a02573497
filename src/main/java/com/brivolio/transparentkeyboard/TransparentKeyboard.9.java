package com.brivolio.transparentkeyboard;
import android.app.Service;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import java.util.ArrayList;

/**
 * This Service draws the keyboard as overlay windows through WindowManager. It uses separate
 * background and foreground image layers for each orientation, a directional key, a launch key
 * shown while minimized, and the settings buttons. Keys and KeysLand hold the touch rectangles,
 * which are rebuilt whenever the scale changes.
 */
public class TransparentKeyboard extends Service {
    private MyInputMethodService inputService;

    public WindowManager wm;

    public ImageView keyBg;
    public ImageView keyFg;
    public ImageView keyBgLand;
    public ImageView keyFgLand;

    public EmojiKeyboard EKeyboard;
    public ArrayList<Key> Keys;
    public ArrayList<Key> KeysLand;

    public ImageView launchKey;
    public ImageView directionalKey;
    public boolean minimized;
    public ImageView settings;
    public ImageView langEN;
    public ImageView langDE;
    public ImageView langHU;
    public ImageView shutdown;
    public ImageView minus;
    public ImageView plus;
    public ImageView liftUp;
    public ImageView settingsOk;
    public ImageView scaleBtn;

    public boolean settingsOpen;

    public String lastOrientation;

    public int scrnWidth;
    public int scrnHeight;

    public View bgView;

    private boolean shift;
    private boolean capsLock;
    private boolean alt;

    private Bitmap keys;
    private Bitmap keysLand;

    /**
     * This applies DataHandler.ScaleY or ScaleYLand to the current orientation's layers, resizes
     * their windows, repositions the directional key and rebuilds that orientation's touch
     * rectangles. The views must already be attached, since updateViewLayout is used rather than
     * addView.
     */
    public void updateScale() {
        if(lastOrientation == "Landscape") {
            keyBgLand.setScaleY(DataHandler.ScaleYLand);
            keyFgLand.setScaleY(DataHandler.ScaleYLand);

            WindowManager.LayoutParams params;
            // From API 26 overlay windows must use TYPE_APPLICATION_OVERLAY, and older releases
            // take TYPE_SYSTEM_ALERT. FLAG_NOT_FOCUSABLE leaves key focus with the app underneath,
            // and FLAG_NOT_TOUCH_MODAL passes touches outside this window to the windows behind
            // it. The height is the landscape keyboard height plus 1%: with scrnHeight 1920 and
            // ScaleYLand 1, 625 * 1.01 = 631.25, truncated to 631.
            if (Build.VERSION.SDK_INT>=26)
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, (int)(scrnHeight/1920F*625F*DataHandler.ScaleYLand*1.01) , WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            else
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, (int)(scrnHeight/1920F*625F*DataHandler.ScaleYLand*1.01) , WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.BOTTOM | Gravity.LEFT;
            wm.updateViewLayout(keyBgLand, params);
            wm.updateViewLayout(keyFgLand, params);

            // The landscape grid is 15 columns of scrnHeight / 15 and 5 rows sharing the keyboard
            // height. With scrnHeight 1920 and ScaleYLand 1 this gives columns of 128 px and rows
            // of 125 px.
            float colWidth = scrnHeight / 15F;
            float rowHeight =  ((scrnHeight/1920F*625F*DataHandler.ScaleYLand) / 5F);

            WindowManager.LayoutParams params2;
            if (Build.VERSION.SDK_INT>=26)
                params2 = new WindowManager.LayoutParams((int)(scrnWidth/1080F*81F), (int)(scrnWidth/1080F*81F), WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            else
                params2 = new WindowManager.LayoutParams((int)(scrnWidth/1080F*81F), (int)(scrnWidth/1080F*81F), WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            params2.gravity = Gravity.BOTTOM | Gravity.LEFT;
            // This centres the square directional key on a point 4.65 columns right and 3 rows up
            // from the bottom-left corner. Subtracting half its side (81 px per 1080 px of
            // scrnWidth) turns that centre into the window's corner offset. With BOTTOM gravity, y
            // counts upward from the screen's bottom edge.
            params2.x = (int)(colWidth*4.65-scrnWidth/1080F*81F/2);
            params2.y = (int)(rowHeight*3-scrnWidth/1080F*81F/2);
            wm.updateViewLayout(directionalKey, params2);

            // Rebuild the touch areas of the landscape layout, row by row
            KeysLand.clear();
            float contX = keyBgLand.getLeft();
            float contY = keyBgLand.getTop();
            // Row 1 is 13 single keys (ids 1 to 13) plus a double-width key 14, so it spans 15
            // columns. Every later row also sums to 15 columns: row 2 is 1.5 + 12 + 1.5, row 3 is
            // 1.75 + 12 + 1.25 and row 4 is 1.25 + 11 + 2.75. A change to one width has to be
            // taken from a neighbour in the same row.
            for(int i = 0; i < 13; i++) {
                KeysLand.add(new Key(contX + i * colWidth, contY, colWidth, rowHeight, i + 1));
            }
            KeysLand.add(new Key(contX + 13 * colWidth, contY, 2 * colWidth, rowHeight, 14));
            KeysLand.add(new Key(contX, contY + rowHeight, 1.5F * colWidth, rowHeight, 15));
            for(int i = 0; i < 12; i++) {
                KeysLand.add(new Key(1.5F * colWidth + (i * colWidth + contX), contY + rowHeight, colWidth, rowHeight, i + 16));
            }
            KeysLand.add(new Key(contX + 13.5F * colWidth, contY + rowHeight, 1.5F * colWidth, rowHeight, 28));
            KeysLand.add(new Key(contX, contY + 2 * rowHeight, 1.75F * colWidth, rowHeight, 29));
            for(int i = 0; i < 12; i++) {
                KeysLand.add(new Key(1.75F * colWidth + (i * colWidth + contX), contY + 2 * rowHeight, colWidth, rowHeight, i + 30));
            }
            KeysLand.add(new Key(contX + 13.75F * colWidth, contY + 2 * rowHeight, 1.25F * colWidth, rowHeight, 28));
            KeysLand.add(new Key(contX, contY + 3 * rowHeight, 1.25F * colWidth, rowHeight, 42));
            for(int i = 0; i < 11; i++) {
                KeysLand.add(new Key(1.25F * colWidth + (i * colWidth + contX), contY + 3 * rowHeight, colWidth, rowHeight, i + 43));
            }
            KeysLand.add(new Key(contX + 12.25F * colWidth, contY + 3 * rowHeight, 2.75F * colWidth, rowHeight, 54));
            // The bottom row is 1.5 + 1.25 + 1.25 + 5.75 + 1.25 + 1.25 + 1.25 + 1.5 = 15 columns,
            // with ids 55 to 62. Each x is the sum of the widths to its left, for example 4 = 1.5
            // + 1.25 + 1.25.
            KeysLand.add(new Key(contX, contY + 4 * rowHeight, 1.5F * colWidth, rowHeight, 55));
            KeysLand.add(new Key(contX + 1.5F * colWidth, contY + 4 * rowHeight, 1.25F * colWidth, rowHeight, 56));
            KeysLand.add(new Key(contX + 2.75F * colWidth, contY + 4 * rowHeight, 1.25F * colWidth, rowHeight, 57));
            KeysLand.add(new Key(contX + 4 * colWidth, contY + 4 * rowHeight, 5.75F * colWidth, rowHeight, 58));
            KeysLand.add(new Key(contX + 9.75F * colWidth, contY + 4 * rowHeight, 1.25F * colWidth, rowHeight, 59));
            KeysLand.add(new Key(contX + 11 * colWidth, contY + 4 * rowHeight, 1.25F * colWidth, rowHeight, 60));
            KeysLand.add(new Key(contX + 12.25F * colWidth, contY + 4 * rowHeight, 1.25F * colWidth, rowHeight, 61));
            KeysLand.add(new Key(contX + 13.5F * colWidth, contY + 4 * rowHeight, 1.5F * colWidth, rowHeight, 62));

            // The height is pushed to the input method only in opaque mode and only while an input
            // connection exists. It is the unpadded height, without the 1% added to the overlay
            // windows.
            if(inputService != null && DataHandler.Opaque && !(inputService.getInpuConnection() == null))
                inputService.setKeyboardHeight((int)(scrnHeight/1920F*625F*DataHandler.ScaleYLand));

            // bgView keeps its existing params object and only its size changes, so its type,
            // flags and gravity stay as they were first set. Its height equals the value passed to
            // setKeyboardHeight.
            WindowManager.LayoutParams params3 = (WindowManager.LayoutParams) bgView.getLayoutParams();
            params3.width = WindowManager.LayoutParams.MATCH_PARENT;
            params3.height = (int)(scrnHeight/1920F*625F*DataHandler.ScaleYLand);
            wm.updateViewLayout(bgView, params3);
        }
        else if(lastOrientation == "Portrait"){
            keyBg.setScaleY(DataHandler.ScaleY);
            keyFg.setScaleY(DataHandler.ScaleY);

            WindowManager.LayoutParams params;
            if (Build.VERSION.SDK_INT>=26)
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, (int)(scrnWidth/1080F*699F*DataHandler.ScaleY*1.01) , WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            else
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, (int)(scrnWidth/1080F*699F*DataHandler.ScaleY*1.01) , WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.BOTTOM | Gravity.LEFT;
            wm.updateViewLayout(keyBg, params);
            wm.updateViewLayout(keyFg, params);

            // The portrait grid is 10 columns of scrnWidth / 10 and 5 rows. At scrnWidth 1080 and
            // ScaleY 1 that gives keys of 108 px by 139.8 px inside a 699 px keyboard, whose
            // overlay is 705 px with the 1% margin.
            float colWidth = scrnWidth / 10F;
            float rowHeight =  ((scrnWidth/1080F*699F*DataHandler.ScaleY) / 5F);

            WindowManager.LayoutParams params2;
            if (Build.VERSION.SDK_INT>=26)
                params2 = new WindowManager.LayoutParams((int)(scrnWidth/1080F*81F), (int)(scrnWidth/1080F*81F), WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            else
                params2 = new WindowManager.LayoutParams((int)(scrnWidth/1080F*81F), (int)(scrnWidth/1080F*81F), WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            params2.gravity = Gravity.BOTTOM | Gravity.LEFT;
            params2.x = (int)(colWidth*5-scrnWidth/1080F*81F/2);
            params2.y = (int)(rowHeight*3-scrnWidth/1080F*81F/2);
            wm.updateViewLayout(directionalKey, params2);

            // Rebuild the touch areas of the portrait layout, row by row
            Keys.clear();
            int contX = keyBg.getLeft();
            int contY = keyBg.getTop();
            // Rows 1 to 3 hold 10 equal keys each, with ids 1 to 30 numbered left to right and top
            // to bottom: row r, column c gets r * 10 + c + 1.
            for(int r = 0; r < 3; r++) {
                for (int c = 0; c < 10; c++) {
                    Keys.add(new Key(c * colWidth + contX, r * rowHeight + contY, colWidth, rowHeight, (r*10)+(c+1)));
                }
            }
            // Row 4 is 1.5 + 7 + 1.5 columns (ids 31 to 39) and row 5 is 1.5 + 1 + 5 + 1 + 1.5
            // (ids 40 to 44), so both fill the 10 columns exactly.
            Keys.add(new Key(contX, contY + 3 * rowHeight, colWidth * 1.5F, rowHeight, 31));
            for (int c = 0; c < 7; c++) {
                Keys.add(new Key(c * colWidth + (contX + 1.5F * colWidth), 3 * rowHeight + contY, colWidth, rowHeight, c + 32));
            }
            Keys.add(new Key(contX + 1.5F * colWidth + 7 * colWidth, contY + 3 * rowHeight, colWidth * 1.5F, rowHeight, 39));
            Keys.add(new Key(contX, contY + 4 * rowHeight, colWidth * 1.5F, rowHeight, 40));
            Keys.add(new Key(1.5F * colWidth + contX, 4 * rowHeight + contY, colWidth, rowHeight, 41));
            Keys.add(new Key(contX + 1.5F * colWidth + colWidth, contY + 4 * rowHeight, colWidth * 5F, rowHeight, 42));
            Keys.add(new Key(6 * colWidth + (contX + 1.5F * colWidth), 4 * rowHeight + contY, colWidth, rowHeight, 43));
            Keys.add(new Key(contX + 1.5F * colWidth + 7 * colWidth, contY + 4 * rowHeight, colWidth * 1.5F, rowHeight, 44));

            if(inputService != null && DataHandler.Opaque && !(inputService.getInpuConnection() == null))
                inputService.setKeyboardHeight((int)(scrnWidth/1080F*699F*DataHandler.ScaleY));

            WindowManager.LayoutParams params3 = (WindowManager.LayoutParams) bgView.getLayoutParams();
            params3.width = WindowManager.LayoutParams.MATCH_PARENT;
            params3.height = (int)(scrnWidth/1080F*699F*DataHandler.ScaleY);
            wm.updateViewLayout(bgView, params3);
        }

        // This runs after either branch, so the emoji keyboard is resized and hidden on every
        // scale change, even when neither branch ran.
        EKeyboard.updateHeight();
        EKeyboard.hide();
    }

    /**
     * This brings the keyboard back from its minimized state by swapping the launch key for the
     * current orientation's background and foreground layers, the directional key and the emoji
     * keyboard. It does nothing unless minimized is set, so a second call cannot add the same
     * views again, which WindowManager would reject.
     */
    public void open() {
        if(minimized) {
            // In opaque mode the input method window is shown and given the keyboard height, and
            // bgView is resized to that same height and made visible.
            if(DataHandler.Opaque) {
                inputService.showWindow(true);
                if (lastOrientation == "Portrait") {
                    if (!(inputService == null) && !(inputService.getInpuConnection() == null)) {
                        inputService.setKeyboardHeight((int) (scrnWidth / 1080F * 699F * DataHandler.ScaleY));
                        WindowManager.LayoutParams params31 = (WindowManager.LayoutParams) bgView.getLayoutParams();
                        params31.width = WindowManager.LayoutParams.MATCH_PARENT;
                        params31.height = (int) (scrnWidth / 1080F * 699F * DataHandler.ScaleY);
                        wm.updateViewLayout(bgView, params31);
                        bgView.setVisibility(View.VISIBLE);
                    }
                } else if (lastOrientation == "Landscape") {
                    if (!(inputService == null) && !(inputService.getInpuConnection() == null)) {
                        inputService.setKeyboardHeight((int) (scrnHeight / 1920F * 625F * DataHandler.ScaleYLand));
                        WindowManager.LayoutParams params32 = (WindowManager.LayoutParams) bgView.getLayoutParams();
                        params32.width = WindowManager.LayoutParams.MATCH_PARENT;
                        params32.height = (int) (scrnHeight / 1920F * 625F * DataHandler.ScaleYLand);
                        wm.updateViewLayout(bgView, params32);
                        bgView.setVisibility(View.VISIBLE);
                    }
                }
            }

            checkInputConnection();

            // Shift, caps lock and alt always start released after reopening.
            capsLock = false;
            shift = false;
            alt = false;
            wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // launchKey must be attached at this point, because removeView throws for a view the
            // WindowManager does not hold.
            wm.removeView(launchKey);
            if(lastOrientation == "Portrait") {
                keyFg.setImageBitmap(keys);

                WindowManager.LayoutParams params31;
                if (Build.VERSION.SDK_INT>=26)
                    params31 = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, (int)(scrnWidth/1080F*699F*DataHandler.ScaleY*1.01) , WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                else
                    params31 = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, (int)(scrnWidth/1080F*699F*DataHandler.ScaleY*1.01) , WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                params31.gravity = Gravity.BOTTOM | Gravity.LEFT;
                // keyFg is added after keyBg with the same params, so it is stacked above the
                // background layer.
                wm.addView(keyBg, params31);
                wm.addView(keyFg, params31);
            }
            else if(lastOrientation == "Landscape") {
                keyFgLand.setImageBitmap(keysLand);

                WindowManager.LayoutParams params41;
                if (Build.VERSION.SDK_INT>=26)
                    params41 = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, (int)(scrnHeight/1920F*625F*DataHandler.ScaleYLand*1.01) , WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                else
                    params41 = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, (int)(scrnHeight/1920F*625F*DataHandler.ScaleYLand*1.01) , WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                params41.gravity = Gravity.BOTTOM | Gravity.LEFT;
                wm.addView(keyBgLand, params41);
                wm.addView(keyFgLand, params41);
            }
            if(lastOrientation == "Portrait") {
                float colWidth = scrnWidth / 10F;
                float rowHeight =  ((scrnWidth/1080F*699F*DataHandler.ScaleY) / 5F);
                int contX = keyBg.getLeft();
                int contY = keyBg.getTop();

                WindowManager.LayoutParams params2;
                if (Build.VERSION.SDK_INT>=26)
                    params2 = new WindowManager.LayoutParams((int)(scrnWidth/1080F*81F), (int)(scrnWidth/1080F*81F), WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                else
                    params2 = new WindowManager.LayoutParams((int)(scrnWidth/1080F*81F), (int)(scrnWidth/1080F*81F), WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                params2.gravity = Gravity.BOTTOM | Gravity.LEFT;
                // In portrait the directional key sits 5 columns right and 3 rows up from the
                // bottom-left, centred by subtracting half of its 81-per-1080 side.
                params2.x = (int)(contX + colWidth*5 - scrnWidth/1080F*81F/2);
                params2.y = (int)(contY + rowHeight*3 - scrnWidth/1080F*81F/2);
                wm.addView(directionalKey, params2);
            }
            else if(lastOrientation == "Landscape") {
                float colWidth = scrnHeight / 15F;
                float rowHeight =  ((scrnHeight/1920F*625F*DataHandler.ScaleYLand) / 5F);

                WindowManager.LayoutParams params2;
                if (Build.VERSION.SDK_INT>=26)
                    params2 = new WindowManager.LayoutParams((int)(scrnWidth/1080F*81F), (int)(scrnWidth/1080F*81F), WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                else
                    params2 = new WindowManager.LayoutParams((int)(scrnWidth/1080F*81F), (int)(scrnWidth/1080F*81F), WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                params2.gravity = Gravity.BOTTOM | Gravity.LEFT;
                params2.x = (int)(colWidth*4.65-scrnWidth/1080F*81F/2);
                params2.y = (int)(rowHeight*3-scrnWidth/1080F*81F/2);
                wm.addView(directionalKey, params2);
            }
            EKeyboard.add();
            EKeyboard.hide();

            // minimized is cleared last, after every view has been attached.
            minimized = false;
        }
    }

    /**
     * This adds the settings panel and its buttons as separate overlay windows centred on the
     * screen. Every size and offset is given on a 1080 px wide reference and scaled by scrnWidth /
     * 1080, so at scrnWidth 720 the 800 × 889 panel becomes 533 × 592. The settingsOpen guard
     * keeps the views from being added twice.
     */
    public void openSettings() {
        if(!settingsOpen) {
            WindowManager.LayoutParams params1;
            if (Build.VERSION.SDK_INT>=26)
                params1 = new WindowManager.LayoutParams((int)(scrnWidth/1080F*800F), (int)(scrnWidth/1080F*889F), WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            else
                params1 = new WindowManager.LayoutParams((int)(scrnWidth/1080F*800F), (int)(scrnWidth/1080F*889F), WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            params1.gravity = Gravity.CENTER;
            wm.addView(settings, params1);

            WindowManager.LayoutParams params2;
            if (Build.VERSION.SDK_INT>=26)
                params2 = new WindowManager.LayoutParams((int)(scrnWidth/1080F*246F), (int)(scrnWidth/1080F*116F), WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            else
                params2 = new WindowManager.LayoutParams((int)(scrnWidth/1080F*246F), (int)(scrnWidth/1080F*116F), WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            params2.gravity = Gravity.CENTER;
            // With CENTER gravity, x and y are offsets from the screen centre and a positive y
            // moves down, so the OK and shutdown buttons share a row 340 reference px below the
            // centre.
            params2.y = (int)(340*(scrnWidth/1080F));
            params2.x =  (int)(-205*(scrnWidth/1080F));
            wm.addView(settingsOk, params2);
            // Only x changes between the two buttons, so both are 246 × 116 reference px and share
            // the same y.
            params2.x =  (int)(65*(scrnWidth/1080F));
            wm.addView(shutdown, params2);

            WindowManager.LayoutParams params22;
            if (Build.VERSION.SDK_INT>=26)
                params22 = new WindowManager.LayoutParams((int)(scrnWidth/1080F*116F), (int)(scrnWidth/1080F*116F), WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            else
                params22 = new WindowManager.LayoutParams((int)(scrnWidth/1080F*116F), (int)(scrnWidth/1080F*116F), WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            params22.gravity = Gravity.CENTER;
            params22.y = (int)(340*(scrnWidth/1080F));
            params22.x =  (int)(270*(scrnWidth/1080F));
            wm.addView(liftUp, params22);

            WindowManager.LayoutParams params3;
            if (Build.VERSION.SDK_INT>=26)
                params3 = new WindowManager.LayoutParams((int)(scrnWidth/1080F*187F), (int)(scrnWidth/1080F*135F), WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            else
                params3 = new WindowManager.LayoutParams((int)(scrnWidth/1080F*187F), (int)(scrnWidth/1080F*135F), WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            params3.gravity = Gravity.CENTER;
            params3.y = (int)(-95*(scrnWidth/1080F));
            params3.x = (int)(-250*(scrnWidth/1080F));
            // The three language buttons share one row 95 reference px above the centre, spaced
            // 220 reference px apart.
            wm.addView(langHU, params3);
            params3.x = (int)(-30*(scrnWidth/1080F));
            wm.addView(langEN, params3);
            params3.x = (int)(190*(scrnWidth/1080F));
            wm.addView(langDE, params3);

            WindowManager.LayoutParams params6;
            if (Build.VERSION.SDK_INT>=26)
                params6 = new WindowManager.LayoutParams((int)(scrnWidth/1080F*123F), (int)(scrnWidth/1080F*123F), WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            else
                params6 = new WindowManager.LayoutParams((int)(scrnWidth/1080F*123F), (int)(scrnWidth/1080F*123F), WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            params6.gravity = Gravity.CENTER;
            params6.x = (int)(275*(scrnWidth/1080F));
            params6.y = (int)(175*(scrnWidth/1080F));
            // plus and minus share y 175, with plus on the right at x 275 and minus at x 100.
            wm.addView(plus, params6);
            params6.x = (int)(100*(scrnWidth/1080F));
            params6.y = (int)(175*(scrnWidth/1080F));
            wm.addView(minus, params6);

            // scaleBtn is added only in portrait, and closeSettings removes it under the same
            // test, so lastOrientation must not change while the settings are open.
            if(lastOrientation == "Portrait") {
                WindowManager.LayoutParams params5;
                if (Build.VERSION.SDK_INT>=26)
                    params5 = new WindowManager.LayoutParams((int)(scrnWidth/1080F*307F), (int)(scrnWidth/1080F*116F), WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                else
                    params5 = new WindowManager.LayoutParams((int)(scrnWidth/1080F*307F), (int)(scrnWidth/1080F*116F), WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                params5.gravity = Gravity.CENTER;
                params5.y = (int)(500*(scrnWidth/1080F));
                wm.addView(scaleBtn, params5);
            }

            settingsOpen = true;
        }
    }

    /**
     * This removes exactly the views that openSettings added. The settingsOpen guard matters
     * because removeView throws for a view the WindowManager does not hold.
     */
    public void closeSettings() {
        if(settingsOpen) {
            wm.removeView(settings);
            wm.removeView(settingsOk);
            wm.removeView(langHU);
            wm.removeView(langEN);
            wm.removeView(langDE);
            wm.removeView(shutdown);
            wm.removeView(minus);
            wm.removeView(plus);
            wm.removeView(liftUp);
            if(lastOrientation == "Portrait") {
                wm.removeView(scaleBtn);
            }
            settingsOpen = false;
        }
    }

}
