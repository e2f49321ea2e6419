package com.britevik.future.dialog.model.action

import com.britevik.future.common.model.select.FutureBaseSelectAdapterBean

/**
 * The cancel row at the foot of a bottom action list; it closes the list and is no choice.
 */
class FutureDialogActionCancelBean : FutureBaseSelectAdapterBean {
    override fun getCheckContent(): String? = null

    override fun getItemType(): Int = 2

    override fun setChecked(isChecked: Boolean) {}

    override fun getChecked(): Boolean = false

    override fun setIsEnable(isEnable: Boolean) {}

    override fun getEnable(): Boolean = true
}
