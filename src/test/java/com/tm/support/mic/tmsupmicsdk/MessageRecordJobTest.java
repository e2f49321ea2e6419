package com.tm.support.mic.tmsupmicsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tm.support.mic.tmsupmicsdk.activity.TMMessageRecordActivity;
import com.zennoza.tm.tminner.SdkConfig;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.Screens;
import support.Servers;

/** The message records of a conversation for a day: the screen lists the messages the message box kept, each kind in its row. */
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

    @Test
    public void recordsOfADayListTheMessagesEachInItsRow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MTSDKCore.getDefault().startSDK(app, SdkConfig.create());
        Intent intent = new Intent(app, TMMessageRecordActivity.class)
                .putExtra("chooseTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(1765700030000L)))
                .putExtra("srcDomainUserId", "buyer-7_003")
                .putExtra("targetDomainUserId", "sup-2_002");
        TMMessageRecordActivity screen = Robolectric.buildActivity(TMMessageRecordActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.msg_recycle_list);
        List<String> shown = new ArrayList<>();
        long until = System.currentTimeMillis() + 20_000;
        while (!shown.contains("Here it is, prices are on page 3.") && System.currentTimeMillis() < until) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            shown.clear();
            Screens.texts(list, shown);
        }
        assertTrue(shown.toString(), shown.contains("Could you send me the LED panel catalogue?"));
        assertTrue(shown.toString(), shown.contains("Here it is, prices are on page 3."));
        // the taken-back message is a revoke row, its text not shown
        assertTrue(shown.toString(), shown.contains("消息已撤回") && !shown.contains("Sorry, wrong price."));
    }
}
