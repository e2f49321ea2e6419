package com.britevik.buyers.activity.module.special.detail

import com.britevik.buyers.home.module.HotProducts
import com.britevik.buyers.home.module.LowMOQ
import com.britevik.buyers.home.module.MostPopular
import com.britevik.components.module.HotProductsSubCategory
import com.britevik.components.module.search.SearchProduct
import java.io.Serializable

/** One tab of a special: the category it lists (or its products), built from the server's detail or a home module entry. */
class SpecialDetailMenu : Serializable {
    var menuId: String? = null
    var menuName: String? = null
    var fromOld: String? = null

    /** The menu's products, when the special's detail carries them. */
    var productList: ArrayList<SearchProduct>? = null

    fun copyLowMOQ(lowMOQ: LowMOQ): SpecialDetailMenu = apply {
        menuId = lowMOQ.cateCode
        menuName = lowMOQ.cateName
        fromOld = lowMOQ.fromOld
    }

    fun copyMostPopular(mostPopular: MostPopular): SpecialDetailMenu = apply {
        menuId = mostPopular.cateCode
        menuName = mostPopular.cateName
    }

    fun copyHotProducts(hotProducts: HotProducts): SpecialDetailMenu = apply {
        menuId = hotProducts.cateCode
        menuName = hotProducts.cateName
    }

    fun copyHotProductsSubCategory(subCategory: HotProductsSubCategory): SpecialDetailMenu = apply {
        menuId = subCategory.cateCode
        menuName = subCategory.cateName
    }
}
