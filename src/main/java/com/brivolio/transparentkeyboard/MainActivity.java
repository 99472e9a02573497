/*
 * Runs the app's launcher screen: an animated intro fades in an icon, types three welcome lines
 * with a blinking bar, then slides a column of buttons up into place, and from there the user
 * reaches settings, help, tutorial, setup-wizard and upgrade pages. onCreate builds the main
 * layout in code and hands update() to a Looper, and each update() call advances a three-phase
 * state machine (typing, sliding, overlay-permission check); a tap on the layout's empty area
 * calls skipIntro to jump straight to the final layout. openPage swaps in XML layouts by page
 * name, wires their buttons back into openPage, requests the screen orientation and records a page
 * history that onBackPressed walks back. Settings are static DataHandler fields that pages read
 * and write and persist through SaveData, and the upgrade page shows rewarded video ads that add
 * points through DataHandler.
 */
package com.brivolio.transparentkeyboard;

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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Most fields are set in onCreate and then read by update(), skipIntro, openPage and flip. Views
 * built in code belong to myLayout, while views looked up with findViewById belong to whichever
 * XML page is showing at the time.
 */
public class MainActivity extends Activity {

    /**
     * Request code sent with the overlay-permission screen; onActivityResult acts only on results
     * carrying this value, so the code 0 used by the keyboard-settings button is ignored there.
     */
    public final static int REQUEST_CODE = 10101;
	
	/**
	 * Scratch layout params shared by many methods; each use first builds new params or takes them
	 * from a view, so its value only means something right after that assignment.
	 */
	private RelativeLayout.LayoutParams params;
	public WindowManager wm;
	public int scrnWidth;
	public int scrnHeight;
	/**
	 * Factors against a 1080x1920 reference, so the fixed pixel numbers in the layout code scale
	 * with the screen; a 720x1280 display gives about 0.667 for both.
	 */
	private float scaleX;
	private float scaleY;
	/**
	 * Intro state read by update(): 1 types the welcome lines, 2 slides the buttons up, 3 checks
	 * the overlay permission. skipIntro also sets it to 3.
	 */
	private int phase;
	/**
	 * Pause counter for phase 1: any update() call that finds it below 20 only adds one, so
	 * lowering it to n spends the next 20-n calls doing nothing else.
	 */
	private int counter;
	/**
	 * Blinks done after the third line is typed; phase 2 starts once six have been counted.
	 */
	private int blinkCount;
	
	private DataHandler dataHandler;
	private Looper looper;
	
	/**
	 * Characters of the three welcome lines; the matching lengthN field holds how many of them are
	 * shown so far.
	 */
	private char[] text1;
	private char[] text2;
	private char[] text3;
	private TextView welcomeText;
	private TextView welcomeText2;
	private TextView welcomeText3;
	private int length1;
	private int length2;
	private int length3;
	private Bitmap iconBigT;
	private ImageView icon;
	private RelativeLayout myLayout;
	private Button enableButton;
	private Button upgradeButton;
	private Button switchButton;
	private Button wizardButton;
	private Button realTutorialButton;
	private Button settingsButton;
	private Button tutorialButton;
	
	public int page;
	private Button nextButton;
	private Button prevButton;
	public String currentPage;
	/**
	 * Whether the third line currently ends with the bar; each blink in update() flips it.
	 */
	private boolean cursorShown;
	
	/**
	 * Orientation last requested by openPage, either "Portrait" or "Landscape"; openPage and flip
	 * compare against exactly these literals with ==.
	 */
	private String lastOrientation;

	//settings
	private Button okButton;
	private Button cancelButton;
	private CheckBox RepeatCheck;
	private CheckBox PCmodeCheck;
	private CheckBox ExitCheck;
	private CheckBox BorderCheck;

	private Button premButton;
	private float ratio;
	
	/**
	 * Views attached to myLayout through addView(view, true); phase 2 shifts every one of them and
	 * clrScr detaches them.
	 */
	private ArrayList<View> activeViews;
	
	private ArrayList<ArrayList<View>> pages;
	/**
	 * Every view passed to addView, attached or not; flip rescales the margins of each one.
	 */
	private ArrayList<View> views;
	
	/**
	 * Names of pages opened through openPage, newest last, with no two equal entries side by side;
	 * onBackPressed pops from the end.
	 */
	private ArrayList<String> pageHistory;
	
	/**
	 * Set once phase 3 has either found the overlay permission or asked for it, which ends the
	 * checks in update().
	 */
	private boolean permissionGranted;

	private String adID;

	private RewardedVideoAd RewardedAd;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		adID = "ca-app-pub-0000000000000000/0000000000";
		pageHistory = new ArrayList<String>();

		permissionGranted = false;
		
		currentPage = "main";

		pages = new ArrayList<ArrayList<View>>();
		views = new ArrayList<View>();

		// Root of the main page, built in code instead of from XML; a tap on its empty area skips
		// the intro, while taps on its buttons go to their own listeners.
		myLayout = new RelativeLayout(this);
		myLayout.setBackgroundColor( Color.parseColor("#1aa3e3") );
		myLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				skipIntro();
			}
		});
		
		setContentView(myLayout);

		// The screen size is measured once here and not refreshed later, so the scale factors and
		// flip() always work from the size at creation.
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		scrnWidth = size.x;
		scrnHeight = size.y;
		// Example: a 720x1280 screen gives scaleX = 720/1080 and scaleY = 1280/1920, both about
		// 0.667, so the 500x459 icon below becomes about 333x306.
		scaleX = (float)scrnWidth/1080;
		scaleY = (float)scrnHeight/1920;
		ratio = (float)scrnHeight/scrnWidth;
		
		lastOrientation = "Portrait";
		
		cursorShown = true;
		
		counter = 0;
		blinkCount = 0;

		length1 = 0;
		length2 = 0;
		length3 = 0;

		// Starting at phase 1 with counter 0 gives 20 idle calls before the icon starts to fade
		// in.
		phase = 1;
		
		text1 = "Transparent Keyboard".toCharArray();
		text2 = "by".toCharArray();
		// The third line holds its own trailing bar as its last character, so when it is fully
		// typed it shows with a bar and update() appends no extra one.
		text3 = "SampleMaker|".toCharArray();

		activeViews = new ArrayList<View>();

		loadAssets();
		
		icon = new ImageView(this);
		
		icon.setImageBitmap(iconBigT);
		// The icon starts fully transparent; once the opening pause ends, update() raises its
		// alpha by 0.05 per call, about 20 calls to opaque.
		icon.setAlpha(0f);
		
		// The icon is 500x459 reference pixels, centred by its left margin and placed 620 scaled
		// pixels above screen centre; on a 1080x1920 screen the margins come out as 290 and 340.
		params = new RelativeLayout.LayoutParams((int)(500*scaleX),(int)(459*scaleY));
		params.leftMargin = (int)((scrnWidth/2)-(params.width/2f));
		params.topMargin = (int)((scrnHeight/2)-(620*scaleY));
		icon.setLayoutParams(params);
		
		addView(icon,true);
		
		params = new RelativeLayout.LayoutParams(scrnWidth,100);
		
		welcomeText = new TextView(this);
		welcomeText.setTextSize(35);
		welcomeText.setTextColor(Color.WHITE);
		// WRAP_CONTENT replaces the width and height given to the constructor, which only serve to
		// create the params object; the same pattern repeats for each text and button below.
		params.width = params.WRAP_CONTENT;
		params.height = params.WRAP_CONTENT;
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The three welcome lines sit at centre minus 150, centre minus 1 and centre plus 150
		// scaled pixels, one below the other.
		params.topMargin = (int)((scrnHeight/2)-(150*scaleY));
		welcomeText.setLayoutParams(params);
		
		addView(welcomeText,true);		
		
		params = new RelativeLayout.LayoutParams(scrnWidth,100);

		welcomeText2 = new TextView(this);
		welcomeText2.setTextSize(35);
		welcomeText2.setTextColor(Color.WHITE);
		params.width = params.WRAP_CONTENT;
		params.height = params.WRAP_CONTENT;
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin = (int)((scrnHeight/2)-(1*scaleY));
		welcomeText2.setLayoutParams(params);
		
		addView(welcomeText2,true);		
		
		params = new RelativeLayout.LayoutParams(scrnWidth,100);

		welcomeText3 = new TextView(this);
		welcomeText3.setTextSize(35);
		welcomeText3.setTextColor(Color.WHITE);
		params.width = params.WRAP_CONTENT;
		params.height = params.WRAP_CONTENT;
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin = (int)((scrnHeight/2)+(150*scaleY));
		welcomeText3.setLayoutParams(params);
		
		addView(welcomeText3,true);

		upgradeButton = new Button(this);
		upgradeButton.setBackgroundColor(Color.WHITE);
		upgradeButton.setText("Free Upgrade 😀");
		upgradeButton.setTextSize(25);
		upgradeButton.setTextColor( Color.parseColor("#1aa3e3") );
		upgradeButton.setOnClickListener(new OnClickListener()
        {
	        @Override
	        public void onClick(View arg0)
	        {
	        	openPage("upgrade");
	        }
        });
		
		params = new RelativeLayout.LayoutParams(scrnWidth,100);
		params.width = params.WRAP_CONTENT;
		params.height = params.WRAP_CONTENT;
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// On a 1920-high screen this starts at 1760, near the bottom; phase 2 lifts every button
		// by the same 1700 pixels, which leaves this one at 60.
		params.topMargin = (int)((scrnHeight/2)+(800*scaleY));
		upgradeButton.setLayoutParams(params);
		
		addView(upgradeButton,true);

		enableButton = new Button(this);
		enableButton.setBackgroundColor(Color.WHITE);
		enableButton.setText("Enable keyboard");
		enableButton.setTextSize(30);
		enableButton.setTextColor( Color.parseColor("#1aa3e3") );
		enableButton.setOnClickListener(new OnClickListener()
        {
	        @Override
	        public void onClick(View arg0)
	        {
	        	// Opens the system input-method settings so the user can turn the keyboard on;
	        	// request code 0 is not acted on in onActivityResult.
	        	startActivityForResult(new Intent( android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS ), 0);
	        }
        });
		
		params = new RelativeLayout.LayoutParams(scrnWidth,100);
		params.width = params.WRAP_CONTENT;
		params.height = params.WRAP_CONTENT;
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Starts at 2010 on a 1920-high screen, below the visible area. Phase 2 watches this
		// button's margin and stops sliding once it reaches centre minus 650, 310 on that screen.
		params.topMargin = (int)((scrnHeight/2)+(1050*scaleY));
		enableButton.setLayoutParams(params);
		
		addView(enableButton,true);
		
		switchButton = new Button(this);
		switchButton.setBackgroundColor(Color.WHITE);
		switchButton.setText("Switch keyboard");
		switchButton.setTextSize(30);
		switchButton.setTextColor( Color.parseColor("#1aa3e3") );
		switchButton.setOnClickListener(new OnClickListener()
        {
	        @Override
	        public void onClick(View arg0)
	        {
				// The system picker lets the user choose the active keyboard; nothing is shown if
				// the service lookup returns null.
				InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		    	if (imeManager != null) {
		    		imeManager.showInputMethodPicker();
		    	}
	        }
        });
		
		params = new RelativeLayout.LayoutParams(scrnWidth,100);
		params.width = params.WRAP_CONTENT;
		params.height = params.WRAP_CONTENT;
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Like the buttons after it, this starts below the screen's bottom edge and only comes
		// into view as phase 2 slides the column up.
		params.topMargin = (int)((scrnHeight/2)+(1400*scaleY));
		switchButton.setLayoutParams(params);
		
		addView(switchButton,true);

		wizardButton = new Button(this);
		wizardButton.setBackgroundColor(Color.WHITE);
		wizardButton.setText("Quick Setup");
		wizardButton.setTextSize(30);
		wizardButton.setTextColor( Color.parseColor("#1aa3e3") );
		wizardButton.setOnClickListener(new OnClickListener()
        {
	        @Override
	        public void onClick(View v)
	        {
	        	openPage("wizard1");
	        }
        });
		
		params = new RelativeLayout.LayoutParams(scrnWidth,100);
		params.width = params.WRAP_CONTENT;
		params.height = params.WRAP_CONTENT;
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin = (int)((scrnHeight/2)+(1750*scaleY));
		wizardButton.setLayoutParams(params);
		
		addView(wizardButton,true);		
		
		realTutorialButton = new Button(this);
		realTutorialButton.setBackgroundColor(Color.WHITE);
		realTutorialButton.setText("Tutorial");
		realTutorialButton.setTextSize(30);
		realTutorialButton.setTextColor( Color.parseColor("#1aa3e3") );
		realTutorialButton.setOnClickListener(new OnClickListener()
        {
	        @Override
	        public void onClick(View arg0)
	        {
	        	openPage("lesson1");
	        }
        });
		
		params = new RelativeLayout.LayoutParams(scrnWidth,100);
		params.width = params.WRAP_CONTENT;
		params.height = params.WRAP_CONTENT;
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin = (int)((scrnHeight/2)+(2090*scaleY));
		realTutorialButton.setLayoutParams(params);
		
		addView(realTutorialButton,true);		
		
		settingsButton = new Button(this);
		settingsButton.setText("Settings");
		settingsButton.setBackgroundColor(Color.WHITE);
		settingsButton.setTextSize(20);
		settingsButton.setTextColor( Color.parseColor("#1aa3e3") );
		settingsButton.setOnClickListener(new OnClickListener()
        {
	        
	        @Override
	        public void onClick(View v)
	        {
	        	openPage("settings");
	        }
        });
		
		params = new RelativeLayout.LayoutParams(scrnWidth,100);
		params.width = params.WRAP_CONTENT;
		params.height = params.WRAP_CONTENT;
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// Settings and Help share the same top margin, one aligned to the left edge and one to the
		// right, so they form a row.
		params.topMargin = (int)((scrnHeight/2)+(2100*scaleY));
		settingsButton.setLayoutParams(params);
		
		addView(settingsButton,true);		
		
		tutorialButton = new Button(this);
		tutorialButton.setBackgroundColor(Color.WHITE);
		tutorialButton.setText("Help");
		tutorialButton.setTextSize(20);
		tutorialButton.setTextColor( Color.parseColor("#1aa3e3") );
		tutorialButton.setOnClickListener(new OnClickListener()
        {
	        @Override
	        public void onClick(View arg0)
	        {
	        	openPage("help_menu");
	        }
        });
		
		params = new RelativeLayout.LayoutParams(scrnWidth,100);
		// At this point settingsButton's width is still the WRAP_CONTENT constant, not a measured
		// size, so this button also wraps its content.
		params.width = settingsButton.getLayoutParams().width;
		params.height = params.WRAP_CONTENT;
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.topMargin = (int)((scrnHeight/2)+(2100*scaleY));
		tutorialButton.setLayoutParams(params);
		
		addView(tutorialButton,true);

		// DataHandler is created here, after all views exist; an already upgraded user does not
		// see the upgrade button, though INVISIBLE still keeps its space in the layout.
		dataHandler = new DataHandler(this);

		if(dataHandler.isUpgraded()) {
			upgradeButton.setVisibility(View.INVISIBLE);
		}

		// update() is handed to the looper along with the value 40. The looper starts only after
		// every view that update() touches exists, since update() reads icon, the welcome texts
		// and enableButton from its first calls.
		looper = new Looper(new Runnable() {
			@Override
			public void run() {

                update();
            }
        }, 40);

		looper.start();

		page = 0;

		// A rewarded video ad is requested at start-up so the upgrade page's ad button may find
		// one ready.
		RewardedAd = MobileAds.getRewardedVideoAdInstance(this);
		RewardedAd.loadAd(adID, new AdRequest.Builder().build());

		MobileAds.initialize(this,
				"ca-app-pub-0000000000000000~0000000000");
	}
	
	/**
	 * Detaches every active view from myLayout; both lists keep their entries, so the same views
	 * can be attached again.
	 */
	private void clrScr() {
		for ( int i=0; i<activeViews.size(); i++ ) {
			myLayout.removeView(activeViews.get(i));
		}
	}
	

	/**
	 * Shows the named page by replacing the content view and wiring each button on it to another
	 * openPage call; a name matching no branch changes no view but still passes through the
	 * orientation and history steps at the end. Names are compared with ==, which matches because
	 * every caller passes a string literal and Java interns equal literals; a name built at run
	 * time would match no branch.
	 */
	private void openPage(String page) {
		
		if ( page == "main" ) {
			// Reattaching the code-built layout keeps the intro in whatever state it had reached,
			// and the looper keeps running meanwhile.
			setContentView(myLayout);
		} else if ( page == "settings" ) {
			setContentView(R.layout.settings);
			
			// Each checkbox is filled from the static setting it edits, so the page opens showing
			// the values currently in force.
			RepeatCheck = (CheckBox)findViewById(R.id.repeatCheck);
			RepeatCheck.setChecked(DataHandler.AutoRepeat);
			
			PCmodeCheck = (CheckBox)findViewById(R.id.PCmodeCheck);
			PCmodeCheck.setChecked(DataHandler.PCmode);
			
			ExitCheck = (CheckBox)findViewById(R.id.ExitCheck);
			ExitCheck.setChecked(DataHandler.AutoExit);
			
			BorderCheck = (CheckBox)findViewById(R.id.BorderCheck);
			BorderCheck.setChecked(DataHandler.ThinBorders);
			
			okButton = (Button)findViewById(R.id.OKbutton);
			okButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
                    // OK copies all four boxes back into the static fields before SaveData, so the
                    // save sees every new value; Cancel below returns without copying, leaving the
                    // settings unchanged.
                    DataHandler.PCmode = PCmodeCheck.isChecked();
                    DataHandler.AutoExit = ExitCheck.isChecked();
                    DataHandler.AutoRepeat = RepeatCheck.isChecked();
                    DataHandler.ThinBorders = BorderCheck.isChecked();
                    
                    dataHandler.SaveData();
					
					openPage("main");
		        }
	        });			
			
			cancelButton = (Button)findViewById(R.id.Cancelbutton);
			cancelButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("main");
		        }
	        });		
			
		} else if ( page == "help_menu" ) {
			setContentView(R.layout.help_menu);
			
			currentPage = "HelpMenu";
			
			Button okButton = (Button)findViewById(R.id.OKbutton);
			okButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("main");
		        }
	        });
			
			// Each topic label opens its own help page, and every help page's OK button leads back
			// to help_menu rather than to main.
			TextView helpSettingsView = (TextView)findViewById(R.id.helpSettings);
			helpSettingsView.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View arg0)
		        {
					openPage("help_settings");
		        }
	        });
			
			TextView helpLanguageView = (TextView)findViewById(R.id.helpLanguage);
			helpLanguageView.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View arg0)
		        {
					openPage("help_language");
		        }
	        });
			
			TextView helpScaleView = (TextView)findViewById(R.id.helpScale);
			helpScaleView.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View arg0)
		        {
					openPage("help_scale");
		        }
	        });

			TextView helpMinimizeView = (TextView)findViewById(R.id.helpMinimize);
			helpMinimizeView.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					openPage("help_minimize");
				}
			});

			TextView helpOpacityView = (TextView)findViewById(R.id.helpOpacity);
			helpOpacityView.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					openPage("help_opacity");
				}
			});
			
			TextView helpLiftupView = (TextView)findViewById(R.id.helpLiftup);
			helpLiftupView.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					openPage("help_liftup");
				}
			});
			
			TextView helpArrowView = (TextView)findViewById(R.id.helpArrow);
			helpArrowView.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					openPage("help_arrow");
				}
			});
			
			TextView helpEmojisView = (TextView)findViewById(R.id.helpEmojis);
			helpEmojisView.setText("Emojis 🙋");
			helpEmojisView.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					openPage("help_emojis");
				}
			});

			TextView helpSelectView = (TextView)findViewById(R.id.helpSelect);
			helpSelectView.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					openPage("help_select");
				}
			});
			
			TextView helpCommandView = (TextView)findViewById(R.id.helpCommand);
			helpCommandView.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					openPage("help_command");
				}
			});
			
			TextView helpExitView = (TextView)findViewById(R.id.helpExit);
			helpExitView.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					openPage("help_exit");
				}
			});
			
			TextView helpPCmodeView = (TextView)findViewById(R.id.helpPCmode);
			helpPCmodeView.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					openPage("help_pcmode");
				}
			});
			
		} else if ( page == "help_settings" ) {
			setContentView(R.layout.help_settings);
			
			Button okButton = (Button)findViewById(R.id.OKbutton);
			okButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("help_menu");
		        }
	        });
		} else if ( page == "help_language" ) {
			setContentView(R.layout.help_language);
			
			Button okButton = (Button)findViewById(R.id.OKbutton);
			okButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("help_menu");
		        }
	        });
			
		} else if ( page == "help_scale" ) {
			setContentView(R.layout.help_scale);
			
			Button okButton = (Button)findViewById(R.id.OKbutton);
			okButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("help_menu");
		        }
	        });
			
		} else if ( page == "help_minimize" ) {
			setContentView(R.layout.help_miminize);
			
			Button okButton = (Button)findViewById(R.id.OKbutton);
			okButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("help_menu");
		        }
	        });
			
			// The minimize help page links straight to settings, as the exit and PC-mode help
			// pages also do.
			Button settingsButton = (Button)findViewById(R.id.settingsbutton);
			settingsButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("settings");
		        }
	        });
			
		} else if ( page == "help_arrow" ) {
			setContentView(R.layout.help_arrow);
			
			Button okButton = (Button)findViewById(R.id.OKbutton);
			okButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("help_menu");
		        }
	        });
			
		} else if ( page == "help_emojis" ) {
			setContentView(R.layout.help_emoji);
			
			Button okButton = (Button)findViewById(R.id.OKbutton);
			okButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("help_menu");
		        }
	        });
			
			// The emoji help page links to the upgrade page, as the lesson_emoji tutorial page
			// does.
			Button upgradeButton = (Button)findViewById(R.id.upgradebutton);
			upgradeButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("upgrade");
		        }
	        });
			
		} else if ( page == "help_select" ) {
			setContentView(R.layout.help_select);
			
			Button okButton = (Button)findViewById(R.id.OKbutton);
			okButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("help_menu");
		        }
	        });
			
		} else if ( page == "help_command" ) {
			setContentView(R.layout.help_command);
			
			Button okButton = (Button)findViewById(R.id.OKbutton);
			okButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("help_menu");
		        }
	        });
			
		} else if ( page == "help_exit" ) {
			setContentView(R.layout.help_exit);
			
			Button okButton = (Button)findViewById(R.id.OKbutton);
			okButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("help_menu");
		        }
	        });
			
			Button settingsButton = (Button)findViewById(R.id.settingsbutton);
			settingsButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("settings");
		        }
	        });
			
		} else if ( page == "help_pcmode" ) {
			setContentView(R.layout.help_pcmode);
			
			Button okButton = (Button)findViewById(R.id.OKbutton);
			okButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("help_menu");
		        }
	        });
			
			Button settingsButton = (Button)findViewById(R.id.settingsbutton);
			settingsButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("settings");
		        }
	        });
			
		} else if ( page == "help_opacity" ) {
			setContentView(R.layout.help_opacity);
			
			Button okButton = (Button)findViewById(R.id.OKbutton);
			okButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("help_menu");
		        }
	        });
			
		} else if ( page == "help_liftup" ) {
			setContentView(R.layout.help_liftup);
			
			Button okButton = (Button)findViewById(R.id.OKbutton);
			okButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("help_menu");
		        }
	        });
			
		} else if ( page == "lesson1" ) {
			// Tutorial pages form a chain lesson1 to lesson6, then lesson_emoji, then lesson7 to
			// lesson11. OK on any lesson returns to main, while Prev and Next step one page along
			// the chain.
			setContentView(R.layout.lesson1);
			
			Button okButton = (Button)findViewById(R.id.OKbutton);
			okButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("main");
		        }
	        });
			
			Button nextButton = (Button)findViewById(R.id.Next);
			nextButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	 openPage("lesson2");
		        }
	        });
			
		} else if ( page == "lesson2" ) {
			setContentView(R.layout.lesson2);
			
			Button okButton = (Button)findViewById(R.id.OKbutton);
			okButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("main");
		        }
	        });
			
			Button prevButton = (Button)findViewById(R.id.Prev);
			prevButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("lesson1");
		        }
	        });
			
			Button nextButton = (Button)findViewById(R.id.Next);
			nextButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	 openPage("lesson3");
		        }
	        });
			
		} else if ( page == "lesson3" ) {
			setContentView(R.layout.lesson3);
			
			Button okButton = (Button)findViewById(R.id.OKbutton);
			okButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("main");
		        }
	        });
			
			Button prevButton = (Button)findViewById(R.id.Prev);
			prevButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("lesson2");
		        }
	        });
			
			Button nextButton = (Button)findViewById(R.id.Next);
			nextButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	 openPage("lesson4");
		        }
	        });
			
		} else if ( page == "lesson4" ) {
			setContentView(R.layout.lesson4);
			
			Button okButton = (Button)findViewById(R.id.OKbutton);
			okButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("main");
		        }
	        });
			
			Button prevButton = (Button)findViewById(R.id.Prev);
			prevButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("lesson3");
		        }
	        });
			
			Button nextButton = (Button)findViewById(R.id.Next);
			nextButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	 openPage("lesson5");
		        }
	        });
			
		} else if ( page == "lesson5" ) {
			setContentView(R.layout.lesson5);
			
			Button okButton = (Button)findViewById(R.id.OKbutton);
			okButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("main");
		        }
	        });
			
			Button prevButton = (Button)findViewById(R.id.Prev);
			prevButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("lesson4");
		        }
	        });
			
			Button nextButton = (Button)findViewById(R.id.Next);
			nextButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	 openPage("lesson6");
		        }
	        });
			
		} else if ( page == "lesson6" ) {
			setContentView(R.layout.lesson6);
			
			Button okButton = (Button)findViewById(R.id.OKbutton);
			okButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("main");
		        }
	        });
			
			Button prevButton = (Button)findViewById(R.id.Prev);
			prevButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("lesson5");
		        }
	        });
			
			Button nextButton = (Button)findViewById(R.id.Next);
			nextButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("lesson_emoji");
		        }
	        });
			
		} else if ( page == "lesson_emoji" ) {
			setContentView(R.layout.lesson_emoji);
			
			Button okButton = (Button)findViewById(R.id.OKbutton);
			okButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("main");
		        }
	        });
			
			Button prevButton = (Button)findViewById(R.id.Prev);
			prevButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("lesson6");
		        }
	        });
			
			Button nextButton = (Button)findViewById(R.id.Next);
			nextButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("lesson7");
		        }
	        });
			
			Button upgradeButton = (Button)findViewById(R.id.upgradebutton);
			upgradeButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("upgrade");
		        }
	        });
			
		} else if ( page == "lesson7" ) {
			setContentView(R.layout.lesson7);
			
			Button okButton = (Button)findViewById(R.id.OKbutton);
			okButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("main");
		        }
	        });
			
			Button prevButton = (Button)findViewById(R.id.Prev);
			prevButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("lesson_emoji");
		        }
	        });
			
			Button nextButton = (Button)findViewById(R.id.Next);
			nextButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("lesson8");
		        }
	        });
			
		} else if ( page == "lesson8" ) {
			setContentView(R.layout.lesson8);
			
			Button okButton = (Button)findViewById(R.id.OKbutton);
			okButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("main");
		        }
	        });
			
			Button prevButton = (Button)findViewById(R.id.Prev);
			prevButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("lesson7");
		        }
	        });
			
			Button nextButton = (Button)findViewById(R.id.Next);
			nextButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("lesson9");
		        }
	        });
			// lesson8 is the first landscape page; the request is made every time and recorded, so
			// the portrait reset below and flip() see the new orientation.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			lastOrientation = "Landscape";
		} else if ( page == "lesson9" ) {
			// lesson9 requests no orientation itself and is left out of the portrait reset below,
			// so it keeps the landscape set by lesson8 or lesson10.
			setContentView(R.layout.lesson9);
			
			Button okButton = (Button)findViewById(R.id.OKbutton);
			okButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("main");
		        }
	        });
			
			Button prevButton = (Button)findViewById(R.id.Prev);
			prevButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("lesson8");
		        }
	        });
			
			Button nextButton = (Button)findViewById(R.id.Next);
			nextButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("lesson10");
		        }
	        });
			
		} else if ( page == "lesson10" ) {
			setContentView(R.layout.lesson10);
			
			Button okButton = (Button)findViewById(R.id.OKbutton);
			okButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("main");
		        }
	        });
			
			Button prevButton = (Button)findViewById(R.id.Prev);
			prevButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("lesson9");
		        }
	        });
			
			Button nextButton = (Button)findViewById(R.id.Next);
			nextButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("lesson11");
		        }
	        });
			// Requested only when not already landscape, so arriving from lesson9 makes no second
			// request.
			if(lastOrientation != "Landscape"){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				lastOrientation = "Landscape";
			}
		} else if ( page == "lesson11" ) {
			setContentView(R.layout.lesson11);
			
			Button okButton = (Button)findViewById(R.id.OKbutton);
			okButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("main");
		        }
	        });
			
			Button prevButton = (Button)findViewById(R.id.Prev);
			prevButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("lesson10");
		        }
	        });
			
			Button nextButton = (Button)findViewById(R.id.Next);
			nextButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	// Next on the last lesson reopens lesson11; the history check at the end of
		        	// this method keeps that from adding a second entry.
		        	openPage("lesson11");
		        }
	        });
			
		} else if ( page == "wizard1" ) {
			setContentView(R.layout.wizard1);
			
			Button nextButton = (Button)findViewById(R.id.Next);
			nextButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	// A checked radioBorder turns thin borders off; any other choice, or none,
		        	// turns them on. The value is saved before moving on.
		        	RadioButton radioBorder = (RadioButton)findViewById(R.id.radioBorder);
		        	if ( radioBorder.isChecked() ) {
                        DataHandler.ThinBorders = false;
		        	} else {
                        DataHandler.ThinBorders = true;
		        	}
                    dataHandler.SaveData();
		        	openPage("wizard2");
		        }
	        });
		} else if ( page == "wizard2" ) {
			setContentView(R.layout.wizard2);
			
			Button prevButton = (Button)findViewById(R.id.Prev);
			prevButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("wizard1");
		        }
	        });
			
			Button nextButton = (Button)findViewById(R.id.Next);
			nextButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {

		        	// EN and DE map to their languages and anything else, including no selection,
		        	// falls back to HU; the choice is saved before moving on.
		        	RadioButton radioEN = (RadioButton)findViewById(R.id.radioEN);
		        	RadioButton radioDE = (RadioButton)findViewById(R.id.radioDE);
		        	if ( radioEN.isChecked() ) {
                        DataHandler.language = TransparentKeyboard.Language.EN;
		        	} else if( radioDE.isChecked() ) {
		        		DataHandler.language = TransparentKeyboard.Language.DE;
		        	} else {
                        DataHandler.language = TransparentKeyboard.Language.HU;
		        	}
                    dataHandler.SaveData();
		        	openPage("wizard3");
		        }
	        });
		} else if ( page == "wizard3" ) {
			setContentView(R.layout.wizard3);
			
			Button prevButton = (Button)findViewById(R.id.Prev);
			prevButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("wizard2");
		        }
	        });
			
			Button nextButton = (Button)findViewById(R.id.Done);
			nextButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {

		        	// A checked radioYes sets AutoExit to false and any other choice sets it to
		        	// true; the wizard then saves and returns to main.
		        	RadioButton radioY = (RadioButton)findViewById(R.id.radioYes);
		        	if ( radioY.isChecked() ) {
                        DataHandler.AutoExit = false;
		        	} else {
                        DataHandler.AutoExit = true;
		        	}
                    dataHandler.SaveData();
		        	openPage("main");
		        }
	        });
		} else if ( page == "upgrade" ) {

			// A fresh ad load is requested each time this page opens.
			RewardedAd.loadAd(adID, new AdRequest.Builder().build());

			setContentView(R.layout.upgrade);
			
			Button prevButton = (Button)findViewById(R.id.Backbutton);
			prevButton.setOnClickListener(new OnClickListener()
	        {
		        @Override
		        public void onClick(View v)
		        {
		        	openPage("main");
		        }
	        });
			
			TextView points = (TextView)findViewById(R.id.pointsText);
			// Progress is shown as points out of 25, for example 7/25.
			points.setText(dataHandler.getPoints()+"/25");
			
			Button nextButton = (Button)findViewById(R.id.Adbutton);
			nextButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// When no ad is ready, this press only starts a load; the user has to press
					// again after it arrives to see an ad.
					if(RewardedAd.isLoaded()){
						RewardedAd.show();
					} else{
						RewardedAd.loadAd(adID, new AdRequest.Builder().build());
					}

					// A new listener replaces the old one on every press, so its callbacks always
					// refer to the current page's views.
					RewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
						@Override
						public void onRewardedVideoAdLoaded() {

						}

						@Override
						public void onRewardedVideoAdOpened() {
						}

						@Override
						public void onRewardedVideoStarted() {

						}

						@Override
						public void onRewardedVideoAdClosed() {
							// Reloading after each close lets the next press show an ad without
							// waiting.
							RewardedAd.loadAd(adID, new AdRequest.Builder().build());
                        }

                        @Override
                        public void onRewarded(RewardItem rewardItem) {
                            // Each reward adds to the stored points, and the label is looked up
                            // again so it shows the new count.
                            dataHandler.increasePoints();
                            TextView points = (TextView)findViewById(R.id.pointsText);
                            points.setText(dataHandler.getPoints()+"/25");
                        }

                        @Override
                        public void onRewardedVideoAdLeftApplication() {
                        }

                        @Override
                        public void onRewardedVideoAdFailedToLoad(int errorCode) {
                            Toast.makeText(getApplicationContext(), "No ads available. Please Try again later.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });

		}
		
		// Every page other than lessons 8 to 10 wants portrait. The request is made only when the
		// recorded orientation differs, so moving between portrait pages issues none.
		if ( page != "lesson8" && page != "lesson9" && page != "lesson10" ) {
			if(lastOrientation != "Portrait"){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				lastOrientation = "Portrait";
			}
		}
		
		// Example: from main, opening help_menu then help_scale gives [help_menu, help_scale];
		// back pops to [help_menu] and reopens help_menu without adding it again, because it is
		// already the last entry.
		currentPage = page;
		if(pageHistory.size() == 0 || ! (pageHistory.get(pageHistory.size()-1)  == page) ) {
			pageHistory.add(page);
		}
	}
	
	/**
	 * Every view is recorded for flip(); only active ones are attached to myLayout and moved by
	 * phase 2.
	 */
	private void addView(View view, boolean active) {
		views.add(view);
		if(active) {
			myLayout.addView(view);
			activeViews.add(view);
		}
	}
	
	private void setViews() {
		welcomeText = new TextView(this);
		welcomeText.setText("Oh, hi there!");
	}

	/**
	 * Decodes the large icon from the app's assets into iconBigT before onCreate builds the icon
	 * view; an IOException is only printed, which leaves the stream null.
	 */
	private void loadAssets() {
		AssetManager assetManager = this.getAssets();
		
		InputStream is = null;
		try {
			is = assetManager.open("activity/iconBig.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
    	
    	iconBigT = BitmapFactory.decodeStream(is);
	}
	
	private void setPages() {
		//Page1
		pages.add(new ArrayList<View>());
		
		EditText field = new EditText(this);
		field.setText("Touch here!");
		field.setTextSize(30);
		field.setTextColor(Color.WHITE);
		
		params = new RelativeLayout.LayoutParams(scrnWidth,100);
		params.width = params.WRAP_CONTENT;
		params.height = params.WRAP_CONTENT;
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin = (int)((scrnHeight/2)- (500*scaleY) );
		field.setLayoutParams(params);
		
		pages.get(0).add(field);
		addView(field,false);
		
		nextButton = new Button(this);

		nextButton.setText("Next");
		nextButton.setBackgroundColor(Color.WHITE);
		nextButton.setTextSize(30);
		nextButton.setTextColor( Color.parseColor("#1aa3e3") );
		nextButton.setOnClickListener(new OnClickListener()
        {
	        @Override
	        public void onClick(View arg0)
	        {
				
	        }
        });
		
		params = new RelativeLayout.LayoutParams(100,100);
		params.width = (int)(300*scaleX);
		params.height = params.WRAP_CONTENT;
		params.topMargin = (int)(50*scaleY);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		nextButton.setLayoutParams(params);
		
		pages.get(0).add(nextButton);
		addView(nextButton,false);
		
		//Page2
		pages.add(new ArrayList<View>());
		
		prevButton = new Button(this);

		prevButton.setText("Prev");
		prevButton.setBackgroundColor(Color.WHITE);
		prevButton.setTextSize(30);
		prevButton.setTextColor( Color.parseColor("#1aa3e3") );
		prevButton.setOnClickListener(new OnClickListener()
        {
	        @Override
	        public void onClick(View arg0)
	        {
				
	        }
        });
		
		params = new RelativeLayout.LayoutParams(100,100);
		params.width = (int)(300*scaleX);
		params.height = params.WRAP_CONTENT;
		params.topMargin = (int)(50*scaleY);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		prevButton.setLayoutParams(params);
		
		pages.get(1).add(prevButton);
		addView(nextButton,false);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The new orientation is handed to flip, which compares it with the one openPage last
		// recorded.
		flip(newConfig.orientation);
	}
	
	/**
	 * Converts each view's margins between orientations by scaling with the width and height
	 * measured in onCreate, which are not swapped. Going from portrait to landscape on a 1080x1920
	 * screen, a left margin of 290 becomes 290/1080*1920 = 515 and a top margin of 340 becomes
	 * 340/1920*1080 = 191. Nothing changes when the new orientation matches lastOrientation.
	 */
	private void flip(int orientation) {
		for( int i=0; i<views.size(); i++ ) {
			View view = views.get(i);
			
			// Every view in views must carry RelativeLayout.LayoutParams, as all views built in
			// onCreate do; any other kind of params would make this cast throw.
			params = (RelativeLayout.LayoutParams)view.getLayoutParams();
			
			if ( lastOrientation == "Portrait" && orientation == Configuration.ORIENTATION_LANDSCAPE ) {
				params.leftMargin = (int)((float)params.leftMargin/scrnWidth*scrnHeight);
				params.topMargin = (int)((float)params.topMargin/scrnHeight*scrnWidth);
			} else if ( lastOrientation == "Landscape" && orientation == Configuration.ORIENTATION_PORTRAIT ) {
				params.leftMargin = (int)((float)params.leftMargin/scrnHeight*scrnWidth);
				params.topMargin = (int)((float)params.topMargin/scrnWidth*scrnHeight);
			}
		}
	}
	
	/**
	 * Advances the intro by one step each time the looper runs it; the branch taken depends on
	 * phase, and in phase 1 also on counter, the icon's alpha and how much of each line is shown.
	 */
	@SuppressLint("NewApi")
	public void update() {

        if ( phase == 1 ) {
			
			// Typing steps lower counter and this branch raises it again one call at a time, which
			// is how pauses are made between the steps that follow.
			if ( counter < 20 ) {
				++counter;
			} else if (icon.getAlpha() < 1) {
				icon.setAlpha(icon.getAlpha()+0.05f);
			} else if ( length1 < ( "Transparent Keyboard" ).length() ) {
				++length1;
				welcomeText.setText(text1,0,length1);
				if( length1 == ( "Transparent Keyboard" ).length() ) {
					counter = 15;
				} else {
					welcomeText.setText(welcomeText.getText()+"|");
				}
				--counter;
			} else if ( length2 < ( "by" ).length() ) {
				++length2;
				welcomeText2.setText(text2,0,length2);
				if( length2 == ( "by" ).length() ) {
					counter = 15;
				} else {
					welcomeText2.setText(welcomeText2.getText()+"|");
				}
				--counter;
				
			} else if ( length3 < ( "SampleMaker " ).length()  ) {
				++length3;
				welcomeText3.setText(text3, 0, length3);
				// The displayed text reaches 12 characters only when all of text3, bar included,
				// is shown, so at that point no extra bar is appended.
				if( welcomeText3.getText().length() == ( "SampleMaker " ).length() ) {
					counter = 15;
				} else {
					welcomeText3.setText(welcomeText3.getText()+"|");
				}
				--counter;
			} else {
				
				// The line toggles once per entry and blinkCount reaches 6 after six entries. The
				// seventh entry switches to phase 2 and still makes a seventh toggle.
				if ( blinkCount < 6 ) {
					++blinkCount;
				} else {
					phase = 2;
				}
				
				// blink the cursor after the last line
				if ( cursorShown ) {
					welcomeText3.setText("SampleMaker ");
				} else {
					welcomeText3.setText("SampleMaker|");
				}
				// Setting counter to 8 makes the next 12 calls pauses, which sets the blink
				// period. The first toggle hides the bar, so after seven toggles the line ends
				// without one.
				counter = 8;
				cursorShown = cursorShown ? false : true;		
			}
		} else if ( phase == 2 ) {
			
			// Slides every active view up by 50 scaled pixels per call until enableButton reaches
			// centre minus 650. On a 1920-high screen it moves from 2010 to 310, which takes 34
			// calls.
			params = (RelativeLayout.LayoutParams)enableButton.getLayoutParams();
			
			if ( params.topMargin > (int)((scrnHeight/2)- (650*scaleY) )  ) {
				for ( int i=0; i<activeViews.size(); i++ ) {
					params = (RelativeLayout.LayoutParams)(activeViews.get(i)).getLayoutParams();
					// The compound assignment narrows the float result back to int, dropping the
					// fraction each step; with scaleY at about 0.667, a margin of 1340 becomes
					// 1306.
					params.topMargin -= 50*scaleY;
					(activeViews.get(i)).setLayoutParams(params);
				}
			} else {
				// The intro views leave the layout but stay in activeViews and views, so later
				// shifts and flips still adjust them.
				myLayout.removeView(icon);
				myLayout.removeView(welcomeText);
				myLayout.removeView(welcomeText2);
				myLayout.removeView(welcomeText3);
				phase = 3;
			}
		} else if ( phase == 3 && permissionGranted == false ) {
			// Below API level 23 nothing is set here, so each later call repeats this check
			// without effect.
			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
				if ( Settings.canDrawOverlays(this) ) {
					permissionGranted = true;
				} else {
					// Asks once; permissionGranted is set whatever the answer, so a refusal is not
					// asked again on every tick.
					checkDrawOverlayPermission();
					permissionGranted = true;
				}
			}
		}
	}
	
	/**
	 * Applies a button action by number: 1 saves the PC-mode box and returns to the main layout, 2
	 * returns without saving, and any other number does nothing.
	 */
	public void pressedButton( int ID ){
		switch(ID){
			case 1:
                // This case reads PCmodeCheck, which is assigned only when the settings page is
                // opened, so it needs that page to have been shown first.
                DataHandler.PCmode = PCmodeCheck.isChecked();
                dataHandler.SaveData();
				
				setContentView(myLayout);

				currentPage = "Main";
				break;
			// Case 2 falls through into default, which only breaks.
			case 2:
				setContentView(myLayout);
				
				currentPage = "Main";
			default:
                break;
		}
	}
	
	/**
	 * Jumps to the layout that phase 2 ends with. On a 1920-high screen each margin here equals
	 * its start value minus the 1700-pixel slide, for example 1760 to 60 for the upgrade button
	 * and 2010 to 310 for enableButton. Setting phase to 3 ends the typing and sliding in
	 * update(), and a later tap reapplies the same margins.
	 */
	private void  skipIntro() {
		params = (RelativeLayout.LayoutParams)upgradeButton.getLayoutParams();
		params.topMargin = (int)(scrnHeight/2 - 900*scaleY);
		upgradeButton.setLayoutParams(params);
		
		params = (RelativeLayout.LayoutParams)enableButton.getLayoutParams();
		params.topMargin = (int)((scrnHeight/2)- (650*scaleY) );
		enableButton.setLayoutParams(params);
		
		params = (RelativeLayout.LayoutParams)switchButton.getLayoutParams();
		params.topMargin = (int)(scrnHeight/2 - 300*scaleY);
		switchButton.setLayoutParams(params);
		
		params = (RelativeLayout.LayoutParams)wizardButton.getLayoutParams();
		params.topMargin = (int)(scrnHeight/2 + 50*scaleY);
		wizardButton.setLayoutParams(params);
		
		params = (RelativeLayout.LayoutParams)realTutorialButton.getLayoutParams();
		params.topMargin = (int)(scrnHeight/2 + 390*scaleY);
		realTutorialButton.setLayoutParams(params);
		
		params = (RelativeLayout.LayoutParams)tutorialButton.getLayoutParams();
		params.topMargin = (int)(scrnHeight/2 + 400*scaleY);
		tutorialButton.setLayoutParams(params);
		
		params = (RelativeLayout.LayoutParams)settingsButton.getLayoutParams();
		params.topMargin = (int)(scrnHeight/2 + 400*scaleY);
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
	
	@Override
	public void onBackPressed() {
	    // Back pops the history and reopens the page before it; with one entry or none left it
	    // goes to main, and only on main does back fall through to the default behaviour.
	    if ( currentPage != "main" ) {
	    	if(pageHistory.size() >= 2){
				pageHistory.remove(pageHistory.size()-1);
				openPage(pageHistory.get(pageHistory.size()-1));
			} else {
				openPage("main");
			}
	    } else {
	        super.onBackPressed();
	    }
	}

	/**
	 * On API level 23 and above, when overlays are not yet allowed, opens the system screen for
	 * this package's overlay permission; the result comes back to onActivityResult under
	 * REQUEST_CODE.
	 */
	@SuppressLint("NewApi")
	public void checkDrawOverlayPermission() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!Settings.canDrawOverlays(this)) {
				Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
						Uri.parse("package:" + getPackageName()));
				startActivityForResult(intent, REQUEST_CODE);
			}
		}
	}

	/**
	 * After the overlay-permission screen returns, the permission is checked again, and a short
	 * message is shown if it is still missing; results with any other request code are ignored.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//check if received result code
		//is equal our requested code for draw permission
		if (requestCode == REQUEST_CODE) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if(!Settings.canDrawOverlays(this)){
					Toast.makeText(this, "Sorry. Can't draw overlays without permission...", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
}
