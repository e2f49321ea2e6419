/*
 * Binds an information row whose image is fetched as a bitmap, so the image view's height can be
 * set from the picture's pixel size. The shared text and click setup from InformationItemBinder
 * runs right after the fetch starts, without waiting for the result.
 */
package com.britevik.buyers.home.information.sub.content

import android.content.Context
import android.graphics.Bitmap
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.home.module.information.InformationGroupsContent
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.module.information.InformationListItem
import com.britevik.components.utils.CommonUtil2
import imageloader.ImageLoadCallback

class InformationImageItemBinder constructor(group: InformationGroupsContent?,
                                             context: Context,
                                             holder: BaseViewHolder,
                                             data: InformationListItem) : InformationItemBinder(group, context, holder, data) {

    fun bindImage(isHaveImportant :Boolean) {
        val url = data.picUrl
        // Tagging the view with the URL lets the callback drop a result that arrives after the
        // recycled row was rebound to another item.
        imageView.tag = url
        imageView.setImageDrawable(null)
        ImageLoaderHelper.fetchBitmap(imageView.context, url, object : ImageLoadCallback<Bitmap> {
            override fun onResult(bitmap: Bitmap?) {
                if (imageView.tag != url) return
                bitmap?.let {
                    imageView.setImageBitmap(it)
                    if(imageView.layoutParams!=null){
                        // The height is set only when layout params exist, and CommonUtil2
                        // computes it from the bitmap's pixel width and height.
                        imageView.layoutParams.height= CommonUtil2.calculateImageHeight(it.width,it.height)
                    }
                     }
            }
        })
        bind(isHaveImportant)
    }
}
