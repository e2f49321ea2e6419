/*
 * Static entry points over an image proxy built on Glide: they load bitmaps, drawables, GIFs,
 * resources and URLs into views, build preset RequestOptions, and download a picture to a saved
 * file. Each URL load wraps the address in AppLoadKey, which adds a random appLoadId query
 * parameter. The same id is registered with FasImageLoadManager and handed to its load listener,
 * so tracking and the Glide request share one key. Request managers come from ImageLoaderProxy,
 * either by context or by view, and a null manager means the call does nothing. downloadPicture
 * decodes and saves on an IO thread, then reports the saved path or null through PicSelectListener
 * via ImageResultObserver.
 */
package com.britevik.components.manager

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.Model
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.prirator.britevik.imageloader.ImageLoaderProxy
import com.prirator.britevik.imageloader.ImageRequestFactory
import com.britevik.components.R
import com.britevik.components.analytics.image.FasImageLoadManager
import com.britevik.components.listener.PicSelectListener
import com.britevik.components.utils.BitmapDrawableUtils
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import imageloader.ImageLoadCallback
import java.io.File
import java.io.FileInputStream
import java.util.UUID
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

object ImageLoaderHelper {

    /**
     * Each short fetch or load form calls its WithOptions form with options left null. Each
     * WithOptions form passes every argument unchanged to the matching ImageLoaderProxy call, so
     * how a null context, view or target is handled is decided there.
     */
    @JvmStatic
    fun <T> fetchBitmap(context: Context?, target: T?, callback: ImageLoadCallback<Bitmap>) {
        fetchBitmapWithOptions(context, target, callback)
    }

    @JvmStatic
    @JvmOverloads
    fun <T> fetchBitmapWithOptions(
        context: Context?,
        target: T?,
        callback: ImageLoadCallback<Bitmap>,
        options: RequestOptions? = null
    ) {
        ImageLoaderProxy.loadBitmap(context, target, callback, options)
    }

    @JvmStatic
    fun <T> fetchBitmapIntoView(
        context: Context?,
        view: View?,
        target: T?,
        callback: ImageLoadCallback<Bitmap>
    ) {
        fetchBitmapIntoViewWithOptions(context, view, target, callback)
    }

    @JvmStatic
    @JvmOverloads
    fun <T> fetchBitmapIntoViewWithOptions(
        context: Context?,
        targetView: View?,
        target: T?,
        callback: ImageLoadCallback<Bitmap>,
        options: RequestOptions? = null
    ) {
        ImageLoaderProxy.loadBitmapIntoView(context, targetView, target, callback, options)
    }

    @JvmStatic
    fun <T> fetchDrawable(context: Context?, target: T?, callback: ImageLoadCallback<Drawable>) {
        fetchDrawableWithOptions(context, target, callback)
    }

    @JvmStatic
    @JvmOverloads
    fun <T> fetchDrawableWithOptions(
        context: Context?,
        target: T?,
        callback: ImageLoadCallback<Drawable>,
        options: RequestOptions? = null
    ) {
        ImageLoaderProxy.loadDrawable(context, target, callback, options)
    }

    @JvmStatic
    fun <T> loadDrawableIntoView(
        context: Context?,
        view: View?,
        target: T?,
        callback: ImageLoadCallback<Drawable>
    ) {
        loadDrawableIntoViewWithOptions(context, view, target, callback)
    }

    @JvmStatic
    @JvmOverloads
    fun <T> loadDrawableIntoViewWithOptions(
        context: Context?,
        targetView: View?,
        target: T?,
        callback: ImageLoadCallback<Drawable>,
        options: RequestOptions? = null
    ) {
        ImageLoaderProxy.loadDrawableIntoView(context, targetView, target, callback, options)
    }

    /*
    * 显示网络图片
     */
    @JvmStatic
    fun loadImageTracked(
        context: Context?,
        imageUrl: String?,
        imageView: ImageView?

    ) {
        // A null view ends the call before any tracking or request is made, so nothing is
        // registered for a load that has nowhere to show.
        var imageView = imageView ?: return
        // A fresh UUID per call makes both the tracking id and the AppLoadKey string unique. The
        // key string is the URL with an extra appLoadId=<uuid> query parameter.
        val loadId: String = UUID.randomUUID().toString()
        // Tracking starts only for a non-empty URL. The request below still runs in every case,
        // and its listener is still bound to the same loadId.
        if (imageUrl?.isNotEmpty() == true) {
            FasImageLoadManager.startLoadImageView(imageView, imageUrl, loadId)
        }
        // If the proxy returns no manager, the whole load is skipped.
        var imageLoadManager: RequestManager? =
            ImageLoaderProxy.getRequestManager(context)

        imageLoadManager?.let {
            var requestBuilder: RequestBuilder<Drawable>? = it.load(AppLoadKey(loadId, imageUrl.toString()));
            // Skipping the memory cache and setting DiskCacheStrategy.NONE means every call
            // fetches the source again instead of reusing an earlier result.
            requestBuilder = requestBuilder
                ?.skipMemoryCache(true)
            requestBuilder = requestBuilder
                ?.addListener(FasImageLoadManager.createLoadListener(loadId))
                ?.diskCacheStrategy(DiskCacheStrategy.NONE) as RequestBuilder<Drawable>?

            requestBuilder?.into(imageView)

        }
    }

    /*
    * 显示网络图片
     */
    @JvmStatic
    fun loadImageWithCallbacks(
        context: Context?,
        imageUrl: String?,
        imageView: ImageView?,
        onSuccess: (() -> Unit)? = null,
        onFailure: (() -> Unit)? = null
    ) {
        // This is the same uncached, tracked pipeline as loadImageTracked, with a second listener
        // added that forwards to the caller's optional callbacks.
        val imageView = imageView ?: return
        val loadId: String = UUID.randomUUID().toString()
        if (imageUrl?.isNotEmpty() == true) {
            FasImageLoadManager.startLoadImageView(imageView, imageUrl, loadId)
        }
        val imageLoadManager: RequestManager? =
            ImageLoaderProxy.getRequestManager(context)

        imageLoadManager?.let {
            var requestBuilder: RequestBuilder<Drawable>? = it.load(AppLoadKey(loadId, imageUrl.toString()));
            requestBuilder = requestBuilder
                ?.skipMemoryCache(true)

            requestBuilder = requestBuilder?.diskCacheStrategy(DiskCacheStrategy.NONE)
            // addListener appends rather than replaces, so both the tracking listener and the
            // callback listener run, in the order they were added.
            requestBuilder = requestBuilder
                ?.addListener(FasImageLoadManager.createLoadListener(loadId))
                ?.addListener(object : RequestListener<Drawable> {
                    // Returning false from both hooks leaves Glide to set the image or the error
                    // drawable on the view itself. The callbacks only observe the outcome.
                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        onSuccess?.invoke()
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        onFailure?.invoke()
                        return false
                    }
                })

            requestBuilder?.into(imageView)

        }
    }


    /**
     * The file fetched by the proxy is decoded and saved again under picName. The listener
     * receives the saved path, or null if the download, decode or save fails.
     */
    @JvmStatic
    fun downloadPicture(context: Context, picUrl: String?, picName: String, callback: PicSelectListener) {
        ImageLoaderProxy.downloadFile(context, picUrl, object : ImageLoadCallback<File> {
            override fun onResult(result: File?) {
                // A missing file reports null at once, without switching threads.
                if (result == null) {
                    callback.onPicSelected(null)
                    return
                }

                // Decoding and saving run on an IO thread. The single result or the error is
                // delivered on the main thread through ImageResultObserver.
                Observable.create<String> { emitter: ObservableEmitter<String> ->
                    var fis: FileInputStream? = null
                    try {
                        fis = FileInputStream(result)
                        val srcFile: Bitmap? = NBSBitmapFactoryInstrumentation.decodeStream(fis)
                        // A null return from saveBitmap is turned into an exception, so the catch
                        // below emits it as an error. ImageResultObserver then turns that error
                        // into null.
                        emitter.onNext(BitmapDrawableUtils.saveBitmap(context, picName, srcFile) ?: throw IllegalStateException("picture not saved"))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        emitter.onError(e)
                    } finally {
                        // The stream is closed on both the success path and the error path.
                        fis?.close()
                    }
                }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ImageResultObserver(callback))
            }
        })
    }

    /**
     * Forwards to Glide's onLowMemory so it can release memory held in its caches. A null context,
     * or no Glide instance from the proxy, does nothing.
     */
    @JvmStatic
    fun onLowMemory(context: Context?) {
        context?.let {
            ImageLoaderProxy.getGlide(it)?.onLowMemory()
        }
    }

    @JvmStatic
    fun cornerPlaceholder(cornerValue: Int): RequestOptions {
        // The loading drawable serves as both the placeholder and the error image.
        val placeHolderRes = R.drawable.ic_image_loading
        // MultiTransformation applies its entries in the listed order, so the corners are rounded
        // on the output of CenterCrop, not the other way round.
        return ImageRequestFactory.placeholder(placeHolderRes)
            .transform(
                MultiTransformation(
                    CenterCrop(),
                    ImageLoaderProxy.roundedCorners(cornerValue)
                )
            )
            .error(placeHolderRes)
    }

    /**
     * Unlike cornerPlaceholder, no CenterCrop runs before the corners are rounded. The loading
     * drawable is again used for both placeholder and error.
     */
    @JvmStatic
    fun cornerTransformPlaceholder(cornerValue: Int): RequestOptions {
        val placeHolderRes = R.drawable.ic_image_loading
        return ImageRequestFactory.placeholder(placeHolderRes)
            .transform(ImageLoaderProxy.roundedCorners(cornerValue))
            .error(placeHolderRes)
    }

    /**
     * Used by loadBitmap, and by loadImageWithOptions when no options are given. It sets the
     * loading drawable for placeholder and error, with no size override.
     */
    private fun defaultPlaceholder(): RequestOptions {
        return fullPlaceholder(R.drawable.ic_image_loading)
    }

    /**
     * Equivalent to fullPlaceholder(placeHolderRes, false).
     */
    @JvmStatic
    fun placeholder2(@DrawableRes placeHolderRes: Int): RequestOptions {
        return fullPlaceholder(placeHolderRes)
    }

    /**
     * The only preset here whose placeholder and error drawables can differ.
     */
    @JvmStatic
    fun placeholderWithError(@DrawableRes resId: Int, @DrawableRes errResId: Int): RequestOptions {
        return ImageRequestFactory.placeholder(resId)
            .error(errResId)
    }

    /**
     * The same resource is used for placeholder and error. When isFull is true,
     * override(SIZE_ORIGINAL, SIZE_ORIGINAL) is called on the options instance being returned,
     * asking Glide for the source dimensions instead of the target's size.
     */
    @JvmStatic
    @JvmOverloads
    fun fullPlaceholder(
        @DrawableRes resId: Int,
        isFull: Boolean = false
    ): RequestOptions {
        return ImageRequestFactory.placeholder(resId)
            .error(resId)
            .also {
                if (isFull) {
                    it.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                }
            }
    }

    /**
     * Loads a GIF resource through the view's request manager and restarts its animation once the
     * resource is ready.
     */
    @JvmStatic
    fun loadGif(imageView: ImageView?, resId: Int) {
        val imageView = imageView ?: return
        val imageLoadManager: RequestManager? =
            ImageLoaderProxy.getViewRequestManager(imageView)

        imageLoadManager?.let {
            var requestBuilder: RequestBuilder<GifDrawable>? = it
                .asGif()
            requestBuilder = requestBuilder
                ?.load(resId)
            // listener() replaces any listener already set on the builder instead of appending to
            // it.
            requestBuilder
                ?.listener(object : RequestListener<GifDrawable> {
                    override fun onResourceReady(
                        resource: GifDrawable?,
                        model: Any?,
                        target: Target<GifDrawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // A null resource is passed through with false, so Glide falls back to its
                        // own handling.
                        resource ?: return false
                        // Posting defers setVisible until after the current pass, in which Glide
                        // sets the drawable on the view because false is returned. restart=true
                        // makes the animation begin from its first frame.
                        imageView.post {
                            resource.setVisible(true, true)
                        }
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<GifDrawable>?,
                        isFirstResource: Boolean
                    ): Boolean = false
                })?.into(imageView)

        }
    }

    /**
     * Unlike the drawable loaders, a null or empty URL returns before any tracking or request.
     */
    @JvmStatic
    fun loadBitmap(imageUrl: String?, imageView: ImageView?) {
        val imageView = imageView ?: return
        if (imageUrl.isNullOrEmpty()) return
        val loadId: String = UUID.randomUUID().toString()
        FasImageLoadManager.startLoadImageView(imageView, imageUrl, loadId)
        val imageLoadManager: RequestManager? =
            ImageLoaderProxy.getViewRequestManager(imageView)
        imageLoadManager?.let {
            var requestBuilder: RequestBuilder<Bitmap>? = it
                .asBitmap()
            requestBuilder = requestBuilder
                ?.load(AppLoadKey(loadId, imageUrl?: ""))
            requestBuilder = requestBuilder
                ?.fitCenter()
            // RESOURCE stores the decoded, fitted bitmap on disk. The size override reads the
            // view's current width and height, which are 0 if the view has not been laid out yet.
            requestBuilder = requestBuilder
                ?.addListener(FasImageLoadManager.createLoadListener(loadId))
                ?.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                ?.override(imageView.width, imageView.height)
                ?.apply(defaultPlaceholder())
            requestBuilder?.into(imageView)

        }
    }

    /**
     * Passes no options, so loadImageWithOptions falls back to the default placeholder.
     */
    @JvmStatic
    fun loadImage(context: Context?, imageUrl: String?, imageView: ImageView?) {
        loadImageWithOptions(context, imageUrl, imageView)
    }

    /*
    * 显示网络图片
     */
    @JvmStatic
    @JvmOverloads
    fun loadImageWithOptions(
        context: Context?,
        imageUrl: String?,
        imageView: ImageView?,
        options: RequestOptions? = null
    ) {
        val imageView = imageView ?: return
        val loadId: String = UUID.randomUUID().toString()
        if (imageUrl?.isNotEmpty() == true) {
            FasImageLoadManager.startLoadImageView(imageView, imageUrl, loadId)
        }
        // With a context the manager comes from that context. With null, as loadUrlWithOptions
        // always passes, it comes from the view.
        val imageLoadManager: RequestManager? = if (context != null) {
            ImageLoaderProxy.getRequestManager(context)
        } else {
            ImageLoaderProxy.getViewRequestManager(imageView)
        }
        imageLoadManager?.let {
            var requestBuilder: RequestBuilder<Drawable>? = it.load(AppLoadKey(loadId, imageUrl.toString()));
            // Caller options take the place of the default placeholder. The two are not combined.
            if (options != null) {
                requestBuilder?.apply(options)
            } else {
                requestBuilder?.apply(defaultPlaceholder())
            }
            // Only the tracking listener is added. Caching on this path follows Glide's defaults
            // or whatever the options set.
            requestBuilder = requestBuilder
                ?.addListener(FasImageLoadManager.createLoadListener(loadId))
            requestBuilder?.into(imageView)

        }
    }

    /*
    * 显示本地图片
     */
    @JvmStatic
    fun loadResource(imageView: ImageView?, resId: Int) {
        val imageView = imageView ?: return
        val imageLoadManager: RequestManager? =
            ImageLoaderProxy.getViewRequestManager(imageView)

        imageLoadManager?.let {
            var requestBuilder = it.load(resId)

            requestBuilder?.into(imageView)

        }
    }

    @JvmStatic
    fun loadUrl(imageUrl: String?, imageView: ImageView?) {
        loadUrlWithOptions(imageUrl, imageView)
    }

    @JvmStatic
    @JvmOverloads
    fun loadUrlWithOptions(imageUrl: String?, imageView: ImageView?, options: RequestOptions? = null) {
        loadImageWithOptions(null, imageUrl, imageView, options)
    }

    /**
     * These extensions are declared inside the object, so callers need ImageLoaderHelper's members
     * in scope, for example by import, before they can call them on a view.
     */
    inline fun <T : ImageView> T.loadBitmapInto(imageUrl: String?) {
        loadBitmap(imageUrl, this)
    }

    inline fun <T : ImageView> T.loadUrlInto(imageUrl: String?) {
        loadUrlWithOptions(imageUrl, this)
    }

    /**
     * Returns a new, empty RequestOptions on each call, so callers can change it without touching
     * the shared presets.
     */
    inline fun createRequestOptions(): RequestOptions {
        return RequestOptions()
    }

    /**
     * 处理图片加载 Key 的类
     */
    class AppLoadKey(loadId: String, baseUrl: String) : GlideUrl(
        buildKey(
            loadId, baseUrl
        )
    ), Model {

        /**
         * Holds the URL without appLoadId, and toStringUrl returns it. The GlideUrl itself is
         * built from the string that carries the id.
         */
        var baseUrl = baseUrl

        /**
         * Returning false means Glide never treats two AppLoadKey models as the same, even when
         * they share a URL.
         */
        override fun isEquivalentTo(other: Any?): Boolean {
            return false
        }

        override fun toStringUrl(): String? {
            try {
                // 返回原始地址,不带 appLoadId 参数
                return baseUrl
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return super.toStringUrl()
        }

        companion object {
            const val LOAD_ID_PARAM = "appLoadId"

            /**
             * Parses baseUrl with OkHttp and adds appLoadId=<loadId> as a query parameter. Any
             * existing query is kept, and the new parameter goes after it.
             */
            fun buildKey(loadId: String, baseUrl: String): String {
                // 需要对Url做出一些改造
                return baseUrl.toHttpUrlOrNull()?.newBuilder()
                    ?.addQueryParameter(LOAD_ID_PARAM, loadId)
                    ?.build()
                    .toString()
            }
        }
    }
}
