package com.britevik.buyers.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.britevik.buyers.activity.R;
import com.britevik.buyers.activity.home.daily.DailySelectionActivity;
import com.britevik.buyers.activity.home.daily.DailySelectionListAdapter;
import com.britevik.components.manager.BehaviorManager;
import com.britevik.components.manager.MessageIntentRouter;

import java.util.HashMap;
import java.util.Map;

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

    @Test
    public void aDailySelectionPushOpensTheDailySelection() throws Exception {
        AppState.reset();
        SignIn.signIn("buyer@example.com", "buyer1234"); // the push's link is for members
        // a category picked before (a new user picks one first, in a sheet)
        BehaviorManager.INSTANCE.trackHtr("H", "W", "1000");
        SignIn.waitFor(() -> !BehaviorManager.INSTANCE.getCurrentHtr().isEmpty());
        ComponentActivity screen = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        Map<String, String> push = new HashMap<>();
        push.put("link", "daily_selection");
        push.put("mId", "8");
        push.put("prod", "buyer");
        push.put("isTMInnerMessage", "1");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the sign-in started
        }
        MessageIntentRouter.INSTANCE.autoIntent(screen, push);
        SignIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DailySelectionActivity.class.getName(), opened.getComponent().getClassName());
    }
}
