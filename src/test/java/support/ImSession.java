package support;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;
import com.tm.support.mic.tmsupmicsdk.utils.LanguageConfig;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;
import com.zennoza.tm.tminner.mtcore.MTSDKService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import com.britevik.tm.PelmeLixManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app's IM SDK on its bound service and signs a user in at the IM replacement server, as the app does. */
public final class ImSession {
    private ImSession() {
    }

    public static void signIn(String user, String password) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        AppConfigManager.getInstance().setLanguageConfig(new LanguageConfig());
        Intent service = new Intent(app, MTSDKService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service,
                new ComponentName(app, MTSDKService.class), Robolectric.setupService(MTSDKService.class).onBind(service));
        PelmeLixManager.INSTANCE.initSdk(app);
        await(() -> MTSDKCore.getDefault().checkServiceStatus());
        // The SDK is process-wide: a link kept from an earlier test class, whose server is gone, still waits to
        // reconnect there. It is started afresh as the chat screen does on start (ChatListActivity.onStart).
        if (!MTSDKCore.getDefault().onTcpDisConnectStatus()) {
            MTSDKCore.getDefault().reSetConnectStatus(true, "ImSession");
        }
        List<Object> logins = new CopyOnWriteArrayList<>();
        PelmeLixManager.INSTANCE.login(user, password).subscribe(logins::add);
        await(() -> !logins.isEmpty() && MTSDKCore.getDefault().onTcpConnectStatus());
    }

    /**
     * Waits until the sign-in has listed the chats: the app asks for their pins once it has stored the IM server's
     * list (serverLog: the server's log), so that list's answer can't come in after what the test does next.
     */
    public static void awaitChatsListed(String serverLog) throws InterruptedException {
        await(() -> {
            try {
                String requests = java.nio.file.Files.readString(java.nio.file.Paths.get(serverLog));
                int listed = requests.indexOf("RecentContactsReq", requests.lastIndexOf("LoginReq"));
                return listed >= 0 && requests.indexOf("TopListReq", listed) >= 0;
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        });
    }

    /** Lets the main looper run until done holds (20 s at most), then asserts it. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long until = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
