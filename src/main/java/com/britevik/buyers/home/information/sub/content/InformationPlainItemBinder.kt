/*
 * Binds an information row by handing the image URL and the view straight to
 * ImageLoaderHelper.loadImage, then running the shared binding.
 */
package com.britevik.buyers.home.information.sub.content

import android.content.Context
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.home.module.information.InformationGroupsContent
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.module.information.InformationListItem

class InformationPlainItemBinder constructor(group: InformationGroupsContent?,
                                             context: Context,
                                             holder: BaseViewHolder,
                                             data: InformationListItem
) : InformationItemBinder(group, context, holder, data) {
    fun bindImage(isHaveImportant: Boolean) {
        // The loader gets the view itself rather than a callback, so no bitmap size is read and
        // the view's height is left to the layout.
        ImageLoaderHelper.loadImage(imageView.context, data.picUrl, imageView)
        bind(isHaveImportant)
    }
}
