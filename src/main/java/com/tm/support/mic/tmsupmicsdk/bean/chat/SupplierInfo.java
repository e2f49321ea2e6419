package com.tm.support.mic.tmsupmicsdk.bean.chat;

/** The chat partner as a supplier: whether it is one and whether the call entry shows. */
public class SupplierInfo {

    private final String domainUserId;
    private final boolean showRtcEntrance;
    private final boolean supplier;

    public SupplierInfo(String domainUserId, boolean showRtcEntrance, boolean supplier) {
        this.domainUserId = domainUserId;
        this.showRtcEntrance = showRtcEntrance;
        this.supplier = supplier;
    }

    public String getDomainUserId() {
        return domainUserId;
    }

    public boolean isShowRtcEntrance() {
        return showRtcEntrance;
    }

    public boolean isSupplier() {
        return supplier;
    }
}
