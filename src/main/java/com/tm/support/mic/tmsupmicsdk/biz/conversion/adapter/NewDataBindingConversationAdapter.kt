/*
 * Fills conversation rows through the holder's data binding. Each row gets its ConversationVm, a
 * background picked by buyer mode and pinned state, and an unread badge height. The holder's
 * binding must be an ItemmBinding, so the layout id passed in has to be the layout that generates
 * that class.
 */
package com.tm.support.mic.tmsupmicsdk.biz.conversion.adapter

import android.widget.LinearLayout
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoza.tm.tminner.AppConfig
import com.prirator.frame.common.util.ScreenUtils
import com.talvino.tm_mid_transform_lib.viewmodel.conversation.ConversationVm
import com.tm.support.mic.tmsupmicsdk.ItemmBinding
import com.tm.support.mic.tmsupmicsdk.R

class NewDataBindingConversationAdapter(
    layoutResId: Int,
    mDataList: List<ConversationVm>
) : BaseQuickAdapter<ConversationVm, DataBindBaseViewHolder>(layoutResId, mDataList) {

    override fun convert(helper: DataBindBaseViewHolder, item: ConversationVm?) {
        val vds: ViewDataBinding? = helper.binding
        // Hard cast: a null binding or a binding of another class throws here.
        val bind = vds as ItemmBinding
        bind.setConversation(item)
        // Four backgrounds come from buyer or not, crossed with pinned or not. A null item always
        // takes the unpinned one.
        if (AppConfig.isBuyer()) {
            if (item != null && item.isTop()) {
                bind.itemLayout.setBackgroundResource(R.drawable.item_top_list_bg_selector_buyer)
            } else {
                bind.itemLayout.setBackgroundResource(R.drawable.tm_item_bg_selector_new_buyer)
            }
        } else {
            if (item != null && item.isTop()) {
                bind.itemLayout.setBackgroundResource(R.drawable.item_top_list_bg_selector)
            } else {
                bind.itemLayout.setBackgroundResource(R.drawable.tm_item_bg_selector_new)
            }
        }
        // The unread-count style fixes the badge height at 9dp, and otherwise the height wraps its
        // content. Both branches set params so a recycled row never keeps the previous row's size.
        if (item != null && item.isShowUnReadCountStyle()) {
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                ScreenUtils.dp2px(9)
            )
            bind.unreadCountView.layoutParams = params
        } else {
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            bind.unreadCountView.layoutParams = params
        }
        // Applies the bound values now rather than on the next frame, so a recycled row does not
        // briefly show the old conversation.
        bind.executePendingBindings()
    }

}
