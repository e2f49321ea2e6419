/*
 * Sends APM debug messages to Logger.d under tags built from fixed prefixes, and drops them when
 * ApmConfig.isEnabled is false. It also builds record ids and finds the name of the current
 * process. All members are static on a singleton, so callers need no setup or call order.
 */
package com.prirator.frame.apm.util

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import annotations.PublicApi
import com.prirator.frame.apm.config.ApmConfig
import com.prirator.frame.apm.model.FMFApmInfoTypeEnum
import com.prirator.frame.common.util.AppUtils
import com.prirator.frame.common.util.Base64Utils
import com.prirator.frame.common.util.Logger

object ApmLog {


    private val APM_TAG = "FMF_APM"
    /**
     * 埋点 log tag
     */
    @PublicApi
    @JvmStatic
    fun logApm(tag: String?, msg: String?) {
        if (!ApmConfig.isEnabled) return
        // A null or empty tag gives the bare prefix, and "X" gives "FMF_APM_X". The same tag rule
        // is used for the NET and PIC prefixes below.
        val realTag = if (tag.isNullOrEmpty()) {
            APM_TAG
        } else {
            "${APM_TAG}_$tag"
        }
        Logger.d(realTag, msg)
    }

    private val NET_TAG = "FMF_APM_NET"
    /**
     * 网络请求 log tag
     */
    @PublicApi
    @JvmStatic
    fun logNet(tag: String?, msg: String?) {
        if (!ApmConfig.isEnabled) return
        val realTag = if (tag.isNullOrEmpty()) {
            NET_TAG
        } else {
            "${NET_TAG}_$tag"
        }
        Logger.d(realTag, msg)
    }

    @PublicApi
    @JvmStatic
    fun createInfoId(infoTypeEnum: FMFApmInfoTypeEnum): String {
        // The id is the Base64 of appId_TYPE_millis. Two calls for the same type within the same
        // millisecond therefore return the same id.
        return Base64Utils.encode(AppUtils.appId() + "_" + infoTypeEnum.name + "_" + System.currentTimeMillis())
    }

    @PublicApi
    @JvmStatic
    fun getProcessName(context: Context): String? {
        val myPid: Int = Process.myPid()
        val am: ActivityManager? = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        var processName: String? = null
        // The result stays null when the service is missing, the list is null or empty, or no
        // entry has this pid.
        val procInfos: List<ActivityManager.RunningAppProcessInfo>? = am?.runningAppProcesses
        if (!procInfos.isNullOrEmpty()) {
            for (i in procInfos) {
                if (i != null && i.pid == myPid) {
                    processName = i.processName
                    break
                }
            }
        }
        return processName
    }

    private val PIC_TAG = "FMF_APM_PIC"


    /**
     * 图片加载及缓存
     */
    @PublicApi
    @JvmStatic
    fun logPic(tag: String?, msg: String?) {
        if (!ApmConfig.isEnabled) return
        val realTag = if (tag.isNullOrEmpty()) {
            PIC_TAG
        } else {
            "${PIC_TAG}_$tag"
        }
        Logger.d(realTag, msg)
    }
}
