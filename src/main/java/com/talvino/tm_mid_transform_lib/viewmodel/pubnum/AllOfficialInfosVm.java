package com.talvino.tm_mid_transform_lib.viewmodel.pubnum;

import com.zennoza.tm.tminner.android.pojo.sdkbean.official.OfficialInfoModel;

import java.util.List;

/** The official accounts the user follows, as the official account list shows them. */
public class AllOfficialInfosVm {
    private final List<OfficialInfoModel> officialInfos;

    public AllOfficialInfosVm(List<OfficialInfoModel> officialInfos) {
        this.officialInfos = officialInfos;
    }

    public List<OfficialInfoModel> getOfficialInfos() {
        return officialInfos;
    }
}
