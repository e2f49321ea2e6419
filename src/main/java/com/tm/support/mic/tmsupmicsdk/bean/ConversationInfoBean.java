package com.tm.support.mic.tmsupmicsdk.bean;

/**
 * A person's conversation and what the server says of the contact behind it: company, full name
 * and country, which the conversation list shows.
 */
public class ConversationInfoBean {
    private String chatUserId;
    private String dominUserId;
    private String companyName = "";
    private String fullName = "";
    private String companyId;
    private String companyStatus;
    private String flagUrl;
    private String countryCodeName;

    public String getChatUserId() {
        return chatUserId;
    }

    public void setChatUserId(String chatUserId) {
        this.chatUserId = chatUserId;
    }

    public String getDominUserId() {
        return dominUserId;
    }

    public void setDominUserId(String dominUserId) {
        this.dominUserId = dominUserId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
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
