package com.britevik.components.module.user;

import java.io.Serializable;

/** What a visitor typed when sending an inquiry, kept to fill in the registration form after it. */
public class TempUserInfo implements Serializable {
    public String tempEmail;
    public String tempCompanyname;
    public String tempFullname;
}
