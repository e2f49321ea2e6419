package com.prirator.library_rtc.call.trtc;

/**
 * The local streams of a call: whether the camera and the microphone send, and whether the cloud still takes the
 * call's first configuration (cleared by the video call before it sets its own).
 */
public class TrtcCloudConfig {

    private boolean initEnabled = true;
    private boolean localVideoEnabled;
    private boolean localAudioEnabled;

    public boolean isInitEnabled() {
        return initEnabled;
    }

    public void setInitEnabled(boolean initEnabled) {
        this.initEnabled = initEnabled;
    }

    public boolean isLocalVideoEnabled() {
        return localVideoEnabled;
    }

    public void setLocalVideoEnabled(boolean localVideoEnabled) {
        this.localVideoEnabled = localVideoEnabled;
    }

    public boolean isLocalAudioEnabled() {
        return localAudioEnabled;
    }

    public void setLocalAudioEnabled(boolean localAudioEnabled) {
        this.localAudioEnabled = localAudioEnabled;
    }
}
