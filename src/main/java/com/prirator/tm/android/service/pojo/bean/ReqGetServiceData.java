package com.prirator.tm.android.service.pojo.bean;

import com.prirator.tm.open.sdk.messages.micProtobuf.OcsMessages;

/**
 * The visitor's request for a service, kept until the server has given the visitor's user id.
 */
public class ReqGetServiceData {

    private static final ReqGetServiceData INSTANCE = new ReqGetServiceData();

    private long fromUserId;
    private String loginId = "";
    private String userName = "";
    private String pager = "";

    public static ReqGetServiceData getInstance() {
        return INSTANCE;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setVisitor(String loginId, String userName, String pager) {
        this.loginId = loginId == null ? "" : loginId;
        this.userName = userName == null ? "" : userName;
        this.pager = pager == null ? "" : pager;
    }

    public OcsMessages.REQ_GET_SERVICE build() {
        return OcsMessages.REQ_GET_SERVICE.newBuilder().setFromUserId(fromUserId).setLoginId(loginId)
                .setUserName(userName).setPager(pager).build();
    }
}
