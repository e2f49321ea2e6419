package com.tm.support.mic.tmsupmicsdk.bean.chat;

/** An inquiry whose message the chat showed: its id, whether the user sent it, and when it was seen. */
public class InquiryStatusInfo {
    private String inquiryId;
    private boolean send;
    private long timestamp;

    public String getInquiryId() {
        return inquiryId;
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }

    public boolean isSend() {
        return send;
    }

    public void setSend(boolean send) {
        this.send = send;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
