/*
 * Shows search results for one keyword in two ViewPager2 tabs, products and suppliers, each backed
 * by its own fragment and presenter. Around them it runs a quick-filter bar, a drop-down filter
 * panel, a full filter drawer, a suggestion bar and a no-result area. onCreate attaches both
 * presenters, and setupViews then builds the fragments, wires their result, no-result and scroll
 * callbacks, and selects the starting tab. Nearly every action branches on isProductTab(), so the
 * current page decides which presenter rebuilds the search object and which fragment reruns it.
 * tabLoadedMap is shared by the callbacks and the page-change listener, and it restores each tab's
 * no-result state on a switch.
 */
package com.britevik.buyers.search.textsearch.result

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import callback.FilterCallback
import callback.FilterSelectCallback
import expand.FlagExpand
import com.chad.library.adapter.base.BaseQuickAdapter
import com.prirator.frame.common.util.DensityUtil
import com.prirator.frame.common.util.ScreenUtils
import com.prirator.frame.common.util.StatusBarUtils
import com.britevik.buyers.search.R
import com.britevik.buyers.search.module.SearchResultTabPosition
import com.britevik.buyers.search.module.adapter.SearchResultCompanyTypeFilter
import com.britevik.buyers.search.module.adapter.SearchResultFilter
import com.britevik.buyers.search.module.adapter.SearchResultFilterAdapterType
import com.britevik.buyers.search.module.adapter.SearchResultRDCapacityFilter
import com.britevik.buyers.search.module.adapter.SearchResultTradeFilter
import com.britevik.buyers.search.module.product.SearchProduct
import com.britevik.buyers.search.textsearch.result.company.CompanySearchResultFragment
import com.britevik.buyers.search.textsearch.result.filter.SearchResultQuickFilterItemDecoration
import com.britevik.buyers.search.textsearch.result.filter.SearchResultQuickFilterListAdapter
import com.britevik.buyers.search.textsearch.result.filter.allpanel.SearchResultAllFilterFragment
import com.britevik.buyers.search.textsearch.result.filter.quickpanel.SearchResultQuickFilterPanelFragment
import com.britevik.buyers.search.textsearch.result.product.ProductSearchResultFragment
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.listener.AppNavigator
import com.britevik.components.manager.ABTestConfigHelper
import com.britevik.components.manager.SkeletonHelper
import com.britevik.components.module.ABTestPageType
import com.britevik.buyers.activity.module.search.SearchCompanies
import com.britevik.components.module.search.SearchCompanyBusinessType
import com.britevik.buyers.activity.module.search.SearchProducts
import com.britevik.components.module.search.SearchRdCapacity
import com.britevik.components.utils.CountdownHelper
import com.britevik.components.utils.UrlEncodingChecker
import com.britevik.components.utils.viewSkeleton
import com.britevik.components.utils.findChildrenById
import com.britevik.components.view.IconFontTextView
import com.britevik.components.view.QuickQuotesView
import com.britevik.components.view.SpannableText
import com.britevik.components.view.webview.RFQWebView
import com.britevik.future.tabs.model.FutureTabFragmentAdapterData
import com.britevik.future.tabs.view.FutureTabStrip
import com.britevik.future.tabs.view.adapter.FutureTabFragmentAdapter
import com.britevik.future.tabs.view.v2.FutureTabLayout
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.router.RouteRequest
import com.britevik.widget.common.router.Router
import com.britevik.widget.common.util.FeatureUtils
import com.britevik.widget.common.util.FragmentSwitcher
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import org.jetbrains.anko.find
import router.Router as ModuleRouter
import java.net.URLEncoder

/**
 * Implements both the product and company views of SearchResultContract, so both presenters call
 * back into this one activity; getContext hands them the activity itself.
 */
class SearchResultActivity : BaseCompatActivity(), SearchResultContract.ProductView, SearchResultContract.CompanyView {

    override fun showFilters(filterDataList: List<SearchResultFilterAdapterType>) {
        // This stays a no-op until showFilterData has installed an adapter; the suggest bar still
        // updates.
        quickFilterAdapter?.setNewData(filterDataList)
        updateSuggestBar(filterDataList)
    }

    /**
     * Refreshes the quick-quotes button from the current screen state: it copies the keyword
     * currently shown in the search box and the status code of the active tab's presenter, then
     * records an exposure. onPageSelected also calls it, so the button follows each tab switch.
     */
    override fun dismissLoading() {
        btnQuickQuotes.setQuotesKeyword(tvKeyword.text.toString())
        if (isProductTab()) {
            btnQuickQuotes.setQuotesType(productPresenter?.getStatusCode())
        } else {
            btnQuickQuotes.setQuotesType(supplierPresenter?.getStatusCode())
        }
        btnQuickQuotes.trackExposure()
    }

    /**
     * Installs the quick-filter bar for one tab. An empty list hides the bar only when it belongs
     * to the page now showing. For example, an empty supplier list that arrives while the product
     * page is selected falls through and installs an empty, visible adapter.
     */
    override fun showFilterData(
        filterDataList: List<SearchResultFilterAdapterType>,
        tabType: SearchResultTabPosition
    ) {
        updateSuggestBar(filterDataList)

        if (filterDataList.isEmpty() && tabType.valueOf() == searchResultViewPager.currentItem) {
            quickFilterList.visibility = View.GONE
            return
        }

        // Both switchers are rebuilt on every call that gets past the early return. Until then
        // showFilterPanel and the drawer listener reach them through null fields and show nothing.
        filterPanelManager = FragmentSwitcher(R.id.search_result_filter_panel_container, supportFragmentManager)
        allFilterManager = FragmentSwitcher(R.id.search_result_filter_container, supportFragmentManager)

        quickFilterList.visibility = View.VISIBLE
        // Real filter content replaces the placeholder row that showSkeleton put up.
        hideQuickFilterSkeleton()
        // A fresh adapter is built per call. showFilters, by contrast, reuses whichever
        // adapter this method last installed.
        quickFilterAdapter = SearchResultQuickFilterListAdapter(filterDataList)
        // A tap passes the adapter and position on, and onFilterItemClick reads the filter type at
        // that position.
        quickFilterAdapter?.setOnItemClickListener { adapter, view, position ->
            onFilterItemClick(adapter, view, position)
        }
        quickFilterList.adapter = quickFilterAdapter
    }

    /**
     * Adds a 30dp end margin to the first tab view, which holds Products because setupViews adds
     * it first. It acts only when the tab layout has exactly one child, which is then cast to the
     * FutureTabStrip holding the tab views.
     */
    private fun adjustTabMargin() {
        if (searchResultTabs.childCount == 1) {
            val tabStrip = searchResultTabs.getChildAt(0) as FutureTabStrip
            if (tabStrip.childCount > 0) {
                val view = tabStrip.getChildAt(0)
                if (view != null) {
                    val lp = view.layoutParams as? LinearLayout.LayoutParams
                    lp?.marginEnd = DensityUtil.dp2px(30)
                    view.layoutParams = lp
                }
            }
        }
    }

    /**
     * Shows the placeholder row and starts a skeleton on each child with the skeleton_view id.
     * Each skeleton is keyed by this activity's simple class name, so hideQuickFilterSkeleton can
     * stop them all with one SkeletonHelper call.
     */
    private fun showSkeleton() {
        quickFilterListSkeleton.visibility = View.VISIBLE
        for (view in quickFilterListSkeleton.findChildrenById(R.id.skeleton_view)) {
            val skeleton = view.viewSkeleton(this)
            skeleton.showSkeleton()
            // 将skeleton添加到helper中
            SkeletonHelper.addSkeleton(this::class.java.simpleName, skeleton)
        }
    }

    /**
     * Looks for the first item whose item type is 0. If that item is a SearchResultFilter with a
     * suggestion, the bar shows the suggested word and its count. Every other case, including an
     * empty list or a first match of another class, hides the bar.
     */
    private fun updateSuggestBar(filterDataList: List<SearchResultFilterAdapterType>) {
        val filter = filterDataList.find {
            it.getItemType() == 0
        } as? SearchResultFilter
        if (filter != null && filter.hasSuggest()) {
            // The search box text is replaced by the keyword carried on the filter, before the
            // suggestion is shown next to it.
            tvKeyword.text = filter.keyword
            suggestContainer.visibility = View.VISIBLE
            suggestKeyword.text = filter.suggestWord
            suggestNum.text = getString(R.string.filter_num, filter.suggestNum)
            // The tag carries the suggestion to onSuggestClick, which reads it back from the
            // clicked view instead of from the filter.
            suggestKeyword.tag = filter.suggestWord
            suggestKeyword.setOnClickListener(::onSuggestClick)
        } else {
            suggestContainer.visibility = View.GONE
        }
    }

    /**
     * Acts only on the product tab. galleryMode starts true, so the first tap flips it to false,
     * switches the fragment to list layout and puts the icon_view_list glyph on the button. A
     * second tap restores the gallery layout and its glyph.
     */
    private fun toggleGalleryMode() {
        if (isProductTab()) {
            galleryMode = !galleryMode
            productFragment?.switchLayoutMode(galleryMode)
            if (galleryMode) {
                btnChangeMode.setText(R.string.icon_view_gallery)
            } else {
                btnChangeMode.setText(R.string.icon_view_list)
            }
        }
    }

    /**
     * Hands the keyword to the active tab's fragment. Only when that tab's presenter already has
     * filter items does it also store the keyword as the suggest word and rerun the search with
     * the rebuilt search object. With no filter items, the fragment keeps the keyword and no new
     * search starts here.
     */
    private fun applyKeyword(keyword: String?) {
        if (isProductTab()) {
            productFragment?.setKeyword(keyword)
            val filterList = productPresenter?.getFilterItems()
            if (filterList.isNullOrEmpty()) return

            productPresenter?.setSuggestWord(keyword)
            val product = productPresenter?.getSearchProduct()
            if (product != null) productFragment?.retrySearch(product)
        } else {
            companyFragment?.setKeyword(keyword)
            val filterList = supplierPresenter?.getFilterItems()
            if (filterList.isNullOrEmpty()) return

            supplierPresenter?.setSuggestWord(keyword)
            val supplier = supplierPresenter?.buildSupplier()
            if (supplier != null) companyFragment?.searchWithLoading(supplier)
        }
    }

    /**
     * Swaps which inflated no-result layout sits in noResultContainer. Any views carrying either
     * no-result id are removed first, because adding a view that already has a parent throws.
     * English locales always get noResultView. Otherwise the product page gets
     * noResultNotEnglishView and the supplier page gets noResultView. With the default -1 the
     * current page decides, while an explicit position overrides it; the condition groups as (-1
     * and product tab) or (position is product). Layouts not yet inflated are skipped.
     */
    private fun updateNoResultView(currentPosition: Int = -1) {
        val shownView = noResultContainer.findViewById<View>(R.id.search_no_result_container)
        val hideView = noResultContainer.findViewById<View>(R.id.search_no_result_not_english_container)
        if (shownView != null) noResultContainer.removeView(shownView)
        if (hideView != null) noResultContainer.removeView(hideView)
        if (FeatureUtils.isEnglish()) {
            noResultView?.let { noResultContainer.addView(it) }
        } else if (currentPosition == -1 && isProductTab() || currentPosition == SearchResultTabPosition.PRODUCT.valueOf()) {
            noResultNotEnglishView?.let { noResultContainer.addView(it) }
        } else {
            noResultView?.let { noResultContainer.addView(it) }
        }
    }

    /**
     * The active tab's presenter decides from the first visible position whether the scroll-to-top
     * button shows; a null presenter hides it. A tab switch passes -1.
     */
    private fun updateQuickTopVisibility(firstVisiblePosition: Int) {
        if (isProductTab()) {
            btnQuickTop.visibility =
                if (productPresenter?.isShowScrollTop(firstVisiblePosition) == true) View.VISIBLE else View.GONE
        } else {
            btnQuickTop.visibility =
                if (supplierPresenter?.isShowScrollTop(firstVisiblePosition) == true) View.VISIBLE else View.GONE
        }
    }

    /**
     * Only TextView children of the strip are restyled. Each child's index is compared directly
     * with the page position, so children are expected in page order. A position outside the
     * strip's child range leaves every tab unchanged.
     */
    private fun updateTabTextSize(selectedPosition: Int) {
        if (this.searchResultTabs.childCount == 1) {
            val slidingTabStrip = this.searchResultTabs.getChildAt(0) as FutureTabStrip
            if (selectedPosition < 0 || selectedPosition >= slidingTabStrip.childCount) return
            for (j in 0 until slidingTabStrip.childCount) {
                if (slidingTabStrip.getChildAt(j) is TextView) {
                    val tv = slidingTabStrip.getChildAt(j) as TextView
                    if (j == selectedPosition) {
                        tv.textSize = 18f // 选中状态字体大小为18sp
                        tv.typeface = Typeface.DEFAULT_BOLD
                    } else {
                        tv.textSize = 16f // 未选中状态字体大小为16sp
                        tv.typeface = Typeface.DEFAULT
                    }
                }
            }
        }
    }

    /**
     * Scrolls the bar horizontally by the distance between the item's centre and half the screen
     * width. Example: left 900px, width 200px, screen 1080px gives 900 + 100 − 540 = 460, a scroll
     * of 460px toward the end; a negative result scrolls back. An item that is not laid out makes
     * findViewByPosition return null, and the method returns without scrolling.
     */
    private fun scrollFilterItemToCenter(clickPosition: Int) {
        val layoutManager = quickFilterList.layoutManager as? LinearLayoutManager
        val targetView = layoutManager?.findViewByPosition(clickPosition) ?: return
        val itemWidth = targetView.width
        val screenWidth = ScreenUtils.getScreenWidth()
        val scrollBy = targetView.left + itemWidth / 2 - screenWidth / 2
        quickFilterList.smoothScrollBy(scrollBy, 0)
    }

    /**
     * Opens a quick-filter drop-down in two posted stages. The first waits for layout so the
     * spacer under the bar has a real window position. Its y value becomes the height of the top
     * padding, which acts as a tap-to-close area above the panel. The second stage shows the
     * fragment with slide animations and fades in the bottom padding. Each countdown tick raises
     * its alpha by 0.1, capped at 1, and the final callback sets it to 1. resetFilterPanel leaves
     * the alpha at 0, so each opening starts transparent.
     */
    private fun showFilterPanel(fragment: Fragment) {
        filterPanelContainer.visibility = View.VISIBLE
        // 等待布局完成后获取快速筛选栏下方在窗口中的top位置
        quickFilterListUnderSpace.post {
            // getLocationInWindow fills [x, y], so index 1 is the y value. For example, a spacer
            // at window y 420 gives a top padding 420px tall.
            val panelTop = IntArray(2).also { quickFilterListUnderSpace.getLocationInWindow(it) }[1]
            val topPadding = filterPanelTopPadding

            // 顶部空白区域高度 = panelTop
            topPadding.visibility = View.VISIBLE
            topPadding.layoutParams =
                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, panelTop)
            filterPanelContentView.post {
                filterPanelContentView.visibility = View.VISIBLE
                filterPanelManager?.showFragmentWithEnterExitAnim(
                    fragment,
                    fragment.javaClass.name,
                    R.anim.slide_top_in,
                    R.anim.slide_top_out
                )
                filterPanelBottomPadding.visibility = View.VISIBLE
                CountdownHelper.reset()
                CountdownHelper.startTimer(
                    300L,
                    1L,
                    { filterPanelBottomPadding.alpha = minOf(1f, filterPanelBottomPadding.alpha + 0.1f) },
                    { filterPanelBottomPadding.alpha = 1f })
                CountdownHelper.resumeTimer()
            }
        }
    }

    /**
     * Closes the drop-down without applying anything. It hides the container and both paddings,
     * and puts the bottom padding's alpha back to 0 for the next fade-in. It also removes the
     * panel fragment and calls collapseExpandPanel, the counterpart to the setExpandPanel(true)
     * update made when a panel opens.
     */
    private fun resetFilterPanel() {
        filterPanelContainer.visibility = View.GONE
        filterPanelTopPadding.visibility = View.GONE
        filterPanelBottomPadding.visibility = View.GONE
        filterPanelBottomPadding.setAlpha(0f)
        filterPanelManager?.removeCurrent()
        quickFilterAdapter?.collapseExpandPanel()
    }

    /**
     * Called whenever filters, results or a no-result state arrive. It uses the same key that
     * showSkeleton registered under.
     */
    private fun hideQuickFilterSkeleton() {
        quickFilterListSkeleton.visibility = View.GONE
        SkeletonHelper.hideSkeletons(this::class.java.simpleName)
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    /**
     * The top padding and the bottom padding both close the panel through resetFilterPanel. A real
     * selection closes it through filterSelectListener instead.
     */
    private fun onFilterMaskClick(view: View) {
        resetFilterPanel()
    }

    private fun onFilterPanelCloseClick(view: View) {
        resetFilterPanel()
    }

    /**
     * Opens the search entry route with the current keyword and a searchType naming the active
     * tab: "ProductsStatus" or "CompanyStatus".
     */
    private fun onSearchBoxClick(view: View) {
        ModuleRouter.getInstance()
            .buildRouteMeta("SearchEntryActivity")
            .withString("keyword", keyword)
            .withString("searchType", if (isProductTab()) "ProductsStatus" else "CompanyStatus")
            .navigate(this)
    }

    /**
     * The product fragment goes back through scrollToTop and the company fragment through
     * scrollToPosition.
     */
    private fun onQuickTopClick(view: View) {
        if (isProductTab()) {
            productFragment?.scrollToTop()
        } else {
            companyFragment?.scrollToPosition()
        }
    }

    /**
     * Registers this activity with the AppNavigator expand listener. It is also wired to the
     * picture-search button inside the non-English no-result layout.
     */
    private fun onPicSearchClick(view: View) {
        ComponentsExpandManager.findExpandListener(AppNavigator::class.java)
            .registerActivity(this@SearchResultActivity)
    }

    private fun onToggleGalleryClick(view: View) {
        toggleGalleryMode()
    }

    /**
     * Sends the text shown in the search box, not the keyword field, to the Discover search route.
     * These can differ after updateSuggestBar rewrites the box.
     */
    private fun onDiscoverClick(view: View) {
        Router.open(
            this,
            RouteRequest.Builder()
                .path("Discover/SearchResult")
                .param("searchWord", tvKeyword.text.toString())
                .build()
        )
    }

    /**
     * Makes the tapped suggestion the keyword both in the box and in the field, then runs it on
     * the current tab. It also sets suggestSearch, so the next page selection applies the same
     * keyword to the tab switched to and then clears the flag. A view with no tag leaves both set
     * to null.
     */
    private fun onSuggestClick(view: View) {
        tvKeyword.text = view.tag?.toString()
        keyword = view.tag?.toString()
        suggestSearch = true
        applyKeyword(view.tag?.toString())
    }

    /**
     * Branches on the concrete filter type at the tapped position. The general filter opens the
     * full drawer from the end edge. The trade filter acts only on the product tab: it reloads
     * through the presenter and reruns the search. RD-capacity and company-type filters open a
     * quick panel bound to that filter, which reports back through filterSelectListener, and the
     * row is marked expanded.
     */
    private fun onFilterItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val type = adapter.getItem(position) as SearchResultFilterAdapterType
        when (type) {
            is SearchResultFilter -> filterDrawer.openDrawer(GravityCompat.END)
            is SearchResultTradeFilter -> {
                if (isProductTab()) {
                    scrollFilterItemToCenter(position)
                    // loadProducts runs before the search object is read, so the rerun uses
                    // whatever state loadProducts leaves in the presenter.
                    productPresenter?.loadProducts()
                    val product = productPresenter?.getSearchProduct()
                    if (product != null) productFragment?.retrySearch(product)
                }
            }
            is SearchResultRDCapacityFilter -> {
                scrollFilterItemToCenter(position)
                val panel = SearchResultQuickFilterPanelFragment()
                panel.filterAdapterType = type
                panel.selectionListener = filterSelectListener
                showFilterPanel(panel)
                // apply changes the same item object, which is then handed back for the same
                // position so the row redraws as expanded.
                quickFilterAdapter?.updateItem(position, type.apply { setExpandPanel(true) })
            }
            is SearchResultCompanyTypeFilter -> {
                scrollFilterItemToCenter(position)
                val panel = SearchResultQuickFilterPanelFragment()
                panel.filterAdapterType = type
                panel.selectionListener = filterSelectListener
                showFilterPanel(panel)
                quickFilterAdapter?.updateItem(position, type.apply { setExpandPanel(true) })
            }
        }
    }

    /**
     * Puts the keyword into the productName query parameter of the RFQ page and loads it into the
     * web view. keywordCallback URL-encodes the keyword before this, unless it is blank or already
     * encoded.
     */
    private fun loadRfqUrl(keyword: String?) {
        val url =
            "https://rfq.example/uniapp/rfq/index.html#/pages/rfq/index?isFromRn=0&productName=$keyword"
        rfqWebView?.setFragmentTagKey("")
        rfqWebView?.loadUrl(url)
    }

    /**
     * Current search keyword. setupViews reads it from the "keyword" extra, or "" when that extra
     * is missing, and a suggestion tap replaces it. It feeds the search box, the search entry
     * route and the fragment arguments.
     */
    private var keyword: String? = null
    /**
     * True from a suggestion tap until the next page selection replays that keyword.
     */
    private var suggestSearch: Boolean = false

    /**
     * One presenter per tab, attached in onCreate and detached in onDestroy. Every call goes
     * through ?. so a null presenter turns it into a no-op.
     */
    private var productPresenter: SearchResultProductPresenter? = null
    private var supplierPresenter: SearchResultCompanyPresenter? = null

    /**
     * filterPanelManager hosts drop-down panels in search_result_filter_panel_container.
     * allFilterManager hosts the drawer's full filter fragment in search_result_filter_container.
     * Both stay null until showFilterData runs.
     */
    private var filterPanelManager: FragmentSwitcher? = null
    private var allFilterManager: FragmentSwitcher? = null

    /**
     * Tab fragments, taken from saved state when present and otherwise created in setupViews.
     */
    private var productFragment: ProductSearchResultFragment? = null
    private var companyFragment: CompanySearchResultFragment? = null

    /**
     * The web view is created by keywordCallback and added to the no-result area. Both no-result
     * layouts are inflated once, then swapped by updateNoResultView.
     */
    private var rfqWebView: RFQWebView? = null
    private var noResultView: View? = null
    private var noResultNotEnglishView: View? = null

    private var tabAdapter: FutureTabFragmentAdapter<FutureTabFragmentAdapterData>? = null

    /**
     * Every view below is looked up by id on first access, so none may be read before
     * setContentView in onCreate.
     */
    private val btnBack by lazy { find<IconFontTextView>(R.id.btn_back) }
    private val tvKeyword by lazy { find<TextView>(R.id.keyword_text) }
    private val btnPicSearch by lazy { find<ImageView>(R.id.btn_pic_search) }
    private val btnQuickTop by lazy { find<ImageView>(R.id.btn_fast_scroll_top) }
    private val btnQuickQuotes by lazy { find<QuickQuotesView>(R.id.btn_quick_quotes) }
    private val tabLayoutContainer by lazy { find<LinearLayout>(R.id.search_result_tab_container) }
    private val btnChangeMode by lazy { find<IconFontTextView>(R.id.btn_mode_change) }
    private val searchResultTabs by lazy { find<FutureTabLayout>(R.id.search_result_tabs) }
    private val searchResultViewPager by lazy { find<ViewPager2>(R.id.search_result_viewPager) }
    private val expandTab by lazy { find<TextView>(R.id.btn_other_tab) }
    private val suggestContainer by lazy { find<LinearLayout>(R.id.search_suggest_container) }
    private val suggestKeyword by lazy { find<TextView>(R.id.search_suggest_keyword) }
    private val suggestNum by lazy { find<TextView>(R.id.search_suggest_num) }
    private val quickFilterList by lazy { find<RecyclerView>(R.id.search_result_quick_filter_list) }
    private val quickFilterListUnderSpace by lazy { find<View>(R.id.search_result_quick_filter_list_under_space) }

    private val quickFilterListSkeleton by lazy { find<LinearLayout>(R.id.search_result_quick_filter_skeleton) }

    private val filterPanelContainer by lazy { find<RelativeLayout>(R.id.search_result_filter_panel) }
    private val filterPanelTopPadding by lazy { find<View>(R.id.search_result_filter_panel_top_padding) }
    /**
     * Internal rather than private, so other classes in this module can reach the bottom padding.
     */
    internal val filterPanelBottomPadding by lazy { find<View>(R.id.search_result_filter_panel_bottom_padding) }
    private val filterPanelContentView by lazy { find<FrameLayout>(R.id.search_result_filter_panel_container) }

    /**
     * Intent extras are read once, on first access. Missing string values become "".
     */
    private val categoryCode: String by lazy { intent.getStringExtra("categoryCode") ?: "" }
    /**
     * Public starting-page value with default "0". setupViews parses it with toIntOrNull and falls
     * back to the product position when the text is not a number.
     */
    val productOrSupplier: String by lazy { intent.getStringExtra("productOrSupplier") ?: "0" }
    private val categoryCodeFromKeyword: String by lazy { intent.getStringExtra("categoryCodeFromKeyword") ?: "" }
    private val rdCapacity: String by lazy { intent.getStringExtra("rdCapacity") ?: "" }
    private val comBusinessType: String by lazy { intent.getStringExtra("comBusinessType") ?: "" }

    /**
     * Drawer that holds the full filter fragment. It opens from the end edge.
     */
    private val filterDrawer by lazy { find<DrawerLayout>(R.id.search_result_filter_drawer) }

    /**
     * No-result area. It holds either the RFQ web view or one of the no-result layouts, plus the
     * title, the message and the mask used by setRfqMaskVisibility.
     */
    private val noResultContainer by lazy { find<LinearLayout>(R.id.ll_no_result_content) }
    private val noResultTitle by lazy { find<RelativeLayout>(R.id.rl_no_result_title) }
    private val noResultTip by lazy { find<TextView>(R.id.tv_no_result_tip) }
    private val noResultRfqMask by lazy { find<View>(R.id.no_result_rfq_dialog_top_mask) }
    /**
     * Null until showFilterData first installs an adapter; it is replaced on each later install.
     */
    private var quickFilterAdapter: SearchResultQuickFilterListAdapter? = null
    /**
     * Starts in gallery layout and is toggled only while the product tab shows.
     */
    private var galleryMode: Boolean = true

    // 记录每个tab是否已加载过数据（包括0结果）
    private val tabLoadedMap = HashMap<Int, Boolean>()

    /**
     * Runs whenever the product fragment delivers results. If the product tab is showing, it hides
     * the skeleton and the no-result area and removes that tab's no-result mark, so switching back
     * later does not bring the message back. Results for a hidden tab leave its mark in place. The
     * results are always forwarded to the presenter with a visibility flag, the keyword (or ""),
     * and the category and filter extras from the intent.
     */
    private val productsCallback: (products: SearchProducts?) -> Unit = { products ->
        if (isProductTab()) {
            hideQuickFilterSkeleton()
            noResultContainer.visibility = View.GONE
            if (tabLoadedMap.containsKey(SearchResultTabPosition.PRODUCT.valueOf())) {
                tabLoadedMap.remove(SearchResultTabPosition.PRODUCT.valueOf())
            }
        }
        productPresenter?.showProductResult(
            isProductTab(),
            products,
            keyword ?: "",
            categoryCode,
            categoryCodeFromKeyword,
            rdCapacity,
            comBusinessType
        )
    }

    /**
     * Supplier counterpart of productsCallback. It clears state only while the supplier tab is
     * showing and always forwards to the company presenter.
     */
    private val companiesCallback: (companies: SearchCompanies?) -> Unit = { companies ->
        if (isSupplierTab()) {
            hideQuickFilterSkeleton()
            noResultContainer.visibility = View.GONE
            if (tabLoadedMap.containsKey(SearchResultTabPosition.SUPPLIER.valueOf())) {
                tabLoadedMap.remove(SearchResultTabPosition.SUPPLIER.valueOf())
            }
        }
        supplierPresenter?.showSearchResult(
            isSupplierTab(),
            companies,
            keyword ?: "",
            categoryCode,
            categoryCodeFromKeyword,
            rdCapacity,
            comBusinessType
        )
    }

    /**
     * Builds the no-result state for the given tab and marks it true in tabLoadedMap. With RFQ
     * enabled, it loads the RFQ page into the no-result area. Without it, it hides the title and
     * fills the area with a no-result layout. It then makes the container consume all touches and
     * writes a "no matches" message with the keyword coloured red. The substring found by indexOf
     * becomes the span's start. The container is shown only when tabType is the page now showing;
     * otherwise onPageSelected shows it later from the map.
     */
    @SuppressLint("ClickableViewAccessibility")
    private val keywordCallback: (keyword: String, tabType: SearchResultTabPosition) -> Unit =
        { keyword, tabType ->
            hideQuickFilterSkeleton()
            tabLoadedMap[tabType.valueOf()] = true

            if (ComponentsExpandManager.findExpandListener(FlagExpand::class.java).isRfqEnabled()) {
                // The page is created or reloaded only when the container has exactly one child or
                // already holds the web view. Example: on the first call there is one child, so
                // the web view is created and added, making two. On a later call the count is two
                // but the web view's parent matches, so the page reloads.
                if (noResultContainer.childCount == 1 || rfqWebView?.parent == noResultContainer) {
                    if (rfqWebView == null) {
                        rfqWebView = RFQWebView(this)
                        rfqWebView?.layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT
                        )
                        noResultContainer.addView(rfqWebView)
                    }
                    // Blank keywords and ones UrlEncodingChecker reports as encoded pass through
                    // unchanged. Others are URL-encoded as UTF-8, so "led light" becomes
                    // "led+light".
                    var finalKeyword = keyword
                    if (!keyword.isBlank() && !UrlEncodingChecker.isEncoded(keyword)) {
                        finalKeyword = URLEncoder.encode(keyword, Charsets.UTF_8.name())
                    }
                    // Loading is posted to the web view's queue, so it runs after this callback
                    // returns and after the view was added above.
                    rfqWebView?.post {
                        loadRfqUrl(finalKeyword)
                    }
                }
            } else {
                // Both layouts are inflated with no parent and kept for reuse. Only the
                // non-English one gets a picture-search button, with tracking and the same handler
                // as the top bar.
                noResultTitle.visibility = View.GONE
                if (noResultView == null) {
                    noResultView = LayoutInflater.from(this).inflate(R.layout.layout_no_result, null)
                }
                if (noResultNotEnglishView == null) {
                    noResultNotEnglishView = LayoutInflater.from(this)
                        .inflate(R.layout.layout_no_result_not_english, null)
                    val noResultPicSearch = noResultNotEnglishView?.findViewById<TextView>(R.id.btn_pic_search)
                    FASDataManager.makeClickProperties(
                        noResultPicSearch?.context,
                        noResultPicSearch,
                        FASElementContent(
                            module = "no_result",
                            elementId = "39"
                        )
                    )
                    noResultPicSearch?.setOnClickListener(::onPicSearchClick)
                }
                // Called with the default -1, so the layout is chosen by the page now showing
                // rather than by tabType.
                updateNoResultView()
            }

            noResultContainer.setOnTouchListener { _, _ -> true }
            val sorryStr = getString(R.string.SorryX_No_matches_were_found_for_XXsX, keyword)
            val span = SpannableText(sorryStr)
            val startIndex = sorryStr.indexOf(keyword)
            span.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        this,
                        R.color.color_e64545
                    )
                ),
                startIndex,
                keyword.length + startIndex,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            noResultTip.text = span
            if (tabType.valueOf() == searchResultViewPager.currentItem) noResultContainer.visibility = View.VISIBLE
        }

    /**
     * Both fragments report their first visible position; the total count is ignored. From
     * position 7 onward the quick-quotes guide is offered, and showGuideIfNeeded decides whether
     * it appears. The scroll-to-top button is updated on every report.
     */
    private val positionCallback: ((firstPosition: Int, totalCount: Int) -> Unit) =
        { firstPosition, _ ->
            if (firstPosition >= 7) btnQuickQuotes.showGuideIfNeeded()
            updateQuickTopVisibility(firstPosition)
        }

    /**
     * Receives choices from the quick drop-down panels and closes the panel first. Matching
     * compares the Class objects' toString values to send the item to setSelectedItem2 as an RD
     * capacity or a business type. A class matching neither stores nothing, but the search still
     * reruns for the active tab.
     */
    private val filterSelectListener = object : FilterSelectCallback {
        override fun <T> onSelect(selectedItem: T?, dataClass: Class<T>) {
            resetFilterPanel()

            if (isProductTab()) {
                when (dataClass.toString()) {
                    SearchRdCapacity::class.java.toString() -> productPresenter?.setSelectedItem2(
                        selectedItem as? SearchRdCapacity,
                        SearchRdCapacity::class.java
                    )
                    SearchCompanyBusinessType::class.java.toString() -> productPresenter?.setSelectedItem2(
                        selectedItem as? SearchCompanyBusinessType,
                        SearchCompanyBusinessType::class.java
                    )
                }
                val product = productPresenter?.getSearchProduct()
                if (product != null) productFragment?.retrySearch(product)
            } else {
                when (dataClass.toString()) {
                    SearchRdCapacity::class.java.toString() -> supplierPresenter?.setSelectedItem2(
                        selectedItem as? SearchRdCapacity,
                        SearchRdCapacity::class.java
                    )
                    SearchCompanyBusinessType::class.java.toString() -> supplierPresenter?.setSelectedItem2(
                        selectedItem as? SearchCompanyBusinessType,
                        SearchCompanyBusinessType::class.java
                    )
                }
                val supplier = supplierPresenter?.buildSupplier()
                if (supplier != null) companyFragment?.searchWithLoading(supplier)
            }
        }
    }

    /**
     * Feeds the drawer's full filter fragment. Filter lists and selected filters come from the
     * active tab's presenter, with a new empty list when that presenter is null. getSearchProduct
     * always asks the product presenter, whichever tab is showing.
     */
    private val filterDataSource = object : FilterCallback {
        override fun getFilterList(): List<SearchResultFilterAdapterType> {
            if (isProductTab()) {
                return productPresenter?.getFilterItems() ?: mutableListOf()
            } else {
                return supplierPresenter?.getFilterItems() ?: mutableListOf()
            }
        }

        override fun getSearchProduct(): SearchProduct? {
            return productPresenter?.getSearchProduct()
        }

        override fun <T : Any> getSelectedFilter(clz: Class<T>): T? {
            return if (isProductTab()) {
                productPresenter?.getData(clz)
            } else {
                supplierPresenter?.getData(clz)
            }
        }

        // Closes the drawer, applies the confirmed list to the active tab's presenter, and reruns
        // that tab's search with the rebuilt search object.
        override fun onFilterConfirmed(filterDataList: List<SearchResultFilterAdapterType>?) {
            filterDrawer.closeDrawer(GravityCompat.END)
            if (isProductTab()) {
                productPresenter?.updateFilterSelections(filterDataList)
                val product = productPresenter?.getSearchProduct()
                if (product != null) productFragment?.retrySearch(product)
            } else {
                supplierPresenter?.updateFilterSelections(filterDataList)
                val supplier = supplierPresenter?.buildSupplier()
                if (supplier != null) companyFragment?.searchWithLoading(supplier)
            }
        }
    }

    /**
     * setContentView must come before setupViews because the lazy view lookups need the layout.
     * Both presenters are attached before setupViews, so the callbacks wired there can reach them.
     * The NBS calls bracket the whole creation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this@SearchResultActivity)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_result_v2)
        productPresenter = SearchResultProductPresenter().apply {
            attachView(this@SearchResultActivity)
        }
        supplierPresenter = SearchResultCompanyPresenter().apply {
            attachView(this@SearchResultActivity)
        }
        setupViews(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Detaches both presenters after the base teardown; the fields themselves stay set.
     */
    override fun onDestroy() {
        super.onDestroy()
        productPresenter?.detachView()
        supplierPresenter?.detachView()
    }

    /**
     * Reads the keyword, wires click handlers and tracking, and sets up the extra tab. It
     * registers the page listener and builds or restores both fragments with their callbacks. It
     * then attaches the tab adapter, picks the starting page, prepares the quick-filter list and
     * drawer, and shows the skeleton.
     */
    private fun setupViews(savedInstanceState: Bundle? = null) {
        btnBack.setOnClickListener(::onBackClick)
        keyword = intent.getStringExtra("keyword") ?: ""
        FASDataManager.makeClickProperties(
            btnBack.context,
            btnBack,
            FASElementContent(
                module = "top_function",
                elementId = "46"
            )
        )
        tvKeyword.text = keyword
        // After 100ms the box is set to whatever the keyword field holds then. This overwrites
        // text set in between, such as a keyword written by updateSuggestBar.
        tvKeyword.postDelayed(object : Runnable {
            override fun run() {
                tvKeyword.text = keyword
            }
        }, 100)
        tvKeyword.setOnClickListener(::onSearchBoxClick)
        FASDataManager.makeClickProperties(
            tvKeyword.context,
            tvKeyword,
            FASElementContent(
                module = "top_function",
                elementId = "38"
            )
        )
        btnQuickTop.setOnClickListener(::onQuickTopClick)
        FASDataManager.makeClickProperties(
            btnPicSearch.context,
            btnPicSearch,
            FASElementContent(
                module = "top_function",
                elementId = "39"
            )
        )
        btnPicSearch.setOnClickListener(::onPicSearchClick)
        btnChangeMode.setOnClickListener(::onToggleGalleryClick)
        // Configured only in English locales: the A/B group labels the extra tab Video or
        // Discover, and both labels open onDiscoverClick. In other locales the tab keeps the
        // visibility the layout gives it.
        if (FeatureUtils.isEnglish()) {
            val testConfig = ABTestConfigHelper.findConfigByPageType(ABTestPageType.SEARCH_RESULT_TAB_DISCOVER)
            if (ABTestConfigHelper.isVideoGroup(testConfig)) {
                expandTab.visibility = View.VISIBLE
                expandTab.setText(R.string.Video)
            } else if (ABTestConfigHelper.isDiscoverGroup(testConfig)) {
                expandTab.visibility = View.VISIBLE
                expandTab.setText(R.string.Discover)
            } else {
                expandTab.visibility = View.GONE
            }
            if (expandTab.visibility == View.VISIBLE) expandTab.setOnClickListener(::onDiscoverClick)
        }
        searchResultViewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // Restyles the tabs, refreshes the quick-quotes button and resets the scroll-top
            // button for the new page. It toggles the product-only buttons, reinstalls that tab's
            // visible filters and replays a pending suggestion. Finally it restores the no-result
            // area from tabLoadedMap: a true mark shows it and re-picks the layout for this
            // position; anything else hides it.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                updateTabTextSize(position)
                dismissLoading()
                updateQuickTopVisibility(-1)
                // This reads the visibility left by the previous page, before tabLoadedMap is
                // applied below. Example: leaving a product page that showed no results for the
                // supplier page skips the skeleton.
                if (noResultContainer.visibility != View.VISIBLE) showSkeleton()
                if (position == SearchResultTabPosition.PRODUCT.valueOf()) {
                    btnPicSearch.visibility = View.VISIBLE
                    btnChangeMode.visibility = View.VISIBLE
                    productPresenter?.getVisibleFilters()?.also { showFilterData(it, SearchResultTabPosition.PRODUCT) }
                    if (suggestSearch) {
                        applyKeyword(keyword)
                        suggestSearch = false
                    }
                } else {
                    btnPicSearch.visibility = View.GONE
                    btnChangeMode.visibility = View.GONE
                    supplierPresenter?.getVisibleFilters()?.also {
                        showFilterData(
                            it, SearchResultTabPosition.SUPPLIER
                        )
                    }
                    if (suggestSearch) {
                        applyKeyword(keyword)
                        suggestSearch = false
                    }
                }
                if (tabLoadedMap.containsKey(position)) {
                    if (tabLoadedMap[position] == true) {
                        hideQuickFilterSkeleton()
                        noResultContainer.visibility = View.VISIBLE
                    } else {
                        noResultContainer.visibility = View.GONE
                    }
                } else {
                    noResultContainer.visibility = View.GONE
                }
                if (noResultContainer.visibility == View.VISIBLE) {
                    updateNoResultView(position)
                }
            }
        })
        // Both fragments are looked up in saved state under the keys onSaveInstanceState writes.
        // Otherwise they are created with arguments from the intent. Callbacks are assigned in
        // either case, because restored fragments do not carry these lambdas.
        if (productFragment == null) {
            if (savedInstanceState != null) {
                productFragment =
                    supportFragmentManager.getFragment(savedInstanceState, "ProductSearchResultFragment") as? ProductSearchResultFragment
            }
            if (productFragment == null) {
                // 创建产品结果fragment实例
                productFragment = ProductSearchResultFragment().also { fragment ->
                    fragment.arguments = Bundle().also { bundle ->
                        bundle.putString("keyword", keyword)
                        bundle.putString("categoryCode", categoryCode)
                        bundle.putString("categoryCodeFromKeyword", categoryCodeFromKeyword)
                        bundle.putBoolean(
                            "relatedSearch",
                            intent.getBooleanExtra("relatedSearch", false)
                        )
                        bundle.putString(
                            "associate_word_position",
                            intent.getStringExtra("associate_word_position") ?: ""
                        )
                        bundle.putString("rdCapacity", rdCapacity)
                        bundle.putString("comBusinessType", comBusinessType)
                    }
                }
            }

            // The product fragment receives the results, no-result and scroll callbacks.
            productFragment?.productsCallback = productsCallback
            productFragment?.tabClickListener = keywordCallback
            productFragment?.setPageCallback(positionCallback)
        }
        if (companyFragment == null) {
            if (savedInstanceState != null) {
                companyFragment =
                    supportFragmentManager.getFragment(savedInstanceState, "CompanySearchResultFragment") as? CompanySearchResultFragment
            }
            if (companyFragment == null) {
                // 创建供应商结果fragment实例
                companyFragment = CompanySearchResultFragment().also { fragment ->
                    fragment.arguments = Bundle().also { bundle ->
                        bundle.putString("keyword", keyword)
                        bundle.putString("categoryCode", categoryCode)
                        bundle.putString("categoryCodeFromKeyword", categoryCodeFromKeyword)
                        bundle.putBoolean(
                            "relatedSearch",
                            intent.getBooleanExtra("relatedSearch", false)
                        )
                        bundle.putString(
                            "associate_word_position",
                            intent.getStringExtra("associate_word_position") ?: ""
                        )
                        bundle.putString("rdCapacity", rdCapacity)
                        bundle.putString("comBusinessType", comBusinessType)
                    }
                }
            }
            // The company fragment receives the same three callbacks under its own property names.
            companyFragment?.onResultCallback = companiesCallback
            companyFragment?.onTabSelected = keywordCallback
            companyFragment?.onScrollCallback = positionCallback
        }
        // Products are added first and suppliers second. isProductTab and isSupplierTab compare
        // page indexes with SearchResultTabPosition values, so this order must match those values.
        val tabs = ArrayList<FutureTabFragmentAdapterData>()
        tabs.add(FutureTabFragmentAdapterData(getString(R.string.Products), productFragment))
        tabs.add(FutureTabFragmentAdapterData(getString(R.string.Suppliers), companyFragment))
        tabAdapter = FutureTabFragmentAdapter(this, tabs)
        searchResultTabs.setupWithViewPager(searchResultViewPager, tabAdapter)
        adjustTabMargin()
        // "1" parses to page 1. Text such as "abc" gives null and falls back to the product
        // position.
        searchResultViewPager.currentItem =
            productOrSupplier.toIntOrNull() ?: SearchResultTabPosition.PRODUCT.valueOf()
        // The same horizontal layout manager is handed to the item decoration, and
        // scrollFilterItemToCenter reads it back from the list.
        val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        quickFilterList.layoutManager = layoutManager
        quickFilterList.addItemDecoration(
            SearchResultQuickFilterItemDecoration(
                this,
                layoutManager
            )
        )

        // Both paddings around the drop-down close it when tapped.
        filterPanelTopPadding.setOnClickListener(::onFilterMaskClick)
        filterPanelBottomPadding.setOnClickListener(::onFilterPanelCloseClick)
        // The full filter fragment is created on the first slide of each opening, whether the
        // drawer is swiped or opened in code. Removing it on close resets the flag, so each
        // opening builds a new fragment that reads the current tab through filterDataSource.
        filterDrawer.addDrawerListener(object : DrawerLayout.DrawerListener {
            var slideHandled = false
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                if (!slideHandled) {
                    slideHandled = true
                    allFilterManager?.showFragmentWithTag(
                        SearchResultAllFilterFragment().apply {
                            filterListener = filterDataSource
                        },
                        "SearchResultAllFilterFragment"
                    )
                }
            }

            override fun onDrawerOpened(drawerView: View) {

            }

            override fun onDrawerClosed(drawerView: View) {
                allFilterManager?.removeCurrent()
                slideHandled = false
            }

            override fun onDrawerStateChanged(newState: Int) {

            }

        })
        // The placeholder row stays until the first filters, results or no-result state hide it.
        showSkeleton()
    }

    /**
     * Both checks read the current page. If neither matches, the else branches elsewhere treat the
     * page as the supplier tab.
     */
    fun isSupplierTab(): Boolean = searchResultViewPager.currentItem == SearchResultTabPosition.SUPPLIER.valueOf()
    fun isProductTab(): Boolean = searchResultViewPager.currentItem == SearchResultTabPosition.PRODUCT.valueOf()

    /**
     * For VISIBLE, the mask runs from the top of the content down to the web view's screen top.
     * Example: a web view at y 600 with a 60px status bar gives 540px. The status bar is tinted
     * black at 0.4 with dark mode; any other value makes it white with light mode. A mask tap
     * calls closeMark on the web view.
     */
    fun setRfqMaskVisibility(visibility: Int) {
        if (visibility == View.VISIBLE) {
            val location = IntArray(2)
            rfqWebView?.getLocationOnScreen(location)
            noResultRfqMask.layoutParams = noResultRfqMask.layoutParams.also {
                it.height = location[1] - StatusBarUtils.getStatusBarHeight(this)
            }
            StatusBarUtils.setTranslucentColor(
                this,
                ContextCompat.getColor(this, R.color.color_000000),
                0.4f
            )
            StatusBarUtils.setDarkMode(this)
        } else {
            StatusBarUtils.setColor(
                this,
                ContextCompat.getColor(this, R.color.color_ffffff)
            )
            StatusBarUtils.setLightMode(this)
        }
        noResultRfqMask.visibility = visibility
        noResultRfqMask.setOnClickListener(::onRfqMaskClick)
    }

    private fun onRfqMaskClick(view: View) {
        rfqWebView?.closeMark()
    }

    /**
     * Stores both fragments through their own fragment managers under the keys setupViews reads
     * back. A fragment with no manager is not stored, and setupViews then creates a new one.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        productFragment?.let {
            it.fragmentManager?.putFragment(
                outState,
                "ProductSearchResultFragment",
                it
            )
        }
        companyFragment?.let {
            it.fragmentManager?.putFragment(
                outState,
                "CompanySearchResultFragment",
                it
            )
        }
    }

    /**
     * Back always finishes this screen without any other step.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        finish()
    }

    override fun getContext(): Context? {
        return this@SearchResultActivity
    }

    /**
     * NBS instrumentation records the touch, then hands it on to normal dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The NBS begin and end calls bracket the base start; onStop, onResume and onRestart follow
     * the same pattern.
     */
    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this@SearchResultActivity)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    /**
     * The key code is recorded before normal key handling runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onStop() {
        NBSAppInstrumentation.activityStop(this@SearchResultActivity)
        super.onStop()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this@SearchResultActivity)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this@SearchResultActivity)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }
}
