package com.britevik.components.module.tm;

import com.prirator.britevik.httpclient.model.BaseResponse;

/**
 * A visitor's chat sign-in.
 */
public class AddVisitorInfoResp extends BaseResponse {
    public AddVisitorInfo content;
}
