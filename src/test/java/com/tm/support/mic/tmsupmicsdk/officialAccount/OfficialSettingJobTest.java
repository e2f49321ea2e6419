package com.tm.support.mic.tmsupmicsdk.officialAccount;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.ImSession.await;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tm.support.mic.tmsupmicsdk.R;
import com.zennoza.tm.tminner.mtcore.MTCoreData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.function.BooleanSupplier;

import support.ImSession;
import support.Servers;

/**
 * An official account's settings (TmOfficialSettingActivity) for the buyer signed in to the replacement IM server:
 * the account of its seed shows, and turning its messages off is kept by the server and stored.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficialSettingJobTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Servers.start("im-server/ImServer.java", 8820, "im-server-official-setting-test.log");
    }

    @AfterClass
    public static void stopServer() throws InterruptedException {
        Servers.stop(server);
    }

    @Test
    public void theSeededAccountShowsAndItsMessagesAreTurnedOff() throws Exception {
        ImSession.signIn("buyer@example.com", "buyer1234");
        // the device is online: its network reaches the internet (the screen checks before it sends)
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        String me = MTCoreData.getDefault().getUserid();
        await(() -> MTCoreData.getDefault().findOfficialAccount(me, "oa-trade") != null);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), TmOfficialSettingActivity.class).putExtra("officialId", "oa-trade");
        TmOfficialSettingActivity settings = Robolectric.buildActivity(TmOfficialSettingActivity.class, open).setup().get();
        assertTrue("Trade Assurance".contentEquals(((TextView) settings.findViewById(R.id.official_name)).getText()));
        ToggleButton remind = settings.findViewById(R.id.official_remind);
        assertTrue(remind.isChecked());
        remind.performClick();
        await(() -> "0".equals(MTCoreData.getDefault().findOfficialAccount(me, "oa-trade").getMessageSetting()));
    }
}
