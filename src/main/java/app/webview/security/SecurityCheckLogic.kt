/*
 * The contract for a pluggable web view check. SecurityChecker first calls attachWebView with the
 * view, then calls checkSecurity with the parameter map and the mode.
 */
package app.webview.security

import androidx.collection.ArrayMap
import com.prirator.frame.webview.setting.AgentWeb.SecurityType
import com.tencent.smtt.sdk.WebView

public interface SecurityCheckLogic{

    fun checkSecurity(objects: ArrayMap<String, Any>?, securityType: SecurityType?)

    fun attachWebView(webView: WebView?)

}
