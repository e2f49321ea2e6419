package com.tm.support.mic.tmsupmicsdk.assign.viewholder

import android.content.Context
import android.view.View
import com.tm.support.mic.tmsupmicsdk.assign.AssignMsgListAdapter

/** A page-visit message as a seller's app shows it: the common row (the buyer's app shows AssignAccessPageForBuyerViewHolder). */
class AssignAccessPageViewHolder(context: Context, itemView: View, adapter: AssignMsgListAdapter) :
    AssignCommonMsgViewHolder(context, itemView, adapter)
