package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prirator.britevik.analytics.http.AnalyticsRequestCenter;
import com.prirator.britevik.analytics.module.ServiceTime;
import com.prirator.britevik.httpclient.callback.DefaultCallback;
import com.britevik.components.manager.UserManager;
import com.britevik.components.module.user.User;
import com.britevik.components.module.user.UserInfo;
import com.prirator.frame.common.manager.FMFSharedPreferenceManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import support.AppState;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A request goes, through the app.server setting, to this machine, and its parsed answer or error reaches the callback;
 * an expired session's code signs the kept account in again.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpJobTest {
    // one server for the class
    private static HttpServer server;
    // what reached the server: the app's start sends requests of its own (the IM SDK's) beside the test's
    private static final List<String> seen = new CopyOnWriteArrayList<>();
    private static volatile int status = 200;
    private static volatile String answer;
    private static final String loginAnswer = "{\"code\":\"0\",\"err\":\"\",\"content\":{\"userInfo\":{\"operatorId\":\"op2\"}}}";

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8810), 0);
        server.createContext("/", exchange -> {
            seen.add(exchange.getRequestURI().getPath() + " " + exchange.getRequestHeaders().getFirst("X-Original-Host"));
            byte[] body = (exchange.getRequestURI().getPath().endsWith("/login") ? loginAnswer : answer).getBytes(StandardCharsets.UTF_8);
            // one connection per answer, as the API host's: a connection the app kept to this server, once it stops,
            // fails the next class's first request (the app's clients don't retry)
            exchange.getResponseHeaders().set("Connection", "close");
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        System.clearProperty("app.server");
    }

    @Before
    public void setUp() {
        System.setProperty("app.server", "127.0.0.1");
        status = 200;
    }

    private String[] fetchServiceTime() throws InterruptedException {
        String[] result = new String[2];
        AnalyticsRequestCenter.fetchServiceTime(new DefaultCallback<ServiceTime>() {
            @Override
            public void onMicSuccess(ServiceTime rspObj) {
                result[0] = rspObj.getContent();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                result[1] = errorCode;
            }
        });
        for (int i = 0; i < 200 && result[0] == null && result[1] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    @Test
    public void answerIsParsedAndHandedToTheCallback() throws Exception {
        answer = "{\"code\":\"0\",\"err\":\"\",\"content\":\"1700000000000\"}";
        String[] result = fetchServiceTime();
        assertEquals("1700000000000", result[0]);
        assertTrue(seen.contains("/common/server/getServerTime app.marketplace.example"));
    }

    @Test
    public void serverErrorCodeAndHttpFailureReachOnFailure() throws Exception {
        answer = "{\"code\":\"3001\",\"err\":\"No such thing\"}";
        assertEquals("3001", fetchServiceTime()[1]);
        status = 500;
        answer = "down";
        assertEquals("-1", fetchServiceTime()[1]);
    }

    @Test
    public void expiredSessionCodeSignsInAgainWithTheKeptAccount() throws Exception {
        AppState.reset();
        FMFSharedPreferenceManager.putString("lastLoginName", "buyer@example.com");
        FMFSharedPreferenceManager.putString("lastLoginPassword", "encrypted");
        User user = new User();
        user.content = new User.ContentBean();
        user.content.userInfo = new UserInfo();
        user.content.userInfo.setOperatorId("op1");
        UserManager.INSTANCE.setUser(user);
        answer = "{\"code\":\"10001\",\"err\":\"Your session has expired.\"}";
        fetchServiceTime();
        for (int i = 0; i < 200 && !"op2".equals(UserManager.INSTANCE.getOperatorId()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Your session has expired.", ShadowToast.getTextOfLatestToast());
        assertEquals("op2", UserManager.INSTANCE.getOperatorId());
        assertEquals("1", UserManager.INSTANCE.getCurrentUser().loginSource);
        AppState.reset();
    }
}
