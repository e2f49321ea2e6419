/*
 * Constants naming the tab title mode (scrollable or fixed) and the tab background (white or app
 * theme color).
 */
package ui.tab

object TabConfig {

    const val modeScrollable: String = "MODE_SCROLLABLE";   //可滚动标题
    const val modeFixed: String = "MODE_FIXED";             //不可滚动标题

    const val tabStyleWhite: String = "TAB_STYLE_WHITE";         //背景白
    const val tabStyleAppColor: String = "TAB_STYLE_APP_COLOR";  //应用主题色背景
}
