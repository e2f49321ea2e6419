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
import com.britevik.buyers.activity.components.AccountExpandImpl;
import com.britevik.buyers.activity.components.AppExpandImpl;
import com.britevik.buyers.activity.components.BuyersExpandImpl;
import com.britevik.buyers.activity.components.CategoryExpandImpl;
import com.britevik.buyers.activity.components.FlagExpandImpl;
import com.britevik.buyers.activity.components.ProductExpandImpl;
import com.britevik.buyers.activity.components.SearchExpandImpl;
import com.britevik.buyers.activity.home.HomeActivity;
import com.britevik.buyers.activity.tm.fragment.TmMessageFragment;
import com.britevik.buyers.activity.loading.LoadingActivity;
import com.britevik.buyers.rubik.home.WidgetMainFragment;
import com.britevik.components.listener.MessageNavigator;
import com.britevik.widget.common.manager.ComponentsExpandManager;

import java.lang.reflect.Proxy;
import java.util.Objects;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.router.BaseService;
import service.ChatService;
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
        // RouterInitializer registers these at the start (not yet in the build): the ones that compile, here
        for (BaseService listener : new BaseService[]{new AccountExpandImpl(), new AppExpandImpl(), new BuyersExpandImpl(),
                new CategoryExpandImpl(), new FlagExpandImpl(), new ProductExpandImpl(), new SearchExpandImpl()}) {
            ComponentsExpandManager.INSTANCE.registerExpandListener(listener);
        }
        // and those still out of the build (RubikExpandImpl, TmChatDelegate): stand-ins as in home.HomePageTest
        ComponentsExpandManager.INSTANCE.registerExpandListener((BaseService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ChatService.class, MessageNavigator.class}, (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE
                        : method.getName().equals("getLayoutRes") ? (Object) R.layout.widget_home_live_item
                        : method.getReturnType() == String[].class ? new String[0] : null));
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
