/*
 * Builds and sends the account module's HTTP requests: email and mobile code checks, four
 * registration variants, business-info lookup, certificate upload, country list, social login
 * check and company edits. Each method starts from createCommonParams (createCommonBodies for the
 * multipart upload), adds its own fields, gets a service interface from createClient, and passes
 * the call and the caller's callback to HttpCalls.enqueueWithExecutor on the FASTJSON executor. No
 * state is kept between calls, so results reach callers only through the callbacks. Nullable
 * arguments are sent as empty strings rather than dropped, so the server always receives every
 * key.
 */
package com.britevik.buyers.activity.account.http

import android.net.Uri
import base.request.BizBaseRequestCenter
import com.prirator.frame.common.util.AppUtils
import com.prirator.frame.httpclient.HttpCalls
import com.prirator.frame.httpclient.upload.MultipartPartFactory
import com.prirator.britevik.httpclient.callback.BaseResponseCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.buyers.activity.account.R
import com.britevik.buyers.activity.account.module.BusinessInfoRsp
import com.britevik.buyers.activity.account.module.CertificateRsp
import com.britevik.buyers.activity.account.module.PhoneCountryListRsp
import com.britevik.buyers.activity.account.module.ValidateResultRsp
import com.britevik.components.http.ComponentsRequestInterface
import com.britevik.components.manager.UserManager
import com.britevik.components.module.user.User
import com.britevik.components.utils.ComponentsUtils
import com.britevik.widget.common.application.CommonApplication
import errorcode.ErrorCode
import executor.ExecutorType
import config.AppConfig
import java.io.File

object AccountRequestCenter : BizBaseRequestCenter() {
    @JvmStatic
    fun verifyEmailCode(email: String, countryCode: String, verifyCode: String, callback: BaseResponseCallback<ValidateResultRsp>) {
        // The arguments are added on top of the shared common parameters; the server's verdict
        // comes back as a ValidateResultRsp through the callback.
        val params = createCommonParams()
        params["email"] = email
        params["countryCode"] = countryCode
        params["verifyCode"] = verifyCode
        HttpCalls.enqueueWithExecutor(createClient().create(AccountRequestInterface::class.java)?.verifyEmail(params), callback, ExecutorType.FASTJSON)
    }

    @JvmStatic
    fun verifyMobileCode(email: String, mobile: String, countryCode: String, verifyCode: String, callback: BaseResponseCallback<ValidateResultRsp>) {
        // The email is sent alongside the mobile number, so the mobile code is checked in the
        // context of that email account.
        val params = createCommonParams()
        params["email"] = email
        params["mobile"] = mobile
        params["countryCode"] = countryCode
        params["verifyCode"] = verifyCode
        HttpCalls.enqueueWithExecutor(createClient().create(AccountRequestInterface::class.java)?.verifyMobile(params), callback, ExecutorType.FASTJSON)
    }

    @JvmStatic
    fun registerSocialAccount(country: String?, countryName: String?, email: String?, gender: String?, userName: String?, platformTag: String?, id: String?, companyName: String?
                              , annualPurchase: String?, purchaseFrequency: String?, businessType: String?, businessTypeText: String?
                              , registerActivity: String?, listener: BaseResponseCallback<User>): Unit {
        // Posts to ComponentsRequestInterface.registerNew, the same endpoint as
        // registerNewAccount. It differs by sending userId, userName and webSite (the platform
        // tag) in place of password, fullName and mobile, and by registerSource "1".
        val params = createCommonParams()
        params["email"] = email ?: ""
        params["country"] = country ?: ""
        params["countryName"] = countryName ?: ""
        params["userId"] = id ?: ""
        params["gender"] = gender ?: ""
        params["userName"] = userName ?: ""
        params["companyName"] = companyName ?: ""
        params["annualPurchase"] = annualPurchase ?: ""
        params["purchaseFrequency"] = purchaseFrequency ?: ""
        params["businessType"] = businessType ?: ""
        params["businessTypeText"] = businessTypeText ?: ""

        params["region"] = ComponentsUtils.getRegion()
        // companyRole is fixed at "1" in every register method here, while registerSource
        // separates social sign-ups ("1") from password sign-ups ("0").
        params["companyRole"] = "1"
        params["webSite"] = platformTag ?: ""
        params["registerSource"] = "1"
        params["registerActivity"] = registerActivity ?: ""
        HttpCalls.enqueueWithExecutor(createClient().create(ComponentsRequestInterface::class.java)?.registerNew(params), listener, ExecutorType.FASTJSON)
    }

    @JvmStatic
    fun registerNewAccount(country: String?, countryName: String?, email: String?, countryCode: String?, mobile: String?, password: String?, gender: String?, fullName: String?, companyName: String?
                           , annualPurchase: String?, purchaseFrequency: String?, businessType: String?, businessTypeText: String?
                           , registerActivity: String?, listener: BaseResponseCallback<User>): Unit {
        // This password-based sign-up reaches the registerNew endpoint with registerSource "0" and
        // carries the phone fields (countryCode, mobile) along with the business questionnaire
        // fields.
        val params = createCommonParams()
        params["email"] = email ?: ""
        params["country"] = country ?: ""
        params["countryName"] = countryName ?: ""
        params["password"] = password ?: ""
        params["gender"] = gender ?: ""
        params["fullName"] = fullName ?: ""
        params["companyName"] = companyName ?: ""
        params["annualPurchase"] = annualPurchase ?: ""
        params["purchaseFrequency"] = purchaseFrequency ?: ""
        params["businessType"] = businessType ?: ""
        params["businessTypeText"] = businessTypeText ?: ""

        params["countryCode"] = countryCode ?: ""
        params["mobile"] = mobile ?: ""
        params["region"] = ComponentsUtils.getRegion()
        params["companyRole"] = "1"
        params["registerSource"] = "0"
        params["registerActivity"] = registerActivity ?: ""
        HttpCalls.enqueueWithExecutor(createClient().create(ComponentsRequestInterface::class.java)?.registerNew(params), listener, ExecutorType.FASTJSON)
    }

    @JvmStatic
    fun registerBusiness(callback: BaseResponseCallback<BusinessInfoRsp>): Unit {
        // Sends only the common parameters; the business info comes back as a BusinessInfoRsp.
        HttpCalls.enqueueWithExecutor(createClient().create(AccountRequestInterface::class.java)?.registerBusinessInfo(createCommonParams()), callback, ExecutorType.FASTJSON)
    }

    @JvmStatic
    fun registerUser(country: String?, countryName: String?, email: String?, password: String?, gender: String?, fullName: String?, companyName: String?, registerActivity: String?, listener: BaseResponseCallback<User>): Unit {
        // Uses AccountRequestInterface.userRegister rather than registerNew and sends no mobile or
        // business-profile fields.
        val params = createCommonParams()
        params["country"] = country ?: ""
        params["countryName"] = countryName ?: ""
        params["email"] = email ?: ""
        params["password"] = password ?: ""
        params["gender"] = gender ?: ""
        params["fullName"] = fullName ?: ""
        params["companyName"] = companyName ?: ""
        params["region"] = ComponentsUtils.getRegion()
        params["companyRole"] = "1"
        params["registerSource"] = "0"
        params["registerActivity"] = registerActivity ?: ""
        HttpCalls.enqueueWithExecutor(createClient().create(AccountRequestInterface::class.java)?.userRegister(params), listener, ExecutorType.FASTJSON)
    }

    @JvmStatic
    fun registerSocialUser(companyName: String?, email: String?, gender: String?, countryCode: String?, countryCodeValue: String?, id: String?, name: String?, platformTag: String?, registerActivity: String?, listener: BaseResponseCallback<User>): Unit {
        val params = createCommonParams()
        // The argument named countryCode fills the "country" key and countryCodeValue fills
        // "countryName", so callers must pass the country values in these slots.
        params["country"] = countryCode ?: ""
        params["countryName"] = countryCodeValue ?: ""
        params["userId"] = id ?: ""
        params["userName"] = name ?: ""
        params["companyName"] = companyName ?: ""
        params["email"] = email ?: ""
        params["gender"] = gender ?: ""
        params["region"] = ComponentsUtils.getRegion()
        params["companyRole"] = "1"
        params["webSite"] = platformTag ?: ""
        params["registerSource"] = "1"
        params["registerActivity"] = registerActivity ?: ""
        HttpCalls.enqueueWithExecutor(createClient().create(AccountRequestInterface::class.java)?.userRegister(params), listener, ExecutorType.FASTJSON)
    }

    @JvmStatic
    fun uploadCertificate(listener: BaseResponseCallback<CertificateRsp>, filePath: String?): Unit {
        // A null path becomes File(""), which does not exist, so a missing path takes the same
        // early-failure branch as a path to a deleted file.
        val file = File(filePath ?: "")
        if (!file.exists()) {
            // Fails through the listener with ErrorCode.UNKNOWN and a localized message, and sends
            // no request.
            listener.onFailure(ErrorCode.UNKNOWN.toString(), CommonApplication.getAppContext().getString(R.string.File_does_not_existX_please_select_another_oneX))
            return
        }

        val params = createCommonBodies()
        // The company id and name are read from UserManager when the method runs, not passed in,
        // so a user session should be set before upload.
        params["comId"] = MultipartPartFactory.createFieldBody(UserManager.companyId)
        params["name"] = MultipartPartFactory.createFieldBody(UserManager.companyName)
        // The file name is URI-encoded so that spaces and non-ASCII characters survive as a plain
        // form field.
        params["originalFileName"] = MultipartPartFactory.createFieldBody(Uri.encode(file.name))
        // Uses createClientWithTimeout(60) instead of the default client, and the same listener is
        // given both to the file part and to the enqueue call.
        HttpCalls.enqueueWithExecutor(createClientWithTimeout(60).create(AccountRequestInterface::class.java)?.uploadCertificateFile(params, MultipartPartFactory.createFilePart(filePath
                ?: "", "file", file, listener)), listener, ExecutorType.FASTJSON)
    }

    @JvmStatic
    fun sendMobileVerifyCode(email: String, mobile: String, countryCode: String, imageCode: String, callback: BaseResponseCallback<BaseResponse>): Unit {
        val params = createCommonParams()
        params["email"] = email
        params["mobile"] = mobile
        params["countryCode"] = countryCode
        params["imageCode"] = imageCode
        // The signature covers a separate map of email, mobile, versionCode and userPkId, not the
        // full request. countryCode and imageCode are sent but left out of the signature; a null
        // version code is signed as "".
        val paramsMap = HashMap<String, String>()
        paramsMap["email"] = email
        paramsMap["mobile"] = mobile
        paramsMap["versionCode"] = AppConfig.getVersionCode() ?: ""
        paramsMap["userPkId"] = AppUtils.getUserPkId()
        // sign must be added last, after paramsMap is complete, or the signature would not match
        // the values the server checks.
        params["sign"] = signParams(paramsMap)
        HttpCalls.enqueueWithExecutor(createClient().create(AccountRequestInterface::class.java)?.sendVerifyMobile(params), callback, ExecutorType.FASTJSON)
    }

    @JvmStatic
    fun fetchCountryList(callback: BaseResponseCallback<PhoneCountryListRsp>): Unit {
        // Needs only the common parameters; the country list comes back as a PhoneCountryListRsp.
        HttpCalls.enqueueWithExecutor(createClient().create(AccountRequestInterface::class.java)?.getCountryList(createCommonParams()), callback, ExecutorType.FASTJSON)
    }

    @JvmStatic
    fun loginWithAccredit(platform: String?, email: String?, id: String?, listener: BaseResponseCallback<User>): Unit {
        // Checks whether a social account (platform, email, platform user id) is linked; a User is
        // returned on success, with null arguments sent as "".
        val params = createCommonParams()
        params["socialWebsite"] = platform ?: ""
        params["socialEmail"] = email ?: ""
        params["socialUserId"] = id ?: ""
        HttpCalls.enqueueWithExecutor(createClient().create(AccountRequestInterface::class.java)?.checkLoginWithAccredit(params), listener, ExecutorType.FASTJSON)
    }

    @JvmStatic
    fun editCompanyInfo(map: Map<String, String>, listener: BaseResponseCallback<BaseResponse>): Unit {
        val params = createCommonParams()
        // Caller entries are put after the common parameters, so a key present in both takes the
        // caller's value, e.g. a map holding a common key replaces the default for this request
        // only.
        map.forEach {
            params.put(it.key, it.value)
        }
        HttpCalls.enqueueWithExecutor(createClient().create(AccountRequestInterface::class.java)?.editCompanyInfo(params), listener, ExecutorType.FASTJSON)
    }

}
