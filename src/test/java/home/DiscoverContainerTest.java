package home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.britevik.buyers.activity.home.HomeActivity;
import com.britevik.buyers.home.R;
import com.britevik.components.module.DiscoverDefaultTab;
import com.britevik.components.utils.HomeBottomNavigationType;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.AppState;
import support.Screens;
import support.Servers;

/**
 * The discover tab of HomeActivity, opened as the "Home/Discover" link opens it: the news tab lists the API host's
 * articles of its first section, and the video title switches the container to the featured videos.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverContainerTest {
    private static Process server;

    @BeforeClass
    public static void startApiHost() throws Exception {
        server = Servers.start("api-host/ApiHost.java", 8810, "api-host-discover-test.log");
    }

    @AfterClass
    public static void stopApiHost() throws InterruptedException {
        Servers.stop(server);
    }

    private static boolean shows(View root, Predicate<List<String>> test) throws InterruptedException {
        long until = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            List<String> texts = new ArrayList<>();
            Screens.texts(root, texts);
            if (test.test(texts)) return true;
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void theNewsTabListsArticlesAndTheVideoTitleSwitchesToVideos() throws Exception {
        AppState.reset();
        Intent link = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("targetBottomNavType", HomeBottomNavigationType.DISCOVER.toString())
                .putExtra("discoverDefaultTab", DiscoverDefaultTab.TAB_INFORMATION.toString());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, link).setup().get();
        View root = home.getWindow().getDecorView();

        assertTrue("news listed", shows(root, t -> t.contains("Packaging lines move to servo drives")
                && !t.contains("Pillow packing line wrapping biscuits")));

        home.findViewById(R.id.btn_title_video).performClick();
        assertTrue("videos listed", shows(root, t -> t.contains("Pillow packing line wrapping biscuits")));
    }
}
