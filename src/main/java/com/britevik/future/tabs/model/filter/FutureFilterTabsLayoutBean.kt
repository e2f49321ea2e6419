/*
 * Holds the settings for a top tab bar with an expandable tab panel: the two tab lists and the
 * colors for text, underline, backgrounds and the expand arrow. A new instance starts with empty
 * lists and sets all seven color fields from the app theme and color resources, so
 * AppContextProvider must already hold an application when the bean is built. Callers change
 * fields after construction.
 */
package com.britevik.future.tabs.model.filter

import androidx.core.content.ContextCompat
import com.britevik.future.common.utils.AppContextProvider
import com.britevik.future.tabs.R

/**
 * 顶部 TABLayout 组件到数据模型
 */
class FutureFilterTabsLayoutBean {
    /**
     * Tab的样式
     */
    var tabStyle: String? = "TAB_STYLE_WHITE"
    /**
     * TabLAyout 滚动模式、固定模式
     */
    var tabMode = "MODE_SCROLLABLE"
    /**
     * 默认选中的索引
     */
    var initSelectedIndex: Int? = null
    var tabs: ArrayList<Tab>
    var expandTabs: ArrayList<ExpandTab>
    var tabBarActiveTextColor: Int?
    var tabBarInactiveTextColor: Int?
    var tabBarUnderlineColor: Int?
    var tabBackgroundColor: Int?
    var expandTabsBackgroundColor: Int?
    var expandArrowBackgroundColor: Int?
    var expandArrowColor: Int?

    init {
        tabs = ArrayList()
        expandTabs = ArrayList()
        // Active text follows the theme's title color, while inactive text uses a fixed color
        // resource.
        tabBarActiveTextColor = AppContextProvider.getThemeConfig().initialTitleColor
        tabBarInactiveTextColor = ContextCompat.getColor(
            AppContextProvider.getApplication(),
            R.color.lib_future_components_color_b3222222
        )
        tabBarUnderlineColor = AppContextProvider.getUnderlineColor()
        // The tab strip, expand panel and arrow background all use the same white resource, and
        // only the arrow itself uses a different color.
        tabBackgroundColor =
            ContextCompat.getColor(
                AppContextProvider.getApplication(),
                R.color.lib_widget_common_color_white
            )
        expandTabsBackgroundColor =
            ContextCompat.getColor(
                AppContextProvider.getApplication(),
                R.color.lib_widget_common_color_white
            )
        expandArrowBackgroundColor = ContextCompat.getColor(
            AppContextProvider.getApplication(),
            R.color.lib_widget_common_color_white
        )
        expandArrowColor = ContextCompat.getColor(
            AppContextProvider.getApplication(),
            R.color.lib_widget_common_color_888888
        )
    }
}
