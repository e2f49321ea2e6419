package search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.britevik.buyers.activity.company.CompanyDetailActivity;
import com.britevik.buyers.activity.company.R;
import com.britevik.buyers.activity.company.advance.CompanyProductListFragment;
import com.britevik.buyers.activity.company.filter.ProductRefineActivity;
import com.britevik.buyers.activity.company.free.youmaylike.YouMayLikeCompanyAndProductListFragment;
import com.britevik.components.module.CompanyBasicContent;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import support.AppState;
import support.Servers;

/**
 * The supplier's page opened for a supplier of the API host shows the supplier and, on its products tab, the
 * supplier's products.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyDetailScreenTest {
    private static Process server;

    @BeforeClass
    public static void startApiHost() throws Exception {
        server = Servers.start("api-host/ApiHost.java", 8810, "api-host-company-screen-test.log");
    }

    @AfterClass
    public static void stopApiHost() throws InterruptedException {
        Servers.stop(server);
    }

    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long until = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** The clickable view that holds the text, under root. */
    private static View byText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            View v = root;
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            return v;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = byText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static RecyclerView products(CompanyDetailActivity page, Class<? extends Fragment> tab) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(R.id.recycler_view);
            }
        }
        return null;
    }

    private static CompanyDetailActivity open(String companyId) {
        AppState.reset(); // a fresh process: nobody signed in

        CompanyBasicContent company = new CompanyBasicContent();
        company.setCompanyId(companyId);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CompanyDetailActivity.class)
                .putExtra("company", company).putExtra("isShowProductsTab", true);
        return Robolectric.buildActivity(CompanyDetailActivity.class, open).setup().get();
    }

    @Test
    public void theSupplierAndItsProductsShow() throws Exception {
        CompanyDetailActivity page = open("502");
        waitFor("the page never showed the supplier", () ->
                "Brightway Lighting Technology Co., Ltd.".contentEquals(((TextView) page.findViewById(R.id.name)).getText()));
        // the supplier's three products, under the count header
        waitFor("the products tab never listed the supplier's products", () -> {
            RecyclerView list = products(page, CompanyProductListFragment.class);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() >= 3;
        });
        assertEquals(1, ((androidx.viewpager2.widget.ViewPager2) page.findViewById(R.id.vp_body)).getCurrentItem());
    }

    @Test
    public void theProductsTabTappedListsTheSuppliersProducts() throws Exception {
        AppState.reset();
        CompanyBasicContent company = new CompanyBasicContent(); // as a product's supplier link opens the page
        company.setCompanyId("502");
        CompanyDetailActivity page = Robolectric.buildActivity(CompanyDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CompanyDetailActivity.class).putExtra("company", company)).setup().get();
        waitFor("the page never showed its tabs", () -> ((ViewPager2) page.findViewById(R.id.vp_body)).getAdapter() != null);
        View tab = byText(page.findViewById(R.id.tabs), "Products");
        tab.performClick();
        waitFor("the tapped products tab never listed the supplier's products", () -> {
            RecyclerView list = products(page, CompanyProductListFragment.class);
            return list != null && list.getHeight() > 0 && list.getAdapter() != null && list.getAdapter().getItemCount() >= 3;
        });
    }

    @Test
    public void theSupplierTabShowsTheCompanysProfile() throws Exception {
        CompanyDetailActivity page = open("501");
        ViewPager2 tabs = page.findViewById(R.id.vp_body);
        // a contact field the host leaves empty hides its own row only, not the whole tab
        waitFor("the supplier tab never showed the company's description", () -> {
            if (tabs.getAdapter() != null) tabs.setCurrentItem(0, false); // the Supplier tab
            TextView description = page.findViewById(R.id.description);
            return description != null && description.isShown()
                    && description.getText().toString().startsWith("Packaging and metal-working machines");
        });
    }

    @Test
    public void aFreeSuppliersProductsTabRecommendsOtherSuppliers() throws Exception {
        CompanyDetailActivity page = open("504"); // no membership: a free supplier
        waitFor("the page never showed the supplier", () ->
                "Nordtek Components GmbH".contentEquals(((TextView) page.findViewById(R.id.name)).getText()));
        // the other three suppliers, each with its products, in place of this supplier's own list
        waitFor("the products tab never listed recommended suppliers", () -> {
            RecyclerView list = products(page, YouMayLikeCompanyAndProductListFragment.class);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() >= 6;
        });
        assertTrue(page.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof CompanyProductListFragment));
    }

    @Test
    public void aProductGroupPickedListsOnlyItsProducts() throws Exception {
        CompanyDetailActivity page = open("501");
        waitFor("the products tab never listed the supplier's four products", () -> {
            RecyclerView list = products(page, CompanyProductListFragment.class);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 5; // under the count header
        });
        ShadowActivity.IntentForResult[] refine = new ShadowActivity.IntentForResult[1];
        waitFor("the groups never opened", () -> { // it opens once the supplier's groups are in
            page.findViewById(R.id.categories).performClick();
            return (refine[0] = shadowOf(page).getNextStartedActivityForResult()) != null;
        });
        ProductRefineActivity groups = Robolectric.buildActivity(ProductRefineActivity.class, refine[0].intent).setup().get();
        ExpandableListView list = (ExpandableListView) ((ViewGroup) groups.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(null, 1, 0); // "Packaging Lines" (after "All") opens to its sub-groups
        list.performItemClick(null, 2, 0); // its "Flow Wrappers"
        shadowOf(page).receiveResult(refine[0].intent, shadowOf(groups).getResultCode(), shadowOf(groups).getResultIntent());
        waitFor("the sub-group's two products never replaced the list", () ->
                products(page, CompanyProductListFragment.class).getAdapter().getItemCount() == 3);
    }
}
