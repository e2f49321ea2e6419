/*
 * Registers one row layout per item type: 0 for the description, 1 for action content and 2 for
 * the cancel row. FutureDialogActionAdapterItemBean reports type 1.
 */
package com.britevik.future.dialog.view

import com.britevik.future.common.model.select.FutureBaseSelectAdapterBean
import com.britevik.future.dialog.R

class FutureActionBottomDialogItemAdapter(mData: List<FutureBaseSelectAdapterBean>): FutureActionDialogItemAdapter(mData) {
    init {
        addItemType(0, R.layout.lib_future_dialog_item_action_description)
        addItemType(1, R.layout.lib_future_dialog_item_action_content)
        addItemType(2, R.layout.lib_future_dialog_item_action_cancel)
    }
}
