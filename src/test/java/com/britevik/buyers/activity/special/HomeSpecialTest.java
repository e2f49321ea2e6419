package com.britevik.buyers.activity.special;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.britevik.buyers.activity.R;
import com.britevik.buyers.activity.special.home.HomeSpecialActivity;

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
}
