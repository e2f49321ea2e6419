/*
 * Holds either a call's value or its Throwable, and because Failure is typed Nothing it fits any
 * T.
 */
package com.prirator.components.applet.data.remote

sealed class AppletResult<out T> {
    data class Success<T>(val value: T) : AppletResult<T>()
    data class Failure(val throwable: Throwable) : AppletResult<Nothing>()
}
