package player;

/** A tap on the chat video player's start button; the listener decides how the video starts (SamplePreVideo.startPlay). */
public interface OnPlayerClickListener {
    void onClickStartPlayer();
}
