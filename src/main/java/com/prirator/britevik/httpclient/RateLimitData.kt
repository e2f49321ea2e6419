/*
 * Holds one key's throttling state: cached result, its arrival time, window length, waiting
 * callers and an in-flight flag.
 */
package com.prirator.britevik.httpclient

data class RateLimitData(
    var lastResultTime:Long = 0,
    var limitTime:Long = 5000, //本次性的限定
    var result:Any? = null,
    val callbacks:MutableList<Any?> = mutableListOf(),
    @Volatile var onRequest:Boolean = false
) {
    /**
     * These aliases delegate to the fields above, so either name reads and writes one value.
     */
    var resultObject: Any? by this::result
    var lastResultTimeMillis: Long by this::lastResultTime
    val callbackList: MutableList<Any?> by this::callbacks
    var isRequestActive: Boolean by this::onRequest
}
