/*
 * Maps share-source tags to enum constants; each constant holds the string tag that toString
 * returns and that getValueByTag matches.
 */
package com.britevik.buyers.social.model.share

import android.text.TextUtils

enum class ShareBusinessType(private var value: String) {

    // 店铺页
    SHOWROOM("showRoom"),

    // 商品详情页分享
    PRODUCT("productMessage"),

    // 广告分享
    AD("AD"),

    // app 分享
    APP("app"),

    // 资讯
    INFORMATION("information"),

    // 直播
    LIVE("live"),
    ;

    override fun toString(): String {
        return value
    }

    companion object {
        /**
         * A null, empty or unmatched tag falls back to APP. Matching is exact and case-sensitive,
         * so "ad" does not give AD.
         */
        fun getValueByTag(type: String?): ShareBusinessType {
            if (TextUtils.isEmpty(type)) {
                return APP
            }

            for (t in values()) {
                if (t.value == type) {
                    return t
                }
            }

            return APP
        }
    }
}
