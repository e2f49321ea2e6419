package com.prirator.frame.apm.base

/** An APM monitor: started and stopped by the app, it keeps the last record it published; its logs carry its class name. */
abstract class BaseApmMonitor<T> {
    @Volatile
    private var info: T? = null

    protected val tag: String get() = javaClass.simpleName

    abstract fun start()

    abstract fun stop()

    /** Hands the current record on. */
    abstract fun writeDataIntoFile()

    abstract fun fpsInfo(): T

    abstract fun fpsInfoOrNull(): T?

    protected fun publishInfo(info: T) {
        this.info = info
    }

    protected fun currentInfo(): T? = info
}
