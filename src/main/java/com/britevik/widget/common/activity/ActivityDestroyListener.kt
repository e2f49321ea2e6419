package com.britevik.widget.common.activity

import android.app.Activity

/** Run by BaseCompatActivity after each onDestroy with the destroyed activity and the listener's key. */
interface ActivityDestroyListener {
    fun action(): (Activity, String) -> Unit

    /** True to drop the listener after its first run. */
    fun removeAfterInvoke(): Boolean
}
