/*
 * Holds one selectable action row: its text, a selected flag, an enabled flag and a
 * destructiveAction flag. It exposes these through the select-adapter interface so shared list
 * code can read and toggle them.
 */
package com.britevik.future.dialog.model.action

import com.britevik.future.common.model.FutureBaseTextBean
import com.britevik.future.common.model.select.FutureBaseSelectAdapterBean

class FutureDialogActionAdapterItemBean: FutureBaseTextBean(), FutureBaseSelectAdapterBean {
    var destructiveAction = false
    var isSelected = false
    var isEnable = true

    override fun getCheckContent(): String? {
        return this.textContent
    }

    override fun getItemType(): Int {
        // Type 1 matches the content row layout that FutureActionBottomDialogItemAdapter
        // registers.
        return 1
    }

    override fun setChecked(isChecked: Boolean) {
        this.isSelected = isChecked
    }

    override fun getChecked(): Boolean {
        return this.isSelected
    }

    override fun setIsEnable(isEnable: Boolean) {
        this.isEnable = isEnable
    }

    override fun getEnable(): Boolean {
        return this.isEnable
    }

}
