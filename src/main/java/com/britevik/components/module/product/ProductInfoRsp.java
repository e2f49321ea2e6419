package com.britevik.components.module.product;

import com.prirator.britevik.httpclient.model.BaseResponse;

/**
 * The product a product link points at.
 */
public class ProductInfoRsp extends BaseResponse {
    public ContentBean content;

    public static class ContentBean {
        public String prodId;
    }
}
