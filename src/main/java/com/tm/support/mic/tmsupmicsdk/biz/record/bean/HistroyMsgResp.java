package com.tm.support.mic.tmsupmicsdk.biz.record.bean;

import java.util.List;

/** One page of the message box's list: the messages, whether more follow, and the token for the next page. */
public class HistroyMsgResp {
    private int code;
    private boolean hasMore;
    private String msgBoxToken;
    private List<HistroyMsgBean> messages;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public String getMsgBoxToken() {
        return msgBoxToken;
    }

    public void setMsgBoxToken(String msgBoxToken) {
        this.msgBoxToken = msgBoxToken;
    }

    public List<HistroyMsgBean> getMessages() {
        return messages;
    }

    public void setMessages(List<HistroyMsgBean> messages) {
        this.messages = messages;
    }
}
