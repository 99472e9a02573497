package com.brivolio.transparentkeyboard;

import android.app.Service;
import android.graphics.Bitmap;
import android.inputmethodservice.Keyboard;
import android.view.MotionEvent;
import android.widget.ImageView;

/*
 * Handles key presses: sends the matching character or key code to the input
 * service, and switches between the plain, shift and alt key layouts.
 */
public class TransparentKeyboard extends Service {

	/**
	 * keyFg always shows the bitmap that matches the state: keys when neither modifier is set,
	 * keysShift when shift is set, keysAlt when alt is set.
	 */
	public ImageView keyFg;
	private boolean shift;
	private boolean capsLock;
	private boolean alt;
	private Bitmap keys;
	private Bitmap keysShift;
	private Bitmap keysAlt;
	public boolean settingsOpen;
	private MyInputMethodService inputService;
	
	// Key handler for the Hungarian layout
	public void keyPressedHU(int ID,int Direction){
		
		// Only the release of key 30 does anything here. Any other Direction counts as a press and
		// is handled by the current layout. So key 30 opens settings on press, and its release
		// closes them before miniaturizing.
		if(Direction == MotionEvent.ACTION_UP){
			
			if(ID == 30){
			
				if(settingsOpen) {
					closeSettings();
				}
				miniaturize();
				
			}
		}else{
	
		// This method never sets shift and alt together, because each key that sets one clears the
		// other. If both were true, no branch would match and the press would be dropped.
		if(!shift && !alt){
	
		switch(ID){
		
		// IDs run row by row: 1-10, 11-20, 21-30, 31-40, 41-44. IDs 30, 39 and 41-44 act the same
		// in every layout.
		case 1:
			// Each literal is a single UTF-16 char, so charAt(0) passes the whole letter as its
			// code point.
			inputService.onKey(new String("á").charAt(0), null);
			break;
		case 2:
			inputService.onKey(new String("é").charAt(0), null);
			break;
		case 3:
			inputService.onKey(new String("í").charAt(0), null);
			break;
		case 4:
			inputService.onKey(new String("ó").charAt(0), null);
			break;
		case 5:
			inputService.onKey(new String("ö").charAt(0), null);
			break;
		case 6:
			inputService.onKey(new String("ő").charAt(0), null);
			break;
		case 7:
			inputService.onKey(new String("ú").charAt(0), null);
			break;
		case 8:
			inputService.onKey(new String("ü").charAt(0), null);
			break;
		case 9:
			inputService.onKey(new String("ű").charAt(0), null);
			break;
		case 10:
			inputService.onKey(new String("-").charAt(0), null);
			break;		
		
		case 11:
			// These are ASCII code points. 113 is 'q', and this row reads q w e r t z u i o p, so
			// ID 16 sends 'z' and ID 32 sends 'y'.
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
			
		case 31:
			// This shift lasts for one key only. The check after the shift switch clears it unless
			// capsLock is set.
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
		case 40:
			// Entering alt drops shift, so only one layer is active at a time.
			alt = true;
			shift = false;
			keyFg.setImageBitmap(keysAlt);
			break;
			
		case 41:
			// 44, 32 and 46 are comma, space and period.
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
		
		switch(ID){
		
		case 1:
			inputService.onKey(new String("Á").charAt(0), null);
			break;
		case 2:
			inputService.onKey(new String("É").charAt(0), null);
			break;
		case 3:
			inputService.onKey(new String("Í").charAt(0), null);
			break;
		case 4:
			inputService.onKey(new String("Ó").charAt(0), null);
			break;
		case 5:
			inputService.onKey(new String("Ö").charAt(0), null);
			break;
		case 6:
			inputService.onKey(new String("Ő").charAt(0), null);
			break;
		case 7:
			inputService.onKey(new String("Ú").charAt(0), null);
			break;
		case 8:
			inputService.onKey(new String("Ü").charAt(0), null);
			break;
		case 9:
			inputService.onKey(new String("Ű").charAt(0), null);
			break;
		case 10:
			inputService.onKey(new String("_").charAt(0), null);
			break;
		
		case 11:
			// Each upper-case code is the plain code minus 32, e.g. 113 'q' becomes 81 'Q'.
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
			
		case 31:
			// Pressing shift while shifted clears capsLock, so the reset below returns to the
			// plain layout.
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
		
		// This runs after every shifted key. The !alt test stops it from replacing the keysAlt
		// bitmap that ID 40 has just set.
		if(!capsLock && !alt) {
			shift = false;
			keyFg.setImageBitmap(keys);
		}
		
		
	}else if (!shift && alt){
		
		switch(ID){
		
		case 1:
			// The top row gives the digits 1-9, with 0 at ID 10.
			inputService.onKey(new String("1").charAt(0), null);
			break;
		case 2:
			inputService.onKey(new String("2").charAt(0), null);
			break;
		case 3:
			inputService.onKey(new String("3").charAt(0), null);
			break;
		case 4:
			inputService.onKey(new String("4").charAt(0), null);
			break;
		case 5:
			inputService.onKey(new String("5").charAt(0), null);
			break;
		case 6:
			inputService.onKey(new String("6").charAt(0), null);
			break;
		case 7:
			inputService.onKey(new String("7").charAt(0), null);
			break;
		case 8:
			inputService.onKey(new String("8").charAt(0), null);
			break;
		case 9:
			inputService.onKey(new String("9").charAt(0), null);
			break;
		case 10:
			inputService.onKey(new String("0").charAt(0), null);
			break;
		
		case 11:
			inputService.onKey(new String("!").charAt(0), null);
			break;
		case 12:
			inputService.onKey(new String("?").charAt(0), null);
			break;
		case 13:
			inputService.onKey(new String(";").charAt(0), null);
			break;
		case 14:
			inputService.onKey(new String(":").charAt(0), null);
			break;
		case 15:
			inputService.onKey(new String("=").charAt(0), null);
			break;
		case 16:
			inputService.onKey(new String("+").charAt(0), null);
			break;
		case 17:
			inputService.onKey(new String("(").charAt(0), null);
			break;
		case 18:
			inputService.onKey(new String(")").charAt(0), null);
			break;
		case 19:
			inputService.onKey(new String("[").charAt(0), null);
			break;
		case 20:
			inputService.onKey(new String("]").charAt(0), null);
			break;
		
		case 21:
			inputService.onKey(new String("{").charAt(0), null);
			break;
		case 22:
			inputService.onKey(new String("}").charAt(0), null);
			break;
		case 23:
			inputService.onKey(new String("<").charAt(0), null);
			break;
		case 24:
			inputService.onKey(new String(">").charAt(0), null);
			break;
		case 25:
			// 34 is the double quote.
			inputService.onKey(34, null);
			break;
		case 26:
			inputService.onKey(new String("\'").charAt(0), null);
			break;
		case 27:
			inputService.onKey(new String("#").charAt(0), null);
			break;
		case 28:
			inputService.onKey(new String("%").charAt(0), null);
			break;
		case 29:
			inputService.onKey(new String("*").charAt(0), null);
			break;
		case 30:
			openSettings();
			break;
			
		case 31:
			// From alt, shift goes straight to the shift layer and clears alt.
			shift = true;
			alt = false;
			keyFg.setImageBitmap(keysShift);
			break;
		case 32:
			inputService.onKey(new String("-").charAt(0), null);
			break;
		case 33:
			inputService.onKey(new String("_").charAt(0), null);
			break;
		case 34:
			inputService.onKey(new String("@").charAt(0), null);
			break;
		case 35:
			inputService.onKey(new String("/").charAt(0), null);
			break;
		case 36:
			// 92 is the backslash.
			inputService.onKey(92, null);
			break;
		case 37:
			inputService.onKey(new String("|").charAt(0), null);
			break;
		case 38:
			inputService.onKey(new String("$").charAt(0), null);
			break;
		case 39:
			inputService.onKey(Keyboard.KEYCODE_DELETE, null);
			break;
		case 40:
			// Pressing alt again returns to the plain layout.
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
}
