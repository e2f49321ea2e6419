/*
 * Opens the chat screen (ChatListActivity) for a company, product or inquiry, first getting the
 * peer's chat user id from a chatNow request when it isn't already known. The public start methods
 * all lead to startChatInternal. For a signed-out user, it sets the TCP flag and passes two
 * continuations to VisitorLoginManager: one continues straight to chat, and the other opens the
 * login page and resumes chat after login. Every one of these paths ends in the lambda from
 * buildChatCallback, which shows a loading dialog, calls chatNow with the visitor id, dismisses
 * the dialog and routes to the chat screen. Route extras are assembled separately in openChatNow,
 * openInquiryChat and buildChatCallback, so a key added in one place is not seen by the others.
 */
package com.britevik.tm.chat

import app.analytics.AnalyticsTracker
import android.content.Context
import androidx.activity.ComponentActivity
import annotations.ApiOperation
import annotations.PublicApi
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.AccessPageInfo
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.InquiryInfo as InquiryInfoTm
import com.zennoza.tm.tminner.mtcore.MTSDKCore
import com.prirator.frame.common.util.Logger
import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.britevik.components.R
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.manager.UserManager
import com.britevik.components.manager.registerAfterLogin
import com.britevik.components.module.tm.Chat
import com.britevik.components.module.tm.ChatNowInfo
import com.britevik.components.module.tm.ChatNowResponse
import com.britevik.components.module.tm.InquiryInfo
import com.britevik.components.utils.CommonUtil2
import com.britevik.widget.dialog.CommonProgressDialog
import com.britevik.tm.utils.LoginMode
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager
import route.RouteBuilder
import router.Router
import app.util2.ToastUtil

object ChatManager {

    /**
     * Read in this file only as a null check in startChatInternal, where a null value lets the TCP
     * flag follow the live connection state for signed-out users.
     */
    var chatRouteBuilder: RouteBuilder? = null
    var loginSuccessAction: (() -> Unit)? = null
    var loginFailAction: (() -> Unit)? = null

    /**
     * 开启IM扩展
     * comId nullable
     */
    @PublicApi
    @ApiOperation
    fun startChat(context: Context?, comId: String?) {
        // Forwards with an empty prodId, no chat data, no entrance name and no callback, so
        // failures end in a toast.
        startChatWithEntrance(context, comId)
    }

    @PublicApi
    @ApiOperation
    fun startChatWithName(context: Context?, comId: String?, name: String?) {
        // The name argument is passed positionally as fromEntranceName, so it ends up in the
        // "fromEntranceName" route extra, not in the chat title.
        startChatWithEntrance(context, comId, name)
    }

    /**
     * 开启IM扩展
     * @param callback 如果为空则默认走弹框提示提示，
     * comId nullable
     */
    @PublicApi
    @ApiOperation
    fun startChatWithCallback(
        context: Context?,
        comId: String?,
        prodId: String?,
        callback: ((error: String?, errorMsg: String?) -> Unit)?
    ) {
        // prodId goes to the chatNow request; no entrance name is given.
        startChatInternal(context, comId, prodId, null, callback = callback)
    }

    /**
     * 开启IM扩展，全参
     * @param chat chat 不为空，则在聊天页面构建数据。
     * @param callback 如果为空则默认走弹框提示提示，
     * comId nullable
     */
    @PublicApi
    fun startChatInternal(
        context: Context?,
        comId: String?,
        prodId: String?,
        chat: Chat?,
        source: String? = null,
        callback: ((error: String?, errorMsg: String?) -> Unit)? = null,
        accessPageInfo: AccessPageInfo? = null
    ) {
        // A null context makes the whole call a no-op, with no callback and no toast.
        context?.let {
            if (UserManager.getCurrentUser() == null) {
                if (chatRouteBuilder == null) {
                    // Here the TCP flag is set to match whether the core SDK currently reports a
                    // TCP connection; the signed-in branch instead always forces it on.
                    if (MTSDKCore.getDefault().onTcpConnectStatus()) {
                        AppConfigManager.getInstance().setTcpEnabled(true)
                    } else {
                        AppConfigManager.getInstance().setTcpEnabled(false)
                    }
                }
                // Continuation given to the visitor check: it forwards the check's needLoginTm
                // value into the chatNow request and then into the "needLoginTm" route extra.
                val callbackFun: (needLoginTm: Boolean) -> Unit = { needLoginTm ->
                    buildChatCallback(context, source, callback, accessPageInfo).invoke(
                        comId,
                        prodId,
                        chat,
                        needLoginTm
                    )
                }
                // Continuation for the login route: the after-login hook is registered on the
                // activity before LoginActivity opens, so chat resumes with needLoginTm false once
                // login completes. If the context does not unwrap to a ComponentActivity, the
                // login page still opens but no chat follows.
                val loginFun: () -> Unit = {
                    CommonUtil2.unwrapActivity(context)?.let { activity ->
                        if (activity is ComponentActivity) {
                            // Captures comId, prodId, chat and the callback from this call, so the
                            // resumed chat uses the arguments of the original request.
                            activity.registerAfterLogin {
                                buildChatCallback(
                                    context,
                                    source,
                                    callback,
                                    accessPageInfo
                                ).invoke(
                                    comId,
                                    prodId,
                                    chat,
                                    false
                                )
                            }
                        }
                    }
                    Router.getInstance().buildRouteMeta("LoginActivity").navigate(context)
                }
                //检查是否登录visitor
                VisitorLoginManager.checkAndLoginVisitor(context, LoginMode.VISITOR_CHAT, loginFun, callbackFun)
            } else {
                //开启mtsdk
                AppConfigManager.getInstance().setTcpEnabled(true)
                // Signed-in users skip the visitor check entirely and never ask the chat screen to
                // log in again.
                buildChatCallback(context, source, callback, accessPageInfo).invoke(
                    comId,
                    prodId,
                    chat,
                    false
                )
            }
        }
    }

    /**
     * 开启IM扩展
     * @param failAction 如果为空则默认走弹框提示提示，
     * comId nullable
     */
    @JvmStatic
    @PublicApi
    @ApiOperation
    fun startChatWithEntrance(
        context: Context?,
        comId: String?,
        fromEntranceName: String? = null,
        failAction: ((error: String?, errorMsg: String?) -> Unit)? = null,
        accessPageInfo: AccessPageInfo? = null
    ) {
        // Passes an empty prodId and no chat data, so a successful chatNow result always goes
        // through openChatNow rather than the product-chat route.
        startChatInternal(context, comId, "", null, fromEntranceName, failAction, accessPageInfo)
    }

    /**
     * Navigates directly, with no network call or dialog; the caller must supply a ChatNowInfo
     * whose tmUserId is already resolved.
     */
    @PublicApi
    fun openChatNow(
        context: Context?,
        chatNowInfo: ChatNowInfo,
        fromEntranceName: String? = null,
        accessPageInfo: AccessPageInfo? = null,
        needLoginTm: Boolean = false
    ) {
        // Logged before the route is built, so the event is counted even if navigation does not
        // happen.
        AnalyticsTracker.logCustomEvent("Chat")
        // A var because putParcelable returns a builder that replaces the current one when
        // accessPageInfo is present.
        var builder = Router.getInstance().buildRouteMeta("ChatListActivity").run {
            // Null company status, company id, entrance name and order id become empty strings;
            // the display name is passed as is, even when null.
            this.putInt("chat_type_key", 0)
                .putString("chat_id_key", chatNowInfo.tmUserId)
                .putString("chat_default_name", chatNowInfo.fullName)
                .putString("companyStatus", chatNowInfo.comStatus ?: "")
                .putString("companyId", chatNowInfo.companyId ?: "")
                .putString("fromEntranceName", fromEntranceName ?: "")
                .putString("orderBusinessId", chatNowInfo.orderBusinessId ?: "")
                .putBoolean("needLoginTm", needLoginTm)
        }
        // The "accessPageInfo" extra is added only when present; without it the route carries no
        // such key at all.
        accessPageInfo?.let { info ->
            builder = builder.putParcelable("accessPageInfo", info)
        }
        // Navigates with the given context even when it is null.
        builder.navigate(context)
    }

    /**
     * @param inquiryInfo 询盘信息
     */
    @PublicApi
    fun openInquiryChat(context: Context?, tmUserId: String?, inquiryInfo: InquiryInfo?) {
        //直接进入聊天室
        val navOpenChatList = {
            AnalyticsTracker.logCustomEvent("Chat")
            Router.getInstance().buildRouteMeta("ChatListActivity").run {
                // With a null inquiryInfo, the elvis returns the builder unchanged, so only the
                // chat type and user id are sent.
                this.putInt("chat_type_key", 0).putString("chat_id_key", tmUserId).let {
                    inquiryInfo?.run {
                        // The inquiry goes to the chat screen twice: once as the serializable
                        // component model and once converted into the SDK's parcelable
                        // InquiryInfo.
                        it.putSerializable("inquiryChatInfo", inquiryInfo).putParcelable(
                            "InquiryInfo",
                            InquiryInfoTm().apply {
                                // A null mailId becomes an empty inquiry id; the action value is
                                // copied into storeDir unchanged.
                                this.inquiryId = inquiryInfo.mailId.orEmpty()
                                this.storeDir = inquiryInfo.action
                            }
                        )
                    } ?: it
                }
            }.navigate(context)
        }
        //chatnow接口获取tmUserId
        val navChatNow = {
            CommonProgressDialog.getInstance().showMessageNotCancelable(
                context,
                context?.getString(R.string.loading)
            )
            ComponentsRequestCenter.chatNowForBiz(
                object : LambdaCallback<ChatNowResponse>(null, { t: ChatNowResponse ->
                    CommonProgressDialog.getInstance().dismiss()
                    // A success with null content dismisses the dialog and does nothing else: no
                    // navigation and no toast.
                    t.content?.let { chatNowInfo ->
                        AnalyticsTracker.logCustomEvent("Chat")
                        // Builds the same extras as openChatNow, minus the entrance name, order id
                        // and needLoginTm, plus the inquiry data; the user id comes from the
                        // response, not the caller.
                        Router.getInstance().buildRouteMeta("ChatListActivity").run {
                            this.putInt("chat_type_key", 0)
                                .putString("chat_id_key", chatNowInfo.tmUserId)
                                .putString("chat_default_name", chatNowInfo.fullName)
                                .putString("companyStatus", chatNowInfo.comStatus ?: "")
                                .putString("companyId", chatNowInfo.companyId ?: "")
                                .let {
                                    // Same two-form inquiry attachment as the direct path, so both
                                    // routes deliver identical inquiry extras.
                                    inquiryInfo?.run {
                                        it.putSerializable("inquiryChatInfo", inquiryInfo).putParcelable(
                                            "InquiryInfo",
                                            InquiryInfoTm().apply {
                                                this.inquiryId = inquiryInfo.mailId.orEmpty()
                                                this.storeDir = inquiryInfo.action
                                            }
                                        )
                                    } ?: it
                                }
                        }.navigate(context)
                    }
                }, { _, errMsg ->
                    CommonProgressDialog.getInstance().dismiss()
                    // Unlike the other chatNow failures, this shows the server's error message
                    // rather than the fixed connection-failure string.
                    ToastUtil.showText(context, errMsg)
                }) {}, inquiryInfo?.mailId, inquiryInfo?.action
            )
        }
        // Both null and empty ids trigger the lookup: chatNowForBiz is called with the inquiry's
        // mailId and action, and a non-empty id navigates immediately without a dialog.
        if (tmUserId.isNullOrEmpty()) {
            navChatNow()
        } else {
            navOpenChatList()
        }
    }

    @PublicApi
    fun startChatNow(context: Context?, comId: String?, orderBusinessId: String?) {
        // The dialog can't be cancelled by the user, so every outcome of the request below must
        // dismiss it.
        CommonProgressDialog.getInstance().showMessageNotCancelable(
            context, context?.getString(R.string.loading)
        )
        // Looks up the chat user by company id with an empty product id and the current visitor
        // id.
        ComponentsRequestCenter.chatNow(
            object : LambdaCallback<ChatNowResponse>(null, { t: ChatNowResponse ->
                CommonProgressDialog.getInstance().dismiss()
                // Null content leaves the user with no message; an empty tmUserId shows the
                // connection-failure toast instead of opening chat.
                t.content?.let { chatNowInfo ->
                    if (chatNowInfo.tmUserId.isNullOrEmpty()) {
                        ToastUtil.showText(
                            context,
                            context?.getString(R.string.SorryX_Failed_connection_with_Trade_MessengerX_Please_try_again_laterX)
                        )
                    } else {
                        // Mutates the response object so openChatNow can read the order id into
                        // the "orderBusinessId" extra.
                        chatNowInfo.orderBusinessId = orderBusinessId
                        // Uses openChatNow's defaults: no entrance name, no access-page info and
                        // needLoginTm false.
                        openChatNow(context, chatNowInfo)
                    }
                }
            }, { _: String?, _: String? ->
                CommonProgressDialog.getInstance().dismiss()
                // All request errors show the same fixed message; the server's error code and text
                // are dropped.
                ToastUtil.showText(
                    context,
                    context?.getString(R.string.SorryX_Failed_connection_with_Trade_MessengerX_Please_try_again_laterX)
                )
            }) {}, comId, "", VisitorLoginManager.visitorId
        )
    }

    /**
     * Shows no dialog or toast; success passes the whole response to the caller, even when its
     * content is null.
     */
    @PublicApi
    fun requestChatNow(
        comId: String?, prodId: String?, success: ((ChatNowResponse) -> Unit)? = null
    ) {
        // Only the success lambda reaches the caller; the error lambda does nothing, so a failed
        // request produces no result.
        ComponentsRequestCenter.chatNow(
            object : LambdaCallback<ChatNowResponse>(null, { t: ChatNowResponse ->
                success?.invoke(t)
            }, { _, _ ->

            }) {}, comId, prodId, VisitorLoginManager.visitorId
        )
    }

    /**
     * Returns a lambda rather than running now, so startChatInternal can run it immediately or
     * defer it until after visitor or user login. Each call shows the dialog and sends one chatNow
     * request.
     */
    private fun buildChatCallback(
        context: Context,
        source: String? = null,
        callback: ((error: String?, errorMsg: String?) -> Unit)? = null,
        accessPageInfo: AccessPageInfo? = null
    ): (
        comId: String?,
        prodId: String?,
        chat: Chat?,
        needLoginTm: Boolean
    ) -> Unit {
        // The label lets the inner block return from this lambda; the parameters arrive in the
        // order comId, prodId, chat, needLoginTm.
        return invoke@{ comId, prodId, chat, needLoginTm ->
            val progressDialog = CommonProgressDialog.getInstance()
            // Shown before the request; both the success and error lambdas dismiss it, and so does
            // a success with null content.
            progressDialog.showMessageNotCancelable(context, context.getString(R.string.loading))
            // The visitor id is read when the lambda runs, not when it was built, so a visitor
            // login that finishes in between is picked up.
            ComponentsRequestCenter.chatNow(
                object : LambdaCallback<ChatNowResponse>(null, { t: ChatNowResponse ->
                    CommonProgressDialog.getInstance().dismiss()
                    // An empty tmUserId reports "-1" with the connection-failure text to the
                    // callback; the toast runs only when no callback was given, because invoke on
                    // a non-null callback returns Unit.
                    t.content?.let { chatNowInfo ->
                        if (chatNowInfo.tmUserId.isNullOrEmpty()) callback?.invoke(
                            "-1", context.getString(R.string.SorryX_Failed_connection_with_Trade_MessengerX_Please_try_again_laterX)
                        ) ?: ToastUtil.showText(
                            context,
                            context.getString(R.string.SorryX_Failed_connection_with_Trade_MessengerX_Please_try_again_laterX)
                        ) else {
                            // Without chat data, the plain company chat opens with the entrance
                            // name, access-page info and needLoginTm.
                            if (chat == null) {
                                openChatNow(
                                    context, chatNowInfo, source, accessPageInfo, needLoginTm
                                )
                            } else {
                                // With chat data, the product details go into the extras so the
                                // chat screen can show the product. Example: a chat with productId
                                // "P1" and a null product name sends productId "P1", subject ""
                                // and productName "".
                                AnalyticsTracker.logCustomEvent("Chat")
                                Router.getInstance().buildRouteMeta("ChatListActivity").run {
                                    // Here companyStatus is passed without an empty-string
                                    // default, and "quiry_flag" and "mailSendTarget" are fixed
                                    // values.
                                    this.putInt("chat_type_key", 0)
                                        .putString("chat_id_key", chatNowInfo.tmUserId)
                                        .putString(
                                            "chat_default_name",
                                            chatNowInfo.fullName
                                        )
                                        .putString(
                                            "companyStatus",
                                            chatNowInfo.comStatus
                                        )
                                        .putString("fromEntranceName", source ?: "")
                                        .putString("productInfo", chat.getProductChatInfo() ?: "")
                                        .putString("inquiryRouterUrl", chat.getInquiryRouterUrl() ?: "")
                                        .putString("mailSendTarget", "productId")
                                        .putString("subject", chat.getProductName() ?: "")
                                        .putString("companyName", chat.getCompanyName() ?: "")
                                        .putString("companyId", chat.getCompanyId() ?: "")
                                        .putString("productId", chat.getProductId() ?: "")
                                        .putString("quiry_flag", "1")
                                        .putString("catCode", chat.getCategoryCode() ?: "")
                                        .putBoolean("needLoginTm", needLoginTm)
                                        .putString("productName", chat.getProductName() ?: "")
                                        .putString("Link", chat.getWebAddress() ?: "")
                                        .let {
                                            // When access-page info is present, it is attached and
                                            // returned from the let block early.
                                            accessPageInfo?.run {
                                                return@let it.putParcelable(
                                                    "accessPageInfo", accessPageInfo
                                                )
                                            }
                                            // When accessPageInfo is null, the builder passes on
                                            // unchanged.
                                            it
                                        }
                                }.navigate(context)
                            }
                            // Logged after either route starts, only when the user id was
                            // non-empty.
                            Logger.d(
                                "ChatManager",
                                "<startChat> tmUserId = " + chatNowInfo.tmUserId.toString()
                            )
                        }
                    }
                }, { error, errorMsg ->
                    CommonProgressDialog.getInstance().dismiss()
                    // The dialog is always dismissed. A given callback receives the error; the
                    // toast runs only when callback is null.
                    callback?.invoke(error, errorMsg) ?: ToastUtil.showText(
                        context,
                        context.getString(R.string.SorryX_Failed_connection_with_Trade_MessengerX_Please_try_again_laterX)
                    )
                }) {}, comId, prodId, VisitorLoginManager.visitorId
            )
        }
    }
}
