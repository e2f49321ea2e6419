package com.britevik.buyers.activity.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.britevik.buyers.activity.R;
import com.britevik.buyers.activity.home.HomeActivity;
import com.britevik.buyers.activity.home.home.lowmoq.LowMoqSpecialActivity;
import com.britevik.buyers.activity.home.home.lowmoq.LowMoqSpecialFragment;
import com.britevik.buyers.activity.special.home.HomeSpecialActivity;
import com.britevik.buyers.home.module.MainDataContainer;
import com.britevik.components.module.search.SearchProduct;
import com.britevik.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.senierr.adapter.internal.MultiTypeAdapter;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.AppState;
import support.Servers;
import support.SignIn;

/** A special named by its id (as an advert or a push opens it) shows one tab per menu and opens on the asked one. */
@RunWith(RobolectricTestRunner.class)
public class HomeSpecialTest {
    private static Process server;

    @BeforeClass
    public static void startApiHost() throws Exception {
        server = Servers.start("api-host/ApiHost.java", 8810, "api-host-special-test.log");
    }

    @AfterClass
    public static void stopApiHost() throws InterruptedException {
        Servers.stop(server);
    }

    @Test
    public void opensTheSpecialOnTheAskedMenu() throws Exception {
        AppState.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeSpecialActivity.class)
                .putExtra("specialId", "1000").putExtra("tagCategoryCode", "1002");
        HomeSpecialActivity special = Robolectric.buildActivity(HomeSpecialActivity.class, intent).setup().get();
        ViewPager2 pager = special.findViewById(R.id.special_pager);
        SignIn.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() > 0);

        assertEquals("Machinery", ((TextView) special.findViewById(R.id.special_title)).getText().toString());
        assertEquals(2, pager.getAdapter().getItemCount()); // its two sub categories
        assertEquals(1, pager.getCurrentItem()); // CNC Lathes
    }

    @Test
    public void theHomeLoadsTheLowMoqSpecialATabACategoryEachListingItsOwn() throws Exception {
        AppState.reset();
        Robolectric.buildActivity(HomeActivity.class).setup(); // the home screen loads its specials
        SignIn.waitFor(() -> MainDataContainer.Companion.getLowMOQ().getLowMOQ() != null);
        // its NewUserZone/LowMOQ link opens the special, which reads what the home loaded
        LowMoqSpecialActivity special = Robolectric.buildActivity(LowMoqSpecialActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LowMoqSpecialActivity.class)).setup().get();
        assertEquals(5, ((ViewPager2) special.findViewById(R.id.special_pager)).getAdapter().getItemCount()); // the seed's categories
        SignIn.waitFor(() -> !shownProducts(special).isEmpty());
        Fragment first = special.getSupportFragmentManager().getFragments().get(0);
        assertEquals("Packaging Machines", first.requireArguments().getString("cateName")); // the lowest MOQ first
        List<Object> products = shownProducts(special);
        assertEquals(3, products.size());
        assertTrue(products.stream().allMatch(p -> "1001".equals(((SearchProduct) p).catCode)));
    }

    /** The products listed by the first tab of the special, once it shows. */
    private static List<Object> shownProducts(LowMoqSpecialActivity special) {
        for (Fragment f : special.getSupportFragmentManager().getFragments()) {
            if (f instanceof LowMoqSpecialFragment && f.getView() != null) {
                PullToRefreshRecyclerView list = f.getView().findViewById(R.id.rv_product_list);
                return ((MultiTypeAdapter) list.getRefreshableView().getAdapter()).n();
            }
        }
        return List.of();
    }
}
