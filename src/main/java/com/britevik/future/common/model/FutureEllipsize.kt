package com.britevik.future.common.model

import android.text.TextUtils

/** The ellipsize modes by the numbers android:ellipsize gives them. */
enum class FutureEllipsize(val num: Int, val truncateAt: TextUtils.TruncateAt?) {
    NONE(0, null),
    START(1, TextUtils.TruncateAt.START),
    MIDDLE(2, TextUtils.TruncateAt.MIDDLE),
    END(3, TextUtils.TruncateAt.END),
    MARQUEE(4, TextUtils.TruncateAt.MARQUEE);

    companion object {
        fun getNumByTruncate(truncateAt: TextUtils.TruncateAt?): Int? = values().firstOrNull { it.truncateAt == truncateAt }?.num

        fun getTruncateAtByNum(num: Int): TextUtils.TruncateAt? = values().firstOrNull { it.num == num }?.truncateAt
    }
}
