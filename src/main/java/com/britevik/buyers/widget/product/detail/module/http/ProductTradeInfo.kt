/*
 * Holds a product's trade terms (quotation prices, units, minimum order, trade conditions) as
 * mutable fields, filled by JSON parsing or from a Parcel, and derives display values from the
 * quotation list. priceText, getRangePrice() and isNegotiable all treat a null or empty list, or a
 * single entry whose price is "-1", as negotiable; the two string accessors then show the
 * localized Negotiable text. For several entries the two string accessors order a copy of the list
 * by toPriceDouble() and show lowest-highest. Parcel writing and reading use one fixed field
 * order.
 */
package com.britevik.buyers.widget.product.detail.module.http

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.britevik.components.R
import com.britevik.components.module.ProductPrice
import com.britevik.components.utils.CommonUtil2
import com.britevik.widget.common.application.getBaseAppContext
import com.squareup.moshi.JsonClass

/**
 * Moshi pairs this class with ProductTradeInfoJsonAdapter, which relies on the no-argument
 * constructor and the settable fields.
 */
@JsonClass(generateAdapter = true)
class ProductTradeInfo() : Parcelable {
    var fobPriceWithoutUnit: String? = null

    /**
     * Never null: a missing minOrderInfo gives an empty string.
     */
    val minOrder: String get() = minOrderInfo ?: ""

    /**
     * Recomputed on every read. Example: with priceUnit "$" and prices "5" and "2", the sorted
     * copy yields "$" followed by formatted "2", "-", then formatted "5".
     */
    val priceText: String? get() {
        return quotation?.run {
            when {
                size == 0 -> {
                    negotiableString()
                }
                size == 1 -> {
                    // A single "-1" price yields the negotiable label here, matching isNegotiable()
                    // and getRangePrice() for the same data.
                    if(TextUtils.equals("-1", get(0).price)) {
                        negotiableString()
                    } else String.format(priceUnit + "%s", CommonUtil2.formatNumberWithCommas(get(0).price))
                }
                else -> {
                    // Sorting a copy leaves the order of quotation itself unchanged.
                    val newList = ArrayList<ProductPrice>()
                    newList.addAll(this)
                    newList.sortWith(Comparator { o1, o2 ->
                        run {
                            // The comparator uses the sign of the difference, and sortWith is
                            // stable, so entries with equal values keep their relative order.
                            when {
                                (o1.toPriceDouble() - o2.toPriceDouble() < 0) -> -1
                                (o1.toPriceDouble()- o2.toPriceDouble() > 0) -> 1
                                else -> 0
                            }
                        }
                    })
                    val price1 = newList[0].price
                    val price2 = newList[newList.size - 1].price
                    String.format(priceUnit + "%s-%s", CommonUtil2.formatNumberWithCommas(price1),
                            CommonUtil2.formatNumberWithCommas(price2))
                }
            }
        } ?: negotiableString()
    }

    var minOrderUnit: String? = null

    var priceUnit: String? = null

    var quotation: ArrayList<ProductPrice>? = null

    var tradeCondition: ArrayList<ProductProperty>? = null

    var minOrderInfo: String? = null

    var pricePackingUnit: String? = null

    /**
     * The label is looked up from the app context on each call and is not cached.
     */
    private fun negotiableString(): String = getBaseAppContext().getString(R.string.Negotiable)

    /**
     * 获得产品最小价格产品最大价格
     */
    fun getRangePrice(): String {
        // Unlike priceText, this adds no priceUnit. A single "10-20" is split and each half
        // formatted, and a single "10" is formatted alone. A single "1-2-3" splits into three
        // parts and falls to the min-max path, which for one entry formats that same price on both
        // sides.
        return quotation?.run {
            when (size) {
                // These return statements exit getRangePrice directly from inside run, skipping
                // the min-max code below.
                0 -> return negotiableString()
                1 -> {
                    if (TextUtils.equals("-1", get(0).price)) {
                        return negotiableString()
                    }
                    val price = get(0).price
                    if (price?.isNotEmpty() == true && price.contains("-")) {
                        val rang = price.split("-")
                        if (rang.size == 2) {
                            return String.format("%s-%s", CommonUtil2.formatNumberWithCommas(rang[0]),
                                    CommonUtil2.formatNumberWithCommas(rang[1]))
                        }
                    } else {
                        return CommonUtil2.formatNumberWithCommas(price)
                    }
                }
            }
            // 多个报价，或无法拆成两段的区间价：取最低价与最高价
            val newList = ArrayList<ProductPrice>()
            newList.addAll(this)
            newList.sortWith(Comparator { o1, o2 ->
                run {
                    when {
                        (o1.toPriceDouble() - o2.toPriceDouble() < 0) -> -1
                        (o1.toPriceDouble()- o2.toPriceDouble() > 0) -> 1
                        else -> 0
                    }
                }
            })
            val price1 = newList[0].price
            val price2 = newList[newList.size - 1].price
            String.format("%s-%s", CommonUtil2.formatNumberWithCommas(price1),
                    CommonUtil2.formatNumberWithCommas(price2))
        } ?: negotiableString()
    }

    /**
     * 是否面议.
     * @return true为面议.
     */
    val isNegotiable: Boolean get() {
        // True for a null list, an empty list, or one "-1" entry; any list of two or more entries
        // is false, even if every price is "-1".
        return quotation?.run {
            when {
                size == 0 -> {
                    true
                }
                size == 1 -> {
                    if(TextUtils.equals("-1", get(0).price)) {
                        true
                    } else false
                }
                else -> {
                    false
                }
            }
        } ?: true
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Parcel constructor reads values back by position, so this write order must match it
     * field for field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.fobPriceWithoutUnit)
        parcel.writeString(this.minOrderUnit)
        parcel.writeString(this.priceUnit)
        // writeTypedList records a null list as such, so createTypedArrayList returns null again
        // when reading.
        parcel.writeTypedList(this.quotation)
        parcel.writeTypedList(this.tradeCondition)
        parcel.writeString(this.minOrderInfo)
        parcel.writeString(this.pricePackingUnit)
    }

    constructor(parcel: Parcel) : this() {
        this.fobPriceWithoutUnit = parcel.readString()
        this.minOrderUnit = parcel.readString()
        this.priceUnit = parcel.readString()
        // ProductPrice and ProductProperty here refer to their companion objects, used as
        // Parcelable.Creator instances.
        this.quotation = parcel.createTypedArrayList(ProductPrice)
        this.tradeCondition = parcel.createTypedArrayList(ProductProperty)
        this.minOrderInfo = parcel.readString()
        this.pricePackingUnit = parcel.readString()
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android's Parcel
     * machinery looks up.
     */
    companion object CREATOR : Parcelable.Creator<ProductTradeInfo> {
        override fun createFromParcel(parcel: Parcel): ProductTradeInfo {
            return ProductTradeInfo(parcel)
        }

        override fun newArray(size: Int): Array<ProductTradeInfo?> {
            return arrayOfNulls(size)
        }
    }

}
