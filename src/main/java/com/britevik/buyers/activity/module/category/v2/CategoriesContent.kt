/*
 * Mutable holder for four category sections; every field starts null and stays so until set.
 */
package com.britevik.buyers.activity.module.category.v2

class CategoriesContent {
    var trendingNow: ArrayList<CategoriesYMLItem>? = null
    var inspiredChoice: ArrayList<CategoriesPreferences>? = null
    var popularIn: CategoriesPopularContent? = null
    var allCategories: ArrayList<CategoriesItem>? = null
}
