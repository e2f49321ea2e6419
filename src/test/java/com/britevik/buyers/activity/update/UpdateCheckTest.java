package com.britevik.buyers.activity.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.britevik.buyers.activity.R;
import com.britevik.buyers.activity.account.setting.SettingActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import support.AppState;
import support.Servers;
import support.SignIn;

/**
 * The settings' update check, from its row or from a new intent that asks for it, asks the API host, which offers its
 * newer release in the new-version dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private static Process server;

    @BeforeClass
    public static void startApiHost() throws Exception {
        server = Servers.start("api-host/ApiHost.java", 8810, "api-host-update-test.log");
    }

    @AfterClass
    public static void stopApiHost() throws InterruptedException {
        Servers.stop(server);
    }

    @Test
    public void aNewerReleaseIsOfferedInTheNewVersionDialogWhichCloses() throws Exception {
        AppState.reset();
        ActivityController<SettingActivity> page = Robolectric.buildActivity(SettingActivity.class).setup();
        AppCompatActivity settings = page.get();
        settings.findViewById(R.id.rl_setting_update).performClick();
        SignIn.waitFor(() -> settings.getSupportFragmentManager().findFragmentByTag("UpdateDialog") != null);
        View dialog = ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("UpdateDialog")).requireView();
        assertEquals("A New Version is Available (5.2.0)!",
                ((TextView) dialog.findViewById(R.id.update_new_version_title)).getText().toString());
        assertEquals("Faster search and a new supplier page.",
                ((TextView) dialog.findViewById(R.id.update_new_version_content)).getText().toString());
        dialog.findViewById(R.id.btn_close_dialog).performClick();
        settings.getSupportFragmentManager().executePendingTransactions();
        assertNull(settings.getSupportFragmentManager().findFragmentByTag("UpdateDialog"));

        // the running page, handed a new intent that asks for the check, checks again
        page.newIntent(new Intent(settings, SettingActivity.class).putExtra("intent_key_setting_page_is_check_update", true));
        SignIn.waitFor(() -> settings.getSupportFragmentManager().findFragmentByTag("UpdateDialog") != null);
    }
}
