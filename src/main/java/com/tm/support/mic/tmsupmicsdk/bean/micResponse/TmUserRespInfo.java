package com.tm.support.mic.tmsupmicsdk.bean.micResponse;

import com.prirator.britevik.httpclient.model.BaseResponse;

import java.util.List;

/** The answer to a users' lookup by their domain ids. */
public class TmUserRespInfo extends BaseResponse {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private List<TmUserBean> tmUserInfos;

        public List<TmUserBean> getTmUserInfos() {
            return tmUserInfos;
        }

        public void setTmUserInfos(List<TmUserBean> tmUserInfos) {
            this.tmUserInfos = tmUserInfos;
        }
    }
}
