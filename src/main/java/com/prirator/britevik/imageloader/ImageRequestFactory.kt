package com.prirator.britevik.imageloader

import androidx.annotation.DrawableRes
import com.bumptech.glide.request.RequestOptions

/**
 * Request options the app's image loads start from.
 */
object ImageRequestFactory {

    @JvmStatic
    fun placeholder(@DrawableRes resId: Int): RequestOptions = RequestOptions().placeholder(resId)
}
