/*
 * Carries a product's price, minimum order and minimum order range as optional strings. It passes
 * them through a Parcel and converts the price string to a Double for arithmetic.
 */
package com.britevik.components.module

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.squareup.moshi.JsonClass
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale

@JsonClass(generateAdapter = true)
class ProductPrice() : Parcelable {
    var price: String? = null
    var minOrder: String? = null
    var minOrderRange: String? = null

    constructor(price: String?, minOrder: String?): this(){
        this.price = price
        this.minOrder = minOrder
    }

    /**
     * Field order must match writeToParcel: price, then minOrder, then minOrderRange.
     */
    constructor(parcel: Parcel) : this() {
        price = parcel.readString()
        minOrder = parcel.readString()
        minOrderRange = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(price)
        parcel.writeString(minOrder)
        parcel.writeString(minOrderRange)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only null in all three fields counts as empty; any non-null string, even a blank one, makes
     * this false.
     */
    fun isEmpty(): Boolean {
        return price == null && minOrder == null && minOrderRange == null
    }

    fun toPriceDouble(): Double {
        val nf: NumberFormat = DecimalFormat("#,###.##", DecimalFormatSymbols(Locale.US))
        return try{
            price?.let {
                if(TextUtils.isDigitsOnly(it)){
                    it.toDouble()
                }else{
                    nf.parse(it)?.toDouble() ?: 0.0
                }
            } ?: run{
                0.0
            }
        }catch (e: Exception){
            0.0
        }
    }

    companion object CREATOR : Parcelable.Creator<ProductPrice> {
        override fun createFromParcel(parcel: Parcel): ProductPrice {
            return ProductPrice(parcel)
        }

        override fun newArray(size: Int): Array<ProductPrice?> {
            return arrayOfNulls(size)
        }
    }
}
