/*
 * Reports whether to use a theme color, the night mode state, and a color resource id.
 */
package app.router

import androidx.annotation.ColorRes

interface ThemeColorProvider {

    fun shouldUseThemeColor(): Boolean

    fun isNightMode(): Boolean

    @ColorRes
    fun getThemeColor(): Int
}
