package support;

import android.os.Looper;

import com.britevik.components.manager.UserManager;

import org.robolectric.Shadows;

/**
 * Robolectric keeps the app's process-wide objects from one test class to the next in a sandbox, such as the
 * signed-in user. A test that asserts on the login state starts from a fresh process's state with {@link #reset()}.
 * The extension listeners stay: the app's start (RouterInitializer) registers them before each test.
 */
public final class AppState {
    private AppState() {
    }

    public static void reset() {
        UserManager.INSTANCE.setUser(null);
        // setUser hands the new user to the login-state flow through the main thread; screens that collect it (the
        // sign-in screen finishes when a user is there) must see nobody, not the last test's user.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
