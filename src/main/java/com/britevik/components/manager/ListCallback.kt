/*
 * Adapts an optional no-argument action to a list consumer, ignoring the list.
 */
package com.britevik.components.manager

class ListCallback(private val callback:(()-> Unit)?) : (List<String>) -> Unit {
    override fun invoke(it: List<String>) {
        callback?.invoke()
    }
}
