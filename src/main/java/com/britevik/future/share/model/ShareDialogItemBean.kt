package com.britevik.future.share.model

import com.britevik.future.common.model.FutureIconFont

/**
 * One channel of the share dialog: its label and the glyph shown above it.
 */
class ShareDialogItemBean(
    var content: String = "",
    var leftIcon: FutureIconFont? = null
)
