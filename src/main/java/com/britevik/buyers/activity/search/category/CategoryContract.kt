package com.britevik.buyers.activity.search.category

import com.britevik.components.module.category.Category
import com.britevik.components.module.db.CategoryHistory
import mvp.MvpPresenter
import mvp.MvpView

interface CategoryContract {

    /**
     * Lists passed to these methods may be null, and the trade failure path sends an empty list.
     * Implementations must handle both.
     */
    interface CategoryView : MvpView {

        /**
         * Show categories
         *
         * @param content categories
         */
        fun showCategories(content: ArrayList<Category>?)

        /**
         * Show categories at low level
         *
         * @param content categories
         * @param groupPosition group position of the category list
         */
        fun showLowLevelCategories(content: ArrayList<Category>?, groupPosition: Int)

        /**
         * Show recent categories
         *
         * @param recentCategoryList list of recent categories
         */
        fun showRecentCategories(recentCategoryList: ArrayList<CategoryHistory>?)
    }

    /**
     * Implementations return nothing directly; results go to the attached CategoryView, and no
     * update happens when the view is not a CategoryView.
     */
    abstract class CategoryPresenter : MvpPresenter() {

        /**
         * Reload recent categories when the category manager reports a positive count
         */
        abstract fun loadCategoryEntries()

        /**
         * Load recent used categories
         */
        abstract fun loadRecentCategories()

        /**
         * Load categories at low level
         *
         * @param category category object
         * @param groupPosition group position of the category list
         */
        abstract fun loadLowLevelCategories(category: Category, groupPosition: Int)

        /**
         * Load categories at top level
         */
        abstract fun loadTopLevelCategories()

        /**
         * Save recent used category
         *
         * @param categoryId category id of the recent used category
         * @param categorySubject subject of the recent used category
         */
        abstract fun saveCategory(categoryId: String?, categorySubject: String?)
    }
}
