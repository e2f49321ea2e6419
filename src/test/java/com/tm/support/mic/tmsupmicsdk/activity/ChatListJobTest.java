package com.tm.support.mic.tmsupmicsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.ImSession.await;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.britevik.buyers.inquiry.http.InquiryRequestCenter;
import com.britevik.buyers.inquiry.list.MailListActivity;
import com.britevik.buyers.inquiry.list.SendListFragment;
import com.britevik.buyers.inquiry.module.OperateMail;
import com.britevik.components.manager.UserManager;
import com.britevik.widget.pulltorefresh.PullToRefreshListView;
import com.prirator.britevik.httpclient.callback.DefaultCallback;
import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.biz.chat.adapter.MessageListAdapter;
import com.tm.support.mic.tmsupmicsdk.biz.viewReply.ViewReplyMsgListAdapter;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils;
import com.tm.support.mic.tmsupmicsdk.view.chatView.ChatOperationPanelView;
import com.tm.support.mic.tmsupmicsdk.view.dialog.LoadingDialog2;
import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.greendao.DBHelper;
import com.zennoza.tm.tminner.greendao.dbImpl.PersonMessageService;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;
import java.net.Socket;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import support.ImPeer;
import support.ImSession;
import support.Servers;
import support.SignIn;

/**
 * The chat screen (ChatListActivity) of a member signed in to the replacement IM server, opened the way the SDK opens
 * a conversation (MessageUtils.openChatList): its title names the other user, a pull-down fetches what he wrote from
 * the server when the local store holds none of it, a text typed into its input panel and sent reaches that user
 * through the server, a reply's quote jumps to the quoted message, and the title's popup closes as it opens a screen.
 * The chat an inquiry's row opens lists the inquiry's history from the API host; a FAQ question tapped is answered.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatListJobTest {
    private static Process server;
    private static Process apiHost;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Servers.start("im-server/ImServer.java", 8820, "im-server-chat-list-test.log");
        apiHost = Servers.start("api-host/ApiHost.java", 8810, "api-host-chat-list-test.log"); // an inquiry's chat
    }

    @AfterClass
    public static void stopServer() throws InterruptedException {
        Servers.stop(server);
        Servers.stop(apiHost);
    }

    /** The chats a test opened are left, as a user leaves one before opening the next (an open chat takes each FAQ list). */
    @After
    public void leaveTheChats() {
        for (Activity open : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (open instanceof ChatListActivity) {
                ((ChatListActivity) open).exitChat();
            }
        }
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
            ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
            NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
            shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
            // the chat is older than the local store: its messages are taken out, and a pull-down fetches them
            PersonMessageService store = DBHelper.getDefault().getPersonMessageService();
            String me = MTCoreData.getDefault().getUserid();
            await(() -> !store.getMessages(me, bobId, 10).isEmpty());
            store.clearMessage(me, bobId, me);

            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            MessageUtils.openChatList(host, bobId, "bob");
            Intent open = shadowOf(host).getNextStartedActivity();
            ChatListActivity chat = Robolectric.buildActivity(ChatListActivity.class, open).setup().get();
            TextView name = chat.findViewById(R.id.view_title_tv_name), status = chat.findViewById(R.id.status_tv);
            await(() -> "bob".equals(name.getText().toString()) && "Online".equals(status.getText().toString()));
            PullToRefreshListView refresh = chat.findViewById(R.id.pull_refresh_list);
            ListView list = refresh.getRefreshableView();
            chat.onPullRefresh(refresh);
            await(() -> lists(list.getAdapter(), "are you there?"));
            for (int i = 1; i <= 8; i++) { // more than the screen shows: his question goes out of view
                ImPeer.send(bob, "Message", Messages.Message.newBuilder().setUserId(alice).setMsg("line " + i)
                        .setMsgType(Messages.MessageType.TEXT).build(), "Message");
            }
            await(() -> lists(list.getAdapter(), "line 8"));

            ChatOperationPanelView panel = chat.findViewById(R.id.view_panel);
            chat.showReplyQuote((MessageInfo) list.getAdapter().getItem(position(list.getAdapter(), "are you there?")), true); // its menu's Reply
            panel.inputEditText.setText("yes, here");
            chat.findViewById(R.id.chatting_bottom_function_ll_send).performClick();
            Messages.Message received = Messages.Message.parseFrom(ImPeer.send(bob, null, null, "Message"));
            assertEquals("yes, here", received.getMsg());
            await(() -> lists(list.getAdapter(), "yes, here"));
            View reply = list.getAdapter().getView(position(list.getAdapter(), "yes, here"), null, list);
            assertEquals("are you there?", ((TextView) reply.findViewById(R.id.send_quote_content_tv)).getText().toString()); // the quoted text
            reply.findViewById(R.id.send_quote_content_tv).performClick(); // jumps to the quoted message
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
            int quoted = position(list.getAdapter(), "are you there?");
            assertTrue(list.getFirstVisiblePosition() + "-" + list.getLastVisiblePosition(),
                    list.getFirstVisiblePosition() <= quoted && quoted <= list.getLastVisiblePosition()); // in view
            MessageListAdapter rows = (MessageListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            assertEquals(((MessageInfo) list.getAdapter().getItem(quoted)).getSvrMsgId(), rows.msgHighlightId); // highlighted
            assertFalse(ShadowDialog.getLatestDialog().isShowing()); // its wait ended

            chat.findViewById(R.id.view_title_iv_function2).performClick(); // the "Contact info / Report" popup
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            View popup = WindowManagerGlobal.getInstance().getWindowViews().get(WindowManagerGlobal.getInstance().getWindowViews().size() - 1);
            popup.findViewById(R.id.chat_report).performClick();
            assertEquals(TMReportActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
            assertFalse(popup.isAttachedToWindow()); // closed, not left over the report

            panel.inputEditText.setText("press *tmdel to erase"); // a text that holds an emoji key's code goes out as typed
            chat.findViewById(R.id.chatting_bottom_function_ll_send).performClick();
            assertEquals("press *tmdel to erase", Messages.Message.parseFrom(ImPeer.send(bob, null, null, "Message")).getMsg());
        }
    }

    /** A reply's quote tapped in the chat opens the reply's chain, which the server lists (FetchMessageByIdsReq). */
    @Test
    public void aTappedQuoteListsTheReplysChain() throws Exception {
        ImSession.signIn("erin", "erin-pw"); // through the app only: a sign-in of hers elsewhere would sign it out
        String erin = MTCoreData.getDefault().getUserid();
        try (Socket carl = new Socket("127.0.0.1", 8820)) {
            String carlId = ImPeer.signIn(carl, "carl");
            ImPeer.send(carl, "Message", Messages.Message.newBuilder().setUserId(erin).setMsg("which colour?")
                    .setMsgType(Messages.MessageType.TEXT).build(), "Message");
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            MessageUtils.openChatList(host, carlId, "carl");
            ChatListActivity chat = Robolectric.buildActivity(ChatListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            ListView list = ((PullToRefreshListView) chat.findViewById(R.id.pull_refresh_list)).getRefreshableView();
            await(() -> lists(list.getAdapter(), "which colour?"));
            list.getAdapter().getView(position(list.getAdapter(), "which colour?"), null, list).findViewById(R.id.chat_item).performClick(); // no selection under way: the tap changes nothing
            chat.showReplyQuote((MessageInfo) list.getAdapter().getItem(position(list.getAdapter(), "which colour?")), true);
            ((ChatOperationPanelView) chat.findViewById(R.id.view_panel)).inputEditText.setText("blue, please");
            chat.findViewById(R.id.chatting_bottom_function_ll_send).performClick();
            ImPeer.send(carl, null, null, "Message");
            await(() -> lists(list.getAdapter(), "blue, please"));

            list.getAdapter().getView(position(list.getAdapter(), "blue, please"), null, list).findViewById(R.id.send_quote_text_ll).performClick();
            TMShowViewReplyActivity reply = Robolectric.buildActivity(TMShowViewReplyActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
            androidx.recyclerview.widget.RecyclerView chain = reply.findViewById(R.id.dialog_list);
            await(() -> chain.getAdapter() != null && chain.getAdapter().getItemCount() == 1);
            java.util.List<String> shown = new java.util.ArrayList<>();
            chain.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            chain.layout(0, 0, 1080, 1920);
            support.Screens.texts(chain, shown);
            assertTrue(shown.toString(), shown.contains("blue, please"));

            MessageInfo picture = new MessageInfo(); // a picture among the replies shows as one, its tap opening the preview
            picture.setMessage(AppConfig.getPictureMessageText());
            picture.resetMediaAsPicture("/sdcard/blue.png", "png", 10, 10);
            ((ViewReplyMsgListAdapter) chain.getAdapter()).updateListData(new java.util.ArrayList<>(java.util.List.of(picture)));
            chain.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            chain.layout(0, 0, 1080, 1920);
            View pictureView = chain.findViewById(R.id.view_reply_pic_tv);
            assertTrue(pictureView != null && pictureView.hasOnClickListeners());
        }
    }

    /** The contact's status, shown under his name, and his new picture, which his rows take, follow his notices. */
    @Test
    public void theTitleAndRowsFollowTheContactsStatusAndPicture() throws Exception {
        try (Socket hugo = new Socket("127.0.0.1", 8820)) {
            String hugoId = ImPeer.signIn(hugo, "hugo");
            ImSession.signIn("dora", "dora-pw"); // her own: the app signs no user in twice here
            ImPeer.send(hugo, "Message", Messages.Message.newBuilder().setUserId(MTCoreData.getDefault().getUserid())
                    .setMsg("new prices").setMsgType(Messages.MessageType.TEXT).build(), "Message");
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            MessageUtils.openChatList(host, hugoId, "hugo");
            ChatListActivity chat = Robolectric.buildActivity(ChatListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            TextView status = chat.findViewById(R.id.status_tv); // under his name
            ListView list = ((PullToRefreshListView) chat.findViewById(R.id.pull_refresh_list)).getRefreshableView();
            await(() -> status.getText().toString().contains("Online") && lists(list.getAdapter(), "new prices"));

            ImPeer.send(hugo, "UpdateUserStatusReq", Messages.UpdateUserStatusReq.newBuilder().setStatus(Messages.Status.OFFLINE).build(), null);
            await(() -> status.getText().toString().contains("Offline"));

            ImPeer.send(hugo, "UserHeadReq", Messages.UserHeadReq.newBuilder().setUserHeadType(Messages.HeadType.CUSTOM)
                    .setUserHeadId("head-7").build(), "UserHeadNty");
            Field users = MessageListAdapter.class.getDeclaredField("userInfoMap");
            users.setAccessible(true);
            ListAdapter rows = list.getAdapter() instanceof HeaderViewListAdapter
                    ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
            await(() -> {
                ChatUserInfoBean his = ((Map<String, ChatUserInfoBean>) get(users, rows)).get(hugoId);
                return his != null && "head-7".equals(his.getChatUserHeadId());
            });
        }
    }

    /** A question tapped in the seed supplier's FAQ list shows as sent, its text only, and his answer to it comes. */
    @Test
    public void aTappedFaqQuestionIsSentAndAnswered() throws Exception {
        String supplier;
        try (Socket sales = new Socket("127.0.0.1", 8820)) {
            supplier = ImPeer.signIn(sales, "sales@supplier.example");
        }
        ImSession.signIn("buyer@example.com", "buyer1234"); // the seed's chat with him
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MessageUtils.openChatList(host, supplier, "sales@supplier.example");
        ChatListActivity chat = Robolectric.buildActivity(ChatListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ListView list = ((PullToRefreshListView) chat.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        await(() -> { // the chat asks for the FAQ list 500 ms late
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return lists(list.getAdapter(), "Questions buyers often ask us:");
        });
        View faq = list.getAdapter().getView(position(list.getAdapter(), "Questions buyers often ask us:"), null, list);
        ((android.view.ViewGroup) faq.findViewById(R.id.rece_faq_question_ll)).getChildAt(1).performClick();
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the answer is listed 800 ms after it comes
            return lists(list.getAdapter(), "About 30 days by sea, or 7 days by air at extra cost.");
        });
        View question = list.getAdapter().getView(position(list.getAdapter(), "How long does shipping to Europe take?"), null, list);
        assertEquals(View.VISIBLE, question.findViewById(R.id.send_text_ll).getVisibility()); // a text, no quote under it
        assertEquals(View.GONE, question.findViewById(R.id.send_text_state_ibtn).getVisibility()); // sent
    }

    /** A touch on the list closes the input's open panel; with none open, a long chat stays where the finger took it. */
    @Test
    public void aTouchOnTheListClosesTheInputsPanel() throws Exception {
        try (Socket ivan = new Socket("127.0.0.1", 8820)) {
            String ivanId = ImPeer.signIn(ivan, "ivan");
            ImSession.signIn("fay", "fay-pw");
            for (int i = 1; i <= 12; i++) { // a chat longer than the screen
                ImPeer.send(ivan, "Message", Messages.Message.newBuilder().setUserId(MTCoreData.getDefault().getUserid())
                        .setMsg("line " + i).setMsgType(Messages.MessageType.TEXT).build(), "Message");
            }
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            MessageUtils.openChatList(host, ivanId, "ivan");
            InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a screen that a finger touches, as a device's
            ChatListActivity chat = Robolectric.buildActivity(ChatListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            ListView list = ((PullToRefreshListView) chat.findViewById(R.id.pull_refresh_list)).getRefreshableView();
            await(() -> lists(list.getAdapter(), "line 12"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000)); // the list settles at its end

            drag(list, 300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertTrue(list.getLastVisiblePosition() < list.getCount() - 1); // not taken back to its end
            chat.findViewById(R.id.chatting_bottom_function_ll_emojion).performClick(); // the emoji panel opens
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View panels = chat.findViewById(R.id.chatting_bottom_function_ll_view);
            assertEquals(View.VISIBLE, panels.getVisibility());
            drag(list, 300);
            assertEquals(View.GONE, panels.getVisibility());
        }
    }

    /** The chat a Sent row opens (chatnow4Biz, then the inquiry's history from the API host) shows the buyer's mail on his side. */
    @Test
    public void aSentInquirysChatShowsTheBuyersMailAsHis() throws Exception {
        SignIn.signIn("buyer@example.com", "buyer1234");
        ImSession.signIn("buyer@example.com", "buyer1234");
        AtomicBoolean sent = new AtomicBoolean();
        InquiryRequestCenter.sendMail(new DefaultCallback<OperateMail>() {
            @Override
            public void onMicSuccess(OperateMail mail) {
                sent.set(true);
            }
        }, "Inquire about Automatic Pillow Packaging Machine", "Need price for 3 sets", "501", UserManager.INSTANCE.getEmail(), UserManager.INSTANCE.getFullName(),
                "1", UserManager.INSTANCE.getCompanyId(), "", "", "prod", "9001", "1", "", "", "", "", "", "0", UserManager.INSTANCE.getOperatorId(), false,
                "", "", "", "", "", false, "", false);
        await(sent::get);
        MailListActivity mails = Robolectric.buildActivity(MailListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MailListActivity.class).putExtra("targetTab", 1)).setup().get();
        ListView rows = ((PullToRefreshListView) mails.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SendListFragment)
                .findFirst().get().requireView().findViewById(com.britevik.buyers.inquiry.R.id.lv_mail_list)).getRefreshableView();
        await(() -> rows.getChildCount() > 0); // the mail just sent first, then the seed buyer's
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { /* what the list started itself */ }
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ChatListActivity chat = Robolectric.buildActivity(com.britevik.tm.ChatListActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ListView list = ((PullToRefreshListView) chat.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        await(() -> { // the history is listed 400 ms after it comes
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return lists(list.getAdapter(), "Need price for 3 sets");
        });
        View row = list.getAdapter().getView(position(list.getAdapter(), "Need price for 3 sets"), null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.send_ll).getVisibility()); // on the right, as the buyer's
    }

    /** The auto reply's setting, saved with the network up, waits under a loading dialog for the server, then closes. */
    @Test
    public void theAutoReplySettingWaitsForTheServerThenCloses() throws Exception {
        ImSession.signIn("gus", "gus-pw");
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        await(() -> DBHelper.getDefault().getSettingService().getUserSetting(MTCoreData.getDefault().getUserid()) != null);
        ChatAutoResponseActivity screen = Robolectric.buildActivity(ChatAutoResponseActivity.class).setup().get();
        screen.findViewById(R.id.tv_auto_response_submit).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog2 && ShadowDialog.getLatestDialog().isShowing());
        await(screen::isFinishing);
    }

    /** A finger dragged dy px down over the view, a move each 16 ms. */
    private static void drag(View view, float dy) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() * 0.1f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    private static Object get(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
