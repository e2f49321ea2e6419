/*
 * Holds a flat, serializable record of a user picked on the chat screen. Each constructor maps a
 * different source (account, friend view model, official account, group member or TmUserBean) onto
 * the same id, name, head and avatar fields. Every source-taking constructor ignores a null
 * argument. Each catches its own exceptions and only prints them, so a failure partway leaves the
 * later fields at their defaults. Head type is always kept as a string, even when it comes from a
 * number or an enum.
 */
package com.tm.support.mic.tmsupmicsdk.bean;

import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.talvino.tm_mid_transform_lib.viewmodel.friend.FriendInfoVM;
import com.talvino.tm_mid_transform_lib.viewmodel.pubnum.OfficialInfoVm;
import com.tm.support.mic.tmsupmicsdk.bean.micResponse.TmUserBean;
import com.tm.support.mic.tmsupmicsdk.utils.ConversationManager;

import greendao.gen.Account;
import greendao.gen.Friend;
import greendao.gen.GroupUser;

import common.StringUtils2;

import java.io.Serializable;

/**
 * @des 聊天界面需要选择用户的实体类
 */
public class ChatUserInfoBean implements Serializable {

    private String chatUserId;
    private String chatUserName;
    private String chatUserHeadType;
    private String chatUserHeadId;
    private String chatMasterUrl; //真实头像地址

    /**
     * Starts as "" rather than null. The official-account and group-member constructors never set
     * it, and the friend constructor replaces it only with a non-empty value.
     */
    private String chatDomainUserId = "";
    private String chatUserNickName;

    public ChatUserInfoBean() {
    }

    public String getChatDomainUserId() {
        return chatDomainUserId;
    }

    public String getChatMasterUrl() {
        return chatMasterUrl;
    }

    public String getChatUserHeadId() {
        return chatUserHeadId;
    }

    public String getChatUserHeadType() {
        return chatUserHeadType;
    }

    public String getChatUserId() {
        return chatUserId;
    }

    public String getChatUserName() {
        return chatUserName;
    }

    public String getChatUserNickName() {
        return chatUserNickName;
    }

    public void setChatDomainUserId(String chatDomainUserId) {
        this.chatDomainUserId = chatDomainUserId;
    }

    public void setChatMasterUrl(String chatMasterUrl) {
        this.chatMasterUrl = chatMasterUrl;
    }

    public void setChatUserHeadId(String chatUserHeadId) {
        this.chatUserHeadId = chatUserHeadId;
    }

    public void setChatUserHeadType(String chatUserHeadType) {
        this.chatUserHeadType = chatUserHeadType;
    }

    public void setChatUserId(String chatUserId) {
        this.chatUserId = chatUserId;
    }

    public void setChatUserName(String chatUserName) {
        this.chatUserName = chatUserName;
    }

    public void setChatUserNickName(String chatUserNickName) {
        this.chatUserNickName = chatUserNickName;
    }

    /**
     * Copies the four values as given, with no null-to-empty conversion and no avatar or domain
     * id.
     */
    public ChatUserInfoBean(String chatUserId, String chatUserName, String chatUserHeadType, String chatUserHeadId) {
        this.chatUserId = chatUserId;
        this.chatUserName = chatUserName;
        this.chatUserHeadType = chatUserHeadType;
        this.chatUserHeadId = chatUserHeadId;

    }

    /**
     * Turns each null field into "" and stores the head type through toString. The domain user id
     * comes from the logged-in user in MTCoreData, not from the account. Name and nickname are
     * both the account nickname.
     */
    public ChatUserInfoBean(Account account) {
        if (account != null) {

            try {
                setChatUserId(account.getUserId());
                setChatUserName(account.getUserNickName() == null ? "" : account.getUserNickName());
                setChatUserHeadType(account.getUserHeadType() == null ? "" : account.getUserHeadType().toString());
                setChatUserHeadId(account.getUserHeadId() == null ? "" : account.getUserHeadId());
                setChatMasterUrl(account.getUserAvatarUrl() == null ? "" : account.getUserAvatarUrl());
                setChatDomainUserId(MTCoreData.getDefault().getDomainUserid());
                setChatUserNickName(account.getUserNickName() == null ? "" : account.getUserNickName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param vm 好友
     */
    public ChatUserInfoBean(FriendInfoVM vm) {
        // Does nothing when the view model has no Friend. The display name fills both name and
        // nickname. A null head type makes toString throw, which leaves every later field unset.
        // The avatar URL and domain id are written only when non-empty, so an empty value keeps
        // null and "" respectively.
        if (vm != null) {

            try {
                if (vm.getFriend() != null) {
                    setChatUserId(vm.getFriend().getFriendUserId());
                    setChatUserName(vm.displayName());
                    setChatUserHeadType(vm.getFriend().getUserHeadType().toString());
                    setChatUserHeadId(vm.getFriend().getUserHeadId());
                    if (StringUtils2.isNotEmpty(vm.getFriend().getUserAvatarUrl()))
                        setChatMasterUrl(vm.getFriend().getUserAvatarUrl());
                    if (StringUtils2.isNotEmpty(vm.getFriend().getDomainUserId()))
                        setChatDomainUserId(vm.getFriend().getDomainUserId());
                    setChatUserNickName(vm.displayName());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * @param vm 公众号
     */
    public ChatUserInfoBean(OfficialInfoVm vm) {
        // The head type is always the number of CUSTOM, written as a string, whatever the official
        // account holds. No avatar URL, nickname or domain id is set.
        if (vm != null) {

            try {
                setChatUserId(vm.getOfficialId());
                setChatUserName(vm.getOfficialName());
                setChatUserHeadType(Messages.HeadType.CUSTOM.getNumber() + "");
                setChatUserHeadId(vm.getOfficialAccountInfo().getHeadId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }


    /***
     * @param groupUser 群用户
     */
    public ChatUserInfoBean(GroupUser groupUser) {
        if (groupUser != null) {

            try {
                setChatUserId(groupUser.getFriendUserId());
                // Looks the member up in the friend list of the user held by ConversationManager,
                // which decides which branch below chooses the name and head.
                Friend friend = MTCoreData.getDefault().getFriendByFriendUid(ConversationManager.getInstance().getUserId(), groupUser.getFriendUserId());
                if (friend != null) {
                    // For a friend, the name comes from the group nickname first, then the friend
                    // remark, then the friend nickname.
                    if(StringUtils2.isNotEmpty(groupUser.getGroupNickName())){
                        setChatUserName(groupUser.getGroupNickName());
                    }else{
                        if (StringUtils2.isNotEmpty(friend.getRemark())) {
                            setChatUserName(friend.getRemark());
                        } else {
                            setChatUserName(friend.getUserNickName());
                        }
                    }

                    setChatUserHeadType(friend.getUserHeadType() == null ? "" : friend.getUserHeadType().toString());
                    setChatUserHeadId(friend.getUserHeadId() == null ? "" : friend.getUserHeadId());
                } else {
                    // For a non-friend, the name comes from the group nickname first, then the
                    // user name when the nickname is exactly "", and otherwise the nickname. A
                    // null nickname throws here, and the head fields are then never set.
                    if(StringUtils2.isNotEmpty(groupUser.getGroupNickName())){
                        setChatUserName(groupUser.getGroupNickName());
                    }else if (groupUser.getUserNickname().equals("")) {
                        setChatUserName(groupUser.getUserName());
                    } else {
                        setChatUserName(groupUser.getUserNickname());
                    }
                    // The stored head type is passed to HeadType.valueOf, which needs an enum
                    // constant name, and the bean keeps that constant's number. A value that is
                    // not a constant name throws and leaves the head id unset.
                    setChatUserHeadType(groupUser.getUserHeadType() == null ? "" : Messages.HeadType.valueOf(groupUser.getUserHeadType().toString()).getNumber() + "");
                    setChatUserHeadId(groupUser.getUserHeadId() == null ? "" : groupUser.getUserHeadId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /***
     * @param beanCacheById2 群用户
     */
    public ChatUserInfoBean(TmUserBean beanCacheById2) {
        // With a remark, the name is "remark(full name)", or "remark(nickname)" when there is no
        // full name. For example, remark "Ann" with full name "Ann Lee" gives "Ann(Ann Lee)". The
        // nickname is always "remark(nickname)". Without a remark, the name is the full name, then
        // the nickname, then "". Head type and head id are never set here.
        if (beanCacheById2 != null) {
            try {
                setChatUserId(beanCacheById2.getTmUserId());
                if (StringUtils2.isNotEmpty(beanCacheById2.getRemark())) {
                    if (StringUtils2.isNotEmpty(beanCacheById2.getFullName())) {
                        setChatUserName(beanCacheById2.getRemark() + "(" + beanCacheById2.getFullName() + ")");

                    } else {
                        setChatUserName(beanCacheById2.getRemark() + "(" + beanCacheById2.getUserNickName() + ")");

                    }
                    setChatUserNickName(beanCacheById2.getRemark() + "(" + beanCacheById2.getUserNickName() + ")");
                } else {
                    if (StringUtils2.isNotEmpty(beanCacheById2.getFullName())) {
                        setChatUserName(beanCacheById2.getFullName());
                    } else {
                        setChatUserName(beanCacheById2.getUserNickName() == null ? "" : beanCacheById2.getUserNickName());
                    }
                    setChatUserNickName(beanCacheById2.getUserNickName() == null ? "" : beanCacheById2.getUserNickName());
                }

                setChatMasterUrl(beanCacheById2.getUserAvatarUrl() == null ? "" : beanCacheById2.getUserAvatarUrl());
                setChatDomainUserId(beanCacheById2.getDomainUserId() == null ? "" : beanCacheById2.getDomainUserId());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
