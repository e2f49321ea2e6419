package com.zennoza.tm.tminner.network.response;

/**
 * The server's answer listing the message types this client's language can't show.
 */
public class UnSupportLanResp {
    private int code;
    private java.util.List<String> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public java.util.List<String> getData() {
        return data;
    }

    public void setData(java.util.List<String> data) {
        this.data = data;
    }
}
