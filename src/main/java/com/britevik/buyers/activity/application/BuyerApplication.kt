package com.britevik.buyers.activity.application

import com.britevik.future.common.utils.AppContextProvider
import android.content.Context
import app.crash.CrashHandler
import app.crash.DeadSystemExceptionInfo
import app.crash.ExceptionHandler
import app.crash.IllegalArgumentExceptionInfo
import app.crash.IllegalStateExceptionInfo
import app.crash.IndexOutOfBoundsExceptionInfo
import app.crash.NullPointerExceptionInfo
import app.crash.RuntimeExceptionInfo
import app.crash.SecurityExceptionInfo
import app.crash.WindowTokenExceptionInfo
import com.prirator.britevik.httpclient.HttpManager
import com.britevik.components.analytics.fas.FASConfigHelper
import com.britevik.components.manager.SnackBarHelper
import com.prirator.frame.httpclient.HttpClientConfigHelper
import com.britevik.buyers.activity.manager.LoginManager2
import com.britevik.buyers.activity.util.ImageLoaderConfigurer
import com.britevik.widget.common.application.BritevikApplication
import com.britevik.widget.common.constant.AppConstants
import com.britevik.widget.common.manager.MmkvStore
import com.google.firebase.FirebaseApp
import com.britevik.tm.config.TMConfigurator
import config.AppConfig

/**
 * The app's Application, named in the manifest: it hands the app its context, opens the key-value store the
 * preferences live in, starts the analytics SDK (FASConfigHelper), configures the UI kit (ImageLoaderConfigurer), gives every HTTP client the app's interceptors and
 * hands HttpManager's account errors to LoginManager2, installs the crash handler with the exceptions it lets pass,
 * hands every activity's lifecycle to BaseActivityGlobalEventHandler and SnackBarHelper and sets the app's callbacks (HomeShortcutRegistrar:
 * customer service, country picker, terms links, the IM address once the socket version is known). init() runs after the user accepts the privacy terms
 * (PrivacyLoadingFragment).
 */
class BuyerApplication : BritevikApplication() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        AppConfig.mContext = this
        AppContextProvider.initialize(this)
        AppConstants.setConfig(AppThemeColorProvider(this))
        // what firebase-common's FirebaseInitProvider does on a device before onCreate (its AAR manifest isn't merged)
        FirebaseApp.initializeApp(this)
        // the manifest's androidx.startup provider runs RouterInitializer on a device before onCreate; a host that creates
        // providers only when asked for them (Robolectric) has it run here (a second call returns the first run's result)
        androidx.startup.AppInitializer.getInstance(this).initializeComponent(RouterInitializer::class.java)
        MmkvStore.init(this)
        FASConfigHelper.initialize(this)
        ImageLoaderConfigurer.configureImageLoader()
        HttpClientConfigHelper.setInitBuilder(
            HttpClientConfigHelper.InitBuilder().addInterceptors(*HttpManager.interceptors)
        )
        HttpManager.listener = LoginManager2.getInstance()
        listOf(
            DeadSystemExceptionInfo(), IllegalArgumentExceptionInfo(), IllegalStateExceptionInfo(),
            IndexOutOfBoundsExceptionInfo(), NullPointerExceptionInfo(), RuntimeExceptionInfo(),
            SecurityExceptionInfo(), WindowTokenExceptionInfo(),
        ).forEach { CrashHandler.addHandler(ExceptionHandler(it)) }
        CrashHandler.install()
        AppInitializer.init(this)
        TMConfigurator.initLite(this)
        TMConfigurator.initialize(this)
        registerActivityLifecycleCallbacks(BaseActivityGlobalEventHandler())
        SnackBarHelper.registerLifecycleTracker(this)
        HomeShortcutRegistrar().run()
    }

    fun init() {
    }

    companion object {
        private lateinit var instance: BuyerApplication

        @JvmStatic
        fun getInstance(): BuyerApplication = instance

        @JvmStatic
        fun getInstance2(): BuyerApplication = instance

        fun getAppContext(): Context = instance.applicationContext

        @JvmStatic
        fun getAppContext2(): Context = instance.applicationContext
    }
}
