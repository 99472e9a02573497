package com.brivolio.transparentkeyboard;

import android.app.Service;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.widget.ImageView;

/**
 * Service that turns landscape key IDs into input for inputService and swaps keyFgLand between the
 * base, shift and alt key images. The shift, capsLock and alt flags choose the layer, so each
 * change to them has to come with a matching image swap.
 */
public class TransparentKeyboard extends Service {

    /**
     * Shows the active layer: keysLand when no modifier is on, keysShiftLand for shift or caps
     * lock, keysAltLand for alt.
     */
    public ImageView keyFgLand;
    private Bitmap keysLand;
    private Bitmap keysAltLand;
    private Bitmap keysShiftLand;

    private MyInputMethodService inputService; // the running input method service

    private boolean shifted;  // is the shift key on?
    private boolean shift;  // is the shift button pressed?
    private boolean capsLock; // is caps lock on
    private boolean canShiftDown; // can this button be pressed?
    private boolean alted; // is alt on (caps locked)
    private boolean alt; // is alt pressed
    private boolean canAltDown; // can this button be pressed?

	public boolean selecting;
	/**
	 * Filled only by the Ctrl cut and copy branches and read only by the Ctrl paste branch. It
	 * stays null until the first cut or copy, and that null is passed on to pasteText as it is.
	 */
	public CharSequence copiedText;
	
	
    /***
     * This function selects the proper key-up or key-down response and executes it
     * @param ID The ID of the pressed or released key
     */
    public void keyPressedHULand(int ID, int action) {
    	// action is compared only with ACTION_UP, so every other value is handled as a press.
    	// selecting is cleared on every call, for releases as well as presses, before any event
    	// goes out.
    	selecting = false;
    	// Releases matter only for the modifier IDs 42, 54, 55, 57, 59 and 62. Other keys send
    	// both their down and up events on the press.
    	if (action == KeyEvent.ACTION_UP) {
    		switch(ID) {
        	case 42:
        		// A shift press in the base layer sets canShiftDown to false, so the release that
        		// follows it does nothing here and shift stays latched. Only the wrap-up after the
        		// next key in the shift layer sets canShiftDown back to true; a shift release
        		// after that clears shift and caps lock.
        		if (canShiftDown) {
        			inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_SHIFT_LEFT);
                    shift = false;
                    shifted = false;
                    capsLock = false;
                    //lighting off
                    if (!alt)
                    	keyFgLand.setImageBitmap(keysLand);
                    else
                    	keyFgLand.setImageBitmap(keysAltLand);
        		}
        	  break;
        	case 54:
        		if (canShiftDown) {
        			inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_SHIFT_RIGHT);
                    shift = false;
                    shifted = false;
                    capsLock = false;
                    // Clearing shift falls back to the alt image when alt is still set, so the
                    // screen matches the layer that stays on.
                    if (!alt)
                    	keyFgLand.setImageBitmap(keysLand);
                    else
                    	keyFgLand.setImageBitmap(keysAltLand);
        		}
        	  break;
        	case 55:
        		inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_CTRL_LEFT);
        	  break;
        	case 57:
        		// ALT_RIGHT up is always sent, but the alt flags are cleared only when canAltDown
        		// is true. An alt press sets canAltDown to false, so releasing alt right after
        		// pressing it keeps the alt layer latched for the next key.
        		inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_ALT_LEFT);
        	  break;
        	case 59:
        		inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_ALT_RIGHT);
        		if (canAltDown) {
        			alt = false;
    	        	alted = false;
    	        	if (!shift)
    	        		keyFgLand.setImageBitmap(keysLand);
    	        	else
    	        		keyFgLand.setImageBitmap(keysShiftLand);
        		}
        	  break;
        	case 62:
        		inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_CTRL_RIGHT);
        	  break;
        	default:
        		break;
    		}    		
    	}
    	else {
    		// The layer is chosen from shift and alt. A press with both set matches none of the
    		// three branches and sends nothing.
    		if (!shift && !alt) {
    			switch (ID) {
    			// NUMBERS			
    			case 1: 
                	// Keys with a KeyEvent code go out as key events. Characters without one, such
                	// as the accented letters, go through onKey as the first char of the literal.
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_0);
                    break;
    			case 2:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_1);    			
    				break;
    			case 3:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_2);
    				break;
    			case 4:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_3);
    				break;
    			case 5:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_4);
    				break;
    			case 6:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_5);
    				break;
    			case 7:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_6);
    				break;
    			case 8:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_7);
    				break;
    			case 9:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_8);
    				break;
    			case 10:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_9);
    				break;
    			case 11:
                	inputService.onKey("öπ".charAt(0), null);
    				break;
    			case 12:
                	inputService.onKey("ü".charAt(0), null);
    				break;
    			case 13:
                	inputService.onKey("ó".charAt(0), null);
    				break;
    			case 14: 
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_DEL);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_DEL);
    				break;
    			// FIRST ROW
    			case 15: 
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_TAB);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_TAB);
    				break;
    			case 16:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_Q);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_Q);
    				break;
    			case 17:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_W);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_W);
    				break;
    			case 18:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_E);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_E);
    				break;
    			case 19:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_R);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_R);
    				break;
    			case 20:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_T);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_T);
    				break;
    			case 21:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_Z);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_Z);
    				break;
    			case 22:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_U);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_U);
    				break;
    			case 23:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_I);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_I);
    				break;
    			case 24:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_O);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_O);
    				break;
    			case 25:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_P);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_P);
    				break;
    			case 26:
                	inputService.onKey("ő".charAt(0), null);
    				break;
    			case 27:
                	inputService.onKey("ú".charAt(0), null);
    				break;
    			case 28: // ENTER
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_ENTER);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_ENTER);
    				break;
    			// CAPS LOCK and SECOND ROW
    			case 29: // should enable CAPS LOCK
                	// Caps lock turns on the shift layer and sets capsLock. The shift wrap-up
                	// never clears shift while capsLock is set, so the layer lasts across keys.
                	// shifted stays unchanged here.
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_CAPS_LOCK);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_CAPS_LOCK);
    				shift = true;
    				capsLock = true;
    				alt = false;
    				keyFgLand.setImageBitmap(keysShiftLand);        			
    				break;
    			case 30:
    				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_A);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_A);
    				break;
    			case 31:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_S);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_S);
    				break;
    			case 32:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_D);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_D);           				
    				break;
    			case 33:
    				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_F);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_F);  				
    				break;
    			case 34:
    				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_G);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_G);  				
    				break;
    			case 35:
    				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_H);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_H);   				
    				break;
    			case 36:
    				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_J);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_J);  				
    				break;
    			case 37:
    				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_K);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_K);  				
    				break;
    			case 38:
    				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_L);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_L);  				
    				break;
    			case 39:
                	inputService.onKey("é".charAt(0), null);
    				break;
    			case 40:
                	inputService.onKey("á".charAt(0), null);
    				break;
    			case 41:
                	inputService.onKey("ű".charAt(0), null);
    				break;
    			case 42:
                	// Only the down event goes out here; the matching up is sent by the release
                	// path or by the shift-layer wrap-up. canShiftDown is set to false so the
                	// release of this same press is ignored.
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_SHIFT_LEFT);
                    shift = true;
                    shifted = true;
                    canShiftDown = false;
                    alt = false;
                    keyFgLand.setImageBitmap(keysShiftLand);                    
    				break;
    			case 43:
                	inputService.onKey("í".charAt(0), null);
    				break;
    			// BLANK and LAST ROW
    			case 44:
    				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_Y);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_Y);
    				break;
    			case 45: // cut when a Ctrl key (ID 62 or 55) is held in PC mode
					// Cut, copy and paste need either Ctrl ID (55 or 62) to be held and
					// DataHandler.PCmode to be on. Otherwise the key types its letter.
					if ((keyBeingHeld(62) || keyBeingHeld(55)) && DataHandler.PCmode) {
						copiedText = inputService.copyText();
						// The text is copied before DEL is sent. Swapping these steps would copy
						// after the deletion.
						inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_DEL);
	                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_DEL);
					}
					else {
						inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_X);
	                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_X); 
					}
    				break;
    			case 46: // copy when a Ctrl key is held in PC mode
					if ((keyBeingHeld(62) || keyBeingHeld(55)) && DataHandler.PCmode){
						copiedText = inputService.copyText();
					}
					else {
						inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_C);
	                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_C); 
					}
    				break;
    			case 47: // paste when a Ctrl key is held in PC mode
					if ((keyBeingHeld(62) || keyBeingHeld(55)) && DataHandler.PCmode){
						inputService.pasteText(copiedText);
					}
					else {
						inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_V);
	                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_V);  
					}
    				break;
    			case 48:
    				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_B);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_B);   				
    				break;
    			case 49:
    				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_N);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_N);   				
    				break;
    			case 50:
    				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_M);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_M);   				
    				break;
    			case 51:
                	inputService.onKey(",".charAt(0), null);
    				break;
    			case 52:
                	inputService.onKey(".".charAt(0), null);
    				break;
    			case 53:
                	inputService.onKey("-".charAt(0), null);
    				break;
    			case 54:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_SHIFT_RIGHT);
                    shift = true;
                    shifted = true;
                    canShiftDown = false;
                    alt = false;
                    keyFgLand.setImageBitmap(keysShiftLand);                    
    				break;			
    			case 55: 
                	// Ctrl, alt-left and right-Ctrl presses send only the down event. Each one
                	// depends on its case in the release path to send the up event.
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_CTRL_LEFT);
					break;
    			case 56:
    				openSettings();
					break;
    			case 57:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_ALT_LEFT);
					break;
    			case 58:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_SPACE);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_SPACE);
					break;
    			case 59: //select alt
    				// Alt replaces shift and caps lock, and canAltDown is set to false so the
    				// release of this press leaves alt on.
    				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_ALT_RIGHT);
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
    				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_CTRL_RIGHT);
					break;
        		default:
        			break;
    			}
    		}    		
    		// select SHIFT
    		else if (shift && !alt) {
    			switch (ID) {
    			// NUMBERS			
    			case 1: 
                	// The shift layer types the shifted characters through onKey. It does not send
                	// key events under the shift meta state.
                	inputService.onKey("§".charAt(0), null);
                    break;
    			case 2:
                	inputService.onKey("'".charAt(0), null);
    				break;
    			case 3:
                	inputService.onKey("\"".charAt(0), null);
    				break;
    			case 4:
                	inputService.onKey("+".charAt(0), null);
    				break;
    			case 5:
                	inputService.onKey("!".charAt(0), null);
    				break;
    			case 6:
                	inputService.onKey("%".charAt(0), null);
    				break;
    			case 7:
                	inputService.onKey("/".charAt(0), null);
    				break;
    			case 8:
                	inputService.onKey("=".charAt(0), null);
    				break;
    			case 9:
                	inputService.onKey("(".charAt(0), null);
    				break;
    			case 10:
                	inputService.onKey(")".charAt(0), null);
    				break;
    			case 11:
                	inputService.onKey("Ö".charAt(0), null);
    				break;
    			case 12:
                	inputService.onKey("Ü".charAt(0), null);
    				break;
    			case 13:
                	inputService.onKey("Ó".charAt(0), null);
    				break;
    			case 14: 
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_DEL);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_DEL);
    				break;
    			// FIRST ROW
    			case 15: 
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_TAB);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_TAB);
    				break;
    			case 16:
                	inputService.onKey("Q".charAt(0), null);
    				break;
    			case 17:
                	inputService.onKey("W".charAt(0), null);
    				break;
    			case 18:
                	inputService.onKey("E".charAt(0), null);
    				break;
    			case 19:
                	inputService.onKey("R".charAt(0), null);
    				break;
    			case 20:
                	inputService.onKey("T".charAt(0), null);
    				break;
    			case 21:
                	inputService.onKey("Z".charAt(0), null);
    				break;
    			case 22:
                	inputService.onKey("U".charAt(0), null);
    				break;
    			case 23:
                	inputService.onKey("I".charAt(0), null);
    				break;
    			case 24:
                	inputService.onKey("O".charAt(0), null);
    				break;
    			case 25:
                	inputService.onKey("P".charAt(0), null);
    				break;
    			case 26:
                	inputService.onKey("Ő".charAt(0), null);
    				break;
    			case 27:
                	inputService.onKey("Ú".charAt(0), null);
    				break;
    			case 28: // ENTER
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_ENTER);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_ENTER);
    				break;
    			// CAPS LOCK and SECOND ROW
    			case 29: // should disable CAPS LOCK
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_CAPS_LOCK);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_CAPS_LOCK);
    				// Only capsLock is cleared here. The wrap-up below then drops shift in this
    				// same call unless a shift key is still held.
    				capsLock = false;
    				break;
    			case 30:
    				inputService.onKey("A".charAt(0), null);
    				break;
    			case 31:
    				inputService.onKey("S".charAt(0), null);
    				break;
    			case 32:
    				inputService.onKey("D".charAt(0), null);           				
    				break;
    			case 33:
    				inputService.onKey("F".charAt(0), null);    				
    				break;
    			case 34:
    				inputService.onKey("G".charAt(0), null);    				
    				break;
    			case 35:
    				inputService.onKey("H".charAt(0), null);    				
    				break;
    			case 36:
    				inputService.onKey("J".charAt(0), null);  				
    				break;
    			case 37:
    				inputService.onKey("K".charAt(0), null);  				
    				break;
    			case 38:
    				inputService.onKey("L".charAt(0), null);  				
    				break;
    			case 39:
                	inputService.onKey("É".charAt(0), null);
    				break;
    			case 40:
                	inputService.onKey("Á".charAt(0), null);
    				break;
    			case 41:
                	inputService.onKey("Ű".charAt(0), null);
    				break;
    			case 42:
                	// A shift tap while the layer is already on sends down and then up at once.
                	// The wrap-up still runs afterwards.
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_SHIFT_LEFT);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_SHIFT_LEFT);
    				break;
    			case 43:
                	inputService.onKey("Í".charAt(0), null);
    				break;
    			// BLANK and LAST ROW
    			case 44:
    				inputService.onKey("Y".charAt(0), null); 				
    				break;
    			case 45:
    				inputService.onKey("X".charAt(0), null); 				
    				break;
    			case 46:
    				inputService.onKey("C".charAt(0), null); 				
    				break;
    			case 47:
    				inputService.onKey("V".charAt(0), null);    				                 				
    				break;
    			case 48:
    				inputService.onKey("B".charAt(0), null);   				
    				break;
    			case 49:
    				inputService.onKey("N".charAt(0), null);   				
    				break;
    			case 50:
    				inputService.onKey("M".charAt(0), null);   				
    				break;
    			case 51:
                	inputService.onKey("?".charAt(0), null);
    				break;
    			case 52:
                	inputService.onKey(":".charAt(0), null);
    				break;
    			case 53:
                	inputService.onKey("_".charAt(0), null);
    				break;
    			case 54:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_SHIFT_RIGHT);
    				break;			
    			case 55: 
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_CTRL_LEFT);
    				// Taking both shift IDs out of the held set lets the wrap-up release shift.
    				// The Ctrl combination that follows is then typed unshifted.
    				removeHeldKey(54);
    				removeHeldKey(42);
    				canShiftDown = true;
					break;
    			case 56:
    				openSettings();
					break;
    			case 57:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_ALT_LEFT);
					break;
    			case 58:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_SPACE);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_SPACE);
					break;
    			case 59: //select alt
    				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_ALT_RIGHT);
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
    				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_CTRL_RIGHT);
    				removeHeldKey(54);
    				removeHeldKey(42);
    				canShiftDown = true;
					break;
        		default:
        			break;
    			}
    			// wrap up the shift
    			canShiftDown = true;
                // Shift is released only when caps lock is off, alt was not just chosen, and
                // neither shift ID is held. Both shift up events are sent, since either side may
                // be down.
                if (!capsLock && !alt && !keyBeingHeld(54) && !keyBeingHeld(42)) {
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_SHIFT_RIGHT);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_SHIFT_LEFT);
        			shift = false;
        			shifted = false;
        			keyFgLand.setImageBitmap(keysLand);    	
                }
                // This runs after the shift block on purpose: alt is dropped only once shift has
                // just been cleared and the key with ID 59 is not held. After the alt choice at
                // 59, shift is false, so alt stays on only while 59 counts as held.
                canAltDown = true;
                if (!shift && !keyBeingHeld(59)) {
    				inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_ALT_RIGHT);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_ALT_LEFT);
                	alt = false;
                	keyFgLand.setImageBitmap(keysLand);
                }
    		}
    		// select ALT
    		else if (!shift && alt) {
    			// Both flags are set to true before the switch so a case can set them to false.
    			// The blocks after the switch read false as "this press just pushed that modifier,
    			// keep it."
    			canShiftDown = true;
    			canAltDown = true;
    			switch (ID) {
    			// NUMBERS			
    			case 1: //některé jsou jen další funkční klávesy
            		inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_ESCAPE);
            		inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_ESCAPE);                    
                	break;
                case 2: 
            		inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_F1);
            		inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_F1);
                	break;
                case 3: 
            		inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_F2);
            		inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_F2);
                	break;
                case 4: 
            		inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_F3);
            		inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_F3);
                	break;
                case 5: 
            		inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_F4);
            		inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_F4);
                	break;
                case 6: 
            		inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_F5);
            		inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_F5);
                	break;
                case 7:
            		inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_F6);
            		inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_F6);
                	break;
                case 8:
            		inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_F7);
            		inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_F7);
                	break;
                case 9:
            		inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_F8);
            		inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_F8);
                	break;
                case 10:
            		inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_F9);
            		inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_F9);
                	break;
                case 11:
            		inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_F10);
            		inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_F10);
                	break;
                case 12:
            		inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_F11);
            		inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_F11);
                	break;
                case 13:
            		inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_F12);
            		inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_F12);
                	break;
                case 14:
    				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_DEL);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_DEL);				
        			break;
                case 15: 
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_TAB);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_TAB);
    				break;
                case 16: 
            		inputService.onKey("\\".charAt(0), null);
                	break;
                case 17: 
            		inputService.onKey("|".charAt(0), null);
                	break;
                case 18: 
            		inputService.onKey("Ä".charAt(0), null);
                	break;
                case 19: 
            		inputService.onKey("~".charAt(0), null);
                	break;
                // IDs with no case in this layer (20, 21, 24, 25, 35, 50, 52 and others) send
                // nothing. The release checks after the switch still run for them.
                case 22:
            		inputService.onKey("€".charAt(0), null);
                	break;
                case 23: 
            		inputService.onKey("Í".charAt(0), null);
                	break;
                case 26: 
            		inputService.onKey("÷".charAt(0), null);
                	break;
                case 27: 
            		inputService.onKey("×".charAt(0), null);
                	break;
                case 28: // ENTER
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_ENTER);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_ENTER);
    				break;
    			// CAPS LOCK and SECOND ROW
                case 29: // should enable CAPS LOCK
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_CAPS_LOCK);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_CAPS_LOCK);
    				// Caps lock from the alt layer moves to the shift layer. With shift true, the
    				// alt release check below sends no alt up events.
    				shift = true;
    				capsLock = true;
    				alt = false;
    				keyFgLand.setImageBitmap(keysShiftLand);        			
    				break;
                case 30: 
                	inputService.onKey("ä".charAt(0), null);
				break;
                case 31: 
                	inputService.onKey("đ".charAt(0), null);
				break;
                case 32: 
                	inputService.onKey("Đ".charAt(0), null);
				break;
                case 33: 
                	inputService.onKey("[".charAt(0), null);
				break;
                case 34: 
                	inputService.onKey("]".charAt(0), null);
				break;
                case 36: 
                	inputService.onKey("í".charAt(0), null);
				break;
                case 37: 
                	inputService.onKey("ł".charAt(0), null);
				break;
                case 38: 
                	inputService.onKey("Ł".charAt(0), null);
				break;
                case 39: 
                	inputService.onKey("$".charAt(0), null);
				break;
                case 40: 
                	inputService.onKey("ß".charAt(0), null);
				break;
                case 41: 
                	inputService.onKey("¤".charAt(0), null);
				break;
                case 42:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_SHIFT_LEFT);
                    // Only shifted is set, and shift is not, so the alt layer stays selected and
                    // the shift key just adds its meta state. canShiftDown set to false keeps the
                    // check below from releasing it in this same call.
                    shifted = true;
                    canShiftDown = false;
    				break; 
                case 43: 
                	inputService.onKey("<".charAt(0), null);
				break;
                case 44: 
                	inputService.onKey(">".charAt(0), null);
				break;
                case 45: 
                	inputService.onKey("#".charAt(0), null);
				break;
                case 46: 
                	inputService.onKey("&".charAt(0), null);
				break;
                case 47: 
                	inputService.onKey("@".charAt(0), null);
				break;
                case 48: 
                	inputService.onKey("{".charAt(0), null);
				break;
                case 49: 
                	inputService.onKey("}".charAt(0), null);
				break;
                case 51: 
                	inputService.onKey(";".charAt(0), null);
					break;
                case 53: 
                	inputService.onKey("*".charAt(0), null);
					break;
				case 54:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_SHIFT_RIGHT);
                	shifted = true;
                    canShiftDown = false;
    				break;
					case 55: 
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_CTRL_LEFT);
					break;
				case 56:
    				openSettings();
					break;
				case 57:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_ALT_LEFT);
                	// Setting canAltDown to false keeps the alt release below from running for the
                	// press that just sent ALT_LEFT down.
                	canAltDown = false;
					break;
				case 58:
                	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_SPACE);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_SPACE);
					break;
				case 59: //de-select alt
					// A second press of 59 leaves the alt layer. ALT_RIGHT down is sent again, and
					// the release path sends its up. The shift IDs are removed from the held set
					// so a shift key pressed in alt does not outlast the layer.
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_ALT_RIGHT);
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
    				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN,  KeyEvent.KEYCODE_CTRL_RIGHT);
					break;
        		default:
        			break;
    			}
    			
                // Shift events are released after any alt-layer press, except one that just
                // pressed shift (canShiftDown set to false) or one made while a shift ID is held.
                if (canShiftDown && !keyBeingHeld(54) && !keyBeingHeld(42)) {
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_SHIFT_RIGHT);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_SHIFT_LEFT);
        			shifted = false;
                }
                
                // Alt is released only when shift is off, 59 is not held, and this press did not
                // just push ALT_LEFT. Both alt up events are sent and the base image is restored.
                if (!shift && !keyBeingHeld(59) && canAltDown) {
    				inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_ALT_RIGHT);
                	inputService.sendKeyEvent(KeyEvent.ACTION_UP,  KeyEvent.KEYCODE_ALT_LEFT);
                	alt = false;
                	keyFgLand.setImageBitmap(keysLand);
                }
    		}
    	}
    }
    
}
