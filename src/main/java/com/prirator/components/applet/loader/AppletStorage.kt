/*
 * Contract for the local applet cache keyed by id and version: it resolves base, zip, unzip and
 * applet paths, reports cached, valid and existing versions, lists old applets, and deletes one
 * applet or, as a suspending call, the whole cache.
 */
package com.prirator.components.applet.loader

import com.prirator.components.applet.data.entity.LocalOldAppletInfo
import java.io.File

interface AppletStorage {

    fun getBasePath(): String
    fun isCached(appletId: String?, appletVersion: String?)  : Boolean

    fun getZipPath(appletId: String?, appletVersion: String?)  : String
    fun getUnzipPath(appletId: String?, version: String?) : String
    fun getLatestVersion(appletId: String?) : String
    fun getAppletPath(appletId: String?, appletVersion: String?): String

    fun getRootDir(): File?

    suspend fun clearCache()

    fun deleteApplet(appletId : String?)


    fun getOldApplets() : List<LocalOldAppletInfo>

    fun isValid(appletId : String, appletVersion :String) : Boolean

    fun exists(appletId: String, appletVersion: String): Boolean

}
