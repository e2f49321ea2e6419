package components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.britevik.buyers.search.textsearch.result.SearchResultActivity;
import com.britevik.components.R;
import com.britevik.components.video.BuyerVideoPlayerActivity;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import support.AppState;

/**
 * A rich-text video link opens, through RouterNativeHelper, the buyer's video screen, which plays it until it closes;
 * an H5 launch link opens its screen with the link's values.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRouteTest {

    @Test
    public void aVideoLinkOpensThePlayerThatPlaysIt() {
        AppState.reset();

        ComponentActivity page = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        com.britevik.widget.common.router.Router.open(page,
                "BRITEVIK://RichText/playVideo?videoUrl=https%3A%2F%2Fv.example.com%2Fdemo.mp4&videoId=v1&itemType=prod");
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(BuyerVideoPlayerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://v.example.com/demo.mp4", opened.getStringExtra("playUrl"));

        ActivityController<BuyerVideoPlayerActivity> screen = Robolectric.buildActivity(BuyerVideoPlayerActivity.class, opened).setup();
        GSYVideoPlayer player = screen.get().findViewById(R.id.layout_video_player);
        assertTrue(player.isInPlayingState());
        assertEquals(View.GONE, player.getFullscreenButton().getVisibility());

        screen.pause().stop().destroy();
        assertFalse(player.isInPlayingState());
    }

    @Test
    public void anH5CategorySearchLinkOpensTheSearchInItsCategory() {
        AppState.reset();

        ComponentActivity page = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        com.britevik.widget.common.router.Router.open(page,
                "speedybuyer://NativeToHybird/H5Launch?action=ProductCategorySearchResult&keyword=lamp&categoryCode=0101");
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("lamp", opened.getStringExtra("keyword"));
        assertEquals("0101", opened.getStringExtra("categoryCode"));
    }
}
