package com.tm.support.mic.tmsupmicsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tm.support.mic.tmsupmicsdk.activity.TMShowMergeActivity;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils;
import com.zennoza.tm.tminner.SdkConfig;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;

import java.util.ArrayList;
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

/** A merged (assigned) conversation opened from its message: the screen lists the messages it holds and who sent them. */
@RunWith(RobolectricTestRunner.class)
public class MergedMessagesJobTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Servers.start("api-host/ApiHost.java", 8810, "api-host-immsg-merge-test.log");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        Servers.stop(server);
    }

    @Test
    public void mergedMessageShowsItsMessages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MTSDKCore.getDefault().startSDK(app, SdkConfig.create());
        MTCoreData.getDefault().setDomainUserid("buyer-7_003");
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();

        MessageUtils.openMergeActivity(chat, "9001", null, "buyer-7_003");

        Intent opened = shadowOf(chat).getNextStartedActivity();
        TMShowMergeActivity screen = Robolectric.buildActivity(TMShowMergeActivity.class, opened).setup().get();
        RecyclerView list = screen.findViewById(R.id.dialog_list);
        List<String> shown = new ArrayList<>();
        long until = System.currentTimeMillis() + 20_000;
        while (!shown.contains("Yes, by sea in about 30 days.") && System.currentTimeMillis() < until) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            shown.clear();
            Screens.texts(list, shown);
        }
        assertTrue(shown.toString(), shown.contains("Hello, do you ship the LED panels to Hamburg?"));
        assertTrue(shown.toString(), shown.contains("Yes, by sea in about 30 days."));
        assertTrue(shown.toString(), shown.contains("Lily Chen"));
    }

    /**
     * For a member whose domain user id holds "_001" (a run's seed line gives the seed buyer one), the merged view asks the IM server for the assignment's messages
     * (FetchByAssignSvrMsgIdReq): the seed's assignment as-2001 holds the seed supplier's text to the seed buyer.
     */
    @Test
    public void assignmentsMessagesComeFromTheImServer() throws Exception {
        java.nio.file.Path runSeed = java.nio.file.Paths.get("target/im-server.seed"); // the buyer's domain user id
        java.nio.file.Files.writeString(runSeed, "domain|buyer@example.com|u1002_001\n");
        Process im = Servers.start("im-server/ImServer.java", 8820, "im-server-merge-test.log");
        java.nio.file.Files.delete(runSeed);
        try {
            support.ImSession.signIn("buyer@example.com", "buyer1234");
            MTSDKCore.getDefault().asyncGetFriendInfo(MTCoreData.getDefault().getUserid()); // her own info, as the app asks it
            support.ImSession.await(() -> "u1002_001".equals(MTCoreData.getDefault().getDomainUserid()));
            Intent open = new Intent(RuntimeEnvironment.getApplication(), TMShowMergeActivity.class).putExtra("merge_msg_id", "as-2001");
            TMShowMergeActivity screen = Robolectric.buildActivity(TMShowMergeActivity.class, open).setup().get();
            RecyclerView list = screen.findViewById(R.id.dialog_list);
            List<String> shown = new ArrayList<>();
            long until = System.currentTimeMillis() + 20_000;
            while (!shown.contains("sales@supplier.example") && System.currentTimeMillis() < until) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                shown.clear();
                Screens.texts(list, shown);
            }
            assertTrue(shown.toString(), shown.contains("Hello, thanks for your inquiry about the packaging machine. The best price is US$ 5,200 a set."));
            assertTrue(shown.toString(), shown.contains("sales@supplier.example"));
        } finally {
            Servers.stop(im);
            System.setProperty("app.server", "127.0.0.1"); // the class's API host runs on
        }
    }
}
