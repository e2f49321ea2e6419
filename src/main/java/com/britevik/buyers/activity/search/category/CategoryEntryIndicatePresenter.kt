/*
 * Feeds the category screen from one of two category managers, chosen once at construction, and
 * pushes results into the attached CategoryView. Recent categories are read straight from the
 * manager, and lower levels arrive through a manager callback. Top levels come from a network call
 * for trade categories, or from the manager's bundled data otherwise.
 */
package com.britevik.buyers.activity.search.category

import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.britevik.buyers.activity.http.AdvertApi
import com.britevik.buyers.activity.module.category.Categories
import com.britevik.buyers.activity.search.category.manager.BaseCategoryManager
import com.britevik.buyers.activity.search.category.manager.CategoryManager
import com.britevik.buyers.activity.search.category.manager.TradeCategoryManager
import com.britevik.components.module.category.Category

class CategoryEntryIndicatePresenter(private val isTradeCategory: Boolean = false) : CategoryContract.CategoryPresenter() {

    /**
     * The choice is fixed by isTradeCategory. Both managers are referenced as singletons, so
     * presenters of the same kind share one manager.
     */
    private var categoryManager: BaseCategoryManager = if (isTradeCategory) {
        TradeCategoryManager
    } else {
        CategoryManager
    }

    override fun loadCategoryEntries() {
        // Recent categories reload only when deleteCategoryHistory returns more than zero. A zero
        // or negative count leaves the view unchanged.
        if (categoryManager.deleteCategoryHistory() > 0) {
            loadRecentCategories()
        }
    }

    override fun loadRecentCategories() {
        val list = categoryManager.getRecentCategories()
        (mvpView as? CategoryContract.CategoryView)?.showRecentCategories(list)
    }

    override fun loadLowLevelCategories(category: Category, groupPosition: Int) {
        categoryManager.loadCategories(category, groupPosition) { content, i ->
            (mvpView as? CategoryContract.CategoryView)?.showLowLevelCategories(content, i)
        }
    }

    override fun loadTopLevelCategories() {
        if (isTradeCategory) {
            AdvertApi.getTopCategories(object : DefaultCallback<Categories>() {
                override fun onMicSuccess(categories: Categories) {
                    // A null content is ignored, so the view keeps what it already shows. A
                    // failure, by contrast, shows an empty list.
                    if (categories.content == null) {
                        return
                    }
                    (mvpView as? CategoryContract.CategoryView)?.showCategories(categories.content)
                }

                override fun onFailure(errorCode: String, failedMsg: String?) {
                    (mvpView as? CategoryContract.CategoryView)?.showCategories(ArrayList())
                }
            },  "","","")
        } else {
            // Loads synchronously, and the view receives null when the manager returns no bundle.
            val categories = categoryManager.loadBundledCategories()
            (mvpView as? CategoryContract.CategoryView)?.showCategories(categories?.content)
        }
    }

    override fun saveCategory(categoryId: String?, categorySubject: String?) {
        categoryManager.saveRecentCategory2(categoryId, categorySubject)
    }
}
