package com.brivolio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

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
        ActivityController<Activity> app = Robolectric.buildActivity(Activity.class).setup();
        EditText field = new EditText(app.get());
        app.get().setContentView(field);
        field.requestFocus();
        app.windowFocusChanged(true);
        idle();
        return field;
    }

    /**
     * Gives the input method its window and binds the field's input connection to it, as the system
     * does when the field gets focus, and has the input method create its input view.
     */
    public static <T extends InputMethodService> T bindInputMethod(Class<T> inputMethod, EditText field) {
        T service = Robolectric.buildService(inputMethod).create().get();
        // The system's window token, handed to the input method's window as attachToken does.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(service, "mWindow"), "setToken",
                ReflectionHelpers.ClassParameter.from(IBinder.class, new Binder()));
        InputMethod system = (InputMethod) service.onCreateInputMethodInterface();
        system.bindInput(new InputBinding(field.onCreateInputConnection(new EditorInfo()), null,
                Process.myUid(), Process.myPid()));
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

    /** A touch on a view with a finger on the centre of each key; action may carry a pointer index. */
    public static void touch(View view, int action, Object... keys) {
        int count = 0;
        while (count < keys.length && keys[count] != null) {
            count++;
        }
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] places = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            places[i] = new MotionEvent.PointerCoords();
            places[i].x = field(keys[i], "x") + field(keys[i], "width") / 2;
            places[i].y = field(keys[i], "y") + field(keys[i], "height") / 2;
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, fingers, places, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static float field(Object key, String name) {
        return ReflectionHelpers.<Float>getField(key, name);
    }

    /** A pointer action for the finger at index. */
    public static int pointer(int action, int index) {
        return action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }

    /** A finger on a view, dx and dy away from its centre, in screen coordinates. */
    public static void drag(View view, int action, float dx, float dy) {
        int[] place = new int[2];
        view.getLocationOnScreen(place);
        float x = place[0] + view.getWidth() / 2f + dx;
        float y = place[1] + view.getHeight() / 2f + dy;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Turns the device, as the system does, and tells the service. */
    public static void rotate(Service service, String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        service.onConfigurationChanged(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        idle();
    }

    /** The key with this ID. */
    public static <K> K key(List<K> keys, int id) {
        for (K key : keys) {
            if (ReflectionHelpers.<Integer>getField(key, "ID") == id) {
                return key;
            }
        }
        throw new AssertionError("no key " + id);
    }

    /** A finger put down on a key and lifted. */
    public static void tap(View view, Object key) {
        touch(view, MotionEvent.ACTION_DOWN, key);
        touch(view, MotionEvent.ACTION_UP, key);
    }
}
