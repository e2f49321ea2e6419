package com.tm.support.mic.tmsupmicsdk.bean;

/** One translated piece of a translation answer: the text sent and its translation. */
public class BaiduTransResult {
    private String src;
    private String dst;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getDst() {
        return dst;
    }

    public void setDst(String dst) {
        this.dst = dst;
    }
}
