package com.prirator.library_rtc.call.trtc;

/** The room side of a call: whether it is in call (talking) or still ringing. */
public class TrtcRoomConfig {

    private boolean inCall;

    public void setInCall(boolean inCall) {
        this.inCall = inCall;
    }

    public boolean getCallState() {
        return inCall;
    }
}
