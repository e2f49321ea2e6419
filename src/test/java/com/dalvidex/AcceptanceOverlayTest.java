package com.dalvidex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.britevik.buyers.activity.application.AppInitializer;
import com.britevik.devtools.DevToolsManager;
import com.dalvidex.fasacceptance.AcceptanceViewModel;
import com.dalvidex.fasacceptance.R;
import com.dalvidex.fasacceptance.floatwindow.FloatWindow;
import com.dalvidex.fasacceptance.floatwindow.FloatWindowManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/** With dev tools on at the start, the first screen brings up the overlay, whose bar counts the tracked events by kind. */
@RunWith(RobolectricTestRunner.class)
public class AcceptanceOverlayTest {

    private static JSONObject tracked(String event) throws Exception {
        return new JSONObject().put("eventJSON", new JSONObject().put("event", event).put("time", 0L));
    }

    @Test
    public void overlayCountsTrackedEventsByKind() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        DevToolsManager.INSTANCE.saveAutoEnable(app, true); // dev tools turned on (Settings' terms row, DevToolsUnlockTest)
        AppInitializer.init(app); // the start's call, as at the next start: it registers the overlay's callbacks
        Robolectric.buildActivity(Activity.class).setup();

        FloatWindow bar = FloatWindowManager.find("acceptance");
        assertTrue(bar.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        TextView views = bar.getView().findViewById(R.id.tv_float_vs);
        String viewsBefore = views.getText().toString(); // the screen's own view, where the page tracking counted it
        int viewed = Integer.parseInt(viewsBefore.substring(viewsBefore.lastIndexOf(' ') + 1));
        AcceptanceViewModel.INSTANCE.handleFunctionCall("trackEvent", tracked("$AppClick"));
        AcceptanceViewModel.INSTANCE.handleFunctionCall("trackEvent", tracked("$AppClick"));
        AcceptanceViewModel.INSTANCE.handleFunctionCall("trackEvent", tracked("$AppViewScreen"));
        AcceptanceViewModel.INSTANCE.handleFunctionCall("profileSet", tracked("$AppClick"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("点击事件  2", ((TextView) bar.getView().findViewById(R.id.tv_float_click)).getText().toString());
        assertEquals("页面浏览  " + (viewed + 1), views.getText().toString());
        assertEquals("曝光事件  0", ((TextView) bar.getView().findViewById(R.id.tv_float_expo)).getText().toString());
    }
}
