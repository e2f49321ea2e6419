package com.britevik.future.checkview.model

import com.britevik.future.common.model.select.FutureBaseSelectAdapterBean

/**
 * A row of a check list: its text and whether it is checked and enabled.
 */
class FutureCheckViewGroupItemBean @JvmOverloads constructor(
    var content: String? = null,
    private var checked: Boolean = false,
    private var enable: Boolean = true
) : FutureBaseSelectAdapterBean {
    override fun getCheckContent(): String? = content

    override fun getItemType(): Int = 0

    override fun setChecked(isChecked: Boolean) {
        checked = isChecked
    }

    override fun getChecked(): Boolean = checked

    override fun setIsEnable(isEnable: Boolean) {
        enable = isEnable
    }

    override fun getEnable(): Boolean = enable
}
