package listener

import android.view.View
import com.britevik.future.dialog.view.FutureActionDialogItemAdapter

/**
 * Told which row of an action dialog was clicked.
 */
fun interface ItemClickListener {
    fun onItemClick(adapter: FutureActionDialogItemAdapter, view: View?, position: Int)
}
