/*
 * Builds and enqueues asynchronous HTTP requests for inquiry mail: uploading attachments, listing,
 * reading and deleting mails, sending, replying and batch-sending inquiries, registering, and
 * fetching recommendations. Each method starts from a base map returned by the parent's
 * createCommonParams or createCommonBodies and adds its own request fields. Many of those fields
 * are session, company, operator and sender values read from UserManager or AppUtils at the moment
 * of the call. It then creates a service interface from createClient and passes the resulting
 * call, the caller's callback and ExecutorType.FASTJSON to HttpCalls.enqueueWithExecutor. Results
 * arrive only through the callback, and the object keeps no state of its own between calls.
 */
package com.britevik.buyers.inquiry.http

import android.net.Uri
import android.text.TextUtils

import base.request.BizBaseRequestCenter

import com.prirator.frame.common.util.AppUtils
import com.prirator.frame.common.util.ConversationManager
import com.prirator.frame.httpclient.HttpCalls
import com.prirator.frame.httpclient.upload.MultipartPartFactory
import com.prirator.britevik.httpclient.callback.BaseResponseCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.buyers.inquiry.R
import com.britevik.buyers.inquiry.module.Mails
import com.britevik.buyers.inquiry.module.OperateMail
import com.britevik.buyers.inquiry.module.PreSendMailRsp
import com.britevik.buyers.inquiry.module.complement.ComplementResult
import com.britevik.buyers.inquiry.module.complement.UserCountryResult
import com.britevik.buyers.inquiry.module.detail.MailDetails
import com.britevik.buyers.inquiry.module.result.MailResultItemCompanyRsp
import com.britevik.buyers.inquiry.module.result.MailResultProductYMLResp
import com.britevik.components.http.ComponentsRequestInterface
import com.britevik.components.manager.RateAppManager
import com.britevik.components.manager.UserManager
import com.britevik.components.module.UploadFile
import com.britevik.components.module.user.User
import com.britevik.components.utils.ComponentsUtils
import com.britevik.widget.common.application.BritevikApplication

import errorcode.ErrorCode

import executor.ExecutorType

import java.io.File

object InquiryRequestCenter : BizBaseRequestCenter() {

    /**
     * Uploads one local file as a multipart request whose text fields identify the current
     * company. The file part is built from the same File object that was checked for existence.
     */
    @JvmStatic
    fun uploadFile(listener: BaseResponseCallback<UploadFile>, filePath: String?) {
        val file = File(filePath)
        // Checks existence before building anything. A missing file is reported at once through
        // listener.onFailure with ErrorCode.UNKNOWN and a localized message, and the return means
        // no network call is made.
        if (!file.exists()) {
            listener.onFailure(
                    ErrorCode.UNKNOWN.toString(),
                    BritevikApplication.getAppContext().getString(R.string.File_does_not_existX_please_select_another_oneX)
            )
            return
        }
        // Text fields travel as multipart field bodies rather than query parameters, because the
        // file goes in the same multipart request.
        val commonBodies = createCommonBodies()
        commonBodies["comId"] = MultipartPartFactory.createFieldBody(UserManager.getCompanyId())
        commonBodies["name"] = MultipartPartFactory.createFieldBody(UserManager.getCompanyName())
        // The file name is percent-encoded with Uri.encode so that spaces and non-ASCII characters
        // survive the multipart header. For example, "my file.pdf" is sent as "my%20file.pdf".
        commonBodies["originalFileName"] = MultipartPartFactory.createFieldBody(Uri.encode(file.name))
        // Uses a client built with a timeout value of 60 instead of the plain createClient used by
        // every other method here, so only uploads get this setting.
        val client = createClientWithTimeout(60L).create(InquiryRequestInterface::class.java)
        // The file part goes under the form name "uploadPhoto". The listener is also handed to
        // createFilePart, in addition to being the enqueue callback.
        HttpCalls.enqueueWithExecutor(client?.uploadInquiryFile(commonBodies, MultipartPartFactory.createFilePart(filePath
                ?: "", "uploadPhoto", file, listener)),
                listener, ExecutorType.FASTJSON)
    }

    /**
     * Asks the server to perform `action` on one mail, identified for the current session, company
     * and operator. A null mailId or action is sent as an empty string rather than dropped, so
     * both keys are always present.
     */
    @JvmStatic
    fun deleteMail(listener: BaseResponseCallback<OperateMail>, mailId: String?, action: String?) {
        val commonParams = createCommonParams()
        commonParams["sessionid"] = UserManager.getSessionId()
        commonParams["companyId"] = UserManager.getCompanyId()
        commonParams["operatorId"] = UserManager.getOperatorId()
        commonParams["mailId"] = mailId ?: ""
        commonParams["action"] = action ?: ""
        val client = createClient().create(InquiryRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(client?.deleteMail(commonParams), listener, ExecutorType.FASTJSON)
    }

    /**
     * Same request as the overload above, with the callback moved to the last position. The two
     * bodies must be kept in step when either one changes.
     */
    @JvmStatic
    fun deleteMail(mailId: String?, action: String?, callback: BaseResponseCallback<OperateMail>) {
        val commonParams = createCommonParams()
        commonParams["sessionid"] = UserManager.getSessionId()
        commonParams["companyId"] = UserManager.getCompanyId()
        commonParams["operatorId"] = UserManager.getOperatorId()
        commonParams["mailId"] = mailId ?: ""
        commonParams["action"] = action ?: ""
        val client = createClient().create(InquiryRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(client?.deleteMail(commonParams), callback, ExecutorType.FASTJSON)
    }

    /**
     * Loads one mail's details. The isSent flag picks the endpoint: only true selects the sent-box
     * detail, while false or null both fall through to the inbox detail.
     */
    @JvmStatic
    fun getMailDetail(
            mailId: String?,
            isSent: Boolean?,
            callback: BaseResponseCallback<MailDetails>
    ) {
        val commonParams = createCommonParams()
        commonParams["sessionid"] = UserManager.getSessionId()
        commonParams["companyId"] = UserManager.getCompanyId()
        commonParams["operatorId"] = UserManager.getOperatorId()
        // The server key here is "emailId", not "mailId" as in deleteMail.
        commonParams["emailId"] = mailId ?: ""
        // Despite its name, `client` holds the call object (or null) returned by the chosen
        // endpoint, and that call is what gets enqueued below.
        val client = if (isSent == true) {
            createClient().create(InquiryRequestInterface::class.java)?.getSentDetail(commonParams)
        } else {
            createClient().create(InquiryRequestInterface::class.java)?.getInboxDetail(commonParams)
        }
        HttpCalls.enqueueWithExecutor(client, callback, ExecutorType.FASTJSON)
    }

    /**
     * Paged and filtered mail list. Paging values are passed as strings exactly as the caller
     * gives them, with null becoming "". assignFlag is always sent blank.
     */
    @JvmStatic
    fun getMailList(
            listener: BaseResponseCallback<Mails>,
            keyword: String?,
            pageIndex: String?,
            pageSize: String?,
            scope: String?,
            action: String?
    ) {
        val commonParams = createCommonParams()
        commonParams["sessionid"] = UserManager.getSessionId()
        commonParams["companyId"] = UserManager.getCompanyId()
        commonParams["operatorId"] = UserManager.getOperatorId()
        commonParams["keyword"] = keyword ?: ""
        commonParams["pageIndex"] = pageIndex ?: ""
        commonParams["pageSize"] = pageSize ?: ""
        commonParams["scope"] = scope ?: ""
        commonParams["action"] = action ?: ""
        commonParams["assignFlag"] = ""
        val client = createClient().create(InquiryRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(client?.getMailList(commonParams), listener, ExecutorType.FASTJSON)
    }

    /**
     * Fixed preset of the list request: first page, five items, scope "0", action "1", plus
     * hasContent "1", which the general overload never sends. No keyword key is included.
     */
    @JvmStatic
    fun getMailList(listener: BaseResponseCallback<Mails>) {
        val commonParams = createCommonParams()
        commonParams["sessionid"] = UserManager.getSessionId()
        commonParams["companyId"] = UserManager.getCompanyId()
        commonParams["operatorId"] = UserManager.getOperatorId()
        commonParams["pageIndex"] = "1"
        commonParams["pageSize"] = "5"
        commonParams["scope"] = "0"
        commonParams["action"] = "1"
        commonParams["assignFlag"] = ""
        commonParams["hasContent"] = "1"
        val client = createClient().create(InquiryRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(client?.getMailList(commonParams), listener, ExecutorType.FASTJSON)
    }

    /**
     * Sends only the common parameters. The user's country comes entirely from what the server
     * derives from them.
     */
    @JvmStatic
    fun getUserCountry(listener: BaseResponseCallback<UserCountryResult>) {
        val commonParams = createCommonParams()
        val client = createClient().create(InquiryRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(client?.getUserCountry(commonParams), listener,
                ExecutorType.FASTJSON)
    }

    /**
     * All identifiers are non-null, so no empty-string fallback is needed. The single inquiryId is
     * sent under the plural key "inquiryIds".
     */
    @JvmStatic
    fun getVisitorInquiryDetail(
            visitorDomainUserId: String,
            supplierDomainUserId: String,
            inquiryId: String,
            callback: BaseResponseCallback<MailDetails>
    ) {
        val commonParams = createCommonParams()
        commonParams["visitorDomainUserId"] = visitorDomainUserId
        commonParams["supplierDomainUserId"] = supplierDomainUserId
        commonParams["inquiryIds"] = inquiryId
        val client = createClient().create(InquiryRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
                client?.getVisitorInquiryDetail(commonParams),
                callback, ExecutorType.FASTJSON
        )
    }

    /**
     * Submits supplementary inquiry data. Every value is a non-null string passed through
     * unchanged, so empty strings reach the server as given.
     */
    @JvmStatic
    fun supplementInquiry(
            inquirySupplementId: String,
            prodAttributes: String,
            phoneNumber: String,
            companyInformation: String,
            concernedAbout: String,
            dataSubmitType: String,
            listener: BaseResponseCallback<ComplementResult>
    ) {
        val commonParams = createCommonParams()
        commonParams["inquirySupplementId"] = inquirySupplementId
        commonParams["prodAttributes"] = prodAttributes
        commonParams["phoneNumber"] = phoneNumber
        commonParams["companyInformation"] = companyInformation
        commonParams["concernedAbout"] = concernedAbout
        commonParams["dataSubmitType"] = dataSubmitType
        val client = createClient().create(InquiryRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(client?.inquirySupplement(commonParams), listener, ExecutorType.FASTJSON)
    }

    /**
     * Unlike the mail list methods, the company id comes from the caller rather than UserManager.
     * Null becomes "".
     */
    @JvmStatic
    fun prepareSendMail(companyId: String?, callback: BaseResponseCallback<PreSendMailRsp>) {
        val commonParams = createCommonParams()
        commonParams["companyId"] = companyId ?: ""
        val client = createClient().create(InquiryRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(client?.prepareSendMail(commonParams), callback, ExecutorType.FASTJSON)
    }

    /**
     * Fetches recommended products for one product. pageNum is a string and is not validated here.
     */
    @JvmStatic
    fun recommendPPCProducts(
            productId: String,
            pageNum: String,
            listener: BaseResponseCallback<MailResultProductYMLResp>
    ) {
        val commonParams = createCommonParams()
        commonParams["productId"] = productId
        commonParams["pageNum"] = pageNum
        val client = createClient().create(InquiryRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(client?.recommendPPCProducts(commonParams), listener, ExecutorType.FASTJSON)
    }

    /**
     * Registration request routed through ComponentsRequestInterface rather than
     * InquiryRequestInterface, with the result parsed as a User.
     */
    @JvmStatic
    fun registerNew(
            mailId: String?,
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
        val commonParams = createCommonParams()
        commonParams["mailId"] = mailId ?: ""
        commonParams["email"] = email ?: ""
        commonParams["country"] = country ?: ""
        commonParams["countryName"] = countryName ?: ""
        commonParams["password"] = password ?: ""
        commonParams["gender"] = gender ?: ""
        commonParams["fullName"] = fullName ?: ""
        commonParams["companyName"] = companyName ?: ""
        // region carries the app user-agent string, which is also how the send and reply methods
        // below label their traffic.
        commonParams["region"] = ComponentsUtils.getAppUserAgent()
        // Role and source are fixed values for every registration made through this method. Their
        // meaning is defined by the server.
        commonParams["companyRole"] = "1"
        commonParams["registerSource"] = "2"
        commonParams["registerActivity"] = registerActivity ?: ""

        val client = createClient().create(ComponentsRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(client?.registerNew(commonParams), listener, ExecutorType.FASTJSON)
    }

    /**
     * Replies to an existing mail. Sender identity is taken from UserManager, while receiver
     * details, contact numbers and attachment ids come from the caller.
     */
    @JvmStatic
    fun replyMail(
            listener: BaseResponseCallback<OperateMail>,
            subject: String?,
            body: String?,
            gender: String?,
            mailSource: String?,
            receiverCompanyName: String?,
            receiverName: String?,
            mailId: String?,
            comTel1: String?,
            comTel2: String?,
            comTel3: String?,
            comFax1: String?,
            comFax2: String?,
            comFax3: String?,
            attIds: String?
    ) {
        val commonParams = createCommonParams()
        // Tags the region with the reply kind: mailSource "1" appends "_tm_reply", and any other
        // value, null included, appends "_tm_reply_resend". If the agent string is "A", the sent
        // region is "A_tm_reply" or "A_tm_reply_resend".
        commonParams["region"] =
                ComponentsUtils.getAppUserAgent() + (if (mailSource == "1") "_tm_reply" else "_tm_reply_resend")
        commonParams["subject"] = subject ?: ""
        commonParams["body"] = body ?: ""
        // The session id here comes from AppUtils, whereas the list, detail and delete requests
        // above read it from UserManager.
        commonParams["sessionid"] = AppUtils.getSessionId()
        commonParams["companyId"] = UserManager.getCompanyId()
        commonParams["operatorId"] = UserManager.getOperatorId()
        commonParams["senderEmail"] = UserManager.getEmail()
        commonParams["senderName"] = UserManager.getFullName()
        commonParams["senderSex"] = gender ?: ""
        // Always sent as the string "true", not a Boolean.
        commonParams["wantAS"] = "true"
        commonParams["mailSource"] = mailSource ?: ""
        commonParams["senderCompanyName"] = UserManager.getCompanyName()
        commonParams["senderCountry"] = UserManager.getCountryKey()
        commonParams["senderHomepage"] = UserManager.getHomepage()
        commonParams["receiverCompanyName"] = receiverCompanyName ?: ""
        commonParams["receiverName"] = receiverName ?: ""
        commonParams["mailId"] = mailId ?: ""
        commonParams["comTel1"] = comTel1 ?: ""
        commonParams["comTel2"] = comTel2 ?: ""
        commonParams["comTel3"] = comTel3 ?: ""
        commonParams["comFax1"] = comFax1 ?: ""
        commonParams["comFax2"] = comFax2 ?: ""
        commonParams["comFax3"] = comFax3 ?: ""
        // A null IP address is sent as "", so the key is always present.
        commonParams["senderIp"] = ConversationManager.getIpAddress() ?: ""
        // Attachment ids, such as those obtained from uploadFile responses, are sent under
        // "attachIds" even though the parameter is named attIds.
        commonParams["attachIds"] = attIds ?: ""

        val client = createClient().create(InquiryRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(client?.replyMail(commonParams), listener, ExecutorType.FASTJSON)
    }

    /**
     * Sends one inquiry body to several products at once (prodIds). Most arguments are non-null
     * and are copied without fallbacks. Only the sender identity fields accept null and turn it
     * into "".
     */
    @JvmStatic
    fun sendBatchMail(
            listener: BaseResponseCallback<OperateMail>,
            currentEmail: String?,
            fullName: String?,
            gender: String?,
            companyName: String?,
            body: String,
            comTelphone1: String,
            comTelphone2: String,
            comTelphone3: String,
            companyIdentity: String,
            senderRole: String,
            senderHomepage: String,
            senderCountry: String,
            memberLevel: String,
            isBeforePremium: String,
            attIds: String,
            searchedKeywords: String,
            historyProdId: String,
            historyCatCode: String,
            prodIds: String
    ) {
        val commonParams = createCommonParams()
        commonParams["region"] = ComponentsUtils.getAppUserAgent()
        commonParams["body"] = body
        commonParams["currentEmail"] = currentEmail ?: ""
        commonParams["fullName"] = fullName ?: ""
        commonParams["gender"] = gender ?: ""
        commonParams["companyName"] = companyName ?: ""
        commonParams["comTelphone1"] = comTelphone1
        commonParams["comTelphone2"] = comTelphone2
        commonParams["comTelphone3"] = comTelphone3
        commonParams["companyIdentity"] = companyIdentity
        commonParams["senderRole"] = senderRole
        commonParams["senderHomepage"] = senderHomepage
        commonParams["senderCountry"] = senderCountry
        commonParams["memberLevel"] = memberLevel
        commonParams["isBeforePremium"] = isBeforePremium
        commonParams["sessionid"] = AppUtils.getSessionId()
        commonParams["senderIp"] = ConversationManager.getIpAddress() ?: ""
        commonParams["attachIds"] = attIds
        commonParams["prodIds"] = prodIds
        // The three search-history keys are added only when non-empty, so the server sees them as
        // absent rather than blank. TextUtils.isEmpty treats an empty string as empty.
        if (!TextUtils.isEmpty(searchedKeywords)) {
            commonParams["searchedKeywords"] = searchedKeywords
        }
        if (!TextUtils.isEmpty(historyProdId)) {
            commonParams["historyProdId"] = historyProdId
        }
        if (!TextUtils.isEmpty(historyCatCode)) {
            commonParams["historyCatCode"] = historyCatCode
        }
        // Adds the stamp id from RateAppManager, which getOrCreateStampId may create on first use.
        // sendMail sends the same key.
        commonParams["appUniqueId"] = RateAppManager.getOrCreateStampId()

        val client = createClient().create(InquiryRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(client?.sendBatchMail(commonParams), listener, ExecutorType.FASTJSON)
    }

    /**
     * Full single-recipient send, including three company phone fields. It differs from the
     * overload below only by the comTelphone keys, so the two bodies must be changed together.
     */
    @JvmStatic
    fun sendMail(
            listener: BaseResponseCallback<OperateMail>,
            subject: String?,
            body: String?,
            receiverId: String?,
            currentEmail: String?,
            fullName: String?,
            gender: String?,
            senderCompanyId: String?,
            companyName: String?,
            comTelphone1: String?,
            comTelphone2: String?,
            comTelphone3: String?,
            catCode: String?,
            sourceType: String?,
            sourceId: String?,
            logonStatus: String?,
            companyIdentity: String?,
            senderRole: String?,
            senderHomepage: String?,
            senderCountry: String?,
            memberLevel: String?,
            isBeforePremium: String?,
            operatorId: String?,
            isReplyQuotation: Boolean?,
            attIds: String?,
            receiverOperatorId: String?,
            searchedKeywords: String?,
            historyProdId: String?,
            historyCatCode: String?,
            fromBasket: Boolean = false,
            customRegion: String? = "",
            isMatch: Boolean = false
    ) {
        val commonParams = createCommonParams()
        // Region choice: a non-blank customRegion is sent verbatim. Otherwise the user agent is
        // used, with "_quotation" appended only when isReplyQuotation is true. For agent "A", this
        // gives "A_quotation" for a quotation reply and "A" for anything else.
        if (customRegion.isNullOrBlank()) {
            commonParams["region"] = ComponentsUtils.getAppUserAgent() + if (isReplyQuotation == true) "_quotation" else ""
        } else {
            commonParams["region"] = customRegion
        }
        commonParams["subject"] = subject ?: ""
        commonParams["body"] = body ?: ""
        commonParams["receiverId"] = receiverId ?: ""
        commonParams["currentEmail"] = currentEmail ?: ""
        commonParams["fullName"] = fullName ?: ""
        commonParams["gender"] = gender ?: ""
        commonParams["senderCompanyId"] = senderCompanyId ?: ""
        commonParams["companyName"] = companyName ?: ""
        commonParams["comTelphone1"] = comTelphone1 ?: ""
        commonParams["comTelphone2"] = comTelphone2 ?: ""
        commonParams["comTelphone3"] = comTelphone3 ?: ""
        commonParams["catCode"] = catCode ?: ""
        commonParams["sourceType"] = sourceType ?: ""
        commonParams["sourceId"] = sourceId ?: ""
        commonParams["logonStatus"] = logonStatus ?: ""
        commonParams["companyIdentity"] = companyIdentity ?: ""
        commonParams["senderRole"] = senderRole ?: ""
        commonParams["senderHomepage"] = senderHomepage ?: ""
        commonParams["senderCountry"] = senderCountry ?: ""
        commonParams["memberLevel"] = memberLevel ?: ""
        commonParams["isBeforePremium"] = isBeforePremium ?: ""
        commonParams["sessionid"] = AppUtils.getSessionId()
        commonParams["operatorId"] = operatorId ?: ""
        commonParams["senderIp"] = ConversationManager.getIpAddress() ?: ""
        commonParams["attachIds"] = attIds ?: ""
        // supplementBFlag is fixed at "1" for every send from this method.
        commonParams["supplementBFlag"] = "1"
        // fromBasket is either "1" or absent. A false value never sends "0".
        if (fromBasket) {
            commonParams["fromBasket"] = "1"
        }
        // The receiver operator id is included only for quotation replies, with null becoming "".
        // Otherwise the key is omitted even when a value is passed.
        if (isReplyQuotation == true) commonParams["receiverOperatorId"] = receiverOperatorId
                ?: ""
        // TextUtils.isEmpty returns true for null, so a null or "" value omits the key. The `?:
        // ""` inside the branch only satisfies Kotlin's nullable type and never supplies the
        // value.
        if (!TextUtils.isEmpty(searchedKeywords)) {
            commonParams["searchedKeywords"] = searchedKeywords ?: ""
        }
        if (!TextUtils.isEmpty(historyProdId)) {
            commonParams["historyProdId"] = historyProdId ?: ""
        }
        if (!TextUtils.isEmpty(historyCatCode)) {
            commonParams["historyCatCode"] = historyCatCode ?: ""
        }
        // isMatch is sent as the text "true" or "false" under a differently named key,
        // suggestToAdvance.
        commonParams["suggestToAdvance"] = isMatch.toString()
        commonParams["appUniqueId"] = RateAppManager.getOrCreateStampId()
        val client = createClient().create(InquiryRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(client?.sendMail(commonParams), listener, ExecutorType.FASTJSON)
    }

    /**
     * Same request as the overload above but without comTelphone1–3, so those keys are never sent.
     * The region, flag and optional-key rules are identical.
     */
    @JvmStatic
    fun sendMail(
            listener: BaseResponseCallback<OperateMail>,
            subject: String?,
            body: String?,
            receiverId: String?,
            currentEmail: String?,
            fullName: String?,
            gender: String?,
            senderCompanyId: String?,
            companyName: String?,
            catCode: String?,
            sourceType: String?,
            sourceId: String?,
            logonStatus: String?,
            companyIdentity: String?,
            senderRole: String?,
            senderHomepage: String?,
            senderCountry: String?,
            memberLevel: String?,
            isBeforePremium: String?,
            operatorId: String?,
            isReplyQuotation: Boolean?,
            attIds: String?,
            receiverOperatorId: String?,
            searchedKeywords: String?,
            historyProdId: String?,
            historyCatCode: String?,
            fromBasket: Boolean = false,
            customRegion: String? = "",
            isMatch: Boolean = false
    ) {
        val commonParams = createCommonParams()
        if (customRegion.isNullOrBlank()) {
            commonParams["region"] = ComponentsUtils.getAppUserAgent() + if (isReplyQuotation == true) "_quotation" else ""
        } else {
            commonParams["region"] = customRegion
        }
        commonParams["subject"] = subject ?: ""
        commonParams["body"] = body ?: ""
        commonParams["receiverId"] = receiverId ?: ""
        commonParams["currentEmail"] = currentEmail ?: ""
        commonParams["fullName"] = fullName ?: ""
        commonParams["gender"] = gender ?: ""
        commonParams["senderCompanyId"] = senderCompanyId ?: ""
        commonParams["companyName"] = companyName ?: ""
        commonParams["catCode"] = catCode ?: ""
        commonParams["sourceType"] = sourceType ?: ""
        commonParams["sourceId"] = sourceId ?: ""
        commonParams["logonStatus"] = logonStatus ?: ""
        commonParams["companyIdentity"] = companyIdentity ?: ""
        commonParams["senderRole"] = senderRole ?: ""
        commonParams["senderHomepage"] = senderHomepage ?: ""
        commonParams["senderCountry"] = senderCountry ?: ""
        commonParams["memberLevel"] = memberLevel ?: ""
        commonParams["isBeforePremium"] = isBeforePremium ?: ""
        commonParams["sessionid"] = AppUtils.getSessionId()
        commonParams["operatorId"] = operatorId ?: ""
        commonParams["senderIp"] = ConversationManager.getIpAddress() ?: ""
        commonParams["attachIds"] = attIds ?: ""
        commonParams["supplementBFlag"] = "1"
        if (fromBasket) {
            commonParams["fromBasket"] = "1"
        }
        // As in the other overload, receiverOperatorId is attached only when isReplyQuotation is
        // true.
        if (isReplyQuotation == true) commonParams["receiverOperatorId"] = receiverOperatorId
                ?: ""
        if (!TextUtils.isEmpty(searchedKeywords)) {
            commonParams["searchedKeywords"] = searchedKeywords ?: ""
        }
        if (!TextUtils.isEmpty(historyProdId)) {
            commonParams["historyProdId"] = historyProdId ?: ""
        }
        if (!TextUtils.isEmpty(historyCatCode)) {
            commonParams["historyCatCode"] = historyCatCode ?: ""
        }
        // With the default isMatch, this sends "false".
        commonParams["suggestToAdvance"] = isMatch.toString()
        commonParams["appUniqueId"] = RateAppManager.getOrCreateStampId()
        val client = createClient().create(InquiryRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(client?.sendMail(commonParams), listener, ExecutorType.FASTJSON)
    }

    /**
     * Logs a send event for a company and, optionally, a product. The listener defaults to null,
     * and that null is passed straight to enqueueWithExecutor when the caller does not need the
     * result.
     */
    @JvmStatic
    fun sendMailLog(comId: String?, prodId: String?, listener: BaseResponseCallback<BaseResponse>? = null) {
        val commonParams = createCommonParams()
        commonParams["comId"] = comId ?: ""
        // prodId is sent only when non-empty. A null or "" value leaves the key out instead of
        // sending a blank.
        if (!TextUtils.isEmpty(prodId)) {
            commonParams["prodId"] = prodId ?: ""
        }
        val client = createClient().create(InquiryRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(client?.sendMailLog(commonParams), listener, ExecutorType.FASTJSON)
    }

    /**
     * Fetches recommendations keyed by a type and an id, both passed through unchanged, with the
     * result parsed as MailResultItemCompanyRsp.
     */
    @JvmStatic
    fun recommendProducts(recommendType: String, recommendId: String, listener: BaseResponseCallback<MailResultItemCompanyRsp>) {
        val commonParams = createCommonParams()
        commonParams["recommendType"] = recommendType
        commonParams["recommendId"] = recommendId
        val client = createClient().create(InquiryRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(client?.recommendProducts(commonParams), listener, ExecutorType.FASTJSON)
    }
}
