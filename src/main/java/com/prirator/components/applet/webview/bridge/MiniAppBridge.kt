/*
 * Takes string commands from page JavaScript through micJsOpen and hands each one to the bridge
 * callback that AppletManager holds, on the main thread. The caller gets an empty string back at
 * once. The matching command runs later, in a task posted to the main looper. Commands are matched
 * by substring on the trimmed text, in a fixed order, and the first match wins.
 */
package com.prirator.components.applet.webview.bridge

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.webkit.JavascriptInterface
import com.prirator.components.applet.loader.AppletManager

open class MiniAppBridge {

    /**
     * Posts the action to the main looper and returns before it runs. Subclasses can override this
     * to change where dispatched commands execute.
     */
    open fun runOnMainThread(action: () -> Unit) {
        Handler(Looper.getMainLooper()).post { action.invoke() }
    }


    @JavascriptInterface
    open fun micJsOpen(tgt: String): String {
        return dispatchUrl(tgt)
    }

    /**
     * Returns an empty string for every input. Empty input returns before anything is posted. Text
     * that matches no command posts a task that does nothing.
     */
    open fun dispatchUrl(tgt: String): String {
        if (TextUtils.isEmpty(tgt)) {
            return ""
        }
        runOnMainThread {
            // Strips leading and trailing characters up to and including the space character
            val realUrl = tgt.trim { it <= ' ' }
            if (realUrl.contains("miniApp://ConfigInfo")) {
                val backFunction = Uri.parse(tgt).getQueryParameter("backFunction")
                // Uses "backMiniAppData" as the JavaScript callback name when the URL has no
                // backFunction parameter.
                AppletManager.getBridgeCallback()?.callJsMethodWithMiniAppParams(backFunction ?: "backMiniAppData")
            } else if (realUrl.contains("miniApp://prepareBusinessInfo")) {
                AppletManager.getBridgeCallback()?.callJsMethodAfterLogin("backBusinessData")
            } else if (realUrl.contains("miniApp://CloseWebView")) {
                AppletManager.getBridgeCallback()?.closePage()
            } else if (realUrl.contains("miniApp://sourcePreparedReady")) {
                AppletManager.getBridgeCallback()?.markLoaded()
            } else if (realUrl.contains("miniApp://AnalyticsEnterGetExtraInfo")) {
                val backFunction = Uri.parse(tgt).getQueryParameter("backFunction")
                // Unlike ConfigInfo, this has no fallback name, so a missing backFunction
                // parameter is passed on as null.
                AppletManager.getBridgeCallback()?.callJsMethodWithTrackParams(backFunction)
            } else if (realUrl.contains("miniApp://AnalyticsBackWithExtraInfo")) {
                val extraInfo = Uri.parse(tgt).getQueryParameter("extraInfo")
                // A missing extraInfo parameter is passed on as null.
                AppletManager.getBridgeCallback()?.saveTrackState(extraInfo)
            }
        }

        return ""
    }
}
