package listener

import android.view.View
import com.britevik.future.dialog.base.FutureBaseDialog

/**
 * Told that the cancel or done text at the top of a bottom sheet was clicked.
 */
fun interface TopButtonListener {
    fun onClick(dialog: FutureBaseDialog<*>?, view: View?)
}
