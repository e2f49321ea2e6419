/*
 * Response wrapper whose payload is one SampleStatusContent in content.
 */
package com.britevik.buyers.activity.module.sample;

import com.prirator.britevik.httpclient.model.BaseResponse;

public class SampleStatus extends BaseResponse {

    public SampleStatusContent content;

}
