package com.zennoza.tm.tminner.android.pojo.sdkbean.account;

/**
 * The end of a logout: how it ended (LoginOutType) and whose.
 */
public class LoginoutModel {
    private int code;
    private String userId;

    public LoginoutModel(int code, String userId) {
        this.code = code;
        this.userId = userId;
    }

    public LoginoutModel() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
