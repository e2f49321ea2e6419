package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.britevik.buyers.rubik.R;
import com.britevik.buyers.rubik.home.WidgetMainFragment;
import com.britevik.buyers.rubik.module.WidgetHomeAdapterType;
import com.britevik.components.manager.LaunchStateManager;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.AppState;
import support.Servers;

/** The home page (HomeActivity's home tab) builds its blocks from the API host's page, in the page's order. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    private static Process server;


    @BeforeClass
    public static void startApiHost() throws Exception {
        server = Servers.start("api-host/ApiHost.java", 8810, "api-host-home-test.log");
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

    @Test
    public void theHomePageBuildsTheHostsBlocksInOrder() throws Exception {
        AppState.reset(); // a fresh process: nobody signed in
        // a returning buyer (the start marks the first launch done): the page shows its saved blocks, then asks the host
        LaunchStateManager.markFirstLaunchDone();
        LaunchStateManager.INSTANCE.setFirstLaunchCache(null);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WidgetMainFragment()).commitNow();
        View root = host.getWindow().getDecorView();
        RecyclerView list = root.findViewById(R.id.home_list);

        // the host's page becomes the list's blocks, in its order: the category carousel, today's picks, then a title and a
        // product row a category, and the recommendations
        BooleanSupplier rows = () -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().stream()
                .filter(i -> String.valueOf(((WidgetHomeAdapterType) i).getBlockId()).contains("prod-")).count() >= 3;
        waitFor(rows);
        StringBuilder blocks = new StringBuilder();
        for (Object i : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) blocks.append(((WidgetHomeAdapterType) i).getBlockId()).append(' ');
        assertEquals("ads_ads hlpd_booth_picks title_title-1000 prod_booth_prod-1000 title_title-2000 prod_booth_prod-2000 "
                + "title_title-3000 prod_booth_prod-3000 title_title-more prod_booth_more", blocks.toString().trim());
    }
}
