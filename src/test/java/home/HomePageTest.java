package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.britevik.buyers.rubik.R;
import com.britevik.buyers.rubik.block.ElementListBlock;
import com.britevik.buyers.rubik.home.WidgetMainDataHelper;
import com.britevik.buyers.rubik.home.WidgetMainFragment;
import com.britevik.buyers.rubik.module.WidgetHomeAdapterType;
import com.britevik.components.manager.LaunchStateManager;
import com.britevik.components.view.webview.FMFWebViewActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.prirator.britevik.httpclient.RateLimitKtKt;

import support.AppState;
import support.Screens;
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

    @Before
    public void freshProcess() {
        // a fresh process: nobody signed in, no page held in memory or rendered yet (the test clock restarts, the
        // page's render time would not), no page answer kept or awaited (one another class's home screen asked for
        // is reused for 2 minutes, and one whose answer its test's end dropped stays awaited)
        AppState.reset();
        WidgetMainDataHelper.INSTANCE.setCachedHomeInfo(null);
        WidgetMainDataHelper.INSTANCE.setLastElapsedTime(0);
        RateLimitKtKt.getRateLimitStates().clear();
    }

    @Test
    public void theHomePageBuildsTheHostsBlocksInOrder() throws Exception {
        // a returning buyer (the start marks the first launch done): the page shows its saved blocks, then asks the host
        LaunchStateManager.markFirstLaunchDone();
        LaunchStateManager.INSTANCE.setFirstLaunchCache(null);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WidgetMainFragment()).commitNow();
        View root = host.getWindow().getDecorView();
        RecyclerView list = root.findViewById(R.id.home_list);

        // the host's page becomes the list's blocks, in its order: the category carousel, the custom banner, the horizontal
        // product navigation, today's picks, then a title and a
        // product row a category, and the recommendations
        BooleanSupplier rows = () -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().stream()
                .filter(i -> String.valueOf(((WidgetHomeAdapterType) i).getBlockId()).contains("prod-")).count() >= 3;
        waitFor(rows);
        StringBuilder blocks = new StringBuilder();
        for (Object i : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) blocks.append(((WidgetHomeAdapterType) i).getBlockId()).append(' ');
        assertEquals("ads_ads banner_banners horizontal_prod_navigation_nav hlpd_booth_picks title_title-1000 prod_booth_prod-1000 title_title-2000 prod_booth_prod-2000 "
                + "title_title-3000 prod_booth_prod-3000 title_title-more prod_booth_more", blocks.toString().trim());
    }

    @Test
    public void aPullRefreshesThePageAndStopsTheSpinner() throws Exception {
        LaunchStateManager.markFirstLaunchDone(); // a returning buyer: the host's page
        LaunchStateManager.INSTANCE.setFirstLaunchCache(null);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WidgetMainFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.home_list);
        waitFor(() -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().stream()
                .filter(i -> String.valueOf(((WidgetHomeAdapterType) i).getBlockId()).contains("prod-")).count() >= 3);
        // scrolled down, the host page's product blocks load their first products; the last answer is kept, and each later
        // render splices it into the list after its block
        String pageId = ((WidgetMainFragment) host.getSupportFragmentManager().getFragments().get(0)).getPageId();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> WidgetMainDataHelper.INSTANCE.getYmlProdsRsp() != null
                && WidgetMainDataHelper.INSTANCE.getYmlProdsRsp().getPageKey().startsWith(pageId));
        Object shown = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0);

        // a pull far enough shows the spinner and, at its animation's end, calls the page's refresh listener; the render it
        // brings runs on the main thread, where an exception ends the app
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler kept = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            SwipeRefreshLayout refresh = host.findViewById(R.id.home_refresh);
            refresh.setRefreshing(true);
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
            waitFor(() -> !refresh.isRefreshing());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(kept);
        }
        assertEquals("[]", crashes.toString());
        assertTrue(((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0) != shown); // the blocks were built again
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aProductBlockShowsItsCategorysTopRankAndOpensTheRanking() throws Exception {
        // a first start, as the start command's: the bundled page, its recommendations from the host
        LaunchStateManager.INSTANCE.setFirstLaunchCache(null);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WidgetMainFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.home_list);
        // the host's element list puts the ranking of the block's category among its products as a rank card
        waitFor(() -> list.getAdapter() != null
                && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().stream().anyMatch(i -> i instanceof ElementListBlock));
        BaseQuickAdapter<Object, BaseViewHolder> adapter = (BaseQuickAdapter<Object, BaseViewHolder>) list.getAdapter();
        int position = 0;
        while (!(adapter.getData().get(position) instanceof ElementListBlock)) position++;
        BaseViewHolder card = adapter.createViewHolder(list, 105);
        adapter.bindViewHolder(card, position);
        List<String> texts = new ArrayList<>();
        Screens.texts(card.itemView, texts);
        assertTrue(texts.toString(), texts.contains("Hot Products") && texts.contains("in Machinery"));

        card.itemView.performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(FMFWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://app.marketplace.example/ranking/hot-1000", opened.getStringExtra("targetUri"));
    }
}
