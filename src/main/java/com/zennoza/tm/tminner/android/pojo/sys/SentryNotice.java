package com.zennoza.tm.tminner.android.pojo.sys;

/**
 * An error of the SDK to report: its code, text and the kind of file it was about.
 */
public class SentryNotice {
    private int type;
    private String notice;
    private String fileType;
    private String msgId;

    public SentryNotice(int type, String notice) {
        this.type = type;
        this.notice = notice;
    }

    public SentryNotice(int type, String notice, String fileType) {
        this.type = type;
        this.notice = notice;
        this.fileType = fileType;
    }

    public SentryNotice() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
