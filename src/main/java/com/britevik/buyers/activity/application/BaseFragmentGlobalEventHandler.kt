package com.britevik.buyers.activity.application

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.britevik.components.analytics.image.FasImageLoadManager

/**
 * The fragments' side of BaseActivityGlobalEventHandler: each fragment page gets its image-load start time when
 * it is attached, and its pending image loads are closed when it is destroyed, keyed as the activities are.
 */
class BaseFragmentGlobalEventHandler : FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
        FasImageLoadManager.pageStartTimes[f.toString()] = System.currentTimeMillis()
    }

    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
        FasImageLoadManager.onPageDestroy(f.toString())
    }
}
