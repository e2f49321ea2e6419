/*
 * Routes Retrofit calls to one of two response executors, chosen by an ExecutorType that defaults
 * to FASTJSON. Each short method forwards to its WithExecutor twin with that default. The twin
 * sends only MOSHI to the Moshi executor; every other value, null included, goes to the FastJson
 * executor. The families differ only in which executor method they reach (enqueue, enqueueRaw,
 * execute, executeRaw or executeAndSyncHandleData), and the Raw forms take a LegacyRequestCallback
 * instead of a typed RequestCallback. Null calls and callbacks are passed on without any check
 * here.
 */
package com.prirator.frame.httpclient

import app.net.LegacyRequestCallback
import app.net.RequestCallback
import com.prirator.frame.httpclient.executor.FMFFastJsonExecutor
import com.prirator.frame.httpclient.executor.FMFMoshiExecutor
import executor.ExecutorType
import retrofit2.Call

/**
 *
 * 网络请求发起对象
 *
 */

object HttpCalls {
    @JvmStatic
    @JvmOverloads
    fun <T, K> enqueue(call: Call<T>?, callback: RequestCallback<K>?) {
        // Leaving out executorType picks up its FASTJSON default, so this short form always takes
        // the FastJson path.
        enqueueWithExecutor(call, callback)
    }

    @JvmStatic
    @JvmOverloads
    fun <T, K> enqueueWithExecutor(call: Call<T>?, callback: RequestCallback<K>?, executorType: ExecutorType? = ExecutorType.FASTJSON) {
        // A null executorType matches no named branch and lands in else, so it behaves exactly
        // like FASTJSON.
        when (executorType) {
            ExecutorType.MOSHI -> FMFMoshiExecutor.enqueue(call, callback)
            else -> FMFFastJsonExecutor.enqueue(call, callback)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun <T> enqueueRaw(call: Call<T>?, callback: LegacyRequestCallback?) {
        enqueueRawWithExecutor(call, callback)
    }

    @JvmStatic
    @JvmOverloads
    fun <T> enqueueRawWithExecutor(call: Call<T>?, callback: LegacyRequestCallback?, executorType: ExecutorType? = ExecutorType.FASTJSON) {
        when (executorType) {
            ExecutorType.MOSHI -> FMFMoshiExecutor.enqueueRaw(call, callback)
            else -> FMFFastJsonExecutor.enqueueRaw(call, callback)
        }
    }


    @JvmStatic
    @JvmOverloads
    fun <T, K> enqueueCompat(call: Call<T>?, callback: RequestCallback<K>?) {
        enqueueCompatWithExecutor(call, callback)
    }

    @JvmStatic
    @JvmOverloads
    fun <T, K> enqueueCompatWithExecutor(call: Call<T>?, callback: RequestCallback<K>?, executorType: ExecutorType? = ExecutorType.FASTJSON) {
        when (executorType) {
            // Despite the enqueue name, both branches call the executors' execute method rather
            // than their enqueue method.
            ExecutorType.MOSHI -> FMFMoshiExecutor.execute(call, callback)
            else -> FMFFastJsonExecutor.execute(call, callback)
        }
    }


    @JvmStatic
    @JvmOverloads
    fun <T> enqueueCompatRaw(call: Call<T>?, callback: LegacyRequestCallback?) {
        enqueueCompatRawWithExecutor(call, callback)
    }

    @JvmStatic
    @JvmOverloads
    fun <T> enqueueCompatRawWithExecutor(call: Call<T>?, callback: LegacyRequestCallback?, executorType: ExecutorType? = ExecutorType.FASTJSON) {
        when (executorType) {
            // This Raw path uses executeRaw, pairing the execute route with a
            // LegacyRequestCallback.
            ExecutorType.MOSHI -> FMFMoshiExecutor.executeRaw(call, callback)
            else -> FMFFastJsonExecutor.executeRaw(call, callback)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun <T, K> enqueueAlt(call: Call<T>?, callback: RequestCallback<K>?) {
        enqueueAltWithExecutor(call, callback)
    }

    @JvmStatic
    @JvmOverloads
    fun <T, K> enqueueAltWithExecutor(call: Call<T>?, callback: RequestCallback<K>?, executorType: ExecutorType? = ExecutorType.FASTJSON) {
        when (executorType) {
            // This is the only route to executeAndSyncHandleData, and it falls back to FastJson
            // for any type other than MOSHI.
            ExecutorType.MOSHI -> FMFMoshiExecutor.executeAndSyncHandleData(call, callback)
            else -> FMFFastJsonExecutor.executeAndSyncHandleData(call, callback)
        }
    }
}
