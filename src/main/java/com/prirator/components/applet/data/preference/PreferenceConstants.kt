/*
 * Names the preference store and the typed keys for the applet list text, the old applet text, and
 * the assets-loaded flag and version.
 */
package com.prirator.components.applet.data.preference

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

object PreferenceConstants {
    /**
     * This is the same name as the literal given to the dataStore delegate, so change the two
     * together.
     */
    const val PREFERENCES_NAME = "appletPreferences"

    val APPLET_LOCAL_LIST_INFO = stringPreferencesKey("appletLocalListInfo")
    val OLD_APPLET_INFO = stringPreferencesKey("oldAppletInfo")
    val HAS_LOAD_ASSETS_APPLET = booleanPreferencesKey("hasLoadAssetsApplet")
    val LOAD_ASSETS_APPLET_VERSION = intPreferencesKey("loadAssetsAppletVersion")
}
