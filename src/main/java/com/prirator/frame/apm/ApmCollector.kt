package com.prirator.frame.apm

import com.prirator.frame.apm.config.ApmConfig

/** Where the APM monitors hand their records: the reporter the app sets, if any. */
object ApmCollector {
    @JvmStatic
    @Volatile
    var reporter: ApmReporter? = null

    @JvmStatic
    fun currentReporter(): ApmReporter? = reporter

    /** A monitor writes out its record only while APM is on and a reporter takes it. */
    @JvmStatic
    fun fileWriteCondition(): Boolean = ApmConfig.isEnabled && reporter != null
}
