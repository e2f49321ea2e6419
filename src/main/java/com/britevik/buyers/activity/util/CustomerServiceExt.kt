/*
 * Connects the buyer app to the customer-service chat library. A chat user is built from the
 * current login state and gender. That user is used both to start chat and to build the
 * PendingIntent that chat notifications open. initCustomerService sets up the chat and registers a
 * robot callback that sends links either to an external browser or to the in-app web view. The
 * other helpers show the message notification, a permission dialog that cannot be dismissed, a
 * short vibration and a lock-screen check; those without a context parameter use the application
 * instance.
 */
package com.britevik.buyers.activity.util

import android.annotation.TargetApi
import android.app.Dialog
import android.app.KeyguardManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import cn.pelmelix.TMCustomerLoginManager
import cn.pelmelix.activity.TMChatListActivity
import cn.pelmelix.adapter.ChatListAdapter
import cn.pelmelix.model.TMIMXYZData
import cn.pelmelix.model.TMXyzMessage
import cn.pelmelix.utils.NetworkUtils2
import cn.pelmelix.utils.TMXyzMessageUtils
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.application.BuyerApplication
import com.britevik.buyers.activity.push.NotifierHelper
import com.britevik.components.manager.UserManager
import com.britevik.components.module.WebViewType
import com.britevik.components.utils.ComponentsUtils
import com.britevik.components.view.webview.FMFWebViewActivity
import com.britevik.widget.dialog.TwoButtonDialog
import org.jetbrains.anko.startActivity

/**
 * Passed both as the "pager" extra of the chat intent and as the last argument of initChat, so
 * both entry points carry the same label.
 */
const val appLabel = "安卓APP"

/**
 * 服务侧聊天页
 */
fun createChatPendingIntent(): PendingIntent {
    val application = BuyerApplication.getInstance()
    val pendingIntent: PendingIntent
    val intent = Intent()
    intent.setClass(application, TMChatListActivity::class.java)
    // A new user is built on each call, so the intent reflects the login and gender state when the
    // notification is created, not when chat was set up.
    val userBean = createCustomerUser()
    val goodsBean: TMIMXYZData.GoodsBean? = null
    val bundle = Bundle()
    bundle.putSerializable("userBean", userBean)
    bundle.putSerializable("goodsBean", goodsBean)
    bundle.putString("pager", appLabel)
    intent.putExtras(bundle)
    // SINGLE_TOP lets a chat list that is already on top receive the new intent instead of
    // stacking a second copy.
    intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
    pendingIntent = ComponentsUtils.createActivityPendingIntent(application, intent)
    return pendingIntent
}

private fun createCustomerUser(): TMIMXYZData.User {
    val tmUser = TMIMXYZData.User()
    val userManager = UserManager
    val headIcon: Int
    // Logged-out state is checked first, so a visitor gets the logged-out avatar whatever the
    // gender flag says.
    if (userManager.isNotLoggedIn) {//未登录
        headIcon = R.drawable.ic_my_account_unlogin
    } else /** 根据性别管理头像  */if (userManager.isMrGender) {//男性用户
        headIcon = R.drawable.ic_head_man
    } else {//女性用户
        headIcon = R.drawable.ic_head_woman
    }
    NetworkUtils2.setUserAvatar(headIcon)
    tmUser.setLoginId(userManager.getCustomerServiceLoginId())
    tmUser.setUserName(userManager.fullName)
    // The visitor flag uses the same isNotLoggedIn value that chose the avatar above, so the two
    // agree.
    TMCustomerLoginManager.getInstance().setVisitor(userManager.isNotLoggedIn)
    return tmUser
}

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
fun isScreenLocked(context: Context): Boolean {
    val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
    // isKeyguardLocked needs API 16, which the TargetApi annotation declares; it reports whether
    // the keyguard is currently showing.
    return keyguardManager.isKeyguardLocked
}


/**
 * 在内置网页中打开客服链接
 * @param url 链接
 */
private fun startCustomerWebView(context: Context, url: String) {
    // The browser is tried first; the in-app web view opens with the customer-service chat type
    // and the URL only when tryOpenInBrowser returns false.
    if (!tryOpenInBrowser(context, url)) {
        context.startActivity<FMFWebViewActivity>(
            "targetType" to WebViewType.getValue(WebViewType.CustomerServiceChatUrl),
            "targetUri" to url
        )
    }
}

fun tryOpenInBrowser(context: Context, url: String): Boolean {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && url.startsWith(
            "http",
            true
        ) && !url.startsWith("https", true)
    ) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        context.startActivity(intent)
        return true
    }
    return false
}


fun initCustomerService(context: Context) {
    NetworkUtils2.initChat(context, createCustomerUser(), null, 0, appLabel)
    // The lambda's own context parameter shadows the outer one, so links open with whatever
    // context the adapter passes.
    ChatListAdapter.setRobotCallback { context, url ->
        startCustomerWebView(context, url = url)
    }
}

fun showChatNotification(msg: TMXyzMessage) {
    val context = BuyerApplication.getInstance()
    val title = context.getString(R.string.app_name)
    // The message's text content is formatted into the string resource, and the application name
    // serves as the title.
    val content = context.getString(R.string.Live_ChatX_X1s, TMXyzMessageUtils.getMsgContent(msg))
    NotifierHelper.showTmNotification(title, content, createChatPendingIntent())
}

fun showPermissionDialog(
    context: Context,
    confirmAction: () -> Unit,
    refuse: () -> Unit
) {
    with(
        TwoButtonDialog(context)
            .setConfirmText(R.string.Go_toXsettings)
            .setConfirmListener {
                confirmAction()
            }
            .setCancelText(R.string.Refuse)
            .setCancelListener {
                refuse()
            }
            .setMessage(context.getString(R.string.Using_the_online_customer_service_message_reminderX_you_need_to_open_the_applicationXXs_suspension_window_permissionX))
    ) {
        // Not cancelable, so back or an outside tap cannot close it; one of the two callbacks
        // always decides the outcome.
        setCancelable(false)
        show()
    }
}

fun vibrate() {
    val vibrator = BuyerApplication.getInstance()
        .getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // 100 ms one-shot; -1 is VibrationEffect.DEFAULT_AMPLITUDE, so the device's default
        // strength is used.
        vibrator.vibrate(
            VibrationEffect.createOneShot(100, -1)
        )
    } else {
        // Before API 26 only the duration-based call exists.
        vibrator.vibrate(100)
    }
}
