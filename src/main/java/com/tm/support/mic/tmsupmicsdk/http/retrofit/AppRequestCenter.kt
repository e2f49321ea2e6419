/*
 * Sends the app's HTTP requests as asynchronous calls, each result going to a
 * BaseResponseCallback. Every request method starts from the map returned by createCommonParams,
 * which holds only the language key. It adds endpoint-specific keys, then inside also builds a
 * client and an AppRequestInterface proxy and hands the resulting Call and listener to
 * HttpCalls.enqueue. Each call builds its own map. A null argument is either sent as an empty
 * string or left out entirely, depending on the method. Both login methods clear stored cookies
 * before enqueueing. downloadFile is the one method that enqueues nothing.
 */
package com.tm.support.mic.tmsupmicsdk.http.retrofit

import login.LoginRespInfo

import com.prirator.frame.common.util.AppUtils
import com.prirator.frame.httpclient.HttpCalls
import com.prirator.frame.httpclient.cookie.FMFCookieManager
import com.prirator.britevik.httpclient.HttpClientBase
import com.prirator.britevik.httpclient.callback.BaseResponseCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.tm.support.mic.tmsupmicsdk.bean.assign.AssignHasPermissionResp
import com.tm.support.mic.tmsupmicsdk.bean.assign.AssignRecordRespInfo
import com.tm.support.mic.tmsupmicsdk.bean.assign.AssignStatusResp
import com.tm.support.mic.tmsupmicsdk.bean.assign.BuyerFollowerRespInfo
import com.tm.support.mic.tmsupmicsdk.bean.inquiry.FusionDataRespInfo
import com.tm.support.mic.tmsupmicsdk.bean.media.FaqVideoRespInfo
import com.tm.support.mic.tmsupmicsdk.bean.micResponse.TmUserRespInfo
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager
import com.tm.support.mic.tmsupmicsdk.utils.LanguageCodeUtils

import java.util.HashMap

import okhttp3.ResponseBody

import retrofit2.Call

object AppRequestCenter : HttpClientBase() {

    fun login(
        username: String?,
        password: String?,
        listener: BaseResponseCallback<LoginRespInfo>?
    ) {
        // Clears stored cookies before the login request is built and sent, so cookies from an
        // earlier session are not reused for it.
        FMFCookieManager.clearAll()
        createCommonParams().apply {
            // Null credentials are still sent, as empty strings, so both keys are always present.
            this["loginId"] = username ?: ""
            this["password"] = password ?: ""
            this["region"] = "Acme for Supplier Android"
            // Only login adds deviceSerialNo; userLogin sends the same keys without it and with a
            // different region value.
            this["deviceSerialNo"] = AppUtils.getDeviceSerialNo()
        }.also {
            // Because of the safe call, a null service proxy yields a null Call, which is still
            // passed to HttpCalls.enqueue.
            HttpCalls.enqueue(
                createClient().create(AppRequestInterface::class.java)?.login(it),
                listener
            )
        }
    }

    fun userLogin(
        username: String?,
        password: String?,
        listener: BaseResponseCallback<LoginRespInfo>
    ) {
        createCommonParams().apply {
            this["loginId"] = username ?: ""
            this["password"] = password ?: ""
            this["region"] = "Acme for Buyer Android"
        }.also {
            // Here the cookies are cleared after the map is built, but still before the request is
            // enqueued, so the order relative to the request matches login.
            FMFCookieManager.clearAll()
            HttpCalls.enqueue(
                createClient().create(AppRequestInterface::class.java)?.userLogin(it),
                listener
            )
        }

    }

    fun getTmUserInfo(
        listener: BaseResponseCallback<TmUserRespInfo>,
        domainUserIds: String?
    ) {
        createCommonParams().apply {
            // A null domainUserIds is sent as an empty string rather than omitted.
            this["domainUserIds"] = domainUserIds ?: ""
        }.also {
            HttpCalls.enqueue(
                createClient().create(AppRequestInterface::class.java)?.getTmUserInfo(it),
                listener
            )
        }
    }

    fun getNewAssignedMsg(
        listener: BaseResponseCallback<FusionDataRespInfo>,
        followerId: String?,
        libraryId: String?,
        timestamp: String?,
        assignId: String?,
        busiMerge:String?,
        isEnableChatRecord:Boolean
    ) {
        createCommonParams().apply {
            // dir is fixed to "0" and num to "20". Every other key except the flag is added only
            // when its argument is non-null. For example, followerId "a" with libraryId,
            // timestamp, assignId and busiMerge all null gives lan, dir, num, fromDomainUserId=a
            // and the flag.
            this["dir"] = "0"
            timestamp?.let {
                this["time"] = it
            }
            this["num"] = "20"
            assignId?.let {
                this["assignId"] = assignId
            }
            followerId?.let {
                this["fromDomainUserId"] = followerId
            }
            libraryId?.let {
                this["toDomainUserId"] = libraryId
            }
            busiMerge?.let {
                // The busiMerge argument is sent under the key assignType.
                this["assignType"] = busiMerge
            }
            // The Boolean is sent as the text "true" or "false", the same form toString produces
            // in getAssignedMessage.
            this["showBuyerWithOriginalFollowerAssignMessage"] = "$isEnableChatRecord"
        }.also {
            HttpCalls.enqueue(
                createClient().create(AppRequestInterface::class.java)?.getNewAssignMsg(it),
                listener
            )
        }
    }

    fun getAssignHistoryList(
        listener: BaseResponseCallback<AssignRecordRespInfo>, assignId: String?,
        domainUserId: String?
    ) {
        // Calls the same endpoint as getVisitorAssignHistoryList; the only difference is that this
        // version sends no assignType key.
        createCommonParams().apply {
            assignId?.let {
                this["assignId"] = it
            }
            domainUserId?.let {
                this["visitorDomainUserId"] = it
            }
            this["visitorBusiMerge"] = "true"
        }.also {
            HttpCalls.enqueue(
                createClient().create(AppRequestInterface::class.java)?.getAssignHistoryList(it),
                listener
            )
        }
    }

    fun getVisitorAssignHistoryList(
        listener: BaseResponseCallback<AssignRecordRespInfo>, assignId: String?,
        domainUserId: String?
    ) {
        createCommonParams().apply {
            assignId?.let {
                this["assignId"] = it
            }
            domainUserId?.let {
                this["visitorDomainUserId"] = it
            }
            // The added assignType "1" is what sets this visitor variant apart from
            // getAssignHistoryList.
            this["assignType"] = "1"
            this["visitorBusiMerge"] = "true"
        }.also {
            HttpCalls.enqueue(
                createClient().create(AppRequestInterface::class.java)?.getAssignHistoryList(it),
                listener
            )
        }
    }

    fun getAssignedMessage(
        listener: BaseResponseCallback<FusionDataRespInfo>,
        assignedMsgId: String?,
        followerDomainAccountId: String?,
        isEnableChatRecord:Boolean
    ) {
        createCommonParams().apply {
            // All three keys are always present; null ids become empty strings.
            this["assignBusiMergeExtraId"] = assignedMsgId ?: ""
            this["fromDomainUserId"] = followerDomainAccountId ?: ""
            this["showBuyerWithOriginalFollowerAssignMessage"] = isEnableChatRecord.toString()

        }.also {
            HttpCalls.enqueue(
                createClient().create(AppRequestInterface::class.java)?.getAssignedMessage(it),
                listener
            )
        }
    }

    fun checkAssignStatus(
        listener: BaseResponseCallback<AssignStatusResp>,
        assignId: String?
    ) {
        createCommonParams().apply {
            // A null assignId is sent as an empty string.
            this["assignId"] = assignId ?: ""
        }.also {
            HttpCalls.enqueue(
                createClient().create(AppRequestInterface::class.java)?.checkAssignStatus(it),
                listener
            )
        }
    }

    /**
     * Nothing is enqueued here. The caller must run the returned Call itself and owns the OkHttp
     * ResponseBody it yields, which has to be closed. The result is null if the service proxy is
     * null.
     */
    fun downloadFile(downloadUrl: String):Call<ResponseBody>?{
        return createClient().create(AppRequestInterface::class.java)?.downloadFileWithUrlSync(downloadUrl)
    }

    fun getInquiryHistoryMsg(
        listener: BaseResponseCallback<FusionDataRespInfo>,
        msgId: String?,
        dir: String?,
        timeStamp: String?,
        followerId: String?,
        buyerDomainAccountId: String?,
        storeDir: String?
    ) {
        // Unlike getNewAssignedMsg, dir comes from the caller and is omitted when null, while num
        // "20" and bizType "1" are fixed.
        createCommonParams().apply {
            msgId?.let {
                this["msgId"] = it
            }
            dir?.let {
                this["dir"] = it
            }
            this["num"] = "20"
            timeStamp?.let {
                this["time"] = it
            }
            followerId?.let {
                this["fromDomainUserId"] = it
            }
            buyerDomainAccountId?.let {
                this["toDomainUserId"] = it
            }
            this["bizType"] = "1"
            storeDir?.let {
                this["storeDir"] = it
            }
        }.also {
            HttpCalls.enqueue(
                createClient().create(AppRequestInterface::class.java)?.getInquiryHistoryMsg(it),
                listener
            )
        }
    }

    fun updateAvgAssignIndex(
        listener: BaseResponseCallback<BaseResponse>,
        libraryId: String?,
        followerId: String?
    ) {
        createCommonParams().apply {
            // Both ids are always sent, with empty strings standing in for null.
            this["domainUserId"] = libraryId ?: ""
            this["contactDomainUserId"] = followerId ?: ""
        }.also {
            HttpCalls.enqueue(
                createClient().create(AppRequestInterface::class.java)?.updateAvgAssignIndex(it),
                listener
            )
        }
    }

    fun getRecentFollowerInfo(
        listener: BaseResponseCallback<BuyerFollowerRespInfo>,
        buyerId: String?
    ) {
        createCommonParams().apply {
            // With a null buyerId, only the lan key is sent.
            buyerId?.let {
                this["domainUserId"] = it
            }
        }.also {
            HttpCalls.enqueue(
                createClient().create(AppRequestInterface::class.java)?.getBuyerFollower(it),
                listener
            )
        }
    }

    fun checkAssignPermission(
        listener: BaseResponseCallback<AssignHasPermissionResp>
    ) {
        // The empty apply adds nothing, so the request carries only lan.
        createCommonParams().apply {
        }.also {
            HttpCalls.enqueue(
                createClient().create(AppRequestInterface::class.java)?.checkAssignPermission(it),
                listener
            )
        }
    }

    fun getSessionMessage(
        listener: BaseResponseCallback<FusionDataRespInfo>,
        sessionId: String?,
        storeDir: String?
    ) {
        createCommonParams().apply {
            // The session id travels under the msgId key; both keys are always present.
            this["msgId"] = sessionId ?: ""
            this["storeDir"] = storeDir ?: ""
        }.also {
            HttpCalls.enqueue(
                createClient().create(AppRequestInterface::class.java)?.getSessionMessage(it),
                listener
            )
        }
    }

    //获取视频地址
    fun getFaqVideoUrl(
        listener: BaseResponseCallback<FaqVideoRespInfo>,
        videoId: String?
    ) {
        createCommonParams().apply {
            // busiType "1" and deviceType "android" are fixed for every video lookup.
            this["busiId"] = videoId ?: ""
            this["busiType"] = "1"
            this["deviceType"] = "android"
        }.also {
            HttpCalls.enqueue(
                createClient().create(AppRequestInterface::class.java)?.getFaqVideoUrl(it),
                listener
            )
        }
    }

    /**
     * Returns a fresh map on each call, so one request's keys never leak into another's. lan is
     * the empty string when there is no language config or when the code lookup returns null.
     */
    override fun createCommonParams(): HashMap<String, String> {
        val lan: String = AppConfigManager.getInstance().getLanguageConfig()?.let {
            LanguageCodeUtils.getApiLanguageCode(it.locale)
        } ?: ""
        return HashMap<String, String>().apply {
            this["lan"] = lan
        }
    }
}
