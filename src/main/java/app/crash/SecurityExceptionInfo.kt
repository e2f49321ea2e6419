/*
 * Accepts SecurityException when its message contains the permission denial fragment for starting
 * an intent.
 */
package app.crash

class SecurityExceptionInfo : ExceptionInfo {
    override var exceptionType: Class<out Throwable> = SecurityException::class.java
    override var messages = listOf(
        "Permission Denial: starting Intent"
    )
}
