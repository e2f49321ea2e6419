/*
 * Installs a process-wide uncaught exception handler that chains to whatever handler was set
 * before it. Background-thread exceptions accepted by CrashHandler are dropped. Main-thread
 * exceptions and unaccepted ones go to the previous handler, or the process is killed if there was
 * none.
 */
package app.crash

import android.os.Looper
import android.os.Process

class DefaultExceptionHandler : Thread.UncaughtExceptionHandler {

    /**
     * This is initialised before the init block replaces the default handler, so it holds the
     * earlier handler rather than this one.
     */
    var previousHandler: Thread.UncaughtExceptionHandler? =
        Thread.getDefaultUncaughtExceptionHandler()

    companion object {
        var instance: DefaultExceptionHandler? = null
        // Synchronized with the null check, so two threads cannot both construct and register an
        // instance.
        @Synchronized
        fun install() {
            if (instance == null) {
                instance = DefaultExceptionHandler()
            }
        }
    }

    init {
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    private fun killProcess() {
        try {
            Process.killProcess(Process.myPid())
            System.exit(10)
            throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
        } catch (ignored: Exception) {
        }
    }

    fun isMainThread(): Boolean {
        return Thread.currentThread() == Looper.getMainLooper().thread
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        try {
            // On the main thread isHandled is never called, so even matching exceptions are passed
            // on.
            if (isMainThread() || !CrashHandler.isHandled(e)) {
                if (previousHandler != null) {
                    previousHandler?.uncaughtException(t, e)
                } else {
                    killProcess()
                }
            }
        } catch (ignored: Exception) {
        }
    }
}
