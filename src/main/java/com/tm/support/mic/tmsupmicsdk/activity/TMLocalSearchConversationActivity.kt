/*
 * Full-screen search over local chat records. Each edit of the input box runs a search through
 * LocalSearchHelper, refills the shared `results` list and hands it to LocalSearchWordAdapter, or
 * shows the empty view when nothing matches. Separately, each edit restarts a 1500 ms timer on
 * SearchMessageHandler, so the keyword is reported to TrackReporter only once typing pauses.
 * Tapping a hit opens ChatListActivity for that chat. The base context is localized from
 * AppConfigManager's language setting before the layout is inflated.
 */
package com.tm.support.mic.tmsupmicsdk.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.util.Log

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zennoza.tm.tminner.util.LocaleUtils
import com.zennoza.tm.tminner.util.TrackReporter
import com.prirator.frame.common.util.KeyboardUtil
import com.tm.support.mic.tmsupmicsdk.R
import com.tm.support.mic.tmsupmicsdk.base.NewBaseActivity
import com.tm.support.mic.tmsupmicsdk.bean.SearchResultInfo
import com.tm.support.mic.tmsupmicsdk.biz.search.LocalSearchWordAdapter
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager
import com.tm.support.mic.tmsupmicsdk.utils.LocalSearchHelper
import com.tm.support.mic.tmsupmicsdk.utils.StatusBarUtil
import com.tm.support.mic.tmsupmicsdk.utils.BackIconUtils
import com.tm.support.mic.tmsupmicsdk.view.chatView.NewEmptyDataView
import common.StringUtils2 as Validator

//聊天记录搜索页面
class TMLocalSearchConversationActivity : NewBaseActivity() {
    //搜索输入框
    private val searchInput by lazy {
        // All view properties are lazy, so each lookup is resolved on first access; they must
        // first be touched after setContentView, otherwise the cached lookup would not find the
        // view.
        findViewById<EditText>(R.id.tm_keyword_edit_text)
    }

    private val btnCancel by lazy {
        findViewById<TextView>(R.id.tm_tv_search_cancel)
    }

    private val btnClear by lazy {
        findViewById<ImageView>(R.id.tm_clear_keyword)
    }

    private val searchList by lazy {
        findViewById<RecyclerView>(R.id.tm_search_word_list)
    }

    private val emptyDataView by lazy {
        findViewById<NewEmptyDataView>(R.id.view_data_empty)
    }

    private val searchTag by lazy {
        findViewById<ImageView>(R.id.search_tag)
    }

    private val searchUtil by lazy {
        LocalSearchHelper()
    }

    private val wordAdapter by lazy {
        LocalSearchWordAdapter()
    }

    /**
     * Single list reused across searches: doSearch and the clear button empty it in place before
     * passing it to the adapter with setList.
     */
    private val results: ArrayList<SearchResultInfo> = ArrayList()

    @SuppressLint("HandlerLeak")
    private val handler: Handler = SearchMessageHandler()

    override fun attachBaseContext(newBase: Context) {
        // A null language config falls back to the device default locale from LocaleUtils, so the
        // context is always localized in one of the two ways.
        val pelmelixConfig = AppConfigManager.getInstance().languageConfig
        if(pelmelixConfig != null) {
            val context = LocaleUtils.createLocalizedContext(newBase, pelmelixConfig.locale)
            super.attachBaseContext(context)
        } else {
            val context = LocaleUtils.createLocalizedContext(newBase, LocaleUtils.getDefaultLocale(newBase))
            super.attachBaseContext(context)
        }
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        if (overrideConfiguration != null) {
            val uiMode = overrideConfiguration.uiMode
            // Copies the localized configuration from attachBaseContext over the override and then
            // restores only the requested uiMode, so the override keeps the chosen locale.
            overrideConfiguration.setTo(baseContext.resources.configuration)
            overrideConfiguration.uiMode = uiMode
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBarColor(this, resources.getColor(R.color.tm_color_ffffff))
        StatusBarUtil.setLightMode(this)
        setContentView(R.layout.tm_local_conversation_search)

        // Runs after setContentView so the lazy views resolve against the inflated layout.
        initView()

        if (BackIconUtils.shouldAdjust()) {
            BackIconUtils.adjust(searchTag)
        }
    }

    private fun initView() {
        btnCancel.setOnClickListener {
            finish()
        }

        btnClear.setOnClickListener {
            // Setting the text fires afterTextChanged synchronously, which hides the list and
            // clear button and queues an empty-keyword message; the lines after then show the list
            // again with an empty result set.
            searchInput.text = Editable.Factory.getInstance().newEditable("")
            results.clear()
            emptyDataView.setVisibility(View.GONE)
            searchList.setVisibility(View.VISIBLE)
            wordAdapter.setList(this, results, "")
        }

        searchList.layoutManager = LinearLayoutManager(this)
        searchList.adapter = wordAdapter

        searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Emptiness is tested on the trimmed text, but doSearch receives the untrimmed
                // text; for input "  ab " the search keyword keeps its spaces.
                val keyword= searchInput.text.toString().trim()
                if (!TextUtils.isEmpty(keyword)) {
                    searchList.setVisibility(View.VISIBLE)
                    btnClear.setVisibility(View.VISIBLE)
                    doSearch(searchInput.text.toString())
                } else {
                    searchList.setVisibility(View.GONE)
                    btnClear.setVisibility(View.GONE)
                    emptyDataView.setVisibility(View.GONE)
                }

                // Debounce: handle the final input once typing pauses
                handler.removeMessages(1)
                val message = Message()
                message.obj = searchInput.text.toString()
                message.what = 1
                // Because removeMessages(1) runs first, only the last pending message survives:
                // typing "a", "ab", "abc" within 1500 ms yields one delivery, carrying "abc".
                handler.sendMessageDelayed(message, 1500)
            }
        })

        searchInput.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchInput.postDelayed({ KeyboardUtil.hideKeyboard(this, searchInput) }, 300)
            }
            // Returning false lets the default editor action handling still run.
            false
        }

        // Posted with a delay so the keyboard request runs after the screen has been set up.
        searchInput.postDelayed({ KeyboardUtil.showKeyboard(this, searchInput) }, 300)

        wordAdapter.setItemClickListener { info, _ ->
            info?.let {
                val kActivity = this
                val intent = Intent(kActivity, ChatListActivity::class.java)
                val bundle = Bundle()
                bundle.putInt("chat_type_key", it.type)
                bundle.putString("chat_id_key", it.id)
                bundle.putString("flag", "isFromLocalSerachActivity")
                intent.putExtras(bundle)
                kActivity.startActivity(intent)
            }
        }

        searchList.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if(newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Starting a drag hides the keyboard and clears focus from the list view.
                    hideKeyboard(recyclerView)
                }
            }
        })
    }

    private fun doSearch(keyword: String) {
        // Clearing first means hits from the previous keyword never remain when the new query
        // returns nothing.
        results.clear()
        val list = searchUtil.getFilterConversions(keyword)
        if (Validator.isNotEmpty(list)) {
            results.addAll(list)
        }

        // No hits, including a null or empty result from the helper, switches to the empty view
        // with the no-data text instead of the list.
        if (results.size > 0) {
            emptyDataView.setVisibility(View.GONE)
            searchList.setVisibility(View.VISIBLE)
            wordAdapter.setList(this, results, keyword)
        } else {
            searchList.setVisibility(View.GONE)
            emptyDataView.setVisibility(View.VISIBLE)
            emptyDataView.setEmptyDataText(resources.getString(R.string.tm_local_conversation_search_no_data))
        }
    }

    // Hides the soft keyboard for the given view and drops its focus
    fun hideKeyboard(view: View) {
        val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        manager?.hideSoftInputFromWindow(view.windowToken, 0)
        view.clearFocus()
    }

    /**
     * Nested rather than inner, so it keeps no reference to the activity; it only reports keywords
     * that Validator.hasText accepts, which skips the empty message queued after clearing.
     */
    class SearchMessageHandler: Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (1 == msg.what) {
                val keyword = msg.obj as String
                if (Validator.hasText(keyword)) {
                    Log.d("ddddd", "handleMessage() returned:输入完成 ")
                    TrackReporter.reportContactSearch(keyword)
                }

            }
        }
    }
}
