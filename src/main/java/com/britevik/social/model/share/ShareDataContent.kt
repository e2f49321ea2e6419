package com.britevik.social.model.share

/**
 * What one share sends: title, description, link, picture (remote or local), platform and type, and
 * the accessory title and description a content type may add. The with* setters chain.
 */
data class ShareDataContent(
    var title: String? = null,
    var description: String? = null,
    var webUrl: String? = null,
    var picUrl: String? = null,
    var picLocalUrl: String? = null,
    var shareChannel: SharePlatform? = null,
    var shareType: ShareType? = null,
    var accessoryTitle: String? = null,
    var accessoryDescription: String? = null,
) {
    fun withShareContentTitle(title: String?) = apply { this.title = title }

    fun withShareContentDescription(description: String?) = apply { this.description = description }

    fun withWebUrl(webUrl: String?) = apply { this.webUrl = webUrl }

    fun withPicUrl(picUrl: String?) = apply { this.picUrl = picUrl }

    fun withPicLocalUrl(picLocalUrl: String?) = apply { this.picLocalUrl = picLocalUrl }

    fun withShareChannel(shareChannel: SharePlatform?) = apply { this.shareChannel = shareChannel }

    fun withShareType(shareType: ShareType?) = apply { this.shareType = shareType }
}
