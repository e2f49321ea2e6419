/*
 * Wraps one Preferences DataStore tied to the Context, with a suspend writer and a Flow reader for
 * each of four PreferenceConstants keys. Each writer replaces a single key inside an edit
 * transaction. Each reader maps every snapshot of the store to its own key. String values are kept
 * as opaque text, and callers parse them.
 */
package com.prirator.components.applet.data.preference

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The delegate gives one DataStore per process for this file name; opening a second DataStore on
 * the same file is not allowed.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "appletPreferences")

/*
* * 与SharedPreference不同，DataStore提供了两种不同的实现方式：
* * Proto DataStore：使用protocol buffer的key-value对象
* * Preference DataStore：使用key-value对存储数据
* * 两种实现的核心API是一致的，我们将使用Preference DataStore来保存简单、少量的数据
*/
class UserPreferencesManager(
    val context: Context
) {

    suspend fun updateAppletMap(data: String) {
        context.dataStore.edit {
            // edit applies the change atomically and suspends until it has been persisted.
            it[PreferenceConstants.APPLET_LOCAL_LIST_INFO] = data
        }
    }

    fun readAppletMap(): Flow<String?> {
        return context.dataStore.data.map {
            // Emits null until a value is stored, and emits again when any key in the store
            // changes, not only this one.
            it[PreferenceConstants.APPLET_LOCAL_LIST_INFO]
        }
    }

    suspend fun updateAssetsAppletVersion(version: Int) {
        context.dataStore.edit {
            it[PreferenceConstants.LOAD_ASSETS_APPLET_VERSION] = version
        }
    }

    fun readAssetsAppletVersion(): Flow<Int> {
        return context.dataStore.data.map {
            // A missing key reads as 0, so a store that was never written reports version 0.
            it[PreferenceConstants.LOAD_ASSETS_APPLET_VERSION] ?: 0
        }
    }

    suspend fun updateHasLoadAseetsApplet(data: Boolean) {
        context.dataStore.edit {
            it[PreferenceConstants.HAS_LOAD_ASSETS_APPLET] = data
        }
    }

    fun readHasLoadAseetsApplet(): Flow<Boolean> {
        return context.dataStore.data.map {
            // A missing key reads as false.
            it[PreferenceConstants.HAS_LOAD_ASSETS_APPLET] ?: false
        }
    }

    suspend fun updateOldAppletInfo(data: String) {
        context.dataStore.edit {
            it[PreferenceConstants.OLD_APPLET_INFO] = data
        }
    }

    fun readOldAppletInfo(): Flow<String?> {
        return context.dataStore.data.map {
            it[PreferenceConstants.OLD_APPLET_INFO]
        }
    }
}
