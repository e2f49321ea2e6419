/*
 * A mail search screen: the user types a keyword, picks one of three tabs, and the keyboard's
 * search action checks the keyword and opens MailSearchResultActivity. Launch extras (action,
 * searchType, defaultTabPosition, searchWord) set the starting state in initView. Each page change
 * on the ViewPager2 restyles the tab labels and works out searchType again from the selected
 * label's text. After starting the result screen, this screen closes itself through onBackPressed.
 */
package com.britevik.buyers.inquiry.search

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.util2.ToastUtil
import com.prirator.frame.common.util.KeyboardUtil
import com.britevik.buyers.inquiry.R
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.view.IconFontTextView
import com.britevik.future.tabs.model.FutureTabFragmentAdapterData
import com.britevik.future.tabs.view.FutureTabStrip
import com.britevik.future.tabs.view.adapter.FutureTabFragmentAdapter
import com.britevik.future.tabs.view.v2.FutureTabLayout
import com.britevik.widget.common.activity.BaseCompatActivity

class MailSearchActivity : BaseCompatActivity() {
    private val searchInput by lazy { findViewById<EditText>(R.id.keyword_edit_text) }
    private val btnCancel by lazy { findViewById<TextView>(R.id.tv_search_cancel) }
    private val btnClear by lazy { findViewById<IconFontTextView>(R.id.clear_keyword) }

    private val tabs by lazy { findViewById<FutureTabLayout>(R.id.tabs) }
    private val viewPager by lazy { findViewById<ViewPager2>(R.id.vp_body) }
    private var adapter: FutureTabFragmentAdapter<FutureTabFragmentAdapterData>? = null

    /**
     * This "0" is replaced in initView by the "action" extra, which is null when the extra is
     * missing; it is then passed on unchanged to the result screen.
     */
    private var action: String? = "0"
    /**
     * Search code set from the selected tab in updateSearchType: 2 for Subject, 1 for Recipient, 0
     * for Sender.
     */
    private var searchType = 2
    private var defaultTabPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mail_search)
        initView()
    }

    override fun onBackPressed() {
        onBackPressedDispatcher.onBackPressed()
    }

    private fun initView() {
        action = intent.getStringExtra("action")
        searchType = intent.getIntExtra("searchType", 2)
        defaultTabPosition = intent.getIntExtra("defaultTabPosition", 0)

        btnCancel.setOnClickListener {
            onBackPressed()
        }
        btnClear.setOnClickListener {
            searchInput.setText("")
        }

        setupTabs()

        searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The clear button shows only when the text, after trimming, is not empty, so
                // input made only of spaces keeps it hidden.
                if (!TextUtils.isEmpty(searchInput.text.toString().trim())) {
                    btnClear.visibility = View.VISIBLE
                } else {
                    btnClear.visibility = View.GONE
                }
            }

        })

        // Returning false reports the action as not consumed, even after a search was started.
        searchInput.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                openSearchResult(searchInput.text.toString().trim())
            }
            false
        }

        // Posts the keyboard request on the input's queue and runs it 300 ms after setup.
        searchInput.postDelayed({
            KeyboardUtil.showSoftInput(this@MailSearchActivity, searchInput)
        }, 300)

        val searchWord = intent.getStringExtra("searchWord")
        if (!TextUtils.isEmpty(searchWord)) {
            // setText runs afterTextChanged, so a prefilled word also makes the clear button
            // visible.
            searchInput.setText(searchWord)
            CommonUtil2.setCursorToEnd(searchInput)
        }
    }

    private fun setupTabs() {
        val tabList = ArrayList<FutureTabFragmentAdapterData>()
        // Each tab holds a bare Fragment, so selecting a tab only changes the label style and
        // searchType.
        tabList.add(FutureTabFragmentAdapterData(getString(R.string.Subject), Fragment()))
        tabList.add(FutureTabFragmentAdapterData(getString(R.string.Recipient), Fragment()))
        tabList.add(FutureTabFragmentAdapterData(getString(R.string.Sender), Fragment()))
        adapter = FutureTabFragmentAdapter<FutureTabFragmentAdapterData>(this, tabList)
        tabs.setupWithViewPager(viewPager, adapter)

        // 同步 tabs 样式
        // Subject(2) | Recipient(1) | Sender(0)
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateTabStyles(position)
                updateSearchType(position)
            }
        })

        // 设置默认选中的tab
        if (defaultTabPosition > 0) {
            viewPager.setCurrentItem(defaultTabPosition)
        }
    }

    /**
     * This works only when the tab layout has exactly one child, a FutureTabStrip. The selected
     * label gets 18sp bold and all other labels get 16sp regular. A position outside the strip's
     * children changes nothing.
     */
    private fun updateTabStyles(position: Int) {
        if (tabs.childCount == 1) {
            val future = tabs.getChildAt(0) as FutureTabStrip
            if (position < 0 || position >= future.childCount) {
                return
            }
            for (i in 0 until future.childCount) {
                val view = future.getChildAt(i)
                val textView = view as? TextView
                if (i == position) {
                    textView?.textSize = 18f
                    textView?.typeface = android.graphics.Typeface.DEFAULT_BOLD
                } else {
                    textView?.textSize = 16f
                    textView?.typeface = android.graphics.Typeface.DEFAULT
                }
            }
        }
    }

    private fun updateSearchType(position: Int) {
        if (tabs.childCount == 1) {
            val future = tabs.getChildAt(0) as FutureTabStrip
            // This has no bounds check: a missing child or a view that is not a TextView gives a
            // null label, which falls to the else branch.
            val view = future.getChildAt(position) as? TextView
            val label = view?.text?.toString()
            // The label is matched against the localized tab titles, so a label that matches none
            // of them falls back to 2 (Subject).
            searchType = when (label) {
                getString(R.string.Subject) -> 2
                getString(R.string.Recipient) -> 1
                getString(R.string.Sender) -> 0
                else -> 2
            }
        }
    }

    /**
     * Emptiness is checked first, then CJK characters. Each failure shows a centered toast and
     * stops the search.
     */
    private fun validateKeyword(): Boolean {
        if (isKeywordEmpty()) {
            ToastUtil.showCenteredResource(this, R.string.Please_enter_the_searching_keywordsX)
            return false
        }
        if (hasNonEnglishKeyword()) {
            ToastUtil.showCenteredResource(this, R.string.Please_enter_the_searching_keywords_in_EnglishX)
            return false
        }
        return true
    }

    private fun openSearchResult(keyword: String) {
        // The keyboard is hidden before validation, so it closes even when the keyword is
        // rejected.
        KeyboardUtil.hideSoftInput(this)
        if (validateKeyword()) {
            Intent(this, MailSearchResultActivity::class.java).apply {
                putExtra("searchWord", keyword)
                putExtra("action", action)
                putExtra("searchType", searchType)
                // The current page is sent on as the result screen's default tab.
                putExtra("defaultTabPosition", viewPager.currentItem)
                startActivity(this)
            }
            onBackPressed()
        }
    }

    private fun hasNonEnglishKeyword(): Boolean {
        return CommonUtil2.containsCjk(getKeywordText())
    }

    private fun isKeywordEmpty(): Boolean {
        return TextUtils.isEmpty(getKeywordText())
    }

    /**
     * This trims characters at or below ' ' from both ends. It first moves start forward until it
     * finds a visible character, then moves end backward. For example, "  ab " gives start 2 and
     * end 3, so the result is "ab". For input that is empty or only whitespace, start passes end
     * and the result is an empty string.
     */
    private fun getKeywordText(): String {
        var value = searchInput.text.toString()
        var start = 0
        var end = value.length - 1
        var lastLetter = false
        while (start <= end) {
            val letter = if (lastLetter) value[end] else value[start]
            val c = letter <= ' '
            if (!lastLetter) {
                if (!c) {
                    lastLetter = true
                } else {
                    start++
                }
            } else {
                if (!c) {
                    break
                }
                end--
            }
        }
        value = value.subSequence(start, end + 1).toString()
        return value
    }
}
