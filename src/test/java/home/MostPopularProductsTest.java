package home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.home.HomeNavigator;
import com.britevik.buyers.activity.R;
import com.britevik.buyers.activity.home.home.popularproducts.MostPopularProductsActivity;
import com.britevik.buyers.activity.home.home.popularproducts.MostPopularProductsFragment;
import com.britevik.buyers.home.module.MostPopular;
import com.britevik.buyers.home.module.MostPopularDataContent;
import com.britevik.widget.common.manager.ComponentsExpandManager;
import com.britevik.widget.pulltorefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;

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

/** The home page's most popular card opens the most popular products of the card's country (its suppliers'), listed by the API host. */
@RunWith(RobolectricTestRunner.class)
public class MostPopularProductsTest {
    private static Process server;

    @BeforeClass
    public static void startApiHost() throws Exception {
        server = Servers.start("api-host/ApiHost.java", 8810, "api-host-most-popular-test.log");
    }

    @AfterClass
    public static void stopApiHost() throws InterruptedException {
        Servers.stop(server);
    }

    @Test
    public void theCardOpensTheCountrysMostPopularProducts() throws Exception {
        AppState.reset();
        MostPopular machinery = new MostPopular();
        machinery.setCateName("Machinery");
        MostPopularDataContent card = new MostPopularDataContent();
        card.setCountryKey("Germany");
        card.setItems(new ArrayList<>(java.util.List.of(machinery)));

        ComponentsExpandManager.INSTANCE.findExpandListener(HomeNavigator.class)
                .openMostPopular(RuntimeEnvironment.getApplication(), card, 0);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MostPopularProductsActivity.class.getName(), opened.getComponent().getClassName());

        MostPopularProductsActivity page = Robolectric.buildActivity(MostPopularProductsActivity.class, opened).setup().get();
        ViewPager2 pager = page.findViewById(R.id.special_pager);
        SignIn.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() > 0);
        SignIn.waitFor(() -> products(page) > 0);
        assertEquals("Germany", page.getCountryCode());
    }

    private static int products(MostPopularProductsActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof MostPopularProductsFragment && f.getView() != null) {
                RecyclerView list = ((PullToRefreshRecyclerView) f.getView().findViewById(R.id.rv_product_list)).getRefreshableView();
                return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            }
        }
        return 0;
    }
}
