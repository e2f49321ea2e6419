package core;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import tracking.ClickTracker;

/** A click a listener reports is built into an event naming its page and view, and handed to the event log. */
@RunWith(RobolectricTestRunner.class)
public class ClickTrackJobTest {

    @Test
    public void clickReachesTheEventLogWithPageAndViewId() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View content = activity.findViewById(android.R.id.content);
        ShadowLog.clear();
        ClickTracker.trackClick(content);
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FmfLogger")) {
            logged |= item.msg.contains("page:android.app.Activity") && item.msg.contains("viewId:content");
        }
        assertTrue(logged);
    }
}
