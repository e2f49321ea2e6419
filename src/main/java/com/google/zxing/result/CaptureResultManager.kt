/*
 * Routes scanned QR text to one handler on a CaptureResultCallBack. The Bundle overload reads the
 * raw text and first asks the callback whether it is a MIC URL to open. If not, it passes the text
 * to the String overload, which parses it as JSON. Only JSON with isMIC, action and param, and
 * with isMIC equal to "1", reaches the branches for each action. Anything else, including text
 * that is not JSON, goes to openOtherContent. The caller's content and requestCode pass unchanged
 * to whichever callback fires.
 */
package com.google.zxing.result

import android.os.Bundle
import com.google.zxing.module.QRCodeTypeDefine
import org.json.JSONException
import org.json.JSONObject
import annotations.PublicApi

/**
 * 二维扫描结果解析管理
 */
object CaptureResultManager {
    /**
     * This is the Bundle key for the raw scanned text. If the key is missing or its value is null,
     * the result goes to onFailure.
     */
    const val QR_RESULT_CONTENT = "resultContent"

    /**
     * All three top-level keys isMIC, action and param must be present. jumpUrl, activityId and
     * topicName are looked up inside param.
     */
    const val QR_IS_MIC = "isMIC"
    const val QR_ACTION = "action"
    const val QR_PARAM = "param"
    const val QR_JUMP_URL = "jumpUrl"
    const val QR_ACTIVITY_ID = "activityId"
    const val QR_TOPIC_NAME = "topicName"

    const val RQ_TYPE_MIC = "1"// isMIC 为我们的二维码时的值

    /**
     * The callback's URL check runs before any JSON parsing, so text it accepts never reaches the
     * String overload.
     */
    @JvmStatic
    @PublicApi
    fun <T> decodeResult(content: T, bundle: Bundle?,requestCode:Int?, resultCallBack: CaptureResultCallBack<T>) {
        // 获取扫描二维码解析结果
        val resultContent = bundle?.getString(QR_RESULT_CONTENT)
        if (null != resultContent) {
            //判断是不是打开网页
            if (resultCallBack.checkIsMICUrl(resultContent)) {
                //打开网页
                resultCallBack.openMicUrl(content, resultContent,requestCode)
            } else {
                //json解析
                decodeResult(content, resultContent,requestCode, resultCallBack)
            }
        } else {
            // The bundle passed here may itself be null.
            resultCallBack.onFailure(bundle)
        }
    }


    /**
     * Callers can use this overload directly with raw text, which skips the callback's URL check.
     */
    @JvmStatic
    @PublicApi
    fun <T> decodeResult(content: T, resultContent: String,requestCode:Int?, resultCallBack: CaptureResultCallBack<T>) {

        // Any JSONException from parsing or from reading fields falls back to openOtherContent
        // with the original text. Exceptions of other types propagate.
        try {
            val resultJson = JSONObject(resultContent)
            //包含MIC二维码的字段
            if (resultJson.has(QR_IS_MIC) && resultJson.has(QR_ACTION) && resultJson.has(QR_PARAM)) {
                //是否是我们的二维码
                val isMIC = resultJson.getString(QR_IS_MIC)
                if (RQ_TYPE_MIC == isMIC) {
                    // param must be a JSON object. For example, "param":"x" throws here, and the
                    // catch sends the text to openOtherContent.
                    val paramJson = resultJson.getJSONObject(QR_PARAM)
                    //动作
                    val action = resultJson.getString(QR_ACTION)
                    // Any action that is not Uri, Sign or Login goes to openOtherMicContent, with
                    // param serialized back to a string.
                    val codeTypeDefine = QRCodeTypeDefine.getValueByTag(action)
                    when (codeTypeDefine) {
                        QRCodeTypeDefine.Uri//扫描二维码 打开网页
                        -> {
                            // If jumpUrl is missing, the fallback gets the whole original text,
                            // not just param.
                            if (paramJson.has(QR_JUMP_URL)) {
                                val jumpUrl = paramJson.getString(QR_JUMP_URL)
                                resultCallBack.openMicUrl(content, jumpUrl,requestCode)//打开网址
                            } else {
                                //没有url，默认显示处理
                                resultCallBack.openOtherContent(content, resultContent,requestCode)
                            }
                        }
                        QRCodeTypeDefine.Sign//扫码签到
                        -> {
                            // Both fields are required. If either is missing, the fallback gets
                            // the whole original text.
                            if (paramJson.has(QR_ACTIVITY_ID) && paramJson.has(QR_TOPIC_NAME)) {
                                //会议ID
                                val activityId = paramJson.getString(QR_ACTIVITY_ID)
                                val topicName = paramJson.getString(QR_TOPIC_NAME)
                                resultCallBack.openMicSign(content, activityId, topicName,requestCode)//扫码签到
                            } else {
                                //没有activityId或topicName，默认显示处理
                                resultCallBack.openOtherContent(content, resultContent,requestCode)
                            }
                        }
                        QRCodeTypeDefine.Login//登录
                        -> {
                            // Login receives the param object itself, with no required fields
                            // checked here.
                            resultCallBack.openMicLogin(content, paramJson,requestCode)//扫码登录
                        }
                        else//其他动作
                        -> resultCallBack.openOtherMicContent(content, action, paramJson.toString(),requestCode)
                    }
                } else {
                    //不是MIC的二维码，默认的处理方式
                    resultCallBack.openOtherContent(content, resultContent,requestCode)
                }
            } else {
                //不是MIC的二维码，默认的处理方式
                resultCallBack.openOtherContent(content, resultContent,requestCode)
            }
        } catch (e: JSONException) {
            //不是MIC的二维码，默认的处理方式
            resultCallBack.openOtherContent(content, resultContent,requestCode)
        }
    }

}
