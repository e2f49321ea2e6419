package com.britevik.buyers.globe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.britevik.buyers.activity.R;
import com.britevik.buyers.activity.application.BuyerApplication;
import com.britevik.buyers.activity.category.CategoriesFragment;
import com.britevik.buyers.activity.home.HomeActivity;
import com.britevik.buyers.activity.tm.fragment.TmMessageFragment;
import com.britevik.buyers.activity.loading.LoadingActivity;
import com.britevik.buyers.rubik.home.WidgetMainFragment;

import java.util.Objects;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.AppState;
import support.Servers;

/** The program's start: the manifest's Application, the launcher's loading screen, then the home screen and its tabs (home, categories, messages). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static Process server;

    @BeforeClass
    public static void startApiHost() throws Exception {
        server = Servers.start("api-host/ApiHost.java", 8810, "api-host-start-test.log");
    }

    @AfterClass
    public static void stopApiHost() throws InterruptedException {
        Servers.stop(server);
    }

    @Test
    public void firstLaunchAgreesToPrivacyThenOpensHomeWithItsTabs() {
        AppState.reset();
        assertTrue(RuntimeEnvironment.getApplication() instanceof BuyerApplication);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        loading.findViewById(R.id.btn_start).performClick(); // the first launch asks for the privacy terms
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = Objects.requireNonNull(shadowOf(loading).getNextStartedActivity());
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(loading.isFinishing());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownTab(home) instanceof WidgetMainFragment);
        home.findViewById(R.id.nav_categories).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownTab(home) instanceof CategoriesFragment);
        assertEquals(R.id.nav_categories, home.getSelectedNavId());
        home.findViewById(R.id.nav_messages).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownTab(home) instanceof TmMessageFragment);
    }

    private static Fragment shownTab(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container);
    }
}
