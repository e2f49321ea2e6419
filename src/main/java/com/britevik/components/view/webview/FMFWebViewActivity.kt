/*
 * Hosts FMFWebViewFragment in the activity, passing the intent extras to it as arguments, and
 * forwards back presses, key events and page method calls to it. Landscape rotation is pushed back
 * to portrait. On resume it calls showRfqForm once the page has loaded, and after a pause it also
 * calls backFromNative so the page learns it is visible again.
 */
package com.britevik.components.view.webview

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import com.prirator.frame.common.util.StatusBarUtils
import com.britevik.components.R
import com.britevik.widget.common.activity.BaseCompatActivity
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
open class FMFWebViewActivity : BaseCompatActivity() {
    private val webViewFragment: FMFWebViewFragment by lazy { FMFWebViewFragment() }

    var paused = false
    var targetUri: String? = ""

    companion object {
        const val REQUEST_CODE_FIRST = 1000
        const val REQUEST_CODE_SECOND = 1001
        const val REQUEST_CODE_THIRD = 1003
    }

    fun callWebMethod(method: String?, vararg params: String) {
        webViewFragment.invokeComponentMethod(method, *params)
    }

    fun getCurrentUrl(): String? {
        return webViewFragment.getTargetUrl()
    }

    /**
     * super is not called, so the fragment alone decides whether to navigate back or close.
     */
    override fun onBackPressed() {
        webViewFragment.goBack()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.components_activity_webview_new)
        StatusBarUtils.setStatusBarColorMode(this, false)
        StatusBarUtils.setTransparentStatusBar(this)
        // Arguments are set before the transaction commits, so the fragment sees them when it is
        // created.
        webViewFragment.arguments = intent.extras
        supportFragmentManager.beginTransaction().replace(R.id.fl_webview, webViewFragment).commit()
        targetUri = intent.getStringExtra("targetUri")
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // event is force-unwrapped, so a null event throws here.
        return webViewFragment.handleKeyDown(keyCode, event!!)
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        // Both calls can run on the same resume: showRfqForm first, then backFromNative when a
        // pause came before it.
        if (webViewFragment.componentsFragment.isLoaded) {
            callWebMethod("showRfqForm", "")
        }
        if (paused) {
            paused = false
            callWebMethod("backFromNative", "")
        }
    }
}
