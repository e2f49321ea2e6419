package com.tm.support.mic.tmsupmicsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.ImSession.await;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.talvino.tm_mid_transform_lib.viewmodel.conversation.ConversationVm;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.utils.ConversationManager;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;

import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.ImPeer;
import support.ImSession;
import support.Servers;

/**
 * The conversation search of a member signed in to the replacement IM server: typing part of the name of the member
 * who wrote lists that conversation, and a tap opens its chat.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalSearchConversionJobTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Servers.start("im-server/ImServer.java", 8820, "im-server-local-search-test.log");
    }

    @AfterClass
    public static void stopServer() throws InterruptedException {
        Servers.stop(server);
    }

    private static boolean listed(String userId) {
        if (ConversationManager.getInstance().getConversationVm() == null) {
            return false;
        }
        for (ConversationVm conversation : ConversationManager.getInstance().getConversationVm().getConversations()) {
            if (userId.equals(conversation.getConversation().getRecentId()) && conversation.getConversationName() != null
                    && conversation.getConversationName().contains("carol")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void typingAMembersNameFindsTheirConversationAndOpensItsChat() throws Exception {
        ImSession.signIn("dave", "dave-pw");
        ImSession.awaitChatsListed("target/im-server-local-search-test.log");
        String carol;
        try (Socket peer = new Socket("127.0.0.1", 8820)) {
            carol = ImPeer.signIn(peer, "carol");
            ImPeer.send(peer, "Message", Messages.Message.newBuilder().setUserId(MTCoreData.getDefault().getUserid())
                    .setMsg("Samples ready?").setMsgType(Messages.MessageType.TEXT).build(), "Message");
        }
        MTSDKCore.getDefault().getLazyLoadConversation(0L, 20);
        await(() -> listed(carol));

        LocalSearchConversionActivity screen = Robolectric.buildActivity(LocalSearchConversionActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_search_input)).setText("CAR");
        ListView results = screen.findViewById(R.id.list_view);
        assertEquals(1, results.getAdapter().getCount());
        View row = results.getAdapter().getView(0, null, results);
        assertEquals("carol", ((TextView) row.findViewById(R.id.item_name_tv)).getText().toString());

        results.performItemClick(row, 0, 0);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatListActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(carol, chat.getStringExtra("chat_id_key"));
    }
}
