/*
 * Loads sub-categories through CategoryManager and sends the result to the attached view. The
 * isLevelThree flag picks which view callback receives the list, and the position given by the
 * loader is passed along unchanged.
 */
package com.britevik.buyers.activity.category.sub

import com.britevik.buyers.activity.search.category.manager.CategoryManager
import com.britevik.components.module.category.Category

class CategoriesSubPresenterImpl : CategoriesSubContract.CategoriesSubPresenter() {

    override fun getSubCategories(category: Category, groupPosition: Int, isLevelThree: Boolean) {
        // The category and groupPosition go to the loader; the callback's content and i are what
        // reach the view.
        CategoryManager.loadCategories(category, groupPosition) { content: ArrayList<Category>, i: Int ->
            // Results are delivered only while the attached view is a CategoriesSubView
            if (!isLevelThree) {
                (mvpView as? CategoriesSubContract.CategoriesSubView)?.onLevelTwoLoaded(content, i)
            } else {
                (mvpView as? CategoriesSubContract.CategoriesSubView)?.onLevelThreeLoaded(content, i)
            }
        }
    }
}
