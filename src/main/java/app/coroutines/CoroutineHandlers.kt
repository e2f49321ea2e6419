package app.coroutines

import kotlinx.coroutines.CoroutineExceptionHandler
import java.util.concurrent.CopyOnWriteArrayList

/** The app's handlers of uncaught coroutine exceptions, registered at start (CrashHandler.install). */
object CoroutineHandlers {
    private val handlers = CopyOnWriteArrayList<CoroutineExceptionHandler>()

    fun register(handler: CoroutineExceptionHandler) {
        handlers += handler
    }
}
