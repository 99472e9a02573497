/*
 * Input method service whose own view is a number-pad KeyboardView. Creating that view also starts
 * the TransparentKeyboard service and stores this instance and its current InputConnection in
 * static fields. The public methods forward key events, text, selections and cursor queries to the
 * focused editor, fetching a fresh connection on each call. onKey turns KeyboardView codes into
 * editor actions, and the finish, destroy and back-key hooks shut down or minimize
 * TransparentKeyboard.keyboard when it exists.
 */
package com.brivolio.transparentkeyboard;

import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.ImageView;

public class MyInputMethodService extends InputMethodService implements KeyboardView.OnKeyboardActionListener, View.OnTouchListener, View.OnClickListener
{
    public KeyboardView keyboardView;
    public static MyInputMethodService inputmethod;
    /**
     * Captured once in onCreateInputView; the instance methods below ask for the current
     * connection each time instead.
     */
    public static InputConnection inputConnection;
    private Button overlayedButton ;
    private WindowManager wm ;
    private View OverlayView;
    private ImageView keyBg, keys1, keys2;
    private TransparentKeyboard keyboard;
    private trialKeyboard mKeyboard;
    @Override
    public View onCreateInputView(){
        // The overlay service is started each time the input view is created; calling startService
        // on a service that is already running does not create a second instance.
        Intent gService = new Intent(this, TransparentKeyboard.class);
        startService(gService);
        Keyboard keyboard = new Keyboard(this, R.xml.number_pad);
        keyboardView = (KeyboardView) getLayoutInflater().inflate(R.layout.keyboard_view, null);
        MyInputMethodService.inputmethod = this;
        MyInputMethodService.inputConnection = getCurrentInputConnection();
        keyboardView.setKeyboard(keyboard);
        keyboardView.setOnKeyboardActionListener(this);
        return keyboardView;
    }


    /**
     * Swaps in a trialKeyboard with key height 400; setKeyboardHeight needs mKeyboard, and only
     * this method sets it, so this must run first.
     */
    public void changeKeyboard(Context context) {
        mKeyboard = new trialKeyboard(context, R.xml.number_pad);
        mKeyboard.changeKeyHeight(400);
        keyboardView.setKeyboard(mKeyboard);

    }

    public void setKeyboardHeight(int height) {
        mKeyboard.changeKeyHeight(height);
        keyboardView.setKeyboard(mKeyboard);
    }

    public void onTaskRemoved(Intent rootIntent) {
        MyInputMethodService.this.stopSelf();
    }

    public void hide(){
        hideWindow();
    }
    public void show(){
        showWindow(true);
    }

    public InputConnection getInputConnection(){
        InputConnection ic = getCurrentInputConnection();
        return ic;
    }

    /**
     * keyDown is the KeyEvent action, so a full key press needs one call with ACTION_DOWN and one
     * with ACTION_UP.
     */
    public void sendKeyEvent(int keyDown ,int keyCode) {
        InputConnection ic = getCurrentInputConnection();
        ic.sendKeyEvent(new KeyEvent(keyDown,keyCode));
    }

    public CharSequence copyText() {
        return getCurrentInputConnection().getSelectedText(0);
    }

    public void postEmoji(String emoji) {
        InputConnection ic = getCurrentInputConnection();
        ic.commitText(emoji,1);
    }

    /**
     * Returns selectionEnd of the extracted text; when the editor gives no extracted text, the
     * NullPointerException is caught and 0 is returned, the same value as a cursor at the start.
     */
    public int getCursorPos() {
        int cursor = 0;
        InputConnection ic = getCurrentInputConnection();
        ExtractedText ext = ic.getExtractedText(new ExtractedTextRequest(), 0);
        try{
            cursor = ext.selectionEnd;
        }catch(NullPointerException ex){
            ex.printStackTrace();
        }
        return cursor;
    }

    /**
     * start and end are character offsets passed to setSelection; equal values place the cursor
     * without selecting anything.
     */
    public void selectText(int start, int end) {
        InputConnection ic = getCurrentInputConnection();
        ic.getExtractedText(new ExtractedTextRequest(), 0);
        ic.setSelection(start, end);
    }

    public void pasteText(CharSequence text) {
        InputConnection ic = getCurrentInputConnection();
        ic.commitText(text,1);
    }

    public void onKey(int code, int []keyCode){
        InputConnection ic = getCurrentInputConnection();
        if(ic != null){
            // Each mapped code sends a down and then an up event, one full key press; codes 1000
            // to 1003 map to the up, right, down and left arrow keys.
            switch(code){
                case Keyboard.KEYCODE_DELETE :
                    ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                    break;
                case Keyboard.KEYCODE_DONE :
                    ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                    ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
                    break;
                case 1000 :
                    ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
                    ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
                    break;
                case 1001 :
                    ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
                    ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
                    break;
                case 1002 :
                    ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
                    ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
                    break;
                case 1003 :
                    ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
                    ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
                    break;
                default:
                    // Any other code is cast to a char and committed, with the cursor placed after
                    // it.
                    char character = (char)code;
                    ic.commitText(String.valueOf(character), 1);
            }
        }else{
            TransparentKeyboard.keyboard.shutDown();
            Intent gService = new Intent(this, TransparentKeyboard.class);
            stopService(gService);
        }
    }

    public void swipeDown(){}

    public void swipeLeft() {}

    public void swipeRight(){}

    public void swipeUp(){}

    public void onClick(View v) {
    }

    /**
     * A finger going down commits the character for code 50 through onKey; no other action
     * triggers anything.
     */
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            onKey(50, null);
        }else if(event.getAction() == MotionEvent.ACTION_UP) {

        }
        return false;
    }

    public void onPress(int code){

    }

    public void onRelease(int code){

    }

    public void onText(CharSequence text){

    }

    /**
     * Leaving an input field shuts the overlay down only when DataHandler.AutoExit is set.
     */
    public void onFinishInputView(boolean finishingInput) {
        if(DataHandler.AutoExit){
            if(TransparentKeyboard.keyboard != null) {
                TransparentKeyboard.keyboard.shutDown();
            }
        }
    }

    public void onDestroy(){
        super.onDestroy();
        if(TransparentKeyboard.keyboard != null) {
            TransparentKeyboard.keyboard.shutDown();
        }
    }
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        //returns true if event was consumed
        boolean consumed = false;
        // The superclass result is ignored; only a back press that minimizes a non-minimized
        // overlay is reported as consumed, and every other key returns false.
        super.onKeyDown(keyCode, keyEvent);
        Log.d("ime", keyEvent.getKeyCode() + "");
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if(TransparentKeyboard.keyboard != null){
                if(!TransparentKeyboard.keyboard.minimized){
                    TransparentKeyboard.keyboard.miniaturize();
                    consumed = true;
                }
            }
        }
        return consumed;
    }
}
