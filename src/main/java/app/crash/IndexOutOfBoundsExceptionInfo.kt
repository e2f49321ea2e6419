/*
 * Accepts IndexOutOfBoundsException only when its message contains the single fragment below.
 */
package app.crash

class IndexOutOfBoundsExceptionInfo : ExceptionInfo {
    override var exceptionType: Class<out Throwable> = IndexOutOfBoundsException::class.java
    override var messages = listOf(
        "Inconsistency detected."
    )
}
