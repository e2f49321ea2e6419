/*
 * Shows a pull-to-refresh list of one mail type, which subclasses choose through getMailType,
 * getPrefsKey and setTabSearchVisible. onCreate creates a MailListPresenter and attaches this
 * fragment as its view. initView binds the layout and asks for the first load. The presenter
 * reports back through showMails, showEmpty, showContent, onError, onDeleteSuccess and
 * onLoadFinished, which switch between the list, the page-state view and the progress bar. Pulling
 * down resets paging and pulling up moves to the next page. Opening a mail hands the adapter's
 * list to MailDetailActivity, and when it returns with request code 100 only the page holding that
 * mail is reloaded.
 */
package com.britevik.buyers.inquiry.list

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.util2.ToastUtil

import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.prirator.frame.common.util.DensityUtil
import common.NetworkUtils2 as NetworkUtil
import com.britevik.buyers.inquiry.R
import com.britevik.buyers.inquiry.detail.MailDetailActivity
import com.britevik.buyers.inquiry.module.Mail
import com.britevik.components.manager.UnreadMsgManager
import com.britevik.components.module.NotifyType
import com.britevik.components.module.tm.InquiryInfo
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.view.BuyerPageEmptyView
import com.britevik.future.tips.view.TipsPopup
import com.britevik.tm.chat.ChatManager
import com.britevik.widget.common.fragment.BaseFragment
import com.britevik.widget.dialog.CommonProgressDialog
import com.britevik.widget.dialog.TwoButtonDialog
import com.britevik.widget.pulltorefresh.PullToRefreshBase
import com.britevik.widget.pulltorefresh.PullToRefreshListView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import java.text.SimpleDateFormat
import java.util.Date

/**
 * mailList的Fragment模板
 */
@NBSInstrumented
abstract class MailListBaseFragment : BaseFragment(), PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, MailListContract.View {

    /**
     * The views are looked up in initView each time the layout is made, so a recreated layout
     * (back from the back stack) replaces the views of the destroyed one.
     */
    private lateinit var emptyImageView: ImageView

    private lateinit var pullToListView: PullToRefreshListView

    private lateinit var progressBar: RelativeLayout

    private lateinit var pageStateView: BuyerPageEmptyView

    /**
     * Read on each access, so it always follows the current pullToListView; it is only usable
     * after initView has run.
     */
    private val listView get() = pullToListView.refreshableView

    /**
     * Kept on the fragment rather than the view, so the loaded rows survive a recreated layout; it
     * is created on the first showMails.
     */
    protected var mailListAdapter: MailListAdapter? = null
    private var presenter: MailListContract.Presenter? = null

    /**
     * Passed with every presenter request and to the adapter; the value "0" also turns on the
     * unread-count decrement in openMailDetail.
     */
    protected abstract fun getMailType(): String
    /**
     * Key under which updateLastUpdatedLabel stores the label and onPullEvent reads it back, so
     * each subclass keeps its own label.
     */
    abstract fun getPrefsKey(): String
    protected abstract fun setTabSearchVisible(isShow: Boolean)

    /**
     * The page-state view's button runs onRetry, which reloads without resetting paging.
     */
    private val buttonClickListener = BuyerPageEmptyView.ButtonClickListener { onRetry() }

    private val pullEventListener = PullToRefreshBase.OnPullEventListener<ListView> { refreshView, state, direction ->
        onPullEvent(refreshView, state, direction)
    }

    /**
     * pull event
     *
     * @param refreshView
     * @param state
     * @param direction
     */
    private fun onPullEvent(refreshView: PullToRefreshBase<*>, state: PullToRefreshBase.State, direction: PullToRefreshBase.Mode?) {
        // Only a pull from the top is a refresh, so only it shows the stored time; a pull from the
        // bottom loads more and shows an empty label.
        if (direction === PullToRefreshBase.Mode.PULL_FROM_START) {
            // Falls back to "" until the first pull-down has stored a label.
            val label = FMFSharedPreferenceManager.getString(getPrefsKey(), "")
            refreshView.loadingLayoutProxy.setLastUpdatedLabel(label)
        } else {
            refreshView.loadingLayoutProxy.setLastUpdatedLabel("")
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before any view exists so initView can already request data; attachView must
        // come first so results have a view to reach.
        presenter = MailListPresenter()
        presenter!!.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        val view = inflater.inflate(R.layout.fragment_mail_list, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView(view)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detached only when the fragment itself is destroyed, so it stays attached across view
        // recreation.
        presenter?.detachView()
    }

    /**
     * initialize the list views and request data
     *
     * @param view
     */
    protected open fun initView(view: View) {
        emptyImageView = view.findViewById<View>(R.id.mail_list_empty) as ImageView
        pullToListView = view.findViewById<View>(R.id.lv_mail_list) as PullToRefreshListView
        progressBar = view.findViewById<View>(R.id.progress_bar) as RelativeLayout
        pageStateView = view.findViewById<View>(R.id.broadcast_page_status) as BuyerPageEmptyView
        // Preloads the saved label so the first pull already shows the last refresh time.
        pullToListView.loadingLayoutProxy.setLastUpdatedLabel(FMFSharedPreferenceManager.getString(getPrefsKey(), ""))
        pullToListView.setOnRefreshListener(this)
        pullToListView.setOnPullEventListener(pullEventListener)
        // BOTH turns on pull-down and pull-up, which this listener routes to onPullDownToRefresh
        // and onPullUpToRefresh.
        pullToListView.mode = PullToRefreshBase.Mode.BOTH
        pullToListView.setShowIndicator(false)

        listView?.onItemClickListener = this
        listView?.onItemLongClickListener = this
        // A recreated layout's list takes the rows already loaded (null before the first load).
        listView?.adapter = mailListAdapter

        pageStateView.setButtonOnClickListener(buttonClickListener)

        // Every new layout triggers a load with the presenter's current page state; nothing is
        // reset here.
        presenter?.refreshMails(false, getMailType())
    }

    override fun showLoading() {
        // Skips the dialog when the inline progress bar is visible or the dialog is already up, so
        // only one loading indicator is shown.
        if (!progressBar.isShown && !CommonProgressDialog.getInstance().isShowing) {
            CommonProgressDialog.getInstance().showMessage(activity, getString(R.string.loading))
        }

    }

    /**
     * Gives the presenter the host activity, which is null while the fragment is detached.
     */
    override val context2: Context? get() = activity

    override fun hideLoading() {
        CommonProgressDialog.getInstance().dismiss()
    }

    /**
     * Callers set the page-state status first, as showEmpty does, because this only switches
     * visibility and hides the tab search.
     */
    protected open fun showEmptyState() {
        pageStateView.visibility = View.VISIBLE
        pullToListView.visibility = View.GONE
        progressBar.visibility = View.GONE
        setTabSearchVisible(false)
    }

    override fun showContent() {
        pullToListView.visibility = View.VISIBLE
        pageStateView.visibility = View.GONE
        emptyImageView.visibility = View.GONE
        progressBar.visibility = View.GONE
        setTabSearchVisible(true)
    }

    override fun showEmpty() {
        pageStateView.showStatus(BuyerPageEmptyView.EmptyStatus.InquiriesNoResult)
        showEmptyState()
    }

    /**
     * The first delivery creates the adapter. After that, shouldClearData empties it. Otherwise
     * the rows of the presenter's requested page are removed before the new rows are added, so
     * reloading a page replaces it in place. For example, requested page 2 with size 20 calls
     * removePage(2, 20) and then addMails. Without a presenter the defaults 1 and 20 apply.
     */
    override fun showMails(shouldClearData: Boolean, mailList: ArrayList<Mail>?) {
        if (mailListAdapter == null) {
            mailListAdapter = MailListAdapter(requireContext(), mailList, getMailType())
            listView?.adapter = mailListAdapter
        } else {
            if (shouldClearData) {
                mailListAdapter?.clear()
            } else {
                mailListAdapter?.removePage(presenter?.getRequestedPage() ?: 1,
                        presenter?.getPageSize() ?: 20)
            }
            mailListAdapter?.addMails(mailList)
        }
    }

    override fun showToastHint() {
        ToastUtil.showCenteredResource(activity, R.string.Refresh_successfullyX)
    }

    @SensorsDataInstrumented
    override fun onItemClick(parent: AdapterView<*>?, arg1: View?, position: Int, id: Long) {
        NBSActionInstrumentation.onItemClickEnter(arg1, position)
        SensorsDataAutoTrackHelper.trackListView(parent, arg1, position)
        // The safe cast yields null for any item that is not a Mail.
        val mail = mailListAdapter?.getItem(position) as? Mail
        // Mails from the same company open the detail screen only after the user confirms. Every
        // other case, including a null mail, opens the chat with an InquiryInfo built from the
        // mail id and type.
        if (mail != null && mail.sameCompany()) {
            TwoButtonDialog(activity).setCancelText(getString(R.string.Cancel))
                    .setConfirmText(getString(R.string.Confirm))
                    .setConfirmTextColor(ContextCompat.getColor(requireContext(), R.color.color_e64545))
                    .setConfirmListener { openMailDetail(position, mail) }
                    .setMessage(getString(R.string.show_self_inquiry_tips)).show()
        } else {
            val inquiry = InquiryInfo(mail?.mailId, getMailType(), "")
            ChatManager.openInquiryChat(context, mail?.tmUserId, inquiry)
        }
        NBSActionInstrumentation.onItemClickExit()
    }

    override fun onItemLongClick(parent: AdapterView<*>?, view: View?, deletePosition: Int, id: Long): Boolean {
        val mail = parent?.getItemAtPosition(deletePosition) as? Mail
        showDeleteMenu(view, mail?.mailId, deletePosition)
        // Returning true consumes the long press, so onItemClick does not fire as well.
        return true
    }

    /**
     * show deleteMail pop menu
     *
     * @param itemView
     * @param clickMailId clicked mail id
     */
    private fun showDeleteMenu(itemView: View?, clickMailId: String?, deletePosition: Int) {
        // Posted to the item view's queue, so the popup is built after the long-press event has
        // been handled.
        itemView?.post {
            showDeletePopup(itemView, clickMailId, deletePosition)
        }
    }

    private fun showDeletePopup(itemView: View, clickMailId: String?, deletePosition: Int) {
        // Highlights the pressed row; the popup's dismiss listener sets it back to white.
        itemView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_f2f2f2))
        val tp = TipsPopup(requireActivity())
        val loc = IntArray(2)
        itemView.getLocationOnScreen(loc)
        // Anchors the popup at the row's centre: a row at screen (0, 300) sized 1080×180 gives the
        // anchor (540, 390).
        loc[0] += itemView.measuredWidth / 2
        loc[1] += itemView.measuredHeight / 2
        val contentView = layoutInflater.inflate(R.layout.pop_menu_delete, null)
        contentView.findViewById<TextView>(R.id.pop_menu_delete).setOnClickListener { clickedView ->
            NBSActionInstrumentation.onClickEventEnter(clickedView)
            // A null id becomes "" in a one-element list; the position is passed along so
            // onDeleteSuccess can drop that row.
            presenter?.deleteMails(listOf(clickMailId ?: ""), getMailType(), deletePosition)
            tp.dismiss()
            NBSActionInstrumentation.onClickEventExit()
        }
        tp.setCornerRadius(DensityUtil.dp2px(10))
                .setOffset(0, 0)
                .setContentView(contentView)
                .setAnchorLocation(loc)
                .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_CC000000))
                .setAnimation(0)
                .setOnDismissListener { itemView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_ffffff)) }
                .show()
    }

    /**
     * The row is removed only after the presenter reports that the delete succeeded.
     */
    override fun onDeleteSuccess(deletePosition: Int) {
        mailListAdapter?.removeMail(deletePosition)
    }

    override fun onError(requestCode: Int, errorCode: String?, failedMsg: String?) {
        // For code 0, if rows are already shown a toast keeps them visible; otherwise a full-page
        // state is chosen by connectivity. Code 1 only shows a toast, and other codes are ignored.
        when (requestCode) {
            0 -> {
                if (mailListAdapter != null && mailListAdapter!!.count > 0) {
                    ToastUtil.showCenteredText(activity, failedMsg)
                } else {
                    if (!NetworkUtil.isConnected(context)) {
                        showNoInternet()
                    } else {
                        showNetworkError()
                    }
                }
            }
            1 -> {
                ToastUtil.showCenteredText(activity, failedMsg)
            }
        }
    }

    /**
     * network error
     */
    private fun showNetworkError() {
        pageStateView.visibility = View.VISIBLE
        pageStateView.showStatus(BuyerPageEmptyView.EmptyStatus.NetworkError)
        progressBar.visibility = View.GONE
        emptyImageView.visibility = View.GONE
        pullToListView.visibility = View.GONE
    }

    /**
     * no Internet
     */
    private fun showNoInternet() {
        pageStateView.visibility = View.VISIBLE
        pageStateView.showStatus(BuyerPageEmptyView.EmptyStatus.NoInternet)
        progressBar.visibility = View.GONE
        emptyImageView.visibility = View.GONE
        pullToListView.visibility = View.GONE
    }

    override fun onStart() {
        NBSFragmentSession.fragmentStartBegin(this)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this)
    }

    override fun onResume() {
        NBSFragmentSession.fragmentResumeBegin(this)
        super.onResume()
        NBSFragmentSession.fragmentResumeEnd(this)
    }

    override fun onLoadFinished() {
        // Stops the pull-to-refresh animation started by either pull direction.
        completeRefresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 100 matches the request code that openMailDetail starts the detail screen with.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                val refreshMessage = data?.getBooleanExtra("refreshMessage", false)
                        ?: false
                val showToast = data?.getBooleanExtra("showToast", false)
                        ?: false
                if (refreshMessage) {
                    // A missing position defaults to 0. The presenter maps it to a page (1 without
                    // a presenter), and only that page is reloaded, which showMails then replaces
                    // in place.
                    val position = data?.getIntExtra("position", 0) ?: 0
                    val requestPage = presenter?.getPageForPosition(position) ?: 1
                    presenter?.loadMails(showToast, requestPage, getMailType())
                }
            }
        }
    }

    /**
     * on retry
     */
    private fun onRetry() {
        presenter?.refreshMails(false, getMailType())
    }

    override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>?) {
        // Paging is reset and the label stamped before the request, so the next pull shows this
        // refresh's time.
        presenter?.resetPage()
        updateLastUpdatedLabel()
        presenter?.refreshMails(false, getMailType())
    }

    override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>?) {
        // The page is advanced before refreshMails, so the request targets the next page.
        presenter?.nextPage()
        presenter?.refreshMails(false, getMailType())
    }

    /**
     * complete refresh
     */
    protected open fun completeRefresh() {
        pullToListView.onRefreshComplete()
    }

    /**
     * Public entry for an outside refresh: it resets paging and, unlike the other loads, passes
     * true to refreshMails.
     */
    open fun forceRefresh() {
        presenter?.resetPage()
        presenter?.refreshMails(true, getMailType())
    }

    /**
     * open mailDetailActivity
     */
    private fun openMailDetail(position: Int, mail: Mail) {
        val backFromInquiryIntent = Intent(activity, MailDetailActivity::class.java)
        backFromInquiryIntent.putExtra("position", position)
        // The list is handed over through a static field on MailDetailActivity rather than the
        // intent, and an empty list is used when no adapter exists yet; it must be set before the
        // activity starts.
        MailDetailActivity.mailList = mailListAdapter?.mails ?: ArrayList<Mail>()
        backFromInquiryIntent.putExtra("action", getMailType())
        backFromInquiryIntent.putExtra("backToMessage", true)

        // Only type "0" decrements the unread count. isUnread is a string that toBoolean reads as
        // true only for "true", ignoring case.
        if ("0" == getMailType() && mail.isUnread.toBoolean()) {
            UnreadMsgManager.decrementUnreadNum(NotifyType.Inquiry)
        }
        startActivityForResult(backFromInquiryIntent, 100)
    }

    protected open fun updateLastUpdatedLabel() {
        // The label is the Last_UpdatedX text followed by the current time as month/day/year and
        // 24-hour time in the app locale. It is stored under getPrefsKey for onPullEvent to show.
        val format = SimpleDateFormat("MM/dd/yyyy HH:mm", CommonUtil2.getAppLocale())
        val date = Date(System.currentTimeMillis())
        val text = getString(R.string.Last_UpdatedX) + format.format(date)
        FMFSharedPreferenceManager.putString(getPrefsKey(), text)
    }
}
