/*
 * Drives the text search entry screen: it holds the typed keyword, a fallback hint, a display mode
 * and a search type, and turns them into calls on View2. search validates the keyword, logs it to
 * analytics and the local keyword database, then opens product or company results depending on
 * searchType. loadSuggestions either answers from a locally selected word or asks
 * SearchRequestCenter for suggestions and, for products, merges them with recent keywords loaded
 * earlier by loadRecentKeywords. mode only switches views, while searchType decides which search
 * and suggestion paths run, so the two are set independently.
 */
package com.britevik.buyers.search.textsearch.entry

import android.text.TextUtils
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.prirator.britevik.httpclient.callback.PresenterCallback
import com.britevik.buyers.search.R
import com.britevik.buyers.search.http.SearchRequestCenter
import com.britevik.components.db.BuyerDBManager
import com.britevik.components.manager.AnalyticsManager
import com.britevik.components.module.db.SearchRecord
import com.britevik.components.module.search.Association
import com.britevik.components.module.search.PropertyAssociation
import com.britevik.components.module.search.SearchProductAssociationalWord
import com.britevik.components.module.search.SearchProductAssociationalWordResponse
import com.britevik.components.module.search.SearchSuggest
import java.util.Locale

class SearchEntryPresenter : SearchEntryContract.Presenter() {

    private var searchType: String? = null
    /**
     * Only selects which view setMode shows; values other than MODE_PRODUCTS or MODE_COMPANY
     * trigger no view call.
     */
    private var mode: Int = 0 // 0:products 1:company
    private var keyword: String? = null
    /**
     * Used in place of keyword whenever keyword is null or empty, both for validation and in
     * getKeyword.
     */
    private var keywordHint: String? = null
    private var recentRecords: ArrayList<SearchRecord>? = null
    /**
     * One-shot: loadSuggestions consumes it and sets it back to null when it answers locally.
     */
    private var selectedWord: SearchProductAssociationalWord? = null

    override fun setMode(mode: Int) {
        this.mode = mode
        if (isProductsMode()) {
            (getMvpView() as? SearchEntryContract.View2)?.showProductsView()
        } else if (isCompanyMode()) {
            (getMvpView() as? SearchEntryContract.View2)?.clearSuggestions()
        }
    }

    override fun setSearchType(searchType: String?) {
        this.searchType = searchType
    }

    override fun setKeyword(keyword: String?) {
        this.keyword = keyword
    }

    override fun reset() {
        search(-1)
    }

    /**
     * Fails, and shows the prompt toast, only when both keyword and keywordHint are empty, so a
     * hint alone is enough to search.
     */
    private fun validateKeyword(): Boolean {
        var toastMsg = 0
        if (TextUtils.isEmpty(keyword) && TextUtils.isEmpty(keywordHint)) {
            toastMsg = R.string.Please_enter_a_keyword_to_searchX
        }

        if (toastMsg != 0) {
            (getMvpView() as? SearchEntryContract.View2)?.showToast(toastMsg)
            return false
        }
        return true
    }

    override fun search(suggestType: Int?) {
        if (!validateKeyword()) {
            return
        }

        // Every valid search is tracked and saved under the current searchType before the view is
        // told anything, even when searchType matches neither product nor company.
        AnalyticsManager.trackSearch("A", getKeyword())

        BuyerDBManager.getInstance().insertKeyWords(getKeyword(), searchType)

        val isProduct = isProductSearch()
        when {
            isProduct -> {
                // Only product searches store the effective keyword, which may be the hint, in
                // shared preferences.
                FMFSharedPreferenceManager.putString("lastSearchKeyword", getKeyword())
                (getMvpView() as? SearchEntryContract.View2)?.showProductResult(getKeyword())
            }
            isCompanySearch() -> (getMvpView() as? SearchEntryContract.View2)?.showCompanyResult(getKeyword())
        }

        (getMvpView() as? SearchEntryContract.View2)?.dismissSuggestions()
    }

    /**
     * A null or empty keyword with a hint set returns the hint; a non-empty keyword always wins.
     */
    override fun getKeyword(): String? {
        return if (TextUtils.isEmpty(keyword)) keywordHint else keyword
    }

    override fun loadSuggestions() {
        when {
            isCompanySearch() -> {
                SearchRequestCenter.getSearchSuggest(object : PresenterCallback<SearchSuggest>(this) {
                    override fun handleSuccess(t: SearchSuggest) {
                        // The raw keyword, not the hint, is checked when the reply arrives, so a
                        // reply coming after the field was cleared leaves the suggestion list
                        // untouched.
                        if (!TextUtils.isEmpty(keyword)) {
                            (getMvpView() as? SearchEntryContract.View2)?.clearSuggestions()
                            if (t.association.isNotEmpty()) {
                                (getMvpView() as? SearchEntryContract.View2)?.showAssociations(convertAssociations(t.association))
                            }
                        }
                    }
                }, keyword, searchTypeCode())
            }
            isProductSearch() -> {
                if (selectedWord?.associationList != null) {
                    // A server word carrying property associations is expanded into those without
                    // a network call.
                    if (selectedWord!!.isFromServer && selectedWord!!.associationList.isNotEmpty()) {
                        (getMvpView() as? SearchEntryContract.View2)?.showAssociations(convertPropertyWords(selectedWord!!.associationList))
                        selectedWord = null
                        return
                    } else if (selectedWord!!.isFromProperty || selectedWord!!.isFromServer || selectedWord!!.isFromHistory) {
                        val list: ArrayList<SearchProductAssociationalWord> = ArrayList()
                        list.add(selectedWord!!)
                        (getMvpView() as? SearchEntryContract.View2)?.showAssociations(list)
                        selectedWord = null
                        return
                    }
                }

                SearchRequestCenter.getAssociationalWords(object : PresenterCallback<SearchProductAssociationalWordResponse>(this) {
                    override fun handleSuccess(suggest: SearchProductAssociationalWordResponse) {
                        if (!TextUtils.isEmpty(keyword)) {
                            (getMvpView() as? SearchEntryContract.View2)?.clearSuggestions()
                            // Recent keywords are merged only here, for product suggestions;
                            // company suggestions are shown as the server returns them.
                            val list = mergeRecentKeywords(suggest.content)
                            (getMvpView() as? SearchEntryContract.View2)?.showAssociations(list)
                        }
                    }
                }, keyword)
            }
        }
    }

    /**
     * Removes each case-insensitive match from the passed list as it copies it, so the caller's
     * list no longer holds those words afterwards.
     */
    private fun filterMatching(word: String, list: ArrayList<SearchProductAssociationalWord>?): ArrayList<SearchProductAssociationalWord> {
        val newList: ArrayList<SearchProductAssociationalWord> = ArrayList()
        if (list != null) {
            val itr = list.iterator()
            while (itr.hasNext()) {
                val s = itr.next()
                if (s?.associationWord.equals(word, true)) {
                    newList.add(s)
                    itr.remove()
                }
            }
        }

        return newList
    }

    private fun convertPropertyWords(list: ArrayList<PropertyAssociation>): ArrayList<SearchProductAssociationalWord> {
        val newList: ArrayList<SearchProductAssociationalWord> = ArrayList()

        list.forEach {
            newList.add(SearchProductAssociationalWord(it))
        }

        return newList
    }

    private fun convertAssociations(list: ArrayList<Association>): ArrayList<SearchProductAssociationalWord> {
        val newList: ArrayList<SearchProductAssociationalWord> = ArrayList()

        list.forEach {
            newList.add(SearchProductAssociationalWord(it))
        }

        return newList
    }

    /**
     * Code sent with company suggestion requests; "0" covers a searchType that matches neither
     * type.
     */
    private fun searchTypeCode(): String {
        return when {
            isProductSearch() -> "1"
            isCompanySearch() -> "2"
            else -> "0"
        }
    }

    /**
     * Always resets mode to products, which makes the view show the products view, whatever
     * searchType is given.
     */
    override fun initSearch(searchType: String?, keywordHint: String?) {
        this.searchType = searchType
        this.keywordHint = keywordHint
        setSearchType(searchType)
        setMode(MODE_PRODUCTS)
    }

    override fun isProductSearch(): Boolean {
        return productsStatus == searchType
    }

    private fun containsKeyword(word: String, result: ArrayList<SearchProductAssociationalWord>): Boolean {
        var b = false
        for (item in result) {
            if (word.equals(item?.associationWord, true)) {
                b = true
                break
            }
        }
        return b
    }

    private fun isProductsMode() = mode == MODE_PRODUCTS

    override fun setSelectedWord(word: SearchProductAssociationalWord?) {
        selectedWord = word
    }

    private fun isCompanyMode() = mode == MODE_COMPANY

    private fun isCompanySearch() = companyStatus == searchType

    /**
     * Always loads product records, whatever searchType is; if this has not run, recentRecords is
     * null and merged suggestions hold only server words.
     */
    override fun loadRecentKeywords() {
        recentRecords = BuyerDBManager.getInstance().refreshRecentKeywordsList(productsStatus)
    }

    // Recent keywords starting with the typed keyword come first, then the server suggestions.
    private fun mergeRecentKeywords(list: ArrayList<SearchProductAssociationalWord>?): ArrayList<SearchProductAssociationalWord>? {
        val result: ArrayList<SearchProductAssociationalWord> = ArrayList()
        recentRecords?.forEach {
            val recentKeyword = it.recentKeywords
            // Skips a recent keyword already present in result, compared without case, so repeated
            // records add nothing twice.
            if (!containsKeyword(recentKeyword, result)) {
                val kw = keyword?.toLowerCase(Locale.US) ?: ""
                if (recentKeyword.toLowerCase(Locale.US).startsWith(kw)) {
                    // Example: keyword "ca", recents "cable", "Car", "dog", server list "car",
                    // "cable tie": "cable" has no server match so a new word is added, "Car" pulls
                    // "car" out of the server list, "dog" is skipped, and "cable tie" is appended
                    // last.
                    val recentList = filterMatching(recentKeyword, list)
                    if (recentList.isNotEmpty()) {
                        result.addAll(recentList)
                    } else {
                        result.add(SearchProductAssociationalWord(recentKeyword))
                    }
                }
            }
        }
        if (list != null) {
            result.addAll(list)
        }
        return result
    }

    companion object {
        /**
         * Compared to searchType by string equality; being vars, reassigning them changes which
         * type values every instance treats as product or company.
         */
        var productsStatus = "ProductsStatus"
        var companyStatus = "CompanyStatus"
        const val MODE_PRODUCTS = 0
        const val MODE_COMPANY = 1
    }

}
