package imsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.prirator.tm.open.sdk.messages.protobuf.Head;
import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.SdkConfig;
import com.zennoza.tm.tminner.android.pojo.sdkbean.conversation.ConversationInfoModel;
import com.zennoza.tm.tminner.android.pojo.message.MTMessageType;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.greendao.DBHelper;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.mtcore.MTCoreService;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;
import com.zennoza.tm.tminner.mtcore.MTSDKService;
import com.zennoza.tm.tminner.util.ChatConfig;
import com.zennoza.tm.tminner.utility.RxBus;

import com.zennoza.tm.tminner.android.pojo.req.AddGroupAdminData;
import com.zennoza.tm.tminner.android.pojo.req.UpdateOfficialAccountUserSettingData;
import com.zennoza.tm.tminner.android.processor.MessageType2;

import greendao.gen.Conversation;
import greendao.gen.Group;
import greendao.gen.GroupUser;
import greendao.gen.PersonMessage;
import greendao.gen.Verification;

import com.tm.support.mic.tmsupmicsdk.bean.VerificationVm;
import com.tm.support.mic.tmsupmicsdk.utils.BlacklistHelper;
import com.zennoza.tm.tminner.android.pojo.viewmodel.verification.IndexCode;
import com.zennoza.tm.tminner.android.pojo.viewmodel.verification.StatusCode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import support.Servers;

import app.upload.MessageUploadCallback;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils;

/**
 * The IM SDK's jobs, joined as the app joins them (MTSDKCore started, its service bound, calls through MTSDKCore),
 * against the replacement IM server of stubs/servers/im-server on this machine (app.server=127.0.0.1, port 8820).
 * A second user, "bob", is a plain socket speaking the protocol.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ImSdkJobsTest {
    private static Process server;
    private static final List<MessageModel> notices = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = Servers.start("im-server/ImServer.java", 8820, "im-server-test.log");
    }

    @AfterClass
    public static void stopServer() throws InterruptedException {
        Servers.stop(server);
    }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        long until = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > until) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    /** The SDK as the app starts it, signed in as alice. */
    /** Whether this class signed in: a link an earlier test class kept, whose server is gone, may still count as one. */
    private static boolean signedInHere;

    private static void startAndSignIn() throws InterruptedException {
        if (signedInHere && MTCoreService.isReconnectSuccess()) {
            return;
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MTSDKService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, MTSDKService.class), Robolectric.setupService(MTSDKService.class).onBind(intent));
        RxBus.getDefault().toObservable(MessageModel.class).subscribe(notices::add);
        assertTrue(MTSDKCore.getDefault().startSDK(app, SdkConfig.create()));
        await("the service", () -> MTSDKCore.getDefault().checkServiceStatus());
        if (!MTSDKCore.getDefault().onTcpDisConnectStatus()) { // started afresh, as the chat screen does on start
            MTSDKCore.getDefault().reSetConnectStatus(true, "ImSdkJobsTest");
        }
        assertTrue(MTSDKCore.getDefault().asyncLogin("alice", "alice-pw"));
        await("sign-in", () -> MTCoreService.isReconnectSuccess() && !MTCoreData.getDefault().getUserid().isEmpty());
        signedInHere = true;
    }

    /** A peer signed in on its own socket. */
    private static final class Peer implements AutoCloseable {
        final Socket socket;
        final DataInputStream in;
        final OutputStream out;
        final String userId;

        Peer(String name) throws Exception {
            socket = new Socket("127.0.0.1", 8820);
            socket.setSoTimeout(20_000); // a packet that never comes fails the test
            in = new DataInputStream(socket.getInputStream());
            out = socket.getOutputStream();
            send("LoginReq", 1, Messages.LoginReq.newBuilder().setUserName(name).setPasswd(name + "-pw").build());
            userId = Messages.LoginRsp.parseFrom(read("LoginRsp")).getUserId();
        }

        void send(String cmd, int seq, com.google.protobuf.MessageLite body) throws Exception {
            byte[] head = Head.TMHeadMessage.newBuilder().setCmd(cmd).setCliSeqId(seq).build().toByteArray();
            byte[] bytes = body.toByteArray();
            out.write(ByteBuffer.allocate(9 + head.length + bytes.length).put((byte) 0).putInt(head.length)
                    .putInt(bytes.length).put(head).put(bytes).array());
            out.flush();
        }

        /** The body of the next packet of cmd; others are skipped. */
        byte[] read(String cmd) throws Exception {
            while (true) {
                in.readByte();
                byte[] head = new byte[in.readInt()];
                byte[] body = new byte[in.readInt()];
                in.readFully(head);
                in.readFully(body);
                if (Head.TMHeadMessage.parseFrom(head).getCmd().equals(cmd)) {
                    return body;
                }
            }
        }

        @Override
        public void close() throws Exception {
            socket.close();
        }
    }

    private static MessageInfo text(String to, String text) {
        MessageInfo message = new MessageInfo();
        message.setFromUserId(MTCoreData.getDefault().getUserid());
        message.setToUserId(to);
        message.setContactType(0);
        message.setMessage(text);
        message.resetMediaAsText("", null);
        message.setTimestamp(System.currentTimeMillis());
        return message;
    }

    @Test
    public void a_signsInAndStoresTheAccount() throws Exception {
        startAndSignIn();
        String userId = MTCoreData.getDefault().getUserid();
        assertEquals("alice", DBHelper.getDefault().getAccountService().getAccount(userId).getUserName());
    }

    @Test
    public void b_sentTextIsAcknowledgedStoredAndListed() throws Exception {
        startAndSignIn();
        try (Peer bob = new Peer("bob")) {
            MessageInfo message = text(bob.userId, "hello bob");
            assertTrue(MTSDKCore.getDefault().asyncSendMessage(message));
            Messages.Message delivered = Messages.Message.parseFrom(bob.read("Message"));
            assertEquals("hello bob", delivered.getMsg());
            String me = MTCoreData.getDefault().getUserid();
            await("the receipt", () -> {
                PersonMessage stored = DBHelper.getDefault().getPersonMessagService().findMessage(me, message.getSvrMsgId());
                return stored != null && Boolean.TRUE.equals(stored.getSendStatus());
            });
            await("the conversation", () -> MTCoreData.getDefault().getAllConversationInfoModel()
                    .getConversionVmByRecentId(bob.userId, 0) != null);
        }
    }

    @Test
    public void c_receivedTextIsStoredAndNoticed() throws Exception {
        startAndSignIn();
        String me = MTCoreData.getDefault().getUserid();
        try (Peer carol = new Peer("carol")) {
            carol.send("Message", 5, Messages.Message.newBuilder().setSvrMsgId("carol-1").setUserId(me)
                    .setMsg("hi alice").setMsgType(Messages.MessageType.TEXT).build());
            await("the received message", () -> DBHelper.getDefault().getPersonMessagService().findMessage(me, "carol-1") != null);
            PersonMessage stored = DBHelper.getDefault().getPersonMessagService().findMessage(me, "carol-1");
            assertEquals(carol.userId, stored.getFriendUid());
            assertEquals("hi alice", stored.getMsg());
            await("the notice", () -> notices.stream().anyMatch(n -> n.getType() == 103 && n.getMessage() != null
                    && "carol-1".equals(n.getMessage().getSvrMsgId())));
            assertEquals(1, MTCoreData.getDefault().getAllConversationInfoModel()
                    .getConversionVmByRecentId(carol.userId, 0).getUnread());
        }
    }

    @Test
    public void d_searchFindsStoredMessages() throws Exception {
        startAndSignIn();
        MTSDKCore.getDefault().asyncLoadSearchMessage("hi alice");
        await("the search result", () -> notices.stream().anyMatch(n -> n.getType() == 1067));
        MessageModel result = notices.stream().filter(n -> n.getType() == 1067).findFirst().get();
        Map<String, List<MessageInfo>> found = result.getMap();
        assertFalse(found.isEmpty());
        assertEquals(MTMessageType.TEXT, found.values().iterator().next().get(0).getMsgType());
    }

    @Test
    public void e_groupIsCreatedAndItsMembersAddedPromotedAndRemoved() throws Exception {
        startAndSignIn();
        String me = MTCoreData.getDefault().getUserid();
        try (Peer dave = new Peer("dave")) {
            MTSDKCore.getDefault().createGroup("buyers", Collections.emptyList(), "", Messages.GroupCategory.NORMAL);
            await("the group", () -> !DBHelper.getDefault().getGroupService().getGroups(me).isEmpty());
            Group group = DBHelper.getDefault().getGroupService().getGroups(me).get(0);
            assertEquals("buyers", group.getGroupName());
            MTSDKCore.getDefault().inviteUserJoinGroup(group.getGroupId(), Collections.singletonList(dave.userId));
            await("the member", () -> member(me, group, dave.userId) != null);
            AddGroupAdminData admin = new AddGroupAdminData();
            admin.setGroupId(group.getGroupId());
            admin.setUserIds(Collections.singletonList(dave.userId));
            admin.setAdmin(true);
            MTSDKCore.getDefault().asynAddGroupAdminReq(admin);
            await("the admin", () -> member(me, group, dave.userId).getRole() == 1);
            MTSDKCore.getDefault().deleteGroupUsers(group.getGroupId(), Collections.singletonList(dave.userId));
            await("the removal", () -> member(me, group, dave.userId) == null);
        }
    }

    private static GroupUser member(String me, Group group, String memberId) {
        return DBHelper.getDefault().getGroupUserService().getGroupUser(me, group.getGroupId(), memberId);
    }

    @Test
    public void f_readMarkReachesTheSender() throws Exception {
        startAndSignIn();
        String me = MTCoreData.getDefault().getUserid();
        try (Peer erin = new Peer("erin")) {
            erin.send("Message", 7, Messages.Message.newBuilder().setSvrMsgId("erin-1").setUserId(me).setMsg("read me").build());
            await("erin's message", () -> DBHelper.getDefault().getPersonMessagService().findMessage(me, "erin-1") != null);
            MTSDKCore.getDefault().asyncMessageReadReq(0, Collections.singletonList("erin-1"), erin.userId);
            Messages.MessageHasBeenReadNty read = Messages.MessageHasBeenReadNty.parseFrom(erin.read("MessageHasBeenReadNty"));
            assertEquals(me, read.getUserId());
            assertEquals(Collections.singletonList("erin-1"), read.getSvrMsgIdsList());
        }
    }

    /** The file service on port 8810, where app.server sends uploads; other test runs may hold the port a while. */
    private static com.sun.net.httpserver.HttpServer fileService() throws Exception {
        long until = System.currentTimeMillis() + 60_000;
        while (true) {
            try {
                return com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 8810), 0);
            } catch (java.net.BindException taken) {
                if (System.currentTimeMillis() > until) {
                    throw taken;
                }
                Thread.sleep(500);
            }
        }
    }

    @Test
    public void f2_pictureIsUploadedAndSentToThePeer() throws Exception {
        startAndSignIn();
        com.sun.net.httpserver.HttpServer files = fileService();
        files.createContext("/tm/file/upload", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] answer = "{\"fileId\":\"file-1\"}".getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        files.start();
        try (Peer frank = new Peer("frank")) {
            File picture = File.createTempFile("picture", ".png");
            java.nio.file.Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            MessageInfo image = text(frank.userId, AppConfig.getPictureMessageText());
            image.resetMediaAsPicture(picture.getPath(), "png", 10, 10);
            MTSDKCore.getDefault().asyncSendMessage(image);
            Messages.Message sent = Messages.Message.parseFrom(frank.read("Message"));
            assertEquals(MTMessageType.MULTI_MEDIA.value(), sent.getMsgTypeValue());
            assertTrue(sent.getMsgMeta().contains("\"fileId\":\"file-1\""));
        } finally {
            files.stop(0);
        }
    }

    @Test
    public void f3_chatFileGoesOutOnceItsUploadEnds() throws Exception {
        startAndSignIn();
        try (Peer gus = new Peer("gus")) {
            File offer = File.createTempFile("offer", ".pdf");
            java.nio.file.Files.write(offer.toPath(), new byte[]{'%', 'P', 'D', 'F'});
            MessageInfo file = MessageUtils.buildFileMessage(0, gus.userId, offer.getPath());
            new MessageUploadCallback(file).onSuccessful("task-1", "file-2", ""); // the chat's own upload ended
            Messages.Message sent = Messages.Message.parseFrom(gus.read("Message"));
            assertEquals(MTMessageType.OFFLINE_FILE.value(), sent.getMsgTypeValue());
            assertTrue(sent.getMsgMeta().contains("\"fileId\":\"file-2\""));
        }
    }

    @Test
    public void h_friendIsAskedWithAValidationTextAndAgrees() throws Exception {
        startAndSignIn();
        String me = MTCoreData.getDefault().getUserid();
        try (Peer gina = new Peer("gina")) {
            MTSDKCore.getDefault().asyncGetFriendRule(gina.userId);
            await("the rule", () -> notices.stream().anyMatch(n -> n.getType() == 1050 && n.getRuleBean() != null
                    && gina.userId.equals(n.getRuleBean().getFriendUserId()) && n.getRuleBean().getFriendRule() == 1));
            BlacklistHelper.sendAddFriendRequest(gina.userId, "alice from the fair");
            Messages.AddFriendSysNty asked = Messages.AddFriendSysNty.parseFrom(gina.read("AddFriendSysNty"));
            assertEquals(me, asked.getSrcUserId());
            assertEquals("alice from the fair", asked.getMsgContent());
            gina.send("AddFriendAnswerReq", 9, Messages.AddFriendAnswerReq.newBuilder().setUuid(asked.getUuid())
                    .setSrcUserId(me).setStatus(StatusCode.AGREE.getCode()).build());
            await("the new friend", () -> DBHelper.getDefault().getFriendService().getFriend(me, gina.userId) != null);
            Verification answer = MTCoreData.getDefault().findAllVerification(me).stream()
                    .filter(v -> gina.userId.equals(v.getSrcUserId())).findFirst().get();
            assertEquals(String.valueOf(IndexCode.ACCEPT_ADD_FRIEND.getCode()), answer.getIndex());
        }
    }

    @Test
    public void i_friendRequestIsListedAndAccepted() throws Exception {
        startAndSignIn();
        String me = MTCoreData.getDefault().getUserid();
        try (Peer hank = new Peer("hank")) {
            hank.send("AddFriendReq", 3, Messages.AddFriendReq.newBuilder().setFriendUserId(me).setMsgContent("hank here").build());
            await("the request", () -> MTCoreData.getDefault().findAllVerification(me).stream()
                    .anyMatch(v -> hank.userId.equals(v.getSrcUserId())));
            Verification request = MTCoreData.getDefault().findAllVerification(me).stream()
                    .filter(v -> hank.userId.equals(v.getSrcUserId())).findFirst().get();
            assertEquals("hank here", new VerificationVm(request).showExtMsg());
            BlacklistHelper.updateVerification(hank.userId, StatusCode.AGREE.getCode(), request.getUuid());
            Messages.AddFriendSysNty answer = Messages.AddFriendSysNty.parseFrom(hank.read("AddFriendAnswerSysNty"));
            assertEquals(StatusCode.AGREE.getCode(), answer.getStatus());
            assertEquals(me, answer.getFriend().getUser().getUserId());
            await("the new friend", () -> DBHelper.getDefault().getFriendService().getFriend(me, hank.userId) != null);
        }
    }

    @Test
    public void j_officialAccountsAreListedAndTheirMessagesMuted() throws Exception {
        startAndSignIn();
        String me = MTCoreData.getDefault().getUserid();
        await("the accounts", () -> MTCoreData.getDefault().findOfficialAccount(me, "oa-trade") != null);
        assertEquals("Trade Assurance", MTCoreData.getDefault().findOfficialAccount(me, "oa-trade").getNickName());
        MessageType2.filterDisabled(MessageType2.REQ_UPDATE_OFFICIALACCOUNTUSER_SETTING).getHandler()
                .handle(new UpdateOfficialAccountUserSettingData("oa-trade", 0));
        await("the setting", () -> notices.stream().anyMatch(n -> n.getType() == 705 && "oa-trade".equals(n.getParam())));
        assertEquals("0", MTCoreData.getDefault().findOfficialAccount(me, "oa-trade").getMessageSetting());
    }

    /**
     * "Mark all as read" is kept by the server for an official account too: its read time, which comes at sign-in after
     * the account's messages were counted unread, clears the count again. A stranger's chat, which the unread total
     * leaves out, is not marked read.
     */
    @Test
    public void j2_officialAccountMarkedReadStaysReadAtTheNextSignIn() throws Exception {
        startAndSignIn();
        String me = MTCoreData.getDefault().getUserid();
        await("the account's message", () -> MTCoreData.getDefault().getAllConversationInfoModel().getConversionVmByRecentId("oa-trade", 3) != null);
        ConversationInfoModel account = MTCoreData.getDefault().getAllConversationInfoModel().getConversionVmByRecentId("oa-trade", 3);
        assertTrue(account.getUnread() > 0);
        Conversation chat = new Conversation();
        chat.setUserId(me);
        chat.setRecentId("u-stranger");
        chat.setRecentContactType(ChatConfig.UNKNOW_PERSON);
        chat.setTimestamp(Long.MAX_VALUE); // first in the list
        ConversationInfoModel stranger = MTCoreData.getDefault().getAllConversationInfoModel().updateConversionModel(chat);
        stranger.setUnread(2);
        long refreshes = notices.stream().filter(n -> n.getType() == 302).count();
        assertTrue(MTSDKCore.getDefault().clearUnRead());
        await("the mark", () -> account.getUnread() == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await("the refresh", () -> notices.stream().filter(n -> n.getType() == 302).count() > refreshes);
        assertEquals(2, stranger.getUnread()); // a stranger's chat, left out of the unread total, is not marked read
        MTCoreData.getDefault().getAllConversationInfoModel().getConversationList().remove(stranger);
        account.setUnread(1); // as the messages fetched at the next sign-in count it
        await("the read time", () -> {
            MessageType2.filterDisabled(MessageType2.REQ_GETLASTCHATTIME).getProcessor().process(me);
            return account.getUnread() == 0;
        });
    }

    /**
     * The chat's local time of its contact: the seed supplier's offset (seed.txt: 8 hours), unknown (-99) for one with none.
     * The queries go out from several threads at once (CmdWorker), and none is lost on the way to the link.
     */
    @Test
    public void k_contactsLocalTimeOffsetIsAnswered() throws Exception {
        startAndSignIn();
        MTSDKCore.getDefault().syncQueryLocalTime("u1001");
        MTSDKCore.getDefault().syncQueryLocalTime(MTCoreData.getDefault().getUserid());
        for (int i = 0; i < 30; i++) {
            MTSDKCore.getDefault().syncQueryLocalTime("u90" + i);
        }
        await("the offsets", () -> notices.stream().filter(n -> n.getType() == 3030)
                .map(n -> n.getMap_micKey().get("targetId")).distinct().count() == 32);
        for (MessageModel notice : notices) {
            if (notice.getType() == 3030) {
                assertEquals("u1001".equals(notice.getMap_micKey().get("targetId")) ? 8 : -99, notice.getMap_micKey().get("offset"));
            }
        }
    }

    /**
     * Back in the foreground (the app's first screen started again), the SDK checks its link with the user's own info
     * (UserInfoReq), whose answer keeps the link: no sign-in again after TcpService's 3 s check.
     */
    @Test
    public void g1_returnToTheForegroundChecksAndKeepsTheLink() throws Exception {
        startAndSignIn();
        java.nio.file.Path log = new File("target/im-server-test.log").toPath();
        org.robolectric.android.controller.ActivityController<android.app.Activity> screen =
                Robolectric.buildActivity(android.app.Activity.class).setup();
        screen.pause().stop(); // the app goes to the background (AppLifecycleTracker, through the app's lifecycle callbacks)
        long signIns = java.nio.file.Files.readAllLines(log).stream().filter(line -> line.contains("LoginReq")).count();
        long checks = java.nio.file.Files.readAllLines(log).stream().filter(line -> line.contains("UserInfoReq")).count();
        screen.restart().resume();
        await("the check", () -> {
            try {
                return java.nio.file.Files.readAllLines(log).stream().filter(line -> line.contains("UserInfoReq")).count() > checks;
            } catch (java.io.IOException e) {
                return false;
            }
        });
        Thread.sleep(4000);
        assertEquals(signIns, java.nio.file.Files.readAllLines(log).stream().filter(line -> line.contains("LoginReq")).count());
        assertTrue(MTCoreService.isReconnectSuccess());
    }

    /** The link stays open but the server answers nothing on it: the heartbeat notices and the SDK links again. */
    @Test
    public void g2_heartbeatLinksAgainWhenTheLinkGoesSilent() throws Exception {
        startAndSignIn();
        long signIns = java.nio.file.Files.readAllLines(new File("target/im-server-test.log").toPath()).stream()
                .filter(line -> line.contains("LoginReq")).count();
        java.nio.file.Files.writeString(new File("target/im-server.drop").toPath(), "silent");
        long until = System.currentTimeMillis() + 60_000; // a probe each 30 s, three resends 3 s apart
        while (java.nio.file.Files.readAllLines(new File("target/im-server-test.log").toPath()).stream()
                .filter(line -> line.contains("LoginReq")).count() == signIns) {
            assertTrue("no sign-in again", System.currentTimeMillis() < until);
            Thread.sleep(500);
        }
        await("the sign-in again", () -> MTCoreService.isReconnectSuccess());
    }

    @Test
    public void g_signsInAgainAfterTheLinkDrops() throws Exception {
        startAndSignIn();
        String me = MTCoreData.getDefault().getUserid();
        stopServer();
        await("the drop", () -> !MTCoreService.isReconnectSuccess());
        startServer();
        await("the sign-in again", () -> MTCoreService.isReconnectSuccess());
        assertEquals(me, MTCoreData.getDefault().getUserid());
    }
}
