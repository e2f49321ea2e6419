package com.britevik.buyers.activity.module.points;

import com.prirator.britevik.httpclient.model.BaseResponse;

/** The check before an exchange: content "1" when the email is not verified, "2" when points fall short. */
public class VerifyEmailAndPointsResp extends BaseResponse {
    public String content;

    public boolean isEmailNotVerify() {
        return "1".equals(content);
    }

    public boolean isPointsNotEnough() {
        return "2".equals(content);
    }
}
