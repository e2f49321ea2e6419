package com.tm.support.mic.tmsupmicsdk.officialAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.ImSession.await;

import android.content.Intent;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.britevik.buyers.activity.tm.fragment.TmConversationFragment;

import com.britevik.widget.pulltorefresh.PullToRefreshListView;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.view.official.OfficialOperationPanelView;
import com.zennoza.tm.tminner.greendao.DBHelper;
import com.zennoza.tm.tminner.mtcore.MTCoreData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import greendao.gen.OfficialAccountInfo;
import greendao.gen.OfficialAccountMsg;
import greendao.gen.OfficialMenu;
import support.ImSession;
import support.Servers;

/**
 * The official-account chat (TmOfficialAccountActivity) of a member signed in to the replacement IM server: the
 * account's stored push message is listed under the account's name; the account whose message the server holds is
 * listed among the conversations, and its row opens that chat; its menus show and a tap brings the account's answer.
 * The chat opened reports its message read to the server, and a tap on a message's link opens its page and reports it.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficialAccountJobTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Servers.start("im-server/ImServer.java", 8820, "im-server-official-account-test.log");
    }

    @AfterClass
    public static void stopServer() throws InterruptedException {
        Servers.stop(server);
    }

    @Test
    public void theAccountsMessagesAreListedUnderItsName() throws Exception {
        ImSession.signIn("alice", "alice-pw");
        Application app = RuntimeEnvironment.getApplication();

        // The account alice follows and its push message, as the SDK keeps them.
        String me = MTCoreData.getDefault().getUserid();
        DBHelper.getDefault().getDaoSession().getOfficialAccountInfoDao().insert(
                new OfficialAccountInfo(null, me, "news", "Trade News", "", "Weekly news", "1", "1"));
        DBHelper.getDefault().getOfficialAccountMsgService().addOrUpdate(
                new OfficialAccountMsg(null, me, "news", "msg-1", "send-1", "New fair in May", "", 1, 1_000L, 0));

        Intent open = new Intent(app, TmOfficialAccountActivity.class).putExtra("official_chat_id_key", "news");
        TmOfficialAccountActivity activity = Robolectric.buildActivity(TmOfficialAccountActivity.class, open).setup().get();
        assertEquals("Trade News", ((TextView) activity.findViewById(R.id.view_title_tv_name)).getText().toString());

        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        LinearLayout body = row.findViewById(R.id.official_chat_item_push_info);
        assertEquals("New fair in May", ((TextView) body.getChildAt(0)).getText().toString());
        // the chat opened reports its last message read (OfficialMsgStatusReportReq, status 0), which the server prints
        java.nio.file.Path log = java.nio.file.Paths.get("target/im-server-official-account-test.log");
        await(() -> {
            try {
                return java.nio.file.Files.readString(log).contains("OfficialMsgStatusReportReq of " + me + ": account news, message send-1, status 0");
            } catch (java.io.IOException e) {
                return false;
            }
        });
    }

    /** The account's menus (seed officialmenu lines) come with the accounts at sign-in; a tap brings the account's answer. */
    @Test
    public void theAccountsMenusShowAndATapBringsItsAnswer() throws Exception {
        ImSession.signIn("alice", "alice-pw");
        String me = MTCoreData.getDefault().getUserid();
        await(() -> MTCoreData.getDefault().findOfficialMenus(me, "oa-trade").size() == 2);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TmOfficialAccountActivity.class).putExtra("official_chat_id_key", "oa-trade");
        TmOfficialAccountActivity activity = Robolectric.buildActivity(TmOfficialAccountActivity.class, open).setup().get();
        assertEquals("How protection works", ((TextView) activity.findViewById(R.id.menu_txt1)).getText().toString());
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance(); // a tap asks only when online
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        activity.findViewById(R.id.menuLine1).performClick();
        await(() -> list.getAdapter().getCount() == 2);
        LinearLayout body = list.getAdapter().getView(1, null, list).findViewById(R.id.official_chat_item_push_info);
        assertTrue(((TextView) body.getChildAt(0)).getText().toString().startsWith("Pay through the app"));
    }

    /** Menus that come after none bring the toggle back; a shorter list hides the lines it no longer fills. */
    @Test
    public void aLaterMenuListShowsTheToggleAndOnlyItsOwnLines() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OfficialOperationPanelView panel = new OfficialOperationPanelView(host);
        OfficialMenu first = new OfficialMenu(null, "me", "oa-trade", "m1", "First", "1", "", "0");
        panel.setMenuList(Collections.emptyList());
        panel.setMenuList(Arrays.asList(first, new OfficialMenu(null, "me", "oa-trade", "m2", "Second", "1", "", "0")));
        panel.setMenuList(Collections.singletonList(first));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.menu_changed).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.menuLine2).getVisibility());
    }

    /** The seeded message with a link (seed officialmsg|...|1|{"textLink": url}): a tap opens the page and reports it opened. */
    @Test
    public void aTapOnTheMessagesLinkOpensThePageAndIsReported() throws Exception {
        ImSession.signIn("alice", "alice-pw");
        String me = MTCoreData.getDefault().getUserid();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TmOfficialAccountActivity.class).putExtra("official_chat_id_key", "oa-trade");
        TmOfficialAccountActivity activity = Robolectric.buildActivity(TmOfficialAccountActivity.class, open).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0); // the seeded message first
        list.getAdapter().getView(0, null, list).findViewById(R.id.lin_push_official).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://app.marketplace.example/trade-assurance/TA-1024", page.getStringExtra("targetUri"));
        java.nio.file.Path log = java.nio.file.Paths.get("target/im-server-official-account-test.log");
        await(() -> {
            try {
                return java.nio.file.Files.readString(log).matches("(?s).*OfficialMsgStatusReportReq of " + me + ": account oa-trade, message \\w+, status 1.*");
            } catch (java.io.IOException e) {
                return false;
            }
        });
    }

    /** The position of the conversation list's row named name (the first row is the list's search header), or -1. */
    private static int row(RecyclerView list, String name) {
        for (int i = 1; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && name.contentEquals(((TextView) holder.itemView.findViewById(R.id.name_text)).getText())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void theSeededAccountsMessageListsTheAccountWhoseRowOpensItsChat() throws Exception {
        ImSession.signIn("alice", "alice-pw");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TmConversationFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.rv_conversation_content);
        await(() -> row(list, "Trade Assurance") > 0);
        list.findViewHolderForAdapterPosition(row(list, "Trade Assurance")).itemView.performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(TmOfficialAccountActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("oa-trade", opened.getStringExtra("official_chat_id_key"));
    }
}
