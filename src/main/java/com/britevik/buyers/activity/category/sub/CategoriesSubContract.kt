/*
 * Links the sub-category screen to its presenter: the view asks for children of a group, and the
 * answer comes back through one of two callbacks.
 */
package com.britevik.buyers.activity.category.sub

import com.britevik.components.module.category.Category
import mvp.MvpPresenter
import mvp.MvpView

interface CategoriesSubContract {

    abstract class CategoriesSubPresenter : MvpPresenter() {

        /**
         * isLevelThree defaults to false, so results go to onLevelTwoLoaded unless the caller asks
         * otherwise.
         */
        abstract fun getSubCategories(category: Category, groupPosition: Int, isLevelThree: Boolean = false)
    }

    interface CategoriesSubView : MvpView {

        fun onLevelTwoLoaded(content: ArrayList<Category>?, groupPosition: Int)

        fun onLevelThreeLoaded(content: ArrayList<Category>?, groupPosition: Int)
    }
}
