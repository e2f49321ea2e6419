/*
 * Drives a video keyword search screen. Typing non-blank text shows the clear button and the
 * suggestion list and asks the presenter for suggestions, which come back through showSuggestions
 * into an adapter built on first use. Submitting with the keyboard search action or tapping a
 * suggestion logs an analytics event and opens VideoSearchResultActivity with the word under the
 * "searchWord" extra. The presenter is attached in onCreate before the views are wired and
 * detached in onDestroy.
 */
package com.britevik.buyers.home.feature.video.v2.search

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirator.frame.common.util.KeyboardUtil
import com.britevik.buyers.home.R
import com.britevik.buyers.home.feature.video.v2.searchresult.VideoSearchResultActivity
import com.britevik.components.manager.AnalyticsManager
import com.britevik.components.module.search.SearchProductAssociationalWord
import com.britevik.components.view.search.SearchAssociationalWordAdapter
import com.britevik.widget.common.activity.BaseCompatActivity
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class VideoSearchActivity : BaseCompatActivity(), VideoSearchContract.VideoSearchView {

    private var presenter: VideoSearchContract.VideoSearchPresenter? = null

    private var searchAdapter: SearchAssociationalWordAdapter? = null

    private val searchInput by lazy { findViewById<EditText>(R.id.keyword_edit_text) }

    private val btnCancel by lazy { findViewById<TextView>(R.id.tv_search_cancel) }

    private val btnClear by lazy { findViewById<ImageView>(R.id.clear_keyword) }

    private val suggestList by lazy { findViewById<RecyclerView>(R.id.search_associational_word_list) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.widget_home_activity_video_search)

        // The presenter is created and attached before initView wires the listeners that call it.
        presenter = VideoSearchPresenterImpl().apply {
            attachView(this@VideoSearchActivity)
        }

        initView()
    }

    override fun onDestroy() {
        super.onDestroy()

        presenter?.detachView()
    }

    override fun getContext(): Context = this

    private fun initView() {
        setUp()

        suggestList.layoutManager = LinearLayoutManager(this)

        // Draws a divider between suggestions but not below the last one: with 5 items, position 4
        // gets an empty offset rect, while positions 0 to 3 get the normal divider offset.
        val decoration = object : DividerItemDecoration(this, DividerItemDecoration.VERTICAL) {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)
                if (position == (parent.adapter?.itemCount ?: 0) - 1) {
                    // remove divider of last item
                    outRect.setEmpty()
                } else {
                    super.getItemOffsets(outRect, view, parent, state)
                }
            }
        }
        val drawable = ContextCompat.getDrawable(this, R.drawable.filter_item_divider)
        // If the drawable can't be loaded, the decoration keeps its default divider.
        drawable?.let { decoration.setDrawable(it) }
        suggestList.addItemDecoration(decoration)

        searchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Blank or whitespace-only input hides the list and the clear button without
                // fetching. Otherwise every edit starts a new fetch with the trimmed text,
                // including edits made by setText elsewhere in this class.
                if (!TextUtils.isEmpty(searchInput.text.toString().trim())) {
                    suggestList.visibility = View.VISIBLE
                    btnClear.visibility = View.VISIBLE
                    presenter?.fetchSuggestions(searchInput.text.toString().trim())
                } else {
                    suggestList.visibility = View.GONE
                    btnClear.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        searchInput.setOnEditorActionListener(this::onEditorAction)

        searchInput.postDelayed({
            showKeyboard()
        }, 300)
    }

    private fun setUp() {
        btnCancel.setOnClickListener(this::onCancelClick)

        btnClear.setOnClickListener(this::onClearClick)
    }

    private fun searchFromSuggestion(string: String?) {
        launchSearch(string)
    }

    private fun launchSearch(string: String?) {
        // A null word is logged as an empty string but is passed to the result screen as null.
        AnalyticsManager.trackEvent("F", "A", string ?: "")

        startActivity(
            Intent(this, VideoSearchResultActivity::class.java).apply {
                putExtra("searchWord", string)
            }
        )

        // Writing the word back into the field fires the TextWatcher, so a non-blank word also
        // refreshes the suggestions.
        searchInput.setText(string)
    }

    private fun onCancelClick(view: View) {
        finish()
    }

    private fun onClearClick(view: View) {
        searchInput.setText("")
    }

    private fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            launchSearch(searchInput.text.toString().trim())
        }
        // Returning false leaves the action unconsumed, so the default handling for it still runs.
        return false
    }

    private fun showKeyboard() {
        KeyboardUtil.showSoftInput(this, searchInput)
    }

    override fun showSuggestions(suggest: ArrayList<SearchProductAssociationalWord>?) {
        // Responses are dropped if the field has become blank since the request. An empty or null
        // list leaves the previous suggestions in place.
        if (!TextUtils.isEmpty(searchInput.text.toString().trim()) && !suggest.isNullOrEmpty()) {
            // The adapter is built and attached once, on the first non-empty result; after that
            // only its words are replaced.
            if (searchAdapter == null) {
                searchAdapter = SearchAssociationalWordAdapter().apply {
                    // The fill action only puts the word in the field and moves the cursor to its
                    // end. The resulting text change then fetches suggestions for that word.
                    setUpClickListener { item, position ->
                        // fill search bar
                        searchInput.setText(item?.associationWord)
                        searchInput.setSelection(searchInput.text.toString().length)
                    }

                    setItemClickListener { item, position ->
                        searchFromSuggestion(item?.associationWord)
                    }
                }
                suggestList.adapter = searchAdapter
            }
            searchAdapter?.setWords(suggest)
        }
    }
}
