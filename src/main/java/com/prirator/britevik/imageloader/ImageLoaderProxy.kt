package com.prirator.britevik.imageloader

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import imageloader.ImageLoadCallback
import java.io.File

/**
 * The app's way into Glide: request managers that refuse a finishing or destroyed screen, and
 * loads that hand their picture (or null on failure) to an ImageLoadCallback.
 */
object ImageLoaderProxy {

    /**
     * Null when there is no context or its screen is finishing or destroyed, where Glide may not
     * start a load.
     */
    @JvmStatic
    fun getRequestManager(context: Context?): RequestManager? {
        if (context == null || isGone(context)) return null
        return Glide.with(context)
    }

    @JvmStatic
    fun getViewRequestManager(view: View): RequestManager? {
        if (isGone(view.context)) return null
        return Glide.with(view)
    }

    @JvmStatic
    fun getGlide(context: Context): Glide = Glide.get(context)

    @JvmStatic
    fun roundedCorners(radius: Int): RoundedCorners = RoundedCorners(radius)

    @JvmStatic
    fun <T> loadBitmap(context: Context?, target: T?, callback: ImageLoadCallback<Bitmap>, options: RequestOptions?) {
        deliver(getRequestManager(context)?.asBitmap(), target, callback, options)
    }

    @JvmStatic
    fun <T> loadBitmapIntoView(
        context: Context?, targetView: View?, target: T?, callback: ImageLoadCallback<Bitmap>, options: RequestOptions?
    ) {
        deliver(managerFor(context, targetView)?.asBitmap(), target, callback, options)
    }

    @JvmStatic
    fun <T> loadDrawable(context: Context?, target: T?, callback: ImageLoadCallback<Drawable>, options: RequestOptions?) {
        deliver(getRequestManager(context)?.asDrawable(), target, callback, options)
    }

    @JvmStatic
    fun <T> loadDrawableIntoView(
        context: Context?, targetView: View?, target: T?, callback: ImageLoadCallback<Drawable>, options: RequestOptions?
    ) {
        deliver(managerFor(context, targetView)?.asDrawable(), target, callback, options)
    }

    /**
     * Downloads the picture at url into Glide's disk cache and hands over the cached file.
     */
    @JvmStatic
    fun downloadFile(context: Context?, url: String?, callback: ImageLoadCallback<File>) {
        deliver(getRequestManager(context)?.asFile(), url, callback, null)
    }

    private fun managerFor(context: Context?, view: View?): RequestManager? =
        if (view != null) getViewRequestManager(view) else getRequestManager(context)

    private fun <R, T> deliver(builder: RequestBuilder<R>?, target: T?, callback: ImageLoadCallback<R>, options: RequestOptions?) {
        if (builder == null) {
            callback.onResult(null)
            return
        }
        var request = builder.load(target)
        if (options != null) request = request.apply(options)
        request.into(object : CustomTarget<R>() {
            override fun onResourceReady(resource: R & Any, transition: Transition<in R>?) {
                callback.onResult(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                callback.onResult(null)
            }

            override fun onLoadCleared(placeholder: Drawable?) = Unit
        })
    }

    private fun isGone(context: Context): Boolean {
        var current: Context? = context
        while (current is ContextWrapper) {
            if (current is Activity) return current.isFinishing || current.isDestroyed
            current = current.baseContext
        }
        return false
    }
}
