package com.tm.support.mic.tmsupmicsdk.biz.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.ImSession.await;

import android.os.Bundle;
import android.os.Looper;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.net.Socket;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import support.ImPeer;
import support.ImSession;
import support.Servers;

/**
 * The chat screen's presenter driven as ChatListActivity drives it (attachView, setEventConf, initBundle, sendTextMsg)
 * through a view of the test's own, for a member signed in to the replacement IM server: the chat opens with the
 * history the server kept for her, her text reaches the other side, and after his read receipt (and after a search of
 * the stored messages) his answers reach her.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatListPresenterJobTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Servers.start("im-server/ImServer.java", 8820, "im-server-chat-presenter-test.log");
    }

    @AfterClass
    public static void stopServer() throws InterruptedException {
        Servers.stop(server);
    }

    @Test
    public void chatOpensWithTheServersHistoryAndSendsAText() throws Exception {
        // Bob wrote to alice while she was away: the server keeps it for her.
        String alice;
        try (Socket first = new Socket("127.0.0.1", 8820)) {
            alice = ImPeer.signIn(first, "alice");
        }
        try (Socket bob = new Socket("127.0.0.1", 8820)) {
            String bobId = ImPeer.signIn(bob, "bob");
            ImPeer.send(bob, "Message", Messages.Message.newBuilder().setUserId(alice).setMsg("are you there?")
                    .setMsgType(Messages.MessageType.TEXT).build(), "Message");
            ImSession.signIn("alice", "alice-pw");
            // The chat is opened once the sign-in's fetch has stored what the server kept, as from the conversation list.
            await(() -> MTCoreData.getDefault().findPersonMsg(alice, bobId, Long.MAX_VALUE).stream()
                    .anyMatch(m -> "are you there?".equals(m.getMessage())));

            List<MessageInfo> shown = new CopyOnWriteArrayList<>();
            IChatView view = (IChatView) Proxy.newProxyInstance(IChatView.class.getClassLoader(), new Class<?>[]{IChatView.class},
                    (proxy, method, args) -> {
                        if (method.getName().equals("onChatMsgWithTypeAndId")) {
                            shown.addAll((List<MessageInfo>) args[2]);
                        } else if (method.getName().equals("addMsgToChatList")) {
                            shown.add((MessageInfo) args[0]);
                        }
                        Class<?> type = method.getReturnType();
                        return type == boolean.class ? false : type == int.class ? 0 : type == String.class ? "" : null;
                    });
            ChatListPresenter presenter = new ChatListPresenter(true, RuntimeEnvironment.getApplication(), null);
            presenter.attachView(view);
            presenter.setEventConf();
            Bundle chat = new Bundle();
            chat.putInt("chat_type_key", 0);
            chat.putString("chat_id_key", bobId);
            presenter.initBundle(chat);
            await(() -> shown.stream().anyMatch(m -> "are you there?".equals(m.getMessage())));

            presenter.sendTextMsg(Collections.singletonList("yes, here"), "");
            Messages.Message received = Messages.Message.parseFrom(ImPeer.send(bob, null, null, "Message"));
            assertEquals("yes, here", received.getMsg());
            assertEquals(bobId, received.getToUserId());

            // Bob reads it: the read receipt leaves the chat listening, and his next message reaches it.
            ImPeer.send(bob, "MessageReadReq", Messages.MessageReadReq.newBuilder().setSessionId(alice)
                    .addSvrMsgIds(received.getSvrMsgId()).build(), null);
            ImPeer.send(bob, "Message", Messages.Message.newBuilder().setUserId(alice).setMsg("thanks")
                    .setMsgType(Messages.MessageType.TEXT).build(), "Message");
            await(() -> presenter.unReadCount == 1);

            // A search of the stored messages (its results come under 1067, not the read notice 3054) leaves it listening too.
            MTSDKCore.getDefault().asyncLoadSearchMessage("thanks");
            ImPeer.send(bob, "Message", Messages.Message.newBuilder().setUserId(alice).setMsg("bye")
                    .setMsgType(Messages.MessageType.TEXT).build(), "Message");
            await(() -> presenter.unReadCount == 2);
            presenter.closeChatWindow(true);
        }
    }
}
