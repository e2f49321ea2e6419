package home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britevik.buyers.home.feature.video.v2.searchresult.VideoSearchResultActivity;
import com.britevik.components.view.QuickQuotesView;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.AppState;
import support.Servers;

/** The video search result screen for a keyword lists the API host's videos that match it, the first one's cover on its Get Quotes button. */
@RunWith(RobolectricTestRunner.class)
public class VideoSearchResultTest {
    private static Process server;

    @BeforeClass
    public static void startApiHost() throws Exception {
        server = Servers.start("api-host/ApiHost.java", 8810, "api-host-video-search-result-test.log");
    }

    @AfterClass
    public static void stopApiHost() throws InterruptedException {
        Servers.stop(server);
    }

    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long until = System.currentTimeMillis() + 20_000; !done.getAsBoolean() && System.currentTimeMillis() < until; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("the matching videos are not listed", done.getAsBoolean());
    }

    @Test
    public void aKeywordListsTheMatchingVideos() throws Exception {
        AppState.reset(); // a fresh process: nobody signed in
        Intent search = new Intent(RuntimeEnvironment.getApplication(), VideoSearchResultActivity.class).putExtra("searchWord", "power bank");
        VideoSearchResultActivity screen = Robolectric.buildActivity(VideoSearchResultActivity.class, search).setup().visible().get();
        View root = screen.getWindow().getDecorView();

        waitFor(() -> shows(root, "Charging three phones from one power bank") && shows(root, "Power bank drop test"));
        assertTrue(shows(root.findViewById(com.britevik.buyers.home.R.id.keyword_text), "power bank"));
        assertFalse(shows(root, "LED panel light brightness test"));
        // the Get Quotes button shows the first video's cover
        QuickQuotesView quotes = root.findViewById(com.britevik.buyers.home.R.id.btn_quick_quotes);
        waitFor(() -> quotes.getCompoundDrawablesRelative()[0] != null);
    }
}
