package com.zennoza.tm.tminner.android.pojo.viewmodel.messageView;

/**
 * The message a reply quotes: its id and the kind of card it is (0 for none).
 */
public class QuoteInfo {
    private String reid;
    private int reidType;

    public String getReid() {
        return reid;
    }

    public void setReid(String reid) {
        this.reid = reid;
    }

    public int getReidType() {
        return reidType;
    }

    public void setReidType(int reidType) {
        this.reidType = reidType;
    }
}
