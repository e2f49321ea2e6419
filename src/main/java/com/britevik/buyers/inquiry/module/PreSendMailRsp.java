package com.britevik.buyers.inquiry.module;

import com.prirator.britevik.httpclient.model.BaseResponse;

/**
 * The answer to buyer/inquiry/prepare.
 */
public class PreSendMailRsp extends BaseResponse {
    private PreSendMailContent content;

    public PreSendMailContent getContent() {
        return content;
    }

    public void setContent(PreSendMailContent content) {
        this.content = content;
    }
}
