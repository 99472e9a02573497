package com.brivolio.transparentkeyboard2;

import android.app.Service;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.widget.ImageView;

/*
 * Key handling of the German layout: keyPressedDE sends characters to the input service
 * and switches the key images for shift and alt.
 */
public class TransparentKeyboard extends Service {

	private Bitmap	keys, keysShift, keysAlt;
	private MyInputMethodService	inputService;
	/**
	 * The active layer comes from shift and alt together. This method never leaves both set, and
	 * with both set no branch matches and every key is ignored.
	 */
	private boolean	shift, capsLock, alt;
	
	public ImageView	keyFg;
	public boolean		settingsOpen;
	
	/**
	 * Handles one key event of the German layout. ID is the key number from 1 to 44; IDs without a
	 * case do nothing. Any motionEvent other than ACTION_UP counts as a press, so each press must
	 * be passed in only once or its character is sent again.
	 */
	public void keyPressedDE(int ID, int motionEvent) {
   		// On release only key 30 does anything; every other key acts on press alone.
   		if (motionEvent == MotionEvent.ACTION_UP) {
			// Ereignis, wenn Taste losgelassen wird
   			switch(ID) {
   			case 30: // Einstellungen
   				// Settings are closed, when settingsOpen is set, before miniaturize runs.
   				if (settingsOpen) closeSettings();
   				miniaturize();
   				break;
   			}
   		} else {
			// Ereignis, wenn Taste betätigt wird
   			if ((shift == false) && (alt == false)) {
   				// Base layer. Numeric codes are ASCII lowercase letters in QWERTZ order, so ID 16
   				// sends 122 'z' and ID 32 sends 121 'y'.
   				switch(ID) {
   				case 1:
   					// charAt(0) only works because each literal is a single UTF-16 unit. A
   					// character outside the Basic Multilingual Plane would be cut in half.
   					inputService.onKey(new String("\u00E0").charAt(0), null);
   					break;
   				case 2:
   					inputService.onKey(new String("\u00E4").charAt(0), null);
   					break;
   				case 3:
   					inputService.onKey(new String("\u00E8").charAt(0), null);
   					break;
   				case 4:
   					inputService.onKey(new String("\u00E9").charAt(0), null);
   					break;
   				case 5:
   					inputService.onKey(new String("\u00F6").charAt(0), null);
   					break;
   				case 6:
   					inputService.onKey(new String("\u00FC").charAt(0), null);
   					break;
   				case 7:
   					inputService.onKey(new String("\u00DF").charAt(0), null);
   					break;
   				case 8:
   					inputService.onKey(new String("!").charAt(0), null);
   					break;
   				case 9:
   					inputService.onKey(new String("?").charAt(0), null);
   					break;
   				case 10:
   					inputService.onKey(new String("-").charAt(0), null);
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
   				case 30: // Einstellungen
   					openSettings();
   					break;
   				case 31: // Umschalttaste
   					// Shift acts once: the shift branch turns it back off after the next key,
   					// unless capsLock is set.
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
   					// -5 and -4 have the values of Keyboard.KEYCODE_DELETE and
   					// Keyboard.KEYCODE_DONE. Key 44 sends -4 and key 39 sends -5 in every layer.
   					inputService.onKey(-5, null);
   					break;
   				case 40: // Alt
   					// Shift is cleared so the alt branch is the one that matches.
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
   				// Shift layer. Each letter code is the base code minus 32, e.g. 113 'q' becomes 81
   				// 'Q' and 122 'z' becomes 90 'Z'.
   				switch(ID) {
   				case 1:
   					inputService.onKey(new String("\u00C0").charAt(0), null);
   					break;
   				case 2:
   					inputService.onKey(new String("\u00C4").charAt(0), null);
   					break;
   				case 3:
   					inputService.onKey(new String("\u00C8").charAt(0), null);
   					break;
   				case 4:
   					inputService.onKey(new String("\u00C9").charAt(0), null);
   					break;
   				case 5:
   					inputService.onKey(new String("\u00D6").charAt(0), null);
   					break;
   				case 6:
   					inputService.onKey(new String("\u00DC").charAt(0), null);
   					break;
   				case 7:
   					// ß is sent unchanged here, like ! and ?, while ID 10 changes from '-' to '_'.
   					inputService.onKey(new String("\u00DF").charAt(0), null);
   					break;
   				case 8:
   					inputService.onKey(new String("!").charAt(0), null);
   					break;
   				case 9:
   					inputService.onKey(new String("?").charAt(0), null);
   					break;
   				case 10:
   					inputService.onKey(new String("_").charAt(0), null);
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
   					// Pressing shift again clears capsLock, so the reset below drops shift and
   					// shows the plain images.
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
					// Setting alt here makes the check below skip the reset, so keysAlt stays
					// shown. Shift is already false.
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
   				// Runs after every press in this layer, unknown IDs included. It is what makes
   				// shift last for one key only.
   				if ((!capsLock) && (!alt)) {
   					shift = false;
    				keyFg.setImageBitmap(keys);
   				}
			} else if ((shift == false) && (alt == true)) {
   				// Alt layer holds digits and symbols. It stays active after each key and is left
   				// only through key 40 or key 31.
   				switch(ID) {
   				case 1:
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
   					inputService.onKey(new String("\"").charAt(0), null);
   					break;
   				case 26:
   					inputService.onKey(new String("'").charAt(0), null);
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
   				case 30: // Einstellungen
   					openSettings();
   					break;
   				case 31: // Umschalttaste
					// Switches straight from alt to one-shot shift and shows the shift images.
					shift = true; alt = false;
					keyFg.setImageBitmap(keysShift);
					break;
   				case 32:
   					inputService.onKey(new String("\u20AC").charAt(0), null);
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
   					inputService.onKey(new String("\\").charAt(0), null);
   					break;
   				case 37:
   					inputService.onKey(new String("|").charAt(0), null);
   					break;
   				case 38:
   					inputService.onKey(new String("$").charAt(0), null);
   					break;
   				case 39: // Entf
   					inputService.onKey(-5, null);
   					break;
   				case 40: // Alt
					// Key 40 toggles alt: a second press returns to the base layer and its images.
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
}
