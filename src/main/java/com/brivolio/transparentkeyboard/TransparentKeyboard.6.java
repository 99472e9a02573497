package com.brivolio.transparentkeyboard;

import android.app.Service;
import android.graphics.Bitmap;
import android.inputmethodservice.Keyboard;
import android.view.MotionEvent;
import android.widget.ImageView;

/*
 * Key handling for the German layout: routes each key ID to the input service,
 * toggles the shift and alt states and swaps the key image to match.
 */
public class TransparentKeyboard extends Service {

	public ImageView keyFg;
	private Bitmap keys; 
	private Bitmap keysShift; 
	private Bitmap keysAlt; 
	
	//input service
	private MyInputMethodService inputService;
	
	private boolean capsLock = false;
	private boolean shift = false;
	private boolean alt = false;
	
	
	public boolean settingsOpen;
	
	/**
	 * Dispatches one key event for the German layout. IDs 1 to 44 are key positions, and the same
	 * ID types a different character depending on the shift and alt state.
	 */
	public void keyPressedDE(int ID, int action) {
		// releasing the switch key shrinks the keyboard
		if(action == MotionEvent.ACTION_UP){
			switch (ID) {
			case 30:
				// Settings are closed before the keyboard shrinks, so they are not left open over
				// the small keyboard.
				if(settingsOpen){closeSettings();}
				miniaturize();
				break;
			}
		}
		else{
			// The three branches cover the states where at most one of shift and alt is set. If
			// both were set, no branch would match and the key would be ignored. This method never
			// sets both.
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
					// The delete and done keys send the Keyboard code constants rather than a
					// character, so the service can handle them itself.
					inputService.onKey(Keyboard.KEYCODE_DELETE, null);
					break;
				case 30:
					openSettings();
					break;
				case 31:
					shift = true;
					// The drawn image is swapped on every state change so the visible keys match
					// the map that the next press will use.
					keyFg.setImageBitmap(keysShift);
					break;
				case 40:
					alt = true;
					// Entering alt clears shift, which keeps the two states exclusive.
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
					// Each literal here is a single UTF-16 char, so charAt(0) passes the whole
					// letter.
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
				// Unknown IDs are ignored and leave the state unchanged.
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
					// Pressing shift while shifted clears capsLock, and the reset check after this
					// switch then drops back to lowercase. A second shift press therefore acts as
					// a toggle.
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
					// Only ID 10 changes punctuation when shifted, from '-' to '_'. The ß, '!' and
					// '?' keys send the same character in both states.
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
				// With capsLock off, shift lasts for one key: after any key, the layout returns to
				// lowercase. The reset is skipped when ID 40 has just switched to alt, so the alt
				// image stays.
				if(!capsLock && !alt){shift = false;keyFg.setImageBitmap(keys);}
			} else if (!shift && alt) {
				// Unlike shift, alt does not reset after a key. It stays until ID 40 returns to
				// letters or ID 31 moves to shift.
				switch (ID) {
				// IDs 1 to 10 give the digits 1 through 9 and then 0. ID 10 sends '0'.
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
					// '€' is also a single UTF-16 char, so charAt(0) is enough.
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

}
