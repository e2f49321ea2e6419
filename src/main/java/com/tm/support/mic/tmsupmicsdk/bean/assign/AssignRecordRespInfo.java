package com.tm.support.mic.tmsupmicsdk.bean.assign;

import com.prirator.britevik.httpclient.model.BaseResponse;
import com.tm.support.mic.tmsupmicsdk.bean.micResponse.TmUserBean;

import java.util.List;

/** The server's answer to AppRequestCenter's call of the same name: an assignment's history and the users it names. */
public class AssignRecordRespInfo extends BaseResponse {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private List<AssignRecordItem> records;
        private List<TmUserBean> tmUserInfos;

        public List<AssignRecordItem> getRecords() {
            return records;
        }

        public void setRecords(List<AssignRecordItem> records) {
            this.records = records;
        }

        public List<TmUserBean> getTmUserInfos() {
            return tmUserInfos;
        }

        public void setTmUserInfos(List<TmUserBean> tmUserInfos) {
            this.tmUserInfos = tmUserInfos;
        }
    }
}
