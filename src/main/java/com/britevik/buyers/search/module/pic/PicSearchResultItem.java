package com.britevik.buyers.search.module.pic;

import com.britevik.buyers.search.module.adapter.PicSearchResultAdapterType;

/** A product found by picture search. compared is "1" while the product is in the compare list. */
public class PicSearchResultItem extends PicSearchResultAdapterType {
    public String productId = "";
    public String name = "";
    public String image = "";
    public String price = "";
    public String unitPrice = "";
    public String prodPriceUnit = "";
    public String minOrder = "";
    public String tradeTerm = "";
    public String comId = "";
    public String companyName = "";
    public String catCode = "";
    public String auditType = "";
    public String auditLogoUrlV2 = "";
    public String stServiceLogoUrl = "";
    public String onlineTrade = "";
    public String hasVideo = "";
    private String compared = "0";

    @Override
    public int getItemType() {
        return 1;
    }

    public boolean isSupportOnlineTrade() {
        return "true".equals(onlineTrade);
    }

    public boolean hasProductVideo() {
        return "true".equals(hasVideo);
    }

    public boolean isCompared() {
        return "1".equals(compared);
    }

    public void setCompared(String compared) {
        this.compared = compared;
    }
}
