// Stand-in for the TRTC calling SDK (a device and server side, not rebuilt here): TRTCCloud enters a room, the other
// side joins a moment later or hangs up (TRTCCloud.remoteUserLeave); no audio or video is carried.
package com.tencent.trtc;

public class TRTCStatistics {
}
