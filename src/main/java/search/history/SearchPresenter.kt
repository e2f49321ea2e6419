/*
 * Implements the search history contract by passing each call to the shared buyer database
 * manager, and pushes the resulting list to the view after a load or a clear.
 */
package search.history

import com.britevik.components.db.BuyerDBManager
import com.britevik.components.module.search.SearchTypeEnum

class SearchPresenter(private val mView: SearchContract.View) : SearchContract.Presenter {

    override fun clearHistory(searchType: SearchTypeEnum) {
        // Deletion takes the enum itself, while loading and inserting pass its type value.
        BuyerDBManager.getInstance().deleteRecentKeywordBySearchType(searchType)
        // An empty list is sent instead of querying again, so the view empties right after
        // deletion.
        mView.showHistory(ArrayList())
    }

    override fun loadHistory(searchType: SearchTypeEnum) {
        val items = BuyerDBManager.getInstance().refreshRecentKeywordsList(searchType.type)
        mView.showHistory(items)
    }

    override fun saveHistory(searchType: SearchTypeEnum, history: String?) {
        // Saving does not refresh the view; loadHistory must be called to show the new keyword.
        BuyerDBManager.getInstance().insertKeyWords(history, searchType.type)
    }
}
