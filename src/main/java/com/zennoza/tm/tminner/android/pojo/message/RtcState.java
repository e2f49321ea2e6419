package com.zennoza.tm.tminner.android.pojo.message;

/** How a call ended, as the RtcOverReq tells the server. */
public enum RtcState {
    Finish(0), Cancel(1), Refuse(2), Busy(3), Timeout(4);

    private final int value;

    RtcState(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
