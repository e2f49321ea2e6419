/*
 * Builds and sends the component layer's HTTP requests. Each public method of
 * ComponentsRequestCenter starts from createCommonParams(), or createCommonBodies() for multipart
 * uploads, and adds its own fields, usually turning null inputs into empty strings. It then gets a
 * ComponentsRequestInterface service from createClient() and passes the call, the caller's
 * callback and ExecutorType.FASTJSON to HttpCalls. Results reach the listener the caller supplied;
 * only getTmOnlineStatus and getProductInfoByUrl return something, a Flow. A few methods skip the
 * service interface and go straight to BroadCastApi. The top-level helpers at the end wrap one
 * callback request in a cold Flow that stays open until the callback sends or closes, and they
 * turn failures into a response whose code is ErrorCode.UNKNOWN.
 */
package com.britevik.components.http

import android.text.TextUtils
import base.request.BizBaseRequestCenter
import errorcode.ErrorCode
import com.prirator.frame.common.util.AppUtils
import com.prirator.frame.httpclient.HttpCalls
import com.prirator.frame.httpclient.upload.MultipartPartFactory
import com.prirator.britevik.business.http.BroadCastApi
import com.prirator.britevik.httpclient.callback.ApiCallback
import com.prirator.britevik.httpclient.callback.BaseResponseCallback
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.components.R
import com.britevik.components.analytics.fas.FASConfigHelper
import com.britevik.components.listener.AppNavigator
import com.britevik.components.manager.RateAppManager
import com.britevik.components.manager.UserManager
import com.britevik.components.module.ABTestConfigRsp
import com.britevik.components.module.CheckResult
import com.britevik.components.module.CommonStringRsp
import com.britevik.components.module.CountryListResp
import com.britevik.components.module.CurrentLocationRsp
import com.britevik.components.module.EmailVerifyRsp
import com.britevik.components.module.OderDeepLinkRsp
import com.britevik.components.module.RealTimeStatusResponse
import com.britevik.components.module.ShareProductRecord
import com.britevik.components.module.TokenResponse
import com.britevik.components.module.TransUrlRsp
import com.britevik.components.module.UploadFile
import com.britevik.components.module.analytics.HistoryBehaviorReqData
import com.britevik.components.module.comparetable.ChangeCompareResponse
import com.britevik.components.module.comparetable.CompareTableResonse
import com.britevik.components.module.download.AttachmentListRsp
import com.britevik.components.module.download.AttachmentUrlRsp
import com.britevik.components.module.live.ExpoLiveShowResp
import com.britevik.components.module.meeting.MeetingStartResponse
import com.britevik.components.module.product.ProductInfoRsp
import com.britevik.components.module.rating.RatingPermissionResp
import com.britevik.components.module.search.SearchProductAssociationalWordResponse
import com.britevik.components.module.search.SearchSuggest
import com.britevik.components.module.socket.SocketVersionRsp
import com.britevik.components.module.tm.AddVisitorInfoResp
import com.britevik.components.module.tm.ChatNowResponse
import com.britevik.components.module.tm.IdentityStatusResp
import com.britevik.components.module.user.BaseConfigResponse
import com.britevik.components.module.user.User
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.utils.ComponentsUtils
import com.britevik.components.utils.DateFormatter
import com.britevik.devtools.model.OpenTestDataRsp
import com.britevik.widget.common.application.BritevikApplication
import com.britevik.widget.common.manager.ComponentsExpandManager
import config.AppConfig
import encrypt.TokenEncoder
import executor.ExecutorType
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * Declares no fields of its own, so nothing is kept between calls: every method builds a fresh
 * parameter map and calls createClient().create(...) again, and concurrent calls share no state
 * declared here.
 */
object ComponentsRequestCenter : BizBaseRequestCenter() {

    fun getAttachmentsList(
        inquiryId: String,
        box: String,
        listener: LambdaCallback<AttachmentListRsp>
    ) {
        // Lists attachments for one item: inquiryId goes under the key detailId and box under box,
        // and the parsed AttachmentListRsp goes to listener.
        val map = createCommonParams()
        map["detailId"] = inquiryId
        map["box"] = box
        // The service is used through a safe call below, so if create(...) yields null, a null
        // call reaches HttpCalls instead of an exception being thrown at this point.
        val componentsService =
            createClient().create(
                ComponentsRequestInterface::class.java
            )
        // Every HttpCalls call in this object passes ExecutorType.FASTJSON as its executor type,
        // so changing the argument here affects only this endpoint.
        HttpCalls.enqueueWithExecutor(
            componentsService?.getAttachmentsList(map),
            listener,
            ExecutorType.FASTJSON
        )
    }

    /**
     * @param senderMsgId 消息id
     * @param box         当前box
     */
    fun getAttachmentUrl(
        senderMsgId: String,
        box: String,
        serviceId: String,
        senderComId: String,
        listener: LambdaCallback<AttachmentUrlRsp>
    ) {
        // All four identifiers are non-null parameters, so they are copied unchanged with no
        // empty-string fallback.
        val map = createCommonParams()
        map["senderMsgId"] = senderMsgId
        map["box"] = box
        map["serviceId"] = serviceId
        map["senderComId"] = senderComId
        val componentsService =
            createClient().create(
                ComponentsRequestInterface::class.java
            )
        HttpCalls.enqueueWithExecutor(
            componentsService?.getAttachmentUrl(map),
            listener,
            ExecutorType.FASTJSON
        )
    }

    /**
     * 领取优惠卷
     * @param code 优惠卷CODE
     */
    fun receiveCoupon(code: String?, listener: BaseResponseCallback<BaseResponse>) {
        // A null code is still sent, as an empty couponCode. fetchCoupon is the related call that
        // also sends couponType and channel, and it uses the getCoupon service method instead.
        val commonBodies = createCommonParams().apply {
            put("couponCode", code ?: "")
        }
        val componentsService =
            createClient().create(ComponentsRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
            componentsService?.receiveCoupon(commonBodies),
            listener,
            ExecutorType.FASTJSON
        )
    }

    fun getOpenTestData(listener: BaseResponseCallback<OpenTestDataRsp>?) {
        // Sends only the common parameters. The listener may be null and is handed to HttpCalls as
        // it is.
        val commonBodies = createCommonParams()
        val componentsService =
            createClient().create(
                ComponentsRequestInterface::class.java
            )
        HttpCalls.enqueueWithExecutor(
            componentsService?.openTestData(commonBodies),
            listener,
            ExecutorType.FASTJSON
        )
    }

    /**
     * 获取供应商是否在线
     */
    fun checkSupplierTmOnline(
        companyId: String?,
        productId: String?,
        listener: BaseResponseCallback<CheckResult>?
    ) {
        // Callback-style twin of getTmOnlineStatus: it sends the same comId and prodId fields,
        // calls isSupplierTMOnline and reports to a listener instead of emitting on a Flow.
        val commonBodies = createCommonParams().apply {
            put("comId", companyId ?: "")
            put("prodId", productId ?: "")
        }
        val componentsService =
            createClient().create(
                ComponentsRequestInterface::class.java
            )
        HttpCalls.enqueueWithExecutor(
            componentsService?.isSupplierTMOnline(commonBodies),
            listener,
            ExecutorType.FASTJSON
        )
    }

    @JvmStatic
    fun getRealTimeStatus(
        callback: BaseResponseCallback<RealTimeStatusResponse>,
    ) {
        // @JvmStatic lets Java callers write ComponentsRequestCenter.getRealTimeStatus(...)
        // without going through INSTANCE. The body is only the common parameters.
        val componentsService =
            createClient()
                .create(ComponentsRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
            componentsService?.getRealTimeStatus(createCommonParams()),
            callback,
            ExecutorType.FASTJSON
        )
    }

    /**
     * 获取SOCKET版本
     */
    fun getSocketVersion(callback: BaseResponseCallback<SocketVersionRsp>) {
        // No extra fields are added; the request carries only the common parameters.
        val commonBodies = createCommonParams()
        val componentsService =
            createClient().create(ComponentsRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
            componentsService?.getSocketVersion(commonBodies),
            callback,
            ExecutorType.FASTJSON
        )
    }

    fun translateToEnglish(content: String, listener: DefaultCallback<CommonStringRsp>) {
        // content is non-null and goes under the key word unchanged. The result arrives as a
        // CommonStringRsp through a DefaultCallback rather than a BaseResponseCallback.
        val commonBodies = createCommonParams().apply {
            put("word", content)
        }
        val componentsService =
            createClient().create(ComponentsRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
            componentsService?.translate2English(commonBodies),
            listener,
            ExecutorType.FASTJSON
        )
    }

    @JvmStatic
    fun getCompareSwitch(listener: BaseResponseCallback<ChangeCompareResponse>) {
        // The switch, add and remove compare calls all answer with ChangeCompareResponse;
        // getCompareList is the only compare call typed with CompareTableResonse.
        val componentsService =
            createClient()
                .create(ComponentsRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
            componentsService?.getCompareSwitch(createCommonParams()),
            listener,
            ExecutorType.FASTJSON
        )
    }

    @JvmStatic
    fun getCompareList(listener: BaseResponseCallback<CompareTableResonse>) {
        val componentsService =
            createClient()
                .create(ComponentsRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
            componentsService?.getCompareList(createCommonParams()),
            listener,
            ExecutorType.FASTJSON
        )
    }

    @JvmStatic
    fun removeCompare(prodId: String?, listener: BaseResponseCallback<ChangeCompareResponse>) {
        // A null prodId becomes an empty string, so the request is still sent. removeCompare and
        // addCompare build the same map and differ only in the service method they call.
        val map = createCommonParams()
        map["prodId"] = prodId ?: ""
        val componentsService =
            createClient()
                .create(ComponentsRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
            componentsService?.removeCompare(map),
            listener,
            ExecutorType.FASTJSON
        )
    }

    @JvmStatic
    fun addCompare(prodId: String?, listener: BaseResponseCallback<ChangeCompareResponse>) {
        // Mirrors removeCompare; the two must keep the same prodId key.
        val map = createCommonParams()
        map["prodId"] = prodId ?: ""
        val componentsService =
            createClient()
                .create(ComponentsRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
            componentsService?.addCompare(map),
            listener,
            ExecutorType.FASTJSON
        )
    }

    @JvmStatic
    fun uploadFiles(
        requestUrl: String?, fileParams: HashMap<String, Any>?, otherParams: HashMap<String, Any>?,
        listener: BaseResponseCallback<UploadFile>
    ) {
        // Uploads one file plus optional text fields to the URL the caller gives. `isEmpty() ==
        // true` is false for a null map, so this early exit only catches a map that exists but is
        // empty. Every failure path reports ErrorCode.UNKNOWN with the same localized file-missing
        // message.
        if (fileParams?.isEmpty() == true) {
            listener.onFailure(
                ErrorCode.UNKNOWN.toString(),
                BritevikApplication.getAppContext()
                    .getString(R.string.File_does_not_existX_please_select_another_oneX)
            )
            return
        }
        // Declared outside the let block so the loop can assign it and the check after the loop
        // can tell whether a part was built.
        var part: MultipartBody.Part? = null
        fileParams?.let {
            // Text fields go into this map of RequestBody values, which starts with the common
            // bodies. An otherParams key with the same name as a common field therefore replaces
            // it, since put overwrites.
            val hashMap: HashMap<String, RequestBody> = createCommonBodies()
            // only the first file entry is uploaded
            for (key in it.keys) {
                // The value may be of any type; its toString() is used as the path for both the
                // existence check and createFilePart. For example, fileParams {"image" to
                // "/sdcard/a.jpg"} opens /sdcard/a.jpg and names the part image.
                val upfile = File(it[key].toString())
                if (!upfile.exists()) {
                    listener.onFailure(
                        ErrorCode.UNKNOWN.toString(),
                        BritevikApplication.getAppContext()
                            .getString(R.string.File_does_not_existX_please_select_another_oneX)
                    )
                    // Because let is inline, this return leaves uploadFiles itself; no request is
                    // sent after this failure.
                    return
                }
                // The entry's key becomes the multipart field name. createFilePart also receives
                // the listener, and its first argument is the same path string that upfile was
                // built from.
                part = MultipartPartFactory.createFilePart(
                    it[key].toString(), key, upfile,
                    listener
                )
                break
            }
            // Each otherParams value becomes a plain text field through toString(), so {"type" to
            // 2} arrives as the text 2 and true arrives as the text true.
            if (otherParams != null) {
                val otherKeys: Set<String> = otherParams.keys
                for (key in otherKeys) {
                    hashMap.put(
                        key,
                        MultipartPartFactory.createFieldBody(otherParams[key].toString())
                    )
                }
            }
            // Copies the var into a val so it can be null-checked once and then passed as a
            // non-null MultipartBody.Part.
            val part2 = part
            if (part2 != null) {
                // Uploads use createClientWithTimeout(60L) instead of the createClient() used by
                // ordinary requests. requestUrl is passed to the service method, not fixed inside
                // it.
                val testService = createClientWithTimeout(60L).create(
                    ComponentsRequestInterface::class.java
                )
                HttpCalls.enqueueWithExecutor(
                    testService?.commonUploadFile(requestUrl, hashMap, part2), listener,
                    ExecutorType.FASTJSON
                )
            } else {
                // An empty map has already returned and a missing file returns inside the loop. So
                // this branch runs only when createFilePart gave back null for the first entry.
                listener.onFailure(
                    ErrorCode.UNKNOWN.toString(),
                    BritevikApplication.getAppContext()
                        .getString(R.string.File_does_not_existX_please_select_another_oneX)
                )
            }
        }
    }

    /**
     * 语音转文字
     */
    @JvmStatic
    fun uploadVoiceToText(
        voicePath: String?,
        voiceDuration: String?,
        listener: BaseResponseCallback<UploadFile>,
    ) {
        // Turns recorded audio into text. A null voicePath becomes an empty path before the
        // existence check, so that check alone decides whether a request is sent.
        val file = File(voicePath ?: "")
        if (file.exists()) {
            // audioDuration travels as a multipart text field next to the file part named file. A
            // null duration is sent as empty text.
            val map = createCommonBodies().apply {
                put("audioDuration", MultipartPartFactory.createFieldBody(voiceDuration ?: ""))
            }
            // Uses the same timeout client as uploadFiles rather than createClient().
            val componentsService = createClientWithTimeout(60L).create(
                ComponentsRequestInterface::class.java
            )
            HttpCalls.enqueueWithExecutor(
                componentsService?.voice2Text(
                    map,
                    MultipartPartFactory.createFilePart(
                        voicePath ?: "", "file", file,
                        listener
                    )
                ),
                listener,
                ExecutorType.FASTJSON
            )
        } else {
            // A missing file is reported to the listener during this call, with the message
            // uploadFiles uses, and no request is made.
            listener.onFailure(
                ErrorCode.UNKNOWN.toString(),
                BritevikApplication.getAppContext()
                    .getString(R.string.File_does_not_existX_please_select_another_oneX)
            )
        }
    }

    @JvmStatic
    @JvmOverloads
    fun checkRegisterEmail(
        email: String,
        code: String,
        callback: BaseResponseCallback<BaseResponse>
    ) {
        // Sends the email together with the verification code the user entered. Both are non-null
        // parameters, so they are sent exactly as given.
        val commonBodies = createCommonParams().apply {
            put("email", email)
            put("code", code)
        }
        val componentsService = createClient().create(ComponentsRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
            componentsService?.checkRegisterEmail(commonBodies),
            callback,
            ExecutorType.FASTJSON
        )
    }

    @JvmStatic
    @JvmOverloads
    fun sendRegisterEmail(
        email: String,
        callback: BaseResponseCallback<BaseResponse>
    ) {
        // agreement is always sent as the text true. checkEmail builds the same two fields but
        // calls the checkEmail service method instead.
        val commonBodies = createCommonParams().apply {
            put("email", email)
            put("agreement", "true")
        }
        val componentsService = createClient().create(ComponentsRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
            componentsService?.sendRegisterEmail(commonBodies),
            callback,
            ExecutorType.FASTJSON
        )
    }

    @JvmStatic
    @JvmOverloads
    fun requestStaffProfile(
        listener: BaseResponseCallback<User>,
        companyId: String? = UserManager.getCompanyId(),
        mailId: String? = null,
        mailType: String? = null
    ) {
        // The companyId default is evaluated on each call, so leaving it out sends the current
        // UserManager company. @JvmOverloads gives Java callers overloads that drop the trailing
        // defaults, starting with (listener) alone.
        val map = createCommonParams()
        // The session id and operator id always come from UserManager at call time, whatever
        // companyId is passed.
        map["sessionid"] = UserManager.getSessionId()
        map["companyId"] = companyId ?: ""
        // mailId and mailType are added only when non-null; an empty string is still sent.
        mailId?.let {
            map["mailId"] = it
        }
        mailType?.let {
            map["mailType"] = it
        }
        map["operatorId"] = UserManager.getOperatorId()
        val componentsService =
            createClient().create(
                ComponentsRequestInterface::class.java
            )
        HttpCalls.enqueueWithExecutor(
            componentsService?.getStaffProfile(map),
            listener,
            ExecutorType.FASTJSON
        )
    }

    /**
     * 获取供应商是否在线
     * @param companyId     公司ID
     * @param productId    产品ID
     */
    @JvmStatic
    fun getTmOnlineStatus(companyId: String?, productId: String?): Flow<CheckResult> {
        // Returns a cold flow: nothing is sent until it is collected, and each collection enqueues
        // a new request. Success emits one CheckResult and completes. Failure closes the channel
        // with an Exception, which the catch below turns into a CheckResult, so a collector
        // receives one value in either case.
        return autoCloseCallbackFlow {
            val map = createCommonParams().apply {
                put("comId", companyId ?: "")
                put("prodId", productId ?: "")
            }
            val componentsService =
                createClient().create(
                    ComponentsRequestInterface::class.java
                )
            HttpCalls.enqueueWithExecutor(
                componentsService?.getTmOnlineStatus(
                    map
                ), object : DefaultCallback<CheckResult>() {
                    // sendAndClose delivers the value and then closes the channel, which lets
                    // awaitClose in autoCloseCallbackFlow return so the flow completes.
                    override fun onMicSuccess(response: CheckResult) {
                        sendAndClose(response)
                    }

                    override fun onFailure(errorCode: String, errorMsg: String?) {
                        // Closing with a cause makes that exception flow downstream into catch.
                        // errorCode is dropped and only errorMsg is kept, and that message can be
                        // null.
                        close(Exception(errorMsg))
                    }
                },
                ExecutorType.FASTJSON
            )
        }.catch { throwable ->
            throwable.printStackTrace()
            // Creates an empty CheckResult through its no-argument constructor by reflection. This
            // is the same steps that the generic withCatch extension performs.
            val failureCheckResult = try {
                CheckResult::class.java.getDeclaredConstructor().newInstance()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // err gets throwable.toString(), which is the exception class name followed by its
            // message, for example "java.lang.Exception: timeout".
            failureCheckResult!!.code = ErrorCode.UNKNOWN.toString()
            failureCheckResult.err = throwable.toString()
            emit(failureCheckResult)
        }
    }

    @JvmStatic
    fun getCountryList(listener: BaseResponseCallback<CountryListResp>) {
        val componentsService =
            createClient().create(
                ComponentsRequestInterface::class.java
            )
        // Sends only the common parameters; the country list comes back in CountryListResp.
        HttpCalls.enqueueWithExecutor(
            componentsService?.getCountryList(createCommonParams()),
            listener,
            ExecutorType.FASTJSON
        )
    }

    /**
     * 根据url获取产品信息
     */
    @JvmStatic
    fun getProductInfoByUrl(mProductUrl: String?): Flow<ProductInfoRsp> {
        // Follows the same Flow pattern as getTmOnlineStatus. A null URL is sent as empty text,
        // success emits the ProductInfoRsp, and any failure becomes a ProductInfoRsp with code
        // UNKNOWN and err holding the exception text.
        return autoCloseCallbackFlow {
            val commonBodies = createCommonParams().apply {
                put("url", mProductUrl ?: "")
            }
            val componentsService =
                createClient().create(
                    ComponentsRequestInterface::class.java
                )
            HttpCalls.enqueueWithExecutor(
                componentsService?.getProductInfoByUrl(commonBodies),
                object : DefaultCallback<ProductInfoRsp>() {
                    override fun onMicSuccess(response: ProductInfoRsp) {
                        sendAndClose(response)
                    }

                    override fun onFailure(errorCode: String, errorMsg: String?) {
                        close(Exception(errorMsg))
                    }
                },
                ExecutorType.FASTJSON
            )
        }.catch { throwable ->
            throwable.printStackTrace()
            val fail = try {
                ProductInfoRsp::class.java.getDeclaredConstructor().newInstance()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            fail!!.code = ErrorCode.UNKNOWN.toString()
            fail.err = throwable.toString()
            emit(fail)
        }

    }

    @JvmStatic
    fun getCurrentLocation(listener: BaseResponseCallback<CurrentLocationRsp>) {
        val testService =
            createClient().create(ComponentsRequestInterface::class.java)
        // No location data is added; the request carries only the common parameters.
        HttpCalls.enqueueWithExecutor(
            testService?.getCurrentLocation(createCommonParams()),
            listener,
            ExecutorType.FASTJSON
        )
    }

    @JvmStatic
    fun getLoginToken(
        companyId: String, operatorId: String, sessionId: String,
        listener: BaseResponseCallback<TokenResponse>
    ) {
        // The three identifiers come from the caller. Contrast requestStaffProfile, which reads
        // the session and operator from UserManager itself.
        val commonBodys = createCommonParams()
        commonBodys["companyId"] = companyId
        commonBodys["operatorId"] = operatorId
        commonBodys["sessionId"] = sessionId
        val componentsService =
            createClient().create(ComponentsRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
            componentsService?.getLoginToken(commonBodys),
            listener,
            ExecutorType.FASTJSON
        )
    }

    @JvmStatic
    fun getVisitorLoginToken(
        serverTime: String,
        listener: BaseResponseCallback<TokenResponse>
    ) {
        val commonBodys = createCommonParams()
        // Builds the payload as a JSON object string with keys id, v and t. For example,
        // serverTime "42" gives {"id":"<device id>","v":"<version name>","t":"42"}, which
        // TokenEncoder.encode then encodes.
        val token = TokenEncoder.encode(
            "{\"id\":\"" + AppUtils.getDeviceId() + "\",\"v\":\"" + AppConfig.getVersionName() +
                "\",\"t\":\"" + serverTime + "\"}"
        )
        // A null result from the encoder is sent as an empty token; the request still goes out.
        commonBodys["token"] = token ?: ""
        val componentsService =
            createClient().create(ComponentsRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
            componentsService?.getVisitorLoginToken(commonBodys),
            listener,
            ExecutorType.FASTJSON
        )
    }

    @JvmStatic
    fun getMeetingInfo(companyId: String?, callback: BaseResponseCallback<MeetingStartResponse>) {
        val map = createCommonParams()
        // companyId goes under comId, and null becomes empty.
        map["comId"] = companyId ?: ""
        val componentsService =
            createClient().create(ComponentsRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
            componentsService?.getMeetingInfo(map),
            callback,
            ExecutorType.FASTJSON
        )
    }

    @JvmStatic
    fun markMessageRead(messageId: String?) {
        // Has no callback parameter. It passes the current company and operator from UserManager
        // to BroadCastApi, with null as the last argument.
        BroadCastApi.markRead(UserManager.getCompanyId(), UserManager.getOperatorId(), messageId, null)
    }

    @JvmStatic
    @JvmOverloads
    fun registerAfterRfq(
        mailId: String?,//邮件id
        country: String?,
        countryName: String?,
        email: String?,
        password: String?,
        fullName: String?,
        companyName: String?,
        registerActivity: String?,
        callback: BaseResponseCallback<User>
    ) {
        // mailId goes under sourceId and registerActivity under fromUrl. companyRole,
        // registerPgTp, registerPgStp and platform are fixed literals shared with the other
        // register methods, and sensorDistinctId comes from FASConfigHelper at call time.
        val map = createCommonParams().apply {
            put("sourceId", mailId ?: "")
            put("email", email ?: "")
            put("country", country ?: "")
            put("fromUrl", registerActivity ?: "")
            put("password", password ?: "")
            put("fullName", fullName ?: "")
            put("companyName", companyName ?: "")
            put("region", ComponentsUtils.getAppUserAgent())
            put("companyRole", "1")
            put("region", "Acme for Buyer Android")
            put("registerPgTp", "105")
            put("registerPgStp", "10511")
            put("sensorDistinctId", FASConfigHelper.getDistinctId())
            put("platform", "29")
        }
        val componentsService =
            createClient().create(ComponentsRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
            componentsService?.registerAfterRFQ(map),
            callback,
            ExecutorType.FASTJSON
        )
    }

    @JvmStatic
    fun updatePushPermission(pushPermission: String?, listener: BaseResponseCallback<BaseResponse>?) {
        // Wraps the single value in a one-entry map. The first two BroadCastApi arguments are
        // null, and a null permission is sent as empty.
        BroadCastApi.sendPushPermission(null, null, mapOf("pushPermission" to (pushPermission ?: "")), listener)
    }

    @JvmStatic
    fun registerPushToken(pushType: String?, pushToken: String?, pushChannel: String?, listener: BaseResponseCallback<BaseResponse>?) {
        // Passes all four arguments to BroadCastApi.sendPushToken unchanged.
        BroadCastApi.sendPushToken(pushType, pushToken, pushChannel, listener)
    }

    @JvmStatic
    fun unregisterPush(pushType: String?) {
        // Passes null as the second argument, so this method gives its caller no result.
        BroadCastApi.unregisterPush(pushType, null)
    }

    /**
     * @desc qa match  register
     * @param qaToken qa token
     */
    @JvmStatic
    @JvmOverloads
    fun registerFromQa(
        screenName: String,
        email: String,
        country: String,
        fullName: String,
        companyName: String,
        qaToken: String,
        callback: BaseResponseCallback<User>
    ) {
        // The variant with no password: autoRegister is true and individualUser is fixed at false.
        // registerFromQaWithIndividual calls the same registerFromQA service method, but sends a
        // password, autoRegister false and an individualUser the caller chooses.
        val map = createCommonParams().apply {
            put("fromUrl", screenName)
            put("email", email)
            put("country", country)
            put("fullName", fullName)
            put("companyName", companyName)
            put("token", qaToken)
            put("autoRegister", "true")
            put("region", "Acme for Buyer Android")
            put("individualUser", "false")
            put("registerPgTp", "105")
            put("registerPgStp", "10511")
            put("sensorDistinctId", FASConfigHelper.getDistinctId())
            put("platform", "29")
        }
        val componentsService =
            createClient().create(ComponentsRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
            componentsService?.registerFromQA(map),
            callback,
            ExecutorType.FASTJSON
        )
    }

    /**
     * @desc qa match  register
     * @param qaToken qa token
     */
    @JvmStatic
    @JvmOverloads
    fun registerFromQaWithIndividual(
        screenName: String,
        email: String,
        country: String,
        password: String,
        fullName: String,
        companyName: String,
        qaToken: String,
        individualUser: Boolean,
        callback: BaseResponseCallback<User>
    ) {
        // Unlike registerFromQa, this map includes password, and individualUser is sent as the
        // text true or false from Boolean.toString().
        val map = createCommonParams().apply {
            put("fromUrl", screenName)
            put("email", email)
            put("country", country)
            put("password", password)
            put("fullName", fullName)
            put("companyName", companyName)
            put("token", qaToken)
            put("autoRegister", "false")
            put("region", "Acme for Buyer Android")
            put("individualUser", individualUser.toString())
            put("registerPgTp", "105")
            put("registerPgStp", "10511")
            put("sensorDistinctId", FASConfigHelper.getDistinctId())
            put("platform", "29")
        }
        val componentsService =
            createClient().create(ComponentsRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
            componentsService?.registerFromQA(map),
            callback,
            ExecutorType.FASTJSON
        )
    }

    @JvmStatic
    fun addVisitorInfo(
        visitorId: String?,
        visitorFullName: String?,
        visitorEmail: String?,
        visitorGender: String?,
        listener: BaseResponseCallback<AddVisitorInfoResp>,
    ) {
        // Each null field becomes an empty string, so all four keys are present on every call.
        val map = createCommonParams()
        map["visitorId"] = visitorId ?: ""
        map["fullName"] = visitorFullName ?: ""
        map["email"] = visitorEmail ?: ""
        map["gender"] = visitorGender ?: ""
        val componentsService =
            createClient().create(
                ComponentsRequestInterface::class.java
            )
        HttpCalls.enqueueWithExecutor(
            componentsService?.addChatVisitorInfo(map),
            listener,
            ExecutorType.FASTJSON
        )
    }

    @JvmStatic
    @JvmOverloads
    fun registerFromTm(
        screenName: String,
        email: String,
        country: String,
        password: String,
        fullName: String,
        companyName: String,
        individualUser: Boolean,
        callback: BaseResponseCallback<User>
    ) {
        // Builds the same map as registerV3, field for field and value for value. The only
        // difference is that it calls the registerFromTM service method.
        val map = createCommonParams().apply {
            put("fromUrl", screenName)
            put("email", email)
            put("country", country)
            put("password", password)
            put("fullName", fullName)
            put("companyName", companyName)
            put("region", "Acme for Buyer Android")
            put("individualUser", individualUser.toString())
            put("registerPgTp", "105")
            put("registerPgStp", "10511")
            put("sensorDistinctId", FASConfigHelper.getDistinctId())
            put("platform", "29")
        }
        val componentsService =
            createClient().create(ComponentsRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
            componentsService?.registerFromTM(map), callback,
            ExecutorType.FASTJSON
        )
    }

    /**
     * @desc register for social
     * @param userId uid
     * @param email email
     * @param fullName full
     * @param individualUser individualUser
     * @param platformTag platform
     */
    @JvmStatic
    @JvmOverloads
    fun registerSocial(
        userId: String?,
        country: String?,
        countryName: String?,
        email: String?,
        fullName: String?,
        companyName: String?,
        individualUser: Boolean?,
        platformTag: String?,
        registerActivity: String?,
        callback: BaseResponseCallback<User>
    ) {
        // userId goes under userKey and platformTag under webSite, with autoRegister false.
        // registerSocialAutoRegister calls the same service method without country, companyName
        // and individualUser, and sends autoRegister true.
        val map = createCommonParams().apply {
            put("email", email ?: "")
            put("country", country ?: "")
            put("userKey", userId ?: "")
            put("fullName", fullName ?: "")
            put("companyName", companyName ?: "")
            put("individualUser", individualUser.toString())
            put("region", "Acme for Buyer Android")
            put("companyRole", "1")
            put("webSite", platformTag ?: "")
            put("autoRegister", "false")
            put("registerPgTp", "105")
            put("registerPgStp", "10511")
            put("sensorDistinctId", FASConfigHelper.getDistinctId())
            put("fromUrl", registerActivity ?: "")
            put("platform", "29")
        }
        val componentsService =
            createClient().create(ComponentsRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
            componentsService?.registerSocial(map),
            callback,
            ExecutorType.FASTJSON
        )
    }

    /**
     * @desc register for social
     * @param userId uid
     * @param email email
     * @param fullName full
     * @param platformTag platform
     */
    @JvmStatic
    @JvmOverloads
    fun registerSocialAutoRegister(
        userId: String?,
        email: String?,
        fullName: String?,
        platformTag: String?,
        registerActivity: String?,
        callback: BaseResponseCallback<User>
    ) {
        // Besides the three omitted keys, autoRegister is the only field whose value differs from
        // registerSocial.
        val map = createCommonParams().apply {
            put("email", email ?: "")
            put("userKey", userId ?: "")
            put("fullName", fullName ?: "")
            put("region", "Acme for Buyer Android")
            put("companyRole", "1")
            put("webSite", platformTag ?: "")
            put("autoRegister", "true")
            put("registerPgTp", "105")
            put("registerPgStp", "10511")
            put("sensorDistinctId", FASConfigHelper.getDistinctId())
            put("fromUrl", registerActivity ?: "")
            put("platform", "29")
        }
        val componentsService =
            createClient().create(ComponentsRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
            componentsService?.registerSocial(map),
            callback,
            ExecutorType.FASTJSON
        )
    }

    /**
     * @desc update bind state
     * @param isBind 是否绑定
     * @param listener
     */

    @JvmStatic
    fun updateBindStatus(listener: BaseResponseCallback<BaseResponse>?, isBind: Boolean?) {
        // Shortcut for the non-visitor case: it forwards with isVisitorLogin false.
        updateBindStatusWithVisitor(listener, isBind, false)
    }

    @JvmStatic
    fun updateBindStatusWithVisitor(listener: BaseResponseCallback<BaseResponse>?, isBind: Boolean?, isVisitorLogin: Boolean) {
        // Picks the arguments by case. A visitor bind (isBind true, isVisitorLogin true) sends the
        // full name, null company and operator ids, and AppNavigator's company id. A user bind
        // sends the full name, company id and operator id, with null as the fourth value. isBind
        // false or null sends four nulls.
        BroadCastApi.updateBindStatus(
            if (isBind == true) UserManager.getFullName() else null,
            if (isBind == true && !isVisitorLogin) UserManager.getCompanyId() else null,
            if (isBind == true && !isVisitorLogin) UserManager.getOperatorId() else null,
            if (isBind == true && isVisitorLogin) ComponentsExpandManager.findExpandListener(AppNavigator::class.java).getCompanyId() else null,
            listener
        )
    }

    @JvmStatic
    @JvmOverloads
    fun registerV3(
        screenName: String,
        email: String,
        country: String,
        password: String,
        fullName: String,
        companyName: String,
        individualUser: Boolean,
        callback: BaseResponseCallback<User>
    ) {
        // Same fields as registerFromTm; only the service method differs.
        val map = createCommonParams().apply {
            put("fromUrl", screenName)
            put("email", email)
            put("country", country)
            put("password", password)
            put("fullName", fullName)
            put("companyName", companyName)
            put("region", "Acme for Buyer Android")
            put("individualUser", individualUser.toString())
            put("registerPgTp", "105")
            put("registerPgStp", "10511")
            put("sensorDistinctId", FASConfigHelper.getDistinctId())
            put("platform", "29")
        }
        val componentsService =
            createClient().create(ComponentsRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
            componentsService?.registerV3(map),
            callback,
            ExecutorType.FASTJSON
        )
    }

    /**
     * @desc register
     */
    @JvmStatic
    fun registerUser(
        country: String?,
        countryName: String?,
        email: String?,
        password: String?,
        gender: String?,
        fullName: String?,
        companyName: String?,
        registerActivity: String?,
        listener: BaseResponseCallback<User>
    ) {
        // Unlike registerV3, this method sends countryName, gender, registerSource and
        // registerActivity. It uses the app user agent as region and omits sensorDistinctId,
        // platform and individualUser.
        val map = createCommonParams().apply {
            put("country", country ?: "")
            put("countryName", countryName ?: "")
            put("email", email ?: "")
            put("password", password ?: "")
            put("gender", gender ?: "")
            put("fullName", fullName ?: "")
            put("companyName", companyName ?: "")
            put("region", ComponentsUtils.getAppUserAgent())
            put("companyRole", "1")
            put("registerSource", "0")
            put("registerActivity",registerActivity  ?: "")
        }

        val componentsService =
            createClient().create(ComponentsRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
            componentsService?.userRegister(map),
            listener,
            ExecutorType.FASTJSON
        )
    }

    /**
     * 通过关键字查询搜索关键词
     * @param keyword 关键字
     */
    @JvmStatic
    fun searchProductAssociationalWords(
        listener: BaseResponseCallback<SearchProductAssociationalWordResponse>,
        keyword: String?
    ) {
        // listener comes before keyword in the signature; a null keyword is sent as empty.
        val map = createCommonParams()
        map["keyword"] = keyword ?: ""
        val componentsService =
            createClient().create(ComponentsRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
            componentsService?.listAssociationWords(map),
            listener,
            ExecutorType.FASTJSON
        )
    }

    /**
     * 获取 子Expo
     * @param eExpoId               expoid
     * @param pageNo                页码
     * @param pageSize              页面大小
     */
    @JvmStatic
    fun listSubExpoLiveShows(
        eVenueId: String?,
        eExpoId: String?,
        pageNo: String,
        pageSize: String,
        type: String?,
        callback: BaseResponseCallback<ExpoLiveShowResp>
    ) {
        // pageNo and pageSize are strings sent as given, and type is sent under the key target.
        // The two ids become empty when null.
        val map = createCommonParams()
        map["eVenueId"] = eVenueId ?: ""
        map["eExpoId"] = eExpoId ?: ""
        map["pageNo"] = pageNo
        map["pageSize"] = pageSize
        map["target"] = type ?: ""

        val componentsService =
            createClient().create(
                ComponentsRequestInterface::class.java
            )
        HttpCalls.enqueueWithExecutor(
            componentsService?.listSubExpoLiveShowEvents(map),
            callback,
            ExecutorType.FASTJSON
        )
    }

    /**
     * @param plate page
     * @param behavior behaviorType
     * @param behaviorValue behaviorParam
     */
    @JvmStatic
    fun postBehavior(
        plate: String?,
        behavior: String?,
        behaviorValue: String?,
        callback: BaseResponseCallback<BaseResponse>? = null
    ) {
        // Company and operator ids come from UserManager at call time. plate is sent as page,
        // behavior as behaviorType and behaviorValue as behaviorParam. The callback default of
        // null works only from Kotlin: without @JvmOverloads, Java callers must pass it.
        val map = createCommonParams()
        map["comId"] = UserManager.getCompanyId()
        map["operatorNo"] = UserManager.getOperatorId()
        map["page"] = plate ?: ""
        map["behaviorType"] = behavior ?: ""
        map["behaviorParam"] = behaviorValue ?: ""

        val componentsService =
            createClient().create(
                ComponentsRequestInterface::class.java
            )
        HttpCalls.enqueueWithExecutor(
            componentsService?.postBehavior(map),
            callback,
            ExecutorType.FASTJSON
        )
    }

    @JvmStatic
    fun postBehaviorForPush(
        eventCode: String?,
        behaviorParam: String?,
        callback: BaseResponseCallback<BaseResponse>? = null
    ) {
        // Unlike postBehavior, this adds no user ids; only eventCode and behaviorParam go on top
        // of the common parameters.
        val map = createCommonParams()
        map["eventCode"] = eventCode ?: ""
        map["behaviorParam"] = behaviorParam ?: ""

        val componentsService =
            createClient().create(
                ComponentsRequestInterface::class.java
            )
        HttpCalls.enqueueWithExecutor(
            componentsService?.postBehaviorForPush(map),
            callback,
            ExecutorType.FASTJSON
        )
    }

    @JvmStatic
    fun postHistoryBehavior(
        request: HistoryBehaviorReqData,
        callback: BaseResponseCallback<BaseResponse>? = null
    ) {
        // The request object goes to the service method as it is; no createCommonParams() map is
        // built for this call.
        val componentsService =
            createClient().create(
                ComponentsRequestInterface::class.java
            )
        HttpCalls.enqueueWithExecutor(
            componentsService?.postHistoryBehavior(request),
            callback,
            ExecutorType.FASTJSON
        )
    }

    @JvmStatic
    fun getRatedNum(listener: ApiCallback<String>? = null) {
        // appUniqueId comes from RateAppManager.getOrCreateStampId(). The raw enqueue variant
        // takes an ApiCallback<String> instead of a callback typed with a BaseResponse subclass.
        val map = createCommonParams()
        map["appUniqueId"] = RateAppManager.getOrCreateStampId()
        val componentsService =
            createClient()
                .create(ComponentsRequestInterface::class.java)
        HttpCalls.enqueueRawWithExecutor(
            componentsService?.getRatedNum(map),
            listener,
            ExecutorType.FASTJSON
        )
    }

    @JvmStatic
    fun ratingRecord(ratingFrom: String?, ratingStatus: String?, listener: BaseResponseCallback<BaseResponse>? = null) {
        // A null ratingFrom or ratingStatus is sent as an empty string.
        val map = createCommonParams()
        map["ratingFrom"] = ratingFrom ?: ""
        map["ratingStatus"] = ratingStatus ?: ""
        val componentsService =
            createClient()
                .create(ComponentsRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
            componentsService?.ratingRecord(map),
            listener,
            ExecutorType.FASTJSON
        )
    }

    @JvmStatic
    fun requestPassword(email: String?, listener: BaseResponseCallback<BaseResponse>) {
        // Only the email is added, and null becomes empty.
        val map = createCommonParams()
        map["email"] = email ?: ""
        val testService =
            createClient().create(ComponentsRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
            testService?.requestPassword(map),
            listener,
            ExecutorType.FASTJSON
        )
    }

    @JvmStatic
    @JvmOverloads
    fun checkEmail(
        email: String,
        callback: BaseResponseCallback<BaseResponse>
    ) {
        // Same fields as sendRegisterEmail, including agreement true; only the service method
        // differs.
        val map = createCommonParams().apply {
            put("email", email)
            put("agreement", "true")
        }
        val componentsService = createClient().create(ComponentsRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
            componentsService?.checkEmail(map),
            callback,
            ExecutorType.FASTJSON
        )
    }

    /**
     * @desc suggest
     * @param value
     * @param type
     */
    @JvmStatic
    fun searchSuggest(
        listener: BaseResponseCallback<SearchSuggest>,
        value: String?,
        type: String?,
    ) {
        // value is sent as nowText and type as searchType, both empty when null.
        val map = createCommonParams()
        map["nowText"] = value ?: ""
        map["searchType"] = type ?: ""
        val componentsService =
            createClient().create(ComponentsRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
            componentsService?.searchSuggest(map),
            listener,
            ExecutorType.FASTJSON
        )
    }

    @JvmStatic
    fun identityFrequencyCheck(
        email: String?,
        listener: BaseResponseCallback<IdentityStatusResp>,
    ) {
        // Sends only the email, and null becomes empty; the IdentityStatusResp goes to listener.
        val map = createCommonParams()
        map["email"] = email ?: ""
        val componentsService =
            createClient().create(
                ComponentsRequestInterface::class.java
            )
        HttpCalls.enqueueWithExecutor(
            componentsService?.identityFrequencyCheck(map),
            listener,
            ExecutorType.FASTJSON
        )
    }

    @JvmStatic
    fun checkLoginWithAccredit(
        platform: String?,
        email: String?,
        id: String?,
        listener: BaseResponseCallback<User>
    ) {
        // platform, email and id become socialWebsite, socialEmail and socialUserId.
        val map = createCommonParams()
        map["socialWebsite"] = platform ?: ""
        map["socialEmail"] = email ?: ""
        map["socialUserId"] = id ?: ""
        val componentsService =
            createClient().create(
                ComponentsRequestInterface::class.java
            )
        HttpCalls.enqueueWithExecutor(
            componentsService?.checkLoginWithAccredit(map),
            listener,
            ExecutorType.FASTJSON
        )
    }

    @JvmStatic
    fun chatNow(
        listener: BaseResponseCallback<ChatNowResponse>,
        companyId: String?,
        productId: String?,
        visitorId: String?
    ) {
        // All three ids are always in the map; null ones are sent as empty.
        val map = createCommonParams()
        map["companyId"] = companyId ?: ""
        map["productId"] = productId ?: ""
        map["visitorId"] = visitorId ?: ""
        val componentsService =
            createClient().create(
                ComponentsRequestInterface::class.java
            )
        HttpCalls.enqueueWithExecutor(
            componentsService?.chatnow(map),
            listener,
            ExecutorType.FASTJSON
        )
    }

    /**
     * 发送验证邮件
     * @param email                 email
     */
    @JvmStatic
    @JvmOverloads
    fun sendVerifyEmail(
        email: String,
        countryCode: String,
        callback: BaseResponseCallback<EmailVerifyRsp>,
        usage: String = ""
    ) {
        // usage defaults to an empty string and is sent even then. Because usage is the last
        // parameter, @JvmOverloads gives Java an overload without it.
        val map = createCommonParams().apply {
            put("email", email)
            put("usage", usage)
            put("countryCode", countryCode)
        }
        val componentsService = createClient().create(ComponentsRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
            componentsService?.sendVerifyEmail(map), callback,
            ExecutorType.FASTJSON
        )
    }

    /**
     * @desc chat now for biz
     * @param mailId msgId
     */
    @JvmStatic
    fun chatNowForBiz(
        listener: BaseResponseCallback<ChatNowResponse>,
        mailId: String?,
        action: String?,
    ) {
        // mailId goes under msgId and action under storeDir. bizType is a fixed literal on every
        // call.
        val map = createCommonParams()
        map["msgId"] = mailId ?: ""
        map["storeDir"] = action ?: ""
        map["bizType"] = "1"
        val componentsService =
            createClient().create(
                ComponentsRequestInterface::class.java
            )
        HttpCalls.enqueueWithExecutor(
            componentsService?.chatnow4Biz(map),
            listener,
            ExecutorType.FASTJSON
        )
    }

    @JvmStatic
    fun addFavoriteData(
        listener: BaseResponseCallback<BaseResponse>,
        sourceType: String?,
        sourceId: String?,
        sendFlag: String?,
        sourceUrl: String?,
        sourceSubject: String?,
        sourceOfferType: String?
    ) {
        // comId and operatorNo come from UserManager, not from the caller.
        val map = createCommonParams()
        map["comId"] = UserManager.getCompanyId()
        map["operatorNo"] = UserManager.getOperatorId()
        map["sourceType"] = sourceType ?: ""
        map["sourceId"] = sourceId ?: ""
        map["sendFlag"] = sendFlag ?: ""
        // addTime is the device's current time in the pattern yyyy/MM/dd HH:mm:ss, using a 24-hour
        // clock. A null formatter result is sent as empty.
        map["addTime"] = DateFormatter.formatMillis(DateFormatter.currentMillis(), "yyyy/MM/dd HH:mm:ss") ?: ""
        map["sourceUrl"] = sourceUrl ?: ""
        map["sourceSubject"] = sourceSubject ?: ""
        map["sourceOfferType"] = sourceOfferType ?: ""
        val componentsService =
            createClient().create(
                ComponentsRequestInterface::class.java
            )
        HttpCalls.enqueueWithExecutor(
            componentsService?.addFavoriteData(map),
            listener,
            ExecutorType.FASTJSON
        )
    }

    @JvmStatic
    fun delFavoriteData(
        listener: BaseResponseCallback<BaseResponse>,
        sourceId: String?,
        sourceType: String?
    ) {
        // The parameters are sourceId then sourceType, the reverse of addFavoriteData's order, but
        // the map keys are the same.
        val map = createCommonParams()
        map["comId"] = UserManager.getCompanyId()
        map["operatorNo"] = UserManager.getOperatorId()
        map["sourceType"] = sourceType ?: ""
        map["sourceId"] = sourceId ?: ""
        val componentsService =
            createClient().create(
                ComponentsRequestInterface::class.java
            )
        HttpCalls.enqueueWithExecutor(
            componentsService?.delFavoriteData(map),
            listener,
            ExecutorType.FASTJSON
        )
    }

    /**
     * @desc 用户登录
     * @param username loginId
     * @param password 密码
     */
    @JvmStatic
    fun userLogin(username: String?, password: String?, listener: BaseResponseCallback<User>) {
        // xOffset holds the login map: loginId, password, and the app user agent as region, on top
        // of the common parameters.
        val xOffset = createCommonParams().apply {
            put("loginId", username ?: "")
            put("password", password ?: "")
            put("region", ComponentsUtils.getAppUserAgent())
        }
        val componentsService =
            createClient().create(ComponentsRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
            componentsService?.userLogin(xOffset),
            listener,
            ExecutorType.FASTJSON
        )
    }

    @JvmStatic
    fun reqRatePermission(
        sourceType: Int,
        sourceId: String,
        reviewPermissionCode: Int,
        reviewId: String,
        callback: BaseResponseCallback<RatingPermissionResp>,
    ) {
        // The Int arguments are sent as decimal text; for example, sourceType 2 becomes "2".
        val map = createCommonParams().apply {
            put("sourceType", sourceType.toString())
            put("sourceId", sourceId)
            put("reviewPermissionCode", reviewPermissionCode.toString())
            // An empty reviewId is left out entirely, so the request has no reviewId key rather
            // than an empty one.
            if (reviewId.isNotEmpty())
                put("reviewId", reviewId)
        }
        val componentsService =
            createClient().create(ComponentsRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
            componentsService?.reqRatePermission(map),
            callback,
            ExecutorType.FASTJSON
        )
    }

    @JvmStatic
    fun showUnFixedEntranceRatingInvite(
        ratingFrom: String?,
        listener: ApiCallback<String>?=null
    ) {
        // Shares the appUniqueId stamp and the raw string callback with getRatedNum, and adds
        // ratingFrom.
        val map = createCommonParams()
        map["ratingFrom"] = ratingFrom ?: ""
        map["appUniqueId"] = RateAppManager.getOrCreateStampId()
        val testService =
            createClient().create(ComponentsRequestInterface::class.java)
        HttpCalls.enqueueRawWithExecutor(
            testService?.showUnFixedEntranceRatingInvite(map),
            listener,
            ExecutorType.FASTJSON
        )
    }

    @JvmStatic
    fun getABTestConfig(
        companyId: String?,
        callback: BaseResponseCallback<ABTestConfigRsp>
    ) {
        // A null or empty companyId falls back to the current UserManager company. For example, ""
        // sends UserManager.getCompanyId(), while "C1" sends C1.
        val map = createCommonParams().apply {
            if (TextUtils.isEmpty(companyId)) put("comId", UserManager.getCompanyId()) else put(
                "comId",
                companyId ?: ""
            )
        }
        val componentsService =
            createClient().create(
                ComponentsRequestInterface::class.java
            )
        HttpCalls.enqueueWithExecutor(
            componentsService?.getABTestConfig(map),
            callback,
            ExecutorType.FASTJSON
        )
    }

    @JvmStatic
    fun shareProduct(share: ShareProductRecord, listener: BaseResponseCallback<BaseResponse>) {
        // The ShareProductRecord is sent as given; no common parameter map is built here.
        val componentsService =
            createClient()
                .create(ComponentsRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
            componentsService?.shareProduct(share),
            listener,
            ExecutorType.FASTJSON
        )
    }

    @JvmStatic
    fun subscribeLiveRoom(liveId: String?, callback: BaseResponseCallback<BaseResponse>) {
        // A null liveId is sent as empty.
        val params = createCommonParams().apply {
            put("liveId", liveId ?: "")
        }
        val componentsService =
            createClient()
                .create(ComponentsRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
            componentsService?.subscribeLiveRoom(params),
            callback,
            ExecutorType.FASTJSON
        )
    }

    @JvmStatic
    fun getConfigures(listener: BaseResponseCallback<BaseConfigResponse>) {
        // Sends only the common parameters; the result is a BaseConfigResponse.
        val componentsService =
            createClient()
                .create(ComponentsRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
            componentsService?.getConfigures(createCommonParams()),
            listener,
            ExecutorType.FASTJSON
        )
    }

    fun fetchCoupon(
        code: String,
        couponType: String,
        channel: String,
        listener: BaseResponseCallback<BaseResponse>
    ) {
        // All three values are non-null and sent unchanged. This method has no @JvmStatic, so Java
        // callers reach it through ComponentsRequestCenter.INSTANCE.
        val map = createCommonParams().apply {
            put("couponCode", code)
            put("couponType", couponType)
            put("channel", channel)
        }
        val componentsService =
            createClient()
                .create(ComponentsRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
            componentsService?.getCoupon(map),
            listener,
            ExecutorType.FASTJSON
        )
    }

    @JvmStatic
    fun transLinkParams(url: String?, callback: BaseResponseCallback<TransUrlRsp>) {
        // transLinkParams and transOrderDeepUrl send the same single-url map and differ only in
        // the service method and the response type.
        val map = createCommonParams().apply {
            put("url", url ?: "")
        }
        val componentsService =
            createClient()
                .create(ComponentsRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
            componentsService?.transLinkParams(map),
            callback,
            ExecutorType.FASTJSON
        )
    }

    @JvmStatic
    fun transOrderDeepUrl(url: String?, callback: BaseResponseCallback<OderDeepLinkRsp>) {
        // A null url is sent as empty, as in transLinkParams.
        val map = createCommonParams().apply {
            put("url", url ?: "")
        }
        val componentsService =
            createClient()
                .create(ComponentsRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
            componentsService?.transOrderDeepUrl(map),
            callback,
            ExecutorType.FASTJSON
        )
    }
}

/**
 * 自动关闭的callbackFlow
 *
 */
@PublishedApi
internal fun <T> autoCloseCallbackFlow(block: suspend ProducerScope<T>.() -> Unit)= callbackFlow {
    // Runs the caller's block, which only enqueues the request. The callback fires later, after
    // this line has returned.
    block()
    // awaitClose suspends until sendAndClose or close(cause) closes the channel. callbackFlow
    // needs this because the block returns before the callback arrives. The handler is empty, so
    // cancelling the collector runs no cleanup here.
    awaitClose { }
}

/**
 * Ends a callback flow after a single value: it offers t without suspending and then closes the
 * channel.
 */
fun<T> SendChannel<T>.sendAndClose(t:T){
    // trySend does not suspend, and its result is ignored.
    trySend(t)
    // Closing right after the send means the flow completes after exactly this one value.
    close()
}

/**
 * Generic form of the catch blocks in getTmOnlineStatus and getProductInfoByUrl. Because T is
 * reified, it can create the concrete response type through its no-argument constructor, set code
 * to ErrorCode.UNKNOWN and err to the exception text, and emit that in place of the failure.
 * Values emitted before the failure still reach the collector, since catch acts only on the
 * exception.
 */
inline fun <reified T: BaseResponse> Flow<T>.withCatch() : Flow<T> {
    return catch {
        // Prints the original failure before it is replaced by a response object.
        it.printStackTrace()
        val baseResponse  = try {
            // getDeclaredConstructor() with no arguments looks up the no-argument constructor of
            // the concrete class T stands for at this call site.
            T::class.java.getDeclaredConstructor().newInstance()
        }catch (e:Exception){
            e.printStackTrace()
            null
        }

        // apply sets code and err on the new instance and returns that same instance, so the
        // emitted object is the one just created.
        emit(baseResponse!!.apply {
            code = ErrorCode.UNKNOWN.toString()
            err = it.toString()
        })
    }
}
