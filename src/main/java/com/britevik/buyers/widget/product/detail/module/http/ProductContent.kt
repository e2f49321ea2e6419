/*
 * Holds one product's detail data, which the Moshi-generated adapter fills from JSON and which can
 * be passed between Android components as a Parcelable. Derived getters turn string flags ("true",
 * "1") and nullable booleans into plain yes/no answers: tag lookups scan tagInfoVOs, trade checks
 * combine onlineTrade and tradeBuyer, and the spring-sales getters split the remaining seconds
 * into days and hours. The Parcel constructor must read fields in exactly the order writeToParcel
 * writes them. newCoupons, priceInfo, directSaleFlag, supportFlatPrice, logistics and companyInfo
 * are not written to the parcel, so after a round trip they hold their defaults.
 */
package com.britevik.buyers.widget.product.detail.module.http

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.britevik.buyers.widget.product.detail.module.adapter.ProductDetailAdapterType
import com.britevik.components.module.CompanyBasicContent
import com.britevik.components.module.Coupon
import com.britevik.components.module.ProductCoupon
import com.britevik.components.module.SpringSalesInfo
import com.britevik.components.module.TagInfo
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)

class ProductContent() : Parcelable, ProductDetailAdapterType {
    var newCoupons:ArrayList<ProductCoupon>? = null
    var priceInfo: String? = null

    var directSaleFlag: Boolean? = null

    var supportFlatPrice: Boolean? = null

    var logistics: LogisticListContent? = null

    var companyInfo: CompanyBasicContent? = null

    /**
     * Defaults to an empty string rather than null; isCompared is true only for the exact value
     * "1".
     */
    var compared: String? = ""

    /**
     * Parcelled as a single byte, so a null value comes back as false after a round trip.
     */
    var sampleExistFlag: Boolean? = false

    var productId: String? = null
    var productName: String? = null
    var productImage: ArrayList<String>? = null
    var azurePlayUrl: String? = null
    var playUrl: String? = null
    var detailUrl: String? = null
    var categoryCode: String? = null
    var webAddress: String? = null
    var mainProduct = false
    var oemTagExist: String? = null   //  "1" = 能定制
    var favorite = false
    var tradeInfo: ProductTradeInfo? = null
    var productProperty: ArrayList<ProductProperty>? = null
    var activityInfo: ProductSampleActivityInfo? = null  //  样品的活动信息
    var prodKeyword: String? = null
    /**
     * Separate from the hasVideo() function below, which ignores this number and checks only
     * azurePlayUrl.
     */
    var hasVideo = 0
    var adsId: String? = null
    var adsType: String? = null
    var springSalesInfo: SpringSalesInfo? = null  //   Spring Sales信息

    var onlineTrade: String?= null
    var tradeBuyer: String? = null  //  "true" = 买方可以生成订单
    var packageInfo: ArrayList<ProductProperty>? = null  //  包装相关
    var call = false  //  是否显示常规Call
    var comOnlineTradeAble: Boolean? = null
    var productSampleInfo: ProductSampleInfo? = null   //  询样信息
    var tagInfoVOs: ArrayList<TagInfo>? = null  //  商品TAG
    var coupons: ArrayList<Coupon>? = null  //  商品Coupon
    var videoPicUrl: String? = null
    var translateType: String? = null

    /**
     * Gives the same answer as getActiveTag() != null; a null or empty list returns false.
     */
    fun hasActivityTag(): Boolean {
        if (!tagInfoVOs.isNullOrEmpty()) {
            tagInfoVOs?.forEach {
                if (it.isActiveTag()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Same scan as hasActivityTag, but uses isMainActiveTag, so it matches getMainTag() != null.
     */
    fun hasMainTag(): Boolean {
        if (!tagInfoVOs.isNullOrEmpty()) {
            tagInfoVOs?.forEach {
                if (it.isMainActiveTag()) {
                    return true
                }
            }
        }
        return false
    }

    fun getActiveTag(): TagInfo? {
        return tagInfoVOs?.firstOrNull { tagInfo -> tagInfo.isActiveTag() }
    }

    fun getMainTag(): TagInfo? {
        return tagInfoVOs?.firstOrNull { tagInfo -> tagInfo.isMainActiveTag() }
    }

    /**
     * Returns null when tagInfoVOs is null, and an empty list when no tag passes isSecondTag.
     */
    fun getSecondTags(): List<TagInfo>? {
        return tagInfoVOs?.filter { tagInfo -> tagInfo.isSecondTag() }
    }

    fun hasVideo(): Boolean {
        return !TextUtils.isEmpty(azurePlayUrl)
    }

    /**
     * Both strings must equal "true" exactly, case included; any other value, or null, gives
     * false.
     */
    val isBuyerCanTrade: Boolean get() {
        return "true" == tradeBuyer && isSupportOnlineTrade
    }

    val isCompared: Boolean get() {
        return TextUtils.equals(compared, "1")
    }

    fun isCustomize(): Boolean {
        return TextUtils.equals("1", oemTagExist)
    }

    val isFlatPriceSample: Boolean get() {
        return supportFlatPrice == true
    }

    fun isShowCallEntrance(): Boolean {
        return call
    }

    /**
     * True only when a sample exists, the buyer can trade online, and supportFlatPrice is not
     * true; a null sampleExistFlag counts as false.
     */
    val isShowOrderSample: Boolean get() {
        return sampleExistFlag == true && isBuyerCanTrade && !isFlatPriceSample
    }

    val isSupportOnlineTrade: Boolean get() {
        return "true" == onlineTrade
    }

    /**
     * 是否需要显示spring sales的count down
     */
    fun needShowSpringSalesCountDown(): Boolean {
        // A missing springSalesInfo or a missing seconds value becomes 0, so no countdown is
        // shown.
        return (springSalesInfo?.springSalesStartLeftSeconds ?: 0) > 0
    }

    fun showSpringSalesTag(): Boolean {
        return springSalesInfo?.springSalesFlag == "1"
    }

    val springSalesCountDownDay: Int
        get() {
            // One hour is added before dividing, and the result is converted to Int. For example,
            // 90000 seconds left becomes 93600, and 93600 / 86400 gives 1 day.
            val seconds = (springSalesInfo?.springSalesStartLeftSeconds ?: 0) + 60 * 60
            return (seconds / (24 * 60 * 60)).toInt()
        }

    val springSalesCountDownHours: Int
        get() {
            val seconds = (springSalesInfo?.springSalesStartLeftSeconds ?: 0) + 60 * 60
            // Uses the same one-hour offset as the day count. For 90000 seconds: 93600 % 86400 =
            // 7200, and 7200 / 3600 gives 2 hours, so the display reads 1 day 2 hours.
            return ((seconds % (24 * 60 * 60)) / (60 * 60)).toInt()
        }

    /**
     * Every ProductContent reports view type 0 to the detail adapter.
     */
    override fun getItemType(): Int {
        return 0
    }

    /**
     * Reads values in the same sequence writeToParcel writes them; changing the order on one side
     * without the other shifts every later field. Booleans travel as one byte, where any non-zero
     * value means true.
     */
    constructor(parcel: Parcel) : this() {
        productId = parcel.readString()
        productName = parcel.readString()
        productImage = parcel.createStringArrayList()
        azurePlayUrl = parcel.readString()
        playUrl = parcel.readString()
        detailUrl = parcel.readString()
        categoryCode = parcel.readString()
        webAddress = parcel.readString()
        mainProduct = parcel.readByte().toInt() != 0
        oemTagExist = parcel.readString()
        favorite = parcel.readByte().toInt() != 0
        tradeInfo = parcel.readParcelable(ProductTradeInfo::class.java.classLoader)
        productProperty = parcel.createTypedArrayList(ProductProperty.CREATOR)
        activityInfo = parcel.readParcelable(ProductSampleActivityInfo::class.java.classLoader)
        prodKeyword = parcel.readString()
        hasVideo = parcel.readInt()
        compared = parcel.readString()
        adsId = parcel.readString()
        adsType = parcel.readString()
        springSalesInfo = parcel.readParcelable(SpringSalesInfo::class.java.classLoader)
        onlineTrade = parcel.readString()
        tradeBuyer = parcel.readString()
        packageInfo = parcel.createTypedArrayList(ProductProperty.CREATOR)
        call = parcel.readByte().toInt() != 0
        sampleExistFlag = parcel.readByte().toInt() != 0
        // A null comOnlineTradeAble is written as 0, so it reads back as false, not null.
        comOnlineTradeAble = parcel.readByte().toInt() != 0
        productSampleInfo = parcel.readParcelable(ProductSampleInfo::class.java.classLoader)
        tagInfoVOs = parcel.createTypedArrayList(TagInfo.CREATOR)
        coupons = parcel.createTypedArrayList(Coupon.CREATOR)
        videoPicUrl = parcel.readString()
        translateType = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productId)
        parcel.writeString(productName)
        parcel.writeStringList(productImage)
        parcel.writeString(azurePlayUrl)
        parcel.writeString(playUrl)
        parcel.writeString(detailUrl)
        parcel.writeString(categoryCode)
        parcel.writeString(webAddress)
        parcel.writeByte(if (mainProduct) 1 else 0)
        parcel.writeString(oemTagExist)
        parcel.writeByte(if (favorite) 1 else 0)
        parcel.writeParcelable(tradeInfo, flags)
        parcel.writeTypedList(productProperty)
        parcel.writeParcelable(activityInfo, flags)
        parcel.writeString(prodKeyword)
        parcel.writeInt(hasVideo)
        parcel.writeString(compared)
        parcel.writeString(adsId)
        parcel.writeString(adsType)
        parcel.writeParcelable(springSalesInfo, flags)
        parcel.writeString(onlineTrade)
        parcel.writeString(tradeBuyer)
        parcel.writeTypedList(packageInfo)
        parcel.writeByte(if (call) 1 else 0)
        // Nullable booleans are collapsed to 1 only when they are exactly true.
        parcel.writeByte(if (sampleExistFlag == true) 1 else 0)
        parcel.writeByte(if (comOnlineTradeAble==true) 1 else 0)
        parcel.writeParcelable(productSampleInfo, flags)
        parcel.writeTypedList(tagInfoVOs)
        parcel.writeTypedList(coupons)
        parcel.writeString(videoPicUrl)
        parcel.writeString(translateType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion object is named CREATOR so the Android Parcelable mechanism can find it, and
     * createFromParcel simply delegates to the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<ProductContent> {
        override fun createFromParcel(parcel: Parcel): ProductContent {
            return ProductContent(parcel)
        }

        /**
         * Returns an array of the requested size that is filled with nulls.
         */
        override fun newArray(size: Int): Array<ProductContent?> {
            return arrayOfNulls(size)
        }
    }
}
