/*
 * Runs the buyer questionnaire as a paged flow of fragments inside a pager whose swipe paging is
 * turned off, so the title arrows and the bottom button are the only way to move between pages.
 * Once the presenter has data, showQuestionnaireData builds two pages for mode A or up to three
 * for mode B. The fragments report the user's choices through the setter methods, which rebuild
 * shared comma-joined strings. onPageSelected reads those strings to enable the bottom button.
 * Finishing, skipping or pressing back all end in submitQuestionnaire, which optionally posts the
 * answers, records analytics, opens HomeActivity and closes this screen.
 */
package com.britevik.buyers.activity.account.questionnaire

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.britevik.buyers.activity.account.R
import com.britevik.buyers.activity.R as BuyersR
import com.britevik.buyers.activity.home.HomeActivity
import com.britevik.buyers.activity.module.Questionnaire
import com.britevik.buyers.activity.module.QuestionnaireSelectedResponse
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.manager.AnalyticsManager
import com.britevik.components.manager.LaunchStateManager
import com.britevik.components.manager.UserManager
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.utils.ComponentsUtils
import com.britevik.components.view.BuyerPageEmptyView
import com.britevik.components.view.BuyerProgressBar
import com.britevik.components.view.NoScrollViewPager
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.common.adapter.CommonFragmentPagerAdapter
import com.britevik.widget.dialog.TwoButtonDialog
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import tracking.ClickTracker

/**
 * 问卷界面
 */
@NBSInstrumented
class QuestionnaireActivity : BaseCompatActivity(), QuestionnaireContract.QuestionnaireView, View.OnClickListener,
    ViewPager.OnPageChangeListener {
    /**
     * These views are found lazily on first access, so none of them may be touched before
     * setContentView in onCreate has run.
     */
    private val progressBar: BuyerProgressBar by lazy { findViewById<BuyerProgressBar>(R.id.progressbar_layout) }
    private val emptyPage: BuyerPageEmptyView by lazy { findViewById<BuyerPageEmptyView>(R.id.broadcast_page_status) }
    private val titleNameTv: TextView by lazy { findViewById<TextView>(BuyersR.id.common_title_name) }
    private val bottomBtnTv: TextView by lazy { findViewById<TextView>(BuyersR.id.tv_questionnaire_bottom_btn) }
    private val bottomBtnLayout: LinearLayout by lazy { findViewById<LinearLayout>(BuyersR.id.ll_questionnaire_bottom_btn) }
    private val backIv: ImageView by lazy { findViewById<ImageView>(BuyersR.id.common_title_back_button) }
    private val skipTv: TextView by lazy { findViewById<TextView>(BuyersR.id.common_title_right_text) }
    private val contentVp: NoScrollViewPager by lazy { findViewById<NoScrollViewPager>(BuyersR.id.vp_questionnaire_content) }
    /**
     * Created and attached in initData, then detached in onDestroy.
     */
    private lateinit var presenter: QuestionnaireActivityPresenter

    /**
     * The mode is assigned in showQuestionnaireData, but isSourceModeB decides the mode from the
     * type of currentSourceFragment, not from this field.
     */
    var sourceMode = 1 // 1：选择A页面，2：选择B页面
    /**
     * The list order fixes the page indices: 0 is the reason page, 1 is the type page, and 2 is
     * the mail page, which only mode B with showMailAddress adds. The page-count checks against 3
     * rely on this order.
     */
    var fragments = mutableListOf<Fragment>()
    private var currentSourceFragment: Fragment? = null
    private var sourceTypeFragment: Fragment? = null
    private var mailAddressFragment: Fragment? = null
    /**
     * Filled by setSourceTypeCodes with the analyticsId of each chosen type, and sent in click and
     * result tracking.
     */
    private val selectedSourceTypeCodes: MutableList<String> = ArrayList() // 当前选中的采购意向类别ids
    /**
     * Comma-joined and rewritten in full by either reason setter; onPageSelected enables page 0's
     * button only when it is non-empty.
     */
    private val reasonAnalyticsIdSb = StringBuilder() // 第一页选中项的analyticsIds
    /**
     * Comma-joined catCodes, used for the submit payload, the saved touch points and the button
     * state on pages 1 and 2.
     */
    private val sourceTypeCatCodeSb = StringBuilder() // 采购意向类别的catCode
    /**
     * Cleared only when a saved mode already exists and a user, visitor email, saved email or
     * selected content is already known.
     */
    private var showMailAddress = true

    /**
     * Built on the first skip and reused for every later one.
     */
    private var skipDialog: TwoButtonDialog? = null

    /**
     * Uses submitQuestionnaire(false), so nothing is posted, but the home navigation and finish
     * still happen. trackPageSelect runs afterwards and still reads the current page, because
     * finish() does not stop this method.
     */
    private fun finishAfterSkip(activity: QuestionnaireActivity) {
        with(activity) {
            submitQuestionnaire(false)
            trackPageSelect()
        }
    }

    /**
     * Logs a click for the current page with its label and step number 1 to 3. Only the answer
     * that belongs to that page is passed; the other slots are null.
     */
    private fun trackCurrentPageClick() {
        val currentFragment = getCurrentFragment()
        when {
            currentFragment is QuestionnaireSourceReasonFragment
                    || currentFragment is QuestionnaireSourceReasonBFragment -> {
                FASDataManager.trackQuestionnaireClick(if (isSourceModeB()) "B" else "A", emptyList(), null, null, "买家身份", 1)
            }
            currentFragment is QuestionnaireSourceTypeFragment -> {
                FASDataManager.trackQuestionnaireClick(
                    if (isSourceModeB()) "B" else "A",
                    null,
                    selectedSourceTypeCodes.ifEmpty { emptyList() },
                    null,
                    "买家行业",
                    2,
                )
            }
            currentFragment is QuestionnaireMailAddressFragment -> {
                FASDataManager.trackQuestionnaireClick(
                    if (isSourceModeB()) "B" else "A",
                    null,
                    null,
                    currentFragment.getMailAddress() ?: "",
                    "买家邮箱",
                    3
                )
            }
        }
    }

    /**
     * Maps the current index to its label; any index above 1 is labelled as the mail step. The
     * step number is index + 1, so skipping on the second page reports step 2.
     */
    private fun trackPageSelect() {
        FASDataManager.trackQuestionnaireSkip(
            if (isSourceModeB()) "B" else "A",
            when (contentVp.currentItem) {
                0 -> "买家身份"
                1 -> "买家行业"
                2 -> "买家邮箱"
                else -> "买家邮箱"
            },
            contentVp.currentItem + 1
        )
    }

    /**
     * Returns null in mode A, and also in mode B when the mail page was never added.
     */
    private fun getMailAddress(): String? {
        return if (mailAddressFragment is QuestionnaireMailAddressFragment) {
            (mailAddressFragment as QuestionnaireMailAddressFragment).getMailAddress()
        } else {
            null
        }
    }

    /**
     * The presenter is attached before loading so that its results can reach this view. The
     * first-launch and questionnaire-first flags are cleared as soon as the screen opens, whether
     * or not the user finishes.
     */
    private fun initData() {
        presenter = QuestionnaireActivityPresenter()
        presenter.attachView(this)
        presenter.loadAllData()

        LaunchStateManager.markFirstLaunchDone()
        FMFSharedPreferenceManager.putBoolean("isQuestionnaireFirst", false)
    }

    /**
     * Gives "2" only for the B reason fragment. Mode A and a null fragment both give "1".
     */
    private fun getSourceModeCode(): String {
        return if (currentSourceFragment is QuestionnaireSourceReasonBFragment) "2" else "1"
    }

    // postQuestionnaire：是否调用submit接口
    private fun submitQuestionnaire(postQuestionnaire: Boolean) {
        // When posting, the call goes through the current page's fragment presenter. If that
        // presenter is null, the post is skipped silently but the navigation below still runs.
        val currentFragment = getCurrentFragment()
        if (postQuestionnaire) {
            when (currentFragment) {
                is QuestionnaireSourceReasonFragment -> {
                    currentFragment.presenter
                        ?.submitQuestionnaire(
                            reasons = reasonAnalyticsIdSb.toString(),
                            industries = sourceTypeCatCodeSb.toString(),
                            sourceMode = getSourceModeCode(),
                            mailAddress = getMailAddress()
                        )
                }
                is QuestionnaireSourceReasonBFragment -> {
                    currentFragment.presenter
                        ?.submitQuestionnaire(
                            reasons = reasonAnalyticsIdSb.toString(),
                            industries = sourceTypeCatCodeSb.toString(),
                            sourceMode = getSourceModeCode(),
                            mailAddress = getMailAddress()
                        )
                }
                is QuestionnaireSourceTypeFragment -> {
                    currentFragment.presenter
                        ?.submitQuestionnaire(
                            reasons = reasonAnalyticsIdSb.toString(),
                            industries = sourceTypeCatCodeSb.toString(),
                            sourceMode = getSourceModeCode(),
                            mailAddress = getMailAddress()
                        )
                }
                is QuestionnaireMailAddressFragment -> {
                    // checkEmailStatus can yield null, so it is compared with true. An invalid or
                    // unknown email returns before any navigation, which keeps the user on the
                    // mail page.
                    if (true == currentFragment.checkEmailStatus()) {
                        // 去submit
                        currentFragment.presenter
                            ?.submitQuestionnaire(
                                reasons = reasonAnalyticsIdSb.toString(),
                                industries = sourceTypeCatCodeSb.toString(),
                                sourceMode = getSourceModeCode(),
                                mailAddress = getMailAddress()
                            )
                    } else {
                        return
                    }
                }
                else -> {
                }
            }
        }

        // 把触点存起来
        if (sourceTypeCatCodeSb.isNotBlank()) {
            // Touch points are saved only when at least one category catCode was collected.
            AnalyticsManager.saveTouchPoints("G", "W", sourceTypeCatCodeSb.toString())
        }

        // 统计问卷触点信息
        FASDataManager.trackQuestionnaireResult(
            if (isSourceModeB()) "B" else "A",
            reasonAnalyticsIdSb.toString().split(",").toMutableList(),
            selectedSourceTypeCodes,
            getMailAddress() ?: ""
        )
        // 问卷完成跳转到home页面
        val intent = Intent(this, HomeActivity::class.java)
        // Any messageParam bytes that launched this screen are forwarded to the home screen.
        if (this.intent.hasExtra("messageParam")) {
            intent.putExtra("messageParam", this.intent?.getByteArrayExtra("messageParam"))
        }
        CommonUtil2.startActivitySafely(this, intent)
        // Closes the questionnaire so it is not left on the back stack under home.
        finish()
    }

    /**
     * 确认跳过问卷
     */
    private fun showSkipDialog() {
        // The first call builds and shows the dialog. Later calls reuse it and dismiss it first if
        // it is already showing, then show it again.
        val tempDialog = skipDialog
        if (tempDialog == null) {
            val dialog = TwoButtonDialog(this@QuestionnaireActivity)
            skipDialog = dialog
            dialog.setCancelText(getString(BuyersR.string.No))
                .setConfirmText(getString(BuyersR.string.Yes))
                .setConfirmListener {
                    finishAfterSkip(this@QuestionnaireActivity)
                }
                .setMessage(getString(R.string.Sure_to_skipX))
                .show()
        } else {
            if (tempDialog.isShowing) {
                tempDialog.dismiss()
            }
            tempDialog.show()
        }
    }

    /**
     * The text colour follows the enabled state, so a disabled button also looks dimmed.
     */
    fun setBottomBtnEnabled(isEnable: Boolean) {
        if (isEnable) {
            bottomBtnTv.setTextColor(resources.getColor(R.color.white))
        } else {
            bottomBtnTv.setTextColor(resources.getColor(R.color.color_4dFFFFFF))
        }
        bottomBtnTv.isEnabled = isEnable
    }

    /**
     * Rebuilds reasonAnalyticsIdSb from scratch. A null or empty list leaves it empty, which
     * disables the button on page 0.
     */
    fun setReasonAnalyticsIds(list: List<Questionnaire>) {
        // Clear
        reasonAnalyticsIdSb.setLength(0)
        if (!CommonUtil2.isNonEmptyList(list)) {
            return
        }
        // A separator goes between consecutive non-empty ids, e.g. ids "a" and "b" give
        // "a,b".
        for (i in list.indices) {
            if (!TextUtils.isEmpty(list.get(i).analyticsId)) {
                if (reasonAnalyticsIdSb.isNotEmpty()) reasonAnalyticsIdSb.append(",")
                reasonAnalyticsIdSb.append(list.get(i).analyticsId)
            }
        }
    }

    /**
     * Writes to the same builder as setReasonAnalyticsIds, so whichever of the two is called last
     * decides the submitted reasons.
     */
    fun setPersonalReasonAnalyticsIds(list: List<Questionnaire>) {
        // Clear
        reasonAnalyticsIdSb.setLength(0)
        if (!CommonUtil2.isNonEmptyList(list)) {
            return
        }
        for (i in list.indices) {
            if (!TextUtils.isEmpty(list.get(i).analyticsId)) {
                if (reasonAnalyticsIdSb.isNotEmpty()) reasonAnalyticsIdSb.append(",")
                reasonAnalyticsIdSb.append(list.get(i).analyticsId)
            }
        }
    }

    /**
     * Clears both stores first, so an empty or null list resets the category choice. For example,
     * items (catCode "x", analyticsId "1") and (catCode "", analyticsId "2") give "x" and
     * ["1","2"].
     */
    fun setSourceTypeCodes(list: List<Questionnaire>?) {
        // Clear
        sourceTypeCatCodeSb.setLength(0)
        selectedSourceTypeCodes.clear()
        if (!CommonUtil2.isNonEmptyList(list)) {
            return
        }
        // The non-empty check above has already returned when list is null, so the !! here holds.
        for (i in list?.indices!!) {
            if (!TextUtils.isEmpty(list.get(i).catCode)) {
                if (sourceTypeCatCodeSb.isNotEmpty()) sourceTypeCatCodeSb.append(",")
                sourceTypeCatCodeSb.append(list.get(i).catCode)
            }
            if (!TextUtils.isEmpty(list.get(i).analyticsId)) {
                // TextUtils.isEmpty treats null as empty, so analyticsId is non-null at this
                // point.
                selectedSourceTypeCodes.add(list.get(i).analyticsId!!)
            }
        }
    }

    /**
     * The empty page is hidden both here and in hideLoading; neither method shows it.
     */
    override fun showLoading() {
        progressBar.visibility = View.VISIBLE
        emptyPage.visibility = View.GONE
    }

    override fun getContext(): Context? = this

    override fun hideLoading() {
        progressBar.visibility = View.GONE
        emptyPage.visibility = View.GONE
    }

    /**
     * Returns null before the fragments are built, or when the pager index is outside the list.
     */
    fun getCurrentFragment(): Fragment? = fragments.getOrNull(contentVp.currentItem)

    /**
     * onPageSelected is not called for the first page, so this sets page 0's starting state: back
     * hidden and the button disabled until a reason is chosen.
     */
    fun initView() {
        backIv.visibility = View.GONE
        setBottomBtnEnabled(false)
        skipTv.setOnClickListener(this@QuestionnaireActivity)
        backIv.setOnClickListener(this@QuestionnaireActivity)
        bottomBtnTv.setOnClickListener(this@QuestionnaireActivity)
        contentVp.addOnPageChangeListener(this@QuestionnaireActivity)
    }

    /**
     * super already handles the back press the usual way. The skip-style path then still opens
     * home without posting anything.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        submitQuestionnaire(false)
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        ClickTracker.trackClick(v)
        super.onClick(v)
        when (v?.id) {
            BuyersR.id.common_title_back_button -> {
                contentVp.currentItem -= 1
            }
            BuyersR.id.common_title_right_text -> {
                showSkipDialog()
            }
            BuyersR.id.tv_questionnaire_bottom_btn -> {
                when (contentVp.currentItem) {
                    0 -> {
                        trackCurrentPageClick()
                        contentVp.currentItem += 1
                    }
                    1 -> {
                        // Three pages exist only in mode B with the mail page. Otherwise page 1 is
                        // the last page and submits.
                        if (fragments.size == 3) {
                            trackCurrentPageClick()
                            contentVp.currentItem += 1
                        } else {
                            trackCurrentPageClick()
                            submitQuestionnaire(true)
                        }
                    }
                    // The last page submits without a separate click event; submit still records
                    // the result event.
                    2 -> {
                        // 提交问卷
                        submitQuestionnaire(true)
                    }
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * setContentView must come before initData and initView, because both reach the lazily bound
     * views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        setContentView(BuyersR.layout.activity_questionnaire)
        initData()
        initView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Sets the button label, the back-arrow visibility and the enabled state from the stored
     * selections. Page 2 enables from the category codes; the email is checked only when
     * submitting.
     */
    override fun onPageSelected(position: Int) {
        when (position) {
            0 -> {
                bottomBtnTv.setText(R.string.Next)
                backIv.visibility = View.GONE
                setBottomBtnEnabled(reasonAnalyticsIdSb.isNotEmpty())
            }
            1 -> {
                if (fragments.size == 3) {
                    bottomBtnTv.setText(R.string.Next)
                } else {
                    bottomBtnTv.setText(R.string.Done)
                }
                backIv.visibility = View.VISIBLE
                setBottomBtnEnabled(sourceTypeCatCodeSb.isNotEmpty())
            }
            2 -> {
                bottomBtnTv.setText(R.string.Done)
                backIv.visibility = View.VISIBLE
                setBottomBtnEnabled(sourceTypeCatCodeSb.isNotEmpty())
            }
        }
        // Shows "current/total" in two colours; for example, position 1 with three pages shows
        // 2/3.
        titleNameTv.text = Html.fromHtml("<font color=#E64545>${position + 1}</font><font color=#222222>/${fragments.size}</font>")
    }

    /**
     * Builds the page list once from the presenter's data. The type page is always created, so
     * every mode has at least two pages.
     */
    override fun showQuestionnaireData(
        questionnaireSelected: QuestionnaireSelectedResponse?,
        multipleChoiceList: ArrayList<Questionnaire>?,
        personalUseList: ArrayList<Questionnaire>?,
        list: ArrayList<Questionnaire>?,
        questionnaireSourceTypeList: ArrayList<Questionnaire>?
    ) {
        // Type
        sourceTypeFragment = QuestionnaireSourceTypeFragment().apply {
            selectedResponse = questionnaireSelected
            questionnaireList = questionnaireSourceTypeList
        }

        // Mode
        sourceMode = ComponentsUtils.getSavedQuestionnaireType().toInt()
        // A saved mode of 1 or 2 is reused, and the mail page is dropped if contact details are
        // already known. Any other value picks a random mode and saves it, so later visits keep
        // that mode, and in this branch the mail page stays enabled.
        if (sourceMode in 1..2) {
            if (null != UserManager.getCurrentUser() || !TextUtils.isEmpty(
                    FMFSharedPreferenceManager.getString(
                        "visitorEmail",
                        ""
                    )
                ) ||
                !TextUtils.isEmpty(ComponentsUtils.getSavedQuestionnaireEmail()) ||
                null != questionnaireSelected?.content
            ) {
                showMailAddress = false
            }
        } else {
            sourceMode = (1..2).random()
            ComponentsUtils.saveQuestionnaireType(sourceMode.toString())
        }

        when (sourceMode) {
            1 -> {
                // A
                currentSourceFragment = QuestionnaireSourceReasonFragment().apply {
                    selectedResponse = questionnaireSelected
                    sourcingReasons = multipleChoiceList
                    interestCategories = personalUseList
                }
                // Mode A never adds the mail page, so it always has exactly two pages.
                fragments.add(currentSourceFragment!!)
                if (sourceTypeFragment != null) fragments.add(sourceTypeFragment!!)
            }
            2 -> {
                // B
                currentSourceFragment = QuestionnaireSourceReasonBFragment().apply {
                    selectedResponse = questionnaireSelected
                    interestCategories = list
                }
                fragments.add(currentSourceFragment!!)
                if (sourceTypeFragment != null) fragments.add(sourceTypeFragment!!)
                if (showMailAddress) {
                    mailAddressFragment = QuestionnaireMailAddressFragment().apply {
                        selectedResponse = questionnaireSelected
                    }
                    fragments.add(mailAddressFragment!!)
                }

                // BottomBtn bg style
                bottomBtnLayout.setBackgroundResource(R.drawable.bg_questionnaire_reason_b_btn_frame)
            }
        }

        titleNameTv.text = Html.fromHtml("<font color=#E64545>1</font><font color=#222222>/${fragments.size}</font>")
        // Swipe paging is turned off so that pages change only through the buttons. An offscreen
        // limit of 2 keeps all pages alive, so the mail fragment can still be read while another
        // page is showing.
        contentVp.adapter = CommonFragmentPagerAdapter(arrayListOf(), fragments, supportFragmentManager)
        contentVp.setScroll(false)
        contentVp.offscreenPageLimit = 2
    }

    /**
     * Used for every A/B label sent to tracking.
     */
    fun isSourceModeB(): Boolean = TextUtils.equals(getSourceModeCode(), "2")

    /**
     * This hook and the lifecycle overrides below only wrap the superclass calls with
     * instrumentation. Each begin hook runs before super and each end hook runs after it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    /**
     * Unlike the other lifecycle hooks, the stop hook runs once, before super.
     */
    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }
}
