/*
 * Works as an input method that starts the TransparentKeyboard service when its input view is
 * created. It shows a number-pad KeyboardView and stores itself and the current InputConnection in
 * static fields. Its helper methods each fetch the current InputConnection and use it to send key
 * events, commit or paste text, read the selection or cursor, or set a selection. onKey turns
 * delete, done and the custom codes 1000–1003 into key events and commits any other code as a
 * character. Back, hiding the input view and destruction all route to the overlay's miniaturize or
 * shutDown.
 */
package com.brivolio.transparentkeyboard2;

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

public class MyInputMethodService extends InputMethodService implements KeyboardView.OnKeyboardActionListener, View.OnTouchListener, View.OnClickListener {
    /**
     * Both statics are assigned in onCreateInputView, so inputConnection holds the connection from
     * that moment only.
     */
    public static MyInputMethodService inputmethod;
    public static InputConnection inputConnection;
    public KeyboardView keyboardView;
    private View OverlayView;
    private ImageView keys1;
    private ImageView keys2;
    private ImageView keyBg;
    private Button overlayedButton;
    private WindowManager wm;
    private trialKeyboard mKeyboard;
    private TransparentKeyboard keyboard;

    @Override
    public View onCreateInputView() {
        Intent i = new Intent(this, TransparentKeyboard.class);
        startService(i);
        // This local Keyboard hides the TransparentKeyboard field of the same name for the rest of
        // the method.
        Keyboard keyboard = new Keyboard(this, R.xml.number_pad);
        keyboardView = (KeyboardView) getLayoutInflater().inflate(R.layout.keyboard_view, null);
        inputmethod = this;
        inputConnection = getCurrentInputConnection();
        keyboardView.setKeyboard(keyboard);
        keyboardView.setOnKeyboardActionListener(this);

        return keyboardView;
    }

    /**
     * Replaces the layout with a trialKeyboard whose keys are 400 high. setKeyboardHeight relies
     * on mKeyboard, so this must run first.
     */
    public void changeKeyboard(Context ctx) {
        mKeyboard = new trialKeyboard(ctx, R.xml.number_pad);

        mKeyboard.changeKeyHeight(400);
        keyboardView.setKeyboard(mKeyboard);
    }

    public void setKeyboardHeight(int height) {
        mKeyboard.changeKeyHeight(height);
        // Setting the keyboard again makes the view pick up the new key height.
        keyboardView.setKeyboard(mKeyboard);
    }
    public void onTaskRemoved(Intent rootIntent) {
        stopSelf();
    }

    public void hide() {
        hideWindow();
    }

    public void show() {
        showWindow(true);
    }

    public InputConnection getInputConnection() {
        InputConnection ic = getCurrentInputConnection();
        return ic;
    }

    /**
     * Sends a single event with the given action. The caller has to send the matching down and up
     * pair.
     */
    public void sendKeyEvent(int event, int key){
        InputConnection inputConnection = getCurrentInputConnection();
        inputConnection.sendKeyEvent(new KeyEvent(event, key));
    }

    public CharSequence copyText(){
        InputConnection inputConnection = getCurrentInputConnection();
        // Flags 0 requests plain text without styling. The result can be null when nothing is
        // selected.
        CharSequence selectedText = inputConnection.getSelectedText(0);
        return selectedText;
    }

    public void postEmoji(String emoji){
        InputConnection inputConnection = getCurrentInputConnection();
        // A cursor position of 1 places the cursor just after the committed text.
        inputConnection.commitText(emoji, 1);
    }

    public int getCursorPos(){
        InputConnection inputConnection = getCurrentInputConnection();
        ExtractedText extractedText = inputConnection.getExtractedText(
                new ExtractedTextRequest(),0);
        int cursorPos = 0;
        // getExtractedText may return null. This catch turns that case into a cursor position of
        // 0.
        try {
            cursorPos = extractedText.selectionEnd;
        }catch(NullPointerException e){
            e.printStackTrace();
        }
        return cursorPos;
    }

    public void selectText(int start, int end){
        InputConnection inputConnection = getCurrentInputConnection();
        ExtractedText extractedText = inputConnection.getExtractedText(new ExtractedTextRequest(),0);
        inputConnection.setSelection(start, end);
    }

    public void pasteText(CharSequence textToPaste){
        InputConnection inputConnection = getCurrentInputConnection();
        inputConnection.commitText(textToPaste, 1);
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection ic=getCurrentInputConnection();
        // A null connection means no editor is bound. That case shuts down the overlay instead of
        // typing.
        if(ic != null) {
            switch (primaryCode) {

                case Keyboard.KEYCODE_DELETE:
                    ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                    break;
                case Keyboard.KEYCODE_DONE:
                    ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                    ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
                    break;

                // The custom codes 1000, 1001, 1002 and 1003 map to the up, right, down and left
                // arrow keys, each sent as a down and up pair.
                case 1000:
                        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
                        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
                        break;

                    case 1001:
                        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
                        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
                        break;

                    case 1002:
                        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
                        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
                        break;

                    case 1003:
                        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
                        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));

                        break;

                default:

                        // Any other code is committed as the character with that value; for
                        // example, 49 becomes "1".
                        char code = (char)primaryCode;
                        ic.commitText(String.valueOf(code), 1);
                }
        } else {
            TransparentKeyboard.keyboard.shutDown();
            Intent i = new Intent(this, TransparentKeyboard.class);
            stopService(i);

        }
    }

    @Override
    public void onPress(int primaryCode) {

    }

    @Override
    public void onRelease(int primaryCode) {

    }

    @Override
    public void onText(CharSequence text) {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeUp() {

    }

    @Override
    public void onClick(View v) {

    }

    public boolean onKeyDown(int keycode,  KeyEvent keyEvent) {
        // The result of super is discarded, so the return value depends only on the Back check
        // below.
        super.onKeyDown(keycode, keyEvent);
        boolean retVal = false;
        Log.d("ime", keyEvent.getKeyCode() + "");
        // Back minimizes the overlay when it is showing and returns true only in that case.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (TransparentKeyboard.keyboard != null) {
                if (!TransparentKeyboard.keyboard.minimized) {
                    TransparentKeyboard.keyboard.miniaturize();
                    retVal = true;
                }
            }
        }
        return retVal;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Code 50 reaches the default branch of onKey and commits "2". Returning false lets
            // the view's other handlers still see the event.
            onKey(50, null);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {

        }
        return false;
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        // this method gets called when the input method view is about to go out of visibility
        if (DataHandler.AutoExit) {
            // AutoExit is a static flag, read each time the input view is hidden.
            if (TransparentKeyboard.keyboard != null) {

                TransparentKeyboard.keyboard.shutDown();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static overlay reference may be unset, hence the check before shutting it down with
        // the service.
        if (TransparentKeyboard.keyboard != null) {
            TransparentKeyboard.keyboard.shutDown();
        }
    }
}
