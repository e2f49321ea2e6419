/*
 * Holds the ReportMsgResponse messages of a report response, stored as the caller passes them.
 */
package com.tm.support.mic.tmsupmicsdk.bean.report;

import java.util.List;

public class ReportResp {
    private List<ReportMsgResponse> messages;

    public List<ReportMsgResponse> getMessages() {
        return messages;
    }

    public void setMessages(List<ReportMsgResponse> messages) {
        this.messages = messages;
    }
}
