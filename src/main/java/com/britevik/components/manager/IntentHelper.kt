/*
 * Wraps the system intents this app fires: app settings, dialer, mail and external browser, plus
 * routing to in-app pages. The web-page helpers chain into openWebPageWithOptions. That function
 * first calls openExternalUrl, which uses isCleartextHttp to send plain-http URLs on API 28+ to an
 * outside viewer. Only when that path reports false is the in-app web route built. openUrl
 * reverses this order: it tries an external view first and falls back to openWebPage.
 */
package com.britevik.components.manager

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import annotations.PublicApi
import com.prirator.frame.common.manager.ActivityStackManager
import com.prirator.britevik.webview.module.WebViewProgressType
import com.britevik.components.module.push.MessageType
import com.britevik.components.module.specail.SpecialContent
import com.britevik.components.utils.CommonUtil2
import config.AppConfig
import router.Router as RouterManager

object IntentHelper {
    /**
     * 跳转至应用设置界面
     */
    @PublicApi
    @JvmStatic
    fun openAppSettings() {
        try {
            // Does nothing when no activity is on the stack. Only a missing settings screen is
            // caught, and it is just logged.
            val activity = ActivityStackManager.currentActivity() ?: return
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // The package: scheme plus this app's package name selects this app's own details page
            // in system settings.
            val uri = Uri.parse("package:" + activity.packageName)
            intent.data = uri
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    @PublicApi
    @JvmStatic
    fun openAppSettingsForResult(code: Int) {
        try {
            val activity = ActivityStackManager.currentActivity() ?: return
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.parse("package:" + activity.packageName)
            intent.data = uri
            // The result goes to whichever activity the stack reports as current, under the given
            // code.
            activity.startActivityForResult(intent, code)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * 跳至拨号界面
     *
     * @param context 上下文
     * @param number  电话号码
     */
    fun dialPhone(context: Context, number: String) {
        // An empty number returns silently without opening the dialer.
        if (TextUtils.isEmpty(number)) {
            return
        }

        try {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number"))
            // NEW_TASK lets this start from a non-activity context. ACTION_DIAL only fills in the
            // number and does not place the call.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * 是否是明文的http請求
     */
    fun isCleartextHttp(url: String): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 28 以上處理
            url.startsWith("http", ignoreCase = true) && !url.startsWith("https", ignoreCase = true)
        } else {
            // 28 以下處理
            false
        }
    }

    /**
     * 打開系統瀏覽器
     */
    fun openExternalUrl(context: Context, url: String): Boolean {
        // apply hands back the Boolean itself, and the return inside it exits this whole function.
        // Cleartext URLs yield whether the external viewer started; all others yield false.
        return isCleartextHttp(url).apply {
            if (this) {
                val uri = Uri.parse(url)
                return CommonUtil2.startActivitySafely(context, Intent(Intent.ACTION_VIEW, uri))
            }
        }
    }

    /**
     * 发送邮件
     *
     * @param email 邮箱地址
     */
    fun sendEmail(context: Context, email: String) {
        try {
            val intent = Intent(Intent.ACTION_SENDTO)
            // SENDTO with a mailto: URI limits the choice to mail apps. The address is appended as
            // given.
            val uri = Uri.parse("mailto:" + email)
            intent.data = uri
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    fun jumpToSpecialContent(context: Context?, specialContent: SpecialContent?) {
        if (context != null && specialContent != null) {
            // targetType is looked up as a MessageType. SPECIAL_DETAIL goes through dispatchIntent
            // along with the content object; every other type goes through autoIntent with only
            // the map.
            when (MessageType.getValueByTag(specialContent.targetType)) {
                MessageType.SPECIAL_DETAIL -> {
                    // apply sets isPush to false on the caller's own SpecialContent object before
                    // passing it on.
                    MessageIntentRouter.dispatchIntent(
                        context,
                        HashMap<String, String>().apply {
                            // Both branches send the same four entries: the product, targetType as
                            // link, a fixed mId of "-1" and target as param.
                            put("prod", AppConfig.getProduct())
                            put("link", specialContent.targetType)
                            put("mId", "-1")
                            put("param", specialContent.target)
                        }, specialContent.apply { isPush = false })
                }
                else -> {
                    MessageIntentRouter.autoIntent(context,
                        HashMap<String, String>().apply {
                            put("prod", AppConfig.getProduct())
                            put("link", specialContent.targetType)
                            put("mId", "-1")
                            put("param", specialContent.target)
                        })
                }
            }

        }
    }

    /**
     * 打开网页
     *
     * @param context 上下文
     * @param url     url
     */
    fun openWebPage(context: Context?, url: String?) {
        // Equivalent to openWebPageWithOptions with a null title and the float bar shown.
        openWebPageWithTitle(context, url, null)
    }

    /**
     * 打开网页
     *
     * @param context 上下文
     * @param url     url
     * @param title   页面标题
     */
    fun openWebPageWithTitle(context: Context?, url: String?, title: String?) {
        openWebPageWithOptions(context, url, title, true)
    }

    /**
     * 打开网页
     *
     * @param context         上下文
     * @param url             url
     * @param title           页面标题
     * @param isShowFloatBar  是否显示浮动栏
     */
    fun openWebPageWithOptions(
        context: Context?,
        url: String?,
        title: String?,
        isShowFloatBar: Boolean
    ) {
        // A null or empty URL or a null context makes this a no-op.
        if (url != null && url.isNotEmpty() && context != null) {
            // A cleartext URL on API 28+ is tried in an outside viewer first. If that launch
            // reports failure, or the URL is not cleartext, the in-app page opens instead.
            if (openExternalUrl(context, url)) {
                return
            }
            // The extra keys, including "tittle", are plain strings, so anything reading this
            // route must use the same spellings.
            RouterManager.getInstance().buildRouteMeta("FMFWebViewActivity")
                .putString("targetUri", url)
                .withObject("intent_key_web_page_progress_type", WebViewProgressType.CENTER_FULL)
                .putString("tittle", title)
                .putBoolean("intent_key_web_page_show_float_bar", isShowFloatBar)
                .navigate(context)
        }
    }

    /**
     * Same as openWebPageWithOptions with no title.
     */
    fun openWebPageWithFloatBar(context: Context?, url: String?, isShowFloatBar: Boolean) {
        openWebPageWithOptions(context, url, null, isShowFloatBar)
    }

    /**
     * 打开外连接
     *
     * @param context 上下文
     * @param url     url
     */
    fun openUrl(context: Context?, url: String?) {
        // An empty or null URL or a null context does nothing.
        if (!TextUtils.isEmpty(url) && context != null) {
            try {
                // From API 28 every URL is handed to an external viewer. Below that it goes
                // through openWebPage. If the external launch fails, openWebPage is used instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val uri = Uri.parse(url)
                    context.startActivity(Intent(Intent.ACTION_VIEW, uri))
                } else {
                    openWebPage(context, url)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Below API 28 a failure is only logged, with no fallback. On 28+ the fallback
                // still passes through openExternalUrl, so a plain-http URL tries an outside
                // viewer once more, while https opens in the in-app page.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    openWebPage(context, url)
                }
            }
        }
    }
}
