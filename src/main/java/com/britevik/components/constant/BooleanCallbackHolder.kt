package com.britevik.components.constant

/** Holds the one-shot result callback of a screen that another screen waits on (email verification calls it with true). */
object BooleanCallbackHolder {
    var callback: ((Boolean) -> Unit)? = null
}
