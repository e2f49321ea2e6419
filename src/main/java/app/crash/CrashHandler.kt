/*
 * Keeps a list of ExceptionHandler objects and decides whether an exception may be swallowed.
 * install hooks the same isHandled check into the default thread handler, a registered coroutine
 * handler and a catch loop around the main looper.
 */
package app.crash

import android.os.Handler
import android.os.Looper
import app.coroutines.CoroutineHandlers
import kotlinx.coroutines.CoroutineExceptionHandler

object CrashHandler {

    private var handlers = ArrayList<ExceptionHandler>()

    /**
     * The first handler that accepts the exception wins, and later handlers are not asked.
     */
    fun isHandled(e: Throwable): Boolean {
        for (handler in handlers) {
            if (handler.handle(e)) {
                return true
            }
        }
        return false
    }

    fun addHandler(handler: ExceptionHandler) {
        handlers += handler
    }

    fun install() {
        DefaultExceptionHandler.install()
        CoroutineHandlers.register(CrashExceptionHandler(CoroutineExceptionHandler))
        // Posted so that runLooper starts on the main thread, nesting its own Looper.loop call
        // inside the current one.
        Handler(Looper.getMainLooper()).post { runLooper() }
    }

    private fun runLooper() {
        // keeps the main looper running after an exception that one of the handlers accepts
        while (true) {
            try {
                Looper.loop()
            } catch (e: Throwable) {
                e.printStackTrace()
                if (!isHandled(e)) {
                    throw e
                }
            }
        }
    }
}
