package com.tm.support.mic.tmsupmicsdk.biz.record.bean;

/** A message of the message box's list, with the message it refers to (a reply's quoted message), if any. */
public class HistroyMsgBean extends HistroyRecordMsgBean {
    private HistroyRecordMsgBean referMsg;

    public HistroyRecordMsgBean getReferMsg() {
        return referMsg;
    }

    public void setReferMsg(HistroyRecordMsgBean referMsg) {
        this.referMsg = referMsg;
    }
}
