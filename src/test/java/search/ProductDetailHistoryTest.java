package search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import com.britevik.buyers.activity.components.ProductExpandImpl;
import com.britevik.buyers.widget.product.detail.active.ActiveProductDetailContract;
import com.britevik.buyers.widget.product.detail.active.ActiveProductDetailPresenter;
import com.britevik.buyers.widget.product.detail.module.adapter.ProductDetailAdapterType;
import com.britevik.components.db.BuyerDataManager;
import com.britevik.components.module.db.ProductHistory;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.AppState;
import support.Servers;

/**
 * A product opened from the API host: the detail answer becomes the page's rows (the product first, then its
 * supplier) and the product goes into the browsing history, through the ProductExpandImpl that the start registers.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailHistoryTest {
    private static Process server;


    @BeforeClass
    public static void startApiHost() throws Exception {
        server = Servers.start("api-host/ApiHost.java", 8810, "api-host-product-test.log");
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
    public void anOpenedProductShowsItsRowsAndGoesIntoHistory() throws Exception {
        AppState.reset(); // a fresh process: nobody signed in
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        List<ProductDetailAdapterType> rows = new ArrayList<>();
        List<String> errors = new ArrayList<>();
        // the product page (ActiveProductDetailFragment) is the presenter's view: a stand-in for it here
        ActiveProductDetailContract.View2 page = (ActiveProductDetailContract.View2) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ActiveProductDetailContract.View2.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getContext": case "getContext2": return host;
                        case "showTagDataList": rows.addAll((List<ProductDetailAdapterType>) args[0]); return null;
                        case "showRequestError": case "showErrorCode": errors.add(args[0] + " " + args[1]); return null;
                        default: return null;
                    }
                });
        ActiveProductDetailPresenter presenter = new ActiveProductDetailPresenter();
        presenter.attachView(page);

        presenter.loadProductDetail(LifecycleOwnerKt.getLifecycleScope(host), "9001", null);
        waitFor(() -> !rows.isEmpty() || !errors.isEmpty());

        assertEquals("[]", errors.toString());
        assertEquals(ProductDetailAdapterType.overview, rows.get(0).getItemType());
        assertEquals("Automatic Pillow Packaging Machine", presenter.getProductContent().getProductName());
        assertEquals(ProductDetailAdapterType.company_info, rows.get(1).getItemType());
        List<ProductHistory> history = BuyerDataManager.INSTANCE.getRecentProductRecordByLanguage(null);
        assertEquals("9001", history.get(0).productId);
        assertEquals("Automatic Pillow Packaging Machine", history.get(0).productName);
    }
}
