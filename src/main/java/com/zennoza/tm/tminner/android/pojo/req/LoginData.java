package com.zennoza.tm.tminner.android.pojo.req;

import java.util.Map;

/**
 * What a login request sends: a user name and password, or a token; and the device it is made from.
 */
public class LoginData {
    private String userName;
    private String passwd;
    private String status;
    private String role;
    private String equipmentInfo;
    private String deviceToken;
    private String token;
    private String locale;
    private String identityCode;
    private String lgSite;
    private boolean needIdentify;
    private String shortMsg;
    private long loginTime;

    public LoginData(String userName, String passwd, String status, String role, String equipmentInfo, String deviceToken) {
        this.userName = userName;
        this.passwd = passwd;
        this.status = status;
        this.role = role;
        this.equipmentInfo = equipmentInfo;
        this.deviceToken = deviceToken;
    }

    public LoginData() {
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getEquipmentInfo() {
        return equipmentInfo;
    }

    public void setEquipmentInfo(String equipmentInfo) {
        this.equipmentInfo = equipmentInfo;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getIdentityCode() {
        return identityCode;
    }

    public void setIdentityCode(String identityCode) {
        this.identityCode = identityCode;
    }

    public String getLgSite() {
        return lgSite;
    }

    public void setLgSite(String lgSite) {
        this.lgSite = lgSite;
    }

    public boolean isNeedIdentify() {
        return needIdentify;
    }

    public void setNeedIdentify(boolean needIdentify) {
        this.needIdentify = needIdentify;
    }

    public String getShortMsg() {
        return shortMsg;
    }

    public void setShortMsg(String shortMsg) {
        this.shortMsg = shortMsg;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    /** A token login; customInfo holds the device's equipmentInfo and deviceToken and the login site lgSite; the
     * locale is the device's, and no identity code goes with it (the request takes no null field). */
    public LoginData(String token, Map<String, String> customInfo) {
        this.token = token;
        this.role = "PARENT_MOBILE";
        this.status = "ONLINE";
        this.locale = java.util.Locale.getDefault().toString();
        this.identityCode = "";
        if (customInfo != null) {
            this.equipmentInfo = customInfo.get("equipmentInfo");
            this.deviceToken = customInfo.get("deviceToken");
            this.lgSite = java.util.Objects.toString(customInfo.get("lgSite"), ""); // none: the default site
        }
    }
}
