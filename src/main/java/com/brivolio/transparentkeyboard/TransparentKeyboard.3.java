package com.brivolio.transparentkeyboard;

import android.app.Service;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.widget.ImageView;

/**
 * Service that turns key positions of the English landscape layout into key events or characters
 * sent through inputService. It tracks the shift, caps lock and alt layers and keeps the keyFgLand
 * bitmap matching the active layer.
 */
public class TransparentKeyboard extends Service  {

	private Bitmap keysLand;
	private Bitmap keysShiftLand;
	private Bitmap keysAltLand;

	public ImageView keyFgLand;

	private MyInputMethodService inputService; 
	
	public CharSequence copiedText;

	public boolean selecting;

	private boolean shift;
	private boolean shifted;
	private boolean capsLock;
	private boolean canShiftDown;
	private boolean alt;
	private boolean alted;
	private boolean canAltDown;
	
	//When a key of the English landscape layout is pressed or released. Here the characters that are output are defined.
	//The IDs are key positions on the layout, not Android key codes.
	public void keyPressedENLand(int ID,int etype){
		// Every call clears selecting, whether it is a press or a release. Any etype other than
		// ACTION_UP is treated as a press.
		selecting = false;
		// Releases are handled before any layer check, and only modifier positions act on them.
		// Ordinary keys send their full DOWN and UP pair on press, so their release is ignored.
		if(etype == KeyEvent.ACTION_UP){
			switch(ID){
			case 42:
			case 43:
				// A shift press sets canShiftDown false, so releasing that same press leaves shift
				// latched for the next key. Once a key is typed in the shift layer, canShiftDown
				// is true again, and a later release of a shift position clears shift, capsLock
				// and the shift bitmap.
				if(canShiftDown){
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT);
					shift = false;
					shifted = false;
					capsLock = false;
					// The bitmap restored on shift release depends on whether the alt layer is
					// still active.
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
				// The alt UP event is always sent on release of 59. Only the layer state waits on
				// canAltDown, which a 59 press sets false so that the alt layer latches.
				if (canAltDown) {
					alt = false;
					alted = false;
					// The bitmap restored on alt release depends on whether the shift layer is
					// still active.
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
				// Letters, digits and control keys go out as DOWN/UP key event pairs. Punctuation
				// and other symbols go through onKey as a single char with a null second argument.
				inputService.onKey(new String("§").charAt(0), null);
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
				inputService.onKey(new String("-").charAt(0), null);
				break;
			case 13:
				inputService.onKey(new String("=").charAt(0), null);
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
				inputService.onKey(new String("[").charAt(0), null);
				break;
			case 27:
				inputService.onKey(new String("]").charAt(0), null);
				break;
			case 28:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER);
				break;
			case 29:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAPS_LOCK);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_CAPS_LOCK);
				// Caps lock reuses the shift layer with capsLock set. The check after the shift
				// switch keeps shift while capsLock is true, so capitals persist. Pressing 29 in
				// the shift layer clears capsLock, and the same check then drops shift.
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
				inputService.onKey(new String(";").charAt(0), null);
				break;
			case 40:
				inputService.onKey(new String("'").charAt(0), null);
				break;
			case 41:
				inputService.onKey('\\', null);
				break;
			case 42:
			case 43:
				// Only DOWN is sent here. The UP event comes from the release handler or from the
				// checks after the shift switch. canShiftDown false keeps this press's own release
				// from clearing shift.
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
			case 45:
				// Position 45 acts as cut only when keyBeingHeld reports a ctrl position (62 or
				// 55) and DataHandler.PCmode is set. Cut copies the selection into copiedText,
				// then sends a DEL pair. Otherwise it types x.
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
				// Copy only fills copiedText through copyText. No key event is sent.
				if ((keyBeingHeld(62) || keyBeingHeld(55)) && DataHandler.PCmode) {
					copiedText = inputService.copyText();
				} else {
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_C);
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_C);
				}
				break;
			case 47:
				// Paste hands the last text stored in copiedText to pasteText. The same ctrl and
				// PCmode condition decides between paste and typing v.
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
				inputService.onKey(new String(",").charAt(0), null);
				break;
			case 52:
				inputService.onKey(new String(".").charAt(0), null);
				break;
			case 53:
				inputService.onKey(new String("/").charAt(0), null);
				break;
			case 54:
				// Right shift (54) mirrors left shift but sends the right-shift key code. The
				// release handler matches it by position 54.
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_RIGHT);
				shift = true;
				shifted = true;
				canShiftDown = false;
				alt = false;
				keyFgLand.setImageBitmap(keysShiftLand);
				break;
			// Ctrl sends only DOWN here. Its UP is sent unconditionally when the same position is
			// released.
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
			case 59:
				// Right alt switches to the alt layer and clears shift and capsLock. canAltDown
				// false keeps this press's own release from ending the layer.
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
			case 62:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CTRL_RIGHT);
				break;
			}
		}else if(shift == true && alt == false){
			switch(ID){
			case 1:
				inputService.onKey(new String("~").charAt(0), null);
				break;
			case 2:
				inputService.onKey(new String("!").charAt(0), null);
				break;
			case 3:
				inputService.onKey(new String("@").charAt(0), null);
				break;
			case 4:
				inputService.onKey(new String("#").charAt(0), null);
				break;
			case 5:
				inputService.onKey(new String("$").charAt(0), null);
				break;
			case 6:
				inputService.onKey(new String("%").charAt(0), null);
				break;
			case 7:
				inputService.onKey(new String("^").charAt(0), null);
				break;
			case 8:
				inputService.onKey(new String("&").charAt(0), null);
				break;
			case 9:
				inputService.onKey(new String("*").charAt(0), null);
				break;
			case 10:
				inputService.onKey(new String("(").charAt(0), null);
				break;
			case 11:
				inputService.onKey(new String(")").charAt(0), null);
				break;
			case 12:
				inputService.onKey(new String("_").charAt(0), null);
				break;
			case 13:
				inputService.onKey(new String("+").charAt(0), null);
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
				inputService.onKey(new String("Q").charAt(0), null);
				break;
			case 17:
				inputService.onKey(new String("W").charAt(0), null);
				break;
			case 18:
				inputService.onKey(new String("E").charAt(0), null);
				break;
			case 19:
				inputService.onKey(new String("R").charAt(0), null);
				break;
			case 20:
				inputService.onKey(new String("T").charAt(0), null);
				break;
			case 21:
				inputService.onKey(new String("Y").charAt(0), null);
				break;
			case 22:
				inputService.onKey(new String("U").charAt(0), null);
				break;
			case 23:
				inputService.onKey(new String("I").charAt(0), null);
				break;
			case 24:
				inputService.onKey(new String("O").charAt(0), null);
				break;
			case 25:
				inputService.onKey(new String("P").charAt(0), null);
				break;
			case 26:
				inputService.onKey(new String("{").charAt(0), null);
				break;
			case 27:
				inputService.onKey(new String("}").charAt(0), null);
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
				inputService.onKey(new String("A").charAt(0), null);
				break;
			case 31:
				inputService.onKey(new String("S").charAt(0), null);
				break;
			case 32:
				inputService.onKey(new String("D").charAt(0), null);
				break;
			case 33:
				inputService.onKey(new String("F").charAt(0), null);
				break;
			case 34:
				inputService.onKey(new String("G").charAt(0), null);
				break;
			case 35:
				inputService.onKey(new String("H").charAt(0), null);
				break;
			case 36:
				inputService.onKey(new String("J").charAt(0), null);
				break;
			case 37:
				inputService.onKey(new String("K").charAt(0), null);
				break;
			case 38:
				inputService.onKey(new String("L").charAt(0), null);
				break;
			case 39:
				inputService.onKey(new String(":").charAt(0), null);
				break;
			case 40:
				inputService.onKey('"', null);
				break;
			case 41:
				inputService.onKey(new String("|").charAt(0), null);
				break;
			case 42:
			case 43:
				// A shift press while already shifted sends a DOWN/UP tap and changes no flags
				// here. The checks after the switch decide whether shift stays.
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT);
				break;
			case 44:
				inputService.onKey(new String("Z").charAt(0), null);
				break;
			case 45:
				inputService.onKey(new String("X").charAt(0), null);
				break;
			case 46:
				inputService.onKey(new String("C").charAt(0), null);
				break;
			case 47:
				inputService.onKey(new String("V").charAt(0), null);
				break;
			case 48:
				inputService.onKey(new String("B").charAt(0), null);
				break;
			case 49:
				inputService.onKey(new String("N").charAt(0), null);
				break;
			case 50:
				inputService.onKey(new String("M").charAt(0), null);
				break;
			case 51:
				inputService.onKey(new String("<").charAt(0), null);
				break;
			case 52:
				inputService.onKey(new String(">").charAt(0), null);
				break;
			case 53:
				inputService.onKey(new String("?").charAt(0), null);
				break;
			case 54:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_RIGHT);
				break;
			case 55:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CTRL_LEFT);
				// Ctrl during shift removes both shift positions from the held set. The
				// shift-release check after the switch then drops shift unless caps lock is on.
				removeHeldKey(54);
				removeHeldKey(42);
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
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE);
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
			case 62:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CTRL_RIGHT);
				removeHeldKey(54);
				removeHeldKey(42);
				canShiftDown = true;
				break;
			}
			// After every key typed in the shift layer, shift is dropped unless caps lock is on or
			// keyBeingHeld still reports position 54 or 42. A tapped shift therefore applies to
			// one key, while a held shift stays until it is released.
			canShiftDown = true;
			if(!capsLock && !alt && !keyBeingHeld(54) && !keyBeingHeld(42)) {
			inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_RIGHT);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT);
			shift = false;
			shifted = false;
			keyFgLand.setImageBitmap(keysLand);
			}
			// In this branch alt is false on entry and only 59 sets it. Because 59 also clears
			// shift, whether alt survives that press depends only on keyBeingHeld(59).
			canAltDown = true;
			if(!shift && !keyBeingHeld(59)) {
			inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ALT_RIGHT);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ALT_LEFT);
			alt = false;
			keyFgLand.setImageBitmap(keysLand);
			}
		}else if(shift == false && alt == true){
			// This is set before the switch so that the shift cases 42 and 54 can turn it back
			// off. Only then is the shift-up check after the switch skipped for those presses.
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
			// Alt-layer positions without a case, such as 16, 20 and 21, produce no output. They
			// still run the release checks after the switch.
			case	17:
				inputService.onKey(new String("€").charAt(0), null);
				break;
			case 	18:
				inputService.onKey(new String("é").charAt(0), null);
				break;
			case 	19:
				inputService.onKey(new String("É").charAt(0), null);
				break;
			case	22:
				inputService.onKey(new String("ú").charAt(0), null);
				break;
			case	23:
				inputService.onKey(new String("í").charAt(0), null);
				break;
			case 	24:
				inputService.onKey(new String("ó").charAt(0), null);
				break;
			case	26:
				inputService.onKey(new String("÷").charAt(0), null);
				break;
			case 27:
				inputService.onKey(new String("×").charAt(0), null);
				break;
			case 	28:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER);
				break;
			// Caps lock switches straight from the alt layer to the shift layer with capsLock set.
			case 29:
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAPS_LOCK);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_CAPS_LOCK);
				capsLock = true;
				shift = true;
				alt = false;
				keyFgLand.setImageBitmap(keysShiftLand);
				break;
			case 30:
				inputService.onKey(new String("á").charAt(0), null);
				break;
			case 31:
				inputService.onKey(new String("Á").charAt(0), null);
				break;
			case	36:
				inputService.onKey(new String("Ú").charAt(0), null);
				break;
			case	37:
				inputService.onKey(new String("Í").charAt(0), null);
				break;
			case 	38:
				inputService.onKey(new String("Ó").charAt(0), null);
				break;
			case 	40:
				inputService.onKey(new String("ß").charAt(0), null);
				break;
			case 41:
				inputService.onKey(new String("¤").charAt(0), null);
				break;
			// In the alt layer, shift sends only a DOWN event and marks shifted. It does not set
			// shift, so the alt layer and alt bitmap stay. Position 43 has no case here.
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
			// A second press of 59 turns the alt layer off. It removes both shift positions from
			// the held set, which lets the checks below send the shift and alt UP events.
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
			// Shift UP events are sent only when no alt-layer shift press is pending and no shift
			// position is reported held.
			if(canShiftDown && !keyBeingHeld(54) && !keyBeingHeld(42)) {
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_RIGHT);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT);
				shifted = false;
			}
			// Left alt (57) leaves canAltDown unchanged. Pressing it right after alt was latched
			// by 59 therefore does not end the alt layer.
			if(ID != 57)canAltDown = true; 
			// Any alt-layer key other than 57 ends the alt layer after one use, unless
			// keyBeingHeld reports 59. Right after caps lock (29), shift is true, so this block is
			// skipped and the shift bitmap set there stays.
			if(!shift && !keyBeingHeld(59) && canAltDown) {
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ALT_RIGHT);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ALT_LEFT);
				alt = false;
				keyFgLand.setImageBitmap(keysLand);
				}
		}
	}
}
