package com.tm.support.mic.tmsupmicsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture or video of a chat as the preview screens show it: where it is shown from, downloaded from and played
 * from, its file, size and shape, and what kind it is (media type 0 a picture, 1 a video).
 */
public class ImageMessageBean implements Parcelable {

    private String severMsgId;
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

    public ImageMessageBean() {
    }

    /** The preview screens take their list as parcelables ("imagePathLists"). */
    public static final Creator<ImageMessageBean> CREATOR = new Creator<ImageMessageBean>() {
        @Override
        public ImageMessageBean createFromParcel(Parcel in) {
            ImageMessageBean bean = new ImageMessageBean();
            bean.severMsgId = in.readString();
            bean.fileId = in.readString();
            bean.formatType = in.readInt();
            bean.showPath = in.readString();
            bean.downloadPath = in.readString();
            bean.videoPlayPath = in.readString();
            bean.size = in.readInt();
            bean.meta_str = in.readString();
            bean.isXiyizhanGif = in.readInt();
            bean.width = in.readInt();
            bean.height = in.readInt();
            bean.fileName = in.readString();
            bean.mediaType = in.readInt();
            bean.isFaqVideo = in.readInt();
            return bean;
        }

        @Override
        public ImageMessageBean[] newArray(int size) {
            return new ImageMessageBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(severMsgId);
        out.writeString(fileId);
        out.writeInt(formatType);
        out.writeString(showPath);
        out.writeString(downloadPath);
        out.writeString(videoPlayPath);
        out.writeInt(size);
        out.writeString(meta_str);
        out.writeInt(isXiyizhanGif);
        out.writeInt(width);
        out.writeInt(height);
        out.writeString(fileName);
        out.writeInt(mediaType);
        out.writeInt(isFaqVideo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The server id of the message the picture or video came in. */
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
