package search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.britevik.buyers.activity.components.ProductExpandImpl;
import com.britevik.buyers.widget.product.R;
import com.britevik.buyers.widget.product.detail.ProductDetailActivity;
import com.britevik.components.listener.MessageNavigator;
import com.britevik.future.common.utils.AppContextProvider;
import com.britevik.widget.common.manager.ComponentsExpandManager;

import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.router.AppRouter;
import app.router.BaseService;
import router.Router;
import support.AppState;
import support.Servers;

/**
 * The product page opened for a product of the API host shows the product, and its contact button opens the
 * inquiry form for that product and supplier.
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
        AppState.reset(); // a fresh process: no listeners, nobody signed in
        // the app's start registers these (RouterInitializer, not yet in the build): ProductExpandImpl itself,
        // stand-ins for AppRouter and MessageNavigator, and the inquiry form's route (MailSendActivity, not yet in
        // the build: an Activity in its place)
        ComponentsExpandManager.INSTANCE.registerExpandListener(new ProductExpandImpl());
        for (Class<?> listener : new Class<?>[]{AppRouter.class, MessageNavigator.class}) {
            ComponentsExpandManager.INSTANCE.registerExpandListener((BaseService) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{listener}, (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE
                            : method.getReturnType() == String[].class ? new String[0] : null));
        }
        Router.Companion.init(RuntimeEnvironment.getApplication());
        Router.Companion.registerRoute("MailSendActivity", Activity.class);
        AppContextProvider.initialize(RuntimeEnvironment.getApplication());

        Intent open = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("productId", "9001");
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class, open).setup().get();
        waitFor(() -> {
            TextView name = page.findViewById(R.id.widget_product_detail_name);
            return name != null && "Automatic Pillow Packaging Machine".contentEquals(name.getText());
        });
        assertEquals(View.VISIBLE, page.findViewById(R.id.product_detail_foot_layout).getVisibility());

        page.findViewById(R.id.product_detail_contact_supplier).performClick();
        Intent inquiry = shadowOf(page).getNextStartedActivity();
        assertNotNull("contact supplier opened nothing", inquiry);
        assertEquals("9001", inquiry.getStringExtra("productId"));
        assertEquals("Automatic Pillow Packaging Machine", inquiry.getStringExtra("subject"));
        assertTrue(inquiry.getStringExtra("companyId").length() > 0);
    }
}
