/*
 * Response wrapper whose payload is one SampleBrief in content.
 */
package com.britevik.buyers.activity.module.sample;

import com.prirator.britevik.httpclient.model.BaseResponse;

public class SampleUpdateInfo extends BaseResponse {
    public SampleBrief content;

}
