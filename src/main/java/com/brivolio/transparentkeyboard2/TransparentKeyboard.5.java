package com.brivolio.transparentkeyboard2;
import android.app.Service;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Landscape keyboard logic. It turns a key ID and press/release status into events or characters
 * on inputService, and keeps the shift/alt layer state and the overlay image in step.
 */
public class TransparentKeyboard extends Service {

	/**
	 * Holds the text from the last copy or cut. Before any copy it is null, and a paste passes
	 * that null on.
	 */
	public CharSequence copiedText;
	
	public boolean selecting;

	private MyInputMethodService inputService;

	/**
	 * shift and alt pick the layer a press is read in. If both are true, no press branch matches,
	 * so presses do nothing until one is cleared.
	 */
	private boolean shift, capsLock, shifted, alt, alted;

	/**
	 * A false value means the modifier was pressed with no key typed since. Its release then keeps
	 * the layer latched for one more key instead of ending it.
	 */
	private boolean canShiftDown, canAltDown;

	private Bitmap keysLand;
	private Bitmap keysShiftLand;
	private Bitmap keysAltLand;
	
	/**
	 * Always set to keysLand, keysShiftLand or keysAltLand, to match the active layer.
	 */
	public ImageView keyFgLand;
	
	// status 1 means the key was released; otherwise the press is handled by the active shift/alt layer
	public void keyPressedHULand(int ID, int status) {
		// Cleared on every call, press or release, for every ID.
		selecting = false;
		if (status == 1) {
			// Only modifier IDs have release cases. Most other keys send their down and up events
			// together on press, so their release does nothing.
			switch (ID) {
			case 54:
				// Example: press 42, then release 42 with no key in between. canShiftDown is still
				// false, so shift stays on for the next key. If a key was typed while 42 was held,
				// this release ends shift.
				if (canShiftDown) {
					inputService.sendKeyEvent(1, 60);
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
			case 42:
				if (canShiftDown) {
					inputService.sendKeyEvent(1, 59);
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
			case 59:
				// The up event is always sent, but the alt state is kept while canAltDown is
				// false, matching the shift latch above.
				inputService.sendKeyEvent(1, 58);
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
			// IDs 57, 55 and 62 send only a down event on press. The matching up event is sent
			// here, so they act as held modifiers.
			case 57:
				inputService.sendKeyEvent(1, 57);
				break;
			case 55:
				inputService.sendKeyEvent(1, 113);
				break;
			case 62:
				inputService.sendKeyEvent(1, 114);
				break;
			}
		} else {
			if (!shift && !alt) {
				switch (ID) {
				case 60:
					openScale();
					break;
				case 56:
					openSettings();
					break;
				case 61:
					miniaturize();
					break;
				case 1:
					inputService.sendKeyEvent(0, 7);
					break;
				case 2:
					inputService.sendKeyEvent(0, 8);
					break;
				case 3:
					inputService.sendKeyEvent(0, 9);
					break;
				case 4:
					inputService.sendKeyEvent(0, 10);
					break;
				case 5:
					inputService.sendKeyEvent(0, 11);
					break;
				case 6:
					inputService.sendKeyEvent(0, 12);
					break;
				case 7:
					inputService.sendKeyEvent(0, 13);
					break;
				case 8:
					inputService.sendKeyEvent(0, 14);
					break;
				case 9:
					inputService.sendKeyEvent(0, 15);
					break;
				case 10:
					inputService.sendKeyEvent(0, 16);
					break;
				case 14:
					inputService.sendKeyEvent(0, 67);
					inputService.sendKeyEvent(1, 67);
					break;
				case 15:
					inputService.sendKeyEvent(0, 61);
					inputService.sendKeyEvent(1, 61);
					break;
				case 45:
					// With 62 or 55 held and DataHandler.PCmode on, 45, 46 and 47 act on
					// copiedText instead of typing. 45 copies and then sends the same pair as ID
					// 14.
					if((keyBeingHeld(62) || keyBeingHeld(55)) && DataHandler.PCmode){
						copiedText = inputService.copyText();
						inputService.sendKeyEvent(0, 67);
						inputService.sendKeyEvent(1, 67);
					} else {
						inputService.sendKeyEvent(0, 52);
						inputService.sendKeyEvent(1, 52);
					}
					break;
				case 46:
					if((keyBeingHeld(62) || keyBeingHeld(55)) && DataHandler.PCmode){
						copiedText = inputService.copyText();
					} else {
						inputService.sendKeyEvent(0, 31);
						inputService.sendKeyEvent(1, 31);
					}
					break;
				case 17:
					inputService.sendKeyEvent(0, 51);
					inputService.sendKeyEvent(1, 51);
					break;
				case 47:
					if((keyBeingHeld(62) || keyBeingHeld(55)) && DataHandler.PCmode){
						// Pastes whatever the last 45 or 46 stored. Nothing resets copiedText
						// after a paste, so it can be pasted again.
						inputService.pasteText(copiedText);
					} else {
						inputService.sendKeyEvent(0, 50);
						inputService.sendKeyEvent(1, 50);
					}
					break;
				case 22:
					inputService.sendKeyEvent(0, 49);
					inputService.sendKeyEvent(1, 49);
					break;
				case 21:
					inputService.sendKeyEvent(0, 54);
					inputService.sendKeyEvent(1, 54);
					break;
				case 20:
					inputService.sendKeyEvent(0, 48);
					inputService.sendKeyEvent(1, 48);
					break;
				case 32:
					inputService.sendKeyEvent(0, 32);
					inputService.sendKeyEvent(1, 32);
					break;
				case 19:
					inputService.sendKeyEvent(0, 46);
					inputService.sendKeyEvent(1, 46);
					break;
				case 24:
					inputService.sendKeyEvent(0, 43);
					inputService.sendKeyEvent(1, 43);
					break;
				case 18:
					inputService.sendKeyEvent(0, 33);
					inputService.sendKeyEvent(1, 33);
					break;
				case 36:
					inputService.sendKeyEvent(0, 38);
					inputService.sendKeyEvent(1, 38);
					break;
				case 44:
					inputService.sendKeyEvent(0, 53);
					inputService.sendKeyEvent(1, 53);
					break;
				case 34:
					inputService.sendKeyEvent(0, 35);
					inputService.sendKeyEvent(1, 35);
					break;
				case 25:
					inputService.sendKeyEvent(0, 44);
					inputService.sendKeyEvent(1, 44);
					break;
				case 23:
					inputService.sendKeyEvent(0, 37);
					inputService.sendKeyEvent(1, 37);
					break;
				case 35:
					inputService.sendKeyEvent(0, 36);
					inputService.sendKeyEvent(1, 36);
					break;
				case 16:
					inputService.sendKeyEvent(0, 45);
					inputService.sendKeyEvent(1, 45);
					break;
				case 48:
					inputService.sendKeyEvent(0, 30);
					inputService.sendKeyEvent(1, 30);
					break;
				case 33:
					inputService.sendKeyEvent(0, 34);
					inputService.sendKeyEvent(1, 34);
					break;
				case 37:
					inputService.sendKeyEvent(0, 39);
					inputService.sendKeyEvent(1, 39);
					break;
				case 38:
					inputService.sendKeyEvent(0, 40);
					inputService.sendKeyEvent(1, 40);
					break;
				case 29:
					inputService.sendKeyEvent(0, 115);
					inputService.sendKeyEvent(1, 115);
					// Caps lock turns on shift together with capsLock. This keeps the shift layer
					// active after each key, because the check after the shift switch leaves shift
					// on while capsLock is set.
					capsLock = true;
					shift = true;
					alt = false;
					keyFgLand.setImageBitmap(keysShiftLand);
					break;
				case 59:
					inputService.sendKeyEvent(0, 58);
					shift = false;
					capsLock = false;
					alt = true;
					keyFgLand.setImageBitmap(keysAltLand);
					// Alt latches until a key is typed in the alt layer, or until its release
					// arrives after canAltDown is set true again.
					canAltDown = false;
					break;
				case 57:
					inputService.sendKeyEvent(0, 57);
					break;
				case 55:
					inputService.sendKeyEvent(0, 113);
					break;
				case 62:
					inputService.sendKeyEvent(0, 114);
					break;
				case 42:
					inputService.sendKeyEvent(0, 59);
					shift = true;
					shifted = true;
					// canShiftDown goes false so a release with no key typed keeps the shift
					// layer. See the release case above.
					canShiftDown = false;
					alt = false;
					keyFgLand.setImageBitmap(keysShiftLand);
					break;
				case 54:
					inputService.sendKeyEvent(0, 60);
					shift = true;
					shifted = true;
					canShiftDown = false;
					alt = false;
					keyFgLand.setImageBitmap(keysShiftLand);
					break;
				case 50:
					inputService.sendKeyEvent(0, 41);
					inputService.sendKeyEvent(1, 41);
					break;
				case 49:
					inputService.sendKeyEvent(0, 42);
					inputService.sendKeyEvent(1, 42);
					break;
				case 30:
					inputService.sendKeyEvent(0, 29);
					inputService.sendKeyEvent(1, 29);
					break;
				case 28:
					inputService.sendKeyEvent(0, 66);
					inputService.sendKeyEvent(1, 66);
					break;
				case 58:
					inputService.sendKeyEvent(0, 62);
					inputService.sendKeyEvent(1, 62);
					break;
				case 31:
					inputService.sendKeyEvent(0, 47);
					inputService.sendKeyEvent(1, 47);
					break;
				case 39:
					// Each of these calls passes only the first char of a one-character literal.
					inputService.onKey(new String("é").charAt(0), null);
					break;
				case 40:
					inputService.onKey(new String("á").charAt(0), null);
					break;
				case 43:
					inputService.onKey(new String("í").charAt(0), null);
					break;
				case 13:
					inputService.onKey(new String("ó").charAt(0), null);
					break;
				case 11:
					inputService.onKey(new String("ö").charAt(0), null);
					break;
				case 26:
					inputService.onKey(new String("ő").charAt(0), null);
					break;
				case 27:
					inputService.onKey(new String("ú").charAt(0), null);
					break;
				case 12:
					inputService.onKey(new String("ü").charAt(0), null);
					break;
				case 41:
					inputService.onKey(new String("ű").charAt(0), null);
					break;
				case 51:
					inputService.onKey(new String(",").charAt(0), null);
					break;
				case 52:
					inputService.onKey(new String(".").charAt(0), null);
					break;
				case 53:
					inputService.onKey(new String("-").charAt(0), null);
					break;
				}
			} else if (shift && !alt) {
				switch (ID) {
				case 60:
					openScale();
					break;
				case 56:
					openSettings();
					break;
				case 61:
					miniaturize();
					break;
				case 1:
					inputService.onKey(new String("§").charAt(0), null);
					break;
				case 2:
					inputService.onKey(new String("'").charAt(0), null);
					break;
				case 3:
					inputService.onKey(new String("\"").charAt(0), null);
					break;
				case 4:
					inputService.onKey(new String("+").charAt(0), null);
					break;
				case 5:
					inputService.onKey(new String("!").charAt(0), null);
					break;
				case 6:
					inputService.onKey(new String("%").charAt(0), null);
					break;
				case 7:
					inputService.onKey(new String("/").charAt(0), null);
					break;
				case 8:
					inputService.onKey(new String("=").charAt(0), null);
					break;
				case 9:
					inputService.onKey(new String("(").charAt(0), null);
					break;
				case 10:
					inputService.onKey(new String(")").charAt(0), null);
					break;
				case 14:
					inputService.sendKeyEvent(0, 67);
					inputService.sendKeyEvent(1, 67);
					break;
				case 15:
					inputService.sendKeyEvent(0, 61);
					inputService.sendKeyEvent(1, 61);
					break;
				case 45:
					inputService.onKey(new String("X").charAt(0), null);
					break;
				case 46:
					inputService.onKey(new String("C").charAt(0), null);
					break;
				case 17:
					inputService.onKey(new String("W").charAt(0), null);
					break;
				case 47:
					inputService.onKey(new String("V").charAt(0), null);
					break;
				case 22:
					inputService.onKey(new String("U").charAt(0), null);
					break;
				case 21:
					inputService.onKey(new String("Z").charAt(0), null);
					break;
				case 20:
					inputService.onKey(new String("T").charAt(0), null);
					break;
				case 32:
					inputService.onKey(new String("D").charAt(0), null);
					break;
				case 19:
					inputService.onKey(new String("R").charAt(0), null);
					break;
				case 24:
					inputService.onKey(new String("O").charAt(0), null);
					break;
				case 18:
					inputService.onKey(new String("E").charAt(0), null);
					break;
				case 36:
					inputService.onKey(new String("J").charAt(0), null);
					break;
				case 44:
					inputService.onKey(new String("Y").charAt(0), null);
					break;
				case 34:
					inputService.onKey(new String("G").charAt(0), null);
					break;
				case 25:
					inputService.onKey(new String("P").charAt(0), null);
					break;
				case 23:
					inputService.onKey(new String("I").charAt(0), null);
					break;
				case 35:
					inputService.onKey(new String("H").charAt(0), null);
					break;
				case 16:
					inputService.onKey(new String("Q").charAt(0), null);
					break;
				case 48:
					inputService.onKey(new String("B").charAt(0), null);
					break;
				case 33:
					inputService.onKey(new String("F").charAt(0), null);
					break;
				// Caps lock pressed again: only capsLock is cleared here. The check after the
				// switch then ends shift and restores the plain image, unless 54 or 42 is held.
				case 29:
					inputService.sendKeyEvent(0, 115);
					inputService.sendKeyEvent(1, 115);
					capsLock = false;
					break;
				// Alt replaces shift. alt is true, so the shift-release check below is skipped.
				case 59:
					inputService.sendKeyEvent(0, 58);
					shift = false;
					capsLock = false;
					alt = true;
					keyFgLand.setImageBitmap(keysAltLand);
					canAltDown = false;
					break;
				case 57:
					inputService.sendKeyEvent(0, 57);
					break;
				case 55:
					inputService.sendKeyEvent(0, 113);
					// Dropping 54 and 42 from the held set lets the check below end shift, even
					// though those keys are still down.
					removeHeldKey(54);
					removeHeldKey(42);
					canShiftDown = true;
					break;
				case 62:
					inputService.sendKeyEvent(0, 114);
					removeHeldKey(54);
					removeHeldKey(42);
					canShiftDown = true;
					break;
				case 42:
					inputService.sendKeyEvent(0, 59);
					inputService.sendKeyEvent(1, 59);
					break;
				case 54:
					inputService.sendKeyEvent(0, 60);
					break;
				case 50:
					inputService.onKey(new String("M").charAt(0), null);
					break;
				case 49:
					inputService.onKey(new String("N").charAt(0), null);
					break;
				case 28:
					inputService.sendKeyEvent(0, 66);
					inputService.sendKeyEvent(1, 66);
					break;
				case 58:
					inputService.sendKeyEvent(0, 62);
					inputService.sendKeyEvent(1, 62);
					break;
				case 39:
					inputService.onKey(new String("É").charAt(0), null);
					break;
				case 40:
					inputService.onKey(new String("Á").charAt(0), null);
					break;
				case 43:
					inputService.onKey(new String("Í").charAt(0), null);
					break;
				case 12:
					inputService.onKey(new String("Ü").charAt(0), null);
					break;
				case 11:
					inputService.onKey(new String("Ö").charAt(0), null);
					break;
				case 26:
					inputService.onKey(new String("Ő").charAt(0), null);
					break;
				case 27:
					inputService.onKey(new String("Ú").charAt(0), null);
					break;
				case 13:
					inputService.onKey(new String("Ó").charAt(0), null);
					break;
				case 41:
					inputService.onKey(new String("Ű").charAt(0), null);
					break;
				case 51:
					inputService.onKey(new String("?").charAt(0), null);
					break;
				case 52:
					inputService.onKey(new String(":").charAt(0), null);
					break;
				case 53:
					inputService.onKey(new String("_").charAt(0), null);
					break;
				case 38:
					inputService.onKey(new String("L").charAt(0), null);
					break;
				case 31:
					inputService.onKey(new String("S").charAt(0), null);
					break;
				case 37:
					inputService.onKey(new String("K").charAt(0), null);
					break;
				case 30:
					inputService.onKey(new String("A").charAt(0), null);
					break;
				}
				// Any key typed in the shift layer re-arms shift release. Shift then ends at once,
				// unless caps lock, alt or a held 54/42 keeps it.
				canShiftDown = true;
				if (!capsLock && !alt && !keyBeingHeld(54) && !keyBeingHeld(42)) {
					// Up events go out for both shift codes, since either shift key may have
					// started the layer.
					inputService.sendKeyEvent(1, 60);
					inputService.sendKeyEvent(1, 59);
					shift = false;
					shifted = false;
					keyFgLand.setImageBitmap(keysLand);
				}
				canAltDown = true;
				// Runs only after shift has been cleared. It ends alt as well, unless 59 is still
				// held.
				if (!shift && !keyBeingHeld(59)) {
					inputService.sendKeyEvent(1, 58);
					inputService.sendKeyEvent(1, 57);
					alt = false;
					keyFgLand.setImageBitmap(keysLand);
				}
			} else if (!shift && alt) {
				// Set before the switch so that any key ends the alt layer by default. The cases
				// for 57, 42 and 54 set these false again to keep the layer.
				canShiftDown = true;
				canAltDown = true;
				switch (ID) {
				case 60:
					openScale();
					break;
				case 56:
					openSettings();
					break;
				case 61:
					miniaturize();
					break;
				case 1:
					inputService.sendKeyEvent(0, 111);
					inputService.sendKeyEvent(1, 111);
					break;
				case 2:
					inputService.sendKeyEvent(0, 131);
					inputService.sendKeyEvent(1, 131);
					break;
				case 3:
					inputService.sendKeyEvent(0, 132);
					inputService.sendKeyEvent(1, 132);
					break;
				case 4:
					inputService.sendKeyEvent(0, 133);
					inputService.sendKeyEvent(1, 133);
					break;
				case 5:
					inputService.sendKeyEvent(0, 134);
					inputService.sendKeyEvent(1, 134);
					break;
				case 6:
					inputService.sendKeyEvent(0, 135);
					inputService.sendKeyEvent(1, 135);
					break;
				case 7:
					inputService.sendKeyEvent(0, 136);
					inputService.sendKeyEvent(1, 136);
					break;
				case 8:
					inputService.sendKeyEvent(0, 137);
					inputService.sendKeyEvent(1, 137);
					break;
				case 9:
					inputService.sendKeyEvent(0, 138);
					inputService.sendKeyEvent(1, 138);
					break;
				case 10:
					inputService.sendKeyEvent(0, 139);
					inputService.sendKeyEvent(1, 139);
					break;
				case 11:
					inputService.sendKeyEvent(0, 140);
					inputService.sendKeyEvent(1, 140);
					break;
				case 12:
					inputService.sendKeyEvent(0, 141);
					inputService.sendKeyEvent(1, 141);
					break;
				case 13:
					inputService.sendKeyEvent(0, 142);
					inputService.sendKeyEvent(1, 142);
					break;
				case 14:
					inputService.sendKeyEvent(0, 67);
					inputService.sendKeyEvent(1, 67);
					break;
				case 15:
					inputService.sendKeyEvent(0, 61);
					inputService.sendKeyEvent(1, 61);
					break;
				case 16:
					// An int is passed here, not a char from a string literal.
					inputService.onKey(92, null);
					break;
				case 17:
					inputService.onKey(new String("|").charAt(0), null);
					break;
				case 18:
					inputService.onKey(new String("Ä").charAt(0), null);
					break;
				case 22:
					// The literal has a trailing space, but charAt(0) sends only the first
					// character.
					inputService.onKey(new String("€ ").charAt(0), null);
					break;
				case 19:
					inputService.onKey(new String("~").charAt(0), null);
					break;
				case 23:
					inputService.onKey(new String("Í").charAt(0), null);
					break;
				case 46:
					inputService.onKey(new String("&").charAt(0), null);
					break;
				case 47:
					inputService.onKey(new String("@").charAt(0), null);
					break;
				case 33:
					inputService.onKey(new String("[").charAt(0), null);
					break;
				case 34:
					inputService.onKey(new String("]").charAt(0), null);
					break;
				case 37:
					inputService.onKey(new String("ł").charAt(0), null);
					break;
				case 38:
					inputService.onKey(new String("Ł").charAt(0), null);
					break;
				case 39:
					inputService.onKey(new String("$").charAt(0), null);
					break;
				case 53:
					inputService.onKey(new String("*").charAt(0), null);
					break;
				case 32:
					inputService.onKey(new String("Đ").charAt(0), null);
					break;
				case 36:
					inputService.onKey(new String("í").charAt(0), null);
					break;
				case 31:
					inputService.onKey(new String("đ").charAt(0), null);
					break;
				case 30:
					inputService.onKey(new String("ä").charAt(0), null);
					break;
				case 51:
					inputService.onKey(new String(";").charAt(0), null);
					break;
				case 43:
					inputService.onKey(new String("<").charAt(0), null);
					break;
				case 44:
					inputService.onKey(new String(">").charAt(0), null);
					break;
				case 40:
					inputService.onKey(new String("ß").charAt(0), null);
					break;
				case 49:
					inputService.onKey(new String("}").charAt(0), null);
					break;
				case 48:
					inputService.onKey(new String("{").charAt(0), null);
					break;
				case 27:
					inputService.onKey(new String("×").charAt(0), null);
					break;
				case 26:
					inputService.onKey(new String("÷").charAt(0), null);
					break;
				case 45:
					inputService.onKey(new String("#").charAt(0), null);
					break;
				case 41:
					inputService.onKey(new String("¤").charAt(0), null);
					break;
				// Alt pressed while alt is active toggles it off. Shift is reset too, and 42 and
				// 54 are dropped from the held set.
				case 59:
					inputService.sendKeyEvent(0, 58);
					shift = false;
					capsLock = false;
					alt = false;
					keyFgLand.setImageBitmap(keysLand);
					canShiftDown = true;
					removeHeldKey(42);
					removeHeldKey(54);
					break;
				case 57:
					inputService.sendKeyEvent(0, 57);
					canAltDown = false;
					break;
				case 55:
					inputService.sendKeyEvent(0, 113);
					break;
				case 62:
					inputService.sendKeyEvent(0, 114);
					break;
				case 42:
					inputService.sendKeyEvent(0, 59);
					// Only shifted changes. shift stays false, so the layer stays alt and the
					// image is unchanged.
					shifted = true;
					canShiftDown = false;
					break;
				case 54:
					inputService.sendKeyEvent(0, 60);
					shifted = true;
					canShiftDown = false;
					break;
				// Moves straight to the caps-locked shift layer. alt is cleared, so the
				// alt-release check below skips the image reset.
				case 29:
					inputService.sendKeyEvent(0, 115);
					inputService.sendKeyEvent(1, 115);
					capsLock = true;
					shift = true;
					alt = false;
					keyFgLand.setImageBitmap(keysShiftLand);
					break;
				case 28:
					inputService.sendKeyEvent(0, 66);
					inputService.sendKeyEvent(1, 66);
					break;
				case 58:
					inputService.sendKeyEvent(0, 62);
					inputService.sendKeyEvent(1, 62);
					break;
				}
				// Skipped after 42 or 54 so that shift stays down for combinations inside the alt
				// layer.
				if (canShiftDown && !keyBeingHeld(54) && !keyBeingHeld(42)) {
					inputService.sendKeyEvent(1, 60);
					inputService.sendKeyEvent(1, 59);
					shifted = false;
				}
				// shift is true only after case 29, so caps lock keeps the shift image in place.
				if (!shift && !keyBeingHeld(59) && canAltDown) {
					inputService.sendKeyEvent(1, 58);
					inputService.sendKeyEvent(1, 57);
					alt = false;
					keyFgLand.setImageBitmap(keysLand);
				}
			}
		}
	}

}
