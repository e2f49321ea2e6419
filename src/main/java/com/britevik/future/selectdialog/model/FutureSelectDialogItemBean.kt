package com.britevik.future.selectdialog.model

import com.britevik.future.common.model.select.FutureBaseSelectAdapterBean

/** One choice of a select dialog: its text, and whether it is the chosen one. */
class FutureSelectDialogItemBean : FutureBaseSelectAdapterBean {
    var content: String? = null
    var isSelected: Boolean = false
    private var enable: Boolean = true

    override fun getCheckContent(): String? = content

    override fun getItemType(): Int = 0

    override fun setChecked(isChecked: Boolean) {
        isSelected = isChecked
    }

    override fun getChecked(): Boolean = isSelected

    override fun setIsEnable(isEnable: Boolean) {
        enable = isEnable
    }

    override fun getEnable(): Boolean = enable

    fun setEnable(isEnable: Boolean) = setIsEnable(isEnable)
}
