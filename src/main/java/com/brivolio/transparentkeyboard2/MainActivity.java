/*
 * Runs the app's own screen: an animated intro built in code on a RelativeLayout, which ends in a
 * menu of buttons, plus settings, help, tutorial, setup-wizard and upgrade pages inflated from XML
 * layouts. onCreate builds every intro view, sizes it against a 1080x1920 reference and hands
 * update() to a Looper. update() then steps a three-phase state machine: type the title lines,
 * slide the menu up, then ask once for permission to draw over other apps. openPage switches the
 * content view by page key and wires that page's buttons to further openPage calls. It writes the
 * user's choices into DataHandler's static settings and saves them, and records each visit in
 * pageHistory, which onBackPressed walks backwards. Tapping the intro background jumps straight to
 * the finished menu.
 */
package com.brivolio.transparentkeyboard2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivolio.transparentkeyboard2.TransparentKeyboard.Language;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class MainActivity extends Activity {
	
	/**
	 * Screen size in pixels, read once in onCreate while the activity is assumed to be in
	 * portrait; flip and every margin formula keep using these values.
	 */
	public int scrnWidth, scrnHeight;
	/**
	 * Scale factors from the 1080x1920 reference layout to this screen, e.g. a 720x1280 screen
	 * gives 0.667 for both, so a 500-pixel reference width becomes 333.
	 */
	private float scaleX, scaleY;
	private float ratio;
	/**
	 * Either "Portrait" or "Landscape"; openPage updates it whenever it requests an orientation,
	 * and flip compares it with the new configuration.
	 */
	private String lastOrientation;

	/**
	 * cursorShown toggles on each blink and chooses between the trailing space and the trailing
	 * cursor.
	 */
	private boolean cursorShown;
	/**
	 * counter paces update(): each call below 20 only counts up, so setting it lower inserts idle
	 * ticks. blinkCount limits the number of cursor blinks.
	 */
	private int counter, blinkCount;
	/**
	 * Number of characters of text1, text2 and text3 shown so far by the typing effect.
	 */
	private int length1, length2, length3;
	/**
	 * Intro state used by update(): 1 types the texts, 2 slides the menu up, 3 checks the overlay
	 * permission; skipIntro jumps straight to 3.
	 */
	private int phase;
	/**
	 * Character sources for the typing effect; setText(char[], start, len) shows a prefix of each
	 * without building substrings.
	 */
	private char[] text1, text2, text3;

	private ImageView icon;
	private TextView welcomeText;
	private TextView welcomeText2;
	private TextView welcomeText3;
	private Button upgradeButton;
	private Button enableButton;
	private Button switchButton;
	private Button wizardButton;
	private Button realTutorialButton;
	private Button tutorialButton;
	private Button settingsButton;
	private Button premButton;
	
	private Button prevButton;
	private Button nextButton;
	private Button okButton;
	private Button cancelButton;
	
	/**
	 * Bound only when the settings page is opened, so they stay null until the first visit there.
	 */
	private CheckBox RepeatCheck, PCmodeCheck, ExitCheck, BorderCheck;
	
	private DataHandler dataHandler;
	
	private Bitmap iconBigT;

	/**
	 * One LayoutParams reference shared as scratch space by onCreate, flip, update and skipIntro;
	 * each use reassigns it, so no value in it survives between methods.
	 */
	private RelativeLayout.LayoutParams params;
	
	public WindowManager wm;
	
	public int page;
	
	private String adID;
	private String appID;
	private RewardedVideoAd RewardedAd;
	
	/**
	 * Page keys in visiting order. openPage appends to it and onBackPressed pops it to go back.
	 */
	private ArrayList<String> pageHistory;

	/**
	 * Set after the first overlay check in phase 3, whatever the user then chooses.
	 */
	private boolean permissionGranted;
	
	/**
	 * Per-page view lists built by setPages; index 0 holds the first page's views.
	 */
	private ArrayList<ArrayList<View>> pages;
	/**
	 * Every view created through addView, shown or not; flip walks this list to adjust margins on
	 * rotation.
	 */
	private ArrayList<View> views;
	/**
	 * The subset of views actually attached to myLayout; phase 2 slides all of them and clrScr
	 * removes them.
	 */
	private ArrayList<View> activeViews;
	/**
	 * Key of the page now shown; onBackPressed uses it to tell the menu from any other page.
	 */
	public String currentPage;
	
	/**
	 * Runs update() repeatedly once started in onCreate and is interrupted in onDestroy.
	 */
	private Looper looper;
	/**
	 * Root of the intro and menu screen. It is kept for the whole activity life, so returning to
	 * "main" shows it in whatever state the intro left it.
	 */
	private RelativeLayout myLayout;

	/**
	 * Request code for the overlay-permission screen; onActivityResult only reacts to this value.
	 */
	public final static int REQUEST_CODE = 10101;
	
	
	/**
	 * Order matters here: loadAssets must run before the icon view uses iconBigT, dataHandler must
	 * exist before the upgrade check, and the looper starts only after every view that update()
	 * touches has been created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		adID = "ca-app-pub-0000000000000000/0000000000";
		appID = "ca-app-pub-0000000000000000~0000000000";
		pageHistory = new ArrayList<String>();

		permissionGranted = false;

		currentPage = "main";

		pages = new ArrayList<ArrayList<View>>();
		views = new ArrayList<View>();
		
		// The background colour is repeated as the text colour of every white button, so the
		// buttons read as cut-outs of the background.
		myLayout = new RelativeLayout(this);
		myLayout.setBackgroundColor(Color.parseColor("#1aa3e3"));
		// Any tap on the background that no button consumes skips the rest of the intro.
		myLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				skipIntro();
			}
		});
		this.setContentView(myLayout);
		
		//Get Screen size
		Display display = getWindowManager().getDefaultDisplay();
	    Point size = new Point();
	    display.getSize(size);
	    scrnWidth = size.x;
	    scrnHeight = size.y;

	    //Set scaling parameters
	    scaleX = (float)scrnWidth / (float)1080;
	    scaleY = (float)scrnHeight / (float)1920;
	    ratio = (float)scrnHeight / (float)scrnWidth;

	    // The intro assumes portrait at start; openPage and flip change it later.
	    lastOrientation = "Portrait";
	    
	    // Fresh intro state: counter 0 means twenty idle ticks pass before the icon starts to fade
	    // in.
	    cursorShown = true;
	    counter = 0;
	    blinkCount = 0;
	    length1 = 0;
	    length2 = 0;
	    length3 = 0;
	    phase = 1;
	    
	    text1 = "Transparent Keyboard".toCharArray();
	    text2 = "by".toCharArray();
	    // The trailing '|' is the last typed character, so the fully typed third line ends by
	    // showing the cursor itself.
	    text3 = "ExampleDev|".toCharArray();
	    
	    activeViews = new ArrayList<View>();
	   
	    //Load assets
	    loadAssets();
	    
	    //Create view
	    // 1. Create icon
		icon = new ImageView(this);
	    icon.setImageBitmap(iconBigT);
	    icon.setAlpha(0.0f);
		// On a 720x1280 screen the icon is 333x306 pixels, its left margin is 360 - 166.5 = 193
		// after truncation, and its top margin is 640 - 413 = 226, about a third of the way down.
		params = new RelativeLayout.LayoutParams((int)(500*scaleX),(int)(459*scaleY));
		params.leftMargin = (int)((scrnWidth / 2 - params.width/2.0f));
		params.topMargin = (int)(scrnHeight/2 - (float)(scaleY*620));
		icon.setLayoutParams(params);
		addView(icon, true);
		
	    // 2. Create & add texts
		params = new RelativeLayout.LayoutParams(scrnWidth,100);
	    welcomeText = new TextView(this);
	    welcomeText.setTextSize(35);
	    welcomeText.setTextColor(Color.WHITE);
	    params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
	    params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
	    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin = (int)(scrnHeight/2 - (float)(scaleY*150));
	    welcomeText.setLayoutParams(params);
	    addView(welcomeText, true);
	    
	    params = new RelativeLayout.LayoutParams(scrnWidth,100);
	    welcomeText2 = new TextView(this);
	    welcomeText2.setTextSize(35);
	    welcomeText2.setTextColor(Color.WHITE);
	    params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
	    params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
	    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin = (int)(scrnHeight/2 - (float)scaleY);
	    welcomeText2.setLayoutParams(params);
	    addView(welcomeText2, true);
	    
	    params = new RelativeLayout.LayoutParams(scrnWidth,100);
	    welcomeText3 = new TextView(this);
	    welcomeText3.setTextSize(35);
	    welcomeText3.setTextColor(Color.WHITE);
	    params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
	    params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
	    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin = (int)(scrnHeight/2 + (float)(scaleY*150));
	    welcomeText3.setLayoutParams(params);
	    addView(welcomeText3, true);
	    
	    // 3. Upgrade button
	    upgradeButton = new Button(this);
	    upgradeButton.setBackgroundColor(Color.WHITE);
	    upgradeButton.setText("Free Upgrade \uD83D\uDE00");
	    upgradeButton.setTextSize(25);
	    upgradeButton.setTextColor(Color.parseColor("#1aa3e3"));
	    upgradeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				openPage("upgrade");
			}
	    });
	    
	    params = new RelativeLayout.LayoutParams(scrnWidth,100);
	    params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
	    params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
	    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// With scaleY 1 on a 1080x1920 screen this is 960 + 800 = 1760, near the bottom edge;
		// after the slide it ends at 960 - 900 = 60.
		params.topMargin = (int)(scrnHeight/2 + (float)(scaleY*800));
	    upgradeButton.setLayoutParams(params);
	    addView(upgradeButton, true);
	    
	    // 4. Enable button
	    enableButton = new Button(this);
	    enableButton.setBackgroundColor(Color.WHITE);
	    enableButton.setText("Enable keyboard");
	    enableButton.setTextSize(30);
	    enableButton.setTextColor(Color.parseColor("#1aa3e3"));
	    enableButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Request code 0 is not matched in onActivityResult, so returning from the
				// input-method settings triggers nothing here.
				startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), 0);
			}
	    });
	    
	    params = new RelativeLayout.LayoutParams(scrnWidth,100);
	    params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
	    params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
	    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// 960 + 1050 = 2010 on a 1920-pixel screen, below the bottom edge; phase 2 uses this
		// button's margin to decide when the slide stops.
		params.topMargin = (int)(scrnHeight/2 + (float)(scaleY*1050));
	    enableButton.setLayoutParams(params);
	    addView(enableButton, true);
	    
	    // 5. Switch button
	    switchButton = new Button(this);
	    switchButton.setBackgroundColor(Color.WHITE);
	    switchButton.setText("Switch keyboard");
	    switchButton.setTextSize(30);
	    switchButton.setTextColor(Color.parseColor("#1aa3e3"));
	    switchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// getSystemService may return null, so the picker is shown only when the manager
				// is available.
				InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		         if (imeManager != null) 
		            imeManager.showInputMethodPicker();
			}
	    });
	    
	    params = new RelativeLayout.LayoutParams(scrnWidth,100);
	    params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
	    params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
	    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin = (int)(scrnHeight/2 + (float)(scaleY*1400));
	   	switchButton.setLayoutParams(params);
	    addView(switchButton, true);
	    
	    // 6. Wizard button
	    wizardButton = new Button(this);
	    wizardButton.setBackgroundColor(Color.WHITE);
	    wizardButton.setText("Quick Setup");
	    wizardButton.setTextSize(30);
	    wizardButton.setTextColor(Color.parseColor("#1aa3e3"));
	    wizardButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openPage("wizard1");
			}
	    });
	    
	    params = new RelativeLayout.LayoutParams(scrnWidth,100);
	    params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
	    params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
	    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin = (int)(scrnHeight/2 + (float)(scaleY*1750));
	    wizardButton.setLayoutParams(params);
	    addView(wizardButton, true);
	    
	    // 7. Tutorial button
	    realTutorialButton = new Button(this);
	    realTutorialButton.setBackgroundColor(Color.WHITE);
	    realTutorialButton.setText("Tutorial");
	    realTutorialButton.setTextSize(30);
	    realTutorialButton.setTextColor(Color.parseColor("#1aa3e3"));
	    realTutorialButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				openPage("lesson1");
			}
	    });
	    
	    params = new RelativeLayout.LayoutParams(scrnWidth,100);
	    params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
	    params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
	    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin = (int)(scrnHeight/2 + (float)(scaleY*2090));
	    realTutorialButton.setLayoutParams(params);
	    addView(realTutorialButton, true);
	    
	    // 8. Settings button
	    settingsButton = new Button(this);
	    settingsButton.setText("Settings");
	    settingsButton.setBackgroundColor(Color.WHITE);
	    settingsButton.setTextSize(20);
	    settingsButton.setTextColor(Color.parseColor("#1aa3e3"));
	    settingsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openPage("settings");
			}
	    });
	    
	    params = new RelativeLayout.LayoutParams(scrnWidth,100);
	    params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
	    params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
	    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.topMargin = (int)(scrnHeight/2 + (float)(scaleY*2100));
	    settingsButton.setLayoutParams(params);
	    addView(settingsButton, true);
	    
	    // 9. Help button
	    tutorialButton = new Button(this);
	    tutorialButton.setBackgroundColor(Color.WHITE);
	    tutorialButton.setText("Help");
	    tutorialButton.setTextSize(20);
	    tutorialButton.setTextColor(Color.parseColor("#1aa3e3"));
	    tutorialButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				openPage("help_menu");
			}
	    });
	    
	    params = new RelativeLayout.LayoutParams(scrnWidth,100);
	    // At this point the settings button's width is still WRAP_CONTENT, so copying it makes
	    // Help wrap its text too.
	    params.width = settingsButton.getLayoutParams().width;
	    params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
	    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Same top margin as Settings, but aligned to the opposite edge, so the two buttons form
		// one row.
		params.topMargin = (int)(scrnHeight/2 + (float)(scaleY*2100));
	    tutorialButton.setLayoutParams(params);
	    addView(tutorialButton, true);
	    
	    // Load data
	    dataHandler = new DataHandler(this);
	    
	    // Hide upgrade button, if already upgraded
	    if (dataHandler.isUpgraded()) {
	    	// INVISIBLE keeps the button in the layout and in activeViews, so it still moves with
	    	// the others during the slide and stays hidden afterwards.
	    	upgradeButton.setVisibility(View.INVISIBLE);
	    }
	    
	    // update() is handed to the Looper together with the value 40, and the loop starts only
	    // now that all intro views exist.
	    looper = new Looper(new Runnable() {
	    	@Override
	    	public void run() {
	    		update();
	    	}
	    }, 40);
	    looper.start();
	    
	    page = 0;
	    
		// Setup ads
	    RewardedAd = MobileAds.getRewardedVideoAdInstance(this);
		RewardedAd.loadAd(adID, new AdRequest.Builder().build());
		MobileAds.initialize(this, appID);
	}
	
	/**
	 * Detaches every active view from myLayout but leaves activeViews itself unchanged.
	 */
	private void clrScr() {
		for (int i = 0; i < activeViews.size(); i++) {
			myLayout.removeView(activeViews.get(i));
		}
	}
	
	/**
	 * Each branch calls setContentView before any findViewById, because lookups search the current
	 * content view. Each listener it wires calls openPage again with the next key. After the
	 * branch, the orientation is restored, currentPage is set and the visit is added to
	 * pageHistory. An unmatched key leaves the screen unchanged but is still recorded.
	 */
	private void openPage(String page) {
		if (page == "main") {
			// The menu reuses myLayout, so the intro does not replay and the buttons keep their
			// slid-up positions.
			this.setContentView(myLayout);
		} else if (page == "settings") {
	    	// Checkboxes start from DataHandler's static settings, so they show what was last
	    	// saved or set in this process.
	    	this.setContentView(R.layout.settings);
			    
			//Create items
		    RepeatCheck = (CheckBox)findViewById(R.id.repeatCheck);
		    RepeatCheck.setChecked(DataHandler.AutoRepeat);
		    
		    PCmodeCheck = (CheckBox)findViewById(R.id.PCmodeCheck);
		    PCmodeCheck.setChecked(DataHandler.PCmode);
		    
		    ExitCheck = (CheckBox)findViewById(R.id.ExitCheck);
		    ExitCheck.setChecked(DataHandler.AutoExit);
		    
		    BorderCheck = (CheckBox)findViewById(R.id.BorderCheck);
		    BorderCheck.setChecked(DataHandler.ThinBorders);
		    
		    
		    okButton = (Button)findViewById(R.id.OKbutton);
		    // OK copies all four checkbox states into DataHandler, persists them with SaveData and
		    // then returns to the menu.
		    okButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					DataHandler.PCmode = PCmodeCheck.isChecked();
					DataHandler.AutoExit = ExitCheck.isChecked();
					DataHandler.AutoRepeat = RepeatCheck.isChecked();
					DataHandler.ThinBorders = BorderCheck.isChecked();
					
					dataHandler.SaveData();
					openPage("main");
				}
		    });
		    
		    cancelButton = (Button)findViewById(R.id.Cancelbutton);
		    // Cancel leaves DataHandler untouched, so any checkbox changes on this page are
		    // dropped.
		    cancelButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("main");
				}
		    });
	    } else if (page == "help_menu") {
	    	// Each help topic below is a clickable TextView that opens its own page, and each of
	    	// those pages' OK buttons comes back here rather than to the menu.
	    	this.setContentView(R.layout.help_menu);
		    currentPage = "HelpMenu";
	    
	    	Button okButton = (Button)findViewById(R.id.OKbutton);
		    okButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("main");
				}
		    });
		    
		    TextView helpSettingsView = (TextView)findViewById(R.id.helpSettings);
		    helpSettingsView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					openPage("help_settings");
				}
		    });
		    TextView helpLanguageView = (TextView)findViewById(R.id.helpLanguage);
		    helpLanguageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					openPage("help_language");
				}
		    });
		    
		    TextView helpScaleView = (TextView)findViewById(R.id.helpScale);
		    helpScaleView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					openPage("help_scale");
				}
		    });
		    
		    TextView helpMinimizeView = (TextView)findViewById(R.id.helpMinimize);
		    helpMinimizeView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					openPage("help_minimize");
				}
		    });
		    
		    TextView helpOpacityView = (TextView)findViewById(R.id.helpOpacity);
		    helpOpacityView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					openPage("help_opacity");
				}
		    });
		    
		    TextView helpLiftupView = (TextView)findViewById(R.id.helpLiftup);
		    helpLiftupView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					openPage("help_liftup");
				}
		    });
		    
		    TextView helpArrowView = (TextView)findViewById(R.id.helpArrow);
		    helpArrowView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					openPage("help_arrow");
				}
		    });
		    
		    TextView helpEmojisView = (TextView)findViewById(R.id.helpEmojis);
		    // This label's text is set in code with an emoji escape, overriding whatever the
		    // layout defines.
		    helpEmojisView.setText("Emojis \uD83D\uDE4B");
		    helpEmojisView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					openPage("help_emojis");
				}
		    });
		    
		    TextView helpSelectView = (TextView)findViewById(R.id.helpSelect);
		    helpSelectView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					openPage("help_select");
				}
		    });
		    
		    TextView helpCommandView = (TextView)findViewById(R.id.helpCommand);
		    helpCommandView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					openPage("help_command");
				}
		    });
		    
		    TextView helpExitView = (TextView)findViewById(R.id.helpExit);
		    helpExitView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					openPage("help_exit");
				}
		    });
		    
		    TextView helpPCmodeView = (TextView)findViewById(R.id.helpPCmode);
		    helpPCmodeView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					openPage("help_pcmode");
				}
		    });
	    } else if (page == "help_settings") {
	    	this.setContentView(R.layout.help_settings);
	    	
	    	Button okButton = (Button)findViewById(R.id.OKbutton);
		    okButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("help_menu");
				}
		    });
	    } else if (page == "help_language") {
	    	this.setContentView(R.layout.help_language);
	    	
	    	Button okButton = (Button)findViewById(R.id.OKbutton);
		    okButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("help_menu");
				}
		    });
	    } else if (page == "help_scale") {
	    	this.setContentView(R.layout.help_scale);
	    	
	    	Button okButton = (Button)findViewById(R.id.OKbutton);
		    okButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("help_menu");
				}
		    });
	    } else if (page == "help_minimize") {
	    	this.setContentView(R.layout.help_miminize);
	    	
	    	Button okButton = (Button)findViewById(R.id.OKbutton);
		    okButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("help_menu");
				}
		    });
		    
		    // Minimize, exit and PC-mode help pages also offer a shortcut straight to the settings
		    // page.
		    Button settingsButton = (Button)findViewById(R.id.settingsbutton);
		    settingsButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("settings");
				}
		    });
	    } else if (page == "help_arrow") {
	    	this.setContentView(R.layout.help_arrow);
	    	
	    	Button okButton = (Button)findViewById(R.id.OKbutton);
		    okButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("help_menu");
				}
		    });
	    } else if (page == "help_emojis") {
	    	this.setContentView(R.layout.help_emoji);
	    	
	    	Button okButton = (Button)findViewById(R.id.OKbutton);
		    okButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("help_menu");
				}
		    });
		    
		    // The emoji help page links to the upgrade page, as the emoji lesson does.
		    Button upgradeButton = (Button)findViewById(R.id.upgradebutton);
		    upgradeButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("upgrade");
				}
		    });
	    } else if (page == "help_select") {
	    	this.setContentView(R.layout.help_select);
	    	
	    	Button okButton = (Button)findViewById(R.id.OKbutton);
		    okButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("help_menu");
				}
		    });
	    } else if (page == "help_command") {
	    	this.setContentView(R.layout.help_command);
	    	
	    	Button okButton = (Button)findViewById(R.id.OKbutton);
		    okButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("help_menu");
				}
		    });
	    } else if (page == "help_exit") {
	    	this.setContentView(R.layout.help_exit);
	    	
	    	Button okButton = (Button)findViewById(R.id.OKbutton);
		    okButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("help_menu");
				}
		    });
		    
		    Button settingsButton = (Button)findViewById(R.id.settingsbutton);
		    settingsButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("settings");
				}
		    });
	    } else if (page == "help_pcmode") {
	    	this.setContentView(R.layout.help_pcmode);
	    	
	    	Button okButton = (Button)findViewById(R.id.OKbutton);
		    okButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("help_menu");
				}
		    });
		    
		    Button settingsButton = (Button)findViewById(R.id.settingsbutton);
		    settingsButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("settings");
				}
		    });
	    } else if (page == "help_opacity") {
	    	this.setContentView(R.layout.help_opacity);
	    	
	    	Button okButton = (Button)findViewById(R.id.OKbutton);
		    okButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("help_menu");
				}
		    });
	    } else if (page == "help_liftup") {
	    	this.setContentView(R.layout.help_liftup);
	    	
	    	Button okButton = (Button)findViewById(R.id.OKbutton);
		    okButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("help_menu");
				}
		    });
	    } else if (page == "lesson1") {
	    	// The lessons form a chain in which Prev and Next open the neighbouring lessons and OK
	    	// always returns to the menu; lesson_emoji sits between lesson6 and lesson7.
	    	this.setContentView(R.layout.lesson1);
	    	
	    	Button okButton = (Button)findViewById(R.id.OKbutton);
		    okButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("main");
				}
		    });
		    
		    Button nextButton = (Button)findViewById(R.id.Next);
		    nextButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("lesson2");
				}
		    });
	    } else if (page == "lesson2") {
	    	this.setContentView(R.layout.lesson2);
	    	
	    	Button okButton = (Button)findViewById(R.id.OKbutton);
		    okButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("main");
				}
		    });
		    
		    Button prevButton = (Button)findViewById(R.id.Prev);
		    prevButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("lesson1");
				}
		    });
		    
		    Button nextButton = (Button)findViewById(R.id.Next);
		    nextButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("lesson3");
				}
		    });
	    } else if (page == "lesson3") {
	    	this.setContentView(R.layout.lesson3);
	    	
	    	Button okButton = (Button)findViewById(R.id.OKbutton);
		    okButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("main");
				}
		    });
		    
		    Button prevButton = (Button)findViewById(R.id.Prev);
		    prevButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("lesson2");
				}
		    });
		    
		    Button nextButton = (Button)findViewById(R.id.Next);
		    nextButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("lesson4");
				}
		    });
	    } else if (page == "lesson4") {
	    	this.setContentView(R.layout.lesson4);
	    	
	    	Button okButton = (Button)findViewById(R.id.OKbutton);
		    okButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("main");
				}
		    });
		    
		    Button prevButton = (Button)findViewById(R.id.Prev);
		    prevButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("lesson3");
				}
		    });
		    
		    Button nextButton = (Button)findViewById(R.id.Next);
		    nextButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("lesson5");
				}
		    });
	    } else if (page == "lesson5") {
	    	this.setContentView(R.layout.lesson5);
	    	
	    	Button okButton = (Button)findViewById(R.id.OKbutton);
		    okButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("main");
				}
		    });
		    
		    Button prevButton = (Button)findViewById(R.id.Prev);
		    prevButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("lesson4");
				}
		    });
		    
		    Button nextButton = (Button)findViewById(R.id.Next);
		    nextButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("lesson6");
				}
		    });
	    } else if (page == "lesson6") {
	    	this.setContentView(R.layout.lesson6);
	    	
	    	Button okButton = (Button)findViewById(R.id.OKbutton);
		    okButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("main");
				}
		    });
		    
		    Button prevButton = (Button)findViewById(R.id.Prev);
		    prevButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("lesson5");
				}
		    });
		    
		    Button nextButton = (Button)findViewById(R.id.Next);
		    nextButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("lesson_emoji");
				}
		    });
	    } else if (page == "lesson_emoji") {
	    	this.setContentView(R.layout.lesson_emoji);
	    	
	    	Button okButton = (Button)findViewById(R.id.OKbutton);
		    okButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("main");
				}
		    });
		    
		    Button prevButton = (Button)findViewById(R.id.Prev);
		    prevButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("lesson6");
				}
		    });
		    
		    Button nextButton = (Button)findViewById(R.id.Next);
		    nextButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("lesson7");
				}
		    });
		    
		    Button upgradeButton = (Button)findViewById(R.id.upgradebutton);
		    upgradeButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("upgrade");
				}
		    });
	    } else if (page == "lesson7") {
	    	this.setContentView(R.layout.lesson7);
	    	
	    	Button okButton = (Button)findViewById(R.id.OKbutton);
		    okButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("main");
				}
		    });
		    
		    Button prevButton = (Button)findViewById(R.id.Prev);
		    prevButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("lesson_emoji");
				}
		    });
		    
		    Button nextButton = (Button)findViewById(R.id.Next);
		    nextButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("lesson8");
				}
		    });
	    } else if (page == "lesson8") {
	    	this.setContentView(R.layout.lesson8);
	    	
	    	Button okButton = (Button)findViewById(R.id.OKbutton);
		    okButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("main");
				}
		    });
		    
		    Button prevButton = (Button)findViewById(R.id.Prev);
		    prevButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("lesson7");
				}
		    });
		    
		    Button nextButton = (Button)findViewById(R.id.Next);
		    nextButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("lesson9");
				}
		    });
		    
		    // lesson8 always requests landscape and records it, so the portrait check at the end
		    // of openPage leaves it alone.
		    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		    lastOrientation = "Landscape";
	    } else if (page == "lesson9") {
	    	this.setContentView(R.layout.lesson9);
	    	
	    	Button okButton = (Button)findViewById(R.id.OKbutton);
		    okButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("main");
				}
		    });
		    
		    Button prevButton = (Button)findViewById(R.id.Prev);
		    prevButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("lesson8");
				}
		    });
		    
		    Button nextButton = (Button)findViewById(R.id.Next);
		    nextButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("lesson10");
				}
		    });
	    } else if (page == "lesson10") {
	    	this.setContentView(R.layout.lesson10);
	    	
	    	Button okButton = (Button)findViewById(R.id.OKbutton);
		    okButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("main");
				}
		    });
		    
		    Button prevButton = (Button)findViewById(R.id.Prev);
		    prevButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("lesson9");
				}
		    });
		    
		    Button nextButton = (Button)findViewById(R.id.Next);
		    nextButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("lesson11");
				}
		    });
		    
		    // lesson10 requests landscape only if it is not already recorded, e.g. arriving from
		    // lesson9 after lesson8 keeps the current orientation.
		    if (lastOrientation != "Landscape") {
		    	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		    	lastOrientation = "Landscape";
		    }
	    } else if (page == "lesson11") {
	    	this.setContentView(R.layout.lesson11);
	    	
	    	Button okButton = (Button)findViewById(R.id.OKbutton);
		    okButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("main");
				}
		    });
		    
		    Button prevButton = (Button)findViewById(R.id.Prev);
		    prevButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("lesson10");
				}
		    });
		    
		    Button nextButton = (Button)findViewById(R.id.Next);
		    nextButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("lesson11");
				}
		    });
	    } else if (page == "wizard1") {
	    	// Each wizard step saves its answer as soon as Next is pressed, so earlier answers
	    	// persist even if the wizard is left part way.
	    	this.setContentView(R.layout.wizard1);
	    
	    	Button nextButton = (Button)findViewById(R.id.Next);
	    	nextButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					RadioButton radioBorder = (RadioButton)findViewById(R.id.radioBorder);
					// A checked radioBorder sets ThinBorders to false; any other selection,
					// including none, sets it to true.
					if (radioBorder.isChecked()) {
						DataHandler.ThinBorders = false;
					} else {
						DataHandler.ThinBorders = true;
					}
					
					dataHandler.SaveData();
					openPage("wizard2");
				}
		    });
	    } else if (page == "wizard2") {
	    	this.setContentView(R.layout.wizard2);
	    	
	    	Button prevButton = (Button)findViewById(R.id.Prev);
	    	prevButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("wizard1");
				}
		    });
	    	
	    	Button nextButton = (Button)findViewById(R.id.Next);
	    	nextButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					RadioButton radioEN = (RadioButton)findViewById(R.id.radioEN);
					RadioButton radioDE = (RadioButton)findViewById(R.id.radioDE);
					
					// English or German when their buttons are checked; anything else, including
					// no selection, falls back to Language.HU.
					if (radioEN.isChecked()) {
						DataHandler.language = Language.EN;
					} else if (radioDE.isChecked()) {
						DataHandler.language = Language.DE;
					} else {
						DataHandler.language = Language.HU;
					}
					
					dataHandler.SaveData();
					openPage("wizard3");
				}
		    });
	    } else if (page == "wizard3") {
	    	this.setContentView(R.layout.wizard3);
	    	
	    	Button prevButton = (Button)findViewById(R.id.Prev);
	    	prevButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("wizard2");
				}
		    });
	    	
	    	Button nextButton = (Button)findViewById(R.id.Done);
	    	nextButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					RadioButton radioY = (RadioButton)findViewById(R.id.radioYes);
					
					// A checked radioYes sets AutoExit to false; otherwise AutoExit becomes true.
					if (radioY.isChecked()) {
						DataHandler.AutoExit = false;
					} else {
						DataHandler.AutoExit = true;
					}
					
					dataHandler.SaveData();
					openPage("main");
				}
		    });
	    } else if (page == "upgrade") {
	       	// A new ad load is requested on every visit so one may be ready by the time the user
	       	// taps the ad button.
	       	RewardedAd.loadAd(adID, new AdRequest.Builder().build());
	    	this.setContentView(R.layout.upgrade);
	    	
	    	Button prevButton = (Button)findViewById(R.id.Backbutton);
	    	prevButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage("main");
				}
		    });
	    	
	    	TextView points = (TextView)findViewById(R.id.pointsText);
	    	// Shows the stored point count against 10, e.g. "3/10".
	    	points.setText(dataHandler.getPoints() + "/10");
	    	
	    	Button nextButton = (Button)findViewById(R.id.Adbutton);
	    	nextButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// When no ad is loaded, this tap only starts a load and shows nothing; the
					// user has to tap again once it arrives.
					if (RewardedAd.isLoaded()) {
						RewardedAd.show();
			       	} else {
			       		RewardedAd.loadAd(adID, new AdRequest.Builder().build());
			       	}
					// The listener is installed on every tap of the ad button.
					RewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
					    @Override
					    public void onRewarded(RewardItem reward) {
					    	// Each reward adds a point, and the label is looked up again, which
					    	// finds it only while the upgrade layout is still the content view.
					    	dataHandler.increasePoints();
					    	TextView points = (TextView)findViewById(R.id.pointsText);
							points.setText(dataHandler.getPoints() + "/10");
					    }
					    @Override
					    public void onRewardedVideoAdLeftApplication() {
					    	
					    }
					    @Override
					    public void onRewardedVideoAdClosed() {
					    	// A fresh ad is requested after each close so the next tap can show
					    	// one without waiting.
					    	RewardedAd.loadAd(adID, new AdRequest.Builder().build());
					    }
					    @Override
					    public void onRewardedVideoAdFailedToLoad(int errorCode) {
					    	// Failed loads only inform the user; no retry is scheduled.
					    	Toast.makeText(getApplicationContext(), "No ads available. Please Try again later.", Toast.LENGTH_SHORT).show();
					    }
					    @Override
					    public void onRewardedVideoAdLoaded() {
					    	
					    }
					    @Override
					    public void onRewardedVideoAdOpened() {
					    	
					    }
					    @Override
					    public void onRewardedVideoStarted() {
					    	
					    }
					});
				}
		    });
	    }
		
	    // Every page except lesson8 to lesson10 goes back to portrait, e.g. pressing OK on
	    // lesson10 opens main, finds "Landscape" and requests portrait.
	    if (page != "lesson8" && page != "lesson9" && page != "lesson10" && lastOrientation != "Portrait") {
	    	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    	lastOrientation = "Portrait";
	    }
	    // Set after the branch, so it holds the key passed in for every page.
	    currentPage = page;
	    
	    // A page equal to the last entry is not added again, which is why onBackPressed's
	    // reopening of the previous page does not grow the list.
	    if (pageHistory.size() == 0 || pageHistory.get(pageHistory.size() - 1) != page) {
	    	pageHistory.add(page);
	    } 
	}
	
	/**
	 * views records every view so flip can adjust it; only when activate is true is it attached to
	 * myLayout and added to activeViews for the slide.
	 */
	private void addView(View view, boolean activate) {
		views.add(view);
		if (activate) {
			myLayout.addView(view);
			activeViews.add(view);
		}
	}
	
	private void setViews() {
		welcomeText = new TextView(this);
		welcomeText.setText("Oh, hi there!");
	}
	
	/**
	 * The stream is opened from the APK's assets folder and decoded into the big icon bitmap used
	 * by onCreate.
	 */
	private void loadAssets() {
		AssetManager am = getAssets();
		InputStream iconStream = null;
		try {
			iconStream = am.open("activity/iconBigPro.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		iconBigT = BitmapFactory.decodeStream(iconStream);
	}
	
	/**
	 * Views are grouped per page index in pages, and addView is called with activate false, so
	 * none of them is attached to myLayout here.
	 */
	private void setPages() {
		pages.add(new ArrayList<View>());
		
	    // - Keyboard input
		EditText field = new EditText(this);
		field.setText("Touch here!");
		field.setTextSize(30);
		field.setTextColor(Color.WHITE);
		params = new RelativeLayout.LayoutParams(scrnWidth, 100);
	    params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
	    params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
	    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin = (int)(scrnHeight/2 - (float)(scaleY*500));
		field.setLayoutParams(params);
	    pages.get(0).add(field);
	    addView(field, false);
		
	    // - Next button
	    nextButton = new Button(this);
	    nextButton.setText("Next");
	    nextButton.setBackgroundColor(Color.WHITE);
	    nextButton.setTextSize(30);
	    nextButton.setTextColor(Color.parseColor("#1aa3e3"));
	    nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
			}
	    });
	    
	    params = new RelativeLayout.LayoutParams(100,100);
	    params.width = (int)(300*scaleX);
	    params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
	    params.topMargin = (int)(50*scaleY);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    nextButton.setLayoutParams(params);
	    pages.get(0).add(nextButton);
	    addView(nextButton, false);
	    
	    pages.add(new ArrayList<View>());
    
	    prevButton = new Button(this);
	    prevButton.setText("Prev");
	    prevButton.setBackgroundColor(Color.WHITE);
	    prevButton.setTextSize(30);
	    prevButton.setTextColor(Color.parseColor("#1aa3e3"));
	    prevButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
			}
	    });
	    
	    params = new RelativeLayout.LayoutParams(100,100);
	    params.width = (int)(300*scaleX);
	    params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
	    params.topMargin = (int)(50*scaleY);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	    prevButton.setLayoutParams(params);
	    pages.get(1).add(prevButton);
	    addView(nextButton, false);
	}
		
	/**
	 * Hands the new orientation to flip so the code-built views can rescale their margins.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		flip(newConfig.orientation);
	}
	
	/**
	 * Rescales margins by the screen's aspect ratio when the orientation changes from the recorded
	 * one. On a 1080x1920 screen turning landscape, a left margin of 290 becomes 290 / 1080 * 1920
	 * = 515 and a top margin of 310 becomes 310 / 1920 * 1080 = 174; the portrait branch applies
	 * the inverse.
	 */
	private void flip(int orientation) {
		for (int i = 0; i < views.size(); i++) {
			View view = views.get(i);
			params = (RelativeLayout.LayoutParams)view.getLayoutParams();
			if (lastOrientation == "Portrait" && orientation == Configuration.ORIENTATION_LANDSCAPE) {
				//Landscape
					params.leftMargin = (int)(((float)params.leftMargin / (float)scrnWidth * (float)scrnHeight));
					params.topMargin = (int)(((float)params.topMargin / (float)scrnHeight * (float)scrnWidth));
			} else if (lastOrientation == "Landscape" && orientation == Configuration.ORIENTATION_PORTRAIT) {
				//Portrait
					params.leftMargin = (int)(((float)params.leftMargin / (float)scrnHeight * (float)scrnWidth));
					params.topMargin = (int)(((float)params.topMargin / (float)scrnWidth * (float)scrnHeight));
			}
		}
	}
	
	/**
	 * Called once per Looper tick; phase selects which intro step advances, and each call does at
	 * most one small change.
	 */
	@SuppressLint("NewApi") public void update() {
		if (phase == 1) {
			// After an action lowers counter, the next ticks only count back up to 20. Typing
			// lowers it by one, giving one idle tick per character, while finishing a line sets 15
			// and then 14, giving six idle ticks before the next line starts.
			if (counter < 20) {
				counter++;
			} else {
				// Alpha rises by 0.05 per tick, so the icon takes about twenty ticks to fade in
				// fully.
				if (icon.getAlpha() < 1) {
					icon.setAlpha(icon.getAlpha() + 0.05f);
				} else {
					// Each tick shows one more character of "Transparent Keyboard" (20 characters)
					// with a '|' appended as a cursor, except on the last character, where the
					// pause is set instead.
					if (length1 < "Transparent Keyboard".length()) {
						length1++;
						welcomeText.setText(text1, 0, length1);
						
						if (length1 == "Transparent Keyboard".length()) {
							counter = 15;
						} else {
							welcomeText.setText(welcomeText.getText() + "|");
						}
						
						counter--;
					} else if (length2 < "by".length()) {
						length2++;
						welcomeText2.setText(text2, 0, length2);
						
						if (length2 == "by".length()) {
							counter = 15;
						} else {
							welcomeText2.setText(welcomeText2.getText() + "|");
						}	
						
						counter--;
					} else if (length3 < "ExampleDev ".length()) {
						length3++;
						welcomeText3.setText(text3, 0, length3);
						
						if (welcomeText3.getText().length() == "ExampleDev ".length()) {
							counter = 15;
						} else {
							welcomeText3.setText(welcomeText3.getText() + "|");
						}	
						
						counter--;
					} else {
						
						// Cursor blinking. Each blink resets counter to 8, so twelve idle calls
						// pass between toggles. blinkCount allows six blinks, and the seventh pass
						// moves on to phase 2.
						if (blinkCount < 6) {
							blinkCount++;
						} else {
							phase = 2;
						}
						
						if (cursorShown) {
							welcomeText3.setText("ExampleDev ");
						} else {
							welcomeText3.setText("ExampleDev|");
						}
						
						
						counter = 8;
						cursorShown = !cursorShown;
						
					}
				}
			}
		} else if (phase == 2) {

			
			// The slide moves every active view up 50 reference pixels per tick until the enable
			// button reaches 650 above the centre: from +1050 that is 1700 reference pixels, about
			// 34 ticks.
			params = (RelativeLayout.LayoutParams)enableButton.getLayoutParams();
			if (params.topMargin > (int)(scrnHeight/2 - (float)(scaleY*650)) ) {
			
				for (int i = 0; i < activeViews.size(); i++) {
					params = (RelativeLayout.LayoutParams)activeViews.get(i).getLayoutParams();
					params.topMargin -= 50*scaleY;
					activeViews.get(i).setLayoutParams(params);
				}
			} else {
				// Icon and title texts are dropped once the menu is in place; they stay in views
				// and activeViews but are no longer on screen.
				myLayout.removeView(icon);
				myLayout.removeView(welcomeText);
				myLayout.removeView(welcomeText2);
				myLayout.removeView(welcomeText3);
				phase = 3;

			}
		} else if (phase == 3) {
			// permissionGranted is set after the first request whatever the user chooses, so the
			// permission screen opens at most once per activity instance. Below API 23 the flag
			// stays false and this check repeats without effect.
			if (!permissionGranted) {
				// Settings.canDrawOverlays exists from API 23, so the check only runs there.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (!Settings.canDrawOverlays(this)) {
						checkDrawOverlayPermission();
						permissionGranted = true;
					} else {
						permissionGranted = true;
					}
				}

			}
		}
	}
	
	

	/**
	 * ID 1 saves the PC-mode checkbox, which is bound only after the settings page has been
	 * opened; ID 2 shows the menu layout again.
	 */
	public void pressedButton(int ID) {
		switch (ID) {
		case 1:
			DataHandler.PCmode = PCmodeCheck.isChecked();
			dataHandler.SaveData();
			
		case 2:
			this.setContentView(myLayout);
			currentPage = "Main";
			break;
		}
		
	}

	/**
	 * Puts every button at the spot the phase-2 slide would end on, start offset minus 1700, e.g.
	 * the enable button goes from +1050 to -650. It then removes the intro views and moves to
	 * phase 3, so update() stops animating.
	 */
	private void skipIntro() {
		params = (RelativeLayout.LayoutParams)upgradeButton.getLayoutParams();
		params.topMargin = (int)(scrnHeight/2 - (float)(scaleY*900));
		upgradeButton.setLayoutParams(params);
		
		params = (RelativeLayout.LayoutParams)enableButton.getLayoutParams();
		params.topMargin = (int)(scrnHeight/2 - (float)(scaleY*650));
		enableButton.setLayoutParams(params);
		
		params = (RelativeLayout.LayoutParams)switchButton.getLayoutParams();
		params.topMargin = (int)(scrnHeight/2 - (float)(scaleY*300));
		switchButton.setLayoutParams(params);
		
		params = (RelativeLayout.LayoutParams)wizardButton.getLayoutParams();
		params.topMargin = (int)(scrnHeight/2 + (float)(scaleY*50));
		wizardButton.setLayoutParams(params);
		
		params = (RelativeLayout.LayoutParams)realTutorialButton.getLayoutParams();
		params.topMargin = (int)(scrnHeight/2 + (float)(scaleY*390));
		realTutorialButton.setLayoutParams(params);
		
		params = (RelativeLayout.LayoutParams)tutorialButton.getLayoutParams();
		params.topMargin = (int)(scrnHeight/2 + (float)(scaleY*400));
		tutorialButton.setLayoutParams(params);
		
		params = (RelativeLayout.LayoutParams)settingsButton.getLayoutParams();
		params.topMargin = (int)(scrnHeight/2 + (float)(scaleY*400));
		settingsButton.setLayoutParams(params);
		
		myLayout.removeView(icon);
		myLayout.removeView(welcomeText);
		myLayout.removeView(welcomeText2);
		myLayout.removeView(welcomeText3);
		
		phase = 3;	
	}
	
	@Override
	protected void onDestroy() {
		// The looper stops with the activity, so no tick reaches its views after that.
		looper.interrupt();
		super.onDestroy();
	}
	
	/**
	 * Away from the menu, back pops the current page and reopens the previous one, e.g. history
	 * [lesson1, lesson2, lesson3] reopens lesson2. With one entry or fewer it opens the menu, and
	 * on the menu it leaves the activity as usual.
	 */
	@Override
	public void onBackPressed() {
		if (currentPage != "main") {
			if (pageHistory.size() >= 2) {
				pageHistory.remove(pageHistory.size() - 1);
				openPage(pageHistory.get(pageHistory.size() - 1));
			} else {
				openPage("main");
			}
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Opens the system screen for this package's overlay permission when it is not yet granted;
	 * the outcome arrives in onActivityResult with REQUEST_CODE.
	 */
	@SuppressLint("NewApi")
	public void checkDrawOverlayPermission() {
	  /** check if we already  have permission to draw over other apps */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!Settings.canDrawOverlays(this)) {
		    /** if not construct intent to request permission */
		    	Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, 
		    			       Uri.parse("package:" + getPackageName()));
		    /** request permission via start activity for result */
		    	startActivityForResult(intent, REQUEST_CODE);
			}
		}
	}
	
	/**
	 * Only the overlay request is handled: the permission is checked again and, if still missing,
	 * the user is told without another request.
	 */
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!Settings.canDrawOverlays( this)) {
		    	Toast.makeText(this, "Sorry. Can't draw overlays without permission...", Toast.LENGTH_SHORT).show();
		    }   
		}                 
		}   
	}
	
}
