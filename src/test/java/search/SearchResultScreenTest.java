package search;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.britevik.buyers.search.textsearch.result.SearchResultActivity;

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
        AppState.reset(); // a fresh process: nobody signed in
        Intent search = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("keyword", "pillow");
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, search).setup().get();
        View root = results.getWindow().getDecorView();

        waitFor(() -> shows(root, "Automatic Pillow Packaging Machine"));
        assertTrue(shows(root.findViewById(com.britevik.buyers.search.R.id.keyword_text), "pillow"));
    }

    @Test
    public void aResultRowShowsItsPriceAndItsUnit() throws Exception {
        AppState.reset();
        Intent search = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("keyword", "pillow");
        View root = Robolectric.buildActivity(SearchResultActivity.class, search).setup().get().getWindow().getDecorView();
        waitFor(() -> shows(root, "US$ 5200-6800/Set"));
    }

    @Test
    public void theModeButtonSwitchesTheResultsBetweenListAndGrid() throws Exception {
        AppState.reset();
        Intent search = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("keyword", "pillow");
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, search).setup().get();
        View root = results.getWindow().getDecorView();
        waitFor(() -> shows(root, "Automatic Pillow Packaging Machine"));
        RecyclerView list = root.findViewById(com.britevik.buyers.search.R.id.rv_product_list);
        boolean grid = list.getLayoutManager() instanceof StaggeredGridLayoutManager;

        root.findViewById(com.britevik.buyers.search.R.id.btn_mode_change).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(grid, list.getLayoutManager() instanceof StaggeredGridLayoutManager);
        assertTrue(shows(root, "Automatic Pillow Packaging Machine")); // the same results, laid out the other way
    }
}
