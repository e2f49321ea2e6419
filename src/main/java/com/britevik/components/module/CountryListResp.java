package com.britevik.components.module;

import com.prirator.britevik.httpclient.model.BaseResponse;

/**
 * The countries the buyer can pick, with the popular ones.
 */
public class CountryListResp extends BaseResponse {
    public CountryListContent content;
}
