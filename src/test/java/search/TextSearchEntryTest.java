package search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.britevik.buyers.search.R;
import com.britevik.buyers.search.textsearch.entry.SearchEntryActivity;
import com.britevik.buyers.search.textsearch.entry.SearchEntryPresenter;
import com.britevik.components.db.BuyerDBManager;
import com.britevik.components.module.db.SearchRecord;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import support.AppState;
import support.Servers;

/**
 * Text search from its entry screen against the API host: typing offers the host's words, an empty query asks for
 * a keyword, and a search keeps its keyword among the recent ones (cleared on request) and leaves the entry screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TextSearchEntryTest {
    private static Process server;


    @BeforeClass
    public static void startApiHost() throws Exception {
        server = Servers.start("api-host/ApiHost.java", 8810, "api-host-search-test.log");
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
    public void typingSuggestsAndASearchIsKeptAmongRecentKeywords() throws Exception {
        AppState.reset(); // a fresh process: nobody signed in
        SearchEntryActivity entry = Robolectric.buildActivity(SearchEntryActivity.class).setup().get();
        View root = entry.getWindow().getDecorView();
        EditText keyword = entry.findViewById(R.id.keyword_edit_text);

        entry.findViewById(R.id.fl_start_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(entry.getString(R.string.Please_enter_a_keyword_to_searchX), ShadowToast.getTextOfLatestToast());
        assertTrue(!entry.isFinishing());

        keyword.setText("pillow");
        waitFor(() -> shows(root.findViewById(R.id.search_associational_word_list), "Automatic Pillow Packaging Machine"));

        // a product search logs to AppsFlyer, whose SDK needs its lvl module (not on the class path): search suppliers
        ((androidx.viewpager.widget.ViewPager) entry.findViewById(R.id.search_viewPager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        entry.findViewById(R.id.fl_start_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entry.isFinishing());
        String suppliers = SearchEntryPresenter.Companion.getCompanyStatus();
        List<SearchRecord> recent = BuyerDBManager.getInstance().refreshRecentKeywordsList(suppliers);
        assertEquals("pillow", recent.get(0).recentKeywords);

        BuyerDBManager.getInstance().deleteSupplierRecentKeyword();
        assertTrue(BuyerDBManager.getInstance().refreshRecentKeywordsList(suppliers).isEmpty());
    }
}
