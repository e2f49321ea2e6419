/*
 * Wraps Color.parseColor, returning -1 when it throws for any reason; -1 is also opaque white,
 * 0xFFFFFFFF.
 */
package ui

import android.graphics.Color
import annotations.PublicApi

object ColorUtils2 {
    /**
     * 解析颜色字符串，解析失败时返回 -1
     */
    @JvmStatic
    @PublicApi
    fun parseColorOrDefault(color: String?): Int {
        var result = -1
        try {
            result = Color.parseColor(color)
        } catch (e: Exception) {
        }
        return result
    }
}
