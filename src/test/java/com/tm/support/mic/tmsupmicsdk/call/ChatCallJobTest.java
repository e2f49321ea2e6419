package com.tm.support.mic.tmsupmicsdk.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.britevik.components.manager.UserManager;
import com.britevik.widget.pulltorefresh.PullToRefreshListView;
import com.prirator.library_rtc.call.audiocall.TMTRTCAudioCallActivity;
import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.prirator.tm.open.sdk.messages.protobuf.Rtc;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.activity.ChatListActivity;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils;
import com.zennoza.tm.tminner.android.pojo.message.MTMessageType;
import com.zennoza.tm.tminner.android.pojo.message.RtcState;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.mtcore.MTCoreData;

import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import support.ImPeer;
import support.ImSession;
import support.Servers;

/**
 * A voice call from the chat with an online contact: the chat's call button, the voice choice, the room the IM server
 * gives, the call screen where the other side joins, and hanging up: the call's end is a call message of the chat,
 * on both sides. And a call the contact makes: the incoming-call screen, answered and hung up likewise.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatCallJobTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Servers.start("im-server/ImServer.java", 8820, "im-server-chat-call-test.log");
    }

    @AfterClass
    public static void stopServer() throws InterruptedException {
        Servers.stop(server);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) { // 20 s of real time (the looper's clock runs on too)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            TimeUnit.MILLISECONDS.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private static boolean listsCall(ListAdapter adapter) {
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof MessageInfo && ((MessageInfo) adapter.getItem(i)).getMsgType() == MTMessageType.RTC_A) {
                return true;
            }
        }
        return false;
    }

    /** The device is online and lets the app record sound, as the call screens ask. */
    private static Application onlineDevice() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        return app;
    }

    @Test
    public void aVoiceCallFromTheChatEndsAsACallMessage() throws Exception {
        Application app = onlineDevice();
        try (Socket bob = new Socket("127.0.0.1", 8820)) {
            String bobId = ImPeer.signIn(bob, "bob");
            ImSession.signIn("carol", "carol-pw");
            UserManager.INSTANCE.getUserChangeListener().invoke(null); // the chat's user config, as a change of user sets it
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            MessageUtils.openChatList(host, bobId, "bob");
            ChatListActivity chat = Robolectric.buildActivity(ChatListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            View callButton = chat.findViewById(R.id.view_title_iv_function1_supplier);
            await(callButton::isShown); // on the title bar a buyer sees

            callButton.performClick();
            await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            choices.performItemClick(null, 0, 0); // Voice call
            Intent[] started = new Intent[1];
            await(() -> started[0] != null || (started[0] = shadowOf(app).getNextStartedActivity()) != null);
            assertEquals(TMTRTCAudioCallActivity.class.getName(), started[0].getComponent().getClassName());

            TMTRTCAudioCallActivity call = Robolectric.buildActivity(TMTRTCAudioCallActivity.class, started[0]).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
            assertEquals(View.VISIBLE, call.findViewById(com.prirator.library_rtc.R.id.show_call_view).getVisibility());
            call.findViewById(com.prirator.library_rtc.R.id.tm_btn_hang_up_call).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
            assertTrue(call.isFinishing());

            Messages.Message ended = Messages.Message.parseFrom(ImPeer.send(bob, null, null, "Message"));
            assertEquals(Messages.MessageType.RTC_A, ended.getMsgType());
            assertTrue(ended.getMsgMeta(), ended.getMsgMeta().contains("\"status\":" + RtcState.Finish.value()));
            ListView list = ((PullToRefreshListView) chat.findViewById(R.id.pull_refresh_list)).getRefreshableView();
            await(() -> listsCall(list.getAdapter()));
        }
    }

    /** The contact calls (his RtcTokenReq invites the user): the incoming-call screen rings, is answered and hung up. */
    @Test
    public void anIncomingCallRingsIsAnsweredAndEndsAsACallMessage() throws Exception {
        Application app = onlineDevice();
        try (Socket bob = new Socket("127.0.0.1", 8820)) {
            ImPeer.signIn(bob, "bob");
            ImSession.signIn("carol", "carol-pw");
            ImPeer.send(bob, "RtcTokenReq", Rtc.RtcTokenReq.newBuilder().setUserId(MTCoreData.getDefault().getUserid())
                    .setRtcType(1).build(), "RtcTokenRsp");
            Intent[] started = new Intent[1];
            await(() -> started[0] != null || (started[0] = shadowOf(app).getNextStartedActivity()) != null);
            TMTRTCAudioCallActivity call = Robolectric.buildActivity(TMTRTCAudioCallActivity.class, started[0]).setup().get();
            assertEquals(View.VISIBLE, call.findViewById(com.prirator.library_rtc.R.id.audio_wait_lin_answer).getVisibility());

            call.findViewById(com.prirator.library_rtc.R.id.tm_audio_btn_answer_wait).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
            assertEquals(View.VISIBLE, call.findViewById(com.prirator.library_rtc.R.id.show_call_view).getVisibility());
            call.findViewById(com.prirator.library_rtc.R.id.tm_btn_hang_up_call).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
            Messages.Message ended = Messages.Message.parseFrom(ImPeer.send(bob, null, null, "Message"));
            assertEquals(Messages.MessageType.RTC_A, ended.getMsgType());
            assertTrue(ended.getMsgMeta(), ended.getMsgMeta().contains("\"status\":" + RtcState.Finish.value()));
        }
    }
}
