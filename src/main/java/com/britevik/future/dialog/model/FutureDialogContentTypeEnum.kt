package com.britevik.future.dialog.model

/**
 * What a common dialog shows under its title and description: nothing more, an input field, or a
 * view the caller hands in.
 */
enum class FutureDialogContentTypeEnum {
    TYPE_DEFAULT,
    TYPE_EDIT,
    TYPE_EXTERNAL_CUSTOMIZE
}
