package com.britevik.buyers.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.britevik.buyers.activity.R;
import com.britevik.buyers.activity.home.daily.DailySelectionActivity;
import com.britevik.buyers.activity.home.daily.DailySelectionListAdapter;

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

/** The daily selection opened from a product lists that product first, then one product of each other category. */
@RunWith(RobolectricTestRunner.class)
public class DailySelectionTest {
    private static Process server;

    @BeforeClass
    public static void startApiHost() throws Exception {
        server = Servers.start("api-host/ApiHost.java", 8810, "api-host-daily-test.log");
    }

    @AfterClass
    public static void stopApiHost() throws InterruptedException {
        Servers.stop(server);
    }

    @Test
    public void listsTheTappedProductFirst() throws Exception {
        AppState.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailySelectionActivity.class).putExtra("firstProdId", "9003");
        DailySelectionActivity daily = Robolectric.buildActivity(DailySelectionActivity.class, intent).setup().get();
        RecyclerView list = daily.findViewById(R.id.daily_container_view);
        SignIn.waitFor(() -> list.getAdapter() != null);

        DailySelectionListAdapter adapter = (DailySelectionListAdapter) list.getAdapter();
        assertEquals("9003", adapter.getItem(0).getProductId());
        assertTrue(adapter.getData().size() > 1);
    }
}
