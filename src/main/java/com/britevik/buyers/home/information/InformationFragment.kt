/*
 * Shows the information screen: a row of group tabs above a container that holds one list fragment
 * per group. After the view is created, the presenter is asked to load groups and answers through
 * the View2 callbacks. It either shows an empty or error state that offers a retry, or supplies a
 * list from which tabs and sub-fragments are built in matching order. Selecting a group, by tap,
 * by the TargetInformationGroup argument or by default, highlights its tab and swaps in its
 * sub-fragment through FragmentSwitcher. A scroll listener shared by all sub-fragments lets the
 * tab bar float on the first item of the visible list.
 */
package com.britevik.buyers.home.information

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.ScrollListener
import com.prirator.frame.common.util.DensityUtil
import com.britevik.buyers.home.R
import com.britevik.buyers.home.information.sub.InformationSubFragment
import com.britevik.buyers.home.module.information.InformationGroupsContent
import com.britevik.components.manager.UserManager
import com.britevik.components.view.BuyerPageEmptyView
import com.britevik.components.view.BuyerProgressBar
import com.britevik.components.view.QuickQuotesView
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.britevik.widget.common.util.FragmentSwitcher
import notification.settings.NotificationSettings

class InformationFragment : BaseCacheViewFragment(), InformationContract.View2 {

    private lateinit var presenter: InformationContract.Presenter
    private lateinit var fragmentUtils: FragmentSwitcher
    /**
     * Group to select once tabs exist; read from the arguments in onCreate and onResume, and
     * cleared by selectGroup after any selection.
     */
    private var targetGroupId: String? = null

    /**
     * Each view lookup runs on first access and is then cached; the cast throws if it runs before
     * the view exists, so these are only touched from onViewCreated onward.
     */
    private val rootLayout by lazy { view?.findViewById<ConstraintLayout>(R.id.information_content_layout) as ConstraintLayout }
    private val tabsLayoutContainer by lazy { view?.findViewById<HorizontalScrollView>(R.id.information_tabs_container) as HorizontalScrollView }
    private val tabsLayout by lazy { view?.findViewById<LinearLayout>(R.id.information_tabs) as LinearLayout }
    private val progressBar by lazy { view?.findViewById<BuyerProgressBar>(R.id.progressbar_layout) as BuyerProgressBar }
    private val statusView by lazy { view?.findViewById<BuyerPageEmptyView>(R.id.broadcast_page_status) as BuyerPageEmptyView }
    private val btnQuickQuotes by lazy { view?.findViewById<QuickQuotesView>(R.id.btn_quick_quotes) as QuickQuotesView }
    /**
     * Sub-fragments kept in the same order as the tab views, so a tab's child index is also its
     * fragment index.
     */
    private val fragmentList = ArrayList<InformationSubFragment>()

    /**
     * Resets the screen to the loading state and starts a load; this is also the retry path from
     * the empty or error view.
     */
    private fun loadContent() {
        if (!UserManager.isFeatureDisabled()) {
            btnQuickQuotes.visibility = View.VISIBLE
            btnQuickQuotes.setQuotesFragment(this@InformationFragment)
            btnQuickQuotes.setQuotesType("47")
        } else {
            btnQuickQuotes.visibility = View.GONE
        }
        rootLayout.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        statusView.visibility = View.GONE
        presenter.loadGroups()
    }

    private fun registerLayoutListener() {
        tabsLayout.viewTreeObserver.addOnGlobalLayoutListener(TabsHeightListener(this))
    }

    /**
     * Measured tab bar height in pixels; it stays 0 until TabsHeightListener has run after groups
     * are loaded.
     */
    private var tabsHeight = 0

    // Records the measured height of the tab bar once it has been laid out
    class TabsHeightListener(private val fragment: InformationFragment) : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Unregisters itself before reading the height, so it records only the first layout after
         * each registration.
         */
        override fun onGlobalLayout() {
            fragment.tabsLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
            fragment.tabsHeight = fragment.tabsLayout.measuredHeight
        }
    }

    /**
     * A newly shown list starts at the top, where its first item sits at y 0, so the tab bar is
     * moved back there to match.
     */
    private fun prepareSubFragment(fragment: InformationSubFragment) {
        fragment.scrollToTop()
        tabsLayoutContainer.y = 0f
    }

    // Keeps the tab bar on top of the first list item and hides it once that item is gone
    private val scrollListener = object : ScrollListener {
        // Position 0 has no view once it scrolls out of the laid-out range, so the bar is hidden;
        // otherwise it follows that item's y, moving up as the list scrolls up.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
            val view = linearLayoutManager.findViewByPosition(0)
            if (view == null) {
                tabsLayoutContainer.visibility = View.GONE
            } else {
                tabsLayoutContainer.visibility = View.VISIBLE
                tabsLayoutContainer.y = view.y
            }
        }

        // Reports tabsHeight rather than a count of items; this is 0 until the tab bar has been
        // measured.
        override fun getItemCount(): Int {
            return tabsHeight
        }
    }

    private fun onRetryClicked() {
        loadContent()
    }

    /**
     * Each call sets a new retry listener, replacing any earlier one.
     */
    private fun showEmptyState(mode: BuyerPageEmptyView.EmptyStatus) {
        rootLayout.visibility = View.GONE
        progressBar.visibility = View.GONE
        statusView.visibility = View.VISIBLE
        statusView.showStatus(mode)
        statusView.setButtonOnClickListener {
            onRetryClicked()
        }
    }

    private fun onGroupTabClicked(view: View) {
        // The tag holds the group assigned when the tab was built in onGroupsLoaded.
        val group = view.tag as InformationGroupsContent
        selectGroup(group.sectionId)
    }

    private fun selectGroup(targetGroupId: String?) {
        // Before groups load there are no tabs to match; returning here also keeps the argument
        // and targetGroupId, so onGroupsLoaded can still apply them.
        if (fragmentList.isEmpty()) return
        // query index by target group id
        val index = tabsLayout.children.indexOfFirst { view: View ->
            (view.tag as InformationGroupsContent).sectionId == targetGroupId
        }
        // indexOfFirst gives -1 when no tab matches, for example a null target when every group
        // has a sectionId, so the else branch falls back to the first group. With groups A, B and
        // C and target B, the index is 1: tab 1 gets white text on the red background, the others
        // get the grey style, and the fragment is tagged InformationSubFragment_1.
        if (index in 0 until tabsLayout.childCount) {
            tabsLayout.children.forEachIndexed { current, view ->
                val text = view.findViewById<TextView>(R.id.tab_text)
                if (current == index) {
                    text.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.white)
                    )
                    text.setBackgroundResource(R.drawable.bg_f26d61_e64545_50_radius)
                } else {
                    text.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.color_222222)
                    )
                    text.setBackgroundResource(R.drawable.gradient_fafafa_f2f2f2_stroke_d9d9d9_corner_38)
                }
            }
            // replace fragment
            fragmentUtils.replaceFragmentWithTag(
                fragmentList[index],
                "InformationSubFragment_$index"
            )
            prepareSubFragment(fragmentList[index])
        } else {
            // set current index to 0
            val text = tabsLayout.getChildAt(0).findViewById<TextView>(R.id.tab_text)
            text.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.white)
            )
            text.setBackgroundResource(R.drawable.bg_f26d61_e64545_50_radius)
            // replace fragment
            fragmentUtils.replaceFragmentWithTag(
                fragmentList[0],
                "InformationSubFragment_0"
            )
            prepareSubFragment(fragmentList[0])
        }
        // reset target information group
        arguments?.remove("TargetInformationGroup")
        // Clearing both means a later onResume finds no target and leaves the user's current tab
        // in place.
        this.targetGroupId = null
    }

    override fun getPageName(): String {
        return InformationFragment::class.java.simpleName
    }

    override val context2: Context? get() {
        return activity
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.widget_home_fragment_information, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Captured before the view exists, so the first onGroupsLoaded can select this group.
        targetGroupId = arguments?.getString("TargetInformationGroup")
        presenter = InformationPresenter()
        // Attached in onCreate and detached in onDestroy, spanning every view created in between.
        presenter.attachView(this)
        // Sub-fragments are placed in information_fragment_container through the child fragment
        // manager.
        fragmentUtils = FragmentSwitcher(R.id.information_fragment_container, childFragmentManager)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onResume() {
        super.onResume()
        // select the target group passed in the arguments, if any
        if (!TextUtils.isEmpty(arguments?.getString("TargetInformationGroup"))) {
            targetGroupId = arguments?.getString("TargetInformationGroup")
            // If groups have not loaded yet, selectGroup returns early and the target stays
            // pending for onGroupsLoaded.
            selectGroup(targetGroupId)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts on every view creation, so a recreated view rebuilds its tabs and
        // sub-fragments.
        loadContent()
    }

    override fun onNoResult(errMsg: String?) {
        showEmptyState(BuyerPageEmptyView.EmptyStatus.InformationNoResult)
    }

    override fun onNetworkError(errMsg: String?) {
        showEmptyState(BuyerPageEmptyView.EmptyStatus.NetworkError)
    }

    override fun onGroupsLoaded(dataList: ArrayList<InformationGroupsContent>?) {
        progressBar.visibility = View.GONE
        // A null or empty list shows the same state as onNoResult.
        if (dataList == null || dataList.isEmpty()) {
            showEmptyState(BuyerPageEmptyView.EmptyStatus.InformationNoResult)
        } else {
            rootLayout.visibility = View.VISIBLE
            // Cleared first so that repeated loads, such as after a retry, replace the previous
            // tabs and fragments instead of appending to them.
            fragmentList.clear()
            tabsLayout.removeAllViews()
            dataList.forEach {
                val fragment = InformationSubFragment()
                val arguments = Bundle()
                arguments.putParcelable("informationGroup", it)
                fragment.arguments = arguments
                // All sub-fragments share one listener, which moves the single tab bar for
                // whichever list is scrolled.
                fragment.scrollListener = scrollListener
                fragmentList.add(fragment)
            }

            for (i in dataList.indices) {
                val inflater = LayoutInflater.from(activity)
                val view = inflater.inflate(R.layout.widget_home_view_custom_tab, tabsLayout, false)

                val text = view.findViewById<TextView>(R.id.tab_text)
                text.text = dataList[i].sectionName
                // Tab 0 starts highlighted; selectGroup below restyles every tab when the target
                // matches, or highlights tab 0 again otherwise.
                if (i == 0) {
                    text.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.white)
                    )
                    text.setBackgroundResource(R.drawable.bg_f26d61_e64545_50_radius)
                }
                // The cast requires the tab text's parent in widget_home_view_custom_tab to be a
                // RelativeLayout.
                val layoutParams = text.layoutParams as RelativeLayout.LayoutParams
                // Outer edges get 10dp and inner sides 5dp, so with three tabs the start/end
                // margins are 10/5, 5/5 and 5/10, and every gap between tabs is 10dp.
                layoutParams.setMarginStart(if (i == 0) DensityUtil.dp2px(10) else DensityUtil.dp2px(5))
                layoutParams.marginEnd = if (i == dataList.size - 1) DensityUtil.dp2px(10) else DensityUtil.dp2px(5)
                text.layoutParams = layoutParams

                // The group stored as the tag is what onGroupTabClicked and selectGroup read back.
                view.tag = dataList[i]
                view.setOnClickListener {
                    onGroupTabClicked(it)
                }
                tabsLayout.addView(view)
            }
            // Register layout change listener
            tabsLayout.post {
                // Posted to run after this call returns; the listener then records the rebuilt
                // tabs' height on the next global layout.
                registerLayoutListener()
            }
            // Select tab by target information group
            selectGroup(targetGroupId)
        }
    }
}
