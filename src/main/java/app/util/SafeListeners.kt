/*
 * Forwards UI callback events to UiEventLogger, wrapping every forwarding call in a try/catch so
 * that an Exception thrown while logging is printed and swallowed instead of escaping into the
 * listener that invoked it. Each method only makes that one call and returns Unit. Callers such as
 * the click handlers in ProductDialogs can therefore call it first and carry on with their own
 * work whatever happens inside the logger. @JvmStatic lets Java code call these as static methods
 * on SafeListeners.
 */
package app.util

import android.content.DialogInterface
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.ExpandableListView
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.SeekBar
import app.clicklog.UiEventLogger
import com.google.android.material.tabs.TabLayout

object SafeListeners {

    /**
     * Arguments are passed through unchanged. The handler catches Exception rather than Throwable,
     * so an Error such as OutOfMemoryError still propagates to the caller, and the same holds for
     * every method below.
     */
    @JvmStatic
    fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
        try {
            UiEventLogger.logItemClick(adapterView, view, position, id)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        try {
            UiEventLogger.logCheckedChange(compoundButton, isChecked)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun onDialogClick(dialog: DialogInterface, which: Int) {
        try {
            UiEventLogger.logDialogClick(dialog, which)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun onGroupChildClick(
        expandableListView: ExpandableListView,
        view: View,
        groupPosition: Int,
        childPosition: Int,
        id: Long
    ) {
        try {
            UiEventLogger.logChildClick(expandableListView, view, groupPosition, childPosition, id)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun onGroupClick(expandableListView: ExpandableListView, view: View, groupPosition: Int, id: Long) {
        try {
            UiEventLogger.logGroupClick(expandableListView, view, groupPosition, id)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Despite its name, tableLayout is a TabLayout.Tab, and only that tab object is forwarded, not
     * the layout holding it.
     */
    @JvmStatic
    fun onTabSelected(tableLayout: TabLayout.Tab) {
        try {
            UiEventLogger.logTabSelected(tableLayout)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun onMenuItemClick(menuItem: MenuItem) {
        try {
            UiEventLogger.logMenuItemClick(menuItem)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This forwards to logNavigationItemClick, not logMenuItemClick, so this callback and
     * onMenuItemClick reach different logger methods for the same MenuItem type.
     */
    @JvmStatic
    fun onMenuItemSelected(menuItem: MenuItem) {
        try {
            UiEventLogger.logNavigationItemClick(menuItem)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This calls logCheckedChanged, a different logger method from the logCheckedChange used by
     * onCheckedChanged.
     */
    @JvmStatic
    fun onRadioGroupChecked(radioGroup: RadioGroup, checkedId: Int) {
        try {
            UiEventLogger.logCheckedChanged(radioGroup, checkedId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
        try {
            UiEventLogger.logRatingChange(ratingBar, rating, fromUser)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only the SeekBar itself is passed; no progress or fromUser value is forwarded.
     */
    @JvmStatic
    fun onSeekBarStopTracking(seekBar: SeekBar) {
        try {
            UiEventLogger.logSeekBarChange(seekBar)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only the tab id string is forwarded, with no view or host.
     */
    @JvmStatic
    fun onTabChanged(tabId: String) {
        try {
            UiEventLogger.logTabHostChange(tabId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * ProductDialogs calls this from every click handler before doing its own work.
     */
    @JvmStatic
    fun onViewClick(view: View) {
        try {
            UiEventLogger.logViewClick(view)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
