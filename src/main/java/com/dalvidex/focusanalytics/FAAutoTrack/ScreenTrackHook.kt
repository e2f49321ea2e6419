/*
 * Marker interface that gives the project its own name for the Sensors screen auto-tracking
 * contract.
 */
package com.dalvidex.focusanalytics.FAAutoTrack

import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker

interface ScreenTrackHook : ScreenAutoTracker{

}
