package components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britevik.components.view.webview.FMFWebViewActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
