/*
 * Text settings plus a list of button labels and a single click listener for those buttons.
 */
package com.britevik.future.dialog.model.common

import com.britevik.future.common.model.FutureBaseTextBean
import listener.ButtonClickListener

class FutureDialogBottomButtonBean: FutureBaseTextBean() {
    var buttons = arrayListOf<String>()
    var onClickListener: ButtonClickListener? = null
}
