package com.britevik.future.common.model.select

import com.britevik.future.common.model.FutureBaseBean
import com.britevik.future.common.utils.AppContextProvider

import androidx.annotation.ColorInt

/**
 * The rows of a choice list and how they are chosen: one or many, and at most how many.
 */
open class FutureBaseSelectBean<T : FutureBaseSelectAdapterBean> : FutureBaseBean() {
    var items: MutableList<T> = ArrayList()
    var isMultiChoose = false
    var isLimitedSelectedNum = false
    var limitedSelectedNum: Int? = null

    @ColorInt
    var itemNormalTextColor: Int = AppContextProvider.getColorConfig().initialTitleColor

    @ColorInt
    var itemSelectedTextColor: Int = AppContextProvider.themeColor()
}
