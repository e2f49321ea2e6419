/*
 * Holds the same action-list settings as the plain action bean, but extends the bottom-sheet bean
 * so it also carries sheet options such as maxHeightPercent.
 */
package com.britevik.future.dialog.model.action

import com.britevik.future.common.model.select.FutureBaseSelectBean
import com.britevik.future.dialog.model.bottom.FutureDialogBottomSheetBean
import listener.ItemClickListener

open class FutureDialogActionBottomBean: FutureDialogBottomSheetBean() {
    var onItemClickListener: ItemClickListener? = null
    var description = FutureDialogActionDesBean()
    var selectBean = FutureBaseSelectBean<FutureDialogActionAdapterItemBean>()
}
