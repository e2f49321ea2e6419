package com.britevik.tm.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.activity.ChatListActivity;
import com.tm.support.mic.tmsupmicsdk.activity.RecordSearchActivity;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import support.ImSession;
import support.Servers;

/**
 * The chat partner's settings (TMChatSettingActivity) of the buyer signed in to the replacement IM server, opened from
 * the chat's friend info for a contact with no domain id (no contact page): for result 106, showing its rows, its record
 * row opens the record search of that chat and a delete closes the chat; muting, blacklisting and deleting the contact are kept by the server and
 * stored.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingJobTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Servers.start("im-server/ImServer.java", 8820, "im-server-chat-setting-test.log");
    }

    @AfterClass
    public static void stopServer() throws InterruptedException {
        Servers.stop(server);
    }

    @Test
    public void theChatsFriendInfoOfAContactWithNoDomainIdOpensTheSettingsWhoseDeleteClosesTheChat() throws Exception {
        ImSession.signIn("buyer@example.com", "buyer1234");
        MTCoreData data = MTCoreData.getDefault();
        String me = data.getUserid();
        String anna = "u1004"; // seed.txt's "nodomain|anna@purchasing.example", the fourth member it names
        await(() -> data.getFriendModelByfid(anna) != null && data.getFriendModelByfid(anna).getFriend() != null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MessageUtils.openChatList(host, anna, "anna@purchasing.example");
        ChatListActivity chat = Robolectric.buildActivity(ChatListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        chat.openFriendInfo();
        ShadowActivity.IntentForResult opened = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(106, opened.requestCode);
        assertEquals(TMChatSettingActivity.class.getName(), opened.intent.getComponent().getClassName());

        TMChatSettingActivity settings = Robolectric.buildActivity(TMChatSettingActivity.class, opened.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(anna, settings.getFriendUserId());
        assertTrue(settings.findViewById(R.id.show_detail_info).isShown());
        settings.findViewById(R.id.search_chat_record).performClick();
        Intent search = shadowOf(settings).getNextStartedActivity();
        assertEquals(RecordSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(anna, search.getStringExtra("chatId"));
        shadowOf(chat).receiveResult(opened.intent, Activity.RESULT_OK, null); // the contact was deleted
        assertTrue(chat.isFinishing());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long until = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the screen refreshes 500 ms after an answer
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tm_confirm_dialog_confirm).performClick();
    }

    @Test
    public void theContactIsMutedBlacklistedAndDeleted() throws Exception {
        ImSession.signIn("buyer@example.com", "buyer1234");
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        MTCoreData data = MTCoreData.getDefault();
        String me = data.getUserid();
        await(() -> data.getFriendByFriendUid(me, "u1001") != null && data.findBlackListGroupId(me) != null);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), TMChatSettingActivity.class).putExtra("friend_user_id", "u1001");
        TMChatSettingActivity settings = Robolectric.buildActivity(TMChatSettingActivity.class, open).setup().get();
        CheckBox mute = settings.findViewById(R.id.msg_notify);
        assertFalse(mute.isChecked());
        mute.performClick();
        await(() -> Boolean.TRUE.equals(data.getFriendByFriendUid(me, "u1001").getNoDisturb()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(mute.isChecked());

        settings.findViewById(R.id.pull_blacklist).performClick();
        assertEquals("Cancel", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tm_confirm_dialog_cancel)).getText().toString());
        confirm();
        await(() -> data.findBlackListGroupId(me).equals(data.getFriendByFriendUid(me, "u1001").getFriendGroupId()));
        // the chat asks for the contact again: the reply, about the user only, keeps the mute and the blacklist
        MTSDKCore.getDefault().asyncGetFriendInfo("u1001");
        Thread.sleep(1500);
        assertEquals(Boolean.TRUE, data.getFriendByFriendUid(me, "u1001").getNoDisturb());
        assertEquals(data.findBlackListGroupId(me), data.getFriendByFriendUid(me, "u1001").getFriendGroupId());

        settings.findViewById(R.id.delete_lin).performClick();
        confirm();
        await(() -> data.getFriendByFriendUid(me, "u1001") == null && settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }
}
