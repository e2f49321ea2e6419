package com.britevik.buyers.activity.application

import android.app.Application
import android.content.Context

/**
 * The app's Application, named in the manifest. init() runs after the
 * user accepts the privacy terms (PrivacyLoadingFragment).
 */
class BuyerApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    fun init() {
    }

    companion object {
        private lateinit var instance: BuyerApplication

        @JvmStatic
        fun getInstance(): BuyerApplication = instance

        @JvmStatic
        fun getInstance2(): BuyerApplication = instance

        @JvmStatic
        fun getAppContext(): Context = instance.applicationContext

        @JvmStatic
        fun getAppContext2(): Context = instance.applicationContext
    }
}
