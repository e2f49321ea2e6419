package com.britevik.components.module.download;

import com.prirator.britevik.httpclient.model.BaseResponse;

/**
 * Where an attachment can be downloaded.
 */
public class AttachmentUrlRsp extends BaseResponse {
    public ContentBean content;

    public static class ContentBean {
        public String url;
    }
}
