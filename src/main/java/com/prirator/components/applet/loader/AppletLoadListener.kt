/*
 * Base listener whose five load hooks do nothing by default, so a subclass overrides only the
 * events it needs.
 */
package com.prirator.components.applet.loader

abstract class AppletLoadListener {

    open fun onStart() {}
    open fun onSuccess() {}
    open fun onPathReady(path: String) {}
    open fun onError(errorType: Int, throwable: Throwable) {}
    open fun onFinish() {}
}
