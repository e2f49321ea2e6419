/*
 * Backs a RecyclerView image browser over a mutable list of path or URL strings, with one zoomable
 * PhotoView page per entry. onCreateViewHolder inflates each page and onBindViewHolder passes it
 * to bindItem. bindItem sets the zoom limits, resets zoom on every page except the selected one,
 * and loads the image either by URL or through the context. selectedPosition and the click
 * listener are shared state that every bind reads.
 */
package com.britevik.components.imagepreview

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.britevik.components.R
import com.britevik.components.manager.ImageLoaderHelper

class ImageBrowserAdapter(
    private val context: Context,
    private val imageList: MutableList<String>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var selectedPosition = 0

    private var onItemClickListener: View.OnClickListener? = null

    /**
     * Any string containing "http" counts as remote, and this also covers "https"; everything else
     * goes through the context-based loader.
     */
    private fun isRemoteUrl(imageUrl: String): Boolean = imageUrl.contains("http") || imageUrl.contains("https")

    private fun isNotSelected(position: Int): Boolean = selectedPosition != position

    override fun getItemCount(): Int = imageList.size

    fun bindItem(holder: ImageBrowserViewHolder, position: Int) {
        with(holder) {
            pictureView.apply {
                setMaxScale(3f)
                setZoomable(true)
                setScaleType(ImageView.ScaleType.FIT_CENTER)
                // 仅处理非当前选中页
                if (isNotSelected(position)) {
                    setScale(1f)
                }

                if (!TextUtils.isEmpty(imageList[position])) {
                    val imageUrl = imageList[position].trim { it <= ' ' }
                    if (isRemoteUrl(imageList[position])) {
                        ImageLoaderHelper.loadUrlWithOptions(
                            imageUrl,
                            this,
                            ImageLoaderHelper.fullPlaceholder(R.drawable.ic_image_loading_large)
                        )
                    } else {
                        ImageLoaderHelper.loadImageWithOptions(
                            this@ImageBrowserAdapter.context,
                            imageUrl,
                            this,
                            ImageLoaderHelper.fullPlaceholder(R.drawable.ic_image_loading_large, true)
                        )
                    }
                }
            }

            // The listener is attached only if one has been set, so a listener set after binding
            // reaches a page on its next bind.
            onItemClickListener?.let { holder.pictureView.setOnClickListener(it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageBrowserViewHolder {
        return ImageBrowserViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.components_item_image_browser, parent, false)
        )
    }

    fun setOnItemClickListener(l: View.OnClickListener?) {
        onItemClickListener = l
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // Rebinds every page so the zoom reset in bindItem reaches all pages except the new
        // selection.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates ImageBrowserViewHolder instances.
        bindItem(holder as ImageBrowserViewHolder, position)
    }
}
