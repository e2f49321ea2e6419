package com.tm.support.mic.tmsupmicsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** An image message as the photo viewer shows it: its server id, file, format, local path, and whether it is a sticker gif. */
public class ShowPhotoBean implements Parcelable {
    private String severMsgId;
    private String fileId;
    private int fileFromatType;
    private String localFilePath;
    private int isXiyizhanGif;

    public ShowPhotoBean() {
    }

    /** The photo viewer gets its list in the intent's extras ("imagePathLists"). */
    protected ShowPhotoBean(Parcel in) {
        severMsgId = in.readString();
        fileId = in.readString();
        fileFromatType = in.readInt();
        localFilePath = in.readString();
        isXiyizhanGif = in.readInt();
    }

    public static final Creator<ShowPhotoBean> CREATOR = new Creator<ShowPhotoBean>() {
        @Override
        public ShowPhotoBean createFromParcel(Parcel in) {
            return new ShowPhotoBean(in);
        }

        @Override
        public ShowPhotoBean[] newArray(int size) {
            return new ShowPhotoBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(severMsgId);
        dest.writeString(fileId);
        dest.writeInt(fileFromatType);
        dest.writeString(localFilePath);
        dest.writeInt(isXiyizhanGif);
    }

    @Override
    public int describeContents() {
        return 0;
    }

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
