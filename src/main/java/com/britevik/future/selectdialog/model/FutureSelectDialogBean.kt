package com.britevik.future.selectdialog.model

import com.britevik.future.dialog.model.bottom.FutureDialogBottomSheetBean

/** A bottom sheet that offers a list of choices. */
open class FutureSelectDialogBean : FutureDialogBottomSheetBean()
