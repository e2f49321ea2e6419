/*
 * A SecurityCheckLogic implementation created with a web view type, either through create or the
 * constructor. SecurityChecker hands it the web view and, in strict mode with parameters present,
 * the parameter map.
 */
package app.webview.security

import android.annotation.TargetApi
import androidx.collection.ArrayMap
import com.prirator.frame.webview.setting.AgentWeb.SecurityType
import com.tencent.smtt.sdk.WebView

public class DefaultSecurityCheck : SecurityCheckLogic {

    private val className: String = this.javaClass.simpleName

    private val webViewType: Int

    constructor(webViewType: Int) {
        this.webViewType = webViewType
    }

    companion object {

        /**
         * A factory that is equivalent to calling the constructor directly.
         */
        fun create(webViewType: Int): DefaultSecurityCheck {
            return DefaultSecurityCheck(webViewType)
        }
    }


    override fun checkSecurity(objects: ArrayMap<String, Any>?, securityType: SecurityType?) {
        val strictCheck = SecurityType.STRICT_CHECK
    }

    /**
     * TargetApi(11) tells lint to accept calls from API level 11 inside this method.
     */
    @TargetApi(11)
    override fun attachWebView(webView: WebView?) {

    }


}
