/*
 * Base activity that sets the status bar colour and light or dark mode from AppConfigManager's
 * language config during onCreate. It also offers a one-second repeat-click check to subclasses.
 */
package com.tm.support.mic.tmsupmicsdk.base

import android.os.Bundle
import com.prirator.frame.common.base.FMFCompatActivity
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager
import com.tm.support.mic.tmsupmicsdk.utils.StatusBarUtil

/**
 * 基础界面
 * 基础界面状态栏相关配置, 页面防重复点击等
 */
open class NewBaseActivity: FMFCompatActivity() {

    /**
     * 最后点击时间（用于防重复点击）
     */
    private var lastClickTime = 0L

    /**
     * 点击间隔(ms)
     */
    private val clickIntervalMillis = 1000L

    /**
     * Each call updates lastClickTime, even when it returns true. For example, calls at 0, 600 and
     * 1700 ms give false, true, false, because 600 < 1000 but 1100 ≥ 1000.
     */
    open fun isDoubleClick(): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        val flag = (currentTimeMillis - lastClickTime < clickIntervalMillis)
        lastClickTime = currentTimeMillis
        return flag
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val languageConfig = AppConfigManager.getInstance().getLanguageConfig()
        // Without a language config, the status bar keeps its default look.
        languageConfig?.let {
            StatusBarUtil.setStatusBarColor(this, languageConfig.getStatusBarColor())
            if (it.isLightStatusBar()) {
                StatusBarUtil.setLightMode(this)
            } else {
                StatusBarUtil.setDarkMode(this)
            }
        }
    }


}
