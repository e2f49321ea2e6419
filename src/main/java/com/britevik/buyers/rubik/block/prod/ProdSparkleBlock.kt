package com.britevik.buyers.rubik.block.prod

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.prirator.frame.common.util.DensityUtil
import com.britevik.buyers.rubik.R
import com.britevik.buyers.rubik.block.BlockViewHolder
import com.britevik.buyers.rubik.module.WidgetProdDefaultData
import com.britevik.buyers.rubik.module.WidgetProdSparkleAdapterData
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.britevik.widget.common.router.Router

class ProdSparkleBlock(fragment: BaseCacheViewFragment,
                       context: Context,
                       helper: BaseViewHolder,
                       private val data: WidgetProdSparkleAdapterData,
                       var notifyItem: (ArrayList<WidgetProdDefaultData>) -> Unit) :
        BlockViewHolder(fragment, context, helper) {


    fun bindSparkle() {
        val topView = helper.getView<View>(R.id.fl_top)
        val prodList = helper.getView<RecyclerView>(R.id.rv_product)
        val scrollBar = helper.getView<RecyclerViewSlidingBar>(R.id.scroll_bar)
        val mainTitle = helper.getView<TextView>(R.id.tv_title)
        val subTitle = helper.getView<TextView>(R.id.tv_sub_title)
        val button = helper.getView<View>(R.id.iv_btn)
        val adapterInfo = data.adapterData

        // With no adapter data, nothing is bound, including the background.
        if (adapterInfo != null) {
            // A null flag hides the view. Titles use INVISIBLE and keep their space, while the
            // button uses GONE and collapses.
            mainTitle.visibility = if (adapterInfo.showMainTitle!=null && adapterInfo.showMainTitle == true ) View.VISIBLE else View.INVISIBLE
            subTitle.visibility = if (adapterInfo.showSubTitle != null && adapterInfo.showSubTitle == true ) View.VISIBLE else View.INVISIBLE
            button.visibility = if (adapterInfo.showButton != null && adapterInfo.showButton == true ) View.VISIBLE else View.GONE
            FASDataManager.makeFragmentClickProperties(fragment, button, FASElementContent(
                data.blockId,
                element_target_url = adapterInfo.buttonLink,
                ele_fl = data.blockIndex.toString(),
                ele_material_id = adapterInfo.trackToken?.trackContent))
            button.setOnClickListener { Router.openLink(context, adapterInfo.buttonLink) }
            // callOnClick runs the button's listener, so taps on the top area open the same link.
            topView.setOnClickListener { button.callOnClick() }

            if (adapterInfo.topicImageObj != null) {
                BlockViewHolder.applyBackground(topView,adapterInfo.topicImageObj!!.url,adapterInfo.topicImageObj!!.width,
                    adapterInfo.topicImageObj!!.height)
            }

            mainTitle.text = adapterInfo?.titleObj?.content?:""
            // A missing or non-numeric font string falls back to 13. For example, "16" gives 16sp.
            mainTitle.textSize =  adapterInfo?.titleObj?.font?.toFloatOrNull()?:13f
            mainTitle.setTextColor(adapterInfo?.titleObj?.textColor?:ContextCompat.getColor(context, R.color.color_222222))

            subTitle.text =  adapterInfo?.subTitleObj?.content?:""
            subTitle.textSize = adapterInfo?.subTitleObj?.font?.toFloatOrNull()?:13f
            subTitle.setTextColor(
                adapterInfo?.subTitleObj?.textColor?:ContextCompat.getColor(
                    context,
                    R.color.color_888888
                )
            )



            prodList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // The scroll bar shows only for more than 3 products. A null list counts as 0.
            scrollBar.visibility = if (adapterInfo?.defaultData?.size?:0 > 3) View.VISIBLE else View.GONE
            val adapter = ProductSparkleAdapter(fragment, data.blockIndex, data.blockId
                    ?: "", adapterInfo?.defaultData ?: arrayListOf(), adapterInfo)
            prodList.adapter = adapter
            scrollBar.bindRecyclerView(prodList, DensityUtil.dpToPx(20f))
            // PagerSnapHelper sets the fling listener and throws if one is already set. This check
            // lets the block be bound again without a crash.
            if (prodList.onFlingListener == null) {
                PagerSnapHelper().attachToRecyclerView(prodList)
            }
            setBackground(adapterInfo)
        }
    }
}
