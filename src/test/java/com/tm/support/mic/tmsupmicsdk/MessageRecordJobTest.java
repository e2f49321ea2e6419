package com.tm.support.mic.tmsupmicsdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


import com.tm.support.mic.tmsupmicsdk.activity.TMMessageRecordActivity;
import com.tm.support.mic.tmsupmicsdk.activity.TMShowMergeActivity;
import com.tm.support.mic.tmsupmicsdk.assign.AssignMsgListAdapter;
import com.tm.support.mic.tmsupmicsdk.assign.TMShowAssignHistoryDialogFragment;
import com.zennoza.tm.tminner.SdkConfig;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;
import com.zennoza.tm.tminner.utility.RxBus;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.Screens;
import support.Servers;

/** The message records of a conversation for a day: the screen lists the messages the message box kept, each kind in its row, with its sender's name; an assignment's row opens its history. */
@RunWith(RobolectricTestRunner.class)
public class MessageRecordJobTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Servers.start("api-host/ApiHost.java", 8810, "api-host-tmsupb-record-test.log");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        Servers.stop(server);
    }

    private static TMMessageRecordActivity openRecordsOfTheDay() {
        return openRecords(1765700030000L, "buyer-7_003", "sup-2_002");
    }

    private static TMMessageRecordActivity openRecords(long day, String src, String target) {
        Application app = RuntimeEnvironment.getApplication();
        MTSDKCore.getDefault().startSDK(app, SdkConfig.create());
        Intent intent = new Intent(app, TMMessageRecordActivity.class)
                .putExtra("chooseTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(day)))
                .putExtra("srcDomainUserId", src)
                .putExtra("targetDomainUserId", target);
        return Robolectric.buildActivity(TMMessageRecordActivity.class, intent).setup().get();
    }

    /** The texts under view, laid out as on a phone's screen, once they hold text (or after 20 s). */
    private static List<String> textsOnceShown(View view, String text) throws InterruptedException {
        List<String> shown = new ArrayList<>();
        long until = System.currentTimeMillis() + 20_000;
        while (!shown.contains(text) && System.currentTimeMillis() < until) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 1920);
            shown.clear();
            Screens.texts(view, shown);
        }
        return shown;
    }

    @Test
    public void recordsOfADayListTheMessagesEachInItsRow() throws Exception {
        List<String> shown = textsOnceShown(openRecordsOfTheDay().findViewById(R.id.msg_recycle_list), "Here it is, prices are on page 3.");
        assertTrue(shown.toString(), shown.contains("Could you send me the LED panel catalogue?"));
        assertTrue(shown.toString(), shown.contains("Here it is, prices are on page 3."));
        // the taken-back message is a revoke row, its text not shown
        assertTrue(shown.toString(), shown.contains("消息已撤回") && !shown.contains("Sorry, wrong price."));
        // a row names its sender, as the message box's user info gives it
        assertTrue(shown.toString(), shown.contains("Lily Chen"));
    }

    /** An assignment's row links to the history the earlier follower had: the assign-history dialog lists it, and closed, it leaves the bus. */
    @Test
    public void anAssignmentsHistoryLinkOpensItsMessagesInTheDialog() throws Exception {
        TMMessageRecordActivity screen = openRecordsOfTheDay();
        View list = screen.findViewById(R.id.msg_recycle_list);
        // a tap within 500 ms of the app's last one (none yet: the clock's start) is dropped as a double tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        textsOnceShown(list, screen.getString(R.string.tm_assign_msg_to_new_tip_without_supplier));
        list.findViewById(R.id.assign_history_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TMShowAssignHistoryDialogFragment).findFirst().get().requireView();
        List<String> shown = textsOnceShown(dialog, "Yes, by sea in about 30 days.");
        assertTrue(shown.toString(), shown.contains("Hello, do you ship the LED panels to Hamburg?")
                && shown.contains("Yes, by sea in about 30 days."));

        // closed, the dialog no longer acts on the bus's events (here: a message to reload)
        MessageInfo first = ((AssignMsgListAdapter) ((RecyclerView) dialog.findViewById(R.id.assign_rv)).getAdapter()).getMessageList().get(0);
        assertNotNull(first.getSvrMsgId());
        dialog.findViewById(R.id.assign_dialog_close_ic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, Object> reload = new HashMap<>();
        reload.put("svrMsgId", first.getSvrMsgId());
        reload.put("isReload", false);
        RxBus.getInstance().post(new MessageModel(30441, reload));
        assertFalse(first.isReload());
    }

    /** A record of a merged (assigned) conversation links to it: its detail opens the merged view, which lists the messages. */
    @Test
    public void aMergedRecordsDetailOpensItsMessages() throws Exception {
        TMMessageRecordActivity screen = openRecords(1765792800000L, "u1002", "u1001");
        View list = screen.findViewById(R.id.msg_recycle_list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        textsOnceShown(list, screen.getString(R.string.tm_assign_msg_view_history_tip_without_buyer));
        list.findViewById(R.id.assign_history_tv).performClick();
        MTCoreData.getDefault().setDomainUserid("u1002");
        TMShowMergeActivity merged = Robolectric.buildActivity(TMShowMergeActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        List<String> shown = textsOnceShown(merged.findViewById(R.id.dialog_list), "Yes, 220 V or 380 V, as you order it.");
        assertTrue(shown.toString(), shown.contains("Does the packaging machine come with a 220 V motor?")
                && shown.contains("Tom Baker"));
    }
}
