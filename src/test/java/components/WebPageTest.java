package components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britevik.components.listener.AppNavigator;
import com.britevik.components.listener.MessageNavigator;
import com.britevik.components.view.webview.FMFWebViewActivity;
import com.britevik.future.common.utils.AppContextProvider;
import com.britevik.widget.common.manager.ComponentsExpandManager;

import java.lang.reflect.Proxy;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.router.AppRouter;
import app.router.BaseService;
import config.AppConfig;
import support.AppState;

/** The in-app web page: FMFWebViewActivity loads the URL it is given, shows the page's title and calls the page's JS. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static android.webkit.WebView findPage(View view) {
        if (view instanceof android.webkit.WebView) return (android.webkit.WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView page = findPage(((ViewGroup) view).getChildAt(i));
                if (page != null) return page;
            }
        }
        return null;
    }

    @Test
    public void loadsTheUrlShowsTheTitleAndCallsThePage() {
        AppState.reset();
        AppConfig.mContext = RuntimeEnvironment.getApplication(); // the start's, where it doesn't yet
        AppContextProvider.initialize(RuntimeEnvironment.getApplication());
        // the app's start registers its listeners (RouterInitializer, not yet in the build): stand-ins here; the page
        // gets no extra JS objects from the app
        for (Class<?> listener : new Class<?>[]{AppRouter.class, AppNavigator.class, MessageNavigator.class}) {
            ComponentsExpandManager.INSTANCE.registerExpandListener((BaseService) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{listener}, (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE
                            : method.getReturnType() == HashMap.class ? new HashMap<String, Object>() : null));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FMFWebViewActivity.class)
                .putExtra("targetUri", "https://m.example.com/help")
                .putExtra("tittle", "Help Center");
        FMFWebViewActivity activity = Robolectric.buildActivity(FMFWebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();

        android.webkit.WebView page = findPage(root);
        assertEquals("https://m.example.com/help", shadowOf(page).getLastLoadedUrl());
        assertEquals("https://m.example.com/help", activity.getCurrentUrl());
        assertTrue(shows(root, "Help Center"));

        activity.callWebMethod("showRfqForm", "new");
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("showRfqForm('new')"));
    }
}
