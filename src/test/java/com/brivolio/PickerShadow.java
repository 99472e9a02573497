package com.brivolio;

import android.view.inputmethod.InputMethodManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

/** Counts the input method pickers that are shown; Robolectric's own shadow shows none. */
@Implements(InputMethodManager.class)
public class PickerShadow extends ShadowInputMethodManager {

    public static int shown;

    @Implementation
    protected void showInputMethodPicker() {
        shown++;
    }
}
