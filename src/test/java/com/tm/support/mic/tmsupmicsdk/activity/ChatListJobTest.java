package com.tm.support.mic.tmsupmicsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.ImSession.await;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.britevik.widget.pulltorefresh.PullToRefreshListView;
import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils;
import com.tm.support.mic.tmsupmicsdk.view.chatView.ChatOperationPanelView;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;

import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.biz.chat.adapter.MessageListAdapter;
import com.zennoza.tm.tminner.mtcore.MTCoreData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.Socket;
import java.util.Map;
import java.util.function.BooleanSupplier;

import support.ImPeer;
import support.ImSession;
import support.Servers;

/**
 * The chat screen (ChatListActivity) of a member signed in to the replacement IM server, opened the way the SDK opens
 * a conversation (MessageUtils.openChatList): it lists what the other user wrote, and a text typed into its input
 * panel and sent reaches that user through the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatListJobTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Servers.start("im-server/ImServer.java", 8820, "im-server-chat-list-test.log");
    }

    @AfterClass
    public static void stopServer() throws InterruptedException {
        Servers.stop(server);
    }

    private static boolean lists(ListAdapter adapter, String text) {
        return position(adapter, text) >= 0;
    }

    /** The position of the message with that text, or -1. */
    private static int position(ListAdapter adapter, String text) {
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof MessageInfo && text.equals(((MessageInfo) adapter.getItem(i)).getMessage())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void theScreenListsTheOtherUsersTextAndSendsOneToHim() throws Exception {
        String alice;
        try (Socket first = new Socket("127.0.0.1", 8820)) {
            alice = ImPeer.signIn(first, "alice");
        }
        try (Socket bob = new Socket("127.0.0.1", 8820)) {
            String bobId = ImPeer.signIn(bob, "bob");
            ImPeer.send(bob, "Message", Messages.Message.newBuilder().setUserId(alice).setMsg("are you there?")
                    .setMsgType(Messages.MessageType.TEXT).build(), "Message");
            ImSession.signIn("alice", "alice-pw");

            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            MessageUtils.openChatList(host, bobId, "bob");
            Intent open = shadowOf(host).getNextStartedActivity();
            ChatListActivity chat = Robolectric.buildActivity(ChatListActivity.class, open).setup().get();
            ListView list = ((PullToRefreshListView) chat.findViewById(R.id.pull_refresh_list)).getRefreshableView();
            await(() -> lists(list.getAdapter(), "are you there?"));

            ChatOperationPanelView panel = chat.findViewById(R.id.view_panel);
            chat.showReplyQuote((MessageInfo) list.getAdapter().getItem(position(list.getAdapter(), "are you there?")), true); // its menu's Reply
            panel.inputEditText.setText("yes, here");
            chat.findViewById(R.id.chatting_bottom_function_ll_send).performClick();
            Messages.Message received = Messages.Message.parseFrom(ImPeer.send(bob, null, null, "Message"));
            assertEquals("yes, here", received.getMsg());
            await(() -> lists(list.getAdapter(), "yes, here"));
            View reply = list.getAdapter().getView(position(list.getAdapter(), "yes, here"), null, list);
            assertEquals("are you there?", ((TextView) reply.findViewById(R.id.send_quote_content_tv)).getText().toString()); // the quoted text
        }
    }

    /** The contact's status, shown in the title, and his new picture, which his rows take, follow his notices. */
    @Test
    public void theTitleAndRowsFollowTheContactsStatusAndPicture() throws Exception {
        try (Socket bob = new Socket("127.0.0.1", 8820)) {
            String bobId = ImPeer.signIn(bob, "bob");
            ImSession.signIn("alice", "alice-pw");
            ImPeer.send(bob, "Message", Messages.Message.newBuilder().setUserId(MTCoreData.getDefault().getUserid())
                    .setMsg("new prices").setMsgType(Messages.MessageType.TEXT).build(), "Message");
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            MessageUtils.openChatList(host, bobId, "bob");
            ChatListActivity chat = Robolectric.buildActivity(ChatListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            TextView title = chat.findViewById(R.id.view_title_tv_name_supplier);
            ListView list = ((PullToRefreshListView) chat.findViewById(R.id.pull_refresh_list)).getRefreshableView();
            await(() -> title.getText().toString().contains("Online") && lists(list.getAdapter(), "new prices"));

            ImPeer.send(bob, "UpdateUserStatusReq", Messages.UpdateUserStatusReq.newBuilder().setStatus(Messages.Status.OFFLINE).build(), null);
            await(() -> title.getText().toString().contains("Offline"));

            ImPeer.send(bob, "UserHeadReq", Messages.UserHeadReq.newBuilder().setUserHeadType(Messages.HeadType.CUSTOM)
                    .setUserHeadId("head-7").build(), "UserHeadNty");
            Field users = MessageListAdapter.class.getDeclaredField("userInfoMap");
            users.setAccessible(true);
            ListAdapter rows = list.getAdapter() instanceof HeaderViewListAdapter
                    ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
            await(() -> {
                ChatUserInfoBean his = ((Map<String, ChatUserInfoBean>) get(users, rows)).get(bobId);
                return his != null && "head-7".equals(his.getChatUserHeadId());
            });
        }
    }

    private static Object get(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
