package com.zennoza.tm.tminner.android.pojo.sdkbean.account;

import greendao.gen.Account;

/**
 * The signed-in user as a login reports it: the stored account, or the failure code and its text.
 */
public class UserInfoModel {
    private Account account;
    private int code;
    private String codeInfo;
    private String mobilePhone;
    private String plantData;

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getCodeInfo() {
        return codeInfo;
    }

    public void setCodeInfo(String codeInfo) {
        this.codeInfo = codeInfo;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getPlantData() {
        return plantData;
    }

    public void setPlantData(String plantData) {
        this.plantData = plantData;
    }
}
