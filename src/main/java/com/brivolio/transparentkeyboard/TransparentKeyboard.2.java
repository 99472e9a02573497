package com.brivolio.transparentkeyboard;

import android.app.Service;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.inputmethodservice.Keyboard;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Service that draws the keyboard from prebuilt bitmaps, maps touch positions to key IDs and
 * forwards the matching characters to inputService.
 */
public class TransparentKeyboard extends Service {
	private MyInputMethodService inputService;

	// Stores and saves settings like language and opacity.
	public DataHandler dataHandler;

	// Enum of languages for change and comparing current to check for a need to change.
	public enum Language {EN,HU,DE};

	// A list of keys on the portrait and landscape keyboards for storing data like size, location
	// and ID.
    public ArrayList<Key> Keys;   public ArrayList<Key> KeysLand;

    // ImageViews containing the keyboard layout in portrait and landscape.
    public ImageView keyBg;  public ImageView keyBgLand;
    // ImageViews containing the key characters in portrait and landscape
    // (keys being where the letters or numbers would be).
    public ImageView keyFg;   public ImageView keyFgLand;

    // Variable storing the most recent orientation.
    // Can either be "Portrait" or "Landscape".
	public String lastOrientation;

	// Screen size used for laying out the keys.
	public int scrnWidth; public int scrnHeight;

	// Whether the keyboard is being scaled or the settings are open.
	public boolean scaling; public boolean settingsOpen;

	// Modifier states.
	private boolean shift; private boolean alt;
	private boolean capsLock;

	// Bitmaps storing Images of the keyboards for switching between them.
	private Bitmap keycaps; private Bitmap keysLand;
	private Bitmap keycapsO; private Bitmap keycapsLandO;
	private Bitmap keys; private Bitmap keysShift;
	private Bitmap keysAlt; private Bitmap keycapsLand;
	private Bitmap keysShiftLand; private Bitmap keysAltLand;


	/**
	 * Loads the background and key-character bitmaps for a language into the fields without
	 * touching the views. A failed open is printed, and loading goes on with the next asset.
	 */
	private void loadAssets(Language language)
	{
		//Initialize the AssetManager and InputStream for opening and closing files.
		AssetManager assetManager = getAssets();
		InputStream is = null;

		// Input the initial language/opaque bitmaps.
		try {
			// The shared landscape backgrounds are loaded for every language. Only EN replaces
			// them with its own files at the top of its branch, so HU and DE keep these.
			// ThinBorders picks the bordered file set.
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
            // Each language branch replaces all six foreground bitmaps: plain, shift and alt, in
            // portrait and in landscape.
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
        // The key height scales the keyboard image's 699 px height at a 1080 px reference width
        // and splits it into five rows. At scrnWidth 1440 the width is 144 and the height is
        // (1440/1080)*699/5 = 186.4.
        float height = ((scrnWidth/1080.0f)*699.0f)/5.0f;
		// top holds the view's left edge and left holds its top edge, so every x below is built
		// from top and every y from left.
		int top = keyBg.getLeft();
		int left = keyBg.getTop();

		// Starting from upper left, treat each key as part of a Portrait keyboard row,
		// spaced accordingly from the rows above.
		// This loop goes through the first 3 rows.
		for(int n = 0; n < 3; n++) {
			for(int m = 0; m < 10; m++) {
				x = top + (m * width); y = left + n * height;
				// The first three portrait rows take IDs 1 to 30, left to right. Row n, column m
				// gets n*10 + 1 + m, so row 2, column 0 is 21. These IDs are the case labels in
				// keyPressedEN.
				Keys.add(new Key(x,y,width,height,((n*10) + 1) + m));
			}
		}

		// This is the 4th row.
		//--------------------------------------------------
		int pos = 31;
		// Row four spans ten key widths: ID 31 at 1.5 widths, IDs 32 to 38 at one width each, then
		// ID 39 at 1.5 widths starting at 8.5.
		x = top; y = left + (3.0f * height);
		Keys.add(new Key(x,y,width*1.5f,height, pos));
		pos++;
		for(int n = 0; n < 7; n++, pos++) {
			x = top + (1.5f * width) + (n * width); y = left + (3.0f * height);
			Keys.add(new Key(x,y,width,height, pos));
		}
		x = top + (1.5f * width) + (7.0f * width); y = left + (3.0f * height);
		Keys.add(new Key(x,y,width*1.5f,height, pos));
		//--------------------------------------------------

		// This is the 5th row.
		//--------------------------------------------------
		pos = 40;
		// Row five also spans ten widths: 40 and 44 at 1.5, 41 and 43 at one, and 42 at five. Key
		// 42 starts at 2.5 widths and ends at 7.5, where 43 begins.
		x = top; y = left + (4.0f * height);
		Keys.add(new Key(x,y,width*1.5f,height, pos));
		pos++;

		x = top + (1.5f * width); y = left + (4.0f * height);
		Keys.add(new Key(x,y,width,height, pos));
		pos++;

		x = (top + (1.5f * width)) + width; y = left + (4.0f * height);
		Keys.add(new Key(x,y,width*5.0f,height, pos));
		pos++;

		x = top + (1.5f * width) + (6.0f * width); y = left + (4.0f * height);
		Keys.add(new Key(x,y,width,height, pos));
		pos++;

		x = top + (1.5f * width) + (7.0f * width); y = left + (4.0f * height);
		Keys.add(new Key(x,y,width*1.5f,height, pos));
		//--------------------------------------------------

		// Initialize Land keys.
		width = scrnHeight/15.0f;
        // Landscape rows are fifteen key widths wide. The height scales a 625 px image height at a
        // 1920 px reference and is multiplied by ScaleYLand. At scrnHeight 1920 and ScaleYLand 1,
        // the width is 128 and the height 125.
        height = ((scrnHeight/1920.0f)*625.0f * DataHandler.ScaleYLand)/5.0f;
		top = keyBgLand.getLeft();
		left = keyBgLand.getTop();

		// This block is for the first row of Landscape keys.
		//--------------------------------------------------
		pos = 1;
		// Each landscape row adds up to fifteen widths so that its right edge lines up with the
		// others. Row one is thirteen single keys (IDs 1 to 13) and ID 14 at two widths.
		for(int n = 0; n < 13; n++, pos++) {
			x = top + (n * width); y = left;
			KeysLand.add(new Key(x,y,width,height, pos));
		}
		x = top + (13.0f * width); y = left;
		KeysLand.add(new Key(x,y,width*2.0f,height, pos));
		//--------------------------------------------------

		pos = 15;
		// This block is for the second row of Landscape keys.
		//--------------------------------------------------
		x = top; y = left +(1.0f*height);
		// Row two is ID 15 at 1.5 widths, IDs 16 to 27 at one width, and ID 28 at 1.5 widths
		// starting at 13.5.
		KeysLand.add(new Key(x,y,width*1.5f,height, pos));
		pos++;

		for(int n = 0; n < 12; n++, pos++) {
			x = top + (n * width) + (1.5f * width); y = left + (1.0f*height);
			KeysLand.add(new Key(x,y,width,height, pos));
		}

		x = top + (13.5f * width); y = left + (1.0f*height);
		KeysLand.add(new Key(x,y,width*1.5f,height, pos));
		//--------------------------------------------------

		pos = 29;
		// This block is for the third row of Landscape keys.
		//--------------------------------------------------
		x = top; y = left + (2.0f*height);
		// Row three is ID 29 at 1.75 widths and IDs 30 to 41 at one width, then the Enter half at
		// 1.25 widths from 13.75.
		KeysLand.add(new Key(x,y,width*1.75f,height, pos));
		pos++;

		for(int n = 0; n < 12; n++, pos++) {
			x = top + (n * width) + (1.75f * width); y = left + (2.0f*height);
			KeysLand.add(new Key(x,y,width,height, pos));
		}

		// The lower half of the Enter key shares the ID of its upper half.
		x = (top + (13.75f * width)); y = left + (2.0f*height);
		// Landscape ID 28 is added twice, once for each half of the tall Enter key, so a hit on
		// either rectangle reports the same ID. A lookup by ID in KeysLand can meet two entries.
		KeysLand.add(new Key(x,y,width*1.25f,height, 28));
		//--------------------------------------------------

		pos = 42;
		// This block is for the fourth row of Landscape keys.
		//--------------------------------------------------
		x = top; y = left+(3.0f*height);
		// Row four is ID 42 at 1.25 widths, IDs 43 to 53 at one width, and ID 54 at 2.75 widths
		// from 12.25.
		KeysLand.add(new Key(x,y,width*1.25f,height, pos));
		pos++;
		for(int n = 0; n < 11; n++, pos++){
			x = top + (n * width) + (1.25f * width); y= left + (3.0f*height);
			KeysLand.add(new Key(x,y,width,height, pos));
		}
		x = top + (12.25f * width); y = left + (3.0f*height);
		KeysLand.add(new Key(x, y, width*2.75f, height, pos));
		//--------------------------------------------------
		pos = 55;
		// This block is for the fifth row of Landscape keys.
		//--------------------------------------------------
		x = top; y = left+(4.0f*height);
		// Row five holds IDs 55 to 62 with widths 1.5, 1.25, 1.25, 5.75, 1.25, 1.25, 1.25 and 1.5.
		// Each x is the running sum of the widths before it.
		KeysLand.add(new Key(x,y,width*1.5f,height, pos));
		pos++;
		x = (top + 1.5f*width); y = left+(4.0f*height);
		KeysLand.add(new Key(x,y,width*1.25f,height, pos));
		pos++;
		x = (top + 2.75f*width); y = left+(4.0f*height);
		KeysLand.add(new Key(x,y,width*1.25f,height, pos));
		pos++;
		x = top + 4.0f*width; y = left + (4.0f*height);
		KeysLand.add(new Key(x,y,width*5.75f,height, pos));
		pos++;
		x = top + 9.75f*width; y = left+(4.0f*height);
		KeysLand.add(new Key(x,y,width*1.25f,height, pos));
		pos++;
		x = top + 11.0f*width; y = left+(4.0f*height);
		KeysLand.add(new Key(x,y,width*1.25f,height, pos));
		pos++;
		x = top + 12.25f*width; y = left+(4.0f*height);
		KeysLand.add(new Key(x,y,width*1.25f,height, pos));
		pos++;
		x = top + 13.5f*width; y = left + (4.0f*height);
		KeysLand.add(new Key(x,y,width*1.5f,height, pos));
		//--------------------------------------------------
	}

	// The most important part of the class, calls the appropriate keyPressed[Orientation][Language]
	// method based on which orientation and language we have.
	public void keyPressed(int pos, int act)
	{
		// While scaling or the settings are open, presses do not type. An ACTION_DOWN anywhere on
		// the keyboard closes whichever is open, and other actions are dropped.
		if(scaling == false && settingsOpen == false)
		{
			// Only the values "Portrait" and "Landscape" dispatch a key; any other orientation
			// value types nothing.
			if (lastOrientation == "Portrait") {
				switch (DataHandler.language) {
					case EN:
						keyPressedEN(pos,act);
						break;
					case HU:
						keyPressedHU(pos,act);
						break;
					case DE:
						keyPressedDE(pos,act);
						break;
					default:
						break;
				}
			}

			else if (lastOrientation == "Landscape") {
				switch (DataHandler.language) {
					case EN:
						keyPressedENLand(pos,act);
						break;
					case HU:
						keyPressedHULand(pos,act);
						break;
					case DE:
						keyPressedDELand(pos,act);
						break;
					default:
						break;
				}
			}
		}
		else if(act == MotionEvent.ACTION_DOWN)
		{
			//Allows exiting scaling mode by tapping keyboard.
			if(scaling == true)
			{
				closeScale();
			}
			if(settingsOpen == true)
			{
				closeSettings();
			}
		}
		else if(act == MotionEvent.ACTION_DOWN && settingsOpen == true && lastOrientation == "Portrait")
		{
			closeSettings();
		}
	}

	// If portrait and English are defined by their respective last properties,
	// do this everytime a key is pressed.
	public void keyPressedEN(int pos, int act)
	{
		// Every action except ACTION_UP types the key; releasing the settings key miniaturizes.
		switch(act)
		{
			default:

				// These handlers set shift and alt only while clearing the other. If both were
				// true, no branch here would run and the press would type nothing.
				if(shift == false && alt == false) {
					switch (pos) {
						case 1: //1
							// onKey takes character code points: 49 is '1' and 48 is '0', matching
							// the key order 1 to 9 then 0.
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
							// Letter codes here are lowercase. The shift table sends the same
							// letters 32 lower as uppercase, for example 113 for q here and 81 for
							// Q there.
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
							// KEYCODE_DELETE and KEYCODE_DONE are Keyboard's negative special
							// codes rather than character values.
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
				}
				else if(shift == true && alt == false)
				{
					switch(pos)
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
						// Pressing Shift while shift is active clears capsLock, and the reset
						// below then returns to the plain layout.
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
					// After any key in the shift table, Settings and Backspace included, shift
					// drops back to the plain layout unless capsLock is set. Alt has already set
					// alt, so the reset is skipped and the alt image stays.
					if(capsLock == false && alt == false) {
						shift = false;
						keyFg.setImageBitmap(keys);
					}
				}
				else if(shift == false && alt == true)
				{
					switch(pos) {
						case 1: //á
							// charAt(0) takes the single UTF-16 unit of each one-character
							// literal. That unit equals the character's code point only for
							// characters that fit in one unit, as all of these do.
							inputService.onKey((new String("á")).charAt(0), null);
							break;
						case 2: //Á
							inputService.onKey((new String("Á")).charAt(0), null);
							break;
						case 3: //é
							inputService.onKey((new String("é")).charAt(0), null);
							break;
						case 4: //É
							inputService.onKey((new String("É")).charAt(0), null);
							break;
						case 5: //ó
							inputService.onKey((new String("ó")).charAt(0), null);
							break;
						case 6: //Ó
							inputService.onKey((new String("Ó")).charAt(0), null);
							break;
						case 7: //í
							inputService.onKey((new String("í")).charAt(0), null);
							break;
						case 8: //Í
							inputService.onKey((new String("Í")).charAt(0), null);
							break;
						case 9: //ú
							inputService.onKey((new String("ú")).charAt(0), null);
							break;
						case 10: //Ú
							inputService.onKey((new String("Ú")).charAt(0), null);
							break;
						case 11: //=
							inputService.onKey((new String("=")).charAt(0), null);
							break;
						case 12: //-
							inputService.onKey((new String("-")).charAt(0), null);
							break;
						case 13: //+
							inputService.onKey((new String("+")).charAt(0), null);
							break;
						case 14: ///
							inputService.onKey((new String("/")).charAt(0), null);
							break;
						case 15: //Backslash
							// Backslash and the double quote are sent as numbers (92 and 34),
							// which avoids escaping them in a literal.
							inputService.onKey(92, null);
							break;
						case 16: //| pipe
							inputService.onKey((new String("|")).charAt(0), null);
							break;
						case 17: //:
							inputService.onKey((new String(":")).charAt(0), null);
							break;
						case 18: //;
							inputService.onKey((new String(";")).charAt(0), null);
							break;
						case 19: //[
							inputService.onKey((new String("[")).charAt(0), null);
							break;
						case 20: //]
							inputService.onKey((new String("]")).charAt(0), null);
							break;
						case 21: //_
							inputService.onKey((new String("_")).charAt(0), null);
							break;
						case 22: //<
							inputService.onKey((new String("<")).charAt(0), null);
							break;
						case 23: //>
							inputService.onKey((new String(">")).charAt(0), null);
							break;
						case 24: //€
							inputService.onKey((new String("€")).charAt(0), null);
							break;
						case 25: //"
							inputService.onKey(34, null);
							break;
						case 26: //'
							inputService.onKey((new String("'")).charAt(0), null);
							break;
						case 27: //{
							inputService.onKey((new String("{")).charAt(0), null);
							break;
						case 28: //}
							inputService.onKey((new String("}")).charAt(0), null);
							break;
						case 29: //ß
							inputService.onKey((new String("ß")).charAt(0), null);
							break;
						case 30: //Settings
							openSettings();
							break;
						case 31: //Shift
							shift = true;
							alt = false;
							keyFg.setImageBitmap(keysShift);
							break;
						case 32: //π
							// 960 and 956 are the code points of π and μ.
							inputService.onKey(960, null);
							break;
						case 33: //μ
							inputService.onKey(956, null);
							break;
						case 34: //^
							inputService.onKey((new String("^")).charAt(0), null);
							break;
						case 35: //¤
							inputService.onKey((new String("¤")).charAt(0), null);
							break;
						case 36: //§
							inputService.onKey((new String("§")).charAt(0), null);
							break;
						case 37: //~
							inputService.onKey((new String("~")).charAt(0), null);
							break;
						case 38: //°
							inputService.onKey((new String("°")).charAt(0), null);
							break;
						case 39: //Backspace
							inputService.onKey(Keyboard.KEYCODE_DELETE, null);
							break;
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
				switch(pos)
				{
					// Only the Settings key reacts to release; every other key does its work on
					// the press path above.
					case 30:
						miniaturize();
						break;
					default:
						break;
				}
				break;
		}
	}
}
