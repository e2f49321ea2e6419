/*
 * Holds app-wide constants plus a few values read at runtime: a download folder path that is
 * rebuilt on every read and ends with a separator, so a file name can be appended directly; a
 * request timeout stored through a preference delegate with 30 as its default; and a theme color
 * provider.
 */
package com.britevik.widget.common.constant

import android.os.Environment
import app.router.ThemeColorProvider
import com.britevik.widget.common.manager.PreferenceDelegate as LongPreference
import java.io.File
import annotations.PublicApi

/**
 * 整个app用到的常量
 *
 */
object AppConstants {

    @JvmStatic
    @PublicApi
    fun initialize() {

    }

    const val  APP_BASE_URL = "https://m.tradeportal.example/app"


    //下载路径
    @JvmStatic
    val downloadDirectory: String
        get() = "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)}${File.separator}TradePortal.example${File.separator}"

    const val FLAG_ON = "1"
    const val FLAG_OFF = "0"

    //最大重试次数
    const val RETRY_LIMIT = 6

    //上次登录的账号名
    const val LAST_LOGIN_NAME = "lastLoginName"
    //上次登录的密码
    const val LAST_LOGIN_PASSWORD = "lastLoginPassword"

    /**
     * 接口超时时长
     */
    var clientDefaultTimeout: Long by LongPreference("clientDefaultTimeout", 30L)

    //操作行为埋点
    const val ACTION_ANALYSIS = "actionAnalysis"
    //JS注入字段
    const val SEARCH_BOX_BRIDGE_PREFIX = "searchBoxJavaBridge_"
    //ONE_DAY毫秒数
    const val ONE_DAY_MILLIS = 24 * 3600 * 1000L
    //从登录界面返回的状态码,104:登录
    const val RESULT_CODE_LOGIN = 104

    /**
     * Stays null until setConfig is called, so getConfig callers must handle null.
     */
    private var config:ThemeColorProvider? = null
    fun getConfig(): ThemeColorProvider? = config
    fun setConfig(config: ThemeColorProvider?) {
        AppConstants.config = config
    }
}
