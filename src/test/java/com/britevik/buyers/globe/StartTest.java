package com.britevik.buyers.globe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.britevik.buyers.activity.R;
import com.britevik.buyers.activity.account.register.v3.EmailValidateV3Activity;
import com.britevik.buyers.activity.account.register.v3.InformationV3Activity;
import com.britevik.buyers.activity.account.register.v3.RegisterV3Activity;
import com.britevik.buyers.activity.account.setting.SettingActivity;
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

    /** Each view is laid out on the screen: shown, with a size, and at least partly inside the window. */
    private static void laidOut(Activity screen, int... ids) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : ids) {
            View view = screen.findViewById(id);
            String name = screen.getResources().getResourceEntryName(id);
            assertTrue(name + " is not shown", view.isShown());
            assertTrue(name + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
            assertTrue(name + " is off the screen", view.getGlobalVisibleRect(new Rect()));
        }
    }

    @Test
    public void theSettingsAndRegisterScreensShowTheirRowsFieldsAndButtons() {
        AppState.reset();
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        laidOut(settings, R.id.rl_setting_language, R.id.rl_setting_currency, R.id.rl_setting_notifications,
                R.id.rl_setting_aboutus, R.id.rl_setting_terms_condition);
        assertEquals("Sign Out", ((TextView) settings.findViewById(R.id.tv_signout_button)).getText().toString());
        laidOut(Robolectric.buildActivity(RegisterV3Activity.class).setup().get(),
                R.id.tv_email, R.id.register_help, R.id.tv_register_next);
        laidOut(Robolectric.buildActivity(EmailValidateV3Activity.class).setup().get(), R.id.verify_code, R.id.ll_not_receive_email);
        laidOut(Robolectric.buildActivity(InformationV3Activity.class).setup().get(),
                R.id.ll_country_layout, R.id.tv_password, R.id.tv_full_name);
    }

    private static Fragment shownTab(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container);
    }
}
