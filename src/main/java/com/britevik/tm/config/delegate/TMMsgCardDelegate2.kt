/*
 * Chat custom view that, on construction, registers a product-info fetcher and a navigator for
 * product, mail, contact and URL actions from chat cards. Most navigation goes through route names
 * on the router. URL and product requests go to the chat action service, and mail detail goes to
 * the message navigator. Both services are found lazily on first use. Menu deletes on inquiry
 * cards become a mail action using ids parsed from the card's JSON.
 */
package com.britevik.tm.config.delegate

import android.app.Activity
import android.content.Context
import android.os.Parcelable
import android.text.TextUtils
import app.chat.ChatActionHandler
import com.alibaba.fastjson.JSON
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.AccessPageInfo
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.britevik.components.listener.AppNavigator
import com.britevik.components.listener.MessageNavigator
import com.britevik.components.module.tm.InquiryInfo
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.utils.ComponentsUtils
import com.britevik.tm.ChatCustomView
import com.britevik.tm.TMNavigator
import com.britevik.tm.UrlResultListener
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.tm.support.mic.tmsupmicsdk.bean.MenuOperateType
import com.tm.support.mic.tmsupmicsdk.bean.MsgCardType
import order.CardViewCallback
import router.Router

class TMMsgCardDelegate2 : ChatCustomView() {
    private val serviceLazy = lazy { ComponentsExpandManager.findExpandListener(ChatActionHandler::class.java) }
    private val listenerLazy = lazy { ComponentsExpandManager.findExpandListener(AppNavigator::class.java) }

    private val chatActionService: ChatActionHandler
        get() = serviceLazy.value

    private val listener: AppNavigator
        get() = listenerLazy.value

    /**
     * Tags the mail page's customRegion with the app user agent plus "_TM".
     */
    private fun buildCustomRegion(): String {
        return ComponentsUtils.getAppUserAgent() + "_TM"
    }

    init {
        setProductGetter(object : UrlResultListener {
            override fun onUrlResult(url: String, svrMsgId: String?) {
                chatActionService.getProductInfo(url, svrMsgId)
            }
        })
        setClickListener(object : TMNavigator {
            override fun openProductChat(context: Context, productId: String) {
                Router.getInstance().buildRouteMeta("ProductDetailActivity")
                    .withParam("productId", productId)
                    .navigate(context)
            }

            override fun sendMail(context: Context, mailSendTarget: String, subject: String, companyId: String, companyName: String, productId: String, catCode: String) {
                val meta = Router.getInstance().buildRouteMeta("MailSendActivity")
                // An empty target means a company mail: the target param is the literal
                // "companyId", the subject is the company name, and the prefs mark a company mail
                // without a product name.
                if (TextUtils.isEmpty(mailSendTarget)) {
                    meta.withParam("mailSendTarget", "companyId").withParam("subject", companyName)
                        .withBoolean("fromTM", true).withParam("companyName", companyName).withParam("companyId", companyId)
                        .withParam("customRegion", buildCustomRegion()).navigate(context)
                    FMFSharedPreferenceManager.putBoolean("isAddProductName", false)
                    FMFSharedPreferenceManager.putBoolean("isCompanyMail", true)
                } else {
                    // Otherwise a product inquiry is sent to the given target with quiry_flag "1",
                    // the category and the product id.
                    meta.withParam("mailSendTarget", mailSendTarget).withParam("subject", subject).withParam("quiry_flag", "1").withParam("catCode", catCode).withParam("productId", productId).withBoolean("fromTM", true).withParam("companyName", companyName).withParam("companyId", companyId).withParam("customRegion", buildCustomRegion()).navigate(context)
                }
                // This runs after either branch, so a non-empty productId turns isAddProductName
                // back to true even for a company mail.
                if (!TextUtils.isEmpty(productId)) {
                    FMFSharedPreferenceManager.putBoolean("isAddProductName", true)
                    FMFSharedPreferenceManager.putBoolean("isAddThumb", true)
                }
            }

            override fun openMail(context: Context, mailId: String) {
                // The inquiry info is read from the hosting activity's intent; without an
                // InquiryInfo extra, nothing opens.
                val activity = CommonUtil2.unwrapActivity(context)
                (activity.intent.getParcelableExtra<Parcelable>("inquiryChatInfo") as? InquiryInfo)?.apply {
                    ComponentsExpandManager.findExpandListener(MessageNavigator::class.java).showMailDetail(
                        context, mailId, action.orEmpty(), messageId.orEmpty()
                    )
                }
            }

            override fun openUrl(context: Context, url: String) {
                chatActionService.openUrl(context, url)
            }

            // The contact page opens with region fixed to "1" and both user ids.
            override fun openChatWithUser(activity: Activity, tmUserId: String, domainUserId: String) {
                Router.getInstance().buildRouteMeta("ContactInfoActivity")
                    .withParam("domainUserId", domainUserId)
                    .withParam("region", "1")
                    .withParam("tmUserId", tmUserId)
                    .navigate(activity)
            }

            override fun openAccessPage(context: Context, accessPageInfo: AccessPageInfo) {
                when (accessPageInfo.accessPageEnterType) {
                }
            }
        })
    }

    override fun onMenuOperate(
        context: Context?,
        cardType: MsgCardType?,
        operateType: MenuOperateType?,
        msgSvrId: String?,
        paramsJson: String?,
        cardCallback: CardViewCallback?
    ) {
        // Only deleting an inquiry card is handled; other menu operations and card types are
        // ignored.
        if (operateType == MenuOperateType.Delete && cardType == MsgCardType.InquiryCard) {
            // paramsJson is parsed into a string map; for example, {"inquiryId":"42"} gives
            // inquiryId "42" and a null isSendMsg.
            val params = JSON.parseObject(paramsJson, MsgParamsTypeReference())
            val inquiryId = params["inquiryId"]
            val isSendMsg = params["isSendMsg"]
            // A blank or missing inquiryId skips the mail action; isSendMsg is passed as parsed,
            // possibly null.
            if (!inquiryId.isNullOrBlank()) {
                listener.openMailAction(context, inquiryId, "", isSendMsg, msgSvrId)
            }
        }
    }
    private class MsgParamsTypeReference : com.alibaba.fastjson.TypeReference<Map<String, String>>()
}
