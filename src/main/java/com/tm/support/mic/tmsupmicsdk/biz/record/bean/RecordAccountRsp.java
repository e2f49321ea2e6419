package com.tm.support.mic.tmsupmicsdk.biz.record.bean;

import java.util.List;

/** The accounts whose records the signed-in user may read (an admin reads each sub-account's). */
public class RecordAccountRsp {
    private int code;
    private List<RecordUserInfoBean> userInfos;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<RecordUserInfoBean> getUserInfos() {
        return userInfos;
    }

    public void setUserInfos(List<RecordUserInfoBean> userInfos) {
        this.userInfos = userInfos;
    }
}
