/*
 * Paints a block's background from WidgetCommonParamsData. It sets a color or transparency on the
 * item view, then either adds an image layer through the companion helper or removes an earlier
 * one. The helper waits with post for the parent's size, inflates a background layout, sets its
 * ImageView's aspect ratio, loads the URL and inserts the layout as child 0. Optionally, a global
 * layout listener kept as a view tag keeps that layer matching the content size.
 */
package com.britevik.buyers.rubik.block

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.rubik.R
import com.britevik.buyers.rubik.module.WidgetCommonParamsData
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import org.jetbrains.anko.backgroundColor

abstract class BlockViewHolder(protected val fragment: BaseCacheViewFragment, protected val context: Context,
                               protected open val helper: BaseViewHolder) {

    companion object BackgroundHelper{
        fun applyBackground(parentView: View, backgroundImageUrl: String?,
                            imageWidth: String? = null,
                     imageHeight: String? = null, isNeedViewTreeObserver:Boolean = false,foreground: Drawable? = null,
                     isImageViewAlignBottom:Boolean? = false) {
            // Deferred so that parentView.width and height, read in addBackgroundView, reflect a
            // finished layout rather than zero on a freshly bound view.
            parentView.post{
                addBackgroundView(parentView, foreground, backgroundImageUrl, isNeedViewTreeObserver, imageWidth, imageHeight, isImageViewAlignBottom)
            }
        }

        private fun addBackgroundView(parentView: View,
                                      foreground: Drawable?,
                                      backgroundImageUrl: String?,
                                      isNeedViewTreeObserver: Boolean,
                                      imageWidth: String?,
                                      imageHeight: String?,
                                      isImageViewAlignBottom: Boolean?) {
            val backgroundView = LayoutInflater.from(parentView.context).inflate(R.layout.widget_home_block_item_background, null)
            val imageView = backgroundView.findViewById<ImageView>(R.id.iv_widget_background)
            val layoutParams = imageView.layoutParams as ConstraintLayout.LayoutParams
            // Ratio string for ConstraintLayout: width "750" and height "300" give "750:300". Null
            // sizes fall back to the parent's pixel size, such as "1080:600".
            layoutParams.dimensionRatio = "${imageWidth?:parentView.width}:${imageHeight?:parentView.height}"
            // -1 is UNSET and 0 is the parent id, so true pins the image to the bottom edge and
            // anything else, null included, pins it to the top.
            if (isImageViewAlignBottom == true) {
                layoutParams.topToTop = -1
                layoutParams.bottomToBottom = 0
            } else {
                layoutParams.topToTop = 0
                layoutParams.bottomToBottom = -1
            }
            imageView.layoutParams = layoutParams

            if (foreground != null) {
                imageView.foreground = foreground
            }
            ImageLoaderHelper.loadUrl(backgroundImageUrl, imageView)
            // The wrapper takes the parent's current pixel size; syncBackgroundSize may adjust it
            // later.
            val layoutParams1 = ViewGroup.LayoutParams(parentView.width, parentView.height)
            backgroundView.layoutParams = layoutParams1
            // The cast throws if parentView is not a ViewGroup. Child 0 is checked so that
            // rebinding replaces the earlier background instead of stacking another.
            val oldBackground = (parentView as ViewGroup).getChildAt(0)
            if (oldBackground != null && oldBackground.id == R.id.widget_background_content) {
                parentView.removeViewAt(0)
            }
            // Index 0 makes it the first child drawn, beneath the block's content.
            parentView.addView(backgroundView, 0)
            if (isNeedViewTreeObserver) {
                // Posted again so the lookup runs after the view just added is in the hierarchy.
                parentView.post {
                    observeProductLayout(parentView)
                }
            }
        }

        /**
         * The last listener is kept as a tag on rv_product and removed before a new one is added,
         * so rebinding never piles up listeners; without rv_product nothing happens.
         */
        private fun observeProductLayout(parentView: View) {
            val rvProduct = parentView.findViewById<View>(R.id.rv_product)
            if (rvProduct != null) {
                val token = rvProduct.viewTreeObserver
                val previous = rvProduct.getTag(R.id.rv_product) as? ViewTreeObserver.OnGlobalLayoutListener
                if (previous != null) {
                    token?.removeOnGlobalLayoutListener(previous)
                }
                val listener = ViewTreeObserver.OnGlobalLayoutListener {
                    syncBackgroundSize(parentView)
                }
                rvProduct.setTag(R.id.rv_product, listener)
                token?.addOnGlobalLayoutListener(listener)
            }
        }

        // Resize the background to match the block content
        private fun syncBackgroundSize(parentView: View) {
            val backgroundContent = parentView.findViewById<ViewGroup>(R.id.widget_background_content)
            val rvProduct = parentView.findViewById<ViewGroup>(R.id.ll_block_content)
            if (rvProduct != null && backgroundContent != null) {
                val params = backgroundContent.layoutParams
                // Sizes are written only when they differ, because assigning layoutParams requests
                // a layout, which would fire the global layout listener again and loop.
                if (params != null && (params.width != rvProduct.width || params.height != rvProduct.height)) {
                    params.width = rvProduct.width
                    params.height = rvProduct.height
                    backgroundContent.layoutParams = params
                }
            }
        }
    }

    /**
     * A null commonData acts like both flags off: transparent color and no image.
     */
    fun setBackground(commonData: WidgetCommonParamsData?, isNeedViewTreeObserver: Boolean = false) {
        if (commonData?.enableBgColor == true) {
            helper.itemView.backgroundColor = commonData.backgroundColor
        } else {
            helper.itemView.backgroundColor = ContextCompat.getColor(context, R.color.transparent)
        }
        if (commonData?.enableBgImg == true) {

            BackgroundHelper.applyBackground(helper.itemView, commonData.backgroundImageObj?.url,commonData.backgroundImageObj?.width,commonData.backgroundImageObj?.height, isNeedViewTreeObserver)
        } else {
            // Without an image, a background left from an earlier bind of this recycled view is
            // removed.
            val itemViewGroup = helper.itemView as? ViewGroup
            if (itemViewGroup != null) {
                val firstChild = itemViewGroup.getChildAt(0)
                if (firstChild != null && firstChild.id == R.id.widget_background_content) {
                    (helper.itemView as? ViewGroup)?.removeViewAt(0)
                }
            }
        }
    }
}
