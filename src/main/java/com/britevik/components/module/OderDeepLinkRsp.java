package com.britevik.components.module;

import com.prirator.britevik.httpclient.model.BaseResponse;

/**
 * The order an order link points at.
 */
public class OderDeepLinkRsp extends BaseResponse {
    public ContentBean content;

    public static class ContentBean {
        public String bizId;
        public String applyId;
        public String couponCode;
    }
}
