/*
 * Shows the message tab: a header with search, mark-all-read and customer-service actions above a
 * child conversation list held in a container. onViewCreated finds or adds the child and wires the
 * header clicks. It then offsets the header by the status bar height and finally binds the
 * container and status views, which refreshViews resets on every resume. Mark-all-read goes
 * through a confirm dialog whose listener clears the SDK's unread count and asks the server to
 * clear it. On success it clears the service unread flag and tells the child to refresh. Hide and
 * show events on this fragment are passed down to the child.
 */
package com.britevik.buyers.activity.tm.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zennoza.tm.tminner.mtcore.MTSDKCore
import com.prirator.frame.common.util.Logger
import com.prirator.frame.common.util.StatusBarUtils
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.http.AdvertApi
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.manager.UnreadMsgManager
import com.britevik.components.manager.UserManager
import com.britevik.components.view.BuyerPageEmptyView
import com.britevik.components.view.IconFontTextView
import com.britevik.future.dialog.base.FutureBaseDialog
import com.britevik.future.dialog.view.FutureCommonDialog
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.britevik.widget.common.router.Router
import com.britevik.widget.common.router.RouteRequest
import com.tm.support.mic.tmsupmicsdk.activity.TMLocalSearchConversationActivity
import app.launch.analytics.AppLaunchAnalytics
import listener.ButtonClickListener

class TmMessageFragment : BaseCacheViewFragment() {


    /**
     * Like statusView, this is assigned only in bindViews, so refreshViews must not run before
     * onViewCreated reaches its last step.
     */
    private lateinit var tmView: View
    /**
     * Either restored by the child fragment manager after recreation or created in onViewCreated;
     * the confirm callback refreshes it only when it is a TmConversationFragment.
     */
    private var conversationFragment: Fragment? = null
    private lateinit var statusView: BuyerPageEmptyView
    private var titleView: TextView? = null
    private var searchButton: IconFontTextView? = null
    private var customServiceButton: View? = null
    private var titleLayout: View? = null

    /**
     * Resolved on first access, which is in onViewCreated; if getContentView() is null then, the
     * lazy keeps null and the click listener is never set.
     */
    private val clearAllView: RelativeLayout? by lazy { getContentView()?.findViewById<RelativeLayout>(R.id.rl_clear_all_messages) }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.home_fragment_tm_message, container, false)
    }

    /**
     * Hiding or showing this fragment does not change the child's own hidden state, so the flag is
     * forwarded by hand to let the child react.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        conversationFragment?.onHiddenChanged(hidden)
    }

    /**
     * Runs after onViewCreated, so the lateinit views that refreshViews reads are already set.
     */
    override fun onResume() {
        super.onResume()
        refreshViews()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // After recreation the child is already re-attached under this container id, so it is
        // looked up first to avoid adding a second copy.
        conversationFragment = childFragmentManager.findFragmentById(R.id.id_fragment_container)
        titleView = view.findViewById(R.id.tv_title)
        titleLayout = view.findViewById(R.id.common_ll_title)
        searchButton = view.findViewById(R.id.btn_search)
        searchButton?.setOnClickListener { onSearchClick() }
        clearAllView?.setOnClickListener { onMarkAllReadClick() }
        customServiceButton = view.findViewById(R.id.btn_custom_service)
        FASDataManager.makeFragmentClickProperties(this, customServiceButton, FASElementContent(module = "top_function", st = "35"))
        customServiceButton?.setOnClickListener {
            onCustomerServiceClick()
        }

        if (conversationFragment == null) {
            val fragment = TmConversationFragment()
            childFragmentManager.beginTransaction().add(R.id.id_fragment_container, fragment).commit()
            conversationFragment = fragment
        }

        // Move the title bar below the status bar
        activity?.let {
            Logger.debug("onViewCreated", getContentView()?.toString())

            // The safe cast skips the offset when the header's layout params carry no margins.
            val titleLayoutMargin = titleLayout?.layoutParams as? ViewGroup.MarginLayoutParams
            titleLayoutMargin?.topMargin = StatusBarUtils.getStatusBarHeight(it)
        }

        // Kept last because it assigns the lateinit views and then calls refreshViews, which reads
        // them.
        bindViews(view)
    }


    private fun onSearchClick() {
        startActivity(Intent(requireContext(), TMLocalSearchConversationActivity::class.java))
    }

    /**
     * Does nothing while the fragment is detached, since the dialog builder needs the activity.
     */
    private fun onMarkAllReadClick() {
        activity?.let {
            val futureCommonDialogBuilder = FutureCommonDialog.FutureCommonDialogBuilder(it)
                    .setCenterDescriptionContent(getString(R.string.Please_confirm_if_you_wish_to_mark_all_messages_as_readX))
            futureCommonDialogBuilder
                    .setTwoButtons(getString(R.string.Cancel), getString(R.string.Confirm), ConfirmClickListener(this))
                    .show()
        }
    }

    private class ConfirmClickListener(private val fragment: TmMessageFragment) : ButtonClickListener {
        override fun onClick(dialog: FutureBaseDialog<*>?, v: View?, i: Int) {
            // The index follows the order given to setTwoButtons: 0 is Cancel and 1 is Confirm,
            // and any other index leaves the dialog open.
            when (i) {
                0 -> {  //取消
                    dialog?.dismiss()
                }
                1 -> {  //确认
                    // The local SDK count is cleared at once and the dialog closes without waiting
                    // for the server; only the service flag and the child refresh wait for a
                    // successful response.
                    MTSDKCore.getDefault().clearUnRead()
                    AdvertApi.clearAllUnread("", ClearReadCallback(fragment))
                    dialog?.dismiss()
                }
            }
        }

        private class ClearReadCallback(private val fragment: TmMessageFragment) : DefaultCallback<BaseResponse>() {
            /**
             * Only the success path is overridden, so failures get DefaultCallback's handling.
             */
            override fun onMicSuccess(rspObj: BaseResponse) {
                UnreadMsgManager.clearServiceUnread(true)
                (fragment.conversationFragment as? TmConversationFragment)?.refreshMessageStatus()
            }
        }
    }


    /**
     * Opens the customer service screen through the router by path, not by activity class.
     */
    private fun onCustomerServiceClick() {
        Router.open(this, RouteRequest.Builder()
                .path("TM/CustomerService")
                .build())
    }

    /**
     * Called from bindViews and from every onResume.
     */
    private fun refreshViews() {
        // Records the load start time when a user is logged in or the SDK reports a TCP
        // connection; a guest with no connection records nothing.
        if (!UserManager.isNotLoggedIn() || MTSDKCore.getDefault().onTcpConnectStatus()) {
            AppLaunchAnalytics.recordEvent(TmMessageFragment::class.java.name, "loaded_start_time", System.currentTimeMillis().toString())
        }
        // Search is hidden while there is no current user and shown again once one exists.
        searchButton?.visibility = if (UserManager.getCurrentUser() == null) View.GONE else View.VISIBLE
        // Regardless of login, the container is always shown and the status view always hidden
        // here.
        tmView.visibility = View.VISIBLE
        statusView.visibility = View.GONE
    }

    private fun bindViews(view: View) {
        statusView = view.findViewById(R.id.status_view)
        tmView = view.findViewById(R.id.id_fragment_container)
        // The visitor empty state is set up here, but refreshViews, called next, hides the status
        // view.
        statusView.showStatus(BuyerPageEmptyView.EmptyStatus.TmMessageVisitor)
        refreshViews()
    }
}
