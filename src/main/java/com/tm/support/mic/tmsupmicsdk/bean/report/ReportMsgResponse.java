package com.tm.support.mic.tmsupmicsdk.bean.report;

/** One message of the reported chat as the server lists it: its server id, its text and its message type. */
public class ReportMsgResponse {
    private String id;
    private String msg;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
