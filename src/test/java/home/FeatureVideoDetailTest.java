package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.britevik.buyers.home.R;
import com.britevik.buyers.home.feature.video.v2.detail.FeatureVideoDetailActivity;
import com.britevik.buyers.home.feature.video.v2.detail.player.VideoFullPlayer;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.AppState;

/** A video link opens the full-screen video screen, which shows the video's product and starts playing it. */
@RunWith(RobolectricTestRunner.class)
public class FeatureVideoDetailTest {

    @Test
    public void aVideoLinkOpensTheVideoAndPlaysIt() throws Exception {
        AppState.reset(); // a fresh process: nobody signed in

        String video = "{\"videoId\":\"v7\",\"videoUrl\":\"https://v.example.com/v7.mp4\",\"prodsNum\":\"1\","
                + "\"prod\":{\"productId\":\"9001\",\"productName\":\"Servo Packing Machine\",\"price\":\"1200\",\"priceUnit\":\"Set\","
                + "\"companyId\":\"c1\",\"companyName\":\"Harbor Machinery\"}}";
        ComponentActivity page = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        com.britevik.widget.common.router.Router.open(page, "BRITEVIK://Discover/VideoDetail?params=" + Uri.encode(video));
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(FeatureVideoDetailActivity.class.getName(), opened.getComponent().getClassName());

        FeatureVideoDetailActivity screen = Robolectric.buildActivity(FeatureVideoDetailActivity.class, opened).setup().visible().get();
        ViewPager2 pager = screen.findViewById(R.id.video_pager);
        // the list is loaded on a background coroutine and handed to the main thread
        for (long end = System.currentTimeMillis() + 10_000; pager.getAdapter() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, pager.getAdapter().getItemCount());
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        pages.measure(1080, 1920);
        pages.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder current = pages.findViewHolderForAdapterPosition(0);
        assertNotNull(current);
        assertEquals("Servo Packing Machine", ((TextView) current.itemView.findViewById(R.id.tv_product_name)).getText().toString());
        assertEquals("Harbor Machinery", ((TextView) current.itemView.findViewById(R.id.tv_com_name)).getText().toString());
        VideoFullPlayer player = current.itemView.findViewById(R.id.video_item_player);
        assertTrue(player.isInPlayingState());
    }
}
