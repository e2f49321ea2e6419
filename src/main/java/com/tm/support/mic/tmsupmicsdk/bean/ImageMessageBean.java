package com.tm.support.mic.tmsupmicsdk.bean;

import java.io.Serializable;

/**
 * One picture or video of a chat as the preview screens show it: where it is shown from, downloaded from and played
 * from, its file, size and shape, and what kind it is (media type 0 a picture, 1 a video).
 */
public class ImageMessageBean implements Serializable {

    private String fileId;
    private int formatType;
    private String showPath;
    private String downloadPath;
    private String videoPlayPath;
    private int size;
    private String meta_str;
    private int isXiyizhanGif;
    private int width;
    private int height;
    private String fileName;
    private int mediaType;
    private int isFaqVideo;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public int getFormatType() {
        return formatType;
    }

    public void setFormatType(int formatType) {
        this.formatType = formatType;
    }

    public String getShowPath() {
        return showPath;
    }

    public void setShowPath(String showPath) {
        this.showPath = showPath;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public String getVideoPlayPath() {
        return videoPlayPath;
    }

    public void setVideoPlayPath(String videoPlayPath) {
        this.videoPlayPath = videoPlayPath;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getMeta_str() {
        return meta_str;
    }

    public void setMeta_str(String meta_str) {
        this.meta_str = meta_str;
    }

    public int getIsXiyizhanGif() {
        return isXiyizhanGif;
    }

    public void setIsXiyizhanGif(int isXiyizhanGif) {
        this.isXiyizhanGif = isXiyizhanGif;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getIsFaqVideo() {
        return isFaqVideo;
    }

    public void setIsFaqVideo(int isFaqVideo) {
        this.isFaqVideo = isFaqVideo;
    }
}
