/*
 * A tab strip is bound to a ViewPager2, and an optional drop-down panel of wrapped tab chips
 * mirrors the strip. The constructor inflates the layout, registers a page callback that keeps the
 * panel highlight and selectedIndex in step with the pager, sets up the panel and starts it
 * collapsed. Callers pass tabs through setTabsWithStyle or applyTabs, which store every setting in
 * layoutBean, build each tab view through the factory and bind the strip to the pager. Page
 * content is attached by index with setTabView. Selection flows from panel clicks into the pager
 * and from the pager back to the panel, and the panel opens and closes through the arrow view's
 * tag.
 */
package com.britevik.future.tabs.view.filter.v2

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.britevik.future.common.model.FutureRadius
import com.britevik.future.common.utils.DisplayUtils
import com.britevik.future.common.utils.DrawableBuilder
import com.britevik.future.common.utils.toPx
import com.britevik.future.tabs.R
import com.britevik.future.tabs.model.BaseFutureTabAdapterData
import com.britevik.future.tabs.model.FutureTabViewAdapterData
import com.britevik.future.tabs.model.filter.ExpandTab
import com.britevik.future.tabs.model.filter.FutureFilterTabsLayoutBean
import com.britevik.future.tabs.model.filter.Tab
import com.britevik.future.tabs.view.adapter.BaseTabAdapter
import com.britevik.future.tabs.view.adapter.FutureTabViewAdapter
import com.britevik.future.tabs.view.filter.FutureFilterTabsExpandAdapter
import com.britevik.future.tabs.view.v2.FutureTabLayout

open class FutureFilterTabsLayout : RelativeLayout {

    /**
     * Each view lookup is lazy and cached on first access, so none may be touched before the
     * inflate call in the constructor has added the views to this layout.
     */
    private val tabLayout: FutureTabLayout by lazy {
        findViewById(R.id.tab_scroll)
    }

    private val tabViewPager: ViewPager2 by lazy {
        findViewById(R.id.tab_view_pager)
    }

    private val topTabsLl: LinearLayout by lazy {
        findViewById(R.id.ll_top_tabs)
    }

    private val tabMoreTv: TextView by lazy {
        findViewById(R.id.tv_tab_more)
    }

    private val expandTabsLl: LinearLayout by lazy {
        findViewById(R.id.ll_expand_tabs)
    }

    private val expandTabsDivider: View by lazy {
        findViewById(R.id.view_expand_tabs_divider)
    }

    private val expandTabsRv: RecyclerView by lazy {
        findViewById(R.id.rv_expand_tabs)
    }

    /**
     * Page adapter whose data list is indexed by tab position; setTabView and applyTabs pad it
     * with empty entries so that any index they write to exists.
     */
    private val tabViewAdapter by lazy {
        FutureTabViewAdapter<BaseFutureTabAdapterData>(mutableListOf())
    }

    private val expandAdapter by lazy {
        FutureFilterTabsExpandAdapter(mutableListOf())
    }

    /**
     * Last page index reported by the pager, null until the first page selection. applyTabs
     * prefers it over initSelectedIndex so that re-applying tabs keeps the current page.
     */
    private var selectedIndex: Int? = null

    /**
     * Called with the tab position by every view the factory builds; it only reports the click and
     * does not change the page itself.
     */
    private var tabClickListener: ((Int) -> Unit)? = null

    /**
     * Holds the last applied tabs, expand tabs, colors, style and mode; the default arguments of
     * setTabsWithStyle and applyTabs read from it, so omitted values repeat the previous call.
     */
    private var layoutBean = FutureFilterTabsLayoutBean()

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Inflation must come first so the lazy lookups used just below find their views.
        LayoutInflater.from(context).inflate(R.layout.lib_future_tabs_filter2, this)
        tabViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Runs for any page change, whether from a swipe, the strip or a panel chip, so the
            // panel highlight and selectedIndex always follow the visible page.
            override fun onPageSelected(position: Int) {
                expandAdapter.selectTab(position)
                selectedIndex = position
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // Starting collapsed sets the arrow's tag to "0", so the first tap on the arrow opens the
        // panel.
        initExpandTabs()
        collapseExpandTabs()
    }

    /**
     * Chips are laid out in rows that wrap onto new lines, vertically centred and packed to the
     * start.
     */
    private fun initExpandTabs() {
        val flexboxLayoutManager = FlexboxLayoutManager(context)
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.alignItems = AlignItems.CENTER
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START

        expandTabsRv.layoutManager = flexboxLayoutManager

        // The chip position is used directly as the page index. The pager jumps without animation
        // and the panel closes; the pager's own callback then repeats the selection, which is
        // harmless.
        expandAdapter.setOnItemClickListener { adapter, view, position ->
            expandAdapter.selectTab(position)
            tabViewPager.setCurrentItem(position, false)
            collapseExpandTabs()
        }
        expandTabsRv.adapter = expandAdapter

        // A tap on the panel container outside the chips closes it.
        expandTabsLl.setOnClickListener {
            collapseExpandTabs()
        }
    }

    // The "more" arrow's tag is "1" while the expand panel is open and "0" while it is closed.
    private fun collapseExpandTabs() {
        tabMoreTv.rotation = 0f
        tabMoreTv.tag = "0"

        // Only a VISIBLE panel is changed to GONE; a panel set to INVISIBLE elsewhere is left as
        // it is.
        if (expandTabsLl.visibility == View.VISIBLE) {
            expandTabsLl.visibility = View.GONE
        }
    }

    /**
     * Opens the panel: the arrow turns 180 degrees and its tag becomes "1". Only a GONE panel is
     * made VISIBLE.
     */
    private fun expandExpandTabs() {
        tabMoreTv.rotation = 180f
        tabMoreTv.tag = "1"

        if (expandTabsLl.visibility == View.GONE) {
            expandTabsLl.visibility = View.VISIBLE
        }
    }

    /**
     * Counts pager entries that carry a page view. Example: entries with a view, without one, and
     * with one again give 2. The result is 0 when the pager has no adapter or an adapter of
     * another type.
     */
    fun getTabPageViewCount() = (tabViewPager.adapter as? FutureTabViewAdapter<*>)
        ?.data
        ?.count { it is FutureTabViewAdapterData && it.view != null }
        ?: 0

    fun getTabs(): FutureTabLayout = tabLayout

    fun getViewPager(): ViewPager2 = tabViewPager

    /**
     * Pads the list so the index exists, then sets the view and refreshes everything. Example:
     * with size 1 and index 3, three empty entries are added, giving size 4, and the view goes
     * into the last one.
     */
    fun setTabView(view: View, index: Int) {
        while (tabViewAdapter.data.size < index + 1) {
            tabViewAdapter.data.add(FutureTabViewAdapterData())
        }
        (tabViewAdapter.data.getOrNull(index) as? FutureTabViewAdapterData)?.view = view
        tabViewAdapter.notifyDataSetChanged()
    }

    /**
     * Reads from the pager's current adapter rather than tabViewAdapter, and returns null for an
     * index out of range or an entry of another type.
     */
    fun getTabView(index: Int): View? {
        val adapter = (tabViewPager.adapter as? FutureTabViewAdapter<*>)
        val data = adapter?.data?.getOrNull(index)
        return (data as? FutureTabViewAdapterData)?.view
    }

    /**
     * Builds each strip tab from the tab at the same position in layoutBean.tabs; text colors are
     * applied only when both colors are given.
     */
    fun createTabViewFactory(
        inactiveColor: Int?,
        activeColor: Int?
    ): FutureTabLayout.TabViewFactory {
        return object : FutureTabLayout.TabViewFactory {
            override fun createTabView(
                container: ViewGroup?,
                position: Int,
                adapter: BaseTabAdapter<*, *>?
            ): View {
                // The view is inflated without a parent, so its layout params are set explicitly
                // on the next lines.
                val view =
                    LayoutInflater.from(context).inflate(
                        R.layout.lib_future_tabs_include_show_tabs_custom,
                        null
                    )
                val tabNameTv = view.findViewById<TextView>(R.id.tv_tab_content)
                val tabMarkTv = view.findViewById<TextView>(R.id.tv_tab_num)
                // Each tab has a fixed height of 44 dp and wraps its width.
                view.layoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    44f.toPx().toInt()
                )
                // The position is captured when the view is created, so the click reports the
                // index the tab had at that time.
                view.setOnClickListener { tabClickListener?.invoke(position) }
                // A position beyond layoutBean.tabs gives a null title and hides the badge.
                tabNameTv.text = layoutBean.tabs.getOrNull(position)?.title
                val markText = layoutBean.tabs.getOrNull(position)?.mark
                // A null or empty mark hides the badge; otherwise it is drawn as a pill with 10 dp
                // corners and a left-to-right two-color gradient.
                if (markText.isNullOrEmpty()) {
                    tabMarkTv.visibility = View.GONE
                } else {
                    tabMarkTv.text = markText
                    tabMarkTv.background = DrawableBuilder.createGradientDrawable(
                        FutureRadius(
                            DisplayUtils.dp2px(context, 10f),
                            DisplayUtils.dp2px(context, 10f),
                            DisplayUtils.dp2px(context, 10f),
                            DisplayUtils.dp2px(context, 10f)
                        ),
                        intArrayOf(
                            ContextCompat.getColor(context, R.color.lib_future_components_color_f26d61),
                            ContextCompat.getColor(context, R.color.lib_widget_common_color_e64545)
                        ),
                        GradientDrawable.Orientation.LEFT_RIGHT,
                    )
                    tabMarkTv.visibility = View.VISIBLE
                }

                // The selected state maps to the active color and every other state to the
                // inactive color, so the strip's selection drives the text color.
                inactiveColor?.let {
                    activeColor?.let {
                        val colorStateList =
                            ColorStateList(
                                arrayOf(
                                    intArrayOf(android.R.attr.state_selected),
                                    intArrayOf(-android.R.attr.state_selected)
                                ),
                                intArrayOf(
                                    activeColor,
                                    inactiveColor
                                )
                            )
                        tabNameTv.setTextColor(colorStateList)
                    }
                }

                return view
            }
        }
    }

    /**
     * An index at or past the end is ignored. Removing an entry shifts every later page down by
     * one, and the whole list is refreshed.
     */
    fun removeTabView(index: Int) {
        if (index >= tabViewAdapter.data.size) {
            return
        }
        tabViewAdapter.data.removeAt(index)
        tabViewAdapter.notifyDataSetChanged()
    }

    /**
     * Stores the panel data and colors in layoutBean. Styling and showing the arrow happen only
     * when the list is non-empty, so a null or empty list leaves the arrow's visibility and click
     * handler from earlier calls unchanged.
     */
    fun setExpandTabsData(
        expandTabs: List<ExpandTab>?,
        expandTabsBackgroundColor: Int?,
        expandArrowBackgroundColor: Int?,
        expandArrowColor: Int?
    ) {
        this.layoutBean.expandTabs.clear()
        this.layoutBean.expandTabs.addAll(expandTabs.orEmpty())
        this.layoutBean.expandTabsBackgroundColor = expandTabsBackgroundColor
        this.layoutBean.expandArrowBackgroundColor = expandArrowBackgroundColor
        this.layoutBean.expandArrowColor = expandArrowColor
        if (!this.layoutBean.expandTabs.isNullOrEmpty()) {
            this.layoutBean.expandTabsBackgroundColor?.let {
                expandTabsRv.setBackgroundColor(it)
            }
            this.layoutBean.expandArrowBackgroundColor?.let {
                tabMoreTv.setBackgroundColor(it)
            }
            this.layoutBean.expandArrowColor?.let {
                tabMoreTv.setTextColor(it)
            }

            expandAdapter.setNewData(this.layoutBean.expandTabs)
            // Restores the highlight to the current page, or to the first chip if no page has been
            // selected yet.
            expandAdapter.selectTab(selectedIndex ?: 0)
            tabMoreTv.visibility = View.VISIBLE
            // The tag tells which state the panel is in: "1" closes it and any other value opens
            // it.
            tabMoreTv.setOnClickListener {
                if (tabMoreTv.tag == "1") {
                    collapseExpandTabs()
                } else {
                    expandExpandTabs()
                }
            }
        }
    }

    fun setTabClickListener(listener: ((Int) -> Unit)?) {
        tabClickListener = listener
    }

    /**
     * Only the two known style names apply anything. For any other value, including null, the
     * style is stored but neither the tabs nor the panel are updated.
     */
    fun setTabsWithStyle(
        tabs: List<Tab>,
        expandTabs: List<ExpandTab>? = null,
        tabStyle: String? = this.layoutBean.tabStyle,
        tabMode: String = this.layoutBean.tabMode,
        initSelectedIndex: Int? = this.layoutBean.initSelectedIndex,
    ) {
        this.layoutBean.tabStyle = tabStyle
        when (tabStyle) {
            "TAB_STYLE_WHITE" -> {
                applyTabs(
                    tabs = tabs,
                    tabBarActiveTextColor = ContextCompat.getColor(
                        context,
                        R.color.lib_widget_common_color_222222
                    ),
                    tabBarInactiveTextColor = ContextCompat.getColor(
                        context,
                        R.color.lib_future_components_color_b3222222
                    ),
                    tabBarUnderlineColor = ContextCompat.getColor(
                        context, 
                        R.color.lib_widget_common_color_e64545
                    ),
                    tabBackgroundColor = ContextCompat.getColor(
                        context,
                        R.color.lib_widget_common_color_white
                    ),
                    tabMode = tabMode,
                    initSelectedIndex = initSelectedIndex,
                )
                // The panel is set after the tabs, so selectedIndex reflects the page that
                // applyTabs just selected.
                setExpandTabsData(
                    expandTabs = expandTabs,
                    expandTabsBackgroundColor = ContextCompat.getColor(
                        context,
                        R.color.lib_widget_common_color_white
                    ),
                    expandArrowBackgroundColor = ContextCompat.getColor(
                        context,
                        R.color.lib_widget_common_color_white
                    ),
                    expandArrowColor = ContextCompat.getColor(
                        context,
                        R.color.lib_widget_common_color_888888
                    )
                )
            }

            "TAB_STYLE_APP_COLOR" -> {
                applyTabs(
                    tabs = tabs,
                    tabBarActiveTextColor = ContextCompat.getColor(
                        context,
                        R.color.lib_widget_common_color_white
                    ),
                    tabBarInactiveTextColor = ContextCompat.getColor(
                        context,
                        R.color.lib_future_components_color_b3ffffff
                    ),
                    tabBarUnderlineColor = ContextCompat.getColor(
                        context,
                        R.color.lib_widget_common_color_white
                    ),
                    tabBackgroundColor = ContextCompat.getColor(
                        context,
                        R.color.lib_widget_common_color_e64545
                    ),
                    tabMode = tabMode,
                    initSelectedIndex = initSelectedIndex,
                )
                setExpandTabsData(
                    expandTabs = expandTabs,
                    expandTabsBackgroundColor = ContextCompat.getColor(
                        context,
                        R.color.lib_widget_common_color_b3000000
                    ),
                    expandArrowBackgroundColor = ContextCompat.getColor(
                        context,
                        R.color.lib_widget_common_color_e64545
                    ),
                    expandArrowColor = ContextCompat.getColor(
                        context,
                        R.color.lib_widget_common_color_white
                    )
                )
            }
        }
    }

    /**
     * Stores every setting in layoutBean, configures the strip and binds it to the pager; it can
     * be called directly with custom colors instead of a named style.
     */
    fun applyTabs(
        tabs: List<Tab>,
        tabBarActiveTextColor: Int?,
        tabBarInactiveTextColor: Int?,
        tabBarUnderlineColor: Int?,
        tabBackgroundColor: Int?,
        tabMode: String = this.layoutBean.tabMode,
        initSelectedIndex: Int? = this.layoutBean.initSelectedIndex,
    ) {
        this.layoutBean.tabMode = tabMode
        this.layoutBean.tabs.clear()
        this.layoutBean.tabs.addAll(tabs)
        this.layoutBean.tabBarActiveTextColor = tabBarActiveTextColor
        this.layoutBean.tabBarInactiveTextColor = tabBarInactiveTextColor
        this.layoutBean.tabBarUnderlineColor = tabBarUnderlineColor
        this.layoutBean.initSelectedIndex = initSelectedIndex
        this.layoutBean.tabBackgroundColor = tabBackgroundColor
        // A null background color keeps the strip's current background.
        this.layoutBean.tabBackgroundColor?.let { tabLayout.setBackgroundColor(it) }


        // "MODE_FIXED" spreads the tabs evenly across the width; any other mode leaves them at
        // their natural widths.
        if (this.layoutBean.tabMode == "MODE_FIXED") {
            tabLayout.setDistributeEvenly(true)
        } else {
            tabLayout.setDistributeEvenly(false)
        }
        // The factory receives the colors just stored in layoutBean, so every tab view built for
        // this binding uses them.
        tabLayout.setCustomTabView(
            createTabViewFactory(
                this.layoutBean.tabBarInactiveTextColor,
                this.layoutBean.tabBarActiveTextColor
            )
        )
        // The list is only ever grown, never shrunk. Example: with 5 existing entries and 3 new
        // tabs, the list stays at 5 and only the first 3 titles are replaced.
        while (tabViewAdapter.data.size < tabs.size) {
            tabViewAdapter.data.add(FutureTabViewAdapterData())
        }
        tabs.forEachIndexed { i, tab ->
            (tabViewAdapter.data.getOrNull(i) as? FutureTabViewAdapterData)?.title = tab.title
        }
        // The strip is bound to the pager only after the page titles have been written.
        tabLayout.setViewPager(tabViewPager, tabViewAdapter)
        if (this.layoutBean.tabBarUnderlineColor != null) {
            tabLayout.setSelectedIndicatorColors(this.layoutBean.tabBarUnderlineColor!!)
        }
        // A page the user has already reached overrides the configured start index. Example:
        // initSelectedIndex is 0 and the user swiped to page 2, so page 2 is stored and shown
        // again.
        selectedIndex?.also {
            this.layoutBean.initSelectedIndex = it
        }
        this.layoutBean.initSelectedIndex?.also {
            tabViewPager.setCurrentItem(it, false)
        }
    }

}
