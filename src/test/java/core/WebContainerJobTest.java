package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.FragmentActivity;

import com.britevik.components.view.webview.CommonJsActionImpl;
import com.prirator.britevik.webview.ComponentsWebViewFragment;
import com.prirator.britevik.webview.WebViewConfig;
import com.prirator.frame.webview.setting.AgentWeb;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import app.webview.bridge.WebViewJsBridge;

/** The in-app web page: the container loads the configured URL with its headers and hands the page the app's JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebContainerJobTest {

    @Test
    public void loadsTheConfiguredPageWithTheJsBridge() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ComponentsWebViewFragment fragment = new ComponentsWebViewFragment();
        fragment.setBuilder(new WebViewConfig().withTargetUrl("https://m.example.com/help")
                .withHeaders(Collections.singletonMap("X-Lang", "en")).withEnableCookie(false)
                .withCommonJsAction(new CommonJsActionImpl(activity, fragment, null, null, null)));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        WebView webView = fragment.getWebView();
        android.webkit.WebView page = (android.webkit.WebView) webView.getView();
        assertEquals("https://m.example.com/help", shadowOf(page).getLastLoadedUrl());
        assertEquals("en", shadowOf(page).getLastAdditionalHttpHeaders().get("X-Lang"));
        assertTrue(shadowOf(page).getJavascriptInterface(AgentWeb.JS_BRIDGE_NAME) instanceof WebViewJsBridge);
    }

    @Test
    public void thePageStartCallbackHearsAPageThatGivesNoFavicon() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> started = new ArrayList<>();
        ComponentsWebViewFragment fragment = new ComponentsWebViewFragment();
        fragment.setBuilder(new WebViewConfig().withTargetUrl("https://m.example.com/help").withEnableCookie(false)
                .withWebViewOnPageStart((view, url, favicon) -> { started.add(url); return Unit.INSTANCE; }));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        fragment.createWebViewClient().onPageStarted(fragment.getWebView(), "https://m.example.com/help", null);
        assertEquals(Collections.singletonList("https://m.example.com/help"), started);
    }
}
