package com.britevik.components.module;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tag shown on a product: its text (content), a note, the picture it shows (url) and its kind
 * (tagType): the main activity tag, another activity tag, a second tag shown under the name, or a
 * coupon tag.
 */
public class TagInfo implements Parcelable {

    public static final String TYPE_MAIN_ACTIVE = "1";
    public static final String TYPE_ACTIVE = "2";
    public static final String TYPE_SECOND = "3";
    public static final String TYPE_COUPON = "4";

    public String tagType;
    public String content;
    public String noteDesc;
    public String url;

    public TagInfo() {
    }

    protected TagInfo(Parcel in) {
        tagType = in.readString();
        content = in.readString();
        noteDesc = in.readString();
        url = in.readString();
    }

    public boolean isMainActiveTag() {
        return TYPE_MAIN_ACTIVE.equals(tagType);
    }

    public boolean isActiveTag() {
        return TYPE_ACTIVE.equals(tagType);
    }

    public boolean isSecondTag() {
        return TYPE_SECOND.equals(tagType);
    }

    public boolean isCouponTag() {
        return TYPE_COUPON.equals(tagType);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tagType);
        dest.writeString(content);
        dest.writeString(noteDesc);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TagInfo> CREATOR = new Creator<TagInfo>() {
        @Override
        public TagInfo createFromParcel(Parcel in) {
            return new TagInfo(in);
        }

        @Override
        public TagInfo[] newArray(int size) {
            return new TagInfo[size];
        }
    };
}
