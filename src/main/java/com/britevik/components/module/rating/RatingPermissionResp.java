package com.britevik.components.module.rating;

import com.prirator.britevik.httpclient.model.BaseResponse;

/**
 * Whether the buyer may write a review (rightFlag), with the server's permission code.
 */
public class RatingPermissionResp extends BaseResponse {
    public ContentBean content;

    public static class ContentBean {
        public Integer permissionCode;
        public Boolean rightFlag;
    }
}
