/*
 * Records UI interactions as analytics events. Each static hook in the companion takes the
 * arguments of one Android or Material listener callback, builds a page name, view type and view
 * id, and passes them with a short key:value payload to FmfLogger.logEvent. Most hooks get those
 * three fields from describeView on the shared singleton, while the dialog, menu, navigation and
 * TabHost hooks fill some fields themselves. Each hook catches and prints any Exception, so a
 * logging failure does not reach the listener that called it. No state is kept between calls.
 */
package app.clicklog

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.ExpandableListView
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.SeekBar
import annotations.PublicApi
import com.zennoza.frame.fmflog.log.FmfLogger
import com.google.android.material.tabs.TabLayout
import helper.ContextHelper

/**
 * The private constructor leaves the companion's instance field as the only object, and that
 * object is used only to reach describeView.
 */
class UiEventLogger private constructor() {
    // Returns (page name, view class name, resource entry name) for the view.
    private fun describeView(view: View): Triple<String, String, String> {
        // getResourceEntryName throws for a view with View.NO_ID or with an id not found in the
        // resources, such as one from View.generateViewId; those views log "unknown_id".
        val viewId = try {
            view.resources.getResourceEntryName(view.id)
        } catch (e: Exception) {
            "unknown_id"
        }
        // Uses the runtime class, so a subclass reports its own simple name, e.g. a MaterialButton
        // logs "MaterialButton" rather than "Button".
        val viewType = view.javaClass.simpleName
        val pageName = ContextHelper.pageName(view)
        return Triple(pageName, viewType, viewId)
    }


    companion object {
        @JvmField
        val instance = UiEventLogger()

        // ---------- AdapterView ----------
        @JvmStatic
        @PublicApi
        fun logItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
            // The payload records both adapter position and row id, e.g. the third row with id 17
            // gives "position:2,id:17". An Exception from describing or logging is printed and not
            // rethrown, so the caller's click handling goes on.
            try {
                val desc = instance.describeView(view)
                FmfLogger.logEvent(
                    pageName = desc.first,
                    viewType = desc.second,
                    viewId = desc.third,
                    payload = "position:$position,id:$id",
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // ---------- CompoundButton ----------
        @JvmStatic
        @PublicApi
        fun logCheckedChange(compoundButton: CompoundButton, isChecked: Boolean) {
            try {
                // Describes the checkbox or switch itself; the payload is the new state, e.g.
                // "isChecked:true".
                val desc = instance.describeView(compoundButton)
                FmfLogger.logEvent(
                    pageName = desc.first,
                    viewType = desc.second,
                    viewId = desc.third,
                    payload = "isChecked:$isChecked"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // ---------- DialogInterface ----------
        @JvmStatic
        @PublicApi
        fun logDialogClick(dialog: DialogInterface, which: Int) {
            try {

                // The page name is the class name of the Activity reached from the dialog's
                // context. It is empty when that context leads to no Activity, or when the
                // DialogInterface is not a Dialog.
                val pageName: String = when (dialog) {
                    is Dialog -> ContextHelper.getActivity(dialog.context)?.javaClass?.name ?: ""

                    is AlertDialog -> ContextHelper.getActivity(dialog.context)?.javaClass?.name
                        ?: ""

                    is androidx.appcompat.app.AlertDialog -> ContextHelper.getActivity(dialog.context)?.javaClass?.name
                        ?: ""

                    else -> ""
                }

                // A dialog has no single view, so the type is the fixed "dialog" and the id is
                // empty. `which` is the button or item index from the dialog listener, e.g.
                // DialogInterface.BUTTON_POSITIVE is -1.
                FmfLogger.logEvent(
                    pageName = pageName,
                    viewType = "dialog", viewId = "",
                    payload = "which:$which"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // ---------- ExpandableListView ----------
        @JvmStatic
        @PublicApi
        fun logChildClick(
            expandableListView: ExpandableListView, view: View, groupPosition: Int, childPosition: Int, id: Long
        ) {
            try {
                // Describes the clicked child row view, not the ExpandableListView, with a payload
                // such as "groupPosition:1,childPosition:0,id:42".
                val desc = instance.describeView(view)
                FmfLogger.logEvent(
                    pageName = desc.first,
                    viewType = desc.second,
                    viewId = desc.third,
                    payload = "groupPosition:$groupPosition,childPosition:$childPosition,id:$id"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        @PublicApi
        fun logGroupClick(expandableListView: ExpandableListView, view: View, groupPosition: Int, id: Long) {
            try {
                // Same steps as logChildClick, but for a group header row, so the payload carries
                // no child position.
                val desc = instance.describeView(view)
                FmfLogger.logEvent(
                    pageName = desc.first,
                    viewType = desc.second,
                    viewId = desc.third,
                    payload = "groupPosition:$groupPosition,id:$id"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // ---------- TabLayout ----------
        @JvmStatic
        @PublicApi
        fun logTabSelected(tab: TabLayout.Tab) {
            try {
                // tab.view is the tab's own view, so type and id come from it. The payload key
                // tabId carries the zero-based position, e.g. the third tab logs "tabId:2".
                val desc = instance.describeView(tab.view)
                FmfLogger.logEvent(
                    pageName = desc.first,
                    viewType = desc.second,
                    viewId = desc.third,
                    payload = "tabId:${tab.position}"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // ---------- MenuItem ----------
        @JvmStatic
        @PublicApi
        fun logMenuItemClick(menuItem: MenuItem) {
            try {
                // A MenuItem is not a View, so the page name comes from its action view when one
                // is set and is null otherwise.
                val pageName = menuItem.actionView?.let {
                    instance.describeView(it).first
                };
                // A null page name becomes an empty string. The view id is the numeric item id as
                // text, e.g. 2131230 becomes "2131230".
                val desc = if (pageName != null) {
                    Triple(pageName, "menuItem", menuItem.itemId.toString())
                } else {
                    Triple("", "menuItem", menuItem.itemId.toString())
                }
                FmfLogger.logEvent(
                    pageName = desc.first,
                    viewType = desc.second,
                    viewId = desc.third,
                    payload = "itemId:${menuItem.itemId}"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // ---------- NavigationView ----------
        @JvmStatic
        @PublicApi
        fun logNavigationItemClick(menuItem: MenuItem) {
            try {
                // Derives the fields the same way as logMenuItemClick; only the fixed view type
                // "NavigationView" differs.
                val pageName = menuItem.actionView?.let {
                    instance.describeView(it).first
                };
                val desc = if (pageName != null) {
                    Triple(pageName, "NavigationView", menuItem.itemId.toString())
                } else {
                    Triple("", "NavigationView", menuItem.itemId.toString())
                }
                FmfLogger.logEvent(
                    pageName = desc.first,
                    viewType = desc.second,
                    viewId = desc.third,
                    payload = "itemId:${menuItem.itemId}"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // ---------- RadioGroup ----------
        @JvmStatic
        @PublicApi
        fun logCheckedChanged(radioGroup: RadioGroup, checkedId: Int) {
            try {
                // Describes the group, not the checked button. checkedId is the checked button's
                // view id, or -1 when the selection was cleared.
                val desc = instance.describeView(radioGroup)
                FmfLogger.logEvent(
                    pageName = desc.first,
                    viewType = desc.second,
                    viewId = desc.third,
                    payload = "checkedId:$checkedId"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // ---------- RatingBar ----------
        @JvmStatic
        @PublicApi
        fun logRatingChange(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
            try {
                // fromUser tells touch changes apart from setRating calls made in code, e.g.
                // "rating:3.5,fromUser:true".
                val desc = instance.describeView(ratingBar)
                FmfLogger.logEvent(
                    pageName = desc.first,
                    viewType = desc.second,
                    viewId = desc.third,
                    payload = "rating:$rating,fromUser:$fromUser"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // ---------- SeekBar ----------
        @JvmStatic
        @PublicApi
        fun logSeekBarChange(seekBar: SeekBar) {
            try {
                // Progress is read from the bar at call time, so the log holds its current value
                // rather than a value handed in by the listener.
                val desc = instance.describeView(seekBar)
                FmfLogger.logEvent(
                    pageName = desc.first,
                    viewType = desc.second,
                    viewId = desc.third,
                    payload = "progress:${seekBar.progress}"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // ---------- TabHost ----------
        @JvmStatic
        @PublicApi
        fun logTabHostChange(tabId: String) {
            try {
                // Only the tab tag is known here, so the page name is empty, the tag is logged as
                // viewId, and no payload argument is passed.
                FmfLogger.logEvent(pageName = "", viewType = "TabHost", viewId = tabId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        @PublicApi
        fun logViewClick(view: View) {
            try {
                // A plain click logs only the three describeView fields and passes no payload
                // argument.
                val desc = instance.describeView(view)
                FmfLogger.logEvent(
                    pageName = desc.first,
                    viewType = desc.second,
                    viewId = desc.third
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
