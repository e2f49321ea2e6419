package com.britevik.components.module.comparetable;

import com.prirator.britevik.httpclient.model.BaseResponse;

/**
 * Whether comparing is on ("1") and how many products the buyer compares.
 */
public class ChangeCompareResponse extends BaseResponse {
    public ContentBean content;

    public static class ContentBean {
        public String compareFlag;
        public String compareCount;
    }
}
