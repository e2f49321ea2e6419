package com.britevik.future.attachment.util

import com.britevik.future.attachment.R

/**
 * The icon of an attachment by its file type (extension), as the mail attachment list shows them: xlsx with xls,
 * zip with rar; null for a type without its own icon.
 */
object ChooseAttachmentUtil {
    fun getIconResForType(type: String): Int? = when (type.lowercase()) {
        "pdf" -> R.drawable.lib_widget_attach_ic_type_pdf
        "doc" -> R.drawable.lib_widget_attach_ic_type_doc
        "docx" -> R.drawable.lib_widget_attach_ic_type_docx
        "rar", "zip" -> R.drawable.lib_widget_attach_ic_type_rar
        "txt" -> R.drawable.lib_widget_attach_ic_type_txt
        "xls", "xlsx" -> R.drawable.lib_widget_attach_ic_type_xls
        else -> null
    }
}
