package com.britevik.tm

import android.app.Activity
import android.content.Context
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.AccessPageInfo

/**
 * Navigation hooks for opening chats, access pages, mail and URLs.
 */
interface TMNavigator {

    /**
     * tmUserId and domainUserId are two separate ids for the same person; both are required.
     */
    fun openChatWithUser(activity: Activity, tmUserId: String, domainUserId: String)

    fun openAccessPage(context: Context, accessPageInfo: AccessPageInfo)

    /**打开产品聊天*/
    fun openProductChat(context: Context, productId: String)

    /**
     * 打开邮件开窗
     *
     * @param context 上下文
     * @param mailSendTarget 收件对象
     * @param subject 邮件主题
     * @param companyId 公司id
     * @param companyName 公司名称
     * @param productId 产品id
     * @param catCode 邮件catCode
     */
    fun sendMail(
        context: Context,
        mailSendTarget: String,
        subject: String,
        companyId: String,
        companyName: String,
        productId: String,
        catCode: String
    )

    /**
     * 邮件详情
     * @param mailId
     * */
    fun openMail(context: Context, mailId: String)

    fun openUrl(context: Context, url: String)
}
