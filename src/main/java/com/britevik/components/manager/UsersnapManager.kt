/*
 * Opens Usersnap feedback through UsersnapSdk under one of three API key constants. Every entry
 * point takes its context from ActivityStackManager's top activity and does nothing when there is
 * none. The plain launch methods only configure the SDK with a key. startWithKey and the data
 * variants configure first and then open the feedback form, passing custom data, metadata with the
 * locale, and the user's email.
 */
package com.britevik.components.manager

import android.content.Context
import android.text.TextUtils
import annotations.ApiOperation
import com.prirator.frame.common.manager.ActivityStackManager
import com.prirator.frame.common.util.AppUtils
import com.britevik.components.R
import com.britevik.widget.common.util.FeatureUtils
import com.alvoto.usersnap_sdk.UsersnapSdk

object UsersnapManager {
    /**
     * These constants go to UsersnapSdk.configure unchanged and are exposed through the getters
     * below.
     */
    private val primaryApiKey = "USERSNAP_API_KEY_PRIMARY"
    private val secondaryApiKey = "USERSNAP_API_KEY_SECONDARY"
    private val defaultApiKey = "USERSNAP_API_KEY_DEFAULT"

    fun launchPrimary() {
        ActivityStackManager.getTopActivity()?.let { initSdk(it, primaryApiKey) }
    }

    /**
     * Copies the caller's data, then sets appName and pid, which overwrite entries with those
     * keys; appName is empty when no activity is on top.
     */
    @ApiOperation
    fun launchSecondaryWithAppInfo(data: Map<String, Any>? = emptyMap()) {
        val map = mutableMapOf<String,Any>()
        data?.let { map.putAll(it) }
        val appName = ActivityStackManager.getTopActivity()?.getString(R.string.app_name) ?: ""
        map["appName"] = appName
        map["pid"] = AppUtils.getPid()
        startWithKey(secondaryApiKey, map)
    }

    fun launchSecondary() {
        ActivityStackManager.getTopActivity()?.let { initSdk(it, secondaryApiKey) }
    }

    @ApiOperation
    fun launchSecondaryNoData() {
        launchSecondaryWithAppInfo()
    }

    fun launchDefault() {
        ActivityStackManager.getTopActivity()?.let { initSdk(it, defaultApiKey) }
    }

    /**
     * Metadata keeps insertion order, with initParams first and locale after, so a locale key from
     * initParams is replaced; the email is read from UserManager at call time.
     */
    private fun startSdk(context: Context, customDataMap: MutableMap<String, Any>,initParams:Map<String,String>? = null) {
        val email = UserManager.getEmail()
        val usersnapMeta: MutableMap<String, String> = java.util.LinkedHashMap()
        if (initParams != null && initParams.isNotEmpty()) {
            usersnapMeta.putAll(initParams)
        }
        usersnapMeta.put("locale", FeatureUtils.getLocale().toString())
        val isStarted: Boolean = UsersnapSdk.openFeedback(
            context,
            customDataMap,
            usersnapMeta,
            email
        )
        // A failed first start is retried once
        if (!isStarted) {
            UsersnapSdk.openFeedback(
                context,
                customDataMap,
                usersnapMeta,
                email
            )
        }
    }

    fun getPrimaryApiKey(): String {
        return primaryApiKey
    }

    fun getSecondaryApiKey(): String {
        return secondaryApiKey
    }

    fun getDefaultApiKey(): String {
        return defaultApiKey
    }

    /**
     * A null or empty key skips configure without raising an error.
     */
    fun initSdk(context: Context, apiKey: String?) {
        if (!TextUtils.isEmpty(apiKey)) {
            UsersnapSdk.configure(
                context,
                apiKey!!, false
            )
        }
    }

    fun startWithKey(
        apiKey: String?,
        customDataMap: MutableMap<String, Any> = java.util.LinkedHashMap(),
        initParams: Map<String,String>?=null
    ) {
        // Configures with the key, then opens feedback, both on the same top activity.
        ActivityStackManager.getTopActivity()?.let {
            initSdk(
                it,
                apiKey
            )
            startSdk(it, customDataMap,initParams)
        }
    }

    /**
     * A null data map becomes an empty LinkedHashMap; otherwise a mutable copy is passed, leaving
     * the caller's map untouched.
     */
    fun launchPrimaryWithData(data: Map<String, Any>? = emptyMap()) {
        startWithKey(primaryApiKey, data?.toMutableMap() ?: java.util.LinkedHashMap())
    }

    fun launchDefaultWithData(data: Map<String, Any>? = emptyMap()) {
        startWithKey(defaultApiKey, data?.toMutableMap() ?: java.util.LinkedHashMap())
    }
}
