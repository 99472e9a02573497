package com.brivolio.transparentkeyboard2;

import android.app.Service;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.widget.ImageView;

/**
 * Drives the landscape keyboard. Each on-screen key ID becomes Android key events or typed
 * characters. Shift, alt and caps lock live here as flags, and those flags also pick the key image
 * shown.
 */
public class TransparentKeyboard extends Service {
	public ImageView keyFgLand;
	private MyInputMethodService inputService;
	/**
	 * There is one image per layer, and keyFgLand is set to the one matching the current shift and
	 * alt flags.
	 */
	private Bitmap keysShiftLand, keysAltLand, keysLand;
	/**
	 * shift and alt pick the layer for the next press. shifted marks that a shift key-down was
	 * sent. capsLock stops shift from ending after a single key.
	 */
	private boolean shift,shifted,alt,alted,capsLock;
	public boolean selecting;
	/**
	 * These are cleared when a modifier goes down and set again once another key is typed. A
	 * modifier tapped alone stays latched for the next key, while one held over a key ends on
	 * release.
	 */
	private boolean canAltDown, canShiftDown;
	/**
	 * Internal clipboard for the PC-mode Ctrl shortcuts: filled by copy and cut, read by paste.
	 */
	public CharSequence copiedText;
	
	// Handles press and release of a key on the landscape layout, tracking shift, alt and caps lock state.
	public void keyPressedDELand(int ID, int action){
    	
		// Any press or release ends a selection in progress.
		selecting=false;
		// Only modifier keys act on release. Every other key sends its down and up events together
		// on press.
		if(action == KeyEvent.ACTION_UP){
			
			switch(ID){
		    case 42:// left shift
		    	// With canShiftDown false the shift was tapped alone, so release leaves it latched
		    	// for the next key.
		    	if(canShiftDown){
			    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT);
			    	shift=false;
		        	shifted=false;
		            capsLock=false;
		            if(!alt){
		            	keyFgLand.setImageBitmap(keysLand);
		            }else{
		            	keyFgLand.setImageBitmap(keysAltLand);
		            }
	            }
            	break;
            	
		    case 54:// right shift
		    	if(canShiftDown){
			    	// 60 is KEYCODE_SHIFT_RIGHT, the right-hand twin of KEYCODE_SHIFT_LEFT above.
			    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 60);
			    	shift=false;
		        	shifted=false;
		            capsLock=false;
		            if(!alt){
		            	keyFgLand.setImageBitmap(keysLand);
		            }else{
		            	keyFgLand.setImageBitmap(keysAltLand);
		            }
	            }
		    	break;
		    case 55:    //left ctrl
		    	// 113 and 114 are KEYCODE_CTRL_LEFT and KEYCODE_CTRL_RIGHT. Ctrl has no flag here
		    	// and only passes its down and up events through.
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 113);
		    	break;
		    case 57://ALT
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 57);
		    	break;
		        	
		    case 59:	//right alt
		    	// The key-up is sent even while alt stays latched; only the layer flags wait for
		    	// canAltDown.
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 58);
		        if(canAltDown){
			        alted=false;
			        alt=false;
			        if(!shift){
			        	keyFgLand.setImageBitmap(keysLand);
			        }else{
			        	keyFgLand.setImageBitmap(keysShiftLand);
			        }
		        }
		        	break;
		        case 62://right ctrl
		        	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 114);
		        	break;
		    }
		    
    	}else{
    		
    		// Layer choice. No branch handles shift and alt both set, so a press in that state
    		// does nothing.
    		if(!shift && !alt){
    			// IDs are key positions, not Android keycodes. ID 58 is space and sends keycode
    			// 62, while keycode 58 is right alt, sent for ID 59.
    			switch(ID){
		    case 1: //^
		    	// Characters without a plain key on the Android key map are typed through onKey as
		    	// characters rather than as key events.
		    	inputService.onKey(new String("^").charAt(0), null);
		    	break;
		    case 2: //1
		    	// Keycodes 8 to 16 are KEYCODE_1 to KEYCODE_9 and 7 is KEYCODE_0, so IDs 2 to 10
		    	// send keycode ID+6, e.g. ID 2 sends 8.
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 8);
		    	break;
		    case 3: //2
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 9);
		    	break;
		    case 4: //3 
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 10);
		    	break;
		    case 5: //4
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 11);
		    	break;
		    case 6: //5
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 12);
		    	break;
		    case 7: //6
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 13);
		    	break;
		    case 8: //7
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 14);
		    	break;
		    case 9: //8
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 15);
		    	break;
		    case 10:    //9
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 16);
		    	break;
		    case 11:    //0
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 7);
		    	break;
			case 12:    //ß
				inputService.onKey(new String("ß").charAt(0), null);
				break;
			case 13:	//è
				inputService.onKey(new String("è").charAt(0), null);
				break;
			case 14:    //BACKSPACE
				inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
				break;

		    case 15:    //tab
		    	
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 61);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 61);
		    	break;
		    case 16: //q
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 45);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 45);
		    	break;
		    case 17: //w
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 51);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 51);
		    	break;
		    case 18: //e
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 33);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 33);
		    	break;
		    case 19: //r
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 46);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 46);
		    	break;
		    case 20: //t
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 48);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 48);
		    	break;
		    // The layout is QWERTZ: this position sends 54, KEYCODE_Z, and ID 44 sends 53,
		    // KEYCODE_Y.
		    case 21: //z
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 54);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 54);
		    	break;
		    case 22: //u
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 49);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 49);
		    	break;
		    case 23: //i
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 37);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 37);
		    	break;
		    case 24: //o
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 43);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 43);
		    	break;
		    case 25: //p
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 44);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 44);
		    	break;
		    case 26: //ü
		    	inputService.onKey(new String("ü").charAt(0), null);
		    	break;
		    case 27: //+
		    	inputService.onKey(new String("+").charAt(0), null);
		    	break;
		    case 28: //enter
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 66);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 66);
		    	break;

		    // Turning caps lock on forces the shift layer and drops alt. capsLock then keeps shift
		    // from ending after the next key.
		    case 29: //capslock
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAPS_LOCK);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_CAPS_LOCK);
		    	capsLock=true;
	        	shift=true;
	        	alt=false;
		    	keyFgLand.setImageBitmap(keysShiftLand);
		    	break;
		    case 30: //a
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 29);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 29);
		    	break;
		    case 31: //s
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 47);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 47);
		    	break;
		    case 32: //d
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 32);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 32);
		    	break;
		    case 33: //f
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 34);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 34);
		    	break;
		    case 34: //g
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 35);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 35);
		    	break;
		    case 35: //h
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 36);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 36);
		    	break;
		    case 36: //j
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 38);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 38);
		    	break;
		    case 37: //k
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 39);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 39);
		    	break;
		    case 38: //l
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 40);
		    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 40);
		    	break;
		    case 39: //ö
		    	inputService.onKey(new String("ö").charAt(0), null);
		    	break;
		    case 40: //ä
		    	inputService.onKey(new String("ä").charAt(0), null);
		    	break;
		    case 41: //#
		    	inputService.onKey(new String("#").charAt(0), null);
		    	break;
		    	
		    // The shift key-down stays pending until a release or the auto-release after the next
		    // key. canShiftDown false lets a lone tap latch.
		    case 42:    //left shift
		    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 59);
		    	shift=true;
		    	shifted=true;
		    	canShiftDown=false;
		    	alt=false;
		    	keyFgLand.setImageBitmap(keysShiftLand);
		    	break;
		        	
		        case 43: //<
		        	inputService.onKey(new String("<").charAt(0), null);
		        	break;
		        case 44: //y
		        	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 53);
		        	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 53);
		        	break;
		        case 45: //x
					// IDs 62 and 55 are the two Ctrl keys. In PC mode Ctrl+X copies into
					// copiedText and then deletes with one backspace instead of typing x.
					if((keyBeingHeld(62)||keyBeingHeld(55)) && DataHandler.PCmode){
						copiedText=inputService.copyText();
						inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
						inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
					} else {
						inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 52);
						inputService.sendKeyEvent(KeyEvent.ACTION_UP, 52);
					}
		        	break;
		        case 46: //c
					if((keyBeingHeld(62)||keyBeingHeld(55)) && DataHandler.PCmode){
						copiedText=inputService.copyText();
					} else {
						inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 31);
						inputService.sendKeyEvent(KeyEvent.ACTION_UP, 31);
					}
		        	break;
		        case 47: //v
					if((keyBeingHeld(62)||keyBeingHeld(55)) && DataHandler.PCmode){
						// Pastes whatever copiedText currently holds.
						inputService.pasteText(copiedText);
					} else {
						inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 50);
						inputService.sendKeyEvent(KeyEvent.ACTION_UP, 50);
					}
		        	break;
		        case 48: //b
		        	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 30);
		        	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 30);
		        	break;
		        case 49: //n
		        	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 42);
		        	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 42);
		        	break;
		        case 50: //m
		        	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 41);
		        	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 41);
		        	break;
		        	
		        case 51: //,
		        	inputService.onKey(new String(",").charAt(0), null);
		        	break;
		        case 52: //.
		        	inputService.onKey(new String(".").charAt(0), null);
		        	break;
		        case 53: //-
		        	inputService.onKey(new String("-").charAt(0), null);
		        	break;
		        case 54:    //right shift
		        	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 60);
		        	shift=true;
		        	shifted=true;
		        	canShiftDown=false;
		        	alt=false;
		        	keyFgLand.setImageBitmap(keysShiftLand);
		        	break;
		        case 55:    //left ctrl
		        	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 113);
		        	break;
		        case 56:    //config
		    		openSettings();
		        	break;
		        case 57:    //alt
		        	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 57);
		        	break;

		        case 58:    //space
		        	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 62);
		        	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 62);
		        	break;
		        case 59:    //right alt
		        	// Right alt switches to the alt layer and ends shift and caps lock. canAltDown
		        	// false keeps alt latched for the next key if it is tapped alone.
		        	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 58);
		        	shift=false;
		        	capsLock=false;
		        	alt=true;
		        	keyFgLand.setImageBitmap(keysAltLand);
		        	canAltDown=false;
		        	break;
		        case 60:    //scale
		        	openScale();
		        	break;
		        case 61:    //miniaturize
		        	miniaturize();
		        	break;
		        case 62://right ctrl
		        	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 114);
		        	break;
		    }
	    	}else if(shift && !alt){
	    		switch(ID){
			    case 1: //°
			    	inputService.onKey(new String("°").charAt(0), null);
			    	break;
			    case 2: //! 1
			    	inputService.onKey(new String("!").charAt(0), null);
			    	break;
			    case 3: //" 2
			    	inputService.onKey('"', null);
			    	break;
			    case 4: //§ 3
			    	inputService.onKey(new String("§").charAt(0), null);
			    	break;
			    case 5: //$ 4
			    	inputService.onKey(new String("$").charAt(0), null);
			    	break;
			    case 6: //% 5
			    	inputService.onKey(new String("%").charAt(0), null);
			    	break;
			    case 7: //& 6
			    	inputService.onKey(new String("&").charAt(0), null);
			    	break;
			    case 8: ///7
			    	inputService.onKey(new String("/").charAt(0), null);
					break;
			    case 9: //( 8
			    	inputService.onKey(new String("(").charAt(0), null);
					break;
			    case 10:    // )9
			    	inputService.onKey(new String(")").charAt(0), null);
					break;
			    case 11:    //= 0
			    	inputService.onKey(new String("=").charAt(0), null);
					break;
				case 12:    //?
					inputService.onKey(new String("?").charAt(0), null);
					break;
				case 13:    //È
					inputService.onKey(new String("È").charAt(0), null);
					break;
				case 14:    //BACKSPACE
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
					break;
					
			    case 15:    //tab
			    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 61);
			    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 61);
			    	break;
			    case 16: //Q
			    	// Shifted letters go through onKey as ready-made capitals, so case comes from
			    	// this layer, not from the shift key-down sent earlier.
			    	inputService.onKey(new String("Q").charAt(0), null);
			    	break;
			    case 17: //W
			    	inputService.onKey(new String("W").charAt(0), null);
			    	break;
			    case 18: //E
			    	inputService.onKey(new String("E").charAt(0), null);
			    	break;
			    case 19: //R
			    	inputService.onKey(new String("R").charAt(0), null);
			    	break;
			    case 20: //T
			    	inputService.onKey(new String("T").charAt(0), null);
			    	break;
			    case 21: //Z
			    	inputService.onKey(new String("Z").charAt(0), null);
			    	break;
			    case 22: //U
			    	inputService.onKey(new String("U").charAt(0), null);
			    	break;
			    case 23: //I
			    	inputService.onKey(new String("I").charAt(0), null);
			    	break;
			    case 24: //O
			    	inputService.onKey(new String("O").charAt(0), null);
			    	break;
			    case 25: //P
			    	inputService.onKey(new String("P").charAt(0), null);
			    	break;
			    case 26: //Ü
			    	inputService.onKey(new String("Ü").charAt(0), null);
			    	break;
			    case 27: //*
			    	inputService.onKey(new String("*").charAt(0), null);
			    	break;
			    case 28: //enter
			    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 66);
			    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 66);
			    	break;
		    
		        // Pressing caps lock in the shift layer turns it off. With capsLock false, the
		        // block after the switch releases shift unless a shift key is held.
		        case 29: //capslock
		        	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAPS_LOCK);
		        	inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_CAPS_LOCK);
		    		capsLock=false;
		        	break;
			    case 30: //A
			    	inputService.onKey(new String("A").charAt(0), null);
			    	break;
			    case 31: //S
			    	inputService.onKey(new String("S").charAt(0), null);
			    	break;
			    case 32: //D
			    	inputService.onKey(new String("D").charAt(0), null);
			    	break;
			    case 33: //F
			    	inputService.onKey(new String("F").charAt(0), null);
				    break;
			    case 34: //G
			    	inputService.onKey(new String("G").charAt(0), null);
				    break;
			    case 35: //H
			    	inputService.onKey(new String("H").charAt(0), null);
				    break;
			    case 36: //J
			    	inputService.onKey(new String("J").charAt(0), null);
				    break;
			    case 37: //K
			    	inputService.onKey(new String("K").charAt(0), null);
				    break;
			    case 38: //L
			    	inputService.onKey(new String("L").charAt(0), null);
				    break;
			    case 39: //Ö
			    	inputService.onKey(new String("Ö").charAt(0), null);
			    	break;
			    case 40: //Ä
			    	inputService.onKey(new String("Ä").charAt(0), null);
			    	break;
			    case 41: //'
			    	inputService.onKey(new String("'").charAt(0), null);
			    	break;
			                	
			    // A second shift tap here sends a full down and up. Shift still ends after the
			    // switch unless a shift key is held.
			    case 42:// left shift
			    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 59);
			    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 59);
			    	break;
			                	
			    case 43: //<>
			    	inputService.onKey(new String(">").charAt(0), null);
				    break;
			    case 44: //Y
			    	inputService.onKey(new String("Y").charAt(0), null);
				    break;
			    case 45: //X
			    	inputService.onKey(new String("X").charAt(0), null);
				    break;
			    case 46: //C
			    	inputService.onKey(new String("C").charAt(0), null);
				    break;
			    case 47: //V
			    	inputService.onKey(new String("V").charAt(0), null);
				    break;
			    case 48: //B
			    	inputService.onKey(new String("B").charAt(0), null);
				    break;
			    case 49: //N
			    	inputService.onKey(new String("N").charAt(0), null);
				    break;
			    case 50: //M
			    	inputService.onKey(new String("M").charAt(0), null);
				    break;
			                	
			    case 51: //;
			    	inputService.onKey(new String(";").charAt(0), null);
				    break;
			    case 52: //:
			    	inputService.onKey(new String(":").charAt(0), null);
				    break;
			    case 53: //_
			    	inputService.onKey(new String("_").charAt(0), null);
				    break;
			    case 54:    //right shift
			    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 60);
			    	break;
			    case 55:    //left ctrl
			    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 113);
						// Ctrl forgets both shift keys as held, so the block below releases shift
						// even while one is still down.
						removeHeldKey(54);
						removeHeldKey(42);
			    	canShiftDown=true;
			    	break;
			    case 56:    //config
		    		openSettings();
			    	break;
			    case 57://ALT
			    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 57);
			    	break;
				case 58:    //space
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 62);
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, 62);
					break;
			    case 59:    //right alt
			    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 58);
			    	shift=false;
			    	capsLock=false;
			    	alt=true;
			    	keyFgLand.setImageBitmap(keysAltLand);
			    	canAltDown=false;
			    	break;
			    case 60:    //scale
		    		openScale();
			    	break;
			    case 61:    //miniaturize
		    		miniaturize();
			    	break;
			    case 62://right ctrl
			    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 114);
						removeHeldKey(54);
						removeHeldKey(42);
			    	canShiftDown=true;
			    	break;
				}
				// Any key typed in the shift layer makes a later shift release take effect.
				canShiftDown = true;
				// One-shot shift: after a shifted key, both shift key-ups go out and the base
				// image returns. This is skipped while caps lock is on, when alt was just
				// selected, or while a shift key is held.
				if (!capsLock && !alt && !keyBeingHeld(54) && !keyBeingHeld(42)) {
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, 60);
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, 59);
					shift = false;
					shifted = false;
					keyFgLand.setImageBitmap(keysLand);
				}
				canAltDown = true;
				// Runs after every shift-layer key. If shift has just ended and right alt is not
				// held, it also sends both alt key-ups and resets the image, even when alt was
				// never down.
				if (!shift && !keyBeingHeld(59)) {
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, 58);
		    		inputService.sendKeyEvent(KeyEvent.ACTION_UP, 57);
					alt = false;
					keyFgLand.setImageBitmap(keysLand);
				}
	    	}else if(!shift && alt){
				// Set before the switch so any key ends the latch. The modifier cases below clear
				// them again to keep their own latch.
				canShiftDown = true;
				canAltDown = true;
				switch (ID) {
			    case 1: //^
					// Alt turns the top row into Escape and function keys: 111 is KEYCODE_ESCAPE
					// and 131 to 142 are KEYCODE_F1 to KEYCODE_F12. ID n sends 129+n, so ID 2
					// sends F1 and ID 13 sends F12.
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 111);
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, 111);
					break;
			    case 2: //1
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 131);
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, 131);
					break;
			    case 3: //2
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 132);
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, 132);
					break;
			    case 4: //3 
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 133);
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, 133);
					break;
			    case 5: //4
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 134);
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, 134);
					break;
			    case 6: //5
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 135);
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, 135);
					break;
			    case 7: //6
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 136);
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, 136);
					break;
			    case 8: ///7
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 137);
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, 137);
					break;
			    case 9: //( 8
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 138);
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, 138);
					break;
			    case 10:    // )9
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 139);
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, 139);
					break;
			    case 11:    //= 0
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 140);
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, 140);
					break;
				case 12:
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 141);
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, 141);
					break;
				case 13:
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 142);
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, 142);
					break;
				case 14:    //BACKSPACE
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
					break;
					
			    case 15:    //tab
			    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 61);
			    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 61);
			    	break;
			    case 16: //q@
			    	inputService.onKey(new String("@").charAt(0), null);
					break;
			    case 17: //w
			    	inputService.onKey(new String("£").charAt(0), null);
					break;
			    case 18: //e
			    	inputService.onKey(new String("€").charAt(0), null);
					break;
			    case 19: //r
			    	inputService.onKey(new String("à").charAt(0), null);
					break;
			    case 20: //t
			    	inputService.onKey(new String("è").charAt(0), null);
					break;
			    case 21: //z
			    	inputService.onKey(new String("é").charAt(0), null);
					break;
			    case 22: //u
			    	inputService.onKey(new String("{").charAt(0), null);
					break;
			    case 23: //i
			    	inputService.onKey(new String("[").charAt(0), null);
					break;
			    case 24: //o
			    	inputService.onKey(new String("]").charAt(0), null);
					break;
			    case 25: //p
			    	inputService.onKey(new String("}").charAt(0), null);
					break;
			    case 26: //ü
			    	// This case passes a numeric code to onKey instead of a character literal.
			    	inputService.onKey(92, null);
					break;
			    case 27: //+
			    	inputService.onKey(new String("~").charAt(0), null);
					break;
			    case 28: //enter
			    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 66);
			    	inputService.sendKeyEvent(KeyEvent.ACTION_UP, 66);
			    	break;
		    
		        case 29: //capslock
		        	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAPS_LOCK);
		        	inputService.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_CAPS_LOCK);
		        	capsLock=true;
		        	shift=true;
		        	alt=false;
			    	keyFgLand.setImageBitmap(keysShiftLand);
			    	break;
			    // Only some letter positions have an alt character. Unlisted alt-layer IDs type
			    // nothing here, yet still end the alt latch below.
			    case 33: //f
		        	inputService.onKey(new String("À").charAt(0), null);
			    	break;
			    case 34: //g
		        	inputService.onKey(new String("È").charAt(0), null);
			    	break;
			    case 35: //h
		        	inputService.onKey(new String("É").charAt(0), null);
			    	break;
			    case 39: //Ö
		        	inputService.onKey(new String("¢").charAt(0), null);
			    	break;
			                	
			    // Shift in the alt layer sends the shift key-down and marks shifted but leaves
			    // shift false, so keys keep their alt meaning.
			    case 42:    //left shift
			    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 59);
			    	shifted=true;
			    	canShiftDown=false;
			    	break;
			                	
			    case 43: //<>
			    	inputService.onKey(new String("|").charAt(0), null);
				    break;
			    case 50: //M
			    	inputService.onKey(new String("\u03bc").charAt(0), null);
				    break;
			    case 54:    //right shift
				    inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 60);
					shifted=true;
					canShiftDown=false;
					break;
				case 55:    //left ctrl
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 113);
					break;
				case 56:    //config
		    		openSettings();
					break;
				case 57:    //alt
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 57);
					// Left alt pressed in the alt layer keeps the latch alive for one more key.
					canAltDown=false;
					break;

				case 58:    //space
					inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 62);
					inputService.sendKeyEvent(KeyEvent.ACTION_UP, 62);
					break;
			    // Right alt again toggles the alt layer off and removes both shift keys from the
			    // held set.
			    case 59:    //right alt
			    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 58);
			    	shift=false;
			    	capsLock=false;
			    	alt=false;
			    	keyFgLand.setImageBitmap(keysLand);
			    	canShiftDown=true;
			    	removeHeldKey(42);
			    	removeHeldKey(54);
					break;
			    case 60:    //scale
		    		openScale();
			    	break;
			    case 61:    //miniaturize
		    		miniaturize();
			    	break;
			    case 62://right ctrl
			    	inputService.sendKeyEvent(KeyEvent.ACTION_DOWN, 114);
					break;
			}
			// Ends a pending shift key-down unless a shift was just pressed or is held.
			if (canShiftDown && !keyBeingHeld(54) && !keyBeingHeld(42)) {
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, 60);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, 59);
				shifted = false;
			}
			// One-shot alt: alt ends after one key unless right alt is held or left alt was just
			// pressed.
			if (!shift && !keyBeingHeld(59) && canAltDown) {
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, 58);
				inputService.sendKeyEvent(KeyEvent.ACTION_UP, 57);
				alt = false;
				keyFgLand.setImageBitmap(keysLand);
			}
	    	}
    	}
    }
}
