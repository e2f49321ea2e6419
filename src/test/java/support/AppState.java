package support;

import android.content.SharedPreferences;
import android.os.Looper;

import com.britevik.components.manager.UserManager;
import com.prirator.britevik.httpclient.HttpManager;
import com.prirator.frame.common.manager.FMFSharedPreferenceManager;
import com.prirator.frame.httpclient.cookie.FMFCookieManager;

import org.robolectric.Shadows;

import java.lang.reflect.Field;

/**
 * Robolectric keeps the app's process-wide objects from one test class to the next in a sandbox, such as the
 * signed-in user and the preferences store. A test that asserts on the login state or on stored flags starts from a
 * fresh process's state with {@link #reset()}. The extension listeners stay: the app's start (RouterInitializer)
 * registers them before each test.
 */
public final class AppState {
    private AppState() {
    }

    public static void reset() {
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
            // nor the session of an earlier class (its token in HttpManager and its sessionid cookie, both kept for the
            // JVM): the API host keeps its sessions from one start to the next, so that buyer was still signed in
            FMFCookieManager.clearAll();
            Field token = HttpManager.class.getDeclaredField("token");
            token.setAccessible(true);
            token.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // setUser hands the new user to the login-state flow through the main thread; screens that collect it (the
        // sign-in screen finishes when a user is there) must see nobody, not the last test's user.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
