package com.britevik.widget.common.util

import com.prirator.frame.common.util.Logger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs block off the main thread (callers switch to Main for their views). A failure is logged
 * under the owner's class name instead of crashing the app.
 */
fun launchCoroutine(owner: Any? = null, block: suspend CoroutineScope.() -> Unit): Job {
    val tag = owner?.javaClass?.simpleName ?: "launchCoroutine"
    val handler = CoroutineExceptionHandler { _, error -> Logger.e(tag, error.toString()) }
    return CoroutineScope(Dispatchers.IO + handler).launch(block = block)
}
