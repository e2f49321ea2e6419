package com.google.zxing.result

import android.os.Bundle
import org.json.JSONObject

/**
 * What a scanned code leads to, for the screen (T) that scanned it: the app's pages and its sign-in
 * and check-in codes, other app actions, or any other content; or a failed scan.
 */
interface CaptureResultCallBack<T> {
    fun checkIsMICUrl(url: String): Boolean
    fun openMicUrl(context: T, url: String, requestCode: Int?)
    fun openMicSign(context: T, activityId: String, topicName: String, requestCode: Int?)
    fun openMicLogin(context: T, jsonObject: JSONObject, requestCode: Int?)
    fun openOtherMicContent(context: T, action: String, paramContent: String, requestCode: Int?)
    fun openOtherContent(context: T, content: String, requestCode: Int?)
    fun onFailure(resultBundle: Bundle?)
}
