package com.tm.support.mic.tmsupmicsdk.bean;

/**
 * A voice message's audio as a row's play icon carries it (the icon's tag): the message, its file,
 * length in seconds, where the file is stored, whether the user sent it, and the row's position.
 */
public class AudioBean {
    private final String mSerMsgId;
    private final String mFileId;
    private final int mSecond;
    private final String mLocalFilePath;
    private boolean mIsSend;
    private boolean mPlayed;
    private int position;

    public AudioBean(String serMsgId, String fileId, int second, String localFilePath, boolean isSend) {
        this.mSerMsgId = serMsgId;
        this.mFileId = fileId;
        this.mSecond = second;
        this.mLocalFilePath = localFilePath;
        this.mIsSend = isSend;
    }

    public String getmSerMsgId() {
        return mSerMsgId;
    }

    public String getmLocalFilePath() {
        return mLocalFilePath;
    }

    public void setmIsSend(boolean isSend) {
        this.mIsSend = isSend;
    }

    public boolean ismIsSend() {
        return mIsSend;
    }

    public boolean ismPlayed() {
        return mPlayed;
    }

    public void setmPlayed(boolean played) {
        this.mPlayed = played;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
