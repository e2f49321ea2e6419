package com.britevik.tm.module;

import com.prirator.britevik.httpclient.model.BaseResponse;

import java.util.List;

/**
 * The answer of common/buyer/info: the details of each requested domainUserId.
 */
public class FriendInfoResponse extends BaseResponse {
    public List<FriendInfo> content;
}
