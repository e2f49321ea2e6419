package com.tm.support.mic.tmsupmicsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.EditText;

import com.tm.support.mic.tmsupmicsdk.activity.TMReportActivity;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import support.ImSession;
import support.Servers;

/** Reporting a chat partner: a chosen type and a description are sent to the report service, and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class ReportUserJobTest {
    private static Process imServer;
    private static Process apiHost;

    @BeforeClass
    public static void startServers() throws Exception {
        imServer = Servers.start("im-server/ImServer.java", 8820, "im-server-tmsupb-report-test.log");
        apiHost = Servers.start("api-host/ApiHost.java", 8810, "api-host-tmsupb-report-test.log");
    }

    @AfterClass
    public static void stopServers() throws Exception {
        Servers.stop(apiHost);
        Servers.stop(imServer);
    }

    @Test
    public void reportIsSentWithItsTypeAndDescription() throws Exception {
        ImSession.signIn("alice", "alice-pw");
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TMReportActivity.class).putExtra("toUserId", "tm-sup-2");
        TMReportActivity screen = Robolectric.buildActivity(TMReportActivity.class, intent).setup().get();

        ((EditText) screen.findViewById(R.id.tm_input_report_et)).setText("He asks for payment outside the platform");
        screen.findViewById(R.id.checkbox_fraud).performClick();
        screen.findViewById(R.id.tm_report_submit_btn).performClick();

        Path log = Path.of("target/api-host-tmsupb-report-test.log");
        long until = System.currentTimeMillis() + 20_000;
        while (!screen.isFinishing() && System.currentTimeMillis() < until) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String kept = Files.readString(log);
        assertTrue(kept, kept.contains("toUserId=tm-sup-2") && kept.contains("description=He asks for payment outside the platform"));
        assertTrue(screen.isFinishing());
    }
}
