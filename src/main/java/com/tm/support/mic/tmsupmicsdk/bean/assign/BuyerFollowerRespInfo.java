package com.tm.support.mic.tmsupmicsdk.bean.assign;

import com.prirator.britevik.httpclient.model.BaseResponse;

import java.util.List;

/** The server's answer to AppRequestCenter's call of the same name. */
public class BuyerFollowerRespInfo extends BaseResponse {
    private List<BuyerFollowerInfo> content;

    public List<BuyerFollowerInfo> getContent() {
        return content;
    }
}
