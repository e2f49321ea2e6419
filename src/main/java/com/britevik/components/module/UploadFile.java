package com.britevik.components.module;

import com.prirator.britevik.httpclient.model.BaseResponse;

/**
 * An uploaded file: content is the id the server gave it.
 */
public class UploadFile extends BaseResponse {
    public String content;
}
