package com.britevik.components.module.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.britevik.components.module.SpringSalesInfo;
import com.britevik.components.module.TagInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A product as the product lists show it (search results, favourites, company products, home
 * lists): its name, picture, price and order terms, its supplier's badges, its tags and the ad it
 * came from.
 */
public class SearchProduct implements Parcelable, SearchResultUIType {
    /** A product row of the search result list. */
    @Override
    public int getItemType() {
        return SearchResultUIType.PRODUCT;
    }


    public String productId;
    /** How a recommended product (RecommendProductRsp) names its id, name, picture and min order. */
    public String prodId;
    public String prodName;
    public String prodImgUrl;
    public String minOrderInfo;
    public String comId;
    public String companyName;
    public String name;
    public String image;
    public String unitPrice;
    public String priceText;
    public String prodPriceUnit;
    public String orderUnit;
    public String minOrder;
    public String minOrderShow;
    public String showInfos;
    public String catCode;
    public String memberType;
    public String auditType;
    public String auditLogoUrl;
    public String auditLogoUrlV2;
    public Boolean leadingFactory;
    public Boolean comOnlineTradeAble;
    public int hasVideo;
    public boolean supportFlatPrice;
    public boolean sampleExistFlag;
    public boolean directSaleFlag;
    public boolean recommendProduct;
    public int itemType;
    public String adsId;
    public String adsType;
    public String deliveryType;
    public String algVersion;
    public PPCData ppcEleData;
    public SignLogoInfo signLogoInfo;
    public SpringSalesInfo springSalesInfo;
    public ArrayList<TagInfo> tagInfoVOs;
    // a favourite's: its key in the favourites list, likes and inquiries (as text), "1" when it is in a poster
    public String keyId;
    public String likeNum;
    public String inquiryNum;
    public String inPoster;

    public SearchProduct() {
    }

    /**
     * True when the supplier trades online.
     */
    public boolean isSupportOnlineTrade() {
        return Boolean.TRUE.equals(comOnlineTradeAble);
    }

    public TagInfo getMainActiveTag() {
        for (TagInfo tag : tags()) {
            if (tag.isMainActiveTag()) return tag;
        }
        return null;
    }

    public boolean hasMainActiveTag() {
        return getMainActiveTag() != null;
    }

    public TagInfo getCouponTag() {
        for (TagInfo tag : tags()) {
            if (tag.isCouponTag()) return tag;
        }
        return null;
    }

    public boolean hasCouponTag() {
        return getCouponTag() != null;
    }

    public List<TagInfo> getSecondTags() {
        List<TagInfo> tags = new ArrayList<>();
        for (TagInfo tag : tags()) {
            if (tag.isSecondTag()) tags.add(tag);
        }
        return tags;
    }

    public boolean hasSecondTag() {
        return !getSecondTags().isEmpty();
    }

    /** Whether the product is on a live show (its sale carries a live tag). */
    public boolean isLive() {
        return springSalesInfo != null && !springSalesInfo.getLiveTag().isEmpty();
    }

    /** A copy of a special's product (the home specials list copies, not the response's own objects). */
    public SearchProduct copyHotProductsAndLowMoqSpecial(SearchProduct product) {
        Parcel parcel = Parcel.obtain();
        product.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        SearchProduct copy = CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    private List<TagInfo> tags() {
        List<TagInfo> tags = new ArrayList<>();
        if (tagInfoVOs != null) {
            for (TagInfo tag : tagInfoVOs) {
                if (tag != null) tags.add(tag);
            }
        }
        return tags;
    }

    /**
     * The supplier's trade-service logo and its size in dp (as text).
     */
    public static class SignLogoInfo implements Parcelable {

        public String stServiceLogoUrl;
        public String stServiceLogoWidth;
        public String stServiceLogoLength;

        public SignLogoInfo() {
        }

        protected SignLogoInfo(Parcel in) {
            stServiceLogoUrl = in.readString();
            stServiceLogoWidth = in.readString();
            stServiceLogoLength = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(stServiceLogoUrl);
            dest.writeString(stServiceLogoWidth);
            dest.writeString(stServiceLogoLength);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<SignLogoInfo> CREATOR = new Creator<SignLogoInfo>() {
            @Override
            public SignLogoInfo createFromParcel(Parcel in) {
                return new SignLogoInfo(in);
            }

            @Override
            public SignLogoInfo[] newArray(int size) {
                return new SignLogoInfo[size];
            }
        };
    }

    protected SearchProduct(Parcel in) {
        String[] texts = new String[29];
        in.readStringArray(texts);
        productId = texts[0];
        comId = texts[1];
        companyName = texts[2];
        name = texts[3];
        image = texts[4];
        unitPrice = texts[5];
        priceText = texts[6];
        prodPriceUnit = texts[7];
        orderUnit = texts[8];
        minOrder = texts[9];
        minOrderShow = texts[10];
        showInfos = texts[11];
        catCode = texts[12];
        memberType = texts[13];
        auditType = texts[14];
        auditLogoUrl = texts[15];
        auditLogoUrlV2 = texts[16];
        adsId = texts[17];
        adsType = texts[18];
        deliveryType = texts[19];
        algVersion = texts[20];
        keyId = texts[21];
        likeNum = texts[22];
        inquiryNum = texts[23];
        inPoster = texts[24];
        prodId = texts[25];
        prodName = texts[26];
        prodImgUrl = texts[27];
        minOrderInfo = texts[28];
        if (in.readInt() == 1) {
            ppcEleData = new PPCData(in.readString(), in.readString(), in.readString());
        }
        leadingFactory = (Boolean) in.readValue(Boolean.class.getClassLoader());
        comOnlineTradeAble = (Boolean) in.readValue(Boolean.class.getClassLoader());
        hasVideo = in.readInt();
        itemType = in.readInt();
        boolean[] flags = new boolean[4];
        in.readBooleanArray(flags);
        supportFlatPrice = flags[0];
        sampleExistFlag = flags[1];
        directSaleFlag = flags[2];
        recommendProduct = flags[3];
        signLogoInfo = in.readParcelable(SignLogoInfo.class.getClassLoader());
        springSalesInfo = in.readParcelable(SpringSalesInfo.class.getClassLoader());
        tagInfoVOs = in.createTypedArrayList(TagInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(new String[]{productId, comId, companyName, name, image, unitPrice, priceText,
                prodPriceUnit, orderUnit, minOrder, minOrderShow, showInfos, catCode, memberType, auditType,
                auditLogoUrl, auditLogoUrlV2, adsId, adsType, deliveryType, algVersion, keyId, likeNum, inquiryNum, inPoster,
                prodId, prodName, prodImgUrl, minOrderInfo});
        dest.writeInt(ppcEleData == null ? 0 : 1);
        if (ppcEleData != null) {
            dest.writeString(ppcEleData.getAdsTp());
            dest.writeString(ppcEleData.getAdsId());
            dest.writeString(ppcEleData.getFixDelivTp());
        }
        dest.writeValue(leadingFactory);
        dest.writeValue(comOnlineTradeAble);
        dest.writeInt(hasVideo);
        dest.writeInt(itemType);
        dest.writeBooleanArray(new boolean[]{supportFlatPrice, sampleExistFlag, directSaleFlag, recommendProduct});
        dest.writeParcelable(signLogoInfo, flags);
        dest.writeParcelable(springSalesInfo, flags);
        dest.writeTypedList(tagInfoVOs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SearchProduct> CREATOR = new Creator<SearchProduct>() {
        @Override
        public SearchProduct createFromParcel(Parcel in) {
            return new SearchProduct(in);
        }

        @Override
        public SearchProduct[] newArray(int size) {
            return new SearchProduct[size];
        }
    };
}
