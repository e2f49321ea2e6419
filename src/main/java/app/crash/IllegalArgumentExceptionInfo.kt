/*
 * Accepts IllegalArgumentException only when its message contains one of the two fragments below;
 * other messages still crash.
 */
package app.crash

class IllegalArgumentExceptionInfo : ExceptionInfo {
    override var exceptionType: Class<out Throwable> = IllegalArgumentException::class.java
    override var messages = listOf(
        "Can only download HTTP/HTTPS URIs",
        "Can not handle uri::"
    )
}
