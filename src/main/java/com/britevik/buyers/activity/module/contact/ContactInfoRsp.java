package com.britevik.buyers.activity.module.contact;

import com.prirator.britevik.httpclient.model.BaseResponse;

public class ContactInfoRsp extends BaseResponse {
    public ContactInfo content;
}
