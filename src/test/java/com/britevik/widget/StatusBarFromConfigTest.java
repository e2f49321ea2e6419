package com.britevik.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.britevik.buyers.activity.R;
import com.britevik.buyers.activity.account.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A screen built on BaseCompatActivity takes its status bar from the config the app's start hands the UI kit. */
@RunWith(RobolectricTestRunner.class)
public class StatusBarFromConfigTest {

    @Test
    public void screenTakesTheThemeColourWithLightIconsInDayMode() {
        Activity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();

        assertEquals(ContextCompat.getColor(screen, R.color.color_primary), screen.getWindow().getStatusBarColor());
        assertEquals(0, screen.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
