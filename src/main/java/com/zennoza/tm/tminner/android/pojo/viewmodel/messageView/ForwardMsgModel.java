package com.zennoza.tm.tminner.android.pojo.viewmodel.messageView;

/**
 * A message forwarded to users and groups.
 */
public class ForwardMsgModel {
    private MessageInfo message;
    private java.util.List<String> toUserIds;
    private java.util.List<String> toGroupIds;

    public MessageInfo getMessage() {
        return message;
    }

    public void setMessage(MessageInfo message) {
        this.message = message;
    }

    public java.util.List<String> getToUserIds() {
        return toUserIds;
    }

    public void setToUserIds(java.util.List<String> toUserIds) {
        this.toUserIds = toUserIds;
    }

    public java.util.List<String> getToGroupIds() {
        return toGroupIds;
    }

    public void setToGroupIds(java.util.List<String> toGroupIds) {
        this.toGroupIds = toGroupIds;
    }
}
