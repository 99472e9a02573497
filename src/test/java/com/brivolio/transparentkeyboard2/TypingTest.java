/*
 * Robolectric tests that type through the TransparentKeyboard overlay into an EditText bound to
 * MyInputMethodService, checking the field's text, its selection and the key events it receives.
 * bringUp commits the language and PC mode first, then creates the field, binds the input method
 * to it and starts the keyboard service; the keyboard starts after the preferences it is tested
 * with are committed. Taps go through Host to the keyboard's portrait or landscape foreground
 * view, with keys looked up by ID in Keys or KeysLand, and update() advances the keyboard by one
 * tick for held, repeating and long-press behaviour. Host.idle runs posted work before the field
 * is read.
 */
package com.brivolio.transparentkeyboard2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.brivolio.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TypingTest {

    /**
     * Replaced on each bringUp, so after a second call text() holds only what was typed since, as
     * in the German half of portraitHungarianAndGermanHaveTheirOwnKeys.
     */
    private EditText field;
    /** The arrow keys that reach the field: Robolectric's text layout can't move the cursor by them. */
    private final List<Integer> arrows = new ArrayList<>();
    private MyInputMethodService ime;
    private TransparentKeyboard keyboard;

    /** The keyboard on a focused field, in the language stored as 1 EN, 2 HU or 3 DE. */
    private void bringUp(int language, boolean pcMode) {
        // commit writes at once, so the values are stored before the keyboard service is started
        // below.
        RuntimeEnvironment.getApplication().getSharedPreferences(DataHandler.MYPREFS, Context.MODE_PRIVATE).edit()
                .putInt("Language", language).putBoolean("PCmode", pcMode).commit();
        field = Host.textField();
        // The listener returns true, consuming the event, only for a key-down with a code from
        // DPAD_UP to DPAD_RIGHT, and the add runs only then; every other key returns false and
        // reaches the field as usual.
        field.setOnKeyListener((view, code, event) -> event.getAction() == KeyEvent.ACTION_DOWN && code >= KeyEvent.KEYCODE_DPAD_UP
                && code <= KeyEvent.KEYCODE_DPAD_RIGHT && arrows.add(code));
        ime = Host.bindInputMethod(MyInputMethodService.class, field);
        keyboard = Host.startedService(TransparentKeyboard.class);
    }

    /** Taps portrait keys by ID. */
    private void type(int... ids) {
        // Each ID gets a full tap on the portrait view; posted work is run once after the last
        // tap.
        for (int id : ids) {
            Host.tap(keyboard.keyFg, Host.key(keyboard.Keys, id));
        }
        Host.idle();
    }

    /** Taps landscape keys by ID while the keys in held stay down under other fingers. */
    private void typeLand(int[] held, int... ids) {
        // One slot for each held key plus a last slot for the key being typed; every event carries
        // all the fingers down so far.
        Key[] fingers = new Key[held.length + 1];
        for (int i = 0; i < held.length; i++) {
            fingers[i] = Host.key(keyboard.KeysLand, held[i]);
            // The first held key goes down as ACTION_DOWN, the rest as POINTER_DOWN with their own
            // index: held {42} and key 16 give DOWN(42), POINTER_DOWN index 1 (42, 16), POINTER_UP
            // index 1, then UP index 0.
            Host.touch(keyboard.keyFgLand, i == 0 ? MotionEvent.ACTION_DOWN : Host.pointer(MotionEvent.ACTION_POINTER_DOWN, i), (Object[]) fingers);
        }
        for (int id : ids) {
            fingers[held.length] = Host.key(keyboard.KeysLand, id);
            if (held.length == 0) {
                Host.tap(keyboard.keyFgLand, fingers[0]);
            } else {
                Host.touch(keyboard.keyFgLand, Host.pointer(MotionEvent.ACTION_POINTER_DOWN, held.length), (Object[]) fingers);
                Host.touch(keyboard.keyFgLand, Host.pointer(MotionEvent.ACTION_POINTER_UP, held.length), (Object[]) fingers);
            }
        }
        // Held keys are lifted in reverse order, so the first one goes last as ACTION_UP and ends
        // the gesture.
        for (int i = held.length - 1; i >= 0; i--) {
            Host.touch(keyboard.keyFgLand, i == 0 ? MotionEvent.ACTION_UP : Host.pointer(MotionEvent.ACTION_POINTER_UP, i), (Object[]) fingers);
        }
        Host.idle();
    }

    private String text() {
        return field.getText().toString();
    }

    /** A finger put down under the lowest key, where there is none, swiped up and lifted. */
    private void swipeBetweenKeys(View view, List<Key> keys) {
        // The lowest edge is the largest key.y + key.height, and the finger starts 2 below it,
        // where no key can be hit.
        float bottom = 0;
        for (Key key : keys) {
            bottom = Math.max(bottom, key.y + key.height);
        }
        Key gap = new Key(1, bottom + 2, 0, 0, 0);
        Host.touch(view, MotionEvent.ACTION_DOWN, gap);
        // The moves are scaled by screenScale, so the swipe covers the same share of the keyboard
        // at any screen size.
        Host.touch(view, MotionEvent.ACTION_MOVE, new Key(1, gap.y - 25 * keyboard.screenScale, 0, 0, 0));
        Host.touch(view, MotionEvent.ACTION_MOVE, new Key(1, gap.y - 500 * keyboard.screenScale, 0, 0, 0));
        Host.touch(view, MotionEvent.ACTION_UP, gap);
    }

    @Test
    public void portraitEnglishTypesEveryLayer() {
        bringUp(1, false);
        // IDs 1, 10, 11, 21, 41, 43 give "1", "0", "q", "a", "," and "."; after shift (31) only
        // the next letter is a capital, so 21 twice gives "Aa".
        type(1, 10, 11, 21, 41, 43);
        assertEquals("10qa,.", text());
        type(31, 21, 21);
        assertEquals("10qa,.Aa", text());

        // The space key (42) types nothing on down and its space on up.
        Host.touch(keyboard.keyFg, MotionEvent.ACTION_DOWN, Host.key(keyboard.Keys, 42));
        assertEquals("10qa,.Aa", text());
        Host.touch(keyboard.keyFg, MotionEvent.ACTION_UP, Host.key(keyboard.Keys, 42));
        assertEquals("10qa,.Aa ", text());

        // Holding shift through the keyboard's ticks locks the capitals.
        Host.touch(keyboard.keyFg, MotionEvent.ACTION_DOWN, Host.key(keyboard.Keys, 31));
        // Twelve ticks with shift held lock the capitals: 21 and 22 give "AS", and a second shift
        // tap lets 21 give "a" again.
        for (int tick = 0; tick < 12; tick++) {
            keyboard.update();
        }
        Host.touch(keyboard.keyFg, MotionEvent.ACTION_UP, Host.key(keyboard.Keys, 31));
        type(21, 22, 31, 21);
        assertEquals("10qa,.Aa ASa", text());

        // These five taps add only a newline to the text.
        type(40, 15, 40, 39, 44);
        assertEquals("10qa,.Aa ASa\n", text());
    }

    @Test
    public void portraitHungarianAndGermanHaveTheirOwnKeys() {
        bringUp(2, false);
        // Hungarian IDs 1, 9, 16, 32 give "á", "ű", "z", "y"; German IDs 2, 7, 16, 32 give "ä",
        // "ß", "z", "y".
        type(1, 9, 16, 32);
        assertEquals("áűzy", text());
        bringUp(3, false);
        type(2, 7, 16, 32);
        assertEquals("äßzy", text());
    }

    @Test
    public void landscapeTypesWithModifiersHeld() {
        bringUp(1, false);
        Host.rotate(keyboard, "+land");
        // With no keys held, landscape IDs 16, 30, 2, 58 give "q", "a", "1" and a space.
        typeLand(new int[0], 16, 30, 2, 58);
        assertEquals("qa1 ", text());
        // With 42 held, the same letters and space give "QA "; with 43 held they give "QA" again.
        typeLand(new int[] {42}, 16, 30, 58);
        assertEquals("qa1 QA ", text());
        typeLand(new int[] {43}, 16, 30);
        assertEquals("qa1 QA QA", text());
        // Typing 16 and then 14 leaves the text as it was.
        typeLand(new int[0], 16, 14);
        assertEquals("qa1 QA QA", text());
    }

    @Test
    public void landscapeHungarianAndGerman() {
        bringUp(2, false);
        Host.rotate(keyboard, "+land");
        // In both Hungarian and German the landscape IDs 16, 21, 44 give "q", "z", "y".
        typeLand(new int[0], 16, 21, 44);
        assertEquals("qzy", text());
        Host.rotate(keyboard, "+port");
        bringUp(3, false);
        Host.rotate(keyboard, "+land");
        typeLand(new int[0], 16, 21, 44);
        assertEquals("qzy", text());
    }

    @Test
    public void pcModeCutsCopiesPastesAndSelectsWithTheArrows() {
        bringUp(1, true);
        Host.rotate(keyboard, "+land");
        // Types "qwe". Holding 55 with 46 copies the selected "qw", and holding 55 with 47 pastes
        // it at the cursor at 3, giving "qweqw".
        typeLand(new int[0], 16, 17, 18);
        field.setSelection(0, 2);
        typeLand(new int[] {55}, 46);
        field.setSelection(3);
        typeLand(new int[] {55}, 47);
        assertEquals("qweqw", text());
        field.setSelection(0, 1);
        // Holding 62 with 45 takes out the selected "q", giving "weqw".
        typeLand(new int[] {62}, 45);
        assertEquals("weqw", text());

        field.setSelection(2);
        Host.touch(keyboard.keyFgLand, MotionEvent.ACTION_DOWN, Host.key(keyboard.KeysLand, 42));
        Host.drag(keyboard.directionalKey, MotionEvent.ACTION_DOWN, 0, 0);
        // Offsets are in units of a 1080-wide screen, scaled to scrnWidth. At 320 units the pad
        // repeats every tick, so two ticks with shift held move the selection end two places: from
        // 2 to 4.
        Host.drag(keyboard.directionalKey, MotionEvent.ACTION_MOVE, keyboard.scrnWidth / 1080f * 320, 0);
        keyboard.update();
        keyboard.update();
        assertEquals(2, field.getSelectionStart());
        assertEquals(4, field.getSelectionEnd());
        Host.drag(keyboard.directionalKey, MotionEvent.ACTION_UP, 0, 0);
        Host.touch(keyboard.keyFgLand, MotionEvent.ACTION_UP, Host.key(keyboard.KeysLand, 42));
        Host.idle();
    }

    @Test
    public void draggingTheArrowPadRepeatsFasterFartherOut() {
        bringUp(1, false);
        View pad = keyboard.directionalKey;
        Host.drag(pad, MotionEvent.ACTION_DOWN, 0, 0);
        // Near the centre an arrow goes every fifth tick, past the outer ring every tick.
        Host.drag(pad, MotionEvent.ACTION_MOVE, -keyboard.scrnWidth / 1080f * 60, 0);
        for (int tick = 0; tick < 10; tick++) {
            keyboard.update();
        }
        Host.drag(pad, MotionEvent.ACTION_MOVE, -keyboard.scrnWidth / 1080f * 320, 0);
        for (int tick = 0; tick < 5; tick++) {
            keyboard.update();
        }
        Host.drag(pad, MotionEvent.ACTION_UP, 0, 0);
        keyboard.update();
        Host.idle();
        assertEquals(Collections.nCopies(7, KeyEvent.KEYCODE_DPAD_LEFT), arrows);
        // From Android O on, an app's overlay window may only be of the overlay type, and a
        // window's type can't change once it is added.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) pad.getLayoutParams()).type);
    }

    @Test
    public void theInputMethodsOwnKeysBackAndExit() {
        bringUp(1, false);
        // The keys with codes below 1000 turn "hi" into "h \n".
        ime.onKey('h', null);
        ime.onKey('i', null);
        List<Keyboard.Key> keys = ime.keyboardView.getKeyboard().getKeys();
        for (Keyboard.Key key : keys) {
            if (key.codes[0] < 1000) {
                ime.onKey(key.codes[0], key.codes);
                Host.idle();
            }
        }
        assertEquals("h \n", text());
        // Codes of 1000 and up send arrows, in key order left, up, down, right.
        for (Keyboard.Key key : keys) {
            if (key.codes[0] >= 1000) {
                ime.onKey(key.codes[0], key.codes);
            }
        }
        Host.idle();
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_RIGHT), arrows);

        // The first Back is consumed and minimizes the keyboard; once minimized, Back is left to
        // the system.
        assertTrue(ime.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(keyboard.minimized);
        assertFalse(ime.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        // With the static AutoExit on, finishing the input view stops the keyboard service.
        DataHandler.AutoExit = true;
        ime.onFinishInputView(true);
        assertTrue(shadowOf(keyboard).isStoppedBySelf());
    }

    @Test
    public void withNoInputConnectionTheOverlayShutsDown() {
        bringUp(1, false);
        // A service that was never bound has no input connection: a key then stops the keyboard
        // instead of typing.
        MyInputMethodService unbound = Robolectric.buildService(MyInputMethodService.class).create().get();
        unbound.onKey('a', null);
        assertTrue(shadowOf(keyboard).isStoppedBySelf());
        assertEquals("", text());
    }

    @Test
    public void withoutOverlayPermissionTheServiceStops() {
        // The permission is turned off after binding and before the keyboard is created, so
        // onCreate answers with the toast and stops itself.
        Host.bindInputMethod(MyInputMethodService.class, Host.textField());
        ShadowSettings.setCanDrawOverlays(false);
        TransparentKeyboard refused = Robolectric.buildService(TransparentKeyboard.class).create().get();
        assertEquals("Sorry. Can't draw overlays without permission...", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(refused).isStoppedBySelf());
    }

    @Test
    public void touchesBetweenKeysPressNothing() {
        bringUp(1, false);
        swipeBetweenKeys(keyboard.keyFg, keyboard.Keys);
        type(42);
        swipeBetweenKeys(keyboard.keyFg, keyboard.Keys);
        assertFalse(keyboard.EKeyboard.open);
        assertEquals(" ", text());

        bringUp(1, false);
        Host.rotate(keyboard, "+land");
        swipeBetweenKeys(keyboard.keyFgLand, keyboard.KeysLand);
        typeLand(new int[0], 58);
        swipeBetweenKeys(keyboard.keyFgLand, keyboard.KeysLand);
        assertFalse(keyboard.EKeyboard.open);
        assertEquals(" ", text());
    }

    @Test
    public void aCancelledTouchLetsGoOfItsKeys() {
        bringUp(1, false);
        // A cancel acts as a lift: the "a" is typed once and the fifteen ticks after it repeat
        // nothing.
        Host.touch(keyboard.keyFg, MotionEvent.ACTION_DOWN, Host.key(keyboard.Keys, 21));
        Host.touch(keyboard.keyFg, MotionEvent.ACTION_CANCEL, Host.key(keyboard.Keys, 21));
        for (int tick = 0; tick < 15; tick++) {
            keyboard.update();
        }
        Host.rotate(keyboard, "+land");
        Key shift = Host.key(keyboard.KeysLand, 42);
        Key q = Host.key(keyboard.KeysLand, 16);
        Host.touch(keyboard.keyFgLand, MotionEvent.ACTION_DOWN, shift);
        Host.touch(keyboard.keyFgLand, Host.pointer(MotionEvent.ACTION_POINTER_DOWN, 1), shift, q);
        // Cancelling with shift and q down types "Q" and lets go of shift, so the q typed next is
        // lower case: "aQq".
        Host.touch(keyboard.keyFgLand, MotionEvent.ACTION_CANCEL, shift, q);
        for (int tick = 0; tick < 15; tick++) {
            keyboard.update();
        }
        typeLand(new int[0], 16);
        assertEquals("aQq", text());
    }

    @Test
    public void landscapeAltLatchesAfterShiftAndStaysThroughShift() {
        // For each language, alt (59) tapped after shift (42), or shift tapped after alt, gives
        // the alt character once, so each language's text is that character twice.
        String[] altTyped = {"\u00e1", "\\", "@"};
        int[] altKey = {30, 16, 16};
        for (int language = 1; language <= 3; language++) {
            bringUp(language, false);
            Host.rotate(keyboard, "+land");
            typeLand(new int[0], 42, 59, altKey[language - 1]);
            typeLand(new int[0], 59, 42, altKey[language - 1]);
            assertEquals(altTyped[language - 1] + altTyped[language - 1], text());
            Host.rotate(keyboard, "+port");
        }
    }

    @Test
    public void landscapeDigitsAreLiftedInHungarianAndGerman() {
        for (int language = 2; language <= 3; language++) {
            bringUp(language, false);
            List<Integer> lifted = new ArrayList<>();
            // Replaces the arrow listener for this field and records every key-up: digits 1 and 2
            // must arrive as key events as well as text.
            field.setOnKeyListener((view, code, event) -> event.getAction() == KeyEvent.ACTION_UP && lifted.add(code));
            Host.rotate(keyboard, "+land");
            typeLand(new int[0], 2, 3);
            assertEquals("12", text());
            assertEquals(Arrays.asList(KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2), lifted);
            Host.rotate(keyboard, "+port");
        }
    }

    @Test
    public void swipingTheTaskAwayTakesTheOverlayAndItsLoopAlong() throws InterruptedException {
        field = Host.textField();
        ime = Host.bindInputMethod(MyInputMethodService.class, field);
        // The overlay windows present before the keyboard starts; after onDestroy the list must be
        // the same, so each window the keyboard added is gone.
        List<View> others = new ArrayList<>(Host.overlayWindows());
        keyboard = Host.startedService(TransparentKeyboard.class);
        Thread cycle = ReflectionHelpers.getField(keyboard, "cycle");
        // Removing the task must end the thread in the keyboard's cycle field within a second and
        // stop the service.
        keyboard.onTaskRemoved(null);
        cycle.join(1000);
        assertFalse(cycle.isAlive());
        assertTrue(shadowOf(keyboard).isStoppedBySelf());
        keyboard.onDestroy();
        assertEquals(others, Host.overlayWindows());
    }
}
