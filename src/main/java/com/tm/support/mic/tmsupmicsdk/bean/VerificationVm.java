/*
 * Wraps a greendao Verification record as a data-binding view model that turns its fields into
 * display text and visibility flags for a friend-verification row. The record's index, converted
 * with Integer.valueOf on each call, selects the request kind (ask, success, accept or refuse),
 * and its status selects agreed or refused wording. Names come from a lookup chain of in-memory
 * core data first, then the friend database, then the source user name stored on the record. Text
 * comes from string resources read through MTSDKCore's application context.
 */
package com.tm.support.mic.tmsupmicsdk.bean;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.android.pojo.viewmodel.AbstractModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.verification.IndexCode;
import com.zennoza.tm.tminner.android.pojo.viewmodel.verification.StatusCode;
import com.zennoza.tm.tminner.greendao.DBHelper;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;
import com.talvino.tm_mid_transform_lib.viewmodel.friend.FriendInfoVM;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;

import com.prirator.frame.common.util.Logger;

import common.StringUtils2;

import greendao.gen.Friend;
import greendao.gen.Verification;

import java.io.Serializable;

public class VerificationVm extends BaseObservable implements AbstractModel, Serializable {

    /**
     * Used only by avatarUrl to log a failed database lookup.
     */
    private final Logger logger = new Logger(VerificationVm.class.getSimpleName());

    /**
     * Exposes the wrapped record to layouts; replacing it through setVerification raises no
     * property-change notification.
     */
    @Bindable
    public Verification getVerification() {
        return verification;
    }

    public void setVerification(Verification verification) {
        this.verification = verification;

    }

    private Verification verification;
    /**
     * Starts with an empty record so the wrapped field is not null after construction.
     */
    public VerificationVm() {
        super();
        verification = new Verification();
    }

    /**
     * Wraps the given record directly, so a null argument leaves the field null.
     */
    public VerificationVm(Verification userDetail) {
        super();
        verification = new Verification();
        verification = userDetail;
    }

    /**
     * 显示名称：优先使用缓存中的好友，其次数据库中的好友，否则使用来源用户名
     */
    public String displayName() {
        String userName;
        // The cache lookup is keyed by the source user id alone.
        Friend friend = MTCoreData.getDefault().findFriendByFriendUserId(verification.getSrcUserId());
        if (StringUtils2.isValid(friend)) {
            FriendInfoVM friendInfoVM = new FriendInfoVM(friend);
            userName = friendInfoVM.displayName();
        } else {
            // The database lookup needs both the owning user id and the source user id from the
            // record.
            Friend friendInDb = DBHelper.getDefault().getFriendDb().getFriend(verification.getUserId(), verification.getSrcUserId());
            if (StringUtils2.isValid(friendInDb)) {
                // A database hit is written back into core data, so the next call for this user is
                // answered from the cache.
                MTCoreData.getDefault().addOrUpdateUserDetail(friendInDb);
                userName = new FriendInfoVM(friendInDb).displayName();
            } else {
                // Reached only when neither lookup finds a friend.
                userName = verification.getSrcUserName();
            }
        }

        return userName;
    }

    /**
     * Consults only the friend database, not the in-memory cache, and returns an empty string when
     * no friend is found or the lookup throws.
     */
    public String avatarUrl(){
        String avatarUrl = "";
        try {
        Friend friendInDb = DBHelper.getDefault().getFriendDb().getFriend(verification.getUserId(), verification.getSrcUserId());
        if (StringUtils2.isValid(friendInDb)) {
            avatarUrl = new FriendInfoVM(friendInDb).avatarUrl();
        }
        } catch (Exception ex) {
            logger.error(ex);
        }
        return avatarUrl;
    }

    /**
     * Builds the display name followed by a tip resource for the four known index codes; any other
     * index, or a missing application context, gives an empty string.
     */
    public String getVerificationMsg() {
        String verificationMsg = "";
        if (MTSDKCore.getDefault().getAppContext() == null) {
            return verificationMsg;
        }
        int index = Integer.valueOf(verification.getIndex());
        if (index == IndexCode.ASK_AND_ADD_FRIEND.getCode()) {
            // isSpaceLanguage decides whether a space separates name and tip: for name "Ann" and
            // tip T, spaced languages give "Ann T", others "AnnT".
            if(AppConfig.isSpaceLanguage()) {
                verificationMsg = displayName() + " " + MTSDKCore.getDefault().getAppContext().getResources().getString(R.string.tm_sdk_ask_add_friend_tip);
            }else {
                verificationMsg = displayName() + MTSDKCore.getDefault().getAppContext().getResources().getString(R.string.tm_sdk_ask_add_friend_tip);
            }
        } else if (index == IndexCode.SUCCESS_ADD_FRIEND.getCode()) {
            if(AppConfig.isSpaceLanguage()) {
                verificationMsg = displayName() + " " + MTSDKCore.getDefault().getAppContext().getResources().getString(R.string.tm_sdk_succeed_add_friend_tip);
            }else {
                verificationMsg = displayName() + MTSDKCore.getDefault().getAppContext().getResources().getString(R.string.tm_sdk_succeed_add_friend_tip);
            }
        } else if (index == IndexCode.ACCEPT_ADD_FRIEND.getCode()) {
            if(AppConfig.isSpaceLanguage()) {
                verificationMsg = displayName() + " " + MTSDKCore.getDefault().getAppContext().getResources().getString(R.string.tm_sdk_accept_add_friend_tip);
            }else {
                verificationMsg = displayName() + MTSDKCore.getDefault().getAppContext().getResources().getString(R.string.tm_sdk_accept_add_friend_tip);
            }
        } else if (index == IndexCode.REFUSE_ADD_FRIEND.getCode()) {
            if(AppConfig.isSpaceLanguage()) {
                verificationMsg = displayName() + " " + MTSDKCore.getDefault().getAppContext().getResources().getString(R.string.tm_sdk_refuse_add_friend_tip);
            }else {
               verificationMsg = displayName() + MTSDKCore.getDefault().getAppContext().getResources().getString(R.string.tm_sdk_refuse_add_friend_tip);
            }
        }

        return verificationMsg;
    }


    /*** 显示验证时间 ***/
    public String showVerifyTime() {
        return DateTimeUtils.formatTimeOrDate(verification.getTimestamp());
    }


    /**
     * Only ask-and-add requests show their own text; every other index reuses getVerificationMsg.
     */
    public String showExtMsg() {
        int index = Integer.valueOf(verification.getIndex()).intValue();
        if (index == IndexCode.ASK_AND_ADD_FRIEND.getCode()) {
            if (StringUtils2.isEmpty(verification.getExt())) {
                return "";
            }
            // The ext field holds a JSON object: {"message":"hi"} returns "hi", while an object
            // without a non-empty message falls back to the no-content resource.
            JSONObject data = JSON.parseObject(verification.getExt());
            String message = data.getString("message");
            if (StringUtils2.isNotEmpty(message)) {
                return message;
            }
            return MTSDKCore.getDefault().getAppContext().getResources().getString(R.string.tm_verification_no_content);
        }
        return getVerificationMsg();

    }

    public boolean isShow_agreed() {
        // True only when the status equals the AGREE_OR_REFUSE code.
        return Integer.valueOf(verification.getStatus()).intValue() == StatusCode.AGREE_OR_REFUSE.getCode();
    }

    /**
     * Returns label text rather than a flag: a REFUSE status gives the refused text and every
     * other status gives the agreed text.
     */
    public String isShow_refuse_and_agree() {
        if (MTSDKCore.getDefault().getAppContext() == null) {
            return "";
        }
        if (Integer.valueOf(verification.getStatus()).intValue() == StatusCode.REFUSE.getCode()) {
            return MTSDKCore.getDefault().getAppContext().getResources().getString(R.string.tm_verification_refused);
        }
        return MTSDKCore.getDefault().getAppContext().getResources().getString(R.string.tm_verification_agreed);
    }

    public boolean isShow_agree_and_refuse() {
        int status = Integer.valueOf(verification.getStatus()).intValue();
        int index = Integer.valueOf(verification.getIndex()).intValue();
        // The result depends only on the index, so every ask-and-add request shows the buttons
        // whatever its status.
        if (index == IndexCode.ASK_AND_ADD_FRIEND.getCode()) {
            return true;
        }
        return false;
    }

    public boolean isShow_ask_add_friend() {
        return Integer.valueOf(verification.getIndex()).intValue() == IndexCode.ASK_AND_ADD_FRIEND.getCode();
    }

    public boolean isShow_ExtInfo() {
        int index = Integer.valueOf(verification.getIndex()).intValue();
        // Extra info is shown for ask requests and refusals only.
        if (index == IndexCode.ASK_AND_ADD_FRIEND.getCode() || index == IndexCode.REFUSE_ADD_FRIEND.getCode()) {
            return true;
        }
        return false;
    }
}
