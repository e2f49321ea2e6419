package com.britevik.tm.module;

/**
 * One contact's details as common/buyer/info returns them (CompanyInfoManager copies them into CompanyInfoGet).
 */
public class FriendInfo {
    public String domainUserId;
    public String comName;
    public String comType;
    public String fullName;
    public String nickName;
    public String showFlag;
    public String email;
    public String comId;
    public String comStatus;
    public boolean call;
}
