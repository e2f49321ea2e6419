/*
 * Sends text to translateToEnglish and reports back through one two-argument callback. On success
 * the first argument is empty and the second holds the result. On failure the first holds the
 * error message and the second is empty.
 */
package com.britevik.components.utils

import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.module.CommonStringRsp

object TranslateHelper {
    fun translate(content: String, afterTranslate: (andUrl: String, translatedMessage: String) -> Unit) {
        ComponentsRequestCenter.translateToEnglish(content, TranslateCallback(afterTranslate))
    }

    class TranslateCallback(private val afterTranslate: (andUrl: String, translatedMessage: String) -> Unit) :
            DefaultCallback<CommonStringRsp>() {
        override fun onMicSuccess(rspObj: CommonStringRsp) {
            // A null content still reaches the caller as an empty string.
            afterTranslate("", rspObj.content.orEmpty())
        }

        override fun onFailure(errorCode: String, errorMsg: String?) {
            super.onFailure(errorCode, errorMsg)
            afterTranslate(errorMsg.orEmpty(), "")
        }
    }
}
