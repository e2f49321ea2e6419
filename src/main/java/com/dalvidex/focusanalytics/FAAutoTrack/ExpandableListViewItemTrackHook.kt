/*
 * Marker interface that gives the project its own name for the Sensors expandable-list item
 * tracking properties contract.
 */
package com.dalvidex.focusanalytics.FAAutoTrack

import com.sensorsdata.analytics.android.sdk.SensorsExpandableListViewItemTrackProperties

interface ExpandableListViewItemTrackHook : SensorsExpandableListViewItemTrackProperties{

}
