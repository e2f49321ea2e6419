package com.tm.support.mic.tmsupmicsdk.event;

import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.InquiryInfo;

/** An inquiry's state, posted on EventBus under its event type. */
public class InquiryInfoEvent {
    public final int type;
    public final InquiryInfo inquiryInfo;

    public InquiryInfoEvent(int type, InquiryInfo inquiryInfo) {
        this.type = type;
        this.inquiryInfo = inquiryInfo;
    }
}
