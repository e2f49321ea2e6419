/*
 * Caches company and profile details per domain user id and fetches missing or stale entries from
 * TmHttpClient in comma-joined batches. companyInfos holds the data; reqInfos holds, per id,
 * whether a fetch is in flight, whether it has been answered and when. Readers call resolveName or
 * ensureReqInfo to register an id, then flushRequests sends every idle id at once. The shared
 * responseCallback merges results into companyInfos, marks those ids answered and posts a
 * UserInfoEvent. On failure, every tracked id is set back to idle.
 */
package com.britevik.tm.manager;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zennoza.tm.tminner.utility.TimeUtils;
import com.prirator.britevik.httpclient.callback.DefaultCallback;
import com.talvino.tm_mid_transform_lib.viewmodel.friend.FriendInfoVM;
import com.britevik.components.module.tm.UserInfoEvent;
import com.britevik.tm.http.TmHttpClient;
import com.britevik.tm.module.CompanyInfoGet;
import com.britevik.tm.module.FriendInfo;
import com.britevik.tm.module.FriendInfoResponse;
import com.britevik.tm.module.ReqInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

public class CompanyInfoManager {

    /**
     * A single eagerly built instance, returned by getInstance.
     */
    private static CompanyInfoManager INSTANCE = new CompanyInfoManager();
    private Map<String, CompanyInfoGet> companyInfos = new ConcurrentHashMap<>();
    private Map<String, ReqInfo> reqInfos = new ConcurrentHashMap<>();
    /**
     * lastBatchTime throttles refreshIds; lastSyncTime is one window shared by all ids in
     * refreshReqInfo.
     */
    private volatile Map<String, ReqInfo> pendingReqInfos = new ConcurrentHashMap<>();
    private volatile long lastBatchTime = 0;
    private volatile long lastSyncTime = 0;

    /**
     * Clears both flags and the timestamp, or creates an idle entry, so the next flush sends this
     * id even if a fetch is already in flight.
     */
    private void resetReqInfo(String domainUserId) {
        if (TextUtils.isEmpty(domainUserId)) return;
        ReqInfo reqInfo = reqInfos.get(domainUserId);
        if (reqInfo != null) {
            reqInfo.isRequesting = false;
            reqInfo.isRequested = false;
            reqInfo.lastUpdateTime = 0;
        } else {
            reqInfos.put(domainUserId, new ReqInfo(false, false, 0));
        }
    }

    private void refreshReqInfo(String domainUserId) {
        // The window is stamped before the id check, so even a call with an empty id opens a new
        // 30 * 60 * 1000 window. Inside that window every further call returns here for any id.
        if (TimeUtils.getCurrentTime() - lastSyncTime < 30 * 60 * 1000) return;
        lastSyncTime = TimeUtils.getCurrentTime();
        if (TextUtils.isEmpty(domainUserId)) return;
        ReqInfo reqInfo = reqInfos.get(domainUserId);
        if (reqInfo != null) {
            reqInfo.isRequesting = false;
            reqInfo.isRequested = false;
            reqInfo.lastUpdateTime = 0;
        } else {
            reqInfos.put(domainUserId, new ReqInfo(false, false, 0));
        }
    }

    /**
     * Only answered entries older than the window go back to idle. An in-flight entry is left
     * alone.
     */
    private void expireRequested(String domainUserId) {
        if (TextUtils.isEmpty(domainUserId)) return;
        ReqInfo reqInfo = reqInfos.get(domainUserId);
        if (reqInfo != null && reqInfo.isRequested) {
            if (isExpired(reqInfo.lastUpdateTime)) {
                reqInfo.isRequesting = false;
                reqInfo.isRequested = false;
            }
        }
    }

    /**
     * A lastUpdateTime of 0, as set by a reset, always counts as expired.
     */
    private boolean isExpired(long lastUpdateTime) {
        return TimeUtils.getCurrentTime() - lastUpdateTime > 30 * 60 * 1000;
    }

    public static CompanyInfoManager getInstance() {
        return INSTANCE;
    }


    /**
     * One callback shared by every batch; success and failure are applied to the manager's state,
     * not to a particular batch.
     */
    DefaultCallback<FriendInfoResponse> responseCallback = new DefaultCallback<FriendInfoResponse>() {

        @Override
        public void onMicSuccess(FriendInfoResponse response) {
            handleFriendInfoResponse(response);
        }

        @Override
        public void onFailure(String errCode, String errMsg) {
            // A failure resets every tracked id, not only those in the failed batch, so all of
            // them go out again on the next flush.
            markAllFailed();
        }
    };

    /**
     * Merges instead of replacing: a null or empty incoming string keeps the cached value.
     */
    private void copyFriendInfo(CompanyInfoGet companyInfo, FriendInfo friendInfo) {
        if (!TextUtils.isEmpty(friendInfo.comName)) {
            companyInfo.comName = friendInfo.comName;
        }
        if (!TextUtils.isEmpty(friendInfo.comType)) {
            companyInfo.comType = friendInfo.comType;
        }
        if (!TextUtils.isEmpty(friendInfo.fullName)) {
            companyInfo.fullName = friendInfo.fullName;
        }
        if (!TextUtils.isEmpty(friendInfo.nickName)) {
            companyInfo.nickName = friendInfo.nickName;
        }
        if (!TextUtils.isEmpty(friendInfo.showFlag)) {
            companyInfo.showFlag = friendInfo.showFlag;
        }
        if (!TextUtils.isEmpty(friendInfo.email)) {
            companyInfo.email = friendInfo.email;
        }
        if (!TextUtils.isEmpty(friendInfo.comId)) {
            companyInfo.comId = friendInfo.comId;
        }

        if (!TextUtils.isEmpty(friendInfo.comStatus)) {
            companyInfo.comStatus = friendInfo.comStatus;
        }

        // call is a boolean and is always overwritten, so a response with call false clears an
        // earlier true.
        companyInfo.call = friendInfo.call;
    }

    private String resolveName(String domainUserId) {
        if (!TextUtils.isEmpty(domainUserId)) {
            CompanyInfoGet companyInfoGet = companyInfos.get(domainUserId);
            if (companyInfoGet == null) {
                // An unknown id gets an empty placeholder and is registered for fetching, so
                // callers see "" until the response arrives.
                return createPlaceholder(domainUserId);
            } else {
                return getDisplayName(companyInfoGet, domainUserId);
            }
        }
        return "";
    }

    private void markAllFailed() {
        for (Map.Entry<String, ReqInfo> reqEntry : reqInfos.entrySet()) {
            ReqInfo value = reqEntry.getValue();
            if (value == null) continue;
            value.isRequesting = false;
            value.isRequested = false;
            // This undoes the increment that flushRequests made when it sent the id.
            value.reqTime--;
        }
    }

    /**
     * Ids in the response that are not tracked in reqInfos still get cached, but no request state
     * is created for them.
     */
    private void handleFriendInfoResponse(FriendInfoResponse response) {
        if (response == null) return;
        List<FriendInfo> friendInfoList = response.content;
        if (friendInfoList == null) return;
        for (FriendInfo friendInfo : friendInfoList) {
            if (friendInfo == null) continue;
            String domainUserId = friendInfo.domainUserId;
            if (TextUtils.isEmpty(domainUserId)) continue;
            CompanyInfoGet companyInfo = companyInfos.get(domainUserId);
            if (companyInfo != null) {
                copyFriendInfo(companyInfo, friendInfo);
            } else {
                CompanyInfoGet get = new CompanyInfoGet();
                get.domainUserId = domainUserId;
                copyFriendInfo(get, friendInfo);
                companyInfos.put(domainUserId, get);
            }
            ReqInfo reqInfo = reqInfos.get(domainUserId);
            if (reqInfo != null) {
                reqInfo.isRequested = true;
                reqInfo.isRequesting = false;
                reqInfo.lastUpdateTime = TimeUtils.getCurrentTime();
            }
        }
        // Posted once for each non-null list, even an empty one, so listeners should re-read data
        // through the getters.
        EventBus.getDefault().post(new UserInfoEvent());
    }

    private String getDisplayName(CompanyInfoGet get, String domainUserId) {
        if (TextUtils.isEmpty(domainUserId) || get == null) {
            return "";
        }

        if (!TextUtils.isEmpty(get.fullName)) {
            return get.fullName;
        } else {
            // With no full name, falls back to nickName. This can be null for an entry built from
            // a response that lacked one.
            return getNickNameAndRequest(get, domainUserId);
        }
    }

    private String getNickNameAndRequest(CompanyInfoGet get, String domainUserId) {
        ensureReqInfo(domainUserId);
        return get.nickName;
    }

    private String createPlaceholder(String domainUserId) {
        if (TextUtils.isEmpty(domainUserId)) return "";
        CompanyInfoGet get = new CompanyInfoGet();
        get.domainUserId = domainUserId;
        // Set to "" so the placeholder returns an empty string rather than null.
        get.nickName = "";
        companyInfos.put(domainUserId, get);
        ensureReqInfo(domainUserId);
        return "";
    }

    private void requestBatch(String domainIds) {
        TmHttpClient.INSTANCE.getFriendInfos(domainIds, responseCallback);
    }


    /**
     * Never overwrites an existing entry, so an id already in flight or answered keeps its state.
     */
    private synchronized void ensureReqInfo(String domainUserId) {
        if (TextUtils.isEmpty(domainUserId)) return;
        if (!reqInfos.containsKey(domainUserId)) {
            reqInfos.put(domainUserId, new ReqInfo(false, false, 0));
        }
    }


    public String getComId(String domainUserId) {
        if (!TextUtils.isEmpty(domainUserId)) {
            CompanyInfoGet companyInfoGet = companyInfos.get(domainUserId);
            if (companyInfoGet != null && !TextUtils.isEmpty(companyInfoGet.comId)) {
                return companyInfoGet.comId;
            }
        }
        return "";
    }

    @Nullable
    public CompanyInfoGet getCompanyInfo(String domainUserId) {
        if (TextUtils.isEmpty(domainUserId)) return null;
        CompanyInfoGet info = companyInfos.get(domainUserId);
        // A cached hit still flushes, so any ids queued by other callers go out now.
        if (info != null) {
            flushRequests();
            return info;
        }
        ensureReqInfo(domainUserId);
        flushRequests();
        return null;
    }

    /**
     * resetReqInfo also creates the entry when absent, so after the reset the id is always idle
     * and is sent by the flush.
     */
    public void forceRefresh(String domainUserId) {
        if (TextUtils.isEmpty(domainUserId)) return;
        ensureReqInfo(domainUserId);
        resetReqInfo(domainUserId);
        flushRequests();
    }

    public String getComName(String domainUserId) {
        if (!TextUtils.isEmpty(domainUserId)) {
            CompanyInfoGet companyInfoGet = companyInfos.get(domainUserId);
            if (companyInfoGet != null && !TextUtils.isEmpty(companyInfoGet.comName)) {
                return companyInfoGet.comName;
            }
        }
        return "";
    }

    public String getComStatus(String domainUserId) {
        if (!TextUtils.isEmpty(domainUserId)) {
            CompanyInfoGet companyInfoGet = companyInfos.get(domainUserId);
            if (companyInfoGet != null && !TextUtils.isEmpty(companyInfoGet.comStatus)) {
                return companyInfoGet.comStatus;
            }
        }
        // Unknown ids and empty statuses default to "1", unlike getShowFlag, which defaults to
        // "0".
        return "1";
    }


    /**
     * Same lookup as peekName, plus a flush that sends any id the lookup just registered.
     */
    public String getNameAndFlush(String domainUserId) {
        String showName = resolveName(domainUserId);
        flushRequests();
        return showName;

    }

    /**
     * Can still add a placeholder and register the id, but sends nothing until some other call
     * flushes.
     */
    public String peekName(String domainUserId) {
        return resolveName(domainUserId);
    }


    /**
     * 非法 或者 没有 都是不显示
     */
    public String getShowFlag(String domainUserId) {
        if (!TextUtils.isEmpty(domainUserId)) {
            CompanyInfoGet companyInfoGet = companyInfos.get(domainUserId);
            String showFlag = "0";
            if (companyInfoGet != null && !TextUtils.isEmpty(companyInfoGet.showFlag)) {
                showFlag = companyInfoGet.showFlag;
            }
            // The flush happens only for a non-empty id; the empty-id path returns "0" without
            // touching the queue.
            flushRequests();
            return showFlag;
        }
        return "0";
    }

    /**
     * Ids are joined in map iteration order, e.g. idle ids a and b with c in flight yield "a,b".
     */
    public void flushRequests() {
        if (reqInfos.isEmpty()) return;
        StringBuffer buffer = new StringBuffer();
        boolean isFirst = true;

        for (Map.Entry<String, ReqInfo> entry : reqInfos.entrySet()) {
            String domainUserId = String.valueOf(entry.getKey());
            if (TextUtils.isEmpty(domainUserId)) continue;
            // Expiry runs before the idle check, so an answer older than the window is sent again
            // in this same pass.
            expireRequested(domainUserId);
            ReqInfo reqInfo = entry.getValue();
            if (reqInfo == null) continue;
            if (!reqInfo.isRequesting && !reqInfo.isRequested) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    buffer.append(",");
                }
                buffer.append(domainUserId);
                reqInfo.reqTime++;
                // Marking in flight right away keeps a later flush from resending the id before
                // the callback runs.
                reqInfo.isRequesting = true;
            }
        }
        // The whole string goes in one call, and the callback applies to all ids in it.
        requestBatch(buffer.toString());
    }

    public void updateFromVm(FriendInfoVM userInfoEvent) {
        if (userInfoEvent == null) return;
        String toUserUid = userInfoEvent.getDomainUserId();
        ensureReqInfo(toUserUid);
        // Ensure comes first so a new id is tracked; the reset only runs if the shared window has
        // elapsed.
        refreshReqInfo(toUserUid);
        flushRequests();
    }

    public void updateFromVmList(List<FriendInfoVM> userInfoEvents) {
        if (userInfoEvents == null || userInfoEvents.isEmpty()) return;
        for (FriendInfoVM userInfoEvent : userInfoEvents) {
            String toUserUid = userInfoEvent.getDomainUserId();
            ensureReqInfo(toUserUid);
            // Because refreshReqInfo shares one window, at most the first id in the list is reset;
            // for ids a, b and c, b and c are only registered.
            refreshReqInfo(toUserUid);
        }
        flushRequests();
    }

    /**
     * A null list throws here, since only emptiness is checked.
     */
    public void refreshIds(List<String> domainUserIds) {
        if (domainUserIds.isEmpty()) return;
        // Inside the batch window the whole call is ignored, so new ids in the list are not even
        // registered.
        if (TimeUtils.getCurrentTime() - lastBatchTime < 5 * 60 * 1000) return;
        lastBatchTime = TimeUtils.getCurrentTime();
        for (String id : domainUserIds) {
            refreshReqInfo(id);
            ensureReqInfo(id);
        }
        flushRequests();
    }

}
