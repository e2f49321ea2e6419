/*
 * Shows a rating list that the presenter loads page by page: the presenter is created and attached
 * in onCreate and detached in onDestroy, and its results come back through the RatingView
 * callbacks. When the view is created, the pull-to-refresh list is set up, a progress bar is shown
 * on a white background and page 1 is requested. Pulling down resets to page 1 and pulling up asks
 * for the next page. The page, loadingMore, clickedPosition and selectedInfo fields are shared
 * with subclasses. A successful delete, or an OK result from the web page opened after a granted
 * permission check, reloads from page 1.
 */
package com.britevik.buyers.activity.rating

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.ToastUtil
import com.prirator.britevik.webview.module.WebViewProgressType
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.module.rating.RatingInfo
import com.britevik.components.view.BuyerProgressBar
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.britevik.widget.dialog.CommonProgressDialog
import com.britevik.widget.pulltorefresh.PullToRefreshBase
import com.britevik.widget.pulltorefresh.PullToRefreshRecyclerView
import router.Router

abstract class RatingBaseFragment : BaseCacheViewFragment(), RatingContract.RatingView, PullToRefreshBase.OnRefreshListener<RecyclerView> {

    /**
     * Read these views only once the fragment view exists: with a null view, the cast of null to a
     * non-null type throws.
     */
    protected val rootView by lazy { view?.findViewById<View>(R.id.root_view) as FrameLayout }

    protected val refreshView by lazy { view?.findViewById<View>(R.id.refresh_view) as PullToRefreshRecyclerView }

    protected val progressBar by lazy { view?.findViewById<View>(R.id.progressbar_layout) as BuyerProgressBar }

    protected var recyclerView: RecyclerView? = null

    protected var presenter: RatingPresenterImpl? = null

    protected var dataList: ArrayList<RatingInfo>? = ArrayList()

    /**
     * One-based page number sent to the presenter, moved by pull gestures and rolled back on a
     * failed load-more.
     */
    protected var page = 1

    /**
     * Set before each request so the result callbacks know whether to append to or replace the
     * list.
     */
    protected var loadingMore = false

    protected var clickedPosition = 0

    protected var selectedInfo: RatingInfo? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = RatingPresenterImpl()
        presenter?.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initRecyclerView()

        // The white background stays until hideLoading swaps it for the list background.
        progressBar.visibility = View.VISIBLE
        activity?.let {
            rootView.setBackgroundColor(ContextCompat.getColor(it, R.color.color_ffffff))
        }

        requestData(false)
    }

    open fun initRecyclerView() {
        // BOTH turns on pull-down and pull-up, and both are routed to this fragment's listener
        // methods.
        refreshView.mode = PullToRefreshBase.Mode.BOTH
        refreshView.setOnRefreshListener(this)
        recyclerView = refreshView.refreshableView
        recyclerView?.layoutManager = LinearLayoutManager(context)
    }

    fun hideLoading() {
        progressBar.visibility = View.GONE
        activity?.let {
            rootView.setBackgroundColor(ContextCompat.getColor(it, R.color.color_f5f7fa))
        }
    }

    abstract fun isPagingEnabled(): Boolean

    private fun requestData(isLoadMore: Boolean) {
        loadingMore = isLoadMore
        presenter?.loadRatingList(isPagingEnabled(), page)
    }

    override fun onPullDownToRefresh(pullToRefreshBase: PullToRefreshBase<RecyclerView>?) {
        page = 1
        requestData(false)
    }

    override fun onPullUpToRefresh(pullToRefreshBase: PullToRefreshBase<RecyclerView>?) {
        // The page is raised before the request, so a failure must undo it. For example, page 2
        // becomes 3, and if that load fails it goes back to 2.
        page++
        requestData(true)
    }

    override fun onRatingListLoaded(dataList: List<RatingInfo>?) {
        hideLoading()
    }

    override fun onRatingListError(errMsg: String?) {
        hideLoading()
        // A failed pull-down refresh leaves the page at 1. Only a failed load-more past page 1 is
        // rolled back.
        if (loadingMore && page > 1) {
            page--
        }
        // Ends the refresh animation, which would otherwise keep spinning after an error.
        refreshView.onRefreshComplete()
        ToastUtil.showText(context, errMsg)
    }

    /**
     * Skips requestData but resets the same state itself. loadingMore is false so the result
     * replaces the list, and page 1 is passed directly.
     */
    fun reloadData() {
        loadingMore = false
        page = 1
        recyclerView?.smoothScrollToPosition(0)
        presenter?.loadRatingList(isPagingEnabled(), 1)
    }

    override fun onDeleteSuccess() {
        reloadData()
    }

    override fun onDeleteFailed(errMsg: String?) {
        CommonProgressDialog.getInstance().dismiss()
        ToastUtil.showText(context, errMsg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Returning from the web page opened in onPermissionChecked
        if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            // Request code 1003 matches the navigateForResult call in onPermissionChecked.
            reloadData()
        }
    }

    override fun onPermissionChecked(permissionCode: Int, rightFlag: Boolean) {
        // Closes the progress dialog that may have been shown while the permission check ran.
        CommonProgressDialog.getInstance().dismiss()
        if (rightFlag) {
            // Opens the web page for the button URL of the item stored in selectedInfo, expecting
            // a result for code 1003.
            Router.getInstance().buildRouteMeta("FMFWebViewActivity")
                    .putString("targetUri", selectedInfo?.buttonUrl)
                    .withObject("intent_key_web_page_progress_type", WebViewProgressType.CENTER_FULL)
                    .navigateForResult(this, 1003)
        } else {
            handlePermissionError(getString(R.string.please_try_again))
        }
    }

    override fun handlePermissionError(errMsg: String?) {
        CommonProgressDialog.getInstance().dismiss()
        // Falls back to a generic permission message when the presenter gives no text.
        ToastUtil.showText(context, if (errMsg.isNullOrEmpty()) getString(R.string.permission_denied) else errMsg)
    }

    /**
     * Gives the presenter the fragment's context, which is null while the fragment is detached.
     */
    override val context2: Context? get() = context


}
