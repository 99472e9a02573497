/*
 * Checks the launcher activity of the transparentkeyboard package. It covers the intro that slides
 * the menu buttons in on its tick and the pages the buttons lead to: quick setup, tutorial,
 * settings, help and free upgrade. It also covers the page history walked by back, the overlay
 * permission request and the end of the tick thread. Pages are told apart by the activity's
 * currentPage name, and saved choices are read back from the shared preferences under
 * DataHandler.MYPREFS. Tests that use menu() grant overlay permission and skip the intro with a
 * tap, so the seven buttons are placed at once.
 */
package com.brivolio.transparentkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivolio.Host;
import com.brivolio.PickerShadow;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(DataHandler.MYPREFS, Context.MODE_PRIVATE);
    }

    /**
     * The root of the current page's layout; the menu buttons sit directly under it.
     */
    private static ViewGroup screen(MainActivity main) {
        return (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Matches the label exactly, including the emoji in the upgrade button's text.
     */
    private static Button button(MainActivity main, String text) {
        ViewGroup screen = screen(main);
        for (int i = 0; i < screen.getChildCount(); i++) {
            View view = screen.getChildAt(i);
            if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
                return (Button) view;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static void click(MainActivity main, int id) {
        // performClick returns true only when a click listener ran, so this also checks that the
        // view is wired.
        assertTrue(main.findViewById(id).performClick());
    }

    /** The menu, with the overlay permission already granted. */
    private static MainActivity menu() {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = Host.launch(MainActivity.class);
        // A tap anywhere on the screen skips the intro.
        screen(main).performClick();
        return main;
    }

    @Test
    public void introEndsInTheMainMenu() {
        MainActivity main = Host.launch(MainActivity.class);
        ViewGroup menu = screen(main);
        // Before the first tick the buttons start below the screen, with a top margin larger than
        // its height.
        assertTrue(((RelativeLayout.LayoutParams) button(main, "Enable keyboard").getLayoutParams()).topMargin > main.scrnHeight);
        for (int tick = 0; tick < 400; tick++) {
            main.update();
        }
        // After 400 ticks each of the seven buttons has a top margin inside the screen.
        assertEquals(7, menu.getChildCount());
        for (int i = 0; i < menu.getChildCount(); i++) {
            Button button = (Button) menu.getChildAt(i);
            int top = ((RelativeLayout.LayoutParams) button.getLayoutParams()).topMargin;
            assertTrue(button.getText() + " is on the screen", top >= 0 && top < main.scrnHeight);
        }
    }

    @Test
    public void aTapSkipsTheIntroToWhereTheSlideEnds() {
        MainActivity slid = Host.launch(MainActivity.class);
        for (int tick = 0; tick < 400; tick++) {
            slid.update();
        }
        // A second launch, ticked once and then tapped, must put the buttons where the full slide
        // left them, within one pixel.
        MainActivity main = Host.launch(MainActivity.class);
        main.update();
        assertTrue(screen(main).performClick());
        assertEquals(7, screen(main).getChildCount());
        for (String name : new String[] {"Enable keyboard", "Quick Setup", "Help"}) {
            assertEquals(((RelativeLayout.LayoutParams) button(slid, name).getLayoutParams()).topMargin,
                    ((RelativeLayout.LayoutParams) button(main, name).getLayoutParams()).topMargin, 1);
        }
    }

    @Test
    public void theUpgradeButtonHidesOnceUpgraded() {
        assertEquals(View.VISIBLE, button(menu(), "Free Upgrade 😀").getVisibility());
        // Points of 25 count as upgraded, so a new menu makes the upgrade button invisible.
        prefs().edit().putString("Points", "25").commit();
        assertEquals(View.INVISIBLE, button(menu(), "Free Upgrade 😀").getVisibility());
    }

    @Test
    public void enableKeyboardOpensTheInputMethodSettings() {
        MainActivity main = menu();
        button(main, "Enable keyboard").performClick();
        // The input method settings screen is opened through its standard settings action.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    @Config(shadows = PickerShadow.class)
    public void switchKeyboardShowsTheInputMethodPicker() {
        // The counter is static and outlives tests, so it is reset here.
        PickerShadow.shown = 0;
        button(menu(), "Switch keyboard").performClick();
        assertEquals(1, PickerShadow.shown);
    }

    @Test
    public void quickSetupSavesEachStep() {
        MainActivity main = menu();
        button(main, "Quick Setup").performClick();
        // Each Next saves the current step: the first step stores ThinBorders true as shown, and
        // with radioBorder checked it stores false.
        click(main, R.id.Next);
        assertTrue(prefs().getBoolean("ThinBorders", false));
        click(main, R.id.Prev);
        assertEquals("wizard1", main.currentPage);
        ((RadioButton) main.findViewById(R.id.radioBorder)).setChecked(true);
        click(main, R.id.Next);
        assertFalse(prefs().getBoolean("ThinBorders", true));
        click(main, R.id.Next);
        // The language step saves 2 as shown and 3 once radioDE is checked.
        assertEquals(2, prefs().getInt("Language", 0));
        click(main, R.id.Prev);
        ((RadioButton) main.findViewById(R.id.radioDE)).setChecked(true);
        click(main, R.id.Next);
        assertEquals(3, prefs().getInt("Language", 0));
        ((RadioButton) main.findViewById(R.id.radioYes)).setChecked(true);
        // Done saves AutoExit false with radioYes checked and returns to the seven-button menu.
        click(main, R.id.Done);
        assertFalse(prefs().getBoolean("AutoExit", true));
        assertEquals("main", main.currentPage);
        assertEquals(7, screen(main).getChildCount());
    }

    @Test
    public void tutorialWalksTheLessonsInTheirOrientations() {
        MainActivity main = menu();
        button(main, "Tutorial").performClick();
        // Twelve lessons in this order, with the emoji lesson between lesson6 and lesson7; lessons
        // 8 to 10 ask for landscape.
        String[] lessons = {"lesson1", "lesson2", "lesson3", "lesson4", "lesson5", "lesson6", "lesson_emoji",
            "lesson7", "lesson8", "lesson9", "lesson10", "lesson11"};
        for (String lesson : lessons) {
            assertEquals(lesson, main.currentPage);
            if (lesson.equals("lesson8") || lesson.equals("lesson9") || lesson.equals("lesson10")) {
                assertEquals(lesson, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
            }
            click(main, R.id.Next);
        }
        // Next on lesson11 stays there and asks for portrait again.
        assertEquals("lesson11", main.currentPage);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        click(main, R.id.Prev);
        assertEquals("lesson10", main.currentPage);
        // OK leaves the tutorial from a landscape lesson and asks for portrait.
        click(main, R.id.OKbutton);
        assertEquals("main", main.currentPage);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
    }

    @Test
    public void settingsShowTheStoredValuesAndOnlyOkSavesThem() {
        // The stored values give each checkbox a known state; repeatCheck and BorderCheck show
        // their defaults.
        prefs().edit().putBoolean("PCmode", false).putBoolean("AutoExit", true).commit();
        MainActivity main = menu();
        button(main, "Settings").performClick();
        assertFalse(((CheckBox) main.findViewById(R.id.PCmodeCheck)).isChecked());
        assertTrue(((CheckBox) main.findViewById(R.id.ExitCheck)).isChecked());
        assertTrue(((CheckBox) main.findViewById(R.id.repeatCheck)).isChecked());
        assertFalse(((CheckBox) main.findViewById(R.id.BorderCheck)).isChecked());

        ((CheckBox) main.findViewById(R.id.PCmodeCheck)).setChecked(true);
        // Cancel drops the checked PCmode; only OK writes the checkboxes.
        click(main, R.id.Cancelbutton);
        assertFalse(prefs().getBoolean("PCmode", true));

        button(main, "Settings").performClick();
        ((CheckBox) main.findViewById(R.id.PCmodeCheck)).setChecked(true);
        ((CheckBox) main.findViewById(R.id.BorderCheck)).setChecked(true);
        click(main, R.id.OKbutton);
        assertTrue(prefs().getBoolean("PCmode", false));
        assertTrue(prefs().getBoolean("ThinBorders", false));
        assertEquals("main", main.currentPage);
    }

    @Test
    public void helpPagesReturnToTheMenuAndLinkOn() {
        MainActivity main = menu();
        button(main, "Help").performClick();
        // Every help entry opens a page whose name starts with help_, and OK on each returns to
        // help_menu.
        int[] entries = {R.id.helpSettings, R.id.helpLanguage, R.id.helpScale, R.id.helpMinimize, R.id.helpOpacity,
            R.id.helpLiftup, R.id.helpArrow, R.id.helpEmojis, R.id.helpSelect, R.id.helpCommand, R.id.helpExit,
            R.id.helpPCmode};
        for (int entry : entries) {
            click(main, entry);
            assertTrue(main.currentPage.startsWith("help_"));
            click(main, R.id.OKbutton);
            assertEquals("help_menu", main.currentPage);
        }
        click(main, R.id.helpExit);
        // Some help pages link on: exit help leads to settings and emoji help to upgrade; back
        // from settings returns to the help page it came from.
        click(main, R.id.settingsbutton);
        assertEquals("settings", main.currentPage);
        main.onBackPressed();
        assertEquals("help_exit", main.currentPage);
        click(main, R.id.OKbutton);
        click(main, R.id.helpEmojis);
        click(main, R.id.upgradebutton);
        assertEquals("upgrade", main.currentPage);
    }

    @Test
    public void backWalksThePageHistoryAndLeavesFromTheMenu() {
        MainActivity main = menu();
        button(main, "Tutorial").performClick();
        click(main, R.id.Next);
        click(main, R.id.Next);
        // Back pops the page history from lesson3 to lesson2 and then lesson1; only back from the
        // menu finishes the activity.
        main.onBackPressed();
        assertEquals("lesson2", main.currentPage);
        main.onBackPressed();
        assertEquals("lesson1", main.currentPage);
        click(main, R.id.OKbutton);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void freeUpgradeCountsRewardedPoints() {
        prefs().edit().putString("Points", "24").commit();
        MainActivity main = menu();
        button(main, "Free Upgrade 😀").performClick();
        TextView points = main.findViewById(R.id.pointsText);
        // Points are shown as the count over the 25 needed.
        assertEquals("24/25", points.getText().toString());

        click(main, R.id.Adbutton);
        Host.idle();
        // With no ad loaded, the ad button only shows a toast.
        assertEquals("No ads available. Please Try again later.", ShadowToast.getTextOfLatestToast());

        // Only test code hands out a reward: the ad stand-in never does.
        RewardedVideoAd ad = ReflectionHelpers.getField(main, "RewardedAd");
        // The listener the activity handed to the rewarded ad object, read from its field.
        RewardedVideoAdListener listener = ReflectionHelpers.getField(ad, "listener");
        // One reward adds a point, taking 24 to 25, which a new DataHandler counts as upgraded.
        listener.onRewarded(null);
        assertEquals("25/25", points.getText().toString());
        assertTrue(new DataHandler(main).isUpgraded());
    }

    @Test
    public void phaseThreeAsksOnceForTheOverlayPermission() {
        // Without overlay permission, going past the intro asks for it.
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity main = Host.launch(MainActivity.class);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // Drops what earlier tests' activities, still ticking, may have asked for.
        }
        screen(main).performClick();
        // Two ticks after the tap make exactly one request; the null check shows no second one.
        main.update();
        main.update();
        Intent asked = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Refusing the request, with the permission still missing, shows the sorry toast.
        shadowOf(main).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertEquals("Sorry. Can't draw overlays without permission...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingTheScreenStopsItsTicks() throws InterruptedException {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // The activity runs its tick on its own thread, held in the looper field; after destroy
        // that thread must end within one second.
        Thread looper = ReflectionHelpers.getField(screen.get(), "looper");
        screen.pause().stop().destroy();
        looper.join(1000);
        assertFalse(looper.isAlive());
    }
}
