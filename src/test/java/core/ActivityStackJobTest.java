package core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.britevik.future.attachment.view.preview.FutureImageBrowserActivity;
import com.britevik.future.country.view.GalraVoSelectActivity;
import com.prirator.frame.common.manager.ActivityStackManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/** Screens on the frame's base activity join the activity stack as they open and leave it as they close. */
@RunWith(RobolectricTestRunner.class)
public class ActivityStackJobTest {

    @Test
    public void openScreensStackUpAndClosedOnesLeave() {
        ActivityController<GalraVoSelectActivity> picker =
                Robolectric.buildActivity(GalraVoSelectActivity.class, new Intent()).setup();
        FutureImageBrowserActivity.Companion.launchWithUrls(picker.get(), Collections.singletonList("https://img.example/a.jpg"), 0, true, false);
        Intent browse = shadowOf(picker.get()).getNextStartedActivity();
        ActivityController<FutureImageBrowserActivity> browser = Robolectric.buildActivity(FutureImageBrowserActivity.class, browse).setup();

        assertSame(browser.get(), ActivityStackManager.INSTANCE.top());
        assertSame(picker.get(), ActivityStackManager.INSTANCE.findByClass(GalraVoSelectActivity.class));

        browser.destroy();
        assertSame(picker.get(), ActivityStackManager.INSTANCE.top());
        picker.pause().stop().destroy();
        assertFalse(ActivityStackManager.INSTANCE.getActivityStack().contains(picker.get()));
    }
}
