/*
 * Shows a full-screen, bottom-anchored dialog that lists the benefits of notifications and offers
 * to open the app's settings. The layout is inflated in onCreateView, its views are looked up
 * lazily from the fragment's view, and onViewCreated fills the text and wires the two buttons.
 * onStart then stretches the dialog window across the screen with a transparent background. The
 * other lifecycle overrides pass pause, resume, hidden and visibility changes on to analytics and
 * performance helpers, and bracket create-view, start and resume with begin/end session calls.
 */
package com.britevik.components.notificationtip

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.content.DialogInterface
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.britevik.components.R
import com.britevik.components.manager.IntentHelper
import com.britevik.future.button.view.MICButton
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenTracker

@NBSInstrumented
class NotificationTipDialog : DialogFragment() {
    /**
     * Resolved on first use from the fragment's view and cached after that, so it may only be
     * touched once onCreateView has returned a view; a null view fails the non-null cast.
     */
    private val tipTitle by lazy {
        view?.findViewById<View>(R.id.notification_tip_title) as TextView
    }

    private val tipContent by lazy {
        view?.findViewById<View>(R.id.notification_tip_content) as TextView
    }

    private val btnOpenSetting by lazy {
        view?.findViewById<View>(R.id.btn_open_setting) as MICButton
    }

    private val btnClose by lazy {
        view?.findViewById<View>(R.id.btn_close_dialog) as ImageView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The begin and end calls wrap only the inflation, so the session measures how long the
        // layout takes to build.
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        val view = inflater.inflate(R.layout.dialog_notification_tip, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        ViewScreenTracker.trackFragmentHidden(this, hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this,hidden);
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        NBSFragmentSession.fragmentResumeBegin(this)
        super.onResume()
        ViewScreenTracker.trackFragmentResume(this)
        NBSFragmentSession.fragmentResumeEnd(this)
    }

    /**
     * The window changes go after super.onStart, where the dialog's window exists; if there is no
     * dialog, window is null and the block is skipped.
     */
    override fun onStart() {
        NBSFragmentSession.fragmentStartBegin(this)
        super.onStart()
        val window = dialog?.window
        window?.let { dialogWindow ->
            val layoutParams = dialogWindow.attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.windowAnimations = R.style.BottomDialogAnimation
            dialogWindow.attributes = layoutParams

            // The width comes from the activity's default display metrics, while setLayout keeps
            // the MATCH_PARENT height set just above.
            val screenSize = DisplayMetrics().apply { activity?.windowManager?.defaultDisplay?.getMetrics(this) }
            val width = screenSize.widthPixels
            dialogWindow.setLayout(width, dialogWindow.attributes.height)
            // A transparent window background leaves only the layout's own drawing visible around
            // the content.
            dialogWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        NBSFragmentSession.fragmentStartEnd(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
        super.onViewCreated(view, savedInstanceState)
        // Scrolling movement lets long title or content text scroll inside its view instead of
        // being cut off.
        tipTitle.movementMethod = ScrollingMovementMethod.getInstance()
        tipContent.movementMethod = ScrollingMovementMethod.getInstance()
        // Builds four bulleted lines, each from a string resource and each ending in a newline, so
        // the text also ends with a blank trailing line.
        tipContent.text =
                "• ${getString(R.string.Instantly_know_the_supplierXs_reply)}\n" +
                "• ${getString(R.string.Get_realXtime_quotes)}\n" +
                "• ${getString(R.string.See_where_your_package_on_the_map)}\n" +
                "• ${getString(R.string.Weekly_special_events)}\n"

        btnClose.setOnClickListener {
            dismiss()
        }

        // Opens the system settings for the app and then closes the dialog, so the dialog is gone
        // when the user comes back.
        btnOpenSetting.setOnClickListener {
            IntentHelper.openAppSettings()
            dismiss()
        }

        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        ViewScreenTracker.trackFragmentVisibility(this, isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this,isVisibleToUser);
    }

    /**
     * An IllegalStateException from showing, for example after the host's state has already been
     * saved, is swallowed, so the dialog simply does not appear and the app keeps running.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        }catch (e: IllegalStateException) {
        }
    }
}
