package com.tm.support.mic.tmsupmicsdk.bean.micResponse;

import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.TmUserInfo;

/**
 * One user of a TmUserRespInfo answer: the SDK's TmUserInfo under the name the screens give it, with
 * the company and country that the conversation list shows.
 */
public class TmUserBean extends TmUserInfo {
    private String companyId;
    private String companyName;
    private String companyStatus;
    private String flagUrl;
    private String countryCodeName;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyStatus() {
        return companyStatus;
    }

    public void setCompanyStatus(String companyStatus) {
        this.companyStatus = companyStatus;
    }

    public String getFlagUrl() {
        return flagUrl;
    }

    public void setFlagUrl(String flagUrl) {
        this.flagUrl = flagUrl;
    }

    public String getCountryCodeName() {
        return countryCodeName;
    }

    public void setCountryCodeName(String countryCodeName) {
        this.countryCodeName = countryCodeName;
    }
}
