package com.britevik.buyers.activity.special.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.module.special.detail.SpecialDetailMenu
import com.britevik.buyers.activity.module.special.detail.SpecialDetailRsp
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.future.tabs.model.FutureTabFragmentAdapterData
import com.britevik.future.tabs.view.adapter.FutureTabFragmentAdapter
import com.britevik.future.tabs.view.v2.FutureTabLayout
import com.britevik.widget.common.activity.BaseCompatActivity

/**
 * A special page: a title bar, an optional banner, and one tab of products per menu of the special. A subclass
 * says where the special's detail comes from (loadInitialDetail) and which fragment each menu gets (buildTabData);
 * the tab fragments pull up or down to the next or previous menu (showNextCategory, showPreviousCategory).
 */
abstract class BaseHomeSpecialActivity : BaseCompatActivity() {

    protected lateinit var backIcon: ImageView
    protected lateinit var titleText: TextView
    protected lateinit var bannerView: ImageView
    protected lateinit var contentFrame: FrameLayout
    protected lateinit var loadingView: View
    protected lateinit var emptyView: View
    private lateinit var tabLayout: FutureTabLayout
    private lateinit var viewPager: ViewPager2

    /** The tab the intent asks for ("toPosition"). */
    protected var toPosition = 0

    /** The tab shown; null until a detail is shown. */
    protected var currentPosition: Int? = null

    private var detail: SpecialDetailRsp? = null

    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            onMenuSelected(position, detail?.ai?.activityMenuList?.getOrNull(position))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_special)
        readIntent(intent)
        initView()
        bindClickListeners()
        initObserver()
        loadInitialDetail()
    }

    open fun readIntent(intent: Intent?) {
        toPosition = intent?.getIntExtra("toPosition", 0) ?: 0
    }

    open fun initView() {
        backIcon = findViewById(R.id.special_back)
        titleText = findViewById(R.id.special_title)
        bannerView = findViewById(R.id.special_banner)
        contentFrame = findViewById(R.id.special_content)
        loadingView = findViewById(R.id.special_loading)
        emptyView = findViewById(R.id.special_empty)
        tabLayout = findViewById(R.id.special_tabs)
        viewPager = findViewById(R.id.special_pager)
        viewPager.registerOnPageChangeCallback(pageCallback)
    }

    open fun bindClickListeners() {
        backIcon.setOnClickListener { finish() }
    }

    open fun initObserver() {}

    /** Whether the special's banner shows above the tabs. */
    open fun shouldShowBanner(): Boolean = true

    /** Fetches or builds the special's detail and hands it to showDetail. */
    abstract fun loadInitialDetail()

    /** One tab (title and fragment) per menu of the detail. */
    abstract fun buildTabData(detail: SpecialDetailRsp?): List<FutureTabFragmentAdapterData>

    open fun showDetail(data: SpecialDetailRsp?) {
        detail = data
        loadingView.visibility = View.GONE
        val content = data?.ai
        if (!content?.activityName.isNullOrEmpty()) titleText.text = content?.activityName
        val banner = content?.bannerUrl
        val showBanner = shouldShowBanner() && !banner.isNullOrEmpty()
        bannerView.visibility = if (showBanner) View.VISIBLE else View.GONE
        if (showBanner) ImageLoaderHelper.loadImage(this, banner, bannerView)
        (contentFrame.layoutParams as FrameLayout.LayoutParams).topMargin =
            if (showBanner) resources.getDimensionPixelSize(R.dimen.special_banner_height) else 0
        val tabs = buildTabData(data)
        emptyView.visibility = if (tabs.isEmpty()) View.VISIBLE else View.GONE
        tabLayout.visibility = if (tabs.size > 1) View.VISIBLE else View.GONE
        tabLayout.setupWithViewPager(viewPager, FutureTabFragmentAdapter(this, tabs))
        if (currentPosition == null) currentPosition = 0
    }

    /** Shows the tab at position (the first when null or out of range). */
    fun selectTab(position: Int?) {
        val count = viewPager.adapter?.itemCount ?: 0
        val target = position?.takeIf { it in 0 until count } ?: 0
        currentPosition = target
        viewPager.setCurrentItem(target, false)
    }

    open fun onMenuSelected(position: Int, menu: SpecialDetailMenu?) {
        currentPosition = position
    }

    fun showNextCategory() {
        val next = (currentPosition ?: 0) + 1
        if (next < (viewPager.adapter?.itemCount ?: 0)) viewPager.currentItem = next
    }

    fun showPreviousCategory() {
        val previous = (currentPosition ?: 0) - 1
        if (previous >= 0) viewPager.currentItem = previous
    }

    /** Shown while the detail loads or when it has no products. */
    protected fun showEmptyState() {
        loadingView.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        viewPager.unregisterOnPageChangeCallback(pageCallback)
        super.onDestroy()
    }
}
