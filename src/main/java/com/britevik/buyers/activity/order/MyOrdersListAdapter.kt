/*
 * Binds order notification rows and type-2 loading placeholders in one list. markItemRead updates
 * a row's read state and redraws it. When a view attaches, onViewAttachedToWindow may invoke
 * loadMoreListener, and each content row is reported for exposure and click tracking.
 */
package com.britevik.buyers.activity.order

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.module.order.MyOrderContent
import com.britevik.buyers.activity.module.order.MyOrderType
import com.britevik.buyers.activity.util.ActivityUtil2
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.widget.common.activity.BaseCompatActivity
import com.shuyu.gsyvideoplayer.utils.CommonUtil

/**
 * layoutManager should be the one on the RecyclerView, since its last visible position gates
 * load-more.
 */
class MyOrdersListAdapter(dataList: List<MyOrderType>, var layoutManager: LinearLayoutManager):
    BaseMultiItemQuickAdapter<MyOrderType, BaseViewHolder>(dataList) {

    val dataList = dataList
    var loadMoreListener: (() -> Unit)? = null

    init {
        // Type 0 is a content row and type 2 the placeholder. Each item's itemType must match one
        // of these.
        addItemType(0, R.layout.activity_my_orders_list_item)
        addItemType(2,R.layout.item_exhibits_loading)
    }
    override fun convert(helper: BaseViewHolder, item: MyOrderType) {
        // Only type 0 is bound; the placeholder layout takes no data.
        when (item.itemType) {
            0 -> {
                item as MyOrderContent
                // 已读时隐藏tv_read
                if (item.isReadable) {
                    helper.setVisible(R.id.tv_read,false)
                } else {
                    helper.setVisible(R.id.tv_read,true)
                }
                helper.setText(R.id.tv_title, item.subject)
                helper.setText(R.id.tv_time,ActivityUtil2.formatTime("MMM dd, yyyy HH:mm",item.sendTime))
                helper.setText(R.id.tv_des, item.summaryInfo)
            }
        }
    }

    /**
     * 标记position位置的message为已读
     */
    fun markItemRead(position: Int) {
        val item = getItem(position)
        if (item is MyOrderContent) {
            // Only the local item changes; the caller makes the server call.
            item.readState = "1"
        }
        this.notifyItemChanged(position)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // 如果当前位置是倒数第二位且最后一个位置的item没显示，接近底部时则加载更多
        if(holder.layoutPosition == this.data.size -2 && layoutManager.findLastVisibleItemPosition() <= holder.layoutPosition) {
            loadMoreListener?.invoke()
        }
        val data = getItem(holder.adapterPosition)
        if (data is MyOrderContent) {
            val fasBean = FASElementContent()
            fasBean.module = "My orders notification list"
            fasBean.position = holder.absoluteAdapterPosition
            if (data.planId?.isNotBlank() == true) {
                fasBean.sf_plan_id = data.planId
            }
            FASDataManager.trackAppExpoActivity(CommonUtil.getActivityContext(mContext) as BaseCompatActivity, fasBean)
            // 是否第一次阅读(1/0)
            if (!data.isReadable) {
                // is_first_read is set after the exposure call, and the position is set again
                // before click properties are posted.
                fasBean.is_first_read = "1"
            }else{
                fasBean.is_first_read = "0"
            }
            fasBean.position = holder.absoluteAdapterPosition
            FASDataManager.postClickProperties(CommonUtil.getActivityContext(mContext) as BaseCompatActivity, holder.itemView, fasBean)
        }
    }
}
