/*
 * Exposes static helpers for buyer profile, company info, poster and favorites requests. Each
 * helper builds a parameter map from the base class's createCommonParams or createCommonBodies and
 * adds its own fields. It then gets a PersonRequestInterface proxy from createClient and passes
 * the resulting Call and the caller's callback to HttpCalls.enqueueWithExecutor. No state is kept
 * between calls, and a proxy is created on every call. The two upload helpers first check the
 * local file and fail through the callback without sending anything; they then use
 * createClientWithTimeout(60) instead of the default client.
 */
package com.britevik.buyers.person.http

import android.net.Uri
import base.request.BizBaseRequestCenter
import com.prirator.frame.httpclient.HttpCalls
import com.prirator.frame.httpclient.upload.MultipartPartFactory.createFieldBody as createTextBody
import com.prirator.frame.httpclient.upload.MultipartPartFactory.createFilePart
import com.prirator.britevik.httpclient.callback.BaseResponseCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.buyers.person.R
import com.britevik.buyers.person.module.member.SectionParamsResponse
import com.britevik.buyers.person.module.member.UploadCompanyCertificateFileRsp
import com.britevik.buyers.person.module.member.UploadMemberHeadFileRsp
import com.britevik.buyers.person.module.myfavorite.FavoritesResponse
import com.britevik.buyers.person.module.myfavorite.poster.CreatePosterRequest
import com.britevik.buyers.person.module.myfavorite.poster.CreatePosterResponse
import com.britevik.buyers.person.module.myfavorite.poster.EditPosterResponse
import com.britevik.components.manager.UserManager
import com.britevik.widget.common.application.BritevikApplication
import com.britevik.components.utils.CommonUtil2 as CommonUtil
import errorcode.ErrorCode
import executor.ExecutorType
import annotations.PublicApi
import java.io.File

object PersonRequestCenter : BizBaseRequestCenter() {
    /**
     * Sends type "1" to the section params endpoint. loadSectionParamsByType2 is identical except
     * that it sends "2".
     */
    @JvmStatic
    @PublicApi
    fun loadSectionParamsByType1(listener: BaseResponseCallback<SectionParamsResponse>) {
        val params = createCommonParams()
        params["type"] = "1"
        val request =
            createClient()
                .create(
                    PersonRequestInterface::class.java
                )
        HttpCalls.enqueueWithExecutor(request?.listEditCompanyInfoSectionParams(params), listener, ExecutorType.MOSHI)
    }

    @JvmStatic
    @PublicApi
    fun loadSectionParamsByType2(listener: BaseResponseCallback<SectionParamsResponse>) {
        val params = createCommonParams()
        params["type"] = "2"
        val request =
            createClient()
                .create(
                    PersonRequestInterface::class.java
                )
        HttpCalls.enqueueWithExecutor(request?.listEditCompanyInfoSectionParams(params), listener, ExecutorType.MOSHI)
    }

    @JvmStatic
    @PublicApi
    fun editCompanyInfo(map: Map<String, String>, listener: BaseResponseCallback<BaseResponse>) {
        // Common parameters go in first and the caller's entries are copied over them. A caller
        // key that matches a common parameter name therefore replaces the common value.
        var params = createCommonParams()
        for (entry in map) {
            params[entry.key] = entry.value
        }
        val request =
            createClient()
                .create(
                    PersonRequestInterface::class.java
                )
        HttpCalls.enqueueWithExecutor(request?.editCompanyInfo(params), listener, ExecutorType.MOSHI)
    }

    @JvmStatic
    @PublicApi
    fun editUserInfo(map: Map<String, String>, listener: BaseResponseCallback<BaseResponse>) {
        // Uses the same merge order as editCompanyInfo: the caller's map overrides any common
        // parameter with the same key.
        var params = createCommonParams()
        for (entry in map) {
            params[entry.key] = entry.value
        }
        val request =
            createClient()
                .create(
                    PersonRequestInterface::class.java
                )
        HttpCalls.enqueueWithExecutor(request?.editUserInfo(params), listener, ExecutorType.MOSHI)
    }

    @JvmStatic
    @PublicApi
    fun createPoster(request: CreatePosterRequest,callback: BaseResponseCallback<CreatePosterResponse>){
        val client = createClient().create(
            PersonRequestInterface::class.java
        )
        // The request object is sent as the body through @Body, so none of the common parameters
        // added by the other helpers go with it.
        HttpCalls.enqueueWithExecutor(client?.createPoster(request), callback, ExecutorType.MOSHI)
    }
    @JvmStatic
    @PublicApi
    fun logSharePoster(posterId:String?,callback: BaseResponseCallback<BaseResponse>){
        val params = createCommonParams()
        // A null posterId is still sent, as an empty field, rather than being left out.
        params["posterId"] = posterId ?: ""
        val client = createClient().create(
            PersonRequestInterface::class.java
        )
        HttpCalls.enqueueWithExecutor(client?.logSharePoster(params), callback, ExecutorType.MOSHI)
    }

    @JvmStatic
    @PublicApi
    fun editPoster(callback: BaseResponseCallback<EditPosterResponse>) {
        val client = createClient().create(
            PersonRequestInterface::class.java
        )
        // Sends only the common parameters, with nothing specific to the poster.
        HttpCalls.enqueueWithExecutor(client?.editPoster(createCommonParams()), callback, ExecutorType.MOSHI)
    }

    @JvmStatic
    @PublicApi
    fun uploadHeadPhoto(
        listener: BaseResponseCallback<UploadMemberHeadFileRsp>,
        filePath: String?
    ) {
        // A null filePath is mapped to an empty path rather than passed to File, whose String
        // constructor rejects null.
        val file = File(filePath ?: "")
        // When the file is missing, onFailure runs synchronously with ErrorCode.UNKNOWN and a
        // localized message, and no request is enqueued.
        if (!file.exists()) {
            listener.onFailure(
                ErrorCode.UNKNOWN.toString(),
                BritevikApplication.getAppContext().getString(R.string.File_does_not_existX_please_select_another_oneX)
            )
            return
        }
        // Company id, company name and file name travel as text parts next to the common multipart
        // bodies.
        val params = createCommonBodies()
        params["comId"] = createTextBody(UserManager.getCompanyId())
        params["name"] = createTextBody(UserManager.getCompanyName())
        // Uri.encode percent-escapes the name, so for example "my logo.png" is sent as
        // "my%20logo.png".
        params["originalFileName"] = createTextBody(Uri.encode(file.name))
        // Uploads use a client built with a timeout argument of 60 instead of the default client
        // that the form requests use.
        val request = createClientWithTimeout(60).create(
            PersonRequestInterface::class.java
        )
        // The file goes in a part named "file". The listener is also handed to createFilePart, not
        // only to the enqueue call.
        HttpCalls.enqueueWithExecutor(request?.uploadHeadPhoto(
            params,
            createFilePart(filePath ?: "", "file", file, listener)
        ), listener, ExecutorType.MOSHI)
    }

    @JvmStatic
    @PublicApi
    fun getFavorites(startIndex: String, listener: BaseResponseCallback<FavoritesResponse>) {
        val params = createCommonParams()
        // startIndex is passed through unchanged. The source type is fixed to "prod" and the
        // currency comes from CommonUtil.
        params["startIndex"] = startIndex
        params["sourceType"] = "prod"
        params["currency"] = CommonUtil.getCurrency()
        val request = createClient().create(
            PersonRequestInterface::class.java
        )
        // This is the only helper here that enqueues with ExecutorType.FASTJSON; every other
        // helper uses MOSHI.
        HttpCalls.enqueueWithExecutor(request?.getFavorites(params), listener, ExecutorType.FASTJSON)
    }

    @JvmStatic
    @PublicApi
    fun deleteFavorite(sourceId: String, listener: BaseResponseCallback<BaseResponse>) {
        val params = createCommonParams()
        params["sourceType"] = "prod"
        params["sourceId"] = sourceId
        // Besides sourceId, the entry is identified by the current operator and company read from
        // UserManager at call time.
        params["operatorNo"] = UserManager.getOperatorId()
        params["comId"] = UserManager.getCompanyId()
        val request = createClient().create(
            PersonRequestInterface::class.java
        )
        HttpCalls.enqueueWithExecutor(request?.deleteFavorite(params), listener, ExecutorType.MOSHI)
    }

    @JvmStatic
    @PublicApi
    fun uploadCertificateFile(
        listener: BaseResponseCallback<UploadCompanyCertificateFileRsp>,
        filePath: String?
    ) {
        // Follows the same steps as uploadHeadPhoto: null-path mapping, existence check, the same
        // text parts and the 60 timeout. Only the endpoint and the response type differ.
        val file = File(filePath ?: "")
        if (!file.exists()) {
            listener.onFailure(
                ErrorCode.UNKNOWN.toString(),
                BritevikApplication.getAppContext().getString(R.string.File_does_not_existX_please_select_another_oneX)
            )
            return
        }
        val params = createCommonBodies()
        params["comId"] = createTextBody(UserManager.getCompanyId())
        params["name"] = createTextBody(UserManager.getCompanyName())
        params["originalFileName"] = createTextBody(Uri.encode(file.name))
        val request = createClientWithTimeout(60).create(
            PersonRequestInterface::class.java
        )
        HttpCalls.enqueueWithExecutor(request?.uploadCertificateFile(
            params,
            createFilePart(filePath ?: "", "file", file, listener)
        ), listener, ExecutorType.MOSHI)

    }
}
