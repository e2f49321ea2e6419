/*
 * Carries a sample request as public fields: purchase type and requirements, recipient contact and
 * address details, a social account, and the activity and product ids. It implements Parcelable,
 * so it can be written to and rebuilt from a Parcel. writeToParcel flattens the fields, and the
 * private Parcel constructor, reached through CREATOR, reads them back. The two must keep the same
 * field order, which is not the declaration order.
 */
package com.britevik.buyers.activity.module.sample;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 样品申请信息
 */
public class SampleApplication implements Parcelable {

    public String status;

    public String buyType;
    public int buyRequirements;
    public String buyRequirementsOther;
    public String recipientName;
    public String telephoneCountryCode;
    public String telephoneNumber;
    public String email;
    public String companyName;
    public String recipientAddress;
    public String cityTown;
    public String provinceState;
    public String countryRegion;
    public String zipPostCode;
    public String socialWebsiteType;
    public String socialNumber;
    public int activityId;
    public long prodId;


    public SampleApplication() {
        super();
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.status);
        dest.writeString(this.buyType);
        dest.writeInt(this.buyRequirements);
        dest.writeString(this.buyRequirementsOther);
        // activityId and prodId are written here, after the requirement fields and before the
        // recipient fields. The constructor reads them at the same point, and moving either side
        // alone would shift every later read.
        dest.writeInt(this.activityId);
        dest.writeLong(this.prodId);
        dest.writeString(this.recipientName);
        dest.writeString(this.telephoneCountryCode);
        dest.writeString(this.telephoneNumber);
        dest.writeString(this.email);
        dest.writeString(this.companyName);
        dest.writeString(this.recipientAddress);
        dest.writeString(this.cityTown);
        dest.writeString(this.provinceState);
        dest.writeString(this.countryRegion);
        dest.writeString(this.zipPostCode);
        dest.writeString(this.socialWebsiteType);
        dest.writeString(this.socialNumber);
    }

    /**
     * Reads each value with the type it was written with (int, long or string) in writeToParcel's
     * order, from status first to socialNumber last.
     */
    private SampleApplication(Parcel in) {
        this.status = in.readString();
        this.buyType = in.readString();
        this.buyRequirements = in.readInt();
        this.buyRequirementsOther = in.readString();
        this.activityId = in.readInt();
        this.prodId = in.readLong();
        this.recipientName = in.readString();
        this.telephoneCountryCode = in.readString();
        this.telephoneNumber = in.readString();
        this.email = in.readString();
        this.companyName = in.readString();
        this.recipientAddress = in.readString();
        this.cityTown = in.readString();
        this.provinceState = in.readString();
        this.countryRegion = in.readString();
        this.zipPostCode = in.readString();
        this.socialWebsiteType = in.readString();
        this.socialNumber = in.readString();
    }

    public static final Creator<SampleApplication> CREATOR = new Creator<SampleApplication>() {
        @Override
        public SampleApplication createFromParcel(Parcel source) {
            return new SampleApplication(source);
        }

        @Override
        public SampleApplication[] newArray(int size) {
            return new SampleApplication[size];
        }
    };
}
