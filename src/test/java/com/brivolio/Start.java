/*
 * Launches one app's MainActivity under Robolectric, steps its intro to the end and prints the
 * menu's visible buttons. It then focuses a text field in another activity, binds that app's input
 * method to it and starts the app's overlay service, printing each overlay window the service
 * owns. Every class is loaded by name under the package given in the app property, so the same
 * test runs against either package. The overlay step must come after binding, because
 * startedService fails unless the service was the last one asked to start.
 */
package com.brivolio;

import android.app.Activity;
import android.app.Service;
import android.inputmethodservice.InputMethodService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Starts one app, named by -Dapp (com.brivolio.transparentkeyboard or ...2), under Robolectric
 * and prints what it shows: the launcher screen, then the keyboard on a focused text field.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // Without -Dapp the first package is used; the name is a prefix for MainActivity,
        // MyInputMethodService and TransparentKeyboard.
        String app = System.getProperty("app", "com.brivolio.transparentkeyboard");
        ClassLoader loader = getClass().getClassLoader();

        Activity main = Host.launch((Class<Activity>) loader.loadClass(app + ".MainActivity"));
        // The intro plays on the activity's 40 ms tick; it is stepped here instead of waited for.
        for (int i = 0; i < 400; i++) {
            // update is looked up by reflection on each call because the class is known only at
            // run time; 400 calls at 40 ms each stand for 16 seconds of intro.
            main.getClass().getMethod("update").invoke(main);
        }
        System.out.println(app + ".MainActivity shows:");
        // The content frame holds the activity's layout as its first child, and that layout's
        // children are the menu buttons.
        ViewGroup menu = (ViewGroup) main.findViewById(android.R.id.content);
        print((ViewGroup) menu.getChildAt(0));

        EditText field = Host.textField();
        Host.bindInputMethod((Class<InputMethodService>) loader.loadClass(app + ".MyInputMethodService"), field);
        Service overlay = Host.startedService((Class<Service>) loader.loadClass(app + ".TransparentKeyboard"));
        System.out.println(app + ".TransparentKeyboard shows these overlay windows:");
        // The window manager shadow lists every overlay view in the process, so views whose
        // context is not this service are skipped.
        for (View window : Host.overlayWindows()) {
            if (window.getContext() != overlay) {
                continue;
            }
            // Width and height come from the window's layout params; an alpha of exactly 0 marks a
            // window that is added but not seen.
            System.out.println("  " + nameIn(overlay, window) + " " + window.getClass().getSimpleName()
                    + " " + window.getLayoutParams().width + "x" + window.getLayoutParams().height
                    + (window.getAlpha() == 0f ? " (hidden)" : ""));
        }
    }

    /**
     * Looks only at direct children and prints just the visible Buttons.
     */
    private static void print(ViewGroup screen) {
        for (int i = 0; i < screen.getChildCount(); i++) {
            View view = screen.getChildAt(i);
            if (view instanceof Button && view.getVisibility() == View.VISIBLE) {
                System.out.println("  [" + ((Button) view).getText() + "]");
            }
        }
    }

    /**
     * Searches by identity, first the service's declared fields and then those of the object in
     * its public EKeyboard field, falling back to "(view)"; setAccessible lets private fields be
     * read too.
     */
    private static String nameIn(Object overlay, View view) throws ReflectiveOperationException {
        Object emojis = overlay.getClass().getField("EKeyboard").get(overlay);
        for (Object owner : new Object[] {overlay, emojis}) {
            for (Field field : owner.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                if (field.get(owner) == view) {
                    return (owner == emojis ? "EKeyboard." : "") + field.getName();
                }
            }
        }
        return "(view)";
    }
}
