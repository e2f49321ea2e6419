/*
 * Runs a keyword search over one company's products by hosting a CompanyProductListFragment
 * flagged as a search and feeding it the search box text. Each text change pushes the keyword to
 * the fragment, but only the keyboard's search action logs an analytics click and asks the
 * fragment to refresh. memberType and companyId come from the launching intent and pass on to the
 * fragment and to screen tracking.
 */
package com.britevik.buyers.activity.company.search

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenDispatcher as FasTrackViewScreenHelper
import com.prirator.frame.common.util.KeyboardUtil
import com.britevik.buyers.activity.company.R
import com.britevik.buyers.activity.company.advance.CompanyProductListFragment
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FasEventParams
import com.britevik.components.utils.AuditUtils
import com.britevik.components.view.IconFontTextView
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.common.util.FragmentSwitcher
import org.jetbrains.anko.find

class CompanyProductSearchListActivity : BaseCompatActivity() {

    private val navBack: IconFontTextView by lazy { find<IconFontTextView>(R.id.nav_back) }
    private val navMode: IconFontTextView by lazy { find<IconFontTextView>(R.id.nav_mode) }
    private val navSearch: EditText by lazy { find<EditText>(R.id.nav_search) }
    private val clearImage: IconFontTextView by lazy { find<IconFontTextView>(R.id.iv_delete) }
    private lateinit var fragmentUtils: FragmentSwitcher


    /**
     * Either extra may be absent, so these can be null, and null then flows unchanged into the
     * fragment arguments and tracking params.
     */
    private val memberType: String? by lazy { intent?.getStringExtra("memberType") }
    private val companyId: String? by lazy { intent?.getStringExtra("companyId") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_company_product_search_list)

        // The mode button starts selected, which means grid mode; members who are neither VIP nor
        // audited get no toggle at all.
        if (!AuditUtils.isVipMember(memberType) && !AuditUtils.isAudited(memberType)) {
            navMode.visibility = View.GONE
        } else {
            navMode.isSelected = true
            navMode.setOnClickListener { toggleViewMode() }
        }
        navBack.setOnClickListener { onBackPressed() }

        navSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {}
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            // Runs on every edit, including the clear button's setText(""), which sends an empty
            // keyword and hides the clear icon.
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                searchProducts()
                if (!TextUtils.isEmpty(navSearch.text.toString())) {
                    clearImage.visibility = View.VISIBLE
                } else {
                    clearImage.visibility = View.GONE
                }
            }
        })
        // Returning true only for the search action consumes it; other actions fall through to
        // default handling.
        navSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                submitSearch()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        navSearch.isFocusable = true
        navSearch.isFocusableInTouchMode = true
        navSearch.requestFocus()

        KeyboardUtil.showSoftInput(this@CompanyProductSearchListActivity)

        // Must be assigned before any listener above fires, since productListFragment reads it.
        fragmentUtils = FragmentSwitcher(R.id.fragment_container, supportFragmentManager)

        val productFrag = CompanyProductListFragment()
        val bundle = Bundle()
        bundle.putString("memberType", memberType)
        bundle.putString("companyId", companyId)
        //搜索标示
        bundle.putBoolean("isSearch", true)
        productFrag.arguments = bundle

        fragmentUtils.showFragmentWithTag(productFrag, "CompanyProductListFragment")
        clearImage.setOnClickListener { navSearch.setText("") }
    }

    /**
     * Logs the query, then hides the keyboard and makes the current fragment reload with the
     * keyword that searchProducts has already set.
     */
    private fun submitSearch() {
        FASDataManager.trackClickSearchBar(
            "4",
            "\u5c55\u793a\u5385\u516c\u53f8\u8be6\u60c5\u9875", navSearch.text.toString(), false, false
        )
        KeyboardUtil.hideSoftInput(this, navSearch)
        val productFragment = productListFragment
        productFragment?.refreshData()
    }

    /**
     * Null when the current fragment is missing or of another type, and the callers then skip
     * their call.
     */
    private val productListFragment: CompanyProductListFragment?
        get() = fragmentUtils.currentFragment as? CompanyProductListFragment

    private fun searchProducts() {
        val keyword = navSearch.text.toString()
        val productFragment = productListFragment
        productFragment?.setKeyword(keyword)
    }

    /**
     * Example: from the initial selected state, a tap clears the selection, shows the gallery icon
     * and calls setGridMode(false); a second tap brings back the list icon and grid mode.
     */
    private fun toggleViewMode() {
        navMode.isSelected = !navMode.isSelected
        if (navMode.isSelected) {
            navMode.text = getString(R.string.icon_view_list)
        } else {
            navMode.text = getString(R.string.icon_view_gallery)
        }
        productListFragment?.setGridMode(navMode.isSelected)
    }

    /**
     * Routes back presses through the dispatcher so that registered callbacks receive them first.
     */
    override fun onBackPressed() {
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Tracks a view of this page with the company id on every resume, not just the first.
     */
    override fun onResume() {
        super.onResume()
        val eventData = FasEventParams()
        eventData.pgCompanyId = companyId
        FasTrackViewScreenHelper.trackActivityViewScreenAsync(
            this,
            FASDataManager.buildPageContentJson(eventData)
        )
    }

}
