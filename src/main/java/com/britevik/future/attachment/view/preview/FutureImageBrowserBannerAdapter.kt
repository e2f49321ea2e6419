package com.britevik.future.attachment.view.preview

import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.britevik.future.attachment.model.FutureImageBrowser
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.youth.banner.adapter.BannerAdapter

/**
 * The browser's pages: one full-screen image each, fetched with the web view's cookies when asked. A tap
 * goes back, a long press asks for the page's actions (itemListener).
 */
class FutureImageBrowserBannerAdapter(images: List<FutureImageBrowser>, private val withCookie: Boolean) :
    BannerAdapter<FutureImageBrowser, FutureImageBrowserBannerAdapter.ImageHolder>(images) {

    interface ItemListener {
        fun onItemClick(pos: Int)

        fun onBackClick(pos: Int)
    }

    class ImageHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    var itemListener: ItemListener? = null
    var selectedPosition = 0
        private set
    private var backClickListener: ((View) -> Unit)? = null

    fun setOnBackClickListener(listener: (View) -> Unit) {
        backClickListener = listener
    }

    fun notifyPageSelected(position: Int) {
        selectedPosition = position
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ImageHolder =
        ImageHolder(ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.FIT_CENTER
        })

    override fun onBindView(holder: ImageHolder, data: FutureImageBrowser, position: Int, size: Int) {
        val url = data.url
        val cookie = if (withCookie && url != null) CookieManager.getInstance().getCookie(url) else null
        val model: Any? = if (url != null && cookie != null) GlideUrl(url, LazyHeaders.Builder().addHeader("Cookie", cookie).build()) else url
        Glide.with(holder.imageView).load(model).into(holder.imageView)
        holder.imageView.setOnClickListener { view -> backClickListener?.invoke(view) ?: itemListener?.onBackClick(position) }
        holder.imageView.setOnLongClickListener {
            itemListener?.onItemClick(position)
            true
        }
    }
}
