package com.tm.support.mic.tmsupmicsdk.activity;

import static org.junit.Assert.assertEquals;
import static support.ImSession.await;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.britevik.widget.pulltorefresh.PullToRefreshListView;
import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.view.chatView.ChatOperationPanelView;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.greendao.DBHelper;
import com.zennoza.tm.tminner.mtcore.MTCoreData;

import greendao.gen.GroupUser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.Socket;
import java.util.Collections;

import support.ImPeer;
import support.ImSession;
import support.Servers;

/**
 * The seed buyer's group (the IM server's seed: "Packaging line buyers", g-fair, owned by the supplier, with mike):
 * fetched at sign-in with its history, its chat opened as its conversation row opens it (titled with the group's name,
 * each member's message with its sender's name), a text sent to the group,
 * a member's message received, and the owner's admin and removal notices applied and shown as a member sees them.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatJobTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Servers.start("im-server/ImServer.java", 8820, "im-server-group-chat-test.log");
    }

    @AfterClass
    public static void stopServer() throws InterruptedException {
        Servers.stop(server);
    }

    private static boolean lists(ListAdapter adapter, String text) {
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof MessageInfo && text.equals(((MessageInfo) adapter.getItem(i)).getMessage())) {
                return true;
            }
        }
        return false;
    }

    private static GroupUser member(String me, String memberId) {
        return DBHelper.getDefault().getGroupUserService().getGroupUser(me, "g-fair", memberId);
    }

    @Test
    public void theGroupsChatShowsItsHistorySendsAndReceivesAndTakesTheOwnersNotices() throws Exception {
        try (Socket mike = new Socket("127.0.0.1", 8820); Socket sales = new Socket("127.0.0.1", 8820)) {
            mike.setSoTimeout(20_000); // a packet that never comes fails the test
            String mikeId = ImPeer.signIn(mike, "mike@trader.example");
            ImPeer.signIn(sales, "sales@supplier.example");
            ImSession.signIn("buyer@example.com", "buyer1234");
            String me = MTCoreData.getDefault().getUserid();
            await(() -> member(me, mikeId) != null && MTCoreData.getDefault().findGroupMsg(me, "g-fair", Long.MAX_VALUE).size() == 2);

            Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatListActivity.class)
                    .putExtra("chat_type_key", 1).putExtra("chat_id_key", "g-fair").putExtra("chat_default_name", "Packaging line buyers");
            ChatListActivity chat = Robolectric.buildActivity(ChatListActivity.class, open).setup().get();
            ListView list = ((PullToRefreshListView) chat.findViewById(R.id.pull_refresh_list)).getRefreshableView();
            await(() -> lists(list.getAdapter(), "Thanks, two sets for us."));
            assertEquals("Packaging line buyers", ((TextView) chat.findViewById(R.id.view_title_tv_name)).getText().toString());
            ListAdapter rows = list.getAdapter();
            for (int i = 0; i < rows.getCount(); i++) {
                if (rows.getItem(i) instanceof MessageInfo && "Thanks, two sets for us.".equals(((MessageInfo) rows.getItem(i)).getMessage())) { // its sender named
                    assertEquals("mike@trader.example", ((TextView) rows.getView(i, null, list).findViewById(R.id.receive_name_tv)).getText().toString());
                }
            }

            ((ChatOperationPanelView) chat.findViewById(R.id.view_panel)).inputEditText.setText("When do the first sets ship?");
            chat.findViewById(R.id.chatting_bottom_function_ll_send).performClick();
            Messages.GroupMessage sent = Messages.GroupMessage.parseFrom(ImPeer.send(mike, null, null, "GroupMessage"));
            assertEquals("When do the first sets ship?", sent.getMsg());

            ImPeer.send(mike, "GroupMessage", Messages.GroupMessage.newBuilder().setGroupId("g-fair")
                    .setMsg("The first sets ship on the 20th.").build(), "GroupMessage");
            await(() -> lists(list.getAdapter(), "The first sets ship on the 20th."));

            ImPeer.send(sales, "ResetGroupAdminReq", Messages.SetGroupAdminReq.newBuilder().setGroupId("g-fair")
                    .addUserIds(me).setAdmin(true).build(), "SetGroupAdminRsp");
            ImPeer.send(sales, "DeleteGroupUserReq", Messages.DeleteGroupUserReq.newBuilder().setGroupId("g-fair")
                    .addAllUserIds(Collections.singletonList(mikeId)).build(), "DeleteGroupUserRsp");
            await(() -> member(me, mikeId) == null && member(me, me) != null && member(me, me).getRole() == 1
                    && lists(list.getAdapter(), "sales@supplier.example removed mike@trader.example from the group"));
        }
    }
}
