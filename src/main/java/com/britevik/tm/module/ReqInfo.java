package com.britevik.tm.module;

/**
 * CompanyInfoManager's request state of one domainUserId: in flight, fetched (and when), and how many times sent.
 */
public class ReqInfo {
    public boolean isRequesting;
    public boolean isRequested;
    public long lastUpdateTime;
    public int reqTime;

    public ReqInfo(boolean isRequesting, boolean isRequested, long lastUpdateTime) {
        this.isRequesting = isRequesting;
        this.isRequested = isRequested;
        this.lastUpdateTime = lastUpdateTime;
    }
}
