/*
 * Declares the contract between search history screens and their presenter: the presenter saves,
 * loads and clears keywords per search type, and the view renders records.
 */
package search.history

import com.britevik.components.module.db.SearchRecord
import com.britevik.components.module.search.SearchTypeEnum

interface SearchContract {

    interface Presenter {

        fun saveHistory(searchType: SearchTypeEnum, history: String?)

        fun loadHistory(searchType: SearchTypeEnum)

        fun clearHistory(searchType: SearchTypeEnum)
    }

    interface View {

        fun showHistory(list: List<SearchRecord>?)

    }
}
