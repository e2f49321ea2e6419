/*
 * Sends the three QR login calls as POSTs with a body map built on the common parameters. Login
 * and cancel send the token as lgToken along with idc, and scan sends it as data. Login and scan
 * add a sign that digestWithDeviceId computes from the token alone. Each method creates the
 * request interface from createClient and enqueues the call on the FASTJSON executor, so the
 * result reaches the callback asynchronously.
 */
package com.britevik.buyers.qrcode.http

import base.request.BizBaseRequestCenter

import com.prirator.frame.httpclient.HttpCalls
import com.prirator.britevik.httpclient.callback.BaseResponseCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.buyers.qrcode.module.QRScanResultRsp

import executor.ExecutorType

object QRCodeRequestCenter : BizBaseRequestCenter() {

    @JvmStatic
    fun cancelLogin(token: String, idc: String, callback: BaseResponseCallback<BaseResponse>) {
        val map = createCommonParams().apply {
            // Cancel sends no sign, unlike login and scan.
            this["lgToken"] = token
            this["idc"] = idc
        }
        val qrcri: QRCodeRequestInterface? =
            createClient().create(QRCodeRequestInterface::class.java)
        // When create returns null, a null call is passed on here unchanged.
        HttpCalls.enqueueWithExecutor(
            qrcri?.qrcodeCancelLogin(map), callback, ExecutorType.FASTJSON
        )
    }

    @JvmStatic
    fun login(token: String, idc: String, callback: BaseResponseCallback<BaseResponse>) {
        val map = createCommonParams().apply {
            this["lgToken"] = token
            this["idc"] = idc
            // The signature covers only the token, so idc is not part of it.
            this["sign"] = digestWithDeviceId(token)
        }
        val qrcri: QRCodeRequestInterface? =
            createClient().create(QRCodeRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
            qrcri?.qrcodeLogin(map), callback, ExecutorType.FASTJSON
        )
    }

    @JvmStatic
    fun scanQrCode(token: String, callback: BaseResponseCallback<QRScanResultRsp>) {
        val map = createCommonParams().apply {
            // The scan endpoint expects the token under "data", not "lgToken".
            this["data"] = token
            this["sign"] = digestWithDeviceId(token)
        }
        val qrcri: QRCodeRequestInterface? =
            createClient().create(QRCodeRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
                qrcri?.qrcodeScan(map), callback, ExecutorType.FASTJSON
        )
    }
}
