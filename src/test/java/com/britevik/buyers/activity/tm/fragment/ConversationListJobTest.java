package com.britevik.buyers.activity.tm.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.ImSession.await;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prirator.tm.open.sdk.messages.protobuf.Head;
import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.activity.ChatListActivity;
import com.zennoza.tm.tminner.android.pojo.sdkbean.conversation.ConversationInfoModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.greendao.DBHelper;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;
import com.zennoza.tm.tminner.utility.RxBus;

import greendao.gen.Conversation;
import greendao.gen.PersonMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import support.ImPeer;
import support.ImSession;
import support.Servers;

/**
 * The conversation list (TmConversationFragment, the messages tab's list) of a member signed in to the replacement
 * IM server: the conversations the server kept are listed after the sign-in, and one another member starts through the
 * server is listed and opening it opens its chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationListJobTest {
    private static Process server;

    /** Where the IM server keeps the pins from one start to the next. */
    private static final Path PINS = Paths.get("target/im-server.tops");

    @BeforeClass
    public static void startServer() throws Exception {
        Files.deleteIfExists(PINS);
        server = Servers.start("im-server/ImServer.java", 8820, "im-server-conversation-list-test.log");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        Servers.stop(server);
        Files.deleteIfExists(PINS);
    }

    /** Another member on a plain socket of the protocol: signs in and sends a text; returns the member's id. */
    private static String peer(String name, String toUserId, String text) throws Exception {
        try (Socket socket = new Socket("127.0.0.1", 8820)) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            send(out, "LoginReq", Messages.LoginReq.newBuilder().setUserName(name).setPasswd(name + "-pw").build());
            String id = null;
            while (true) {
                in.readByte();
                byte[] head = new byte[in.readInt()];
                byte[] body = new byte[in.readInt()];
                in.readFully(head);
                in.readFully(body);
                String cmd = Head.TMHeadMessage.parseFrom(head).getCmd();
                if (cmd.equals("LoginRsp")) {
                    id = Messages.LoginRsp.parseFrom(body).getUserId();
                    send(out, "Message", Messages.Message.newBuilder().setUserId(toUserId).setMsg(text)
                            .setMsgType(Messages.MessageType.TEXT).build());
                } else if (cmd.equals("Message")) {
                    return id; // the server took the text
                }
            }
        }
    }

    private static void send(OutputStream out, String cmd, com.google.protobuf.MessageLite body) throws Exception {
        byte[] head = Head.TMHeadMessage.newBuilder().setCmd(cmd).setCliSeqId(1).build().toByteArray();
        byte[] bytes = body.toByteArray();
        out.write(ByteBuffer.allocate(9 + head.length + bytes.length).put((byte) 0).putInt(head.length)
                .putInt(bytes.length).put(head).put(bytes).array());
        out.flush();
    }

    /** The list's row that shows text as its last message (the first row is the list's search header), or null. */
    private static View row(RecyclerView list, String text) {
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && text.contentEquals(((TextView) holder.itemView.findViewById(R.id.message_text)).getText())) {
                return holder.itemView;
            }
        }
        return null;
    }

    private static FragmentActivity listScreen(ActivityController<FragmentActivity> controller) {
        FragmentActivity host = controller.get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TmConversationFragment()).commitNow();
        return host;
    }

    /**
     * The chat of seed.txt, kept by the server while the buyer was signed out, is listed after the sign-in; then a
     * text another member sends is listed, and its row opens its chat (one sign-in: the SDK is process-wide).
     */
    @Test
    public void theServersConversationsAreListedAndANewOneOpensItsChat() throws Exception {
        ImSession.signIn("buyer@example.com", "buyer1234");
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = listScreen(controller);
        RecyclerView list = host.findViewById(R.id.rv_conversation_content);
        await(() -> row(list, "Hello, thanks for your inquiry about the packaging machine. The best price is US$ 5,200 a set.") != null);

        String bob = peer("bob", MTCoreData.getDefault().getUserid(), "Do you ship to Spain?");
        await(() -> row(list, "Do you ship to Spain?") != null);

        row(list, "Do you ship to Spain?").performClick();
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatListActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(bob, chat.getStringExtra("chat_id_key"));
        controller.pause().stop().destroy();
    }

    /**
     * The seed supplier's conversation, pinned from its row's menu, is listed first; the server keeps the pin, so after
     * it starts again the next sign-in lists it pinned again.
     */
    @Test
    public void aPinnedConversationIsListedFirstAndStaysPinnedAtTheNextSignIn() throws Exception {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        ImSession.signIn("buyer@example.com", "buyer1234");
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = listScreen(controller);
        RecyclerView list = host.findViewById(R.id.rv_conversation_content);
        String offer = "Hello, thanks for your inquiry about the packaging machine. The best price is US$ 5,200 a set.";
        BooleanSupplier offerFirst = () -> {
            RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(1);
            return first != null && offer.contentEquals(((TextView) first.itemView.findViewById(R.id.message_text)).getText());
        };
        await(() -> row(list, offer) != null && !offerFirst.getAsBoolean());

        TmConversationFragment fragment = (TmConversationFragment) host.getSupportFragmentManager().getFragments().get(0);
        fragment.updateConversationOption(list.getChildAdapterPosition(row(list, offer)) - 1, 1); // its menu's Pin
        await(offerFirst);

        // the device forgets its pins, as a new one has none: only the server's can pin it again
        String me = MTCoreData.getDefault().getUserid();
        for (Conversation conversation : DBHelper.getDefault().getConversationService().getConversations(me)) {
            conversation.setTop(0);
            DBHelper.getDefault().getConversationService().addOrUpdate(conversation);
        }
        for (ConversationInfoModel model : MTCoreData.getDefault().getAllConversationInfoModel().getConversationList()) {
            model.getConversation().setTop(0);
        }
        RxBus.getDefault().post(new MessageModel(3070));
        await(() -> !offerFirst.getAsBoolean());
        Servers.stop(server);
        server = Servers.start("im-server/ImServer.java", 8820, "im-server-conversation-list-test.log");
        ImSession.signIn("buyer@example.com", "buyer1234");
        await(offerFirst);
        controller.pause().stop().destroy();
    }

    /**
     * Anna's conversation, deleted from its row's menu, stays deleted on the server: the next sign-in lists the others
     * (the group's, which this device had forgotten, comes back) but not hers, until she writes again.
     */
    @Test
    public void aDeletedConversationStaysDeletedUntilANewMessageComesInIt() throws Exception {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        ImSession.signIn("buyer@example.com", "buyer1234");
        String me = MTCoreData.getDefault().getUserid();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = listScreen(controller);
        RecyclerView list = host.findViewById(R.id.rv_conversation_content);
        String samples = "Anna from purchasing: the samples arrived, shall we order?";
        await(() -> row(list, samples) != null);
        String anna = null;
        for (Conversation conversation : DBHelper.getDefault().getConversationService().getConversations(me)) {
            PersonMessage last = DBHelper.getDefault().getPersonMessagService().getLastMessage(me, conversation.getRecentId());
            anna = last != null && samples.equals(last.getMsg()) ? conversation.getRecentId() : anna;
        }

        await(ConversationListJobTest::listedSinceSignIn);
        Thread.sleep(1000); // the sign-in's own recent list, which still names her, is taken before she is deleted
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // what earlier screens left to do is done
        TmConversationFragment fragment = (TmConversationFragment) host.getSupportFragmentManager().getFragments().get(0);
        fragment.updateConversationOption(list.getChildAdapterPosition(row(list, samples)) - 1, 0); // its menu's Delete
        await(() -> row(list, samples) == null);
        DBHelper.getDefault().getConversationService().delete(me, "g-fair", 1); // forgotten here only
        ImSession.signIn("buyer@example.com", "buyer1234");
        await(() -> DBHelper.getDefault().getConversationService().isExitChatContact(me, "g-fair", 1) != null);
        assertNull(DBHelper.getDefault().getConversationService().isExitChatContact(me, anna, 0));

        peer("anna@purchasing.example", me, "Ten sets, please.");
        await(() -> row(list, "Ten sets, please.") != null);
        DBHelper.getDefault().getConversationService().delete(me, anna, 0); // forgotten here only: the server lists it again
        ImSession.signIn("buyer@example.com", "buyer1234");
        String annaId = anna;
        await(() -> DBHelper.getDefault().getConversationService().isExitChatContact(me, annaId, 0) != null);
        controller.pause().stop().destroy();
    }

    /**
     * "Mark all as read" (MTSDKCore.clearUnRead, as the messages tab calls it) marks the supplier's chat read on the
     * server: the supplier, online, is told, and a sign-in on a device that knows of no read chat takes when it was read,
     * so its messages count as read there.
     */
    @Test
    public void markAllAsReadTellsTheSenderAndIsKeptForTheNextSignIn() throws Exception {
        try (Socket socket = new Socket("127.0.0.1", 8820)) {
            socket.setSoTimeout(20_000);
            String supplier = ImPeer.signIn(socket, "sales@supplier.example");
            ImSession.signIn("buyer@example.com", "buyer1234");
            String me = MTCoreData.getDefault().getUserid();
            await(() -> {
                ConversationInfoModel chat = MTCoreData.getDefault().getAllConversationInfoModel().getConversionVmByRecentId(supplier, 0);
                return chat != null && chat.getUnread() > 0;
            });
            FutureTask<byte[]> told = new FutureTask<>(() -> ImPeer.send(socket, null, null, "MessageHasBeenReadNty"));
            new Thread(told).start();
            MTSDKCore.getDefault().clearUnRead();
            await(told::isDone);
            assertEquals(me, Messages.MessageHasBeenReadNty.parseFrom(told.get()).getUserId());

            DBHelper.getDefault().getLastTimestampService().addOrUpdate(me, supplier, 0, 0);
            ImSession.signIn("buyer@example.com", "buyer1234");
            await(() -> DBHelper.getDefault().getLastTimestampService().getDataTimestamp(me, supplier, 0) > 0);
            assertEquals(0, DBHelper.getDefault().getPersonMessagService().unReadCount(me, supplier,
                    DBHelper.getDefault().getLastTimestampService().getDataTimestamp(me, supplier, 0)));
        }
    }

    /** Whether the server took a recent-list request after the last sign-in that its log shows. */
    private static boolean listedSinceSignIn() {
        try {
            List<String> log = Files.readAllLines(Paths.get("target/im-server-conversation-list-test.log"));
            int signIn = log.size();
            while (signIn > 0 && !log.get(signIn - 1).contains("LoginReq")) signIn--;
            return log.subList(signIn, log.size()).stream().anyMatch(line -> line.contains("RecentContactsReq"));
        } catch (java.io.IOException e) {
            return false;
        }
    }
}
