/*
 * Runs the inquiry compose screen, from reading launch extras to handing a filled SendMailInfo to
 * mPresenter. onPreCreate copies the host activity's intent extras into fields, and bindViews then
 * reads those fields to look up the views, prefill subject and body, restore visitor details when
 * nobody is logged in, and store each shortcut tile's question text in a keyed view tag. Tapping a
 * tile flips a Boolean kept in the tile's plain tag and adds or removes its question in
 * selectedOptions, which is appended line by line to the typed body when sending. Sending goes
 * onNeedToSend, then submitMail, then validateForm, then the attachment upload result, then
 * mPresenter.submitMail.
 */
package com.britevik.buyers.inquiry.send

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.MultiAutoCompleteTextView
import android.widget.Spinner
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.gridlayout.widget.GridLayout

import com.prirator.frame.common.manager.FMFSharedPreferenceManager as SharedPreferenceManager
import com.prirator.frame.common.util.DeviceUtils
import com.prirator.frame.common.util.KeyboardUtil as KeyboardUtils
import com.britevik.buyers.inquiry.R
import com.britevik.buyers.inquiry.module.MailSendTarget
import com.britevik.buyers.inquiry.module.PreSendMailContent
import com.britevik.buyers.inquiry.module.SendMailInfo
import com.britevik.buyers.inquiry.shortcut.MailShortCutActivity
import com.britevik.buyers.inquiry.tm_inquiry.MailSendDialogActivity
import com.britevik.buyers.inquiry.view.MailSendAttachmentsView
import com.britevik.components.analytics.fas.FASDataManager as FasEventManager
import com.britevik.components.analytics.fas.FasEventParams
import com.britevik.components.constant.AppGlobals as GlobalConstants
import com.britevik.components.http.ComponentsRequestCenter as HttpApi
import com.britevik.components.manager.registerAfterLogin
import com.britevik.components.manager.BehaviorManager as RecordManager
import com.britevik.components.manager.UserManager as UserInfoManager
import com.britevik.components.manager.realtime_report.BehaviorType as RealtimeEventType
import com.britevik.components.manager.realtime_report.ExtraParam as RealtimeReportData
import com.britevik.components.manager.realtime_report.RealTimeReportManager as RealtimeReportManager
import com.britevik.components.module.RFQContentFiles
import com.britevik.components.module.UserGenderType
import com.britevik.components.module.push.PushBehaviorType
import com.britevik.components.module.user.TempUserInfo
import com.britevik.components.utils.CommonUtil2 as CheckUtils
import com.britevik.components.utils.ComponentsUtils
import com.britevik.components.view.IconFontTextView
import com.britevik.future.attachment.model.MICAttachFileBean
import com.britevik.tm.utils.AccountLoginHelper as EmailCheckUtils
import com.britevik.widget.common.util.FeatureUtils as LanguageUtils
import com.britevik.widget.dialog.TwoButtonDialog as CommonDialog

import org.json.JSONObject
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

import router.Router as RouterManager
import com.britevik.widget.associatemail.MailAddressTokenizer as MailTokenizer
import app.analytics.AnalyticsTracker as EventTracker

/**
 * Open so that subclasses can change behaviour. Several branches take a different path when the
 * instance is a BatchMailSendFragment, and isBatchMode and reportInquiryView are open for
 * overriding.
 */
open class MailSendFragment : BaseMailSendFragment() {
    private var catalogShortcut: ConstraintLayout? = null
    private var catCode: String? = null
    private var companyEdit: EditText? = null
    private var companyErrorView: TextView? = null
    private var companyName: String? = null
    private var contentErrorView: TextView? = null
    private var contentLayout2: LinearLayout? = null
    protected var emailEdit: MultiAutoCompleteTextView? = null
    private var emailErrorView: TextView? = null
    private var expandIcon: IconFontTextView? = null
    /**
     * Set from the "fromTM" extra and copied into SendMailInfo.isFromTM when the mail is sent.
     */
    private var fromTm = false
    private var fullNameEdit: EditText? = null
    private var fullNameErrorView: TextView? = null
    /**
     * From the "isQuick" extra. It picks the price-inquiry subject prefix, but only when
     * isReplyQuotation is false.
     */
    private var isQuick = false
    /**
     * Read from the extra keyed "isReplayQuotation". It selects the reply-about-quotation subject
     * prefix and is also sent in SendMailInfo.
     */
    private var isReplyQuotation = false
    private var matchCheckBox: CheckBox? = null
    private var matchContainer: LinearLayout? = null
    /**
     * Starts as "", but onPreCreate can set it to null when the extra is missing. getInquiryType
     * maps both null and "" to "".
     */
    open var memberType: String? = ""
    private var priceShortcut: ConstraintLayout? = null
    private var quantityShortcut: ConstraintLayout? = null
    private var quotationId: String? = null
    private var receiverOperatorId: String? = null
    protected var rootView: View? = null
    private var sampleShortcut: ConstraintLayout? = null
    /**
     * Scrolls the form. bindViews gives it an extra scroll offset and a size-change hook that only
     * adjusts while the body cursor is out of sight.
     */
    private var scrollView: MailScrollView? = null
    /**
     * Decoded from the "mailSendTarget" extra. It decides whether a blank body starts with a
     * product template or a general greeting.
     */
    private var sendTarget: MailSendTarget? = null
    var shortcutGrid: GridLayout? = null
    private var subjectErrorView: TextView? = null
    var tagLayout: LinearLayout? = null
    private var tradingFactoryIcon: ImageView? = null
    private var attachmentsView: MailSendAttachmentsView? = null
    /**
     * After a selection, its tag holds the UserGenderType value for the chosen row, and submitMail
     * reads that tag as the visitor gender.
     */
    protected var genderSpinner: Spinner? = null
    private var visitorLayout: LinearLayout? = null
    private var inquiryProductId: String? = null
    private var inquiryCompanyId: String? = null
    /**
     * Row selected in the gender spinner when the saved visitor gender cannot be mapped to an
     * index.
     */
    private val defaultGenderIndex = 1
    private var isFromBasket = false
    private var customRegion: String? = null

    override fun getMailSendTarget(): MailSendTarget? {
        return sendTarget
    }

    override fun getInquiryType(): String? {
        // TextUtils.isEmpty treats null as empty, so callers always get a non-null string here.
        return if (TextUtils.isEmpty(memberType)) "" else memberType
    }

    override fun buildAnalyticsParams(): FasEventParams {
        // Starts from the base parameters and overrides the page type and subtype. The ad fields
        // come from the fragment arguments and stay null when there are no arguments or the key is
        // absent. Note that the "fixDelivTp" argument fills pgFlxDelivTp.
        val params = super.buildAnalyticsParams()
        params.pgType = "105"
        params.pgSubtype = "10501"
        params.pgAdsId = arguments?.getString("adsId")
        params.pgAdsTp = arguments?.getString("adsTp")
        params.pgFlxDelivTp = arguments?.getString("fixDelivTp")
        return params
    }

    /**
     * Despite the name, this builds the initial message body (bindViews puts it in the content
     * editor) and sets the base field selection, the cursor offset for that body. A supplied
     * productTitle is returned unchanged, because apply returns its receiver, and only selection
     * is computed. Otherwise a template is chosen and the cursor is placed at its end.
     */
    override fun getSubject(): String {
        val content: String = if (!TextUtils.isEmpty(productTitle)) {
            productTitle!!.apply {
                when {
                    // Puts the cursor just after the first newline of the second blank-line pair.
                    // Example: "Hi\n\nBody\n\nThanks" has its first pair at 2, the search from 3
                    // finds the next pair at 8, so selection is 9. With only one pair, end is -1
                    // and selection becomes 0.
                    contains("\n\n") -> {
                        val index = indexOf("\n\n")
                        val end = indexOf("\n\n", index + 1)
                        selection = end + 1
                    }
                    // When there is no blank-line pair, the cursor goes one character before the
                    // last occurrence of the Looking_forward text.
                    contains(getString(R.string.Looking_forward)) -> {
                        val index = lastIndexOf(getString(R.string.Looking_forward))
                        selection = index - 1
                    }
                }
            }
        } else {
            val sb = StringBuffer()
            when (sendTarget) {
                // Product targets get a product-specific template, and every other target, null
                // included, gets a general greeting.
                MailSendTarget.SendByProductId, MailSendTarget.SendByProductIds -> sb.append(getProductInquiryText(productName))
                else -> sb.append(getRandomGreeting())
            }
            // The cursor sits at the end of the generated template.
            selection = sb.length
            sb.toString()
        }
        return content
    }

    fun getRandomGreeting(): String {
        // i is the clock in milliseconds modulo 100, so it ranges over 0..99. Values 0..33 (34
        // values) pick the first greeting, 34..66 (33) the second and 67..99 (33) the third. For
        // example, a time ending in ...57 ms gives the second greeting.
        val i = (System.currentTimeMillis() % 100).toInt()
        val content: String = when {
            i <= 33 -> {
                getString(R.string.HiX_can_you_tell_me_more_about_your_company_and_productsX_Such_as_your_experiences_in_exportingX_afterXsale_services_and_so_onX_Xn)
            }

            i <= 66 -> {
                getString(R.string.HiX_please_send_me_more_information_about_your_company_and_productsX_thanksX_Xn)
            }

            else -> {
                getString(R.string.HiX_we_are_looking_for_a_reliable_supplierX_please_let_me_know_more_about_your_companyX_thanksX_Xn)
            }
        }
        return content
    }

    fun getProductInquiryText(productName: String?): String {
        // i ranges over 0..9 and picks one of five templates, two values per template. The last
        // template takes 8 and 9 through else.
        var i = (System.currentTimeMillis() % 10).toInt()
        // Batch inquiries take the next template that names no product (a second draw in the same
        // millisecond gives the same value, so drawing again never ended)
        if (this is BatchMailSendFragment && (i == 0 || i == 1 || i == 4 || i == 5)) {
            i += 2
        }
        // Only the templates for 0/1 and 4/5 format productName into the text, and a batch
        // fragment is shifted off them: 0 and 1 become 2 and 3, 4 and 5 become 6 and 7. For
        // example, a time ending in ...4 ms gives the quotation template for a single inquiry and
        // the price-and-specs template for a batch.
        return when (i) {
            0,
            1 -> {
                getString(R.string.HiX_we_want_to_purchase_this_product_XsX_please_send_me_more_details_about_itXXn, productName)
            }

            2,
            3 -> {
                getString(R.string.HiX_can_you_tell_me_more_about_this_productX_Such_as_priceX_specificationsX_afterXsale_services_and_so_onX_Xn)
            }

            4,
            5 -> {
                getString(R.string.Please_send_me_a_quotation_for_this_product_XsX_thanksXXn, productName)
            }

            6,
            7 -> {
                getString(R.string.I_need_the_price_and_specifications_of_this_productX_please_send_me_more_detailsX_Xn)
            }

            else -> {
                getString(R.string.I_am_interested_in_your_productX_please_send_me_more_detailsX_Looking_forward_to_your_quick_replyX_Xn)
            }
        }
    }

    /**
     * Nothing happens when there is no content editor. An empty or unedited body closes the
     * activity at once. Otherwise a two-button dialog is built and stored in the base dialog
     * field: its confirm button closes the activity and its cancel button does nothing.
     */
    override fun handleCancel() {
        if (getContentEditText() != null) {
            if (isContentEmpty() || !contentEdited) {
                activity?.finish()
                return
            }
            dialog = CommonDialog(activity)
            dialog?.setCancelText(getString(R.string.No))
                ?.setConfirmText(getString(R.string.Yes))
                ?.setWidth(285)?.setCancelListener { }
                ?.setConfirmListener { activity?.finish() }
                ?.setMessage(getString(R.string.Are_you_sure_you_want_to_leave_this_pageX_Any_information_entered_will_be_lostX))
        }
    }


    fun setupAtInfo() {
    }

    /**
     * Turns each attachment reported by observeUploadResult into an RFQContentFiles.
     * MICAttachFileBean entries get file = 1 and all others 0, and a null size becomes 0. The
     * success flag is not consulted. The result feeds the analytics flag in submitMail and the
     * attIds JSON in dismissDialog.
     */
    private fun getAttachments(): List<RFQContentFiles> {
        val attList = arrayListOf<RFQContentFiles>()
        attachmentsView?.observeUploadResult { success, attachments ->
            attachments?.forEach { bean ->
                attList.add(RFQContentFiles().apply {
                    eFileId = bean.uploadFileId
                    file = if (bean is MICAttachFileBean) 1 else 0
                    fileLocalPath = bean.filePath
                    fileName = bean.fileName
                    fileSize = bean.fileSize ?: 0L
                    fileType = bean.fileType
                })
            }
        }
        return attList
    }

    override fun onMailIdReceived(mailId: String?) {
    }

    override fun showSendResult(showRate: String?, accountType: String?, emailVerified: Boolean, canUpBuyerStar: Boolean, inquiryId: String?, afterComplement: Boolean) {
        // Both result paths, the plain result and the success dialog, report the inquiry after the
        // base class has handled them.
        super.showSendResult(showRate, accountType, emailVerified, canUpBuyerStar, inquiryId, afterComplement)
        reportInquiryView()
    }

    override fun showSendSuccessDialog(showRate: String?, canUpBuyerStar: Boolean, inquiryId: String?, afterComplement: Boolean) {
        super.showSendSuccessDialog(showRate, canUpBuyerStar, inquiryId, afterComplement)
        reportInquiryView()
    }

    open fun reportInquiryView() {
        // Only inquiries tied to a product are reported. The behaviour is recorded with codes
        // "Q"/"E" and also posted as a SEND_INQUIRY push behaviour.
        if (!TextUtils.isEmpty(productId)) {
            RecordManager.recordBehavior("Q", "E", productId)
            HttpApi.postBehaviorForPush(PushBehaviorType.SEND_INQUIRY.toString(), productId, null)
        }
    }

    override fun onNeedToSend() {
        // A logged-in user submits straight away. For a visitor, the typed email is checked first,
        // with two callbacks: one submits directly, and the other registers a post-login action.
        if (UserInfoManager.getCurrentUser() == null) {
            // After login, the visitor fields are hidden before submitting, so submitMail no
            // longer marks the mail as a visitor mail or copies the visitor fields.
            val onLogin = {
                registerAfterLogin {
                    visitorLayout?.visibility = View.GONE
                    submitMail()
                }
            }
            EmailCheckUtils.checkEmailStatus(requireContext(), emailEdit?.text?.toString()?.trim(), true, { submitMail() }, onLogin)
        } else {
            submitMail()
        }
    }

    fun onContentCleared() {
    }

    override fun showPreSendContent(preSendMailContent: PreSendMailContent?) {
        // A null content counts as false for both flags, so both views are hidden.
        if (preSendMailContent?.isShowMatch == true) {
            matchContainer?.visibility = View.VISIBLE
        } else {
            matchContainer?.visibility = View.GONE
        }
        // The trading-factory badge is shown only when the language check passes and the content
        // marks a leading factory.
        if (LanguageUtils.isEnglish() && preSendMailContent?.leadingFactory == true) {
            tradingFactoryIcon?.visibility = View.VISIBLE
        } else {
            tradingFactoryIcon?.visibility = View.GONE
        }
    }

    override fun onPreCreate() {
        // Every value comes from the host activity's intent. With no activity, all of them stay
        // null or false. bindViews reads productName, companyName and companyId afterwards, so
        // these must be filled first.
        val intent = activity?.intent
        sendTarget = MailSendTarget.getValueByTag(intent?.getStringExtra("mailSendTarget"))
        companyId = intent?.getStringExtra("companyId")
        productId = intent?.getStringExtra("productId")
        // The "subject" extra holds the product name used in the subject line and the templates,
        // while "content" below becomes productTitle, the ready-made body.
        productName = intent?.getStringExtra("subject")
        companyName = intent?.getStringExtra("companyName")
        memberType = intent?.getStringExtra("memberType")
        catCode = intent?.getStringExtra("catCode")
        isReplyQuotation = intent?.getBooleanExtra("isReplayQuotation", false) == true
        isQuick = intent?.getBooleanExtra("isQuick", false) == true
        productTitle = intent?.getStringExtra("content")
        receiverOperatorId = intent?.getStringExtra("receiverOperatorId")
        quotationId = intent?.getStringExtra("quotationid")
        fromTm = intent?.getBooleanExtra("fromTM", false) == true
        isFromBasket = intent?.getBooleanExtra("fromBasket", false) == true
        customRegion = intent?.getStringExtra("customRegion")
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            // The expand button toggles the shortcut grid and switches its arrow icon to match.
            R.id.mail_send_short_cut_expand -> {
                if (shortcutGrid?.visibility == View.VISIBLE) {
                    shortcutGrid?.visibility = View.GONE
                    expandIcon?.setText(R.string.icon_arrow_down)
                } else {
                    shortcutGrid?.visibility = View.VISIBLE
                    expandIcon?.setText(R.string.icon_arrow_up)
                }
            }
            R.id.mail_send_shortcut_price -> {
                // Each tile passes toggleShortcut the question text that bindViews stored under
                // the tile's own id as tag key. This is a separate slot from the plain tag that
                // holds the on/off state.
                toggleShortcut(priceShortcut, priceShortcut?.getTag(R.id.mail_send_shortcut_price) as? String)
            }
            R.id.mail_send_shortcut_sample -> {
                toggleShortcut(sampleShortcut, sampleShortcut?.getTag(R.id.mail_send_shortcut_sample) as? String)
            }
            R.id.mail_send_shortcut_quantity -> {
                toggleShortcut(quantityShortcut, quantityShortcut?.getTag(R.id.mail_send_shortcut_quantity) as? String)
            }
            R.id.mail_send_shortcut_catalog -> {
                toggleShortcut(catalogShortcut, catalogShortcut?.getTag(R.id.mail_send_shortcut_catalog) as? String)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ADJUST_RESIZE shrinks the window when the keyboard opens, which lets the scroll view's
        // size-change hook react. STATE_ALWAYS_HIDDEN keeps the keyboard closed when the screen
        // opens.
        requireActivity().window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_mail_send, container, false)
        return rootView
    }

    override fun onResume() {
        super.onResume()
        //埋点
        try {
            // The page name is registered as a super property on every resume. A failure is only
            // printed and does not stop the AppsFlyer event below.
            val properties = JSONObject()
            properties.put("page_name", "send_inquiry")
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val params = HashMap<String, String>()
        // The sub type names the host: dialog form, batch form or normal form. For any other host,
        // the event is sent with empty parameters.
        if (activity is MailSendDialogActivity) {
            params["subType"] = "dialogForm"
        } else if (activity is MailSendActivity) {
            if (isBatchMode()) {
                params["subType"] = "batchForm"
            } else {
                params["subType"] = "normalForm"
            }
        }
        EventTracker.logAppsFlyerEvent("inquiryFormLoading", params)
    }

    override fun bindViews(view: View) {
        // This fragment's own views are looked up first. Base fields such as subjectInput,
        // contentLayout, editLayout and toValueView are used only after super.bindViews runs.
        expandIcon = view.findViewById(R.id.mail_send_short_cut_expand)
        shortcutGrid = view.findViewById(R.id.mail_send_short_cut_gridlayout)
        tagLayout = view.findViewById(R.id.ll_inquiry_tag)
        priceShortcut = view.findViewById(R.id.mail_send_shortcut_price)
        sampleShortcut = view.findViewById(R.id.mail_send_shortcut_sample)
        quantityShortcut = view.findViewById(R.id.mail_send_shortcut_quantity)
        catalogShortcut = view.findViewById(R.id.mail_send_shortcut_catalog)
        visitorLayout = view.findViewById(R.id.mail_send_visitor_relativelayout)
        genderSpinner = view.findViewById(R.id.mail_send_gender_spinner)
        fullNameEdit = view.findViewById(R.id.mail_send_fullname_edittext)
        emailEdit = view.findViewById(R.id.mail_send_email_multiauto)
        companyEdit = view.findViewById(R.id.mail_send_company_edittext)
        contentLayout2 = view.findViewById(R.id.rl_mail_send_content)
        scrollView = view.findViewById(R.id.mail_send_scrollview)
        matchContainer = view.findViewById(R.id.mail_match_checkbox_container)
        matchCheckBox = view.findViewById(R.id.mail_match_checkbox)
        subjectErrorView = view.findViewById(R.id.tv_subject_error)
        contentErrorView = view.findViewById(R.id.tv_content_error)
        fullNameErrorView = view.findViewById(R.id.tv_full_name_error)
        emailErrorView = view.findViewById(R.id.tv_mail_from_error)
        companyErrorView = view.findViewById(R.id.tv_from_company_error)
        tradingFactoryIcon = view.findViewById(R.id.iv_trading_factory)
        attachmentsView = view.findViewById(R.id.attachments_view)
        super.bindViews(view)

        // Each input is paired with its error text, so its border colour reflects both focus and
        // whether that error is showing.
        subjectInput?.onFocusChangeListener = createFocusListener(subjectErrorView)
        getContentEditText()?.onFocusChangeListener = createFocusListener(contentErrorView)
        fullNameEdit?.onFocusChangeListener = createFocusListener(fullNameErrorView)
        emailEdit?.onFocusChangeListener = createFocusListener(emailErrorView)
        companyEdit?.onFocusChangeListener = createFocusListener(companyErrorView)
        // Tapping anywhere in the container flips the checkbox.
        matchContainer?.setOnClickListener {
            matchCheckBox?.let {
                it.isChecked = !it.isChecked
            }
        }

        attachmentsView?.let {
            it.attachUploadFragment(childFragmentManager, attachCallback)
        }
        // The company id reaches the presenter only when the layout includes a match checkbox.
        if (matchCheckBox != null) {
            mPresenter.setCompanyId(companyId)
        }
        // The size-change hook scrolls only when isCursorHidden reports that the caret's line lies
        // below the scroll view.
        scrollView?.setExtraScrollY(resources.getDimensionPixelSize(R.dimen.dp_64))
        scrollView?.setSizeChangeListener(object : MailScrollView.SizeChangeListener {
            override fun shouldAdjustScroll(): Boolean {
                return isCursorHidden()
            }
        })
        expandIcon?.setOnClickListener(this)
        priceShortcut?.findViewById<TextView>(R.id.tv_label_content)
            ?.setText(R.string.Need_Bulk_Price)
        sampleShortcut?.findViewById<TextView>(R.id.tv_label_content)
            ?.setText(R.string.Need_Samples)
        quantityShortcut?.findViewById<TextView>(R.id.tv_label_content)
            ?.setText(R.string.MinX_Order_Quantity)
        catalogShortcut?.findViewById<TextView>(R.id.tv_label_content)
            ?.setText(R.string.Need_Product_Catalogs)
        priceShortcut?.setOnClickListener(this)
        sampleShortcut?.setOnClickListener(this)
        quantityShortcut?.setOnClickListener(this)
        catalogShortcut?.setOnClickListener(this)
        // Posted so that the keyboard is hidden after the editor has been attached and laid out.
        getContentEditText()?.post { KeyboardUtils.hideKeyboard(context, getContentEditText()) }

        // The match checkbox stays checked only when the saved match token belongs to the current user or device
        val lastSavedMatchToken = SharedPreferenceManager.getString("LastMailSendMatchToken", "")
        if (UserInfoManager.getCurrentUser() != null) {
            //登录用户隐藏 visitor 相关UI
            visitorLayout?.visibility = View.GONE
            // A logged-in user's saved token is compared with their email, and a visitor's with
            // the device id. Any other value leaves the box unchecked.
            matchCheckBox?.isChecked = lastSavedMatchToken == UserInfoManager.getEmail()
        } else {
            matchCheckBox?.isChecked = lastSavedMatchToken == DeviceUtils.getDeviceId()
            // Visitor fields are restored from shared preferences. The gender defaults to "1" and
            // the text fields default to empty strings.
            var itemSelection = defaultGenderIndex
            val visitorGender = SharedPreferenceManager.getString("visitorGender", "1")
            val visitorFullName = SharedPreferenceManager.getString("visitorFullName", "")
            val visitorEmail = SharedPreferenceManager.getString("visitorEmail", "")
            val visitorCompanyName = SharedPreferenceManager.getString("visitorCompanyName", "")
            visitorLayout?.visibility = View.VISIBLE
            val languageSpinnerAdapter = GenderAdapter(context,
                    UserGenderType.getNameListByLanguage(context))

            genderSpinner?.adapter = languageSpinnerAdapter
            genderSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    activity?.let {
                        // Maps the selected row back to its gender value and keeps it in the
                        // spinner tag for submitMail.
                        genderSpinner?.tag = UserGenderType.getValueByShowName(UserGenderType.getNameListByLanguage()[position]!!)
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }

            // If the saved gender cannot be parsed, the NumberFormatException is only printed and
            // the spinner keeps defaultGenderIndex.
            try {
                itemSelection = UserGenderType.getNameListIndex(visitorGender)
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
            genderSpinner?.setSelection(itemSelection)
            fullNameEdit?.setText(visitorFullName)
            emailEdit?.setText(visitorEmail)
            companyEdit?.setText(visitorCompanyName)
        }
        // When the content area grows, the scroll view follows by the same amount so the new text
        // stays visible. For example, bottom 900 with oldBottom 860 scrolls down 40 px. Shrinking
        // does not scroll.
        contentLayout2?.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
            if (bottom > oldBottom)
                scrollView?.scrollBy(0, bottom - oldBottom)
        }
        toValueView?.text = companyName
        // The subject gets the prefix built by getDefaultSubject. The body is prefilled unless
        // this is a batch fragment and batch mail is disabled for the user.
        subjectInput?.setText(getDefaultSubject())
        if (UserInfoManager.isBatchMailEnabled || this !is BatchMailSendFragment) {
            getContentEditText()?.setText(getSubject())
        }
        KeyboardUtils.hideSoftInput(activity)

        // Reset after the programmatic prefill. While this is false, handleCancel closes the
        // screen without asking.
        contentEdited = false

        val mailBoxRecommend = resources.getStringArray(R.array.recommend_mailbox)
        context?.let {
            val mailBoxRecommendAdapter = ArrayAdapter(requireContext(), R.layout.associate_mail_list_item, R.id.tv_recommend_mail, mailBoxRecommend)
            emailEdit?.setAdapter(mailBoxRecommendAdapter)
        }
        // With threshold 0, the mailbox suggestions can appear before anything is typed. The
        // tokenizer splits the text into separate addresses for completion.
        emailEdit?.threshold = 0
        emailEdit?.setTokenizer(MailTokenizer())
        emailEdit?.enoughToFilter()
        emailEdit?.setOnItemClickListener { _, _, _, _ -> }
        emailEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Any edit clears the email error, and each change re-positions the suggestion
            // dropdown.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                emailErrorView?.visibility = View.GONE
            }

            override fun afterTextChanged(s: Editable) {
                CheckUtils.setEmailDropdownOffset(emailEdit)
            }

        })


        // Each tile's question text goes under its own id as key, which is what onClick reads
        // back.
        priceShortcut?.setTag(R.id.mail_send_shortcut_price, getString(R.string.Could_your_offer_me_the_bulk_priceX))
        sampleShortcut?.setTag(R.id.mail_send_shortcut_sample, getString(R.string.Could_you_send_me_product_sample_before_I_place_an_orderX))
        quantityShortcut?.setTag(R.id.mail_send_shortcut_quantity, getString(R.string.WhatXXs_the_minX_order_quantityX))
        catalogShortcut?.setTag(R.id.mail_send_shortcut_catalog, getString(R.string.Could_you_send_me_products_catalogs_with_more_detailsX))
        // The form view is reported as a company form when there is no product id and as a product
        // form otherwise, delayed and tied to expandIcon.
        if (productId.isNullOrEmpty()) {
            RealtimeReportManager.postBehaviorWithDelay(
                    RealtimeEventType.INQUIRY_COMPANY_FORM, RealtimeReportData(comId = companyId), view = expandIcon
            )
        } else {
            RealtimeReportManager.postBehaviorWithDelay(
                    RealtimeEventType.INQUIRY_PRODUCT_FORM, RealtimeReportData(productId = productId, comId = companyId), view = expandIcon
            )
        }

    }

    /**
     * Returns the first visible error in a fixed order: content, full name, email, company. The
     * subject error is never reported here, and the result is "" when no listed error is visible.
     */
    private fun getFirstErrorMessage(): String {
        var message = ""
        if (contentErrorView?.visibility == View.VISIBLE) {
            message = contentErrorView?.text?.toString() ?: ""
        } else if (fullNameErrorView?.visibility == View.VISIBLE) {
            message = fullNameErrorView?.text?.toString() ?: ""
        } else if (emailErrorView?.visibility == View.VISIBLE) {
            message = emailErrorView?.text?.toString() ?: ""
        } else if (companyErrorView?.visibility == View.VISIBLE) {
            message = companyErrorView?.text?.toString() ?: ""
        }

        return message
    }

    private fun validateForm(): Boolean {
        // Every error is cleared first and every field is then checked even after one fails, so
        // all problems show at once. The content error starts visible and is hidden only in the
        // passing branch.
        subjectErrorView?.visibility = View.GONE
        fullNameErrorView?.visibility = View.GONE
        emailErrorView?.visibility = View.GONE
        companyErrorView?.visibility = View.GONE
        contentErrorView?.visibility = View.VISIBLE
        var result = true
        setFieldErrorState(false, subjectInput)
        setFieldErrorState(false, contentLayout)
        setFieldErrorState(false, fullNameEdit)
        setFieldErrorState(false, emailEdit)
        setFieldErrorState(false, companyEdit)
        // The subject is checked only when the edit layout is visible, and it must have 1 to 220
        // characters.
        if (editLayout?.visibility == View.VISIBLE) {
            subjectErrorView?.visibility = View.VISIBLE
            when {
                TextUtils.isEmpty(getSubjectText()) -> {
                    subjectErrorView?.setText(R.string.Please_enter_a_subject_for_your_inquiryX)
                    result = false
                }
                getSubjectText().length > 220 -> {
                    subjectErrorView?.setText(R.string.X220_characters_maximum_in_the_subject)
                    result = false
                }
                else -> subjectErrorView?.visibility = View.GONE
            }
            setFieldErrorState(subjectErrorView?.visibility == View.VISIBLE, subjectInput)
        }

        when {
            isContentEmpty() -> {
                contentErrorView?.setText(R.string.Please_specify_the_content_of_your_messageX)
                result = false
            }
            getContentText().length < 10 -> {
                contentErrorView?.setText(R.string.Please_enter_at_least_10_charactersX)
                result = false
            }
            // The limit covers the typed body plus the shortcut lines together. For example, 3990
            // typed characters plus one 20-character question ("\n" plus 20 = 21) gives 4011,
            // which fails.
            getContentText().length + buildSelectedOptionsText().length > 4000 -> {
                contentErrorView?.setText(R.string.Please_enter_no_more_than_4000_charactersX)
                result = false
            }
            else -> contentErrorView?.visibility = View.GONE
        }

        setFieldErrorState(contentErrorView?.visibility == View.VISIBLE, contentLayout)
        // Visitor-only checks: full name 1..160 characters, email 1..60 ASCII characters matching
        // the email pattern, and company 1..160 characters. All values are trimmed before
        // checking.
        if (UserInfoManager.getCurrentUser() == null) {
            val fullName = fullNameEdit?.text?.trim()?.toString() ?: ""
            val visitorEmail = emailEdit?.text?.trim()?.toString() ?: ""
            val company = companyEdit?.text?.trim()?.toString() ?: ""
            fullNameErrorView?.visibility = View.VISIBLE
            when {
                TextUtils.isEmpty(fullName) -> {
                    fullNameErrorView?.setText(R.string.Please_enter_your_full_nameX)
                    result = false
                }
                fullName.length > 160 -> {
                    fullNameErrorView?.setText(R.string.Please_enter_no_more_than_160_charactersX)
                    result = false
                }
                else -> fullNameErrorView?.visibility = View.GONE
            }
            setFieldErrorState(fullNameErrorView?.visibility == View.VISIBLE, fullNameEdit)

            emailErrorView?.visibility = View.VISIBLE
            when {
                TextUtils.isEmpty(visitorEmail) -> {
                    emailErrorView?.setText(R.string.Please_enter_your_email_addressX)
                    result = false
                }
                visitorEmail.length > 60 -> {
                    emailErrorView?.setText(R.string.Please_enter_no_more_than_60_charactersX)
                    result = false
                }
                !CheckUtils.isAsciiString(visitorEmail) -> {
                    emailErrorView?.setText(R.string.Please_enter_your_email_address_in_EnglishX)
                    result = false
                }
                !CheckUtils.matchesEmailRegex(visitorEmail) -> {
                    emailErrorView?.setText(R.string.Please_enter_a_valid_email_addressX)
                    result = false
                }
                else -> emailErrorView?.visibility = View.GONE
            }
            setFieldErrorState(emailErrorView?.visibility == View.VISIBLE, emailEdit)

            companyErrorView?.visibility = View.VISIBLE
            when {
                TextUtils.isEmpty(company) -> {
                    companyErrorView?.setText(R.string.Please_enter_your_Company_NameX)
                    result = false
                }
                company.length > 160 -> {
                    companyErrorView?.setText(R.string.Please_enter_no_more_than_160_charactersX)
                    result = false
                }
                else -> companyErrorView?.visibility = View.GONE
            }
            setFieldErrorState(companyErrorView?.visibility == View.VISIBLE, companyEdit)
        }

        return result
    }

    private fun setFieldErrorState(isError: Boolean, useView: View?) {
        // A red stroke marks an error and a dark stroke a normal field.
        useView?.setBackgroundResource(
                if (isError) R.drawable.solid_ffffff_stroke_e64545_corner_4
                else R.drawable.solid_ffffff_stroke_222222_corner_4)
    }

    /**
     * While the paired error view is hidden, focus gives the dark border and blur the light one.
     * While the error is showing, the border stays red whatever the focus. For the content editor,
     * identified by its id, the border is drawn on contentLayout instead of on the editor.
     */
    private fun createFocusListener(useView: View?): View.OnFocusChangeListener {
        return object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View?, ifFouced: Boolean) {
                if (useView != null && useView.visibility == View.GONE) {
                    if (ifFouced) {
                        if (view?.id == R.id.et_custom_combination_editview) {
                            contentLayout?.setBackgroundResource(R.drawable.solid_ffffff_stroke_222222_corner_4)
                        } else {
                            view?.setBackgroundResource(R.drawable.solid_ffffff_stroke_222222_corner_4)
                        }
                    } else {
                        if (view?.id == R.id.et_custom_combination_editview) {
                            contentLayout?.setBackgroundResource(R.drawable.solid_ffffff_stroke_b3b3b3_corner_4)
                        } else {
                            view?.setBackgroundResource(R.drawable.solid_ffffff_stroke_b3b3b3_corner_4)
                        }
                    }
                } else {
                    if (view?.id == R.id.et_custom_combination_editview) {
                        contentLayout?.setBackgroundResource(R.drawable.solid_ffffff_stroke_e64545_corner_4)
                    } else {
                        view?.setBackgroundResource(R.drawable.solid_ffffff_stroke_e64545_corner_4)
                    }
                }
            }
        }
    }

    /**
     * Only decides the subType in onResume's analytics event.
     */
    open fun isBatchMode(): Boolean = false

    private fun isFromIdentityPush(): Boolean {
        return activity?.intent?.getBooleanExtra("fromIdentityPush", false) ?: false
    }

    fun submitMail() {
        // A failed validation is tracked with the first visible error message and whether any
        // attachments exist, and nothing is sent.
        if (!validateForm()) {
            FasEventManager.trackSendInquiry(
                    mPresenter.getCompanyId(),
                    false,
                    getFirstErrorMessage(),
                    mPresenter.getProductId(),
                    emailEdit?.text?.toString()?.trim(),
                    mPresenter.getAccountType(),
                    mPresenter.getSendStatus(),
                    getConcernedList(),
                    getAttachments().isNotEmpty()
            )
            return
        }
        val info = SendMailInfo()
        info.subject = getSubjectText()
        // Shortcut questions are appended after the typed body, each on its own line.
        info.content = getContentText() + buildSelectedOptionsText()
        info.receiverId = companyId
        info.target = sendTarget
        info.catCode = catCode
        info.productId = productId
        info.isReplyQuotation = isReplyQuotation
        info.receiverOperatorId = receiverOperatorId
        info.quotationID = quotationId
        info.isFromTM = fromTm
        info.isFromBasket = isFromBasket
        info.customRegion = customRegion

        // The visitor fields are sent and saved only while the visitor block is showing, which
        // onNeedToSend's post-login action prevents by hiding it.
        if (visitorLayout?.visibility == View.VISIBLE) {
            info.isVisitor = true
            info.visitorGender = genderSpinner?.tag as? String
            info.visitorFullName = fullNameEdit?.text?.trim()?.toString()
            info.visitorEmail = emailEdit?.text?.trim()?.toString()
            info.visitorCompanyName = companyEdit?.text?.trim()?.toString()
            saveVisitorInfo()
        }
        // isMatch is left unset when the layout has no checkbox.
        if (matchCheckBox != null) {
            info.isMatch = matchCheckBox!!.isChecked
        }

        // Sending waits for the upload result. The attachments are put on info and passed to the
        // presenter only through the callback that createAttachResultCallback wraps.
        val sendCallback: (List<RFQContentFiles>?) -> Unit = {
            info.attachments = it
            mPresenter.submitMail(info)
        }
        attachmentsView?.observeUploadResult { success, attachments ->
            createAttachResultCallback(sendCallback).invoke(success, attachments)
        }
    }

    private fun saveVisitorInfo() {
        // Keeps the trimmed company, email and full name for later use. The gender is not
        // included.
        val tempInfo = TempUserInfo().apply {
            this.tempCompanyname = companyEdit?.text?.trim()?.toString()
            this.tempEmail = emailEdit?.text?.trim()?.toString()
            this.tempFullname = fullNameEdit?.text?.trim()?.toString()
        }
        GlobalConstants.setTempUserInfo(tempInfo)
    }

    private fun getDefaultSubject(): String {
        // The prefix follows the reply-quotation flag first, then the quick flag, then the general
        // inquiry text.
        val beforeSubject: String = if (isReplyQuotation) {
            getString(R.string.Reply_about_Quotation_forXu0020)
        } else if (isQuick) {
            getString(R.string.Price_inquiry_aboutXu0020)
        } else {
            getString(R.string.Inquire_aboutXu0020)
        }
        var defaultSubject = beforeSubject
        defaultSubject += productName
        // The subject is capped at 127 characters by cutting the product name, not the prefix. For
        // example, a 14-character prefix and a 130-character name make 144, so beyond is 17 and
        // the name keeps 113 characters, for exactly 127.
        if (!TextUtils.isEmpty(defaultSubject) && defaultSubject.length > 127) {
            val beyond = defaultSubject.length - 127
            defaultSubject = beforeSubject + productName?.substring(0, (productName?.length ?: 0) - beyond)
        }
        return defaultSubject
    }

    override fun dismissDialog() {
        // Opens the visitor registration route with the current form state, request code 0. The
        // content passed is the trimmed typed body, without the shortcut questions.
        RouterManager.getInstance().buildRouteMeta("VisitorRegisterActivity")
                .withString("subject", getSubjectText())
                .withString("companyName", companyName)
                .withString("companyId", companyId)
                .withString("productId", productId)
                .withString("catCode", catCode)
                .withString("content", getContentEditText()?.text?.trim()?.toString())
                .withString("mailSendTarget", MailSendTarget.getValue(sendTarget))
                .withString("attIds", mPresenter.buildAttachmentsJson(getAttachments()))
                .withBoolean("fromBasket", isFromBasket)
                .withString("customRegion", customRegion)
                .navigateForResult(activity, 0)
    }

    override fun onShortCutsApplied() {
        // Opens the shortcut picker for this company and product with request code 5.
        val intent = Intent(activity, MailShortCutActivity::class.java)
        intent.putExtra("companyId", companyId)
        intent.putExtra("productId", productId)
        startActivityForResult(intent, 5)
    }

    /** The selected shortcut questions, each on a line of its own after the typed content. */
    private fun buildSelectedOptionsText(): String = selectedOptions.joinToString("") { "\n$it" }

    private fun addShortcutText(add: String?) {
        // A null text is ignored. Removal drops the given text from selectedOptions.
        add?.let { selectedOptions.add(it) }
    }

    private fun removeShortcutText(del: String?) {
        selectedOptions.remove(del)
    }

    /**
     * The tile's plain tag holds its on/off state, and null is first treated as off. Turning a
     * tile off restores the dark label, hides the arrow badge, sets the light border and removes
     * its question. Turning it on makes the label red, shows the badge, sets the red border and
     * adds the question.
     */
    private fun toggleShortcut(layout: ConstraintLayout?, shortcutText: String?) {
        if (layout?.tag == null)
            layout?.tag = false

        if (layout?.tag is Boolean && layout.tag as Boolean) {
            layout.tag = false
            context?.let {
                layout.findViewById<TextView>(R.id.tv_label_content)?.setTextColor(ContextCompat.getColor(it, R.color.color_222222))
            }
            layout.findViewById<CardView>(R.id.cv_arrow_parent)?.visibility = View.GONE
            layout.setBackgroundResource(R.drawable.solid_ffffff_stroke_b3b3b3_corner_4)

            removeShortcutText(shortcutText)
        } else {
            layout?.tag = true
            context?.let {
                layout?.findViewById<TextView>(R.id.tv_label_content)?.setTextColor(ContextCompat.getColor(it, R.color.color_e64545))
            }
            layout?.findViewById<CardView>(R.id.cv_arrow_parent)?.visibility = View.VISIBLE
            layout?.setBackgroundResource(R.drawable.solid_ffffff_stroke_e64545_width1_corner_4)

            addShortcutText(shortcutText)
        }
    }

    /**
     * Finds the top of the caret's line in the editor's layout (baseline plus ascent, which is
     * negative) and compares it with the scroll view's y plus its height. For example, baseline
     * 480 and ascent -30 give 450, and y 100 with height 300 gives 400, so the caret counts as
     * hidden. Without a layout, the result is false.
     */
    private fun isCursorHidden(): Boolean {
        val selectionIndex = getContentEditText()?.selectionStart ?: 0
        val layout = getContentEditText()?.layout
        layout?.let {
            val line = it.getLineForOffset(selectionIndex)
            val baseline: Int = it.getLineBaseline(line)
            val ascent: Int = it.getLineAscent(line)
            it.getPrimaryHorizontal(selectionIndex)
            val y = baseline + ascent
            return y.toFloat() > ((scrollView?.y ?: 0f) + (scrollView?.height ?: 0))
        }
        return false
    }

}
