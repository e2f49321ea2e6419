/*
 * One search filter entry with a display name, a key, count text and an icon resource id.
 * Constructors build it from a bare label, from explicit name, key and icon, or by copying from a
 * SiftCategory, Options or SearchLocation. Fields a constructor does not set keep Java defaults:
 * null for strings and 0 for iconId. Parcelable support writes and reads the four fields in one
 * fixed order.
 */
package com.britevik.buyers.activity.module.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.britevik.components.module.sift.Options;
import com.britevik.components.module.sift.SiftCategory;
import com.britevik.components.module.sift.SearchLocation;

/**
 * 封装搜索页筛选的数据
 */

public class SearchFilterValue implements Parcelable {
    //    筛选项的名称
    public String name;
    //    筛选项的键
    public String key;
    //    筛选项的数目
    public String num;
    //    筛选项的图标
    public int iconId;

    /**
     * key becomes an empty string rather than null, while num stays null and iconId stays 0.
     */
    public SearchFilterValue(String name) {
        this.name = name;
        this.key = "";
    }

    public SearchFilterValue(String name, String key, int iconId) {
        this.name = name;
        this.key = key;
        this.iconId = iconId;
    }

    /**
     * Only this constructor copies num from its source; iconId stays 0.
     */
    public SearchFilterValue(SiftCategory category) {
        this.key = category.key;
        this.name = category.name;
        this.num = category.num;
    }

    public SearchFilterValue(Options options) {
        this.key = options.key;
        this.name = options.name;
        this.num = "";
    }

    public SearchFilterValue(SearchLocation location) {
        this.key = location.key;
        this.name = location.name;
        this.num = "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads name, key, num and iconId in this same order, so both sides
        // must change together.
        dest.writeString(this.name);
        dest.writeString(this.key);
        dest.writeString(this.num);
        dest.writeInt(this.iconId);
    }

    protected SearchFilterValue(Parcel in) {
        this.name = in.readString();
        this.key = in.readString();
        this.num = in.readString();
        this.iconId = in.readInt();
    }

    public static final Parcelable.Creator<SearchFilterValue> CREATOR = new Parcelable.Creator<SearchFilterValue>() {
        @Override
        public SearchFilterValue createFromParcel(Parcel source) {
            return new SearchFilterValue(source);
        }

        @Override
        public SearchFilterValue[] newArray(int size) {
            return new SearchFilterValue[size];
        }
    };
}
