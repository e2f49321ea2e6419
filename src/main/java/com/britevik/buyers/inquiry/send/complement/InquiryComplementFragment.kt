/*
 * Shows a bottom-anchored dialog that gathers optional extra details for an inquiry: product
 * attributes, a phone number with country, company information and concerns. It then sends them,
 * or sends a skip. Each entry of the "typeList" argument becomes one MultiItemEntity in `items`,
 * and they appear in that order. The adapter edits those same objects in place, so submit reads
 * the user's input straight back from them. After a real submit, the phone and company values are
 * written to preferences and prefill the dialog next time. A successful response closes the dialog
 * through InquiryComplementDialogManager and hands the returned content to the parent
 * BaseMailSendFragment.
 */
package com.britevik.buyers.inquiry.send.complement

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenDispatcher as FasTrackViewScreenHelper
import com.prirator.frame.common.util.ScreenUtils
import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.britevik.buyers.inquiry.R
import com.britevik.buyers.inquiry.databinding.DialogMailComplementBinding
import com.britevik.buyers.inquiry.http.InquiryRequestCenter
import com.britevik.buyers.inquiry.module.complement.Attribute
import com.britevik.buyers.inquiry.module.complement.AttributeItem
import com.britevik.buyers.inquiry.module.complement.CompanyInfoItem
import com.britevik.buyers.inquiry.module.complement.ComplementContent
import com.britevik.buyers.inquiry.module.complement.ComplementInfoType
import com.britevik.buyers.inquiry.module.complement.ComplementResult
import com.britevik.buyers.inquiry.module.complement.ConcernedItem
import com.britevik.buyers.inquiry.module.complement.PhoneItem
import com.britevik.buyers.inquiry.module.complement.SubmitType
import com.britevik.buyers.inquiry.module.complement.UserCountryResult
import com.britevik.buyers.inquiry.send.BaseMailSendFragment
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.analytics.fas.FasEventParams
import com.prirator.frame.common.util.StatusBarUtils
import com.britevik.components.view.SpannableText
import com.britevik.components.view.recycleview.DividerItemDecoration
import com.britevik.components.view.recycleview.DividerSpecBuilder
import com.britevik.components.view.recycleview.DividerStyle
import com.britevik.future.dialog.base.FutureBaseDialog
import com.britevik.future.dialog.view.FutureCommonDialog
import com.britevik.widget.common.manager.PreferenceDelegate

import loading.LoadingHelper

import app.analytics.AnalyticsTracker
import app.util2.ToastUtil

import listener.ButtonClickListener

/**
 * Reads its arguments by the keys inquirySupplementId, typeList, concernedAbout, prodAttributes,
 * companyId and productId. A missing key falls back to an empty string or empty list, so the
 * dialog still opens, just with fewer or no sections.
 */
class InquiryComplementFragment : DialogFragment() {

    private var binding: DialogMailComplementBinding? = null
    /**
     * Throws if read before onCreateView has assigned `binding`, so only lifecycle code that runs
     * after view creation may use it.
     */
    private val viewBinding: DialogMailComplementBinding
        get() = binding!!

    /**
     * Each lazy argument is read from the Bundle once, on first access, and that value is then
     * fixed for the fragment's lifetime.
     */
    private val inquirySupplementId: String by lazy { arguments?.getString("inquirySupplementId") ?: "" }
    private val typeList: ArrayList<String> by lazy { arguments?.getStringArrayList("typeList") ?: arrayListOf() }
    private val concernedAbout: ArrayList<String> by lazy { arguments?.getStringArrayList("concernedAbout") ?: arrayListOf() }
    private val prodAttributes: ArrayList<Attribute> by lazy { arguments?.getParcelableArrayList("prodAttributes") ?: arrayListOf() }
    private val companyId: String by lazy { arguments?.getString("companyId") ?: "" }
    private val productId: String by lazy { arguments?.getString("productId") ?: "" }

    /**
     * The adapter receives this same list instance, and sections are appended after it is
     * attached, all within onViewCreated. Later row refreshes rely on `items.indexOf` matching
     * adapter positions.
     */
    private var items = arrayListOf<MultiItemEntity>()

    /**
     * These preference-backed values change only in submit with SubmitType.SUBMIT. An empty saved
     * flag is what tells onViewCreated to ask the server for the user's country.
     */
    private var lastCompanyInfo: String by PreferenceDelegate("MailComplement_companyInfo", "")
    private var lastPhone: String by PreferenceDelegate("MailComplement_phone", "")
    private var lastPhoneCountryCode: String by PreferenceDelegate("MailComplement_phoneCode", "")
    private var lastPhoneCountryFlag: String by PreferenceDelegate("MailComplement_phoneCountryFlag", "")
    private var lastPhoneCountryName: String by PreferenceDelegate("MailComplement_phoneCountryName", "")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogMailComplementBinding.inflate(inflater, container, false)
        return binding?.root

    }

    /**
     * Sends the page-view event each time the fragment resumes, not only on first display, tagged
     * with the product and company ids from the arguments.
     */
    override fun onResume() {
        super.onResume()
        // 页面浏览埋点
        FasTrackViewScreenHelper.trackViewScreen(
            this,
            FASDataManager.buildPageContentJson(
                FasEventParams(null, productId, companyId, null, null, null, null, "105", "10530")
            )
        )
    }

    /**
     * Reapplies the window setup on every start. It uses full width, bottom gravity, the bottom
     * animation and a transparent window background, so only the inflated layout's own background
     * shows.
     */
    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            val dialog = dialog
            val window = dialog?.window
            if (window != null) {
                val params = window.attributes
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.gravity = Gravity.BOTTOM
                params.windowAnimations = R.style.BottomDialogAnimation
                window.attributes = params
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

                val metrics = DisplayMetrics()
                activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
                // Sets the width to the display width in pixels and keeps whatever height the
                // window attributes already hold.
                window.setLayout(metrics.widthPixels, window.attributes.height)
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }

            // 设置高度（在 view 创建完成后）
            view?.post {
                // Posted so it runs after the content view has been laid out. Read directly in
                // onStart, the view height would not yet reflect the content.
                adjustDialogHeight()
            }
        }
    }

    /**
     * Caps the dialog height without ever enlarging it. For example, with a 2400 px screen and an
     * 80 px status bar the cap is 2160 − 80 = 2080. Content 2300 px tall is clamped to 2080, while
     * content 1500 px tall leaves the height untouched.
     */
    private fun adjustDialogHeight() {
        val window = dialog?.window ?: return
        val params = window.attributes

        // 目标最大高度为屏幕 90% 减去状态栏高度
        val targetHeight = (ScreenUtils.getScreenHeight() * 0.9 - StatusBarUtils.getStatusBarHeight(activity)).toInt()

        // 获取当前 DialogFragment 中 contentView 的高度
        val contentView = requireView()
        val measuredHeight = contentView.height

        // 如果内容高度不超过最大高度，保持原样；否则压缩在最大高度
        if (measuredHeight > targetHeight) {
            params.height = targetHeight
        }

        window.attributes = params
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This variant hides the title bar and shows the bottom skip button instead.
        viewBinding.rlTitle.visibility = View.GONE
        viewBinding.tvSkip.visibility = View.VISIBLE

        // 设置第一部分文案
        val spannableString = SpannableText(getString(R.string.You_can_provide_more_information_to_help_you_get_a_more_accurate_and_instant_quotationX))
        // The bold span covers the first occurrence of this phrase inside the full sentence. For
        // example, a phrase starting at index 30 with length 35 is bolded over 30..65.
        val boldText = getString(R.string.more_accurate_and_instant_quotation)
        // 设置加粗部分
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            spannableString.setSpan(
                TypefaceSpan(Typeface.DEFAULT_BOLD),
                spannableString.indexOf(boldText), spannableString.indexOf(boldText) + boldText.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        } else {
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD), spannableString.indexOf(boldText),
                spannableString.indexOf(boldText) + boldText.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
        viewBinding.tvSuccessContent.text = spannableString

        viewBinding.rvMailComplement.layoutManager = LinearLayoutManager(context)
        viewBinding.rvMailComplement.adapter = MailComplementAdapter(this, items)
        // With no item animator, the notifyItemChanged calls below redraw a row in place instead
        // of cross-fading it.
        viewBinding.rvMailComplement.itemAnimator = null
        viewBinding.rvMailComplement.addItemDecoration(object : DividerItemDecoration(context) {
            private val dividerColor: Int = ContextCompat.getColor(context!!, R.color.color_b3b3b3)

            // Only the top edge differs by row: position 0 passes 0 where later rows pass 0.5, so
            // nothing is drawn above the first section.
            override fun getItemSpec(itemPosition: Int): DividerStyle {
                val isFirst = itemPosition == 0
                return DividerSpecBuilder()
                    .top(true, dividerColor, if (isFirst) 0f else 0.5f, 15f, 15f)
                    .left(true, dividerColor, 0f, 0f, 0f)
                    .right(true, dividerColor, 0f, 0f, 0f)
                    .bottom(true, dividerColor, 0f, 0f, 0f)
                    .build()
            }
        })
        // Unknown type strings are ignored. A repeated type adds a second section of that kind,
        // but validation and submit only look at the first one via firstOrNull.
        typeList.forEach {
            if (it == ComplementInfoType.COMPLEMENT_TYPE_ATTRIBUTE.value) {
                val attributeItem = AttributeItem()
                attributeItem.attributeList = prodAttributes
                items.add(attributeItem)
            } else if (it == ComplementInfoType.COMPLEMENT_TYPE_PHONE.value) {
                val item = PhoneItem()

                // With no saved flag, the country is fetched asynchronously. The item is still
                // added below right away, so it exists in `items` when the response arrives.
                if (lastPhoneCountryFlag.isEmpty()) {
                    //获取用户当前选择的国家/地区
                    InquiryRequestCenter.getUserCountry(
                        object : LambdaCallback<UserCountryResult>(
                            null, successListener = {
                                val content = it.content
                                if (content != null) {
                                    item.countryTelCode = content.countryCode ?: ""
                                    item.countryName = content.countryKey ?: ""
                                    item.countryFlag = content.countryImageUrl ?: ""
                                    // Refreshes just this row, looked up by identity in `items`,
                                    // once the server country is filled in.
                                    viewBinding.rvMailComplement.adapter?.notifyItemChanged(items.indexOf(item))
                                }
                            },
                            failListener = { code, message ->
                                ToastUtil.showText(context, message)
                            }) {}
                    )
                } else {
                    // Restores everything the last real submit saved, including the phone number
                    // itself.
                    item.phone = lastPhone
                    item.countryTelCode = lastPhoneCountryCode
                    item.countryName = lastPhoneCountryName
                    item.countryFlag = lastPhoneCountryFlag
                }

                items.add(item)
            }else if (it == ComplementInfoType.COMPLEMENT_TYPE_COM_INFO.value) {
                val item = CompanyInfoItem()
                item.companyInfo = lastCompanyInfo
                items.add(item)
            } else if (it == ComplementInfoType.COMPLEMENT_TYPE_CONCERNED.value) {
                val item = ConcernedItem()
                item.concernedList = concernedAbout
                items.add(item)
            }
        }
        // Both skip buttons carry the same click tag, and the submit button carries its own.
        FASDataManager.makeClickProperties(context, viewBinding.tvSubmit,
            FASElementContent(null, null, "5"))
        FASDataManager.makeClickProperties(context, viewBinding.tvSkip,
            FASElementContent(null, null, "92"))
        FASDataManager.makeClickProperties(context, viewBinding.tvSkipTop,
            FASElementContent(null, null, "92"))
        // Skipping sends empty field values with the SKIP type; nothing is saved to preferences.
        viewBinding.tvSkip.setOnClickListener {
            submit(SubmitType.SKIP)
        }
        viewBinding.tvSkipTop.setOnClickListener {
            submit(SubmitType.SKIP)
        }
        // When every section is blank, a confirmation opens instead of submitting. Otherwise the
        // phone is validated first, then the data is sent.
        viewBinding.tvSubmit.setOnClickListener {
            if (isInputEmpty()) {
                // Declared before assignment so the button listener can dismiss the instance that
                // show() returns.
                var dialog: FutureCommonDialog? = null
                dialog = FutureCommonDialog.FutureCommonDialogBuilder(it.context)
                    .setCenterDescriptionContent(getString(R.string.Stay_brieflyX_Update_your_info_for_better_resultsX))
                    .setTwoButtons(
                        getString(R.string.Leave),
                        getString(R.string.Stay),
                        object : ButtonClickListener {
                            override fun onClick(
                                futureBaseDialog: FutureBaseDialog<*>?,
                                view: View?,
                                which: Int
                            ) {
                                // Index 0 is handled as "Leave", the first label passed, which
                                // submits with the LEAVE type. Any other button only closes the
                                // confirmation and keeps this dialog open.
                                if (which == 0) {
                                    submit(SubmitType.LEAVE)
                                    dialog?.dismiss()
                                } else {
                                    dialog?.dismiss()
                                }
                            }
                        }).show()
            } else {
                // An invalid phone aborts the submit. Refreshing the row lets the adapter redraw
                // it from the item's current state.
                val phoneItem = items.filterIsInstance<PhoneItem>().firstOrNull()
                if (phoneItem != null && phoneItem.isInvalidInput()) {
                    // 更新对应 item
                    viewBinding.rvMailComplement.adapter?.notifyItemChanged(items.indexOf(phoneItem))
                    return@setOnClickListener
                }
                submit(SubmitType.SUBMIT)
            }
        }
    }

    /**
     * Returns true only when no section has any content, and also when `items` is empty. For
     * example, an empty phone plus company text "Acme" counts as filled and returns false.
     */
    private fun isInputEmpty(): Boolean {
        return items.none {
            val filled = when (it) {
                is AttributeItem -> it.attributeSet.values.any { v -> v.isNotEmpty() }
                is PhoneItem -> (it.phone ?: "").isNotEmpty()
                is CompanyInfoItem -> (it.companyInfo ?: "").isNotEmpty()
                is ConcernedItem -> it.selectList.isNotEmpty()
                else -> false
            }
            filled
        }
    }

    /**
     * Shows the loading indicator, which each callback hides. Field values are gathered only for
     * SUBMIT; SKIP and LEAVE send empty strings plus type.submitStr.
     */
    private fun submit(type: SubmitType) {
        LoadingHelper.showLoading(getString(R.string.loading))
        var attributeStr = ""
        var telNum = ""
        var companyInfo = ""
        var concernedStr = ""
        if (type == SubmitType.SUBMIT) {
            attributeStr = items.filterIsInstance<AttributeItem>().firstOrNull()?.attributeStr ?: ""
            telNum = items.filterIsInstance<PhoneItem>().firstOrNull()?.telNum ?: ""
            companyInfo = items.filterIsInstance<CompanyInfoItem>().firstOrNull()?.companyInfo ?: ""
            concernedStr = items.filterIsInstance<ConcernedItem>().firstOrNull()?.concernedStr ?: ""

            // Saved before the request is sent, whatever its outcome. An empty company field
            // overwrites an older saved value with "".
            if (items.any { it is CompanyInfoItem }) {
                lastCompanyInfo = companyInfo
            }
            // The country is saved together with the number. If the flag is empty, the next
            // opening will request the user's country from the server again.
            if (items.any { it is PhoneItem }) {
                val phoneItem = items.filterIsInstance<PhoneItem>().firstOrNull()
                lastPhone = phoneItem?.phone ?: ""
                lastPhoneCountryCode = phoneItem?.countryTelCode ?: ""
                lastPhoneCountryName = phoneItem?.countryName ?: ""
                lastPhoneCountryFlag = phoneItem?.countryFlag ?: ""
            }
        }
        InquiryRequestCenter.supplementInquiry(
            inquirySupplementId,
            attributeStr,
            telNum,
            companyInfo,
            concernedStr,
            type.submitStr,
            object : LambdaCallback<ComplementResult>(null, successListener = { result ->
                LoadingHelper.hideLoading()
                if (result.content != null) {
                    // Logs the Firebase event with a fixed "USD" currency and the returned
                    // inquiryScore as its value.
                    val bundle = Bundle()
                    bundle.putString("inquiryCurrency", "USD")
                    bundle.putString("inquiryValue", result.content?.inquiryScore)
                    AnalyticsTracker.logFirebaseEvent("InquirySuccess1", bundle)
                    // Reached only when content is non-null. A null content just hides loading and
                    // leaves the dialog open.
                    dispatchComplementContent(result.content!!)
                }
            }, failListener = { code, message ->
                LoadingHelper.hideLoading()
                ToastUtil.showText(context, message)
                if (type != SubmitType.SUBMIT) {
                    // On failure, SKIP and LEAVE close the hosting activity, while SUBMIT keeps
                    // the dialog so the user can retry.
                    activity?.finish()
                }
            }) {}
        )
    }

    private fun dispatchComplementContent(complementContent: ComplementContent) {
        // The dialog is dismissed before the parent is looked up. If the parent is not a
        // BaseMailSendFragment, the content is dropped silently.
        InquiryComplementDialogManager.dismissCurrentDialog()
        // 获取 BaseMailSendFragment
        val baseMailSendFragment = parentFragment as? BaseMailSendFragment

        baseMailSendFragment?.let {
            // 调用 Fragment 内部方法
            it.submitComplement(complementContent)
        }
    }

    /**
     * Looks up the platform "navigation_bar_height" dimension by name and returns 0 when the
     * resource is not defined.
     */
    fun getNavigationBarHeight(context: Context): Int {
        val resources = context.resources
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

    /**
     * A RESULT_OK result under photoPermissions replaces only the country fields of the first
     * phone section, leaving the number as typed. Missing extras become empty strings.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == photoPermissions && resultCode == Activity.RESULT_OK) {
            val phoneItem = items.filterIsInstance<PhoneItem>().firstOrNull()
            val bundle = data?.extras
            if (phoneItem != null) {
                phoneItem.countryName = bundle?.getString("country") ?: ""
                phoneItem.countryTelCode = bundle?.getString("countryTelNum") ?: ""
                phoneItem.countryFlag = bundle?.getString("countryFlag") ?: ""
                viewBinding.rvMailComplement.adapter?.notifyItemChanged(items.indexOf(phoneItem))
            }

        }
    }

    companion object {
        /**
         * Request code matched in onActivityResult.
         */
        const val photoPermissions = 1001
    }
}
