package com.britevik.buyers.inquiry.module.complement;

/**
 * What inquiry/supplement gives back: the inquiry the complement went to and its new score.
 */
public class ComplementContent {
    private String mailId;
    private String inquiryScore;

    public String getMailId() {
        return mailId;
    }

    public void setMailId(String mailId) {
        this.mailId = mailId;
    }

    public String getInquiryScore() {
        return inquiryScore;
    }

    public void setInquiryScore(String inquiryScore) {
        this.inquiryScore = inquiryScore;
    }
}
