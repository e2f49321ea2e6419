package com.zennoza.tm.tminner.android.pojo.sdkbean.conversation;

import com.zennoza.tm.tminner.android.pojo.viewmodel.AbstractModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;

import greendao.gen.Conversation;
import greendao.gen.GroupUser;

import java.util.ArrayList;
import java.util.List;

/**
 * One conversation of the list: its stored record, its last message, its unread count and whether its chat is open.
 */
public class ConversationInfoModel implements AbstractModel {
    /** The members of the user's groups the SDK has loaded. */
    public static List<GroupUser> groupUsers = new ArrayList<>();

    private Conversation conversation;
    private MessageInfo lastMessage;
    private int unread;
    private long lastUnreadTimeStamp;
    private boolean windowOpend;
    private boolean offline;

    public ConversationInfoModel(Conversation conversation) {
        this.conversation = conversation;
        this.unread = conversation.getUnread() == null ? 0 : conversation.getUnread();
    }

    public Conversation getConversation() {
        return conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public MessageInfo getLastMessage() {
        return lastMessage;
    }

    /** A new last message, shown as its one-line text: an unread one counts unless the chat is open. */
    public void setLastMessage(MessageInfo message, boolean unreadMessage) {
        this.lastMessage = message;
        conversation.setConversationMessage(com.zennoza.tm.tminner.util.decodeMessage.MessageDecoder.getDisplayContent(message));
        conversation.setTimestamp(message.getTimestamp());
        if (unreadMessage && !windowOpend) {
            unread++;
            lastUnreadTimeStamp = message.getTimestamp();
        }
        conversation.setUnread(unread);
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
        conversation.setUnread(unread);
    }

    public long getLastMessageTimestamp() {
        return conversation.getTimestamp();
    }

    public long getLastUnreadTimeStamp() {
        return lastUnreadTimeStamp;
    }

    /** The conversation's last message came in while the user was offline (it counts as unread). */
    public boolean isOffline() {
        return offline;
    }

    public boolean isWindowOpend() {
        return windowOpend;
    }

    /** Opening the chat reads its messages. */
    public void setWindowOpend(boolean windowOpend) {
        this.windowOpend = windowOpend;
        if (windowOpend) {
            setUnread(0);
        }
    }
}
