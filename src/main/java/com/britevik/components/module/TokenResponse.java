package com.britevik.components.module;

import com.prirator.britevik.httpclient.model.BaseResponse;

/**
 * A sign-in token for the chat service.
 */
public class TokenResponse extends BaseResponse {
    public ContentBean content;

    public static class ContentBean {
        public String token;
    }
}
