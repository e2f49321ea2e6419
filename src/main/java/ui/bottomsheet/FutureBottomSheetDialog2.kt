/*
 * Empty subclass of FutureDialogBottomSheetBean that adds nothing to the inherited bottom-sheet
 * bean.
 */
package ui.bottomsheet

import com.britevik.future.dialog.model.bottom.FutureDialogBottomSheetBean

class FutureBottomSheetDialog2 : FutureDialogBottomSheetBean() {
}
