package com.britevik.components.http

import com.prirator.britevik.httpclient.model.BaseResponse
import errors.ErrorCode
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch

/**
 * 自动关闭的callbackFlow
 *
 */
@PublishedApi
internal fun <T> autoCloseCallbackFlow(block: suspend ProducerScope<T>.() -> Unit)= callbackFlow {
    block()
    // Suspends until block or the collector closes the channel; callbackFlow throws if its block
    // returns without this.
    awaitClose { }
}

fun<T> ProducerScope<T>.sendAndClose(t:T){
    trySend(t)
    close()
}

inline fun <reified T: BaseResponse> Flow<T>.withCatch() : Flow<T> {
    return catch {
        it.printStackTrace()
        val baseResponse  = try {
            // T needs an accessible no-arg constructor, or the !! below throws.
            T::class.java.getDeclaredConstructor().newInstance()
        }catch (e:Exception){
            e.printStackTrace()
            null
        }

        emit(baseResponse!!.apply {
            code = ErrorCode.UNKNOWN.toString()
            err = it.toString()
        })
    }
}
