package com.britevik.components.module.user;

import com.prirator.britevik.httpclient.model.BaseResponse;

import java.io.Serializable;

/**
 * The signed-in buyer as sign-in and profile answers give it; UserManager keeps it between runs.
 * loginSource says how the buyer signed in ("1" e-mail, "2" to "5" a social account).
 */
public class User extends BaseResponse implements Serializable {
    public String loginSource;
    public String sessionid;
    public ContentBean content;

    public static class ContentBean implements Serializable {
        public String lgSite;
        public UserInfo userInfo;
        public CompanyInfo companyInfo;
        public FavoriteInfo favoriteInfo;
    }
}
