package com.britevik.components.view

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** A list of choices with the current one checked; picking one closes the dialog and hands the item on. */
class SingleChoiceDialog<T>(
    private val context: Context,
    private val items: List<T>,
    private val checkedIndex: Int,
    private val label: (T) -> String?,
) {
    private var selectListener: ((T) -> Unit)? = null

    fun setSelectListener(listener: (T) -> Unit) {
        selectListener = listener
    }

    fun show() {
        AlertDialog.Builder(context)
            .setSingleChoiceItems(items.map { label(it).orEmpty() }.toTypedArray(), checkedIndex) { dialog, which ->
                dialog.dismiss()
                selectListener?.invoke(items[which])
            }
            .show()
    }
}
