package com.prirator.frame.apm

/** Takes each record the APM monitors collect (a frame-rate or a network record). */
fun interface ApmReporter {
    fun report(info: Any?)
}
