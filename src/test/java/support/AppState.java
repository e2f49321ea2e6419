package support;

import android.content.SharedPreferences;
import android.os.Looper;

import com.britevik.components.manager.UserManager;
import com.britevik.widget.common.manager.ComponentsExpandManager;
import com.prirator.frame.common.manager.FMFSharedPreferenceManager;

import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Robolectric keeps the app's process-wide objects from one test class to the next in a sandbox: the extension
 * listeners (which the app's start registers once) and the signed-in user. A test that registers listeners or
 * asserts on the login state starts from a fresh process's state with {@link #reset()}.
 */
public final class AppState {
    private AppState() {
    }

    public static void reset() {
        try {
            Field listeners = ComponentsExpandManager.class.getDeclaredField("expandListeners");
            listeners.setAccessible(true);
            ((List<?>) listeners.get(ComponentsExpandManager.INSTANCE)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        UserManager.INSTANCE.setUser(null);
        // FMFSharedPreferenceManager keeps the first test's preferences for the whole JVM: a fresh install has none of
        // the flags an earlier test left (the send form's product thumbnail, say). Its own remove() writes later.
        try {
            Field preferences = FMFSharedPreferenceManager.class.getDeclaredField("prefs");
            preferences.setAccessible(true);
            SharedPreferences stored = (SharedPreferences) preferences.get(null);
            if (stored != null) {
                stored.edit().clear().commit();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // setUser hands the new user to the login-state flow through the main thread; screens that collect it (the
        // sign-in screen finishes when a user is there) must see nobody, not the last test's user.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
