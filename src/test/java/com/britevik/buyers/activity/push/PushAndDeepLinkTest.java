package com.britevik.buyers.activity.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import com.britevik.buyers.activity.R;
import com.britevik.buyers.activity.company.CompanyDetailActivity;
import com.britevik.buyers.activity.home.HomeActivity;
import com.britevik.buyers.activity.loading.LoadingActivity;
import com.britevik.buyers.deeplink.DeepLinkActivity;
import com.britevik.components.module.CompanyBasicContent;
import com.britevik.components.utils.HomeBottomNavigationType;
import com.prirator.frame.core.model.PushMessage;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import notification.settings.NotificationSettings;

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
import util.ParcelUtils;

/** With the home screen open, a push shows a notification that opens the screen it names; a deep link opens its page. */
@RunWith(RobolectricTestRunner.class)
public class PushAndDeepLinkTest {
    private static Process server;

    @BeforeClass
    public static void startApiHost() throws Exception {
        server = Servers.start("api-host/ApiHost.java", 8810, "api-host-push-test.log");
    }

    @AfterClass
    public static void stopApiHost() throws InterruptedException {
        Servers.stop(server);
    }

    /** The home screen, open; what it started itself is left aside. */
    private static void openHome(Application app) {
        Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drained
        }
    }

    @Test
    public void aPushShowsANotificationWhoseClickOpensItsScreen() {
        AppState.reset();
        Application app = RuntimeEnvironment.getApplication();
        openHome(app);
        Map<String, String> extra = new HashMap<>();
        extra.put("link", "buyer_company_detail");
        extra.put("mId", "7");
        extra.put("prod", "buyer");
        extra.put("param", "501");
        extra.put("title", "A supplier for you");
        extra.put("content", "Harbor Machinery has new products");
        PushMessage message = new PushMessage();
        message.setExtra(extra);
        new MessageReceiver().onThroughMessageReceived(app, message);

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("A supplier for you", shadowOf(shown.get(0)).getContentTitle().toString());
        Intent click = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MessageHandleActivity.class.getName(), click.getComponent().getClassName());

        MessageHandleActivity handler = Robolectric.buildActivity(MessageHandleActivity.class, click).setup().get();
        assertTrue(handler.isFinishing());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CompanyDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("501", ((CompanyBasicContent) opened.getParcelableExtra("company")).getCompanyId());
    }

    @Test
    public void aDeepLinkOpensItsPageFromTheHomeScreen() {
        AppState.reset();
        Application app = RuntimeEnvironment.getApplication();
        openHome(app);
        String link = "https://Home/MyAccount"; // a link to the app's own page: host and path name the route
        DeepLinkActivity deepLink = Robolectric.buildActivity(DeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        assertTrue(deepLink.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(HomeBottomNavigationType.MY_ACCOUNT.toString(), page.getStringExtra("targetBottomNavType"));
    }

    @Test
    public void aDeepLinkFromAColdStartOpensItsPageOnceTheHomeScreenIsUp() {
        AppState.reset();
        NotificationSettings.INSTANCE.setVibrateEnabled(false); // a cold start: no home screen yet
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(DeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://Company/CompanyDetail?companyId=503"))).setup();
        Robolectric.buildActivity(LoadingActivity.class, shadowOf(app).getNextStartedActivity()).setup(); // keeps the link
        Robolectric.buildActivity(HomeActivity.class).setup(); // where the loading screen goes next
        Intent page = shadowOf(app).getNextStartedActivity();
        while (page != null && !CompanyDetailActivity.class.getName().equals(page.getComponent().getClassName())) {
            page = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("503", ((CompanyBasicContent) page.getParcelableExtra("company")).getCompanyId());
    }

    @Test
    public void theHomeScreensShortcutsAreSetAndTheMessagesOneOpensThatTab() {
        AppState.reset();
        Application app = RuntimeEnvironment.getApplication();
        openHome(app);
        ShortcutInfo messages = app.getSystemService(ShortcutManager.class).getDynamicShortcuts().stream()
                .filter(s -> "Messages".contentEquals(s.getShortLabel())).findFirst().orElseThrow();
        Robolectric.buildActivity(DeepLinkActivity.class, messages.getIntent()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(HomeBottomNavigationType.MESSAGES.toString(), page.getStringExtra("targetBottomNavType"));
    }

    @Test
    public void theHomeScreensAdvertShowsAndItsImageOpensItsCategory() throws Exception {
        AppState.reset();
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SignIn.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("HomeAdvertDialog") != null);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the home screen started itself
        }
        DialogFragment advert = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("HomeAdvertDialog");
        advert.requireView().findViewById(R.id.advert_image).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
        Map<String, String> link = ParcelUtils.unmarshall(opened.getByteArrayExtra("messageParam"), MessageParamsMap.CREATOR).getMap();
        assertEquals("category", link.get("link"));
        assertEquals("1000", link.get("param")); // the host's first advert: the first top category
    }
}
