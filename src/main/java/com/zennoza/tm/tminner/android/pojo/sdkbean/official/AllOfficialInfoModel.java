package com.zennoza.tm.tminner.android.pojo.sdkbean.official;

/**
 * The official accounts the user follows.
 */
public class AllOfficialInfoModel {
    private java.util.List<OfficialInfoModel> officialInfos;

    public java.util.List<OfficialInfoModel> getOfficialInfos() {
        return officialInfos;
    }

    public void setOfficialInfos(java.util.List<OfficialInfoModel> officialInfos) {
        this.officialInfos = officialInfos;
    }

    public AllOfficialInfoModel() {
        this.officialInfos = new java.util.ArrayList<>();
    }
}
