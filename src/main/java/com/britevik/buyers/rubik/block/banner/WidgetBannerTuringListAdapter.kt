/*
 * Supplies the pages of a rotating banner: each item is bound into a holder whose root is forced
 * to the given height, then drawn in one of two ways. Custom items get a card background plus an
 * optional label image, title and subtitle built from their own objects. Other items hide those
 * overlays and show only a remote ad picture as the background. Every bind also attaches tracking
 * properties and a click listener that looks the item up again by the position stored in the view
 * tag. That listener opens a link for custom items and special content for the rest.
 */
package com.britevik.buyers.rubik.block.banner

import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.britevik.buyers.rubik.R
import com.britevik.buyers.rubik.module.WidgetBannerTuringAdapterData
import com.britevik.buyers.rubik.module.WidgetBannerTuringDefaultData
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.manager.IntentHelper
import com.youth.banner.adapter.BannerAdapter
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.britevik.widget.common.router.Router
import java.util.ArrayList

class WidgetBannerTuringListAdapter(private val fragment: BaseCacheViewFragment, data: WidgetBannerTuringAdapterData,
                                    dataList: ArrayList<WidgetBannerTuringDefaultData?>, private val bannerHeight: Int) : BannerAdapter<WidgetBannerTuringDefaultData, WidgetBannerTuringListAdapter.BannerTuringViewHolder>(dataList) {

    /**
     * Block-level data shared by all pages: the block index and id for tracking, and the
     * convertAlign mapping for gravity.
     */
    private val adapterData: WidgetBannerTuringAdapterData = data

    /**
     * Looks up every child view once per inflated item, so each bind only sets properties on
     * cached references.
     */
    class BannerTuringViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootLayout: ConstraintLayout = itemView.findViewById(R.id.widget_home_root_content) as ConstraintLayout
        val bannerLayout: RelativeLayout = itemView.findViewById(R.id.widget_home_banner_content) as RelativeLayout
        val backgroundView: ImageView = itemView.findViewById(R.id.iv_widget_background) as ImageView
        val bannerView: ImageView = itemView.findViewById(R.id.iv_banner) as ImageView
        val titleView: TextView = itemView.findViewById(R.id.tv_banner_title) as TextView
        val subtitleView: TextView = itemView.findViewById(R.id.tv_banner_subtitle) as TextView

    }

    override fun onBindView(holder: BannerTuringViewHolder, item: WidgetBannerTuringDefaultData, position: Int, size: Int) {
        // Height is set on every bind because holders are reused; when there are no layout params
        // yet, the inflated height is kept.
        holder.rootLayout.layoutParams?.let {
            it.height = bannerHeight
        }

        // Both branches set each overlay's visibility explicitly, so a recycled holder does not
        // keep the visibility of the page it showed before.
        if (item.isCustom) {
            if (!TextUtils.isEmpty(item.labelImageObj?.url)) {
                holder.bannerView.visibility = View.VISIBLE
                ImageLoaderHelper.loadUrl(item.labelImageObj?.url, holder.bannerView)
                // The gravity from the label alignment is OR-ed with CENTER_VERTICAL and applied
                // to the whole banner layout.
                holder.bannerLayout.gravity = adapterData.convertAlign(item.labelImageObj?.alignment) or Gravity.CENTER_VERTICAL
            } else {
                holder.bannerView.visibility = View.GONE
            }

            ImageLoaderHelper.loadUrlWithOptions(item.cardImageObj?.url, holder.backgroundView, ImageLoaderHelper.createRequestOptions())

            if (TextUtils.isEmpty(item.titleObj?.content).not()) {
                item.titleObj?.let {
                    holder.titleView.visibility = View.VISIBLE
                    holder.titleView.setTextColor(it.textColor)
                    holder.titleView.text = it.content
                    // 把动态配置的字号大小转换一下
                    holder.titleView.textSize = it.font?.toFloatOrNull() ?: 20F
                    holder.titleView.gravity = adapterData.convertAlign(it.alignment)
                }
            } else {
                holder.titleView.visibility = View.GONE
            }

            if (TextUtils.isEmpty(item.textObj?.content).not()) {
                item.textObj?.let {
                    holder.subtitleView.visibility = View.VISIBLE
                    holder.subtitleView.setTextColor(it.textColor)
                    holder.subtitleView.text = it.content
                    holder.subtitleView.textSize = it.font?.toFloatOrNull() ?: 20F
                    holder.subtitleView.gravity = adapterData.convertAlign(it.alignment)
                }
            } else {
                holder.subtitleView.visibility = View.GONE
            }
        } else {
            holder.bannerView.visibility = View.GONE
            holder.titleView.visibility = View.GONE
            holder.subtitleView.visibility = View.GONE
            // Non-custom items show only this picture; if ossImageObj or adsContent is null, the
            // loader receives a null url.
            ImageLoaderHelper.loadUrlWithOptions(item.ossImageObj?.adsContent?.contentPic1, holder.backgroundView, ImageLoaderHelper.createRequestOptions())
        }

        // The listener reads the position back from this tag, so a click resolves to the item of
        // the latest bind.
        holder.itemView.tag = position

        FASDataManager.makeFragmentClickProperties(fragment, holder.itemView, FASElementContent().apply {
            ele_fl = adapterData.blockIndex.toString()
            // Target url and material id come from the item at this position, so each page is
            // tracked with its own link and token.
            element_target_url = getData(position)?.link
            module = adapterData.blockId
            // Taken from the holder's layout position plus one, not from the position argument, so
            // the first laid-out item reports 1.
            this.position = holder.layoutPosition + 1
            ele_material_id = getData(position)?.trackToken?.trackContent
        })

        holder.itemView.setOnClickListener { view ->
            val currentPosition = view.tag as Int
            var data = getData(currentPosition)
            // Custom items open their link through the router; others hand the whole ossImageObj
            // to IntentHelper.
            if (data.isCustom) {
                Router.openLink(holder.itemView.context, data.link)
            } else {
                IntentHelper.jumpToSpecialContent(holder.itemView.context, data.ossImageObj)
            }
        }
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerTuringViewHolder {
        // attachToRoot is false because RecyclerView attaches the view itself; passing parent
        // still gives the view the parent's layout params.
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.widget_home_block_item_banner_turing_item, parent, false)
        return BannerTuringViewHolder(view)
    }

}
