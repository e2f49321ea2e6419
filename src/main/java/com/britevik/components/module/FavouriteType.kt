/*
 * Maps a favourite-type tag string to an enum constant, defaulting to Product.
 */
package com.britevik.components.module

import android.text.TextUtils

enum class FavouriteType(var value: String) {
    Product("prod"),
    Company("com"),
    Category("category"),
    ProductHome("prod"),
    Special("prod"),
    Discover("discover"),
    Video("prod"),
    VideoCom("com"),
    ;

    override fun toString(): String {
        return value
    }

    companion object {
        /**
         * Several constants share "prod" or "com", so the lookup returns the first one declared:
         * "prod" gives Product and "com" gives Company, never ProductHome or VideoCom.
         */
        fun getValueByTag(type: String?): FavouriteType {
            if (TextUtils.isEmpty(type)) {
                return Product
            } else {
                return values().firstOrNull { it.value == type } ?: Product
            }
        }
    }
}
