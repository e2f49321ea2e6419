/*
 * Application subclass that exposes itself and its application context through static getters and,
 * on creation, starts optional business and analytics setup gated by AppConfig flags. onCreate
 * stores both static fields first and then runs initBusinessModule and initAnalytics. The order
 * matters because initAnalytics calls isMainProcess, which reads appContext, so running it before
 * the assignment would throw a NullPointerException. Analytics is started only in the process
 * whose name equals the package name.
 */
package com.britevik.widget.common.application;

import android.content.Context;

import androidx.annotation.Nullable;

import com.prirator.frame.common.base.BaseApplication;
import com.prirator.frame.common.util.DeviceUtils;
import com.prirator.britevik.analytics.AnalyticsTracker;
import com.prirator.britevik.business.BusinessModule;
import config.AppConfig;

public class CommonApplication extends BaseApplication {
    /**
     * Both static fields stay null until onCreate runs, so callers that run earlier get null.
     */
    private static CommonApplication instance;
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static CommonApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(@Nullable Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onInit() {
    }

    /**
     * 初始化数据统计
     */
    protected void initAnalytics() {
        // Process check comes first, so secondary processes skip tracker setup even when the
        // config flag is on.
        if (isMainProcess() && AppConfig.isAnalyticsEnabled()) {
            AnalyticsTracker.getInstance().init();
        }
    }

    /**
     * 初始化业务对外接口相关
     */
    protected void initBusinessModule() {
        // 表示业务接口模块打开
        if (AppConfig.isBusinessModuleEnabled()) {
            // The new instance is not stored; it is created only when the config flag enables the
            // business module.
            new BusinessModule();
        }
    }

    /**
     * 判断当前是否为主进程
     */
    protected boolean isMainProcess() {
        // A process counts as main only when its name equals the package name; any other process
        // name gives false.
        boolean isMain = DeviceUtils.getCurrentProcessName().equals(appContext.getPackageName());
        return isMain;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init calls below because isMainProcess reads appContext.
        instance = this;
        appContext = getApplicationContext();
        initBusinessModule();
        initAnalytics();
    }

}
