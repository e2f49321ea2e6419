package com.talvino.tm_mid_transform_lib.viewmodel.pubnum;

import greendao.gen.OfficialAccountInfo;

/** One official account as the chat screens show it: its id, its name and the stored account. */
public class OfficialInfoVm {
    private final OfficialAccountInfo officialAccountInfo;

    public OfficialInfoVm(OfficialAccountInfo officialAccountInfo) {
        this.officialAccountInfo = officialAccountInfo;
    }

    public OfficialAccountInfo getOfficialAccountInfo() {
        return officialAccountInfo;
    }

    public String getOfficialId() {
        return officialAccountInfo == null ? null : officialAccountInfo.getOfficialAccountId();
    }

    public String getOfficialName() {
        return officialAccountInfo == null ? null : officialAccountInfo.getNickName();
    }
}
