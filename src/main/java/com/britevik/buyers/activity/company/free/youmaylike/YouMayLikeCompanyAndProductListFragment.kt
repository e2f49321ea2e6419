/*
 * Fragment that loads recommended companies and products for the company given in its arguments
 * and shows them in a two-column grid. The presenter is attached in onCreate and drives the view
 * through the contract callbacks: showLoading and hideLoading toggle skeleton placeholders,
 * showError and empty results switch to the empty view, and showRecommendedCompanies builds the
 * adapter, grid and item decoration. Item clicks send analytics events and then route to company
 * or product detail. A bottom bar for chat and contacting the supplier is shown only for supported
 * member types, and its online dot is kept in the fragment arguments so later rebuilds read the
 * latest value.
 */
package com.britevik.buyers.activity.company.free.youmaylike

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.withStateAtLeast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.britevik.buyers.activity.company.CompanyDetailActivity
import com.britevik.buyers.activity.company.R
import com.britevik.buyers.activity.company.module.RecommendCompany
import com.britevik.buyers.activity.company.module.free.CompanyYouMayLikeMultiItem
import com.britevik.buyers.activity.company.module.free.ProductYouMayLikeMultiItem
import com.britevik.buyers.activity.company.module.free.YouMayLikeMultiItem
import com.britevik.components.analytics.SearchAdsTracker
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FasEventParams
import com.britevik.components.manager.AnalyticsManager
import com.britevik.components.manager.SkeletonHelper
import com.britevik.components.module.CompanyBasicContent
import com.britevik.components.module.analytics.SensorsAiAdsData
import com.britevik.components.module.search.SearchProduct
import com.britevik.components.utils.AuditUtils
import com.britevik.components.utils.findChildrenById
import com.britevik.components.utils.viewSkeleton as viewSkeletonWithCount
import com.britevik.components.view.BuyerPageEmptyView
import com.britevik.components.view.recycleview.DividerItemDecoration
import com.britevik.components.view.recycleview.DividerSpecBuilder
import com.britevik.components.view.recycleview.DividerStyle
import com.britevik.widget.common.fragment.BaseFragment
import com.britevik.widget.common.util.FeatureUtils
import kotlinx.coroutines.launch
import org.jetbrains.anko.support.v4.find
import router.Router
import callback.ScrollTopListener
import callback.TabFragmentCallback
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenDispatcher as FasTrackViewScreenHelper

/**
 * 展示厅页面“你可能喜欢”列表-公司和产品列表Fragment
 */
class YouMayLikeCompanyAndProductListFragment : BaseFragment(), YouMayLikeContract.YouMayLikeView, TabFragmentCallback {

    /**
     * Created and attached in onCreate, detached in onDestroy; each call on it goes through a safe
     * call, so it does nothing once it is null.
     */
    private var presenter: YouMayLikeCompanyAndProductPresenter? = null

    /**
     * These views are not cached: each access calls find on the fragment's layout again, so they
     * are only meant to be read while that layout exists.
     */
    private val productListContainer: NestedScrollView
        get() = find<NestedScrollView>(R.id.product_list_container)

    private val recyclerView: RecyclerView
        get() = find<RecyclerView>(R.id.recycler_view)

    private val skeletonContainer: LinearLayout
        get() = find<LinearLayout>(R.id.company_yml_product_skeleton_container)

    private val emptyView: BuyerPageEmptyView
        get() = find<BuyerPageEmptyView>(R.id.empty_page_view)

    private val navBottomLayout: View
        get() = find<View>(R.id.nav_bottom_layout)

    private val navChat: FrameLayout
        get() = find<FrameLayout>(R.id.btn_chat)

    private val navContactSupplier: Button
        get() = find<Button>(R.id.btn_contact_supplier)

    /**
     * Read from the fragment arguments in onCreate; companyId is passed to every
     * loadRecommendations call and to the screen-view event.
     */
    private var companyId: String? = null
    private var memberType: String? = null
    private var adapter: YouMayLikeCompanyAndProductAdapter? = null
    private var layoutManager: GridLayoutManager? = null
    /**
     * Set through setPageCallback; the scroll listener reports to it whether the list can scroll
     * further up.
     */
    private var listener: ScrollTopListener? = null

    private fun openCompanyDetail(company: CompanyBasicContent?) {
        Router.getInstance().buildRouteMeta("CompanyDetailActivity")
            .withObject("company", company)
            .navigate(context)
    }

    private fun openProductDetail(product: SearchProduct?) {
        Router.getInstance().buildRouteMeta("ProductDetailActivity")
            .withString("productId", product?.productId)
            .navigate(context)
    }

    /**
     * Chat is delegated to the host activity, so nothing happens unless that host is a
     * CompanyDetailActivity.
     */
    private fun openCompanyChat() {
        if (activity == null) {
            return
        }
        if (activity is CompanyDetailActivity) {
            (activity as CompanyDetailActivity).openChat()
        }
    }

    private fun openContactSupplier() {
        if (activity == null) {
            return
        }
        if (activity is CompanyDetailActivity) {
            (activity as CompanyDetailActivity).contactSupplier()
        }
    }

    /**
     * Hides the list and shows the empty view in its no-result state; showError does the same with
     * the network-error state.
     */
    private fun showNoResult() {
        productListContainer.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
        emptyView.showStatus(BuyerPageEmptyView.EmptyStatus.YouMayLikeNoResult)
    }

    /**
     * Spacing for grid cells: each single-span cell gets a 10 top and 16 bottom margin, and a 16
     * margin on its outer side and 5 on its inner side; cells spanning two columns get no spec.
     */
    private fun createItemDecoration(): DividerItemDecoration {
        return object : DividerItemDecoration(context) {
            private val dividerColor =
                ContextCompat.getColor(requireContext(), R.color.transparent)

            override fun getItemSpec(itemPosition: Int): DividerStyle? {
                // Uses the same span lookup as the grid, falling back to 1 while no layout manager
                // exists yet.
                val spanSize = layoutManager?.spanSizeLookup?.getSpanSize(itemPosition) ?: 1

                // 跳过跨两列的项目
                if (spanSize == 2) return null

                // 根据条件确定边距
                val isReallyLeftSide: Boolean
                // Worked example in left-to-right layout: position 4 with span 1 gives 4 % 3 = 1,
                // so left 16 and right 5; position 5 gives 5 % 3 = 2, so left 5 and right 16. In
                // right-to-left layout the two remainders swap sides.
                val isReallyRightSide: Boolean

                if (FeatureUtils.isRtl()) {
                    // 判断该项目是否位于左侧
                    isReallyLeftSide = spanSize == 1 && itemPosition % 3 == 2
                    // 判断该项目是否位于右侧
                    isReallyRightSide = spanSize == 1 && itemPosition % 3 == 1
                } else {
                    // 判断该项目是否位于左侧
                    isReallyLeftSide = spanSize == 1 && itemPosition % 3 == 1
                    // 判断该项目是否位于右侧
                    isReallyRightSide = spanSize == 1 && itemPosition % 3 == 2
                }
                return DividerSpecBuilder()
                    .top(true, dividerColor, 10f, 0f, 0f)
                    // Wider left margin for the outer left item
                    .left(true, dividerColor, if (isReallyLeftSide) 16f else 5f, 0f, 0f)
                    // Wider right margin for the outer right item
                    .right(true, dividerColor, if (isReallyRightSide) 16f else 5f, 0f, 0f)
                    .bottom(true, dividerColor, 16f, 0f, 0f)
                    .build()
            }
        }
    }


    /**
     * Runs only while the fragment has an activity, which also serves as the context for building
     * each skeleton.
     */
    private fun showSkeleton() {
        activity?.run {
            skeletonContainer.visibility = View.VISIBLE
            skeletonContainer.findChildrenById(R.id.skeleton_view).forEach {
                val itemSkeleton = it.viewSkeletonWithCount(this)
                itemSkeleton.showSkeleton()
                // Every skeleton is registered under this class's simple name, so hideSkeleton can
                // hide them all with that same key.
                SkeletonHelper
                    .addSkeleton(YouMayLikeCompanyAndProductListFragment::class.java.simpleName,
                        itemSkeleton)
            }
        }
    }

    /**
     * Hides the container and every skeleton registered under the key that showSkeleton used.
     */
    private fun hideSkeleton() {
        skeletonContainer.visibility = View.GONE
        SkeletonHelper
            .hideSkeletons(YouMayLikeCompanyAndProductListFragment::class.java.simpleName)
    }

    /**
     * The presenter is attached here, before any view exists; the first load starts only later, in
     * onViewCreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        memberType = arguments?.getString("memberType")
        companyId = arguments?.getString("companyId")
        presenter = YouMayLikeCompanyAndProductPresenter()
        presenter?.attachView(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_company_yml_products, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
    }

    override fun showLoading() {
        showSkeleton()
    }

    override fun hideLoading() {
        hideSkeleton()
    }

    /**
     * The presenter's failure message is shown as the error tip, and the empty view's button
     * retries the load.
     */
    override fun showError(errorCode: String?, failedMsg: String?) {
        productListContainer.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
        emptyView.showStatus(BuyerPageEmptyView.EmptyStatus.NetworkError)
        emptyView.setErrorTip(failedMsg)
    }

    override fun showRecommendedCompanies(recommendedCompanyList: List<RecommendCompany>?) {
        // A null or empty list, or a fragment without a context, shows the no-result state instead
        // of the grid.
        if (recommendedCompanyList.isNullOrEmpty() || context == null) {
            showNoResult()
            return
        }
        updateOnlineStatusView()
        productListContainer.visibility = View.VISIBLE
        emptyView.visibility = View.GONE

        // The presenter turns the companies into grid items; if the presenter is already gone, the
        // grid gets an empty list.
        val companyMutableList: MutableList<YouMayLikeMultiItem> =
            presenter?.mapRecommendCompanies(recommendedCompanyList)?.toMutableList() ?: mutableListOf()
        adapter = YouMayLikeCompanyAndProductAdapter(
            this,
            companyMutableList
        ).apply {
            // Looks the clicked item up by position and branches on its type. Each branch sends
            // its analytics events before it navigates, and items of any other type are ignored.
            setOnItemClickListener { _, _, position ->
                when (val item: YouMayLikeMultiItem? =
                    this@YouMayLikeCompanyAndProductListFragment.adapter?.getItem(position)) {
                    is CompanyYouMayLikeMultiItem -> {
                        FASDataManager.trackContentClickFull("公司",
                            "展示厅公司详情页", "", item.company?.companyId, "", "", "", "", "公司列表", position)
                        openCompanyDetail(item.company)
                    }
                    is ProductYouMayLikeMultiItem -> {
                        AnalyticsManager.trackProductClick("C", item.product?.productId)
                        FASDataManager.trackContentClickFull("产品",
                            "展示厅公司详情页", item.product?.productId, item.companyId, "", "", "", "", "Products", position)
                        //sa产品点击埋点
                        SearchAdsTracker.trackSearchResultClickWithFragment(
                            this@YouMayLikeCompanyAndProductListFragment,
                            SensorsAiAdsData().apply {
                                // Product clicks in this module are reported with this page name,
                                // module name, list position and the product's ad fields.
                                pageName = "supplier_showroom_free"
                                moduleName = "m_product"
                                rankNum = position
                                adsId = item.product?.adsId
                                adsType = item.product?.adsType
                                comId = item.companyId
                                podId = item.product?.productId
                                eventParams = FASDataManager.buildElementBaseParams(
                                    "30", "143", item.product?.adsId,
                                    item.product?.productId, item.companyId, "", "")
                            })
                        openProductDetail(item.product)
                    }
                }
            }
        }
        recyclerView.adapter = adapter
        // The grid has two columns; the adapter's resolveItemType result is used directly as each
        // position's span, so a value of 2 fills a whole row.
        layoutManager = GridLayoutManager(context, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Reads the fragment's current adapter field when the grid asks, and falls
                    // back to one column while no adapter exists.
                    return adapter?.resolveItemType(position) ?: 1
                }
            }
        }
        recyclerView.layoutManager = layoutManager

        // Added on each successful result, after the layout manager is set, because the decoration
        // reads that layout manager's span lookup.
        recyclerView.addItemDecoration(createItemDecoration())
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.isEnabled = false
        // On each scroll, tells the page callback whether a scroll-to-top control should be
        // visible.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                listener?.setScrollTopVisible(canScrollUp())
            }
        })
        // Retry hides the empty view and loads again with the same companyId.
        emptyView.setButtonOnClickListener {
            emptyView.visibility = View.GONE
            presenter?.loadRecommendations(companyId)
        }
        presenter?.loadRecommendations(companyId)
    }

    private fun updateOnlineStatusView() {
        // The bottom bar and its click handlers are set up only when the member type is supported;
        // otherwise the bar is hidden.
        val enable = AuditUtils.isMemberTypeSupported(memberType)
        if (enable) {
            navBottomLayout.visibility = View.VISIBLE
            navChat.setOnClickListener {
                openCompanyChat()
            }
            navContactSupplier.setOnClickListener {
                openContactSupplier()
            }
            //设置是否在线
            navChat.findViewById<View>(R.id.online_status).visibility =
                if (arguments?.getBoolean("onlineStatus", false) == true) View.VISIBLE else View.GONE
        } else {
            navBottomLayout.visibility = View.GONE
        }
    }

    /**
     * The contract's context is the host activity, which is null once the fragment is detached.
     */
    override val context2: Context? get() {
        return activity
    }

    /**
     * Counts the view as invalid when there is no host activity or the fragment is detached.
     */
    override fun isViewInvalid(): Boolean {
        return activity == null || isDetached
    }

    /**
     * Redraws every row from the adapter's current data without rebuilding the grid.
     */
    fun refreshAdapter() {
        adapter?.notifyDataSetChanged()
    }

    /**
     * Updates the online indicator from outside the fragment; the change waits in a lifecycle
     * coroutine until the fragment is at least RESUMED.
     */
    fun updateOnlineStatus(online: Boolean) {
        lifecycle.coroutineScope.launch {
            lifecycle.withStateAtLeast(Lifecycle.State.RESUMED) {
                navChat.findViewById<View>(R.id.online_status).visibility =
                    if (online) View.VISIBLE else View.GONE
                // Saved into the arguments so that a later updateOnlineStatusView, run on the next
                // result, shows the same online state.
                arguments?.putBoolean("onlineStatus", online)
            }
        }
    }

    override fun setPageCallback(listener: ScrollTopListener?) {
        this.listener = listener
    }

    /**
     * A value of -1 checks whether the list can still scroll toward its top.
     */
    override fun canScrollUp(): Boolean {
        return recyclerView.canScrollVertically(-1)
    }

    override fun scrollToTop() {
        recyclerView.smoothScrollToPosition(0)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        // Posted to the RecyclerView's queue so the screen-view event is sent after the current
        // resume pass instead of inside it.
        recyclerView.post {
            trackScreenView()
        }
    }

    /**
     * Sends the screen-view event for this fragment with the company id as the page content.
     */
    private fun trackScreenView() {
        val eventParams = FasEventParams()
        eventParams.pgCompanyId = companyId
        FasTrackViewScreenHelper.trackFragmentViewScreenAsync(
            this,
            FASDataManager.buildPageContentJson(eventParams)
        )
    }
}
