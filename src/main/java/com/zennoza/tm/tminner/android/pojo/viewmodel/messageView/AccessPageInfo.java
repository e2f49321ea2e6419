package com.zennoza.tm.tminner.android.pojo.viewmodel.messageView;

/**
 * The page a buyer came from into a chat: a product, an inquiry or a hall; mLink and mInquiryUrl are their mobile pages.
 */
public class AccessPageInfo implements java.io.Serializable {
    private int accessPageEnterType;
    private int equipment;
    private String link;
    private String mLink;
    private String productId;
    private String productName;
    private String inquiryId;
    private String inquiryName;
    private String inquiryUrl;
    private String mInquiryUrl;
    private String exhibitionHallUrl;

    public int getAccessPageEnterType() {
        return accessPageEnterType;
    }

    public void setAccessPageEnterType(int accessPageEnterType) {
        this.accessPageEnterType = accessPageEnterType;
    }

    public int getEquipment() {
        return equipment;
    }

    public void setEquipment(int equipment) {
        this.equipment = equipment;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getmLink() {
        return mLink;
    }

    public void setmLink(String mLink) {
        this.mLink = mLink;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getInquiryId() {
        return inquiryId;
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }

    public String getInquiryName() {
        return inquiryName;
    }

    public void setInquiryName(String inquiryName) {
        this.inquiryName = inquiryName;
    }

    public String getInquiryUrl() {
        return inquiryUrl;
    }

    public void setInquiryUrl(String inquiryUrl) {
        this.inquiryUrl = inquiryUrl;
    }

    public String getmInquiryUrl() {
        return mInquiryUrl;
    }

    public void setmInquiryUrl(String mInquiryUrl) {
        this.mInquiryUrl = mInquiryUrl;
    }

    public String getExhibitionHallUrl() {
        return exhibitionHallUrl;
    }

    public void setExhibitionHallUrl(String exhibitionHallUrl) {
        this.exhibitionHallUrl = exhibitionHallUrl;
    }
}
