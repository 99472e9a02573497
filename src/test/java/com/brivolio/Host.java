package com.brivolio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/**
 * Android's part under Robolectric, done as the system does it: the launcher starting an app, and a
 * text field that gets focus bringing up the input method and the overlay that it starts.
 */
public final class Host {

    private Host() {
    }

    /** Starts an activity as the launcher does. */
    public static <T extends Activity> T launch(Class<T> activity) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), activity);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** A focused text field on the screen of another app. */
    public static EditText textField() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(app);
        app.setContentView(field);
        field.requestFocus();
        return field;
    }

    /**
     * Binds the field's input connection to the input method, as the system does when the field
     * gets focus, and has the input method create its input view.
     */
    public static <T extends InputMethodService> T bindInputMethod(Class<T> inputMethod, EditText field) {
        T service = Robolectric.buildService(inputMethod).create().get();
        EditorInfo info = new EditorInfo();
        service.onCreateInputMethodInterface().bindInput(new InputBinding(
                field.onCreateInputConnection(info), null, Process.myUid(), Process.myPid()));
        service.onCreateInputView();
        return service;
    }

    /** Starts, with the overlay permission granted, the service that was asked for last. */
    public static <T extends Service> T startedService(Class<T> service) {
        ShadowSettings.setCanDrawOverlays(true);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (intent == null || !service.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError(service.getName() + " was not started");
        }
        T started = Robolectric.buildService(service, intent).create().startCommand(0, 1).get();
        idle();
        return started;
    }

    /** Runs what is due on the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The views that are shown as overlay windows. */
    public static List<View> overlayWindows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(Activity.WINDOW_SERVICE))).getViews();
    }
}
