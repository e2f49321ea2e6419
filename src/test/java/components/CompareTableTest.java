package components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britevik.components.http.ComponentsRequestCenter;
import com.britevik.components.listener.MessageNavigator;
import com.britevik.components.manager.UserManager;
import com.britevik.components.module.user.User;
import com.britevik.components.utils.CompareProductManager;
import com.britevik.components.view.comparetableview.CompareTableActivity;
import com.britevik.widget.common.manager.ComponentsExpandManager;
import com.prirator.britevik.httpclient.callback.DefaultCallback;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.router.AppRouter;
import app.router.BaseService;

/** A signed-in buyer adds a product to the compare list on the API host, and the compare table shows it side by side. */
@RunWith(RobolectricTestRunner.class)
public class CompareTableTest {

    @BeforeClass
    public static void startApiHost() throws Exception {
        CountryListTest.startApiHost();
    }

    @AfterClass
    public static void stopApiHost() throws InterruptedException {
        CountryListTest.stopApiHost();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long until = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("no answer from the API host", done.getAsBoolean());
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void anAddedProductIsCountedAndShownInTheTable() throws Exception {
        // the app's start registers its AppRouter and MessageNavigator (RouterInitializer, not yet in the build): stand-ins here
        for (Class<?> listener : new Class<?>[]{AppRouter.class, MessageNavigator.class}) {
            ComponentsExpandManager.INSTANCE.registerExpandListener((BaseService) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{listener}, (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE : null));
        }
        AtomicReference<User> signedIn = new AtomicReference<>();
        ComponentsRequestCenter.userLogin("buyer@example.com", "buyer1234", new DefaultCallback<User>() {
            @Override
            public void onMicSuccess(User user) {
                signedIn.set(user);
            }
        });
        waitFor(() -> signedIn.get() != null);
        UserManager.INSTANCE.setUser(signedIn.get());

        boolean[] changed = new boolean[1];
        CompareProductManager.INSTANCE.addProductToCompare(RuntimeEnvironment.getApplication(), "9001", () -> changed[0] = true);
        waitFor(() -> changed[0]);
        assertEquals(1, CompareProductManager.INSTANCE.getCompareCount());
        assertEquals(0, CompareProductManager.INSTANCE.indexOfProduct("9001"));

        CompareTableActivity table = Robolectric.buildActivity(CompareTableActivity.class).setup().get();
        View root = table.getWindow().getDecorView();
        waitFor(() -> shows(root, "Automatic Pillow Packaging Machine"));
        assertTrue(shows(root, "Basic Information"));
    }
}
