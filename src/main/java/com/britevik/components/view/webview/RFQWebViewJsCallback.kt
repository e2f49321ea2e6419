/*
 * Implements the JsEvaluator bridge for one fragment, handling page requests to mark the page
 * loaded, close the activity with RESULT_OK and store tracking data in TrackState. It also calls
 * JS functions back with login, mini-app or tracking parameters. Every outbound call goes through
 * callJsMethod, which forwards only when the fragment is one of two web fragment types.
 * saveTrackState reads and callJsMethodWithTrackParams writes the same four keys, so tracking
 * values travel in the same shape both ways.
 */
package com.britevik.components.view.webview

import app.analytics2.TrackState
import android.app.Activity
import androidx.fragment.app.Fragment
import com.alibaba.fastjson.JSON
import com.prirator.frame.httpclient.converter.JsonConverter
import com.prirator.britevik.webview.ComponentsWebViewFragment
import com.britevik.components.manager.AppletLoaderHelper
import com.britevik.components.utils.CommonUtil2
import jsbridge.JsEvaluator
import org.json.JSONObject

class RFQWebViewJsCallback(private val fragment: Fragment) : JsEvaluator {
    override fun markLoaded() {
        // Fragments of other types have no loaded flag and are left unchanged.
        if (fragment is ComponentsWebViewFragment) {
            fragment.isLoaded = true
        }
    }

    override fun closePage() {
        // If the fragment is detached, activity is null and both calls are skipped.
        fragment.activity?.setResult(Activity.RESULT_OK);
        fragment.activity?.finish();
    }

    override fun saveTrackState(fasExtraInfo: String?) {
        // Any failure is caught and printed, and fields set before it stay set: a valid
        // fr_click_id followed by malformed from_electnt updates currentSource but not fields.
        try {
            val fasExtraMap = JsonConverter.fromJson(fasExtraInfo, Map::class.java)
            if (fasExtraMap != null && fasExtraMap.containsKey("fr_click_id")) {
                TrackState.currentSource = fasExtraMap["fr_click_id"].toString()
            }
            if (fasExtraMap != null && fasExtraMap.containsKey("fr_pv_id")) {
                TrackState.currentPvId = fasExtraMap["fr_pv_id"].toString()
            }
            if (fasExtraMap != null && fasExtraMap.containsKey("from_electnt")) {
                TrackState.fields =
                    JSONObject(fasExtraMap["from_electnt"].toString())
            }
            if (fasExtraMap != null && fasExtraMap.containsKey("from_pgctnt")) {
                TrackState.params =
                    JSONObject(fasExtraMap["from_pgctnt"].toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun callJsMethodAfterLogin(jsMethodName: String) {
        // The JS call waits until ensureLogin runs this block.
        AppletLoaderHelper.ensureLogin {
            callJsMethod(jsMethodName, AppletLoaderHelper.buildParamsJson())
        }
    }

    override fun callJsMethod(jsMethodName: String, vararg params: String?) {
        // A fragment of neither type makes this a no-op.
        if (fragment is CommonWebFragment) {
            fragment.callJsMethod(jsMethodName, *params)
        } else if (fragment is ComponentsWebViewFragment) {
            fragment.callJsMethod(jsMethodName, *params)
        }
    }

    override fun callJsMethodWithMiniAppParams(jsMethodName: String) {
        var mapJson = fragment.arguments?.getString("intent_key_web_page_mini_app_params")
        if (!mapJson.isNullOrBlank()) {
            // The map is rewritten only if preLoadImage is a non-blank string, in which case it
            // becomes a data URI and the map is reserialized; otherwise the original JSON is sent.
            JsonConverter.fromJson(mapJson, Map::class.java)?.toMutableMap()
                ?.takeIf { it.containsKey("preLoadImage") }
                ?.apply {
                    (get("preLoadImage") as? String)?.takeUnless { it.isBlank() }?.run {
                        put("preLoadImage", CommonUtil2.imageFileToDataUri(this))
                        mapJson = JSON.toJSONString(this@apply)
                    }
                }
        }
        // Missing arguments send an empty string.
        callJsMethod(jsMethodName, mapJson ?: "")
    }

    override fun callJsMethodWithTrackParams(jsMethodName: String?) {
        // A null method name becomes "", and null track IDs become empty strings.
        callJsMethod(jsMethodName ?: "", JSON.toJSONString(HashMap<String, String>().apply {
            put("fr_click_id", TrackState.currentSource ?: "")
            put("fr_pv_id", TrackState.currentPvId ?: "")
            put("from_electnt", TrackState.fields.toString())
            put("from_pgctnt", TrackState.params.toString())
        }))
    }

}
