package search;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britevik.buyers.search.textsearch.result.SearchResultActivity;
import com.britevik.components.listener.MessageNavigator;
import com.britevik.future.common.utils.AppContextProvider;
import com.britevik.widget.common.manager.ComponentsExpandManager;

import java.lang.reflect.Proxy;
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
import support.AppState;
import support.Servers;

/** A keyword search opens the result screen, which lists the API host's products for that keyword. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultScreenTest {
    private static Process server;


    @BeforeClass
    public static void startApiHost() throws Exception {
        server = Servers.start("api-host/ApiHost.java", 8810, "api-host-search-result-test.log");
    }

    @AfterClass
    public static void stopApiHost() throws InterruptedException {
        Servers.stop(server);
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
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void aKeywordSearchListsTheMatchingProducts() throws Exception {
        AppState.reset(); // a fresh process: no listeners, nobody signed in
        // the app's start registers these (RouterInitializer, not yet in the build): FlagExpandImpl itself, and
        // stand-ins for AppRouter and MessageNavigator
        ComponentsExpandManager.INSTANCE.registerExpandListener(new com.britevik.buyers.activity.components.FlagExpandImpl());
        for (Class<?> listener : new Class<?>[]{AppRouter.class, MessageNavigator.class}) {
            ComponentsExpandManager.INSTANCE.registerExpandListener((BaseService) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{listener}, (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE
                            : method.getReturnType() == String[].class ? new String[0] : null));
        }
        AppContextProvider.initialize(RuntimeEnvironment.getApplication()); // the start's, where it doesn't yet
        Intent search = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("keyword", "pillow");
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, search).setup().get();
        View root = results.getWindow().getDecorView();

        waitFor(() -> shows(root, "Automatic Pillow Packaging Machine"));
        assertTrue(shows(root.findViewById(com.britevik.buyers.search.R.id.keyword_text), "pillow"));
    }
}
