/*
 * Keeps the most recently fetched current location in memory and hands its country key to callers.
 * fetchCountryKey answers from that cache when the key is non-empty, and otherwise goes through
 * fetchLocation. Both refreshLocation and fetchLocation overwrite the cache when the request
 * succeeds.
 */
package com.britevik.components.manager

import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.module.CurrentLocation
import com.britevik.components.module.CurrentLocationRsp

object LocationManager {
    private var currentLocation: CurrentLocation? = null

    // Uses the cached country key, or fetches the location when none is cached.
    @JvmStatic
    fun fetchCountryKey(result: (String?) -> Unit) {
        currentLocation?.let { location ->
            if (!location.countryKey.isNullOrEmpty()) {
                result(currentLocation?.countryKey)
            } else {
                fetchLocation { currentLocation -> result(currentLocation?.countryKey) }
            }
        } ?: kotlin.run { fetchLocation { currentLocation -> result(currentLocation?.countryKey) } }
    }

    @JvmStatic
    fun refreshLocation() {
        // This only updates the cache, and no caller is told the result.
        ComponentsRequestCenter.getCurrentLocation(object : LambdaCallback<CurrentLocationRsp>(null, {
            currentLocation = it.content
        }) {})
    }

    @JvmStatic
    fun fetchLocation(result: (CurrentLocation?) -> Unit) {
        // On failure the caller gets null and the cached location is left unchanged.
        ComponentsRequestCenter.getCurrentLocation(object : LambdaCallback<CurrentLocationRsp>(null, {
            currentLocation = it.content
            result(it.content)
        }, { _, _ ->
            result(null)
        }) {})
    }

}
