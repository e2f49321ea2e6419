/*
 * Extends the shared response base with one string payload, content.
 */
package com.britevik.buyers.activity.module.rating;

import com.prirator.britevik.httpclient.model.BaseResponse;

public class RatingAppStatus extends BaseResponse {

    public String content;

}
