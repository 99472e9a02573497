package com.brivolio.transparentkeyboard2;

import android.app.Service;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.widget.ImageView;

/**
 * Holds the layout state of the on-screen keyboard and turns key IDs into characters sent through
 * inputService. The state is kept in shift and alt, and the current layout image is kept in keyFg.
 */
public class TransparentKeyboard extends Service {

	/**
	 * The shown code never sets shift and alt to true at the same time. Every switch that turns
	 * one on clears the other, or runs in a branch where the other is already false. If both were
	 * true, keyPressedHU would match no branch and every key press would be ignored.
	 */
	private boolean shift;
	private boolean alt;
	
	/**
	 * On release of key 30, closeSettings is called first when this is true, and only then is the
	 * keyboard miniaturized.
	 */
	public  boolean settingsOpen;
	
	/**
	 * Read only in the shift layout. While it is false, shift drops back to the normal layout
	 * after one key. While it is true, shift stays on.
	 */
	private boolean capsLock;
	
	/**
	 * Each bitmap is shown in keyFg whenever its layout becomes active. Keep these in step with
	 * the shift and alt flags, or the picture will not match the characters sent.
	 */
	private Bitmap keys;
	private Bitmap keysShift;
	private Bitmap keysAlt;
	
	public ImageView keyFg;
	
	private MyInputMethodService inputService;
	
    /*
     * Handles a key of the Hungarian layout. Releasing key 30 minimizes the
     * keyboard; other actions send the key's character for the current
     * normal, shift or alt layout, or switch between those layouts.
     */
    public void keyPressedHU(int ID, int action) {
        // Only presses produce input. Any other action falls through to the layout switches, so a
        // repeated or multiple event sends its character again. On release, only key 30 does
        // anything: a press of 30 opens settings, and its release closes them and minimizes.
        if(action==KeyEvent.ACTION_UP) {
            if(ID==30) {
                if(settingsOpen) closeSettings();
                miniaturize();
            }
            return;
        }
        // IDs outside 1 to 44 match no case and send nothing. The layouts share this numbering: 1
        // to 10 top row, 11 to 29 letters or symbols, 30 settings, 31 shift, 39 delete, 40 alt,
        // and 41 to 44 the bottom row.
        if(!shift && !alt) {
            switch(ID) {
            // Upper Row     
            case 1:
                // Each of these literals is a single UTF-16 char, including ő and ű. So charAt(0)
                // yields the whole character and not half of a surrogate pair.
                inputService.onKey(((String) "á").charAt(0), null);
                break;
            case 2:
                inputService.onKey(((String) "é").charAt(0), null);
                break;
            case 3:
                inputService.onKey(((String) "í").charAt(0), null);
                break;
            case 4:
                inputService.onKey(((String) "ó").charAt(0), null);
                break;
            case 5:
                inputService.onKey(((String) "ö").charAt(0), null);
                break;
            case 6:
                inputService.onKey(((String) "ő").charAt(0), null);
                break;
            case 7:
                inputService.onKey(((String) "ú").charAt(0), null);
                break;
            case 8:
                inputService.onKey(((String) "ü").charAt(0), null);
                break;
            case 9:
                inputService.onKey(((String) "ű").charAt(0), null);
                break;
            case 10:
                inputService.onKey(((String) "-").charAt(0), null);
                break;
    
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
            case 30:
                openSettings();
                break;
            case 31:
                // alt is already false in this branch, so only shift has to be set.
                shift=true;
                keyFg.setImageBitmap(keysShift);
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
                //Del
                inputService.onKey(-5, null);
                break;
            case 40:
                // Switching to alt from the normal layout clears shift. This keeps the two modes
                // exclusive.
                shift=false;
                alt=true;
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
                inputService.onKey(-4, null);
                break;        
    
    
            } // End Switch
        }
        else if(shift && !alt) {
            switch(ID) {
            // Upper Row     
            case 1:
                // Same key numbering as the normal layout, sending the uppercase forms. Key 10
                // sends underscore instead of hyphen.
                inputService.onKey(((String) "Á").charAt(0), null);
                break;
            case 2:
                inputService.onKey(((String) "É").charAt(0), null);
                break;
            case 3:
                inputService.onKey(((String) "Í").charAt(0), null);
                break;
            case 4:
                inputService.onKey(((String) "Ó").charAt(0), null);
                break;
            case 5:
                inputService.onKey(((String) "Ö").charAt(0), null);
                break;
            case 6:
                inputService.onKey(((String) "Ő").charAt(0), null);
                break;
            case 7:
                inputService.onKey(((String) "Ú").charAt(0), null);
                break;
            case 8:
                inputService.onKey(((String) "Ü").charAt(0), null);
                break;
            case 9:
                inputService.onKey(((String) "Ű").charAt(0), null);
                break;
            case 10:
                inputService.onKey(((String) "_").charAt(0), null);
                break;
    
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
            case 30:
                openSettings();
                break;
            case 31:
                // Pressing shift again while shifted clears capsLock. The reset below then returns
                // to the normal layout, so the second press cancels shift.
                capsLock=false;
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
                //Del
                inputService.onKey(-5, null);
                break;
            case 40:
                shift=false;
                alt=true;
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
                inputService.onKey(-4, null);
                break;        
    
    
            } // End Switch
            // Shift lasts for one key. For example, pressing 11 sends 'Q' and then goes back to
            // the normal layout, so the next 11 sends 'q'. The !alt test matters for key 40: it
            // has already cleared shift and shown the alt image, and resetting here would
            // overwrite that image with the normal one while alt stays on.
            if(!capsLock && !alt) {
                shift=false;
                keyFg.setImageBitmap(keys);
            }
        }
        else if(!shift && alt) {
            // Alt is sticky. This branch never resets after a key, so symbols keep coming until
            // key 31 or 40 is pressed.
            switch(ID) {
            // Upper Row     
            case 1:
                inputService.onKey(((String) "1").charAt(0), null);
                break;
            case 2:
                inputService.onKey(((String) "2").charAt(0), null);
                break;
            case 3:
                inputService.onKey(((String) "3").charAt(0), null);
                break;
            case 4:
                inputService.onKey(((String) "4").charAt(0), null);
                break;
            case 5:
                inputService.onKey(((String) "5").charAt(0), null);
                break;
            case 6:
                inputService.onKey(((String) "6").charAt(0), null);
                break;
            case 7:
                inputService.onKey(((String) "7").charAt(0), null);
                break;
            case 8:
                inputService.onKey(((String) "8").charAt(0), null);
                break;
            case 9:
                inputService.onKey(((String) "9").charAt(0), null);
                break;
            case 10:
                inputService.onKey(((String) "0").charAt(0), null);
                break;
    
            case 11:
                inputService.onKey('!', null);
                break;
            case 12:
                inputService.onKey('?', null);
                break;
            case 13:
                inputService.onKey(';', null);
                break;
            case 14:
                inputService.onKey(':', null);
                break;
            case 15:
                inputService.onKey('=', null);
                break;
            case 16:
                inputService.onKey('+', null);
                break;
            case 17:
                inputService.onKey('(', null);
                break;
            case 18:
                inputService.onKey(')', null);
                break;
            case 19:
                inputService.onKey('[', null);
                break;
            case 20:
                inputService.onKey(']', null);
                break;
            case 21:
                inputService.onKey('{', null);
                break;
            case 22:
                inputService.onKey('}', null);
                break;
            case 23:
                inputService.onKey('<', null);
                break;
            case 24:
                inputService.onKey('>', null);
                break;
            case 25:
                // Inside a char literal the backslash before the double quote is not needed, but
                // it still yields a single quote-mark character.
                inputService.onKey('\"', null);
                break;
            case 26:
                inputService.onKey('\'', null);
                break;
            case 27:
                inputService.onKey('#', null);
                break;
            case 28:
                inputService.onKey('%', null);
                break;
            case 29:
                inputService.onKey('*', null);
                break;
            case 30:
                openSettings();
                break;
            case 31:
                // From alt, key 31 goes to the one-shot shift layout. After the next key, the
                // reset in the shift branch lands on the normal layout, not back in alt.
                shift=true;
                alt=false;
                keyFg.setImageBitmap(keysShift);
                break;
            case 32:
                inputService.onKey('-', null);
                break;
            case 33:
                inputService.onKey('_', null);
                break;
            case 34:
                inputService.onKey('@', null);
                break;
            case 35:
                inputService.onKey('/', null);
                break;
            case 36:
                inputService.onKey('\\', null);
                break;
            case 37:
                inputService.onKey('|', null);
                break;
            case 38:
                inputService.onKey('$', null);
                break;
            case 39:
                //Del
                inputService.onKey(-5, null);
                break;
            case 40:
                // Key 40 toggles alt off and returns to the normal layout.
                shift=false;
                alt=false;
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
                inputService.onKey(-4, null);
                break;        
    
    
            } // End Switch
        }
    }

}
