package com.dalvidex.focusanalytics.track_view_screen.lifecycle

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.analytics2.ScreenView
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenDispatcher

/**
 * Fragment page records, as ActivityLifecycleTracker keeps them for activities: a record from
 * attach, so that ViewScreenTracker can report the fragment's page, dropped on destroy.
 */
class FasFragmentLifecycle : FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
        ViewScreenDispatcher.putTrackData(f, ScreenView(f))
    }

    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
        ViewScreenDispatcher.runPendingActions(f)
        ViewScreenDispatcher.removeTrackData(f)
    }
}
