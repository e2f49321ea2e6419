package com.zennoza.tm.tminner.android.pojo.sdkbean.official;

/**
 * One official account the user follows.
 */
public class OfficialInfoModel {
    private greendao.gen.OfficialAccountInfo officialAccountInfo;

    public OfficialInfoModel(greendao.gen.OfficialAccountInfo officialAccountInfo) {
        this.officialAccountInfo = officialAccountInfo;
    }

    public OfficialInfoModel() {
    }

    public greendao.gen.OfficialAccountInfo getOfficialAccountInfo() {
        return officialAccountInfo;
    }

    public void setOfficialAccountInfo(greendao.gen.OfficialAccountInfo officialAccountInfo) {
        this.officialAccountInfo = officialAccountInfo;
    }
}
