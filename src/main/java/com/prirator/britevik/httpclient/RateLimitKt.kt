/*
 * Throttles and deduplicates Retrofit calls per requestMethod key. The first caller enqueues one
 * request, and later callers join a waiting list that is answered together. Within the time window
 * after a success, new callers get the stored result at once. Each entry is looked up under the
 * map's lock, then read and written only under its own lock, including in the completion handlers.
 */
package com.prirator.britevik.httpclient

import com.prirator.frame.httpclient.HttpCalls
import com.prirator.britevik.httpclient.callback.BaseResponseCallback
import executor.ExecutorType
import retrofit2.Call

/**
 * This maps each requestMethod to its state, and nothing here removes entries.
 */
var rateLimitStates = HashMap<String, RateLimitData>()

/***
 * 会根据调用方法进行限流
 * 1   在默认间隔时间为5000ms，及指定(由上一次请求到本次请求小于5000ms则不发起请求）
 * 2 从第一次请求开始到请求返回时，多调用此方法默认将不会发起第二个请求，在请求返回时触发了callback.onSuccess的设置为上一次值
 * 3 首次发起请求时，在没有获取到请求值前，多次调用此方法，只会调用一次请求接口，请求返回时，callback.onSuccess全部被触发
 * 4 在上一次获取到请求值，并且在5000ms内，本次[callback]将立刻触发onSuccess
 */
inline fun <T, K> HttpClientBase.enqueueWithDefaultLimit(
    requestMethod: String,
    getCall: () -> Call<T>,
    callback: BaseResponseCallback<K>?,
    generateCallback: (kCallback: (K) -> Unit, errorBlock: (String, String?) -> Unit) -> BaseResponseCallback<K>,
    executorType: ExecutorType? = ExecutorType.FASTJSON
) {
    // Only the lookup-or-create holds the map lock, so different keys do not block each other.
    val rateLimitData = synchronized(rateLimitStates) { rateLimitStates.getOrPut(requestMethod) { RateLimitData() } }
    synchronized(rateLimitData) {
        rateLimitData.limitTime = 5000
        // A cache hit needs a non-null result younger than 5000 ms. For example, a success at
        // t=1000 serves a call at t=4000 but not one at t=6000, because 5000 is not < 5000.
        if (rateLimitData.result != null && System.currentTimeMillis() - rateLimitData.lastResultTime < 5000) {
            callback?.onSuccess(rateLimitData.result as K)
            return
        }
        // Null callbacks are queued too, and the as? casts in the handlers skip them.
        rateLimitData.callbacks.add(callback)
        // A request is already in flight, so this caller waits in the list for its outcome.
        if (rateLimitData.onRequest) {
            return
        }
        rateLimitData.onRequest = true

        // getCall runs only here, once per real request.
        HttpCalls.enqueueWithExecutor(getCall(), generateCallback({
            synchronized(rateLimitData) {
                rateLimitData.onRequest = false
                rateLimitData.result = it
                rateLimitData.lastResultTime = System.currentTimeMillis()
                rateLimitData.callbacks.forEach {
                    (it as? BaseResponseCallback<K>)?.onSuccess(rateLimitData.result as K)
                }
                // Clearing after notifying answers each waiting caller once and starts the next
                // burst empty.
                rateLimitData.callbacks.clear()
            }
        }, { any, s ->
            synchronized(rateLimitData) {
                // Failure leaves result and lastResultTime untouched, so the next call sends a new
                // request.
                rateLimitData.onRequest = false
                rateLimitData.callbacks.forEach {
                    (it as? BaseResponseCallback<K>)?.onFailure(any, s)
                }
                rateLimitData.callbacks.clear()
            }
        }), executorType)
    }
}

/***
 * 会根据调用方法进行限流
 * 1   在默认间隔时间为[limitTime]，及指定(由上一次请求到本次请求小于[limitTime]则不发起请求）
 * 2 从第一次请求开始到请求返回时，多调用此方法默认将不会发起第二个请求，在请求返回时触发了callback.onSuccess的设置为上一次值
 * 3 首次发起请求时，在没有获取到请求值前，多次调用此方法，只会调用一次请求接口，请求返回时，callback.onSuccess全部被触发
 * 4 在上一次获取到请求值，并且在[limitTime]ms内，本次[callback]将立刻触发onSuccess
 */
inline fun <T, K> HttpClientBase.enqueueWithLimit(
    limitTime: Long,
    requestMethod: String,
    getCall: () -> Call<T>,
    callback: BaseResponseCallback<K>?,
    generateCallback: (kCallback: (K) -> Unit, errorBlock: (String, String?) -> Unit) -> BaseResponseCallback<K>,
    executorType: ExecutorType? = ExecutorType.FASTJSON
) {
    val rateLimitData = synchronized(rateLimitStates) { rateLimitStates.getOrPut(requestMethod) { RateLimitData() } }
    synchronized(rateLimitData) {
        rateLimitData.limitTime = limitTime
        // With limitTime 0 or less, no call can get a cached result while the clock does not move
        // back.
        if (rateLimitData.result != null && System.currentTimeMillis() - rateLimitData.lastResultTime < limitTime) {
            callback?.onSuccess(rateLimitData.result as K)
            return
        }
        rateLimitData.callbacks.add(callback)
        if (rateLimitData.onRequest) {
            return
        }
        rateLimitData.onRequest = true
        HttpCalls.enqueueWithExecutor(getCall(), generateCallback({
            synchronized(rateLimitData) {
                rateLimitData.onRequest = false
                rateLimitData.result = it
                rateLimitData.lastResultTime = System.currentTimeMillis()
                rateLimitData.callbacks.forEach {
                    (it as? BaseResponseCallback<K>)?.onSuccess(rateLimitData.result as K)
                }
                rateLimitData.callbacks.clear()
            }
        }, { any, s ->
            synchronized(rateLimitData) {
                rateLimitData.onRequest = false
                rateLimitData.callbacks.forEach {
                    (it as? BaseResponseCallback<*>)?.onFailure(any, s)
                }
                rateLimitData.callbacks.clear()
            }
        }), executorType)
    }
}
