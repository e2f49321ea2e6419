/*
 * Subclasses implement autoIntent on a push parameter map. The default check requires the link,
 * mId and prod keys and fails on a null map, and visibility is off when notification sound and
 * vibration are both disabled.
 */
package com.prirator.frame.core.internal

import android.content.Context
import notification.settings.NotificationSettings

abstract class BaseMessageIntentHelper  {
    abstract fun autoIntent(context: Context?, paramsMap: Map<String, String?>?)

    open fun checkCommonParams(paramsMap: Map<String, String?>?): Boolean {
        return  if (paramsMap == null) false else paramsMap.containsKey("link") && paramsMap.containsKey("mId") && paramsMap.containsKey("prod")
    }

    open fun isActivityInVisible() : Boolean{
        return !NotificationSettings.isSoundEnabled() && !NotificationSettings.isVibrateEnabled()
    }
}
