/*
 * Settings for a dialog with an action list: an item click listener, a description row, and the
 * selectable items with their colors.
 */
package com.britevik.future.dialog.model.action

import com.britevik.future.common.model.select.FutureBaseSelectBean
import com.britevik.future.dialog.model.FutureDialogBaseBean
import listener.ItemClickListener

open class FutureDialogActionBean: FutureDialogBaseBean() {
    var onItemClickListener: ItemClickListener? = null
    var description = FutureDialogActionDesBean()
    var selectBean = FutureBaseSelectBean<FutureDialogActionAdapterItemBean>()
}
