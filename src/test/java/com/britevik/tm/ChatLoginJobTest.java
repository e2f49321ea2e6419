package com.britevik.tm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.zennoza.tm.tminner.android.pojo.sdkbean.account.UserInfoModel;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;
import com.zennoza.tm.tminner.mtcore.MTSDKService;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;
import com.tm.support.mic.tmsupmicsdk.utils.ConversationManager;
import com.tm.support.mic.tmsupmicsdk.utils.LanguageConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import provider.ConversationVmProvider;
import support.Servers;

/**
 * The app's chat login at start (PelmeLixManager: the SDK started with the transform layer, the session's
 * subscriptions, then a member's login) against the replacement IM server (app.server=127.0.0.1, port 8820):
 * the login answers code 0 and the conversation list reaches the chat screens' ConversationManager.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatLoginJobTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Servers.start("im-server/ImServer.java", 8820, "im-server-chat-login-test.log");
    }

    @AfterClass
    public static void stopServer() throws InterruptedException {
        Servers.stop(server);
    }

    @Test
    public void memberLoginHandsTheConversationListToTheChatScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The language config TMConfigurator hands the chat at start (SupportSdkUtils.setConfig); the session's
        // first fetch reads it.
        AppConfigManager.getInstance().setLanguageConfig(new LanguageConfig());
        Intent intent = new Intent(app, MTSDKService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, MTSDKService.class), Robolectric.setupService(MTSDKService.class).onBind(intent));
        PelmeLixManager.INSTANCE.initSdk(app);
        long until = System.currentTimeMillis() + 20_000;
        while (!MTSDKCore.getDefault().checkServiceStatus() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        List<UserInfoModel> logins = new CopyOnWriteArrayList<>();
        PelmeLixManager.INSTANCE.login("alice", "alice-pw").subscribe(logins::add);
        while (logins.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(0, logins.get(0).getCode());
        // The conversation list the messages tab loads from the SDK.
        MTSDKCore.getDefault().getLazyLoadConversation(0L, 20);
        while (ConversationManager.getInstance().getConversationVm() == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertSame(ConversationVmProvider.getInstance().getAllConversationVm(), ConversationManager.getInstance().getConversationVm());
    }
}
