/*
 * Upload-certificate screen used during registration. It keeps the base activity's behaviour and
 * wraps the lifecycle, touch and key callbacks with performance-instrumentation hooks.
 */
package com.britevik.buyers.activity.account.register

import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class RegisterUploadCertificateActivity : BaseUploadCertificateActivity() {

    /**
     * Both path callbacks only delegate to the base activity, so selection handling lives there.
     */
    override fun onFilePathSelected(path: String) {
        super.onFilePathSelected(path)
    }

    override fun onImagePathSelected(imagePath: String?) {
        super.onImagePathSelected(imagePath)
    }

    /**
     * The touch event is recorded before normal dispatch, and the base result is returned
     * unchanged.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    /**
     * Begin and end markers bracket super.onCreate, so the recorded span covers the base setup.
     * Moving either call changes what is measured.
     */
    override fun onCreate(bundle: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(bundle)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the key code is recorded. The event and the base return value pass through
        // untouched.
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Restart, resume and start follow the same begin, super, end order as onCreate.
     */
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        // Stop is recorded with a single call before super.onStop rather than a begin and end
        // pair.
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }
}
