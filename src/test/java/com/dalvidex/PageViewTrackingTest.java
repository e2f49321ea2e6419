package com.dalvidex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalvidex.focusanalytics.track_view_screen.ViewScreenDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.analytics2.ScreenView;
import app.analytics2.TrackState;

/** Installed at the app's start, every page and fragment gets a page record, a resumed page is reported and becomes the next page's source. */
@RunWith(RobolectricTestRunner.class)
public class PageViewTrackingTest {

    @Test
    public void resumedPagesAreReportedInTurnAndTheirRecordsDropped() {
        ViewScreenDispatcher dispatcher = ViewScreenDispatcher.INSTANCE;

        FragmentActivity first = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ScreenView firstPage = dispatcher.getTrackData(first);
        assertTrue(firstPage.isSent());
        assertEquals(firstPage.getPvId(), TrackState.INSTANCE.getCurrentPvId());

        Fragment fragment = new Fragment();
        first.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        assertNotNull(dispatcher.getTrackData(fragment));
        first.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertNull(dispatcher.getTrackData(fragment));

        ActivityController<FragmentActivity> second = Robolectric.buildActivity(FragmentActivity.class).setup();
        ScreenView secondPage = dispatcher.getTrackData(second.get());
        assertNotEquals(firstPage.getPvId(), secondPage.getPvId());
        assertEquals(secondPage.getPvId(), TrackState.INSTANCE.getCurrentPvId());
        second.pause().stop().destroy();
        assertNull(dispatcher.getTrackData(second.get()));
    }
}
