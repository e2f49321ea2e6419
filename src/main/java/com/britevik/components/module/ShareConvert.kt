/*
 * Maps each SharePlatform to a fixed integer id and back, so a platform can be stored or passed as
 * a plain number. Both lookups scan every entry in declaration order.
 */
package com.britevik.components.module

import com.britevik.social.model.share.SharePlatform

enum class ShareConvert(var id: Int, var form: SharePlatform) {
    FaceBook(0, SharePlatform.FaceBook),
    Twitter(1, SharePlatform.Twitter),
    LinkedIn(2, SharePlatform.LinkedIn),
    Pinterest(3, SharePlatform.Pinterest),
    WhatsApp(4, SharePlatform.WhatsApp),
    WeiXin(5, SharePlatform.WeiXin),
    WeiXinTimeLine(6, SharePlatform.WeiXinTimeLine),
    QQ(7, SharePlatform.QQ),
    Email(8, SharePlatform.Email),
    CopyLink(9, SharePlatform.CopyLink),
    SavePic(10, SharePlatform.SavePic);

    companion object {
        /**
         *  Description: 由枚举获取面板类型值
         *
         */
        fun keyOf(form: SharePlatform): Int {
            for (c in values()) {
                if (c.form == form) {
                    return c.id
                }
            }
            // No entry matches the platform, so the result is 0, which is the same id FaceBook
            // has.
            return 0
        }

        /**
         *  Description: 由面板类型值来获取枚举
         *
         */
        fun valueOf(id: Int): SharePlatform {
            for (c in values()) {
                if (c.id == id) {
                    return c.form
                }
            }
            // Unknown ids such as 11 or -1 fall back to FaceBook, so keyOf on the result then
            // gives 0.
            return SharePlatform.FaceBook
        }
    }
}
