/*
 * Shows a contact's details as a list and offers dialing, chat and inquiry actions from it.
 * onCreate builds and attaches the presenter and then hands it the launch intent. The presenter
 * reports back through the state callbacks and showContactInfo, and the activity reads data back
 * from it through getContactInfo, getShareUrl, getDetailUrl and getContactInfoDataList. Every
 * button click goes through one listener to onViewClick. List item clicks open a website or a
 * company page. The presenter is detached in onDestroy, after which no callbacks should reach this
 * view.
 */
package com.britevik.buyers.activity.tm.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tracking.ClickTracker
import app.util2.ToastUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoza.tm.tminner.mtcore.MTCoreData
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.company.CompanyDetailActivity
import com.britevik.buyers.activity.module.contact.ContactInfo
import com.britevik.buyers.activity.module.contact.ContactInfoCompanyNameData
import com.britevik.buyers.activity.module.contact.ContactInfoWebsiteData
import com.britevik.buyers.inquiry.module.MailSendTarget
import com.britevik.buyers.inquiry.send.MailSendActivity
import com.britevik.components.manager.IntentHelper
import com.britevik.components.module.CompanyBasicContent
import com.britevik.components.module.tm.ChatNowInfo
import com.britevik.components.view.BuyerPageEmptyView
import com.britevik.future.button.view.MICButton
import com.britevik.tm.chat.ChatManager
import com.britevik.widget.common.activity.BaseCompatActivity
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import greendao.gen.Account

/**
 * The lateinit presenter is assigned in onCreate, so any click, callback or visibility update that
 * reads it must come after onCreate has run.
 */
@NBSInstrumented
/**
 * contact info
 */
class ContactInfoActivity : BaseCompatActivity(), ContactInfoContract.ContactInfoView {
    
    /**
     * These lazy view lookups resolve on first access, so nothing may touch them before
     * setContentView in onCreate; initView is the first code to read them.
     */
    private val recyclerView: RecyclerView by lazy {
        findViewById(R.id.contact_info_list) as RecyclerView
    }
    
    /**
     * The adapter calls this with a phone number, and it opens the dialer on "tel:" plus that
     * number. A null number is concatenated as the text "null".
     */
    private val dialListener: (String?) -> Unit = {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + it))
        // 启动新activity需要设置FLAG
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }
    
    /**
     * The adapter starts with an empty list and gets its rows only through setNewData in
     * showContactInfo.
     */
    private val listAdapter: ContactInfoListAdapter by lazy {
        ContactInfoListAdapter(ArrayList(), dialListener)
    }
    
    private val bottomView: View by lazy {
        findViewById(R.id.fl_bottom)
    }
    
    private val progressView: View by lazy {
        findViewById(R.id.progressbar_layout)
    }
    
    private val emptyView: BuyerPageEmptyView by lazy {
        findViewById(R.id.empty_page_view) as BuyerPageEmptyView
    }
    
    private val titleBackButton: ImageView by lazy {
        findViewById(R.id.common_title_back_button) as ImageView
    }
    
    private val titleText: TextView by lazy {
        findViewById(R.id.common_title_name) as TextView
    }
    
    private val btnChatNowBuyer: MICButton by lazy {
        findViewById(R.id.btn_chatnow_buyer) as MICButton
    }
    
    private val contactedSupplierLayout: LinearLayout by lazy {
        findViewById(R.id.ll_contacted_supplier) as LinearLayout
    }
    
    private val btnChatNowSupplier: MICButton by lazy {
        findViewById(R.id.btn_chatnow_supplier) as MICButton
    }
    
    private val btnSendInquiry: MICButton by lazy {
        findViewById(R.id.btn_send_inquiry) as MICButton
    }
    
    /**
     * The retry button on the empty page asks the presenter to load the data again.
     */
    private val retryListener = BuyerPageEmptyView.ButtonClickListener {
        onRetryClick()
    }
    
    /**
     * One shared listener for all four buttons; onViewClick tells them apart by view id.
     */
    private val clickListener = View.OnClickListener {
        onViewClick(it)
    }
    
    private lateinit var presenter: ContactInfoContract.ContactInfoPresenter
    
    /**
     * The logged-in user's id is compared with the presenter's share URL. If they match, both the
     * buyer button and the supplier layout are hidden. If there is no account, userId is null and
     * the check falls through, so a buyer contact shows only the buyer chat button and a supplier
     * contact shows only the layout holding the supplier chat and inquiry buttons.
     */
    private fun updateButtonVisibility(contactInfo: ContactInfo) {
        // 自己的userid和shareUrl相同时，隐藏聊天按钮
        val userId = MTCoreData.getDefault().selfInfo.account?.userId
        if (userId != null && TextUtils.equals(userId, presenter.getShareUrl())) {
            btnChatNowBuyer.visibility = View.GONE
            contactedSupplierLayout.visibility = View.GONE
        } else {
            if (contactInfo.isBuyer) {
                // 当前为买家信息，则修改ChatNow按钮状态
                btnChatNowBuyer.visibility = View.VISIBLE
                contactedSupplierLayout.visibility = View.GONE
            } else {
                // 供应商
                btnChatNowBuyer.visibility = View.GONE
                contactedSupplierLayout.visibility = View.VISIBLE
            }
        }
    }
    
    /**
     * Wires the click listeners and sets up the list. The item decoration receives the same layout
     * manager that the RecyclerView uses.
     */
    private fun initView() {
        btnChatNowBuyer.setOnClickListener(clickListener)
        btnChatNowSupplier.setOnClickListener(clickListener)
        btnSendInquiry.setOnClickListener(clickListener)
        titleBackButton.setOnClickListener(clickListener)
        emptyView.setButtonOnClickListener(retryListener)
        titleBackButton.setImageResource(R.drawable.ic_title_back)
        titleText.setText(R.string.Contact_Details)
        
        val linearLayoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.addItemDecoration(ContactInfoListItemDecoration(this, linearLayoutManager))
        recyclerView.adapter = listAdapter
        listAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
    }
    
    /**
     * In the other case, the chat is opened with the share URL as the user id. If the presenter
     * has no contact info yet, the name and company id are passed as null.
     */
    private fun onChatNowClick() {
        if (TextUtils.equals("1", presenter.getDetailUrl())) { // 标记为"1"时点chat now关闭当前页面
            finish()
        } else {
            // 打开Chat Now
            val chatNowInfo = ChatNowInfo()
            chatNowInfo.tmUserId = presenter.getShareUrl()
            chatNowInfo.fullName = presenter.getContactInfo()?.fullName
            chatNowInfo.companyId = presenter.getContactInfo()?.tmComId
            ChatManager.openChatNow(this, chatNowInfo)
        }
    }
    
    /**
     * The NBS enter and exit calls wrap the whole dispatch, so every branch must fall through to
     * the exit call at the end. Both chat buttons share one handler.
     */
    @SensorsDataInstrumented
    private fun onViewClick(view: View) {
        NBSActionInstrumentation.onClickEventEnter(view)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        ClickTracker.trackClick(view)
        presenter.getContactInfo()
        when (view.id) {
            R.id.btn_chatnow_buyer -> {
                onChatNowClick()
            }
            R.id.btn_chatnow_supplier -> {
                onChatNowClick()
            }
            R.id.btn_send_inquiry -> {
                sendInquiry()
            }
            R.id.common_title_back_button -> {
                onBackPressed()
            }
            else -> {
            
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }
    
    /**
     * Sends a CompanyBasicContent under the "company" key; only its companyId is filled in.
     */
    private fun openCompanyDetail(companyId: String?) {
        val intent = Intent(this, CompanyDetailActivity::class.java)
        val company = CompanyBasicContent()
        company.companyId = companyId
        intent.putExtra("company", company)
        startActivity(intent)
    }
    
    /**
     * Website rows open their value as a page, using an empty string when the value is null.
     * Company-name rows navigate only when showRoomFlag is exactly true, so null or false does
     * nothing. Any other row type is ignored.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItem(position)
        if (item is ContactInfoWebsiteData) {
            IntentHelper.openWebPage(this, item.contactInfoValue ?: "")
        } else if (item is ContactInfoCompanyNameData) {
            if (item.showRoomFlag == true) {
                openCompanyDetail(item.companyId)
            }
        }
        
    }
    
    private fun onRetryClick() {
        presenter.refreshData()
    }

    /**
     * An inquiry is allowed only when contact info is present and canInquiry() is true; otherwise
     * the frozen-account toast is shown. A blank comName is replaced by the "under audition"
     * string, and that value is used for both the subject and the company name extras. Two
     * preference flags are written before the mail screen starts.
     */
    private fun sendInquiry() {
        val info = presenter.getContactInfo()
        if (info != null && info.canInquiry()) {
            val companyName: String
            if (!info.comName.isBlank()) {
                companyName = info.comName
            } else {
                companyName = getString(R.string.This_info_is_under_audition)
            }
            val intent = Intent(this, MailSendActivity::class.java)
            intent.putExtra("mailSendTarget", MailSendTarget.getValue(MailSendTarget.SendByCompanyId))
            intent.putExtra("subject", companyName)
            intent.putExtra("companyName", companyName)
            intent.putExtra("companyId", info.tmComId)
            FMFSharedPreferenceManager.putBoolean("isAddProductName", false)
            FMFSharedPreferenceManager.putBoolean("isCompanyMail", true)
            startActivity(intent)
        } else {
            // 不能发邮件，提示“This account has been frozen and may not receive your message.”
            ToastUtil.showResource(this,R.string.This_account_has_been_frozen_and_may_not_receive_your_message)
        }
        
        
    }

    /**
     * Each state callback below sets all four areas (empty view, progress layout, list, bottom
     * bar) explicitly, so whichever callback ran last alone decides what is visible.
     */
    override fun showLoading() {
        emptyView.visibility = View.VISIBLE
        emptyView.showStatus(BuyerPageEmptyView.EmptyStatus.NoInternet)
        progressView.visibility = View.GONE
        recyclerView.visibility = View.GONE
        bottomView.visibility = View.GONE
    }

    /**
     * Shows the list and the action bar and hides both the empty view and the progress layout.
     */
    override fun hideLoading() {
        emptyView.visibility = View.GONE
        progressView.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        bottomView.visibility = View.VISIBLE
    }

    /**
     * Hides the list, the bottom bar and the empty view and shows only the progress layout.
     */
    override fun showEmpty() {
        emptyView.visibility = View.GONE
        progressView.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
        bottomView.visibility = View.GONE
    }
    
    override fun getContext(): Context? {
        return this
    }
    
    /**
     * When info is present, the list rows come from the presenter's data list rather than from
     * contactInfo itself, and the buttons are then updated for that contact. A null contact falls
     * back to the no-contacts page.
     */
    override fun showContactInfo(contactInfo: ContactInfo?) {
        if (contactInfo != null) {
            listAdapter.setNewData(presenter.getContactInfoDataList())
            updateButtonVisibility(contactInfo)
        } else {
            showContent()
        }
        
    }
    
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }
    
    /**
     * Shows the empty view with the "no contacts" tip and hides the list, the progress layout and
     * the bottom bar.
     */
    override fun showContent() {
        emptyView.visibility = View.VISIBLE
        emptyView.setErrorTip(getString(R.string.No_contacts_foundX))
        progressView.visibility = View.GONE
        recyclerView.visibility = View.GONE
        bottomView.visibility = View.GONE
    }
    
    override fun onBackPressed() {
        super.onBackPressed()
    }
    
    /**
     * The order matters here. The layout must be set before initView touches the lazy views. The
     * presenter must be attached before parseIntent so that it can call back into this view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_detail)
        presenter = ContactInfoPresenter()
        presenter.attachView(this)
        initView()
        val intent = intent
        presenter.parseIntent(intent)
        NBSAppInstrumentation.activityCreateEndIns()
    }
    
    /**
     * Detaching releases the presenter's reference to this view once the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
    
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }
    
    /**
     * The lifecycle overrides below only bracket the super call with NBS begin and end markers and
     * add no behaviour of their own.
     */
    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }
    
    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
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
    
}
