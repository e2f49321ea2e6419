/*
 * Accepts WindowManager.BadTokenException when its message contains the fragment for a failed
 * window add.
 */
package app.crash

import android.view.WindowManager

class WindowTokenExceptionInfo : ExceptionInfo {
    override var exceptionType: Class<out Throwable> = WindowManager.BadTokenException::class.java
    override var messages = listOf(
        "Unable to add window"
    )
}
