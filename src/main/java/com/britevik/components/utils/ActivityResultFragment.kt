/*
 * A headless fragment that starts activities for a result and hands each result to the callback
 * registered for it. startForResult picks a random request code, stores the callback under that
 * code and starts the activity. onActivityResult looks the callback up by the returned code,
 * removes it and calls it with the result code and data. retainInstance keeps the same instance,
 * and so the pending callbacks, across configuration changes. The other overrides only pass
 * lifecycle and visibility events on to analytics trackers.
 */
package com.britevik.components.utils

import android.app.Fragment
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenTracker
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.util.Random

/**
 * Description: contains the small Fragment to process startActivityForResult()
 *
 */
@NBSInstrumented
class ActivityResultFragment : Fragment() {

    /**
     * Callbacks keyed by request code; an entry lives from startForResult until the matching
     * result arrives.
     */
    private val callbacks = SparseArray<ActivityResultHelper.ResultCallback>()
    private val random = Random()

    // Tries up to 10 random codes; the last one is used even if it is still taken
    private fun findFreeRequestCode(): Int {
        var rc: Int
        var i = 0
        do {
            // The code is drawn from 0 to 65534, and each try checks whether that code already
            // holds a pending callback.
            rc = random.nextInt(65535)
            i++
        } while (callbacks.indexOfKey(rc) >= 0 && i < 10)
        return rc
    }

    fun startForResult(intent: Intent, callback: ActivityResultHelper.ResultCallback) {
        val rc = findFreeRequestCode()
        // If the chosen code was still taken after ten tries, put replaces the earlier callback,
        // which is then never called.
        callbacks.put(rc, callback)
        startActivityForResult(intent, rc)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // An unknown code gives null, so nothing is called; removing the entry first means each
        // callback fires at most once.
        val callback = callbacks.get(requestCode)
        callbacks.remove(requestCode)
        callback?.onActivityResult(resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this a configuration change would recreate the fragment with an empty map, and
        // the results would find no callbacks.
        retainInstance = true
    }

    companion object {

        fun create(): ActivityResultFragment {
            return ActivityResultFragment()
        }

    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reports the hidden state to both trackers each time it changes.
        ViewScreenTracker.trackFragmentHidden(this, hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @NBSInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        ViewScreenTracker.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this@ActivityResultFragment, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        ViewScreenTracker.trackFragmentVisibility(this, isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
