package core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prirator.frame.webview.setting.AgentWeb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.webview.bridge.NativeActionListener;
import app.webview.bridge.WebViewJsBridge;

/** A page's JS call to the bridge reaches the native action it names, with the parameters of its URL. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeJobTest {

    @Test
    public void jsCallsReachTheNativeActionListener() {
        List<String> calls = new ArrayList<>();
        AgentWeb.AgentBuilder builder = new AgentWeb.AgentBuilder();
        builder.setNativeActionListener((NativeActionListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{NativeActionListener.class},
                (proxy, method, args) -> calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)))));
        WebViewJsBridge bridge = new WebViewJsBridge(builder);

        bridge.baseAction("FMFWEB://showNativeTitle?title=Hot%20deals");
        bridge.baseAction("FMFWEB://setPairValue?key=city&value=null");
        bridge.baseAction("FMFWEB://setPairValue?key=city&value=Ningbo");
        bridge.baseAction("FMFWEB://unknownAction");
        bridge.router("app://product/detail?productId=7");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("setNativeTitle[Hot deals]", "removePairValue[city]", "setPairValue[city, Ningbo]",
                "routeUri[app://product/detail?productId=7]"), calls);
    }
}
