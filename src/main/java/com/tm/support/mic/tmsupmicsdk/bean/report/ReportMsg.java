package com.tm.support.mic.tmsupmicsdk.bean.report;

/** A reported message as the report request sends it: its server id and text. */
public class ReportMsg {
    private final String id;
    private final String msg;

    public ReportMsg(String id, String msg) {
        this.id = id;
        this.msg = msg;
    }

    public String getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }
}
