/*
 * Shows picture-search results in a two-column grid, driven by a presenter created in onCreate and
 * detached in onDestroy. loadData logs a page view and asks the presenter to search. The presenter
 * answers through updateUI, onLoadFailed or onNetworkFailed. On the first page, updateUI builds a
 * new adapter with an optional RFQ entry and a trailing loading row, plus the grid layout and
 * decoration; later pages are appended to that adapter. The isLoading flag is shared by the
 * adapter's load-more callback and every result or failure path, and onResume re-syncs each item's
 * compare flag with CompareProductManager.
 */
package com.britevik.buyers.search.picsearch.result.content

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.router2.ReactPageRouter
import app.util2.ToastUtil
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenDispatcher as FasTrackViewScreenHelper
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.britevik.buyers.search.R
import com.britevik.buyers.search.module.adapter.PicSearchResultAdapterType
import com.britevik.buyers.search.module.pic.PicSearchResultContent
import com.britevik.buyers.search.module.pic.PicSearchResultItem
import com.britevik.buyers.search.module.pic.PicSearchResultLoadingItem
import com.britevik.buyers.search.module.pic.PicSearchResultNoMoreDataItem
import com.britevik.buyers.search.module.pic.PicSearchResultRfqItem
import com.britevik.buyers.search.picsearch.result.PicSearchContract
import com.britevik.buyers.search.picsearch.result.PicSearchResultActivity
import com.britevik.buyers.search.picsearch.result.PicSearchResultPresenter
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FasEventParams
import com.britevik.components.db.BuyerDBManager
import com.britevik.components.manager.UserManager
import com.britevik.components.manager.registerAfterLogin
import com.britevik.components.utils.BitmapDrawableUtils
import com.britevik.components.utils.CompareProductManager
import com.britevik.components.view.BuyerPageEmptyView
import com.britevik.components.view.BuyerProgressBar
import com.britevik.components.view.CompareFlyAnimator as FlyAnimationUtil
import com.britevik.widget.common.fragment.BaseFragment
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.manager.MmkvStore
import com.britevik.widget.common.router.RouteRequest
import com.britevik.widget.common.router.Router as RouteUtils
import com.britevik.widget.common.util.FeatureUtils
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import kotlinx.coroutines.launch
import expand.FlagExpand
import org.jetbrains.anko.support.v4.find
import router.Router

@Suppress("SameParameterValue")
@SuppressLint("NotifyDataSetChanged")
@NBSInstrumented
class PicSearchResultContentFragment : BaseFragment(), PicSearchContract.PicSearchView {

    private var adapter: PicSearchResultContentAdapter? = null
    private lateinit var presenter: PicSearchContract.PicSearchBasePresenter
    /**
     * Set to true by the load-more callback before it requests the next page, and cleared by
     * updateUI, showNetError and showNoResultState, so repeated load-more triggers issue only one
     * request until a result or failure arrives.
     */
    private var isLoading = false
    /**
     * These views are looked up once on first access and then cached by lazy; their first use is
     * in onViewCreated, after the layout has been inflated.
     */
    private val refreshView: SwipeRefreshLayout by lazy { find<SwipeRefreshLayout>(R.id.search_result_refresh) }
    private val listView: RecyclerView by lazy { find<RecyclerView>(R.id.search_result_list) }
    private val statusView: BuyerPageEmptyView by lazy { find<BuyerPageEmptyView>(R.id.status_view) }
    private val progress: BuyerProgressBar by lazy { find<BuyerProgressBar>(R.id.progress) }
    /**
     * The "0" default applies when the key is absent; the "" fallback applies only when there is
     * no arguments bundle at all.
     */
    private val max: String by lazy { arguments?.getString(KEY_MAX, "0") ?: "" }
    private val category: String by lazy { arguments?.getString(KEY_CATEGORY, "") ?: "" }
    private val imgId: String by lazy { arguments?.getString(KEY_IMG_ID, "") ?: "" }
    private val feature: String by lazy { arguments?.getString(KEY_FEATURE, "") ?: "" }
    private val color: String by lazy { arguments?.getString(KEY_COLOR, "") ?: "" }
    private val isTradeSearch: Boolean by lazy { arguments?.getBoolean(KEY_IS_TRADE_SEARCH, false) ?: false }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is created and attached before any view exists; its callbacks later reach
        // this fragment through the PicSearchView methods below.
        presenter = PicSearchResultPresenter()
        presenter.attachView(this)
    }

    /**
     * Returns the hosting activity, which is null while the fragment is detached.
     */
    override val context2: Context?
        get() = super.getActivity()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        val rootView = inflater.inflate(R.layout.widget_search_fragment_pic_search_result_content, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentResumeBegin(this)
        super.onResume()
        // Compare state can change while this screen is paused, so on every resume each product
        // row is checked again against CompareProductManager. "1" marks a compared product and "0"
        // an uncompared one. RFQ, loading and no-more rows are skipped, and the whole list is then
        // redrawn.
        val productList = adapter?.getData()
        if (productList != null && productList.isNotEmpty()) {
            for (item in productList) {
                if (item is PicSearchResultItem) {
                    if (CompareProductManager.findProduct(item.productId) != null) {
                        item.setCompared("1")
                    } else {
                        item.setCompared("0")
                    }
                }
            }
            adapter?.notifyDataSetChanged()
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
        // Pull-to-refresh reloads with the default isFirstPage = true.
        refreshView.setOnRefreshListener {
            loadData()
        }
        progress.visibility = View.VISIBLE
        // The initial load shows the centre progress bar instead of the refresh spinner, because
        // loadData(false) sets isRefreshing to false. updateUI chooses between rebuilding and
        // appending with presenter.isFirstPage(), not with this argument.
        loadData(false)
    }

    // Inserts an RFQ entry before the last row of the grid
    private fun addRfqItems(productList: ArrayList<PicSearchResultAdapterType>) {
        // Fewer than four products adds nothing. Example: with 4 products the size is even, so the
        // entry goes in at index 2, ahead of the last two products. With 5 products the size is
        // odd, so it goes in at index 4, ahead of the single last product.
        if (productList.size < 4) return
        if (productList.size % 2 == 0) {
            productList.add(productList.size - 2, PicSearchResultRfqItem())
        } else if (productList.size % 2 == 1) {
            productList.add(productList.size - 1, PicSearchResultRfqItem())
        }
    }

    fun onItemClick(item: PicSearchResultItem) {
        // The product id is written to the search list table with "0" before product detail opens
        // with the id and category code.
        BuyerDBManager.getInstance().insertInToSearchListTable(item.productId, "0")
        Router.getInstance().buildRouteMeta("ProductDetailActivity")
                .withString("productId", item.productId)
                .withString("category", item.catCode)
                .navigate(context)
    }

    private fun onCompareClick(location: IntArray, item: PicSearchResultItem) {
        // The fly animation runs only when the item is now compared; it starts from the tapped
        // screen location and flies to the host's compare layout at scale 0.8. The badge is
        // refreshed in both cases, but only when the host is a PicSearchResultActivity.
        if (item.isCompared()) {
            if (activity is PicSearchResultActivity) {
                val activity = activity as PicSearchResultActivity
                val drawable = BitmapDrawableUtils.getDrawable(context, R.drawable.ic_update_flag)
                FlyAnimationUtil.startFlyAnimation(context, location, activity.compareLayout, activity.rootView, drawable, 0.8f)
            }
        }
        if (activity is PicSearchResultActivity) {
            val activity = activity as PicSearchResultActivity
            activity.updateCartBadge()
        }
    }

    private fun onContactClick(item: PicSearchResultItem) {
        // Two flags and the item's image URI are stored in shared preferences, not as route
        // extras, before the mail screen opens with the product and company fields.
        FMFSharedPreferenceManager.putBoolean("isAddProductName", true)
        FMFSharedPreferenceManager.putBoolean("isAddThumb", true)
        FMFSharedPreferenceManager.putString("thumbUri", item.image)
        Router.getInstance().buildRouteMeta("MailSendActivity")
                .withString("mailSendTarget", "productId")
                .withString("subject", item.name)
                .withString("companyName", item.companyName)
                .withString("companyId", item.comId)
                .withString("productId", item.productId)
                .withString("quiry_flag", "1")
                .withString("catCode", item.catCode)
                .navigate(context)
    }

    private fun onStartOrderClick(item: PicSearchResultItem) {
        // The action is deferred so that a user who is not logged in runs it after login: it is
        // registered with registerAfterLogin, and then the login screen opens. Trade buyers get
        // the order page, and all other users get the blacklist route.
        val action: () -> Unit = {
            if (UserManager.isTradeBuyer()) {
                RouteUtils.open(this, ReactPageRouter.productOrderUrl(item.productId))
            } else {
                RouteUtils.open(this, ReactPageRouter.blackListRouteUrl())
            }
        }

        if (UserManager.isNotLoggedIn()) {
            registerAfterLogin(action)
            Router.getInstance().buildRouteMeta("LoginActivity")
                    .withString("registerVersion", "V3")
                    .navigateFromFragment(this)
        } else action.invoke()
    }

    private fun showNetError(errMsg: String?) {
        // The UI work runs on the view lifecycle scope and is skipped unless the view is at least
        // STARTED, so a late failure leaves the screen unchanged.
        viewLifecycleOwner.lifecycleScope.launch {
            if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                refreshView.isRefreshing = false
                progress.visibility = View.GONE
                isLoading = false

                // A failure on the first page replaces the list with the NoInternet state, whose
                // button retries the first page. A failure on a later page only shows a toast, so
                // items already loaded stay visible.
                if (presenter.isFirstPage()) {
                    listView.visibility = View.GONE
                    statusView.visibility = View.VISIBLE
                    statusView.showStatus(BuyerPageEmptyView.EmptyStatus.NoInternet)
                    statusView.setButtonOnClickListener {
                        loadData()
                    }
                } else {
                    ToastUtil.showText(context, errMsg)
                }
            }
        }
    }

    private fun onRfqClick() {
        activity?.let {
            // The host activity supplies the image path and extension. The path is stored in
            // MmkvStore under "rfq_img_path", while imgId and the extension go to the RFQ post
            // route as params.
            val ac = it as PicSearchResultActivity
            MmkvStore.putString("rfq_img_path", ac.imagePath)
            RouteUtils.open(it, RouteRequest.Builder().path("Rfq/RfqPost")
                .param("imgId", imgId)
                .param("type", ac.imageExtension)
                .param("behaviorRecordPlate", "X")
                .param("behaviorType", "S").build())
        }
    }

    fun loadData(isFirstPage: Boolean = true) {
        // Each call, load-more pages included, records a view-screen event with search type "pic"
        // and the current category.
        FasTrackViewScreenHelper.trackViewScreen(this, FASDataManager.buildPageContentJson(
            FasEventParams(
                pgSearchType = "pic",
                pgCatcd = category
            )
        ))

        // First-page requests show the pull-to-refresh spinner, and load-more requests clear it.
        refreshView.isRefreshing = isFirstPage
        viewLifecycleOwner.lifecycleScope.launch {
            presenter.startSearch(category, color, imgId, feature, isFirstPage, isTradeSearch)
        }
    }

    override fun updateUI(content: PicSearchResultContent) {
        viewLifecycleOwner.lifecycleScope.launch {
            if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                isLoading = false
                statusView.visibility = View.GONE
                progress.visibility = View.GONE
                listView.visibility = View.VISIBLE
                refreshView.isRefreshing = false
                // This check comes after the visibility changes, so the spinner and progress bar
                // are hidden even when the fragment has lost its activity.
                if (activity == null) {
                    return@launch
                }
                if (presenter.isFirstPage()) {
                    val productList = ArrayList<PicSearchResultAdapterType>()
                    productList.addAll(content.products)
                    // An empty first page shows the no-result state, but the adapter below is
                    // still built with the empty list.
                    if (productList.size == 0) {
                        showNoResultState()
                    } else {
                        // The RFQ entry is inserted only when both the feature flag and the
                        // FlagExpand listener allow it. It is placed before the trailing row is
                        // added, so the index arithmetic in addRfqItems counts only products and
                        // not that row.
                        if (FeatureUtils.isEnabled() && ComponentsExpandManager.findExpandListener(FlagExpand::class.java).isShowRfq()) {
                            addRfqItems(productList)
                        }

                        if (content.products.isNotEmpty()) {
                            productList.add(PicSearchResultLoadingItem())
                        } else {
                            productList.add(PicSearchResultNoMoreDataItem())
                        }
                    }

                    // The adapter calls this to fetch the next page with isFirstPage = false;
                    // isLoading turns extra calls into no-ops until the request finishes.
                    val loadMore: () -> Unit = {
                        if (!isLoading) {
                            isLoading = true
                            loadData(false)
                        }
                    }
                    // A new adapter is built for every first page, with the total count, the trade
                    // ability of the result and isTradeSearch. Each row callback is bound to a
                    // method of this fragment.
                    adapter = PicSearchResultContentAdapter(productList, imgId, content.totalNum, content.isCanTrade(), isTradeSearch, loadMore)
                    adapter?.setFragment(this@PicSearchResultContentFragment)
                    adapter?.onItemClick = ::onItemClick
                    adapter?.onInquiryClick = ::onContactClick
                    adapter?.onStartOrderClick = ::onStartOrderClick
                    adapter?.onCompareChanged = ::onCompareClick
                    adapter?.onSearchTipClick = ::onRfqClick
                    listView.adapter = adapter

                    val gridLayoutManager = GridLayoutManager(context, 2)
                    gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        // The adapter decides how many of the two columns a row spans; 1 is used
                        // when there is no adapter.
                        override fun getSpanSize(position: Int): Int = adapter?.getSpanSize(position) ?: 1
                    }
                    listView.layoutManager = gridLayoutManager
                    // Any previous decoration at index 0 is removed before a new one is added, so
                    // repeated refreshes do not stack spacing.
                    if (listView.itemDecorationCount > 0) {
                        listView.removeItemDecorationAt(0)
                    }
                    context?.let {
                        listView.addItemDecoration(
                            ResultItemDecoration(
                                it,
                                listView.layoutManager as GridLayoutManager
                            ) { adapter?.getDataIndex(it) ?: 0 })
                    }
                } else {
                    // Later pages are appended as they come, with no RFQ insertion and no change
                    // to the trailing row here.
                    adapter?.appendMoreData(content.products)
                }
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * The status view changes only on the first page; on later pages this only stops the loading
     * indicators and clears isLoading.
     */
    private fun showNoResultState() {
        refreshView.isRefreshing = false
        progress.visibility = View.GONE
        isLoading = false
        if (presenter.isFirstPage()) {
            listView.visibility = View.GONE
            statusView.visibility = View.VISIBLE
            statusView.showStatus(BuyerPageEmptyView.EmptyStatus.PicSearchNoResult)
            statusView.setButtonOnClickListener {
                loadData()
            }
        }
    }

    /**
     * Load failures and network failures share one handler, so both show the same NoInternet state
     * or toast.
     */
    override fun onLoadFailed(errMsg: String?) {
        showNetError(errMsg)
    }

    override fun onNetworkFailed(errMsg: String?) {
        showNetError(errMsg)
    }

    companion object Factory {
        /**
         * Category and color default to empty strings. Every value goes into the arguments bundle,
         * which the lazy fields above read back under the same keys.
         */
        fun newInstance(max: String, category: String = "", color: String = "", imgId: String, feature: String, isTradeSearch: Boolean): PicSearchResultContentFragment {
            val instance = PicSearchResultContentFragment()
            val args = Bundle()
            args.putString(KEY_CATEGORY, category)
            args.putString(KEY_COLOR, color)
            args.putString(KEY_MAX, max)
            args.putString(KEY_IMG_ID, imgId)
            args.putString(KEY_FEATURE, feature)
            args.putBoolean(KEY_IS_TRADE_SEARCH, isTradeSearch)

            instance.arguments = args
            return instance
        }

        const val KEY_CATEGORY = "category"
        const val KEY_COLOR = "color"
        const val KEY_MAX = "max"
        const val KEY_IMG_ID = "imgId"
        const val KEY_FEATURE = "feature"
        const val KEY_IS_TRADE_SEARCH = "isTradeSearch"
    }
}
