package com.britevik.components.module.db;

import android.graphics.drawable.Drawable;

/**
 * A country of the bundled country database, as CountryDBManager reads it.
 */
public class Country {

    private String countryName;
    private String countryCode;
    private String countryCodeValue;
    private String indexChar;
    private String countryTelNum;
    private String countryAreaNum;
    private Drawable flagDrawable;

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCodeValue() {
        return countryCodeValue;
    }

    public void setCountryCodeValue(String countryCodeValue) {
        this.countryCodeValue = countryCodeValue;
    }

    public String getIndexChar() {
        return indexChar;
    }

    public void setIndexChar(String indexChar) {
        this.indexChar = indexChar;
    }

    public String getCountryTelNum() {
        return countryTelNum;
    }

    public void setCountryTelNum(String countryTelNum) {
        this.countryTelNum = countryTelNum;
    }

    public String getCountryAreaNum() {
        return countryAreaNum;
    }

    public void setCountryAreaNum(String countryAreaNum) {
        this.countryAreaNum = countryAreaNum;
    }

    public Drawable getFlagDrawable() {
        return flagDrawable;
    }

    public void setFlagDrawable(Drawable flagDrawable) {
        this.flagDrawable = flagDrawable;
    }
}
