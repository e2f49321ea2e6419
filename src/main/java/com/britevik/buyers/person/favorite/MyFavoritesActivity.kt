/*
 * Shows a list of favorite entries in a pull-to-refresh list, with a selection mode for deleting
 * several entries and a long-press popup for deleting one. The activity is the view side of
 * MyFavoritesContract: onCreate creates MyFavoritesPresenter and attaches itself, and initView
 * asks it to refresh. The presenter then calls back into showRefresh, showEmpty, showError,
 * showLoadFailure, onLoadMoreFinished or hideLoading to update the screen. Delete mode is stored
 * in the presenter and copied into the adapter and the title bar, and item taps, long presses and
 * the back key all check it first. Outside delete mode, item taps open other screens for a result,
 * and any RESULT_OK on return reloads the list.
 */
package com.britevik.buyers.person.favorite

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
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.britevik.buyers.person.favorite.FavoriteItemClickListener
import com.prirator.frame.common.util.DensityUtil
import com.prirator.frame.common.util.StatusBarUtils
import com.britevik.buyers.person.R
import com.britevik.buyers.person.module.myfavorite.MyFavoriteAdapterData
import com.britevik.buyers.person.module.myfavorite.poster.MyFavoriteShareProductData
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.view.BuyerPageEmptyView
import com.britevik.components.view.BuyerProgressBar
import com.britevik.future.button.view.FutureButton
import com.britevik.future.dialog.base.FutureBaseDialog
import com.britevik.future.dialog.view.FutureCommonDialog
import com.britevik.future.dialog.view.FutureLoadingDialog
import com.britevik.future.tips.view.TipsPopup
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.common.router.RouteRequest
import com.britevik.widget.common.router.Router as WidgetRouter
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import listener.ButtonClickListener
import org.jetbrains.anko.topPadding
import router.Router
import app.util2.ToastUtil
import tracking.ClickTracker

@NBSInstrumented
class MyFavoritesActivity : BaseCompatActivity(), MyFavoritesContract.MyFavoritesView {
    /**
     * Each lazy view is looked up on first access, so nothing may touch these before
     * setContentView in onCreate; an earlier lookup would find no view and fail the non-null type.
     */
    private val rootContainer: ConstraintLayout by lazy {
        findViewById<ConstraintLayout>(R.id.root_container)
    }
    private val backButton: ImageView by lazy {
        findViewById<ImageView>(R.id.common_title_back_button)
    }
    private val titleView: TextView by lazy {
        findViewById<TextView>(R.id.common_title_name)
    }
    private val saveButton: TextView by lazy {
        findViewById<TextView>(R.id.title_save_button)
    }
    private val progressBar: BuyerProgressBar by lazy {
        findViewById<BuyerProgressBar>(R.id.progressbar_layout)
    }
    private val emptyView: BuyerPageEmptyView by lazy {
        findViewById<BuyerPageEmptyView>(R.id.broadcast_page_status)
    }
    private val refreshLayout: SwipeRefreshLayout by lazy {
        findViewById<SwipeRefreshLayout>(R.id.my_favorites_refresh_container)
    }
    private val listView: RecyclerView by lazy {
        findViewById<RecyclerView>(R.id.my_favorites_list)
    }
    private val bottomBar: ConstraintLayout by lazy {
        findViewById<ConstraintLayout>(R.id.my_favorites_bottom_action_bar)
    }
    private val deleteButton: FutureButton by lazy {
        findViewById<FutureButton>(R.id.btn_delete_favorite)
    }
    /**
     * Assigned in onCreate before initView; item callbacks, the key handler and onDestroy all read
     * it, and reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: MyFavoritesContract.MyFavoritesPresenter
    /**
     * Stays null until the first showRefresh(true), so calls made through it before then do
     * nothing.
     */
    private var adapter: MyFavoritesListAdapter? = null
    /**
     * Holds the one loading dialog currently on screen, or null; only showLoading writes it.
     */
    private var loadingDialog: FutureLoadingDialog? = null
    private val itemListener = object : FavoriteItemClickListener {
        // Both the tap and the result go through handleItemAction, so in delete mode this changes
        // the selection state instead of opening the poster editor; null prod fields are passed
        // into the share data as null.
        override fun onEditPoster(clickItem: MyFavoriteAdapterData, clickPosition: Int) {
            handleItemAction(clickItem, clickPosition) {
                Router.getInstance().buildRouteMeta("EditPosterActivity").withObject(
                    "favoriteShareProd",
                    MyFavoriteShareProductData(
                        clickItem.prod?.productId,
                        clickItem.prod?.comId,
                        clickItem.prod?.image,
                        clickItem.prod?.name,
                        clickItem.prod?.keyId
                    )
                ).navigateForResult(this@MyFavoritesActivity, 101)
            }
        }

        override fun onInquiry(clickItem: MyFavoriteAdapterData, clickPosition: Int) {
            handleItemAction(clickItem, clickPosition) {
                WidgetRouter.open(
                    this@MyFavoritesActivity, RouteRequest.Builder()
                        .path("Inquiry/SendForProduct")
                        .param("subject", clickItem.prod?.name)
                        .param("companyName", clickItem.prod?.companyName)
                        .param("companyId", clickItem.prod?.comId)
                        .param("productId", clickItem.prod?.productId)
                        .param("thumbUri", clickItem.prod?.image)
                        .build()
                )
            }
        }

        // Returning false in delete mode leaves the long press unconsumed and shows no popup;
        // otherwise it shows the popup and consumes it.
        override fun onItemLongClick(
            targetView: View?,
            clickItem: MyFavoriteAdapterData,
            clickPosition: Int
        ): Boolean {
            if (presenter.isDeleteMode()) {
                return false
            }
            showItemPopup(targetView, clickItem)
            return true
        }

        override fun onItemClick(clickItem: MyFavoriteAdapterData, clickPosition: Int) {
            handleItemAction(clickItem, clickPosition) {
                // A null product id or company id is sent as an empty string; request code 102,
                // like 101 above, ends in onActivityResult.
                Router.getInstance().buildRouteMeta("ProductDetailActivity")
                    .withString("productId", clickItem.prod?.productId ?: "")
                    .withString("companyId", clickItem.prod?.comId ?: "")
                    .withBoolean("fromFavorite", true)
                    .navigateForResult(this@MyFavoritesActivity, 102)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches after super.onDestroy so later presenter callbacks do not reach this destroyed
        // view.
        presenter.detachView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The instrumentation begin and end calls bracket the lifecycle work so it is measured as
        // one span.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState)
        // Must come before initView, because the lazy view fields are first resolved there.
        setContentView(R.layout.activity_my_favorites)
        presenter = MyFavoritesPresenter();
        // Attached before initView, because initView ends by calling presenter.refresh(true).
        presenter.attachView(this)
        initView()
        NBSAppInstrumentation.activityCreateEndIns();
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns();
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns();
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns();
    }

    override fun onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop()
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        // The back key is always consumed; in delete mode it does nothing, so the user leaves that
        // mode through the Cancel button. Any other key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!presenter.isDeleteMode()) {
                onBackPressed()
            }
            return true
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked, so RESULT_OK from either the poster editor (101) or the
        // detail screen (102) shows the loading dialog and reloads from the start.
        if (resultCode == Activity.RESULT_OK) {
            showLoading(true)
            presenter.refresh(true)
            return
        }

    }

    override fun getContext(): Context? = this

    override fun showRefresh(isRefresh: Boolean) {
        showLoading(false)
        stopRefreshing()
        progressBar.visibility = View.GONE
        emptyView.visibility = View.GONE
        // A full refresh builds a new adapter over the presenter's list, with a callback that
        // calls refresh(false); a non-full update only passes the current list to the existing
        // adapter.
        if (isRefresh) {
            adapter = MyFavoritesListAdapter(
                presenter.getDataList(),
                {
                    presenter.refresh(false)
                },
                itemListener
            )
            listView.adapter = adapter
        } else {
            adapter?.setNewData(presenter.getDataList())
        }
    }

    /**
     * Runs after a delete started by presenter.loadMore: it closes the loading dialog, shows the
     * delete-success toast and redraws the list from the presenter's data.
     */
    override fun onLoadMoreFinished() {
        showLoading(false)
        ToastUtil.showLongResource(this, R.string.Delete_Successfully)
        adapter?.setNewData(presenter.getDataList())
    }

    override fun showError(errMsg: String?) {
        showLoading(false)
        stopRefreshing()
        ToastUtil.showLongText(this, errMsg)
    }

    /**
     * Despite its name, this leaves delete mode. It restores the Select label, back button and
     * pull-to-refresh, hides the bottom bar and disables Delete, so each new selection round
     * starts with Delete off until a tap turns it on.
     */
    override fun hideLoading() {
        refreshLayout.isEnabled = true
        presenter.setDeleteMode(false)
        adapter?.setDeleteMode(false)
        saveButton.setText(R.string.Select)
        backButton.visibility = View.VISIBLE
        bottomBar.visibility = View.GONE
        deleteButton.isEnabled = false

    }

    /**
     * Hides the list container and the Select button as well, so delete mode cannot be entered
     * with nothing listed.
     */
    override fun showEmpty() {
        showLoading(false)
        stopRefreshing()
        progressBar.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
        refreshLayout.visibility = View.GONE
        saveButton.visibility = View.GONE
        emptyView.showStatus(BuyerPageEmptyView.EmptyStatus.FavoritesNoResult)
    }

    override fun showLoadFailure(errMsg: String?) {
        showLoading(false)
        ToastUtil.showLongText(this, errMsg)
    }

    private fun stopRefreshing() {
        refreshLayout.isRefreshing = false
    }

    /**
     * Any existing dialog is dismissed first, so two show calls in a row leave one dialog on
     * screen, not two; a hide call with no dialog only sets the field to null again.
     */
    private fun showLoading(isShow: Boolean) {
        loadingDialog = if (isShow) {
            if (loadingDialog != null) loadingDialog?.dismiss()
            FutureLoadingDialog.Builder(this).setMessage(this.getString(R.string.loading)).show()
        } else {
            if (loadingDialog != null) loadingDialog?.dismiss()
            null
        }
    }

    private fun initView() {
        // Only from API 35 (VANILLA_ICE_CREAM) does the screen draw behind the system bars, and
        // then the bars' sizes are applied as spacing here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Edge-to-edge: apply the system bar insets once to the title area and the bottom bar
            StatusBarUtils.setFitsSystemWindows(this, false)
            ViewCompat.setOnApplyWindowInsetsListener(rootContainer) { v, insets ->
                val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                // Each listener removes itself after its first call, so the insets are applied
                // once and later inset changes are ignored.
                v.topPadding = systemBarsInsets.top
                ViewCompat.setOnApplyWindowInsetsListener(rootContainer, null)
                insets
            }
            ViewCompat.setOnApplyWindowInsetsListener(bottomBar) { v, insets ->
                val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                (v.layoutParams as ConstraintLayout.LayoutParams).apply {
                    // For example, a 48 px navigation bar gives the bottom bar a 48 px bottom
                    // margin, which lifts it above the bar.
                    bottomMargin = systemBarsInsets.bottom
                    v.layoutParams = this
                }
                ViewCompat.setOnApplyWindowInsetsListener(bottomBar, null)
                insets
            }
        }
        FASDataManager.postClickProperties(
            this,
            backButton,
            FASElementContent(
                module = "top_function",
                st = "46"
            )
        )
        backButton.setOnClickListener {
            NBSActionInstrumentation.onClickEventEnter(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            ClickTracker.onViewClicked(it)
            onBackPressed()
            NBSActionInstrumentation.onClickEventExit()
        }
        titleView.setText(R.string.My_Favorites)
        saveButton.setText(R.string.Select)
        saveButton.visibility = View.VISIBLE
        saveButton.setOnClickListener {
            NBSActionInstrumentation.onClickEventEnter(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            ClickTracker.onViewClicked(it)
            // Entering delete mode uses INVISIBLE for the back button so the title keeps its
            // layout, and disables pull-to-refresh so a reload cannot replace the list during
            // selection.
            if (!presenter.isDeleteMode()) {
                presenter.setDeleteMode(true)
                adapter?.setDeleteMode(true)
                saveButton.setText(R.string.Cancel)
                backButton.visibility = View.INVISIBLE
                bottomBar.visibility = View.VISIBLE
                refreshLayout.isEnabled = false
            } else {
                // Leaving delete mode reuses hideLoading, which already re-enables
                // pull-to-refresh; the next line sets the same value again.
                hideLoading()
                refreshLayout.isEnabled = true
            }
            NBSActionInstrumentation.onClickEventExit()
        }
        deleteButton.setOnClickListener {
            NBSActionInstrumentation.onClickEventEnter(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            ClickTracker.onViewClicked(it)
            // The prompt includes the presenter's selected count, so with 3 selected the formatted
            // string receives "3".
            FutureCommonDialog.FutureCommonDialogBuilder(this@MyFavoritesActivity)
                .setCenterDescriptionContent(
                    getString(
                        R.string.Delete_X1s_productXsX_from_My_FavoritesX,
                        presenter.getSelectedCount().toString()
                    )
                ).setTwoButtons(
                    getString(R.string.Cancel), getString(R.string.Delete),
                    object : ButtonClickListener {
                        override fun onClick(
                            dialog: FutureBaseDialog<*>?,
                            buttonView: View?,
                            index: Int
                        ) {
                            // The dialog closes for either button; index 1 is the second label
                            // passed, Delete, and only that button starts the delete.
                            dialog?.dismiss()
                            if (index == 1) {
                                showLoading(true)
                                presenter.loadMore()
                            }
                        }
                    }
                ).show()
            NBSActionInstrumentation.onClickEventExit()
        }
        // Refresh can start only when the list is at its top: canScrollVertically(-1) is true
        // while rows remain above, and true here blocks the pull gesture.
        refreshLayout.setOnChildScrollUpCallback { parent, child ->
            if (child is RecyclerView) {
                child.canScrollVertically(-1)
            } else {
                false
            }
        }
        refreshLayout.setColorSchemeResources(R.color.color_e64545)
        refreshLayout.setOnRefreshListener {
            presenter.refresh(true)
        }
        // With no item animator, notifyItemChanged in handleItemAction redraws a row without the
        // default change animation.
        listView.itemAnimator = null
        listView.layoutManager = LinearLayoutManager(this)
        // The progress bar shows only for this first load; showRefresh and showEmpty hide it.
        progressBar.visibility = View.VISIBLE
        presenter.refresh(true)
    }

    /**
     * In delete mode the action is skipped. Delete is enabled only when getItemIndex for the
     * tapped entry returns more than 0, and the tapped row is redrawn to show its new state.
     */
    private fun handleItemAction(
        clickItem: MyFavoriteAdapterData,
        clickPosition: Int,
        intentAction: () -> Unit
    ) {
        if (presenter.isDeleteMode()) {
            deleteButton.isEnabled = presenter.getItemIndex(clickItem) > 0
            adapter?.notifyItemChanged(clickPosition)
        } else {
            intentAction()
        }
    }

    private fun showItemPopup(
        targetView: View?,
        clickItem: MyFavoriteAdapterData
    ) {
        // Posting shows the popup after the current touch handling finishes; with a null view
        // nothing is shown.
        targetView?.post {
            showPopupMenu(targetView, this@MyFavoritesActivity, clickItem)
        }
    }

    private fun showPopupMenu(
        view: View,
        activity: MyFavoritesActivity,
        clickItem: MyFavoriteAdapterData

    ) {
        // The pressed row is shaded while the popup is open; the dismiss listener sets it back to
        // white.
        view.setBackgroundColor(
            ContextCompat.getColor(
                activity,
                R.color.color_f2f2f2
            )
        )
        val pop = TipsPopup(activity)
        val loc = IntArray(2)
        view.getLocationOnScreen(loc)
        // Anchor the popup at the centre of the pressed item
        loc[0] = loc[0] + view.measuredWidth / 2
        // For example, a row at screen position (0, 400) sized 1080 by 200 anchors the popup at
        // (540, 500).
        loc[1] = loc[1] + view.measuredHeight / 2
        val contentView = activity.layoutInflater.inflate(R.layout.pop_menu_delete, null)
        contentView.findViewById<TextView>(R.id.pop_menu_delete)
            .setOnClickListener {
                NBSActionInstrumentation.onClickEventEnter(it)
                // Calls getItemIndex for the pressed entry and ignores its return value, then
                // starts the same loadMore call that the Delete button in the bottom bar's dialog
                // uses.
                presenter.getItemIndex(clickItem)
                showLoading(true)
                presenter.loadMore()
                pop.dismiss()
                NBSActionInstrumentation.onClickEventExit()
            }
        pop.setCornerRadius(DensityUtil.dp2px(10))
            .setOffset(0, 0)
            .setContentView(contentView)
            .setAnchorLocation(loc)
            .setBackgroundColor(ContextCompat.getColor(activity, R.color.color_CC000000))
            .setPosition(0)
            .setOnDismissListener {
                // Runs on every dismissal, including the one after Delete is pressed, so the row
                // shading never stays.
                restoreItemBackground(view)
            }
            .show()
    }

    private fun restoreItemBackground(view: View) {
        view.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.color_ffffff
            )
        )
    }
}
