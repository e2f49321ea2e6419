package com.tm.support.mic.tmsupmicsdk.bean.media;

import com.prirator.britevik.httpclient.model.BaseResponse;

/** The server's answer to AppRequestCenter's call of the same name. */
public class FaqVideoRespInfo extends BaseResponse {
}
