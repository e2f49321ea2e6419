/*
 * Mutable holder for one optional no-argument callback, null by default.
 */
package com.britevik.components.manager

data class WatchAction(var action: (() -> Unit)? = null)
