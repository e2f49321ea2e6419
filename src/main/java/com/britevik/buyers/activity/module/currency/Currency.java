package com.britevik.buyers.activity.module.currency;

/** A currency prices can be shown in: its code (such as "USD"), full name and flag. */
public class Currency implements CurrencyListType {
    private String currecyShortName;
    private String currecyFullName;
    private String flagUrl;

    public String getCurrecyShortName() {
        return currecyShortName;
    }

    public void setCurrecyShortName(String currecyShortName) {
        this.currecyShortName = currecyShortName;
    }

    public String getCurrecyFullName() {
        return currecyFullName;
    }

    public void setCurrecyFullName(String currecyFullName) {
        this.currecyFullName = currecyFullName;
    }

    public String getFlagUrl() {
        return flagUrl;
    }

    public void setFlagUrl(String flagUrl) {
        this.flagUrl = flagUrl;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
