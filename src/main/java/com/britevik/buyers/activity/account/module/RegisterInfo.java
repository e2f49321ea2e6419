package com.britevik.buyers.activity.account.module;

/**
 * What the registration form holds when it is sent.
 */
public class RegisterInfo {
    public String countryCode;
    public String countryCodeValue;
    public String gender;
    public String fullName;
    public String companyName;
    public String email;
    public String password;
    public String registerActivity;
}
