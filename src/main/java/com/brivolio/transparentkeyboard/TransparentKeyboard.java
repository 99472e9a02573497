package com.brivolio.transparentkeyboard;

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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class TransparentKeyboard extends Service {
	
	public static enum Language {
		EN, HU, DE
	}
	
	public static final int REQUEST_CODE = 10101;
	
	public static Language language;
	
	public static TransparentKeyboard keyboard;
	
	public ImageView keyFg, keyFgLand, keyBg, keyBgLand;
	public ImageView launchKey;
	public ImageView directionalKey;
	public ImageView plus, minus, scaleBg, scaleOk, scaleBtn;
	public ImageView settings, langEN, langHU, langDE, settingsOk, radio, shutdown, liftUp;
	
	private Bitmap keycaps, keycapsO, keycapsLand, keycapsLandO;
	private Bitmap keys, keysLand, keysShift, keysShiftLand, keysAlt, keysAltLand;
	private Bitmap keysEN, keysENLand, keysShiftEN, keysShiftENLand, keysAltEN, keysAltENLand;
	private Bitmap keysHU, keysHULand, keysShiftHU, keysShiftHULand, keysAltHU, keysAltHULand;
	private Bitmap launch, dirKey, dirKeyO;
	private Bitmap scaleBgT, okT, plusT, minusT;
	private Bitmap settingsT, langENT, langHUT, langDET, radioEmptyT, radioFullT, shutdownT, scaleBtnT, liftUpT;
	
	public TextView scaleText;
	
	public RelativeLayout settingsLayout;
	public ScrollView settingsView;
	
	public Handler mHandler;
	public Runnable mHandlerTask;
	
	public View topLeftView, bottomRightView, bgView;
	
	public ArrayList<Key> Keys;
	public ArrayList<Key> KeysLand;
	public ArrayList<Key> HeldKeys;
	public Key keyHeld;
	
	public DataHandler dataHandler;
	private InputHandler inputHandler;
	private LaunchHandler launchHandler;
	public DPadHandler dpadHandler;
	
	private Cycle cycle;
	
	public WindowManager wm;
	
	public boolean settingsOpen, autoRepeat, minimized;
	public boolean scaling;
	public boolean selecting;
	public boolean loopJustStarted;
	public boolean PCmode;
	
	private OrientationEventListener orientation;
	
	public String lastOrientation;
	
	private int tick, savedCursorPos, lastCursorPos;
	public float scaleY, scaleYLand, screenScale;
	
	public int scrnWidth, scrnHeight;
	
	private boolean shifted, alt, alted, shift, canAltDown, canShiftDown, capsLock;
	
	public CharSequence copiedText;
	
	private MyInputMethodService inputService;
	
	public boolean backgroundShown;
	
	public EmojiKeyboard EKeyboard;
	
	public static int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 5469;
	
	private MainActivity main;
	
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onCreate() {
		checkDrawOverlayPermission();
		backgroundShown = false;
		dataHandler = new DataHandler(this);
		settingsOpen = false;
		autoRepeat = true;
		minimized = false;
		// The static instance is set before the handlers and EmojiKeyboard are created; the
		// EmojiKeyboard lines below reach it through keyboard.
		keyboard = this;
		scaling = false;
		selecting = false;
		savedCursorPos = 0;
		tick = 0;
		loopJustStarted = false;
		shifted = false;
		// Taken from the input method's static field, so this is null when that service is not
		// running; the changeKeyboard call below then throws and the process is shut down.
		inputService = MyInputMethodService.inputmethod;
		alt = false;
		alted = false;
		shift = false;
		canShiftDown = false;
		canAltDown = false;
		capsLock = false;
		lastOrientation = "Portrait";
		copiedText = "";
		
		
		
		wm = ((WindowManager) getSystemService(WINDOW_SERVICE));
		
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		scrnWidth = size.x;
		scrnHeight = size.y;
		
		
		// The settings panel sits inside a ScrollView so it can scroll when taller than the
		// screen.
		settingsLayout = new RelativeLayout(this);
		settingsView = new ScrollView(this);
		settingsView.addView(settingsLayout);
		RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT
		);
		settingsLayout.setLayoutParams(rParams);
		
		TextView text1 = new TextView(this);
		text1.setText("Sett 1");
		text1.setTextSize(30f);
		RelativeLayout.LayoutParams rParams1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT
		);
		rParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		text1.setLayoutParams(rParams1);
		settingsLayout.addView(text1);
		
		
		Keys = new ArrayList<>();
		KeysLand = new ArrayList<>();
		HeldKeys = new ArrayList<>();
		
		inputHandler = new InputHandler(this);
		launchHandler = new LaunchHandler(this);
		
		
		cycle = new Cycle(this);
		cycle.start();
		
		keyHeld = null;
		
		
		loadAssets();
		
		//background view
		bgView = new View(this);
		bgView.setBackgroundColor(Color.WHITE);
		
		WindowManager.LayoutParams params;
		
		// Android O and later only allow TYPE_APPLICATION_OVERLAY for app overlays; older versions
		// use TYPE_SYSTEM_ALERT. NOT_FOCUSABLE keeps input focus in the app being typed into, and
		// NOT_TOUCH_MODAL passes touches outside this window to the windows behind it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Height scales a 699 px keyboard on a 1080 px wide reference screen to this width,
			// e.g. 720 wide gives 720 / 1080 * 699 = 466 px. The float cast must come first, or
			// 720 / 1080 is integer 0 and the window gets zero height.
			params = new WindowManager.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, // take up the full width
					(int) (((float) scrnWidth) / 1080 * 699),
					WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
					PixelFormat.TRANSLUCENT
			);
		} else {
			params = new WindowManager.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, // take up the full width
					(int) (((float) scrnWidth) / 1080 * 699),
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
					PixelFormat.TRANSLUCENT
			);
		}
		
		params.gravity = Gravity.BOTTOM | Gravity.LEFT;
		// bgView is added before keyBg and keyFg so it sits beneath them, and it stays invisible
		// until the background is shown.
		wm.addView(bgView, params);
		bgView.setVisibility(View.INVISIBLE);
		
		//keys background
		keyBg = new ImageView(this);
		
		// The opaque bitmap is shown at full alpha; the translucent one takes the user's Opacity.
		if (!DataHandler.Opaque) {
			keyBg.setImageBitmap(keycaps);
			keyBg.setAlpha(DataHandler.Opacity);
		} else {
			keyBg.setImageBitmap(keycapsO);
		}
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			params = new WindowManager.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, // take up the full width
					(int) (((float) scrnWidth) / 1080 * 699),
					WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
					PixelFormat.TRANSLUCENT
			);
		} else {
			params = new WindowManager.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, // take up the full width
					(int) (((float) scrnWidth) / 1080 * 699),
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
					PixelFormat.TRANSLUCENT
			);
		}
		
		params.gravity = Gravity.BOTTOM | Gravity.LEFT;
		wm.addView(keyBg, params);
		
		//keys background landscape
		keyBgLand = new ImageView(this);
		
		if (!DataHandler.Opaque) {
			keyBgLand.setImageBitmap(keycapsLand);
			keyBgLand.setAlpha(DataHandler.Opacity);
		} else {
			keyBgLand.setImageBitmap(keycapsLandO);
		}
		// The landscape views are scaled by their own ScaleYLand factor and are not added to the
		// window manager here.
		keyBgLand.setScaleY(DataHandler.ScaleYLand);
		
		//keyboard landscape
		keyFgLand = new ImageView(this);
		keyFgLand.setImageBitmap(keysLand);
		keyFgLand.setOnClickListener(inputHandler);
		keyFgLand.setOnTouchListener(inputHandler);
		keyFgLand.setScaleY(DataHandler.ScaleYLand);
		// Key labels are drawn 0.1 more opaque than the keycap background so they stay readable
		// over it.
		keyFgLand.setAlpha(DataHandler.Opacity + 0.1f);
		
		//keyboard
		keyFg = new ImageView(this);
		keyFg.setImageBitmap(keys);
		keyFg.setOnTouchListener(inputHandler);
		keyFg.setOnClickListener(inputHandler);
		keyFg.setAlpha(DataHandler.Opacity + 0.1f);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			params = new WindowManager.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, // take up the full width
					(int) (((float) scrnWidth) / 1080 * 699),
					WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
					PixelFormat.TRANSLUCENT
			);
		} else {
			params = new WindowManager.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, // take up the full width
					(int) (((float) scrnWidth) / 1080 * 699),
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
					PixelFormat.TRANSLUCENT
			);
		}
		
		params.gravity = Gravity.BOTTOM | Gravity.LEFT;
		wm.addView(keyFg, params);
		
		
		launchKey = new ImageView(this);
		launchKey.setImageBitmap(launch);
		launchKey.setOnTouchListener(launchHandler);
		launchKey.setOnClickListener(launchHandler);
		
		//toggle square
		topLeftView = new View(this);
		WindowManager.LayoutParams topLeftParams;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			topLeftParams = new WindowManager.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
					PixelFormat.TRANSLUCENT
			);
		} else {
			topLeftParams = new WindowManager.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
					PixelFormat.TRANSLUCENT
			);
		}
		
		// A zero-size window pinned to the top-left corner, so it covers nothing on screen.
		topLeftParams.gravity = Gravity.TOP | Gravity.LEFT;
		topLeftParams.x = 0;
		topLeftParams.y = 0;
		topLeftParams.width = 0;
		topLeftParams.height = 0;
		wm.addView(topLeftView, topLeftParams);
		
		//directional key image
		directionalKey = new ImageView(this);
		
		if (!DataHandler.Opaque) {
			directionalKey.setImageBitmap(dirKey);
			directionalKey.setAlpha(DataHandler.Opacity);
		} else {
			directionalKey.setImageBitmap(dirKeyO);
		}
		
		// The d-pad is capped at 81 px on a 1080 wide screen, 54 px at 720 wide.
		directionalKey.setMaxWidth((int) (((float) scrnWidth) / 1080 * 81));
		directionalKey.setMaxHeight((int) (((float) scrnWidth) / 1080 * 81));
		
		//directional key handler
		dpadHandler = new DPadHandler(this, directionalKey, wm);
		directionalKey.setOnTouchListener(dpadHandler);
		directionalKey.setOnClickListener(dpadHandler);
		
		//adding directional key to screen
		float keyWidth, keyHeight;
		
		// The key grid is 10 columns by 5 rows; at 1080 wide a key is 108 by 139.8 px.
		keyWidth = scrnWidth / 10f;
		keyHeight = ((float) scrnWidth) / 1080 * 699 / 5;
		
		// These views were only just added and have not been laid out during onCreate, so getLeft
		// and getTop return 0 here.
		int startX = keyBg.getLeft();
		
		int startY = keyBg.getTop();
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			params = new WindowManager.LayoutParams(
					(int) (((float) scrnWidth) / 1080 * 81),
					(int) (((float) scrnWidth) / 1080 * 81),
					WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
					PixelFormat.TRANSLUCENT
			);
		} else {
			params = new WindowManager.LayoutParams(
					(int) (((float) scrnWidth) / 1080 * 81),
					(int) (((float) scrnWidth) / 1080 * 81),
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
					PixelFormat.TRANSLUCENT
			);
		}
		
		params.gravity = Gravity.BOTTOM | Gravity.LEFT;
		// Centre the 81 px d-pad on the corner after the fifth column and three rows up; gravity
		// is BOTTOM, so y counts from the bottom edge. At 1080 wide, x = 540 - 40.5 = 499 and y =
		// 419.4 - 40.5 = 378.
		params.x = (int) (startX + 5 * keyWidth - scrnWidth / 1080f * 81 / 2);
		params.y = (int) (startY + 3 * keyHeight - scrnWidth / 1080f * 81 / 2);
		wm.addView(directionalKey, params);
		
		scaleBg = new ImageView(this);
		scaleBg.setImageBitmap(scaleBgT);
		
		plus = new ImageView(this);
		plus.setImageBitmap(plusT);
		// The integer tells ButtonHandler which button was pressed; langDE uses 10 and liftUp 11
		// because 1 to 9 are already used here.
		plus.setOnClickListener(new ButtonHandler(this, 1));
		
		minus = new ImageView(this);
		minus.setImageBitmap(minusT);
		minus.setOnClickListener(new ButtonHandler(this, 2));
		
		scaleOk = new ImageView(this);
		scaleOk.setImageBitmap(okT);
		scaleOk.setOnClickListener(new ButtonHandler(this, 3));
		
		settings = new ImageView(this);
		settings.setImageBitmap(settingsT);
		
		langHU = new ImageView(this);
		langHU.setImageBitmap(langHUT);
		langHU.setOnClickListener(new ButtonHandler(this, 4));
		
		langEN = new ImageView(this);
		langEN.setImageBitmap(langENT);
		langEN.setOnClickListener(new ButtonHandler(this, 5));
		
		langDE = new ImageView(this);
		langDE.setImageBitmap(langDET);
		langDE.setOnClickListener(new ButtonHandler(this, 10));
		
		settingsOk = new ImageView(this);
		settingsOk.setImageBitmap(okT);
		settingsOk.setOnClickListener(new ButtonHandler(this, 6));
		
		radio = new ImageView(this);
		if (DataHandler.PCmode) {
			radio.setImageBitmap(radioFullT);
		} else {
			radio.setImageBitmap(radioEmptyT);
		}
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
		
		// Swap so scrnWidth always holds the shorter side before the keys are built; createKeys
		// and the later size math scale from scrnWidth, so keys keep portrait proportions.
		// rotate(2) is then applied to switch to the landscape layout.
		if (scrnWidth > scrnHeight) { //landscape
			int temp = scrnWidth;
			scrnWidth = scrnHeight;
			scrnHeight = temp;
			createKeys();
			rotate(2);
		} else {
			createKeys();
		}
		
		scaleText = new TextView(this);
		// The default locale formats this, so HU and DE locales show a decimal comma.
		scaleText.setText(String.format("%.2f", DataHandler.ScaleYLand));
		scaleText.setTextSize(50f);
		scaleText.setTextColor(Color.BLACK);
		
		// Computed after the landscape swap, so it is always relative to the short side.
		screenScale = ((float) scrnWidth) / 1080f;
		
		EKeyboard = new EmojiKeyboard(this);
		EKeyboard.load();
		EKeyboard.add();
		keyboard.EKeyboard.base.setVisibility(View.INVISIBLE);
		// Place the emoji keyboard at the scaled keyboard height, e.g. 466 * ScaleY px on a 720
		// wide screen.
		keyboard.EKeyboard.setY(((float) scrnWidth) / 1080f * 699 * DataHandler.ScaleY);
		
		keyboard.EKeyboard.hide();
		
		try {
			inputService.changeKeyboard(this);
		} catch (NullPointerException e) {
			if (e != null) {
				shutDown();
			}
		}
		
		// Opaque mode passes the scaled keyboard height, e.g. 466 px with ScaleY 1.0 on a 720 wide
		// screen, and records backgroundShown; translucent mode passes 0.
		if (DataHandler.Opaque) {
			inputService.setKeyboardHeight((int) (((float) scrnWidth) / 1080 * 699 *
					DataHandler.ScaleY));
			backgroundShown = true;
		} else {
			inputService.setKeyboardHeight(0);
		}
		
		//set initial scale
		updateScale();
	}
	
	@Override
	public void onTaskRemoved(Intent rootIntent) {
		// Interrupt the loop thread so it ends when the task is swiped away; cycle may be null if
		// onCreate never reached it.
		if (cycle != null) {
			cycle.interrupt();
		}
		stopSelf();
	}
	
	public void shutDown() {
		if (cycle != null) {
			cycle.interrupt();
		}
		stopSelf();
		// stopSelf alone leaves the process and its overlays alive, so the process is killed as
		// well.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	/**
	 * ThinBorders picks the border variants of both keycap images; the language-dependent key
	 * images are loaded last by the overload.
	 */
	private void loadAssets() {
		AssetManager assetManager = getAssets();
		InputStream is = null;
		
		try {
			if (DataHandler.ThinBorders) {
				is = assetManager.open("keysbgBorder3.png");
			} else {
				is = assetManager.open("keysbg2.png");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		keycaps = BitmapFactory.decodeStream(is);
		
		try {
			if (DataHandler.ThinBorders) {
				is = assetManager.open("keysbgBorder.png");
			} else {
				is = assetManager.open("opaque/keysbgO.png");
			}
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
		
		dirKey = BitmapFactory.decodeStream(is);
		
		try {
			is = assetManager.open("opaque/dirKeyO.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		dirKeyO = BitmapFactory.decodeStream(is);
		
		try {
			is = assetManager.open("scaleBg.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		scaleBgT = BitmapFactory.decodeStream(is);
		
		try {
			is = assetManager.open("ok.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		okT = BitmapFactory.decodeStream(is);
		
		try {
			is = assetManager.open("plus.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		plusT = BitmapFactory.decodeStream(is);
		
		try {
			is = assetManager.open("minus.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		minusT = BitmapFactory.decodeStream(is);
		
		try {
			is = assetManager.open("settings/langEN.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		langENT = BitmapFactory.decodeStream(is);
		
		try {
			is = assetManager.open("settings/langHU.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		langHUT = BitmapFactory.decodeStream(is);
		
		try {
			is = assetManager.open("settings/langDE.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		langDET = BitmapFactory.decodeStream(is);
		
		try {
			is = assetManager.open("settings/radioEmpty.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		radioEmptyT = BitmapFactory.decodeStream(is);
		
		try {
			is = assetManager.open("settings/radioFull.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		radioFullT = BitmapFactory.decodeStream(is);
		
		try {
			is = assetManager.open("settings/settings2.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		settingsT = BitmapFactory.decodeStream(is);
		
		try {
			is = assetManager.open("settings/shutdown.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		shutdownT = BitmapFactory.decodeStream(is);
		
		try {
			is = assetManager.open("settings/scaleBtn.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		scaleBtnT = BitmapFactory.decodeStream(is);
		
		try {
			is = assetManager.open("settings/liftup.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		liftUpT = BitmapFactory.decodeStream(is);
		
		loadAssets(DataHandler.language);
	}
	
}
