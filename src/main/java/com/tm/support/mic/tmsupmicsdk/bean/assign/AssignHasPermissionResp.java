package com.tm.support.mic.tmsupmicsdk.bean.assign;

import com.prirator.britevik.httpclient.model.BaseResponse;

public class AssignHasPermissionResp extends BaseResponse {
    private AssignHasPermission content;

    public AssignHasPermission getContent() {
        return content;
    }
}
