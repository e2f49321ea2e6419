package com.britevik.future.dialog.view

import com.britevik.future.common.model.select.FutureBaseSelectAdapterBean
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The rows of a dialog's list, each drawn from the layout its bean's item type is registered
 * with; subclasses register the layouts and bind the rows.
 */
open class FutureBaseDialogItemAdapter(mData: List<FutureBaseSelectAdapterBean>) :
    BaseMultiItemQuickAdapter<FutureBaseSelectAdapterBean, BaseViewHolder>(mData) {

    override fun convert(helper: BaseViewHolder?, item: FutureBaseSelectAdapterBean?) {}
}
