package com.britevik.components.module.tm;

import com.prirator.britevik.httpclient.model.BaseResponse;

/**
 * Who to chat with.
 */
public class ChatNowResponse extends BaseResponse {
    public ChatNowInfo content;
}
