/*
 * Row holder for BaseQuickAdapter that creates or fetches the item view's data binding once, at
 * construction.
 */
package com.tm.support.mic.tmsupmicsdk.biz.conversion.adapter

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseViewHolder

class DataBindBaseViewHolder(view: View) : BaseViewHolder(view) {

    val binding: ViewDataBinding? = DataBindingUtil.bind(view)

}
