/*
 * Accepts NullPointerException only when its message contains the failed non-null cast fragment.
 */
package app.crash

class NullPointerExceptionInfo : ExceptionInfo {
    override var exceptionType: Class<out Throwable> = NullPointerException::class.java
    override var messages = listOf(
        "null cannot be cast to non-null type"
    )
}
