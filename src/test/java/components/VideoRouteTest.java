package components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.britevik.components.R;
import com.britevik.components.router.RouterNativeHelper;
import com.britevik.components.video.BuyerVideoPlayerActivity;
import com.britevik.future.common.utils.AppContextProvider;
import com.britevik.widget.common.manager.ComponentsExpandManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.router.AppRouter;
import app.router.BaseService;
import config.AppConfig;
import router.Router;
import support.AppState;

/** A rich-text video link opens, through RouterNativeHelper, the buyer's video screen, which plays it until it closes. */
@RunWith(RobolectricTestRunner.class)
public class VideoRouteTest {

    @Test
    public void aVideoLinkOpensThePlayerThatPlaysIt() {
        AppState.reset();
        AppConfig.mContext = RuntimeEnvironment.getApplication(); // the start's, where it doesn't yet
        AppContextProvider.initialize(RuntimeEnvironment.getApplication());
        // what the app's start does (RouterInitializer, not yet in the build): its AppRouter (a stand-in: no route
        // needs a permission), the page router with this route, and RouterNativeHelper for native links
        ComponentsExpandManager.INSTANCE.registerExpandListener((BaseService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AppRouter.class}, (proxy, method, args) -> method.getReturnType() == String[].class ? new String[0]
                        : method.getReturnType() == boolean.class ? Boolean.FALSE : null));
        Router.Companion.init(RuntimeEnvironment.getApplication());
        Router.Companion.registerRoute("BuyerVideoPlayerActivity", BuyerVideoPlayerActivity.class);
        com.britevik.widget.common.router.Router.register(new RouterNativeHelper());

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
}
