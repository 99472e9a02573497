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

/**
 * Service that draws the transparent keyboard as overlay windows on top of other apps.
 */
public class TransparentKeyboard extends Service {

    public enum Language {
        EN,
        HU,
        DE
    }

    // assets
    private Bitmap keycaps        ;
    private Bitmap keycapsO        ;
    private Bitmap keycapsLand   ;
    private Bitmap keycapsLandO   ;
    private Bitmap launch         ;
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
    private Bitmap dirKey         ;
    private Bitmap dirKeyO         ;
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



    private MyInputMethodService   inputService     ;
    private InputHandler           inputHandler     ;
    private LaunchHandler          launchHandler    ;
    public  DPadHandler            dpadHandler      ;
    public  EmojiKeyboard          EKeyboard        ;
    public  WindowManager          wm               ;
    public  ArrayList<Key>         Keys             ;
    public  ArrayList<Key>         KeysLand;
    public  Key                    keyHeld          ;
    public  ArrayList<Key>         HeldKeys;
    public  Handler                mHandler         ;
    public  ImageView              keyFg            ;
    public  ImageView              keyFgLand        ;
    public  ImageView              keyBg            ;
    public  ImageView              keyBgLand        ;
    public  ImageView              launchKey        ;
    public  ImageView              directionalKey   ;
    public  View                   bgView           ;
    public ImageView plus;
    public ImageView minus;
    public ImageView scaleOk;
    public TextView scaleText;
    public ImageView liftUp;
    public RelativeLayout settingsLayout;
    public boolean PCmode;
    public ImageView radio;
    public ImageView shutdown;
    public View topLeftView;
    public View bottomRightView;
    public boolean scaling;
    public float scaleY;
    public float scaleYLand;
    public float screenScale;
    public int scrnWidth;
    public int scrnHeight;
    public ImageView scaleBtn;
    public ImageView scaleBg;
    public ImageView langHU;
    public ImageView langEN;
    public ImageView langDE;
    public boolean loopJustStarted;
    public ImageView settings;
    public ImageView settingsOk;
    public boolean settingsOpen;
    public boolean autoRepeat;
    public boolean backgroundShown;
    public boolean minimized;
    public CharSequence copiedText;
    private boolean alt;
    private boolean alted;
    private boolean shift;
    private boolean canShiftDown;
    private boolean canAltDown;
    private boolean capsLock;
    public Runnable               mHandlerTask     ;
    private Cycle cycle;
    private boolean shifted;
    public String lastOrientation;

    public static final int REQUEST_CODE=10101;
 public static int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 5469;
    public static Language language;
    public  ScrollView             settingsView     ;
    public DataHandler dataHandler;
    public boolean selecting;



    private OrientationEventListener orientation;
    private MainActivity main;
    private int savedCursorPos;
    private int lastCursorPos;
    public static TransparentKeyboard keyboard;
    private int tick;


    @Override
    public IBinder onBind(Intent arg0) {
        // This is a started service only; binding to it is not supported.
        return null;
    }



    @SuppressLint({"RtlHardcoded", "ClickableViewAccessibility"})
    @Override
    public void onCreate(){
        // Every wm.addView below creates an overlay window, which needs the draw-over-other-apps
        // permission. That is why this check runs first.
        checkDrawOverlayPermission();
        backgroundShown=false;
        dataHandler = new DataHandler(this);
        settingsOpen = false;
        autoRepeat=true;
        minimized=false;
        // The static instance is assigned before the handlers and EmojiKeyboard are built, and
        // this method itself reads keyboard.EKeyboard further down.
        keyboard=this;
        scaling=false;
        selecting=false;
        savedCursorPos=0;
        tick=0;
        loopJustStarted=false;
        shifted=false;
        inputService = MyInputMethodService.inputmethod;
        alt=false;
        alted=false;
        shift=false;
        canShiftDown= false;
        canAltDown= false;
        capsLock=false;
        lastOrientation="Portrait";
        copiedText="";

        wm = (WindowManager)getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        scrnWidth = size.x;
        scrnHeight = size.y;

        settingsLayout=new RelativeLayout(this);
        // The ScrollView wraps the settings layout so settings taller than the window can scroll.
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

        Keys = new ArrayList<>();
        KeysLand = new ArrayList<>();
        HeldKeys = new ArrayList<>();
        inputHandler= new InputHandler(this);
        launchHandler= new LaunchHandler(this);

        cycle = new Cycle(this);
        cycle.start();

        keyHeld=null;



        loadAssets();

        bgView= new View(this);
        bgView.setBackgroundColor(Color.WHITE);
        // The keyboard height scales from a reference layout 1080 px wide and 699 px tall. For
        // example, a 720 px wide screen gives 720/1080*699 = 466 px.
        WindowManager.LayoutParams wmLayout = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                (int)(scrnWidth/1080f*699f),
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY  : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT),
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                , PixelFormat.TRANSLUCENT);
        wmLayout.gravity = Gravity.BOTTOM|Gravity.LEFT;

        // Windows added later stack above earlier ones of the same type. The order is therefore
        // white background, then keycaps, then key labels, then the pad.
        wm.addView(bgView, wmLayout);
        // The background window exists from the start but is shown only on demand; backgroundShown
        // tracks this.
        bgView.setVisibility(View.INVISIBLE);

        keyBg = new ImageView(this);
        // Opaque mode uses the opaque bitmaps at full alpha. Only the transparent bitmaps take the
        // user's Opacity.
        if(!DataHandler.Opaque){
            keyBg.setImageBitmap(keycaps);
            keyBg.setAlpha(DataHandler.Opacity);
        }
        else keyBg.setImageBitmap(keycapsO);
        // Each window gets its own LayoutParams object, so updating one window's params later
        // never moves another window.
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

        wm.addView(keyBg, wmLayout);
        keyBgLand=new ImageView(this);
        if(!DataHandler.Opaque){
            keyBgLand.setImageBitmap(keycapsLand);
            keyBgLand.setAlpha(DataHandler.Opacity);
        }
        else keyBgLand.setImageBitmap(keycapsLandO);
        // The landscape views scale vertically by ScaleYLand. Background and labels must use the
        // same factor, or the labels drift off their keycaps.
        keyBgLand.setScaleY(DataHandler.ScaleYLand);
        keyFgLand = new ImageView(this);
        keyFgLand.setImageBitmap(keysLand);
        keyFgLand.setOnClickListener(inputHandler);
        keyFgLand.setOnTouchListener(inputHandler);
        keyFgLand.setScaleY(DataHandler.ScaleYLand);
        // The labels are drawn 0.1 more opaque than the keycaps so the text stays readable over
        // them. For example, Opacity 0.4 gives labels at 0.5.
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

        launchKey = new ImageView(this);
        launchKey.setImageBitmap(launch);
        launchKey.setOnTouchListener(launchHandler);
        launchKey.setOnClickListener(launchHandler);

        // zero-sized anchor view in the top-left corner
        topLeftView = new View(this);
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
        wmLayout.gravity = Gravity.TOP|Gravity.LEFT;
        wmLayout.x=0;
        wmLayout.y=0;
        // With zero width and height this window never covers anything and never receives touches.
        // It only marks the screen origin.
        wmLayout.width=0;
        wmLayout.height=0;
        wm.addView(topLeftView, wmLayout);


        directionalKey = new ImageView(this);
        if(!DataHandler.Opaque){
            directionalKey.setImageBitmap(dirKey);
            directionalKey.setAlpha(DataHandler.Opacity);
        }
        else{
            directionalKey.setImageBitmap(dirKeyO);
        }
        // The pad is 81 px on the 1080 px reference width, so it keeps the same size relative to
        // the keys on any screen.
        directionalKey.setMaxWidth((int)((float)scrnWidth/1080f*81f));
        directionalKey.setMaxHeight((int)((float)scrnWidth/1080f*81f));
        dpadHandler = new DPadHandler(this, directionalKey, wm);
        directionalKey.setOnTouchListener(dpadHandler);
        directionalKey.setOnClickListener(dpadHandler);

        // The keyboard is a grid of 10 columns by 5 rows. At 1080 px wide a key is 108 px wide and
        // 699/5 = 139.8 px tall.
        float keyWidth = (scrnWidth/10f);
        float keyHeight = ((float)scrnWidth/1080f*699f)/5f;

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
        // Gravity is BOTTOM|LEFT, so x and y are measured from the bottom-left corner. This
        // centres the 81-unit pad on the corner where key column 5 meets row 3. At 1080 px wide: x
        // = 5*108 - 40.5 = 499, and y = 3*139.8 - 40.5 = 378.
        wmLayout.x = ((int) (sx+(5f*keyWidth) - ((float) scrnWidth / 1080f * 81f) / 2f));
        wmLayout.y = ((int) (sy+(3f*keyHeight) - ((float) scrnWidth / 1080f * 81f) / 2f));

        wm.addView(directionalKey, wmLayout);


        scaleBg = new ImageView(this);
        scaleBg.setImageBitmap(scaleBgT);

        plus =  new ImageView(this);
        plus.setImageBitmap(plusT);
        // ButtonHandler dispatches on this integer, so each button needs a distinct id (1 to 11
        // here).
        plus.setOnClickListener(new ButtonHandler(this, 1));

        minus=  new ImageView(this);
        minus.setImageBitmap(minusT);
        minus.setOnClickListener(new ButtonHandler(this, 2));

        scaleOk =  new ImageView(this);
        scaleOk.setImageBitmap(okT);
        scaleOk.setOnClickListener(new ButtonHandler(this, 3));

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

        settingsOk =  new ImageView(this);
        settingsOk.setImageBitmap(okT);
        settingsOk.setOnClickListener(new ButtonHandler(this, 6));


        radio = new ImageView(this);
        // The radio image shows the saved PCmode value at startup.
        if(DataHandler.PCmode)radio.setImageBitmap(radioFullT);
        else radio.setImageBitmap(radioEmptyT);
        radio.setOnClickListener(new ButtonHandler(this, 7));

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
            // createKeys and screenScale both read scrnWidth, so the swap has to happen before
            // either of them runs.
            int temp=scrnWidth;
            scrnWidth=scrnHeight;
            scrnHeight=temp;
            createKeys();
            rotate(2);
        }
        else createKeys();

        scaleText = new TextView(this);
        // This shows ScaleYLand with two decimals, for example 1.25 becomes "1.25". The default
        // locale may use a comma as the decimal separator.
        scaleText.setText(String.format("%.2f", DataHandler.ScaleYLand));
        scaleText.setTextSize(50);
        scaleText.setTextColor(Color.BLACK);


        // This is computed after the possible swap, so it is always relative to the short side. A
        // 1920x1080 landscape start still gives 1.0.
        screenScale = (float)scrnWidth/1080f;

        EKeyboard=new EmojiKeyboard(this);
        EKeyboard.load();
        EKeyboard.add();
        keyboard.EKeyboard.base.setVisibility(View.INVISIBLE);
        // The emoji keyboard starts out positioned below the scaled key area, and it stays hidden
        // until it is requested.
        keyboard.EKeyboard.setY(((float)scrnWidth/1080f*699f)*DataHandler.ScaleY);
        keyboard.EKeyboard.hide();

        // inputService comes from the static MyInputMethodService.inputmethod. When the input
        // method is not running, that field holds null, the call throws, and shutDown ends the
        // process instead of leaving overlays without an input path.
        try {
            inputService.changeKeyboard(this);
        }
        catch(NullPointerException e){
            if (null != e){
                shutDown();
            }
        }


        // Opaque mode reports the scaled keyboard height to the input service; transparent mode
        // reports 0. For example, at 1080 px wide and ScaleY 1.0 the reported height is 699.
        if(DataHandler.Opaque) {
            inputService.setKeyboardHeight((int)(((float)scrnWidth/1080f*699f)*DataHandler.ScaleY));
            backgroundShown=true;
        }
        else inputService.setKeyboardHeight(0);
        updateScale();

    }



    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // The Cycle thread is interrupted so it does not keep running after the service stops.
        if(cycle!=null)cycle.interrupt();
        stopSelf();
    }

    public void shutDown(){
        if(cycle!=null)cycle.interrupt();

        stopSelf();
        // This ends the whole app process, including any other component running in it, not just
        // this service.
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    private void loadAssets(){
        AssetManager assetManager = getAssets();
        InputStream is = null;
        try {
            // ThinBorders switches both the transparent and the opaque keycap images to their
            // border variants.
            if(DataHandler.ThinBorders) is = assetManager.open("keysbgBorder3.png");
            else is = assetManager.open("keysbg2.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If open fails, the exception is only logged, and decodeStream runs on whatever stream is
        // in is.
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
        // The language-specific overload runs last, after all the shared bitmaps above are set.
        loadAssets(DataHandler.language);

    }

}
