package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.britevik.buyers.home.R;
import com.britevik.buyers.home.information.detail.InformationDetailActivity;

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

/** An information article opened from the list shows the API host's title, author and date; an unknown one shows no result. */
@RunWith(RobolectricTestRunner.class)
public class InformationDetailTest {
    private static Process server;

    @BeforeClass
    public static void startApiHost() throws Exception {
        server = Servers.start("api-host/ApiHost.java", 8810, "api-host-information-detail-test.log");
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

    private static InformationDetailActivity open(String blogId) {
        AppState.reset(); // a fresh process: nobody signed in
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationDetailActivity.class).putExtra("informationId", blogId);
        return Robolectric.buildActivity(InformationDetailActivity.class, intent).setup().get();
    }

    @Test
    public void anArticleShowsItsTitleAuthorAndDate() throws Exception {
        InformationDetailActivity page = open("7003");
        View content = page.findViewById(R.id.information_detail_layout);
        waitFor(() -> content.getVisibility() == View.VISIBLE);
        assertEquals("How to check a supplier before the first order", ((TextView) page.findViewById(R.id.information_title)).getText().toString());
        assertEquals("Buyer Guide", ((TextView) page.findViewById(R.id.information_author)).getText().toString());
        assertEquals("2026-11-28 10:00:00", ((TextView) page.findViewById(R.id.information_publish_time)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.common_title_right_font_icon).getVisibility()); // share
    }

    @Test
    public void anUnknownArticleShowsTheNoResultState() throws Exception {
        InformationDetailActivity page = open("9999");
        View status = page.findViewById(R.id.broadcast_page_status);
        waitFor(() -> status.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.information_detail_layout).getVisibility());
    }
}
