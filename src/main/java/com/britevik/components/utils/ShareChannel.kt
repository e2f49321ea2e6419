/*
 * Maps each social SharePlatform to the string share type code sent with share records.
 */
package com.britevik.components.utils

import com.britevik.social.model.share.SharePlatform

enum class ShareChannel(private val platform: SharePlatform, private val shareType: String) {
    FaceBook(SharePlatform.FaceBook, "1"),
    Twitter(SharePlatform.Twitter, "2"),
    Pinterest(SharePlatform.Pinterest, "3"),
    LinkedIn(SharePlatform.LinkedIn, "4"),
    WhatsApp(SharePlatform.WhatsApp, "5"),
    WeiXin(SharePlatform.WeiXin, "6"),
    Email(SharePlatform.Email, "7");

    companion object {
        /**
         * Gives null when sharePlatform is null or matches none of the seven entries.
         */
        fun findShareType(sharePlatform: SharePlatform?): String? {
            return values().find { it.platform == sharePlatform }?.shareType
        }
    }
}
