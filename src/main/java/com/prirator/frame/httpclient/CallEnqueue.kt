package com.prirator.frame.httpclient

import app.net.RequestCallback
import executor.ExecutorType
import retrofit2.Call

/** The call-first forms of HttpCalls' enqueue methods: `service?.request(params).enqueue(callback, executorType)`. */
fun <T, K> Call<T>?.enqueue(callback: RequestCallback<K>?, executorType: ExecutorType? = ExecutorType.FASTJSON) =
    HttpCalls.enqueueWithExecutor(this, callback, executorType)

fun <T, K> Call<T>?.enqueueWithExecutor(callback: RequestCallback<K>?, executorType: ExecutorType? = ExecutorType.FASTJSON) =
    HttpCalls.enqueueWithExecutor(this, callback, executorType)

fun <T, K> Call<T>?.enqueueAlt(callback: RequestCallback<K>?, executorType: ExecutorType? = ExecutorType.FASTJSON) =
    HttpCalls.enqueueAltWithExecutor(this, callback, executorType)
