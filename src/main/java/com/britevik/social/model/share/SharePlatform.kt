package com.britevik.social.model.share

/** Where a share goes; its name, lower-cased, is the utm_source of the shared link. */
enum class SharePlatform {
    WeiXin, WeiXinTimeLine, QQ, FaceBook, Twitter, LinkedIn, Pinterest, WhatsApp, Email, CopyLink, SavePic
}
