package com.alvoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;

import java.util.Collections;

/** The feedback entry point opens the feedback page with the report's data, and the page's answer comes back as the result. */
@RunWith(RobolectricTestRunner.class)
public class UsersnapFeedbackTest {

    @Test
    public void feedbackOpensOnlineAndReturnsThePagesAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(UsersnapSdk.INSTANCE.configure(app, "123e4567-e89b-12d3-a456-426614174000", false));
        // offline: nothing opens
        assertFalse(UsersnapSdk.INSTANCE.openFeedback(host, Collections.singletonMap("order", "7"), null, null, null));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }

        assertTrue(UsersnapSdk.INSTANCE.openFeedback(host, Collections.singletonMap("order", "7"), null, "buyer@example.com", null));
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals("buyer@example.com", opened.getStringExtra("usersnap_web_view_email"));
        assertTrue(opened.getStringExtra("usersnap_web_view_custom_data").contains("\"order\":\"7\""));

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
