package com.britevik.components.module;

import com.prirator.britevik.httpclient.model.BaseResponse;

/**
 * An answer whose content is one text.
 */
public class CommonStringRsp extends BaseResponse {
    public String content;
}
