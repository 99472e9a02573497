/*
 * Keyboard subclass that reports its key height as its height; changeKeyHeight sets that value, so
 * a KeyboardView given this keyboard sees the new size.
 */
package com.brivolio.transparentkeyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;

public class trialKeyboard extends Keyboard {
    public trialKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    @Override
    public int getHeight() {
        return getKeyHeight();
    }

    public void changeKeyHeight(int height) {
        setKeyHeight(height);
        getNearestKeys(0, 0);
    }
}
