package com.britevik.buyers.activity.tm.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.ImSession.await;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.activity.ChatListActivity;
import com.tm.support.mic.tmsupmicsdk.activity.TMLocalSearchConversationActivity;
import com.tm.support.mic.tmsupmicsdk.utils.ConversationManager;
import com.tm.support.mic.tmsupmicsdk.view.chatView.ChatOperationPanelView;
import com.zennoza.tm.tminner.mtcore.MTCoreData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import support.ImPeer;
import support.ImSession;
import support.Servers;

/**
 * A conversation's row in the messages tab's list (TmConversationFragment) of the buyer signed in to the replacement
 * IM server: it shows the contact's name, company and country the API host gives, the text left unsent in its chat,
 * and its long-press menu pins it and deletes it; the tab's search finds it by that name.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationRowJobTest {
    private static Process apiHost;
    private static Process imServer;

    /** Where the IM server keeps the pins from one start to the next (the test pins a chat). */
    private static final java.nio.file.Path PINS = java.nio.file.Paths.get("target/im-server.tops");

    @BeforeClass
    public static void startServers() throws Exception {
        java.nio.file.Files.deleteIfExists(PINS);
        apiHost = Servers.start("api-host/ApiHost.java", 8810, "api-host-conversation-row-test.log");
        imServer = Servers.start("im-server/ImServer.java", 8820, "im-server-conversation-row-test.log");
    }

    @AfterClass
    public static void stopServers() throws Exception {
        Servers.stop(imServer);
        Servers.stop(apiHost);
        java.nio.file.Files.deleteIfExists(PINS);
    }

    /** The position of the row named name (the first row is the list's search header), or -1. */
    private static int row(RecyclerView list, String name) {
        for (int i = 1; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            if (name.equals(text(list, i, R.id.name_text))) return i;
        }
        return -1;
    }

    /** The text of a row's view, or null when there is no row. */
    private static String text(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        TextView view = holder == null ? null : holder.itemView.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** Long-presses the row and taps the showing menu's item. */
    private static void menu(RecyclerView list, int position, String item) {
        list.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            View found = find(window, item);
            if (found != null && window.isShown()) {
                found.performClick();
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void theRowShowsNameCompanyAndDraftAndItsMenuPinsAndDeletes() throws Exception {
        ImSession.signIn("buyer@example.com", "buyer1234");
        ImSession.awaitChatsListed("target/im-server-conversation-row-test.log");
        // the device is online: its network reaches the internet (the screen checks before it sends)
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TmConversationFragment fragment = new TmConversationFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = host.findViewById(R.id.rv_conversation_content);
        String supplier = "sales@supplier.example";
        await(() -> row(list, supplier) > 0);
        // the supplier's company and country, as the API host gives them (the list asks for them 500 ms after it loads)
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "Harbor Machinery Co., Ltd.".equals(text(list, row(list, supplier), R.id.company_text))
                    && "China".equals(text(list, row(list, supplier), R.id.country_text));
        });

        // text typed in the chat and left unsent by its back button
        list.findViewHolderForAdapterPosition(row(list, supplier)).itemView.performClick();
        ChatListActivity chat = Robolectric.buildActivity(ChatListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ((ChatOperationPanelView) chat.findViewById(R.id.view_panel)).inputEditText.setText("See you at the fair");
        chat.findViewById(R.id.view_title_iv_back).performClick();
        await(() -> row(list, supplier) > 0 && "[Draft] See you at the fair".equals(text(list, row(list, supplier), R.id.message_text)));

        menu(list, row(list, supplier), "Pin to top");
        await(() -> row(list, supplier) > 0 && ((com.talvino.tm_mid_transform_lib.viewmodel.conversation.ConversationVm)
                ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getItem(row(list, supplier) - 1)).isTop());
        menu(list, row(list, supplier), "Delete");
        await(() -> row(list, supplier) < 0);
    }

    /** The tab's search finds a chat by the name its row shows, and its result row shows that name and the company. */
    @Test
    public void theSearchFindsAChatByTheNameItsRowShows() throws Exception {
        ImSession.signIn("buyer@example.com", "buyer1234");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TmConversationFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.rv_conversation_content);
        String supplier = "sales@supplier.example";
        await(() -> { // the list asks for the company 500 ms after it loads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return row(list, supplier) > 0 && "Harbor Machinery Co., Ltd.".equals(text(list, row(list, supplier), R.id.company_text));
        });
        TMLocalSearchConversationActivity search = Robolectric.buildActivity(TMLocalSearchConversationActivity.class).setup().get();
        ((TextView) search.findViewById(R.id.tm_keyword_edit_text)).setText("sales");
        RecyclerView results = search.findViewById(R.id.tm_search_word_list);
        await(() -> results.getAdapter().getItemCount() == 1 && text(results, 0, R.id.item_name_tv) != null);
        assertEquals(supplier, text(results, 0, R.id.item_name_tv));
        assertEquals("Harbor Machinery Co., Ltd.", text(results, 0, R.id.item_company_tv));
    }

    /**
     * The supplier's chat, read and left by its back button: its row keeps the company and country the list's info
     * request stored (the chat asks the IM server for the contact again), and the list's unread total is counted again.
     */
    @Test
    public void aChatJustReadKeepsItsRowsCompanyAndTheUnreadTotalIsCountedAgain() throws Exception {
        try (Socket peer = new Socket("127.0.0.1", 8820)) {
            ImPeer.signIn(peer, "sales@supplier.example");
            ImSession.signIn("buyer@example.com", "buyer1234");
            ImPeer.send(peer, "Message", Messages.Message.newBuilder().setUserId(MTCoreData.getDefault().getUserid())
                    .setMsg("Any news on the order?").setMsgType(Messages.MessageType.TEXT).build(), "Message");
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TmConversationFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.rv_conversation_content);
        String supplier = "sales@supplier.example";
        await(() -> { // the list asks for the company 500 ms after it loads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return row(list, supplier) > 0 && "China".equals(text(list, row(list, supplier), R.id.country_text))
                    && text(list, row(list, supplier), R.id.unread_count_view).matches("[1-9]\\d*");
        });

        TextView total = host.findViewById(R.id.unread_count_tv); // the list's "Unread" header
        list.findViewHolderForAdapterPosition(row(list, supplier)).itemView.performClick();
        ChatListActivity chat = Robolectric.buildActivity(ChatListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        chat.findViewById(R.id.view_title_iv_back).performClick();
        await(() -> row(list, supplier) > 0 && "0".equals(text(list, row(list, supplier), R.id.unread_count_view))
                && String.valueOf(ConversationManager.getInstance().getConversationVm().allUnreadCount()).contentEquals(total.getText()));
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Harbor Machinery Co., Ltd.", text(list, row(list, supplier), R.id.company_text));
        assertEquals("China", text(list, row(list, supplier), R.id.country_text));
    }
}
