package com.tm.support.mic.tmsupmicsdk.bean.inquiry;

/** A message of a fused history with the message it quotes and the abstract of the inquiry it carries. */
public class FusionMsgBean extends FusionReferMsg {
    private FusionReferMsg referMsg;
    private String inquiryAbstract;

    public FusionReferMsg getReferMsg() {
        return referMsg;
    }

    public void setReferMsg(FusionReferMsg referMsg) {
        this.referMsg = referMsg;
    }

    public String getInquiryAbstract() {
        return inquiryAbstract;
    }

    public void setInquiryAbstract(String inquiryAbstract) {
        this.inquiryAbstract = inquiryAbstract;
    }
}
