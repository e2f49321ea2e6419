/*
 * Marker interface that gives the project its own name for the Sensors adapter-view item tracking
 * properties contract.
 */
package com.dalvidex.focusanalytics.FAAutoTrack

import com.sensorsdata.analytics.android.sdk.SensorsAdapterViewItemTrackProperties

interface AdapterViewItemTrackHook : SensorsAdapterViewItemTrackProperties{

}
