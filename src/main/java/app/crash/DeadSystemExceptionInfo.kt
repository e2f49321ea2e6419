/*
 * Accepts DeadSystemException when its message contains the class name; the annotation marks the
 * type reference as needing API level N.
 */
package app.crash

import android.os.Build
import android.os.DeadSystemException
import androidx.annotation.RequiresApi

class DeadSystemExceptionInfo : ExceptionInfo {
    @RequiresApi(Build.VERSION_CODES.N)
    override var exceptionType: Class<out Throwable> = DeadSystemException::class.java
    override var messages = listOf("android.os.DeadSystemException")
}
