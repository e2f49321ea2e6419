package callback;

/** How an outgoing call ended, told by the call screen: an RtcState value. */
public interface RtcActivityCallback {
    void onRtcActivityResult(int rtcState);
}
