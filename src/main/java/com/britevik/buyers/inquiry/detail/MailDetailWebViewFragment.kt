/*
 * Gives the shared web view fragment its own layout and toggles between a progress layout and the
 * web content. updateProgressVisibility shows progress, hideLoading reveals the page, and
 * refreshContent shows progress before loading the URL.
 */
package com.britevik.buyers.inquiry.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.prirator.britevik.webview.ComponentsWebViewFragment
import com.britevik.buyers.inquiry.R

class MailDetailWebViewFragment : ComponentsWebViewFragment() {
    private val progressLayout: View? by lazy {
        getContentView()?.findViewById<View>(R.id.progressbar_layout)
    }

    val webParentLayout: View? by lazy {
        getContentView()?.findViewById<View>(R.id.web_parent_layout_id)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 布局创建后通过 view.post 切换为加载中的状态
        return inflater.inflate(R.layout.fragment_mail_detail_web, container, false).apply {
            post { updateProgressVisibility() }
        }
    }

    override fun refreshContent() {
        updateProgressVisibility()
        loadUrl()
    }

    /**
     * Calls the parent first and then forces progress visible and the web content hidden; a lookup
     * that returned null is skipped.
     */
    override fun updateProgressVisibility() {
        super.updateProgressVisibility()
        progressLayout?.visibility=View.VISIBLE
        webParentLayout?.visibility=View.GONE
    }

    override fun hideLoading() {
        super.hideLoading()
        progressLayout?.visibility=View.GONE
        webParentLayout?.visibility=View.VISIBLE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scroll bars are drawn over the content, outside its padding.
        getWebView()?.apply {
            scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        }
    }
}
