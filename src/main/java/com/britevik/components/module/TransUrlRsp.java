package com.britevik.components.module;

import com.prirator.britevik.httpclient.model.BaseResponse;

/**
 * What an expo link opens: type 0 the venue list, 1 the warm-up, 2 an expo, 3 the live hall.
 */
public class TransUrlRsp extends BaseResponse {
    public ContentBean content;

    public static class ContentBean {
        public String type;
        public String eVenueId;
        public String eExpoId;
    }
}
