package tracking

import android.content.DialogInterface
import android.view.View
import android.widget.CompoundButton
import android.widget.ExpandableListView
import app.util.SafeListeners

/** The click hooks that listeners call after the analytics SDK's: each hands its event on to SafeListeners. */
object ClickTracker {
    val SafeListeners get() = app.util.SafeListeners
    @JvmStatic fun trackClick(view: View?) { if (view != null) SafeListeners.onViewClick(view) }
    @JvmStatic fun trackViewClick(view: View?) = trackClick(view)
    @JvmStatic fun onViewClick(view: View?) = trackClick(view)
    @JvmStatic fun onViewClicked(view: View?) = trackClick(view)
    @JvmStatic fun onClick(view: View?) = trackClick(view)
    @JvmStatic fun track(view: View?) = trackClick(view)

    @JvmStatic fun trackCheckedChange(button: CompoundButton, isChecked: Boolean) = SafeListeners.onCheckedChanged(button, isChecked)
    @JvmStatic fun trackCheckedChanged(button: CompoundButton, isChecked: Boolean) = SafeListeners.onCheckedChanged(button, isChecked)
    @JvmStatic fun trackDialog(dialog: DialogInterface, which: Int) = SafeListeners.onDialogClick(dialog, which)
    @JvmStatic fun trackClick(dialog: DialogInterface, which: Int) = trackDialog(dialog, which)

    @JvmStatic
    fun trackGroupClick(parent: ExpandableListView, view: View, groupPosition: Int, id: Long) =
        SafeListeners.onGroupClick(parent, view, groupPosition, id)

    @JvmStatic
    fun trackChildClick(parent: ExpandableListView, view: View, groupPosition: Int, childPosition: Int, id: Long) =
        SafeListeners.onGroupChildClick(parent, view, groupPosition, childPosition, id)
}
