/*
 * Base activity that records itself in ActivityStackManager from onCreate to onDestroy and wraps
 * its base context using the app's context setting. When the config enables it, the activity
 * carries its launch extras across recreation. onSaveInstanceState copies the intent extras into
 * the saved state. onCreate puts them back on the intent and sets a savedInstanceState flag.
 * Clicks are forwarded to the tracking helpers.
 */
package com.prirator.frame.common.base

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.prirator.frame.common.manager.ActivityStackManager
import com.prirator.frame.common.util.DeviceUtils
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import config.AppConfig
import tracking.ClickTracker

@NBSInstrumented
open class FMFCompatActivity : AppCompatActivity(), View.OnClickListener {
    private val saveBundleKey = "savebundle"
    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    open fun saveIntentExtras(outState: Bundle) {
        val bundle = intent.extras
        // If the intent has no extras, a null bundle is stored, and onCreate then skips the
        // restore.
        outState.putBundle(saveBundleKey, bundle)
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(DeviceUtils.wrapContext(newBase, AppConfig.getContextSetting()))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStackManager.push(this)
        // The restore runs only when saving is enabled and the saved state holds the bundle. A
        // first launch has a null savedInstanceState and leaves the intent untouched.
        if (AppConfig.isSaveInstanceEnabled() && savedInstanceState?.getBundle(saveBundleKey) != null) {
            intent.putExtras(savedInstanceState.getBundle(saveBundleKey)!!)
            // Lets code that reads the intent tell restored extras apart from a fresh launch.
            intent.putExtra("savedInstanceState", true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with the push in onCreate, so a destroyed activity leaves the stack.
        ActivityStackManager.remove(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (AppConfig.isSaveInstanceEnabled()) {
            saveIntentExtras(outState)
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // The enter and exit calls bracket the other two trackers, so this click is reported
        // inside a single instrumented action.
        NBSActionInstrumentation.onClickEventEnter(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        ClickTracker.onViewClick(v)
        NBSActionInstrumentation.onClickEventExit()
    }
}
