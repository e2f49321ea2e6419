package com.britevik.future.share.model

import com.britevik.future.common.model.FutureIconFont

/** One target of the share dialog: its label and the glyph above it. */
data class ShareDialogItemBean(
    var content: String = "",
    var leftIcon: FutureIconFont? = null,
)
