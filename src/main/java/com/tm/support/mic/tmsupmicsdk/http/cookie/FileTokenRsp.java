package com.tm.support.mic.tmsupmicsdk.http.cookie;

/** The answer of /tm/file/fileToken: code 200 carries the token file requests send. */
public class FileTokenRsp {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String fileToken;

        public String getFileToken() {
            return fileToken;
        }
    }
}
