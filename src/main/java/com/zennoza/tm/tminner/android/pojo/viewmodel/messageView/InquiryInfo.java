package com.zennoza.tm.tminner.android.pojo.viewmodel.messageView;

/**
 * An inquiry a conversation is about, and who follows it.
 */
public class InquiryInfo implements java.io.Serializable {
    private String inquiryId;
    private String followerDomainUserId;
    private String storeDir;
    private boolean browseHistoryMsg;
    /** The inquiry's subject and first product picture, as the chat's inquiry bar shows them. */
    private String inquiryTitle;
    private String inquiryPic;


    public String getInquiryId() {
        return inquiryId;
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }

    public String getFollowerDomainUserId() {
        return followerDomainUserId;
    }

    public void setFollowerDomainUserId(String followerDomainUserId) {
        this.followerDomainUserId = followerDomainUserId;
    }

    public String getStoreDir() {
        return storeDir;
    }

    public void setStoreDir(String storeDir) {
        this.storeDir = storeDir;
    }

    public boolean isBrowseHistoryMsg() {
        return browseHistoryMsg;
    }

    public void setBrowseHistoryMsg(boolean browseHistoryMsg) {
        this.browseHistoryMsg = browseHistoryMsg;
    }

    public String getInquiryTitle() {
        return inquiryTitle;
    }

    public void setInquiryTitle(String inquiryTitle) {
        this.inquiryTitle = inquiryTitle;
    }

    public String getInquiryPic() {
        return inquiryPic;
    }

    public void setInquiryPic(String inquiryPic) {
        this.inquiryPic = inquiryPic;
    }
}
