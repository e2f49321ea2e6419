package app.chat

import android.app.Activity
import android.content.Context
import app.router.BaseService
import com.britevik.components.module.MailDetail
import com.britevik.tm.module.ProductInfoForChatting

/**
 * 聊天行为处理者
 */
interface ChatActionHandler: BaseService {

    /**
     * 发送信息
     * @param sendText 发送的文本
     */
    fun sendMessage(sendText: String?, cn545CopyControl: String?)

    /**
     * 获取聊天的商品信息
     * @param callback 获取到商品信息后的回调
     */
    fun getProductInfo(url: String, svrMsgId: String?, callback: ((ProductInfoForChatting) -> Unit)? = null)

    /**
     * 刷新聊天页面
     */
    fun refreshChat()

    /**
     * 打开聊天页面
     */
    fun openChatPage(context: Context?, paramsMap: MutableMap<String, String>?)

    /**
     * 聊天来源
     */
    fun getChatSource(): String

    /**
     * 清空聊天记录
     */
    fun clearChatHistory(context: Context?)
    /**
     * 聊天的弹框
     */
    fun showConformDialog(context: Context?, conform: Boolean)
    /**
     * 打开邮件详情
     */
    fun openMailDetail(activity: Activity, mailId: String?, subject: String, action: String?, mainData: MailDetail)

    /**
     * 打开web容器页面
     */
    fun openUrl(context: Context,url: String)
}
