package com.britevik.components.module;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * One inquiry mail: its parties, subject and content, the products it is about (a sample request
 * names one product with a price and quantity), its attachments, and whether it may be reviewed.
 */
public class MailDetail implements Serializable {
    public String sendMailId;
    public String subject;
    public String mailContent;
    public String date;
    public String avatar;
    public String senderFullName;
    public String senderCompanyId;
    public String senderCompanyName;
    public String receiverFullName;
    public String receiverCompanyId;
    public String receiverCompanyName;
    public String prodId;
    public String pageUrl;
    public String pcSenderMailInquiryUrl;
    public String touchSenderMailInquiryUrl;
    public String extendPrice;
    public String extendPurchaseQuantity;
    public String extendPurchaseQuantityType;
    public boolean sampleRequest;
    public boolean rich;
    public boolean hasVirus;
    public boolean hasExe;
    public int attachCount;
    public List<Attachment> attachList;
    public List<MessageDetailProduct> products;
    public RatingInfo inquiryReviewDTO;

    public boolean isSampleRequest() {
        return sampleRequest;
    }

    /** A rich mail shows its content as a web page (pageUrl). */
    public boolean isRich() {
        return rich;
    }

    public boolean mayContainVirus() {
        return hasVirus || hasExe;
    }

    /** The other party: the sender for a received mail, the receiver for a sent one. */
    public String getDomainUserId(boolean inbox) {
        return inbox ? senderCompanyId : receiverCompanyId;
    }

    public String getFirstProductUrl() {
        return products == null || products.isEmpty() ? null : products.get(0).productImageUrl;
    }

    /** Price times quantity of a sample request: "2.5" and "4" give "10"; missing parts count as 0. */
    public String getFreeSampleTotal() {
        try {
            BigDecimal price = new BigDecimal(TextUtils.isEmpty(extendPrice) ? "0" : extendPrice);
            BigDecimal quantity = new BigDecimal(TextUtils.isEmpty(extendPurchaseQuantity) ? "0" : extendPurchaseQuantity);
            return price.multiply(quantity).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    /**
     * A file attached to the mail: name, extension, size in bytes, where to download and preview it,
     * and isImage "1" for a picture.
     */
    public static class Attachment implements Parcelable, Serializable, MultiItemEntity {
        public String name;
        public String extend;
        public String url;
        public String previewUrl;
        public long attachmentLength;
        public String isImage;

        public Attachment() {
        }

        /** 1 for an image (isImage "1", or "true" in any case), 0 for a file. */
        @Override
        public int getItemType() {
            return "1".equals(isImage) || "true".equalsIgnoreCase(isImage) ? 1 : 0;
        }

        protected Attachment(Parcel in) {
            name = in.readString();
            extend = in.readString();
            url = in.readString();
            previewUrl = in.readString();
            attachmentLength = in.readLong();
            isImage = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(extend);
            dest.writeString(url);
            dest.writeString(previewUrl);
            dest.writeLong(attachmentLength);
            dest.writeString(isImage);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
            @Override
            public Attachment createFromParcel(Parcel in) {
                return new Attachment(in);
            }

            @Override
            public Attachment[] newArray(int size) {
                return new Attachment[size];
            }
        };
    }

    /** Whether and where the buyer may review the supplier after this inquiry. */
    public static class RatingInfo implements Serializable {
        public String sessionId;
        public String buttonUrl;
        public String inquirySourceType;
        public Integer reviewPermissionCode;
    }
}
