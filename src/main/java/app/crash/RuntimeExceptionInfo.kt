/*
 * Accepts exceptions whose class is exactly RuntimeException, not its subclasses, and only when
 * the message contains one of the listed fragments.
 */
package app.crash

class RuntimeExceptionInfo : ExceptionInfo {
    override var exceptionType: Class<out Throwable> = RuntimeException::class.java
    override var messages = listOf(
            "Attempting to call JS function on a bad application bundle",
            "startPreview failed",
            "java.io.IOException: setPreviewTexture failed",
            "Fail to get camera info"
    )
}
