/*
 * Contract to show or hide a web page's full-screen custom view and to report whether one is
 * currently showing.
 */
package web.fullscreen

import android.view.View
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient

interface CustomViewHandler {
    fun isCustomViewShowing(): Boolean
    fun onHideCustomView()
    fun onShowCustomView(view: View?, callback: IX5WebChromeClient.CustomViewCallback?)
}
