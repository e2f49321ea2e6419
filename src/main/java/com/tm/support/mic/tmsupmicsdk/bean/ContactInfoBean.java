package com.tm.support.mic.tmsupmicsdk.bean;

/** A contact as the contacts list hands it to the app: chat user id, domain user id and company name. */
public class ContactInfoBean {
    private String chatUserId;
    private String dominUserId;
    private String companyName;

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
}
