/*
 * A full-screen, bottom-anchored dialog that shows a new version's title and remarks. It reads the
 * update content from its arguments in onCreate and binds it to the views in onViewCreated. The
 * close button runs the listener from setCloseClickListener and then dismisses the dialog. So the
 * arguments and the listener must be set before show, as handleCheckResponse does. onStart sizes
 * the window. The remaining overrides only wrap the super calls with analytics and monitoring
 * hooks.
 */
package com.britevik.buyers.activity.update

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.util.SafeListeners
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenTracker
import com.prirator.britevik.business.module.CheckUpdateContent
import com.britevik.buyers.activity.R
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * Description: a DialogFragment to alert the update status
 */
@NBSInstrumented
class NewVersionDialog : DialogFragment() {

    /**
     * Read once in onCreate. If it stays null, onViewCreated binds nothing.
     */
    private var updateContent: CheckUpdateContent? = null
    /**
     * Kept only in memory, not in the arguments bundle, so it must be set on each new instance
     * before showing.
     */
    private var closeClickListener: (() -> Unit)? = null

    /**
     * Each lazy lookup casts the result of view?.findViewById. If it is first read before
     * onCreateView has returned a view, the null cast throws, so these are only touched from
     * onViewCreated.
     */
    private val titleView: TextView by lazy { view?.findViewById<View>(R.id.update_new_version_title) as TextView }
    private val contentView: TextView by lazy { view?.findViewById<View>(R.id.update_new_version_content) as TextView }
    private val closeButton: TextView by lazy { view?.findViewById<View>(R.id.btn_close_dialog) as TextView }

    /**
     * Invoked just before dismiss when the close button is tapped.
     */
    fun setCloseClickListener(closeClick: (() -> Unit)?) {
        closeClickListener = closeClick
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays null when there are no arguments or no entry under "UpdateContent".
        updateContent = arguments?.getParcelable("UpdateContent")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        val rootView = inflater.inflate(R.layout.dialog_update, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return rootView
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
        super.onViewCreated(view, savedInstanceState)
        // When the content is null, the title, text and click listener are all left unset.
        updateContent?.apply {
            // For a forced update the button is hidden. The caller also sets isCancelable to
            // false, so the dialog offers no way to close.
            if (this.isForceUpdate)
                closeButton.visibility = View.GONE
            closeButton.setOnClickListener {
                NBSActionInstrumentation.onClickEventEnter(it)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                SafeListeners.onViewClick(it)
                // The listener runs before dismiss, so the caller is notified while the dialog is
                // still attached.
                closeClickListener?.invoke()
                this@NewVersionDialog.dismiss()
                NBSActionInstrumentation.onClickEventExit()
            }
            // versionInfo fills the placeholder in the title string resource.
            titleView.text = getString(R.string.A_New_Version_is_Available_XXsXX, versionInfo)
            // Lets long remarks scroll inside the TextView, since the window is fixed to the
            // screen size.
            contentView.movementMethod = ScrollingMovementMethod.getInstance()
            contentView.text = remarksUpdate
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    // Showing may fail with an IllegalStateException, which is swallowed here
    override fun show(manager: FragmentManager, tag: String?) {
        // If super.show throws, the dialog is not shown and the close listener never runs.
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            // ignore
        }
    }

    override fun onStart() {
        NBSFragmentSession.fragmentStartBegin(this)
        super.onStart()
        val window: Window? = dialog?.window
        // dialog and its window are null when the fragment is not backed by a dialog. In that case
        // no sizing is done.
        if (window != null) {
            val params: WindowManager.LayoutParams = window.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            // Together with the animation style, this anchors the dialog to the bottom edge of the
            // screen.
            params.gravity = Gravity.BOTTOM
            params.windowAnimations = R.style.BottomDialogAnimation
            window.attributes = params
            val metrics = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
            // Replaces the MATCH_PARENT width with the display width in pixels and keeps the
            // height from the attributes set above.
            window.setLayout(metrics.widthPixels, window.attributes.height)
            // A transparent background lets only the inflated layout's own drawing show.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        NBSFragmentSession.fragmentStartEnd(this)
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

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        ViewScreenTracker.trackFragmentVisibility(this, isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
