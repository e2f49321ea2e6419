/*
 * Holds a web view, an optional parameter map and a security mode, and applies them to the
 * SecurityCheckLogic passed to accept. The web view is always attached first. The parameter check
 * follows only for a non-null, non-empty map in STRICT_CHECK mode.
 */
package app.webview.security

import androidx.collection.ArrayMap
import com.prirator.frame.webview.setting.AgentWeb.SecurityType
import com.tencent.smtt.sdk.WebView

class SecurityChecker : Consumer<SecurityCheckLogic?> {

    /**
     * Null or empty means checkSecurity is never called, whatever the mode is.
     */
    private val securityParams: ArrayMap<String, Any>?
    private val securityType: SecurityType
    private val webView: WebView


    constructor(
        mWebView: WebView,
        mMap: ArrayMap<String, Any>?,
        mSecurityType: SecurityType
    ) {
        this.webView = mWebView
        this.securityParams = mMap
        this.securityType = mSecurityType
    }

    /**
     * A null logic makes this a no-op, because both calls are safe calls.
     */
    override fun accept(securityCheckLogic: SecurityCheckLogic?) {

        securityCheckLogic?.attachWebView(webView)
        // Parameters are only checked in strict mode
        if (securityParams != null && securityType == SecurityType.STRICT_CHECK && !securityParams.isEmpty()) {
            securityCheckLogic?.checkSecurity(securityParams, securityType)
        }
    }

}
