/*
 * Opens a contact-info screen for the chosen verification and otherwise behaves like its parent
 * verification activity. Each lifecycle, key and touch override calls an NBS instrumentation hook
 * before delegating to the superclass, and four lifecycle methods also call a matching end hook
 * afterwards.
 */
package com.britevik.tm.verify

import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import greendao.gen.Verification
import router.Router

@NBSInstrumented
class TMVerificationListActivity : com.tm.support.mic.tmsupmicsdk.activity.VerificationActivity() {

    /**
     * A null verification returns without navigating. Otherwise the route "ContactInfoActivity" is
     * opened with region "2" and the verification's srcUserId as tmUserId.
     */
    override fun processVerification(verification: Verification?) {
        verification ?: return

        //跳转到 买家详情页
        Router.getInstance().buildRouteMeta("ContactInfoActivity")
                .putExtra("region", "2")
                .putExtra("tmUserId", verification.srcUserId)
                .navigate(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The begin hook runs before super and the end hook after it, so the superclass work falls
     * between the two calls.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    /**
     * Unlike the other lifecycle overrides, stop has a single hook, and it runs before super.
     */
    public override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }

}
