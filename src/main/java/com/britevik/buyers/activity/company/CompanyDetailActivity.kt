/*
 * Shows a supplier's showroom page: the company passed in the launching intent is loaded through
 * CompanyDetailPresenter, and the presenter's callbacks fill the header, the top bar, the live and
 * Call Us buttons and a two-page ViewPager2. Page 0 always holds CompanyInfoFragment, and page 1
 * holds either a product list or a "You May Like" list, depending on whether the member type
 * counts as free. Page changes drive the toolbar visibility, the scroll-to-top button, tab styling
 * and the release of images on the info tab. The presenter has to be attached before any load,
 * because its results come back only through the View2 callbacks. The per-tab scroll offsets and
 * the companion-level scroll listener are shared with the tab fragments.
 */
package com.britevik.buyers.activity.company

import android.animation.ObjectAnimator
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.AccessPageInfo
import com.prirator.components.player.exo.VideoManager
import com.prirator.components.player.isFullscreen
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.prirator.frame.common.util.DensityUtil as DisplayUtil
import com.prirator.frame.common.util.Logger
import com.prirator.frame.common.util.ScreenUtils
import com.google.android.material.appbar.AppBarLayout
import com.britevik.buyers.activity.company.advance.CompanyInfoFragment
import com.britevik.buyers.activity.company.advance.CompanyProductListFragment
import com.britevik.buyers.activity.company.free.youmaylike.YouMayLikeCompanyAndProductListFragment
import com.britevik.buyers.activity.company.module.CompanyDetailContent
import com.britevik.buyers.activity.company.search.CompanyProductSearchListActivity
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.manager.AnalyticsManager
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.manager.RateAppManager
import com.britevik.components.manager.SkeletonHelper
import com.britevik.components.manager.UserManager
import com.britevik.components.module.CompanyBasicContent
import com.britevik.components.module.analytics.CompanyProductAnalyticsType
import com.britevik.components.module.meeting.MeetingStartContent
import com.britevik.components.utils.AuditUtils
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.utils.LiveStatusView
import com.britevik.components.utils.ShareDialogHelper
import com.britevik.components.utils.findChildrenById
import com.britevik.components.utils.viewSkeletonFull
import com.britevik.components.view.BuyerPageEmptyView
import com.britevik.components.view.CallUsView
import com.britevik.components.view.IconFontTextView
import com.britevik.components.view.RtlImageView
import com.britevik.future.tabs.model.FutureTabFragmentAdapterData
import com.britevik.future.tabs.view.FutureTabStrip
import com.britevik.future.tabs.view.adapter.FutureTabFragmentAdapter
import com.britevik.future.tabs.view.v2.FutureTabLayout
import com.britevik.future.tips.view.TipsPopup
import com.britevik.social.model.share.ShareDataContent
import com.britevik.social.model.share.SharePlatform
import com.britevik.social.model.share.ShareType
import com.britevik.social.share.ShareManager
import com.britevik.tm.chat.ChatManager
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.util.FeatureUtils
import com.britevik.widget.dialog.CommonProgressDialog
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import app.launch.analytics.AppLaunchAnalytics
import app.share.content.SupplierShareContent
import social.share.feedback.ShareFeedbackHandler
import router.Router
import feature.FeatureFlagKey
import callback.ScrollTopListener as ScrollTopCallback
import callback.TabFragmentCallback
import app.util2.ToastUtil
import org.jetbrains.anko.find
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList

@NBSInstrumented
class CompanyDetailActivity : BaseCompatActivity(), CompanyDetailContract.View2, ScrollTopCallback {

    private var topImage: ImageView? = null
    private var topLayout: RelativeLayout? = null

    /**
     * 公司基础信息
     */
    private var baseCompany: CompanyBasicContent? = null
    /**
     * 在线状态
     */
    private var onlineStatus = false
    /**
     * 是否以RtcCall方式打开聊天
     */
    private var useRtcCall = false
    /**
     * 是否来源于我的关注列表
     */
    private var fromFavorite = false
    /**
     * 是否默认选中产品Tab
     */
    private var isShowProductsTab = false

    /**
     * Each view below is looked up by find on first access, so none of them may be touched before
     * setContentView in onCreate has run.
     */
    private val navBack by lazy { find<IconFontTextView>(R.id.nav_back) }
    private val navSearch by lazy { find<LinearLayout>(R.id.nav_search) }
    private val navTitle by lazy { find<TextView>(R.id.nav_title) }
    private val navMore by lazy { find<IconFontTextView>(R.id.nav_more) }
    private val logoContainer by lazy { find<CardView>(R.id.com_logo_container) }
    private val logo by lazy { find<ImageView>(R.id.logo) }
    private val name by lazy { find<TextView>(R.id.name) }
    private val memberInfoLayout by lazy { find<View>(R.id.member_info_layout) }
    private val comInfoBackground by lazy { find<RtlImageView>(R.id.com_info_background) }
    private val goldMember by lazy { find<View>(R.id.gold_member) }
    private val diamondMember by lazy { find<View>(R.id.diamond_member) }
    private val auditedSupplier by lazy { find<View>(R.id.audited_supplier) }
    private val auditedSupplierIcon by lazy { find<ImageView>(R.id.audited_supplier_iv) }
    private val llTrade by lazy { find<View>(R.id.ll_trade) }
    private val llLeadingFactory by lazy { find<ImageView>(R.id.iv_leading_factory) }
    private val ivTradeSign by lazy { find<ImageView>(R.id.iv_trade_sign) }
    private val llServerYear by lazy { find<LinearLayout>(R.id.ll_server_year) }
    private val tvServerYear by lazy { find<TextView>(R.id.tv_server_year) }
    private val starSupplier by lazy { find<LinearLayout>(R.id.star_supplier) }
    private val productExtendToolbar by lazy { find<View>(R.id.product_extend_toolbar) }
    /**
     * Toggle icon for the product list's grid or list mode; toggleViewMode flips its selected
     * state and tells the product fragment.
     */
    private val mode by lazy { find<IconFontTextView>(R.id.mode) }
    private val categories by lazy { find<TextView>(R.id.categories) }
    private val tabs by lazy { find<FutureTabLayout>(R.id.tabs) }
    private val viewPager by lazy { find<ViewPager2>(R.id.vp_body) }
    private val navBottomLayout by lazy { find<View>(R.id.nav_bottom_layout) }
    private val navChat by lazy { find<FrameLayout>(R.id.btn_chat) }
    private val navContactSupplier by lazy { find<Button>(R.id.btn_contact_supplier) }
    /**
     * Scroll-to-top button. initScrollTop, updateScrollTopVisibility and setScrollTopVisible all
     * change its visibility, and the last call made wins.
     */
    private val scrollTop by lazy { find<ImageView>(R.id.scroll_top) }
    /**
     * Holds the skeleton placeholders that showSkeleton starts and hideSkeleton hides.
     */
    private val skeletonViewContainer by lazy { find<LinearLayout>(R.id.company_detail_skeleton_container) }
    private val emptyView by lazy { find<BuyerPageEmptyView>(R.id.empty_page_view) }
    /**
     * Call Us entry, shown only through setScrollTopVisibilityForList; its background style
     * changes with the scroll offset of the lists.
     */
    private val mCallUsLl by lazy { find<CallUsView>(R.id.ll_call_us) }
    /**
     * Live-room entry. It is hidden when the live flag is off and is otherwise shown or hidden by
     * the meeting-start callbacks.
     */
    private val btnLiveLayout by lazy { find<FrameLayout>(R.id.btn_live_layout) }
    private val aiTips by lazy { find<View>(R.id.fl_ai_assistant) }
    /**
     * App bar that the scroll-to-top click expands again after the list is scrolled back.
     */
    private val topToolBarLayout by lazy { find<AppBarLayout>(R.id.app_bar) }

    /**
     * Tab适配器
     */
    private var tabAdapter: FutureTabFragmentAdapter<FutureTabFragmentAdapterData>? = null
    /**
     * Presenter
     */
    private var presenter: CompanyDetailPresenter? = null
    /**
     * 展厅公司基础信息
     */
    private val currentCompany: CompanyBasicContent?
        get() {
            // Prefers the detail the presenter has loaded and falls back to the intent's company
            // before a load succeeds, so the tab callbacks always have something to judge the
            // member type by.
            return if (presenter?.getCompanyDetail() == null) {
                baseCompany
            } else {
                presenter?.getCompanyDetail()
            }
        }

    /**
     * 记录Tab（公司详情和产品列表）列表滚动的Y值
     */
    private var infoScrollY = 0
    /**
     * Unlike infoScrollY, which is overwritten, this value is a running sum of dy that the scroll
     * listener adds to. setProductScrollY can reset it.
     */
    private var productScrollY = 0

    /**
     * Steps run in order: read the extras, attach the presenter, wire the views, show the
     * skeleton, then request the detail. A load started before attachView would have no view to
     * report to.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_company_detail)

        // Start timestamp; markScreenLoaded in onCompanyDetailLoaded closes this measurement.
        AppLaunchAnalytics.recordEvent(
            CompanyDetailActivity::class.java.name,
            "loaded_start_time",
            System.currentTimeMillis().toString()
        )

        // If the "company" extra is missing, baseCompany is null and loadCompanyDetail receives a
        // null company id.
        baseCompany = intent.getParcelableExtra("company")
        fromFavorite = intent.getBooleanExtra("fromFavorite", false)
        isShowProductsTab = intent.getBooleanExtra("isShowProductsTab", false)

        CompanyDetailPresenter().also { presenter = it }.attachView(this)

        initView()
        // The skeleton stays visible until hideLoading is called.
        showLoading()
        presenter?.loadCompanyDetail(lifecycleScope, baseCompany?.companyId)

        showAiTipsIfNeeded()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * These lifecycle overrides only bracket the super call with instrumentation begin and end
     * hooks.
     */
    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onPause() {
        super.onPause()

        // Leaving the screen while the info tab shows releases that tab's images, as a page change
        // away from it does.
        if (viewPager.currentItem == 0) {
            refreshCompanyInfoTab()
        }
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

    override fun onDestroy() {
        super.onDestroy()

        // The presenter is detached so that late results are not delivered to a destroyed view.
        // The scroll listener lives in the companion and would outlive this instance, so it is
        // cleared here.
        presenter?.detachView()
        scrollListener = null
        VideoManager.getInstance().reset()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Forwards every activity result to ShareManager, including the mail screen's result for
        // request code 99.
        ShareManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onBackPressed() {
        // While the player reports fullscreen for this activity, back does nothing here and the
        // page stays open.
        if (VideoManager.getInstance().isFullscreen(this)) {
            return
        }

        onBackPressedDispatcher.onBackPressed()
    }

    private fun initView() {
        // The same live flag is checked again in onCompanyDetailLoaded before the meeting state is
        // requested, so the button stays hidden whenever the flag is off.
        if (!ComponentsExpandManager.findExpandListener(FeatureFlagKey::class.java).isLiveEnabled()) {
            btnLiveLayout.visibility = View.GONE
        }

        initScrollTop()

        navBack.setOnClickListener { onBackPressed() }
        navMore.setOnClickListener { showMorePopupMenu() }
        mode.setOnClickListener { toggleViewMode() }
        categories.setOnClickListener { openProductCategories() }
        navChat.setOnClickListener {
            // The chat button always opens a plain chat. Only the Call Us entry sets useRtcCall to
            // true, and the value persists until one of the two is clicked again.
            useRtcCall = false
            openChat()
        }
        navContactSupplier.setOnClickListener { contactSupplier() }
        // Tags the two bottom buttons for click analytics with module "bottom_function" and their
        // own st codes.
        FASDataManager.postClickProperties(
            this,
            navChat,
            FASElementContent().apply {
                module = "bottom_function"
                st = "13"
            }
        )
        FASDataManager.postClickProperties(
            this,
            navContactSupplier,
            FASElementContent().apply {
                module = "bottom_function"
                st = "24"
            }
        )
        FASDataManager.postClickProperties(this, categories, FASElementContent("basic_info"))
        // Retry repeats the first request with the same company id from the intent.
        emptyView.setButtonOnClickListener {
            presenter?.loadCompanyDetail(lifecycleScope, baseCompany?.companyId)
        }
        // On every page change the steps run in this order: toolbar, scroll-top button, releasing
        // info-tab images when leaving page 0, refreshing the product-side fragment, and bolding
        // the chosen tab.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateTopBarVisibility(position, currentCompany)
                updateScrollTopVisibility(position)
                handleTabChange(position)
                notifyTabSelected(position)
                updateTabTextStyle(position)
            }
        })
    }

    override fun getContext(): Context? {
        return this
    }

    /**
     * Builds the whole page from the loaded detail. It tracks the view, binds the header, creates
     * both tabs, then sets up the live, Call Us, trade and star sections. A retry after a failure
     * runs all of this again.
     */
    override fun onCompanyDetailLoaded(company: CompanyDetailContent?) {
        try {
            // page_name is "supplier_showroom_free" for free members and "supplier_showroom_fee"
            // for everyone else. A JSON error only prints a stack trace and does not stop the
            // binding.
            FASDataManager.trackViewDetailRaw(
                JSONObject().put(
                    "page_name",
                    if (AuditUtils.isFreeMember(company?.memberType)) "supplier_showroom_free" else "supplier_showroom_fee"
                ).put("company_id", baseCompany?.companyId)
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Hides the error view that a previous onCompanyDetailFailed may have shown.
        emptyView.visibility = View.GONE

        bindCompany(company)

        // The order in which tabs are added fixes the indices that TAB_INFO (0) and TAB_PRODUCT
        // (1) refer to throughout the class.
        val tabDataList = ArrayList<FutureTabFragmentAdapterData>()

        // Tab Info and Fragment.
        tabDataList.add(
            FutureTabFragmentAdapterData(
                getString(R.string.Supplier),
                CompanyInfoFragment().apply {
                    // The ad extras are copied from the intent unchanged. onlineStatus is whatever
                    // value is known now; later changes reach the fragment through
                    // onOnlineStatusLoaded.
                    arguments = Bundle().apply {
                        putString("adsId", intent.getStringExtra("adsId"))
                        putString("adsTp", intent.getStringExtra("adsTp"))
                        putString("fixDelivTp", intent.getStringExtra("fixDelivTp"))
                        putBoolean("onlineStatus", onlineStatus)
                    }
                    setCompanyDetail(company)
                    setPageCallback(this@CompanyDetailActivity)
                }
            )
        )

        // Tab Products/YouMayLike and Fragment.
        if (AuditUtils.isFreeMember(company?.memberType)) {
            // Free members get the "You May Like" list instead of the product list. Because of
            // that, toggleViewMode and openProductCategories find no CompanyProductListFragment to
            // act on.
            tabDataList.add(
                FutureTabFragmentAdapterData(
                    getString(R.string.You_May_Like),
                    YouMayLikeCompanyAndProductListFragment().apply {
                        arguments = Bundle().apply {
                            putString("memberType", company?.memberType)
                            putString("companyId", company?.companyId)
                            putBoolean("onlineStatus", onlineStatus)
                        }
                        setPageCallback(this@CompanyDetailActivity)
                    }
                )
            )
        } else {
            tabDataList.add(
                FutureTabFragmentAdapterData(
                    getString(R.string.Products),
                    CompanyProductListFragment().apply {
                        arguments = Bundle().apply {
                            putString("memberType", company?.memberType)
                            putString("companyId", company?.companyId)
                        }
                        setPageCallback(this@CompanyDetailActivity)
                    }
                )
            )
        }

        tabAdapter = FutureTabFragmentAdapter(this, tabDataList)

        // trackTabViews and adjustTabSpacing read the tab strip's children, so they must run after
        // this setup has created the tab views.
        tabs.setupWithViewPager(viewPager, tabAdapter)

        trackTabViews()
        adjustTabSpacing()

        // 需要时默认选中产品Tab
        if (isShowProductsTab) selectProductTab()

        // isAutoCheck is true here, so onMeetingStartFailed shows no toast for this automatic
        // request. A null company id is sent as an empty string.
        if (ComponentsExpandManager.findExpandListener(FeatureFlagKey::class.java).isLiveEnabled()) {
            presenter?.loadMeetingStart(baseCompany?.companyId ?: "", true)
        }

        // Which branch runs decides whether the Call Us entry appears and whether a scroll
        // listener is published in the companion.
        if (ComponentsExpandManager.findExpandListener(FeatureFlagKey::class.java).isCallUsEnabled()) {
            // Call Us入口开关开启时，按公司的call字段决定是否显示“回拨”按钮
            setScrollTopVisibilityForList(company?.call ?: false)
        } else {
            // Call Us入口开关关闭，不显示“回拨”按钮
            setScrollTopVisibilityForList(false)
        }

        RateAppManager.showRateApp(this, "1")

        AppLaunchAnalytics.markScreenLoaded(
            this,
            CompanyDetailActivity::class.java.name
        )

        // The trade row needs both the company's showOnlineTrade and the online-trade flag.
        // Without a V2 service logo URL it shows the built-in secured-trade icon.
        if (company != null && company.showOnlineTrade()
            && ComponentsExpandManager.findExpandListener(FeatureFlagKey::class.java).isOnlineTradeEnabled()
        ) {
            llTrade.visibility = View.VISIBLE

            if (company.stServiceLogoUrlV2.isNullOrEmpty()) {
                ivTradeSign.setImageResource(R.drawable.ic_secured_trade)
            } else {
                ImageLoaderHelper.loadImage(
                    this@CompanyDetailActivity,
                    company.stServiceLogoUrlV2,
                    ivTradeSign
                )
            }
        } else {
            llTrade.visibility = View.GONE
        }

        // The service-year row is hidden in every case.
        llServerYear.visibility = View.GONE
        if (company?.companySymbol?.stars == null) {
            starSupplier.visibility = View.GONE
        } else {
            // Example: stars = 3 adds three full 16dp icons, and stars = 0 adds a single empty
            // icon. A negative count makes repeat run zero times, leaving the row empty but
            // visible.
            val starCount = company.companySymbol?.stars!!
            starSupplier.visibility = View.VISIBLE
            // Clears the icons of an earlier bind so that a reload does not add a second set.
            starSupplier.removeAllViews()

            val llp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // The row's layout params are replaced outright, with wrap-content size and a 10dp
                // end margin.
                marginEnd = ScreenUtils.dp(10)
            }
            starSupplier.layoutParams = llp

            if (starCount == 0) {
                val iv = ImageView(this)
                iv.layoutParams = LinearLayout.LayoutParams(
                    ScreenUtils.dp(16),
                    ScreenUtils.dp(16)
                )
                iv.setImageResource(R.drawable.ic_star_empty)
                iv.scaleType = ImageView.ScaleType.FIT_CENTER
                starSupplier.addView(iv)
            } else {
                repeat(starCount) {
                    val iv = ImageView(this)
                    iv.layoutParams = LinearLayout.LayoutParams(
                        ScreenUtils.dp(16),
                        ScreenUtils.dp(16)
                    )
                    iv.setImageResource(R.drawable.ic_star_full)
                    iv.scaleType = ImageView.ScaleType.FIT_CENTER
                    starSupplier.addView(iv)
                }
            }
        }
    }

    /**
     * The four binders run in the same order for every call; each one reads only the company
     * passed in.
     */
    private fun bindCompany(company: CompanyBasicContent?) {
        bindNavSearchState(company)
        bindTopBar(company)
        updateMemberLayout(company)
        bindCompanyHeader(company)
    }

    /**
     * A null company takes the non-free branch, so the bottom bar with chat stays visible until a
     * free member type is known.
     */
    private fun updateMemberLayout(company: CompanyBasicContent?) {
        if (company != null && AuditUtils.isFreeMember(company.memberType)) {
            // For free members the bottom bar is removed, so the bottom margins of the pager's and
            // the button's parents are zeroed, and the scroll-top button gets its own 53dp margin.
            setParentBottomMargin(viewPager, 0)
            setParentBottomMargin(scrollTop, 0)

            navBottomLayout.visibility = View.GONE

            adjustScrollTopMargin()
        } else {
            navBottomLayout.visibility = View.VISIBLE
            navChat.visibility = View.VISIBLE
        }
    }

    /**
     * The view's parent must itself sit in a CoordinatorLayout, because the cast to
     * CoordinatorLayout.LayoutParams throws otherwise.
     */
    private fun setParentBottomMargin(view: View, margin: Int) {
        ((view.parent as ViewGroup).layoutParams as CoordinatorLayout.LayoutParams).bottomMargin = margin
    }

    private fun bindNavSearchState(company: CompanyBasicContent?) {
        // The expression groups as (non-null free member) || feature disabled. The plain title
        // replaces the search box in either case.
        if (company != null && AuditUtils.isFreeMember(company.memberType) || !FeatureUtils.isFeatureEnabled()) {
            navTitle.visibility = View.VISIBLE
            navSearch.visibility = View.GONE
        } else {
            navTitle.visibility = View.GONE
            navSearch.visibility = View.VISIBLE
            // The click listener and tracking are set again on every bind; the new listener simply
            // replaces the old one.
            navSearch.setOnClickListener {
                openCompanyProductSearch()
            }

            FASDataManager.postClickProperties(
                this,
                navSearch,
                FASElementContent().apply {
                    module = "basic_info"
                    st = "38"
                }
            )
        }
    }

    private fun openCompanyProductSearch() {
        // Does nothing until the presenter holds a loaded detail.
        val company = presenter?.getCompanyDetail() ?: return

        FASDataManager.trackClickSearchBar("4", "展示厅公司详情页", "", false, false)
        val intent = Intent(this, CompanyProductSearchListActivity::class.java)
        intent.putExtra("memberType", company.memberType)
        intent.putExtra("companyId", company.companyId)
        startActivity(intent)
    }

    private fun openSearchEntry() {
        Router.getInstance().buildRouteMeta("SearchEntryActivity").navigate(this)
    }

    private fun bindTopBar(company: CompanyBasicContent?) {
        // Passes page 0 because the header is bound while the info tab is showing.
        updateTopBarVisibility(0, company)

        if (AuditUtils.isFreeMember(company?.memberType)) {
            findViewById<View>(R.id.categories_divider).visibility = View.GONE
            categories.visibility = View.GONE
        } else {
            findViewById<View>(R.id.categories_divider).visibility = View.VISIBLE
            categories.visibility = View.VISIBLE
        }
    }

    private fun bindCompanyHeader(company: CompanyBasicContent?) {
        // The logo card is shown only when a logo URL exists and is hidden otherwise.
        if (company?.logo.isNullOrEmpty()) {
            logoContainer.visibility = View.GONE
        } else {
            ImageLoaderHelper.loadImage(this, company?.logo, logo)
            logoContainer.visibility = View.VISIBLE
        }

        // An empty name returns early, so the background, member badges, audit badge and
        // leading-factory mark keep whatever state they already had.
        if (company?.companyName.isNullOrEmpty()) {
            return
        }

        name.text = company?.companyName

        // Free members get a wrap-content background pinned to the bottom-end corner, and the
        // member info block is hidden.
        if (AuditUtils.isFreeMember(company?.memberType)) {
            comInfoBackground.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }

            comInfoBackground.visibility = View.VISIBLE

            memberInfoLayout.visibility = View.GONE

            return
        }

        // Paid members get a fixed 257x106 dp background, and the member info block is shown.
        comInfoBackground.layoutParams = ConstraintLayout.LayoutParams(
            ScreenUtils.dp(257),
            ScreenUtils.dp(106)
        ).apply {
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }

        comInfoBackground.visibility = View.VISIBLE

        memberInfoLayout.visibility = View.VISIBLE

        // Gold is checked before diamond, so at most one tier badge is ever visible.
        if (AuditUtils.isGoldMember(company?.memberType)) {
            goldMember.visibility = View.VISIBLE
            diamondMember.visibility = View.GONE
        } else if (AuditUtils.isDiamondMember(company?.memberType)) {
            goldMember.visibility = View.GONE
            diamondMember.visibility = View.VISIBLE
        } else {
            goldMember.visibility = View.GONE
            diamondMember.visibility = View.GONE
        }

        // The audited badge needs an audited company that is gold or diamond.
        if (AuditUtils.isAudited(company?.auditType)
            && (AuditUtils.isGoldMember(company?.memberType) || AuditUtils.isDiamondMember(company?.memberType))
        ) {
            auditedSupplier.visibility = View.VISIBLE
        } else {
            auditedSupplier.visibility = View.GONE
        }

        // This second check can turn the badge on for any audited company that has a V2 audit
        // logo, whatever its tier, and loads that logo into the icon.
        if (!company?.auditLogoUrlV2.isNullOrEmpty() && AuditUtils.isAudited(company?.auditType)) {
            auditedSupplier.visibility = View.VISIBLE
            ImageLoaderHelper.loadImage(
                this, company?.auditLogoUrlV2, auditedSupplierIcon
            )
        }

        // leadingFactory == true treats a null value as false.
        if (FeatureUtils.isFeatureEnabled()
            && company != null && company.leadingFactory == true
        ) {
            llLeadingFactory.visibility = View.VISIBLE
        } else {
            llLeadingFactory.visibility = View.GONE
        }
    }

    /**
     * The online dot lives inside the chat button. The value is stored for tabs built later and
     * pushed to the two fragment types that accept it.
     */
    override fun onOnlineStatusLoaded(onlineStatus: Boolean) {
        navChat.findViewById<View>(R.id.online_status).visibility =
            if (onlineStatus) {
                View.VISIBLE
            } else {
                View.GONE
            }

        this.onlineStatus = onlineStatus

        tabAdapter?.getTabData()?.let {
            for (data in it) {
                (data.fragment as? CompanyInfoFragment)?.updateOnlineStatus(onlineStatus)
                (data.fragment as? YouMayLikeCompanyAndProductListFragment)?.updateOnlineStatus(onlineStatus)
            }
        }
    }

    override fun showLoading() {
        showSkeleton()
    }

    override fun hideLoading() {
        hideSkeleton()
    }

    /**
     * Always dismisses the progress dialog first. If content is null or does not ask for the float
     * window, the live button keeps its current state.
     */
    override fun onMeetingStartLoaded(content: MeetingStartContent?, isAutoCheck: Boolean?) {
        CommonProgressDialog.getInstance().dismiss()

        if (content != null && content.isShowLiveFloatWindow) {
            var isRunning = false
            val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // getRunningServices is asked for at most 100 entries, and the loop stops at the first
            // match on the live-room float service class name.
            for (serviceInfo in manager.getRunningServices(100)) {
                if ("com.britevik.buyers.live.room.LiveRoomFloatService" == serviceInfo.service.className) {
                    isRunning = true
                    break
                }
            }

            // While that float service is running, the live button is hidden and nothing is
            // tracked.
            if (isRunning) {
                btnLiveLayout.visibility = View.GONE
                return
            }

            // A non-empty liveId logs an exposure, shows the button and binds it. The first
            // callback hides the button, and OpenLiveRoomAction handles opening the room.
            if (!TextUtils.isEmpty(content.liveId)) {
                FASDataManager.trackLiveExpose(
                    "展示厅首页",
                    CompanyDetailActivity::class.java.name,
                    "-1",
                    content.liveId,
                    "",
                    "直播"
                )

                btnLiveLayout.visibility = View.VISIBLE
                LiveStatusView(
                    this,
                    btnLiveLayout,
                    content
                ).bind(
                    { btnLiveLayout.visibility = View.GONE },
                    OpenLiveRoomAction(content, this)
                )
            } else {
                btnLiveLayout.visibility = View.GONE
            }
        }
    }

    override fun onMeetingStartFailed(errMsg: String?, isAutoCheck: Boolean?) {
        CommonProgressDialog.getInstance().dismiss()

        // Only a request made with isAutoCheck == false shows the error. Both true and null stay
        // silent, and the button is hidden in every case.
        if (isAutoCheck == false) {
            ToastUtil.showLongText(this, errMsg)
        }

        btnLiveLayout.visibility = View.GONE
    }

    override fun setScrollTopVisible(visible: Boolean) {
        scrollTop.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Shows the network-error state with the server's message. The skeleton is not hidden here.
     */
    override fun onCompanyDetailFailed(errorCode: String?, failedMsg: String?) {
        emptyView.visibility = View.VISIBLE
        emptyView.showStatus(BuyerPageEmptyView.EmptyStatus.NetworkError)
        emptyView.setErrorTip(failedMsg)
    }

    override fun isViewFinishing(): Boolean {
        return isFinishing
    }

    /**
     * 初始化ScrollTop按钮
     */
    private fun initScrollTop() {
        // Hidden at start. A click scrolls the current page's fragment to the top only when it
        // implements TabFragmentCallback, and it always re-expands the app bar.
        scrollTop.visibility = View.GONE
        scrollTop.setOnClickListener {
            tabAdapter?.getTabData()?.let {
                val fragment = it[viewPager.currentItem].fragment

                if (fragment is TabFragmentCallback) {
                    fragment.scrollToTop()
                }
            }

            topToolBarLayout.setExpanded(true)
        }
    }

    /**
     * 更新ScrollTop显隐
     */
    private fun updateScrollTopVisibility(position: Int) {
        // The button is hidden only when the fragment is added, implements the callback and
        // declines. A fragment that is not yet added, or a missing adapter, leaves it visible.
        val fragment = tabAdapter?.getTabData()?.get(position)?.fragment
        if (fragment?.isAdded == true
            && fragment is TabFragmentCallback
            && !fragment.shouldShowScrollTop()
        ) {
            scrollTop.visibility = View.GONE
        } else {
            scrollTop.visibility = View.VISIBLE
        }
    }

    /**
     * 设置“回拨”按钮显隐及列表滚动监听
     */
    private fun setScrollTopVisibilityForList(isShow: Boolean) {
        // Despite the name, this controls the Call Us entry. When shown, it publishes a scroll
        // listener in the companion for others to fetch through getScrollListener; when hidden, it
        // leaves that field unchanged.
        if (isShow) {
            scrollListener = object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // On the info tab the offset is the scroll position that tab reports as dy. On
                    // the product tab it is the running total of dy, e.g. 40 after 30 gives 70.
                    var offset = dy
                    Logger.d("ActiveProductDetailFragment", "addOnScrollListener y scroll = $dy")
                    if (viewPager.currentItem == 0) {
                        infoScrollY = offset
                    } else {
                        productScrollY += dy
                        offset = productScrollY
                    }
                    Logger.d("ActiveProductDetailFragment", "addOnScrollListener offset = $offset")
                    // Example: with a pager height of 800 px, an offset of 1600 or more gives
                    // setCallSupplierViewBg(false), and anything less gives true.
                    if (offset >= viewPager.height * 2) {
                        mCallUsLl.setCallSupplierViewBg(false)
                    } else {
                        mCallUsLl.setCallSupplierViewBg(true)
                    }
                }
            }
            // Clicking Call Us opens the chat in RtcCall mode.
            mCallUsLl.setOnClickListener {
                useRtcCall = true
                openChat()
            }
            mCallUsLl.visibility = View.VISIBLE
            mCallUsLl.playEntranceAnimation()
        } else {
            mCallUsLl.visibility = View.GONE
        }
    }

    /**
     * 公司详情列表的滚动Y值
     */
    fun getInfoScrollY(): Int {
        // These accessors let other classes read or reset the stored offsets; setProductScrollY
        // also resets the running sum that the listener adds dy to.
        return infoScrollY
    }

    /**
     * 设置公司详情列表的滚动Y值
     */
    fun setInfoScrollY(y: Int) {
        this.infoScrollY = y
    }

    /**
     * 产品列表的滚动Y值
     */
    fun getProductScrollY(): Int {
        return productScrollY
    }

    /**
     * 设置产品列表的滚动Y值
     */
    fun setProductScrollY(y: Int) {
        this.productScrollY = y
    }

    fun adjustScrollTopMargin() {
        // Used for free members, whose bottom bar is gone; sets a 53dp bottom margin and zeroes
        // the other three margins.
        CommonUtil2.setViewMargins(scrollTop, 0, 0, 0, DisplayUtil.dp2px(53))
    }

    /**
     * 调整第一个Tab的右边距
     * */
    private fun adjustTabSpacing() {
        // This relies on the tab layout having exactly one child, a FutureTabStrip, and it adds a
        // 30dp end margin to the first tab only.
        if (tabs.childCount == 1) {
            (tabs.getChildAt(0) as FutureTabStrip).let { tabStrip ->
                if (tabStrip.childCount > 0) {
                    val firstTab: View? = tabStrip.getChildAt(0)
                    if (firstTab != null) {
                        val params = firstTab.layoutParams as? LinearLayout.LayoutParams
                        firstTab.layoutParams = params?.apply {
                            marginEnd = ScreenUtils.dp(30)
                        }
                    }
                }
            }
        }
    }

    /**给屏幕上Tab的TextView添加TrackTag*/
    private fun trackTabViews() {
        // Each tab view in the strip gets the "basic_info" click tag; if the layout does not have
        // exactly one child, nothing is tagged.
        if (tabs.childCount == 1) {
            val tabStrip = tabs.getChildAt(0) as FutureTabStrip
            tabStrip.children.forEach {
                FASDataManager.postClickProperties(
                    this,
                    it,
                    FASElementContent("basic_info")
                )
            }
        }
    }
    /**
     * 选中的Tab文字加粗放大
     * */
    private fun updateTabTextStyle(position: Int) {
        // The selected tab becomes 18sp bold and the others 16sp regular. A position outside the
        // strip's range changes nothing.
        if (tabs.childCount == 1) {
            val tabStrip = tabs.getChildAt(0) as FutureTabStrip
            if (position in 0 until tabStrip.childCount) {
                for (i in 0 until tabStrip.childCount) {
                    val tabView = tabStrip.getChildAt(i)
                    if (tabView is TextView) {
                        if (i == position) {
                            tabView.textSize = 18f
                            tabView.typeface = Typeface.DEFAULT_BOLD
                        } else {
                            tabView.textSize = 16f
                            tabView.typeface = Typeface.DEFAULT
                        }
                    }
                }
            }
        }
    }

    /**
     * 切换产品列表的展示模式
     */
    private fun toggleViewMode() {
        // Selected means list mode: the icon switches to gallery and setGridMode(false) is sent.
        // Unselected sends setGridMode(true) with the list icon.
        mode.isSelected = !mode.isSelected
        if (mode.isSelected) {
            mode.text = getString(R.string.icon_view_gallery)
        } else {
            mode.text = getString(R.string.icon_view_list)
        }

        (tabAdapter?.getTabData()?.get(TAB_PRODUCT)?.fragment as? CompanyProductListFragment)?.
            setGridMode(!mode.isSelected)
    }

    /**
     * 切换到产品Tab
     */
    fun selectProductTab() {
        // Animates to page 1, and onPageSelected then runs the usual page-change steps.
        viewPager.setCurrentItem(TAB_PRODUCT, true)
    }

    /**
     * 产品Tab选中后通知对应的Fragment
     */
    private fun notifyTabSelected(position: Int) {
        // Only page 1 is refreshed, and only once its fragment is added; either fragment type
        // rebuilds its adapter.
        if (position == TAB_PRODUCT) {
            (tabAdapter?.getTabData()?.get(TAB_PRODUCT)?.fragment)?.apply {
                if (isAdded) {
                    when (this) {
                        is YouMayLikeCompanyAndProductListFragment -> {
                            refreshAdapter()
                        }

                        is CompanyProductListFragment -> {
                            refreshAdapter()
                        }
                    }
                }
            }
        }
    }

    private fun handleTabChange(position: Int) {
        // Any page other than the info tab frees the info tab's images.
        if (position != 0) {
            refreshCompanyInfoTab()
        }
    }

    private fun updateTopBarVisibility(position: Int, company: CompanyBasicContent?) {
        // Free members never see the product toolbar. For others it appears on every page except
        // TAB_INFO.
        if (AuditUtils.isFreeMember(company?.memberType)) {
            productExtendToolbar.visibility = View.GONE
            return
        }

        if (position == TAB_INFO) {
            productExtendToolbar.visibility = View.GONE
        } else {
            productExtendToolbar.visibility = View.VISIBLE
        }
    }

    /**
     * 通知公司详情Fragment离开该Tab
     */
    private fun refreshCompanyInfoTab() {
        (tabAdapter?.getTabData()?.get(TAB_INFO)?.fragment)?.apply {
            // The info fragment frees its images only when it is added; otherwise nothing happens.
            if (isAdded && this is CompanyInfoFragment) {
                recycleImageView()
            }
        }
    }

    /**
     * 打开与供应商的聊天
     */
    fun openChat() {
        FASDataManager.trackKeyClick(
            "TM",
            "展示厅公司详情页"
        )

        val info = AccessPageInfo()
        // Enter type 1 is sent along with the showroom URL when a detail is loaded, and an empty
        // string otherwise.
        info.accessPageEnterType = 1
        if (presenter?.getCompanyDetail() != null) {
            info.exhibitionHallUrl = presenter?.getCompanyDetail()?.showRoomUrl ?: ""
        } else {
            info.exhibitionHallUrl = ""
        }

        // The chat target is the intent's company id, not the loaded detail's id. The entrance is
        // "RtcCall" only after the Call Us entry was clicked.
        ChatManager.startChatWithEntrance(
            this,
            baseCompany?.companyId,
            if (useRtcCall) "RtcCall" else null,
            null,
            info
        )
    }

    /**
     * "Contact Supplier" 按钮入口，埋点后跳转发送询盘
     */
    fun contactSupplier() {
        // Four tracking calls run before sendMail, so they fire even when sendMail returns early
        // because no detail is loaded.
        AnalyticsManager.recordAction("F", baseCompany?.companyId)
        FASDataManager.trackPostInquiryDetailed(
            "展示厅公司详情页",
            "公司询盘",
            "Contact Supplier"
        )
        FASDataManager.trackPostInquiryDetail(
            "展示厅公司详情页",
            "公司询盘",
            "",
            baseCompany?.companyId
        )

        FASDataManager.trackKeyClick("询盘", "展示厅公司详情页")

        sendMail()
    }

    private fun sendMail() {
        // Does nothing until the detail is loaded.
        val company = presenter?.getCompanyDetail() ?: return

        // These preference flags are written just before the mail screen opens.
        FMFSharedPreferenceManager.putBoolean("isAddProductName", false)
        FMFSharedPreferenceManager.putBoolean("isCompanyMail", true)

        // The subject and company name are both the company's name, and request code 99 is used
        // for the result.
        Router.getInstance().buildRouteMeta("MailSendActivity")
                .withString("mailSendTarget", "companyId")
                .withString("subject", company.companyName)
                .withString("companyName", company.companyName)
                .withString("companyId", company.companyId)
                .withString("referrer", "展示厅公司详情页")
                .navigateForResult(this, 99)
    }

    private fun openHomeSearch() {
        Router.getInstance()
                .buildRouteMeta("HomeActivity")
                .withBoolean("changeCurrentViewToSearch", false)
                .navigate(this)
    }

    /**
     * Does nothing until the detail is loaded. The share picture is the first entry of picList if
     * there is one, otherwise the logo; the main products fall back to an empty string.
     */
    private fun shareCompany() {
        val company = presenter?.getCompanyDetail() ?: return

        ShareDialogHelper.showShareDialog(
            this,
            SupplierShareContent()
                .withShareContent(
                    ShareDataContent()
                        .withPicUrl(
                            if ((company.picList?.size ?: 0) > 0) {
                                company.picList?.get(0)
                            } else {
                                company.logo
                            }
                        )
                        .withWebUrl(company.showRoomUrl)
                        .withShareType(ShareType.URL)
                )
                .withProductName(company.mainProducts?.value ?: "")
                .withCompanyName(company.companyName),
            object : ShareFeedbackHandler(this) {
                // Both overrides only call super and add no behaviour.
                override fun onShareCancel(platform: SharePlatform?) {
                    super.onShareCancel(platform)
                }

                override fun showShareCompleted(platform: SharePlatform?) {
                    super.showShareCompleted(platform)
                }
            }
        )
    }

    /**
     * A new popup and content view are inflated on each tap. Every item dismisses the popup before
     * it navigates.
     */
    private fun showMorePopupMenu() {
        val contentView = layoutInflater.inflate(
            R.layout.widget_product_detail_pop_menu,
            null
        )

        val popup = TipsPopup(this)

        val homePageLl = contentView.findViewById<LinearLayout>(R.id.pp_faster_taggle_ll_home)
        val searchLl = contentView.findViewById<LinearLayout>(R.id.pp_faster_taggle_ll_search)
        val shareLl = contentView.findViewById<LinearLayout>(R.id.pp_faster_taggle_ll_share)
        val popAnswerAi = contentView.findViewById<LinearLayout>(R.id.pp_faster_taggle_ll_ai)

        // The AI item is shown only when the AI assistant is enabled for the user.
        if (UserManager.isAiAssistantEnabled()) {
            popAnswerAi.visibility = View.VISIBLE
        } else {
            popAnswerAi.visibility = View.GONE
        }

        homePageLl.setOnClickListener {
            popup.dismiss()
            openHomeSearch()
        }
        searchLl.setOnClickListener {
            popup.dismiss()
            openSearchEntry()
        }
        shareLl.setOnClickListener {
            popup.dismiss()
            shareCompany()
        }
        popAnswerAi.setOnClickListener {
            popup.dismiss()
            Router.getInstance().buildRouteMeta("AIHelperActivity").navigate(this)
        }

        // Anchored to the more button with 10dp corners and a 5dp vertical offset.
        popup
            .setContentView(contentView)
            .setCornerRadius(DisplayUtil.dp2px(10))
            .setOffset(0, DisplayUtil.dp2px(5))
            .setAnchorView(navMore)
            .setPosition(1)
            .show()
    }

    /**
     * This acts only when the current page holds a CompanyProductListFragment, so on the info tab
     * or for free members nothing happens.
     */
    private fun openProductCategories() {
        (tabAdapter?.getTabData()?.get(viewPager.currentItem)?.fragment as? CompanyProductListFragment)
            ?.openRefine()
    }

    private fun showSkeleton() {
        skeletonViewContainer.visibility = View.VISIBLE

        // Each placeholder is registered under this class's simple name, which lets hideSkeleton
        // hide all of them by that one key.
        skeletonViewContainer.findChildrenById(R.id.skeleton_view).forEach{
            val skeleton = it.viewSkeletonFull(this)
            skeleton.showSkeleton()

            SkeletonHelper.addSkeleton(
                this::class.java.simpleName,
                skeleton
            )
        }
    }

    private fun hideSkeleton() {
        skeletonViewContainer.visibility = View.GONE

        SkeletonHelper.hideSkeletons(this::class.java.simpleName)
    }

    // 首次弹出，停留5s
    private fun showAiTipsIfNeeded() {
        val prefKey = "company_detail_first_ai_assistant"
        // The flag defaults to true, so the tip is scheduled only on the first visit and only when
        // the assistant is enabled.
        val firstAiAssistant = FMFSharedPreferenceManager.getBoolean(prefKey, true)
        if (!firstAiAssistant || UserManager.isAiAssistantEnabled().not()) {
            aiTips.visibility = View.GONE
            return
        }

        // 5000 - 3500 gives a delay of 1500 ms after onCreate before the tip appears.
        aiTips.postDelayed({
            showAiTips(this)
        }, 5000L - 3500L)
    }

    private fun showAiTips(activity: CompanyDetailActivity) {
        val prefKey = "company_detail_first_ai_assistant"
        // The flag is cleared when the tip appears, so closing it early does not bring it back on
        // later visits.
        FMFSharedPreferenceManager.putBoolean(prefKey, false)
        activity.aiTips.visibility = View.VISIBLE
        // Fades in over 500 ms.
        val animator = ObjectAnimator.ofFloat(activity.aiTips, "alpha", 0f, 1f)
        animator.interpolator = LinearInterpolator()
        animator.duration = 500
        animator.start()
        activity.aiTips.findViewById<View>(R.id.icon_close).setOnClickListener {
            hideAiTips(activity)
        }

        // Hides automatically 5000 ms after it is shown, which is 6.5 s after onCreate unless the
        // close icon is tapped first.
        aiTips.postDelayed({
            hideAiTips(activity)
        }, 5000L)
    }

    private fun hideAiTips(activity: CompanyDetailActivity) {
        activity.aiTips.visibility = View.GONE
    }

    fun getCompanyProductAnalyticsType(): CompanyProductAnalyticsType? {
        // Only the product page reports COMPANY_DETAIL_PRODUCT; every other page reports UNKNOWN.
        return when (viewPager.currentItem) {
            TAB_PRODUCT -> {
                CompanyProductAnalyticsType.COMPANY_DETAIL_PRODUCT
            }
            else -> {
                CompanyProductAnalyticsType.UNKNOWN
            }
        }
    }

    fun isVip(): Boolean {
        // Returns false before a detail is loaded, and true when a detail exists but its vip is
        // null.
        return if (presenter?.getCompanyDetail() == null) {
            false
        } else {
            presenter?.getCompanyDetail()?.vip ?: true
        }
    }

    /**
     * The tab constants must match the order in which tabs are added in onCompanyDetailLoaded.
     */
    companion object {
        /** 公司详情Tab */
        const val TAB_INFO = 0
        /** 产品列表Tab */
        const val TAB_PRODUCT = 1

        /**
         * Kept in the companion, so every instance of this activity shares it. Any instance's
         * onDestroy clears it, and any instance's Call Us setup replaces it.
         */
        private var scrollListener: RecyclerView.OnScrollListener? = null

        fun getScrollListener(): RecyclerView.OnScrollListener? {
            return scrollListener
        }

        fun setScrollListener(scrollListener: RecyclerView.OnScrollListener?) {
            this.scrollListener = scrollListener
        }
    }
}
