package com.britevik.devtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.britevik.devtools.abconfig.AbConfigFloat;
import com.britevik.devtools.webview.WebConfigFloatManager;
import com.britevik.future.checkview.view.checkview.FutureCheckView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import analyticsconfig.AnalyticsConfig;
import httpsconfig.HttpsConfig;
import previewconfig.PreviewConfig;

/** Opening the dev tools turns dev tools mode on; each switch there stores the setting it names. */
@RunWith(RobolectricTestRunner.class)
public class DevToolsSwitchesTest {

    @Test
    public void eachSwitchStoresItsSetting() {
        Application app = RuntimeEnvironment.getApplication();
        DevToolsActivity launcher = Robolectric.buildActivity(DevToolsActivity.class).setup().get();
        DevToolsManager.INSTANCE.openDevToolsActivity(launcher);
        assertTrue(DevToolsManager.INSTANCE.isAutoEnabled(app));
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        assertEquals(DevToolsActivity.class.getName(), opened.getComponent().getClassName());

        DevToolsActivity screen = Robolectric.buildActivity(DevToolsActivity.class, opened).setup().get();
        assertTrue(HttpsConfig.isEnabled(app));
        ((FutureCheckView) screen.findViewById(R.id.switch_https)).performClick();
        ((FutureCheckView) screen.findViewById(R.id.switch_preview)).performClick();
        ((FutureCheckView) screen.findViewById(R.id.switch_analytics)).performClick();
        ((FutureCheckView) screen.findViewById(R.id.switch_ab_config)).performClick();
        ((FutureCheckView) screen.findViewById(R.id.switch_webview)).performClick();

        assertFalse(HttpsConfig.isEnabled(app));
        assertTrue(PreviewConfig.isEnabled(app));
        assertTrue(AnalyticsConfig.isEnabled(app));
        assertTrue(AbConfigFloat.INSTANCE.isEnabled(app));
        assertTrue(WebConfigFloatManager.INSTANCE.isWebviewConfigEnabled(app));

        // with the A/B test tool hidden, only its row goes; the analytics (BI) row stays
        DevToolsManager.INSTANCE.setAbTestShown(false);
        DevToolsActivity biOnly = Robolectric.buildActivity(DevToolsActivity.class, opened).setup().get();
        DevToolsManager.INSTANCE.setAbTestShown(true);
        assertEquals(View.VISIBLE, ((View) biOnly.findViewById(R.id.switch_analytics).getParent()).getVisibility());
        assertEquals(View.GONE, ((View) biOnly.findViewById(R.id.switch_ab_config).getParent()).getVisibility());
    }
}
