package com.tm.support.mic.tmsupmicsdk.bean;

/** An image message as the photo viewer shows it: its server id, file, format, local path, and whether it is a sticker gif. */
public class ShowPhotoBean {
    private String severMsgId;
    private String fileId;
    private int fileFromatType;
    private String localFilePath;
    private int isXiyizhanGif;

    public String getSeverMsgId() {
        return severMsgId;
    }

    public void setSeverMsgId(String severMsgId) {
        this.severMsgId = severMsgId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public int getFileFromatType() {
        return fileFromatType;
    }

    public void setFileFromatType(int fileFromatType) {
        this.fileFromatType = fileFromatType;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public int getIsXiyizhanGif() {
        return isXiyizhanGif;
    }

    public void setIsXiyizhanGif(int isXiyizhanGif) {
        this.isXiyizhanGif = isXiyizhanGif;
    }
}
