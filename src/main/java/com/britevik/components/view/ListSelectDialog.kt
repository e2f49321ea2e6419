package com.britevik.components.view

import android.app.AlertDialog
import android.content.Context

/** A single-choice list dialog: each item shown by [label], [selected] checked (-1 none); a tap picks it and closes. */
class ListSelectDialog<T>(
    private val context: Context,
    private val items: List<T>,
    private val selected: Int,
    private val label: (T) -> String
) {
    private var listener: ((T) -> Unit)? = null

    fun setOnSelectListener(listener: (T) -> Unit) {
        this.listener = listener
    }

    fun showDialog() {
        AlertDialog.Builder(context)
            .setSingleChoiceItems(items.map(label).toTypedArray(), selected) { dialog, which ->
                listener?.invoke(items[which])
                dialog.dismiss()
            }
            .show()
    }
}
