package com.tm.support.mic.tmsupmicsdk.bean.assign;

import com.prirator.britevik.httpclient.model.BaseResponse;

/** The server's answer to AppRequestCenter's call of the same name. */
public class AssignStatusResp extends BaseResponse {
    private AssignResultStatus content;

    public AssignResultStatus getContent() {
        return content;
    }
}
