/*
 * Runs a started Android service that draws a see-through keyboard as a set of overlay windows and
 * turns touches on it into text and key events sent through MyInputMethodService. onCreate loads
 * the bitmaps from assets, adds the background, keycap, letter, d-pad and helper windows, fills
 * the Keys and KeysLand hit rectangles and starts a Cycle. keyPressed takes a key ID and a touch
 * action and hands it to one of six layout handlers, chosen by the lastOrientation string and
 * DataHandler.language; those handlers share the shift, alt, capsLock and canShiftDown/canAltDown
 * flags and swap the letter images to match. Rotation, scaling, settings, minimizing to a launch
 * key and opacity changes all add and remove windows through one WindowManager, so each view must
 * be attached at most once, and every size is derived from scrnWidth/1080 or scrnHeight/1920.
 */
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
import android.inputmethodservice.Keyboard;
import android.view.MotionEvent;
import android.view.KeyEvent;
import android.content.Context;
import android.content.res.Configuration;
import android.annotation.SuppressLint;
import android.provider.Settings;
import android.widget.Toast;



/**
 * Holds the keyboard's state in instance fields, many of them public, and reads its settings from
 * static fields of DataHandler. onCreate stores the running instance in the static keyboard field.
 */
public class TransparentKeyboard extends Service {
	
	/**
	 * Selects the layout. DataHandler.language holds the active value, loadAssets(Language) opens
	 * the asset folder of that name, and keyPressed sends each key to the handler of that
	 * language.
	 */
	public static enum Language {
		EN, HU, DE
	}
	
	public static final int REQUEST_CODE = 10101;
	
	public static Language language;
	
	/**
	 * Set to the running instance at the start of onCreate, before any helper object is built;
	 * onCreate itself later reaches the emoji keyboard through this field.
	 */
	public static TransparentKeyboard keyboard;
	
	/**
	 * Letter images (Fg) and keycap images (Bg) for portrait and landscape. Only the pair of the
	 * current orientation is attached; rotate, onConfigurationChanged, miniaturize and open add
	 * one pair and remove the other. The Fg views carry the InputHandler listeners, the Bg views
	 * none.
	 */
	public ImageView keyFg, keyFgLand, keyBg, keyBgLand;
	/**
	 * Small window that stands in for the keyboard while minimized; miniaturize adds it and open
	 * removes it, so it is attached between those two calls.
	 */
	public ImageView launchKey;
	/**
	 * D-pad image whose window is 81/1080 of scrnWidth on each side and is centred on a point of
	 * the key grid; every relayout re-adds or updates its window.
	 */
	public ImageView directionalKey;
	/**
	 * Views of the scale panel. plus and minus also belong to the settings panel, so both
	 * openScale and openSettings add them; pressedButton case 9 closes settings before opening the
	 * scale panel, so the two views are not attached twice.
	 */
	public ImageView plus, minus, scaleBg, scaleOk, scaleBtn;
	/**
	 * Settings panel views, added by openSettings and removed by closeSettings. scaleBtn is added
	 * only in portrait, and closeSettings checks lastOrientation to decide whether to remove it.
	 */
	public ImageView settings, langEN, langHU, langDE, settingsOk, radio, shutdown, liftUp;
	
	/**
	 * Keycap backgrounds. keycaps and keycapsLand are the translucent versions shown with alpha
	 * DataHandler.Opacity; the O versions are the opaque ones used while DataHandler.Opaque is
	 * set. DataHandler.ThinBorders picks the border variant of each at load time.
	 */
	private Bitmap keycaps, keycapsO, keycapsLand, keycapsLandO;
	/**
	 * Letter images of the active language in three layers, base, Shift and Alt, for each
	 * orientation. loadAssets(Language) replaces them and the layout handlers switch the Fg views
	 * between them.
	 */
	private Bitmap keys, keysLand, keysShift, keysShiftLand, keysAlt, keysAltLand;
	private Bitmap keysEN, keysENLand, keysShiftEN, keysShiftENLand, keysAltEN, keysAltENLand;
	private Bitmap keysHU, keysHULand, keysShiftHU, keysShiftHULand, keysAltHU, keysAltHULand;
	/**
	 * Launch key and d-pad textures; dirKeyO is the d-pad used in opaque mode.
	 */
	private Bitmap launch, dirKey, dirKeyO;
	/**
	 * Textures of the scale and settings panels, loaded once in loadAssets; okT serves both OK
	 * buttons.
	 */
	private Bitmap scaleBgT, okT, plusT, minusT;
	private Bitmap settingsT, langENT, langHUT, langDET, radioEmptyT, radioFullT, shutdownT, scaleBtnT, liftUpT;
	
	/**
	 * Shows the scale factor being edited with two decimals, for example 1.15; pressedButton
	 * rewrites it after each step and openScale sets it for the current orientation.
	 */
	public TextView scaleText;
	
	public RelativeLayout settingsLayout;
	public ScrollView settingsView;
	
	public Handler mHandler;
	public Runnable mHandlerTask;
	
	/**
	 * topLeftView is a zero-sized window pinned to the top-left corner; its on-screen location is
	 * subtracted from the launch key's saved screen location to get window offsets. bgView is a
	 * white full-width window shown behind the keyboard in opaque mode or when the background is
	 * lifted.
	 */
	public View topLeftView, bottomRightView, bgView;
	
	/**
	 * Hit rectangles of the portrait layout, IDs 1 to 44, filled by createKeys and rebuilt by
	 * updateScale. An ID is a key position, the number the layout handlers switch on.
	 */
	public ArrayList<Key> Keys;
	/**
	 * Hit rectangles of the landscape layout, IDs 1 to 62; ID 28 appears twice because the Enter
	 * key spans two rows.
	 */
	public ArrayList<Key> KeysLand;
	/**
	 * Keys currently held down. keyBeingHeld scans it to tell whether a modifier is still pressed,
	 * and the layout handlers prune shift entries with removeHeldKey when Ctrl or Alt ends a
	 * shift.
	 */
	public ArrayList<Key> HeldKeys;
	/**
	 * Key whose hold drives autorepeat in update; null when no key is held, which resets the
	 * repeat delay.
	 */
	public Key keyHeld;
	
	public DataHandler dataHandler;
	private InputHandler inputHandler;
	private LaunchHandler launchHandler;
	public DPadHandler dpadHandler;
	
	/**
	 * Started in onCreate and interrupted by onTaskRemoved and shutDown before the service stops.
	 */
	private Cycle cycle;
	
	/**
	 * Window manager used for every overlay; miniaturize, clearKeyboard and open fetch it again
	 * before use, and onDestroy sets it to null after the last removal.
	 */
	public WindowManager wm;
	
	/**
	 * settingsOpen and scaling record whether a panel's windows are attached, and keyPressed drops
	 * key input while either is true. minimized records whether the launch key is shown in place
	 * of the keyboard.
	 */
	public boolean settingsOpen, autoRepeat, minimized;
	public boolean scaling;
	/**
	 * True while a Shift plus arrow selection is being extended in PC mode. The first step stores
	 * the anchor in savedCursorPos; every landscape key press clears it, so the next selection
	 * starts from a new anchor.
	 */
	public boolean selecting;
	public boolean loopJustStarted;
	public boolean PCmode;
	
	private OrientationEventListener orientation;
	
	/**
	 * Either "Portrait" or "Landscape". It is compared with == everywhere, which matches only
	 * because every value assigned is one of these string literals and Java interns literals; a
	 * string built at run time would match no check.
	 */
	public String lastOrientation;
	
	/**
	 * tick counts update calls while a key is held and sets the autorepeat delay. savedCursorPos
	 * is the fixed end of a PC-mode selection and lastCursorPos the cursor position read around
	 * each arrow step.
	 */
	private int tick, savedCursorPos, lastCursorPos;
	/**
	 * screenScale is set once in onCreate to scrnWidth/1080, the factor that the portrait sizes in
	 * this class are built from.
	 */
	public float scaleY, scaleYLand, screenScale;
	
	/**
	 * Screen size in pixels read in onCreate. If the service starts in landscape the two are
	 * swapped there, so scrnWidth holds the shorter side; portrait sizes scale by scrnWidth/1080
	 * and landscape sizes by scrnHeight/1920. Example: a 720 x 1280 screen gives a portrait
	 * keyboard 699 x 720/1080 = 466 px high and a landscape one 625 x 1280/1920 = 416 px high.
	 */
	public int scrnWidth, scrnHeight;
	
	/**
	 * Modifier state shared by all layout handlers. shift and alt pick the letter image and the
	 * switch branch used, and no handler sets both. shifted records that a shift down event was
	 * sent and not yet released. canShiftDown and canAltDown say whether the next key or release
	 * may end a latched shift or alt; a tap on a modifier sets its flag false so it lasts for one
	 * more key. capsLock keeps shift on after each key.
	 */
	private boolean shifted, alt, alted, shift, canAltDown, canShiftDown, capsLock;
	
	/**
	 * Internal clipboard for PC mode: Ctrl with X or C stores the text returned by copyText here,
	 * and Ctrl with V pastes it. It starts empty, so a paste before any copy pastes an empty
	 * sequence.
	 */
	public CharSequence copiedText;
	
	/**
	 * Service every key goes out through, read from MyInputMethodService.inputmethod in onCreate
	 * and not refreshed later. It is null if that field was null, which the changeKeyboard call in
	 * onCreate turns into a shutdown.
	 */
	private MyInputMethodService inputService;
	
	/**
	 * True while the white background is visible and the input method reserves room for the
	 * keyboard; showBackground, miniaturize and setOpacity keep it in step.
	 */
	public boolean backgroundShown;
	
	/**
	 * Emoji panel. It is removed and re-added together with the keyboard windows, and fadeOut
	 * fades the keys while it moves in.
	 */
	public EmojiKeyboard EKeyboard;
	
	public static int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 5469;
	
	private MainActivity main;
	
	
	/**
	 * Returns null, so the service cannot be bound and runs only as a started service.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onCreate() {
		// Runs first so that a missing overlay permission ends the process through shutDown before
		// any window is added; since shutDown kills the process, none of the lines below run in
		// that case.
		checkDrawOverlayPermission();
		backgroundShown = false;
		dataHandler = new DataHandler(this);
		settingsOpen = false;
		autoRepeat = true;
		minimized = false;
		// Published before the handlers and the emoji keyboard are built; onCreate itself later
		// reads EKeyboard through this field.
		keyboard = this;
		scaling = false;
		selecting = false;
		savedCursorPos = 0;
		tick = 0;
		loopJustStarted = false;
		shifted = false;
		// Null when the input method service is not running. The changeKeyboard call near the end
		// of onCreate catches the resulting NullPointerException and shuts down.
		inputService = MyInputMethodService.inputmethod;
		alt = false;
		alted = false;
		shift = false;
		canShiftDown = false;
		canAltDown = false;
		capsLock = false;
		// Starts as portrait, matching keyBg and keyFg being the pair attached below; on a
		// landscape start the rotate call after the size swap switches to landscape.
		lastOrientation = "Portrait";
		copiedText = "";
		
		
		
		wm = ((WindowManager) getSystemService(WINDOW_SERVICE));
		
		// Screen size in pixels at start-up. These are the only reads of the display, so every
		// later size depends on these two values and on the swap further down.
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		scrnWidth = size.x;
		scrnHeight = size.y;
		
		
		// Builds a scrollable layout holding one text view; the settings panel opened by
		// openSettings is made of the separate image views created further down.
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
		
		
		// The hit lists must exist before createKeys fills them; HeldKeys starts empty, so no
		// modifier counts as held.
		Keys = new ArrayList<>();
		KeysLand = new ArrayList<>();
		HeldKeys = new ArrayList<>();
		
		// The touch handlers are created before the views below register them as listeners.
		inputHandler = new InputHandler(this);
		launchHandler = new LaunchHandler(this);
		
		
		// Started before any bitmap or window of this instance exists.
		cycle = new Cycle(this);
		cycle.start();
		
		keyHeld = null;
		
		
		// Must run before any image view below, since each one takes a bitmap this loads.
		loadAssets();
		
		//background view
		bgView = new View(this);
		// White full-width window, attached first and hidden at once; opaque mode, showBackground
		// and open make it visible so the app behind the keys is covered.
		bgView.setBackgroundColor(Color.WHITE);
		
		WindowManager.LayoutParams params;
		
		// Overlay windows need TYPE_APPLICATION_OVERLAY from Android O on and TYPE_SYSTEM_ALERT
		// before it. FLAG_NOT_FOCUSABLE leaves input focus with the app being typed into, and
		// FLAG_NOT_TOUCH_MODAL lets touches outside the window reach the app below. The height is
		// 699/1080 of the short side, for example 699 px on a 1080 px wide screen and 932 px on a
		// 1440 px one.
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
		
		// Bottom-left gravity pins the window to the bottom edge; any x and y offset then counts
		// from the bottom-left corner, with y pointing up.
		params.gravity = Gravity.BOTTOM | Gravity.LEFT;
		wm.addView(bgView, params);
		// Hidden right after it is attached; showBackground, setOpacity and open make it visible
		// when the app should be covered.
		bgView.setVisibility(View.INVISIBLE);
		
		//keys background
		keyBg = new ImageView(this);
		
		// In translucent mode the keycaps take the stored opacity; the opaque bitmap stays at full
		// alpha.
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
		// Portrait keycaps are attached here; the landscape pair built next is only attached by
		// rotate, onConfigurationChanged or open.
		wm.addView(keyBg, params);
		
		//keys background landscape
		keyBgLand = new ImageView(this);
		
		if (!DataHandler.Opaque) {
			keyBgLand.setImageBitmap(keycapsLand);
			keyBgLand.setAlpha(DataHandler.Opacity);
		} else {
			keyBgLand.setImageBitmap(keycapsLandO);
		}
		// The landscape keycaps are built but not attached here. setScaleY stretches the image
		// around its centre by the saved landscape factor; updateScale grows the window height by
		// the same factor.
		keyBgLand.setScaleY(DataHandler.ScaleYLand);
		
		//keyboard landscape
		keyFgLand = new ImageView(this);
		keyFgLand.setImageBitmap(keysLand);
		// Both listeners go to inputHandler, which receives every touch on the landscape letters.
		keyFgLand.setOnClickListener(inputHandler);
		keyFgLand.setOnTouchListener(inputHandler);
		keyFgLand.setScaleY(DataHandler.ScaleYLand);
		// Letters get 0.1 more alpha than the keycaps so the labels stay readable: at Opacity 0.5
		// the keycaps show at 0.5 and the letters at 0.6.
		keyFgLand.setAlpha(DataHandler.Opacity + 0.1f);
		
		//keyboard
		keyFg = new ImageView(this);
		keyFg.setImageBitmap(keys);
		// Same listener setup as the landscape letters.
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
		// Attached with the same size and gravity as keyBg; only this letter window carries touch
		// listeners.
		wm.addView(keyFg, params);
		
		
		// Created but not attached; miniaturize adds it with its own window size and position.
		launchKey = new ImageView(this);
		launchKey.setImageBitmap(launch);
		launchKey.setOnTouchListener(launchHandler);
		launchKey.setOnClickListener(launchHandler);
		
		//toggle square
		topLeftView = new View(this);
		// Zero-sized window at the top-left corner. Its getLocationOnScreen tells where a TOP|LEFT
		// window's origin lands, which miniaturize and onConfigurationChanged subtract from the
		// launch key's saved screen position to get window offsets.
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
		
		topLeftParams.gravity = Gravity.TOP | Gravity.LEFT;
		topLeftParams.x = 0;
		topLeftParams.y = 0;
		// Width and height 0 make it take no space and no touches while still having a screen
		// location.
		topLeftParams.width = 0;
		topLeftParams.height = 0;
		wm.addView(topLeftView, topLeftParams);
		
		//directional key image
		directionalKey = new ImageView(this);
		
		// The d-pad follows the same opaque or translucent choice as the keycaps.
		if (!DataHandler.Opaque) {
			directionalKey.setImageBitmap(dirKey);
			directionalKey.setAlpha(DataHandler.Opacity);
		} else {
			directionalKey.setImageBitmap(dirKeyO);
		}
		
		// 81/1080 of the short side: 81 px on a 1080 px screen, 54 px on a 720 px one.
		directionalKey.setMaxWidth((int) (((float) scrnWidth) / 1080 * 81));
		directionalKey.setMaxHeight((int) (((float) scrnWidth) / 1080 * 81));
		
		//directional key handler
		dpadHandler = new DPadHandler(this, directionalKey, wm);
		// The handler gets the view and the window manager, so it can work with the d-pad window
		// directly.
		directionalKey.setOnTouchListener(dpadHandler);
		directionalKey.setOnClickListener(dpadHandler);
		
		//adding directional key to screen
		float keyWidth, keyHeight;
		
		// Ten columns across the short side and five rows in the 699/1080 keyboard height; on a
		// 1080 px screen a key is 108 x 139.8 px.
		keyWidth = scrnWidth / 10f;
		keyHeight = ((float) scrnWidth) / 1080 * 699 / 5;
		
		// keyBg's position relative to its parent, not its position on the screen.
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
		// Centres the d-pad on the point 5 columns right and 3 rows up from the bottom-left. On a
		// 1080 px screen, taking startX and startY as 0: x = 5 x 108 - 40.5 = 499 and y = 3 x
		// 139.8 - 40.5 = 378, counted upward from the bottom, which is the line between the second
		// and third rows from the top.
		params.x = (int) (startX + 5 * keyWidth - scrnWidth / 1080f * 81 / 2);
		params.y = (int) (startY + 3 * keyHeight - scrnWidth / 1080f * 81 / 2);
		wm.addView(directionalKey, params);
		
		// Scale panel backdrop, with no click listener.
		scaleBg = new ImageView(this);
		scaleBg.setImageBitmap(scaleBgT);
		
		plus = new ImageView(this);
		plus.setImageBitmap(plusT);
		// Each ButtonHandler gets a number that matches a case of pressedButton: 1 plus, 2 minus,
		// 3 scale OK, 4 Hungarian, 5 English, 10 German, 6 settings OK, 7 PC mode, 8 shut down, 9
		// scale, 11 background.
		plus.setOnClickListener(new ButtonHandler(this, 1));
		
		minus = new ImageView(this);
		minus.setImageBitmap(minusT);
		minus.setOnClickListener(new ButtonHandler(this, 2));
		
		scaleOk = new ImageView(this);
		scaleOk.setImageBitmap(okT);
		scaleOk.setOnClickListener(new ButtonHandler(this, 3));
		
		settings = new ImageView(this);
		// Settings backdrop image; it has no listener.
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
		// The radio image shows the saved PC mode state; pressedButton case 7 flips it.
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
		// rotate then switches to the landscape layout.
		if (scrnWidth > scrnHeight) { //landscape
			int temp = scrnWidth;
			scrnWidth = scrnHeight;
			scrnHeight = temp;
			// createKeys reads the keyBg and keyBgLand positions and the sizes just swapped, so it
			// has to run after both views exist and after the swap.
			createKeys();
			rotate(Configuration.ORIENTATION_LANDSCAPE);
		} else {
			createKeys();
		}
		
		scaleText = new TextView(this);
		// Starts with the landscape factor; openScale rewrites it for the orientation in use when
		// the panel opens.
		scaleText.setText(String.format("%.2f", DataHandler.ScaleYLand));
		scaleText.setTextSize(50f);
		scaleText.setTextColor(Color.BLACK);
		
		screenScale = ((float) scrnWidth) / 1080f;
		
		// The emoji panel is loaded and attached, then hidden and moved down by the scaled
		// keyboard height, 699 x ScaleY on a 1080 px screen, so it starts below the keys.
		EKeyboard = new EmojiKeyboard(this);
		EKeyboard.load();
		EKeyboard.add();
		keyboard.EKeyboard.base.setVisibility(View.INVISIBLE);
		keyboard.EKeyboard.setY(((float) scrnWidth) / 1080f * 699 * DataHandler.ScaleY);
		
		keyboard.EKeyboard.hide();
		
		try {
			// A null inputService throws here and shutDown then kills the process; every key goes
			// through this service, so start-up ends without it.
			inputService.changeKeyboard(this);
		} catch (NullPointerException e) {
			shutDown();
		}
		
		// In opaque mode the input method reserves the keyboard's height, so the app is laid out
		// above the keys; in translucent mode it reserves nothing and the app stays visible
		// beneath them. Example: 1080 px wide with ScaleY 1.2 reserves (int) 838.8 = 838 px.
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
	
	/**
	 * Called when the app's task is removed: stops the cycle first, then the service.
	 */
	@Override
	public void onTaskRemoved(Intent rootIntent) {
		if (cycle != null) {
			cycle.interrupt();
		}
		stopSelf();
	}
	
	/**
	 * Stops the cycle and the service, then kills the whole process, so nothing after a shutDown
	 * call runs; a call from onCreate therefore ends start-up at that point.
	 */
	public void shutDown() {
		if (cycle != null) {
			cycle.interrupt();
		}
		stopSelf();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	/**
	 * Loads every fixed texture from the assets folder in turn through one reused stream variable,
	 * then the language-dependent ones. ThinBorders picks the border variants of the portrait
	 * keycaps for both the translucent and the opaque slot.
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
		
		// decodeStream reads the stream opened just above into a bitmap.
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
		
		// Loads the landscape keycaps and the letter images of the saved language.
		loadAssets(DataHandler.language);
	}



	/**
	 * Loads the landscape keycaps and all six letter images of one language. English replaces the
	 * generic landscape keycaps with its own; Hungarian and German keep the generic ones. The
	 * portrait keycaps are not touched, so changeLanguage can reuse the ones already loaded.
	 */
	private void loadAssets(Language language)
	{
		//Initialize the AssetManager and InputStream for opening and closing files.
		AssetManager assetManager = getAssets();
		InputStream is = null;

		// Input the initial language/opaque bitmaps.
		try {
			if (DataHandler.ThinBorders) is = assetManager.open("keysbgLandBorder3.png");
			else { is = assetManager.open("keysbgLand2.png"); }
		}
		catch(IOException e) { e.printStackTrace(); }
		keycapsLand = BitmapFactory.decodeStream(is);

		try {
			if(DataHandler.ThinBorders) is = assetManager.open("keysbgLandBorder.png");
			else { is = assetManager.open("opaque/keysbgLandO.png"); }
		}
		catch(IOException e) { e.printStackTrace(); }
		keycapsLandO = BitmapFactory.decodeStream(is);

		// Based on the language, open the correct keys and backgrounds in Portrait and landscape
		// orientations.
        if(language == Language.EN) {
            try {
				if(DataHandler.ThinBorders) is = assetManager.open("EN/keysbgLandENBorder3.png");
				else { is = assetManager.open("EN/keysbgLandEN2.png"); }
            }
            catch (IOException e) { e.printStackTrace(); }
            keycapsLand = BitmapFactory.decodeStream(is);

			try {
				if(DataHandler.ThinBorders) is = assetManager.open("keysbgLandENBorder.png");
                else { is = assetManager.open("opaque/keysbgLandENO.png"); }
            }
            catch(IOException e) { e.printStackTrace(); }
			keycapsLandO = BitmapFactory.decodeStream(is);

            // Portrait letters: keys1 is the base layer, keys2 the Shift layer and keys3 the Alt
            // layer; the land files hold the same three layers for landscape.
            try {
                is = assetManager.open("EN/keys1O.png");
            }
            catch(IOException e) { e.printStackTrace(); }
            keys = BitmapFactory.decodeStream(is);

            try {
                is = assetManager.open("EN/keys2O.png");
            }
            catch(IOException e) { e.printStackTrace(); }
            keysShift = BitmapFactory.decodeStream(is);

            try {
                is = assetManager.open("EN/keys3O.png");
            }
            catch(IOException e) { e.printStackTrace(); }
            keysAlt = BitmapFactory.decodeStream(is);

            try {
                is = assetManager.open("EN/keys1ENlandO.png");
            }
            catch(IOException e) { e.printStackTrace(); }
            keysLand = BitmapFactory.decodeStream(is);

            try {
                is = assetManager.open("EN/keys2ENlandO.png");
            }
            catch(IOException e) { e.printStackTrace(); }
            keysShiftLand = BitmapFactory.decodeStream(is);

            try {
                is = assetManager.open("EN/keys3ENlandO.png");
            }
            catch(IOException e) { e.printStackTrace(); }
            keysAltLand = BitmapFactory.decodeStream(is);
        }

		// If HU, open respective assets.
        else if(language == Language.HU) {
            try {
                is = assetManager.open("HU/keys1HUO.png");
            }
            catch(IOException e) { e.printStackTrace(); }
            keys = BitmapFactory.decodeStream(is);

            try {
                is = assetManager.open("HU/keys2HUO.png");
            }
            catch(IOException e) { e.printStackTrace(); }
            keysShift = BitmapFactory.decodeStream(is);

            try {
                is = assetManager.open("HU/keys3HUO.png");
            }
            catch(IOException e) { e.printStackTrace(); }
            keysAlt = BitmapFactory.decodeStream(is);

            try {
                is = assetManager.open("HU/keys1HUlandO.png");
            }
            catch(IOException e) { e.printStackTrace(); }
            keysLand = BitmapFactory.decodeStream(is);

            try {
                is = assetManager.open("HU/keys2HUlandO.png");
            }
            catch(IOException e) { e.printStackTrace(); }
            keysShiftLand = BitmapFactory.decodeStream(is);

            try {
                is = assetManager.open("HU/keys3HUlandO.png");
            }
            catch(IOException e) { e.printStackTrace(); }
            keysAltLand = BitmapFactory.decodeStream(is);
        }

		// If DE, open respective assets.
		else if(language == Language.DE) {
			try {
				is = assetManager.open("DE/keys1DEO.png");
			}
			catch(IOException e) { e.printStackTrace(); }
			keys = BitmapFactory.decodeStream(is);

			try {
				is = assetManager.open("DE/keys2DEO.png");
			}
			catch(IOException e) { e.printStackTrace(); }
			keysShift = BitmapFactory.decodeStream(is);

			try {
				is = assetManager.open("DE/keys3DEO.png");
			}
			catch(IOException e) { e.printStackTrace(); }
			keysAlt = BitmapFactory.decodeStream(is);

			try {
				is = assetManager.open("DE/keys1DElandO.png");
			}
			catch(IOException e) { e.printStackTrace(); }
			keysLand = BitmapFactory.decodeStream(is);

			try {
				is = assetManager.open("DE/keys2DElandO.png");
			}
			catch(IOException e) { e.printStackTrace(); }
			keysShiftLand = BitmapFactory.decodeStream(is);

			try {
				is = assetManager.open("DE/keys3DElandO.png");
			}
			catch(IOException e) { e.printStackTrace(); }
			keysAltLand = BitmapFactory.decodeStream(is);
		}

		try { is.close(); }
		catch(IOException e) { e.printStackTrace(); }
	}

	// Clears the loaded bitmaps.
	private void clearAssets() {
		keycaps = null; keycapsLand = null;
		keys = null; keysLand = null;
		keysShift = null; keysShiftLand = null;
		keysAlt = null; keysAltLand = null;
	}

	// Change the language and show the matching bitmaps.
	public void changeLanguage(Language language)
	{
		// Only do anything if language is actually different that what is already set.
		if (DataHandler.language != language) {
			// Set DataHandler language to the new language.
			DataHandler.language = language;

			// Get the new assets.
			loadAssets(language);

			// If not opaque, use the regular keycaps in portrait and landscape modes.
			if (!DataHandler.Opaque) {
				keyBg.setImageBitmap(keycaps);
				keyBgLand.setImageBitmap(keycapsLand);
			}

			// If opaque, use the opaque keycaps in portrait and landscape modes.
			else {
				keyBg.setImageBitmap(keycapsO);
				keyBgLand.setImageBitmap(keycapsLandO);
			}

			// If shift and alt are NOT pressed, show regular keys in portrait and landscape
			// mode.
			if (!shift && !alt) {
				// No layout handler sets shift and alt together, so these three branches cover
				// every state the two flags can be in.
				keyFg.setImageBitmap(keys);
				keyFgLand.setImageBitmap(keysLand);
			}

			// If shift IS pressed, show shift keys in portrait and landscape mode.
			else if (shift && !alt) {
				keyFg.setImageBitmap(keysShift);
				keyFgLand.setImageBitmap(keysShiftLand);
			}

			// if alt IS pressed, show alt keys in portrait and landscape mode.
			else if (!shift && alt) {
				keyFg.setImageBitmap(keysAlt);
				keyFgLand.setImageBitmap(keysAltLand);
			}

			// Save the new settings. Used for Language and Opaque settings.
			dataHandler.SaveData();
		}
	}

	// This method creates all the keys for the program to check against on each button press
	// to determine which keys are pressed at specific x and y coordinates.
	private void createKeys()
	{
		// Declare variables for holding x and y temporarily.
		float x; float y;
		// Initialize Portrait keys.

		float width = scrnWidth/10.0f;
        // Row height is a fifth of the 699/1080 keyboard height without ScaleY; updateScale later
        // rebuilds the list with the scale applied. On a 1080 px screen: 108 px keys and 139.8 px
        // rows.
        float height = ((scrnWidth/1080.0f)*699.0f)/5.0f;
		// keyBg's position relative to its parent, which offsets every rectangle below.
		int left = keyBg.getLeft();
		int top = keyBg.getTop();

		// Starting from upper left, treat each key as part of a Portrait keyboard row,
		// spaced accordingly from the rows above.
		// This loop goes through the first 3 rows.
		for(int n = 0; n < 3; n++) {
			for(int m = 0; m < 10; m++) {
				// IDs run row by row: row 0 gives 1 to 10, row 1 gives 11 to 20, row 2 gives 21 to
				// 30. Example: n = 2, m = 9 gives (2 x 10 + 1) + 9 = 30, the key the portrait
				// handlers use to open settings.
				x = left + (m * width); y = top + n * height;
				Keys.add(new Key(x,y,width,height,((n*10) + 1) + m));
			}
		}

		// This is the 4th row.
		//--------------------------------------------------
		int pos = 31;
		x = left; y = top + (3.0f * height);
		// Row 4: ID 31 is 1.5 keys wide, 32 to 38 are single keys and 39 is 1.5 wide at column
		// 8.5, filling exactly 10 columns. The portrait handlers use 31 as Shift and 39 as
		// Backspace.
		Keys.add(new Key(x,y,width*1.5f,height, pos));
		pos++;
		for(int n = 0; n < 7; n++, pos++) {
			x = left + (1.5f * width) + (n * width); y = top + (3.0f * height);
			Keys.add(new Key(x,y,width,height, pos));
		}
		x = left + (1.5f * width) + (7.0f * width); y = top + (3.0f * height);
		Keys.add(new Key(x,y,width*1.5f,height, pos));
		//--------------------------------------------------

		// This is the 5th row.
		//--------------------------------------------------
		pos = 40;
		x = left; y = top + (4.0f * height);
		// Row 5: 40 (1.5 wide), 41, 42 five keys wide, 43, and 44 (1.5 wide), again 10 columns.
		// The handlers use 40 as Alt, 42 as Space and 44 as Enter.
		Keys.add(new Key(x,y,width*1.5f,height, pos));
		pos++;

		x = left + (1.5f * width); y = top + (4.0f * height);
		Keys.add(new Key(x,y,width,height, pos));
		pos++;

		// Starts at column 2.5, right after 40 and 41.
		x = (left + (1.5f * width)) + width; y = top + (4.0f * height);
		Keys.add(new Key(x,y,width*5.0f,height, pos));
		pos++;

		x = left + (1.5f * width) + (6.0f * width); y = top + (4.0f * height);
		Keys.add(new Key(x,y,width,height, pos));
		pos++;

		x = left + (1.5f * width) + (7.0f * width); y = top + (4.0f * height);
		Keys.add(new Key(x,y,width*1.5f,height, pos));
		//--------------------------------------------------

		// Initialize Land keys.
		width = scrnHeight/15.0f;
        height = ((scrnHeight/1920.0f)*625.0f * DataHandler.ScaleYLand)/5.0f;
		left = keyBgLand.getLeft();
		top = keyBgLand.getTop();

		// This block is for the first row of Landscape keys.
		//--------------------------------------------------
		pos = 1;
		// Row 1: IDs 1 to 13 as single keys, then 14 two keys wide at column 13, 15 columns in
		// all.
		for(int n = 0; n < 13; n++, pos++) {
			x = left + (n * width); y = top;
			KeysLand.add(new Key(x,y,width,height, pos));
		}
		x = left + (13.0f * width); y = top;
		KeysLand.add(new Key(x,y,width*2.0f,height, pos));
		//--------------------------------------------------

		pos = 15;
		// This block is for the second row of Landscape keys.
		//--------------------------------------------------
		x = left; y = top +(1.0f*height);
		// Row 2: 15 is 1.5 wide, 16 to 27 follow, and 28 is 1.5 wide at column 13.5.
		KeysLand.add(new Key(x,y,width*1.5f,height, pos));
		pos++;

		for(int n = 0; n < 12; n++, pos++) {
			x = left + (n * width) + (1.5f * width); y = top + (1.0f*height);
			KeysLand.add(new Key(x,y,width,height, pos));
		}

		x = left + (13.5f * width); y = top + (1.0f*height);
		KeysLand.add(new Key(x,y,width*1.5f,height, pos));
		//--------------------------------------------------

		pos = 29;
		// This block is for the third row of Landscape keys.
		//--------------------------------------------------
		x = left; y = top + (2.0f*height);
		// Row 3: 29 is 1.75 wide and 30 to 41 follow from column 1.75; the row ends with the lower
		// half of Enter.
		KeysLand.add(new Key(x,y,width*1.75f,height, pos));
		pos++;

		for(int n = 0; n < 12; n++, pos++) {
			x = left + (n * width) + (1.75f * width); y = top + (2.0f*height);
			KeysLand.add(new Key(x,y,width,height, pos));
		}

		// The lower half of the Enter key shares the ID of its upper half.
		x = (left + (13.75f * width)); y = top + (2.0f*height);
		KeysLand.add(new Key(x,y,width*1.25f,height, 28));
		//--------------------------------------------------

		pos = 42;
		// This block is for the fourth row of Landscape keys.
		//--------------------------------------------------
		x = left; y = top+(3.0f*height);
		// Row 4: 42 is 1.25 wide, 43 to 53 follow and 54 is 2.75 wide at column 12.25.
		KeysLand.add(new Key(x,y,width*1.25f,height, pos));
		pos++;
		for(int n = 0; n < 11; n++, pos++){
			x = left + (n * width) + (1.25f * width); y= top + (3.0f*height);
			KeysLand.add(new Key(x,y,width,height, pos));
		}
		x = left + (12.25f * width); y = top + (3.0f*height);
		KeysLand.add(new Key(x, y, width*2.75f, height, pos));
		//--------------------------------------------------
		pos = 55;
		// This block is for the fifth row of Landscape keys.
		//--------------------------------------------------
		x = left; y = top+(4.0f*height);
		// Row 5: 55, 56 and 57 (1.5, 1.25, 1.25), the 5.75-wide 58, then 59 to 61 at 1.25 each and
		// 62 at 1.5, 15 columns. The landscape handlers use 55 and 62 as Ctrl, 57 and 59 as Alt,
		// 58 as Space, 56 for settings, 60 for scaling and 61 to minimize.
		KeysLand.add(new Key(x,y,width*1.5f,height, pos));
		pos++;
		x = (left + 1.5f*width); y = top+(4.0f*height);
		KeysLand.add(new Key(x,y,width*1.25f,height, pos));
		pos++;
		x = (left + 2.75f*width); y = top+(4.0f*height);
		KeysLand.add(new Key(x,y,width*1.25f,height, pos));
		pos++;
		x = left + 4.0f*width; y = top + (4.0f*height);
		KeysLand.add(new Key(x,y,width*5.75f,height, pos));
		pos++;
		x = left + 9.75f*width; y = top+(4.0f*height);
		KeysLand.add(new Key(x,y,width*1.25f,height, pos));
		pos++;
		x = left + 11.0f*width; y = top+(4.0f*height);
		KeysLand.add(new Key(x,y,width*1.25f,height, pos));
		pos++;
		x = left + 12.25f*width; y = top+(4.0f*height);
		KeysLand.add(new Key(x,y,width*1.25f,height, pos));
		pos++;
		x = left + 13.5f*width; y = top + (4.0f*height);
		KeysLand.add(new Key(x,y,width*1.5f,height, pos));
		//--------------------------------------------------
	}

	// The most important part of the class, calls the appropriate keyPressed[Orientation][Language]
	// method based on which orientation and language we have.
	public void keyPressed(int ID, int action)
	{
		// Key input reaches a layout handler only while neither panel is open; the orientation
		// string then picks portrait or landscape and DataHandler.language the language.
		if(scaling == false && settingsOpen == false)
		{
			// Identity comparison with the literal works because lastOrientation is only ever
			// assigned these literals; any other value reaches no handler.
			if (lastOrientation == "Portrait") {
				switch (DataHandler.language) {
					case EN:
						keyPressedEN(ID,action);
						break;
					case HU:
						keyPressedHU(ID,action);
						break;
					case DE:
						keyPressedDE(ID,action);
						break;
					default:
						break;
				}
			}

			else if (lastOrientation == "Landscape") {
				switch (DataHandler.language) {
					case EN:
						keyPressedENLand(ID,action);
						break;
					case HU:
						keyPressedHULand(ID,action);
						break;
					case DE:
						keyPressedDELand(ID,action);
						break;
					default:
						break;
				}
			}
		}
		else if(action == MotionEvent.ACTION_DOWN)
		{
			//Allows exiting scaling mode by tapping keyboard.
			if(scaling == true)
			{
				// A press anywhere on the keys closes whichever panel is open instead of typing; a
				// release in that state is ignored.
				closeScale();
			}
			if(settingsOpen == true)
			{
				closeSettings();
			}
		}
		else if(action == MotionEvent.ACTION_DOWN && settingsOpen == true && lastOrientation == "Portrait")
		{
			closeSettings();
		}
	}

	// If portrait and English are defined by their respective last properties,
	// do this everytime a key is pressed.
	public void keyPressedEN(int ID, int action)
	{
		// Every action except ACTION_UP types the key; releasing the settings key miniaturizes.
		switch(action)
		{
			default:

				// Base layer. onKey receives character codes, named by each case comment, or the
				// Keyboard delete and done codes; 30 opens settings, and 31 and 40 switch to the
				// Shift and Alt images.
				if(shift == false && alt == false) {
					switch (ID) {
						case 1: //1
							inputService.onKey(49, null);
							break;
						case 2: //2
							inputService.onKey(50, null);
							break;
						case 3: //3
							inputService.onKey(51, null);
							break;
						case 4: //4
							inputService.onKey(52, null);
							break;
						case 5: //5
							inputService.onKey(53, null);
							break;
						case 6: //6
							inputService.onKey(54, null);
							break;
						case 7: //7
							inputService.onKey(55, null);
							break;
						case 8: //8
							inputService.onKey(56, null);
							break;
						case 9: //9
							inputService.onKey(57, null);
							break;
						case 10: //0
							inputService.onKey(48, null);
							break;
						case 11: //Q
							inputService.onKey(113, null);
							break;
						case 12: //W
							inputService.onKey(119, null);
							break;
						case 13: //E
							inputService.onKey(101, null);
							break;
						case 14: //R
							inputService.onKey(114, null);
							break;
						case 15: //T
							inputService.onKey(116, null);
							break;
						case 16: //Y
							inputService.onKey(121, null);
							break;
						case 17: //U
							inputService.onKey(117, null);
							break;
						case 18: //I
							inputService.onKey(105, null);
							break;
						case 19: //O

							inputService.onKey(111, null);
							break;
						case 20: //P

							inputService.onKey(112, null);
							break;
						case 21:  //A
							inputService.onKey(97, null);
							break;
						case 22: //S
							inputService.onKey(115, null);
							break;
						case 23: //D
							inputService.onKey(100, null);
							break;
						case 24: //F
							inputService.onKey(102, null);
							break;
						case 25: //G
							inputService.onKey(103, null);
							break;
						case 26: //H
							inputService.onKey(104, null);
							break;
						case 27: //J
							inputService.onKey(106, null);
							break;
						case 28: //K
							inputService.onKey(107, null);
							break;
						case 29: //L
							inputService.onKey(108, null);
							break;
						case 30: //Settings

							openSettings();
							break;
						// Shift is one-shot: it changes the image, and the next key through the
						// Shift branch drops it again. Caps lock comes from holding this key: when
						// update sees 31 as the held key past the delay, it sets capsLock.
						case 31: //Shift
							shift = true;
							keyFg.setImageBitmap(keysShift);
							break;
						case 32: //Z
							inputService.onKey(122, null);
							break;
						case 33: //X
							inputService.onKey(120, null);
							break;
						case 34: //C
							inputService.onKey(99, null);
							break;
						case 35: //V
							inputService.onKey(118, null);
							break;
						case 36: //B
							inputService.onKey(98, null);
							break;
						case 37: //N
							inputService.onKey(110, null);
							break;
						case 38: //M
							inputService.onKey(109, null);
							break;
						case 39: //Backspace
							inputService.onKey(Keyboard.KEYCODE_DELETE, null);
							break;
						// Alt latches: the Alt branch has no reset after a key, so the layer stays
						// until 40 or 31 is pressed there.
						case 40: //Alt
							alt = true;
							shift = false;
							keyFg.setImageBitmap(keysAlt);
							break;
						case 41: //Comma
							inputService.onKey(44, null);
							break;
						case 42: //Space
							inputService.onKey(32, null);
							break;
						case 43: //Dot
							inputService.onKey(46, null);
							break;
						case 44: //Enter
							inputService.onKey(Keyboard.KEYCODE_DONE, null);
							break;
						default:
							break;
					}
				}
				else if(shift == true && alt == false)
				{
					// Shift layer: the same positions give the capitals and the symbols above the
					// digits.
					switch(ID)
					{
						case 1: //!
							inputService.onKey(33, null);
							break;
						case 2: //@
							inputService.onKey(64, null);
							break;
						case 3: //#
							inputService.onKey(35, null);
							break;
						case 4: //$
							inputService.onKey(36, null);
							break;
						case 5: //%
							inputService.onKey(37, null);
							break;
						case 6: //?
							inputService.onKey(63, null);
							break;
						case 7: //&
							inputService.onKey(38, null);
							break;
						case 8: //*
							inputService.onKey(42, null);
							break;
						case 9: //(
							inputService.onKey(40, null);
							break;
						case 10: //)
							inputService.onKey(41, null);
							break;
						case 11: //Q
							inputService.onKey(81, null);
							break;
						case 12: //W
							inputService.onKey(87, null);
							break;
						case 13: //E
							inputService.onKey(69, null);
							break;
						case 14: //R
							inputService.onKey(82, null);
							break;
						case 15: //T
							inputService.onKey(84, null);
							break;
						case 16: //Y
							inputService.onKey(89, null);
							break;
						case 17: //U
							inputService.onKey(85, null);
							break;
						case 18: //I
							inputService.onKey(73, null);
							break;
						case 19: //O
							inputService.onKey(79, null);
							break;
						case 20: //P
							inputService.onKey(80, null);
							break;
						case 21:  //A
							inputService.onKey(65, null);
							break;
						case 22: //S
							inputService.onKey(83, null);
							break;
						case 23: //D
							inputService.onKey(68, null);
							break;
						case 24: //F
							inputService.onKey(70, null);
							break;
						case 25: //G
							inputService.onKey(71, null);
							break;
						case 26: //H
							inputService.onKey(72, null);
							break;
						case 27: //J
							inputService.onKey(74, null);
							break;
						case 28: //K
							inputService.onKey(75, null);
							break;
						case 29: //L
							inputService.onKey(76, null);
							break;
						case 30: //Settings

							openSettings();
							break;
						// Pressing Shift again clears caps lock, and the reset after the switch
						// then returns to the base layer and its image.
						case 31:
							capsLock = false;
							break;
						case 32: //Z
							inputService.onKey(90, null);
							break;
						case 33: //X
							inputService.onKey(88, null);
							break;
						case 34: //C
							inputService.onKey(67, null);
							break;
						case 35: //V
							inputService.onKey(86, null);
							break;
						case 36: //B
							inputService.onKey(66, null);
							break;
						case 37: //N
							inputService.onKey(78, null);
							break;
						case 38: //M
							inputService.onKey(77, null);
							break;
						case 39: //Backspace
							inputService.onKey(Keyboard.KEYCODE_DELETE, null);
							break;
						case 40: //Alt
							alt = true;
							shift = false;
							keyFg.setImageBitmap(keysAlt);
							break;
						case 41: //Comma
							inputService.onKey(44, null);
							break;
						case 42: //Space
							inputService.onKey(32, null);
							break;
						case 43: //Dot
							inputService.onKey(46, null);
							break;
						case 44: //Enter
							inputService.onKey(Keyboard.KEYCODE_DONE, null);
							break;
						default:
							break;
					}
					// One-shot shift ends here after any key, unless caps lock is on or 40 just
					// moved to the Alt layer. Example: Shift then 28 types the shifted K key, and
					// the next 28 the unshifted one.
					if(capsLock == false && alt == false) {
						shift = false;
						keyFg.setImageBitmap(keys);
					}
				}
				else if(shift == false && alt == true)
				{
					// Alt layer of accented letters and symbols. Each literal's charAt(0) is its
					// single UTF-16 character, passed to onKey as a code.
					switch(ID) {
						case 1: //á
							inputService.onKey("á".charAt(0), null);
							break;
						case 2: //Á
							inputService.onKey("Á".charAt(0), null);
							break;
						case 3: //é
							inputService.onKey("é".charAt(0), null);
							break;
						case 4: //É
							inputService.onKey("É".charAt(0), null);
							break;
						case 5: //ó
							inputService.onKey("ó".charAt(0), null);
							break;
						case 6: //Ó
							inputService.onKey("Ó".charAt(0), null);
							break;
						case 7: //í
							inputService.onKey("í".charAt(0), null);
							break;
						case 8: //Í
							inputService.onKey("Í".charAt(0), null);
							break;
						case 9: //ú
							inputService.onKey("ú".charAt(0), null);
							break;
						case 10: //Ú
							inputService.onKey("Ú".charAt(0), null);
							break;
						case 11: //=
							inputService.onKey("=".charAt(0), null);
							break;
						case 12: //-
							inputService.onKey("-".charAt(0), null);
							break;
						case 13: //+
							inputService.onKey("+".charAt(0), null);
							break;
						case 14: ///
							inputService.onKey("/".charAt(0), null);
							break;
						case 15: //Backslash
							inputService.onKey(92, null);
							break;
						case 16: //| pipe
							inputService.onKey("|".charAt(0), null);
							break;
						case 17: //:
							inputService.onKey(":".charAt(0), null);
							break;
						case 18: //;
							inputService.onKey(";".charAt(0), null);
							break;
						case 19: //[
							inputService.onKey("[".charAt(0), null);
							break;
						case 20: //]
							inputService.onKey("]".charAt(0), null);
							break;
						case 21: //_
							inputService.onKey("_".charAt(0), null);
							break;
						case 22: //<
							inputService.onKey("<".charAt(0), null);
							break;
						case 23: //>
							inputService.onKey(">".charAt(0), null);
							break;
						case 24: //€
							inputService.onKey("€".charAt(0), null);
							break;
						case 25: //"
							inputService.onKey(34, null);
							break;
						case 26: //'
							inputService.onKey("'".charAt(0), null);
							break;
						case 27: //{
							inputService.onKey("{".charAt(0), null);
							break;
						case 28: //}
							inputService.onKey("}".charAt(0), null);
							break;
						case 29: //ß
							inputService.onKey("ß".charAt(0), null);
							break;
						case 30: //Settings
							openSettings();
							break;
						// Goes straight from the Alt layer to the Shift layer.
						case 31: //Shift
							shift = true;
							alt = false;
							keyFg.setImageBitmap(keysShift);
							break;
						case 32: //π
							inputService.onKey(960, null);
							break;
						case 33: //μ
							inputService.onKey(956, null);
							break;
						case 34: //^
							inputService.onKey("^".charAt(0), null);
							break;
						case 35: //¤
							inputService.onKey("¤".charAt(0), null);
							break;
						case 36: //§
							inputService.onKey("§".charAt(0), null);
							break;
						case 37: //~
							inputService.onKey("~".charAt(0), null);
							break;
						case 38: //°
							inputService.onKey("°".charAt(0), null);
							break;
						case 39: //Backspace
							inputService.onKey(Keyboard.KEYCODE_DELETE, null);
							break;
						// Pressing Alt again leaves the Alt layer for the base layer.
						case 40: //Alt
							alt = false;
							shift = false;
							keyFg.setImageBitmap(keys);
							break;
						case 41: //Comma
							inputService.onKey(44, null);
							break;
						case 42: //Space
							inputService.onKey(32, null);
							break;
						case 43: //Dot
							inputService.onKey(46, null);
							break;
						case 44: //Enter
							inputService.onKey(Keyboard.KEYCODE_DONE, null);
							break;
						default:
							break;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				switch(ID)
				{
					case 30:
						miniaturize();
						break;
					default:
						break;
				}
				break;
		}
	}
	
	//When a key of the English landscape layout is pressed or released. Here the characters that are output are defined.
	//The IDs are key positions on the layout, not Android key codes.
	public void keyPressedENLand(int ID,int action){
		// Every call clears selecting, whether it is a press or a release. Any action other than
		// ACTION_UP is treated as a press.
		selecting = false;
		// Releases matter only for modifiers. The Ctrl keys and left Alt send their up event
		// unconditionally. Shift and right Alt end their layer only when canShiftDown or
		// canAltDown is true: those are false after a bare tap of the modifier, which keeps it
		// latched for one more key, and turn true once another key was used while it was held.
		if(action == KeyEvent.ACTION_UP){
			switch(ID){
			// English treats 43, the key right of 42, as a second part of the left Shift, so both
			// send SHIFT_LEFT.
			case 42:
			case 43:
				if(canShiftDown){
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT);
					shift = false;
					shifted = false;
					capsLock = false;
					// After shift ends, the image falls back to whichever layer is still active.
					if (!alt) {
						keyFgLand.setImageBitmap(keysLand);
					} else {
						keyFgLand.setImageBitmap(keysAltLand);
					}
				}
				break;
			case 54:
				if(canShiftDown){
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_RIGHT);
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
			case 55:
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_CTRL_LEFT);
				break;
			case 57:
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ALT_LEFT);
				break;
			case 59:
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ALT_RIGHT);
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
			case 62:
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_CTRL_RIGHT);
				break;
			}
		}else if(shift == false && alt == false){
			switch(ID){
			case 1:
				inputService.onKey("§".charAt(0), null);
				break;
			case 2:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_1);
				break;
			case 3:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_2);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_2);
				break;
			case 4:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_3);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_3);
				break;
			case 5:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_4);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_4);
				break;
			case 6:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_5);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_5);
				break;
			case 7:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_6);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_6);
				break;
			case 8:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_7);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_7);
				break;
			case 9:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_8);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_8);
				break;
			case 10:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_9);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_9);
				break;
			case 11:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0);
				break;
			case 12:
				inputService.onKey("-".charAt(0), null);
				break;
			case 13:
				inputService.onKey("=".charAt(0), null);
				break;
			case 14:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
				break;
			case 15:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_TAB);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_TAB);
				break;
			case 16:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_Q);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_Q);
				break;
			case 17:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_W);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_W);
				break;
			case 18:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_E);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_E);
				break;
			case 19:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_R);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_R);
				break;
			case 20:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_T);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_T);
				break;
			case 21:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_Y);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_Y);
				break;
			case 22:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_U);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_U);
				break;
			case 23:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_I);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_I);
				break;
			case 24:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_O);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_O);
				break;
			case 25:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_P);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_P);
				break;
			case 26://[
				inputService.onKey("[".charAt(0), null);
				break;
			case 27:
				inputService.onKey("]".charAt(0), null);
				break;
			case 28:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER);
				break;
			// Caps lock sends the caps key event and also switches to the Shift layer with
			// capsLock set, so the shift reset after each key keeps shift on.
			case 29:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAPS_LOCK);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_CAPS_LOCK);
				capsLock = true;
				shift = true;
				alt = false;
				keyFgLand.setImageBitmap(keysShiftLand);
				break;
			case 30:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A);
				break;
			case 31:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_S);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_S);
				break;
			case 32:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_D);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_D);
				break;
			case 33:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F);
				break;
			case 34:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_G);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_G);
				break;
			case 35:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_H);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_H);
				break;
			case 36:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_J);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_J);
				break;
			case 37:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_K);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_K);
				break;
			case 38:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_L);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_L);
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
			// Sends only the down event, and canShiftDown false keeps the release of this same key
			// from ending shift. The up event comes from the shift reset after the next key, or
			// from a release once canShiftDown is true again.
			case 42:
			case 43:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT);
				shift = true;
				shifted = true;
				canShiftDown = false;
				alt = false;
				keyFgLand.setImageBitmap(keysShiftLand);
				break;
			case 44:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_Z);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_Z);
				break;
			// In PC mode with 62 or 55 in HeldKeys, X cuts: copyText stores the text in copiedText
			// and a delete key event removes it. Otherwise it types x.
			case 45:
				if ((keyBeingHeld(62) || keyBeingHeld(55)) && DataHandler.PCmode) {
					copiedText = inputService.copyText();
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
				}else {
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_X);
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_X);
				}
				break;
			case 46:
				// Ctrl with C in PC mode only copies into copiedText; nothing is typed.
				if ((keyBeingHeld(62) || keyBeingHeld(55)) && DataHandler.PCmode) {
					copiedText = inputService.copyText();
				} else {
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_C);
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_C);
				}
				break;
			case 47:
				// Ctrl with V pastes copiedText, which stays empty until a copy or cut.
				if ((keyBeingHeld(62) || keyBeingHeld(55)) && DataHandler.PCmode){
					inputService.pasteText(copiedText);
					}else{
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_V);
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_V);
					}
				break;
			case 48:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_B);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_B);
				break;
			case 49:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_N);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_N);
				break;
			case 50:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_M);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_M);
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
			// Right shift latches like the left one but sends SHIFT_RIGHT.
			case 54:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_RIGHT);
				shift = true;
				shifted = true;
				canShiftDown = false;
				alt = false;
				keyFgLand.setImageBitmap(keysShiftLand);
				break;
			// Ctrl sends only its down event; the release branch sends the up, so the key acts as
			// a held modifier for the keys typed meanwhile.
			case 55:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CTRL_LEFT);
				break;
			case 56:
				openSettings();
				break;
			case 57:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ALT_LEFT);
				break;
			case 58:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SPACE);
				break;
			// Alt latches: canAltDown false lets the release of 59 keep the Alt layer for the next
			// key.
			case 59:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ALT_RIGHT);
				shift = false;
				capsLock = false;
				alt = true;
				keyFgLand.setImageBitmap(keysAltLand);
				canAltDown = false;
				break;
			// 60 opens the scale panel and 61 minimizes; 56 above opens settings.
			case 60:
				openScale();
				break;
			case 61:
				miniaturize();
				break;
			case 62:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CTRL_RIGHT);
				break;
			}
		}else if(shift == true && alt == false){
			switch(ID){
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
			case 12:
				inputService.onKey("_".charAt(0), null);
				break;
			case 13:
				inputService.onKey("+".charAt(0), null);
				break;
			case 14:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
				break;
			case 15:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_TAB);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_TAB);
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
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER);
				break;
			case 29:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAPS_LOCK);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_CAPS_LOCK);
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
			case 39:
				inputService.onKey(":".charAt(0), null);
				break;
			case 40:
				inputService.onKey('"', null);
				break;
			case 41:
				inputService.onKey("|".charAt(0), null);
				break;
			// A shift key inside the Shift layer sends a complete down and up pair.
			case 42:
			case 43:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT);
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
			// Right shift here sends only a down event.
			case 54:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_RIGHT);
				break;
			case 55:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CTRL_LEFT);
				// Ctrl during shift removes the shift positions from the held set. The
				// shift-release check after the switch then drops shift unless caps lock is on.
				removeHeldKey(54);
				removeHeldKey(42);
				removeHeldKey(43);
				canShiftDown = true;
				break;
			case 56:
				openSettings();
				break;
			case 57:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ALT_LEFT);
				break;
			case 58:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SPACE);
				break;
			case 59:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ALT_RIGHT);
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
			// Right Ctrl ends a latched shift the same way as left Ctrl.
			case 62:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CTRL_RIGHT);
				removeHeldKey(54);
				removeHeldKey(42);
				removeHeldKey(43);
				canShiftDown = true;
				break;
			}
			// After every key typed in the shift layer, shift is dropped unless caps lock is on or
			// keyBeingHeld still reports position 54, 42 or 43. A tapped shift therefore applies
			// to one key, while a held shift stays until it is released.
			canShiftDown = true;
			if(!capsLock && !alt && !keyBeingHeld(54) && !keyBeingHeld(42) && !keyBeingHeld(43)) {
			inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_RIGHT);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT);
			shift = false;
			shifted = false;
			keyFgLand.setImageBitmap(keysLand);
			}
			// In this branch alt is false on entry and only 59 sets it. 59 also clears shift, and
			// its canAltDown false keeps the alt layer latched, as from the base layer.
			if(ID != 59) canAltDown = true;
			if(!shift && !keyBeingHeld(59) && canAltDown) {
			inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ALT_RIGHT);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ALT_LEFT);
			alt = false;
			keyFgLand.setImageBitmap(keysLand);
			}
		}else if(shift == false && alt == true){
			canShiftDown = true;
			switch(ID){
			case 	1:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ESCAPE);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ESCAPE);
			break;
			case 	2:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F1);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F1);
			break;
			case 	3:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F2);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F2);
			break;
			case 	4:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F3);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F3);
			break;
			case 	5:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F4);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F4);
			break;
			case 	6:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F5);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F5);
			break;
			case 	7:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F6);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F6);
			break;
			case 	8:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F7);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F7);
			break;
			case 	9:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F8);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F8);
			break;
			case 	10:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F9);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F9);
			break;
			case 	11:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F10);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F10);
			break;
			case 	12:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F11);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F11);
			break;
			case 	13:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F12);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F12);
			break;
			case 	14:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
				break;
			case 	15:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_TAB);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_TAB);
				break;
			case	17:
				inputService.onKey("€".charAt(0), null);
				break;
			case 	18:
				inputService.onKey("é".charAt(0), null);
				break;
			case 	19:
				inputService.onKey("É".charAt(0), null);
				break;
			case	22:
				inputService.onKey("ú".charAt(0), null);
				break;
			case	23:
				inputService.onKey("í".charAt(0), null);
				break;
			case 	24:
				inputService.onKey("ó".charAt(0), null);
				break;
			case	26:
				inputService.onKey("÷".charAt(0), null);
				break;
			case 27:
				inputService.onKey("×".charAt(0), null);
				break;
			case 	28:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER);
				break;
			case 29:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAPS_LOCK);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_CAPS_LOCK);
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
			case	36:
				inputService.onKey("Ú".charAt(0), null);
				break;
			case	37:
				inputService.onKey("Í".charAt(0), null);
				break;
			case 	38:
				inputService.onKey("Ó".charAt(0), null);
				break;
			case 	40:
				inputService.onKey("ß".charAt(0), null);
				break;
			case 41:
				inputService.onKey("¤".charAt(0), null);
				break;
			// Shift inside the Alt layer only sets shifted, not shift, so the Alt image stays and
			// shift acts as a held modifier; canShiftDown false keeps the check below from
			// releasing it in this same call.
			case 42:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT);
				shifted = true;
				canShiftDown = false;
				break;
			case 54:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_RIGHT);
				shifted = true;
				canShiftDown = false;
				break;
			case 55:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CTRL_LEFT);
				break;
			case 56:
				openSettings();
				break;
			case 57:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ALT_LEFT);
				break;
			case 58:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SPACE);
				break;
			// Pressing 59 again ends the Alt layer: the flags and the base image are reset, and 42
			// and 54 leave HeldKeys, so the check below releases any shift event still down. The
			// right Alt up event follows on release.
			case 59:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ALT_RIGHT);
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
			case 62:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CTRL_RIGHT);
				break;
			}
			// Sends both shift up events once no shift key is latched or held; shifted then
			// records that no shift down is outstanding.
			if(canShiftDown && !keyBeingHeld(54) && !keyBeingHeld(42)) {
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_RIGHT);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT);
				shifted = false;
			}
			// Left alt (57) and shift (42, 54) leave canAltDown unchanged. Pressing one right
			// after alt was latched by 59 therefore does not end the alt layer.
			if(ID != 57 && ID != 42 && ID != 54)canAltDown = true; 
			if(!shift && !keyBeingHeld(59) && canAltDown) {
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ALT_RIGHT);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ALT_LEFT);
				alt = false;
				keyFgLand.setImageBitmap(keysLand);
				}
		}
	}
	
	// Key handler for the Hungarian layout
	public void keyPressedHU(int ID,int action){
		
		// Only the release of key 30 does anything here. Any other action counts as a press and
		// is handled by the current layout. So key 30 opens settings on press, and its release
		// closes them before miniaturizing.
		if(action == MotionEvent.ACTION_UP){
			
			if(ID == 30){
			
				if(settingsOpen) {
					closeSettings();
				}
				miniaturize();
				
			}
		}else{
	
		// Base layer: the top row holds Hungarian vowels and a hyphen instead of digits, which sit
		// in the Alt layer. 16 and 32 send the codes that the English layout sends at 32 and 16,
		// swapping those two letters.
		if(!shift && !alt){
	
		switch(ID){
		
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
		case 30:
			openSettings();
			break;
			
		// One-shot shift as in English; holding it sets caps lock through update.
		case 31:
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
		case 39:
			inputService.onKey(Keyboard.KEYCODE_DELETE, null);
			break;
		// Alt latches until 40 or 31 is pressed in the Alt layer.
		case 40:
			alt = true;
			shift = false;
			keyFg.setImageBitmap(keysAlt);
			break;
			
		case 41:
			inputService.onKey(44, null);
			break;
		case 42:
			inputService.onKey(32, null);
			break;
		case 43:
			inputService.onKey(46, null);
			break;
		case 44:
			inputService.onKey(Keyboard.KEYCODE_DONE, null);
			break;
		
		}
		
		
	}else if (shift && !alt){
		
		// Shift layer: capitals of the same positions, with an underscore at 10.
		switch(ID){
		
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
		case 30:
			openSettings();
			break;
			
		// A second Shift press clears caps lock; the reset below then leaves the Shift layer.
		case 31:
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
		case 39:
			inputService.onKey(Keyboard.KEYCODE_DELETE, null);
			break;
		case 40:
			alt = true;
			shift = false;
			keyFg.setImageBitmap(keysAlt);
			break;
			
		case 41:
			inputService.onKey(44, null);
			break;
		case 42:
			inputService.onKey(32, null);
			break;
		case 43:
			inputService.onKey(46, null);
			break;
		case 44:
			inputService.onKey(Keyboard.KEYCODE_DONE, null);
			break;
		
		}
		
		// Shift ends after one key unless caps lock is on or 40 just moved to the Alt layer.
		if(!capsLock && !alt) {
			shift = false;
			keyFg.setImageBitmap(keys);
		}
		
		
	}else if (!shift && alt){
		
		// Alt layer: digits on the top row and symbols below; it has no reset, so it stays until
		// 40 or 31.
		switch(ID){
		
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
			inputService.onKey(34, null);
			break;
		case 26:
			inputService.onKey("\'".charAt(0), null);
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
		case 30:
			openSettings();
			break;
			
		case 31:
			shift = true;
			alt = false;
			keyFg.setImageBitmap(keysShift);
			break;
		case 32:
			inputService.onKey("-".charAt(0), null);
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
			inputService.onKey(92, null);
			break;
		case 37:
			inputService.onKey("|".charAt(0), null);
			break;
		case 38:
			inputService.onKey("$".charAt(0), null);
			break;
		case 39:
			inputService.onKey(Keyboard.KEYCODE_DELETE, null);
			break;
		case 40:
			alt = false;
			shift = false;
			keyFg.setImageBitmap(keys);
			break;

		case 41:
			inputService.onKey(44, null);
			break;
		case 42:
			inputService.onKey(32, null);
			break;
		case 43:
			inputService.onKey(46, null);
			break;
		case 44:
			inputService.onKey(Keyboard.KEYCODE_DONE, null);
			break;
		
		}
		
	}
}
}
	
	
    /***
     * This function selects the proper key-up or key-down response and executes it
     * @param ID The ID of the pressed or released key
     */
    public void keyPressedHULand(int ID, int action) {
    	// Every call, press or release, ends a PC-mode selection, so the next Shift plus arrow
    	// step takes a new anchor.
    	selecting = false;
    	// Releases follow the English landscape handler, except that only 42 and 54 are shifts
    	// here; 43 types a letter.
    	if (action == KeyEvent.ACTION_UP) {
    		switch(ID) {
        	case 42:
        		if (canShiftDown) {
        			inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_SHIFT_LEFT);
                    shift = false;
                    shifted = false;
                    capsLock = false;
                    //lighting off
                    if (!alt)
                    	keyFgLand.setImageBitmap(keysLand);
                    else
                    	keyFgLand.setImageBitmap(keysAltLand);
        		}
        	  break;
        	case 54:
        		if (canShiftDown) {
        			inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_SHIFT_RIGHT);
                    shift = false;
                    shifted = false;
                    capsLock = false;
                    if (!alt)
                    	keyFgLand.setImageBitmap(keysLand);
                    else
                    	keyFgLand.setImageBitmap(keysAltLand);
        		}
        	  break;
        	case 55:
        		inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_CTRL_LEFT);
        	  break;
        	case 57:
        		inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_ALT_LEFT);
        	  break;
        	case 59:
        		inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_ALT_RIGHT);
        		if (canAltDown) {
        			alt = false;
    	        	alted = false;
    	        	if (!shift)
    	        		keyFgLand.setImageBitmap(keysLand);
    	        	else
    	        		keyFgLand.setImageBitmap(keysShiftLand);
        		}
        	  break;
        	case 62:
        		inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_CTRL_RIGHT);
        	  break;
        	default:
        		break;
    		}    		
    	}
    	else {
    		// Base layer. 1 sends the 0 key and 2 to 10 send 1 to 9. Letters go out as key events
    		// in QWERTZ order, so 21 sends Z and 44 sends Y, and the Hungarian letters go out
    		// through onKey.
    		if (!shift && !alt) {
    			switch (ID) {
    			// NUMBERS			
    			case 1: 
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_0);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_0);
                    break;
    			case 2:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_1);    			
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_1);
    				break;
    			case 3:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_2);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_2);
    				break;
    			case 4:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_3);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_3);
    				break;
    			case 5:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_4);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_4);
    				break;
    			case 6:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_5);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_5);
    				break;
    			case 7:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_6);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_6);
    				break;
    			case 8:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_7);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_7);
    				break;
    			case 9:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_8);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_8);
    				break;
    			case 10:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_9);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_9);
    				break;
    			case 11:
                	inputService.onKey("öπ".charAt(0), null);
    				break;
    			case 12:
                	inputService.onKey("ü".charAt(0), null);
    				break;
    			case 13:
                	inputService.onKey("ó".charAt(0), null);
    				break;
    			case 14: 
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_DEL);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_DEL);
    				break;
    			// FIRST ROW
    			case 15: 
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_TAB);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_TAB);
    				break;
    			case 16:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_Q);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_Q);
    				break;
    			case 17:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_W);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_W);
    				break;
    			case 18:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_E);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_E);
    				break;
    			case 19:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_R);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_R);
    				break;
    			case 20:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_T);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_T);
    				break;
    			case 21:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_Z);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_Z);
    				break;
    			case 22:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_U);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_U);
    				break;
    			case 23:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_I);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_I);
    				break;
    			case 24:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_O);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_O);
    				break;
    			case 25:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_P);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_P);
    				break;
    			case 26:
                	inputService.onKey("ő".charAt(0), null);
    				break;
    			case 27:
                	inputService.onKey("ú".charAt(0), null);
    				break;
    			case 28: // ENTER
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_ENTER);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_ENTER);
    				break;
    			// CAPS LOCK and SECOND ROW
    			case 29: // should enable CAPS LOCK
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_CAPS_LOCK);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_CAPS_LOCK);
    				shift = true;
    				capsLock = true;
    				alt = false;
    				keyFgLand.setImageBitmap(keysShiftLand);        			
    				break;
    			case 30:
    				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_A);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_A);
    				break;
    			case 31:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_S);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_S);
    				break;
    			case 32:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_D);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_D);           				
    				break;
    			case 33:
    				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_F);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_F);  				
    				break;
    			case 34:
    				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_G);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_G);  				
    				break;
    			case 35:
    				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_H);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_H);   				
    				break;
    			case 36:
    				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_J);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_J);  				
    				break;
    			case 37:
    				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_K);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_K);  				
    				break;
    			case 38:
    				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_L);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_L);  				
    				break;
    			case 39:
                	inputService.onKey("é".charAt(0), null);
    				break;
    			case 40:
                	inputService.onKey("á".charAt(0), null);
    				break;
    			case 41:
                	inputService.onKey("ű".charAt(0), null);
    				break;
    			// Latched left shift as in the English landscape handler; canShiftDown false keeps
    			// this key's own release from ending it.
    			case 42:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_SHIFT_LEFT);
                    shift = true;
                    shifted = true;
                    canShiftDown = false;
                    alt = false;
                    keyFgLand.setImageBitmap(keysShiftLand);                    
    				break;
    			case 43:
                	inputService.onKey("í".charAt(0), null);
    				break;
    			// BLANK and LAST ROW
    			case 44:
    				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_Y);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_Y);
    				break;
    			case 45: // cut when a Ctrl key (ID 62 or 55) is held in PC mode
					if ((keyBeingHeld(62) || keyBeingHeld(55)) && DataHandler.PCmode) {
						copiedText = inputService.copyText();
						inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_DEL);
	                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_DEL);
					}
					else {
						inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_X);
	                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_X); 
					}
    				break;
    			case 46: // copy when a Ctrl key is held in PC mode
					if ((keyBeingHeld(62) || keyBeingHeld(55)) && DataHandler.PCmode){
						copiedText = inputService.copyText();
					}
					else {
						inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_C);
	                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_C); 
					}
    				break;
    			case 47: // paste when a Ctrl key is held in PC mode
					if ((keyBeingHeld(62) || keyBeingHeld(55)) && DataHandler.PCmode){
						inputService.pasteText(copiedText);
					}
					else {
						inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_V);
	                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_V);  
					}
    				break;
    			case 48:
    				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_B);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_B);   				
    				break;
    			case 49:
    				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_N);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_N);   				
    				break;
    			case 50:
    				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_M);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_M);   				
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
    			case 54:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_SHIFT_RIGHT);
                    shift = true;
                    shifted = true;
                    canShiftDown = false;
                    alt = false;
                    keyFgLand.setImageBitmap(keysShiftLand);                    
    				break;			
    			case 55: 
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_CTRL_LEFT);
					break;
    			case 56:
    				openSettings();
					break;
    			case 57:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_ALT_LEFT);
					break;
    			case 58:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_SPACE);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_SPACE);
					break;
    			case 59: //select alt
    				// canAltDown false keeps the Alt layer through the release of 59, so it
    				// applies to the next key.
    				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_ALT_RIGHT);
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
    			case 62:
    				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_CTRL_RIGHT);
					break;
        		default:
        			break;
    			}
    		}    		
    		// select SHIFT
    		else if (shift && !alt) {
    			// Shift layer: the top row gives the shifted symbols, letters are typed as
    			// capitals through onKey, and 29 turns caps lock off.
    			switch (ID) {
    			// NUMBERS			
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
    			case 11:
                	inputService.onKey("Ö".charAt(0), null);
    				break;
    			case 12:
                	inputService.onKey("Ü".charAt(0), null);
    				break;
    			case 13:
                	inputService.onKey("Ó".charAt(0), null);
    				break;
    			case 14: 
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_DEL);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_DEL);
    				break;
    			// FIRST ROW
    			case 15: 
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_TAB);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_TAB);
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
                	inputService.onKey("Z".charAt(0), null);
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
                	inputService.onKey("Ő".charAt(0), null);
    				break;
    			case 27:
                	inputService.onKey("Ú".charAt(0), null);
    				break;
    			case 28: // ENTER
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_ENTER);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_ENTER);
    				break;
    			// CAPS LOCK and SECOND ROW
    			case 29: // should disable CAPS LOCK
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_CAPS_LOCK);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_CAPS_LOCK);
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
    			case 39:
                	inputService.onKey("É".charAt(0), null);
    				break;
    			case 40:
                	inputService.onKey("Á".charAt(0), null);
    				break;
    			case 41:
                	inputService.onKey("Ű".charAt(0), null);
    				break;
    			case 42:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_SHIFT_LEFT);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_SHIFT_LEFT);
    				break;
    			case 43:
                	inputService.onKey("Í".charAt(0), null);
    				break;
    			// BLANK and LAST ROW
    			case 44:
    				inputService.onKey("Y".charAt(0), null); 				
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
                	inputService.onKey("?".charAt(0), null);
    				break;
    			case 52:
                	inputService.onKey(":".charAt(0), null);
    				break;
    			case 53:
                	inputService.onKey("_".charAt(0), null);
    				break;
    			case 54:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_SHIFT_RIGHT);
    				break;			
    			// Ctrl ends a latched shift: 54 and 42 leave HeldKeys and canShiftDown is set, so
    			// the reset after the switch sends the shift up events unless caps lock is on.
    			case 55: 
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_CTRL_LEFT);
    				removeHeldKey(54);
    				removeHeldKey(42);
    				canShiftDown = true;
					break;
    			case 56:
    				openSettings();
					break;
    			case 57:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_ALT_LEFT);
					break;
    			case 58:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_SPACE);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_SPACE);
					break;
    			case 59: //select alt
    				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_ALT_RIGHT);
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
    			case 62:
    				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_CTRL_RIGHT);
    				removeHeldKey(54);
    				removeHeldKey(42);
    				canShiftDown = true;
					break;
        		default:
        			break;
    			}
    			// wrap up the shift
    			canShiftDown = true;
                // Shift ends after one key unless caps lock is on, alt was just chosen, or a shift
                // key is still in HeldKeys.
                if (!capsLock && !alt && !keyBeingHeld(54) && !keyBeingHeld(42)) {
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_SHIFT_RIGHT);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_SHIFT_LEFT);
        			shift = false;
        			shifted = false;
        			keyFgLand.setImageBitmap(keysLand);    	
                }
                // This runs after the shift block on purpose: alt is dropped only once shift has
                // just been cleared and the key with ID 59 is not held. After the alt choice at
                // 59, shift is false and canAltDown stays false, so the alt layer stays latched.
                if (ID != 59) canAltDown = true;
                if (!shift && !keyBeingHeld(59) && canAltDown) {
    				inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_ALT_RIGHT);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_ALT_LEFT);
                	alt = false;
                	keyFgLand.setImageBitmap(keysLand);
                }
    		}
    		// select ALT
    		else if (!shift && alt) {
    			// Both flags are set before the switch; the shift cases and left Alt clear
    			// canAltDown again, so any other key ends a latched Alt or shift after it is
    			// typed.
    			canShiftDown = true;
    			canAltDown = true;
    			switch (ID) {
    			// NUMBERS			
    			case 1: //některé jsou jen další funkční klávesy
            		inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_ESCAPE);
            		inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_ESCAPE);                    
                	break;
                case 2: 
            		inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_F1);
            		inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_F1);
                	break;
                case 3: 
            		inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_F2);
            		inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_F2);
                	break;
                case 4: 
            		inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_F3);
            		inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_F3);
                	break;
                case 5: 
            		inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_F4);
            		inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_F4);
                	break;
                case 6: 
            		inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_F5);
            		inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_F5);
                	break;
                case 7:
            		inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_F6);
            		inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_F6);
                	break;
                case 8:
            		inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_F7);
            		inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_F7);
                	break;
                case 9:
            		inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_F8);
            		inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_F8);
                	break;
                case 10:
            		inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_F9);
            		inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_F9);
                	break;
                case 11:
            		inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_F10);
            		inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_F10);
                	break;
                case 12:
            		inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_F11);
            		inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_F11);
                	break;
                case 13:
            		inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_F12);
            		inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_F12);
                	break;
                case 14:
    				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_DEL);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_DEL);				
        			break;
                case 15: 
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_TAB);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_TAB);
    				break;
                case 16: 
            		inputService.onKey("\\".charAt(0), null);
                	break;
                case 17: 
            		inputService.onKey("|".charAt(0), null);
                	break;
                case 18: 
            		inputService.onKey("Ä".charAt(0), null);
                	break;
                case 19: 
            		inputService.onKey("~".charAt(0), null);
                	break;
                case 22:
            		inputService.onKey("€".charAt(0), null);
                	break;
                case 23: 
            		inputService.onKey("Í".charAt(0), null);
                	break;
                case 26: 
            		inputService.onKey("÷".charAt(0), null);
                	break;
                case 27: 
            		inputService.onKey("×".charAt(0), null);
                	break;
                case 28: // ENTER
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_ENTER);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_ENTER);
    				break;
    			// CAPS LOCK and SECOND ROW
                case 29: // should enable CAPS LOCK
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_CAPS_LOCK);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_CAPS_LOCK);
    				shift = true;
    				capsLock = true;
    				alt = false;
    				keyFgLand.setImageBitmap(keysShiftLand);        			
    				break;
                case 30: 
                	inputService.onKey("ä".charAt(0), null);
				break;
                case 31: 
                	inputService.onKey("đ".charAt(0), null);
				break;
                case 32: 
                	inputService.onKey("Đ".charAt(0), null);
				break;
                case 33: 
                	inputService.onKey("[".charAt(0), null);
				break;
                case 34: 
                	inputService.onKey("]".charAt(0), null);
				break;
                case 36: 
                	inputService.onKey("í".charAt(0), null);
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
                case 40: 
                	inputService.onKey("ß".charAt(0), null);
				break;
                case 41: 
                	inputService.onKey("¤".charAt(0), null);
				break;
                case 42:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_SHIFT_LEFT);
                    // Only shifted is set, and shift is not, so the alt layer stays selected and
                    // the shift key just adds its meta state. canShiftDown and canAltDown set to
                    // false keep the checks below from releasing shift or alt in this same call.
                    shifted = true;
                    canShiftDown = false;
                    canAltDown = false;
    				break; 
                case 43: 
                	inputService.onKey("<".charAt(0), null);
				break;
                case 44: 
                	inputService.onKey(">".charAt(0), null);
				break;
                case 45: 
                	inputService.onKey("#".charAt(0), null);
				break;
                case 46: 
                	inputService.onKey("&".charAt(0), null);
				break;
                case 47: 
                	inputService.onKey("@".charAt(0), null);
				break;
                case 48: 
                	inputService.onKey("{".charAt(0), null);
				break;
                case 49: 
                	inputService.onKey("}".charAt(0), null);
				break;
                case 51: 
                	inputService.onKey(";".charAt(0), null);
					break;
                case 53: 
                	inputService.onKey("*".charAt(0), null);
					break;
				case 54:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_SHIFT_RIGHT);
                	shifted = true;
                    canShiftDown = false;
                    canAltDown = false;
    				break;
					case 55: 
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_CTRL_LEFT);
					break;
				case 56:
    				openSettings();
					break;
				case 57:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_ALT_LEFT);
                	canAltDown = false;
					break;
				case 58:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_SPACE);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_SPACE);
					break;
				case 59: //de-select alt
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_ALT_RIGHT);
                	shift = false;
                	capsLock = false;
                	alt = false;
                	keyFgLand.setImageBitmap(keysLand);
                	canShiftDown = true;
                	// Dropping 42 and 54 from HeldKeys lets the shift check below release a shift
                	// pressed inside the Alt layer.
                	removeHeldKey(42);
                	removeHeldKey(54);
					break;
				case 60: 
    				openScale();
					break;
				case 61:
    				miniaturize();
					break;
				case 62:
    				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_CTRL_RIGHT);
					break;
        		default:
        			break;
    			}
    			
                // Releases any shift pressed inside the Alt layer once another key follows, unless
                // a shift key is still held.
                if (canShiftDown && !keyBeingHeld(54) && !keyBeingHeld(42)) {
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_SHIFT_RIGHT);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_SHIFT_LEFT);
        			shifted = false;
                }
                
                // Alt is released only when shift is off, 59 is not held, and this press did not
                // just push ALT_LEFT or a shift. Both alt up events are sent and the base image is restored.
                if (!shift && !keyBeingHeld(59) && canAltDown) {
    				inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_ALT_RIGHT);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_ALT_LEFT);
                	alt = false;
                	keyFgLand.setImageBitmap(keysLand);
                }
    		}
    	}
    }
	
	/**
	 * Portrait German handler with the same structure as the Hungarian one: a one-shot Shift
	 * layer, a latched Alt layer, and settings on key 30.
	 */
	public void keyPressedDE(int ID, int action) {
		// releasing the switch key shrinks the keyboard
		if(action == MotionEvent.ACTION_UP){
			switch (ID) {
			case 30:
				if(settingsOpen){closeSettings();}
				miniaturize();
				break;
			}
		}
		else{
			// Base layer: QWERTZ letters as character literals, with umlauts and accented letters
			// on the top row in place of digits.
			if (!shift && !alt) {
				switch (ID) {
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
				case 39:
					inputService.onKey(Keyboard.KEYCODE_DELETE, null);
					break;
				case 30:
					openSettings();
					break;
				// One-shot shift; holding it sets caps lock through update.
				case 31:
					shift = true;
					keyFg.setImageBitmap(keysShift);
					break;
				case 40:
					alt = true;
					shift=false;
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
				case 2:
					inputService.onKey("ä".charAt(0), null);
					break;
				case 5:
					inputService.onKey("ö".charAt(0), null);
					break;
				case 6:
					inputService.onKey("ü".charAt(0), null);
					break;
				case 7:
					inputService.onKey("ß".charAt(0), null);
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
				case 1:
					inputService.onKey("à".charAt(0), null);
					break;
				case 3:
					inputService.onKey("è".charAt(0), null);
					break;
				case 4:
					inputService.onKey("é".charAt(0), null);
					break;
				default:
					break;
				}
			} else if (shift && !alt) {
				switch (ID) {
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
					inputService.onKey(Keyboard.KEYCODE_DELETE, null);
					break;
				case 30:
					openSettings();
					break;
				case 31:
					capsLock = false;
					break;
				case 40:
					alt = true;
					shift=false;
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
				case 2:
					inputService.onKey("Ä".charAt(0), null);
					break;
				case 5:
					inputService.onKey("Ö".charAt(0), null);
					break;
				case 6:
					inputService.onKey("Ü".charAt(0), null);
					break;
				case 7:
					inputService.onKey("ß".charAt(0), null);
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
				case 1:
					inputService.onKey("À".charAt(0), null);
					break;
				case 3:
					inputService.onKey("È".charAt(0), null);
					break;
				case 4:
					inputService.onKey("É".charAt(0), null);
					break;
				default:
					break;
				}
				// Shift ends after one key unless caps lock is on or 40 just chose the Alt layer.
				if(!capsLock && !alt){shift = false;keyFg.setImageBitmap(keys);}
			} else if (!shift && alt) {
				switch (ID) {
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
					inputService.onKey('"', null);
					break;
				case 26:
					inputService.onKey("'".charAt(0), null);
					break;
				case 39:
					inputService.onKey(Keyboard.KEYCODE_DELETE, null);
					break;
				case 30:
					openSettings();
					break;
				case 31:
					shift = true;
					alt=false;
					keyFg.setImageBitmap(keysShift);
					break;
				case 40:
					alt = false;
					shift=false;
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
				case 27:
					inputService.onKey("#".charAt(0), null);
					break;
				case 28:
					inputService.onKey("%".charAt(0), null);
					break;
				case 29:
					inputService.onKey("*".charAt(0), null);
					break;
				case 32:
					inputService.onKey("€".charAt(0), null);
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
					inputService.onKey('\\', null);
					break;
				case 37:
					inputService.onKey("|".charAt(0), null);
					break;
				case 38:
					inputService.onKey("$".charAt(0), null);
					break;
				default:
					break;
				}
			}
		}
	}
	
	// Handles a key being pressed or released (action 1) on the landscape keyboard
	public void keyPressedDELand(int ID, int action)
	{
		// Clears any PC-mode selection in progress, as the other landscape handlers do.
		selecting = false;
		// Only the ctrl, alt and shift IDs react to a release; releases of all other keys are
		// ignored by the return below.
		if(action == KeyEvent.ACTION_UP)
		{
			switch(ID)
			{
			// Ctrl and left Alt releases only send the up event that their press left outstanding.
			case 55: inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_CTRL_LEFT);break;
			case 62: inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_CTRL_RIGHT);break;
			case 59: inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_ALT_RIGHT);
			// canAltDown is false after a tap of ID 59 from the base or shift layer (or of left alt
			// or shift in the alt layer), so releasing it there keeps alt latched for the next key. Once another key was used
			// while 59 was held, canAltDown is true again and this release ends the alt layer.
			if(canAltDown)
			{
				alt=false;
				alted = false;
				if(!shift) keyFgLand.setImageBitmap(keysLand);
				else keyFgLand.setImageBitmap(keysShiftLand);
			} break;
			case 57: inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_ALT_LEFT);break;
			case 42:
			{
				if(canShiftDown)
				{
					inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_SHIFT_LEFT);
					shift=false;
					shifted = false;
					capsLock = false;
					if(!alt) keyFgLand.setImageBitmap(keysLand);
					else keyFgLand.setImageBitmap(keysAltLand);
				}
			} break;
			case 54:
			{
				if(canShiftDown)
				{
					inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_SHIFT_RIGHT);
					shift=false;
					shifted = false;
					capsLock = false;
					if(!alt) keyFgLand.setImageBitmap(keysLand);
					else keyFgLand.setImageBitmap(keysAltLand);
				}
			} break;
			}
			// Returning here keeps a release from also being handled as a press below.
			return;
		}
		// Base layer: German key order with umlauts and ß on their own keys; letters and digits go
		// out as key events, other characters through onKey.
		if(!shift && !alt)
		{
			switch(ID)
			{
			case 1:inputService.onKey("^".charAt(0), null);break;
			case 2:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_1);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_1);break;
			case 3:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_2);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_2);break;
			case 4:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_3);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_3);break;
			case 5:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_4);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_4);break;
			case 6:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_5);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_5);break;
			case 7:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_6);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_6);break;
			case 8:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_7);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_7);break;
			case 9:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_8);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_8);break;
			case 10:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_9);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_9);break;
			case 11:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_0);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_0);break;
			case 12:inputService.onKey("\u00df".charAt(0), null);break;
			case 13:inputService.onKey("\u00e8".charAt(0), null);break;
			case 14:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DEL);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_DEL);break;
			case 15:
			{
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_TAB);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_TAB);
			}break;
			case 16:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_Q);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_Q);
			break;
			case 17:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_W);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_W);break;
			case 18:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_E);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_E);break;
			case 19:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_R);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_R);break;
			case 20:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_T);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_T);break;
			case 21:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_Z);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_Z);break;
			case 22:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_U);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_U);break;
			case 23:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_I);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_I);break;
			case 24:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_O);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_O);break;
			case 25:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_P);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_P);break;
			case 26: inputService.onKey("\u00fc".charAt(0), null);break;
			case 27: inputService.onKey("+".charAt(0), null);break;
			case 28: inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_ENTER);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_ENTER);break;
			case 29:
			{
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,115);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP,115);
				capsLock = true;
				shift=true;
				alt = false;
				keyFgLand.setImageBitmap(keysShiftLand);
			}break;
			case 30:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_A);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_A);break;
			case 31:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_S);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_S);break;
			case 32:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_D);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_D);break;
			case 33:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_F);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_F);break;
			case 34:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_G);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_G);break;
			case 35:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_H);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_H);break;
			case 36:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_J);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_J);break;
			case 37:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_K);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_K);break;
			case 38:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_L);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_L);break;
			case 39: inputService.onKey("\u00f6".charAt(0), null);break;
			case 40: inputService.onKey("\u00e4".charAt(0), null);break;
			case 41: inputService.onKey("#".charAt(0), null);break;
			// Left shift latches as in the other landscape handlers: canShiftDown false keeps this
			// key's own release from ending it.
			case 42: inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,59);shift=true;shifted = true;canShiftDown = false;alt = false;keyFgLand.setImageBitmap(keysShiftLand);break;
			case 43: inputService.onKey("<".charAt(0), null);break;
			case 44: inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_Y);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_Y);break;
			case 45: if((keyBeingHeld(62) || keyBeingHeld(55)) && DataHandler.PCmode)
			{
				// Ctrl+X: copy the text, then delete it
				copiedText=inputService.copyText();
				inputService.sendKeyEvent (KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
				inputService.sendKeyEvent (KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
			}
			else{
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_X);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_X);}
			break;
			case 46: if((keyBeingHeld(62) || keyBeingHeld(55)) && DataHandler.PCmode)
			{
				//Ctrl+c
				copiedText=inputService.copyText();
			}
			else
			{
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_C);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_C);
			}break;
			case 47:if((keyBeingHeld(62) || keyBeingHeld(55)) && DataHandler.PCmode)
			{
				inputService.pasteText(copiedText);
			}
			else
			{
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_V);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_V);
			}break;
			case 48:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_B);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_B);break;
			case 49:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_N);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_N);break;
			case 50:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_M);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_M);break;
			case 51:inputService.onKey(",".charAt(0), null);break;
			case 52:inputService.onKey(".".charAt(0), null);break;
			case 53:inputService.onKey("-".charAt(0), null);break;
			case 54:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,60);shift=true;shifted = true;canShiftDown = false;alt = false;keyFgLand.setImageBitmap(keysShiftLand);break;
			case 55:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_CTRL_LEFT);break;
			case 56:openSettings();break;
			case 57:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_ALT_LEFT);break;
			case 58:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_SPACE);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_SPACE);break;
			// canAltDown false keeps Alt latched through the release of 59, for the next key.
			case 59:	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_ALT_RIGHT);
			shift=false;
			capsLock = false;
			alt=true;
			keyFgLand.setImageBitmap(keysAltLand);
			canAltDown = false;break;
			case 60: openScale();break;
			case 61: miniaturize();break;
			case 62:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_CTRL_RIGHT);break;
			}
		}
		else if(shift && !alt)
		{
			// Shift layer: shifted symbols of the German layout, and capitals through onKey.
			switch(ID)
			{
			case 1: inputService.onKey("\u00b0".charAt(0), null);break;
			case 2:inputService.onKey("!".charAt(0), null);break;
			case 3:inputService.onKey('"', null);break;
			case 4:inputService.onKey("\u00a7".charAt(0), null);break;
			case 5:inputService.onKey("$".charAt(0), null);break;
			case 6:inputService.onKey("%".charAt(0), null);break;
			case 7:inputService.onKey("&".charAt(0), null);break;
			case 8:inputService.onKey("/".charAt(0), null);break;
			case 9:inputService.onKey("(".charAt(0), null);break;
			case 10:inputService.onKey(")".charAt(0), null);break;
			case 11:inputService.onKey("=".charAt(0), null);break;
			case 12:inputService.onKey("?".charAt(0), null);break;
			case 13:inputService.onKey("\u00c8".charAt(0), null);break;
			case 14:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DEL);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_DEL);break;
			case 15:
			{
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_TAB);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_TAB);
			}break;
			case 16:inputService.onKey("Q".charAt(0), null);break;
			case 17:inputService.onKey("W".charAt(0), null);break;
			case 18:inputService.onKey("E".charAt(0), null);break;
			case 19:inputService.onKey("R".charAt(0), null);break;
			case 20:inputService.onKey("T".charAt(0), null);break;
			case 21:inputService.onKey("Z".charAt(0), null);break;
			case 22:inputService.onKey("U".charAt(0), null);break;
			case 23:inputService.onKey("I".charAt(0), null);break;
			case 24:inputService.onKey("O".charAt(0), null);break;
			case 25:inputService.onKey("P".charAt(0), null);break;
			case 26:inputService.onKey("\u00dc".charAt(0), null);break;
			case 27:inputService.onKey("*".charAt(0), null);break;
			case 28:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_ENTER);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_ENTER);break;
			case 29:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,115);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,115);capsLock=false;break;
			case 30:inputService.onKey("A".charAt(0), null);break;
			case 31:inputService.onKey("S".charAt(0), null);break;
			case 32:inputService.onKey("D".charAt(0), null);break;
			case 33:inputService.onKey("F".charAt(0), null);break;
			case 34:inputService.onKey("G".charAt(0), null);break;
			case 35:inputService.onKey("H".charAt(0), null);break;
			case 36:inputService.onKey("J".charAt(0), null);break;
			case 37:inputService.onKey("K".charAt(0), null);break;
			case 38:inputService.onKey("L".charAt(0), null);break;
			case 39:inputService.onKey("\u00d6".charAt(0), null);break;
			case 40:inputService.onKey("\u00c4".charAt(0), null);break;
			case 41:inputService.onKey("'".charAt(0), null);break;
			case 42:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_SHIFT_LEFT);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_SHIFT_LEFT);break;
			case 43:inputService.onKey(">".charAt(0), null);break;
			case 44:inputService.onKey("Y".charAt(0), null);break;
			case 45:inputService.onKey("X".charAt(0), null);break;
			case 46:inputService.onKey("C".charAt(0), null);break;
			case 47:inputService.onKey("V".charAt(0), null);break;
			case 48:inputService.onKey("B".charAt(0), null);break;
			case 49:inputService.onKey("N".charAt(0), null);break;
			case 50:inputService.onKey("M".charAt(0), null);break;
			case 51:inputService.onKey(";".charAt(0), null);break;
			case 52:inputService.onKey(":".charAt(0), null);break;
			case 53:inputService.onKey("_".charAt(0), null);break;
			case 54:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,60);break;
			// Ctrl drops 54 and 42 from HeldKeys so the reset below can end the shift.
			case 55:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_CTRL_LEFT);
			removeHeldKey(54);
			removeHeldKey(42);
			canShiftDown = true;
			break;
			case 56:openSettings();break;
			case 57:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_ALT_LEFT);break;
			case 58:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_SPACE);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_SPACE);break;
			case 59:	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_ALT_RIGHT);
			shift=false;
			capsLock = false;
			alt=true;
			keyFgLand.setImageBitmap(keysAltLand);
			canAltDown = false;break;
			case 60: openScale();break;
			case 61: miniaturize();break;
			case 62:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_CTRL_RIGHT);
			removeHeldKey(54);
			removeHeldKey(42);
			canShiftDown = true;
			break;
			}
			// Set after every Shift-layer key so that a later shift release can end the layer.
			canShiftDown = true;
			// Release shift after one key unless caps lock is on or a shift key is still held
			if(!capsLock && !alt && !keyBeingHeld(54) && !keyBeingHeld(42))
			{
				inputService.sendKeyEvent(KeyEvent.ACTION_UP,60);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP,59);
				shift=false;
				shifted = false;
				keyFgLand.setImageBitmap(keysLand);
			}
			if(ID != 59) canAltDown = true;
			// Also runs after every shift-layer key but 59, whose alt layer stays latched. Once
			// shift is off and right alt (ID 59) is not held, both alt keys get an up event, so no
			// alt down is left behind.
			if(!shift && !keyBeingHeld(59) && canAltDown)
			{
				inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_ALT_RIGHT);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_ALT_LEFT);
				alt = false;
				keyFgLand.setImageBitmap(keysLand);
			}
		}
		else if(!shift && alt)
		{
			// Both flags are set before the switch so any key ends a latched alt or shift. Only
			// the shift and left alt cases clear them again, which keeps that modifier down and
			// the alt layer for the next key.
			canShiftDown = true;
			canAltDown = true;
			switch(ID)
			{
			case 1:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,111);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,111);break;
			case 2:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,131);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,131);break;
			case 3:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,132);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,132);break;
			case 4:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,133);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,133);break;
			case 5:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,134);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,134);break;
			case 6:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,135);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,135);break;
			case 7:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,136);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,136);break;
			case 8:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,137);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,137);break;
			case 9:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,138);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,138);break;
			case 10:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,139);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,139);break;
			case 11:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,140);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,140);break;
			case 12:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,141);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,141);break;
			case 13:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,142);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,142);break;
			case 14:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DEL);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_DEL);break;
			case 15:
			{
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_TAB);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_TAB);
			}break;
			case 16:inputService.onKey("@".charAt(0), null);break;
			case 17:inputService.onKey("\u00a3".charAt(0), null);break;
			case 18:inputService.onKey("\u20ac".charAt(0), null);break;
			case 19:inputService.onKey("\u00e0".charAt(0), null);break;
			case 20:inputService.onKey("\u00e8".charAt(0), null);break;
			case 21:inputService.onKey("\u00e9".charAt(0), null);break;
			case 22:inputService.onKey("{".charAt(0), null);break;
			case 23:inputService.onKey("[".charAt(0), null);break;
			case 24:inputService.onKey("]".charAt(0), null);break;
			case 25:inputService.onKey("}".charAt(0), null);break;
			case 26:inputService.onKey('\\', null);break;
			case 27:inputService.onKey("~".charAt(0), null);break;
			case 28:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_ENTER);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_ENTER);break;
			case 29:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,115);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,115);
			capsLock = true;
			shift=true;
			alt = false;
			keyFgLand.setImageBitmap(keysShiftLand);
			break;
			case 33:inputService.onKey("\u00c0".charAt(0), null);break;
			case 34:inputService.onKey("\u00c8".charAt(0), null);break;
			case 35:inputService.onKey("\u00c9".charAt(0), null);break;
			case 39:inputService.onKey("\u00a2".charAt(0), null);break;
			case 42:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_SHIFT_LEFT);
			shifted = true;
			canShiftDown = false;
			canAltDown = false;break;
			case 43:inputService.onKey("|".charAt(0), null);break;
			case 50:inputService.onKey("\u03bc".charAt(0), null);break;
			case 54:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,60);
			shifted = true;
			canShiftDown = false;
			canAltDown = false;break;
			case 55:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_CTRL_LEFT);break;
			case 56:openSettings();break;
			case 57:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_ALT_LEFT);
			canAltDown = false;
			break;
			case 58:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_SPACE);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_SPACE);break;
			case 59:	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_ALT_RIGHT);
			shift=false;
			capsLock = false;
			alt=false;
			keyFgLand.setImageBitmap(keysLand);
			canShiftDown = true;
			removeHeldKey(42);
			removeHeldKey(54);break;
			case 60: openScale();break;
			case 61: miniaturize();break;
			case 62:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_CTRL_RIGHT);break;
			}
			// Releases a shift pressed inside the Alt layer once another key follows, unless a
			// shift key is still held.
			if(canShiftDown && !keyBeingHeld(54) && !keyBeingHeld(42))
			{
				inputService.sendKeyEvent(KeyEvent.ACTION_UP,60);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP,59);
				shifted = false;
			}
			if(!shift && !keyBeingHeld(59) && canAltDown)
			{
				inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_ALT_RIGHT);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_ALT_LEFT);
				alt = false;
				keyFgLand.setImageBitmap(keysLand);
			}
		}
	}


    /**
     * Handles one d-pad step in the direction named by dir, which is compared with == and so must
     * be one of the literals "Up", "Right", "Down" or "Left". Up and Down always send plain arrow
     * keys. Right and Left extend a selection in PC mode while a shift down event is outstanding,
     * and send plain arrows otherwise. Example: cursor at 10, shift down, PC mode, Right: anchor
     * 10 is saved and 10 to 11 is selected.
     */
    public void pressedArrowKey (String dir) {
        // Read before the step; the moving end of the selection is placed one past or one before
        // it.
        lastCursorPos = inputService.getCursorPos();
        if (dir == "Up") {
            inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
            inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP);
        } else if (dir == "Right") {
            // Selection needs shifted, a shift down event still outstanding; caps lock sets only
            // shift, so it does not start one.
            if (shifted)
                if (DataHandler.PCmode) {
                    // Only the first step of a selection stores the anchor; later steps keep it
                    // and move the other end.
                    if (!selecting)
                        savedCursorPos = lastCursorPos;

                    selecting = true;

                    // Selects from the anchor to one past the cursor read before this step.
                    inputService.selectText(savedCursorPos, lastCursorPos + 1);

                } else {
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

                    // Left mirrors Right, with the moving end one before the cursor.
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
        // Read again after the step, so lastCursorPos holds the position the step left behind.
        lastCursorPos = inputService.getCursorPos();
    }

    /**
     * Acts on a panel button by its ButtonHandler number. The plus and minus buttons mean scale
     * steps while the scale panel is open and opacity steps while settings are open.
     */
    public void pressedButton (int ID) {
        switch (ID) {
            case 1: //top
                if (scaling) {
                    if (lastOrientation == "Landscape") {
                        // Steps by 0.05 while the value is below 1.49, so from 1.00 the highest
                        // reachable value is about 1.50: 1.45 passes the check and becomes 1.50,
                        // which fails it. Each step is shown, saved and applied through
                        // updateScale.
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
                        // Steps down by 0.05 while above 1.01, so about 1.00 is the lowest value:
                        // 1.05 becomes 1.00, which then fails the check.
                        if (DataHandler.ScaleYLand > 1.01f) {
                            DataHandler.ScaleYLand -= 0.05f;
                            scaleText.setText(String.format("%.2f", DataHandler.ScaleYLand));
                            dataHandler.SaveData();
                            updateScale();
                        }
                    } else {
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
                // Flips PC mode, which the landscape handlers read for the Ctrl clipboard keys and
                // pressedArrowKey for selection, then updates the radio image and saves.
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
                // closeSettings runs first because the settings panel has plus and minus attached,
                // and openScale attaches them again.
                if (!scaling) {
                    closeSettings();
                    openScale();
                }
                break;

            case 10: //german
                changeLanguage(Language.DE);
                break;

            case 11: //show/hide background
                // Lifting the background applies only in translucent mode; opaque mode keeps it
                // shown.
                if (!DataHandler.Opaque)
                    showBackground(!backgroundShown);
                break;
        }
    }

    /**
     * The attached overlay windows are removed, so none stays on the screen, and then the
     * references are dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // keyBg null marks a service whose windows were already released, so a second call does
        // nothing.
        if (keyBg != null) {
            clearKeyboard();
            // When minimized, miniaturize has already removed the emoji panel.
            if (!minimized)
                EKeyboard.remove();
            // bgView and topLeftView stay attached from onCreate on, so they are removed here in
            // every case.
            wm.removeView(bgView);
            wm.removeView(topLeftView);
            keyBg = null; keyFg = null; launchKey = null; wm = null;}
    }

    /**
     * Ends the whole process through shutDown when the input method service is gone or has no
     * input connection.
     */
    public void checkInputConnection () {
        if (inputService != null) {
            if (inputService.getInputConnection() == null)
                shutDown();
        } else
            shutDown();
    }

    /**
     * One step of the keyboard's periodic work: d-pad update, launch key refresh or connection
     * check, and autorepeat of the held key.
     */
    public void update () {

        if (dpadHandler != null)
            dpadHandler.update();

        // While minimized the launch key window is laid out again with its own params on each
        // call; otherwise a lost input connection ends the process.
        if (minimized && launchKey != null)
            wm.updateViewLayout(launchKey, launchKey.getLayoutParams()); //refresh launch key layout
        else
            checkInputConnection();

        // Autorepeat: tick counts calls while a key stays held. It grows from 0 to 11 during the
        // first 11 calls, and from the 12th call on the key is pressed again on every call; once
        // no key is held, tick goes back to 0.
        if (keyHeld != null) { //an extension of keyPressed() for autorepeat
            if (tick > 10) { //pause before autorepeat

                // With DataHandler.AutoRepeat off, only Backspace repeats: 39 in portrait and 14
                // in landscape.
                if (lastOrientation == "Portrait") {
                    // Portrait: holding Shift (31) turns caps lock on instead of repeating, and
                    // Alt (40) never repeats.
                    if (keyHeld.ID == 31)
                        capsLock = true;
                    else if (keyHeld.ID != 40) {
                        // Holding the settings key presses it once more and clears keyHeld so this
                        // happens only once. The first press opened settings, so this one reaches
                        // keyPressed's panel branch and closes them again.
                        if (keyHeld.ID == 30) {
                            keyHeld = null;
                            keyPressed(30, MotionEvent.ACTION_DOWN);
                        } else if (DataHandler.AutoRepeat)
                            keyPressed(keyHeld.ID, MotionEvent.ACTION_DOWN); //press again
                        else if (keyHeld.ID == 39)
                            keyPressed(keyHeld.ID, MotionEvent.ACTION_DOWN); //press again
                    }
                } else if (lastOrientation == "Landscape") {
                    // Landscape keys that never repeat: Tab, caps lock, both shifts, both Ctrls,
                    // settings, both Alts, scale and minimize, plus 43 in English where it acts as
                    // a shift.
                    if (keyHeld.ID != 15 && keyHeld.ID != 29 && keyHeld.ID != 42 && keyHeld.ID != 54 && keyHeld.ID != 55 && keyHeld.ID != 56 &&
                            keyHeld.ID != 57 && keyHeld.ID != 59 && keyHeld.ID != 60 && keyHeld.ID != 61 && keyHeld.ID != 62 &&
                            !(DataHandler.language == Language.EN && keyHeld.ID == 43)) {
                        if (DataHandler.AutoRepeat)
                            keyPressed(keyHeld.ID, MotionEvent.ACTION_DOWN); //press again
                        else if (keyHeld.ID == 14)
                            keyPressed(keyHeld.ID, MotionEvent.ACTION_DOWN); //press again
                    }
                }
            } else tick++;

        } else  {
            tick = 0; //if no key is being held, reset tick
        }
    }

    /**
     * Follows a device rotation: closes any panel, swaps the attached keyboard windows to the new
     * orientation, reserves the matching height with the input method, resets the modifiers and
     * then passes the configuration to the emoji panel.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Panels are closed before lastOrientation changes, because closeSettings decides from
        // lastOrientation whether scaleBtn, added only in portrait, has to be removed.
        if (settingsOpen)
            closeSettings();

        if (scaling)
            closeScale();

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Windows are swapped only on a real change of orientation, so a repeated landscape
            // callback adds nothing twice.
            if (lastOrientation != "Landscape") {
                if (!minimized) {
                    WindowManager.LayoutParams parms;
                    // The window height is the landscape keyboard height plus 1 percent. Example
                    // on a 1920 px long side with ScaleYLand 1.0: 625 px keyboard, (int) 631.25 =
                    // 631 px window.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        parms = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, (int) (((float) scrnHeight / (float) 1920) * 625 * DataHandler.ScaleYLand * 1.01),
                                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                    else
                        parms = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, (int) (((float) scrnHeight / (float) 1920) * 625 * DataHandler.ScaleYLand * 1.01),
                                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);

                    parms.gravity = Gravity.BOTTOM | Gravity.LEFT;

                    keyFgLand.setImageBitmap(keysLand);
                    // The new pair is added before the old pair is removed.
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
                    // In landscape the d-pad centre sits 4.65 columns right and 3 rows up. Example
                    // for 1920 x 1080 with factor 1.0 and locX and locY at 0: columns 128, rows
                    // 125, d-pad 81 px, so x = 595.2 - 40.5, giving 554, and y = 375 - 40.5,
                    // giving 334.
                    parms.x = (int) (locX + w * 4.65 - (((float) scrnWidth / (float) 1080) * 81) / 2);
                    parms.y = (int) (locY + h * 3 - (((float) scrnWidth / (float) 1080) * 81) / 2);

                    wm.removeView(directionalKey);
                    wm.addView(directionalKey, parms);

                    // The input method's reserved height is set only while a connection exists,
                    // and it is the keyboard height without the 1 percent padding.
                    if (inputService != null)
                        if (inputService.getInputConnection() != null)
                            inputService.setKeyboardHeight((int) (((float) scrnHeight / (float) 1920) * 625 * DataHandler.ScaleYLand));

                    // The background window takes the exact keyboard height, 1 percent lower than
                    // the key windows.
                    parms = (WindowManager.LayoutParams) bgView.getLayoutParams();
                    parms.width = WindowManager.LayoutParams.MATCH_PARENT;
                    parms.height = (int) (((float) scrnHeight / (float) 1920) * 625 * DataHandler.ScaleYLand);
                    wm.updateViewLayout(bgView, parms);
                } else // if minimized, move the launch key to its saved landscape location
                {
                    // Minimized: only a launch key the user moved has a saved landscape spot; one
                    // never moved keeps its current window layout.
                    if (launchHandler.moved) {
                        WindowManager.LayoutParams parms = (WindowManager.LayoutParams) launchKey.getLayoutParams();
                        int[] location = new int[2];
                        launchHandler.getLocation(location, "Landscape");
                        int[] location2 = new int[2];
                        topLeftView.getLocationOnScreen(location2);

                        // Saved screen position minus the screen position of the zero-sized
                        // top-left window gives the offset of a TOP|LEFT window. Example: saved
                        // (300, 500) with the top-left window at (0, 63) gives x 300 and y 437.
                        parms.x = location[0] - location2[0];
                        parms.y = location[1] - location2[1];
                        parms.gravity = Gravity.TOP | Gravity.LEFT;
                        wm.updateViewLayout(launchKey, parms);
                    }
                }

                // The new layout starts in the base layer, matching the base letter image set on
                // the newly attached pair.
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
                    // Portrait d-pad centre: 5 columns right and 3 rows up, as in onCreate but
                    // with ScaleY in the row height.
                    parms.x = (int) (locX + w * 5 - (((float) scrnWidth / (float) 1080) * 81) / 2);
                    parms.y = (int) (locY + h * 3 - (((float) scrnWidth / (float) 1080) * 81) / 2);

                    wm.removeView(directionalKey);
                    wm.addView(directionalKey, parms);

                    if (inputService != null)
                        if (inputService.getInputConnection() != null)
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

        // The emoji panel gets the new configuration on every call, even when the orientation did
        // not change.
        EKeyboard.onConfigurationChanged(newConfig);
    }

    /**
     * Switches the attached windows to the given orientation like onConfigurationChanged, without
     * touching the input method height or the launch key; onCreate calls it on a landscape start.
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
                    // Only the portrait branch closes the scale panel before swapping.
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
     * Replaces the keyboard with the small launch key window unless already minimized or
     * DataHandler.AutoExit is set. The input method window is hidden and its reserved height
     * dropped to 0, the panels close, the launch key goes to its saved spot or the left edge, and
     * then the key, emoji and d-pad windows are removed.
     */
    public void miniaturize () {
        if (!minimized && !DataHandler.AutoExit) {
            inputService.requestHideSelf(0);
            inputService.showWindow(false);
            inputService.hideWindow();
            inputService.setKeyboardHeight(0);

            backgroundShown = false;

            bgView.setVisibility(View.INVISIBLE);
            if (scaling)
                closeScale();
            // closeSettings checks settingsOpen itself, so calling it unconditionally changes
            // nothing when settings are closed.
            closeSettings();
            wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE); //init
            WindowManager.LayoutParams parms;

            // Launch key window: 100 x 86 units on the 1080 reference, for example 66 x 57 px on a
            // 720 px screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                parms = new WindowManager.LayoutParams((int) (((float) scrnWidth / (float) 1080) * 100), (int) (((float) scrnWidth / (float) 1080) * 86),
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            else
                parms = new WindowManager.LayoutParams((int) (((float) scrnWidth / (float) 1080) * 100), (int) (((float) scrnWidth / (float) 1080) * 86),
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);

            // A moved key returns to the spot saved for the current orientation, turned into
            // window offsets through topLeftView; otherwise it is centred vertically on the left
            // edge.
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

            wm.addView(launchKey, parms);

            // Only the pair of the current orientation is attached, so only that pair is removed.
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
     * Removes the keyboard windows without minimizing: the panels, then either the current
     * orientation's pair and the d-pad or, when minimized, the launch key. onDestroy calls it
     * before removing the windows that stay attached for the service's whole life.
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

    /**
     * Applies the saved scale of the current orientation: stretches the key images, resizes their
     * windows, places the d-pad, rebuilds the hit rectangles with the scaled row height, and
     * resizes the input method space and the background. The emoji panel then takes the new height
     * and is hidden.
     */
    public void updateScale() {
        if(lastOrientation == "Landscape") {
            keyBgLand.setScaleY(DataHandler.ScaleYLand);
            keyFgLand.setScaleY(DataHandler.ScaleYLand);

            WindowManager.LayoutParams params;
            // Window height is 625/1920 of the long side times ScaleYLand, plus 1 percent. Example
            // at 1920 px with 1.2: 750 px keyboard, (int) 757.5 = 757 px window.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, (int)(scrnHeight/1920F*625F*DataHandler.ScaleYLand*1.01) , WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            else
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, (int)(scrnHeight/1920F*625F*DataHandler.ScaleYLand*1.01) , WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.BOTTOM | Gravity.LEFT;
            wm.updateViewLayout(keyBgLand, params);
            wm.updateViewLayout(keyFgLand, params);

            float colWidth = scrnHeight / 15F;
            float rowHeight =  ((scrnHeight/1920F*625F*DataHandler.ScaleYLand) / 5F);

            WindowManager.LayoutParams params2;
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
                params2 = new WindowManager.LayoutParams((int)(scrnWidth/1080F*81F), (int)(scrnWidth/1080F*81F), WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            else
                params2 = new WindowManager.LayoutParams((int)(scrnWidth/1080F*81F), (int)(scrnWidth/1080F*81F), WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            params2.gravity = Gravity.BOTTOM | Gravity.LEFT;
            // Centre at 4.65 columns and 3 scaled rows. Example for 1920 x 1080 with 1.2: columns
            // 128 and rows 150, so x = 595.2 - 40.5, giving 554, and y = 450 - 40.5, giving 409.
            params2.x = (int)(colWidth*4.65-scrnWidth/1080F*81F/2);
            params2.y = (int)(rowHeight*3-scrnWidth/1080F*81F/2);
            wm.updateViewLayout(directionalKey, params2);

            // Rebuild the touch areas of the landscape layout, row by row
            KeysLand.clear();
            float contX = keyBgLand.getLeft();
            float contY = keyBgLand.getTop();
            // Same layout as createKeys: IDs 1 to 13, then 14 two columns wide at column 13.
            for(int i = 0; i < 13; i++) {
                KeysLand.add(new Key(contX + i * colWidth, contY, colWidth, rowHeight, i + 1));
            }
            KeysLand.add(new Key(contX + 13 * colWidth, contY, 2 * colWidth, rowHeight, 14));
            KeysLand.add(new Key(contX, contY + rowHeight, 1.5F * colWidth, rowHeight, 15));
            for(int i = 0; i < 12; i++) {
                // Row 2: IDs 16 to 27 after the 1.5-wide 15, and Enter's upper half 28 at column
                // 13.5.
                KeysLand.add(new Key(1.5F * colWidth + (i * colWidth + contX), contY + rowHeight, colWidth, rowHeight, i + 16));
            }
            KeysLand.add(new Key(contX + 13.5F * colWidth, contY + rowHeight, 1.5F * colWidth, rowHeight, 28));
            KeysLand.add(new Key(contX, contY + 2 * rowHeight, 1.75F * colWidth, rowHeight, 29));
            for(int i = 0; i < 12; i++) {
                // Row 3: IDs 30 to 41 after the 1.75-wide caps key 29; Enter's lower half repeats
                // ID 28, so a touch on either half presses Enter.
                KeysLand.add(new Key(1.75F * colWidth + (i * colWidth + contX), contY + 2 * rowHeight, colWidth, rowHeight, i + 30));
            }
            KeysLand.add(new Key(contX + 13.75F * colWidth, contY + 2 * rowHeight, 1.25F * colWidth, rowHeight, 28));
            KeysLand.add(new Key(contX, contY + 3 * rowHeight, 1.25F * colWidth, rowHeight, 42));
            for(int i = 0; i < 11; i++) {
                // Row 4: IDs 43 to 53 after the 1.25-wide 42, then the 2.75-wide 54.
                KeysLand.add(new Key(1.25F * colWidth + (i * colWidth + contX), contY + 3 * rowHeight, colWidth, rowHeight, i + 43));
            }
            KeysLand.add(new Key(contX + 12.25F * colWidth, contY + 3 * rowHeight, 2.75F * colWidth, rowHeight, 54));
            // Row 5 gives each of 55 to 62 its explicit position, as createKeys does.
            KeysLand.add(new Key(contX, contY + 4 * rowHeight, 1.5F * colWidth, rowHeight, 55));
            KeysLand.add(new Key(contX + 1.5F * colWidth, contY + 4 * rowHeight, 1.25F * colWidth, rowHeight, 56));
            KeysLand.add(new Key(contX + 2.75F * colWidth, contY + 4 * rowHeight, 1.25F * colWidth, rowHeight, 57));
            KeysLand.add(new Key(contX + 4 * colWidth, contY + 4 * rowHeight, 5.75F * colWidth, rowHeight, 58));
            KeysLand.add(new Key(contX + 9.75F * colWidth, contY + 4 * rowHeight, 1.25F * colWidth, rowHeight, 59));
            KeysLand.add(new Key(contX + 11 * colWidth, contY + 4 * rowHeight, 1.25F * colWidth, rowHeight, 60));
            KeysLand.add(new Key(contX + 12.25F * colWidth, contY + 4 * rowHeight, 1.25F * colWidth, rowHeight, 61));
            KeysLand.add(new Key(contX + 13.5F * colWidth, contY + 4 * rowHeight, 1.5F * colWidth, rowHeight, 62));

            // The input method reserves room only in opaque mode with a live connection; in
            // translucent mode the reserved height is left as it is.
            if(inputService != null && DataHandler.Opaque && !(inputService.getInputConnection() == null))
                inputService.setKeyboardHeight((int)(scrnHeight/1920F*625F*DataHandler.ScaleYLand));

            WindowManager.LayoutParams params3 = (WindowManager.LayoutParams) bgView.getLayoutParams();
            params3.width = WindowManager.LayoutParams.MATCH_PARENT;
            params3.height = (int)(scrnHeight/1920F*625F*DataHandler.ScaleYLand);
            wm.updateViewLayout(bgView, params3);
        }
        else if(lastOrientation == "Portrait"){
            keyBg.setScaleY(DataHandler.ScaleY);
            keyFg.setScaleY(DataHandler.ScaleY);

            WindowManager.LayoutParams params;
            // Portrait window height is 699/1080 of the short side times ScaleY, plus 1 percent.
            // Example at 1080 px with 1.2: 838.8 px keyboard, (int) 847.19 = 847 px window.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, (int)(scrnWidth/1080F*699F*DataHandler.ScaleY*1.01) , WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            else
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, (int)(scrnWidth/1080F*699F*DataHandler.ScaleY*1.01) , WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.BOTTOM | Gravity.LEFT;
            wm.updateViewLayout(keyBg, params);
            wm.updateViewLayout(keyFg, params);

            float colWidth = scrnWidth / 10F;
            float rowHeight =  ((scrnWidth/1080F*699F*DataHandler.ScaleY) / 5F);

            WindowManager.LayoutParams params2;
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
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
            for(int r = 0; r < 3; r++) {
                for (int c = 0; c < 10; c++) {
                    // IDs r x 10 + c + 1, so the three rows give 1 to 30, as in createKeys.
                    Keys.add(new Key(c * colWidth + contX, r * rowHeight + contY, colWidth, rowHeight, (r*10)+(c+1)));
                }
            }
            // Row 4: 31 and 39 are 1.5 wide around 32 to 38; row 5: 40, 41, the five-wide 42, 43
            // and 44.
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

            if(inputService != null && DataHandler.Opaque && !(inputService.getInputConnection() == null))
                inputService.setKeyboardHeight((int)(scrnWidth/1080F*699F*DataHandler.ScaleY));

            WindowManager.LayoutParams params3 = (WindowManager.LayoutParams) bgView.getLayoutParams();
            params3.width = WindowManager.LayoutParams.MATCH_PARENT;
            params3.height = (int)(scrnWidth/1080F*699F*DataHandler.ScaleY);
            wm.updateViewLayout(bgView, params3);
        }

        // The emoji panel is resized to the new keyboard height and hidden again.
        EKeyboard.updateHeight();
        EKeyboard.hide();
    }

    /**
     * Brings the keyboard back from the launch key; nothing happens unless minimized. Opaque mode
     * first shows the input method window, reserves the keyboard height and shows the background;
     * then the connection is checked, the modifiers reset, the launch key removed, and the
     * orientation's pair, the d-pad and the emoji panel added.
     */
    public void open() {
        if(minimized) {
            if(DataHandler.Opaque) {
                inputService.showWindow(true);
                if (lastOrientation == "Portrait") {
                    // Guarded by a live connection; without one the reserved height and the
                    // background are left unchanged, and checkInputConnection below ends the
                    // process.
                    if (!(inputService == null) && !(inputService.getInputConnection() == null)) {
                        inputService.setKeyboardHeight((int) (scrnWidth / 1080F * 699F * DataHandler.ScaleY));
                        WindowManager.LayoutParams params31 = (WindowManager.LayoutParams) bgView.getLayoutParams();
                        params31.width = WindowManager.LayoutParams.MATCH_PARENT;
                        params31.height = (int) (scrnWidth / 1080F * 699F * DataHandler.ScaleY);
                        wm.updateViewLayout(bgView, params31);
                        bgView.setVisibility(View.VISIBLE);
                    }
                } else if (lastOrientation == "Landscape") {
                    if (!(inputService == null) && !(inputService.getInputConnection() == null)) {
                        inputService.setKeyboardHeight((int) (scrnHeight / 1920F * 625F * DataHandler.ScaleYLand));
                        WindowManager.LayoutParams params32 = (WindowManager.LayoutParams) bgView.getLayoutParams();
                        params32.width = WindowManager.LayoutParams.MATCH_PARENT;
                        params32.height = (int) (scrnHeight / 1920F * 625F * DataHandler.ScaleYLand);
                        wm.updateViewLayout(bgView, params32);
                        bgView.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Ends the process if the input connection is gone, before any keyboard window is
            // added.
            checkInputConnection();

            // Starts in the base layer, matching the base letter images set below.
            capsLock = false;
            shift = false;
            alt = false;
            wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // Removes the window that miniaturize added.
            wm.removeView(launchKey);
            if(lastOrientation == "Portrait") {
                keyFg.setImageBitmap(keys);

                WindowManager.LayoutParams params31;
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
                    params31 = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, (int)(scrnWidth/1080F*699F*DataHandler.ScaleY*1.01) , WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                else
                    params31 = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, (int)(scrnWidth/1080F*699F*DataHandler.ScaleY*1.01) , WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                params31.gravity = Gravity.BOTTOM | Gravity.LEFT;
                // Keycaps are added before the letters, as in onCreate.
                wm.addView(keyBg, params31);
                wm.addView(keyFg, params31);
            }
            else if(lastOrientation == "Landscape") {
                keyFgLand.setImageBitmap(keysLand);

                WindowManager.LayoutParams params41;
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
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
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
                    params2 = new WindowManager.LayoutParams((int)(scrnWidth/1080F*81F), (int)(scrnWidth/1080F*81F), WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                else
                    params2 = new WindowManager.LayoutParams((int)(scrnWidth/1080F*81F), (int)(scrnWidth/1080F*81F), WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                params2.gravity = Gravity.BOTTOM | Gravity.LEFT;
                // Portrait d-pad centre, 5 columns and 3 scaled rows from the bottom-left of
                // keyBg.
                params2.x = (int)(contX + colWidth*5 - scrnWidth/1080F*81F/2);
                params2.y = (int)(contY + rowHeight*3 - scrnWidth/1080F*81F/2);
                wm.addView(directionalKey, params2);
            }
            else if(lastOrientation == "Landscape") {
                float colWidth = scrnHeight / 15F;
                float rowHeight =  ((scrnHeight/1920F*625F*DataHandler.ScaleYLand) / 5F);

                WindowManager.LayoutParams params2;
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
                    params2 = new WindowManager.LayoutParams((int)(scrnWidth/1080F*81F), (int)(scrnWidth/1080F*81F), WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                else
                    params2 = new WindowManager.LayoutParams((int)(scrnWidth/1080F*81F), (int)(scrnWidth/1080F*81F), WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                params2.gravity = Gravity.BOTTOM | Gravity.LEFT;
                params2.x = (int)(colWidth*4.65-scrnWidth/1080F*81F/2);
                params2.y = (int)(rowHeight*3-scrnWidth/1080F*81F/2);
                wm.addView(directionalKey, params2);
            }
            // The emoji panel is attached after the keys and hidden at once.
            EKeyboard.add();
            EKeyboard.hide();

            minimized = false;
        }
    }

    /**
     * Adds the settings panel windows, all centred with offsets on the 1080 reference scaled by
     * scrnWidth/1080; does nothing if already open. Example on a 720 px screen: panel 533 x 592
     * px, OK button 226 px below centre and 136 px left of it.
     */
    public void openSettings() {
        if(!settingsOpen) {
            WindowManager.LayoutParams params1;
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
                params1 = new WindowManager.LayoutParams((int)(scrnWidth/1080F*800F), (int)(scrnWidth/1080F*889F), WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            else
                params1 = new WindowManager.LayoutParams((int)(scrnWidth/1080F*800F), (int)(scrnWidth/1080F*889F), WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            params1.gravity = Gravity.CENTER;
            // Backdrop of 800 x 889 reference units, attached before the buttons.
            wm.addView(settings, params1);

            WindowManager.LayoutParams params2;
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
                params2 = new WindowManager.LayoutParams((int)(scrnWidth/1080F*246F), (int)(scrnWidth/1080F*116F), WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            else
                params2 = new WindowManager.LayoutParams((int)(scrnWidth/1080F*246F), (int)(scrnWidth/1080F*116F), WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            params2.gravity = Gravity.CENTER;
            params2.y = (int)(340*(scrnWidth/1080F));
            params2.x =  (int)(-205*(scrnWidth/1080F));
            wm.addView(settingsOk, params2);
            params2.x =  (int)(65*(scrnWidth/1080F));
            wm.addView(shutdown, params2);

            WindowManager.LayoutParams params22;
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
                params22 = new WindowManager.LayoutParams((int)(scrnWidth/1080F*116F), (int)(scrnWidth/1080F*116F), WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            else
                params22 = new WindowManager.LayoutParams((int)(scrnWidth/1080F*116F), (int)(scrnWidth/1080F*116F), WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            params22.gravity = Gravity.CENTER;
            params22.y = (int)(340*(scrnWidth/1080F));
            params22.x =  (int)(270*(scrnWidth/1080F));
            // Background lift button, on the same row as OK and shut down, at the right.
            wm.addView(liftUp, params22);

            WindowManager.LayoutParams params3;
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
                params3 = new WindowManager.LayoutParams((int)(scrnWidth/1080F*187F), (int)(scrnWidth/1080F*135F), WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            else
                params3 = new WindowManager.LayoutParams((int)(scrnWidth/1080F*187F), (int)(scrnWidth/1080F*135F), WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            params3.gravity = Gravity.CENTER;
            params3.y = (int)(-95*(scrnWidth/1080F));
            params3.x = (int)(-250*(scrnWidth/1080F));
            // Language buttons on one row above centre, 220 reference units apart.
            wm.addView(langHU, params3);
            params3.x = (int)(-30*(scrnWidth/1080F));
            wm.addView(langEN, params3);
            params3.x = (int)(190*(scrnWidth/1080F));
            wm.addView(langDE, params3);

            WindowManager.LayoutParams params6;
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
                params6 = new WindowManager.LayoutParams((int)(scrnWidth/1080F*123F), (int)(scrnWidth/1080F*123F), WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            else
                params6 = new WindowManager.LayoutParams((int)(scrnWidth/1080F*123F), (int)(scrnWidth/1080F*123F), WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            params6.gravity = Gravity.CENTER;
            params6.x = (int)(275*(scrnWidth/1080F));
            params6.y = (int)(175*(scrnWidth/1080F));
            // plus and minus here step the opacity, because pressedButton treats them as scale
            // steps only while scaling.
            wm.addView(plus, params6);
            params6.x = (int)(100*(scrnWidth/1080F));
            params6.y = (int)(175*(scrnWidth/1080F));
            wm.addView(minus, params6);
            // The PC mode toggle sits on the same row, at the left.
            params6.x = (int)(-250*(scrnWidth/1080F));
            wm.addView(radio, params6);

            // The scale button is offered only in portrait; closeSettings removes it under the
            // same condition.
            if(lastOrientation == "Portrait") {
                WindowManager.LayoutParams params5;
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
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
     * Removes each settings window if the panel is open. Its portrait check has to match the one
     * in openSettings, so lastOrientation must not change while the panel is open;
     * onConfigurationChanged closes it first.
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
            wm.removeView(radio);
            if(lastOrientation == "Portrait") {
                wm.removeView(scaleBtn);
            }
            settingsOpen = false;
        }
    }
    
    
    /**
     * Adds the scale panel: backdrop, value text, OK button, and the minus and plus buttons 270
     * reference units left and right of centre. The text shows the factor of the current
     * orientation.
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
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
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
            // Backdrop attached before the other scale windows.
            wm.addView(scaleBg, lparamsScale);
            
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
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
            if(lastOrientation=="Portrait")
                scaleText.setText(String.format("%.2f", DataHandler.ScaleY));
            else
                scaleText.setText(String.format("%.2f", DataHandler.ScaleYLand));
            // WRAP_CONTENT lets the text window fit the 50 sp number.
            wm.addView(scaleText, lparamsScale);
            
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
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
            // OK sits 160 reference units below centre, 160 px on a 1080 px screen.
            lparamsScale.y = (int) (160f*((float)scrnWidth/1080f));
            wm.addView(scaleOk, lparamsScale);
            
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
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
            lparamsScale.x = (int) (-270f*((float)scrnWidth/1080f));
            wm.addView(minus, lparamsScale);
            lparamsScale.x = (int) (270f*((float)scrnWidth/1080f));
            wm.addView(plus, lparamsScale);
            // Set last; from now on keyPressed turns the next press on the keys into closeScale.
            scaling = true;
        }
    }
    
    /**
     * Removes the five scale panel windows when the panel is open.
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
     * True if any entry of HeldKeys has this ID; the loop does not stop early, and an empty list
     * gives false.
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
     * Removes only the first entry with this ID; a second entry with the same ID would stay. An ID
     * not in the list leaves it unchanged.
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
    
    /**
     * Shows or hides the white background and the input method's reserved room together, and
     * records the result in backgroundShown.
     */
    public void showBackground(boolean show)
    {
        if(show) {
            inputService.showWindow(true);
            // The height follows the current orientation: 699/1080 of the short side times ScaleY,
            // or 625/1920 of the long side times ScaleYLand.
            if(lastOrientation=="Portrait")
            {
                inputService.setKeyboardHeight((int) ((float) scrnWidth / 1080f * 699f * DataHandler.ScaleY));
                WindowManager.LayoutParams llp = (WindowManager.LayoutParams) bgView.getLayoutParams();
                llp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                llp.height = (int) ((float) scrnWidth / 1080f * 699f * DataHandler.ScaleY);
                wm.updateViewLayout(bgView, llp);
                bgView.setVisibility(View.VISIBLE);
            }
            else if(lastOrientation=="Landscape")
            {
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
            // Hiding drops the reserved height to 0 and hides the input method window.
            inputService.setKeyboardHeight(0);
            inputService.requestHideSelf(0);
            inputService.showWindow(false);
            inputService.hideWindow();
            bgView.setVisibility(View.INVISIBLE);
        }
        backgroundShown = show;
    }
    
    /**
     * Sets the keycap opacity and switches between translucent and opaque mode. A value above 0.01
     * and below 1 stays translucent; 1 or more turns opaque mode on with the opaque bitmaps, full
     * alpha and reserved input method space. Either change reloads the emoji panel.
     */
    public void setOpacity(float opacity)
    {
        // Setting the current value again skips reloading EKeyboard and saving. Values at or below
        // 0.01 (a margin for float drift, so 0.1 is the lowest step) match neither branch and only
        // save the stored opacity again.
        if(DataHandler.Opacity!=opacity)
        {
            if (opacity>0.01f && opacity<1f)
            {
                // Leaving opaque mode restores the translucent bitmaps and gives the app its full
                // space back.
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
                // Letters stay 0.1 above the keycaps, so at 0.9 they reach 1.0.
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
                // Stored as exactly 1 even when more was asked for, so the DataHandler.Opacity ==
                // 1f check above recognises opaque mode when the next minus step asks for 0.9.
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
     * From Android M on, overlays need the user's permission; without it a short toast is shown
     * and shutDown kills the process.
     */
    @SuppressLint("NewApi")
    public void checkDrawOverlayPermission()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Toast.makeText(this, "Sorry. Can't draw overlays without permission...", Toast.LENGTH_SHORT).show();
                shutDown();
            }
        }
    }
    
    /**
     * Fades the keys by the height passed in against the keyboard height: 0 hides them and marks
     * the emoji panel open, the full height restores the stored opacity and marks it closed, and
     * any other height gives Opacity x height / keyboard height. Both ends are matched by exact
     * float equality. Example: Opacity 0.6, keyboard 699 px, height 349.5 gives 0.3, letters 0.4.
     */
    public void fadeOut(float height)
    {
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
            // Simplifies to Opacity x height / keyboard height.
            float opacity = (DataHandler.Opacity-((DataHandler.Opacity)*((getKeyboardHeight()-height)/(getKeyboardHeight()))));
            keyBg.setAlpha(opacity);
            keyFg.setAlpha(opacity+0.1f);
            keyBgLand.setAlpha(opacity);
            keyFgLand.setAlpha(opacity+0.1f);
            directionalKey.setAlpha(opacity);
        }
    }
    
    /**
     * Moves the emoji panel to its top position and marks it open and shown.
     */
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
    
    /**
     * Keyboard height of the current orientation without the 1 percent window padding. Example on
     * a 1080 x 1920 screen: ScaleY 1.0 gives 699 in portrait and ScaleYLand 1.0 gives 625 in
     * landscape. Any value other than "Portrait" counts as landscape.
     */
    public float getKeyboardHeight()
    {
        if(lastOrientation=="Portrait")
            return((float)scrnWidth/1080f*699f*DataHandler.ScaleY);
        else
            return((float)scrnHeight/1920f*625f*DataHandler.ScaleYLand);
    }
}
