/*
 * A web view fragment that inflates the shared web layout and, while content loads, shows a
 * progress bar in place of the web container, swapping them back when loading ends. Both views are
 * looked up lazily from the fragment's view and cached on first access.
 */
package com.britevik.components.view.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.prirator.britevik.webview.ComponentsWebViewFragment
import com.britevik.components.R
import com.britevik.components.view.BuyerProgressBar

class BuyerLocalWebViewFragment : ComponentsWebViewFragment() {
    private val progressBar by lazy { view?.findViewById<BuyerProgressBar>(R.id.progressbar_layout) }
    val webParentLayout by lazy { view?.findViewById<View>(R.id.web_parent_layout_id) }

    override fun updateProgressVisibility() {
        super.updateProgressVisibility()
        progressBar?.visibility = View.VISIBLE
        webParentLayout?.visibility = View.GONE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_web, container, false)
    }

    override fun hideLoading() {
        super.hideLoading()
        progressBar?.visibility = View.GONE
        webParentLayout?.visibility = View.VISIBLE
    }
}
