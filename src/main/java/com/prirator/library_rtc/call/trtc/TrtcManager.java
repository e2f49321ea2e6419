package com.prirator.library_rtc.call.trtc;

/** Holds the one stream and room configuration the video call reads and sets. */
public class TrtcManager {

    private static final TrtcManager INSTANCE = new TrtcManager();

    private final TrtcCloudConfig cloudConfig = new TrtcCloudConfig();
    private final TrtcRoomConfig roomConfig = new TrtcRoomConfig();

    public static TrtcManager getInstance() {
        return INSTANCE;
    }

    public TrtcCloudConfig getCloudConfig() {
        return cloudConfig;
    }

    public TrtcRoomConfig getRoomConfig() {
        return roomConfig;
    }
}
