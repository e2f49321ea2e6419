package com.tm.support.mic.tmsupmicsdk.http;

/** One key and value of a request's query or form. */
public class Param {
    public final String key;
    public final String value;

    public Param(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public Param(String key, long value) {
        this(key, String.valueOf(value));
    }
}
