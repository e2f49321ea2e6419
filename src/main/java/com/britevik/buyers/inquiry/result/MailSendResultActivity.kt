package com.britevik.buyers.inquiry.result

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.AccessPageInfo
import com.prirator.frame.common.util.Logger
import com.prirator.frame.common.util.StatusBarUtils
import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.britevik.buyers.inquiry.R
import com.britevik.buyers.inquiry.module.result.MailResultAdapterType
import com.britevik.buyers.inquiry.module.result.MailResultItemCompany
import com.britevik.buyers.inquiry.tm_inquiry.MailSendResultDialogActivity
import com.britevik.components.analytics.SearchAdsTracker
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FasEventParams
import com.britevik.components.db.BuyerDBManager
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.listener.AppNavigator
import com.britevik.components.manager.RateAppManager
import com.britevik.components.manager.StarForwardRouter
import com.britevik.components.manager.UserManager
import com.britevik.components.manager.realtime_report.ExtraParam as BehaviorData
import com.britevik.components.manager.realtime_report.BehaviorType
import com.britevik.components.manager.realtime_report.RealTimeReportManager
import com.britevik.components.manager.registerAfterLogin
import com.britevik.components.module.CompanyBasicContent
import com.britevik.components.module.EmailVerifyRsp
import com.britevik.components.module.analytics.SensorsAiAdsData
import com.britevik.components.notificationtip.NotificationTipManager
import com.britevik.components.utils.CountdownHelper
import com.britevik.components.view.refresh.MICPullToRefreshView
import com.britevik.future.common.utils.withAlpha
import com.britevik.future.common.utils.toPx
import com.britevik.tm.chat.ChatManager
import com.britevik.tm.utils.AccountLoginHelper
import com.britevik.future.common.utils.AppContextProvider as AppContextHolder
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.router.Router as RouteNavigator
import com.britevik.widget.common.router.RouteRequest
import com.britevik.widget.dialog.CommonProgressDialog
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import app.util2.ToastUtil
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenDispatcher as FasTrackViewScreenHelper
import router.Router
import org.json.JSONObject
import java.math.BigDecimal

/**
 * 发邮件结果页 V2
 */
@NBSInstrumented
open class MailSendResultActivity : BaseCompatActivity(), MailResultContract.MailResultView, MailResultListener {

    /**
     * Null until onCreate assigns it; every use goes through ?., so an unset presenter yields null
     * strings and empty lists instead of a crash.
     */
    private var presenter: MailResultContract.MailResultPresenter? = null
    /**
     * These lazy lookups run on first access, so none may be read before setContentView in
     * onCreate; listView and mRefreshView are non-null, so any layout returned by getLayoutId must
     * contain those ids.
     */
    protected val backButton: ImageView? by lazy {
        findViewById(R.id.common_title_back_button)
    }
    private val mRefreshView: MICPullToRefreshView by lazy {
        findViewById(R.id.view_refresh)
    }
    protected val listView: RecyclerView by lazy {
        findViewById(R.id.mail_send_result_list)
    }
    private val titleLayout: ConstraintLayout? by lazy {
        findViewById(R.id.cl_common_title)
    }
    private val titleDivider: View? by lazy {
        findViewById(R.id.common_title_divider)
    }

    /**
     * Read once from the launch intent: a missing extra gives true and a null intent gives false;
     * when false, initView also wires pull-to-refresh.
     */
    private val isCompanyMail: Boolean by lazy {
        intent?.getBooleanExtra("isCompanyMail", true) ?: false
    }

    private var adapter: MailSendResultListAdapter? = null
    /**
     * Vertical scroll in pixels summed from dy since the list was last at its top; it drives the
     * title bar fade and is reset to 0 whenever the first row sits exactly at the top.
     */
    private var mScrollHeight = 0
    /** 标题栏渐变滚动阈值 */
    private val mScrollThreshold by lazy {
        // Scroll distance in pixels at which the title bar becomes fully opaque; below it the
        // alpha is interpolated in the scroll listener.
        80.toPx().toInt()
    }

    /**
     * Hands the activity itself to callers of the view contract that need a context.
     */
    override val context2: Context
        get() = this

    /**
     * Starts with a transparent status bar to match the transparent title, so list content shows
     * beneath both until the user scrolls.
     */
    override fun applyStatusBarFromConfig() {
        setStatusBarCustom(R.color.transparent, true, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        // The layout is set before the presenter is built, and parseIntent runs before initView,
        // because initView reads the presenter's strings and items to build the adapter and choose
        // the behavior report type.
        setContentView(getLayoutId())
        presenter = MailSendResultPresenter(lifecycleScope).also { it.attachView(this) }
        presenter?.parseIntent(intent)
        initView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Runs on every return to the foreground, so the page view and the detail event are tracked
     * again each time; product and company ids may be null.
     */
    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        val productId = presenter?.getString("productId")
        val companyId = presenter?.getString("companyId")
        FasTrackViewScreenHelper.trackActivityViewScreenAsync(
            this,
            FASDataManager.buildPageContentJson(FasEventParams(pgProductId = productId, pgCompanyId = companyId))
        )
        val pageObject = JSONObject()
        pageObject.put("page_name", "send_inquiry_suc")
        FASDataManager.trackViewDetailRaw(pageObject)
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }
    public override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }
    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }
    override fun onResume2() {
        // Base class hook; asks RateAppManager whether to show its rating dialog, passing "1".
        RateAppManager.showRateDialog(this, "1")
    }

    /**
     * Subclasses may override to supply another layout, which must still hold the ids looked up
     * above.
     */
    protected open fun getLayoutId(): Int {
        return R.layout.activity_mail_send_result_v2
    }

    protected open fun initView() {
        titleLayout?.setBackgroundColor(
            ContextCompat.getColor(AppContextHolder.context, R.color.transparent)
        )
        // The top margin is set only when the title uses RelativeLayout params; pushing it down by
        // the status bar height keeps the title below the transparent bar.
        val layoutNoticeParams = (titleLayout?.layoutParams as? RelativeLayout.LayoutParams)
        layoutNoticeParams?.topMargin = StatusBarUtils.getStatusBarHeight(this)
        backButton?.setImageResource(R.drawable.ic_title_back)
        backButton?.setOnClickListener { closeAndReturn() }
        // The adapter gets a new ArrayList copied from the presenter items, so later edits to
        // adapter data leave the presenter's list untouched; compact mode is on when no companyId
        // was passed.
        adapter = MailSendResultListAdapter(
            this,
            ArrayList(presenter?.getItems() ?: mutableListOf()),
            this,
            presenter?.getString("inquiryId")
        ).also { it.isCompactMode = presenter?.getString("companyId").isNullOrEmpty() }
        listView.adapter = adapter

        val layoutManager =
            GridLayoutManager(
                AppContextHolder.context,
                2,
            )
        // Items of type 10 take one of the two columns, so they lay out two per row; every other
        // type spans the full width. For example, a header followed by three type-10 items gives
        // one full row, one row of two and a last row with one item on the left.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (adapter?.data?.getOrNull(position)?.itemType == 10) {
                    1
                } else {
                    2
                }
            }
        }
        listView.layoutManager = layoutManager

        listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lm = recyclerView.layoutManager
                (lm as? GridLayoutManager)?.apply {
                    val firstVisibleItemPosition = findFirstVisibleItemPosition()
                    val first = findViewByPosition(firstVisibleItemPosition)
                    // When the first row is fully at the top, the sum is forced back to 0, undoing
                    // any drift from adding up dy values.
                    if (firstVisibleItemPosition == 0 && first != null && first.top == 0) {
                        mScrollHeight = 0
                    } else {
                        mScrollHeight += dy
                    }
                    // Three bands: at 0 the title is transparent and the divider hidden, at or
                    // past the threshold it gets the opaque background, and in between a white
                    // tint with interpolated alpha is applied.
                    if (mScrollHeight == 0) {
                        titleLayout?.setBackgroundColor(
                            ContextCompat.getColor(
                                AppContextHolder.context,
                                R.color.transparent
                            )
                        )
                        setStatusBarCustom(R.color.transparent, true, false)
                        titleDivider?.visibility = View.GONE
                        // Both inset listeners are set again each time the list returns to the
                        // top: the title consumes all insets, while the list keeps its padding but
                        // sets its bottom to two thirds of the IME inset, e.g. a 900 px keyboard
                        // gives 600 px.
                        ViewCompat.setOnApplyWindowInsetsListener(titleLayout as View) { _, _ ->
                            WindowInsetsCompat.CONSUMED
                        }
                        ViewCompat.setOnApplyWindowInsetsListener(listView) { v, insets ->
                            val imeInset = insets.getInsets(WindowInsetsCompat.Type.ime())
                            v.setPadding(
                                v.paddingLeft,
                                v.paddingTop,
                                v.paddingRight,
                                (imeInset.bottom / 1.5).toInt()
                            )
                            insets
                        }
                    } else if (mScrollHeight >= mScrollThreshold) {
                        titleLayout?.setBackgroundResource(R.drawable.bg_title)
                        setStatusBarCustom(R.color.white, true, false)
                    } else {
                        // Ratio rounded half up to two decimals, then scaled to 0–255. Example:
                        // threshold 240 and scroll 60 give 0.25, times 255 is 63.75, rounded to
                        // alpha 64.
                        val p = BigDecimal(mScrollHeight).divide(
                            BigDecimal(mScrollThreshold),
                            2,
                            BigDecimal.ROUND_HALF_UP
                        )
                        val alpha = p.multiply(BigDecimal(255)).setScale(0, BigDecimal.ROUND_HALF_UP).toInt()
                        Logger.d(
                            "MailSendResultActivity",
                            "addOnScrollListener dy = $dy mScrollHeight = $mScrollHeight percent = $p alpha = $alpha"
                        )
                        titleLayout?.setBackgroundColor(
                            ContextCompat.getColor(AppContextHolder.context, R.color.white).withAlpha(
                                alpha
                            )
                        )
                        // In the fade band the status bar gets the same tinted white as the title,
                        // with light mode turned off, and is then made translucent.
                        StatusBarUtils.setLightStatusBar(this@MailSendResultActivity, false)
                        StatusBarUtils.setStatusBarColor(
                            this@MailSendResultActivity,
                            ContextCompat.getColor(AppContextHolder.context, R.color.white).withAlpha(
                                alpha
                            ),
                            0
                        )
                        StatusBarUtils.setStatusBarTranslucent(this@MailSendResultActivity)
                    }
                }
            }
        })

        // Pull-to-refresh is wired only when isCompanyMail is false, but the first load runs in
        // both cases.
        if (!isCompanyMail) {
            mRefreshView.setOnRefreshListener { presenter?.loadData() }
        }
        presenter?.loadData()
        NotificationTipManager.showNotificationTipIfAllowed(this)

        // Real-time behavior report
        val productId = presenter?.getString("productId")
        val inquiryId = presenter?.getString("inquiryId")
        val companyId = presenter?.getString("companyId")
        // An empty or missing productId reports a company inquiry success; otherwise a product
        // inquiry success is reported with all three ids.
        if (productId.isNullOrEmpty()) {
            RealTimeReportManager.postBehaviorWithDelay(
                BehaviorType.INQUIRY_COMPANY_SUCCESS,
                BehaviorData(null, companyId, inquiryId),
                view = listView
            )
        } else {
            RealTimeReportManager.postBehaviorWithDelay(
                BehaviorType.INQUIRY_PRODUCT_SUCCESS,
                BehaviorData(productId, companyId, inquiryId),
                view = listView
            )
        }
    }

    /**
     * In the MailSendResultDialogActivity subclass this closes the screen and runs any pending
     * login callback; in this class it opens a chat with the company and product ids.
     */
    override fun showLoading() {
        if (this is MailSendResultDialogActivity) {
            finish()
            AccountLoginHelper.loginCallback?.invoke()
        } else {
            val companyId = presenter?.getString("companyId")
            val productId = presenter?.getString("productId")
            ChatManager.startChatInternal(
                this,
                companyId,
                productId,
                null,
                null,
                null,
                AccessPageInfo()
            )
        }
    }

    override fun hideLoading() {
        // Logged-out users with a verified email go to login with the email prefilled under
        // request code 2; unverified users are sent a verification email behind a non-cancelable
        // progress dialog; logged-in users go on by StarForwardRouter step.
        if (UserManager.getCurrentUser() == null) {
            if (presenter?.getBoolean("emailVerified") == true) {
                registerAfterLogin(loginCallback)
                Router.getInstance().buildRouteMeta("LoginActivity").withString("currentEmail", presenter?.getString("email")).navigateForResult(this, 2)
            } else {
                CommonProgressDialog.getInstance().showMessageNotCancelable(this, getString(R.string.loading))
                ComponentsRequestCenter.sendVerifyEmail(
                    presenter?.getString("email") ?: "",
                    "",
                    object : LambdaCallback<EmailVerifyRsp>(null, { onVerified(it) }, { _, message ->
                        CommonProgressDialog.getInstance().dismiss()
                        // On failure the dialog is dismissed and the returned message is shown as
                        // a toast.
                        ToastUtil.showText(this@MailSendResultActivity, message)
                    }) {},
                    "1"
                )
            }
        } else {
            StarForwardRouter.navigateByStep(this)
        }
    }

    override fun onListUpdated() {
        adapter?.apply {
            // Only rows of types 9, 10 and 11 are replaced by the presenter's current ones,
            // appended at the end; rows of every other type keep their place.
            data.removeAll { arrayOf(10, 11, 9).contains(it.itemType) }
            data.addAll(presenter?.getItems()?.filter {
                arrayOf(10, 11, 9).contains(it.itemType)
            } ?: emptyList())
            notifyDataSetChanged()
        }
        mRefreshView.finishRefresh()
    }

    /**
     * Replaces the whole adapter list with the presenter's items.
     */
    override fun onCompanyListUpdated() {
        adapter?.setNewData(presenter?.getItems())
    }

    override fun onNoMoreData() {
        // Ends the running refresh and tells the refresh view no further pages will load.
        mRefreshView.finishRefresh()
        mRefreshView.setNoMoreData(true)
    }

    override fun getContext(): Context? = this

    /** Scrolls the result list on by dy pixels (the register form's code row into view). */
    fun scrollContentBy(dy: Int) = listView.scrollBy(0, dy)

    /**
     * Ends the refresh spinner only; the list keeps what it already shows.
     */
    override fun onLoadFailed() {
        mRefreshView.finishRefresh()
    }

    override fun showEmpty() {
        // Same login route as the verified-email branch of hideLoading; the callback is registered
        // before navigating.
        registerAfterLogin(loginCallback)
        Router.getInstance().buildRouteMeta("LoginActivity").withString("currentEmail", presenter?.getString("email")).navigateForResult(this, 2)
    }

    override fun showError() {
        // Opens the RFQ post page with behavior params and closes this screen with RESULT_OK.
        RouteNavigator.navigate(
            this,
            RouteRequest.Builder()
                .path("Rfq/RfqPost")
                .param("behaviorRecordPlate", "Q")
                .param("behaviorType", "S")
                .build()
        )
        finishWithResult()
    }

    /**
     * Runs after a successful login registered through registerAfterLogin and continues by
     * StarForwardRouter step.
     */
    private val loginCallback: () -> Unit = {
        StarForwardRouter.navigateByStep(this)
    }

    override fun onDestroy2() {
        // Base class teardown hook; asks the AppNavigator expand listener to initialize its SDK
        // with this activity.
        ComponentsExpandManager.findExpandListener(AppNavigator::class.java).initSdk(this)
    }

    override fun onItemClick(position: Int) {
        // Only company rows react: the click is tracked as an ad click with rank equal to the
        // adapter position, the company is stored in the search list table with "1", and its
        // detail page opens.
        adapter?.getItem(position)?.let {
            if (it is MailResultItemCompany) {
                val data = SensorsAiAdsData()
                data.pageName = "send_inquiry_suc"
                data.moduleName = "m_you_may_like"
                data.rankNum = position
                data.adsId = it.adsId
                data.adsType = it.adsType
                data.comId = it.companyId
                data.eventParams = FASDataManager.buildElementBaseParams(
                    "30",
                    "148",
                    it.adsId,
                    "",
                    it.companyId,
                    "",
                    ""
                )
                SearchAdsTracker.trackSearchResultClickWithActivity(this, data)
                BuyerDBManager.getInstance().insertInToSearchListTable(it.companyId, "1")
                val bean = CompanyBasicContent()
                bean.companyId = it.companyId
                Router.getInstance()
                    .buildRouteMeta("CompanyDetailActivity")
                    .withExtra("company", bean)
                    .navigate(this)
            }
        }
    }

    private fun finishWithResult() {
        // Every exit path here reports RESULT_OK to the caller.
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Public entry for the back button; it goes through the same path as finishWithResult.
     */
    fun closeAndReturn() {
        finishWithResult()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 is forwarded to the adapter only on RESULT_OK and ignored otherwise; any
        // other code, such as 2 from the login screens, closes this screen with RESULT_OK whatever
        // the result.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                adapter?.onActivityResult(requestCode, resultCode, data)
            }
        } else {
            finishWithResult()
        }
    }

    override fun onOnlineStatusChanged(item: MailResultAdapterType) {
        // The item is found by equality in the current adapter data; if it is no longer there,
        // nothing is redrawn.
        val index = adapter?.data?.indexOf(item) ?: -1
        if (index >= 0) {
            adapter?.notifyItemChanged(index)
        }
    }

    override fun onBackPressed() {
        // Result and pending login callback are set before the default back handling finishes the
        // activity.
        setResult(RESULT_OK)
        AccountLoginHelper.loginCallback?.invoke()
        super.onBackPressed()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is detached after super.onDestroy, and the shared countdown state is reset
        // so it does not carry into the next screen.
        presenter?.detachView()
        CountdownHelper.reset()
    }

    private fun onVerified(it: EmailVerifyRsp) {
        // After the verification email is sent, the dialog closes, the email validation page opens
        // in verify-only mode and this screen finishes.
        CommonProgressDialog.getInstance().dismiss()
        Router.getInstance().buildRouteMeta("EmailValidateActivity")
            .withBoolean("verifyEmail", true)
            .withBoolean("onlyVerifyEmail", true)
            .withString("email", presenter?.getString("email"))
            .navigate(this)
        finish()
    }

    fun scrollListBy(y: Int) {
        // Animated scroll, unlike scrollContentBy which moves the list at once.
        listView.smoothScrollBy(0, y)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The gesture is reported to the instrumentation before normal dispatch, so touch handling
        // is unchanged.
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }
}
