package com.britevik.buyers.activity.module.points;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirator.britevik.httpclient.model.BaseResponse;

/**
 * The check before an exchange: content "1" when the email is not verified, "2" when points fall short, "0" when the
 * exchange may go on. Parcelable: VerifyEmailActivity hands it back to the points screen as its result.
 */
public class VerifyEmailAndPointsResp extends BaseResponse implements Parcelable {
    public String content;

    public VerifyEmailAndPointsResp() {
    }

    protected VerifyEmailAndPointsResp(Parcel in) {
        setCode(in.readString());
        setMessage(in.readString());
        content = in.readString();
    }

    public boolean isEmailNotVerify() {
        return "1".equals(content);
    }

    public boolean isPointsNotEnough() {
        return "2".equals(content);
    }

    public boolean isSuccess() {
        return "0".equals(content);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getCode());
        dest.writeString(getMessage());
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VerifyEmailAndPointsResp> CREATOR = new Creator<VerifyEmailAndPointsResp>() {
        @Override
        public VerifyEmailAndPointsResp createFromParcel(Parcel in) {
            return new VerifyEmailAndPointsResp(in);
        }

        @Override
        public VerifyEmailAndPointsResp[] newArray(int size) {
            return new VerifyEmailAndPointsResp[size];
        }
    };
}
