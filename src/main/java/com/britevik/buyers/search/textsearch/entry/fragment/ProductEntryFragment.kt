/*
 * Shows the user's past product searches as clickable tags and, once the page is visible, appends
 * a top-rank view below them. A presenter is created and attached in onCreate and detached in
 * onDestroy. onViewCreated asks it to load history on the IO dispatcher, and it answers through
 * showHistory, which rebuilds the tag row. Tapping a tag saves the keyword again, opens the
 * search-result page and finishes the host activity. Long-pressing a tag, or the clear-all button,
 * sets up a Yes/No dialog whose confirm action removes records and asks SearchEntryActivity to
 * refresh its history.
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
import app.analytics.AnalyticsTracker
import app.router2.ReactPageRouter
import com.prirator.frame.common.util.KeyboardUtil
import com.britevik.buyers.search.R
import com.britevik.buyers.search.textsearch.entry.SearchEntryActivity
import com.britevik.components.db.BuyerDBManager
import com.britevik.components.module.db.SearchRecord
import com.britevik.components.view.FlexBoxLayoutMaxLines
import com.britevik.components.view.IconFontTextView
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.common.fragment.BaseFragment
import com.britevik.widget.common.router.Router
import com.britevik.widget.dialog.BaseCommonDialog
import com.britevik.widget.dialog.TwoButtonDialog
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Product的历史记录页面
 **/

@NBSInstrumented
class ProductEntryFragment : BaseFragment(), ProductEntryContract.ProductEntryView {

    companion object {
        fun createInstance(): ProductEntryFragment = ProductEntryFragment()
    }


    private var presenter: ProductEntryContract.ProductEntryPresenterBase? = null
    private var historyLayout: LinearLayout? = null
    private var tagLayout: FlexBoxLayoutMaxLines? = null
    private var clearAllButton: IconFontTextView? = null
    private var rootLayout: LinearLayout? = null

    /**
     * Returns the host activity, so it is null whenever the fragment is not attached.
     */
    fun getViewContext(): Context? {
        return activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = ProductEntryPresenter()
        presenter?.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search_entry, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
    }

    /**
     * Set only after the rank view is actually added, so a scheduling attempt that finds no view
     * leaves it false and a later onResume or visibility change retries.
     */
    private var rankShown = false

    /**
     * Mirrors the last setUserVisibleHint value, since onResume alone cannot tell whether this
     * page is the one the user sees.
     */
    private var visibleToUser = false

    override fun onResume() {
        super.onResume()
        if (visibleToUser && !rankShown) {
            scheduleTopRank()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        historyLayout = view.findViewById(R.id.search_entry_history_linearLayout)
        tagLayout = view.findViewById(R.id.fl_search_content)
        tagLayout?.setMaxLine(3)
        clearAllButton = view.findViewById(R.id.clear_all_history)
        clearAllButton = view.findViewById(R.id.clear_all_history)
        clearAllButton?.setOnClickListener {
            showClearAllDialog()
        }
        rootLayout = view.findViewById(R.id.ll_root)
        // The history read runs on Dispatchers.IO to keep database work off the main thread;
        // showHistory hops back to the view lifecycle scope to touch views.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                presenter?.loadHistory()
            }
        }
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.visibleToUser = isVisibleToUser
        // isAdded keeps a hint that arrives before the fragment is attached from scheduling
        // anything; that case is picked up again in onResume.
        if (isVisibleToUser && isAdded && !rankShown) {
            scheduleTopRank()
        }
    }

    /**
     * Adds the top rank view once the fragment's view has been laid out.
     */
    private fun scheduleTopRank() {
        // If the view does not exist yet, view is null and nothing is posted, so rankShown stays
        // false for a later attempt.
        view?.post { addTopRankView() }
    }

    private fun addTopRankView() {
        val activity = activity ?: return
        // onResume and setUserVisibleHint can both post before either runs, so this lookup for an
        // existing ll_rank_root view stops a second rank view from being appended.
        if (rootLayout?.findViewById<View>(R.id.ll_rank_root) != null) {
            return
        }
        val topRankViewHelper = TopRankViewHelper(activity, this)
        topRankViewHelper.init(true)
        rootLayout?.addView(topRankViewHelper.rootView)
        rankShown = true
    }

    override fun showHistory(list: List<SearchRecord>?) {
        // Returns without drawing when no view lifecycle exists, for example after onDestroyView,
        // so stale callbacks never touch released views.
        val owner = viewLifecycleOwnerLiveData.value ?: return
        owner.lifecycleScope.launch {
            // A list that arrives while the view is below STARTED is dropped, not queued; the tags
            // then show whatever was drawn last.
            if (!owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return@launch
            // For a null or empty list, the whole history section is hidden instead of leaving an
            // empty header.
            if (list.isNullOrEmpty()) {
                tagLayout?.removeAllViews()
                historyLayout?.visibility = View.GONE
                return@launch
            }
            historyLayout?.visibility = View.VISIBLE
            tagLayout?.removeAllViews()
            for (recentSearch in list) {
                val textView = LayoutInflater.from(context)
                    .inflate(R.layout.button_search_history_in_flow_layout, tagLayout, false)
                        as TextView
                textView.text = recentSearch.recentKeywords
                // Each tag stores its whole SearchRecord, so the click and long-click listeners
                // recover the keyword and search type from the view alone.
                textView.tag = recentSearch
                textView.setOnClickListener(itemClickListener)
                textView.setOnLongClickListener(itemLongClickListener)
                tagLayout?.addView(textView)
            }
        }
    }


    private val itemClickListener = View.OnClickListener { v ->
        KeyboardUtil.hideKeyboard(context, historyLayout)
        // A view without a SearchRecord tag yields a null keyword, which is still passed to
        // saveHistory and to the result URL.
        val recentSearch = v.tag as? SearchRecord
        val keyword = recentSearch?.recentKeywords
        lifecycleScope.launch(Dispatchers.IO) {
            presenter?.saveHistory(keyword)
        }
        if (activity is BaseCompatActivity) {
        }
        AnalyticsTracker.logCustomEvent("homeSearch")
        Router.open(this, ReactPageRouter.buildSearchResultUrl(
            keyword,
            "", "0", "", null))
        // Finishing the entry activity after routing means Back from the results page does not
        // return to this history screen.
        activity?.finish()
    }

    private val itemLongClickListener = View.OnLongClickListener {
        val recentSearch = it.tag as? SearchRecord
        showDeleteDialog(recentSearch)
        true
    }

    private fun showDeleteDialog(recentSearch: SearchRecord?) {
        TwoButtonDialog(context)
            .setCancelText(getString(R.string.No))
            .setConfirmText(getString(R.string.Yes))
            .setWidth(278)
            .setConfirmListener(DeleteDialogListener(recentSearch, this))
            .setMessage(getString(R.string.Are_you_sure_to_delete_itX))
    }

    private fun showClearAllDialog() {
        TwoButtonDialog(context)
            .setCancelText(getString(R.string.No))
            .setConfirmText(getString(R.string.Yes))
            .setWidth(278)
            .setConfirmListener(object : BaseCommonDialog.ButtonClickListener {
                override fun onClick() {
                    // Tags are cleared at once for instant feedback, while the database clear runs
                    // afterwards on IO.
                    tagLayout?.removeAllViews()
                    // viewLifecycleOwner is only available while the fragment's view exists, so
                    // this confirm action relies on the view still being alive.
                    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                        presenter?.clearHistory()
                    }
                    val activity = activity
                    if (activity != null && activity is SearchEntryActivity) {
                        activity.refreshHistory()
                    }
                }
            })
            .setMessage(getString(R.string.Are_you_sure_to_clear_allX))
    }

    /**
     * A nested class holding an explicit fragment reference, so the confirm action can reach the
     * fragment's presenter and activity.
     */
    private class DeleteDialogListener(private val record: SearchRecord?, private val fragment: ProductEntryFragment)
        : BaseCommonDialog.ButtonClickListener {
        override fun onClick() {
            // Deletes by both keyword and search type on the calling thread, then reloads the
            // history so the removed tag disappears.
            BuyerDBManager.getInstance().deleteRecentKeyWord(record?.recentKeywords, record?.searchType)
            fragment.presenter?.loadHistory()
            val activity = fragment.activity
            if (activity != null && activity is SearchEntryActivity) {
                activity.refreshHistory()
            }
        }
    }
}
