/*
 * Contract for popups run through PopupStackManager: by default, stop frees the current slot and
 * shows the next popup.
 */
package com.britevik.components.manager

interface PopupLifecycle {

    val name: String

    val isActive: Boolean
        get() = false

    fun start()

    fun stop() {
        PopupStackManager.isShowing = false
        PopupStackManager.currentPopup = null
        PopupStackManager.showNext()
    }


    fun destroy() {
        stop()
    }
}
