package com.tm.support.mic.tmsupmicsdk.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.view.chatView.SwitchButton;
import com.zennoza.tm.tminner.greendao.DBHelper;
import com.zennoza.tm.tminner.mtcore.MTCoreData;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import support.ImSession;
import support.Servers;

/**
 * The chat's settings screens: AI reception (the IM web service, on the API host) and the auto reply (the user's
 * common settings, kept by the replacement IM server).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingsJobTest {
    private static Process apiHost;
    private static Process imServer;

    @BeforeClass
    public static void startServers() throws Exception {
        apiHost = Servers.start("api-host/ApiHost.java", 8810, "api-host-chat-settings-test.log");
        imServer = Servers.start("im-server/ImServer.java", 8820, "im-server-chat-settings-test.log");
    }

    @AfterClass
    public static void stopServers() throws InterruptedException {
        Servers.stop(imServer);
        Servers.stop(apiHost);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long until = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The user u1002 has AI reception on (data.json): the screen shows its hours, and its toggle turns it off. */
    @Test
    public void aiReceptionShowsItsHoursAndIsTurnedOff() throws Exception {
        MTCoreData.getDefault().setDomainUserid("u1002");
        TMAiAcceptSettingActivity screen = Robolectric.buildActivity(TMAiAcceptSettingActivity.class).setup().get();
        TextView tip = screen.findViewById(R.id.tm_ai_setting_tip_tv);
        await(() -> tip.getText().toString().endsWith("09:00-18:00"));

        screen.findViewById(R.id.tm_ai_setting_toggle).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        withText(confirm.getWindow().getDecorView(), screen.getString(R.string.tm_assign_tip_sure)).performClick();
        await(() -> !tip.getText().toString().endsWith("09:00-18:00"));
        assertTrue(tip.getText().toString(), tip.getText().toString().contains("AI"));
    }

    /** A reply the user turns on and submits is saved with the user's settings on the server; the screen then closes. */
    @Test
    public void autoReplyIsSavedOnTheServer() throws Exception {
        ImSession.signIn("erin", "erin-pw");
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        String me = MTCoreData.getDefault().getUserid();
        await(() -> DBHelper.getDefault().getSettingService().getUserSetting(me) != null);

        ChatAutoResponseActivity screen = Robolectric.buildActivity(ChatAutoResponseActivity.class).setup().get();
        ((SwitchButton) screen.findViewById(R.id.sv_switvh_view)).setChecked(true);
        ((EditText) screen.findViewById(R.id.et_replay_edit_eidt)).setText("Back at 9 tomorrow.");
        screen.findViewById(R.id.tv_auto_response_submit).performClick();
        await(screen::isFinishing);
        String saved = DBHelper.getDefault().getSettingService().getUserSetting(me).getCommonSettings();
        assertTrue(saved, saved.contains("Back at 9 tomorrow."));
    }
}
