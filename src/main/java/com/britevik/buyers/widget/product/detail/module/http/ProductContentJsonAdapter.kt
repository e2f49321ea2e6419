/*
 * Converts ProductContent to and from JSON objects with Moshi, one property per JSON key. The
 * constructor looks up one delegate adapter per value type from the supplied Moshi. Both
 * directions send each key through the delegate for its type, so one string adapter serves every
 * plain string key. fromJson collects each value into a local variable, with a presence flag for
 * each nullable key. Only after the closing brace does it build a ProductContent through the
 * no-argument constructor, copying in just the keys that appeared. toJson writes all thirty-seven
 * keys in the same order as the options table, so its output reads back through fromJson.
 */
package com.britevik.buyers.widget.product.detail.module.http

import com.britevik.components.module.CompanyBasicContent
import com.britevik.components.module.Coupon
import com.britevik.components.module.ProductCoupon
import com.britevik.components.module.SpringSalesInfo
import com.britevik.components.module.TagInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Every delegate adapter is looked up once, when this adapter is constructed. A failed lookup for
 * any of the nested types therefore surfaces at construction, not while reading or writing.
 */
class ProductContentJsonAdapter(moshi: Moshi) : JsonAdapter<ProductContent>() {
  /**
   * Returns a fixed label naming ProductContent. 36 is only the starting capacity of the builder,
   * and a longer label would simply grow it.
   */
  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ProductContent").append(')')
    }


  /**
   * A name's position in this list is the index selectName returns: "productId" is 0 and
   * "directSaleFlag" is 36. Each when branch in fromJson is keyed to these positions. Inserting or
   * reordering a name shifts every later index and sends values into the wrong variables unless
   * the branches are renumbered to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("productId", "productName",
      "productImage", "videoPicUrl", "azurePlayUrl", "playUrl", "detailUrl", "categoryCode",
      "webAddress", "mainProduct", "companyInfo", "oemTagExist", "favorite", "tradeInfo",
      "productProperty", "activityInfo", "prodKeyword", "hasVideo", "priceInfo", "compared",
      "adsId", "adsType", "springSalesInfo", "onlineTrade", "comOnlineTradeAble", "tradeBuyer",
      "packageInfo", "translateType", "logistics", "call", "sampleExistFlag", "productSampleInfo",
      "tagInfoVOs", "coupons", "newCoupons", "supportFlatPrice", "directSaleFlag")

  /**
   * A single nullable String adapter serves every string key. The "productId" argument is only the
   * property name Moshi reports if the lookup fails.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "productId")

  /**
   * Types.newParameterizedType keeps the String element type, so each array entry is decoded as a
   * String into an ArrayList.
   */
  private val nullableArrayListOfStringAdapter: JsonAdapter<ArrayList<String>?> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, String::class.java),
      emptySet(), "productImage")

  /**
   * Built for the primitive Boolean type. A JSON null for the keys read through it (mainProduct,
   * favorite, call) ends parsing with an exception instead of being stored.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "mainProduct")

  private val nullableCompanyBasicContentAdapter: JsonAdapter<CompanyBasicContent?> =
      moshi.adapter(CompanyBasicContent::class.java, emptySet(), "companyInfo")

  private val nullableProductTradeInfoAdapter: JsonAdapter<ProductTradeInfo?> =
      moshi.adapter(ProductTradeInfo::class.java, emptySet(), "tradeInfo")

  /**
   * Shared by productProperty and packageInfo, which both decode to a list of ProductProperty.
   */
  private val nullableArrayListOfProductPropertyAdapter: JsonAdapter<ArrayList<ProductProperty>?> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, ProductProperty::class.java),
      emptySet(), "productProperty")

  private val nullableProductSampleActivityInfoAdapter: JsonAdapter<ProductSampleActivityInfo?> =
      moshi.adapter(ProductSampleActivityInfo::class.java, emptySet(), "activityInfo")

  /**
   * Used only for hasVideo. As with booleanAdapter, a JSON null for that key ends parsing with an
   * exception.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "hasVideo")

  private val nullableSpringSalesInfoAdapter: JsonAdapter<SpringSalesInfo?> =
      moshi.adapter(SpringSalesInfo::class.java, emptySet(), "springSalesInfo")

  /**
   * javaObjectType selects the boxed Boolean, so this adapter passes a JSON null through as null.
   * It serves comOnlineTradeAble, sampleExistFlag, supportFlatPrice and directSaleFlag.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "comOnlineTradeAble")

  private val nullableLogisticListContentAdapter: JsonAdapter<LogisticListContent?> =
      moshi.adapter(LogisticListContent::class.java, emptySet(), "logistics")

  private val nullableProductSampleInfoAdapter: JsonAdapter<ProductSampleInfo?> =
      moshi.adapter(ProductSampleInfo::class.java, emptySet(), "productSampleInfo")

  private val nullableArrayListOfTagInfoAdapter: JsonAdapter<ArrayList<TagInfo>?> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, TagInfo::class.java),
      emptySet(), "tagInfoVOs")

  private val nullableArrayListOfCouponAdapter: JsonAdapter<ArrayList<Coupon>?> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, Coupon::class.java),
      emptySet(), "coupons")

  /**
   * coupons and newCoupons are separate keys with different element types, Coupon and
   * ProductCoupon, so each has its own list adapter.
   */
  private val nullableArrayListOfProductCouponAdapter: JsonAdapter<ArrayList<ProductCoupon>?> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, ProductCoupon::class.java),
      emptySet(), "newCoupons")

  /**
   * Reads one JSON object and leaves the reader just past its closing brace. Any exception from a
   * delegate, or from an unexpected null, propagates. Because the result is built only after
   * endObject, no partly filled ProductContent is returned.
   */
  public override fun fromJson(reader: JsonReader): ProductContent {
    // Each local starts null. For the nullable keys, the Set_ flags further down tell an absent
    // key apart from one present with a JSON null.
    var productId: String? = null
    var productName: String? = null
    var productImage: ArrayList<String>? = null
    var videoPicUrl: String? = null
    var azurePlayUrl: String? = null
    var playUrl: String? = null
    var detailUrl: String? = null
    var categoryCode: String? = null
    var webAddress: String? = null
    var mainProduct: Boolean? = null
    var companyInfo: CompanyBasicContent? = null
    var oemTagExist: String? = null
    var favorite: Boolean? = null
    var tradeInfo: ProductTradeInfo? = null
    var productProperty: ArrayList<ProductProperty>? = null
    var activityInfo: ProductSampleActivityInfo? = null
    var prodKeyword: String? = null
    var hasVideo: Int? = null
    var priceInfo: String? = null
    var compared: String? = null
    var adsId: String? = null
    var adsType: String? = null
    var springSalesInfo: SpringSalesInfo? = null
    var onlineTrade: String? = null
    var comOnlineTradeAble: Boolean? = null
    var tradeBuyer: String? = null
    var packageInfo: ArrayList<ProductProperty>? = null
    var translateType: String? = null
    var logistics: LogisticListContent? = null
    var call: Boolean? = null
    var sampleExistFlag: Boolean? = null
    var productSampleInfo: ProductSampleInfo? = null
    var tagInfoVOs: ArrayList<TagInfo>? = null
    var coupons: ArrayList<Coupon>? = null
    var newCoupons: ArrayList<ProductCoupon>? = null
    var supportFlatPrice: Boolean? = null
    var directSaleFlag: Boolean? = null
    // Each flag records whether its key appeared at all, even with a null value. For example,
    // {"productName": null} sets productNameSet_ and later writes null into productName. With {},
    // productNameSet_ stays false and productName keeps whatever ProductContent() gave it.
    // mainProduct, favorite, hasVideo and call have no flag: they can never be read as null, so a
    // non-null local already proves the key was present.
    var productIdSet_: Boolean = false
    var productNameSet_: Boolean = false
    var productImageSet_: Boolean = false
    var videoPicUrlSet_: Boolean = false
    var azurePlayUrlSet_: Boolean = false
    var playUrlSet_: Boolean = false
    var detailUrlSet_: Boolean = false
    var categoryCodeSet_: Boolean = false
    var webAddressSet_: Boolean = false
    var companyInfoSet_: Boolean = false
    var oemTagExistSet_: Boolean = false
    var tradeInfoSet_: Boolean = false
    var productPropertySet_: Boolean = false
    var activityInfoSet_: Boolean = false
    var prodKeywordSet_: Boolean = false
    var priceInfoSet_: Boolean = false
    var comparedSet_: Boolean = false
    var adsIdSet_: Boolean = false
    var adsTypeSet_: Boolean = false
    var springSalesInfoSet_: Boolean = false
    var onlineTradeSet_: Boolean = false
    var comOnlineTradeAbleSet_: Boolean = false
    var tradeBuyerSet_: Boolean = false
    var packageInfoSet_: Boolean = false
    var translateTypeSet_: Boolean = false
    var logisticsSet_: Boolean = false
    var sampleExistFlagSet_: Boolean = false
    var productSampleInfoSet_: Boolean = false
    var tagInfoVOsSet_: Boolean = false
    var couponsSet_: Boolean = false
    var newCouponsSet_: Boolean = false
    var supportFlatPriceSet_: Boolean = false
    var directSaleFlagSet_: Boolean = false
    // beginObject throws if the next token is not an object, so a top-level JSON null or array
    // does not reach the loop.
    reader.beginObject()
    while (reader.hasNext()) {
      // A key seen twice is handled twice, and the second value overwrites the first in its local,
      // so the last occurrence wins.
      when (reader.selectName(this.options)) {
        0 -> {
          // productId
          productId = this.nullableStringAdapter.fromJson(reader)
          // The flag is set even when the value read is null. That is what lets an explicit JSON
          // null replace a default in the copy step below.
          productIdSet_ = true
        }
        1 -> {
          // productName
          productName = this.nullableStringAdapter.fromJson(reader)
          productNameSet_ = true
        }
        2 -> {
          // productImage
          productImage = this.nullableArrayListOfStringAdapter.fromJson(reader)
          productImageSet_ = true
        }
        3 -> {
          // videoPicUrl
          videoPicUrl = this.nullableStringAdapter.fromJson(reader)
          videoPicUrlSet_ = true
        }
        4 -> {
          // azurePlayUrl
          azurePlayUrl = this.nullableStringAdapter.fromJson(reader)
          azurePlayUrlSet_ = true
        }
        5 -> {
          // playUrl
          playUrl = this.nullableStringAdapter.fromJson(reader)
          playUrlSet_ = true
        }
        6 -> {
          // detailUrl
          detailUrl = this.nullableStringAdapter.fromJson(reader)
          detailUrlSet_ = true
        }
        7 -> {
          // categoryCode
          categoryCode = this.nullableStringAdapter.fromJson(reader)
          categoryCodeSet_ = true
        }
        8 -> {
          // webAddress
          webAddress = this.nullableStringAdapter.fromJson(reader)
          webAddressSet_ = true
        }
        // Unlike the string keys, this branch sets no flag. A null from the delegate becomes an
        // exception naming mainProduct, so parsing stops instead of storing null.
        9 -> {
          // mainProduct
          mainProduct = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mainProduct",
              "mainProduct", reader)
        }
        10 -> {
          // companyInfo
          companyInfo = this.nullableCompanyBasicContentAdapter.fromJson(reader)
          companyInfoSet_ = true
        }
        11 -> {
          // oemTagExist
          oemTagExist = this.nullableStringAdapter.fromJson(reader)
          oemTagExistSet_ = true
        }
        12 -> {
          // favorite
          favorite = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("favorite",
              "favorite", reader)
        }
        13 -> {
          // tradeInfo
          tradeInfo = this.nullableProductTradeInfoAdapter.fromJson(reader)
          tradeInfoSet_ = true
        }
        14 -> {
          // productProperty
          productProperty = this.nullableArrayListOfProductPropertyAdapter.fromJson(reader)
          productPropertySet_ = true
        }
        15 -> {
          // activityInfo
          activityInfo = this.nullableProductSampleActivityInfoAdapter.fromJson(reader)
          activityInfoSet_ = true
        }
        16 -> {
          // prodKeyword
          prodKeyword = this.nullableStringAdapter.fromJson(reader)
          prodKeywordSet_ = true
        }
        // hasVideo follows the same no-null rule as mainProduct, using the Int adapter.
        17 -> {
          // hasVideo
          hasVideo = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasVideo",
              "hasVideo", reader)
        }
        18 -> {
          // priceInfo
          priceInfo = this.nullableStringAdapter.fromJson(reader)
          priceInfoSet_ = true
        }
        19 -> {
          // compared
          compared = this.nullableStringAdapter.fromJson(reader)
          comparedSet_ = true
        }
        20 -> {
          // adsId
          adsId = this.nullableStringAdapter.fromJson(reader)
          adsIdSet_ = true
        }
        21 -> {
          // adsType
          adsType = this.nullableStringAdapter.fromJson(reader)
          adsTypeSet_ = true
        }
        22 -> {
          // springSalesInfo
          springSalesInfo = this.nullableSpringSalesInfoAdapter.fromJson(reader)
          springSalesInfoSet_ = true
        }
        23 -> {
          // onlineTrade
          onlineTrade = this.nullableStringAdapter.fromJson(reader)
          onlineTradeSet_ = true
        }
        24 -> {
          // comOnlineTradeAble
          comOnlineTradeAble = this.nullableBooleanAdapter.fromJson(reader)
          comOnlineTradeAbleSet_ = true
        }
        25 -> {
          // tradeBuyer
          tradeBuyer = this.nullableStringAdapter.fromJson(reader)
          tradeBuyerSet_ = true
        }
        // packageInfo has the same shape as productProperty and reuses its list adapter, but the
        // two keys stay in separate variables.
        26 -> {
          // packageInfo
          packageInfo = this.nullableArrayListOfProductPropertyAdapter.fromJson(reader)
          packageInfoSet_ = true
        }
        27 -> {
          // translateType
          translateType = this.nullableStringAdapter.fromJson(reader)
          translateTypeSet_ = true
        }
        28 -> {
          // logistics
          logistics = this.nullableLogisticListContentAdapter.fromJson(reader)
          logisticsSet_ = true
        }
        // call follows the same no-null rule as mainProduct and favorite.
        29 -> {
          // call
          call = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("call", "call",
              reader)
        }
        // From here to the end, every Boolean key goes through the nullable adapter. A JSON null
        // is stored as null and the key's flag is still set.
        30 -> {
          // sampleExistFlag
          sampleExistFlag = this.nullableBooleanAdapter.fromJson(reader)
          sampleExistFlagSet_ = true
        }
        31 -> {
          // productSampleInfo
          productSampleInfo = this.nullableProductSampleInfoAdapter.fromJson(reader)
          productSampleInfoSet_ = true
        }
        32 -> {
          // tagInfoVOs
          tagInfoVOs = this.nullableArrayListOfTagInfoAdapter.fromJson(reader)
          tagInfoVOsSet_ = true
        }
        33 -> {
          // coupons
          coupons = this.nullableArrayListOfCouponAdapter.fromJson(reader)
          couponsSet_ = true
        }
        34 -> {
          // newCoupons
          newCoupons = this.nullableArrayListOfProductCouponAdapter.fromJson(reader)
          newCouponsSet_ = true
        }
        35 -> {
          // supportFlatPrice
          supportFlatPrice = this.nullableBooleanAdapter.fromJson(reader)
          supportFlatPriceSet_ = true
        }
        36 -> {
          // directSaleFlag
          directSaleFlag = this.nullableBooleanAdapter.fromJson(reader)
          directSaleFlagSet_ = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Reached only for keys not in options. skipName drops the key and skipValue consumes
          // its whole value, including any nested object or array, so the loop resumes at the next
          // key.
          reader.skipValue()
        }
      }
    }
    // Must follow the loop so the reader is left after this object, positioned for whatever
    // encloses it.
    reader.endObject()
    // The result starts from ProductContent()'s own defaults. Each flagged key overwrites its
    // property only when present, so missing keys keep those defaults instead of being forced to
    // null.
    return ProductContent().apply {
      if (productIdSet_) {
        this.productId = productId
      }
      if (productNameSet_) {
        this.productName = productName
      }
      if (productImageSet_) {
        this.productImage = productImage
      }
      if (videoPicUrlSet_) {
        this.videoPicUrl = videoPicUrl
      }
      if (azurePlayUrlSet_) {
        this.azurePlayUrl = azurePlayUrl
      }
      if (playUrlSet_) {
        this.playUrl = playUrl
      }
      if (detailUrlSet_) {
        this.detailUrl = detailUrl
      }
      if (categoryCodeSet_) {
        this.categoryCode = categoryCode
      }
      if (webAddressSet_) {
        this.webAddress = webAddress
      }
      // A non-null local means mainProduct was read. Otherwise the elvis operator reassigns the
      // current default, so an absent key changes nothing. favorite, hasVideo and call use the
      // same form.
      this.mainProduct = mainProduct ?: this.mainProduct
      if (companyInfoSet_) {
        this.companyInfo = companyInfo
      }
      if (oemTagExistSet_) {
        this.oemTagExist = oemTagExist
      }
      this.favorite = favorite ?: this.favorite
      if (tradeInfoSet_) {
        this.tradeInfo = tradeInfo
      }
      if (productPropertySet_) {
        this.productProperty = productProperty
      }
      if (activityInfoSet_) {
        this.activityInfo = activityInfo
      }
      if (prodKeywordSet_) {
        this.prodKeyword = prodKeyword
      }
      this.hasVideo = hasVideo ?: this.hasVideo
      if (priceInfoSet_) {
        this.priceInfo = priceInfo
      }
      if (comparedSet_) {
        this.compared = compared
      }
      if (adsIdSet_) {
        this.adsId = adsId
      }
      if (adsTypeSet_) {
        this.adsType = adsType
      }
      if (springSalesInfoSet_) {
        this.springSalesInfo = springSalesInfo
      }
      if (onlineTradeSet_) {
        this.onlineTrade = onlineTrade
      }
      if (comOnlineTradeAbleSet_) {
        this.comOnlineTradeAble = comOnlineTradeAble
      }
      if (tradeBuyerSet_) {
        this.tradeBuyer = tradeBuyer
      }
      if (packageInfoSet_) {
        this.packageInfo = packageInfo
      }
      if (translateTypeSet_) {
        this.translateType = translateType
      }
      if (logisticsSet_) {
        this.logistics = logistics
      }
      this.call = call ?: this.call
      if (sampleExistFlagSet_) {
        this.sampleExistFlag = sampleExistFlag
      }
      if (productSampleInfoSet_) {
        this.productSampleInfo = productSampleInfo
      }
      if (tagInfoVOsSet_) {
        this.tagInfoVOs = tagInfoVOs
      }
      if (couponsSet_) {
        this.coupons = coupons
      }
      if (newCouponsSet_) {
        this.newCoupons = newCoupons
      }
      if (supportFlatPriceSet_) {
        this.supportFlatPrice = supportFlatPrice
      }
      if (directSaleFlagSet_) {
        this.directSaleFlag = directSaleFlag
      }
    }
  }

  /**
   * Writes every property, null or not, in the options order. Whether a null value appears as
   * "key": null or the pair is left out is decided by the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value_: ProductContent?) {
    // A null ProductContent is rejected here instead of being written as JSON null. A nullSafe()
    // wrapper handles null before this method is reached.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("productId")
    this.nullableStringAdapter.toJson(writer, value_.productId)
    writer.name("productName")
    this.nullableStringAdapter.toJson(writer, value_.productName)
    writer.name("productImage")
    this.nullableArrayListOfStringAdapter.toJson(writer, value_.productImage)
    writer.name("videoPicUrl")
    this.nullableStringAdapter.toJson(writer, value_.videoPicUrl)
    writer.name("azurePlayUrl")
    this.nullableStringAdapter.toJson(writer, value_.azurePlayUrl)
    writer.name("playUrl")
    this.nullableStringAdapter.toJson(writer, value_.playUrl)
    writer.name("detailUrl")
    this.nullableStringAdapter.toJson(writer, value_.detailUrl)
    writer.name("categoryCode")
    this.nullableStringAdapter.toJson(writer, value_.categoryCode)
    writer.name("webAddress")
    this.nullableStringAdapter.toJson(writer, value_.webAddress)
    writer.name("mainProduct")
    // Written through the non-null Boolean adapter, matching fromJson, which never accepts null
    // for mainProduct, favorite or call.
    this.booleanAdapter.toJson(writer, value_.mainProduct)
    writer.name("companyInfo")
    this.nullableCompanyBasicContentAdapter.toJson(writer, value_.companyInfo)
    writer.name("oemTagExist")
    this.nullableStringAdapter.toJson(writer, value_.oemTagExist)
    writer.name("favorite")
    this.booleanAdapter.toJson(writer, value_.favorite)
    writer.name("tradeInfo")
    this.nullableProductTradeInfoAdapter.toJson(writer, value_.tradeInfo)
    writer.name("productProperty")
    this.nullableArrayListOfProductPropertyAdapter.toJson(writer, value_.productProperty)
    writer.name("activityInfo")
    this.nullableProductSampleActivityInfoAdapter.toJson(writer, value_.activityInfo)
    writer.name("prodKeyword")
    this.nullableStringAdapter.toJson(writer, value_.prodKeyword)
    writer.name("hasVideo")
    // hasVideo is written as a JSON number through the Int adapter, the same adapter fromJson
    // reads it with.
    this.intAdapter.toJson(writer, value_.hasVideo)
    writer.name("priceInfo")
    this.nullableStringAdapter.toJson(writer, value_.priceInfo)
    writer.name("compared")
    this.nullableStringAdapter.toJson(writer, value_.compared)
    writer.name("adsId")
    this.nullableStringAdapter.toJson(writer, value_.adsId)
    writer.name("adsType")
    this.nullableStringAdapter.toJson(writer, value_.adsType)
    writer.name("springSalesInfo")
    this.nullableSpringSalesInfoAdapter.toJson(writer, value_.springSalesInfo)
    writer.name("onlineTrade")
    this.nullableStringAdapter.toJson(writer, value_.onlineTrade)
    writer.name("comOnlineTradeAble")
    this.nullableBooleanAdapter.toJson(writer, value_.comOnlineTradeAble)
    writer.name("tradeBuyer")
    this.nullableStringAdapter.toJson(writer, value_.tradeBuyer)
    writer.name("packageInfo")
    // packageInfo goes through the same ProductProperty list adapter as productProperty, so both
    // keys serialize in the same shape.
    this.nullableArrayListOfProductPropertyAdapter.toJson(writer, value_.packageInfo)
    writer.name("translateType")
    this.nullableStringAdapter.toJson(writer, value_.translateType)
    writer.name("logistics")
    this.nullableLogisticListContentAdapter.toJson(writer, value_.logistics)
    writer.name("call")
    this.booleanAdapter.toJson(writer, value_.call)
    writer.name("sampleExistFlag")
    this.nullableBooleanAdapter.toJson(writer, value_.sampleExistFlag)
    writer.name("productSampleInfo")
    this.nullableProductSampleInfoAdapter.toJson(writer, value_.productSampleInfo)
    writer.name("tagInfoVOs")
    this.nullableArrayListOfTagInfoAdapter.toJson(writer, value_.tagInfoVOs)
    writer.name("coupons")
    this.nullableArrayListOfCouponAdapter.toJson(writer, value_.coupons)
    writer.name("newCoupons")
    this.nullableArrayListOfProductCouponAdapter.toJson(writer, value_.newCoupons)
    writer.name("supportFlatPrice")
    this.nullableBooleanAdapter.toJson(writer, value_.supportFlatPrice)
    writer.name("directSaleFlag")
    this.nullableBooleanAdapter.toJson(writer, value_.directSaleFlag)
    // Closes the object opened by beginObject above. Each name written before it is followed by
    // exactly one value, which the writer requires before the object can close.
    writer.endObject()
  }
}
