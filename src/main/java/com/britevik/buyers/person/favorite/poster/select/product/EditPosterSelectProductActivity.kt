/*
 * Lets the user pick one product from their favorites and hands it back to the calling screen as
 * an activity result. onCreate creates a MyFavoritesPresenter, attaches this activity as its view,
 * and then initView starts the first refresh. The presenter answers through showRefresh, showEmpty
 * or showError. A full refresh builds a new MyFavoritesListAdapter over the presenter's data list,
 * while a load-more only swaps in new data. Tapping an item puts its product fields into a
 * MyFavoriteShareProductData extra, sets RESULT_OK and finishes.
 */
package com.britevik.buyers.person.favorite.poster.select.product

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.prirator.frame.common.util.StatusBarUtils
import com.britevik.buyers.person.R
import com.britevik.buyers.person.favorite.MyFavoritesContract
import com.britevik.buyers.person.favorite.MyFavoritesListAdapter
import com.britevik.buyers.person.favorite.MyFavoritesPresenter
import com.britevik.buyers.person.module.myfavorite.MyFavoriteAdapterData
import com.britevik.buyers.person.module.myfavorite.poster.MyFavoriteShareProductData
import com.britevik.components.view.BuyerPageEmptyView
import com.britevik.components.view.BuyerProgressBar
import com.britevik.widget.common.activity.BaseCompatActivity
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.britevik.buyers.person.favorite.FavoriteItemClickListener
import tracking.ClickTracker
import app.util2.ToastUtil
import org.jetbrains.anko.topPadding

@NBSInstrumented
class EditPosterSelectProductActivity : BaseCompatActivity(), MyFavoritesContract.MyFavoritesView {
    /**
     * Assigned in onCreate before initView runs, because initView already calls refresh on it.
     */
    private lateinit var presenter: MyFavoritesContract.MyFavoritesPresenter
    /**
     * Stays null until the first showRefresh(true), so a showRefresh(false) before that updates
     * nothing.
     */
    private var adapter: MyFavoritesListAdapter? = null

    /**
     * These lazy lookups run on first access, so none may be read before setContentView in
     * onCreate.
     */
    private val rootContainer: ConstraintLayout by lazy { findViewById(R.id.root_container)}
    private val titleView: TextView by lazy { findViewById(R.id.common_title_name) }
    private val backButton: ImageView by lazy { findViewById(R.id.common_title_back_button) }

    private val progressBar: BuyerProgressBar by lazy { findViewById(R.id.progressbar_layout) }
    private val emptyView: BuyerPageEmptyView by lazy { findViewById(R.id.broadcast_page_status) }
    private val refreshLayout: SwipeRefreshLayout by lazy { findViewById(R.id.my_favorites_refresh_container) }
    private val favoritesList: RecyclerView by lazy { findViewById(R.id.my_favorites_list) }

    private fun initView() {
        // On API 35 and later, fitting to system windows is turned off, and the root is padded at
        // the top by the system bars inset instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            StatusBarUtils.setFitsSystemWindows(this, false)
            ViewCompat.setOnApplyWindowInsetsListener(rootContainer) { v, insets ->
                val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                // 仅padding top
                v.topPadding = systemBarsInsets.top
                // The listener removes itself after its first call, so the top padding is set once
                // from the first insets received.
                ViewCompat.setOnApplyWindowInsetsListener(rootContainer, null)
                // The insets are returned as received, so child views still get them.
                insets
            }
        }
        titleView.text = getString(R.string.Select_Product)
        // Each tap is reported to the three click trackers before going back, and the enter and
        // exit calls bracket the whole handler.
        backButton.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ClickTracker.trackClick(view)
            onBackPressed()
            NBSActionInstrumentation.onClickEventExit()
        }

        // SwipeRefreshLayout asks this before starting a pull. A RecyclerView that is not at its
        // top (canScrollVertically(-1) is true) scrolls instead, while any other child always
        // allows the refresh.
        refreshLayout.setOnChildScrollUpCallback { _, child ->
            if (child is RecyclerView) {
                return@setOnChildScrollUpCallback child.canScrollVertically(-1)
            }
            false
        }
        refreshLayout.setColorSchemeResources(R.color.color_e64545)
        // 添加下拉刷新事件监听
        refreshLayout.setOnRefreshListener {
            // true requests a full reload, which makes showRefresh rebuild the adapter.
            presenter.refresh(true)
        }
        favoritesList.itemAnimator = null
        favoritesList.layoutManager = LinearLayoutManager(this)
        // The spinner stays visible until showRefresh or showEmpty hides it.
        progressBar.visibility = View.VISIBLE
        presenter.refresh(true)
    }

    override fun onLoadMoreFinished() {
    }

    override fun hideLoading() {
    }

    /**
     * isRefresh chooses the path. true replaces the adapter with one over the current list, while
     * false, as sent by the adapter's load-more lambda, reuses the adapter and only passes it the
     * new list.
     */
    override fun showRefresh(isRefresh: Boolean) {
        hideRefresh()
        progressBar.visibility = View.GONE
        emptyView.visibility = View.GONE
        if(isRefresh) {
            val dataList = presenter.getDataList()
            // Only onItemClick acts. Check and delete do nothing, and long click returns false so
            // the event is not consumed.
            var adapterClickListener = object : FavoriteItemClickListener{
                override fun onItemCheckClick(clickItem: MyFavoriteAdapterData, clickPosition: Int) {
                }

                override fun onItemDeleteClick(clickItem: MyFavoriteAdapterData, clickPosition: Int) {
                }

                override fun onItemLongClick(
                    targetView: View?,
                    clickItem: MyFavoriteAdapterData,
                    clickPosition: Int
                ): Boolean {
                    return false
                }

                override fun onItemClick(clickItem: MyFavoriteAdapterData, clickPosition: Int) {
                    val intent = Intent()
                    // The caller must read the result under this same key. Each field is read
                    // through prod?, so an item with a null prod returns all-null fields.
                    intent.putExtra(
                        "favoriteShareProd",
                        MyFavoriteShareProductData(
                            clickItem.prod?.productId,
                            clickItem.prod?.comId,
                            clickItem.prod?.image,
                            clickItem.prod?.name,
                            clickItem.prod?.keyId
                        )
                    )
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
            // The lambda is the adapter's load-more hook and asks the presenter for a non-full
            // refresh.
            adapter = MyFavoritesListAdapter(dataList, { -> presenter.refresh(false)}, adapterClickListener, true)
            favoritesList.setAdapter(adapter)
        } else {
            adapter?.setNewData(presenter.getDataList())
        }
    }

    /**
     * Stops the pull spinner and shows the message as a long toast, leaving the list as it is.
     */
    override fun showError(errMsg: String?) {
        hideRefresh()
        ToastUtil.showLongText(this, errMsg)
    }

    /**
     * Hides the whole refresh container along with the spinner and shows the favorites-empty
     * status. showRefresh hides the empty view but does not make the container visible again.
     */
    override fun showEmpty() {
        hideRefresh()
        progressBar.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
        refreshLayout.visibility = View.GONE
        emptyView.showStatus(BuyerPageEmptyView.EmptyStatus.FavoritesNoResult)
    }

    override fun showLoadFailure(errMsg: String?) {
    }

    /**
     * Hands the presenter this activity as its context.
     */
    override fun getContext(): Context? {
        return this
    }

    /**
     * Called first by every result callback, so the pull spinner stops whatever the outcome.
     */
    private fun hideRefresh() {
        refreshLayout.isRefreshing = false
    }

    /**
     * Each gesture is reported to the instrumentation before normal dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_poster_select_product)

        presenter = MyFavoritesPresenter()
        // The view must be attached before initView, because the first refresh reports back
        // through it.
        presenter.attachView(this)
        initView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in onCreate.
        presenter.detachView()
    }

    /**
     * Each key press is reported to the instrumentation before the default handling runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The lifecycle overrides below wrap each super call in the instrumentation's begin and end
     * calls. onStop reports once, before super.
     */
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }
}
