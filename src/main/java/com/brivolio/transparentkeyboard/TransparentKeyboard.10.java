package com.brivolio.transparentkeyboard;

import android.annotation.SuppressLint;
import android.app.Service;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;

public class TransparentKeyboard extends Service
{
    //ENUMS
    public enum Language
    {
        EN, HU, DE
    }
    
    //OBJECTS
    private MyInputMethodService inputService;
    public EmojiKeyboard EKeyboard;
    public DataHandler dataHandler;
    
    //VIEWS
    public ImageView keyFg           = null;
    public ImageView keyFgLand       = null;
    public ImageView keyBg           = null;
    public ImageView keyBgLand       = null;
    private Bitmap keycaps         = null;
    private Bitmap keycapsLand     = null;
    private Bitmap keycapsO        = null;
    private Bitmap keycapsLandO    = null;
    public ImageView directionalKey  = null;
    private Bitmap dirKey          = null;
    private Bitmap dirKeyO         = null;
    public View bgView           = null;
    
    /**
     * Screen size in pixels; every overlay dimension is derived from these values.
     */
    public int scrnWidth,
               scrnHeight;
    
    /**
     * Keys currently pressed, matched by their ID.
     */
    public ArrayList<Key> HeldKeys = new ArrayList<>();
    public WindowManager wm;
    
    //KEY STORING
    public  boolean backgroundShown = false;
    
    //SCALING
    public ImageView minus=null,
                     plus=null,
                     scaleBg=null;
    public TextView  scaleText=null;
    public ImageView scaleOk=null;
    
    public boolean scaling = false;
    
    /**
     * Expected to be "Portrait" or "Landscape"; it picks between the ScaleY and ScaleYLand sizes.
     */
    public String  lastOrientation = "Portrait";
    
    
    /**
     * Adds five overlay windows centred on screen, sized from a 1080 px wide reference.
     * NOT_FOCUSABLE keeps key focus with the app being typed into, and NOT_TOUCH_MODAL lets
     * touches outside these windows reach the windows behind.
     */
    public void openScale()
    {
        if(!scaling)
        {
            
            /* SCALEBG */
            /*       */
            /*  --   */
            /*       */
            /* OKBTN */
            WindowManager.LayoutParams lparamsScale;
            if(Build.VERSION.SDK_INT >= 26)
            {
                /*
                From API 26 on, overlays on top of other apps
                have to use TYPE_APPLICATION_OVERLAY.
                */
                lparamsScale = new WindowManager.LayoutParams(
                    (int)((float)scrnWidth/1080f*800f),
                    (int)((float)scrnWidth/1080f*537f),
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
            }
            else
            {
                lparamsScale = new WindowManager.LayoutParams(
                    (int)((float)scrnWidth/1080f*800f),
                    (int)((float)scrnWidth/1080f*537f),
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                       WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
            }

            lparamsScale.gravity = Gravity.CENTER;
            wm.addView(scaleBg, lparamsScale);
            
            if(Build.VERSION.SDK_INT >= 26)
            {
                lparamsScale = new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
            }
            else
            {
                lparamsScale = new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
            }
            lparamsScale.gravity = Gravity.CENTER;
            // Shows the scale of the current orientation with two decimals, for example 1.25.
            if(lastOrientation=="Portrait")
                scaleText.setText(String.format("%.2f", DataHandler.ScaleY));
            else
                scaleText.setText(String.format("%.2f", DataHandler.ScaleYLand));
            wm.addView(scaleText, lparamsScale);
            
            if(Build.VERSION.SDK_INT >= 26)
            {
                lparamsScale = new WindowManager.LayoutParams(
                    (int)((float)scrnWidth/1080f*246f),
                    (int)((float)scrnWidth/1080f*116f),
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
            }
            else
            {
                lparamsScale = new WindowManager.LayoutParams(
                    (int)((float)scrnWidth/1080f*246f),
                    (int)((float)scrnWidth/1080f*116f),
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
            }
            lparamsScale.gravity = Gravity.CENTER;
            // Moves the OK button 160 reference px below the centre of the panel.
            lparamsScale.y = (int) (160f*((float)scrnWidth/1080f));
            wm.addView(scaleOk, lparamsScale);
            
            if(Build.VERSION.SDK_INT >= 26)
            {
                lparamsScale = new WindowManager.LayoutParams(
                    (int)((float)scrnWidth/1080f*137f),
                    (int)((float)scrnWidth/1080f*137f),
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
            }
            else
            {
                lparamsScale = new WindowManager.LayoutParams(
                    (int)((float)scrnWidth/1080f*137f),
                    (int)((float)scrnWidth/1080f*137f),
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
            }
            lparamsScale.gravity = Gravity.CENTER;
            // minus and plus sit 270 reference px either side of centre; on a 1080 px screen they
            // are at x = -270 and x = 270.
            lparamsScale.x = (int) (-270f*((float)scrnWidth/1080f));
            wm.addView(minus, lparamsScale);
            lparamsScale.x = (int) (270f*((float)scrnWidth/1080f));
            wm.addView(plus, lparamsScale);
            scaling = true;
        }
    }
    
    /**
     * Must remove the same five views openScale added. The scaling flag keeps views from being
     * added twice or removed when not attached, both of which make WindowManager throw.
     */
    public void closeScale()
    {
        if(scaling) {
            wm.removeView(minus);
            wm.removeView(plus);
            wm.removeView(scaleBg);
            wm.removeView(scaleOk);
            wm.removeView(scaleText);
            scaling = false;
        }
    }
    
    /**
     * Scans the whole list; an empty list gives false.
     */
    public boolean keyBeingHeld(int ID)
    {
        boolean success = false;
        
        for (int i = 0; i < HeldKeys.size() ; i++) {
            if(ID==HeldKeys.get(i).ID)
                success = true;
        }
        
        return success;
    }
    
    /**
     * Removes only the first entry with a matching ID; any duplicates stay in the list.
     */
    public void removeHeldKey(int ID)
    {
        for (int i = 0; i < HeldKeys.size() ; i++) {
            if(ID==HeldKeys.get(i).ID) {
                HeldKeys.remove(i);
                break;
            }
        }
    }
    
    public void showBackground(boolean show)
    {
        if(show) {
            inputService.showWindow(true);
            if(lastOrientation=="Portrait")
            {
                // Sizes scale from a 1080 px wide reference layout: on a 1080 px wide screen with
                // ScaleY 1.0 the keyboard is 699 px tall, on a 1440 px screen 932 px. The input
                // method height and bgView height must stay equal.
                inputService.setKeyboardHeight((int) ((float) scrnWidth / 1080f * 699f * DataHandler.ScaleY));
                WindowManager.LayoutParams llp = (WindowManager.LayoutParams) bgView.getLayoutParams();
                llp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                llp.height = (int) ((float) scrnWidth / 1080f * 699f * DataHandler.ScaleY);
                wm.updateViewLayout(bgView, llp);
                bgView.setVisibility(View.VISIBLE);
            }
            else if(lastOrientation=="Landscape")
            {
                // Landscape uses a 1920 px reference height: scrnHeight 1920 with ScaleYLand 1.0
                // gives 625 px.
                inputService.setKeyboardHeight((int) ((float) scrnHeight / 1920f * 625f * DataHandler.ScaleYLand));
                WindowManager.LayoutParams llp = (WindowManager.LayoutParams) bgView.getLayoutParams();
                llp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                llp.height = (int) ((float) scrnHeight / 1920f * 625f * DataHandler.ScaleYLand);
                wm.updateViewLayout(bgView, llp);
                bgView.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            // bgView becomes INVISIBLE rather than GONE, so its window stays attached and keeps
            // its layout for the next showBackground(true).
            inputService.setKeyboardHeight(0);
            inputService.requestHideSelf(0);
            inputService.showWindow(false);
            inputService.hideWindow();
            bgView.setVisibility(View.INVISIBLE);
        }
        // Set even when lastOrientation matches neither string and no view was resized.
        backgroundShown = show;
    }
    
    public void setOpacity(float opacity)
    {
        // Setting the current value again skips reloading EKeyboard and saving. Values at or below
        // 0 match neither branch but are still saved.
        if(DataHandler.Opacity!=opacity)
        {
            if (opacity>0f && opacity<1f)
            {
                // Only on leaving opaque mode (stored Opacity exactly 1): the translucent bitmaps
                // come back and the input method window is collapsed, so bgView no longer covers
                // the app beneath.
                if(DataHandler.Opacity==1f) {
                    directionalKey.setImageBitmap(dirKey);
                    keyBg.setImageBitmap(keycaps);
                    keyBgLand.setImageBitmap(keycapsLand);
                    inputService.setKeyboardHeight(0);
                    inputService.requestHideSelf(0);
                    inputService.showWindow(false);
                    inputService.hideWindow();
                    backgroundShown = false;
                    bgView.setVisibility(View.INVISIBLE);
                }
                DataHandler.Opacity = opacity;
                keyBg.setAlpha(opacity);
                // Foreground keys are drawn 0.1 more opaque than their backgrounds so labels stay
                // readable.
                keyFg.setAlpha((opacity+0.1f));
                keyBgLand.setAlpha(opacity);
                keyFgLand.setAlpha((opacity+0.1f));
                directionalKey.setAlpha(opacity);
                EKeyboard.load();
                DataHandler.Opaque = false;
            }
            else if (opacity>=1f)
            {
                inputService.showWindow(true);
                if(lastOrientation=="Portrait")
                {
                    inputService.setKeyboardHeight((int) ((float) scrnWidth / 1080f * 699f * DataHandler.ScaleY));
                    WindowManager.LayoutParams llp = (WindowManager.LayoutParams) bgView.getLayoutParams();
                    llp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    llp.height = (int) ((float) scrnWidth / 1080f * 699f * DataHandler.ScaleY);
                    wm.updateViewLayout(bgView, llp);
                }
                else if(lastOrientation=="Landscape")
                {
                    inputService.setKeyboardHeight((int) ((float) scrnHeight / 1920f * 625f * DataHandler.ScaleYLand));
                    WindowManager.LayoutParams llp = (WindowManager.LayoutParams) bgView.getLayoutParams();
                    llp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    llp.height = (int) ((float) scrnHeight / 1920f * 625f * DataHandler.ScaleYLand);
                    wm.updateViewLayout(bgView, llp);
                }
                bgView.setVisibility(View.VISIBLE);
                // The stored opacity is clamped to 1 while the view alphas take the passed value.
                DataHandler.Opacity = 1f;
                keyBg.setAlpha(opacity);
                keyBg.setImageBitmap(keycapsO);
                keyFg.setAlpha(opacity);
                keyBgLand.setAlpha(opacity);
                keyBgLand.setImageBitmap(keycapsLandO);
                keyFgLand.setAlpha(opacity);
                directionalKey.setAlpha(opacity);
                directionalKey.setImageBitmap(dirKeyO);
                EKeyboard.load();
                DataHandler.Opaque = true;
            }
            dataHandler.SaveData();
        }
    }
    
    @SuppressLint("NewApi")
    public void checkDrawOverlayPermission()
    {
        // Before API 23 the overlay permission is granted at install, so only newer versions are
        // checked at runtime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Toast.makeText(this, "Sorry. Can't draw overlays without permission...", Toast.LENGTH_SHORT).show();
                shutDown();
            }
        }
    }
    
    public void fadeOut(float height)
    {
        // Exact float comparisons: only a height of exactly 0 or exactly getKeyboardHeight()
        // toggles EKeyboard.open; every other height only changes alpha.
        if(height==0f)
        {
            keyBg.setAlpha(0f);
            keyFg.setAlpha(0f);
            keyBgLand.setAlpha(0f);
            keyFgLand.setAlpha(0f);
            directionalKey.setAlpha(0f);
            EKeyboard.open = true;
        }
        else if(height==getKeyboardHeight())
        {
            keyBg.setAlpha(DataHandler.Opacity);
            keyFg.setAlpha(DataHandler.Opacity+0.1f);
            keyBgLand.setAlpha(DataHandler.Opacity);
            keyFgLand.setAlpha(DataHandler.Opacity+0.1f);
            directionalKey.setAlpha(DataHandler.Opacity);
            EKeyboard.open = false;
        }
        else
        {
            // Linear fade with visible height h out of full height H: Opacity - Opacity*(H-h)/H
            // equals Opacity*h/H, so with Opacity 0.6 and half the keyboard showing the keys are
            // drawn at 0.3.
            float opacity = (DataHandler.Opacity-((DataHandler.Opacity)*((getKeyboardHeight()-height)/(getKeyboardHeight()))));
            keyBg.setAlpha(opacity);
            keyFg.setAlpha(opacity+0.1f);
            keyBgLand.setAlpha(opacity);
            keyFgLand.setAlpha(opacity+0.1f);
            directionalKey.setAlpha(opacity);
        }
    }
    
    public void switchToEmojis()
    {
        EKeyboard.justClosed = false;
        EKeyboard.setY(0f);
        EKeyboard.open = true;
        EKeyboard.shown = true;
    }
    
    public void hideEmojis()
    {
        EKeyboard.hide();
    }
    
    public float getKeyboardHeight()
    {
        // Any value other than "Portrait" falls through to the landscape formula, whereas
        // showBackground and setOpacity size bgView only for the exact strings "Portrait" and
        // "Landscape".
        if(lastOrientation=="Portrait")
            return((float)scrnWidth/1080f*699f*DataHandler.ScaleY);
        else
            return((float)scrnHeight/1920f*625f*DataHandler.ScaleYLand);
    }
}
