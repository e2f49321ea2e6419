/*
 * Suspends a coroutine until every hold has been matched by a release, then resumes it with the
 * value from resultBuilder. await resumes at once if nothing is held. The resumed flag makes sure
 * the continuation is resumed only once, whichever of await or release gets there first.
 */
package com.britevik.buyers.person.myaccount

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class PendingResult<T>(private val resultBuilder: () -> T) {

  private var pendingCount = 0
  private var continuation: Continuation<T>? = null
  private var resumed = false

  suspend fun await(): T = suspendCoroutine { continuation ->
      this.continuation = continuation
      if (pendingCount == 0 && !resumed) {
        resumed = true
        continuation.resume(resultBuilder())
      }
    }

  @Synchronized fun release() {
    pendingCount--
    if (!resumed && pendingCount <= 0 && continuation != null) {
      resumed = true
      continuation?.resume(resultBuilder())
    }
  }

  fun hold() {
    ++pendingCount
  }
}
