package com.tm.support.mic.tmsupmicsdk.bean.chat;

/** Who the signed-in user is to the chat screens: buyer or supplier, account, level and its name. */
public class BaseUserInfo {
    private boolean supplier;
    private boolean openTransaction;
    private boolean primaryAccount;
    private String selfCurrentDomainUserId;
    private int selfUserLevel;
    private String levelName;

    public boolean isSupplier() {
        return supplier;
    }

    public void setSupplier(boolean supplier) {
        this.supplier = supplier;
    }

    public boolean isOpenTransaction() {
        return openTransaction;
    }

    public void setOpenTransaction(boolean openTransaction) {
        this.openTransaction = openTransaction;
    }

    public boolean isPrimaryAccount() {
        return primaryAccount;
    }

    public void setPrimaryAccount(boolean primaryAccount) {
        this.primaryAccount = primaryAccount;
    }

    public String getSelfCurrentDomainUserId() {
        return selfCurrentDomainUserId;
    }

    public void setSelfCurrentDomainUserId(String selfCurrentDomainUserId) {
        this.selfCurrentDomainUserId = selfCurrentDomainUserId;
    }

    public int getSelfUserLevel() {
        return selfUserLevel;
    }

    public void setSelfUserLevel(int selfUserLevel) {
        this.selfUserLevel = selfUserLevel;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }
}
