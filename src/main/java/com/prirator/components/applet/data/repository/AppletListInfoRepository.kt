/*
 * Loads the applet list from the remote service and maps it to local list entries, returning an
 * AppletResult instead of throwing. It makes sure AppConfig is initialised, then takes the service
 * and shared parameters from AppletManager, so AppletManager.configure must run first for its host
 * and parameters to apply.
 */
package com.prirator.components.applet.data.repository

import android.content.Context
import com.prirator.components.applet.data.entity.LocalAppletListInfo
import com.prirator.components.applet.data.mapper.AppletListMapper
import com.prirator.components.applet.data.remote.AppletResult
import com.prirator.components.applet.loader.AppletManager
import com.prirator.frame.common.util.Logger
import config.AppConfig

class AppletListInfoRepository {

    suspend fun fetchAppListInfo(context: Context?): AppletResult<List<LocalAppletListInfo>> {
        return try {
            AppConfig.ensureInit()
            val service = AppletManager.getService()
            val params = AppletManager.getCommonParams()
            val response = service.getAppletList(params)
            val list = AppletListMapper().mapper(response)
            Logger.log("FMF_APPLET", "fetchAppListInfo  ==============> 返回数据" + list)
            AppletResult.Success(list)
        } catch (e: Exception) {
            AppletResult.Failure(e)
        }
    }

}
