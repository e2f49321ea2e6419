/*
 * Prints each exception that reaches this coroutine handler, then rethrows it unless a handler
 * registered with CrashHandler accepts it.
 */
package app.crash

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class CrashExceptionHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
        if (!CrashHandler.isHandled(exception)) {
            throw exception
        }
    }
}
