package com.brivolio.transparentkeyboard;

import android.app.Service;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.widget.ImageView;

/**
 * Handles the landscape on-screen keyboard. Key IDs map to key events or characters depending on
 * whether the base, shift or alt layer is active.
 */
public class TransparentKeyboard extends Service
{
	// Foreground key images for the landscape layouts
	private Bitmap keysLand, keysAltLand, keysShiftLand;
	// Modifier key state
	private boolean alt, shift, capsLock, canShiftDown, canAltDown, alted, shifted;

	/**
	 * All key events and typed characters go out through this service.
	 */
	private MyInputMethodService inputService;
	/**
	 * Shows keysLand in the base layer, keysShiftLand when shift is on and keysAltLand when alt is
	 * on. Every layer change sets it again.
	 */
	public ImageView keyFgLand;

	/**
	 * Internal clipboard, filled by ctrl+C or ctrl+X in the base layer and pasted by ctrl+V.
	 */
	public CharSequence copiedText;
	public boolean selecting;
	
	// Handles a key being pressed or released (action 1) on the landscape keyboard
	public void keyPressedDELand(int ID, int action)
	{
		// Cleared on every press and release, so any key ends a selection.
		selecting = false;
		// Action 1 is a release. Only the ctrl, alt and shift IDs react to it; releases of all
		// other keys are ignored by the return below.
		if(action == 1)
		{
			switch(ID)
			{
			case 55: inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_CTRL_LEFT);break;
			case 62: inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_CTRL_RIGHT);break;
			case 59: inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_ALT_RIGHT);
			// canAltDown is false only after a tap of ID 59 from the base or shift layer, so
			// releasing it there keeps alt latched for the next key. Once another key was used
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
				// Same latch as for alt: after a shift press from the base layer canShiftDown is
				// false, so the release leaves shift on as a one-shot. Any key typed in the shift
				// layer sets canShiftDown, and then this release drops shift and caps lock
				// together.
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
			return;
		}
		// Every place that sets shift or alt to true clears the other, so at most one branch runs.
		// If both were set, a press would do nothing.
		if(!shift && !alt)
		{
			switch(ID)
			{
			// Letters and digits go out as key events; symbols and umlauts are typed through
			// onKey. Note ID 21 sends Z and ID 44 sends Y.
			case 1:inputService.onKey((new String("^")).charAt(0), null);break;
			case 2:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_1);break;
			case 3:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_2);break;
			case 4:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_3);break;
			case 5:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_4);break;
			case 6:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_5);break;
			case 7:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_6);break;
			case 8:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_7);break;
			case 9:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_8);break;
			case 10:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_9);break;
			case 11:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_0);break;
			case 12:inputService.onKey((new String("\u00df")).charAt(0), null);break;
			case 13:inputService.onKey((new String("\u00e8")).charAt(0), null);break;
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
			case 26: inputService.onKey((new String("\u00fc")).charAt(0), null);break;
			case 27: inputService.onKey((new String("+")).charAt(0), null);break;
			case 28: inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_ENTER);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_ENTER);break;
			case 29:
			{
				// Raw code 115 is sent as a full press. The layer then switches to shift with caps
				// lock, which keeps shift on after each key until caps is pressed again or a shift
				// key is released.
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
			case 39: inputService.onKey((new String("\u00f6")).charAt(0), null);break;
			case 40: inputService.onKey((new String("\u00e4")).charAt(0), null);break;
			case 41: inputService.onKey((new String("#")).charAt(0), null);break;
			// Sends raw code 59 down and leaves it down; the shift-layer exit sends ups for raw 60
			// and 59. So the codes sent by IDs 42 and 54 must stay in step with those ups, or a
			// shift stays stuck down.
			case 42: inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,59);shift=true;shifted = true;canShiftDown = false;alt = false;keyFgLand.setImageBitmap(keysShiftLand);break;
			case 43: inputService.onKey((new String("<")).charAt(0), null);break;
			case 44: inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_Y);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_Y);break;
			// In PCmode, while ID 55 or 62 (ctrl) is held, X, C and V act as cut, copy and paste
			// on copiedText. Otherwise the plain letter is sent. The shift and alt layers have no
			// such shortcuts.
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
				// Hands over whatever copiedText holds, which may be null if nothing was copied or
				// cut yet.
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
			case 51:inputService.onKey((new String(",")).charAt(0), null);break;
			case 52:inputService.onKey((new String(".")).charAt(0), null);break;
			case 53:inputService.onKey((new String("-")).charAt(0), null);break;
			case 54:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,60);shift=true;shifted = true;canShiftDown = false;alt = false;keyFgLand.setImageBitmap(keysShiftLand);break;
			case 55:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_CTRL_LEFT);break;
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
			case 62:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_CTRL_RIGHT);break;
			}
		}
		else if(shift && !alt)
		{
			switch(ID)
			{
			case 1: inputService.onKey((new String("\u00b0")).charAt(0), null);break;
			case 2:inputService.onKey((new String("!")).charAt(0), null);break;
			case 3:inputService.onKey('"', null);break;
			case 4:inputService.onKey((new String("\u00a7")).charAt(0), null);break;
			case 5:inputService.onKey((new String("$")).charAt(0), null);break;
			case 6:inputService.onKey((new String("%")).charAt(0), null);break;
			case 7:inputService.onKey((new String("&")).charAt(0), null);break;
			case 8:inputService.onKey((new String("/")).charAt(0), null);break;
			case 9:inputService.onKey((new String("(")).charAt(0), null);break;
			case 10:inputService.onKey((new String(")")).charAt(0), null);break;
			case 11:inputService.onKey((new String("=")).charAt(0), null);break;
			case 12:inputService.onKey((new String("?")).charAt(0), null);break;
			case 13:inputService.onKey((new String("\u00c8")).charAt(0), null);break;
			case 14:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DEL);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_DEL);break;
			case 15:
			{
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_TAB);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_TAB);
			}break;
			case 16:inputService.onKey((new String("Q")).charAt(0), null);break;
			case 17:inputService.onKey((new String("W")).charAt(0), null);break;
			case 18:inputService.onKey((new String("E")).charAt(0), null);break;
			case 19:inputService.onKey((new String("R")).charAt(0), null);break;
			case 20:inputService.onKey((new String("T")).charAt(0), null);break;
			case 21:inputService.onKey((new String("Z")).charAt(0), null);break;
			case 22:inputService.onKey((new String("U")).charAt(0), null);break;
			case 23:inputService.onKey((new String("I")).charAt(0), null);break;
			case 24:inputService.onKey((new String("O")).charAt(0), null);break;
			case 25:inputService.onKey((new String("P")).charAt(0), null);break;
			case 26:inputService.onKey((new String("\u00dc")).charAt(0), null);break;
			case 27:inputService.onKey((new String("*")).charAt(0), null);break;
			case 28:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_ENTER);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_ENTER);break;
			case 29:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,115);
			// Clears caps lock only; the check after the switch then drops shift unless a shift
			// key is held.
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,115);capsLock=false;break;
			case 30:inputService.onKey((new String("A")).charAt(0), null);break;
			case 31:inputService.onKey((new String("S")).charAt(0), null);break;
			case 32:inputService.onKey((new String("D")).charAt(0), null);break;
			case 33:inputService.onKey((new String("F")).charAt(0), null);break;
			case 34:inputService.onKey((new String("G")).charAt(0), null);break;
			case 35:inputService.onKey((new String("H")).charAt(0), null);break;
			case 36:inputService.onKey((new String("J")).charAt(0), null);break;
			case 37:inputService.onKey((new String("K")).charAt(0), null);break;
			case 38:inputService.onKey((new String("L")).charAt(0), null);break;
			case 39:inputService.onKey((new String("\u00d6")).charAt(0), null);break;
			case 40:inputService.onKey((new String("\u00c4")).charAt(0), null);break;
			case 41:inputService.onKey((new String("'")).charAt(0), null);break;
			// Here left shift sends a full tap, while ID 54 only sends a down. In both cases the
			// check after the switch keeps shift on while the key is held.
			case 42:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_SHIFT_LEFT);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_SHIFT_LEFT);break;
			case 43:inputService.onKey((new String(">")).charAt(0), null);break;
			case 44:inputService.onKey((new String("Y")).charAt(0), null);break;
			case 45:inputService.onKey((new String("X")).charAt(0), null);break;
			case 46:inputService.onKey((new String("C")).charAt(0), null);break;
			case 47:inputService.onKey((new String("V")).charAt(0), null);break;
			case 48:inputService.onKey((new String("B")).charAt(0), null);break;
			case 49:inputService.onKey((new String("N")).charAt(0), null);break;
			case 50:inputService.onKey((new String("M")).charAt(0), null);break;
			case 51:inputService.onKey((new String(";")).charAt(0), null);break;
			case 52:inputService.onKey((new String(":")).charAt(0), null);break;
			case 53:inputService.onKey((new String("_")).charAt(0), null);break;
			case 54:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,60);break;
			case 55:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_CTRL_LEFT);
			// Ctrl in the shift layer forgets the held shift keys, so the check below releases
			// shift right after this key.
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
			// Marks that a key was used while shift was on, so a later release of a held shift key
			// ends the layer instead of latching it.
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
			canAltDown = true;
			// Also runs after every shift-layer key. Once shift is off and right alt (ID 59) is
			// not held, both alt keys get an up event, so no alt down is left behind.
			if(!shift && !keyBeingHeld(59))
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
			// the shift and left alt cases clear their flag again, which keeps that modifier down
			// for the next key.
			canShiftDown = true;
			canAltDown = true;
			switch(ID)
			{
			// The alt-layer number row sends raw keycodes 111 and 131 to 142 as full presses
			// instead of typing characters.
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
			case 16:inputService.onKey((new String("@")).charAt(0), null);break;
			case 17:inputService.onKey((new String("\u00a3")).charAt(0), null);break;
			case 18:inputService.onKey((new String("\u20ac")).charAt(0), null);break;
			case 19:inputService.onKey((new String("\u00e0")).charAt(0), null);break;
			case 20:inputService.onKey((new String("\u00e8")).charAt(0), null);break;
			case 21:inputService.onKey((new String("\u00e9")).charAt(0), null);break;
			case 22:inputService.onKey((new String("{")).charAt(0), null);break;
			case 23:inputService.onKey((new String("[")).charAt(0), null);break;
			case 24:inputService.onKey((new String("]")).charAt(0), null);break;
			case 25:inputService.onKey((new String("}")).charAt(0), null);break;
			case 26:inputService.onKey('\\', null);break;
			case 27:inputService.onKey((new String("~")).charAt(0), null);break;
			case 28:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_ENTER);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_ENTER);break;
			case 29:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,115);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,115);
			capsLock = true;
			shift=true;
			alt = false;
			keyFgLand.setImageBitmap(keysShiftLand);
			break;
			case 33:inputService.onKey((new String("\u00c0")).charAt(0), null);break;
			case 34:inputService.onKey((new String("\u00c8")).charAt(0), null);break;
			case 35:inputService.onKey((new String("\u00c9")).charAt(0), null);break;
			case 39:inputService.onKey((new String("\u00a2")).charAt(0), null);break;
			case 42:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_SHIFT_LEFT);
			shifted = true;
			canShiftDown = false;break;
			case 43:inputService.onKey((new String("|")).charAt(0), null);break;
			case 50:inputService.onKey((new String("\u03bc")).charAt(0), null);break;
			case 54:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,60);
			shifted = true;
			canShiftDown = false;break;
			case 55:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_CTRL_LEFT);break;
			case 56:openSettings();break;
			case 57:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_ALT_LEFT);
			canAltDown = false;
			break;
			case 58:inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_SPACE);
			inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_SPACE);break;
			// A second press of right alt from the alt layer returns to the base layer and forgets
			// held shift keys. The up for 59 comes from its release, because the check below skips
			// it while 59 is held.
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
			// A shift pressed in the alt layer (IDs 42 or 54) stays down for exactly one more key,
			// so that key goes out with alt and shift together. The raw ups match the downs sent
			// by those cases.
			if(canShiftDown && !keyBeingHeld(54) && !keyBeingHeld(42))
			{
				inputService.sendKeyEvent(KeyEvent.ACTION_UP,60);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP,59);
				shifted = false;
			}
			// IDs with no case in this switch type nothing, yet they still reach this block and
			// end the alt layer.
			if(!shift && !keyBeingHeld(59) && canAltDown)
			{
				inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_ALT_RIGHT);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_ALT_LEFT);
				alt = false;
				keyFgLand.setImageBitmap(keysLand);
			}
		}
	}
	
}
