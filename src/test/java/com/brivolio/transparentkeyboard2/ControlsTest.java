/*
 * Exercises the keyboard's settings panel, scaling, opacity, minimizing and rotation. Before each
 * test the input method is bound to a new field and the keyboard service started with whatever
 * preferences are stored. Tests open the panel by holding portrait key 30 for twelve ticks, click
 * its views with performClick, and then check SharedPreferences, DataHandler's static fields, view
 * alpha and visibility, and which views are among the overlay windows.
 */
package com.brivolio.transparentkeyboard2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.brivolio.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

    private TransparentKeyboard keyboard;

    @Before
    public void bringUpTheKeyboard() {
        Host.bindInputMethod(MyInputMethodService.class, Host.textField());
        keyboard = Host.startedService(TransparentKeyboard.class);
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(DataHandler.MYPREFS, Context.MODE_PRIVATE);
    }

    /**
     * A view counts as shown when it is among the overlay windows, not by its visibility, so these
     * checks follow windows being added and removed.
     */
    private static boolean shown(View view) {
        return Host.overlayWindows().contains(view);
    }

    /**
     * Tests compare the returned Bitmap objects by identity or equality to notice an image being
     * swapped.
     */
    private static Object image(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Holds portrait key 30 through the keyboard's ticks. */
    private void holdSettingsKey() {
        Host.touch(keyboard.keyFg, MotionEvent.ACTION_DOWN, Host.key(keyboard.Keys, 30));
        // Twelve ticks make the press a hold; a plain tap on key 30 minimizes the keyboard
        // instead.
        for (int tick = 0; tick < 12; tick++) {
            keyboard.update();
        }
        Host.touch(keyboard.keyFg, MotionEvent.ACTION_UP, Host.key(keyboard.Keys, 30));
    }

    @Test
    public void settingsPanelSwitchesLanguageAndCloses() {
        holdSettingsKey();
        assertTrue(keyboard.settingsOpen);
        assertTrue(shown(keyboard.settings) && shown(keyboard.langHU) && shown(keyboard.scaleBtn));

        Object english = image(keyboard.keyFg);
        // Choosing a language sets DataHandler.language, stores its number (2 for HU, 3 for DE)
        // and redraws the keys, so keyFg gets a new bitmap.
        keyboard.langHU.performClick();
        assertEquals(TransparentKeyboard.Language.HU, DataHandler.language);
        assertEquals(2, prefs().getInt("Language", 0));
        assertNotSame(english, image(keyboard.keyFg));
        keyboard.langDE.performClick();
        assertEquals(3, prefs().getInt("Language", 0));

        keyboard.settingsOk.performClick();
        assertFalse(keyboard.settingsOpen);
        assertFalse(shown(keyboard.settings) || shown(keyboard.langHU) || shown(keyboard.scaleBtn));

        Host.rotate(keyboard, "+land");
        // In landscape, key 56 opens the panel and key 20 closes it.
        Host.tap(keyboard.keyFgLand, Host.key(keyboard.KeysLand, 56));
        assertTrue(shown(keyboard.settings));
        Host.tap(keyboard.keyFgLand, Host.key(keyboard.KeysLand, 20));
        assertFalse(shown(keyboard.settings));

        Host.tap(keyboard.keyFgLand, Host.key(keyboard.KeysLand, 56));
        keyboard.shutdown.performClick();
        assertTrue(shadowOf(keyboard).isStoppedBySelf());
    }

    @Test
    public void pcModeTogglesFromThePanel() {
        holdSettingsKey();
        assertTrue(shown(keyboard.radio));
        Object on = image(keyboard.radio);
        // Each click flips the stored PCmode flag, read with the opposite default so a missing key
        // fails; two clicks bring back the image the panel opened with.
        keyboard.radio.performClick();
        assertFalse(prefs().getBoolean("PCmode", true));
        assertNotSame(on, image(keyboard.radio));
        keyboard.radio.performClick();
        assertTrue(prefs().getBoolean("PCmode", false));
        assertEquals(on, image(keyboard.radio));
        keyboard.settingsOk.performClick();
        assertFalse(shown(keyboard.radio));
    }

    @Test
    public void scalingStepsWithinItsBoundsAndResizes() {
        holdSettingsKey();
        keyboard.scaleBtn.performClick();
        assertTrue(keyboard.scaling && shown(keyboard.scaleText));
        assertFalse(shown(keyboard.settings));
        int height = keyboard.keyBg.getLayoutParams().height;
        // One plus adds 0.05 to the scale, stores it under ScaleY and makes the background window
        // taller.
        keyboard.plus.performClick();
        assertEquals("1.05", keyboard.scaleText.getText().toString());
        assertEquals(1.05f, prefs().getFloat("ScaleY", 0), 0.001f);
        assertTrue(keyboard.keyBg.getLayoutParams().height > height);
        keyboard.minus.performClick();
        keyboard.minus.performClick();
        // Two minuses from 1.05 stop at 1.0, and twelve pluses from 1.0, which would reach 1.6,
        // stop at 1.5.
        assertEquals(1f, DataHandler.ScaleY, 0.001f);
        for (int i = 0; i < 12; i++) {
            keyboard.plus.performClick();
        }
        assertEquals(1.5f, DataHandler.ScaleY, 0.01f);
        keyboard.scaleOk.performClick();
        assertFalse(keyboard.scaling || shown(keyboard.scaleText));

        Host.rotate(keyboard, "+land");
        // Landscape key 60 opens scaling directly, and its steps are stored under ScaleYLand,
        // apart from the portrait value; key 20 leaves scaling.
        Host.tap(keyboard.keyFgLand, Host.key(keyboard.KeysLand, 60));
        keyboard.plus.performClick();
        assertEquals(1.05f, prefs().getFloat("ScaleYLand", 0), 0.001f);
        Host.tap(keyboard.keyFgLand, Host.key(keyboard.KeysLand, 20));
        assertFalse(keyboard.scaling);
    }

    @Test
    public void opacityAndBackground() {
        holdSettingsKey();
        for (int i = 0; i < 4; i++) {
            keyboard.minus.performClick();
        }
        assertEquals(0.1f, prefs().getFloat("Opacity", 0), 0.001f);
        assertEquals(0.1f, keyboard.keyBg.getAlpha(), 0.001f);
        // Outside scaling, plus and minus step the opacity by 0.1: four pluses move it from 0.1 to
        // 0.5, and both the stored Opacity and keyBg's alpha follow.
        for (int i = 0; i < 4; i++) {
            keyboard.plus.performClick();
        }
        assertEquals(0.5f, prefs().getFloat("Opacity", 0), 0.001f);
        assertEquals(0.5f, keyboard.keyBg.getAlpha(), 0.001f);
        // Six more pluses from 0.5 end in the opaque state with the background view visible; one
        // minus leaves it and hides the view.
        for (int i = 0; i < 6; i++) {
            keyboard.plus.performClick();
        }
        assertTrue(DataHandler.Opaque);
        assertEquals(View.VISIBLE, keyboard.bgView.getVisibility());
        keyboard.liftUp.performClick();
        assertFalse(keyboard.backgroundShown);

        keyboard.minus.performClick();
        assertFalse(DataHandler.Opaque);
        assertEquals(View.INVISIBLE, keyboard.bgView.getVisibility());
        // Out of the opaque state, each liftUp click toggles backgroundShown and the background
        // view's visibility together.
        keyboard.liftUp.performClick();
        assertTrue(keyboard.backgroundShown);
        assertEquals(View.VISIBLE, keyboard.bgView.getVisibility());
        keyboard.liftUp.performClick();
        assertEquals(View.INVISIBLE, keyboard.bgView.getVisibility());
    }

    @Test
    public void minimizeReopenAndMoveTheLaunchKey() {
        // A short tap on key 30 minimizes: the launch key window replaces the key and arrow-pad
        // windows.
        Host.tap(keyboard.keyFg, Host.key(keyboard.Keys, 30));
        assertTrue(keyboard.minimized);
        assertTrue(shown(keyboard.launchKey));
        assertFalse(shown(keyboard.keyFg) || shown(keyboard.directionalKey));

        // Down and up on the launch key with no movement reopens the keyboard.
        Host.drag(keyboard.launchKey, MotionEvent.ACTION_DOWN, 0, 0);
        Host.drag(keyboard.launchKey, MotionEvent.ACTION_UP, 0, 0);
        Host.idle();
        assertFalse(keyboard.minimized);
        assertTrue(shown(keyboard.keyFg) && !shown(keyboard.launchKey));

        Host.tap(keyboard.keyFg, Host.key(keyboard.Keys, 30));
        Host.drag(keyboard.launchKey, MotionEvent.ACTION_DOWN, 0, 0);
        // A drag, unlike a tap, moves the launch key's window and leaves the keyboard minimized.
        Host.drag(keyboard.launchKey, MotionEvent.ACTION_MOVE, 200, 300);
        Host.idle();
        WindowManager.LayoutParams moved = (WindowManager.LayoutParams) keyboard.launchKey.getLayoutParams();
        int x = moved.x;
        int y = moved.y;
        Host.drag(keyboard.launchKey, MotionEvent.ACTION_MOVE, 0, 0);
        Host.drag(keyboard.launchKey, MotionEvent.ACTION_UP, 0, 0);
        assertTrue(keyboard.minimized);

        // Minimized survives rotation, and back in portrait the launch key is within one pixel of
        // where the 200, 300 move put it.
        Host.rotate(keyboard, "+land");
        assertTrue(keyboard.minimized && shown(keyboard.launchKey) && !shown(keyboard.keyFgLand));
        Host.rotate(keyboard, "+port");
        WindowManager.LayoutParams back = (WindowManager.LayoutParams) keyboard.launchKey.getLayoutParams();
        assertEquals(x, back.x, 1);
        assertEquals(y, back.y, 1);
    }

    @Test
    public void rotationSwapsTheWindows() {
        holdSettingsKey();
        // Rotating closes an open settings panel and swaps the portrait key windows for the
        // landscape ones, and back again.
        Host.rotate(keyboard, "+land");
        assertFalse(keyboard.settingsOpen || shown(keyboard.settings));
        assertTrue(shown(keyboard.keyFgLand) && shown(keyboard.keyBgLand));
        assertFalse(shown(keyboard.keyFg) || shown(keyboard.keyBg));
        Host.rotate(keyboard, "+port");
        assertTrue(shown(keyboard.keyFg) && shown(keyboard.keyBg));
        assertFalse(shown(keyboard.keyFgLand) || shown(keyboard.keyBgLand));
    }
}
