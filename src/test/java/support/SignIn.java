package support;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.britevik.components.http.ComponentsRequestCenter;
import com.britevik.components.manager.UserManager;
import com.britevik.components.module.user.User;
import com.prirator.britevik.httpclient.callback.DefaultCallback;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Signs a user in at the API host through the app's own sign-in request and keeps them as the app's user. */
public final class SignIn {
    private SignIn() {
    }

    public static User signIn(String email, String password) throws InterruptedException {
        AtomicReference<User> signedIn = new AtomicReference<>();
        AtomicReference<String> failed = new AtomicReference<>();
        ComponentsRequestCenter.userLogin(email, password, new DefaultCallback<User>() {
            @Override
            public void onMicSuccess(User user) {
                signedIn.set(user);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                failed.set(errorCode + " " + errorMsg);
            }
        });
        waitFor(() -> signedIn.get() != null || failed.get() != null);
        assertNull(failed.get());
        UserManager.INSTANCE.setUser(signedIn.get());
        return signedIn.get();
    }

    /** Runs the main looper until the condition holds (the app's requests answer on it), at most 20 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long until = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        if (!done.getAsBoolean()) throw new AssertionError("no answer from the host in 20 s");
    }
}
