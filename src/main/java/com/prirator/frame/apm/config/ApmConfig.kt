package com.prirator.frame.apm.config

/** The APM switches: monitoring and its logs, frame-rate monitoring (counted over windows of JANK_THRESHOLD_MS), the URLs image checks skip. */
object ApmConfig {
    const val JANK_THRESHOLD_MS = 1000L

    @JvmStatic
    var isEnabled = false

    val enabled: Boolean get() = isEnabled

    @JvmStatic
    var fpsEnabled = false

    @JvmStatic
    var excludedUrlPrefixes: List<String> = emptyList()
}
