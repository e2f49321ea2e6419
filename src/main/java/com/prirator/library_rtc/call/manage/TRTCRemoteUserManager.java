package com.prirator.library_rtc.call.manage;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The remote users of a call and the streams of theirs being drawn: starts and stops their pictures in the views the
 * screen gives, and mixes the local user with every remote picture into one cloud stream.
 */
public class TRTCRemoteUserManager {

    /** The screen that gives a remote user's view and shows whether it is drawn. */
    public interface IView {

        TXCloudVideoView getRemoteUserViewById(String userId, int streamType);

        void onRemoteViewStatusUpdate(String userId, boolean enable);
    }

    private final TRTCCloud trtcCloud;
    private final IView view;
    private final boolean customCaptureAndRender;
    private final Map<String, Set<Integer>> remoteStreams = new LinkedHashMap<>();
    private String mixUserId;

    public TRTCRemoteUserManager(TRTCCloud trtcCloud, IView view, boolean customCaptureAndRender) {
        this.trtcCloud = trtcCloud;
        this.view = view;
        this.customCaptureAndRender = customCaptureAndRender;
    }

    public void setMixUserId(String userId) {
        this.mixUserId = userId;
    }

    /** Draws the user's stream in the given view, or in the one the screen has for it. */
    public void remoteUserVideoAvailable(String userId, int streamType, TXCloudVideoView renderView) {
        TXCloudVideoView target = renderView != null ? renderView : view.getRemoteUserViewById(userId, streamType);
        if (!customCaptureAndRender) {
            trtcCloud.startRemoteView(userId, streamType, target);
        }
        streamsOf(userId).add(streamType);
        view.onRemoteViewStatusUpdate(userId, true);
    }

    public void remoteUserVideoUnavailable(String userId, int streamType) {
        trtcCloud.stopRemoteView(userId, streamType);
        Set<Integer> streams = remoteStreams.get(userId);
        if (streams != null) {
            streams.remove(streamType);
        }
        view.onRemoteViewStatusUpdate(userId, false);
    }

    public void removeRemoteUser(String userId) {
        Set<Integer> streams = remoteStreams.remove(userId);
        if (streams != null) {
            for (int streamType : streams) {
                trtcCloud.stopRemoteView(userId, streamType);
            }
        }
    }

    /** Mixes the local user and each drawn remote stream; with no remote picture there is nothing to mix. */
    public void updateCloudMixtureParams() {
        ArrayList<TRTCCloudDef.TRTCMixUser> users = new ArrayList<>();
        for (Map.Entry<String, Set<Integer>> entry : remoteStreams.entrySet()) {
            for (int streamType : entry.getValue()) {
                users.add(new TRTCCloudDef.TRTCMixUser(entry.getKey(), streamType));
            }
        }
        if (users.isEmpty() || mixUserId == null) {
            trtcCloud.setMixTranscodingConfig(null);
            return;
        }
        users.add(0, new TRTCCloudDef.TRTCMixUser(mixUserId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG));
        TRTCCloudDef.TRTCTranscodingConfig config = new TRTCCloudDef.TRTCTranscodingConfig();
        config.mixUsers = users;
        trtcCloud.setMixTranscodingConfig(config);
    }

    private Set<Integer> streamsOf(String userId) {
        Set<Integer> streams = remoteStreams.get(userId);
        if (streams == null) {
            streams = new LinkedHashSet<>();
            remoteStreams.put(userId, streams);
        }
        return streams;
    }
}
