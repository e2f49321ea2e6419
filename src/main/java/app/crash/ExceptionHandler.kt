/*
 * Wraps an ExceptionInfo and runs its handle action only when matches accepts the throwable.
 */
package app.crash

class ExceptionHandler(val exceptionInfo: ExceptionInfo) {
    fun handle(e: Throwable): Boolean {
        return if (exceptionInfo.matches(e)) {
            exceptionInfo.handle(e)
            true
        } else false
    }
}
