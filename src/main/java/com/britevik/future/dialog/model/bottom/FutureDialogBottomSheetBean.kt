package com.britevik.future.dialog.model.bottom

import android.view.Gravity
import com.britevik.future.dialog.model.FutureDialogBaseBean

/**
 * A dialog that sits at the bottom of the screen, as wide as it, between a least and a most share
 * of the screen's height.
 */
open class FutureDialogBottomSheetBean : FutureDialogBaseBean() {
    var topCancelBean = FutureDialogTopCancelBean()
    var topDoneBean = FutureDialogTopDoneBean()

    /** Shares of the screen height, 0 to 1; null sets no bound. */
    var minHeightPercent: Double? = null
    var maxHeightPercent: Double? = null

    /** Padding in px between the sheet's edges and its content; null keeps the layout's. */
    var contentPadding: Int? = null

    init {
        gravity = Gravity.BOTTOM
    }
}
