package com.britevik.components.module;

import com.prirator.britevik.httpclient.model.BaseResponse;

/**
 * A yes-or-no answer: content for whether a supplier is online in chat, result for whether an
 * item is in the buyer's favorites.
 */
public class CheckResult extends BaseResponse {
    public boolean content;
    public boolean result;
}
