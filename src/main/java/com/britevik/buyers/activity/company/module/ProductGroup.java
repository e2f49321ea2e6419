package com.britevik.buyers.activity.company.module;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A supplier's product group: its sub groups in childGroup, and encryptGroup "1" when a password
 * opens it. An empty groupId stands for all products.
 */
public class ProductGroup implements Parcelable {
    public String groupId;
    public String groupName;
    public String encryptGroup;
    public ArrayList<ProductGroup> childGroup;

    public ProductGroup() {
    }

    protected ProductGroup(Parcel in) {
        groupId = in.readString();
        groupName = in.readString();
        encryptGroup = in.readString();
        childGroup = in.createTypedArrayList(CREATOR);
    }

    public boolean isHaveChild() {
        return childGroup != null && !childGroup.isEmpty();
    }

    public boolean isEncryptGroup() {
        return "1".equals(encryptGroup);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupId);
        dest.writeString(groupName);
        dest.writeString(encryptGroup);
        dest.writeTypedList(childGroup);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProductGroup> CREATOR = new Creator<ProductGroup>() {
        @Override
        public ProductGroup createFromParcel(Parcel in) {
            return new ProductGroup(in);
        }

        @Override
        public ProductGroup[] newArray(int size) {
            return new ProductGroup[size];
        }
    };
}
