package listener

import android.view.View
import com.britevik.future.dialog.base.FutureBaseDialog

/**
 * Told which bottom button of a dialog was clicked, by its index from the start.
 */
fun interface ButtonClickListener {
    fun onClick(dialog: FutureBaseDialog<*>?, buttonView: View?, index: Int)
}
