package com.tm.support.mic.tmsupmicsdk.event;

import android.view.View;

import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.InquiryInfo;

/** A view the host app made for the chat list, by code: 1 the mail tip, 2 the product row, 12 the no-call-time row. */
public class ViewEvent {
    private final int code;
    private final View view;
    private InquiryInfo inquiryInfo;

    public ViewEvent(int code, View view) {
        this.code = code;
        this.view = view;
    }

    public int getCode() {
        return code;
    }

    public View getView() {
        return view;
    }

    public InquiryInfo getInquiryInfo() {
        return inquiryInfo;
    }
}
