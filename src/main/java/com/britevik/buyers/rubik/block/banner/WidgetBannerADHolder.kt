/*
 * Binds one ad banner block to an item view as soon as the holder is created: the init block calls
 * bindContent, which reads only the first entry of the adapter data's defaultData list. The card
 * image is fetched as a drawable and set as the content layout's background. Title, subtitle and
 * label image are each filled, then shown or hidden according to their own content. The item view
 * then gets click tracking properties and a listener that opens the banner link. With a null or
 * empty list the whole item is hidden instead.
 */
package com.britevik.buyers.rubik.block.banner

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.rubik.R
import com.britevik.buyers.rubik.block.BlockViewHolder
import com.britevik.buyers.rubik.module.WidgetBannerADAdapterData
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.britevik.widget.common.router.Router
import imageloader.ImageLoadCallback

class WidgetBannerADHolder(fragment: BaseCacheViewFragment, context: Context, helper: BaseViewHolder, data: WidgetBannerADAdapterData) : BlockViewHolder(fragment, context, helper) {

    /**
     * Besides the banner entries, this supplies the block index, block id, track token and the
     * convertAlign mapping used for every gravity below.
     */
    private val adData: WidgetBannerADAdapterData = data

    init {
        // Binding runs only here in the constructor, so the data must be complete when the holder
        // is built; later changes to it are not shown by this holder.
        bindContent()
    }

    private fun bindContent() {
        if (adData.adapterData?.defaultData?.isNotEmpty() == true) {
            helper.itemView.visibility = View.VISIBLE
            setBackground(adData.adapterData)
            adData.adapterData?.defaultData?.also {
                // Only index 0 is used; if that entry is null the item stays visible but nothing
                // inside it is bound.
                val bannerData = it[0]
                bannerData?.let {
                    // The drawable arrives through a callback, so the background is set later; a
                    // null result leaves the previous background in place.
                    ImageLoaderHelper.fetchDrawableWithOptions(context, bannerData.cardImageObj?.url, object : ImageLoadCallback<Drawable> {
                        override fun onResult(result: Drawable?) {
                            result?.let {
                                helper.getView<RelativeLayout>(R.id.widget_home_banner_content).background = result
                            }
                        }
                    }, ImageLoaderHelper.createRequestOptions())

                    // Visibility depends on the content alone, so a title object with empty
                    // content is still styled below but stays hidden.
                    helper.setVisible(R.id.tv_banner_title, TextUtils.isEmpty(bannerData.titleObj?.content).not())
                    bannerData.titleObj?.let {
                        helper.setTextColor(R.id.tv_banner_title, it.textColor)
                        helper.setText(R.id.tv_banner_title, it.content)
                        // A missing or non-numeric font falls back to 20, and sizes above 18 get
                        // one line, otherwise two: font "16" gives 16F and two lines, no font
                        // gives 20F and one line.
                        val size = it.font?.toFloatOrNull() ?: 20F
                        helper.getView<TextView>(R.id.tv_banner_title).maxLines = if (size > 18F) 1 else 2
                        // 把动态配置的字号大小转换一下
                        helper.getView<TextView>(R.id.tv_banner_title).textSize = size
                        helper.getView<TextView>(R.id.tv_banner_title).gravity = adData.convertAlign(it.alignment)
                    }

                    helper.setVisible(R.id.tv_banner_subtitle, TextUtils.isEmpty(bannerData.textObj?.content).not())
                    bannerData.textObj?.let {
                        helper.setTextColor(R.id.tv_banner_subtitle, it.textColor)
                        helper.setText(R.id.tv_banner_subtitle, it.content)
                        helper.getView<TextView>(R.id.tv_banner_subtitle).textSize = it.font?.toFloatOrNull() ?: 20F
                        helper.getView<TextView>(R.id.tv_banner_subtitle).gravity = adData.convertAlign(it.alignment)
                    }

                    if (TextUtils.isEmpty(bannerData.labelImageObj?.url).not()) {
                        helper.setVisible(R.id.iv_banner, true)
                        ImageLoaderHelper.loadUrlWithOptions(bannerData.labelImageObj?.url, helper.getView<ImageView>(R.id.iv_banner), ImageLoaderHelper.createRequestOptions())
                        // The gravity from the label alignment is OR-ed with CENTER_VERTICAL and
                        // applied to the whole content layout, not just the image.
                        helper.getView<RelativeLayout>(R.id.widget_home_banner_content).gravity = adData.convertAlign(bannerData.labelImageObj?.alignment) or Gravity.CENTER_VERTICAL
                    } else {
                        helper.setVisible(R.id.iv_banner, false)
                    }

                    FASDataManager.makeFragmentClickProperties(fragment, helper.itemView, FASElementContent().apply {
                        ele_fl = adData.blockIndex.toString()
                        element_target_url = bannerData.link
                        module = adData.blockId
                        // layoutPosition is zero-based, so the first item in the list is reported
                        // as position 1.
                        position = helper.layoutPosition + 1
                        // The material id comes from the block-level track token, not from the
                        // banner entry itself.
                        ele_material_id = adData.adapterData?.trackToken?.trackContent
                    })

                    helper.itemView.setOnClickListener { view ->
                        Router.openLink(context, bannerData.link)
                    }
                }
            }
        } else {
            helper.itemView.visibility = View.GONE
        }
    }

}
