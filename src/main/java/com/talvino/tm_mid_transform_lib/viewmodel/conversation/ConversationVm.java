package com.talvino.tm_mid_transform_lib.viewmodel.conversation;

import androidx.databinding.BaseObservable;

import com.zennoza.tm.tminner.android.pojo.sdkbean.conversation.ConversationInfoModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.mtcore.MTCoreData;

import greendao.gen.Conversation;
import greendao.gen.Friend;

/**
 * One row of the conversation list: the SDK's conversation with its contact's name, company and
 * country. Each update method tells the bound row to redraw.
 */
public class ConversationVm extends BaseObservable {
    /** Conversation.top: 1 pinned to the top, 2 kept at the bottom. */
    private static final int TOP = 1;
    private static final int BOTTOM = 2;

    private final ConversationInfoModel conversationInfo;

    public ConversationVm(ConversationInfoModel conversationInfo) {
        this.conversationInfo = conversationInfo;
    }

    public ConversationInfoModel getConversationInfo() {
        return conversationInfo;
    }

    public Conversation getConversation() {
        return conversationInfo.getConversation();
    }

    /** The contact of a person's conversation, or null. */
    public Friend getFriend() {
        Conversation conversation = getConversation();
        return MTCoreData.getDefault().getFriendByFriendUid(conversation.getUserId(), conversation.getRecentId());
    }

    public int getUnread() {
        return conversationInfo.getUnread();
    }

    public void setUnread(int unread) {
        conversationInfo.setUnread(unread);
        notifyChange();
    }

    public boolean isTop() {
        Integer top = getConversation().getTop();
        return top != null && top == TOP;
    }

    public boolean isBottom() {
        Integer top = getConversation().getTop();
        return top != null && top == BOTTOM;
    }

    /** A muted contact's messages don't count in the unread badge. */
    public boolean isShowNotify() {
        Friend friend = getFriend();
        return friend != null && Boolean.TRUE.equals(friend.getNoDisturb());
    }

    /** A muted conversation with unread messages shows a dot rather than the count. */
    public boolean isShowUnReadCountStyle() {
        return isShowNotify() && getUnread() > 0;
    }

    /** The name the chat screen's title takes: the contact's company, else the conversation's. */
    public String companyNameToJumpChatlist() {
        String companyName = getCompanyName();
        return companyName == null || companyName.isEmpty() ? getConversationName() : companyName;
    }

    public void setWindowOpend(boolean open) {
        conversationInfo.setWindowOpend(open);
        notifyChange();
    }

    /** An official account's conversation (contact type 3) takes the account's name once the account is stored. */
    public String getConversationName() {
        if (Integer.valueOf(3).equals(getConversation().getRecentContactType())) {
            greendao.gen.OfficialAccountInfo account = MTCoreData.getDefault().findOfficialAccount(
                    MTCoreData.getDefault().getUserid(), getConversation().getRecentId());
            if (account != null) {
                return account.getNickName();
            }
        }
        return getConversation().getConversationName();
    }

    /** The name the conversation list's row shows: the contact's name once the list's info request stored it, else the conversation's own. */
    public String getDisplayName() {
        String fullName = getFullName();
        return fullName == null || fullName.isEmpty() ? getConversationName() : fullName;
    }

    public String getConversationMessage() {
        return getConversation().getConversationMessage();
    }

    public String getCompanyId() {
        return getConversation().getCompanyId();
    }

    /** The contact's company status, as the chat screen's extras and the name updates take it. */
    public String getCompanyStatus() {
        return judgeCompanyStatusIsUpdate();
    }

    public String getCompanyName() {
        Friend friend = getFriend();
        return friend == null ? null : friend.getCompanyName();
    }

    public String getFullName() {
        Friend friend = getFriend();
        return friend == null ? null : friend.getFullName();
    }

    public String getNationalUrl() {
        Friend friend = getFriend();
        return friend == null ? null : friend.getNationalUrl();
    }

    public String getNationalName() {
        Friend friend = getFriend();
        return friend == null ? null : friend.getNationalCode();
    }

    /** The values a pushed profile is compared with before it is stored. */
    public String judgeCompanyStatusIsUpdate() {
        Friend friend = getFriend();
        return friend == null ? null : friend.getCompanyStatus();
    }

    public String judgeFullNameIsUpdate() {
        return getFullName();
    }

    public String judgeNationalUrlIsUpdate() {
        return getNationalUrl();
    }

    public String judgeNationalCodeIsUpdate() {
        return getNationalName();
    }

    /** A new message: it becomes the last one, counted unread when asked and the chat isn't open. */
    public void updateConversation(MessageInfo messageInfo, long lastMessageTime, boolean increaseUnRead) {
        conversationInfo.setLastMessage(messageInfo, increaseUnRead);
        getConversation().setTimestamp(lastMessageTime);
        notifyChange();
    }

    public void updateConversationName() {
        notifyChange();
    }

    public void updateConversationAvator() {
        notifyChange();
    }

    public void updateConversationMessage() {
        notifyChange();
    }

    public void updateConversationInfo() {
        notifyChange();
    }

    public void updateConversationPublicIcon() {
        notifyChange();
    }

    public void updateConversationSendStatus() {
        notifyChange();
    }

    public void updateConversationUnread() {
        notifyChange();
    }

    public void updateConversionDraftMsg() {
        notifyChange();
    }

    public void updateConversionVerilication() {
        notifyChange();
    }

    public void updateConmanyStatus() {
        notifyChange();
    }

    public void updateCompanyName() {
        notifyChange();
    }

    public void updateFullName() {
        notifyChange();
    }

    public void updateNationalUrl() {
        notifyChange();
    }

    public void updateNationalName() {
        notifyChange();
    }
}
