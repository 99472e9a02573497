package com.brivolio.transparentkeyboard2;

import android.app.Service;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.widget.ImageView;

/*
 * Key-press handling for the landscape keyboard: a key ID and an action come in, and the
 * matching input events are sent, with the shift, alt and caps states and the key images
 * updated to match.
 */
public class TransparentKeyboard extends Service {

	public ImageView keyFgLand;
	private Bitmap keysLand, keysShiftLand, keysAltLand;
	/**
	 * shift and alt pick the layer and image. capsLock keeps shift on across keys. canShiftDown
	 * and canAltDown decide whether releasing a shift or alt key ends its layer.
	 */
	private boolean shift, alt, capsLock, shifted, alted;
	public boolean selecting;
	private boolean canShiftDown, canAltDown;
	public CharSequence copiedText;
	private MyInputMethodService inputService;

	/**
	 * ID picks the on-screen key, roughly 1 to 62. An action of 1 is a release and any other value
	 * a press. The layer is chosen by shift and alt; IDs with no case in that layer send nothing.
	 */
	public void keyPressedENLand(int ID, int action) {
        // This is cleared on every call, press or release.
        selecting = false;
        // action 1: key released; anything else: key pressed
        if(action == 1) {
        	// Only modifier keys act on release. Every other key already sent both down and up on
        	// press.
        	switch(ID) {
        	case 62:
        		inputService.sendKeyEvent(1, KeyEvent.KEYCODE_CTRL_RIGHT);
        		break;
        	case 55:
        		inputService.sendKeyEvent(1, KeyEvent.KEYCODE_CTRL_LEFT);
        		break;
        	case 57:
        		inputService.sendKeyEvent(1, KeyEvent.KEYCODE_ALT_LEFT);
        		break;
        	case 42:
        	case 43:
        		// Shift state, including caps lock, is cleared only when canShiftDown is true,
        		// meaning another key was typed while shift was down. After a bare tap nothing is
        		// sent and shift stays latched.
        		if(canShiftDown) {
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_SHIFT_LEFT);
        			shift = false;
        			shifted = false;
        			capsLock = false;
        			if(!alt) {
        				keyFgLand.setImageBitmap(keysLand);
        			}
        			else {
        				keyFgLand.setImageBitmap(keysAltLand);
        			}
        		}
        		break;
        	case 54:
        		if(canShiftDown) {
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_SHIFT_RIGHT);
        			shift = false;
        			shifted = false;
        			capsLock = false;
        			if(!alt) {
        				keyFgLand.setImageBitmap(keysLand);
        			}
        			else {
        				keyFgLand.setImageBitmap(keysAltLand);
        			}
        		}
        		break;
        	// The alt key-up is always sent, but the alt layer is cleared only if canAltDown is
        	// true. After a bare tap of key 59 from the plain layer, alt stays latched.
        	case 59:
        		inputService.sendKeyEvent(1, KeyEvent.KEYCODE_ALT_RIGHT);
        		if(canAltDown) {
        			alt = false;
        			alted = false;
        		    if(!shift) {
        		    	keyFgLand.setImageBitmap(keysLand);
        		    }
        		    else {
        		    	keyFgLand.setImageBitmap(keysShiftLand);
        		    }
        		}
        		break;
        	}
        }
        else {
        	// Exactly one of the three branches runs. Every path that sets shift true sets alt
        	// false, and the reverse, so the two are never both true. A call with both set would
        	// send nothing, so new code must keep that rule.
        	if(!shift && !alt) {
        		switch(ID) {
        		case 12:
        			// Characters without a plain key code are sent as the character itself through
        			// onKey.
        			inputService.onKey(new String("-").charAt(0), null);
        			break;
        		case 1:
        			inputService.onKey(new String("§").charAt(0), null);
        			break;
        		case 2:
        			// A down (0) followed by an up (1) makes one full tap.
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_1);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_1);
        			break;
        		case 3:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_2);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_2);
        			break;
        		case 4:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_3);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_3);
        			break;
        		case 5:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_4);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_4);
        			break;
        		case 6:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_5);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_5);
        			break;
        		case 7:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_6);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_6);
        			break;
        		case 8:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_7);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_7);
        			break;
        		case 9:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_8);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_8);
        			break;
        		case 10:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_9);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_9);
        			break;
        		case 11:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_0);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_0);
        			break;
        		case 13:
        			inputService.onKey(new String("=").charAt(0), null);
        			break;
        		case 14:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_DEL);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_DEL);
        			break;
        		case 15:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_TAB);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_TAB);
        			break;
        		case 16:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_Q);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_Q);
        			break;
        		case 17:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_W);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_W);
        			break;
        		case 18:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_E);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_E);
        			break;
        		case 19:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_R);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_R);
        			break;
        		case 20:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_T);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_T);
        			break;
        		case 21:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_Y);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_Y);
        			break;
        		case 22:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_U);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_U);
        			break;
        		case 23:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_I);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_I);
        			break;
        		case 24:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_O);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_O);
        			break;
        		case 25:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_P);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_P);
        			break;
        		case 26:
        			inputService.onKey(new String("[").charAt(0), null);
        			break;
        		case 27:
        			inputService.onKey(new String("]").charAt(0), null);
        			break;
        		case 28:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_ENTER);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_ENTER);
        			break;
        		case 29:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_CAPS_LOCK);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_CAPS_LOCK);
        			// Caps lock also sets shift so the shift branch handles later keys. capsLock
        			// stops that branch from releasing shift after one key.
        			capsLock = true;
        			shift = true;
        			alt = false;
        			keyFgLand.setImageBitmap(keysShiftLand);
        			break;
        		case 30:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_A);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_A);
        			break;
        		case 31:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_S);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_S);
        			break;
        		case 32:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_D);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_D);
        			break;
        		case 33:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_F);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_F);
        			break;
        		case 34:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_G);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_G);
        			break;
        		case 35:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_H);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_H);
        			break;
        		case 36:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_J);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_J);
        			break;
        		case 37:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_K);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_K);
        			break;
        		case 38:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_L);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_L);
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
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_SHIFT_LEFT);
        			shift = true;
        			shifted = true;
        			// With canShiftDown false, releasing the shift key does not clear shift, so a
        			// bare tap latches shift for the next key. It turns true again once a key is
        			// typed in shift mode, and then the release ends shift.
        			canShiftDown = false;
        			alt = false;
        			keyFgLand.setImageBitmap(keysShiftLand);
        			break;
        		case 44:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_Z);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_Z);
        			break;
        		case 45:
        			// with a ctrl key held in PC mode: cut
        			if((keyBeingHeld(62) || keyBeingHeld(55)) && DataHandler.PCmode) {
        				// A cut stores the copied text first and then sends a DEL tap, so the copy
        				// must come before the delete.
        				copiedText = inputService.copyText();
        				inputService.sendKeyEvent(0, KeyEvent.KEYCODE_DEL);
        				inputService.sendKeyEvent(1, KeyEvent.KEYCODE_DEL);
        			}
        			else {
        				inputService.sendKeyEvent(0, KeyEvent.KEYCODE_X);
        				inputService.sendKeyEvent(1, KeyEvent.KEYCODE_X);
        			}
        			break;
        		case 46:
        			// with a ctrl key held in PC mode: copy
        			if((keyBeingHeld(62) || keyBeingHeld(55)) && DataHandler.PCmode) {
        				copiedText = inputService.copyText();
        			}
        			else {
        				inputService.sendKeyEvent(0, KeyEvent.KEYCODE_C);
        				inputService.sendKeyEvent(1, KeyEvent.KEYCODE_C);
        			}
        			break;
        		case 47:
        			// with a ctrl key held in PC mode: paste
        			if((keyBeingHeld(62) || keyBeingHeld(55)) && DataHandler.PCmode) {
        				inputService.pasteText(copiedText);
        			}
        			else {
        				inputService.sendKeyEvent(0, KeyEvent.KEYCODE_V);
        				inputService.sendKeyEvent(1, KeyEvent.KEYCODE_V);
        			}
        			break;
        		case 48:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_B);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_B);
        			break;
        		case 49:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_N);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_N);
        			break;
        		case 50:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_M);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_M);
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
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_SHIFT_RIGHT);
        			shift = true;
        			shifted = true;
        			canShiftDown = false;
        			alt = false;
        			keyFgLand.setImageBitmap(keysShiftLand);
        			break;
        		case 57:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_ALT_LEFT);
        			break;
        		case 58:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_SPACE);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_SPACE);
        			break;
        		case 59:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_ALT_RIGHT);
        			shift = false;
        			capsLock = false;
        			alt = true;
        			keyFgLand.setImageBitmap(keysAltLand);
        			// This latches the alt layer. Release of key 59 leaves it on until another key
        			// clears canAltDown's hold.
        			canAltDown = false;
        			break;
        		case 60:
        			openScale();
        			break;
        		case 61:
        			miniaturize();
        			break;
        		case 55:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_CTRL_LEFT);
        			break;
        		case 56:
        			openSettings();
        			break;
        		case 62:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_CTRL_RIGHT);
        			break;
        		}
        	}
        	else if(shift && !alt){
        		switch(ID) {
        		case 62:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_CTRL_RIGHT);
        			// Ctrl counts as the one shifted key. Dropping keys 54 and 42 from the held
        			// set and setting canShiftDown lets the release step below end shift right
        			// away, unless caps lock is on.
        			removeHeldKey(54);
        			removeHeldKey(42);
        			canShiftDown = true;
        			break;
        		case 12:
        			inputService.onKey(new String("_").charAt(0), null);
        			break;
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
        		case 13:
        			inputService.onKey(new String("+").charAt(0), null);
        			break;
        		case 14:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_DEL);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_DEL);
        			break;
        		case 15:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_TAB);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_TAB);
        			break;
        		case 16:
        			// Shifted letters and symbols are sent as ready characters, not as shift plus
        			// a key code.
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
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_ENTER);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_ENTER);
        			break;
        		case 29:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_CAPS_LOCK);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_CAPS_LOCK);
        			// Only caps lock is turned off here. Shift stays true for the release step
        			// below, which clears it unless a shift key is still held.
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
        		case 40:
        			inputService.onKey('"', null);
        			break;
        		case 39:
        			inputService.onKey(new String(":").charAt(0), null);
        			break;
        		case 41:
        			inputService.onKey(new String("|").charAt(0), null);
        			break;
        		case 42:
        		case 43:
        			// A shift key in shift mode sends a full tap, and the release step below then
        			// decides whether shift ends.
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_SHIFT_LEFT);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_SHIFT_LEFT);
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
        			// Only the down is sent, so the right shift stays pressed until released.
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_SHIFT_RIGHT);
        			break;
        		case 55:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_CTRL_LEFT);
        			removeHeldKey(54);
        			removeHeldKey(42);
        			canShiftDown = true;
        			break;
        		case 56:
        			openSettings();
        			break;
        		case 57:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_ALT_LEFT);
        			break;
        		case 58:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_SPACE);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_SPACE);
        			break;
        		case 59:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_ALT_RIGHT);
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
        		}
        		// After any key in shift mode, a later release of a shift key will clear shift.
        		canShiftDown = true;
        		// release shift after one key unless caps lock is on or a shift key is still held
        		if(!capsLock&&!alt) {
        			if(!keyBeingHeld(54) && !keyBeingHeld(42)) {
        				inputService.sendKeyEvent(1, KeyEvent.KEYCODE_SHIFT_RIGHT);
        				inputService.sendKeyEvent(1, KeyEvent.KEYCODE_SHIFT_LEFT);
        				shift = false;
        				shifted = false;
        				keyFgLand.setImageBitmap(keysLand);
        			}
        		}
        		// This also runs after case 59 and overrides its canAltDown = false. So alt
        		// entered from shift mode ends when key 59 is released, instead of staying latched
        		// as it does from the plain layer.
        		canAltDown = true;
        		// Shift has usually just been cleared, so this also sends alt key-ups and redraws
        		// the plain image when alt was not on. Holding key 59 prevents it.
        		if(!shift && !keyBeingHeld(59)) {
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_ALT_RIGHT);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_ALT_LEFT);
        			alt = false;
        			keyFgLand.setImageBitmap(keysLand);
        		}
        	}
        	else if(!shift && alt) {
        		// This is set before the switch, and only the shift cases below set it false
        		// again. So any other key leads to the shift key-ups after the switch.
        		canShiftDown = true;
        		switch(ID) {
        		case 62:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_CTRL_RIGHT);
        			break;
        		case 1:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_ESCAPE);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_ESCAPE);
        			break;
        		case 2:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_F1);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_F1);
        			break;
        		case 3:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_F2);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_F2);
        			break;
        		case 4:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_F3);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_F3);
        			break;
        		case 5:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_F4);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_F4);
        			break;
        		case 6:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_F5);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_F5);
        			break;
        		case 7:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_F6);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_F6);
        			break;
        		case 8:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_F7);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_F7);
        			break;
        		case 9:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_F8);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_F8);
        			break;
        		case 10:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_F9);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_F9);
        			break;
        		case 11:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_F10);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_F10);
        			break;
        		case 12:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_F11);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_F11);
        			break;
        		case 13:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_F12);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_F12);
        			break;
        		case 14:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_DEL);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_DEL);
        			break;
        		case 15:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_TAB);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_TAB);
        			break;
        		case 17:
        			// Alt-layer keys with no case send nothing but still end the one-shot alt and
        			// shift below.
        			inputService.onKey(new String("€").charAt(0), null);
        			break;
        		case 18:
        			inputService.onKey(new String("é").charAt(0), null);
        			break;
        		case 19:
        			inputService.onKey(new String("É").charAt(0), null);
        			break;
        		case 22:
        			inputService.onKey(new String("ú").charAt(0), null);
        			break;
        		case 23:
        			inputService.onKey(new String("í").charAt(0), null);
        			break;
        		case 24:
        			inputService.onKey(new String("ó").charAt(0), null);
        			break;
        		case 26:
        			inputService.onKey(new String("÷").charAt(0), null);
        			break;
        		case 27:
        			inputService.onKey(new String("×").charAt(0), null);
        			break;
        		case 28:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_ENTER);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_ENTER);
        			break;
        		case 29:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_CAPS_LOCK);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_CAPS_LOCK);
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
        		case 36:
        			inputService.onKey(new String("Ú").charAt(0), null);
        			break;
        		case 37:
        			inputService.onKey(new String("Í").charAt(0), null);
        			break;
        		case 38:
        			inputService.onKey(new String("Ó").charAt(0), null);
        			break;
        		case 40:
        			inputService.onKey(new String("ß").charAt(0), null);
        			break;
        		case 41:
        			inputService.onKey(new String("¤").charAt(0), null);
        			break;
        		// Only key 42 is handled here, not 43. Only shifted is set, not shift, so the alt
        		// layer stays on and the next call still takes this branch.
        		case 42:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_SHIFT_LEFT);
        			shifted = true;
        			canShiftDown = false;
        			break;
        		case 54:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_SHIFT_RIGHT);
        			shifted = true;
        			canShiftDown = false;
        			break;
        		case 55:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_CTRL_LEFT);
        			break;
        		case 56:
        			openSettings();
        			break;
        		case 57:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_ALT_LEFT);
        			break;
        		case 58:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_SPACE);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_SPACE);
        			break;
        		// Key 59 here turns the alt layer off. Removing 42 and 54 from the held set lets
        		// the check after the switch send the shift key-ups.
        		case 59:
        			inputService.sendKeyEvent(0, KeyEvent.KEYCODE_ALT_RIGHT);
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
        		}
        		// Shift key-ups follow any alt-layer key except a shift key, unless key 54 or 42
        		// is still held. Only shifted is cleared here, because shift is already false in
        		// this branch.
        		if(canShiftDown && !keyBeingHeld(54) && !keyBeingHeld(42)) {
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_SHIFT_RIGHT);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_SHIFT_LEFT);
        			shifted = false;
        		}
        		// Key 57 does not use up the alt layer. Pressing it keeps canAltDown false if it
        		// was false.
        		if(ID!=57) {
        			canAltDown = true;
        		}
        		// Alt is one-shot. It ends after one key unless key 59 is held, canAltDown is
        		// still false, or caps lock (case 29) has just set shift.
        		if(!shift && !keyBeingHeld(59)&& canAltDown) {
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_ALT_RIGHT);
        			inputService.sendKeyEvent(1, KeyEvent.KEYCODE_ALT_LEFT);
        			alt = false;
        			keyFgLand.setImageBitmap(keysLand);
        		}
        	}
        }
	}
}
