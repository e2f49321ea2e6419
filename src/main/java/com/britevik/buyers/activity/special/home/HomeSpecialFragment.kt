/*
 * Shows one page of special-topic products in a two-column pull-to-refresh grid and hands page
 * switching to the host activity. On first view creation it reads the list, page index, page count
 * and category fields from the arguments newInstance writes. Then setupPullToRefresh builds the
 * adapter, sets the pull mode and calls setupRecyclerView, and only after that does
 * updateAdapterData fill the adapter, with a single String placeholder when the list is empty. A
 * local broadcast receiver, registered in onViewCreated and removed in onDestroy, redraws the list
 * on a country change, and item taps send analytics before opening product detail.
 */
package com.britevik.buyers.activity.special.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirator.frame.common.util.ScreenUtils
import com.britevik.buyers.activity.R
import com.britevik.components.analytics.SearchAdsTracker
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.module.analytics.SensorsAiAdsData
import com.britevik.components.module.search.SearchProduct
import com.britevik.components.view.recycleview.GridBorderDecoration
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.britevik.widget.common.router.Router as Navigator
import com.britevik.widget.common.router.RouteRequest
import com.britevik.widget.pulltorefresh.LoadingLayout
import com.britevik.widget.pulltorefresh.PullToRefreshBase
import com.britevik.widget.pulltorefresh.PullToRefreshRecyclerView
import com.senierr.adapter.internal.MultiTypeAdapter
import com.senierr.adapter.internal.RVHolder
import com.senierr.adapter.internal.b_2
import router.Router

open class HomeSpecialFragment : BaseCacheViewFragment() {
    /**
     * Header and footer loading layouts taken from rvProductList; their pull and release labels
     * are set in setupPullToRefresh.
     */
    protected var headerLayout: LoadingLayout? = null
    protected var footerLayout: LoadingLayout? = null
    /**
     * Kept so onDestroy can unregister the receiver; it stays null if onViewCreated ran without an
     * activity, and the unregister is then skipped.
     */
    protected var localBroadcastManager: LocalBroadcastManager? = null

    /**
     * Created in setupPullToRefresh; before that every adapter call here is a safe-call no-op, so
     * updateAdapterData shows nothing until setup has run.
     */
    protected var adapter: MultiTypeAdapter? = null

    protected var currentPosition: Int = 0

    /**
     * Zero-based page index and page count, read by updateRefreshMode; e.g. index 2 with max 3 is
     * the last page.
     */
    protected var index = 0
    protected var max = 0

    /**
     * Looked up once on first access and cached; that access must happen while the fragment's view
     * exists, because a null view makes the cast throw.
     */
    protected val rvProductList: PullToRefreshRecyclerView by lazy {
        view?.findViewById<View>(R.id.rv_product_list) as PullToRefreshRecyclerView
    }

    /**
     * Read from arguments in onViewCreated; newInstance writes only the name, so for fragments
     * made there cateCode and fromOld read as empty strings.
     */
    protected var cateCode = ""
    protected var cateName = ""
    protected var fromOld = ""

    /**
     * Products in display order; adapter positions equal indexes into this list, which onItemClick
     * relies on, and onSaveInstanceState writes it back into the arguments.
     */
    protected var dataList: ArrayList<SearchProduct> = arrayListOf()

    /**
     * Adds the live-page tracking calls in onItemClick and is passed on to SpecialProductAdapter.
     */
    protected var liveSpecial = false

    protected var receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // Only the country-change action is handled; a null or other action does nothing, and
            // the handler redraws the current dataList without loading new data.
            if (intent?.action == null) {
                return
            }
            when (intent.action) {
                "action_change_country" -> {
                    currentPosition = 1
                    updateAdapterData()
                }
            }
        }
    }

    /**
     * Empties what n() returns and refills it with all of dataList or the lone String "Empty",
     * whose class matches the String binder passed to m, then notifies a full change; e.g. an
     * empty list yields exactly one item.
     */
    protected open fun updateAdapterData() {
        adapter?.n()?.clear()
        if (dataList.isEmpty()) {
            adapter?.n()?.add("Empty")
        } else {
            adapter?.n()?.addAll(dataList)
        }
        adapter?.notifyDataSetChanged()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_specail, container, false)
        return view
    }

    /**
     * Pulling is disabled for an empty list, a single page, or the last page (index + 1 == max);
     * otherwise only pulling from the end is enabled. E.g. with max 4, index 0 to 2 allow pull-up
     * and index 3 disables it.
     */
    open fun updateRefreshMode() {
        if (dataList.isEmpty()) {
            rvProductList.setMode(PullToRefreshBase.Mode.DISABLED)
        } else {
            if (max == 1)
                rvProductList.setMode(PullToRefreshBase.Mode.DISABLED)
            else if (index + 1 == max)
                rvProductList.setMode(PullToRefreshBase.Mode.DISABLED)
            else
                rvProductList.setMode(PullToRefreshBase.Mode.PULL_FROM_END)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        localBroadcastManager?.unregisterReceiver(receiver)
    }

    /**
     * The list goes into the arguments bundle rather than outState, so onViewCreated finds it
     * under EXTRA_DATA after the fragment is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        arguments?.putParcelableArrayList(EXTRA_DATA, dataList)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Arguments are read only while dataList is empty, so a list already held in memory keeps
        // its index and category fields unchanged.
        if (dataList.isEmpty()) {
            arguments?.apply {
                dataList = getParcelableArrayList(EXTRA_DATA) ?: ArrayList()
                index = getInt(EXTRA_INDEX)
                max = getInt(EXTRA_MAX)
                cateCode = getString(EXTRA_CATE_CODE, "")
                cateName = getString(EXTRA_CATE_NAME, "")
                fromOld = getString(EXTRA_FROM_OLD, "")
                liveSpecial = getBoolean(EXTRA_LIVE_SPECIAL, false)
            }
        }

        // Without an attached activity, setup, receiver registration and the first fill are all
        // skipped.
        if (activity != null) {
            setupPullToRefresh()
            localBroadcastManager = LocalBroadcastManager.getInstance(requireActivity().applicationContext)
            localBroadcastManager?.registerReceiver(receiver, IntentFilter("action_change_country"))
            // Must follow setupPullToRefresh, which creates the adapter this call fills.
            updateAdapterData()
        }
    }

    /**
     * The adapter is created first so setupRecyclerView can attach binders to it and set it on the
     * list.
     */
    protected open fun setupPullToRefresh() {
        adapter = MultiTypeAdapter()
        updateRefreshMode()
        headerLayout = rvProductList.getLoadingLayout(true, false)
        footerLayout = rvProductList.getLoadingLayout(false, true)
        headerLayout?.setPullLabel(getString(R.string.Pull_Down_to_see_more_categories))
        headerLayout?.setReleaseLabel(getString(R.string.Release_to_see_more_categories))
        footerLayout?.setPullLabel(getString(R.string.Pull_Up_to_see_more_categories))
        footerLayout?.setReleaseLabel(getString(R.string.Release_to_see_more_categories))
        rvProductList.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<RecyclerView> {
            override fun onPullDownToRefresh(pullToRefreshBase: PullToRefreshBase<RecyclerView>) {
                // The refresh state ends at once because nothing loads here; the host activity
                // moves to the neighbouring page or category. The first matching type check wins,
                // and any other host ignores the pull.
                rvProductList.onRefreshComplete()

                when (activity) {
                    is HomeSpecialActivity -> (activity as HomeSpecialActivity).showPreviousPage()
                    is BaseHomeSpecialActivity -> (activity as BaseHomeSpecialActivity).showPreviousCategory()

                }
            }

            override fun onPullUpToRefresh(pullToRefreshBase: PullToRefreshBase<RecyclerView>) {
                rvProductList.onRefreshComplete()
                when (activity) {
                    is HomeSpecialActivity -> (activity as HomeSpecialActivity).showNextPage()
                    is BaseHomeSpecialActivity -> (activity as BaseHomeSpecialActivity).showNextCategory()

                }
            }
        })
        setupRecyclerView()
    }

    protected open fun setupRecyclerView() {
        // Two columns with a 3 dp border decoration between cells.
        rvProductList.refreshableView.layoutManager =
            GridLayoutManager(activity, 2)
        rvProductList.refreshableView.addItemDecoration(
            GridBorderDecoration(ScreenUtils.dpToPx(3))
        )
        val productBinder = SpecialProductAdapter(this, cateName, cateCode, liveSpecial)
        // Taps on product cells arrive here with their adapter position and go to onItemClick.
        productBinder.s(object : b_2.f_2 {
            override fun a(holder: RVHolder, position: Int) {
                onItemClick(position)
            }
        })
        adapter?.m(SearchProduct::class.java, productBinder)
        // The empty-state button opens the Rfq/RfqPost route with fixed behaviour parameters; the
        // status passed to the callback is not used.
        val emptyStateAdapter = EmptyStateAdapter({
            Navigator.navigate(
                context,
                RouteRequest.Builder().path("Rfq/RfqPost").param("behaviorRecordPlate", "P").param("behaviorType", "S").build()
            )
        })
        adapter?.m(String::class.java, emptyStateAdapter)
        rvProductList.refreshableView.adapter = adapter
    }

    protected open fun onItemClick(position: Int) {
        // An empty list means only the placeholder is shown, so a tap must not index dataList;
        // otherwise position indexes it directly.
        if (dataList.isEmpty()) {
            return
        }
        val data = dataList[position]
        // Live-topic pages first send extra tracking events; live items add one more trailing tag
        // argument to the exposure event.
        if (liveSpecial) {
            FASDataManager.trackSpringSalesClickSearch(data.productId, data.comId, "直播专题页", data.springSalesInfo?.getTagsString())
            if (data.isLive()) {
                FASDataManager.trackContentExposeDetailed("产品合集", "直播专题页", data.productId, data.comId, "", "", "", "", "直播专题", position, cateCode, "直播")
            } else {
                FASDataManager.trackContentExposeDetailed("产品合集", "直播专题页", data.productId, data.comId, "", "", "", "", "直播专题", position, cateCode)
            }
        }
        val sensorsData = SensorsAiAdsData()
        sensorsData.pageName = "special"
        // Module name joins a fixed prefix with the category, e.g. cateName "Shoes" gives
        // "m_list_Shoes"; the rank is the zero-based position.
        sensorsData.moduleName = "m_list_$cateName"
        sensorsData.setRankNum(position)
        sensorsData.adsId = data.adsId
        sensorsData.adsType = data.adsType
        sensorsData.comId = data.comId
        sensorsData.podId = data.productId
        sensorsData.eventParams = FASDataManager.buildElementBaseParams("30", "141", data.adsId, data.productId, data.comId, "", "")
        SearchAdsTracker.trackSearchResultClickWithCacheFragment(this, sensorsData)
        // Opens the product detail screen with this item's productId once tracking is done.
        Router.getInstance().buildRouteMeta("ProductDetailActivity").putExtra("productId", data.productId).navigateFragment(this)
    }

    companion object {
        const val EXTRA_DATA = "data"
        const val EXTRA_INDEX = "index"
        const val EXTRA_MAX = "max"
        const val EXTRA_CATE_CODE = "cateCode"
        const val EXTRA_CATE_NAME = "cateName"
        const val EXTRA_FROM_OLD = "fromOld"
        const val EXTRA_LIVE_SPECIAL = "liveSpecial"

        /**
         * Only cateName, data, index, max and liveSpecial are stored; a null data list is read
         * back as empty in onViewCreated, which then shows the placeholder.
         */
        fun newInstance(cateName: String?, data: ArrayList<SearchProduct>?, index: Int, max: Int, liveSpecial: Boolean): HomeSpecialFragment {
            val fragment = HomeSpecialFragment()
            val args = Bundle()
            args.putString(EXTRA_CATE_NAME, cateName)
            args.putParcelableArrayList(EXTRA_DATA, data)
            args.putInt(EXTRA_INDEX, index)
            args.putInt(EXTRA_MAX, max)
            args.putBoolean(EXTRA_LIVE_SPECIAL, liveSpecial)
            fragment.arguments = args
            return fragment
        }
    }
}
