/*
 * Wraps one search hit, either a person to add or a group to join, as a data-binding view model
 * and turns it into the strings a list row shows. The AddFriendInfo constructor leaves type at 0
 * and an empty JoinGroupInfo. The JoinGroupInfo constructor stores the given type and keeps the
 * empty AddFriendInfo from the field initializer, so neither payload field is null after
 * construction. Person texts read addFriendInfo and ask the shared MTCoreData singleton whether
 * the hit is already a friend of the current user. Group texts read only addGroupInfo.
 */
package com.tm.support.mic.tmsupmicsdk.bean;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.zennoza.tm.tminner.android.pojo.sdkbean.friend.FriendModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.AbstractModel;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.talvino.tm_mid_transform_lib.viewmodel.friend.FriendInfoVM;
import com.tm.support.mic.tmsupmicsdk.bean.search.AddFriendInfo;
import com.tm.support.mic.tmsupmicsdk.bean.search.JoinGroupInfo;
import com.tm.support.mic.tmsupmicsdk.bean.search.SearchFollowerInfo;

import com.prirator.frame.common.util.Logger;

import greendao.gen.Friend;

import common.StringUtils2;

import java.io.Serializable;
import java.util.List;

import converter.FriendVmConverter;

public class AddFriendInfoVM extends BaseObservable implements AbstractModel, Serializable {
    private final Logger logger = new Logger(getClass().getSimpleName());
    private AddFriendInfo addFriendInfo = new AddFriendInfo();
    private JoinGroupInfo addGroupInfo = new JoinGroupInfo();
    /**
     * Only the value 1 makes isGroup true; the person constructor leaves it at 0.
     */
    private int type = 0;

    public AddFriendInfoVM(AddFriendInfo addFriendInfo) {
        this.addFriendInfo = addFriendInfo;
    }

    /**
     * Joins one piece per follower and strips the final separator. For example, followers "A" with
     * status "2" and "B" with no status give "A（已删除）、B、", which becomes "近3个月A（已删除）、B跟进过". A null
     * or empty list, or a list whose names are all empty, gives "".
     */
    public static String getFollowerTip(List<SearchFollowerInfo> list) {
        StringBuilder tipBuilder = new StringBuilder();
        if (list == null || list.isEmpty()) {
            return tipBuilder.toString();
        } else {
            tipBuilder = new StringBuilder("");
            for (SearchFollowerInfo SearchFollowerInfo : list) {
                tipBuilder.append(getSingleFollowerTip(SearchFollowerInfo));
            }
        }

        // drop the trailing separator
        return StringUtils2.isEmpty(tipBuilder.toString()) ? "" : String.format("近3个月%s跟进过", tipBuilder.substring(0, tipBuilder.length() - 1));
    }

    /**
     * Each piece ends with the separator that getFollowerTip removes once at the end. An empty
     * user name returns "", so that follower adds nothing. Status "2" and "3" add a label, and any
     * other status adds none. info must not be null.
     */
    public static String getSingleFollowerTip(SearchFollowerInfo info) {
        String status = info.getStatus();
        String userName = info.getUserName();
        if (StringUtils2.isEmpty(userName)) {
            return "";
        }

        if ((StringUtils2.isNotEmpty(status) && (status.equals("2")))) {
            return userName + "（已删除）、";
        } else if ((StringUtils2.isNotEmpty(status) && (status.equals("3")))) {
            return userName + "（已冻结）、";
        } else {
            return userName + "、";
        }
    }

    private void setAddFriendInfo(AddFriendInfo addFriendInfo) {
        this.addFriendInfo = addFriendInfo;
    }

    @Bindable
    public AddFriendInfo getAddFriendInfo() {
        return addFriendInfo;
    }

    /**
     * Checks the friend list of the logged-in user, not the list of whoever created this object.
     */
    public boolean isFriend() {
        return MTCoreData.getDefault().getIsFriend(MTCoreData.getDefault().getUserid(), addFriendInfo.getUserId());
    }

    /**
     * Checks in order: a non-empty explicit avatar URL is returned as is, a CUSTOM head type is
     * formatted with the head id, and anything else gets the bundled default image. If an
     * exception is thrown it is logged and the method returns whatever imageUrl already holds,
     * possibly "".
     */
    public String avatarUrl() {
        String imageUrl = "";
        try {
            if (StringUtils2.isNotEmpty(addFriendInfo.getUserAvatarUrl()))
                return addFriendInfo.getUserAvatarUrl();
            if (addFriendInfo.getUserHeadType() == Messages.HeadType.CUSTOM.getNumber()) {
                imageUrl = String.format(avatar.AvatarUrls.avatarUrlFormat(), addFriendInfo.getUserHeadId());
            } else {
                imageUrl = "file:///android_asset/avatar/tm_icon_default_head_img_new.png";
            }
            logger.info(addFriendInfo.getName() + "\tavatarUrl:" + imageUrl);

        } catch (Exception e) {
            logger.error(e);
        }

        return imageUrl;
    }

    public AddFriendInfoVM(JoinGroupInfo info,int type) {
        this.addGroupInfo = info;
        this.type = type;
    }

    public boolean isGroup() {
        return type == 1 ? true : false;
    }

    @Bindable
    public JoinGroupInfo getAddGroupInfo() {
        return addGroupInfo;
    }

    public void setAddGroupInfo(JoinGroupInfo addGroupInfo) {
        this.addGroupInfo = addGroupInfo;
    }

    /**
     * Uses the group head id when it is non-empty and the bundled default group image otherwise.
     */
    public String avatarGroupUrl() {

        if (StringUtils2.isNotEmpty(addGroupInfo.getHeadId())) {
            return String.format(avatar.AvatarUrls.avatarUrlFormat(), addGroupInfo.getHeadId());
        } else {
            return "file:///android_asset/avatar/icon_default_group_head.png";
        }

    }

    /**
     * For a friend, the name comes from the cached FriendModel via FriendVmConverter. If that
     * model or its friend is missing, it comes from the Friend row looked up for the current user.
     * For a non-friend, the search name is used. With no user id, no name or an exception, the
     * method returns a single space, not "".
     */
    public String displayName() {
        try {
            if (addFriendInfo != null && StringUtils2.isNotEmpty(addFriendInfo.getUserId())) {
                if (MTCoreData.getDefault().getIsFriend(MTCoreData.getDefault().getUserid(), addFriendInfo.getUserId())) {
                    FriendModel friendModel = MTCoreData.getDefault().getFriendModelByfid(addFriendInfo.getUserId());
                    if (StringUtils2.isNotNull(friendModel) && StringUtils2.isNotNull(friendModel.getFriend())) {
                        FriendInfoVM friendInfoVM = FriendVmConverter.toFriendInfoVM(friendModel);
                        logger.info("displayName" + friendInfoVM.displayName());
                        return friendInfoVM.displayName();
                    } else {

                        Friend friend = MTCoreData.getDefault().getFriendByFriendUid(MTCoreData.getDefault().getUserid(), addFriendInfo.getUserId());
                        FriendInfoVM friendInfoVM = new FriendInfoVM(friend);
                        logger.info("displayName" + friendInfoVM.displayName());
                        return friendInfoVM.displayName();
                    }
                } else {
                    if (StringUtils2.isNotEmpty(addFriendInfo.getName())) {
                        return addFriendInfo.getName();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e);
        }

        return " ";
    }

    public String showCompanyName() {
        // Returns the company name as stored, which may itself be null. Only a null addFriendInfo
        // gives "".
        return addFriendInfo != null ? addFriendInfo.getCompanyName() : "";
    }

    public String showFollower() {
        // Adds the label only when there is at least one follower entry. The text can still be
        // just the label if every follower name is empty.
        return addFriendInfo != null && addFriendInfo.getRecentResponseInfoList() != null && !addFriendInfo.getRecentResponseInfoList().isEmpty() ? "跟进人：" + getFollowerTip(addFriendInfo.getRecentResponseInfoList()) : "";
    }

    public String displayGroupName() {
        return addGroupInfo != null && StringUtils2.isNotEmpty(addGroupInfo.getGroupName()) ? addGroupInfo.getGroupName() : "";
    }


}
