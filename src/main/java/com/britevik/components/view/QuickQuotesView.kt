package com.britevik.components.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.britevik.components.R
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.constant.RoutePaths
import com.britevik.components.manager.ImageLoaderHelper
import router.Router

/**
 * The floating "Get Quotes" button of the home page, search results, news and videos: a tap opens
 * the sourcing request form with the current keyword as the product name, from the fragment when
 * one is set. The quotes type names the page for the click and exposure events; a head picture, when
 * given, shows before the text.
 */
class QuickQuotesView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var quotesFragment: Fragment? = null
    private var quotesType: String? = null
    private var quotesKeyword: String? = null
    private var guideShown = false

    init {
        if (text.isNullOrEmpty()) setText(R.string.Get_Quotes)
        setOnClickListener { openQuotes() }
    }

    fun setQuotesFragment(fragment: Fragment?) {
        quotesFragment = fragment
    }

    fun setQuotesType(type: String?) {
        quotesType = type
    }

    fun setQuotesKeyword(keyword: String?) {
        quotesKeyword = keyword
    }

    /** The picture shows before the button's text, 24 dp square; none without a URL. */
    fun setQuotesHeadPicUrl(url: String?) {
        if (url.isNullOrEmpty()) return setCompoundDrawablesRelative(null, null, null, null)
        ImageLoaderHelper.fetchDrawable(context, url) { picture ->
            val size = (24 * resources.displayMetrics.density).toInt()
            picture?.setBounds(0, 0, size, size)
            setCompoundDrawablesRelative(picture, null, null, null)
        }
    }

    fun trackExposure() {
        FASDataManager.trackContentExpose(quotesType, quotesKeyword, null, null, "QuickQuotes", 0, null)
    }

    /** Shows the guide once for this button. */
    fun showGuideIfNeeded() {
        if (guideShown || visibility != VISIBLE) return
        guideShown = true
        Toast.makeText(context, R.string.Tell_suppliers_what_you_need_and_get_quotes, Toast.LENGTH_SHORT).show()
    }

    private fun openQuotes() {
        FASDataManager.trackPgTypeClick(quotesType)
        val route = Router.getInstance().buildRouteMeta(RoutePaths.postCustomizedSourcingRequestActivityName)
            .withString("productName", quotesKeyword ?: "")
        val fragment = quotesFragment
        if (fragment != null) route.navigate(fragment) else route.navigate(context)
    }
}
