package home;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britevik.buyers.activity.R;
import com.britevik.buyers.activity.history.ProductHistoryActivity;
import com.britevik.buyers.activity.history.ProductHistoryAdapter;
import com.britevik.buyers.activity.module.history.ProductHistoryList;
import com.britevik.buyers.widget.product.detail.module.http.ProductContent;
import com.britevik.components.module.db.ProductHistory;
import com.britevik.widget.common.manager.ComponentsExpandManager;

import expand.ProductExpand;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.AppState;
import support.Servers;
import support.SignIn;

/** The products a buyer viewed are listed on the history screen, newest first, priced by the API host. */
@RunWith(RobolectricTestRunner.class)
public class ProductHistoryTest {
    private static Process server;

    @BeforeClass
    public static void startApiHost() throws Exception {
        server = Servers.start("api-host/ApiHost.java", 8810, "api-host-product-history-test.log");
    }

    @AfterClass
    public static void stopApiHost() throws InterruptedException {
        Servers.stop(server);
    }

    @Test
    public void viewedProductsAreListedNewestFirst() throws Exception {
        AppState.reset();
        ProductExpand products = ComponentsExpandManager.INSTANCE.findExpandListener(ProductExpand.class);
        // two product pages were opened, 9001 and then 9002: each goes into the history as the product page saves it
        for (String id : new String[]{"9001", "9002"}) {
            ProductContent viewed = new ProductContent();
            viewed.setProductId(id);
            viewed.setProductName("Product " + id);
            products.saveProductHistory(viewed);
            Thread.sleep(5); // visit times in milliseconds: the second visit is the later one
        }

        ProductHistoryActivity page = Robolectric.buildActivity(ProductHistoryActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.history_list);
        SignIn.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null
                && list.getAdapter().getItemCount() > 0);

        List<String> shown = new ArrayList<>();
        for (Object row : ((ProductHistoryAdapter) list.getAdapter()).getData()) {
            if (row instanceof ProductHistoryList) {
                for (ProductHistory h : ((ProductHistoryList) row).getHistoryList()) shown.add(h.productId);
            }
        }
        assertEquals(List.of("9002", "9001"), shown);

        // on a phone's screen the products show under the heading, each with the price the host rated
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView cells = list.getChildAt(1).findViewById(R.id.prod_history_list);
        assertEquals("US$ 3900-4500", ((TextView) cells.getChildAt(0).findViewById(R.id.tv_prod_price)).getText().toString());
    }
}
