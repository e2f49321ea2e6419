/*
 * Shows mail search results in a pull-to-refresh list that loads further pages when the user pulls
 * up from the end. The fragment creates and attaches its own MailSearchPresenter, passes the
 * search word, type and action from its arguments, and implements the View2 callbacks that decide,
 * from the adapter contents and the presenter's page, whether to replace the list, add to it or
 * show an empty state. Tapping a row opens either a confirmation dialog for same-company mail or
 * the inquiry chat. The pull-to-refresh label text is read from shared preferences under a key
 * built by getPageId.
 */
package com.britevik.buyers.inquiry.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import app.util2.ToastUtil

import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.britevik.buyers.inquiry.R
import com.britevik.buyers.inquiry.detail.MailDetailActivity
import com.britevik.buyers.inquiry.list.MailListAdapter
import com.britevik.buyers.inquiry.module.Mail
import com.britevik.buyers.inquiry.module.MailListType
import com.britevik.components.manager.UnreadMsgManager
import com.britevik.components.module.NotifyType
import com.britevik.components.module.tm.InquiryInfo
import com.britevik.components.view.BuyerPageEmptyView
import com.britevik.tm.chat.ChatManager
import com.britevik.widget.common.fragment.BaseFragment
import com.britevik.widget.dialog.TwoButtonDialog
import com.britevik.widget.pulltorefresh.PullToRefreshBase
import com.britevik.widget.pulltorefresh.PullToRefreshListView

import org.jetbrains.anko.support.v4.find

class MailSearchResultFragment : BaseFragment(), SearchContract.View2 {

    private var presenter: SearchContract.Presenter? = null
    private var mailAdapter: MailListAdapter? = null

    private var searchWord: String? = null
    private var action = MailListType.IN_BOX.toString()

    private val pullToListView by lazy<PullToRefreshListView> { find(R.id.lv_mail_list) }
    private val pageStateView by lazy<BuyerPageEmptyView> { find(R.id.broadcast_page_status) }
    private val progressBar by lazy<RelativeLayout> { find(R.id.progress_bar) }
    private val listView by lazy<ListView> { pullToListView.refreshableView }
    private var searchType: Int = MailSearchPresenter.SEARCH_TYPE_KEYWORD
    
    fun getPageId(): String {
        // Key for the stored last-updated label, unique per action and search type; for example
        // action "0" with searchType 2 gives the class name followed by "02".
        return MailSearchResultFragment::class.java.name + action + searchType
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        searchWord = arguments?.getString("searchWord")
        action = arguments?.getString("action") ?: MailListType.IN_BOX.toString()
        // Bundle.getInt returns 0 for a missing key, so the KEYWORD fallback applies only when
        // there are no arguments at all; otherwise a missing value becomes SEARCH_TYPE_NONE.
        searchType=arguments?.getInt("searchType")?:MailSearchPresenter.SEARCH_TYPE_KEYWORD

        presenter = MailSearchPresenter()
        // The view must be attached before loadData runs in onViewCreated, because the presenter
        // reaches the view through getMvpView.
        presenter?.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mail_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        pullToListView.loadingLayoutProxy.setLastUpdatedLabel(FMFSharedPreferenceManager.getString(getPageId(), ""))
        pullToListView.setOnRefreshListener(refreshListener)
        pullToListView.setOnPullEventListener(pullEventListener)
        // Only pulling up from the end triggers a refresh, so pulling loads the next page and
        // never reloads the first one.
        pullToListView.mode = PullToRefreshBase.Mode.PULL_FROM_END
        pullToListView.setShowIndicator(false)
        listView.onItemClickListener = itemClickListener

        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
    }

    /**
     * 列表条目点击监听
     */
    private val itemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
        val item = mailAdapter?.getItem(position)
        val mail = item as? Mail

        // Mail from the same company goes through a confirm-then-open-detail path instead of the
        // chat.
        if (mail != null && mail.sameCompany()) {
            TwoButtonDialog(activity)
                    .setCancelText(getString(R.string.Cancel))
                    .setConfirmText(getString(R.string.Confirm))
                    .setConfirmTextColor(ContextCompat.getColor(requireContext(), R.color.color_e64545))
                    .setConfirmListener {
                        val intent = Intent(activity, MailDetailActivity::class.java)
                        intent.putExtra("position", position)
                        // The detail screen reads the whole list from this static field and uses
                        // the tapped position as an index into it.
                        MailDetailActivity.mailList = mailAdapter?.getMails() ?: arrayListOf()
                        intent.putExtra("action", action)
                        intent.putExtra("backToMessage", true)
                        // The global unread count is lowered only in the "0" action and only when
                        // this mail is unread, before the detail screen opens.
                        if ("0" == action && mail.isUnread.toBoolean()) {
                            UnreadMsgManager.decrementUnreadNum(NotifyType.Inquiry)
                        }

                        activity?.startActivityForResult(intent, 100)
                    }
                    .setMessage(getString(R.string.show_self_inquiry_tips))
        } else {
            val info = InquiryInfo(mail?.mailId, action, "")
            ChatManager.openInquiryChat(activity, mail?.tmUserId, info)
        }
    }

    /**
     * 加载更多监听
     */
    private val refreshListener = object : PullToRefreshBase.OnRefreshListener2<ListView> {
        override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) {

        }

        override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) {
            // The page is advanced before the request, so the presenter asks for the following
            // page, and showMails then appends the results rather than replacing them.
            presenter?.nextPage()
            loadData()
        }
    }

    /**
     * 下拉刷新监听
     */
    private val pullEventListener = PullToRefreshBase.OnPullEventListener<ListView> { refreshView, state, direction ->
        if (PullToRefreshBase.Mode.PULL_FROM_START == direction) {
            // Only a pull from the start shows the saved label; a pull from the end clears it.
            refreshView.loadingLayoutProxy.setLastUpdatedLabel(FMFSharedPreferenceManager.getString(getPageId(), ""))
        } else {
            refreshView.loadingLayoutProxy.setLastUpdatedLabel("")
        }
    }

    private fun loadData() {
        presenter?.search(searchWord, searchType,action)
    }

    override val context2: Context? get() {
        return activity
    }

    override fun stopRefresh() {
        pullToListView.onRefreshComplete()
    }

    override fun showLoading() {
        // The full-screen spinner appears only while the list is empty, so loading further pages
        // keeps the existing rows visible.
        if(mailAdapter==null||mailAdapter!!.count<=0) {
            progressBar.visibility = View.VISIBLE
            pullToListView.visibility = View.GONE
            pageStateView.visibility = View.GONE
        }
    }

    override fun showNoResult() {
        // An empty reply shows the empty state when nothing is listed yet or when this was the
        // first page; on a later page with rows already shown, it just leaves the list as it is.
        // The empty state's button runs the same search again.
        if (mailAdapter == null || mailAdapter!!.count <= 0 || (presenter?.getPage() ?: 1) <= 1) {
            pullToListView.visibility = View.GONE
            pageStateView.visibility = View.VISIBLE
            pageStateView.showStatus(BuyerPageEmptyView.EmptyStatus.PicSearchNoResult)
            pageStateView.setButtonOnClickListener { loadData() }
        } else {
            pullToListView.visibility = View.VISIBLE
            pageStateView.visibility = View.GONE
        }
    }

    override fun showMails(content: ArrayList<Mail>?) {
        pullToListView.visibility = View.VISIBLE
        pageStateView.visibility = View.GONE

        // The first reply creates the adapter; after that, page 1 replaces the rows and any later
        // page adds to them.
        if (mailAdapter == null) {
            mailAdapter = MailListAdapter(requireContext(), content, action)
            listView.adapter = mailAdapter
        } else if (presenter?.getPage() == 1) {
            mailAdapter?.setMails(content)
        } else {
            mailAdapter?.addMails(content)
        }
    }

    override fun showError(errorCode: String?, failedMsg: String?) {
        // Only the message is shown; the error code is not used here.
        ToastUtil.showCenteredText(activity, failedMsg)
    }

    override fun hideLoading() {
        progressBar.visibility = View.GONE
    }

}
