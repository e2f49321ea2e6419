/*
 * Stores local applet records and older-applet records as JSON text through
 * UserPreferencesManager. It also stores a flag and the app version code that mark whether bundled
 * assets applets were loaded. Read methods return Flows that parse the stored text into mutable
 * lists. Each write takes one snapshot with first(), edits that list in memory, then serializes
 * the whole list and stores it again.
 */
package com.prirator.components.applet.data.repository

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.prirator.components.applet.data.entity.LocalAppletInfo
import com.prirator.components.applet.data.entity.LocalOldAppletInfo
import com.prirator.components.applet.data.preference.UserPreferencesManager
import com.prirator.frame.common.util.DeviceUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class AppletPreferenceRepository(val context: Context) {

    /**
     * Lazy, so the preferences manager is only built on first use.
     */
    private val userPreferencesManager by lazy {
        UserPreferencesManager(context)
    }

    /**
     *  更新应用信息
     */
    suspend fun updateLocalAppletInfo(localAppletInfo: LocalAppletInfo) {
        // Only the current stored value is read; the returned list is mutable, so it can be edited
        // in place before saving.
        val list = getLocalAppletInfos().first()
        // Entries are matched by appletId, and only the first match is found.
        val info = list.find { it.appletId == localAppletInfo.appletId }
        if (info == null) {
            list.add(localAppletInfo)
        } else {
            // The record replaces the found entry at its own position, so list order is kept; an
            // unknown id is appended at the end instead.
            list[list.indexOf(info)] = localAppletInfo
        }
        updateLocalAppletInfos(list)
    }

    /**
     * 根据Id删除本地保存的applet信息
     */
    suspend fun deleteLocalAppletInfoById(appletId: String?) {
        val list = getLocalAppletInfos().first()
        val info = list.find { it.appletId == appletId }
        if (info != null) {
            list.remove(info)
        }
        // The list is written back even when no entry matched, so the stored value is still
        // re-serialized.
        val result = JSON.toJSONString(list)
        userPreferencesManager.updateAppletMap(result)
    }

    /**
     *  更新应用信息
     */
    suspend fun updateLocalAppletInfos(localAppletInfos: List<LocalAppletInfo>?) {
        // The whole stored value is replaced; nothing is merged with what was saved before.
        val result = JSON.toJSONString(localAppletInfos)
        userPreferencesManager.updateAppletMap(result)
    }

    /**
     *  是否已加载过当前版本的assets应用
     */
    suspend fun hadLoadAssetsApplet(): Boolean {
        val flag = userPreferencesManager.readHasLoadAseetsApplet().first()
        val version = userPreferencesManager.readAssetsAppletVersion().first()
        // Returns true only when the flag is set and the stored version equals the current version
        // code. For example, stored 12 with the app now at 13 gives false, so the assets are
        // treated as not loaded.
        if (flag && version == DeviceUtils.getAppVersionCode().toInt()) {
            return true
        } else {
            return false
        }
    }

    /**
     *  记录assets应用已加载及其版本
     */
    suspend fun updateHadLoadAssetsApplet() {
        userPreferencesManager.updateHasLoadAseetsApplet(true)
        userPreferencesManager.updateAssetsAppletVersion(DeviceUtils.getAppVersionCode().toInt())
    }

    /**
     *  本地保存的应用信息
     */
    fun getLocalAppletInfos(): Flow<MutableList<LocalAppletInfo>> {
        return userPreferencesManager.readAppletMap().map {
            // Null or empty stored text yields a new empty list rather than a parse.
            return@map if (it.isNullOrEmpty()) {
                mutableListOf()
            } else {
                JSON.parseObject(it, object : TypeReference<MutableList<LocalAppletInfo>>() {})
            }
        }
    }

    /**
     *  根据appletId查找本地保存的应用信息
     */
    fun getLocalAppletInfoById(appletId: String?): Flow<LocalAppletInfo?> {
        return getLocalAppletInfos().map {
            // A null appletId matches entries whose appletId is also null.
            it.find { localAppletInfo -> localAppletInfo.appletId == appletId }
        }
    }

    /**
     *  更新本地保存的老应用信息
     */
    suspend fun updateLocalOldAppletInfo(localOldAppletInfo: LocalOldAppletInfo) {
        val localOldAppletInfos = getLocalOldAppletInfos().first()
        val oldAppInfo = localOldAppletInfos.find { it.appletId == localOldAppletInfo.appletId }
        if (oldAppInfo == null) {
            localOldAppletInfos.add(localOldAppletInfo)
        } else {
            localOldAppletInfos[localOldAppletInfos.indexOf(oldAppInfo)] = localOldAppletInfo
        }
        val result = JSON.toJSONString(localOldAppletInfos)
        userPreferencesManager.updateOldAppletInfo(result)
    }

    /**
     *  获取本地保存的老应用信息
     */
    fun getLocalOldAppletInfos(): Flow<MutableList<LocalOldAppletInfo>> {
        return userPreferencesManager.readOldAppletInfo().map {
            return@map if (it.isNullOrEmpty()) {
                mutableListOf()
            } else {
                JSON.parseObject(it, object : TypeReference<MutableList<LocalOldAppletInfo>>() {})
            }
        }
    }

    /**
     * 根据条件删除本地存储的老应用信息
     */
    suspend fun cleanOldAppletInfo(appletId: String?, version: String?) {
        val localOldAppletInfos = getLocalOldAppletInfos()
        val localOldAppletInfoList = localOldAppletInfos.first()
        // An entry is removed only when both appletId and version match; entries of the same
        // applet with other versions stay.
        val oldAppInfo = localOldAppletInfoList.find { it.appletId == appletId && it.version == version }
        if (oldAppInfo != null) {
            localOldAppletInfoList.remove(oldAppInfo)
        }
        val result = JSON.toJSONString(localOldAppletInfoList)
        userPreferencesManager.updateOldAppletInfo(result)
    }

}
