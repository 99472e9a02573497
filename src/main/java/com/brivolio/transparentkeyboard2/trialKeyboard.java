package com.brivolio.transparentkeyboard2;

import android.content.Context;
import android.inputmethodservice.Keyboard;

/**
 * Reports the default key height as its total height, so changeKeyHeight also changes the height a
 * KeyboardView reads.
 */
public class trialKeyboard extends Keyboard {

    public trialKeyboard(Context context, int layoutTemplateResId) {
        super(context, layoutTemplateResId);
    }

    @Override
    public int getHeight() {
        return getKeyHeight();
    }
    public void changeKeyHeight(int key_height)
    {
        setKeyHeight(key_height);
        getNearestKeys(0,0);
    }
}
