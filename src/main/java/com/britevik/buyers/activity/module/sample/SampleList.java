/*
 * Response wrapper whose payload is one SampleListContent in content.
 */
package com.britevik.buyers.activity.module.sample;

import com.prirator.britevik.httpclient.model.BaseResponse;

public class SampleList extends BaseResponse {

    public SampleListContent content;

}
