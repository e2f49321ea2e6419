package com.tm.support.mic.tmsupmicsdk.bean.micResponse;

import com.prirator.britevik.httpclient.model.BaseResponse;

/** The server's answer to AppRequestCenter's call of the same name. */
public class TmUserRespInfo extends BaseResponse {
}
