package com.prirator.library_rtc.call.trtc;

import android.content.Context;
import android.os.Bundle;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.util.ArrayList;

/**
 * One video call's use of the calling SDK: the room it enters with its parameters and scene, the local preview,
 * camera, audio route and the streams it receives. The SDK's events go to the call screen as TrtcCloudEventListener;
 * users entering and leaving, the local video's state and volume evaluation as TrtcCallListener.
 */
public class TrtcCallManager {

    /** The call-level events the screen lays its views out by. */
    public interface TrtcCallListener {

        void onUserEnter(String userId);

        void onUserExit(String userId, int reason);

        void onAudioVolumeEvaluationChange(boolean enable);

        void onMuteLocalVideo(boolean mute);
    }

    private static final int VOLUME_EVALUATION_INTERVAL_MS = 800;

    private final TRTCCloud trtcCloud;
    private final TRTCCloudDef.TRTCParams params;
    private final int appScene;
    private TrtcCloudEventListener cloudListener;
    private TrtcCallListener callListener;
    private boolean customCaptureAndRender;
    private boolean receiveAudio = true;
    private boolean receiveVideo = true;
    private boolean frontCamera = true;
    private TXCloudVideoView localPreviewView;

    private final TRTCCloudListener sdkListener = new TRTCCloudListener() {
        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            if (cloudListener != null) {
                cloudListener.onError(errCode, errMsg, extraInfo);
            }
        }

        @Override
        public void onEnterRoom(long result) {
            if (cloudListener != null) {
                cloudListener.onEnterRoom(result);
            }
        }

        @Override
        public void onExitRoom(int reason) {
            if (cloudListener != null) {
                cloudListener.onExitRoom(reason);
            }
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            if (callListener != null) {
                callListener.onUserEnter(userId);
            }
            if (cloudListener != null) {
                cloudListener.onRemoteUserEnterRoom(userId);
            }
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            if (callListener != null) {
                callListener.onUserExit(userId, reason);
            }
            if (cloudListener != null) {
                cloudListener.onRemoteUserLeaveRoom(userId, reason);
            }
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            // A call that does not receive video leaves remote pictures undrawn.
            if (receiveVideo && cloudListener != null) {
                cloudListener.onUserVideoAvailable(userId, available);
            }
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            if (cloudListener != null) {
                cloudListener.onUserAudioAvailable(userId, available);
            }
        }

        @Override
        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
            if (cloudListener != null) {
                cloudListener.onUserVoiceVolume(userVolumes, totalVolume);
            }
        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
            if (cloudListener != null) {
                cloudListener.onNetworkQuality(localQuality, remoteQuality);
            }
        }

        @Override
        public void onConnectionLost() {
            if (cloudListener != null) {
                cloudListener.onConnectionLost();
            }
        }

        @Override
        public void onConnectionRecovery() {
            if (cloudListener != null) {
                cloudListener.onConnectionRecovery();
            }
        }
    };

    public TrtcCallManager(Context context, TRTCCloud trtcCloud, TRTCCloudDef.TRTCParams params, int appScene) {
        this.trtcCloud = trtcCloud;
        this.params = params;
        this.appScene = appScene;
    }

    public void setCloudListener(TrtcCloudEventListener listener) {
        this.cloudListener = listener;
    }

    public void setCallListener(TrtcCallListener listener) {
        this.callListener = listener;
    }

    /** What the call receives, and whether the app draws the pictures itself rather than the SDK's views. */
    public void initCloudConfig(boolean customCaptureAndRender, boolean receiveAudio, boolean receiveVideo) {
        this.customCaptureAndRender = customCaptureAndRender;
        this.receiveAudio = receiveAudio;
        this.receiveVideo = receiveVideo;
        trtcCloud.setListener(sdkListener);
        trtcCloud.enableAudioVolumeEvaluation(VOLUME_EVALUATION_INTERVAL_MS);
        if (callListener != null) {
            callListener.onAudioVolumeEvaluationChange(true);
        }
    }

    public void setAudioMode(int volumeType) {
        trtcCloud.setSystemVolumeType(volumeType);
    }

    public void enableHandFree(boolean handFree) {
        trtcCloud.setAudioRoute(handFree ? TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER : TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE);
    }

    /** Starts or stops the microphone and the camera as TrtcManager's cloud configuration says. */
    public void applyStreamConfig() {
        TrtcCloudConfig config = TrtcManager.getInstance().getCloudConfig();
        if (config.isLocalAudioEnabled()) {
            trtcCloud.startLocalAudio();
        } else {
            trtcCloud.stopLocalAudio();
        }
        if (!config.isLocalVideoEnabled()) {
            stopLocalPreview();
        }
    }

    /** The other side is heard only once the call is in progress. */
    public void applyCallState(boolean inCall) {
        trtcCloud.muteAllRemoteAudio(!(inCall && receiveAudio));
    }

    public void enterRoom() {
        trtcCloud.setListener(sdkListener);
        trtcCloud.enterRoom(params, appScene);
    }

    public void exitRoom() {
        trtcCloud.exitRoom();
    }

    public void setLocalPreviewView(TXCloudVideoView view) {
        this.localPreviewView = view;
    }

    public void startLocalPreview() {
        if (!customCaptureAndRender) {
            trtcCloud.startLocalPreview(frontCamera, localPreviewView);
        }
        if (callListener != null) {
            callListener.onMuteLocalVideo(false);
        }
    }

    public void stopLocalPreview() {
        trtcCloud.stopLocalPreview();
        if (callListener != null) {
            callListener.onMuteLocalVideo(true);
        }
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
        trtcCloud.switchCamera();
    }

    /** Stops handing on the SDK's events; the screen is going away. */
    public void destroy() {
        cloudListener = null;
        callListener = null;
    }
}
