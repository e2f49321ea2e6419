package com.tm.support.mic.tmsupmicsdk.bean.response;

/** The translation service's answer: code 0 and the translation. */
public class TextBeanResult {
    private int code;
    private TransTextResult data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public TransTextResult getData() {
        return data;
    }

    public void setData(TransTextResult data) {
        this.data = data;
    }
}
