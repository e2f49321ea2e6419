// Stand-in for the TRTC calling SDK (a device and server side, not rebuilt here): it keeps the listener and settings;
// entering a room answers onEnterRoom on the main thread and, a moment later, the other side joins
// (onRemoteUserEnterRoom); exitRoom answers onExitRoom. remoteUserLeave is the other side hanging up.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TRTCCloud {
    private static TRTCCloud instance;

    /** How long after entering the room the other side joins. */
    public static long remoteJoinDelayMs = 1000;

    private TRTCCloudListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String remoteUserId;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        long started = SystemClock.uptimeMillis();
        main.removeCallbacksAndMessages(null);
        remoteUserId = "room" + params.roomId + "-peer";
        boolean video = scene == TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL;
        main.post(() -> {
            if (listener != null) {
                listener.onEnterRoom(Math.max(1, SystemClock.uptimeMillis() - started));
            }
        });
        main.postDelayed(() -> {
            if (listener != null) {
                listener.onRemoteUserEnterRoom(remoteUserId);
                listener.onUserAudioAvailable(remoteUserId, true);
                if (video) {
                    listener.onUserVideoAvailable(remoteUserId, true);
                }
            }
        }, remoteJoinDelayMs);
    }

    /** The other side hangs up: it leaves the room. */
    public void remoteUserLeave() {
        if (remoteUserId != null && listener != null) {
            listener.onRemoteUserLeaveRoom(remoteUserId, 0);
        }
        remoteUserId = null;
    }

    public void exitRoom() {
        main.removeCallbacksAndMessages(null);
        remoteUserId = null;
        if (listener != null) {
            TRTCCloudListener exited = listener;
            main.post(() -> exited.onExitRoom(0));
        }
    }

    public void startLocalAudio() {
    }

    public void stopLocalAudio() {
    }

    public void muteAllRemoteAudio(boolean mute) {
    }

    public void setAudioRoute(int route) {
    }

    public void setSystemVolumeType(int type) {
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
    }

    public void stopLocalPreview() {
    }

    public void switchCamera() {
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
    }

    public void stopRemoteView(String userId, int streamType) {
    }

    public void setMixTranscodingConfig(TRTCCloudDef.TRTCTranscodingConfig config) {
    }
}
