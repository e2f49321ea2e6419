package com.zennoza.tm.tminner.android.pojo.viewmodel;

import com.zennoza.tm.tminner.android.pojo.FileStatusInfo;
import com.zennoza.tm.tminner.android.pojo.sdkbean.conversation.ConversationInfoModel;
import com.zennoza.tm.tminner.android.pojo.sdkbean.friend.FriendModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import greendao.gen.Conversation;
import greendao.gen.Friend;
import java.util.Map;

/**
 * A notice of the SDK to its screens: its code (type) and what it carries (param), read through the typed getters.
 */
public class MessageModel implements AbstractModel {
    private int type;
    private Object param;
    private boolean active;

    public MessageModel(int type) {
        this.type = type;
    }

    public MessageModel(int type, Object param) {
        this.type = type;
        this.param = param;
    }

    public MessageModel() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The text this notice carries (most carry an id), or null when it carries something else. */
    public String getParam() {
        return as(String.class);
    }

    public void setParam(Object param) {
        this.param = param;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public MessageModel(Object param, int type) {
        this(type, param);
    }

    public MessageModel(Object param, int type, boolean active) {
        this(type, param);
        this.active = active;
    }

    private <P> P as(Class<P> kind) {
        return kind.isInstance(param) ? kind.cast(param) : null;
    }

    public MessageInfo getMessage() {
        return as(MessageInfo.class);
    }

    /** The map this notice carries, its values as the receiver reads them (lists of messages, a call's fields). */
    @SuppressWarnings("unchecked")
    public <V> Map<String, V> getMap() {
        return (Map<String, V>) as(Map.class);
    }

    public Map<String, Object> getMap_micKey() {
        return this.<Object>getMap();
    }

    public Friend getFriend() {
        return as(Friend.class);
    }

    public FriendModel getFriendModel() {
        return as(FriendModel.class);
    }

    public Conversation getConversation() {
        return as(Conversation.class);
    }

    public ConversationInfoModel getConversationInfoModel() {
        return as(ConversationInfoModel.class);
    }

    public FileStatusInfo getStatusInfo() {
        return as(FileStatusInfo.class);
    }

    public TMValidateRule getRuleBean() {
        return as(TMValidateRule.class);
    }

    /** For a conversation notice, when its last unread message was sent. */
    public long getLastUnreadTimeStamp() {
        ConversationInfoModel model = getConversationInfoModel();
        return model == null ? 0 : model.getLastUnreadTimeStamp();
    }
}
