package com.zennoza.tm.tminner.android.pojo.sys;

/**
 * A system notice of the server, as text.
 */
public class Notice {
    private int type;
    private String notice;

    public Notice(int type, String notice) {
        this.type = type;
        this.notice = notice;
    }

    public Notice() {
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
}
