package com.prirator.library_rtc.call.model;

import java.io.Serializable;

/**
 * A call: its room and token, the other side, this side, and whether this side answers it.
 */
public class TMAudioParam implements Serializable {

    private final String roomId;
    private final String rtcToken;
    private final int rtcAppId;
    private final String targetUserId;
    private final String selfUserId;
    private final String name;
    private final String avatarUrl;
    private final boolean answer;

    public TMAudioParam(String roomId, String rtcToken, int rtcAppId, String targetUserId, String selfUserId,
                        String name, String avatarUrl, boolean answer) {
        this.roomId = roomId;
        this.rtcToken = rtcToken;
        this.rtcAppId = rtcAppId;
        this.targetUserId = targetUserId;
        this.selfUserId = selfUserId;
        this.name = name;
        this.avatarUrl = avatarUrl;
        this.answer = answer;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRtcToken() {
        return rtcToken;
    }

    public int getRtcAppId() {
        return rtcAppId;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public String getSelfUserId() {
        return selfUserId;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public boolean isAnswer() {
        return answer;
    }
}
