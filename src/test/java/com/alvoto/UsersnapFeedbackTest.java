package com.alvoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.alvoto.usersnap_sdk.R;
import com.alvoto.usersnap_sdk.UsersnapSdk;
import com.alvoto.usersnap_sdk.ui.UsersnapWebViewActivity;
import com.britevik.buyers.activity.account.setting.SettingActivity;
import com.britevik.widget.common.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;

/** The feedback entry (My Account's Feedback route) opens the feedback page with the app's data once online, and the page's answer comes back as the result. */
@RunWith(RobolectricTestRunner.class)
public class UsersnapFeedbackTest {

    @Test
    public void feedbackOpensOnlineAndReturnsThePagesAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // My Account's Feedback row (route MemberCenter/Feedback, UsersnapManager): offline, nothing opens
        Router.open(host, "BRITEVIK://MemberCenter/Feedback");
        assertNull(shadowOf(host).getNextStartedActivity());
        // the network status override opens it though no network was reported
        UsersnapSdk.INSTANCE.setNetworkStatusOverride(true);
        Router.open(host, "BRITEVIK://MemberCenter/Feedback");
        UsersnapSdk.INSTANCE.setNetworkStatusOverride(false);
        assertNotNull(shadowOf(host).getNextStartedActivity());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }

        Router.open(host, "BRITEVIK://MemberCenter/Feedback");
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertTrue(opened.getStringExtra("usersnap_web_view_custom_data").contains("\"appName\""));

        UsersnapWebViewActivity page = Robolectric.buildActivity(UsersnapWebViewActivity.class, opened).setup().get();
        WebView webView = page.findViewById(R.id.userSnapWebView);
        // a message from any other page is ignored
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://elsewhere.example/", null);
        page.postMessage("{\"event\":\"close\",\"data\":{\"isCancel\":false}}");
        assertFalse(page.isFinishing());

        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://app.alvoto.com/mobile-extension/", null);
        page.postMessage("{\"event\":\"close\",\"data\":{\"isCancel\":false}}");
        assertTrue(page.isFinishing());
        assertEquals(1, shadowOf(page).getResultIntent().getIntExtra(UsersnapSdk.RESPONSE_ACTION_EXTRA, -1));
        assertNull(shadowOf(page).getResultIntent().getStringExtra(UsersnapSdk.RESPONSE_ERROR_MESSAGE_EXTRA));
    }
}
