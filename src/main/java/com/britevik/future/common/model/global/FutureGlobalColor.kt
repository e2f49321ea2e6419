package com.britevik.future.common.model.global

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.britevik.future.common.R
import com.britevik.future.common.utils.AppContextProvider
import annotations.ApiOperation

/**
 * Global colors of the component library; unset colors fall back to the library's color resources.
 */
data class FutureGlobalColor @ApiOperation @JvmOverloads constructor(
    @ColorInt
    var initialAppColor: Int = -99998,

    @ColorInt
    var initialAppBackgroundColor: Int = -99998,

    @ColorInt
    var initialPrimaryColors: IntArray = intArrayOf(),

    @ColorInt
    var initialSecondaryColors: IntArray = intArrayOf(),

    @ColorInt
    var initialSolidGhostColors: IntArray = intArrayOf(),

    @ColorInt
    var initialCommonColor: Int = ContextCompat.getColor(
        AppContextProvider.context,
        R.color.lib_future_common_color_global_default
    ),


    @ColorInt
    var initialSuccessColor: Int = ContextCompat.getColor(
        AppContextProvider.context,
        R.color.lib_future_common_color_global_success
    ),

    @ColorInt
    var initialWarningColor: Int = ContextCompat.getColor(
        AppContextProvider.context,
        R.color.lib_future_common_color_global_warning
    ),

    @ColorInt
    var initialErrorColor: Int = ContextCompat.getColor(
        AppContextProvider.context,
        R.color.lib_future_common_color_global_error
    ),

    @ColorInt
    var initialTitleColor: Int = ContextCompat.getColor(
        AppContextProvider.context,
        R.color.lib_future_common_color_global_title_text
    ),

    @ColorInt
    var initialMainTextColor: Int = ContextCompat.getColor(
        AppContextProvider.context,
        R.color.lib_future_common_color_global_main_text
    ),

    @ColorInt
    var initialAuxiliaryTextColor: Int = ContextCompat.getColor(
        AppContextProvider.context,
        R.color.lib_future_common_color_global_auxiliary_text
    ),

    @ColorInt
    var initialDisabledColor: Int = ContextCompat.getColor(
        AppContextProvider.context,
        R.color.lib_future_common_color_global_disabled
    ),

    @ColorInt
    var initialNavigationDividerColor: Int = ContextCompat.getColor(
        AppContextProvider.context,
        R.color.lib_future_common_color_global_navigation_divider
    ),

    @ColorInt
    var initialDividerColor: Int = ContextCompat.getColor(
        AppContextProvider.context,
        R.color.lib_future_common_color_global_divider
    )
)
