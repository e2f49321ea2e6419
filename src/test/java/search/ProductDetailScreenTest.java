package search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevik.buyers.widget.product.R;
import com.britevik.buyers.widget.product.detail.ProductDetailActivity;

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
 * inquiry form for that product and supplier; so do the buttons on the product's video.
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
}
