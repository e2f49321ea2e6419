/*
 * Implements the chat module's ChatActionHandler callbacks by passing each request on to app-side
 * singletons: notifications, product info loading, session teardown, route-based navigation, mail
 * expansion and URL dispatch. The kick-out flows call refreshChat first, which stops the chat
 * service and logs the session out. Only then do they navigate, either to HomeActivity's account
 * tab or to LoginActivity. openUrl chooses between an external browser, a specific handler and the
 * in-app web view, and falls back to the web view when no specific test matches. The class keeps
 * no state of its own.
 */
package com.britevik.buyers.activity.components

import android.app.Activity
import android.content.Context
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.prirator.britevik.webview.module.WebViewProgressType
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.category.CategoriesActivity
import com.britevik.buyers.activity.category.sub.CategoriesSubActivity
import com.britevik.buyers.activity.company.CompanyDetailActivity
import com.britevik.buyers.activity.manager.ProductInfoLoader
import com.britevik.buyers.activity.manager.SessionManager
import com.britevik.buyers.activity.push.NotifierHelper
import com.britevik.buyers.home.feature.video.v2.detail.FeatureVideoDetailActivity
import com.britevik.buyers.search.textsearch.entry.SearchEntryActivity
import com.britevik.buyers.search.textsearch.result.SearchResultActivity
import com.britevik.buyers.widget.product.detail.ProductDetailActivity
import config.AppConfig
import com.britevik.components.constant.UrlConstants
import com.britevik.components.manager.MessageIntentRouter
import com.britevik.components.module.MailDetail
import com.britevik.components.module.push.MessageType
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.utils.HomeBottomNavigationType
import com.britevik.components.view.webview.ProductLinkTransManager
import com.britevik.components.view.webview.UrlRouter
import com.britevik.tm.module.ProductInfoForChatting
import com.britevik.tm.utils.LoginHelper
import com.britevik.widget.common.manager.ComponentsExpandManager
import app.chat.ChatActionHandler
import app.mail.MailView
import router.Router

class NavigationDelegate : ChatActionHandler {

    /**
     * Returns true when the context is an Activity of one of the listed search, company, category,
     * video or product detail types. It also returns true when the top activity's class name
     * equals the home activity's fully qualified name. A context that is not an Activity gives
     * false.
     */
    private fun isInternalPage(context: Context): Boolean {
        (context as? Activity)?.let {
            val currentMainActivityName = CommonUtil2.getTopActivityClassName(context)
            return it is SearchEntryActivity ||
                    it is SearchResultActivity ||
                    it is CompanyDetailActivity ||
                    it is CategoriesActivity ||
                    it is CategoriesSubActivity ||
                    it is FeatureVideoDetailActivity ||
                    it is ProductDetailActivity ||
                    currentMainActivityName != null && currentMainActivityName == "com.britevik.buyers.activity.home.HomeActivity"
        }
        return false
    }

    override fun sendMessage(messageId: String?, content: String?) {
        // Shows a sound-and-vibrate notification tagged with the video call message type, a fixed
        // mId of "-1" and the app name as title. A null product id or content becomes an empty
        // string, but getAppContext() must be non-null or the !! throws.
        NotifierHelper.showSoundVibrateNotification(
            mapOf(
                "prod" to (AppConfig.getProdId() ?: ""),
                "link" to MessageType.TM_VIDEO_CALL.value,
                "mId" to "-1",
                "title" to AppConfig.getAppContext()!!.getString(R.string.app_name),
                "content" to (content ?: ""),
            ),
        )
    }

    override fun getProductInfo(
        url: String,
        svrMsgId: String?,
        callback: ((ProductInfoForChatting) -> Unit)?,
    ) {
        // Passes the callback through unchanged, so when and whether it fires is decided by
        // ProductInfoLoader.
        ProductInfoLoader.getInstance().fetchProductInfo(url, svrMsgId, callback)
    }

    /**
     * Shared teardown that clearChatHistory and showConformDialog both run before they navigate
     * away.
     */
    override fun refreshChat() {
        SessionManager.stopTmService()
        SessionManager.getInstance().logout()
    }

    override fun openChatPage(context: Context?, paramsMap: MutableMap<String, String>?) {
        MessageIntentRouter.autoIntent(context, paramsMap)
    }

    /**
     * Fixed source identifier handed back to the chat module.
     */
    override fun getChatSource(): String = "com.tradeportal.b2b.speedy.trade"

    override fun clearChatHistory(context: Context?) {
        // A null context skips both the teardown and the navigation.
        context?.let {
            refreshChat()
            // Opens HomeActivity on the MY_ACCOUNT tab with tmKickOut set to true. The non-confirm
            // branch of showConformDialog sends the same tab but no tmKickOut flag.
            Router.getInstance()
                .buildRouteMeta("HomeActivity")
                .putString("targetBottomNavType", HomeBottomNavigationType.MY_ACCOUNT.toString())
                .putBoolean("tmKickOut", true)
                .navigate(context)
        }
    }

    override fun showConformDialog(context: Context?, conform: Boolean) {
        // Teardown runs whatever the value of conform, and even when context is null, unlike in
        // clearChatHistory.
        refreshChat()
        if (!conform) {
            Router.getInstance()
                .buildRouteMeta("HomeActivity")
                .putString("targetBottomNavType", HomeBottomNavigationType.MY_ACCOUNT.toString())
                .navigate(context)
        } else {
            // The stored visitor email, or an empty string when none is saved, is sent as
            // currentEmail together with loginTarget KickOut.
            FMFSharedPreferenceManager.getString("visitorEmail", "").let {
                Router.getInstance()
                    .buildRouteMeta("LoginActivity")
                    .putString("loginTarget", "KickOut")
                    .putString("currentEmail", it)
                    .putBoolean("isneedtoaccountcenter", true)
                    .navigate(context)
            }
        }
    }

    override fun openMailDetail(
        activity: Activity,
        mailId: String?,
        subject: String,
        action: String?,
        mainData: MailDetail,
    ) {
        // Looks up the expand listener registered for MailView and hands it the mail arguments
        // unchanged.
        ComponentsExpandManager.findExpandListener(MailView::class.java)
            .sendMail(activity, mailId, subject, action, mainData)
    }

    override fun openUrl(context: Context, url: String) {
        // LoginHelper is tried first; when it returns true, the URL counts as handled and none of
        // the later steps run.
        if (LoginHelper.openInBrowser(context, url)) return
        // Deferred fallback that opens the URL in the in-app web view with the CENTER_FULL
        // progress style. It is only built here and runs only where a later branch invokes it.
        val openBrowserTask = {
            Router.getInstance()
                .buildRouteMeta("FMFWebViewActivity")
                .putString("targetUri", url)
                .putSerializable(
                    "intent_key_web_page_progress_type",
                    WebViewProgressType.CENTER_FULL,
                ).navigate(context)
        }

        // Live meeting URLs skip every router test below and go straight to the web view.
        if (UrlConstants.isLiveMeetingUrl(url)) {
            openBrowserTask.invoke()
            return
        }
        when {
            // The tests run top to bottom and the first match wins, so a URL that passes both the
            // expo test and the product test is handled by UrlRouter.
            UrlRouter.isExpoUrl(url) -> UrlRouter.openUrlFromContext(context, url)
            UrlRouter.isOrderDetailUrl(url) -> UrlRouter.openOrderDeepLink(context, url)
            UrlRouter.isFreePaymentUrl(url) -> UrlRouter.openOrderDetailRouter(context, url)
            // The product handler receives the unwrapped Activity, and the trailing lambda gives
            // it the web view fallback.
            ProductLinkTransManager.isProductLink(url) -> ProductLinkTransManager.dealWithProductLink(
                CommonUtil2.unwrapActivity(context),
                url,
            ) { openBrowserTask.invoke() }
            else -> openBrowserTask.invoke()
        }
    }
}
