package com.britevik.components.module.db;

import com.prirator.britevik.business.db.DBData;

/**
 * A viewed product, one row of ProductHistoryDBTable: each field is the column of the same name.
 */
public class ProductHistory extends DBData {

    public String productId;
    public String productName;
    public String comId;
    public String companyName;
    public String productImageUrl;
    public String unitPrice;
    public String unitType;
    public String minOrder;
    public String tradeTerms;
    public String goldMember;
    public String as_;
    public String fProduct;
    public String categoryId;
    public String vistTime;
    public String isfavorite;
    public String prodKeyword;
    public String hasVideo;
    public String language;
    public String priceInfo;
    public String auditLogoUrl;

    /** Only "true" counts as favorited. */
    public boolean isFavorite() {
        return "true".equals(isfavorite);
    }
}
