// Stand-in for the TRTC calling SDK (a device and server side, not rebuilt here): TRTCCloud enters a room, the other
// side joins a moment later or hangs up (TRTCCloud.remoteUserLeave); no audio or video is carried.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The view a call's video would be drawn in; here it stays empty. */
public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
