package com.tm.support.mic.tmsupmicsdk.bean.inquiry;

import com.prirator.britevik.httpclient.model.BaseResponse;

/** The server's answer to AppRequestCenter's call of the same name: the messages found and their users. */
public class FusionDataRespInfo extends BaseResponse {
    private FusionDataContent content;

    public FusionDataContent getContent() {
        return content;
    }

    public void setContent(FusionDataContent content) {
        this.content = content;
    }
}
