package com.britevik.buyers.search.textsearch.entry

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.analytics.AnalyticsTracker
import app.router2.ReactPageRouter
import tracking.ClickTracker
import app.util2.ToastUtil
import com.prirator.frame.common.util.KeyboardUtil
import com.prirator.frame.common.util.ScreenUtils
import com.britevik.buyers.search.R
import com.britevik.buyers.activity.module.search.SearchFilterValue
import com.britevik.buyers.search.textsearch.entry.fragment.ProductEntryFragment
import com.britevik.buyers.search.textsearch.entry.fragment.SupplierEntryFragment
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.listener.AppNavigator
import com.britevik.components.manager.realtime_report.BehaviorType
import com.britevik.components.manager.realtime_report.RealTimeReportManager
import com.britevik.components.module.search.SearchProductAssociationalWord
import com.britevik.components.module.search.SearchSuggest
import com.britevik.components.utils.KeyboardVisibilityListener
import com.britevik.widget.PagerSlidingTabStrip as BuyerPagerSlidingTabStrip
import com.britevik.components.view.IconFontTextView
import com.britevik.components.view.search.SearchAssociationalWordAdapter
import com.britevik.components.view.search.SearchAssociationalWordItemDecoration
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.common.adapter.CommonFragmentPagerAdapter
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.router.Router
import com.britevik.widget.common.util.FeatureUtils
import com.britevik.widget.dialog.BaseCommonDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Search entry screen. The activity registers itself as the listener for text changes, focus
 * changes, keyboard actions, touches and clicks on its own views. It forwards the keyword and the
 * chosen tab to the presenter. The presenter calls back through the View2 methods below to show
 * associations, open result pages, show toasts or finish.
 */
class SearchEntryActivity : BaseCompatActivity(), TextWatcher, SearchEntryContract.View2, View.OnFocusChangeListener, TextView.OnEditorActionListener, View.OnTouchListener {
    companion object {
        /**
         * Both request codes are handled the same way in onActivityResult: on RESULT_OK the
         * returned "keyword" extra, or an empty string, replaces the edit text.
         */
        private const val REQUEST_CODE_SEARCH = 100
        private const val REQUEST_CODE_PIC_SEARCH = 101
    }

    /**
     * Created only when image search is not disabled. Its show and hide callbacks toggle the
     * floating image-search button with the soft keyboard.
     */
    private var imageSearchHelper: KeyboardVisibilityListener? = null

    /**
     * True only when the touch falls inside neither view. A null view never contains the point, so
     * with both views null every touch counts as outside.
     */
    private fun isTouchOutsideViews(v: View?, event: MotionEvent, floatingView: View?): Boolean {
        return !isPointInView(v, event) && !isPointInView(floatingView, event)
    }

    /**
     * Compares raw event coordinates with the view's window position. Both edges are inclusive: a
     * view at left 0 with width 100 contains x = 0 through x = 100.
     */
    private fun isPointInView(view: View?, event: MotionEvent): Boolean {
        if (view == null) return false
        val location = IntArray(2)
        view.getLocationInWindow(location)

        val left = location[0]
        val top = location[1]
        val right = left + view.width
        val bottom = top + view.height

        return event.x.toInt() in left..right && event.y.toInt() in top..bottom
    }

    /**
     * Replaced only when showSuggest receives a non-empty association list; otherwise the previous
     * adapter is kept.
     */
    private var associationPopup: SuggestAdapter? = null
    private var headerLayout: LinearLayout? = null
    private var secondaryLayout: LinearLayout? = null
    private var popupWindow: PopupWindow? = null
    private var loadingDialog: BaseCommonDialog? = null
    /**
     * Prefilled text from the launching intent. A non-empty value marks the screen as not opened
     * from home and is written into the edit text in initView.
     */
    private var keyword: String? = null
    private var presenter: SearchEntryContract.Presenter? = null
    private val associationalWordView: RecyclerView by lazy {
        findViewById(R.id.search_associational_word_list)
    }
    private val searchEditText: EditText by lazy {
        findViewById(R.id.keyword_edit_text)
    }
    private val btnCancel: TextView by lazy {
        findViewById(R.id.btn_cancel)
    }
    private val clearImage: IconFontTextView by lazy {
        findViewById(R.id.clear_keyword)
    }
    private val btnPicSearch: View by lazy {
        findViewById(R.id.home_pic_search)
    }
    /**
     * When non-empty, this hint wins over the tab-specific hints. The tab handlers set their own
     * hint only while it is empty.
     */
    private var keywordHint: String? = ""
    private val startSearch: View by lazy {
        findViewById(R.id.fl_start_search)
    }
    private val slidingTabStrip: BuyerPagerSlidingTabStrip by lazy {
        findViewById(R.id.search_slidingTabStrip)
    }
    private val viewPager: ViewPager by lazy {
        findViewById(R.id.search_viewPager)
    }
    /**
     * Overwritten by loadIntentExtras, falling back to productsStatus when the extra is empty. In
     * initView any value other than productsStatus selects the supplier tab.
     */
    private var searchType: String? = SearchEntryPresenter.productsStatus
    private val enablePicSearch = true
    /**
     * Decides which page label the search-bar click tracking sends.
     */
    private var isHomeEntry = true
    private val associationalWordAdapter: SearchAssociationalWordAdapter = SearchAssociationalWordAdapter()
    private val floatPicSearch: RelativeLayout by lazy {
        findViewById(R.id.float_image_search)
    }
    private var picSearchActive: Boolean = false

    /**
     * Added directly to the ViewPager. Each page selection first hides the association list, then
     * treats position 0 as products and every other position as suppliers.
     */
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            showProductsView()
            if (position == 0) {
                onProductTabSelected()
            } else {
                onSupplierTabSelected()
            }
        }
    }

    /**
     * The image-search button is shown only while the field is empty, matching afterTextChanged,
     * which hides it as soon as text is present.
     */
    private fun onProductTabSelected() {
        if (TextUtils.isEmpty(keywordHint)) {
            searchEditText.setHint(R.string.Search_Products)
        }
        if (searchEditText.text.toString().isEmpty()) {
            btnPicSearch.visibility = View.VISIBLE
        }
        presenter?.setSearchType(SearchEntryPresenter.productsStatus)
    }

    /**
     * Image search is product-only, so the button is hidden regardless of the text.
     */
    private fun onSupplierTabSelected() {
        if (TextUtils.isEmpty(keywordHint)) {
            searchEditText.setHint(R.string.Search_Suppliers)
        }
        btnPicSearch.visibility = View.GONE
        presenter?.setSearchType(SearchEntryPresenter.companyStatus)
    }

    /**
     * The presenter must be attached and the intent read before initView, because initView reads
     * keyword, keywordHint and searchType and calls initSearch and setSearchType on the presenter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_layout)
        presenter = SearchEntryPresenter()
        presenter?.attachView(this)
        loadIntentExtras()
        initView()
    }

    /**
     * A null suggest or an empty association list leaves associationPopup unchanged.
     */
    override fun showSuggest(suggest: SearchSuggest?) {
        if (suggest != null) {
            if (suggest.association != null && suggest.association.isNotEmpty()) {
                associationPopup = SuggestAdapter(this, suggest.association)
            }
        }
    }

    /**
     * Missing extras come back as null. TextUtils.isEmpty treats null like an empty string, so a
     * missing keyword keeps isHomeEntry true.
     */
    private fun loadIntentExtras() {
        if (intent != null) {
            keyword = intent.getStringExtra("keyword")
            keywordHint = intent.getStringExtra("keywordHint")
            searchType = intent.getStringExtra("searchType")
            if (!TextUtils.isEmpty(keyword)) {
                isHomeEntry = false
            }
            if (TextUtils.isEmpty(searchType)) {
                searchType = SearchEntryPresenter.productsStatus
            }
        }
    }

    /**
     * Builds two tabs in a fixed order, products at index 0 and suppliers at index 1. The position
     * checks in both page listeners and in updateTabTextStyles rely on this order.
     */
    private fun initView() {
        val titles = arrayListOf<String>()
        titles.add(getString(R.string.Products))
        titles.add(getString(R.string.Suppliers))
        val fragments = mutableListOf<Fragment>()
        fragments.add(ProductEntryFragment.createInstance())
        fragments.add(SupplierEntryFragment.createInstance())
        viewPager.adapter = CommonFragmentPagerAdapter(titles, fragments, supportFragmentManager)
        viewPager.addOnPageChangeListener(pageChangeListener)
        slidingTabStrip.setShouldExpand(true)
        slidingTabStrip.setTextColor(ContextCompat.getColor(this, R.color.color_222222))
        slidingTabStrip.setCurrentTabTextColor(ContextCompat.getColor(this, R.color.color_222222))
        slidingTabStrip.setIndicatorCornerRadius(6)
        slidingTabStrip.setAllCaps(false)
        slidingTabStrip.setDividerColorResource(R.color.transparent)
        slidingTabStrip.setViewPager(viewPager)
        // Second page listener, set on the tab strip. On each selection it restyles the tabs, asks
        // the presenter to reload suggestions and reopens the keyboard.
        slidingTabStrip.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(position: Int) {
            }

            override fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                updateTabTextStyles(position)
                presenter?.loadSuggestions()
                KeyboardUtil.showSoftInput(this@SearchEntryActivity, searchEditText)
            }
        })
        associationalWordView.layoutManager = LinearLayoutManager(this)
        associationalWordView.addItemDecoration(SearchAssociationalWordItemDecoration(
                ScreenUtils.dp2px(10),
                ScreenUtils.dp2px(10),
                ScreenUtils.dp2px(1),
                ContextCompat.getColor(this, R.color.color_e6e6e6)
        ))
        // Shows the presenter's association words with 10dp side insets and a 1dp divider.
        associationalWordView.adapter = associationalWordAdapter

        //保持textHint正确显示
        if (!TextUtils.isEmpty(keywordHint)) {
            // Posted so the edit text has been measured before its width is read. The hint is cut
            // with an ellipsis to the inner width minus 5dp. For example, a width of 300px with
            // 20px padding on each side and dp2px(5) = 15 leaves 245px of text.
            searchEditText.post {
                val sequence: CharSequence = TextUtils.ellipsize(keywordHint, searchEditText.paint, (searchEditText.width - searchEditText.paddingLeft - searchEditText.paddingRight - ScreenUtils.dp2px(5)).toFloat(), TextUtils.TruncateAt.END)
                searchEditText.setHint(sequence)
            }
        }

        btnPicSearch.visibility = View.VISIBLE
        // The presenter learns the initial type and hint before the tab handlers below call
        // setSearchType.
        presenter?.initSearch(searchType, keywordHint)
        if (searchType != SearchEntryPresenter.productsStatus) {
            onSupplierTabSelected()
            viewPager.currentItem = 1
            updateTabTextStyles(1)
        } else {
            onProductTabSelected()
            viewPager.currentItem = 0
            updateTabTextStyles(0)
        }
        // The listeners are registered before the prefilled keyword is set. Setting the keyword
        // therefore runs afterTextChanged, which passes it to the presenter and loads suggestions.
        searchEditText.addTextChangedListener(this)
        searchEditText.onFocusChangeListener = this
        searchEditText.setOnEditorActionListener(this)
        btnCancel.setOnClickListener(this)
        clearImage.setOnClickListener(this)
        searchEditText.setOnTouchListener(this)

        startSearch.setOnClickListener(this)
        FASDataManager.postClickProperties(this, startSearch, FASElementContent(st = "22"))

        // Focusability is restored here and in onTouch, then the field takes focus and the
        // keyboard is opened.
        searchEditText.isFocusable = true
        searchEditText.isFocusableInTouchMode = true
        searchEditText.requestFocus()
        KeyboardUtil.openSoftInput(this)
        if (!TextUtils.isEmpty(this.keyword)) {
            searchEditText.setText(this.keyword)
            // Puts the cursor after the prefilled keyword; the 0 fallback only applies if keyword
            // became null.
            searchEditText.setSelection(this.keyword?.length ?: 0)
        }

        // The fill-in action copies the word into the field without setting the tag or searching.
        // The text change then reloads suggestions for the new text.
        associationalWordAdapter.setUpClickListener { word, _ ->
            presenter?.setSelectedWord(word)
            searchEditText.setText(word?.associationWord)
            searchEditText.setSelection(searchEditText.text.length)
        }
        associationalWordAdapter.setItemClickListener { word, position ->
            onSuggestionSelected(word, position)
        }
        // Wires the floating image-search button only when the feature is enabled.
        if (!FeatureUtils.isImageSearchDisabled()) {
            FASDataManager.postClickProperties(this, floatPicSearch, FASElementContent(itemType = "image_search", st = "39"))
            floatPicSearch.setOnClickListener(this)

            // The floating button appears with the keyboard only on the product tab. It disappears
            // whenever the keyboard hides.
            imageSearchHelper = KeyboardVisibilityListener(this, onShowListener = {
                picSearchActive = true

                if (presenter?.isProductSearch() == true) {
                    FASDataManager.trackAppExpoActivity(this, FASElementContent(itemType = "image_search"))
                    floatPicSearch.setVisibility(View.VISIBLE)
                } else {
                    floatPicSearch.setVisibility(View.GONE)
                }
            }, onHideListener = {
                picSearchActive = false
                floatPicSearch.setVisibility(View.GONE)
            }
            )
        }

        // The top image-search button is wired whatever the feature flag says; its visibility is
        // managed by the tab and text handlers.
        FASDataManager.postClickProperties(this, btnPicSearch, FASElementContent(itemType = "top_function", st = "39"))
        btnPicSearch.setOnClickListener(this)
        RealTimeReportManager.postBehaviorWithDelay(
            behaviorType = BehaviorType.SEARCH_TRANSITION,
            view = searchEditText
        )
    }

    /**
     * 更新标签栏的文字样式
     *
     * @param targetPosition int 目标
     */
    private fun updateTabTextStyles(targetPosition: Int) {
        // Precondition: the strip's first child is the LinearLayout holding the tabs, and each tab
        // is a TextView; otherwise these casts throw.
        val tabsContainer = slidingTabStrip.getChildAt(0) as LinearLayout
        val tabAmount = tabsContainer.childCount
        for (i in 0 until tabAmount) {
            val tabTextView = tabsContainer.getChildAt(i) as TextView

            //改变Margin
            val lp = tabTextView.layoutParams as LinearLayout.LayoutParams
            // Margins depend only on the target position, not on i, so every tab gets the same
            // pair. Positions other than 0 and 1 leave the margins as they were.
            when (targetPosition) {
                0 -> {
                    //products
                    lp.leftMargin = ScreenUtils.dp2px(10)
                    lp.rightMargin = ScreenUtils.dp2px(5)
                }
                1 -> {
                    //suppliers
                    lp.leftMargin = ScreenUtils.dp2px(5)
                    lp.rightMargin = ScreenUtils.dp2px(10)
                }
            }

            // The selected tab gets 18sp bold text and the others 16sp regular.
            if (i == targetPosition) {
                tabTextView.setTextSize(18f)
                tabTextView.typeface = Typeface.DEFAULT_BOLD
            } else {
                tabTextView.setTextSize(16f)
                tabTextView.typeface = Typeface.DEFAULT
            }
        }
    }

    /**
     * The tag is set by onSuggestionSelected. With no tag, or a tag of another type, this returns
     * null.
     */
    private fun getSearchFilterValue(): SearchFilterValue? {
        val filter = searchEditText.tag as? SearchProductAssociationalWord
        if (filter != null) {
            return SearchFilterValue(filter.cateName).apply {
                key = filter.cateCode
            }
        }
        return null
    }

    /**
     * Returns "" rather than null when no suggestion is stored in the tag. This value becomes the
     * category argument of the product result URL.
     */
    private fun getCateCode(): String? {
        val filter = searchEditText.tag as? SearchProductAssociationalWord
        if (filter != null) {
            return filter.cateCode
        }
        return ""
    }

    /**
     * Hides the association word list; page changes and focus gain both call this.
     */
    override fun showProductsView() {
        associationalWordView.visibility = View.GONE
    }

    /**
     * Makes the association word list visible again.
     */
    override fun clearSuggestions() {
        associationalWordView.visibility = View.VISIBLE
    }

    private fun getKeywordText(): String {
        return searchEditText.text.toString().trim()
    }

    /**
     * A null or empty list leaves the adapter untouched, so the previous words stay visible. The
     * trimmed current text is passed along with the words.
     */
    override fun showAssociations(suggest: ArrayList<SearchProductAssociationalWord>?) {
        if (suggest != null) {
            if (suggest.isNotEmpty()) {
                associationalWordAdapter.setWords(suggest, getKeywordText())
            }
        }
    }

    /**
     * Closing the suggestions closes the whole screen.
     */
    override fun dismissSuggestions() {
        finish()
    }

    /**
     * The tag is stored before setText so that getCateCode sees the chosen word when the product
     * result opens. For tracking, a word from history sends (true, false), any other word sends
     * (false, true), and a null word sends (false, false).
     */
    private fun onSuggestionSelected(keyword: SearchProductAssociationalWord?, position: Int?) {
        searchEditText.tag = keyword
        searchEditText.setText(keyword?.associationWord)
        searchEditText.setSelection(searchEditText.text.length)
        presenter?.search(position)
        if (isHomeEntry) {
            FASDataManager.trackClickSearchBar("1", "", searchEditText.text.toString(),
                keyword?.isFromHistory() == true,
                keyword?.isFromHistory() == false)
        } else {
            FASDataManager.trackClickSearchBar("1", "产品/公司列表页", searchEditText.text.toString(),
                keyword?.isFromHistory() == true,
                keyword?.isFromHistory() == false)
        }
    }

    /**
     * Product results carry the category code from the tag; company results do not.
     */
    override fun showProductResult(keyword: String?) {
        AnalyticsTracker.logCustomEvent("homeSearch")
        Router.open(this, ReactPageRouter.buildSearchResultUrl(keyword, "", "", getCateCode()))
    }

    override fun showCompanyResult(keyword: String?) {
        Router.open(this, ReactPageRouter.buildSearchResultUrl(keyword, "", ""))
    }

    /**
     * Each edit sends the trimmed text to the presenter. Non-blank text shows the clear icon,
     * hides image search and reloads suggestions. Blank text, including only spaces, hides the
     * clear icon and calls setMode(0) on the presenter. It also shows image search, but only on
     * the product tab.
     */
    override fun afterTextChanged(editable: Editable?) {
        presenter?.setKeyword(getKeywordText())
        if (!TextUtils.isEmpty(getKeywordText())) {
            clearImage.visibility = View.VISIBLE
            btnPicSearch.visibility = View.GONE
            presenter?.loadSuggestions()
        } else {
            clearImage.visibility = View.GONE
            btnPicSearch.visibility = if (presenter?.isProductSearch() == true) View.VISIBLE else View.GONE
            presenter?.setMode(0)
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onRestart() {
        super.onRestart()
    }

    /**
     * Recent keywords are reloaded on every resume, including the return from a result page.
     */
    override fun onResume() {
        super.onResume()

        // Load and refresh search history
        lifecycleScope.launch(Dispatchers.Main) {
            refreshHistory()
        }
    }

    fun refreshHistory() {
        presenter?.loadRecentKeywords()
    }

    /**
     * On ACTION_DOWN outside the focused view and the floating image button, the keyboard is
     * hidden. The floating button is excluded because hiding the keyboard also hides that button
     * through the visibility listener. The event is always passed on.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            val currentFocus = currentFocus
            val outsideClick = isTouchOutsideViews(currentFocus, ev, floatPicSearch)
            if (outsideClick) {
                val inputMethodService = getSystemService(INPUT_METHOD_SERVICE)
                val imm = if (inputMethodService is InputMethodManager) inputMethodService else null
                imm?.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The 300ms delay gives the window time to settle before the keyboard is requested; losing
     * focus hides it at once.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            searchEditText.postDelayed({ KeyboardUtil.showSoftInput(this, searchEditText) }, 300)
        } else {
            KeyboardUtil.hideSoftInput(this)
        }
    }

    override fun showToast(toastResId: Int) {
        ToastUtil.showResource(this, toastResId)
    }

    /**
     * Dispatches by view id after recording the click; unknown ids do nothing.
     */
    override fun onClick(v: View?) {
        ClickTracker.trackClick(v)
        when (v?.id) {
            R.id.clear_keyword -> {
                searchEditText.setText("")
            }
            R.id.fl_start_search -> {
                performSearch()
            }
            // Both image-search buttons lead to the same action.
            R.id.home_pic_search, R.id.float_image_search -> {
                openPicSearch()
            }
            R.id.btn_cancel -> {
                finish()
            }
        }
    }

    /**
     * Tracks with type "2" and empty text, then hands off to the registered AppNavigator to open
     * image search.
     */
    private fun openPicSearch() {
        FASDataManager.trackClickSearchBar("2", "", "", false, false)
        ComponentsExpandManager.findExpandListener(AppNavigator::class.java).openImageSearch(this)
    }

    /**
     * Resets the presenter, then records the click with the trimmed keyword and the entry-specific
     * page label.
     */
    private fun performSearch() {
        presenter?.reset()
        val keyword = getKeywordText()
        if (isHomeEntry) {
            FASDataManager.trackClickSearchBar("1", "", keyword, false, false)
        } else {
            FASDataManager.trackClickSearchBar("1", "产品/公司列表页", keyword, false, false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            requestCode == REQUEST_CODE_SEARCH || requestCode == REQUEST_CODE_PIC_SEARCH -> {
                if (resultCode == RESULT_OK) {
                    val keyword: String = if (data == null) {
                        ""
                    } else {
                        data.getStringExtra("keyword") ?: ""
                    }
                    searchEditText.setText(keyword)
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Only the keyboard's search action is consumed; any other action returns false so the default
     * handling runs.
     */
    override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch()
            return true
        }
        return false
    }

    /**
     * Gaining focus hides the association list; losing focus changes nothing.
     */
    override fun onFocusChange(view: View?, gainFocus: Boolean) {
        if (gainFocus) {
            showProductsView()
        }
    }

    /**
     * The presenter gets the activity itself as its context.
     */
    override fun getContext(): Context? {
        return this
    }

    /**
     * Returning false lets the EditText handle the touch normally after focusability is restored.
     */
    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        searchEditText.isFocusable = true
        searchEditText.isFocusableInTouchMode = true
        return false
    }
}
