package com.britevik.future.selectdialog.model

/** One choice of a select dialog: its text, and whether it is the chosen one. */
class FutureSelectDialogItemBean {
    var content: String? = null
    var isSelected: Boolean = false
}
