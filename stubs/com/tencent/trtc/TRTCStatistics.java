// Stand-in for the TRTC calling SDK (a device and server side, not rebuilt here): it keeps the listener and settings
// and joins no room; no call events arrive.
package com.tencent.trtc;

public class TRTCStatistics {
}
