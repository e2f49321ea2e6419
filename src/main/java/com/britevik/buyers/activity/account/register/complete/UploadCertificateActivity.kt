/*
 * Shows the certificate upload screen with its own title and info text and a delayed success step,
 * and brackets lifecycle, touch and key events with NBS instrumentation calls. initView has to run
 * the base setup first so that the text and visibility changes here overwrite it. Each lifecycle
 * override calls its begin hook before super and, where one exists, its end hook after.
 */
package com.britevik.buyers.activity.account.register.complete

import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import app.util2.ToastUtil
import com.britevik.buyers.activity.account.R
import com.britevik.buyers.activity.account.register.BaseUploadCertificateActivity
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@Suppress("OverridingDeprecatedMember")
@NBSInstrumented
class UploadCertificateActivity : BaseUploadCertificateActivity() {

    override fun initView() {
        super.initView()

        titleText.text = getString(R.string.Upload_Certificate)
        uploadInfo.text = getString(R.string.Upload_your_certificate_to_get_quotes_within_24_hoursX)
        // Hides the tips and divider set up by the base screen, leaving only the title and info
        // text.
        uploadTips.visibility = View.GONE
        line.visibility = View.GONE
    }

    /**
     * The toast shows at once, and the base success handling runs 3000 ms later through a message
     * posted on titleText, so the toast is on screen before that handling starts.
     */
    override fun onUploadSuccess() {
        ToastUtil.showLongResource(this, R.string.You_are_our_Star_Buyer_Lv3X)
        titleText.postDelayed({
            super.onUploadSuccess()
        }, 3000L)
    }

    /**
     * Both path overrides only delegate to the base class and add no behavior.
     */
    override fun onImagePathSelected(imagePath: String?) {
        super.onImagePathSelected(imagePath)
    }

    override fun onFilePathSelected(path: String) {
        super.onFilePathSelected(path)
    }

    override fun  dispatchTouchEvent(ev: MotionEvent?): Boolean {
        //埋点
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun  onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        //埋点
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun  onRestart() {
        //埋点
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        //埋点
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun  onResume() {
        //埋点
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        //埋点
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun  onStart() {
        //埋点
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        //埋点
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun  onStop() {
        //埋点
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }

    override fun  onCreate(savedInstanceState: Bundle?) {
        //埋点
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        //埋点
        NBSAppInstrumentation.activityCreateEndIns()
    }

}
