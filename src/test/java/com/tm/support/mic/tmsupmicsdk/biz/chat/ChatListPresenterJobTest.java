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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.tm.support.mic.tmsupmicsdk.utils.message.FaqMessageUtils;
import com.zennoza.tm.tminner.android.pojo.message.MTMessageType;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.utility.RxBus;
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

    /** As ImSession.await, the app's clock running on as the main looper runs (the chat asks some things 500 ms late). */
    private static void awaitRunning(BooleanSupplier done) throws InterruptedException {
        long until = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Dora, signed in, with a member among her contacts (he wrote to her); his user id. (Dora signs in only through
     * the app: a sign-in of hers elsewhere would sign the app out.)
     */
    private static String contactOfDora(String name) throws Exception {
        ImSession.signIn("dora", "dora-pw");
        String dora = MTCoreData.getDefault().getUserid();
        String supplier;
        try (Socket sales = new Socket("127.0.0.1", 8820)) {
            supplier = ImPeer.signIn(sales, name);
            ImPeer.send(sales, "Message", Messages.Message.newBuilder().setUserId(dora).setMsg("Welcome to our shop")
                    .setMsgType(Messages.MessageType.TEXT).build(), "Message");
        }
        ImSession.signIn("dora", "dora-pw"); // her contacts come with the sign-in
        await(() -> MTCoreData.getDefault().getFriendByFriendUid(dora, supplier) != null);
        return supplier;
    }

    /** The chat with chatId opened on a view of the test's own, which keeps each call's arguments by method name. */
    private static ChatListPresenter open(String chatId, Map<String, List<Object[]>> calls) {
        IChatView view = (IChatView) Proxy.newProxyInstance(IChatView.class.getClassLoader(), new Class<?>[]{IChatView.class},
                (proxy, method, args) -> {
                    calls.computeIfAbsent(method.getName(), name -> new CopyOnWriteArrayList<>()).add(args == null ? new Object[0] : args);
                    Class<?> type = method.getReturnType();
                    return type == boolean.class ? false : type == int.class ? 0 : type == String.class ? "" : null;
                });
        ChatListPresenter presenter = new ChatListPresenter(true, RuntimeEnvironment.getApplication(), null);
        presenter.attachView(view);
        presenter.setEventConf();
        Bundle chat = new Bundle();
        chat.putInt("chat_type_key", 0);
        chat.putString("chat_id_key", chatId);
        presenter.initBundle(chat);
        return presenter;
    }

    /** The seed's supplier has FAQ entries (seed.txt): his chat shows its FAQ entry and adds his FAQ list. */
    @Test
    public void chatWithASupplierWithFaqShowsItsEntryAndList() throws Exception {
        String supplier = contactOfDora("sales@supplier.example");
        Map<String, List<Object[]>> calls = new ConcurrentHashMap<>();
        ChatListPresenter presenter = open(supplier, calls);
        awaitRunning(() -> calls.containsKey("showFaqEntry") && calls.getOrDefault("addMsgToChatList", List.of()).stream()
                .anyMatch(args -> ((MessageInfo) args[0]).getMsgType() == MTMessageType.FAQ_LIST));
        assertEquals(true, calls.get("showFaqEntry").get(0)[0]);
        MessageInfo faq = (MessageInfo) calls.get("addMsgToChatList").stream()
                .filter(args -> ((MessageInfo) args[0]).getMsgType() == MTMessageType.FAQ_LIST).findFirst().get()[0];
        assertEquals(supplier, faq.getFromUserId());
        assertEquals("How long does shipping to Europe take?", FaqMessageUtils.getFaqQuestionList(faq).get(1).getQuestion());
        presenter.closeChatWindow(true);
    }

    /**
     * The seed's supplier has AI reception (seed.txt): his chat is an AI chat and gets its welcome text, a question is
     * answered from his FAQ after a loading message, and the buyer switches the AI off ("close AI"), after which his
     * chat is none.
     */
    @Test
    public void aiReceptionWelcomesAnswersAndIsSwitchedOff() throws Exception {
        String supplier = contactOfDora("sales@supplier.example");
        List<MessageModel> notices = new CopyOnWriteArrayList<>();
        RxBus.getDefault().toObservable(MessageModel.class).subscribe(notices::add);
        Map<String, List<Object[]>> calls = new ConcurrentHashMap<>();
        ChatListPresenter presenter = open(supplier, calls);
        awaitRunning(() -> notices.stream().anyMatch(n -> n.getType() == 3065 && n.getMessage().getMessage().startsWith("Hi, I answer for Sales")));

        presenter.sendAiMessage("how long is the shipping to Europe?", new java.util.ArrayList<>());
        awaitRunning(() -> notices.stream().anyMatch(n -> n.getType() == 3062 && MTMessageType.MESSAGE_LOADING == n.getMessage().getMsgType()));
        String me = MTCoreData.getDefault().getUserid();
        awaitRunning(() -> MTCoreData.getDefault().findPersonMsg(me, supplier, Long.MAX_VALUE).stream()
                .anyMatch(m -> m.getMessage().startsWith("About 30 days by sea")));

        presenter.modifyAiSetting();
        awaitRunning(() -> calls.containsKey("aiSettingSuccess"));
        presenter.closeChatWindow(true);
        notices.clear();
        open(supplier, calls).closeChatWindow(true);
        awaitRunning(() -> notices.stream().anyMatch(n -> n.getType() == 3058));
        assertEquals(false, notices.stream().filter(n -> n.getType() == 3058).findFirst().get().getMap_micKey().get("flag"));
    }

    /**
     * The buyer's text to a contact who is not online is reported to the server (Transfer2queryReq), as is the
     * sign-in's fetch of schedule tips.
     */
    @Test
    public void buyersTextAndSignInAreReportedToTheServer() throws Exception {
        String supplier = contactOfDora("fred");
        String me = MTCoreData.getDefault().getUserid();
        ChatListPresenter presenter = open(supplier, new ConcurrentHashMap<>());
        presenter.sendTextMsg(Collections.singletonList("Is the price negotiable?"), "");
        java.nio.file.Path log = java.nio.file.Paths.get("target/im-server-chat-presenter-test.log");
        awaitRunning(() -> {
            try {
                String printed = java.nio.file.Files.readString(log);
                return printed.contains("Transfer2queryReq of " + me + ": to " + supplier)
                        && printed.contains("FetchScheduleTipMessageReq of " + me);
            } catch (java.io.IOException e) {
                return false;
            }
        });
        presenter.closeChatWindow(true);
    }
}
