/*
 * Two private file-level functions that only throw UnsupportedOperationException; JvmName sets the
 * Java facade class name to MonitorUtil.
 */
@file:JvmName("MonitorUtil")

package app.sync

private fun enterMonitor(monitor: Any) {
    throw UnsupportedOperationException(
        "This function can only be used privately"
    )
}

private fun exitMonitor(monitor: Any) {
    throw UnsupportedOperationException(
        "This function can only be used privately"
    )
}
