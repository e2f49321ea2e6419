package com.prirator.frame.common.base

import android.app.Application

/**
 * The frame's Application: onCreate hands over to onInit(), where a subclass sets its modules up.
 */
abstract class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        onInit()
    }

    abstract fun onInit()
}
