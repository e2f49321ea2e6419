/*
 * Parcelable trade terms for a product: price tiers in quotation plus units and conditions, turned
 * into display strings. Each getter that handles more than one tier sorts quotation in place by
 * numeric price, so calling it reorders the list for every other holder. writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package com.britevik.buyers.activity.module.product;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.britevik.buyers.activity.R;
import com.britevik.buyers.activity.application.BuyerApplication;
import com.britevik.buyers.widget.product.detail.module.http.ProductProperty;
import com.britevik.components.module.ProductPrice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ProductTradeInfo implements Parcelable {
    public String minOrderUnit;
    public String priceUnit;
    public ArrayList<ProductPrice> quotation;
    public ArrayList<ProductProperty> tradeCondition;
    public String minOrderInfo;
    public String pricePackingUnit;

    public ProductTradeInfo() {
    }

    public static final Creator<ProductTradeInfo> CREATOR = new Creator<ProductTradeInfo>() {
        @Override
        public ProductTradeInfo createFromParcel(Parcel in) {
            return new ProductTradeInfo(in);
        }

        @Override
        public ProductTradeInfo[] newArray(int size) {
            return new ProductTradeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    //最小起订量范围
    public String getMinOrder() {
        // For one tier this returns, for example, "10 pieces". For several tiers, the list is
        // sorted by ascending price and the min order of the highest-priced tier is returned.
        if (null == quotation || quotation.isEmpty())
            return "";
        if (quotation.size() == 1) {
            return quotation.get(0).getMinOrder() + " " + minOrderUnit;
        }
        Collections.sort(quotation, new Comparator<ProductPrice>() {
            @Override
            public int compare(ProductPrice arg0, ProductPrice arg1) {
                return Double.compare(arg0.toPriceDouble(), arg1.toPriceDouble());
            }
        });
        return quotation.get(quotation.size() - 1).getMinOrder() + " " + minOrderUnit;
    }

    /**
     * Returns priceUnit followed by the lowest and highest price, for example "$1.5-3.2" after
     * sorting. null means there is no price, which includes a single tier priced "-1".
     */
    public String getPriceText() {
        if (null == quotation || quotation.isEmpty())
            return null;
        if (quotation.size() == 1) {
            if(TextUtils.equals("-1", quotation.get(0).getPrice())){
                return null;
            }
            return String.format(priceUnit + "%s", quotation.get(0).getPrice());
        }
        Collections.sort(quotation, new Comparator<ProductPrice>() {
            @Override
            public int compare(ProductPrice arg0, ProductPrice arg1) {
                // The difference is reduced to its sign, so equal prices compare as 0.
                double sub = arg0.toPriceDouble() - arg1.toPriceDouble();

                return sub < 0.0D ? -1 : (sub > 0.0D ? 1 : 0);
            }
        });
        return String.format(priceUnit + "%s-%s", quotation.get(0).getPrice(), quotation.get(quotation.size() - 1).getPrice());
    }

    /**
     * Like getPriceText but without the unit, and it falls back to the Negotiable string where
     * getPriceText returns null.
     */
    public String getRangePrice() {
        if (null == quotation || quotation.isEmpty())
            return BuyerApplication.getAppContext2().getString(R.string.Negotiable);
        if (quotation.size() == 1) {
            if(TextUtils.equals("-1", quotation.get(0).getPrice())){
                return BuyerApplication.getAppContext2().getString(R.string.Negotiable);
            }
            String splitPrice = quotation.get(0).getPrice();
            // A single price without a dash, such as "5", is returned unchanged. "2-4" splits into
            // two parts and is rebuilt as "2-4".
            if (!splitPrice.contains("-")) {
                return splitPrice;
            }
            String[] prices = splitPrice.split("-");
            if (prices.length == 2) {
                return String.format("%s-%s", prices[0], prices[1]);
            }
        }
        // Reached with several tiers, or with one tier whose dashed price does not split into
        // exactly two parts. The result is the first and last price after an ascending sort.
        Collections.sort(quotation, new Comparator<ProductPrice>() {
            @Override
            public int compare(ProductPrice arg0, ProductPrice arg1) {
                double sub = arg0.toPriceDouble() - arg1.toPriceDouble();

                return sub < 0.0D ? -1 : (sub > 0.0D ? 1 : 0);
            }
        });
        return String.format("%s-%s", quotation.get(0).getPrice(), quotation.get(quotation.size() - 1).getPrice());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel data is read back by position, so this order must match the Parcel constructor
        // exactly.
        dest.writeString(minOrderUnit);
        dest.writeString(priceUnit);
        dest.writeTypedList(quotation);
        dest.writeTypedList(tradeCondition);
        dest.writeString(minOrderInfo);
        dest.writeString(pricePackingUnit);
    }

    protected ProductTradeInfo(Parcel in) {
        minOrderUnit = in.readString();
        priceUnit = in.readString();
        // The lists are rebuilt with each element type's CREATOR. A null list written by
        // writeTypedList reads back as null.
        quotation = in.createTypedArrayList(ProductPrice.CREATOR);
        tradeCondition = in.createTypedArrayList(ProductProperty.CREATOR);
        minOrderInfo = in.readString();
        pricePackingUnit = in.readString();
    }
}
