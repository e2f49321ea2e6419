/*
 * Serializable holder for one page of a fused message query: the FusionMsgBean messages, TM user
 * info for their senders, a flag for whether more pages exist, a read-flag switch, and the time
 * ranges covered for orders and inquiries and for TM messages. Fields are plain get/set pairs with
 * no checks, and lists are stored as the caller passes them.
 */
package com.tm.support.mic.tmsupmicsdk.bean.inquiry;

import com.tm.support.mic.tmsupmicsdk.bean.micResponse.TmUserBean;

import java.io.Serializable;
import java.util.List;

public class FusionDataContent implements Serializable {
    /**
     * Tells the caller whether another page can be requested.
     */
    private boolean hasMoreFlag;
    private List<FusionMsgBean> messages;
    /**
     * The two ranges are kept apart because order and inquiry data and TM messages are queried
     * over separate windows.
     */
    private String orderAndInquiryQueryTimeRange;
    private boolean readFlagSwitch;
    private String tmMsgQueryTimeRange;
    private List<TmUserBean> tmUserInfos;

    public List<FusionMsgBean> getMessages() {
        return this.messages;
    }

    public String getOrderAndInquiryQueryTimeRange() {
        return this.orderAndInquiryQueryTimeRange;
    }

    public String getTmMsgQueryTimeRange() {
        return this.tmMsgQueryTimeRange;
    }

    public List<TmUserBean> getTmUserInfos() {
        return this.tmUserInfos;
    }

    public boolean isHasMoreFlag() {
        return this.hasMoreFlag;
    }

    public boolean isReadFlagSwitch() {
        return this.readFlagSwitch;
    }

    public void setHasMoreFlag(boolean hasMoreFlag) {
        this.hasMoreFlag = hasMoreFlag;
    }

    public void setMessages(List<FusionMsgBean> messages) {
        this.messages = messages;
    }

    public void setOrderAndInquiryQueryTimeRange(String orderAndInquiryQueryTimeRange) {
        this.orderAndInquiryQueryTimeRange = orderAndInquiryQueryTimeRange;
    }

    public void setReadFlagSwitch(boolean readFlagSwitch) {
        this.readFlagSwitch = readFlagSwitch;
    }

    public void setTmMsgQueryTimeRange(String tmMsgQueryTimeRange) {
        this.tmMsgQueryTimeRange = tmMsgQueryTimeRange;
    }

    public void setTmUserInfos(List<TmUserBean> tmUserInfos) {
        this.tmUserInfos = tmUserInfos;
    }
}
