package com.tm.support.mic.tmsupmicsdk.bean.media;

import com.prirator.britevik.httpclient.model.BaseResponse;

/** The server's answer to AppRequestCenter's call of the same name: where the FAQ video plays from. */
public class FaqVideoRespInfo extends BaseResponse {
    private Content content;

    public Content getContent() {
        return content;
    }

    public static class Content {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
