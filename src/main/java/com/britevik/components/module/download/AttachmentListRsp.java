package com.britevik.components.module.download;

import com.prirator.britevik.httpclient.model.BaseResponse;

/**
 * The attachments of one inquiry message.
 */
public class AttachmentListRsp extends BaseResponse {
    public AttachmentListContent content;
}
