package com.britevik.widget.common.application

import android.content.Context

/**
 * The app's base Application (the one in the manifest extends it): its instance and context for
 * every part, under the names the callers use.
 */
open class BritevikApplication : CommonApplication() {

    companion object {
        @JvmStatic
        fun getInstance(): BritevikApplication = CommonApplication.getInstance() as BritevikApplication

        @JvmStatic
        fun getBaseAppInstance(): BritevikApplication = getInstance()

        /** Java callers reach CommonApplication.getAppContext() under this name. */
        fun getAppContext(): Context = CommonApplication.getAppContext()

        @JvmStatic
        fun getContext(): Context = getAppContext()

        @JvmStatic
        fun getBaseAppContext(): Context = getAppContext()

        val appContext: Context
            @JvmName("appContext") get() = getAppContext()
    }
}

fun getBaseAppContext(): Context = BritevikApplication.getAppContext()
