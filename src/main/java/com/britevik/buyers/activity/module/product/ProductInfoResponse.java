package com.britevik.buyers.activity.module.product;

import com.prirator.britevik.httpclient.model.BaseResponse;

/** The card of a product link shown in chat; productFlag "1" when the link is a product. */
public class ProductInfoResponse extends BaseResponse {
    public ProductInfo content;

    public static class ProductInfo {
        public String prodId;
        public String prodName;
        public String imageUrl;
        public String fobPrice;
        public String prodPrice;
        public String prodPricePacking;
        public String prodPriceUnit;
        public String minOrder;
        public String productFlag;
    }
}
