/*
 * Shows the user's recent search keywords as tappable tags and appends a ranking view once the
 * page is visible. The presenter is attached in onCreate and detached in onDestroy, and the view
 * references are bound in onViewCreated. History loads on an IO coroutine, and showHistory renders
 * the records on the view's lifecycle scope. A tap saves the keyword, opens the search result page
 * and finishes the activity. A long press sets up a per-tag delete dialog, and the clear icon sets
 * up a clear-all dialog.
 */
package com.britevik.buyers.search.textsearch.entry.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import com.prirator.frame.common.util.KeyboardUtil
import com.britevik.buyers.search.R
import com.britevik.components.db.BuyerDBManager
import com.britevik.components.module.db.SearchRecord
import com.britevik.components.view.FlexBoxLayoutMaxLines
import com.britevik.components.view.IconFontTextView
import com.britevik.widget.common.fragment.BaseFragment
import com.britevik.widget.common.router.Router
import com.britevik.widget.dialog.BaseCommonDialog
import com.britevik.widget.dialog.TwoButtonDialog
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import app.router2.ReactPageRouter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The visibleToUser and rankViewAdded flags let onResume and setUserVisibleHint, in either order,
 * add the ranking view only once.
 */
@NBSInstrumented
class SupplierEntryFragment : BaseFragment(), SupplierEntryContract.SupplierEntryView {

    /**
     * Accessed with safe calls because it is built in onCreate, before any view callback reads it.
     */
    private var presenter: SupplierEntryContract.SupplierEntryPresenterBase? = null
    private var historyLayout: LinearLayout? = null
    private var contentLayout: FlexBoxLayoutMaxLines? = null
    private var clearAllView: IconFontTextView? = null

    private var rootLayout: LinearLayout? = null
    /**
     * Set to true only after addRankView has inserted the view, so every failed attempt can be
     * retried later.
     */
    private var rankViewAdded = false
    /**
     * Keeps the last visibility hint so onResume can add the ranking view if the hint arrived
     * before the fragment was resumed.
     */
    private var visibleToUser = false

    companion object {
        fun createInstance() = SupplierEntryFragment()
    }

    /**
     * Returns null while the fragment is not attached to an activity.
     */
    override val context2: Context?
        get() = activity


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        presenter = SupplierEntryPresenter().apply {
            attachView(this@SupplierEntryFragment)
        }

    }

    /**
     * 显示历史浏览标签
     */
    override fun showHistory(c: List<SearchRecord>?) {
        // Returns without rendering when no view exists, so records delivered before onCreateView
        // or after onDestroyView are dropped.
        val owner = viewLifecycleOwnerLiveData.value ?: return
        // The view lifecycle scope runs on the main thread and is cancelled with the view, so
        // records from the IO load are applied to views on the UI thread.
        owner.lifecycleScope.launch {
            val state = owner.lifecycle.currentState
            // Records that arrive before the view is started are discarded and not retried.
            if (state.isAtLeast(Lifecycle.State.STARTED)) {
                // A null or empty list hides the whole history section instead of showing an empty
                // box.
                if (c != null && c.isNotEmpty()) {
                    // 显示历史浏览
                    historyLayout?.visibility = View.VISIBLE

                    // 清空旧标签
                    contentLayout?.removeAllViews()

                    // 重新添加新标签
                    c.forEach { item ->
                        val textView = LayoutInflater.from(context).inflate(
                            R.layout.button_search_history_in_flow_layout, contentLayout, false
                        ) as TextView
                        textView.text = item.recentKeywords
                        // The record itself is stored as the tag so both listeners can recover its
                        // keyword and search type.
                        textView.tag = item
                        textView.setOnClickListener(itemClickListener)
                        textView.setOnLongClickListener(itemLongClickListener)
                        contentLayout?.addView(textView)
                    }
                } else {
                    // 隐藏历史浏览
                    historyLayout?.visibility = View.GONE
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Instrumentation begin and end calls bracket the inflate, as they do in onStart and
        // onResume.
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        // Inflate the layout for this fragment
        val r = inflater.inflate(R.layout.fragment_search_entry, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return r
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentResumeBegin(this)
        super.onResume()
        // Covers a hint that turned true while the fragment was not yet resumed.
        if (visibleToUser && !rankViewAdded) {
            scheduleRankView()
        }
        NBSFragmentSession.fragmentResumeEnd(this)
    }

    override fun onStart() {
        NBSFragmentSession.fragmentStartBegin(this)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        historyLayout = view.findViewById(R.id.search_entry_history_linearLayout)
        contentLayout = view.findViewById(R.id.fl_search_content)
        // Limits the tag flow to three rows.
        contentLayout?.setMaxLine(3)
        clearAllView = view.findViewById(R.id.clear_all_history)
        clearAllView?.setOnClickListener {
            NBSActionInstrumentation.onClickEventEnter(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            showClearDialog()
            NBSActionInstrumentation.onClickEventExit()
        }
        rootLayout = view.findViewById<LinearLayout>(R.id.ll_root)

        // loadHistory runs on the IO dispatcher. Rendering switches back to the main thread in
        // showHistory.
        lifecycleScope.launch {
            // 加载历史
            withContext(Dispatchers.IO) {
                presenter?.loadHistory()
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        visibleToUser = isVisibleToUser
        // isAdded alone does not guarantee a view. When view is null, scheduleRankView does
        // nothing and the flag stays false, so onResume can retry.
        if (isVisibleToUser && isAdded && !rankViewAdded) {
            scheduleRankView()
        }
    }

    private fun scheduleRankView() {
        // Posting defers the insertion until the view's message queue runs, after the current
        // layout pass.
        view?.post {
            addRankView(this)
        }
    }

    /**
     * Configures a confirm or cancel dialog whose confirm action is a DeleteListener for this
     * record.
     */
    private fun showDeleteDialog(recentSearch: SearchRecord?) {
        TwoButtonDialog(context)
                .setCancelText(getString(R.string.No))
                .setConfirmText(getString(R.string.Yes))
                .setWidth(278)
                .setConfirmListener(DeleteListener(recentSearch, this))
                .setMessage(getString(R.string.Are_you_sure_to_delete_itX))
    }

    /**
     * Single click listener for recent search item
     */
    private val itemClickListener = View.OnClickListener {
        NBSActionInstrumentation.onClickEventEnter(it)
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
        KeyboardUtil.hideKeyboard(context, historyLayout)

        // When the tag is not a SearchRecord, keyStr is null and that null is passed to both
        // saveHistory and the URL builder.
        val keyStr = (it.tag as? SearchRecord)?.recentKeywords
        lifecycleScope.launch(Dispatchers.IO) {
            // update history record
            presenter?.saveHistory(keyStr)
        }

        // Only the keyword is filled. The other two URL parameters are empty strings.
        val url = ReactPageRouter.buildSearchResultUrl(keyStr, "", "")
        Router.navigate(this@SupplierEntryFragment, url)

        // Finishing the host activity after navigating removes the entry screen from the back
        // stack.
        activity?.finish()
        NBSActionInstrumentation.onClickEventExit()
    }

    //History Record,long click to delete
    private val itemLongClickListener = View.OnLongClickListener { v ->
        NBSActionInstrumentation.onLongClickEventEnter(v)
        // 删除标签
        showDeleteDialog(v.tag as? SearchRecord)
        NBSActionInstrumentation.onLongClickEventExit()
        // consume the long click so the tag's click does not fire on release
        true
    }

    /**
     * A nested class holding the fragment reference, so it can reach the private presenter when
     * the user confirms.
     */
    class DeleteListener(private val record: SearchRecord?, val fragment: SupplierEntryFragment) : BaseCommonDialog.ButtonClickListener {
        override fun onClick() {
            val instance = BuyerDBManager.getInstance()
            // Deletion matches on both keyword and search type. A null record passes nulls for
            // both.
            instance.deleteRecentKeyWord(record?.recentKeywords, record?.searchType)
            // Reloads the history so the tags reflect the deletion.
            fragment.presenter?.loadHistory()
        }
    }

    /**
     * 显示清空 dialog
     */
    private fun showClearDialog() {
        TwoButtonDialog(context)
                .setCancelText(getString(R.string.No))
                .setConfirmText(getString(R.string.Yes))
                .setWidth(278)
                .setConfirmListener(object : BaseCommonDialog.ButtonClickListener {
                    override fun onClick() {
                        // The tags disappear at once, before the IO clear finishes, and
                        // historyLayout stays visible.
                        contentLayout?.removeAllViews()
                        // viewLifecycleOwner throws if the fragment has no view when the confirm
                        // button is pressed.
                        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                            presenter?.clearHistory()
                        }
                    }
                })
                .setMessage(getString(R.string.Are_you_sure_to_clear_allX))
    }

    private fun addRankView(fragment: SupplierEntryFragment) {
        val activity = fragment.activity ?: return
        // Checks for an existing ranking root in the layout, which prevents a duplicate even if
        // the flag was never set.
        if (fragment.rootLayout?.findViewById<View>(R.id.ll_rank_root) != null) return
        val helper = TopRankViewHelper(activity, fragment)
        helper.init(false)
        fragment.rootLayout?.addView(helper.rootView)
        // Not reached when the activity is null, so the flag stays false and a later resume or
        // visibility change tries again.
        fragment.rankViewAdded = true
    }
}
