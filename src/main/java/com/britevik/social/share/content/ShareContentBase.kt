package com.britevik.social.share.content

import android.content.Context
import com.britevik.social.model.share.ShareDataContent
import com.britevik.social.model.share.SharePlatform

/**
 * A kind of share content: from the share data it is given, a subclass builds what one platform
 * sends (buildShareContent, or buildContent). prepare() starts each build from a fresh copy of the
 * given data, so one platform's text does not stay for the next.
 */
abstract class ShareContentBase {
    private var original: ShareDataContent? = null
    private var shareData: ShareDataContent? = null

    abstract fun getBusinessType(): String

    open fun buildContent(context: Context?, sharePlatform: SharePlatform): ShareDataContent? = null

    open fun buildShareContent(context: Context?, channel: SharePlatform): ShareDataContent? =
        buildContent(context, channel)

    fun createShareData(context: Context?, sharePlatform: SharePlatform): ShareDataContent? =
        buildShareContent(context, sharePlatform)

    protected fun prepare() {
        shareData = original?.copy()
    }

    fun getShareData(): ShareDataContent? = shareData

    fun getShareContent(): ShareDataContent? = shareData

    fun setShareData(shareDataContent: ShareDataContent?) {
        original = shareDataContent
        shareData = shareDataContent
    }

    fun setShareContent(shareDataContent: ShareDataContent?) = setShareData(shareDataContent)
}
