package com.britevik.buyers.activity.module.home

import com.britevik.components.module.category.Category

/** An industry group of the questionnaire, with its icon and name, and whether it is chosen. */
class IndustryChooseContent {
    var groupId = 0
    var groupIconResId = 0
    var groupNameResId = 0
    var isSelected = false
    val categoryList = arrayListOf<Category>()
}
