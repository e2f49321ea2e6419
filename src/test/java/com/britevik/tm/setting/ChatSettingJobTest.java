package com.britevik.tm.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.britevik.tm.ChatCustomView;
import com.talvino.tm_mid_transform_lib.viewmodel.friend.FriendInfoVM;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.activity.RecordSearchActivity;
import com.zennoza.tm.tminner.mtcore.MTCoreData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

import support.ImSession;
import support.Servers;

/**
 * The chat partner's settings (TMChatSettingActivity) of the buyer signed in to the replacement IM server, opened as
 * the chat's friend hook opens it for a friend with no contact page: for result 106, showing its rows, and its record
 * row opens the record search of that chat.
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
    public void theChatsFriendHookOpensTheSettingsWhoseRecordRowOpensTheSearch() throws Exception {
        ImSession.signIn("buyer@example.com", "buyer1234");
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        String me = MTCoreData.getDefault().getUserid();
        new ChatCustomView().openFriendChat(chat, me, new FriendInfoVM(me, "u1001", Collections.emptyList()));
        ShadowActivity.IntentForResult opened = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(106, opened.requestCode);
        assertEquals(TMChatSettingActivity.class.getName(), opened.intent.getComponent().getClassName());

        TMChatSettingActivity settings = Robolectric.buildActivity(TMChatSettingActivity.class, opened.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("u1001", settings.getFriendUserId());
        assertTrue(settings.findViewById(R.id.show_detail_info).isShown());
        settings.findViewById(R.id.search_chat_record).performClick();
        Intent search = shadowOf(settings).getNextStartedActivity();
        assertEquals(RecordSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("u1001", search.getStringExtra("chatId"));
    }
}
