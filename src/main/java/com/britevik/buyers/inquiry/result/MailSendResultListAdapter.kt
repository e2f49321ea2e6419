/*
 * Binds the rows of the inquiry-sent result list, choosing a layout for each numeric item type and
 * wiring that row's buttons, tracking data and exposure reports. The init block maps type codes to
 * layouts. Type 0 gets one of two layouts, picked once by experimentConfig.isSenderView(). convert
 * fills a row and sends its taps to the MailResultListener. onViewAttachedToWindow reports an
 * exposure each time a row comes on screen. The register row's helper is kept in registerContent,
 * and the host must pass results through onActivityResult so that this helper can receive them.
 */
package com.britevik.buyers.inquiry.result

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import app.mail.MailView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirator.frame.common.manager.ActivityStackManager
import com.prirator.frame.common.util.DensityUtil
import com.prirator.frame.common.util.StatusBarUtils
import com.britevik.buyers.inquiry.R
import com.britevik.buyers.inquiry.module.result.MailResultAdapterType
import com.britevik.buyers.inquiry.module.result.MailResultItemCompany
import com.britevik.buyers.inquiry.module.result.MailResultItemNormal
import com.britevik.buyers.inquiry.module.result.MailResultItemRegister
import com.britevik.buyers.inquiry.module.result.MailResultItemTM
import com.britevik.buyers.inquiry.module.result.MailResultProductYML
import com.britevik.buyers.inquiry.result.content.MailResultProductItem
import com.britevik.buyers.inquiry.result.content.MailSendResultRegisterHelper
import com.britevik.buyers.inquiry.result.content.MailSendResultYMLContent
import com.britevik.buyers.inquiry.tm_inquiry.MailSendResultDialogActivity
import com.britevik.components.analytics.SearchAdsTracker
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.module.analytics.SensorsAiAdsData
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.util.FeatureUtils

import java.util.ArrayList

/**
 * dataList goes straight to the base adapter as its data. inquiryId may be null and is used only
 * by the register row helper.
 */
class MailSendResultListAdapter(val activity: BaseCompatActivity, dataList: ArrayList<MailResultAdapterType>, val callback: MailResultListener, val inquiryId: String?) : BaseMultiItemQuickAdapter<MailResultAdapterType, BaseViewHolder>(dataList) {

    /**
     * Read when a type-0 row is bound and again inside its posted resize, so a change shows only
     * once that row is bound again.
     */
    var isCompactMode: Boolean = false
    /**
     * Holds the helper of the type-2 row bound most recently and is replaced on every bind of that
     * row. It stays null until such a row is bound.
     */
    private var registerContent: MailSendResultRegisterHelper? = null
    /**
     * Resolved once at construction. init reads isSenderView() to pick the type-0 layout, and
     * convert reads it again on every bind to decide whether to touch the online status view.
     */
    var experimentConfig: MailView = ComponentsExpandManager.findExpandListener(MailView::class.java)

    init {
        addItemType(4, R.layout.item_mail_send_result_login)
        addItemType(1, R.layout.item_mail_send_result_rate_app)
        addItemType(3, R.layout.item_mail_send_result_up_star)
        addItemType(2, R.layout.item_mail_send_result_register)
        addItemType(5, R.layout.item_mail_send_result_rfq)
        addItemType(6, R.layout.item_mail_send_result_company)
        // Types 7 and 9 get layouts here but have no branch in convert, so they show their layouts
        // exactly as inflated.
        addItemType(7, R.layout.item_mail_send_result_yml_title)
        // Only type 0 has a layout that depends on the experiment. It is fixed for the adapter's
        // lifetime.
        if (experimentConfig.isSenderView()) {
            addItemType(0, R.layout.item_mail_send_result_tm_new)
        } else {
            addItemType(0, R.layout.item_mail_send_result_tm)
        }
        addItemType(8, R.layout.item_mail_send_result_normal)
        addItemType(9, R.layout.lib_inquiry_item_mail_result_product_yml_title)
        addItemType(10, R.layout.lib_inquiry_item_mail_result_product_yml)
        addItemType(11, R.layout.components_list_no_more)
    }

    /**
     * The safe call makes this a no-op until a register row has been bound.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        registerContent?.onCountryResult(requestCode, resultCode, data)
    }

    override fun convert(helper: BaseViewHolder, item: MailResultAdapterType) {
        when (item.getItemType()) {
            0 -> {
                /*TM*/
                if (ActivityStackManager.currentActivity() is MailSendResultDialogActivity) {
                    val layoutParams = helper.getView<LinearLayout>(R.id.mail_send_result_status_tips1).layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.topMargin = DensityUtil.dp(38)
                } else {
                    val layoutParams = helper.getView<LinearLayout>(R.id.mail_send_result_status_tips1).layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mContext) +
                            DensityUtil.dp(44) + DensityUtil.dp(38)
                }
                val imageView = helper.getView<ImageView>(R.id.im_success_bg)
                val layout = helper.getView<RelativeLayout>(R.id.btn_chat)
                // Compact mode hides the chat button, and the posted block then sizes the success
                // image from whatever width that button reports.
                if (isCompactMode) {
                    layout.visibility = View.GONE
                } else {
                    layout.visibility = View.VISIBLE
                }
                val layoutParams = imageView.layoutParams as ConstraintLayout.LayoutParams
                // The block is posted so it runs after btn_chat has been laid out and its width
                // can be read. In compact mode the square side is 187dp minus that width, so a
                // reported width of 0 gives 187dp (374px at density 2). Otherwise the side is a
                // fixed 207dp.
                layout.post {
                    if (isCompactMode) {
                        layoutParams.width = DensityUtil.dp(187) - layout.width
                        layoutParams.height = layoutParams.width
                    } else {
                        layoutParams.width = DensityUtil.dp(207)
                        layoutParams.height = layoutParams.width
                    }
                    // The params are assigned back to the image so the new size is applied.
                    imageView.layoutParams = layoutParams
                }

                // The tracking properties are attached to the button again on every bind, before
                // its click listener is set.
                FASDataManager.postClickProperties(activity, layout, FASElementContent("tm", null, "13"))
                layout.setOnClickListener {
                    callback.showLoading()
                }
                // Only MailResultItemTM items change the title and the online status. Other type-0
                // items keep the layout text and have the online view hidden.
                val isNormal = item is MailResultItemTM
                if (isNormal) {
                    val tvSentSuccessfully = helper.getView<TextView>(R.id.tv_sent_successfully)
                    // afterComplement picks the thank-you text over the sent-successfully text.
                    tvSentSuccessfully.text = mContext.getString(if ((item as MailResultItemTM).afterComplement) R.string.Thank_YouX else R.string.Sent_SuccessfullyX)
                }
                if (experimentConfig.isSenderView()) {
                    // The lookup may be null, so the visibility changes use safe calls.
                    val onlineView: View? = helper.getView(R.id.online_status)
                    if (isNormal && (item as MailResultItemTM).onlineStatus) {
                        onlineView?.visibility = View.VISIBLE
                    } else {
                        onlineView?.visibility = View.GONE
                    }
                }
            }
            // The yes and no buttons carry different element codes, 226 and 227, and call
            // different listener methods.
            1 -> {
                FASDataManager.postClickProperties(activity, helper.getView(R.id.like_our_app_yes), FASElementContent("evaluate", null, "226"))
                helper.getView<TextView>(R.id.like_our_app_yes)?.setOnClickListener {
                    callback.onResume2()
                }
                FASDataManager.postClickProperties(activity, helper.getView(R.id.like_our_app_not_really), FASElementContent("evaluate", null, "227"))
                helper.getView<TextView>(R.id.like_our_app_not_really)?.setOnClickListener {
                    callback.onDestroy2()
                }
            }
            4 -> {
                FASDataManager.postClickProperties(activity, helper.getView(R.id.sign_in), FASElementContent("sign", null, "72"))
                helper.getView<TextView>(R.id.sign_in).setOnClickListener {
                    callback.showEmpty()
                }
            }
            // A new helper is built on every bind and replaces the one onActivityResult forwards
            // to.
            2 -> {
                /*注册*/
                registerContent = MailSendResultRegisterHelper(activity, helper.itemView, inquiryId, item as MailResultItemRegister)
            }
            3 -> {
                /*个人信息*/
                helper.setText(R.id.tv_service_1, "• ${mContext.getString(R.string.Get_Quotes_Within_24_Hours)}")
                helper.setText(R.id.tv_service_2, "• ${mContext.getString(R.string.Verify_Suppliers)}")
                helper.setText(R.id.tv_service_3, "• ${mContext.getString(R.string.Meet_FaceXtoXface_with_Suppliers)}")
                FASDataManager.postClickProperties(activity, helper.getView(R.id.tv_personalize_now), FASElementContent("personalize", null, "130"))
                helper.getView<TextView>(R.id.tv_personalize_now).setOnClickListener {
                    callback.hideLoading()
                }
            }
            5 -> {
                FASDataManager.postClickProperties(activity, helper.getView(R.id.btn_post_rfq), FASElementContent("rfq", null, "16"))
                helper.getView<TextView>(R.id.btn_post_rfq).setOnClickListener {
                    callback.showError()
                }
            }
            // Same placement as type 0, but in the dialog activity the margin is 74dp instead of
            // 38dp.
            8 -> {
                if (ActivityStackManager.currentActivity() is MailSendResultDialogActivity) {
                    val layoutParams = helper.getView<LinearLayout>(R.id.mail_send_result_status_tips1).layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.topMargin = DensityUtil.dp(74)
                } else {
                    val layoutParams = helper.getView<LinearLayout>(R.id.mail_send_result_status_tips1).layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mContext) +
                            DensityUtil.dp(44) + DensityUtil.dp(38)
                }
                // The title swap applies only to MailResultItemNormal instances.
                if (item is MailResultItemNormal) {
                    val tvSentSuccessfully = helper.getView<TextView>(R.id.tv_sent_successfully)
                    tvSentSuccessfully.text = mContext.getString(if ((item as MailResultItemNormal).afterComplement) R.string.Thank_YouX else R.string.Sent_SuccessfullyX)
                }
            }
            6 -> {
                /*YML*/
                MailSendResultYMLContent(mContext, helper, item as MailResultItemCompany)
                // The divider is hidden only on the row at the last position in the data.
                helper.setVisible(R.id.view_divider, helper.layoutPosition != data.size - 1)
                // The tag stores the position at bind time, and the click passes that stored value
                // to onItemClick.
                helper.itemView.tag = helper.layoutPosition
                helper.itemView.setOnClickListener {
                    callback.onItemClick(it.tag as Int)
                }
            }
            11 -> {
                // The no-more footer row only gets a grey background.
                helper.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_f5f5f5))
            }
            10 -> {
                // Alternates the layout by the item's position among product items only
                val adapterData = data.filter {
                    it.getItemType() == 10
                }
                // The last argument is true at even indexes among type-10 items. For data [type 6,
                // A, B, C], where A, B and C are type 10, A gets 0 and true, B gets 1 and false,
                // and C gets 2 and true.
                MailResultProductItem(activity, helper, item as MailResultProductYML, adapterData.indexOf(item) % 2 == 0).bind()
            }
        }
    }

    /**
     * Every time a row becomes visible it reports again, so scrolling a row out and back in sends
     * its exposure again.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        val layoutPosition = holder.layoutPosition
        // The bounds check skips holders whose position is not valid in mData, such as the
        // RecyclerView value -1 for no position.
        if (layoutPosition in 0 until mData.size) {
            val itemType = mData[layoutPosition].itemType
            when (itemType) {
                10 -> {
                    // The safe cast means a type-10 item of another class reports nothing.
                    val yml = mData[layoutPosition] as? MailResultProductYML
                    if (yml != null) {
                        val docId = yml.prodId
                        val comId = yml.comId
                        val adsTp = yml.adsTp
                        val adsId = yml.adsId
                        val fixDelivTp = yml.fixDelivTp
                        val content = FASElementContent(
                            "YML",
                            layoutPosition,
                            "30",
                            adsId = adsId,
                            productId = docId,
                            companyId = comId,
                            adsTp = adsTp,
                            flxDelivTp = fixDelivTp
                        )
                        // The leading-factory flag is sent only when the feature is enabled, and a
                        // null value counts as "0".
                        if (FeatureUtils.isFactoryFeatureEnabled()) {
                            content.ele_is_leadfcty = if (yml.leadingFactory == true) "1" else "0"
                        }

                        // The same content object is used for the exposure report and is attached
                        // to the row for clicks.
                        FASDataManager.trackAppExpoActivity(activity, content)
                        FASDataManager.postClickProperties(activity, holder.itemView, content)
                    }
                }
                0 -> {
                    FASDataManager.trackAppExpoActivity(activity, FASElementContent("tm", null, "13"))
                }
                1 -> {
                    // The evaluate exposure carries no element code, unlike the two button codes
                    // set in convert.
                    FASDataManager.trackAppExpoActivity(activity, FASElementContent("evaluate"))
                }
                4 -> {
                    FASDataManager.trackAppExpoActivity(activity, FASElementContent("sign", null, "72"))
                }
                2 -> {
                    // The register row reports its exposure as "form" with code 55, though convert
                    // attaches no tracking properties to it.
                    FASDataManager.trackAppExpoActivity(activity, FASElementContent("form", null, "55"))
                }
                5 -> {
                    FASDataManager.trackAppExpoActivity(activity, FASElementContent("rfq", null, "16"))
                }
                3 -> {
                    FASDataManager.trackAppExpoActivity(activity, FASElementContent("personalize", null, "130"))
                }
                6 -> {
                    // A company row sends two separate reports, an ads exposure through
                    // SearchAdsTracker and FAS properties attached to the row.
                    val company = mData[layoutPosition] as? MailResultItemCompany
                    if (company != null) {
                        // AiAds
                        val data = SensorsAiAdsData()
                        data.pageName = "send_inquiry_suc"
                        data.moduleName = "m_you_may_like"
                        data.rankNum = holder.layoutPosition
                        data.adsId = company.adsId
                        data.adsType = company.adsType
                        data.comId = company.companyId
                        // The base parameters pair code 30 with ads series 148, which the FAS
                        // content below also uses.
                        data.eventParams = FASDataManager.buildElementBaseParams("30", "148",
                                company.adsId, "", company.companyId, "", "")
                        SearchAdsTracker.trackSearchResultExposureWithActivity(activity, data)
                        // FAS
                        val fasContent = FASElementContent()
                        fasContent.module = "YML"
                        fasContent.st = "42"
                        fasContent.position = holder.layoutPosition
                        fasContent.adsSeriesId = "148"
                        // The FAS content gets an empty string when adsId is null, while the ads
                        // data above receives the raw value.
                        fasContent.adsId = company.adsId ?: ""
                        fasContent.companyId = company.companyId
                        FASDataManager.postClickProperties(activity, holder.itemView, fasContent)
                    }
                }
            }

        }
    }
}
