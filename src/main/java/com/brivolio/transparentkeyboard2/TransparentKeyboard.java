/*
 * Runs a keyboard drawn as overlay windows on top of other apps, while the input method service
 * held in inputService receives the typed characters and key events. onCreate loads the bitmaps,
 * builds the portrait and landscape image views, attaches the portrait set, computes the key
 * rectangles and connects to the input service; touches then arrive as key IDs at keyPressed,
 * which picks one of six layout methods by lastOrientation and DataHandler.language. Those methods
 * share the shift, alt, capsLock, shifted, canShiftDown and canAltDown flags and swap the label
 * bitmaps to show the active layer. Rotation, scaling, the settings panel and minimizing to a
 * launch key add and remove windows, so which views are attached follows the flags minimized,
 * scaling, settingsOpen and lastOrientation, and every add and remove has to keep those flags in
 * step. Sizes are written for a 1080-wide portrait or 1920-long landscape screen and scaled by the
 * real screen size and the stored vertical scales.
 */
package com.brivolio.transparentkeyboard2;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.Display;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import android.inputmethodservice.Keyboard;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.provider.Settings;
import android.widget.Toast;



/**
 * Service that draws the transparent keyboard as overlay windows on top of other apps.
 */
public class TransparentKeyboard extends Service {

    /**
     * Layouts that keyPressed can dispatch to; the active one lives in DataHandler.language, and
     * changeLanguage switches it, reloads the bitmaps and saves the choice.
     */
    public enum Language {
        EN,
        HU,
        DE
    }

    // assets
    private Bitmap keycaps        ;
    /**
     * keycaps and this opaque twin are the portrait key backgrounds; keyBg shows keycapsO when
     * DataHandler.Opaque is set and keycaps at the stored alpha otherwise. With ThinBorders set,
     * both come from thin-border files.
     */
    private Bitmap keycapsO        ;
    /**
     * Landscape key backgrounds; unlike the portrait ones they are decoded again by
     * loadAssets(Language) on every language change, and English replaces them with its own files.
     */
    private Bitmap keycapsLand   ;
    private Bitmap keycapsLandO   ;
    /**
     * Image of the small launch key that stands in for the keyboard while it is minimized.
     */
    private Bitmap launch         ;
    /**
     * Portrait labels of the plain layer for the active language; keysShift and keysAlt hold the
     * other two layers, and keyFg shows one of the three according to shift and alt. keysLand and
     * its shift and alt twins do the same for landscape through keyFgLand.
     */
    private Bitmap keys           ;
    private Bitmap keysLand       ;
    private Bitmap keysEN          ;
    private Bitmap keysHU          ;
    private Bitmap keysAltEN          ;
    private Bitmap keysAltHU          ;
    private Bitmap keysShiftEN          ;
    private Bitmap keysShiftHU          ;
    private Bitmap keysENLand      ;
    private Bitmap keysHULand      ;
    private Bitmap keysAltENLand      ;
    private Bitmap keysAltHULand      ;
    private Bitmap keysShiftENLand      ;
    private Bitmap keysShiftHULand      ;
    private Bitmap keysAlt        ;
    private Bitmap keysShift        ;
    private Bitmap keysAltLand    ;
    private Bitmap keysShiftLand    ;
    /**
     * Directional pad image for translucent mode; dirKeyO is used when DataHandler.Opaque is set
     * at start or when setOpacity reaches 1.
     */
    private Bitmap dirKey         ;
    private Bitmap dirKeyO         ;
    /**
     * Bitmaps for the scale dialog and the settings panel, decoded once by loadAssets() and handed
     * to the image views created in onCreate; the ok image serves both the scale dialog and the
     * settings panel.
     */
    private Bitmap scaleBgT            ;
    private Bitmap okT                 ;
    private Bitmap plusT               ;
    private Bitmap minusT              ;
    private Bitmap langHUT             ;
    private Bitmap langENT             ;
    private Bitmap shutdownT             ;
    private Bitmap radioFullT             ;
    private Bitmap radioEmptyT             ;
    private Bitmap settingsT             ;
    private Bitmap liftUpT             ;
    private Bitmap scaleBtnT             ;
    private Bitmap langDET           ;



    /**
     * Copied from the static MyInputMethodService.inputmethod in onCreate, so it is null if that
     * field was not set yet; every typed character, key event, cursor query and window height
     * request goes through it.
     */
    private MyInputMethodService   inputService     ;
    private InputHandler           inputHandler     ;
    /**
     * Touch and click listener of launchKey; its moved flag and getLocation decide where the
     * launch key is placed after minimizing or rotating.
     */
    private LaunchHandler          launchHandler    ;
    /**
     * Created with the directional pad view and the window manager; update() calls its update on
     * every pass.
     */
    public  DPadHandler            dpadHandler      ;
    /**
     * Emoji panel; onCreate loads, adds and hides it, miniaturize removes it and open adds it
     * back, while fadeOut, switchToEmojis and hideEmojis drive its open and shown flags.
     */
    public  EmojiKeyboard          EKeyboard        ;
    /**
     * Window manager used for every overlay; several methods fetch it again from getSystemService
     * before adding or removing views, and onDestroy clears it last.
     */
    public  WindowManager          wm               ;
    /**
     * Portrait hit rectangles with IDs 1 to 44, filled by createKeys and rebuilt by updateScale;
     * the IDs are the values the portrait layout methods switch on.
     */
    public  ArrayList<Key>         Keys             ;
    /**
     * Landscape hit rectangles with IDs 1 to 62 in 63 rectangles: ID 28, enter in the English
     * layout, has one rectangle in the second row and one in the third.
     */
    public  ArrayList<Key>         KeysLand;
    /**
     * Key currently held for auto repeat; update() repeats it after a delay, and null means no key
     * is held, which also resets tick.
     */
    public  Key                    keyHeld          ;
    /**
     * Keys currently pressed down. keyBeingHeld asks it whether a shift, ctrl or right alt key is
     * still down, and the landscape layout methods take entries out with removeHeldKey when ctrl
     * or right alt should end a held shift.
     */
    public  ArrayList<Key>         HeldKeys;
    public  Handler                mHandler         ;
    /**
     * Portrait label layer; it lies over keyBg with the same window size and takes the touches
     * through inputHandler.
     */
    public  ImageView              keyFg            ;
    public  ImageView              keyFgLand        ;
    /**
     * Portrait background window; its getLeft and getTop are the origin for the Keys rectangles
     * and for the pad position.
     */
    public  ImageView              keyBg            ;
    public  ImageView              keyBgLand        ;
    public  ImageView              launchKey        ;
    public  ImageView              directionalKey   ;
    /**
     * White panel as wide as the screen and as high as the keyboard; it stays invisible unless the
     * background is shown or setOpacity switches to opaque.
     */
    public  View                   bgView           ;
    public ImageView plus;
    public ImageView minus;
    public ImageView scaleOk;
    public TextView scaleText;
    /**
     * Settings button that toggles bgView through pressedButton case 11.
     */
    public ImageView liftUp;
    public RelativeLayout settingsLayout;
    public boolean PCmode;
    public ImageView radio;
    public ImageView shutdown;
    /**
     * Zero-sized window pinned to the top-left; its screen location converts launchHandler
     * positions into window offsets for launchKey.
     */
    public View topLeftView;
    public View bottomRightView;
    /**
     * True while the scale dialog views are attached; openScale and closeScale check it so each
     * view is added and removed only once.
     */
    public boolean scaling;
    public float scaleY;
    public float scaleYLand;
    /**
     * Set once in onCreate to scrnWidth / 1080, the factor the layout code otherwise computes
     * inline.
     */
    public float screenScale;
    /**
     * Short side of the screen in pixels. onCreate swaps it with scrnHeight when started in
     * landscape, so portrait sizes always scale from the short side and landscape sizes from the
     * long one.
     */
    public int scrnWidth;
    /**
     * Long side of the screen in pixels; landscape heights are taken from scrnHeight / 1920 and
     * the landscape key width from scrnHeight / 15.
     */
    public int scrnHeight;
    public ImageView scaleBtn;
    public ImageView scaleBg;
    public ImageView langHU;
    public ImageView langEN;
    public ImageView langDE;
    public boolean loopJustStarted;
    public ImageView settings;
    public ImageView settingsOk;
    /**
     * True while the settings views are attached. keyPressed turns any key-down into closing them
     * while it is set, and openSettings and closeSettings check it so no view is added or removed
     * twice.
     */
    public boolean settingsOpen;
    public boolean autoRepeat;
    /**
     * Records the last value passed to showBackground and the hidden state set by miniaturize and
     * setOpacity; pressedButton case 11 toggles it.
     */
    public boolean backgroundShown;
    /**
     * True while only launchKey is attached in place of the keyboard; clearKeyboard,
     * onConfigurationChanged, rotate and onDestroy branch on it to know which windows exist.
     */
    public boolean minimized;
    /**
     * Text kept by the PC-mode cut and copy keys of the landscape layouts and inserted by paste;
     * starts empty.
     */
    public CharSequence copiedText;
    /**
     * Alt layer flag. Together with shift it picks one of three tables in each layout method; code
     * that turns one of the two on turns the other off, and no method has a branch for both being
     * true.
     */
    private boolean alt;
    private boolean alted;
    /**
     * Shift layer flag. In portrait it lasts for one key unless capsLock is set; in landscape it
     * also stays while a shift key is held.
     */
    private boolean shift;
    /**
     * Landscape only. A shift press sets it to false, so a release right after the press leaves
     * shift on for the next key; pressing any other key sets it to true, and then releasing the
     * shift key ends the layer.
     */
    private boolean canShiftDown;
    /**
     * Right alt counterpart of canShiftDown in landscape: false after right alt goes down, so a
     * bare tap keeps alt for one key, and true once another key has been pressed, which lets the
     * release or the next key end the layer.
     */
    private boolean canAltDown;
    /**
     * Keeps shift on after each key. Portrait sets it by holding key 31 past the repeat delay;
     * landscape sets it with key 29, which also sends the platform caps lock key.
     */
    private boolean capsLock;
    public Runnable               mHandlerTask     ;
    /**
     * Started in onCreate and interrupted by onTaskRemoved and shutDown.
     */
    private Cycle cycle;
    /**
     * Landscape only: true while a shift key-down has been sent without its key-up.
     * pressedArrowKey reads it to extend a selection in PC mode instead of moving the cursor.
     */
    private boolean shifted;
    /**
     * Holds only the literals "Portrait" and "Landscape". Every check uses ==, which works because
     * equal string literals are the same interned object; assigning a string built at run time
     * would make all those checks fail.
     */
    public String lastOrientation;

    public static final int REQUEST_CODE=10101;
 public static int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 5469;
    public static Language language;
    public  ScrollView             settingsView     ;
    public DataHandler dataHandler;
    /**
     * True while shifted arrow presses in PC mode extend a selection. The landscape layout methods
     * clear it on every key, so the next shifted arrow press starts a new selection from the
     * cursor.
     */
    public boolean selecting;



    private OrientationEventListener orientation;
    private MainActivity main;
    /**
     * Anchor of the current selection, stored on the first shifted arrow press and kept until
     * selecting is cleared.
     */
    private int savedCursorPos;
    /**
     * Cursor position read from inputService at the start and end of each arrow press.
     */
    private int lastCursorPos;
    /**
     * Static handle to the running instance, set early in onCreate; onCreate itself reaches the
     * emoji panel through it.
     */
    public static TransparentKeyboard keyboard;
    /**
     * Counts update() calls while a key is held; auto repeat starts once it exceeds 10, and it
     * drops back to 0 on the first call with no held key.
     */
    private int tick;


    /**
     * Returning null means clients cannot bind to this service.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }



    /**
     * Builds the keyboard once: checks the overlay permission, resets every flag, reads the screen
     * size, loads the bitmaps, adds bgView, the portrait key pair, the top-left anchor and the pad
     * as windows, creates the dialog buttons, computes the key rectangles, prepares the emoji
     * panel and connects to the input service. The portrait views are added first in every case;
     * on a screen wider than high, rotate swaps in the landscape pair before updateScale applies
     * the stored scale.
     */
    @SuppressLint({"RtlHardcoded", "ClickableViewAccessibility"})
    @Override
    public void onCreate(){
        // Runs before anything is added, so without the overlay permission shutDown ends the
        // process before any window is added.
        checkDrawOverlayPermission();
        backgroundShown=false;
        dataHandler = new DataHandler(this);
        settingsOpen = false;
        autoRepeat=true;
        minimized=false;
        // Published before the handlers and the emoji panel are created below; later lines reach
        // the emoji panel through this static field.
        keyboard=this;
        scaling=false;
        selecting=false;
        savedCursorPos=0;
        tick=0;
        loopJustStarted=false;
        shifted=false;
        // Read from a static field of the input method, so it is null when that service has not
        // set the field; the changeKeyboard call near the end then throws and shutDown ends the
        // process.
        inputService = MyInputMethodService.inputmethod;
        alt=false;
        alted=false;
        shift=false;
        canShiftDown= false;
        canAltDown= false;
        capsLock=false;
        // Starts as portrait even on a landscape screen, so that the rotate call below sees a
        // change and swaps the views.
        lastOrientation="Portrait";
        copiedText="";

        // The reported size follows the orientation at start; the swap further down turns it into
        // short side and long side.
        wm = (WindowManager)getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        scrnWidth = size.x;
        scrnHeight = size.y;

        settingsLayout=new RelativeLayout(this);
        settingsView=new ScrollView(this);
        settingsView.addView(settingsLayout);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        settingsLayout.setLayoutParams(lp);

        TextView text1=new TextView(this);
        text1.setText("Sett 1");
        text1.setTextSize(30);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        text1.setLayoutParams(lp2);

        settingsLayout.addView(text1);

        // The lists must exist before createKeys fills them.
        Keys = new ArrayList<>();
        KeysLand = new ArrayList<>();
        HeldKeys = new ArrayList<>();
        // Both handlers get this service and are created before the views whose listeners they
        // become.
        inputHandler= new InputHandler(this);
        launchHandler= new LaunchHandler(this);

        // Started here, before the views exist; onTaskRemoved and shutDown interrupt it.
        cycle = new Cycle(this);
        cycle.start();

        keyHeld=null;



        // Must run before any ImageView below gets its bitmap, since each view takes whatever the
        // field holds at that moment.
        loadAssets();

        // Added now but hidden; showBackground, open and setOpacity resize it to the keyboard
        // height and make it visible.
        bgView= new View(this);
        bgView.setBackgroundColor(Color.WHITE);
        // Height is 699/1080 of the width, the unscaled portrait keyboard: 699 px on a 1080-wide
        // screen, (int)(720 / 1080 x 699) = 466 px on a 720-wide one. FLAG_NOT_FOCUSABLE leaves
        // input focus with the app below and FLAG_NOT_TOUCH_MODAL passes touches outside the
        // window through.
        WindowManager.LayoutParams wmLayout = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                (int)(scrnWidth/1080f*699f),
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY  : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT),
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                , PixelFormat.TRANSLUCENT);
        // Bottom-left gravity pins the window to the lower screen edge, and x and y offsets count
        // from that corner.
        wmLayout.gravity = Gravity.BOTTOM|Gravity.LEFT;

        wm.addView(bgView, wmLayout);
        bgView.setVisibility(View.INVISIBLE);

        keyBg = new ImageView(this);
        // Translucent mode shows the normal caps image at the stored opacity; opaque mode shows
        // the O image at full alpha.
        if(!DataHandler.Opaque){
            keyBg.setImageBitmap(keycaps);
            keyBg.setAlpha(DataHandler.Opacity);
        }
        else keyBg.setImageBitmap(keycapsO);
        // Same size and flags as bgView; only the window type depends on the API level,
        // TYPE_APPLICATION_OVERLAY from Android O and TYPE_SYSTEM_ALERT before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            wmLayout = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    (int)(scrnWidth/1080f*699f),
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    , PixelFormat.TRANSLUCENT);
        }else {
            wmLayout = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    (int)(scrnWidth/1080f*699f),
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    , PixelFormat.TRANSLUCENT);
        }
        wmLayout.gravity = Gravity.BOTTOM|Gravity.LEFT;

        // keyFg follows with the same size and gravity, so background and labels cover the same
        // area.
        wm.addView(keyBg, wmLayout);
        // The landscape pair is built now but not attached; rotate, onConfigurationChanged and
        // open add it when the orientation is landscape.
        keyBgLand=new ImageView(this);
        if(!DataHandler.Opaque){
            keyBgLand.setImageBitmap(keycapsLand);
            keyBgLand.setAlpha(DataHandler.Opacity);
        }
        else keyBgLand.setImageBitmap(keycapsLandO);
        // Landscape views get the stored vertical scale at once; the portrait pair gets its scale
        // from updateScale at the end of onCreate.
        keyBgLand.setScaleY(DataHandler.ScaleYLand);
        keyFgLand = new ImageView(this);
        keyFgLand.setImageBitmap(keysLand);
        // One inputHandler serves both listeners of each label view.
        keyFgLand.setOnClickListener(inputHandler);
        keyFgLand.setOnTouchListener(inputHandler);
        keyFgLand.setScaleY(DataHandler.ScaleYLand);
        // Labels get 0.1 more alpha than the background; setOpacity and fadeOut keep the same
        // offset, so 0.5 for the keys gives 0.6 for the labels.
        keyFgLand.setAlpha(DataHandler.Opacity+0.1f);
         keyFg = new ImageView(this);
        keyFg.setImageBitmap(keys);
        keyFg.setOnTouchListener(inputHandler);
        keyFg.setOnClickListener(inputHandler);
        keyFg.setAlpha(DataHandler.Opacity+0.1f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            wmLayout = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    (int)(scrnWidth/1080f*699f),
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    , PixelFormat.TRANSLUCENT);
        }else {
            wmLayout = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    (int)(scrnWidth/1080f*699f),
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    , PixelFormat.TRANSLUCENT);
        }
        wmLayout.gravity = Gravity.BOTTOM|Gravity.LEFT;

         wm.addView(keyFg, wmLayout);

        // Created and wired now but only added to the window manager by miniaturize.
        launchKey = new ImageView(this);
        launchKey.setImageBitmap(launch);
        launchKey.setOnTouchListener(launchHandler);
        launchKey.setOnClickListener(launchHandler);

        // zero-sized anchor view in the top-left corner
        topLeftView = new View(this);
        // The zero width and height set after this block override the wrap-content size, so the
        // anchor takes no space and only its position matters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            wmLayout = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    , PixelFormat.TRANSLUCENT);
        }else {
            wmLayout = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    , PixelFormat.TRANSLUCENT);
        }
        // Top-left gravity with zero offset puts the anchor at the origin of overlay coordinates;
        // its getLocationOnScreen result is the shift between screen and window coordinates.
        wmLayout.gravity = Gravity.TOP|Gravity.LEFT;
        wmLayout.x=0;
        wmLayout.y=0;
        wmLayout.width=0;
        wmLayout.height=0;
        wm.addView(topLeftView, wmLayout);


        directionalKey = new ImageView(this);
        // The pad follows the same opaque rule as the key background.
        if(!DataHandler.Opaque){
            directionalKey.setImageBitmap(dirKey);
            directionalKey.setAlpha(DataHandler.Opacity);
        }
        else{
            directionalKey.setImageBitmap(dirKeyO);
        }
        // Capped at 81/1080 of the width, 81 px on a 1080-wide screen, the same size as its window
        // below.
        directionalKey.setMaxWidth((int)((float)scrnWidth/1080f*81f));
        directionalKey.setMaxHeight((int)((float)scrnWidth/1080f*81f));
        // The handler receives the pad view and the window manager and listens to both touches and
        // clicks on the pad.
        dpadHandler = new DPadHandler(this, directionalKey, wm);
        directionalKey.setOnTouchListener(dpadHandler);
        directionalKey.setOnClickListener(dpadHandler);

        // Portrait grid: ten columns across the width and five rows in the unscaled keyboard
        // height, 108 x 139.8 px per key on a 1080-wide screen.
        float keyWidth = (scrnWidth/10f);
        float keyHeight = ((float)scrnWidth/1080f*699f)/5f;

        // Read straight after addView and before any layout pass, so both are still 0 and the pad
        // offsets below come from key sizes alone.
        int sx = (keyBg.getLeft());
        int sy = (keyBg.getTop());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            wmLayout = new WindowManager.LayoutParams(
                    (int)((float)scrnWidth/1080f*81f),
                    (int)((float)scrnWidth/1080f*81f),
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    , PixelFormat.TRANSLUCENT);
        }else {
            wmLayout = new WindowManager.LayoutParams(
                    (int)((float)scrnWidth/1080f*81f),
                    (int)((float)scrnWidth/1080f*81f),
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    , PixelFormat.TRANSLUCENT);
        }
        wmLayout.gravity = Gravity.BOTTOM|Gravity.LEFT;
        wmLayout.x = ((int) (sx+(5f*keyWidth) - ((float) scrnWidth / 1080f * 81f) / 2f));
        wmLayout.y = ((int) (sy+(3f*keyHeight) - ((float) scrnWidth / 1080f * 81f) / 2f));

        wm.addView(directionalKey, wmLayout);


        // Dialog and settings views; every clickable one gets a ButtonHandler whose number matches
        // a case of pressedButton, for example 1 for plus and 11 for liftUp.
        scaleBg = new ImageView(this);
        scaleBg.setImageBitmap(scaleBgT);

        plus =  new ImageView(this);
        plus.setImageBitmap(plusT);
        plus.setOnClickListener(new ButtonHandler(this, 1));

        minus=  new ImageView(this);
        minus.setImageBitmap(minusT);
        minus.setOnClickListener(new ButtonHandler(this, 2));

        scaleOk =  new ImageView(this);
        scaleOk.setImageBitmap(okT);
        scaleOk.setOnClickListener(new ButtonHandler(this, 3));

        // The settings panel background has no click listener; its buttons are separate windows
        // placed over it.
        settings=  new ImageView(this);
        settings.setImageBitmap(settingsT);

        langHU =  new ImageView(this);
        langHU.setImageBitmap(langHUT);
        langHU.setOnClickListener(new ButtonHandler(this, 4));

        langEN =  new ImageView(this);
        langEN.setImageBitmap(langENT);
        langEN.setOnClickListener(new ButtonHandler(this, 5));

        langDE =  new ImageView(this);
        langDE.setImageBitmap(langDET);
        langDE.setOnClickListener(new ButtonHandler(this, 10));

        // settingsOk shows the same ok bitmap as scaleOk but carries number 6, which closes the
        // settings rather than the scale dialog.
        settingsOk =  new ImageView(this);
        settingsOk.setImageBitmap(okT);
        settingsOk.setOnClickListener(new ButtonHandler(this, 6));


        // The radio image mirrors the stored PC mode; pressedButton case 7 flips the flag and
        // swaps this image.
        radio = new ImageView(this);
        if(DataHandler.PCmode)radio.setImageBitmap(radioFullT);
        else radio.setImageBitmap(radioEmptyT);
        radio.setOnClickListener(new ButtonHandler(this, 7));

        // Number 8 ends the whole process through shutDown.
        shutdown = new ImageView(this);
        shutdown.setImageBitmap(shutdownT);
        shutdown.setOnClickListener(new ButtonHandler(this, 8));

        scaleBtn = new ImageView(this);
        scaleBtn.setImageBitmap(scaleBtnT);
        scaleBtn.setOnClickListener(new ButtonHandler(this, 9));

        liftUp = new ImageView(this);
        liftUp.setImageBitmap(liftUpT);
        liftUp.setOnClickListener(new ButtonHandler(this, 11));


        // started in landscape: keep scrnWidth as the short side, then rotate
        if(scrnWidth>scrnHeight) {
            int temp=scrnWidth;
            scrnWidth=scrnHeight;
            scrnHeight=temp;
            // createKeys runs after the swap so the landscape rectangles use the long side; rotate
            // then attaches the landscape windows and sets lastOrientation.
            createKeys();
            rotate(Configuration.ORIENTATION_LANDSCAPE);
        }
        else createKeys();

        // Starts with the landscape value; openScale writes the value of the current orientation
        // before showing the label.
        scaleText = new TextView(this);
        scaleText.setText(String.format("%.2f", DataHandler.ScaleYLand));
        scaleText.setTextSize(50);
        scaleText.setTextColor(Color.BLACK);


        screenScale = (float)scrnWidth/1080f;

        // The panel is loaded, added and hidden at once, and set to y = keyboard height x ScaleY,
        // 699 px on a 1080-wide screen at scale 1.
        EKeyboard=new EmojiKeyboard(this);
        EKeyboard.load();
        EKeyboard.add();
        keyboard.EKeyboard.base.setVisibility(View.INVISIBLE);
        keyboard.EKeyboard.setY(((float)scrnWidth/1080f*699f)*DataHandler.ScaleY);
        keyboard.EKeyboard.hide();

        // A missing input service shows up as a NullPointerException from this call; shutDown then
        // ends the process.
        try {
            inputService.changeKeyboard(this);
        }
        catch(NullPointerException e){
            shutDown();
        }


        // Opaque mode asks the input window for the portrait keyboard height and counts the
        // background as shown; translucent mode asks for 0. After a landscape start, the
        // updateScale call below sets the landscape height in opaque mode while a connection
        // exists.
        if(DataHandler.Opaque) {
            inputService.setKeyboardHeight((int)(((float)scrnWidth/1080f*699f)*DataHandler.ScaleY));
            backgroundShown=true;
        }
        else inputService.setKeyboardHeight(0);
        // Applies the stored scale for the current orientation to the windows, the pad and the key
        // rectangles.
        updateScale();

    }



    /**
     * When the app's task is removed, the loop is interrupted and the service stops, without
     * killing the process as shutDown does.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        if(cycle!=null)cycle.interrupt();
        stopSelf();
    }

    /**
     * Interrupts the loop, stops the service and then kills this process, so code after a call to
     * shutDown does not run; onCreate relies on that when the permission or the input service is
     * missing.
     */
    public void shutDown(){
        if(cycle!=null)cycle.interrupt();

        stopSelf();
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    /**
     * Decodes the language-independent bitmaps from the app assets in a fixed order, then the
     * language-dependent ones through loadAssets(Language) with the stored language. A failing
     * open prints its stack trace and loading goes on with the next file.
     */
    private void loadAssets(){
        AssetManager assetManager = getAssets();
        InputStream is = null;
        try {
            // ThinBorders picks thin-border variants for both the translucent and the opaque
            // portrait backgrounds.
            if(DataHandler.ThinBorders) is = assetManager.open("keysbgBorder3.png");
            else is = assetManager.open("keysbg2.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // decodeStream reads the stream just opened and returns null when the data cannot be
        // decoded.
        keycaps = BitmapFactory.decodeStream(is);
        try {
            if(DataHandler.ThinBorders) is = assetManager.open("keysbgBorder.png");
            else is = assetManager.open("opaque/keysbgO.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        keycapsO = BitmapFactory.decodeStream(is);
        try {
            is = assetManager.open("launchKey.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        launch = BitmapFactory.decodeStream(is);
        try {
            is = assetManager.open("dirKey2.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Pad images for translucent and opaque mode are both loaded up front, so setOpacity can
        // switch between them without reading assets.
        dirKey= BitmapFactory.decodeStream(is);
        try {
            is = assetManager.open("opaque/dirKeyO.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        dirKeyO= BitmapFactory.decodeStream(is);
        try {
            is = assetManager.open("scaleBg.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        scaleBgT= BitmapFactory.decodeStream(is);

        try {
            is = assetManager.open("ok.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // One ok bitmap serves both ok buttons.
        okT= BitmapFactory.decodeStream(is);

        try {
            is = assetManager.open("plus.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        plusT= BitmapFactory.decodeStream(is);

        try {
            is = assetManager.open("minus.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        minusT= BitmapFactory.decodeStream(is);

        try {
            is = assetManager.open("settings/langEN.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        langENT= BitmapFactory.decodeStream(is);

        try {
            is = assetManager.open("settings/langHU.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        langHUT= BitmapFactory.decodeStream(is);

        try {
            is = assetManager.open("settings/langDE.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        langDET= BitmapFactory.decodeStream(is);

        try {
            is = assetManager.open("settings/radioEmpty.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Both radio states are loaded so pressedButton can swap them without reading assets
        // again.
        radioEmptyT= BitmapFactory.decodeStream(is);

        try {
            is = assetManager.open("settings/radioFull.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        radioFullT= BitmapFactory.decodeStream(is);


        try {
            is = assetManager.open("settings/settings2.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        settingsT= BitmapFactory.decodeStream(is);


        try {
            is = assetManager.open("settings/shutdown.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        shutdownT= BitmapFactory.decodeStream(is);

        try {
            is = assetManager.open("settings/scaleBtn.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        scaleBtnT= BitmapFactory.decodeStream(is);

        try {
            is = assetManager.open("settings/liftup.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        liftUpT= BitmapFactory.decodeStream(is);
        // Language bitmaps come last, so the landscape backgrounds and labels match
        // DataHandler.language.
        loadAssets(DataHandler.language);

    }


    /**
     * Does nothing when newLanguage is already active. Otherwise it stores the language, reloads
     * its bitmaps, points the background and label views at the new Bitmap objects, since the
     * views still show the old ones, and saves the setting.
     */
    public void changeLanguage(Language newLanguage) {
        if (DataHandler.language != newLanguage) {
            DataHandler.language = newLanguage;
            loadAssets(newLanguage);
            // Backgrounds are reassigned too, because the landscape backgrounds are decoded again
            // as new objects for every language and English uses different files.
            if (!DataHandler.Opaque) {
                keyBg.setImageBitmap(keycaps);
                keyBgLand.setImageBitmap(keycapsLand);
            } else {
                keyBg.setImageBitmap(keycapsO);
                keyBgLand.setImageBitmap(keycapsLandO);
            }
            // Only the images change; shift and alt stay as they were, so the layer in use remains
            // active in the new language.
            if (!shift && !alt) {
                keyFg.setImageBitmap(keys);
                keyFgLand.setImageBitmap(keysLand);
            } else if (shift && !alt) {
                keyFg.setImageBitmap(keysShift);
                keyFgLand.setImageBitmap(keysShiftLand);
            } else if (!shift && alt) {
                keyFg.setImageBitmap(keysAlt);
                keyFgLand.setImageBitmap(keysAltLand);
            }
            // Saved only when the language actually changed.
            this.dataHandler.SaveData();
        }
    }

    /**
     * Reloads the two landscape backgrounds and the six label bitmaps, three layers for each
     * orientation, for the given language. Portrait backgrounds do not depend on the language and
     * stay as loadAssets() left them.
     */
    private void loadAssets(Language language) {
        AssetManager am = getAssets();
        InputStream is = null;
        try {
            if (DataHandler.ThinBorders) {
                is = am.open("keysbgLandBorder3.png");
            } else {
                is = am.open("keysbgLand2.png");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Generic landscape backgrounds, used as they are by Hungarian and German.
        keycapsLand = BitmapFactory.decodeStream(is);
        try {
            if (DataHandler.ThinBorders) {
                is = am.open("keysbgLandBorder.png");
            } else {
                is = am.open("opaque/keysbgLandO.png");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        keycapsLandO = BitmapFactory.decodeStream(is);
        // English overwrites the two landscape backgrounds just decoded with its own files, again
        // following ThinBorders.
        if (language == Language.EN) {
            try {
                if (DataHandler.ThinBorders) {
                    is = am.open("EN/keysbgLandENBorder3.png");
                } else {
                    is = am.open("EN/keysbgLandEN2.png");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            keycapsLand = BitmapFactory.decodeStream(is);
            try {
                if (DataHandler.ThinBorders) {
                    is = am.open("keysbgLandENBorder.png");
                } else {
                    is = am.open("opaque/keysbgLandENO.png");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            keycapsLandO = BitmapFactory.decodeStream(is);
            // Portrait plain, shift and alt labels first, then the same three layers for
            // landscape; Hungarian and German follow the same order.
            try {
                is = am.open("EN/keys1O.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            keys = BitmapFactory.decodeStream(is);
            try {
                is = am.open("EN/keys2O.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            keysShift = BitmapFactory.decodeStream(is);
            try {
                is = am.open("EN/keys3O.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            keysAlt = BitmapFactory.decodeStream(is);
            try {
                is = am.open("EN/keys1ENlandO.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            keysLand = BitmapFactory.decodeStream(is);
            try {
                is = am.open("EN/keys2ENlandO.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            keysShiftLand = BitmapFactory.decodeStream(is);
            try {
                is = am.open("EN/keys3ENlandO.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            keysAltLand = BitmapFactory.decodeStream(is);
        } else if (language == Language.HU) {
            // Hungarian and German keep the generic landscape backgrounds decoded above and load
            // only their labels.
            try {
                is = am.open("HU/keys1HUO.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            keys = BitmapFactory.decodeStream(is);
            try {
                is = am.open("HU/keys2HUO.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            keysShift = BitmapFactory.decodeStream(is);
            try {
                is = am.open("HU/keys3HUO.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            keysAlt = BitmapFactory.decodeStream(is);
            try {
                is = am.open("HU/keys1HUlandO.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            keysLand = BitmapFactory.decodeStream(is);
            try {
                is = am.open("HU/keys2HUlandO.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            keysShiftLand = BitmapFactory.decodeStream(is);
            try {
                is = am.open("HU/keys3HUlandO.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            keysAltLand = BitmapFactory.decodeStream(is);
        } else if (language == Language.DE) {
            try {
                is = am.open("DE/keys1DEO.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            keys = BitmapFactory.decodeStream(is);
            try {
                is = am.open("DE/keys2DEO.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            keysShift = BitmapFactory.decodeStream(is);
            try {
                is = am.open("DE/keys3DEO.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            keysAlt = BitmapFactory.decodeStream(is);
            try {
                is = am.open("DE/keys1DElandO.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            keysLand = BitmapFactory.decodeStream(is);
            try {
                is = am.open("DE/keys2DElandO.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            keysShiftLand = BitmapFactory.decodeStream(is);
            try {
                is = am.open("DE/keys3DElandO.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            keysAltLand = BitmapFactory.decodeStream(is);
        }
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the references to the background and label bitmaps that depend on border style and
     * language.
     */
    private void clearAssets() {
        keycaps = null;
        keycapsLand = null;
        keys = null;
        keysLand = null;
        keysShift = null;
        keysShiftLand = null;
        keysAlt = null;
        keysAltLand = null;
    }

    /**
     * Fills Keys with the 44 portrait rectangles and KeysLand with the 63 landscape ones, each
     * relative to the top-left of its background view. Portrait uses ten equal columns; landscape
     * uses fifteen key widths per row with wider keys at the row ends, and every landscape row
     * adds up to exactly 15 widths.
     */
    private void createKeys() {
        // The portrait row height here leaves out ScaleY; updateScale rebuilds the list with the
        // scaled height.
        float tileW = scrnWidth/10f, tileH = 699f * ((float) scrnWidth / 1080f) /5f;
        // Both are 0 before the first layout pass, so the rectangles start at the window's origin.
        int Left = keyBg.getLeft();
        int Top = keyBg.getTop();

        // Rows 0 to 2 give IDs 1 to 30 left to right: row i, column j gets j + 1 + 10 i, so row 1,
        // column 4 is ID 15.
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 10; j++) {
                Keys.add(new Key(Left + j * tileW, Top + i * tileH, tileW, tileH, j + 1 + (i * 10)));
            }
        }

        Keys.add(new Key(Left, Top + 3 * tileH, 1.5f * tileW, tileH, 31));  //LeftShift

        // Seven one-width keys after the 1.5-width left key, IDs 32 to 38, ending where the
        // 1.5-width key 39 begins at 8.5 widths.
        for (int j = 0; j < 7; j++) {
            Keys.add(new Key(Left + 1.5f * tileW + j * tileW, Top + 3 * tileH, tileW, tileH, j + 32));
        }

        Keys.add(new Key(Left + 1.5f * tileW + 7 * tileW, Top + 3 * tileH, 1.5f * tileW, tileH, 39));  //Backspace

        // Bottom row widths 1.5 + 1 + 5 + 1 + 1.5 add up to the full 10 columns.
        Keys.add(new Key(Left, Top + 4 * tileH, 1.5f * tileW, tileH, 40));  //SW
        Keys.add(new Key(Left + 1.5f * tileW, Top + 4 * tileH, tileW, tileH, 41));  //Comma

        Keys.add(new Key(Left + 1.5f * tileW + tileW, Top + 4 * tileH, 5f * tileW, tileH, 42)); //Space

        Keys.add(new Key(Left + 1.5f * tileW + 6 * tileW, Top + 4 * tileH, tileW, tileH, 43));  //Dot
        Keys.add(new Key(Left + 1.5f * tileW + 7 * tileW, Top + 4 * tileH, 1.5f * tileW, tileH, 44));  //Enter

        // Landscape: 15 widths across the long side, 128 px for 1920. Row height is 625/1920 of
        // the long side times ScaleYLand over five rows, 125 px at scale 1 on a 1920 side.
        tileW = scrnHeight/15f;
        tileH = 625f * (scrnHeight / 1920f) * DataHandler.ScaleYLand / 5f;
        Left = keyBgLand.getLeft();
        Top = keyBgLand.getTop();

        // Row 1: thirteen one-width keys and a double-width key 14, 13 + 2 = 15 widths.
        for (int i = 0; i < 13; i++) {
            KeysLand.add(new Key(Left + i * tileW, Top, tileW, tileH, i + 1));
        }
        KeysLand.add(new Key(Left + 13 * tileW, Top, 2 * tileW, tileH, 14));

        // Row 2: 1.5 + 12 + 1.5 = 15 widths, IDs 15 to 28.
        KeysLand.add(new Key(Left, Top + 1 * tileH, 1.5f * tileW, tileH, 15));
        for (int i = 0; i < 12; i++) {
            KeysLand.add(new Key(Left + i * tileW + 1.5f * tileW, Top + tileH, tileW, tileH, i + 16));
        }
        KeysLand.add(new Key(Left + 13.5f * tileW, Top + 1 * tileH, 1.5f * tileW, tileH, 28));

        // Row 3: 1.75 + 12 + 1.25 = 15 widths, IDs 29 to 41 and a second rectangle for 28.
        KeysLand.add(new Key(Left, Top + 2 * tileH, 1.75f * tileW, tileH, 29));
        for (int i = 0; i < 12; i++) {
            KeysLand.add(new Key(Left + i * tileW + 1.75f * tileW, Top + 2 * tileH, tileW, tileH, i + 30));
        }
        // Same ID as the key above it in the previous row
        KeysLand.add(new Key(Left + 13.75f * tileW, Top + 2 * tileH, 1.25f * tileW, tileH, 28));

        // Row 4: 1.25 + 11 + 2.75 = 15 widths, IDs 42 to 54.
        KeysLand.add(new Key(Left, Top + 3 * tileH, 1.25f * tileW, tileH, 42));
        for (int i = 0; i < 11; i++) {
            KeysLand.add(new Key(Left + i * tileW + 1.25f * tileW, Top + 3 * tileH, tileW, tileH, i + 43));
        }
        KeysLand.add(new Key(Left + 12.25f * tileW, Top + 3 * tileH, 2.75f * tileW, tileH, 54));

        // Row 5: 1.5 + 1.25 + 1.25 + 5.75 + 1.25 + 1.25 + 1.25 + 1.5 = 15 widths, IDs 55 to 62.
        KeysLand.add(new Key(Left, Top + 4 * tileH, 1.5f * tileW, tileH, 55));
        KeysLand.add(new Key(Left + 1.5f * tileW, Top + 4 * tileH, 1.25f * tileW, tileH, 56));
        KeysLand.add(new Key(Left + 2.75f * tileW, Top + 4 * tileH, 1.25f * tileW, tileH, 57));
        KeysLand.add(new Key(Left + 4 * tileW, Top + 4 * tileH, 5.75f * tileW, tileH, 58));
        KeysLand.add(new Key(Left + 9.75f * tileW, Top + 4 * tileH, 1.25f * tileW, tileH, 59));
        KeysLand.add(new Key(Left + 11f * tileW, Top + 4 * tileH, 1.25f * tileW, tileH, 60));
        KeysLand.add(new Key(Left + 12.25f * tileW, Top + 4 * tileH, 1.25f * tileW, tileH, 61));
        KeysLand.add(new Key(Left + 13.5f * tileW, Top + 4 * tileH, 1.5f * tileW, tileH, 62));

    }

    /**
     * Entry point for every key event. With no dialog open it dispatches by lastOrientation and
     * DataHandler.language to one of six layout methods. While the scale dialog or settings are
     * open, a key-down closes them instead of typing, and a key-up does nothing.
     */
    public void keyPressed(int ID, int action) {
        if (!this.scaling && !this.settingsOpen) {
            // Reference comparison, valid because lastOrientation only holds the two literals.
            if (this.lastOrientation == "Portrait") {
                switch (DataHandler.language) {
                    case EN:
                        this.keyPressedEN(ID, action);
                        break;
                    case HU:
                        this.keyPressedHU(ID, action);
                        break;
                    case DE:
                        this.keyPressedDE(ID, action);
                        break;
                }
            } else if (this.lastOrientation == "Landscape"){
                switch (DataHandler.language) {
                    case EN:
                        this.keyPressedENLand(ID, action);
                        break;
                    case HU:
                        this.keyPressedHULand(ID, action);
                        break;
                    case DE:
                        this.keyPressedDELand(ID, action);
                        break;
                }
            }
        } else if (action == KeyEvent.ACTION_DOWN) {
            // Both dialogs close on the same key-down if both are open.
            if (this.scaling) {
                this.closeScale();
            }
            if (this.settingsOpen) {
                this.closeSettings();
            }
        } else if (action == KeyEvent.ACTION_DOWN && settingsOpen && this.lastOrientation == "Portrait") {
            this.closeSettings();
        }
    }

    /**
     * Portrait English layout. Key-ups only matter for ID 30, whose release minimizes; key-downs
     * go through the plain, shift or alt table chosen by the flags. A release of 30 only arrives
     * here when no dialog is open, which update() arranges for a long press by closing the
     * settings that the press opened.
     */
    public void keyPressedEN(int ID, int action) {
        if (action == KeyEvent.ACTION_UP) {
            if (ID == 30) {
                miniaturize();
            }
        } else if (!shift && !alt) {
            // Plain table: IDs 1 to 10 digits, 11 to 29 and 32 to 38 letters, 30 settings, 31
            // shift, 39 delete, 40 alt, 41 to 44 comma, space, period and done.
            switch (ID) {
                case 1:
                    inputService.onKey('1', null);
                    break;
                case 2:
                    inputService.onKey('2', null);
                    break;
                case 3:
                    inputService.onKey('3', null);
                    break;
                case 4:
                    inputService.onKey('4', null);
                    break;
                case 5:
                    inputService.onKey('5', null);
                    break;
                case 6:
                    inputService.onKey('6', null);
                    break;
                case 7:
                    inputService.onKey('7', null);
                    break;
                case 8:
                    inputService.onKey('8', null);
                    break;
                case 9:
                    inputService.onKey('9', null);
                    break;
                case 10:
                    inputService.onKey('0', null);
                    break;
                case 11:
                    inputService.onKey('q', null);
                    break;
                case 12:
                    inputService.onKey('w', null);
                    break;
                case 13:
                    inputService.onKey('e', null);
                    break;
                case 14:
                    inputService.onKey('r', null);
                    break;
                case 15:
                    inputService.onKey('t', null);
                    break;
                case 16:
                    inputService.onKey('y', null);
                    break;
                case 17:
                    inputService.onKey('u', null);
                    break;
                case 18:
                    inputService.onKey('i', null);
                    break;
                case 19:
                    inputService.onKey('o', null);
                    break;
                case 20:
                    inputService.onKey('p', null);
                    break;
                case 21:
                    inputService.onKey('a', null);
                    break;
                case 22:
                    inputService.onKey('s', null);
                    break;
                case 23:
                    inputService.onKey('d', null);
                    break;
                case 24:
                    inputService.onKey('f', null);
                    break;
                case 25:
                    inputService.onKey('g', null);
                    break;
                case 26:
                    inputService.onKey('h', null);
                    break;
                case 27:
                    inputService.onKey('j', null);
                    break;
                case 28:
                    inputService.onKey('k', null);
                    break;
                case 29:
                    inputService.onKey('l', null);
                    break;
                case 30:
                    // A tap on 30 opens settings; holding it past the repeat delay closes them
                    // again in update(), and the release then minimizes.
                    openSettings();
                    break;
                // Shift for the next key only; holding this key makes update() set capsLock, which
                // keeps the shift table.
                case 31:
                    shift = true;
                    keyFg.setImageBitmap(keysShift);
                    break;
                case 32:
                    inputService.onKey('z', null);
                    break;
                case 33:
                    inputService.onKey('x', null);
                    break;
                case 34:
                    inputService.onKey('c', null);
                    break;
                case 35:
                    inputService.onKey('v', null);
                    break;
                case 36:
                    inputService.onKey('b', null);
                    break;
                case 37:
                    inputService.onKey('n', null);
                    break;
                case 38:
                    inputService.onKey('m', null);
                    break;
                case 39:
                    // Delete and done go out as the negative codes of the Keyboard class instead
                    // of characters.
                    inputService.onKey(Keyboard.KEYCODE_DELETE, null);
                    break;
                // The alt table replaces the plain one until 40 is pressed again; unlike shift it
                // is not dropped after one key.
                case 40:
                    alt = true;
                    shift = false;
                    keyFg.setImageBitmap(keysAlt);
                    break;
                case 41:
                    inputService.onKey(',', null);
                    break;
                case 42:
                    inputService.onKey(' ', null);
                    break;
                case 43:
                    inputService.onKey('.', null);
                    break;
                case 44:
                    inputService.onKey(Keyboard.KEYCODE_DONE, null);
                    break;
            }
        } else if (shift && !alt) {
            // Shift table: digits become symbols and letters capitals; the punctuation and editing
            // keys act as in the plain table.
            switch (ID) {
                case 1:
                    inputService.onKey('!', null);
                    break;
                case 2:
                    inputService.onKey('@', null);
                    break;
                case 3:
                    inputService.onKey('#', null);
                    break;
                case 4:
                    inputService.onKey('$', null);
                    break;
                case 5:
                    inputService.onKey('%', null);
                    break;
                case 6:
                    inputService.onKey('?', null);
                    break;
                case 7:
                    inputService.onKey('&', null);
                    break;
                case 8:
                    inputService.onKey('*', null);
                    break;
                case 9:
                    inputService.onKey('(', null);
                    break;
                case 10:
                    inputService.onKey(')', null);
                    break;
                case 11:
                    inputService.onKey('Q', null);
                    break;
                case 12:
                    inputService.onKey('W', null);
                    break;
                case 13:
                    inputService.onKey('E', null);
                    break;
                case 14:
                    inputService.onKey('R', null);
                    break;
                case 15:
                    inputService.onKey('T', null);
                    break;
                case 16:
                    inputService.onKey('Y', null);
                    break;
                case 17:
                    inputService.onKey('U', null);
                    break;
                case 18:
                    inputService.onKey('I', null);
                    break;
                case 19:
                    inputService.onKey('O', null);
                    break;
                case 20:
                    inputService.onKey('P', null);
                    break;
                case 21:
                    inputService.onKey('A', null);
                    break;
                case 22:
                    inputService.onKey('S', null);
                    break;
                case 23:
                    inputService.onKey('D', null);
                    break;
                case 24:
                    inputService.onKey('F', null);
                    break;
                case 25:
                    inputService.onKey('G', null);
                    break;
                case 26:
                    inputService.onKey('H', null);
                    break;
                case 27:
                    inputService.onKey('J', null);
                    break;
                case 28:
                    inputService.onKey('K', null);
                    break;
                case 29:
                    inputService.onKey('L', null);
                    break;
                case 30:
                    openSettings();
                    break;
                // Pressing shift while shifted clears caps lock, so the one-shot check after the
                // switch returns to the plain table.
                case 31:
                    capsLock = false;
                    break;
                case 32:
                    inputService.onKey('Z', null);
                    break;
                case 33:
                    inputService.onKey('X', null);
                    break;
                case 34:
                    inputService.onKey('C', null);
                    break;
                case 35:
                    inputService.onKey('V', null);
                    break;
                case 36:
                    inputService.onKey('B', null);
                    break;
                case 37:
                    inputService.onKey('N', null);
                    break;
                case 38:
                    inputService.onKey('M', null);
                    break;
                case 39:
                    inputService.onKey(Keyboard.KEYCODE_DELETE, null);
                    break;
                case 40:
                    alt = true;
                    shift = false;
                    keyFg.setImageBitmap(keysAlt);
                    break;
                case 41:
                    inputService.onKey(',', null);
                    break;
                case 42:
                    inputService.onKey(' ', null);
                    break;
                case 43:
                    inputService.onKey('.', null);
                    break;
                case 44:
                    inputService.onKey(Keyboard.KEYCODE_DONE, null);
                    break;
            }
            // One-shot shift: after any key the plain labels come back, unless caps lock is on or
            // the key just moved to the alt table.
            if (!capsLock && !alt) {
                shift = false;
                keyFg.setImageBitmap(keys);
            }
        } else if (!shift && alt) {
            // charAt(0) passes the single character of the literal, the same as a char literal.
            switch (ID) {
                case 1://"á"
                    inputService.onKey("\u00e1".charAt(0), null);
                    break;
                case 2:
                    inputService.onKey("\u00c1".charAt(0), null);
                    break;
                case 3:
                    inputService.onKey("\u00e9".charAt(0), null);
                    break;
                case 4:
                    inputService.onKey("\u00c9".charAt(0), null);
                    break;
                case 5:
                    inputService.onKey("\u00f3".charAt(0), null);
                    break;
                case 6:
                    inputService.onKey("\u00d3".charAt(0), null);
                    break;
                case 7:
                    inputService.onKey("\u00ed".charAt(0), null);
                    break;
                case 8:
                    inputService.onKey("\u00cd".charAt(0), null);
                    break;
                case 9:
                    inputService.onKey("\u00fa".charAt(0), null);
                    break;
                case 10:
                    inputService.onKey("\u00da".charAt(0), null);
                    break;
                case 11:
                    inputService.onKey("=".charAt(0), null);
                    break;
                case 12:
                    inputService.onKey("-".charAt(0), null);
                    break;
                case 13:
                    inputService.onKey("+".charAt(0), null);
                    break;
                case 14:
                    inputService.onKey("/".charAt(0), null);
                    break;
                case 15:
                    inputService.onKey('\\', null);
                    break;
                case 16:
                    inputService.onKey("|".charAt(0), null);
                    break;
                case 17:
                    inputService.onKey(":".charAt(0), null);
                    break;
                case 18:
                    inputService.onKey(";".charAt(0), null);
                    break;
                case 19:
                    inputService.onKey("[".charAt(0), null);
                    break;
                case 20:
                    inputService.onKey("]".charAt(0), null);
                    break;
                case 21:
                    inputService.onKey("_".charAt(0), null);
                    break;
                case 22:
                    inputService.onKey("<".charAt(0), null);
                    break;
                case 23:
                    inputService.onKey(">".charAt(0), null);
                    break;
                case 24:
                    inputService.onKey("\u20ac".charAt(0), null);
                    break;
                case 25:
                    inputService.onKey('"', null);
                    break;
                case 26:
                    inputService.onKey("'".charAt(0), null);
                    break;
                case 27:
                    inputService.onKey("{".charAt(0), null);
                    break;
                case 28:
                    inputService.onKey("}".charAt(0), null);
                    break;
                case 29:
                    inputService.onKey("\u00df".charAt(0), null);
                    break;
                case 30:
                    openSettings();
                    break;
                // Shift from the alt table goes straight to the shift table.
                case 31:
                    shift = true;
                    alt = false;
                    keyFg.setImageBitmap(keysShift);
                    break;
                case 32:
                    inputService.onKey("\u03c0".charAt(0), null);
                    break;
                case 33:
                    inputService.onKey("\u03bc".charAt(0), null);
                    break;
                case 34:
                    inputService.onKey("^".charAt(0), null);
                    break;
                case 35:
                    inputService.onKey("\u00a4".charAt(0), null);
                    break;
                case 36:
                    inputService.onKey("\u00a7".charAt(0), null);
                    break;
                case 37:
                    inputService.onKey("~".charAt(0), null);
                    break;
                case 38:
                    inputService.onKey("\u00b0".charAt(0), null);
                    break;
                case 39:
                    inputService.onKey(Keyboard.KEYCODE_DELETE, null);
                    break;
                // A second alt press leaves the alt table for the plain one.
                case 40:
                    alt = false;
                    shift = false;
                    keyFg.setImageBitmap(keys);
                    break;
                case 41:
                    inputService.onKey(',', null);
                    break;
                case 42:
                    inputService.onKey(' ', null);
                    break;
                case 43:
                    inputService.onKey('.', null);
                    break;
                case 44:
                    inputService.onKey(Keyboard.KEYCODE_DONE, null);
                    break;
            }
        }
    }

	/**
	 * ID picks the on-screen key, roughly 1 to 62. An ACTION_UP action is a release and any other
	 * value a press. The layer is chosen by shift and alt; IDs with no case in that layer send nothing.
	 */
	public void keyPressedENLand(int ID, int action) {
        // Any landscape key ends a PC-mode selection, so the next shifted arrow press anchors a
        // new one at the cursor.
        selecting = false;
        // ACTION_UP: key released; anything else: key pressed
        if(action == KeyEvent.ACTION_UP) {
        	// Releases: ctrl and left alt only send their key-up. Shift and right alt also end
        	// their layer, but only when canShiftDown or canAltDown is set, that is after another
        	// key was pressed while they were held; a bare tap leaves the layer on for the next
        	// key.
        	switch(ID) {
        	case 62:
        		inputService.sendKeyEvent(1, KeyEvent.KEYCODE_CTRL_RIGHT);
        		break;
        	case 55:
        		inputService.sendKeyEvent(1, KeyEvent.KEYCODE_CTRL_LEFT);
        		break;
        	case 57:
        		inputService.sendKeyEvent(1, KeyEvent.KEYCODE_ALT_LEFT);
        		break;
        	case 42:
        	// IDs 42 and 43 both act as left shift in the English layout.
        	case 43:
        		if(canShiftDown) {
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_SHIFT_LEFT);
        			shift = false;
        			shifted = false;
        			capsLock = false;
        			// The label image falls back to alt when alt is still on, otherwise to plain.
        			if(!alt) {
        				keyFgLand.setImageBitmap(keysLand);
        			}
        			else {
        				keyFgLand.setImageBitmap(keysAltLand);
        			}
        		}
        		break;
        	case 54:
        		if(canShiftDown) {
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_SHIFT_RIGHT);
        			shift = false;
        			shifted = false;
        			capsLock = false;
        			if(!alt) {
        				keyFgLand.setImageBitmap(keysLand);
        			}
        			else {
        				keyFgLand.setImageBitmap(keysAltLand);
        			}
        		}
        		break;
        	case 59:
        		// The right alt key-up is sent on every release; only the layer state and image
        		// depend on canAltDown.
        		inputService.sendKeyEvent(1, KeyEvent.KEYCODE_ALT_RIGHT);
        		if(canAltDown) {
        			alt = false;
        			alted = false;
        		    if(!shift) {
        		    	keyFgLand.setImageBitmap(keysLand);
        		    }
        		    else {
        		    	keyFgLand.setImageBitmap(keysShiftLand);
        		    }
        		}
        		break;
        	}
        }
        else {
        	// Plain table: letters, digits and editing keys go out as key event pairs, while IDs
        	// 1, 12, 13, 26, 27, 39 to 41 and 51 to 53 send punctuation as characters through
        	// onKey. 28 is enter, 29 caps lock, 55 to 62 the bottom row of ctrl, settings, alt,
        	// space, right alt, scale, minimize and ctrl.
        	if(!shift && !alt) {
        		switch(ID) {
        		case 12:
        			inputService.onKey("-".charAt(0), null);
        			break;
        		case 1:
        			inputService.onKey("§".charAt(0), null);
        			break;
        		case 2:
        			// The first argument is the action: 0 for down and 1 for up, the values of
        			// KeyEvent.ACTION_DOWN and ACTION_UP that the German layout passes by name.
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_1);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_1);
        			break;
        		case 3:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_2);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_2);
        			break;
        		case 4:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_3);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_3);
        			break;
        		case 5:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_4);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_4);
        			break;
        		case 6:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_5);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_5);
        			break;
        		case 7:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_6);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_6);
        			break;
        		case 8:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_7);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_7);
        			break;
        		case 9:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_8);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_8);
        			break;
        		case 10:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_9);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_9);
        			break;
        		case 11:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_0);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_0);
        			break;
        		case 13:
        			inputService.onKey("=".charAt(0), null);
        			break;
        		case 14:
        			// ID 14, the double-width key at the end of the top row, deletes.
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_DEL);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_DEL);
        			break;
        		case 15:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_TAB);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_TAB);
        			// Tab goes out as a key event pair in every table.
        			break;
        		case 16:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_Q);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_Q);
        			break;
        		case 17:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_W);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_W);
        			break;
        		case 18:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_E);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_E);
        			break;
        		case 19:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_R);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_R);
        			break;
        		case 20:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_T);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_T);
        			break;
        		case 21:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_Y);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_Y);
        			break;
        		case 22:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_U);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_U);
        			break;
        		case 23:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_I);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_I);
        			break;
        		case 24:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_O);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_O);
        			break;
        		case 25:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_P);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_P);
        			break;
        		case 26:
        			inputService.onKey("[".charAt(0), null);
        			break;
        		case 27:
        			inputService.onKey("]".charAt(0), null);
        			break;
        		case 28:
        			// Both rectangles with ID 28 land here, so either half of the tall key sends
        			// enter.
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_ENTER);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_ENTER);
        			break;
        		case 29:
        			// Caps lock enters the shift table and locks it, so the one-shot checks leave
        			// shift on.
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_CAPS_LOCK);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_CAPS_LOCK);
        			capsLock = true;
        			shift = true;
        			alt = false;
        			keyFgLand.setImageBitmap(keysShiftLand);
        			break;
        		case 30:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_A);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_A);
        			break;
        		case 31:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_S);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_S);
        			break;
        		case 32:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_D);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_D);
        			break;
        		case 33:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_F);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_F);
        			break;
        		case 34:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_G);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_G);
        			break;
        		case 35:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_H);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_H);
        			break;
        		case 36:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_J);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_J);
        			break;
        		case 37:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_K);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_K);
        			break;
        		case 38:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_L);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_L);
        			break;
        		case 39:
        			inputService.onKey(";".charAt(0), null);
        			break;
        		case 40:
        			inputService.onKey("'".charAt(0), null);
        			break;
        		case 41:
        			inputService.onKey('\\', null);
        			break;
        		case 42:
        		case 43:
        			// Only the key-down is sent; the key-up follows on release or after the next
        			// key. canShiftDown false keeps the release that directly follows from ending
        			// the layer.
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_SHIFT_LEFT);
        			shift = true;
        			shifted = true;
        			canShiftDown = false;
        			alt = false;
        			keyFgLand.setImageBitmap(keysShiftLand);
        			break;
        		case 44:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_Z);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_Z);
        			break;
        		case 45:
        			// with a ctrl key held in PC mode: cut
        			if((keyBeingHeld(62) || keyBeingHeld(55)) && DataHandler.PCmode) {
        				// The selected text is kept in copiedText before a delete pair removes it.
        				copiedText = inputService.copyText();
        				inputService.sendKeyEvent(0, KeyEvent.KEYCODE_DEL);
        				inputService.sendKeyEvent(1, KeyEvent.KEYCODE_DEL);
        			}
        			else {
        				inputService.sendKeyEvent(0, KeyEvent.KEYCODE_X);
        				inputService.sendKeyEvent(1, KeyEvent.KEYCODE_X);
        			}
        			break;
        		case 46:
        			// with a ctrl key held in PC mode: copy
        			if((keyBeingHeld(62) || keyBeingHeld(55)) && DataHandler.PCmode) {
        				// Copy only stores the text; nothing is sent to the editor.
        				copiedText = inputService.copyText();
        			}
        			else {
        				inputService.sendKeyEvent(0, KeyEvent.KEYCODE_C);
        				inputService.sendKeyEvent(1, KeyEvent.KEYCODE_C);
        			}
        			break;
        		case 47:
        			// with a ctrl key held in PC mode: paste
        			if((keyBeingHeld(62) || keyBeingHeld(55)) && DataHandler.PCmode) {
        				// Paste inserts copiedText, which is empty until a cut or copy.
        				inputService.pasteText(copiedText);
        			}
        			else {
        				inputService.sendKeyEvent(0, KeyEvent.KEYCODE_V);
        				inputService.sendKeyEvent(1, KeyEvent.KEYCODE_V);
        			}
        			break;
        		case 48:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_B);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_B);
        			break;
        		case 49:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_N);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_N);
        			break;
        		case 50:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_M);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_M);
        			break;
        		case 51:
        			inputService.onKey(",".charAt(0), null);
        			break;
        		case 52:
        			inputService.onKey(".".charAt(0), null);
        			break;
        		case 53:
        			inputService.onKey("/".charAt(0), null);
        			break;
        		case 54:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_SHIFT_RIGHT);
        			shift = true;
        			shifted = true;
        			canShiftDown = false;
        			alt = false;
        			keyFgLand.setImageBitmap(keysShiftLand);
        			break;
        		case 57:
        			// Left alt sends its key-down but does not change the label layer.
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_ALT_LEFT);
        			break;
        		case 58:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_SPACE);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_SPACE);
        			break;
        		case 59:
        			// Right alt switches to the alt table and clears caps lock; canAltDown false
        			// keeps an immediate release from leaving it.
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_ALT_RIGHT);
        			shift = false;
        			capsLock = false;
        			alt = true;
        			keyFgLand.setImageBitmap(keysAltLand);
        			canAltDown = false;
        			break;
        		case 60:
        			// Scale and minimize act on the press in landscape, unlike portrait, where
        			// minimizing waits for the release of 30.
        			openScale();
        			break;
        		case 61:
        			miniaturize();
        			break;
        		case 55:
        			// Ctrl keys send only their key-down here; the release branch sends the
        			// key-up, and while one is held the cut, copy and paste cases find it through
        			// keyBeingHeld.
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_CTRL_LEFT);
        			break;
        		case 56:
        			openSettings();
        			break;
        		case 62:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_CTRL_RIGHT);
        			break;
        		}
        	}
        	else if(shift && !alt){
        		// Shift table: letters and symbols are sent as ready-made characters through
        		// onKey, while editing keys still use key event pairs.
        		switch(ID) {
        		case 62:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_CTRL_RIGHT);
        			// Ctrl counts as the one shifted key. Dropping keys 54, 42 and 43 from the
        			// held set and setting canShiftDown lets the release step below end shift
        			// right away, unless caps lock is on.
        			removeHeldKey(54);
        			removeHeldKey(42);
        			removeHeldKey(43);
        			canShiftDown = true;
        			break;
        		case 12:
        			inputService.onKey("_".charAt(0), null);
        			break;
        		case 1:
        			inputService.onKey("~".charAt(0), null);
        			break;
        		case 2:
        			inputService.onKey("!".charAt(0), null);
        			break;
        		case 3:
        			inputService.onKey("@".charAt(0), null);
        			break;
        		case 4:
        			inputService.onKey("#".charAt(0), null);
        			break;
        		case 5:
        			inputService.onKey("$".charAt(0), null);
        			break;
        		case 6:
        			inputService.onKey("%".charAt(0), null);
        			break;
        		case 7:
        			inputService.onKey("^".charAt(0), null);
        			break;
        		case 8:
        			inputService.onKey("&".charAt(0), null);
        			break;
        		case 9:
        			inputService.onKey("*".charAt(0), null);
        			break;
        		case 10:
        			inputService.onKey("(".charAt(0), null);
        			break;
        		case 11:
        			inputService.onKey(")".charAt(0), null);
        			break;
        		case 13:
        			inputService.onKey("+".charAt(0), null);
        			break;
        		case 14:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_DEL);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_DEL);
        			break;
        		case 15:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_TAB);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_TAB);
        			break;
        		case 16:
        			inputService.onKey("Q".charAt(0), null);
        			break;
        		case 17:
        			inputService.onKey("W".charAt(0), null);
        			break;
        		case 18:
        			inputService.onKey("E".charAt(0), null);
        			break;
        		case 19:
        			inputService.onKey("R".charAt(0), null);
        			break;
        		case 20:
        			inputService.onKey("T".charAt(0), null);
        			break;
        		case 21:
        			inputService.onKey("Y".charAt(0), null);
        			break;
        		case 22:
        			inputService.onKey("U".charAt(0), null);
        			break;
        		case 23:
        			inputService.onKey("I".charAt(0), null);
        			break;
        		case 24:
        			inputService.onKey("O".charAt(0), null);
        			break;
        		case 25:
        			inputService.onKey("P".charAt(0), null);
        			break;
        		case 26:
        			inputService.onKey("{".charAt(0), null);
        			break;
        		case 27:
        			inputService.onKey("}".charAt(0), null);
        			break;
        		case 28:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_ENTER);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_ENTER);
        			break;
        		case 29:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_CAPS_LOCK);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_CAPS_LOCK);
        			// Caps lock pressed while shifted clears the lock, so the one-shot check after
        			// the switch ends shift.
        			capsLock = false;
        			break;
        		case 30:
        			inputService.onKey("A".charAt(0), null);
        			break;
        		case 31:
        			inputService.onKey("S".charAt(0), null);
        			break;
        		case 32:
        			inputService.onKey("D".charAt(0), null);
        			break;
        		case 33:
        			inputService.onKey("F".charAt(0), null);
        			break;
        		case 34:
        			inputService.onKey("G".charAt(0), null);
        			break;
        		case 35:
        			inputService.onKey("H".charAt(0), null);
        			break;
        		case 36:
        			inputService.onKey("J".charAt(0), null);
        			break;
        		case 37:
        			inputService.onKey("K".charAt(0), null);
        			break;
        		case 38:
        			inputService.onKey("L".charAt(0), null);
        			break;
        		case 40:
        			inputService.onKey('"', null);
        			break;
        		case 39:
        			inputService.onKey(":".charAt(0), null);
        			break;
        		case 41:
        			inputService.onKey("|".charAt(0), null);
        			break;
        		case 42:
        		case 43:
        			// Another left shift press while shifted sends a full down and up pair; the
        			// checks after the switch then decide whether shift stays.
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_SHIFT_LEFT);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_SHIFT_LEFT);
        			break;
        		case 44:
        			inputService.onKey("Z".charAt(0), null);
        			break;
        		case 45:
        			inputService.onKey("X".charAt(0), null);
        			break;
        		case 46:
        			inputService.onKey("C".charAt(0), null);
        			break;
        		case 47:
        			inputService.onKey("V".charAt(0), null);
        			break;
        		case 48:
        			inputService.onKey("B".charAt(0), null);
        			break;
        		case 49:
        			inputService.onKey("N".charAt(0), null);
        			break;
        		case 50:
        			inputService.onKey("M".charAt(0), null);
        			break;
        		case 51:
        			inputService.onKey("<".charAt(0), null);
        			break;
        		case 52:
        			inputService.onKey(">".charAt(0), null);
        			break;
        		case 53:
        			inputService.onKey("?".charAt(0), null);
        			break;
        		case 54:
        			// Right shift while shifted sends only its key-down, leaving the pair open
        			// until release.
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_SHIFT_RIGHT);
        			break;
        		case 55:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_CTRL_LEFT);
        			removeHeldKey(54);
        			removeHeldKey(42);
        			removeHeldKey(43);
        			canShiftDown = true;
        			break;
        		case 56:
        			openSettings();
        			break;
        		case 57:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_ALT_LEFT);
        			break;
        		case 58:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_SPACE);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_SPACE);
        			break;
        		case 59:
        			// Right alt from the shift table moves to alt; canAltDown false then stops the
        			// check below from ending alt at once.
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_ALT_RIGHT);
        			shift = false;
        			capsLock = false;
        			alt = true;
        			keyFgLand.setImageBitmap(keysAltLand);
        			canAltDown = false;
        			break;
        		case 60:
        			openScale();
        			break;
        		case 61:
        			miniaturize();
        			break;
        		}
        		// Any key in this table lets a later shift release end the layer.
        		canShiftDown = true;
        		// release shift after one key unless caps lock is on or a shift key is still held
        		if(!capsLock&&!alt) {
        			// Both shift key-ups are sent, even if only one shift key went down.
        			if(!keyBeingHeld(54) && !keyBeingHeld(42) && !keyBeingHeld(43)) {
        				inputService.sendKeyEvent(1, KeyEvent.KEYCODE_SHIFT_RIGHT);
        				inputService.sendKeyEvent(1, KeyEvent.KEYCODE_SHIFT_LEFT);
        				shift = false;
        				shifted = false;
        				keyFgLand.setImageBitmap(keysLand);
        			}
        		}
        		// Case 59 keeps its canAltDown = false, so alt entered from shift mode stays
        		// latched as it does from the plain layer.
        		if(ID != 59) {
        			canAltDown = true;
        		}
        		// Shift has usually just been cleared, so this also sends alt key-ups and redraws
        		// the plain image when alt was not on. Holding key 59 or a latched alt prevents it.
        		if(!shift && !keyBeingHeld(59) && canAltDown) {
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_ALT_RIGHT);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_ALT_LEFT);
        			alt = false;
        			keyFgLand.setImageBitmap(keysLand);
        		}
        	}
        	else if(!shift && alt) {
        		// Alt table: the top row gives Escape and F1 to F12, several letters give accented
        		// characters and symbols, and IDs without a case send nothing.
        		canShiftDown = true;
        		switch(ID) {
        		case 62:
        			// Ctrl in the alt table sends its key-down and leaves the held shift keys as
        			// they are.
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_CTRL_RIGHT);
        			break;
        		case 1:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_ESCAPE);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_ESCAPE);
        			break;
        		case 2:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_F1);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_F1);
        			break;
        		case 3:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_F2);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_F2);
        			break;
        		case 4:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_F3);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_F3);
        			break;
        		case 5:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_F4);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_F4);
        			break;
        		case 6:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_F5);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_F5);
        			break;
        		case 7:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_F6);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_F6);
        			break;
        		case 8:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_F7);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_F7);
        			break;
        		case 9:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_F8);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_F8);
        			break;
        		case 10:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_F9);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_F9);
        			break;
        		case 11:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_F10);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_F10);
        			break;
        		case 12:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_F11);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_F11);
        			break;
        		case 13:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_F12);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_F12);
        			break;
        		case 14:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_DEL);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_DEL);
        			break;
        		case 15:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_TAB);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_TAB);
        			break;
        		case 17:
        			inputService.onKey("€".charAt(0), null);
        			break;
        		case 18:
        			inputService.onKey("é".charAt(0), null);
        			break;
        		case 19:
        			inputService.onKey("É".charAt(0), null);
        			break;
        		case 22:
        			inputService.onKey("ú".charAt(0), null);
        			break;
        		case 23:
        			inputService.onKey("í".charAt(0), null);
        			break;
        		case 24:
        			inputService.onKey("ó".charAt(0), null);
        			break;
        		case 26:
        			inputService.onKey("÷".charAt(0), null);
        			break;
        		case 27:
        			inputService.onKey("×".charAt(0), null);
        			break;
        		case 28:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_ENTER);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_ENTER);
        			break;
        		case 29:
        			// Caps lock from the alt table goes straight to a locked shift table.
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_CAPS_LOCK);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_CAPS_LOCK);
        			capsLock = true;
        			shift = true;
        			alt = false;
        			keyFgLand.setImageBitmap(keysShiftLand);
        			break;
        		case 30:
        			inputService.onKey("á".charAt(0), null);
        			break;
        		case 31:
        			inputService.onKey("Á".charAt(0), null);
        			break;
        		case 36:
        			inputService.onKey("Ú".charAt(0), null);
        			break;
        		case 37:
        			inputService.onKey("Í".charAt(0), null);
        			break;
        		case 38:
        			inputService.onKey("Ó".charAt(0), null);
        			break;
        		case 40:
        			inputService.onKey("ß".charAt(0), null);
        			break;
        		case 41:
        			inputService.onKey("¤".charAt(0), null);
        			break;
        		case 42:
        			// Shift inside the alt table sends the shift key-down and sets shifted, but
        			// shift stays false, so the alt table remains while the modifier is held.
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_SHIFT_LEFT);
        			shifted = true;
        			canShiftDown = false;
        			break;
        		case 54:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_SHIFT_RIGHT);
        			shifted = true;
        			canShiftDown = false;
        			break;
        		case 55:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_CTRL_LEFT);
        			break;
        		case 56:
        			openSettings();
        			break;
        		case 57:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_ALT_LEFT);
        			break;
        		case 58:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_SPACE);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_SPACE);
        			break;
        		case 59:
        			// Right alt again turns alt off and forgets held shift keys, so the check
        			// below sends their key-ups.
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_ALT_RIGHT);
        			shift = false;
        			capsLock = false;
        			alt = false;
        			keyFgLand.setImageBitmap(keysLand);
        			canShiftDown = true;
        			removeHeldKey(42);
        			removeHeldKey(54);
        			break;
        		case 60:
        			openScale();
        			break;
        		case 61:
        			miniaturize();
        			break;
        		}
        		// The shift key-ups go out once no shift key is held and the key just pressed was
        		// not a shift press.
        		if(canShiftDown && !keyBeingHeld(54) && !keyBeingHeld(42)) {
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_SHIFT_RIGHT);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_SHIFT_LEFT);
        			shifted = false;
        		}
        		// Keys 57, 42 and 54 do not use up the alt layer. Pressing one keeps canAltDown
        		// false if it was false.
        		if(ID!=57 && ID!=42 && ID!=54) {
        			canAltDown = true;
        		}
        		// Alt ends after this key when shift is off, right alt is not held and canAltDown
        		// is true.
        		if(!shift && !keyBeingHeld(59)&& canAltDown) {
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_ALT_RIGHT);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_ALT_LEFT);
        			alt = false;
        			keyFgLand.setImageBitmap(keysLand);
        		}
        	}
        }
	}
	
    /*
     * Handles a key of the Hungarian layout. Releasing key 30 minimizes the
     * keyboard; other actions send the key's character for the current
     * normal, shift or alt layout, or switch between those layouts.
     */
    public void keyPressedHU(int ID, int action) {
        if(action==KeyEvent.ACTION_UP) {
            // Only the release of key 30 acts: it closes settings if open and minimizes.
            if(ID==30) {
                if(settingsOpen) closeSettings();
                miniaturize();
            }
            // Every release returns here, so the tables below only see key-downs.
            return;
        }
        // Hungarian plain table: the top row has the accented vowels and the hyphen, z and y sit
        // on IDs 16 and 32, swapped against English, and the digits are in the alt table.
        if(!shift && !alt) {
            switch(ID) {
            // Upper Row     
            case 1:
                inputService.onKey("á".charAt(0), null);
                break;
            case 2:
                inputService.onKey("é".charAt(0), null);
                break;
            case 3:
                inputService.onKey("í".charAt(0), null);
                break;
            case 4:
                inputService.onKey("ó".charAt(0), null);
                break;
            case 5:
                inputService.onKey("ö".charAt(0), null);
                break;
            case 6:
                inputService.onKey("ő".charAt(0), null);
                break;
            case 7:
                inputService.onKey("ú".charAt(0), null);
                break;
            case 8:
                inputService.onKey("ü".charAt(0), null);
                break;
            case 9:
                inputService.onKey("ű".charAt(0), null);
                break;
            case 10:
                inputService.onKey("-".charAt(0), null);
                break;
    
            case 11:
                inputService.onKey('q', null);
                break;
            case 12:
                inputService.onKey('w', null);
                break;
            case 13:
                inputService.onKey('e', null);
                break;
            case 14:
                inputService.onKey('r', null);
                break;
            case 15:
                inputService.onKey('t', null);
                break;
            case 16:
                inputService.onKey('z', null);
                break;
            case 17:
                inputService.onKey('u', null);
                break;
            case 18:
                inputService.onKey('i', null);
                break;
            case 19:
                inputService.onKey('o', null);
                break;
            case 20:
                inputService.onKey('p', null);
                break;
            case 21:
                inputService.onKey('a', null);
                break;
            case 22:
                inputService.onKey('s', null);
                break;
            case 23:
                inputService.onKey('d', null);
                break;
            case 24:
                inputService.onKey('f', null);
                break;
            case 25:
                inputService.onKey('g', null);
                break;
            case 26:
                inputService.onKey('h', null);
                break;
            case 27:
                inputService.onKey('j', null);
                break;
            case 28:
                inputService.onKey('k', null);
                break;
            case 29:
                inputService.onKey('l', null);
                break;
            case 30:
                openSettings();
                break;
            case 31:
                shift=true;
                keyFg.setImageBitmap(keysShift);
                break;
            case 32:
                inputService.onKey('y', null);
                break;
            case 33:
                inputService.onKey('x', null);
                break;
            case 34:
                inputService.onKey('c', null);
                break;
            case 35:
                inputService.onKey('v', null);
                break;
            case 36:
                inputService.onKey('b', null);
                break;
            case 37:
                inputService.onKey('n', null);
                break;
            case 38:
                inputService.onKey('m', null);
                break;
            // -5 is the value of Keyboard.KEYCODE_DELETE, which the English layout passes by name
            // for the same key.
            case 39:
                //Del
                inputService.onKey(-5, null);
                break;
            case 40:
                shift=false;
                alt=true;
                keyFg.setImageBitmap(keysAlt);
                break;
            case 41:
                inputService.onKey(',', null);
                break;
            case 42:
                inputService.onKey(' ', null);
                break;
            case 43:
                inputService.onKey('.', null);
                break;
            // -4 is the value of Keyboard.KEYCODE_DONE, which the English layout passes by name
            // for ID 44.
            case 44:
                inputService.onKey(-4, null);
                break;        
    
    
            } // End Switch
        }
        else if(shift && !alt) {
            // Shift table: the accented vowels and letters become capitals and the hyphen an
            // underscore.
            switch(ID) {
            // Upper Row     
            case 1:
                inputService.onKey("Á".charAt(0), null);
                break;
            case 2:
                inputService.onKey("É".charAt(0), null);
                break;
            case 3:
                inputService.onKey("Í".charAt(0), null);
                break;
            case 4:
                inputService.onKey("Ó".charAt(0), null);
                break;
            case 5:
                inputService.onKey("Ö".charAt(0), null);
                break;
            case 6:
                inputService.onKey("Ő".charAt(0), null);
                break;
            case 7:
                inputService.onKey("Ú".charAt(0), null);
                break;
            case 8:
                inputService.onKey("Ü".charAt(0), null);
                break;
            case 9:
                inputService.onKey("Ű".charAt(0), null);
                break;
            case 10:
                inputService.onKey("_".charAt(0), null);
                break;
    
            case 11:
                inputService.onKey('Q', null);
                break;
            case 12:
                inputService.onKey('W', null);
                break;
            case 13:
                inputService.onKey('E', null);
                break;
            case 14:
                inputService.onKey('R', null);
                break;
            case 15:
                inputService.onKey('T', null);
                break;
            case 16:
                inputService.onKey('Z', null);
                break;
            case 17:
                inputService.onKey('U', null);
                break;
            case 18:
                inputService.onKey('I', null);
                break;
            case 19:
                inputService.onKey('O', null);
                break;
            case 20:
                inputService.onKey('P', null);
                break;
            case 21:
                inputService.onKey('A', null);
                break;
            case 22:
                inputService.onKey('S', null);
                break;
            case 23:
                inputService.onKey('D', null);
                break;
            case 24:
                inputService.onKey('F', null);
                break;
            case 25:
                inputService.onKey('G', null);
                break;
            case 26:
                inputService.onKey('H', null);
                break;
            case 27:
                inputService.onKey('J', null);
                break;
            case 28:
                inputService.onKey('K', null);
                break;
            case 29:
                inputService.onKey('L', null);
                break;
            case 30:
                openSettings();
                break;
            case 31:
                // Pressing shift while shifted clears caps lock, so the check after the switch
                // returns to plain.
                capsLock=false;
                break;
            case 32:
                inputService.onKey('Y', null);
                break;
            case 33:
                inputService.onKey('X', null);
                break;
            case 34:
                inputService.onKey('C', null);
                break;
            case 35:
                inputService.onKey('V', null);
                break;
            case 36:
                inputService.onKey('B', null);
                break;
            case 37:
                inputService.onKey('N', null);
                break;
            case 38:
                inputService.onKey('M', null);
                break;
            case 39:
                //Del
                inputService.onKey(-5, null);
                break;
            case 40:
                shift=false;
                alt=true;
                keyFg.setImageBitmap(keysAlt);
                break;
            case 41:
                inputService.onKey(',', null);
                break;
            case 42:
                inputService.onKey(' ', null);
                break;
            case 43:
                inputService.onKey('.', null);
                break;
            case 44:
                inputService.onKey(-4, null);
                break;        
    
    
            } // End Switch
            // One-shot shift as in English: back to plain unless caps lock is on or the key moved
            // to alt.
            if(!capsLock && !alt) {
                shift=false;
                keyFg.setImageBitmap(keys);
            }
        }
        else if(!shift && alt) {
            // Alt table: digits on the top row, then brackets, quotes and other symbols.
            switch(ID) {
            // Upper Row     
            case 1:
                inputService.onKey("1".charAt(0), null);
                break;
            case 2:
                inputService.onKey("2".charAt(0), null);
                break;
            case 3:
                inputService.onKey("3".charAt(0), null);
                break;
            case 4:
                inputService.onKey("4".charAt(0), null);
                break;
            case 5:
                inputService.onKey("5".charAt(0), null);
                break;
            case 6:
                inputService.onKey("6".charAt(0), null);
                break;
            case 7:
                inputService.onKey("7".charAt(0), null);
                break;
            case 8:
                inputService.onKey("8".charAt(0), null);
                break;
            case 9:
                inputService.onKey("9".charAt(0), null);
                break;
            case 10:
                inputService.onKey("0".charAt(0), null);
                break;
    
            case 11:
                inputService.onKey('!', null);
                break;
            case 12:
                inputService.onKey('?', null);
                break;
            case 13:
                inputService.onKey(';', null);
                break;
            case 14:
                inputService.onKey(':', null);
                break;
            case 15:
                inputService.onKey('=', null);
                break;
            case 16:
                inputService.onKey('+', null);
                break;
            case 17:
                inputService.onKey('(', null);
                break;
            case 18:
                inputService.onKey(')', null);
                break;
            case 19:
                inputService.onKey('[', null);
                break;
            case 20:
                inputService.onKey(']', null);
                break;
            case 21:
                inputService.onKey('{', null);
                break;
            case 22:
                inputService.onKey('}', null);
                break;
            case 23:
                inputService.onKey('<', null);
                break;
            case 24:
                inputService.onKey('>', null);
                break;
            case 25:
                inputService.onKey('\"', null);
                break;
            case 26:
                inputService.onKey('\'', null);
                break;
            case 27:
                inputService.onKey('#', null);
                break;
            case 28:
                inputService.onKey('%', null);
                break;
            case 29:
                inputService.onKey('*', null);
                break;
            case 30:
                openSettings();
                break;
            // Shift from alt goes straight to the shift table.
            case 31:
                shift=true;
                alt=false;
                keyFg.setImageBitmap(keysShift);
                break;
            case 32:
                inputService.onKey('-', null);
                break;
            case 33:
                inputService.onKey('_', null);
                break;
            case 34:
                inputService.onKey('@', null);
                break;
            case 35:
                inputService.onKey('/', null);
                break;
            case 36:
                inputService.onKey('\\', null);
                break;
            case 37:
                inputService.onKey('|', null);
                break;
            case 38:
                inputService.onKey('$', null);
                break;
            case 39:
                //Del
                inputService.onKey(-5, null);
                break;
            case 40:
                // A second alt press returns to plain.
                shift=false;
                alt=false;
                keyFg.setImageBitmap(keys);
                break;
            case 41:
                inputService.onKey(',', null);
                break;
            case 42:
                inputService.onKey(' ', null);
                break;
            case 43:
                inputService.onKey('.', null);
                break;
            case 44:
                inputService.onKey(-4, null);
                break;        
    
    
            } // End Switch
        }
    }
	
	// ACTION_UP means the key was released; otherwise the press is handled by the active shift/alt
	// layer
	public void keyPressedHULand(int ID, int action) {
		// Any landscape key ends a PC-mode selection.
		selecting = false;
		// Releases follow the English landscape rules, with key codes written as int literals
		// instead of KeyEvent names; each modifier is released with the same number it was pressed
		// with.
		if (action == KeyEvent.ACTION_UP) {
			switch (ID) {
			case 54:
				if (canShiftDown) {
					inputService.sendKeyEvent(1, 60);
					shift = false;
					shifted = false;
					capsLock = false;
					if (!alt) {
						keyFgLand.setImageBitmap(keysLand);
					} else {
						keyFgLand.setImageBitmap(keysAltLand);
					}
				}
				break;
			case 42:
				if (canShiftDown) {
					inputService.sendKeyEvent(1, 59);
					shift = false;
					shifted = false;
					capsLock = false;
					if (!alt) {
						keyFgLand.setImageBitmap(keysLand);
					} else {
						keyFgLand.setImageBitmap(keysAltLand);
					}
				}
				break;
			case 59:
				inputService.sendKeyEvent(1, 58);
				if (canAltDown) {
					alt = false;
					alted = false;
					if (!shift) {
						keyFgLand.setImageBitmap(keysLand);
					} else {
						keyFgLand.setImageBitmap(keysShiftLand);
					}
				}
				break;
			case 57:
				inputService.sendKeyEvent(1, 57);
				break;
			case 55:
				inputService.sendKeyEvent(1, 113);
				break;
			case 62:
				inputService.sendKeyEvent(1, 114);
				break;
			}
		} else {
			// Hungarian plain table: letters go out as key event pairs, the accented vowels on IDs
			// 11, 12, 13, 26, 27, 39, 40, 41 and 43 and the punctuation on 51 to 53 as characters.
			// Only 42 is the left shift here; 43 types a vowel.
			if (!shift && !alt) {
				switch (ID) {
				case 60:
					openScale();
					break;
				case 56:
					openSettings();
					break;
				case 61:
					miniaturize();
					break;
				case 1:
					inputService.sendKeyEvent(0, 7);
					inputService.sendKeyEvent(1, 7);
					break;
				case 2:
					inputService.sendKeyEvent(0, 8);
					inputService.sendKeyEvent(1, 8);
					break;
				case 3:
					inputService.sendKeyEvent(0, 9);
					inputService.sendKeyEvent(1, 9);
					break;
				case 4:
					inputService.sendKeyEvent(0, 10);
					inputService.sendKeyEvent(1, 10);
					break;
				case 5:
					inputService.sendKeyEvent(0, 11);
					inputService.sendKeyEvent(1, 11);
					break;
				case 6:
					inputService.sendKeyEvent(0, 12);
					inputService.sendKeyEvent(1, 12);
					break;
				case 7:
					inputService.sendKeyEvent(0, 13);
					inputService.sendKeyEvent(1, 13);
					break;
				case 8:
					inputService.sendKeyEvent(0, 14);
					inputService.sendKeyEvent(1, 14);
					break;
				case 9:
					inputService.sendKeyEvent(0, 15);
					inputService.sendKeyEvent(1, 15);
					break;
				case 10:
					inputService.sendKeyEvent(0, 16);
					inputService.sendKeyEvent(1, 16);
					break;
				case 14:
					inputService.sendKeyEvent(0, 67);
					inputService.sendKeyEvent(1, 67);
					break;
				case 15:
					inputService.sendKeyEvent(0, 61);
					inputService.sendKeyEvent(1, 61);
					break;
				case 45:
					// Ctrl held in PC mode turns 45, 46 and 47 into cut, copy and paste, as in
					// English.
					if((keyBeingHeld(62) || keyBeingHeld(55)) && DataHandler.PCmode){
						copiedText = inputService.copyText();
						inputService.sendKeyEvent(0, 67);
						inputService.sendKeyEvent(1, 67);
					} else {
						inputService.sendKeyEvent(0, 52);
						inputService.sendKeyEvent(1, 52);
					}
					break;
				case 46:
					if((keyBeingHeld(62) || keyBeingHeld(55)) && DataHandler.PCmode){
						copiedText = inputService.copyText();
					} else {
						inputService.sendKeyEvent(0, 31);
						inputService.sendKeyEvent(1, 31);
					}
					break;
				case 17:
					inputService.sendKeyEvent(0, 51);
					inputService.sendKeyEvent(1, 51);
					break;
				case 47:
					if((keyBeingHeld(62) || keyBeingHeld(55)) && DataHandler.PCmode){
						inputService.pasteText(copiedText);
					} else {
						inputService.sendKeyEvent(0, 50);
						inputService.sendKeyEvent(1, 50);
					}
					break;
				case 22:
					inputService.sendKeyEvent(0, 49);
					inputService.sendKeyEvent(1, 49);
					break;
				case 21:
					inputService.sendKeyEvent(0, 54);
					inputService.sendKeyEvent(1, 54);
					break;
				case 20:
					inputService.sendKeyEvent(0, 48);
					inputService.sendKeyEvent(1, 48);
					break;
				case 32:
					inputService.sendKeyEvent(0, 32);
					inputService.sendKeyEvent(1, 32);
					break;
				case 19:
					inputService.sendKeyEvent(0, 46);
					inputService.sendKeyEvent(1, 46);
					break;
				case 24:
					inputService.sendKeyEvent(0, 43);
					inputService.sendKeyEvent(1, 43);
					break;
				case 18:
					inputService.sendKeyEvent(0, 33);
					inputService.sendKeyEvent(1, 33);
					break;
				case 36:
					inputService.sendKeyEvent(0, 38);
					inputService.sendKeyEvent(1, 38);
					break;
				case 44:
					inputService.sendKeyEvent(0, 53);
					inputService.sendKeyEvent(1, 53);
					break;
				case 34:
					inputService.sendKeyEvent(0, 35);
					inputService.sendKeyEvent(1, 35);
					break;
				case 25:
					inputService.sendKeyEvent(0, 44);
					inputService.sendKeyEvent(1, 44);
					break;
				case 23:
					inputService.sendKeyEvent(0, 37);
					inputService.sendKeyEvent(1, 37);
					break;
				case 35:
					inputService.sendKeyEvent(0, 36);
					inputService.sendKeyEvent(1, 36);
					break;
				case 16:
					inputService.sendKeyEvent(0, 45);
					inputService.sendKeyEvent(1, 45);
					break;
				case 48:
					inputService.sendKeyEvent(0, 30);
					inputService.sendKeyEvent(1, 30);
					break;
				case 33:
					inputService.sendKeyEvent(0, 34);
					inputService.sendKeyEvent(1, 34);
					break;
				case 37:
					inputService.sendKeyEvent(0, 39);
					inputService.sendKeyEvent(1, 39);
					break;
				case 38:
					inputService.sendKeyEvent(0, 40);
					inputService.sendKeyEvent(1, 40);
					break;
				case 29:
					// Caps lock locks the shift table.
					inputService.sendKeyEvent(0, 115);
					inputService.sendKeyEvent(1, 115);
					capsLock = true;
					shift = true;
					alt = false;
					keyFgLand.setImageBitmap(keysShiftLand);
					break;
				case 59:
					// Right alt switches to the alt table and clears caps lock; canAltDown false
					// keeps an immediate release from leaving it.
					inputService.sendKeyEvent(0, 58);
					shift = false;
					capsLock = false;
					alt = true;
					keyFgLand.setImageBitmap(keysAltLand);
					canAltDown = false;
					break;
				case 57:
					inputService.sendKeyEvent(0, 57);
					break;
				case 55:
					inputService.sendKeyEvent(0, 113);
					break;
				case 62:
					inputService.sendKeyEvent(0, 114);
					break;
				case 42:
					// Left shift key-down only; canShiftDown false keeps an immediate release from
					// ending shift.
					inputService.sendKeyEvent(0, 59);
					shift = true;
					shifted = true;
					canShiftDown = false;
					alt = false;
					keyFgLand.setImageBitmap(keysShiftLand);
					break;
				case 54:
					inputService.sendKeyEvent(0, 60);
					shift = true;
					shifted = true;
					canShiftDown = false;
					alt = false;
					keyFgLand.setImageBitmap(keysShiftLand);
					break;
				case 50:
					inputService.sendKeyEvent(0, 41);
					inputService.sendKeyEvent(1, 41);
					break;
				case 49:
					inputService.sendKeyEvent(0, 42);
					inputService.sendKeyEvent(1, 42);
					break;
				case 30:
					inputService.sendKeyEvent(0, 29);
					inputService.sendKeyEvent(1, 29);
					break;
				case 28:
					inputService.sendKeyEvent(0, 66);
					inputService.sendKeyEvent(1, 66);
					break;
				case 58:
					inputService.sendKeyEvent(0, 62);
					inputService.sendKeyEvent(1, 62);
					break;
				case 31:
					inputService.sendKeyEvent(0, 47);
					inputService.sendKeyEvent(1, 47);
					break;
				case 39:
					inputService.onKey("é".charAt(0), null);
					break;
				case 40:
					inputService.onKey("á".charAt(0), null);
					break;
				case 43:
					inputService.onKey("í".charAt(0), null);
					break;
				case 13:
					inputService.onKey("ó".charAt(0), null);
					break;
				case 11:
					inputService.onKey("ö".charAt(0), null);
					break;
				case 26:
					inputService.onKey("ő".charAt(0), null);
					break;
				case 27:
					inputService.onKey("ú".charAt(0), null);
					break;
				case 12:
					inputService.onKey("ü".charAt(0), null);
					break;
				case 41:
					inputService.onKey("ű".charAt(0), null);
					break;
				case 51:
					inputService.onKey(",".charAt(0), null);
					break;
				case 52:
					inputService.onKey(".".charAt(0), null);
					break;
				case 53:
					inputService.onKey("-".charAt(0), null);
					break;
				}
			} else if (shift && !alt) {
				// Shift table: letters and vowels as capitals, the top row as symbols, all sent
				// through onKey.
				switch (ID) {
				case 60:
					openScale();
					break;
				case 56:
					openSettings();
					break;
				case 61:
					miniaturize();
					break;
				case 1:
					inputService.onKey("§".charAt(0), null);
					break;
				case 2:
					inputService.onKey("'".charAt(0), null);
					break;
				case 3:
					inputService.onKey("\"".charAt(0), null);
					break;
				case 4:
					inputService.onKey("+".charAt(0), null);
					break;
				case 5:
					inputService.onKey("!".charAt(0), null);
					break;
				case 6:
					inputService.onKey("%".charAt(0), null);
					break;
				case 7:
					inputService.onKey("/".charAt(0), null);
					break;
				case 8:
					inputService.onKey("=".charAt(0), null);
					break;
				case 9:
					inputService.onKey("(".charAt(0), null);
					break;
				case 10:
					inputService.onKey(")".charAt(0), null);
					break;
				case 14:
					inputService.sendKeyEvent(0, 67);
					inputService.sendKeyEvent(1, 67);
					break;
				case 15:
					inputService.sendKeyEvent(0, 61);
					inputService.sendKeyEvent(1, 61);
					break;
				case 45:
					inputService.onKey("X".charAt(0), null);
					break;
				case 46:
					inputService.onKey("C".charAt(0), null);
					break;
				case 17:
					inputService.onKey("W".charAt(0), null);
					break;
				case 47:
					inputService.onKey("V".charAt(0), null);
					break;
				case 22:
					inputService.onKey("U".charAt(0), null);
					break;
				case 21:
					inputService.onKey("Z".charAt(0), null);
					break;
				case 20:
					inputService.onKey("T".charAt(0), null);
					break;
				case 32:
					inputService.onKey("D".charAt(0), null);
					break;
				case 19:
					inputService.onKey("R".charAt(0), null);
					break;
				case 24:
					inputService.onKey("O".charAt(0), null);
					break;
				case 18:
					inputService.onKey("E".charAt(0), null);
					break;
				case 36:
					inputService.onKey("J".charAt(0), null);
					break;
				case 44:
					inputService.onKey("Y".charAt(0), null);
					break;
				case 34:
					inputService.onKey("G".charAt(0), null);
					break;
				case 25:
					inputService.onKey("P".charAt(0), null);
					break;
				case 23:
					inputService.onKey("I".charAt(0), null);
					break;
				case 35:
					inputService.onKey("H".charAt(0), null);
					break;
				case 16:
					inputService.onKey("Q".charAt(0), null);
					break;
				case 48:
					inputService.onKey("B".charAt(0), null);
					break;
				case 33:
					inputService.onKey("F".charAt(0), null);
					break;
				case 29:
					// Caps lock while shifted clears the lock, so shift ends after this key.
					inputService.sendKeyEvent(0, 115);
					inputService.sendKeyEvent(1, 115);
					capsLock = false;
					break;
				case 59:
					inputService.sendKeyEvent(0, 58);
					shift = false;
					capsLock = false;
					alt = true;
					keyFgLand.setImageBitmap(keysAltLand);
					canAltDown = false;
					break;
				case 57:
					inputService.sendKeyEvent(0, 57);
					break;
				case 55:
					// Ctrl while shifted forgets the held shift keys so the check after the switch
					// ends shift after this key. Only 54 and 42 are removed, since 43 is not a
					// shift key in this layout.
					inputService.sendKeyEvent(0, 113);
					removeHeldKey(54);
					removeHeldKey(42);
					canShiftDown = true;
					break;
				case 62:
					inputService.sendKeyEvent(0, 114);
					removeHeldKey(54);
					removeHeldKey(42);
					canShiftDown = true;
					break;
				case 42:
					// A further left shift press sends a full down and up pair.
					inputService.sendKeyEvent(0, 59);
					inputService.sendKeyEvent(1, 59);
					break;
				case 54:
					// Right shift while shifted sends only its key-down.
					inputService.sendKeyEvent(0, 60);
					break;
				case 50:
					inputService.onKey("M".charAt(0), null);
					break;
				case 49:
					inputService.onKey("N".charAt(0), null);
					break;
				case 28:
					inputService.sendKeyEvent(0, 66);
					inputService.sendKeyEvent(1, 66);
					break;
				case 58:
					inputService.sendKeyEvent(0, 62);
					inputService.sendKeyEvent(1, 62);
					break;
				case 39:
					inputService.onKey("É".charAt(0), null);
					break;
				case 40:
					inputService.onKey("Á".charAt(0), null);
					break;
				case 43:
					inputService.onKey("Í".charAt(0), null);
					break;
				case 12:
					inputService.onKey("Ü".charAt(0), null);
					break;
				case 11:
					inputService.onKey("Ö".charAt(0), null);
					break;
				case 26:
					inputService.onKey("Ő".charAt(0), null);
					break;
				case 27:
					inputService.onKey("Ú".charAt(0), null);
					break;
				case 13:
					inputService.onKey("Ó".charAt(0), null);
					break;
				case 41:
					inputService.onKey("Ű".charAt(0), null);
					break;
				case 51:
					inputService.onKey("?".charAt(0), null);
					break;
				case 52:
					inputService.onKey(":".charAt(0), null);
					break;
				case 53:
					inputService.onKey("_".charAt(0), null);
					break;
				case 38:
					inputService.onKey("L".charAt(0), null);
					break;
				case 31:
					inputService.onKey("S".charAt(0), null);
					break;
				case 37:
					inputService.onKey("K".charAt(0), null);
					break;
				case 30:
					inputService.onKey("A".charAt(0), null);
					break;
				}
				// Any key here lets a later shift release end the layer.
				canShiftDown = true;
				// Shift ends after this key unless caps lock is on, alt was just entered or a
				// shift key is still held.
				if (!capsLock && !alt && !keyBeingHeld(54) && !keyBeingHeld(42)) {
					inputService.sendKeyEvent(1, 60);
					inputService.sendKeyEvent(1, 59);
					shift = false;
					shifted = false;
					keyFgLand.setImageBitmap(keysLand);
				}
				// Right alt leaves canAltDown false, so the alt it just turned on is not ended by
				// the check below.
				if (ID != 59) canAltDown = true;
				// Runs only after shift has been cleared. It ends alt as well, unless 59 is still
				// held or has just latched alt.
				if (!shift && !keyBeingHeld(59) && canAltDown) {
					inputService.sendKeyEvent(1, 58);
					inputService.sendKeyEvent(1, 57);
					alt = false;
					keyFgLand.setImageBitmap(keysLand);
				}
			} else if (!shift && alt) {
				// Alt table: both flags start true, so unless the key pressed clears one of them,
				// the shift key-ups go out and alt ends after this one key.
				canShiftDown = true;
				canAltDown = true;
				switch (ID) {
				case 60:
					openScale();
					break;
				case 56:
					openSettings();
					break;
				case 61:
					miniaturize();
					break;
				case 1:
					inputService.sendKeyEvent(0, 111);
					inputService.sendKeyEvent(1, 111);
					break;
				case 2:
					inputService.sendKeyEvent(0, 131);
					inputService.sendKeyEvent(1, 131);
					break;
				case 3:
					inputService.sendKeyEvent(0, 132);
					inputService.sendKeyEvent(1, 132);
					break;
				case 4:
					inputService.sendKeyEvent(0, 133);
					inputService.sendKeyEvent(1, 133);
					break;
				case 5:
					inputService.sendKeyEvent(0, 134);
					inputService.sendKeyEvent(1, 134);
					break;
				case 6:
					inputService.sendKeyEvent(0, 135);
					inputService.sendKeyEvent(1, 135);
					break;
				case 7:
					inputService.sendKeyEvent(0, 136);
					inputService.sendKeyEvent(1, 136);
					break;
				case 8:
					inputService.sendKeyEvent(0, 137);
					inputService.sendKeyEvent(1, 137);
					break;
				case 9:
					inputService.sendKeyEvent(0, 138);
					inputService.sendKeyEvent(1, 138);
					break;
				case 10:
					inputService.sendKeyEvent(0, 139);
					inputService.sendKeyEvent(1, 139);
					break;
				case 11:
					inputService.sendKeyEvent(0, 140);
					inputService.sendKeyEvent(1, 140);
					break;
				case 12:
					inputService.sendKeyEvent(0, 141);
					inputService.sendKeyEvent(1, 141);
					break;
				case 13:
					inputService.sendKeyEvent(0, 142);
					inputService.sendKeyEvent(1, 142);
					break;
				case 14:
					inputService.sendKeyEvent(0, 67);
					inputService.sendKeyEvent(1, 67);
					break;
				case 15:
					inputService.sendKeyEvent(0, 61);
					inputService.sendKeyEvent(1, 61);
					break;
				case 16:
					// This key passes a numeric code to onKey rather than a character literal.
					inputService.onKey(92, null);
					break;
				case 17:
					inputService.onKey("|".charAt(0), null);
					break;
				case 18:
					inputService.onKey("Ä".charAt(0), null);
					break;
				case 22:
					// The literal holds two characters; charAt(0) takes only the first.
					inputService.onKey("€ ".charAt(0), null);
					break;
				case 19:
					inputService.onKey("~".charAt(0), null);
					break;
				case 23:
					inputService.onKey("Í".charAt(0), null);
					break;
				case 46:
					inputService.onKey("&".charAt(0), null);
					break;
				case 47:
					inputService.onKey("@".charAt(0), null);
					break;
				case 33:
					inputService.onKey("[".charAt(0), null);
					break;
				case 34:
					inputService.onKey("]".charAt(0), null);
					break;
				case 37:
					inputService.onKey("ł".charAt(0), null);
					break;
				case 38:
					inputService.onKey("Ł".charAt(0), null);
					break;
				case 39:
					inputService.onKey("$".charAt(0), null);
					break;
				case 53:
					inputService.onKey("*".charAt(0), null);
					break;
				case 32:
					inputService.onKey("Đ".charAt(0), null);
					break;
				case 36:
					inputService.onKey("í".charAt(0), null);
					break;
				case 31:
					inputService.onKey("đ".charAt(0), null);
					break;
				case 30:
					inputService.onKey("ä".charAt(0), null);
					break;
				case 51:
					inputService.onKey(";".charAt(0), null);
					break;
				case 43:
					inputService.onKey("<".charAt(0), null);
					break;
				case 44:
					inputService.onKey(">".charAt(0), null);
					break;
				case 40:
					inputService.onKey("ß".charAt(0), null);
					break;
				case 49:
					inputService.onKey("}".charAt(0), null);
					break;
				case 48:
					inputService.onKey("{".charAt(0), null);
					break;
				case 27:
					inputService.onKey("×".charAt(0), null);
					break;
				case 26:
					inputService.onKey("÷".charAt(0), null);
					break;
				case 45:
					inputService.onKey("#".charAt(0), null);
					break;
				case 41:
					inputService.onKey("¤".charAt(0), null);
					break;
				case 59:
					inputService.sendKeyEvent(0, 58);
					shift = false;
					capsLock = false;
					alt = false;
					keyFgLand.setImageBitmap(keysLand);
					canShiftDown = true;
					removeHeldKey(42);
					removeHeldKey(54);
					break;
				case 57:
					// Left alt clears canAltDown so alt stays on for the next key.
					inputService.sendKeyEvent(0, 57);
					canAltDown = false;
					break;
				case 55:
					inputService.sendKeyEvent(0, 113);
					break;
				case 62:
					inputService.sendKeyEvent(0, 114);
					break;
				case 42:
					// Shift inside alt sends the key-down, sets shifted and clears both flags, so
					// neither the shift key-ups nor the end of alt run after this key.
					inputService.sendKeyEvent(0, 59);
					shifted = true;
					canShiftDown = false;
					canAltDown = false;
					break;
				case 54:
					inputService.sendKeyEvent(0, 60);
					shifted = true;
					canShiftDown = false;
					canAltDown = false;
					break;
				case 29:
					inputService.sendKeyEvent(0, 115);
					inputService.sendKeyEvent(1, 115);
					capsLock = true;
					shift = true;
					alt = false;
					keyFgLand.setImageBitmap(keysShiftLand);
					break;
				case 28:
					inputService.sendKeyEvent(0, 66);
					inputService.sendKeyEvent(1, 66);
					break;
				case 58:
					inputService.sendKeyEvent(0, 62);
					inputService.sendKeyEvent(1, 62);
					break;
				}
				// The shift key-ups go out once no shift key is held.
				if (canShiftDown && !keyBeingHeld(54) && !keyBeingHeld(42)) {
					inputService.sendKeyEvent(1, 60);
					inputService.sendKeyEvent(1, 59);
					shifted = false;
				}
				// One-shot alt, as in English.
				if (!shift && !keyBeingHeld(59) && canAltDown) {
					inputService.sendKeyEvent(1, 58);
					inputService.sendKeyEvent(1, 57);
					alt = false;
					keyFgLand.setImageBitmap(keysLand);
				}
			}
		}
	}
	
	/**
	 * Handles one key event of the German layout. ID is the key number from 1 to 44; IDs without a
	 * case do nothing. Any action other than ACTION_UP counts as a press, so each press must
	 * be passed in only once or its character is sent again.
	 */
	public void keyPressedDE(int ID, int action) {
   		// Compared with MotionEvent.ACTION_UP, which has the same value, 1, as the
   		// KeyEvent.ACTION_UP used by the other layout methods; update() likewise passes
   		// MotionEvent.ACTION_DOWN for repeats.
   		if (action == MotionEvent.ACTION_UP) {
			// Ereignis, wenn Taste losgelassen wird
   			switch(ID) {
   			case 30: // Einstellungen
   				if (settingsOpen) closeSettings();
   				miniaturize();
   				break;
   			}
   		} else {
			// Ereignis, wenn Taste betätigt wird
   			if ((shift == false) && (alt == false)) {
   				switch(ID) {
   				case 1:
   					inputService.onKey("\u00E0".charAt(0), null);
   					break;
   				case 2:
   					inputService.onKey("\u00E4".charAt(0), null);
   					break;
   				case 3:
   					inputService.onKey("\u00E8".charAt(0), null);
   					break;
   				case 4:
   					inputService.onKey("\u00E9".charAt(0), null);
   					break;
   				case 5:
   					inputService.onKey("\u00F6".charAt(0), null);
   					break;
   				case 6:
   					inputService.onKey("\u00FC".charAt(0), null);
   					break;
   				case 7:
   					inputService.onKey("\u00DF".charAt(0), null);
   					break;
   				case 8:
   					inputService.onKey("!".charAt(0), null);
   					break;
   				case 9:
   					inputService.onKey("?".charAt(0), null);
   					break;
   				case 10:
   					inputService.onKey("-".charAt(0), null);
   					break;
   				case 11:
   					// Character codes are written as int literals here; onKey takes an int, so int
   					// codes and char literals reach it alike.
   					inputService.onKey(113, null);
   					break;
   				case 12:
   					inputService.onKey(119, null);
   					break;
   				case 13:
   					inputService.onKey(101, null);
   					break;
   				case 14:
   					inputService.onKey(114, null);
   					break;
   				case 15:
   					inputService.onKey(116, null);
   					break;
   				case 16:
   					inputService.onKey(122, null);
   					break;
   				case 17:
   					inputService.onKey(117, null);
   					break;
   				case 18:
   					inputService.onKey(105, null);
   					break;
   				case 19:
   					inputService.onKey(111, null);
   					break;
   				case 20:
   					inputService.onKey(112, null);
   					break;
   				case 21:
   					inputService.onKey(97, null);
   					break;
   				case 22:
   					inputService.onKey(115, null);
   					break;
   				case 23:
   					inputService.onKey(100, null);
   					break;
   				case 24:
   					inputService.onKey(102, null);
   					break;
   				case 25:
   					inputService.onKey(103, null);
   					break;
   				case 26:
   					inputService.onKey(104, null);
   					break;
   				case 27:
   					inputService.onKey(106, null);
   					break;
   				case 28:
   					inputService.onKey(107, null);
   					break;
   				case 29:
   					inputService.onKey(108, null);
   					break;
   				case 30: // Einstellungen
   					openSettings();
   					break;
   				case 31: // Umschalttaste
   					shift = true;
   					keyFg.setImageBitmap(keysShift);
   					break;
   				case 32:
   					inputService.onKey(121, null);
   					break;
   				case 33:
   					inputService.onKey(120, null);
   					break;
   				case 34:
   					inputService.onKey(99, null);
   					break;
   				case 35:
   					inputService.onKey(118, null);
   					break;
   				case 36:
   					inputService.onKey(98, null);
   					break;
   				case 37:
   					inputService.onKey(110, null);
   					break;
   				case 38:
   					inputService.onKey(109, null);
   					break;
   				case 39: // Entf
   					inputService.onKey(-5, null);
   					break;
   				case 40: // Alt
   					alt = true; shift = false;
   					keyFg.setImageBitmap(keysAlt);
   					break;
   				case 41:
   					inputService.onKey(',', null);
   					break;
   				case 42:
   					inputService.onKey(' ', null);
   					break;
   				case 43:
   					inputService.onKey('.', null);
   					break;
   				case 44: // enter
   					inputService.onKey(-4, null);
   					break;
   				}
   			} else if ((shift == true) && (alt == false)) {
   				// Shift table: capital accented letters and capital letters, again as int codes.
   				switch(ID) {
   				case 1:
   					inputService.onKey("\u00C0".charAt(0), null);
   					break;
   				case 2:
   					inputService.onKey("\u00C4".charAt(0), null);
   					break;
   				case 3:
   					inputService.onKey("\u00C8".charAt(0), null);
   					break;
   				case 4:
   					inputService.onKey("\u00C9".charAt(0), null);
   					break;
   				case 5:
   					inputService.onKey("\u00D6".charAt(0), null);
   					break;
   				case 6:
   					inputService.onKey("\u00DC".charAt(0), null);
   					break;
   				case 7:
   					inputService.onKey("\u00DF".charAt(0), null);
   					break;
   				case 8:
   					inputService.onKey("!".charAt(0), null);
   					break;
   				case 9:
   					inputService.onKey("?".charAt(0), null);
   					break;
   				case 10:
   					inputService.onKey("_".charAt(0), null);
   					break;
   				case 11:
   					inputService.onKey(81, null);
   					break;
   				case 12:
   					inputService.onKey(87, null);
   					break;
   				case 13:
                   	inputService.onKey(69, null);
                   	break;
   				case 14:
   					inputService.onKey(82, null);
   					break;
   				case 15:
   					inputService.onKey(84, null);
   					break;
   				case 16:
   					inputService.onKey(90, null);
   					break;
   				case 17:
   					inputService.onKey(85, null);
   					break;
   				case 18:
   					inputService.onKey(73, null);
   					break;
   				case 19:
   					inputService.onKey(79, null);
   					break;
   				case 20:
   					inputService.onKey(80, null);
   					break;
   				case 21:
   					inputService.onKey(65, null);
   					break;
   				case 22:
   					inputService.onKey(83, null);
   					break;
   				case 23:
   					inputService.onKey(68, null);
   					break;
   				case 24:
   					inputService.onKey(70, null);
   					break;
   				case 25:
   					inputService.onKey(71, null);
   					break;
   				case 26:
   					inputService.onKey(72, null);
   					break;
   				case 27:
   					inputService.onKey(74, null);
   					break;
   				case 28:
   					inputService.onKey(75, null);
   					break;
   				case 29:
   					inputService.onKey(76, null);
   					break;
   				case 30: // Einstellungen
   					openSettings();
   					break;
   				case 31: // Umschalttaste
   					// Shift while shifted clears caps lock, so the check after the switch returns
   					// to plain.
   					capsLock = false;
   					break;
   				case 32:
   					inputService.onKey(89, null);
   					break;
   				case 33:
   					inputService.onKey(88, null);
   					break;
   				case 34:
   					inputService.onKey(67, null);
   					break;
   				case 35:
   					inputService.onKey(86, null);
   					break;
   				case 36:
   					inputService.onKey(66, null);
   					break;
   				case 37:
   					inputService.onKey(78, null);
   					break;
   				case 38:
   					inputService.onKey(77, null);
   					break;
   				case 39: // Entf
   					inputService.onKey(-5, null);
   					break;
   				case 40: // Alt
					alt = true; shift = false;
					keyFg.setImageBitmap(keysAlt);
					break;
   				case 41:
   					inputService.onKey(',', null);
   					break;
   				case 42:
   					inputService.onKey(' ', null);
   					break;
   				case 43:
   					inputService.onKey('.', null);
   					break;
   				case 44: // enter
   					inputService.onKey(-4, null);
   					break;
   				}
   				// One-shot shift unless caps lock is on or the key moved to alt.
   				if ((!capsLock) && (!alt)) {
   					shift = false;
    				keyFg.setImageBitmap(keys);
   				}
			} else if ((shift == false) && (alt == true)) {
   				// Alt table: digits on the top row, then brackets, quotes and other symbols, with
   				// the euro sign on 32.
   				switch(ID) {
   				case 1:
   					inputService.onKey("1".charAt(0), null);
   					break;
   				case 2:
   					inputService.onKey("2".charAt(0), null);
   					break;
   				case 3:
   					inputService.onKey("3".charAt(0), null);
   					break;
   				case 4:
   					inputService.onKey("4".charAt(0), null);
   					break;
   				case 5:
   					inputService.onKey("5".charAt(0), null);
   					break;
   				case 6:
   					inputService.onKey("6".charAt(0), null);
   					break;
   				case 7:
   					inputService.onKey("7".charAt(0), null);
   					break;
   				case 8:
   					inputService.onKey("8".charAt(0), null);
   					break;
   				case 9:
   					inputService.onKey("9".charAt(0), null);
   					break;
   				case 10:
   					inputService.onKey("0".charAt(0), null);
   					break;
   				case 11:
   					inputService.onKey("!".charAt(0), null);
   					break;
   				case 12:
   					inputService.onKey("?".charAt(0), null);
   					break;
   				case 13:
   					inputService.onKey(";".charAt(0), null);
   					break;
   				case 14:
   					inputService.onKey(":".charAt(0), null);
   					break;
   				case 15:
   					inputService.onKey("=".charAt(0), null);
   					break;
   				case 16:
   					inputService.onKey("+".charAt(0), null);
   					break;
   				case 17:
   					inputService.onKey("(".charAt(0), null);
   					break;
   				case 18:
   					inputService.onKey(")".charAt(0), null);
   					break;
   				case 19:
   					inputService.onKey("[".charAt(0), null);
   					break;
   				case 20:
   					inputService.onKey("]".charAt(0), null);
   					break;
   				case 21:
   					inputService.onKey("{".charAt(0), null);
   					break;
   				case 22:
   					inputService.onKey("}".charAt(0), null);
   					break;
   				case 23:
   					inputService.onKey("<".charAt(0), null);
   					break;
   				case 24:
   					inputService.onKey(">".charAt(0), null);
   					break;
   				case 25:
   					inputService.onKey("\"".charAt(0), null);
   					break;
   				case 26:
   					inputService.onKey("'".charAt(0), null);
   					break;
   				case 27:
   					inputService.onKey("#".charAt(0), null);
   					break;
   				case 28:
   					inputService.onKey("%".charAt(0), null);
   					break;
   				case 29:
   					inputService.onKey("*".charAt(0), null);
   					break;
   				case 30: // Einstellungen
   					openSettings();
   					break;
   				case 31: // Umschalttaste
					shift = true; alt = false;
					keyFg.setImageBitmap(keysShift);
					break;
   				case 32:
   					inputService.onKey("\u20AC".charAt(0), null);
   					break;
   				case 33:
   					inputService.onKey("_".charAt(0), null);
   					break;
   				case 34:
   					inputService.onKey("@".charAt(0), null);
   					break;
   				case 35:
   					inputService.onKey("/".charAt(0), null);
   					break;
   				case 36:
   					inputService.onKey("\\".charAt(0), null);
   					break;
   				case 37:
   					inputService.onKey("|".charAt(0), null);
   					break;
   				case 38:
   					inputService.onKey("$".charAt(0), null);
   					break;
   				case 39: // Entf
   					inputService.onKey(-5, null);
   					break;
   				case 40: // Alt
					alt = false; shift = false;
					keyFg.setImageBitmap(keys);
					break;
   				case 41:
   					inputService.onKey(',', null);
   					break;
   				case 42:
   					inputService.onKey(' ', null);
   					break;
   				case 43:
   					inputService.onKey('.', null);
   					break;
   				case 44: // enter
   					inputService.onKey(-4, null);
   					break;
   				}
   			}
   		}
   	}
	
	// Handles press and release of a key on the landscape layout, tracking shift, alt and caps lock state.
	public void keyPressedDELand(int ID, int action){
    	
		// Any landscape key ends a PC-mode selection.
		selecting=false;
		// Releases follow the English landscape rules for shift, right alt and ctrl.
		if(action == KeyEvent.ACTION_UP){
			
			switch(ID){
		    case 42:// left shift
		    	if(canShiftDown){
			    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT);
			    	shift=false;
		        	shifted=false;
		            capsLock=false;
		            if(!alt){
		            	keyFgLand.setImageBitmap(keysLand);
		            }else{
		            	keyFgLand.setImageBitmap(keysAltLand);
		            }
	            }
            	break;
            	
		    case 54:// right shift
		    	if(canShiftDown){
			    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 60);
			    	shift=false;
		        	shifted=false;
		            capsLock=false;
		            if(!alt){
		            	keyFgLand.setImageBitmap(keysLand);
		            }else{
		            	keyFgLand.setImageBitmap(keysAltLand);
		            }
	            }
		    	break;
		    case 55:    //left ctrl
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 113);
		    	break;
		    case 57://ALT
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 57);
		    	break;
		        	
		    case 59:	//right alt
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 58);
		        if(canAltDown){
			        alted=false;
			        alt=false;
			        if(!shift){
			        	keyFgLand.setImageBitmap(keysLand);
			        }else{
			        	keyFgLand.setImageBitmap(keysShiftLand);
			        }
		        }
		        	break;
		        case 62://right ctrl
		        	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 114);
		        	break;
		    }
		    
    	}else{
    		
    		// German plain table: letters and digits go out as key event pairs, and IDs 1, 12, 13,
    		// 26, 27, 39 to 41, 43 and 51 to 53 type characters through onKey. Only 42 is the left
    		// shift.
    		if(!shift && !alt){
    			switch(ID){
		    case 1: //^
		    	inputService.onKey("^".charAt(0), null);
		    	break;
		    case 2: //1
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 8);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 8);
		    	break;
		    case 3: //2
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 9);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 9);
		    	break;
		    case 4: //3 
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 10);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 10);
		    	break;
		    case 5: //4
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 11);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 11);
		    	break;
		    case 6: //5
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 12);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 12);
		    	break;
		    case 7: //6
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 13);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 13);
		    	break;
		    case 8: //7
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 14);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 14);
		    	break;
		    case 9: //8
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 15);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 15);
		    	break;
		    case 10:    //9
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 16);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 16);
		    	break;
		    case 11:    //0
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 7);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 7);
		    	break;
			case 12:    //ß
				inputService.onKey("ß".charAt(0), null);
				break;
			case 13:	//è
				inputService.onKey("è".charAt(0), null);
				break;
			case 14:    //BACKSPACE
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
				break;

		    case 15:    //tab
		    	
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 61);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 61);
		    	break;
		    case 16: //q
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 45);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 45);
		    	break;
		    case 17: //w
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 51);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 51);
		    	break;
		    case 18: //e
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 33);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 33);
		    	break;
		    case 19: //r
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 46);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 46);
		    	break;
		    case 20: //t
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 48);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 48);
		    	break;
		    case 21: //z
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 54);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 54);
		    	break;
		    case 22: //u
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 49);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 49);
		    	break;
		    case 23: //i
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 37);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 37);
		    	break;
		    case 24: //o
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 43);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 43);
		    	break;
		    case 25: //p
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 44);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 44);
		    	break;
		    case 26: //ü
		    	inputService.onKey("ü".charAt(0), null);
		    	break;
		    case 27: //+
		    	inputService.onKey("+".charAt(0), null);
		    	break;
		    case 28: //enter
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 66);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 66);
		    	break;

		    case 29: //capslock
		    	// Caps lock locks the shift table.
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAPS_LOCK);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_CAPS_LOCK);
		    	capsLock=true;
	        	shift=true;
	        	alt=false;
		    	keyFgLand.setImageBitmap(keysShiftLand);
		    	break;
		    case 30: //a
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 29);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 29);
		    	break;
		    case 31: //s
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 47);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 47);
		    	break;
		    case 32: //d
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 32);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 32);
		    	break;
		    case 33: //f
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 34);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 34);
		    	break;
		    case 34: //g
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 35);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 35);
		    	break;
		    case 35: //h
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 36);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 36);
		    	break;
		    case 36: //j
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 38);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 38);
		    	break;
		    case 37: //k
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 39);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 39);
		    	break;
		    case 38: //l
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 40);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 40);
		    	break;
		    case 39: //ö
		    	inputService.onKey("ö".charAt(0), null);
		    	break;
		    case 40: //ä
		    	inputService.onKey("ä".charAt(0), null);
		    	break;
		    case 41: //#
		    	inputService.onKey("#".charAt(0), null);
		    	break;
		    	
		    case 42:    //left shift
		    	// Left shift key-down only; the key-up follows on release or after the next key.
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 59);
		    	shift=true;
		    	shifted=true;
		    	canShiftDown=false;
		    	alt=false;
		    	keyFgLand.setImageBitmap(keysShiftLand);
		    	break;
		        	
		        case 43: //<
		        	inputService.onKey("<".charAt(0), null);
		        	break;
		        case 44: //y
		        	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 53);
		        	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 53);
		        	break;
		        case 45: //x
					// Ctrl held in PC mode turns 45, 46 and 47 into cut, copy and paste.
					if((keyBeingHeld(62)||keyBeingHeld(55)) && DataHandler.PCmode){
						copiedText=inputService.copyText();
						inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
						inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
					} else {
						inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 52);
						inputService.sendKeyEvent(KeyEvent.ACTION_UP, 52);
					}
		        	break;
		        case 46: //c
					if((keyBeingHeld(62)||keyBeingHeld(55)) && DataHandler.PCmode){
						copiedText=inputService.copyText();
					} else {
						inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 31);
						inputService.sendKeyEvent(KeyEvent.ACTION_UP, 31);
					}
		        	break;
		        case 47: //v
					if((keyBeingHeld(62)||keyBeingHeld(55)) && DataHandler.PCmode){
						inputService.pasteText(copiedText);
					} else {
						inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 50);
						inputService.sendKeyEvent(KeyEvent.ACTION_UP, 50);
					}
		        	break;
		        case 48: //b
		        	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 30);
		        	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 30);
		        	break;
		        case 49: //n
		        	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 42);
		        	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 42);
		        	break;
		        case 50: //m
		        	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 41);
		        	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 41);
		        	break;
		        	
		        case 51: //,
		        	inputService.onKey(",".charAt(0), null);
		        	break;
		        case 52: //.
		        	inputService.onKey(".".charAt(0), null);
		        	break;
		        case 53: //-
		        	inputService.onKey("-".charAt(0), null);
		        	break;
		        case 54:    //right shift
		        	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 60);
		        	shift=true;
		        	shifted=true;
		        	canShiftDown=false;
		        	alt=false;
		        	keyFgLand.setImageBitmap(keysShiftLand);
		        	break;
		        case 55:    //left ctrl
		        	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 113);
		        	break;
		        case 56:    //config
		    		openSettings();
		        	break;
		        case 57:    //alt
		        	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 57);
		        	break;

		        case 58:    //space
		        	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 62);
		        	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 62);
		        	break;
		        case 59:    //right alt
		        	// Right alt switches to the alt table; canAltDown false keeps an immediate
		        	// release from leaving it.
		        	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 58);
		        	shift=false;
		        	capsLock=false;
		        	alt=true;
		        	keyFgLand.setImageBitmap(keysAltLand);
		        	canAltDown=false;
		        	break;
		        case 60:    //scale
		        	openScale();
		        	break;
		        case 61:    //miniaturize
		        	miniaturize();
		        	break;
		        case 62://right ctrl
		        	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 114);
		        	break;
		    }
	    	}else if(shift && !alt){
	    		// Shift table: symbols on the top row and capitals elsewhere, all through onKey.
	    		switch(ID){
			    case 1: //°
			    	inputService.onKey("°".charAt(0), null);
			    	break;
			    case 2: //! 1
			    	inputService.onKey("!".charAt(0), null);
			    	break;
			    case 3: //" 2
			    	inputService.onKey('"', null);
			    	break;
			    case 4: //§ 3
			    	inputService.onKey("§".charAt(0), null);
			    	break;
			    case 5: //$ 4
			    	inputService.onKey("$".charAt(0), null);
			    	break;
			    case 6: //% 5
			    	inputService.onKey("%".charAt(0), null);
			    	break;
			    case 7: //& 6
			    	inputService.onKey("&".charAt(0), null);
			    	break;
			    case 8: ///7
			    	inputService.onKey("/".charAt(0), null);
					break;
			    case 9: //( 8
			    	inputService.onKey("(".charAt(0), null);
					break;
			    case 10:    // )9
			    	inputService.onKey(")".charAt(0), null);
					break;
			    case 11:    //= 0
			    	inputService.onKey("=".charAt(0), null);
					break;
				case 12:    //?
					inputService.onKey("?".charAt(0), null);
					break;
				case 13:    //È
					inputService.onKey("È".charAt(0), null);
					break;
				case 14:    //BACKSPACE
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
					break;
					
			    case 15:    //tab
			    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 61);
			    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 61);
			    	break;
			    case 16: //Q
			    	inputService.onKey("Q".charAt(0), null);
			    	break;
			    case 17: //W
			    	inputService.onKey("W".charAt(0), null);
			    	break;
			    case 18: //E
			    	inputService.onKey("E".charAt(0), null);
			    	break;
			    case 19: //R
			    	inputService.onKey("R".charAt(0), null);
			    	break;
			    case 20: //T
			    	inputService.onKey("T".charAt(0), null);
			    	break;
			    case 21: //Z
			    	inputService.onKey("Z".charAt(0), null);
			    	break;
			    case 22: //U
			    	inputService.onKey("U".charAt(0), null);
			    	break;
			    case 23: //I
			    	inputService.onKey("I".charAt(0), null);
			    	break;
			    case 24: //O
			    	inputService.onKey("O".charAt(0), null);
			    	break;
			    case 25: //P
			    	inputService.onKey("P".charAt(0), null);
			    	break;
			    case 26: //Ü
			    	inputService.onKey("Ü".charAt(0), null);
			    	break;
			    case 27: //*
			    	inputService.onKey("*".charAt(0), null);
			    	break;
			    case 28: //enter
			    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 66);
			    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 66);
			    	break;
		    
		        case 29: //capslock
		        	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAPS_LOCK);
		        	inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_CAPS_LOCK);
		    		// Caps lock while shifted clears the lock, so shift ends after this key.
		    		capsLock=false;
		        	break;
			    case 30: //A
			    	inputService.onKey("A".charAt(0), null);
			    	break;
			    case 31: //S
			    	inputService.onKey("S".charAt(0), null);
			    	break;
			    case 32: //D
			    	inputService.onKey("D".charAt(0), null);
			    	break;
			    case 33: //F
			    	inputService.onKey("F".charAt(0), null);
				    break;
			    case 34: //G
			    	inputService.onKey("G".charAt(0), null);
				    break;
			    case 35: //H
			    	inputService.onKey("H".charAt(0), null);
				    break;
			    case 36: //J
			    	inputService.onKey("J".charAt(0), null);
				    break;
			    case 37: //K
			    	inputService.onKey("K".charAt(0), null);
				    break;
			    case 38: //L
			    	inputService.onKey("L".charAt(0), null);
				    break;
			    case 39: //Ö
			    	inputService.onKey("Ö".charAt(0), null);
			    	break;
			    case 40: //Ä
			    	inputService.onKey("Ä".charAt(0), null);
			    	break;
			    case 41: //'
			    	inputService.onKey("'".charAt(0), null);
			    	break;
			                	
			    case 42:// left shift
			    	// A further left shift press sends a full down and up pair.
			    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 59);
			    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 59);
			    	break;
			                	
			    case 43: //<>
			    	inputService.onKey(">".charAt(0), null);
				    break;
			    case 44: //Y
			    	inputService.onKey("Y".charAt(0), null);
				    break;
			    case 45: //X
			    	inputService.onKey("X".charAt(0), null);
				    break;
			    case 46: //C
			    	inputService.onKey("C".charAt(0), null);
				    break;
			    case 47: //V
			    	inputService.onKey("V".charAt(0), null);
				    break;
			    case 48: //B
			    	inputService.onKey("B".charAt(0), null);
				    break;
			    case 49: //N
			    	inputService.onKey("N".charAt(0), null);
				    break;
			    case 50: //M
			    	inputService.onKey("M".charAt(0), null);
				    break;
			                	
			    case 51: //;
			    	inputService.onKey(";".charAt(0), null);
				    break;
			    case 52: //:
			    	inputService.onKey(":".charAt(0), null);
				    break;
			    case 53: //_
			    	inputService.onKey("_".charAt(0), null);
				    break;
			    case 54:    //right shift
			    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 60);
			    	break;
			    case 55:    //left ctrl
			    	// Ctrl while shifted forgets the held shift keys, so shift ends after this
			    	// key.
			    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 113);
						removeHeldKey(54);
						removeHeldKey(42);
			    	canShiftDown=true;
			    	break;
			    case 56:    //config
		    		openSettings();
			    	break;
			    case 57://ALT
			    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 57);
			    	break;
				case 58:    //space
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 62);
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, 62);
					break;
			    case 59:    //right alt
			    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 58);
			    	shift=false;
			    	capsLock=false;
			    	alt=true;
			    	keyFgLand.setImageBitmap(keysAltLand);
			    	canAltDown=false;
			    	break;
			    case 60:    //scale
		    		openScale();
			    	break;
			    case 61:    //miniaturize
		    		miniaturize();
			    	break;
			    case 62://right ctrl
			    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 114);
						removeHeldKey(54);
						removeHeldKey(42);
			    	canShiftDown=true;
			    	break;
				}
				// Any key here lets a later shift release end the layer.
				canShiftDown = true;
				// Shift ends after this key unless caps lock is on, alt was just entered or a
				// shift key is held.
				if (!capsLock && !alt && !keyBeingHeld(54) && !keyBeingHeld(42)) {
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, 60);
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, 59);
					shift = false;
					shifted = false;
					keyFgLand.setImageBitmap(keysLand);
				}
				// Right alt keeps canAltDown false, so the alt it turned on survives the check
				// below.
				if (ID != 59) canAltDown = true;
				// Runs after every shift-layer key but 59, whose alt stays latched. If shift has
				// just ended and right alt is not held, it also sends both alt key-ups and resets
				// the image, even when alt was never down.
				if (!shift && !keyBeingHeld(59) && canAltDown) {
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, 58);
		    		inputService.sendKeyEvent(KeyEvent.ACTION_UP, 57);
					alt = false;
					keyFgLand.setImageBitmap(keysLand);
				}
	    	}else if(!shift && alt){
				// Alt table: the top row sends key event pairs, several letters give symbols and
				// accented capitals, and IDs without a case send nothing.
				canShiftDown = true;
				canAltDown = true;
				switch (ID) {
			    case 1: //^
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 111);
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, 111);
					break;
			    case 2: //1
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 131);
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, 131);
					break;
			    case 3: //2
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 132);
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, 132);
					break;
			    case 4: //3 
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 133);
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, 133);
					break;
			    case 5: //4
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 134);
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, 134);
					break;
			    case 6: //5
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 135);
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, 135);
					break;
			    case 7: //6
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 136);
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, 136);
					break;
			    case 8: ///7
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 137);
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, 137);
					break;
			    case 9: //( 8
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 138);
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, 138);
					break;
			    case 10:    // )9
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 139);
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, 139);
					break;
			    case 11:    //= 0
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 140);
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, 140);
					break;
				case 12:
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 141);
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, 141);
					break;
				case 13:
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 142);
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, 142);
					break;
				case 14:    //BACKSPACE
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
					break;
					
			    case 15:    //tab
			    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 61);
			    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 61);
			    	break;
			    case 16: //q@
			    	inputService.onKey("@".charAt(0), null);
					break;
			    case 17: //w
			    	inputService.onKey("£".charAt(0), null);
					break;
			    case 18: //e
			    	inputService.onKey("€".charAt(0), null);
					break;
			    case 19: //r
			    	inputService.onKey("à".charAt(0), null);
					break;
			    case 20: //t
			    	inputService.onKey("è".charAt(0), null);
					break;
			    case 21: //z
			    	inputService.onKey("é".charAt(0), null);
					break;
			    case 22: //u
			    	inputService.onKey("{".charAt(0), null);
					break;
			    case 23: //i
			    	inputService.onKey("[".charAt(0), null);
					break;
			    case 24: //o
			    	inputService.onKey("]".charAt(0), null);
					break;
			    case 25: //p
			    	inputService.onKey("}".charAt(0), null);
					break;
			    case 26: //ü
			    	inputService.onKey(92, null);
					break;
			    case 27: //+
			    	inputService.onKey("~".charAt(0), null);
					break;
			    case 28: //enter
			    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 66);
			    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 66);
			    	break;
		    
		        case 29: //capslock
		        	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAPS_LOCK);
		        	inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_CAPS_LOCK);
		        	capsLock=true;
		        	shift=true;
		        	alt=false;
			    	keyFgLand.setImageBitmap(keysShiftLand);
			    	break;
			    case 33: //f
		        	inputService.onKey("À".charAt(0), null);
			    	break;
			    case 34: //g
		        	inputService.onKey("È".charAt(0), null);
			    	break;
			    case 35: //h
		        	inputService.onKey("É".charAt(0), null);
			    	break;
			    case 39: //Ö
		        	inputService.onKey("¢".charAt(0), null);
			    	break;
			                	
			    case 42:    //left shift
			    	// Shift inside alt sends the key-down and clears both flags, so alt and the
			    	// shift modifier stay for the next key.
			    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 59);
			    	shifted=true;
			    	canShiftDown=false;
			    	canAltDown=false;
			    	break;
			                	
			    case 43: //<>
			    	inputService.onKey("|".charAt(0), null);
				    break;
			    case 50: //M
			    	inputService.onKey("\u03bc".charAt(0), null);
				    break;
			    case 54:    //right shift
				    inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 60);
					shifted=true;
					canShiftDown=false;
					canAltDown=false;
					break;
				case 55:    //left ctrl
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 113);
					break;
				case 56:    //config
		    		openSettings();
					break;
				case 57:    //alt
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 57);
					// Left alt clears canAltDown so alt stays on for the next key.
					canAltDown=false;
					break;

				case 58:    //space
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 62);
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, 62);
					break;
			    case 59:    //right alt
			    	// Right alt again leaves alt and forgets held shift keys, so their key-ups go
			    	// out below.
			    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 58);
			    	shift=false;
			    	capsLock=false;
			    	alt=false;
			    	keyFgLand.setImageBitmap(keysLand);
			    	canShiftDown=true;
			    	removeHeldKey(42);
			    	removeHeldKey(54);
					break;
			    case 60:    //scale
		    		openScale();
			    	break;
			    case 61:    //miniaturize
		    		miniaturize();
			    	break;
			    case 62://right ctrl
			    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 114);
					break;
			}
			// The shift key-ups go out once no shift key is held.
			if (canShiftDown && !keyBeingHeld(54) && !keyBeingHeld(42)) {
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, 60);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, 59);
				shifted = false;
			}
			// One-shot alt: alt ends after one key unless right alt is held or left alt or a
			// shift was just pressed.
			if (!shift && !keyBeingHeld(59) && canAltDown) {
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, 58);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, 57);
				alt = false;
				keyFgLand.setImageBitmap(keysLand);
			}
	    	}
    	}
    }

	//Runs the command resulting from directional pad press, and updates the old and new cursor positions
	public void pressedArrowKey(String dir)
	{
		// Arrow keys move the cursor with key event pairs; with shifted set in PC mode, left and
		// right select text instead. dir is compared with ==, so callers must pass the literals
		// "Up", "Right", "Down" and "Left".
		lastCursorPos = inputService.getCursorPos();
		if (dir == "Up")
		{
			inputService.sendKeyEvent(0,19);
			inputService.sendKeyEvent(1,19);
		}
		else if (dir == "Right")
		{
			if (shifted && dataHandler.PCmode)
			{
				// The first shifted press fixes the anchor at the cursor; later presses keep it
				// while selecting stays true.
				if (!selecting) savedCursorPos = lastCursorPos;
				selecting = true;
				// Selects from the anchor to one past the cursor; with anchor and cursor both at
				// 5, the first press selects 5 to 6.
				inputService.selectText(savedCursorPos, lastCursorPos + 1);
			}
			else
			{
				// A plain arrow ends the selection, so the next shifted press anchors afresh.
				selecting = false;
				inputService.sendKeyEvent(0,22);
				inputService.sendKeyEvent(1,22);
			}
		}
		else if (dir == "Down")
		{
			inputService.sendKeyEvent(0,20);
			inputService.sendKeyEvent(1,20);
		}
		else if (dir == "Left")
		{
			if (shifted && dataHandler.PCmode)
			{
				if (!selecting) savedCursorPos = lastCursorPos;
				selecting = true;
				// Left puts the free end one before the cursor; anchor 5 and cursor 5 select 5 to
				// 4.
				inputService.selectText(savedCursorPos, lastCursorPos - 1);
			}
			else
			{
				selecting = false;
				inputService.sendKeyEvent(0,21);
				inputService.sendKeyEvent(1,21);
			}
		}
		// Stores the position after the move.
		lastCursorPos = inputService.getCursorPos();
	}

	//Handles the buttons of the settings and scaling menus
	public void pressedButton(int ID)
	{
		// Buttons of the settings panel and the scale dialog, numbered as their ButtonHandler
		// objects. Plus and minus act on the scale while the scale dialog is open and on the
		// opacity while settings are open.
		switch (ID)
		{
			case 1: // Raise scale or opacity
				if (scaling)
				{
					if (lastOrientation == "Landscape")
					{
						// Steps of 0.05 up to 1.5: the check against 1.49 lets 1.45 step to 1.50
						// and stops there, even when float sums land a little below 1.5.
						if (dataHandler.ScaleYLand < 1.49)
						{
							dataHandler.ScaleYLand += 0.05f;
							scaleText.setText(String.format("%.2f", dataHandler.ScaleYLand)); //Display 2 decimals
							// Saved before updateScale resizes the windows with the new value.
							dataHandler.SaveData();
							updateScale();
						}
					}
					else
					{
						// Portrait uses ScaleY with the same limits.
						if (dataHandler.ScaleY < 1.49)
						{
							dataHandler.ScaleY += 0.05f;
							scaleText.setText(String.format("%.2f", dataHandler.ScaleY)); //Display 2 decimals
							dataHandler.SaveData();
							updateScale();
						}
					}
				}
				else if (settingsOpen)
					setOpacity(dataHandler.Opacity + 0.1f);
				break;
			case 2: // Lower scale or opacity
				if (scaling)
				{
					if (lastOrientation == "Landscape")
					{
						// The check against 1.01 keeps the scale from going below 1.0.
						if (dataHandler.ScaleYLand > 1.01)
						{
							dataHandler.ScaleYLand -= 0.05f;
							scaleText.setText(String.format("%.2f", dataHandler.ScaleYLand)); //Display 2 decimals
							dataHandler.SaveData();
							updateScale();
						}
					}
					else
					{
						if (dataHandler.ScaleY > 1.01)
						{
							dataHandler.ScaleY -= 0.05f;
							scaleText.setText(String.format("%.2f", dataHandler.ScaleY)); //Display 2 decimals
							dataHandler.SaveData();
							updateScale();
						}
					}
				}
				else if (settingsOpen)
					setOpacity(dataHandler.Opacity - 0.1f);
				break;
			case 3: // Close scaling mode
				if(scaling) closeScale();
				break;
			case 4: // Switch to Hungarian language
				changeLanguage(Language.HU);
				break;
			case 5: // Switch to English language
				changeLanguage(Language.EN);
				break;
			case 6: // Close settings
				if(settingsOpen) closeSettings();
				break;
			case 7: // PC mode on/off
				dataHandler.PCmode = !dataHandler.PCmode;
				// The radio image follows the new flag, and the change is saved at once.
				if (dataHandler.PCmode) radio.setImageBitmap(radioFullT);
				else radio.setImageBitmap(radioEmptyT);
				dataHandler.SaveData();
				break;
			case 8: // Exit transparent keyboard
				shutDown();
				break;
			case 9: // Closes settings and opens scaling mode
				// Settings close first because both panels attach the same plus and minus views,
				// and a view can be attached only once.
				if(!scaling)
				{
					closeSettings();
					openScale();
				}
				break;
			case 10: // Switch to German language
				changeLanguage(Language.DE);
				break;
			case 11: // Toggle background
				// In opaque mode the button does nothing.
				if (!dataHandler.Opaque) showBackground(!backgroundShown);
				break;
		}
	}

	@Override
	public void onDestroy()
	{
		// Removes the overlay windows once; keyBg set to null marks the cleanup as done, so a
		// second call skips it.
		super.onDestroy();
		if (keyBg != null)
		{
			// The attached overlay windows are removed, so none stays on the screen.
			clearKeyboard();
			// While minimized, miniaturize has already removed the emoji panel.
			if (!minimized) EKeyboard.remove();
			// bgView and the anchor stay attached in every state, so they are removed here without
			// a check.
			wm.removeView(bgView);
			wm.removeView(topLeftView);
			keyBg = null;
			keyFg = null;
			launchKey = null;
			wm = null;
		}
	}

	/**
	 * Ends the whole process when inputService is null or reports no input connection.
	 */
	public void checkInputConnection()
	{
		if(inputService != null)
		{
			if (inputService.getInputConnection() == null) shutDown();
		}
		else shutDown();
	}

	//Updates logic
	public void update()
	{
		// Housekeeping meant to run repeatedly: the pad updates, the launch key layout is
		// refreshed while minimized or the input connection is checked otherwise, and the held key
		// repeats. With a key held, tick climbs from 0 to 11 over the first 11 calls; from the
		// 12th call on, the key acts on every call until keyHeld is cleared.
		if (dpadHandler != null) dpadHandler.update();

		//Refresh the launch key while minimized, otherwise check the input connection
		if (minimized && launchKey != null) wm.updateViewLayout(launchKey, launchKey.getLayoutParams());
		else checkInputConnection();

		//autorepeat and caps lock logic
		if(keyHeld != null)
		{
			if(tick > 10)
			{
				if (lastOrientation == "Portrait")
				{
					// Holding portrait shift turns on caps lock instead of repeating it.
					if (keyHeld.ID == 31)
					{
						capsLock = true;
					}
					else if (keyHeld.ID == 40)
					{
						//do not auto repeat
					}
					else if (keyHeld.ID == 30)
					{
						// Key 30 acts once: keyHeld is cleared and a press is replayed. The first
						// press opened the settings, so this one closes them, and the release that
						// follows then reaches the layout method and minimizes.
						keyHeld = null;
						keyPressed(30, MotionEvent.ACTION_DOWN);
					}
					else if (dataHandler.AutoRepeat)
					{
						// With AutoRepeat on, every other portrait key except alt repeats.
						keyPressed(keyHeld.ID, MotionEvent.ACTION_DOWN);
					}
					else if (keyHeld.ID == 39)
					{
						// Delete still repeats with AutoRepeat off.
						keyPressed(keyHeld.ID, MotionEvent.ACTION_DOWN);
					}
				}
				else if (lastOrientation == "Landscape")
				{
					// Tab, caps lock, shift, ctrl, alt, settings, scale and minimize never repeat
					// in landscape; 43 is excluded only for English, where it is a second left
					// shift.
					if (keyHeld.ID == 15 || keyHeld.ID == 29
						|| keyHeld.ID == 42
						|| keyHeld.ID == 54 || keyHeld.ID == 55 || keyHeld.ID == 56 || keyHeld.ID == 57
						|| keyHeld.ID == 59 || keyHeld.ID == 60 || keyHeld.ID == 61 || keyHeld.ID == 62
						|| (dataHandler.language == Language.EN && keyHeld.ID == 43))
					{
						//do not auto repeat these
					}
					else if (dataHandler.AutoRepeat)
					{
						// With AutoRepeat on, every other landscape key repeats, letters and
						// delete included.
						keyPressed(keyHeld.ID, MotionEvent.ACTION_DOWN);
					}
					else if (keyHeld.ID == 14) //repeats even with auto repeat disabled
					{
						keyPressed(keyHeld.ID, MotionEvent.ACTION_DOWN);
					}
				}
			}
			else
			{
				// Counts the delay before repeat starts.
				tick++;
			}
		}
		else tick = 0;
	}


	//Changes shape when device orientation changes
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// Handles a real rotation: closes dialogs, swaps the portrait and landscape windows or,
		// when minimized, only moves a launch key that was moved, resets the layers and records
		// the orientation. Without an orientation change only the dialogs close and the emoji
		// panel is notified.
		super.onConfigurationChanged(newConfig);

		//removes settings
		if (settingsOpen) closeSettings();

		// Dialogs close before lastOrientation changes, because closeSettings decides by it
		// whether the scale button is attached.
		if (scaling) closeScale();

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			// Keeps a repeated landscape notice from adding the landscape views twice.
			if (lastOrientation != "Landscape")
			{
				if (!minimized)
				{
					//Define paramters
					WindowManager.LayoutParams params;
					// Height is the scaled landscape keyboard plus 1%: a 1920 long side at scale 1
					// gives (int)(625 x 1.01) = 631 px.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
						params = new WindowManager.LayoutParams(
							WindowManager.LayoutParams.MATCH_PARENT,
							(int) ((float) (scrnHeight / 1920f * 625) * dataHandler.ScaleYLand * 1.01),
							WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
							PixelFormat.TRANSLUCENT
						);
					else
						params = new WindowManager.LayoutParams(
							WindowManager.LayoutParams.MATCH_PARENT,
							(int) ((float) (scrnHeight / 1920f * 625) * dataHandler.ScaleYLand * 1.01),
							WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
							PixelFormat.TRANSLUCENT
						);
					params.gravity = Gravity.LEFT | Gravity.BOTTOM;

					// The plain label image matches the layer reset further down.
					keyFgLand.setImageBitmap(keysLand);
					wm.addView(keyBgLand, params);
					wm.addView(keyFgLand, params);

					wm.removeView(keyBg);
					wm.removeView(keyFg);

					float keyWidth = (float) (scrnHeight / 15f);
					float keyHeight = (float) (scrnHeight / 1920f * 625) * dataHandler.ScaleYLand / 5;

					//Get keyboard Top Left
					int tlX = keyBgLand.getLeft();
					int tlY = keyBgLand.getTop();

					//Directional keys repositioning
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
						params = new WindowManager.LayoutParams(
							(int) (scrnWidth / 1080f * 81),
							(int) (scrnWidth / 1080f * 81),
							WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
							PixelFormat.TRANSLUCENT
						);
					else
						params = new WindowManager.LayoutParams(
							(int) (scrnWidth / 1080f * 81),
							(int) (scrnWidth / 1080f * 81),
							WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
							PixelFormat.TRANSLUCENT
						);
					params.gravity = Gravity.LEFT | Gravity.BOTTOM;

					// The landscape pad sits 4.65 key widths from the left. With 128 px keys, 125
					// px rows and an 81 px pad, x = 595.2 - 40.5 = 554 and y = 375 - 40.5 = 334.
					params.x = (int) (tlX + (4.65 * keyWidth) - ((scrnWidth / 1080f * 81)/2f));
					params.y = (int) (tlY + (3 * keyHeight) - ((scrnWidth / 1080f * 81)/2f));

					// Removed and added again rather than updated, so it is attached after the new
					// key windows.
					wm.removeView(directionalKey);
					wm.addView(directionalKey, params);

					// The input window height is only set while a connection exists.
					if(inputService != null && inputService.getInputConnection() != null)
					{
						//change keyboard height
						inputService.setKeyboardHeight((int) (scrnHeight / 1920f * 625 * dataHandler.ScaleYLand));
					}
					
					// bgView stays attached and only takes the landscape height, without the 1%
					// margin.
					params = (WindowManager.LayoutParams) bgView.getLayoutParams();
					params.width = WindowManager.LayoutParams.MATCH_PARENT;
					params.height = (int) (scrnHeight / 1920f * 625 * dataHandler.ScaleYLand);
					wm.updateViewLayout(bgView, params);
				}
				else
				{
					// Minimized: only a launch key that launchHandler marks as moved is
					// repositioned. getLocation fills loc for the new orientation, and subtracting
					// the anchor's screen position turns it into a window offset from the
					// top-left.
					if(launchHandler.moved)
					{
						//Define paramters
						WindowManager.LayoutParams params = (WindowManager.LayoutParams) launchKey.getLayoutParams();

						//reposition launchKey
						int[] loc = new int[2];
						launchHandler.getLocation(loc, "Landscape");

						int[] tlLoc = new int[2];
						topLeftView.getLocationOnScreen(tlLoc);

						params.x = loc[0] - tlLoc[0];
						params.y = loc[1] - tlLoc[1];
						params.gravity = Gravity.LEFT | Gravity.TOP;
						wm.updateViewLayout(launchKey, params);
					}
				}

				// Every rotation drops caps lock, shift and alt, matching the plain label images
				// just set.
				capsLock = false;
				shift = false;
				alt = false;

				lastOrientation = "Landscape";
			}
		}
		else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			if (lastOrientation != "Portrait")
			{
				// Portrait mirror of the landscape branch, using ScaleY and the short side.
				if (!minimized)
				{
					//Define paramters
					WindowManager.LayoutParams params;
					// Portrait height with the 1% margin: (int)(699 x 1.2 x 1.01) = 847 px on a
					// 1080-wide screen at scale 1.2.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
						params = new WindowManager.LayoutParams(
							WindowManager.LayoutParams.MATCH_PARENT,
							(int) ((float) (scrnWidth / 1080f * 699) * dataHandler.ScaleY * 1.01),
							WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
							PixelFormat.TRANSLUCENT
						);
					else
						params = new WindowManager.LayoutParams(
							WindowManager.LayoutParams.MATCH_PARENT,
							(int) ((float) (scrnWidth / 1080f * 699) * dataHandler.ScaleY * 1.01),
							WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
							PixelFormat.TRANSLUCENT
						);
					params.gravity = Gravity.LEFT | Gravity.BOTTOM;

					// The plain label image matches the layer reset further down.
					keyFg.setImageBitmap(keys);
					wm.addView(keyBg, params);
					wm.addView(keyFg, params);

					wm.removeView(keyBgLand);
					wm.removeView(keyFgLand);

					float keyWidth = (float) (scrnWidth / 10f);
					float keyHeight = (float) (scrnWidth / 1080f * 699) * dataHandler.ScaleY / 5;

					//Get keyboard Top Left
					int tlX = keyBg.getLeft();
					int tlY = keyBg.getTop();

					//Directional keys repositioning
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
						params = new WindowManager.LayoutParams(
							(int) (scrnWidth / 1080f * 81),
							(int) (scrnWidth / 1080f * 81),
							WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
							PixelFormat.TRANSLUCENT
						);
					else
						params = new WindowManager.LayoutParams(
							(int) (scrnWidth / 1080f * 81),
							(int) (scrnWidth / 1080f * 81),
							WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
							PixelFormat.TRANSLUCENT
						);
					params.gravity = Gravity.LEFT | Gravity.BOTTOM;

					// Pad centered after column 5: at scale 1.2 on a 1080-wide screen x = 540 -
					// 40.5 = 499 and y = 503.28 - 40.5 = 462.
					params.x = (int) (tlX + (5 * keyWidth) - ((scrnWidth / 1080f * 81)/2f));
					params.y = (int) (tlY + (3 * keyHeight) - ((scrnWidth / 1080f * 81)/2f));

					wm.removeView(directionalKey);
					wm.addView(directionalKey, params);

					if(inputService != null && inputService.getInputConnection() != null)
					{
						//change keyboard height
						inputService.setKeyboardHeight((int) (scrnWidth / 1080f * 699 * dataHandler.ScaleY));
					}

					// bgView takes the portrait height without the 1% margin.
					params = (WindowManager.LayoutParams) bgView.getLayoutParams();
					params.width = WindowManager.LayoutParams.MATCH_PARENT;
					params.height = (int) (scrnWidth / 1080f * 699 * dataHandler.ScaleY);
					wm.updateViewLayout(bgView, params);
				}
				else
				{
					// Same launch key handling as for landscape, with the portrait location.
					if(launchHandler.moved)
					{
						//Define paramters
						WindowManager.LayoutParams params = (WindowManager.LayoutParams) launchKey.getLayoutParams();

						//reposition launchKey
						int[] loc = new int[2];
						launchHandler.getLocation(loc, "Portrait");

						int[] tlLoc = new int[2];
						topLeftView.getLocationOnScreen(tlLoc);

						params.x = loc[0] - tlLoc[0];
						params.y = loc[1] - tlLoc[1];
						params.gravity = Gravity.LEFT | Gravity.TOP;
						wm.updateViewLayout(launchKey, params);
					}
				}

				capsLock = false;
				shift = false;
				alt = false;

				lastOrientation = "Portrait";
			}
		}
		// The emoji panel hears about every configuration change, rotated or not.
		EKeyboard.onConfigurationChanged(newConfig);
	}

	//Changes shape to the given orientation
	public void rotate(int orientation)
	{
		// Same window swap as onConfigurationChanged for a given orientation; onCreate uses it
		// when the screen starts in landscape. It leaves the input window height and the launch
		// key alone, and updateScale sets the height afterwards.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			if (lastOrientation != "Landscape")
			{
				if (!minimized)
				{
					//Define paramters
					WindowManager.LayoutParams params;
					// Window height with the 1% margin, as in onConfigurationChanged.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
						params = new WindowManager.LayoutParams(
							WindowManager.LayoutParams.MATCH_PARENT,
							(int) ((float) (scrnHeight / 1920f * 625) * dataHandler.ScaleYLand * 1.01),
							WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
							PixelFormat.TRANSLUCENT
						);
					else
						params = new WindowManager.LayoutParams(
							WindowManager.LayoutParams.MATCH_PARENT,
							(int) ((float) (scrnHeight / 1920f * 625) * dataHandler.ScaleYLand * 1.01),
							WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
							PixelFormat.TRANSLUCENT
						);
					params.gravity = Gravity.LEFT | Gravity.BOTTOM;

					keyFgLand.setImageBitmap(keysLand);
					wm.addView(keyBgLand, params);
					wm.addView(keyFgLand, params);

					wm.removeView(keyBg);
					wm.removeView(keyFg);

					float keyWidth = (float) (scrnHeight / 15f);
					float keyHeight = (float) (scrnHeight / 1920f * 625) * dataHandler.ScaleYLand / 5;

					//Get keyboard Top Left
					int tlX = keyBgLand.getLeft();
					int tlY = keyBgLand.getTop();

					//Directional keys repositioning
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
						params = new WindowManager.LayoutParams(
							(int) (scrnWidth / 1080f * 81),
							(int) (scrnWidth / 1080f * 81),
							WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
							PixelFormat.TRANSLUCENT
						);
					else
						params = new WindowManager.LayoutParams(
							(int) (scrnWidth / 1080f * 81),
							(int) (scrnWidth / 1080f * 81),
							WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
							PixelFormat.TRANSLUCENT
						);
					params.gravity = Gravity.LEFT | Gravity.BOTTOM;

					// Pad at 4.65 key widths, as in onConfigurationChanged.
					params.x = (int) (tlX + (4.65 * keyWidth) - ((scrnWidth / 1080f * 81)/2f));
					params.y = (int) (tlY + (3 * keyHeight) - ((scrnWidth / 1080f * 81)/2f));

					wm.removeView(directionalKey);
					wm.addView(directionalKey, params);
					
					params = (WindowManager.LayoutParams) bgView.getLayoutParams();
					params.width = WindowManager.LayoutParams.MATCH_PARENT;
					params.height = (int) (scrnHeight / 1920f * 625 * dataHandler.ScaleYLand);
					wm.updateViewLayout(bgView, params);
				}

				// The layers reset to match the plain label image set above.
				capsLock = false;
				shift = false;
				alt = false;

				lastOrientation = "Landscape";
			}
		}
		else if (orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			if (lastOrientation != "Portrait")
			{
				if (!minimized)
				{
					// Only the switch to portrait closes the scale dialog here.
					if(scaling) closeScale();

					//Define paramters
					WindowManager.LayoutParams params;
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
						params = new WindowManager.LayoutParams(
							WindowManager.LayoutParams.MATCH_PARENT,
							(int) ((float) (scrnWidth / 1080f * 699) * dataHandler.ScaleY * 1.01),
							WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
							PixelFormat.TRANSLUCENT
						);
					else
						params = new WindowManager.LayoutParams(
							WindowManager.LayoutParams.MATCH_PARENT,
							(int) ((float) (scrnWidth / 1080f * 699) * dataHandler.ScaleY * 1.01),
							WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
							PixelFormat.TRANSLUCENT
						);
					params.gravity = Gravity.LEFT | Gravity.BOTTOM;

					keyFg.setImageBitmap(keys);
					wm.addView(keyBg, params);
					wm.addView(keyFg, params);

					wm.removeView(keyBgLand);
					wm.removeView(keyFgLand);

					float keyWidth = (float) (scrnWidth / 10f);
					float keyHeight = (float) (scrnWidth / 1080f * 699) * dataHandler.ScaleY / 5;

					//Get keyboard Top Left
					int tlX = keyBg.getLeft();
					int tlY = keyBg.getTop();

					//Directional keys repositioning
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
						params = new WindowManager.LayoutParams(
							(int) (scrnWidth / 1080f * 81),
							(int) (scrnWidth / 1080f * 81),
							WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
							PixelFormat.TRANSLUCENT
						);
					else
						params = new WindowManager.LayoutParams(
							(int) (scrnWidth / 1080f * 81),
							(int) (scrnWidth / 1080f * 81),
							WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
							PixelFormat.TRANSLUCENT
						);
					params.gravity = Gravity.LEFT | Gravity.BOTTOM;

					// Pad at 5 key widths and 3 rows above the bottom edge, as in onCreate.
					params.x = (int) (tlX + (5 * keyWidth) - ((scrnWidth / 1080f * 81)/2f));
					params.y = (int) (tlY + (3 * keyHeight) - ((scrnWidth / 1080f * 81)/2f));

					wm.removeView(directionalKey);
					wm.addView(directionalKey, params);
					
					params = (WindowManager.LayoutParams) bgView.getLayoutParams();
					params.width = WindowManager.LayoutParams.MATCH_PARENT;
					params.height = (int) (scrnWidth / 1080f * 699 * dataHandler.ScaleY);
					wm.updateViewLayout(bgView, params);
				}

				capsLock = false;
				shift = false;
				alt = false;

				lastOrientation = "Portrait";
			}
		}
	}

	//Makes the app window with the launch key
	public void miniaturize()
	{
		// Collapses the keyboard to the launch key; skipped when already minimized or when
		// DataHandler.AutoExit is set. The input window is hidden, dialogs close, launchKey is
		// added and the key pair, emoji panel and pad are removed.
		if (!minimized && !dataHandler.AutoExit)
		{
			// These calls hide the input window and leave it no reserved height.
			inputService.requestHideSelf(0);
			inputService.showWindow(false);
			inputService.hideWindow();
			inputService.setKeyboardHeight(0);

			// backgroundShown goes false together with bgView, so a later liftUp press shows it
			// again.
			backgroundShown = false;
			bgView.setVisibility(View.INVISIBLE);

			if (scaling) closeScale();

			// closeSettings returns at once when settings are already closed.
			closeSettings();

			wm = (WindowManager) getSystemService(WINDOW_SERVICE);

			// add launchKey
			WindowManager.LayoutParams params;
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				params = new WindowManager.LayoutParams(
					(int) (scrnWidth / 1080f * 100),
					(int) (scrnWidth / 1080f * 86),
					WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT
				);
			else
				params = new WindowManager.LayoutParams(
					(int) (scrnWidth / 1080f * 100),
					(int) (scrnWidth / 1080f * 86),
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT
				);
			// A launch key that was moved returns to its position for the current orientation,
			// converted from screen coordinates by subtracting the anchor's location.
			if(launchHandler.moved)
			{
				if(lastOrientation == "Portrait")
				{
					int[] loc = new int[2];
					launchHandler.getLocation(loc, "Portrait");

					int[] tlLoc = new int[2];
					topLeftView.getLocationOnScreen(tlLoc);

					params.x = loc[0] - tlLoc[0];
					params.y = loc[1] - tlLoc[1];
					params.gravity = Gravity.LEFT | Gravity.TOP;
				}
				else
				{
					int[] loc = new int[2];
					launchHandler.getLocation(loc, "Landscape");

					int[] tlLoc = new int[2];
					topLeftView.getLocationOnScreen(tlLoc);

					params.x = loc[0] - tlLoc[0];
					params.y = loc[1] - tlLoc[1];
					params.gravity = Gravity.LEFT | Gravity.TOP;
				}
			}
			else
			{
				// An unmoved launch key sits at the left edge, halfway down the screen.
				params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			}

			wm.addView(launchKey, params);

			// remove normal mode and directional keys
			if (lastOrientation == "Portrait")
			{
				// Only the pair for the current orientation is attached, so only that pair is
				// removed.
				wm.removeView(keyBg);
				wm.removeView(keyFg);
				EKeyboard.remove();
			}
			else if (lastOrientation == "Landscape")
			{
				wm.removeView(keyBgLand);
				wm.removeView(keyFgLand);
				EKeyboard.remove();
			}
			wm.removeView(directionalKey);

			// Set last, after all windows are swapped.
			minimized = true;
		}
	}

	//Clears the keyboard
	public void clearKeyboard()
	{
		// Removes whichever keyboard windows are attached: the current key pair and the pad, or
		// only launchKey when minimized. onDestroy calls it before removing bgView and the anchor.
		if (scaling) closeScale();

		closeSettings();

		if(!minimized)
		{
			wm = (WindowManager) getSystemService(WINDOW_SERVICE);

			if (lastOrientation == "Portrait")
			{
				wm.removeView(keyBg);
				wm.removeView(keyFg);
			}
			else if (lastOrientation == "Landscape")
			{
				wm.removeView(keyBgLand);
				wm.removeView(keyFgLand);
			}

			wm.removeView(directionalKey);
		}
		else wm.removeView(launchKey);
	} //Screen width and height

    public void updateScale() {
        // Landscape: applies ScaleYLand to both views, resizes their windows, moves the pad,
        // rebuilds all 63 rectangles and resizes the input height and bgView. At scale 1.2 with a
        // 1920 long side the window is (int)(750 x 1.01) = 757 px and each row 150 px.
        if (lastOrientation == "Landscape") {
            keyBgLand.setScaleY(DataHandler.ScaleYLand);
            keyFgLand.setScaleY(DataHandler.ScaleYLand);

            WindowManager.LayoutParams lp;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                lp = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (((float) scrnHeight / 1920) * 625 * DataHandler.ScaleYLand * 1.01),
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            } else {
                lp = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (((float) scrnHeight / 1920)*625*DataHandler.ScaleYLand*1.01),
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            }
            lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
            // Both views take the same parameters, so background and labels stay the same size.
            wm.updateViewLayout(keyBgLand, lp);
            wm.updateViewLayout(keyFgLand, lp);

            float btnWidth = scrnHeight / 15.0f;
            float btnHeight = ((float) scrnHeight / 1920)*625*DataHandler.ScaleYLand / 5;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                lp = new WindowManager.LayoutParams((int) (scrnWidth / (float) 1080 * 81), (int) (scrnWidth / (float) 1080 * 81),
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            } else {
                lp = new WindowManager.LayoutParams((int) (scrnWidth / (float) 1080 * 81), (int) (scrnWidth / (float) 1080 * 81),
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            }

            lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
            // Offsets count from the bottom-left corner, like the pad placement in rotate, where
            // the view origin is still 0.
            lp.x = (int)( 4.65*btnWidth - (scrnWidth / (float) 1080 * 81 )/2);
            lp.y = (int)( 3*btnHeight - (scrnWidth / (float) 1080 * 81 )/2);
            wm.updateViewLayout(directionalKey, lp);

            // Rebuilt with the same geometry as createKeys but with the scaled row height.
            KeysLand.clear(); //Clear list and fill with new rects
            float startX = keyBgLand.getLeft(), startY = keyBgLand.getTop();
            for (int i = 0; i < 13; ++i) {
                KeysLand.add(new Key(startX+i*btnWidth, startY, btnWidth, btnHeight, i+1));
            }
            KeysLand.add(new Key(startX+13*btnWidth, startY, btnWidth*2, btnHeight, 14));
            KeysLand.add(new Key(startX, startY+btnHeight, btnWidth*1.5f, btnHeight, 15));
            for (int i = 0; i < 12; ++i) {
                KeysLand.add(new Key(startX+1.5f*btnWidth+i*btnWidth, startY+btnHeight, btnWidth, btnHeight, i+16));
            }
            KeysLand.add(new Key(startX+13.5f*btnWidth, startY+btnHeight, btnWidth*1.5f, btnHeight, 28));
            KeysLand.add(new Key(startX, startY+2*btnHeight, btnWidth*1.75f, btnHeight, 29));
            for (int i = 0; i < 12; ++i) {
                KeysLand.add(new Key(startX+1.75f*btnWidth+i*btnWidth, startY+2*btnHeight, btnWidth, btnHeight, i+30));
            }
            KeysLand.add(new Key(startX+13.75f*btnWidth, startY+2*btnHeight, btnWidth*1.25f, btnHeight, 28));
            KeysLand.add(new Key(startX, startY+3*btnHeight, btnWidth*1.25f, btnHeight, 42));
            for (int i = 0; i < 11; ++i) {
                KeysLand.add(new Key(startX+1.25f*btnWidth+i*btnWidth, startY+3*btnHeight, btnWidth, btnHeight, i+43));
            }
            KeysLand.add(new Key(startX+12.25f*btnWidth, startY+3*btnHeight, btnWidth*2.75f, btnHeight, 54));
            KeysLand.add(new Key(startX, startY+4*btnHeight, btnWidth*1.5f, btnHeight, 55));
            KeysLand.add(new Key(startX+1.5f*btnWidth, startY+4*btnHeight, btnWidth*1.25f, btnHeight, 56));
            KeysLand.add(new Key(startX+2.75f*btnWidth, startY+4*btnHeight, btnWidth*1.25f, btnHeight, 57));
            KeysLand.add(new Key(startX+4*btnWidth, startY+4*btnHeight, btnWidth*5.75f, btnHeight, 58));
            KeysLand.add(new Key(startX+9.75f*btnWidth, startY+4*btnHeight, btnWidth*1.25f, btnHeight, 59));
            KeysLand.add(new Key(startX+11*btnWidth, startY+4*btnHeight, btnWidth*1.25f, btnHeight, 60));
            KeysLand.add(new Key(startX+12.25f*btnWidth, startY+4*btnHeight, btnWidth*1.25f, btnHeight, 61));
            KeysLand.add(new Key(startX+13.5f*btnWidth, startY+4*btnHeight, btnWidth*1.5f, btnHeight, 62));

            // Only opaque mode reserves input window height.
            if (inputService != null && DataHandler.Opaque && inputService.getInputConnection() != null) {
                inputService.setKeyboardHeight((int) (((float) scrnHeight / 1920) * 625 * DataHandler.ScaleYLand));
            }

            // bgView follows the scaled height without the 1% margin.
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) bgView.getLayoutParams();
            p.width = ViewGroup.LayoutParams.MATCH_PARENT;
            p.height = (int) (((float) scrnHeight / 1920) * 625 * DataHandler.ScaleYLand);
            wm.updateViewLayout(bgView, p);
        } else if (lastOrientation == "Portrait") {
            // Portrait: the same steps with ScaleY, the short side and the 44 portrait rectangles.
            // At scale 1.2 on a 1080-wide screen the window is 847 px and each row 167.76 px.
            keyBg.setScaleY(DataHandler.ScaleY);
            keyFg.setScaleY(DataHandler.ScaleY);

            WindowManager.LayoutParams lp;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                lp = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (((float) scrnWidth / 1080) * 699 * DataHandler.ScaleY * 1.01),
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            } else {
                lp = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (((float) scrnWidth / 1080)*699*DataHandler.ScaleY*1.01),
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            }
            lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
            wm.updateViewLayout(keyBg, lp);
            wm.updateViewLayout(keyFg, lp);

            float btnWidth = scrnWidth / 10.0f;
            float btnHeight = ((float) scrnWidth / 1080)*699*DataHandler.ScaleY / 5;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                lp = new WindowManager.LayoutParams((int) (scrnWidth / (float) 1080 * 81), (int) (scrnWidth / (float) 1080 * 81),
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            } else {
                lp = new WindowManager.LayoutParams((int) (scrnWidth / (float) 1080 * 81), (int) (scrnWidth / (float) 1080 * 81),
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            }

            lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
            // Pad at 5 key widths as in onCreate, with y taken from the scaled row height.
            lp.x = (int)( 5*btnWidth - (scrnWidth / (float) 1080 * 81 )/2);
            lp.y = (int)( 3*btnHeight - (scrnWidth / (float) 1080 * 81 )/2);
            wm.updateViewLayout(directionalKey, lp);

            Keys.clear(); //Clear list and fill with new rects

            // Both are 0 before the first layout pass.
            int startX = keyBg.getLeft(), startY = keyBg.getTop();

            //Rows 1-3
            for (int i = 0; i < 3; ++i) {
                for (int j = 0; j < 10; ++j) {
                    Keys.add(new Key(startX + j * btnWidth, startY + i * btnHeight, btnWidth, btnHeight, i*10+j+1));
                }
            }
            //Row 4
            Keys.add(new Key(startX, startY + 3 * btnHeight, btnWidth * 1.5f, btnHeight, 31));
            for (int i = 0; i < 7; ++i) {
                Keys.add(new Key(startX + 1.5f*btnWidth + i * btnWidth, startY + 3 * btnHeight, btnWidth, btnHeight, i+32));
            }
            Keys.add(new Key(startX + 1.5f*btnWidth + 7 * btnWidth, startY + 3 * btnHeight, btnWidth * 1.5f, btnHeight, 39));
            //Row 5
            Keys.add(new Key(startX, startY + 4 * btnHeight, btnWidth * 1.5f, btnHeight, 40));
            Keys.add(new Key(startX + 1.5f*btnWidth, startY + 4 * btnHeight, btnWidth, btnHeight, 41));
            Keys.add(new Key(startX + 1.5f*btnWidth + btnWidth, startY + 4 * btnHeight, btnWidth*5, btnHeight, 42));
            Keys.add(new Key(startX + 1.5f*btnWidth + 6*btnWidth, startY + 4 * btnHeight, btnWidth, btnHeight, 43));
            Keys.add(new Key(startX + 1.5f*btnWidth + 7 * btnWidth, startY + 4 * btnHeight, btnWidth * 1.5f, btnHeight, 44));

            if (inputService != null && DataHandler.Opaque && inputService.getInputConnection() != null) {
                inputService.setKeyboardHeight((int) (((float) scrnWidth / 1080) * 699 * DataHandler.ScaleY));
            }

            WindowManager.LayoutParams p = (WindowManager.LayoutParams) bgView.getLayoutParams();
            p.width = ViewGroup.LayoutParams.MATCH_PARENT;
            p.height = (int) (((float) scrnWidth / 1080) * 699 * DataHandler.ScaleY);
            wm.updateViewLayout(bgView, p);
        }
        // The emoji panel takes the new height and stays hidden.
        EKeyboard.updateHeight();
        EKeyboard.hide();
    }

    public void open() {
        // Reverses miniaturize and does nothing unless minimized. In opaque mode the input window
        // comes back with the keyboard height and bgView is shown; then the layers reset,
        // launchKey is removed and the key pair, pad and emoji panel are attached for the current
        // orientation.
        if (minimized) {
            if (DataHandler.Opaque) {
                inputService.showWindow(true);

                if (lastOrientation == "Portrait") {
                    if (inputService != null && inputService.getInputConnection() != null) {
                        // Height and background change only while a connection exists.
                        inputService.setKeyboardHeight((int) (((float) scrnWidth / 1080) * 699 * DataHandler.ScaleY));
                        WindowManager.LayoutParams p = (WindowManager.LayoutParams) bgView.getLayoutParams();
                        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        p.height = (int) (((float) scrnWidth / 1080) * 699 * DataHandler.ScaleY);
                        wm.updateViewLayout(bgView, p);
                        bgView.setVisibility(View.VISIBLE);
                    }
                } else if (lastOrientation == "Landscape") {
                    if (inputService != null && inputService.getInputConnection() != null) {
                        inputService.setKeyboardHeight((int) (((float) scrnHeight / 1920) * 625 * DataHandler.ScaleYLand));
                        WindowManager.LayoutParams p = (WindowManager.LayoutParams) bgView.getLayoutParams();
                        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        p.height = (int) (((float) scrnHeight / 1920) * 625 * DataHandler.ScaleYLand);
                        wm.updateViewLayout(bgView, p);
                        bgView.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Ends the process if the input connection is gone, before any window is swapped.
            checkInputConnection();
            shift = false;
            capsLock = false;
            alt = false;
            // Fetched again before the windows change, as in miniaturize and clearKeyboard.
            wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            wm.removeView(launchKey);

            if (lastOrientation == "Portrait") {
                // Plain label image, matching the layer reset above.
                keyFg.setImageBitmap(keys);

                WindowManager.LayoutParams lp;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    lp = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (((float) scrnWidth / 1080) * 699 * DataHandler.ScaleY * 1.01),
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                } else {
                    lp = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (((float) scrnWidth / 1080)*699*DataHandler.ScaleY*1.01),
                            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                }
                lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
                // Window height with the 1% margin, as in updateScale.
                wm.addView(keyBg, lp);
                wm.addView(keyFg, lp);
            } else if (lastOrientation == "Landscape") {
                keyFgLand.setImageBitmap(keysLand);

                WindowManager.LayoutParams lp;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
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

            if (lastOrientation == "Portrait") {
                float btnWidth = scrnWidth / 10.0f;
                float btnHeight = ((float) scrnWidth / 1080)*699*DataHandler.ScaleY / 5;

                // Both are 0 before layout.
                int startX = keyBg.getLeft(), startY = keyBg.getTop();

                WindowManager.LayoutParams lp;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    lp = new WindowManager.LayoutParams((int) (scrnWidth / (float) 1080 * 81), (int) (scrnWidth / (float) 1080 * 81),
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                } else {
                    lp = new WindowManager.LayoutParams((int) (scrnWidth / (float) 1080 * 81), (int) (scrnWidth / (float) 1080 * 81),
                            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                }

                lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
                // Same pad position as onCreate gives at scale 1: x = 499 and y = 378 on a
                // 1080-wide screen.
                lp.x = (int) (startX + 5 * btnWidth - (scrnWidth / (float) 1080 * 81) / 2);
                lp.y = (int) (startY + 3 * btnHeight - (scrnWidth / (float) 1080 * 81) / 2);
                wm.addView(directionalKey, lp);
            } else if (lastOrientation == "Landscape") {
                float btnWidth = scrnHeight / 15.0f;
                float btnHeight = ((float)scrnHeight/1920)*625*DataHandler.ScaleYLand / 5;

                WindowManager.LayoutParams lp;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    lp = new WindowManager.LayoutParams((int) (scrnWidth / (float) 1080 * 81), (int) (scrnWidth / (float) 1080 * 81),
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                } else {
                    lp = new WindowManager.LayoutParams((int) (scrnWidth / (float) 1080 * 81), (int) (scrnWidth / (float) 1080 * 81),
                            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                }

                lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
                // Landscape pad at 4.65 key widths from the left, as in rotate.
                lp.x = (int)( 4.65*btnWidth - (scrnWidth / (float) 1080 * 81 )/2);
                lp.y = (int)( 3*btnHeight - (scrnWidth / (float) 1080 * 81 )/2);
                wm.addView(directionalKey, lp);
            }
            // The emoji panel removed by miniaturize comes back, hidden.
            EKeyboard.add();
            EKeyboard.hide();
            minimized = false;
        }
    }

    public void openSettings() {
        // Adds the settings panel and its buttons as separate centered windows, with offsets in
        // 1080-based units times scrnWidth / 1080. The scale button is added only in portrait and
        // closeSettings removes it only in portrait, so the orientation must not change while
        // settings are open; onConfigurationChanged closes them before changing lastOrientation.
        if (!settingsOpen) {
            WindowManager.LayoutParams lp;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Panel 800 x 889 px on a 1080-wide screen.
                lp = new WindowManager.LayoutParams((int) (scrnWidth / (float) 1080 * 800), (int) (scrnWidth / (float) 1080 * 889),
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            } else {
                lp = new WindowManager.LayoutParams((int) (scrnWidth / (float) 1080 * 800), (int) (scrnWidth / (float) 1080 * 889),
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            }

            lp.gravity = Gravity.CENTER;
            // The panel background is attached first and the buttons after it.
            wm.addView(settings, lp);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                lp = new WindowManager.LayoutParams((int) (scrnWidth / (float) 1080 * 246), (int) (scrnWidth / (float) 1080 * 116),
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            } else {
                lp = new WindowManager.LayoutParams((int) (scrnWidth / (float) 1080 * 246), (int) (scrnWidth / (float) 1080 * 116),
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            }
            lp.gravity = Gravity.CENTER;
            // Ok and shutdown share one parameter object changed between adds: both at a y offset
            // of 340 units, ok 205 units left of center and shutdown 65 units right.
            lp.y = (int) (340 * (scrnWidth / (float) 1080));
            lp.x = (int) (-205 * (scrnWidth / (float) 1080));
            wm.addView(settingsOk, lp);

            lp.x = (int) (65 * (scrnWidth / (float) 1080));
            wm.addView(shutdown, lp);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                lp = new WindowManager.LayoutParams((int) (scrnWidth / (float) 1080 * 116), (int) (scrnWidth / (float) 1080 * 116),
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            } else {
                lp = new WindowManager.LayoutParams((int) (scrnWidth / (float) 1080 * 116), (int) (scrnWidth / (float) 1080 * 116),
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            }
            lp.gravity = Gravity.CENTER;
            lp.y = (int) (340 * (scrnWidth / (float) 1080));
            lp.x = (int) (270 * (scrnWidth / (float) 1080));
            // liftUp takes the same y offset, 270 units right of center.
            wm.addView(liftUp, lp);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                lp = new WindowManager.LayoutParams((int) (scrnWidth / (float) 1080 * 187), (int) (scrnWidth / (float) 1080 * 135),
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            } else {
                lp = new WindowManager.LayoutParams((int) (scrnWidth / (float) 1080 * 187), (int) (scrnWidth / (float) 1080 * 135),
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            }
            lp.gravity = Gravity.CENTER;
            lp.y = (int) (-95 * (scrnWidth / (float) 1080));
            lp.x = (int) (-250 * (scrnWidth / (float) 1080));
            // Language buttons in one row at a y offset of -95 units: Hungarian at -250, English
            // at -30 and German at 190 units.
            wm.addView(langHU, lp);

            lp.x = (int) (-30 * (scrnWidth / (float) 1080));
            wm.addView(langEN, lp);

            lp.x = (int) (190 * (scrnWidth / (float) 1080));
            wm.addView(langDE, lp);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                lp = new WindowManager.LayoutParams((int) (scrnWidth / (float) 1080 * 123), (int) (scrnWidth / (float) 1080 * 123),
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            } else {
                lp = new WindowManager.LayoutParams((int) (scrnWidth / (float) 1080 * 123), (int) (scrnWidth / (float) 1080 * 123),
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            }
            lp.gravity = Gravity.CENTER;
            lp.x = (int) (275 * (scrnWidth / (float) 1080));
            lp.y = (int) (175 * (scrnWidth / (float) 1080));
            // Plus and minus sit at a y offset of 175 units, plus at 275 and minus at 100 units.
            wm.addView(plus, lp);

            lp.x = (int) (100 * (scrnWidth / (float) 1080));
            lp.y = (int) (175 * (scrnWidth / (float) 1080));
            wm.addView(minus, lp);

            // The PC mode toggle sits on the same row, at the left.
            lp.x = (int) (-250 * (scrnWidth / (float) 1080));
            wm.addView(radio, lp);

            if (lastOrientation == "Portrait") {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    lp = new WindowManager.LayoutParams((int) (scrnWidth / (float) 1080 * 307), (int) (scrnWidth / (float) 1080 * 116),
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                } else {
                    lp = new WindowManager.LayoutParams((int) (scrnWidth / (float) 1080 * 307), (int) (scrnWidth / (float) 1080 * 116),
                            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                }
                lp.gravity = Gravity.CENTER;
                lp.y = (int) (500 * (scrnWidth / (float) 1080));
                // The scale button sits at a y offset of 500 units, centered horizontally.
                wm.addView(scaleBtn, lp);
            }
            // Set after all views are attached.
            settingsOpen = true;
        }
    }

    public void closeSettings() {
        // Removes exactly the views openSettings added, with the same portrait-only rule for the
        // scale button.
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
            wm.removeView(radio);

            if (lastOrientation == "Portrait") {
                wm.removeView(scaleBtn);
            }
            settingsOpen = false;
        }
    }

	public void openScale()
	{
		// Shows the scale dialog: background, value label, ok button, and minus and plus 270 units
		// either side of center. The label shows the scale of the current orientation. The plus
		// and minus views must not be attached by the settings panel at the same time.
		if (!scaling)
		{
			WindowManager.LayoutParams p;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				p = new WindowManager.LayoutParams((int) ((float) scrnWidth / 1080f * 800f), (int) ((float) scrnWidth / 1080f * 537f), WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
			else
				p = new WindowManager.LayoutParams((int) ((float) scrnWidth / 1080f * 800f), (int) ((float) scrnWidth / 1080f * 537f), WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
			p.gravity = Gravity.CENTER;
			wm.addView(scaleBg, p);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				p = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
			else
				p = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
			p.gravity = Gravity.CENTER;
			// Two decimals, so a stored 1.2 shows as "1.20".
			if (lastOrientation == "Portrait") scaleText.setText(String.format("%.2f", DataHandler.ScaleY));
			else scaleText.setText(String.format("%.2f", DataHandler.ScaleYLand));
			// WRAP_CONTENT sizes the label window to its text.
			wm.addView(scaleText, p);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				p = new WindowManager.LayoutParams((int) ((float) scrnWidth / 1080f * 246f), (int) ((float) scrnWidth / 1080f * 116f), WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
			else
				p = new WindowManager.LayoutParams((int) ((float) scrnWidth / 1080f * 246f), (int) ((float) scrnWidth / 1080f * 116f), WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
			p.gravity = Gravity.CENTER;
			// Ok sits at a y offset of 160 units.
			p.y = (int) (float) (160 * ((float) scrnWidth / 1080f));
			wm.addView(scaleOk, p);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				p = new WindowManager.LayoutParams((int) ((float) scrnWidth / 1080f * 137f), (int) ((float) scrnWidth / 1080f * 137f), WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
			else
				p = new WindowManager.LayoutParams((int) ((float) scrnWidth / 1080f * 137f), (int) ((float) scrnWidth / 1080f * 137f), WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
			p.gravity = Gravity.CENTER;
			p.x = (int) (float) (-270 * ((float) scrnWidth / 1080f));
			// minus and plus are the same views the settings panel attaches.
			wm.addView(minus, p);
			p.x = (int) (float) (270 * ((float) scrnWidth / 1080f));
			wm.addView(plus, p);

			scaling = true;
		}
	}

	public void closeScale()
	{
		// Removes the five views openScale added.
		if (scaling)
		{
			wm.removeView(minus);
			wm.removeView(plus);
			wm.removeView(scaleBg);
			wm.removeView(scaleOk);
			wm.removeView(scaleText);
			scaling = false;
		}
	}

	public boolean keyBeingHeld(int ID)
	{
		// Linear scan of HeldKeys comparing only the ID of each entry; false for an empty list.
		boolean success = false;
		for (int i = 0; i < HeldKeys.size(); i++)
		{
			if (ID == HeldKeys.get(i).ID) success = true;
		}
		return success;
	}

	public void removeHeldKey(int ID)
	{
		// Removes only the first entry with this ID; an absent ID leaves the list unchanged.
		for (int i = 0; i < HeldKeys.size(); i++)
		{
			if (ID == HeldKeys.get(i).ID)
			{
				HeldKeys.remove(i);
				break;
			}
		}
	}

	public void showBackground(boolean show)
	{
		// true shows the input window at the keyboard height of the current orientation and makes
		// bgView visible at that height; false zeroes the height, hides the input window and hides
		// bgView. backgroundShown records the request either way.
		if (show)
		{
			inputService.showWindow(true);
			if (lastOrientation == "Portrait")
			{
				inputService.setKeyboardHeight((int) (((float) scrnWidth / 1080f) * 699f * DataHandler.ScaleY));
				WindowManager.LayoutParams p = (WindowManager.LayoutParams) bgView.getLayoutParams();
				p.width = ViewGroup.LayoutParams.MATCH_PARENT;
				p.height = (int) (((float) scrnWidth / 1080f) * 699f * DataHandler.ScaleY);
				wm.updateViewLayout(bgView, p);
				bgView.setVisibility(View.VISIBLE);
			}
			else if (lastOrientation == "Landscape")
			{
				inputService.setKeyboardHeight((int) (((float) scrnHeight / 1920f) * 625f * DataHandler.ScaleYLand));
				WindowManager.LayoutParams p = (WindowManager.LayoutParams) bgView.getLayoutParams();
				p.width = ViewGroup.LayoutParams.MATCH_PARENT;
				p.height = (int) (((float) scrnHeight / 1920f) * 625f * DataHandler.ScaleYLand);
				wm.updateViewLayout(bgView, p);
				bgView.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			inputService.setKeyboardHeight(0);
			inputService.requestHideSelf(0);
			inputService.showWindow(false);
			inputService.hideWindow();
			bgView.setVisibility(View.INVISIBLE);
		}
		backgroundShown = show;
	}

	/**
	 * Nothing happens if the value equals the stored opacity. Values between 0.01 and 1 give
	 * translucent keys. Values of 1 or more switch to the opaque bitmaps and the solid background,
	 * and 1 is stored. For 0.01 or below (a margin for float drift, so 0.1 is the lowest step),
	 * only SaveData runs.
	 */
	public void setOpacity(float opacity)
	{
		if (DataHandler.Opacity.floatValue() != opacity)
		{
			if (opacity > 0.01f && opacity < 1)
			{
				// Leaving opaque mode: the translucent images come back and the input window and
				// background are hidden.
				if (DataHandler.Opacity.floatValue() == 1f)
				{
					directionalKey.setImageBitmap(dirKey);
					keyBg.setImageBitmap(keycaps);
					keyBgLand.setImageBitmap(keycapsLand);
					// Height 0 and the hiding calls match what miniaturize does.
					inputService.setKeyboardHeight(0);
					inputService.requestHideSelf(0);
					inputService.showWindow(false);
					inputService.hideWindow();
					backgroundShown = false;
					bgView.setVisibility(View.INVISIBLE);
				}
				DataHandler.Opacity = opacity;
				keyBg.setAlpha(opacity);
				// Labels keep 0.1 more alpha, so 0.5 gives 0.6.
				keyFg.setAlpha(opacity + 0.1f);
				keyBgLand.setAlpha(opacity);
				keyFgLand.setAlpha(opacity + 0.1f);
				directionalKey.setAlpha(opacity);
				// The emoji panel is loaded again after every opacity change.
				EKeyboard.load();
				DataHandler.Opaque = false;
			}
			else if (opacity >= 1)
			{
				// Entering opaque mode: the input window is shown at the keyboard height and
				// bgView takes that height.
				inputService.showWindow(true);
				if (lastOrientation == "Portrait")
				{
					inputService.setKeyboardHeight((int) (((float) scrnWidth / 1080f) * 699f * DataHandler.ScaleY));
					WindowManager.LayoutParams p = (WindowManager.LayoutParams) bgView.getLayoutParams();
					p.width = ViewGroup.LayoutParams.MATCH_PARENT;
					p.height = (int) (((float) scrnWidth / 1080f) * 699f * DataHandler.ScaleY);
					wm.updateViewLayout(bgView, p);
				}
				else if (lastOrientation == "Landscape")
				{
					inputService.setKeyboardHeight((int) (((float) scrnHeight / 1920f) * 625f * DataHandler.ScaleYLand));
					WindowManager.LayoutParams p = (WindowManager.LayoutParams) bgView.getLayoutParams();
					p.width = ViewGroup.LayoutParams.MATCH_PARENT;
					p.height = (int) (((float) scrnHeight / 1920f) * 625f * DataHandler.ScaleYLand);
					wm.updateViewLayout(bgView, p);
				}
				bgView.setVisibility(View.VISIBLE);
				// Stored as exactly 1, so a later plus press passes 1.1, compares unequal and runs
				// this branch again.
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

	/**
	 * Settings.canDrawOverlays exists from Android M on, so earlier versions skip the check.
	 * Without the permission a toast is shown and the process ends.
	 */
	@SuppressLint("NewApi")
	public void checkDrawOverlayPermission()
	{
		/*
		 * check if we already have permission to draw over other apps
		 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			if (!Settings.canDrawOverlays(this))
		{
			Toast.makeText(this, "Sorry. Can't draw overlays without permission...", Toast.LENGTH_SHORT).show();
			shutDown();
		}
	}

	public void fadeOut(float height)
	{
		// Maps a height to an alpha: 0 hides every keyboard view and marks the emoji panel open,
		// the full keyboard height restores the stored opacity and marks it closed, and anything
		// between scales linearly, which equals Opacity x height / keyboard height. With opacity
		// 0.6, keyboard height 700 and height 350: 0.6 - 0.6 x 350/700 = 0.3, labels 0.4.
		if (height == 0f)
		{
			keyBg.setAlpha(0f);
			keyFg.setAlpha(0f);
			keyBgLand.setAlpha(0f);
			keyFgLand.setAlpha(0f);
			directionalKey.setAlpha(0f);
			// The emoji panel counts as open once the keys are fully faded out.
			EKeyboard.open = true;
		}
		else if (height == getKeyboardHeight())
		{
			keyBg.setAlpha(DataHandler.Opacity.floatValue());
			keyFg.setAlpha(DataHandler.Opacity.floatValue() + 0.1f);
			keyBgLand.setAlpha(DataHandler.Opacity.floatValue());
			keyFgLand.setAlpha(DataHandler.Opacity.floatValue() + 0.1f);
			directionalKey.setAlpha(DataHandler.Opacity.floatValue());
			EKeyboard.open = false;
		}
		else
		{
			float opacity = DataHandler.Opacity.floatValue() - (DataHandler.Opacity.floatValue() * ((float) (getKeyboardHeight() - height) / getKeyboardHeight()));
			keyBg.setAlpha(opacity);
			keyFg.setAlpha(opacity + 0.1f);
			keyBgLand.setAlpha(opacity);
			keyFgLand.setAlpha(opacity + 0.1f);
			directionalKey.setAlpha(opacity);
		}
	}

	public void switchToEmojis()
	{
		// Moves the emoji panel to y 0 and marks it open and shown, clearing justClosed.
		EKeyboard.justClosed = false;
		EKeyboard.setY(0);
		EKeyboard.open = true;
		EKeyboard.shown = true;
	}

	public void hideEmojis()
	{
		EKeyboard.hide();
	}

	/**
	 * Keyboard height of the current orientation without the 1% window margin: 699/1080 of the
	 * short side times ScaleY in portrait, 625/1920 of the long side times ScaleYLand in
	 * landscape; 699 or 625 px on a 1080 x 1920 screen at scale 1.
	 */
	public float getKeyboardHeight()
	{
		return (lastOrientation == "Portrait") ? (((float)scrnWidth/1080f)*699f*DataHandler.ScaleY): (((float)scrnHeight/1920f)*625f*DataHandler.ScaleYLand);
	}
}
