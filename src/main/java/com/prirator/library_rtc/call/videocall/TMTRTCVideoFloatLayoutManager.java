package com.prirator.library_rtc.call.videocall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The video call's pictures: one view per user and stream. Alone, the local user fills the screen; once another
 * user's picture is there (or updateVideoFill names one), that one fills it and the rest float small in the top
 * corner. A tap on the filling picture goes to the FirstViewClickListener.
 */
public class TMTRTCVideoFloatLayoutManager extends FrameLayout {

    /** Told of a tap on the picture that fills the screen. */
    public interface FirstViewClickListener {
        void onFirstClickListener();
    }

    /** The layout mode this manager draws: pictures floating over the first. */
    public static final int MODE_FLOAT = 1;

    private static final class Entry {
        final String userId;
        final int streamType;
        final TXCloudVideoView view;

        Entry(String userId, int streamType, TXCloudVideoView view) {
            this.userId = userId;
            this.streamType = streamType;
            this.view = view;
        }
    }

    private final List<Entry> entries = new ArrayList<>();
    private int layoutMode = MODE_FLOAT;
    private String selfUserId;
    private String fillUserId;
    private FirstViewClickListener firstViewClickListener;

    public TMTRTCVideoFloatLayoutManager(Context context) {
        super(context);
    }

    public TMTRTCVideoFloatLayoutManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initLayoutMode(int mode) {
        layoutMode = mode;
        arrange();
    }

    public void setMySelfUserId(String userId) {
        selfUserId = userId;
    }

    public void setFirstVideoClickListener(FirstViewClickListener listener) {
        firstViewClickListener = listener;
    }

    public TXCloudVideoView findCloudViewView(String userId, int streamType) {
        Entry entry = find(userId, streamType);
        return entry == null ? null : entry.view;
    }

    /** A new view for the user's stream, or the one it already has. */
    public TXCloudVideoView allocCloudVideoView(String userId, int streamType) {
        if (userId == null) {
            return null;
        }
        Entry entry = find(userId, streamType);
        if (entry == null) {
            entry = new Entry(userId, streamType, new TXCloudVideoView(getContext()));
            entries.add(entry);
            addView(entry.view);
            arrange();
        }
        return entry.view;
    }

    public void recyclerCloudViewView(String userId, int streamType) {
        Entry entry = find(userId, streamType);
        if (entry != null) {
            entries.remove(entry);
            removeView(entry.view);
            if (userId.equals(fillUserId)) {
                fillUserId = null;
            }
            arrange();
        }
    }

    /** Shows or hides the user's main picture as its video comes and goes. */
    public void updateVideoStatus(String userId, boolean hasVideo) {
        Entry entry = find(userId, com.tencent.trtc.TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        if (entry != null) {
            entry.view.setVisibility(hasVideo ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** Lets the user's picture fill the screen. */
    public void updateVideoFill(String userId) {
        fillUserId = userId;
        arrange();
    }

    private Entry find(String userId, int streamType) {
        for (Entry entry : entries) {
            if (entry.userId.equals(userId) && entry.streamType == streamType) {
                return entry;
            }
        }
        return null;
    }

    private Entry first() {
        for (Entry entry : entries) {
            if (entry.userId.equals(fillUserId)) {
                return entry;
            }
        }
        for (Entry entry : entries) {
            if (!entry.userId.equals(selfUserId)) {
                return entry;
            }
        }
        return entries.isEmpty() ? null : entries.get(0);
    }

    private void arrange() {
        Entry first = first();
        int small = getResources().getDisplayMetrics().widthPixels / 4;
        int margin = small / 8;
        int floated = 0;
        for (Entry entry : entries) {
            LayoutParams params;
            if (entry == first || layoutMode != MODE_FLOAT) {
                params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                entry.view.setOnClickListener(v -> {
                    if (firstViewClickListener != null) {
                        firstViewClickListener.onFirstClickListener();
                    }
                });
            } else {
                params = new LayoutParams(small, small * 4 / 3, Gravity.TOP | Gravity.END);
                params.setMargins(0, margin + floated * (small * 4 / 3 + margin), margin, 0);
                entry.view.setOnClickListener(null);
                floated++;
            }
            entry.view.setLayoutParams(params);
        }
        if (first != null) {
            first.view.setZ(0);
            for (Entry entry : entries) {
                if (entry != first) {
                    entry.view.setZ(1);
                }
            }
        }
    }
}
