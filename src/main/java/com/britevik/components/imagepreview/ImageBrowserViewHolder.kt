/*
 * Holds the PhotoView of each inflated browser item so the adapter can set its zoom and load its
 * image.
 */
package com.britevik.components.imagepreview

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.britevik.components.R
import com.github.chrisbanes.photoview.PhotoView

class ImageBrowserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val pictureView: PhotoView = itemView.findViewById(R.id.pv_image)
}
