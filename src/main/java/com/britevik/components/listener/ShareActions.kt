/*
 * Declares the share operations that components reach through the router: closing the share
 * dialog, and sharing to a platform, a web page, a product or a plain link. Each share call takes
 * optional start and cancel callbacks, and both receive a nullable SharePlatform.
 */
package com.britevik.components.listener

import android.app.Activity

import app.router.BaseService
import com.britevik.social.model.share.SharePlatform

/**
 * 分享服务提供者
 */
interface ShareActions: BaseService {
    fun hideShareDialog()

    fun shareToPlatform(
        activity: Activity?,
        sharePlatform: SharePlatform,
        onShareStart: ((sharePlatform: SharePlatform?) -> Unit)?,
        onShareCancel: ((sharePlatform: SharePlatform?) -> Unit)?
    )

    /**
     * Unlike in shareProduct, the title, description, url and pciUrl strings here are non-null.
     */
    fun shareWebPage(
        activity: Activity?,
        sharePlatform: SharePlatform,
        title: String,
        description: String,
        url: String,
        pciUrl: String,
        onShareStart: ((sharePlatform: SharePlatform?) -> Unit)?,
        onShareCancel: ((sharePlatform: SharePlatform?) -> Unit)?
    )

    fun shareProduct(
        activity: Activity?,
        sharePlatform: SharePlatform,
        productPic: String?,
        productUrl: String?,
        productName: String?,
        companyName: String?,
        onShareStart: ((sharePlatform: SharePlatform?) -> Unit)?,
        onShareCancel: ((sharePlatform: SharePlatform?) -> Unit)?
    )

    /**
     * No SharePlatform is passed here, so the callbacks are the only place a platform can appear.
     */
    fun shareLink(
        activity: Activity?,
        title: String,
        url: String,
        onShareStart: ((sharePlatform: SharePlatform?) -> Unit)?,
        onShareCancel: ((sharePlatform: SharePlatform?) -> Unit)?
    )
}
