package com.britevik.components.module.tm;

import com.prirator.britevik.httpclient.model.BaseResponse;

/**
 * How an e-mail address stands: 1002 and 1005 too frequent, 1006 registered, 1007 go on, 1008 sign in.
 */
public class IdentityStatusResp extends BaseResponse {
    public ContentBean content;

    public static class ContentBean {
        public Integer status;
    }
}
