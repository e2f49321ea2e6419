package search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britevik.buyers.widget.product.R;
import com.britevik.buyers.widget.product.detail.ProductDetailActivity;
import com.britevik.buyers.widget.product.detail.module.adapter.ProductDetailRatingInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.britevik.components.utils.CommonUtil2;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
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
import support.SignIn;

/**
 * The product page opened for a product of the API host shows the product, and its contact button opens the
 * inquiry form for that product and supplier; so do the buttons on the product's video. A product with no review
 * shows no review block.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailScreenTest {
    private static Process server;

    @BeforeClass
    public static void startApiHost() throws Exception {
        server = Servers.start("api-host/ApiHost.java", 8810, "api-host-product-screen-test.log");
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
        assertTrue("the product page never showed the product", done.getAsBoolean());
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void thePriceIsInTheCurrencyChosenAndTheMinimumOrderInItsUnit() throws Exception {
        AppState.reset();
        CommonUtil2.setCurrency("GBP"); // as the currency screen keeps the buyer's choice
        try {
            Intent open = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("productId", "9001");
            View page = Robolectric.buildActivity(ProductDetailActivity.class, open).setup().get().getWindow().getDecorView();
            waitFor(() -> shows(page, "GBP 4108-5372")); // US$ 5200-6800 at the host's rate of 0.79
            assertTrue(shows(page, "Min. Order: 1 Set"));
        } finally {
            CommonUtil2.setCurrency("USD");
        }
    }

    @Test
    public void theProductShowsAndContactSupplierOpensTheInquiryForIt() throws Exception {
        AppState.reset(); // a fresh process: nobody signed in

        Intent open = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("productId", "9001");
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class, open).setup().get();
        waitFor(() -> {
            TextView name = page.findViewById(R.id.widget_product_detail_name);
            return name != null && "Automatic Pillow Packaging Machine".contentEquals(name.getText());
        });
        assertEquals(View.VISIBLE, page.findViewById(R.id.product_detail_foot_layout).getVisibility());
        // its place in its category's hot ranking opens that ranking's page
        waitFor(() -> page.findViewById(R.id.include_top_rank).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.include_top_rank).performClick();
        assertEquals("https://app.marketplace.example/ranking/hot-1000", shadowOf(page).getNextStartedActivity().getStringExtra("targetUri"));

        page.findViewById(R.id.product_detail_contact_supplier).performClick();
        Intent inquiry = shadowOf(page).getNextStartedActivity();
        assertNotNull("contact supplier opened nothing", inquiry);
        assertEquals("9001", inquiry.getStringExtra("productId"));
        assertEquals("Automatic Pillow Packaging Machine", inquiry.getStringExtra("subject"));
        assertTrue(inquiry.getStringExtra("companyId").length() > 0);
    }

    @Test
    public void theHeartOfAMembersProductAddsItToTheBuyersFavorites() throws Exception {
        AppState.reset();
        SignIn.signIn("buyer@example.com", "buyer1234");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("productId", "9002");
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class, open).setup().get();
        // the supplier of 9002 is a gold member: its product page shows the heart, empty
        waitFor(() -> page.findViewById(R.id.tv_favorite) != null && page.findViewById(R.id.tv_favorite).isShown());
        TextView heart = page.findViewById(R.id.tv_favorite);
        assertEquals(page.getString(R.string.icon_heart), heart.getText().toString());
        heart.performClick();
        waitFor(() -> page.getString(R.string.icon_heart_f).contentEquals(heart.getText()));
    }

    @Test
    public void theVideosStarAddsTheProductToFavoritesAndItsContactOpensTheInquiry() throws Exception {
        AppState.reset();
        SignIn.signIn("buyer@example.com", "buyer1234");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("productId", "9001");
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class, open).setup().get();
        waitFor(() -> page.findViewById(R.id.product_video_star) != null && page.findViewById(R.id.product_video_star).isShown());
        ImageView star = page.findViewById(R.id.product_video_star);
        assertEquals(R.drawable.ic_favorites_white, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        // shown once the API host has added it
        waitFor(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.ic_favorites_red);

        page.findViewById(R.id.product_video_contact).performClick();
        Intent inquiry = shadowOf(page).getNextStartedActivity();
        assertEquals("9001", inquiry.getStringExtra("productId"));
        assertEquals("Automatic Pillow Packaging Machine", inquiry.getStringExtra("subject"));
    }

    @Test
    public void aProductWithNoReviewShowsNoReviewBlock() throws Exception {
        AppState.reset();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("productId", "9008");
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class, open).setup().get();
        Path log = Path.of("target/api-host-product-screen-test.log");
        waitFor(() -> {
            try {
                return Files.readString(log).lines().anyMatch(l -> l.contains("/user/review/front/prod/top -> 200") && l.contains("prodId=9008"));
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
        for (int i = 0; i < 20; i++) { // the answer reaches the page
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        RecyclerView list = page.findViewById(R.id.product_detail_list);
        List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        list.scrollToPosition(rows.indexOf(rows.stream().filter(r -> r instanceof ProductDetailRatingInfo).findFirst().get()));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.findViewById(R.id.ll_rating_root_layout).isShown());
    }
}
