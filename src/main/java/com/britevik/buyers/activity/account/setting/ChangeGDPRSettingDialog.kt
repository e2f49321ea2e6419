/*
 * Shows a full-width, bottom-anchored dialog that records the user's choice about data sharing
 * with Firebase and AppsFlyer through PrivacyConsentManager. Agree and reject each set both
 * consents and then dismiss. Close dismisses without changing any consent. The button views are
 * found lazily from the fragment's view, so onViewCreated is the earliest point where they are
 * wired. Other overrides forward to the base class and report lifecycle and visibility changes to
 * the analytics helpers.
 */
package com.britevik.buyers.activity.account.setting

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenTracker
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.privacy.PrivacyConsentManager
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import tracking.ClickTracker

@NBSInstrumented
class ChangeGDPRSettingDialog : DialogFragment() {

    /**
     * If read before onCreateView has returned a view, view is null and the cast throws, so these
     * fields are first read in onViewCreated.
     */
    private val rejectButton:TextView by lazy{view?.findViewById<View>(R.id.btn_not_agree) as TextView}
    private val agreeButton:TextView by lazy{view?.findViewById<View>(R.id.btn_agree) as TextView}
    private val closeButton:ImageView by lazy{view?.findViewById<View>(com.britevik.buyers.activity.account.R.id.btn_close_dialog) as ImageView}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        // attachToRoot is false because the DialogFragment adds the returned view to the dialog
        // itself.
        val view = inflater.inflate(R.layout.dialog_change_gdpr_setting, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return view

    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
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
        NBSFragmentSession.fragmentResumeBegin(this)
        super.onResume()
        ViewScreenTracker.trackFragmentResume(this)
        NBSFragmentSession.fragmentResumeEnd(this)
    }

    override fun onStart() {
        NBSFragmentSession.fragmentStartBegin(this)
        super.onStart()
        // Window settings are applied in onStart because the dialog and its window exist by then,
        // just before the dialog becomes visible.
        dialog?.window?.let { window ->
            val params = window.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            // Together with the full-screen height, bottom gravity keeps the content anchored to
            // the screen bottom for the slide animation.
            params.gravity = Gravity.BOTTOM
            params.windowAnimations = com.britevik.buyers.activity.account.R.style.BottomDialogAnimation
            window.attributes = params
            val dm = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(dm)
            // This replaces the MATCH_PARENT width with the display's pixel width and keeps the
            // height already set. For example, on a 1080-pixel-wide display the window becomes
            // 1080 wide and keeps a MATCH_PARENT height.
            window.setLayout(dm.widthPixels, window.attributes.height)
            // A zero ARGB color is fully transparent, so only the layout's own background shows
            // instead of the default dialog frame.
            window.setBackgroundDrawable(ColorDrawable(0))
        }
        NBSFragmentSession.fragmentStartEnd(this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
        super.onViewCreated(view, savedInstanceState)
        rejectButton.setOnClickListener { clickedView ->
            NBSActionInstrumentation.onClickEventEnter(clickedView)
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
            ClickTracker.onViewClicked(clickedView)
            // Rejecting still passes true as the first AppsFlyer argument. Only the second
            // argument and the Firebase flag differ from the agree path.
            PrivacyConsentManager.setFirebaseConsent(false)
            PrivacyConsentManager.setAppsFlyerConsent(true,false)
            dismiss()
            NBSActionInstrumentation.onClickEventExit()
        }

        agreeButton.setOnClickListener { clickedView ->
            NBSActionInstrumentation.onClickEventEnter(clickedView)
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
            ClickTracker.onViewClicked(clickedView)
            // Both consents are written before dismiss, so the choice is stored even if the
            // fragment is torn down right after.
            PrivacyConsentManager.setFirebaseConsent(true)
            PrivacyConsentManager.setAppsFlyerConsent(true,true)
            dismiss()
            NBSActionInstrumentation.onClickEventExit()
        }

        closeButton.setOnClickListener { clickedView ->
            NBSActionInstrumentation.onClickEventEnter(clickedView)
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
            ClickTracker.onViewClicked(clickedView)
            // Closing leaves every stored consent as it was, so the dialog can be shown again
            // later with the earlier state intact.
            dismiss()
            NBSActionInstrumentation.onClickEventExit()
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)

    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        ViewScreenTracker.trackFragmentVisibility(this, isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // This throws IllegalStateException when the manager has already saved its state. The
            // catch below means the dialog is then not shown, and the caller gets no signal of
            // that.
            super.show(manager, tag)
        }catch (ex:IllegalStateException){
            // showing after the state was saved is ignored
        }
    }


}
