package com.zennoza.tm.tminner.android.pojo;

/**
 * How the download or upload of a message's file stands: its state ("2" going, "3" done), bytes so far and in all.
 */
public class FileStatusInfo {
    private String fileId;
    private String status;
    private boolean group;
    private long progress;
    private long contentLength;
    private String mimeType;
    private String url;
    private okhttp3.Call call;

    public FileStatusInfo(String fileId, String status, boolean group) {
        this.fileId = fileId;
        this.status = status;
        this.group = group;
    }

    public FileStatusInfo(String fileId, String status, long progress) {
        this.fileId = fileId;
        this.status = status;
        this.progress = progress;
    }

    public FileStatusInfo(String fileId, long progress, long contentLength, String mimeType) {
        this.fileId = fileId;
        this.progress = progress;
        this.contentLength = contentLength;
        this.mimeType = mimeType;
    }

    public FileStatusInfo(String fileId, String url, String mimeType, long contentLength) {
        this.fileId = fileId;
        this.url = url;
        this.mimeType = mimeType;
        this.contentLength = contentLength;
    }

    /** A download in flight: its call, address, type and length. */
    public FileStatusInfo(String fileId, okhttp3.Call call, String url, String mimeType, long contentLength) {
        this(fileId, url, mimeType, contentLength);
        this.call = call;
    }

    public FileStatusInfo() {
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    /** The bytes read so far (the progress). */
    public long getHasReadLength() {
        return progress;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
