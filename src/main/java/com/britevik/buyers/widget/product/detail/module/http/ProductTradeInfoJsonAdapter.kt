/*
 * Reads and writes ProductTradeInfo as a JSON object through Moshi. One shared nullable-string
 * adapter handles the strings, and separate adapters handle the ArrayList of ProductPrice and the
 * ArrayList of ProductProperty. fromJson matches keys by their position in options, stores each
 * value with a presence flag, and skips unknown keys along with their values. Once the object
 * closes, it creates ProductTradeInfo() and assigns only the fields that appeared, so absent keys
 * keep the constructor defaults and explicit nulls override them. toJson writes all seven keys in
 * options order, nulls included, and throws when given a null value.
 */
package com.britevik.buyers.widget.product.detail.module.http

import com.britevik.components.module.ProductPrice
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import java.util.ArrayList

@Suppress("unused")
class ProductTradeInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ProductTradeInfo>() {

    /**
     * Index order is the contract with branches 0 to 6 in fromJson; inserting a name here shifts
     * every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("fobPriceWithoutUnit", "minOrderUnit",
        "priceUnit", "quotation", "tradeCondition", "minOrderInfo", "pricePackingUnit")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(),
        "fobPriceWithoutUnit")

    /**
     * A parameterized type is needed because ArrayList::class.java alone carries no element type;
     * ArrayList is requested to match the field's declared type.
     */
    private val nullableArrayListOfProductPriceAdapter: JsonAdapter<ArrayList<ProductPrice>?> =
        moshi.adapter<ArrayList<ProductPrice>?>(Types.newParameterizedType(ArrayList::class.java,
            ProductPrice::class.java), emptySet(), "quotation")

    private val nullableArrayListOfProductPropertyAdapter: JsonAdapter<ArrayList<ProductProperty>?> =
        moshi.adapter<ArrayList<ProductProperty>?>(Types.newParameterizedType(ArrayList::class.java,
            ProductProperty::class.java), emptySet(), "tradeCondition")

    override fun toString(): String {
        return buildString(38) {
            append("GeneratedJsonAdapter(").append("ProductTradeInfo").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): ProductTradeInfo {
        var fobPriceWithoutUnit: String? = null
        var minOrderUnit: String? = null
        var priceUnit: String? = null
        var quotation: ArrayList<ProductPrice>? = null
        var tradeCondition: ArrayList<ProductProperty>? = null
        var minOrderInfo: String? = null
        var pricePackingUnit: String? = null
        // A key sent as null still sets its flag, so null is written into the object over the
        // default.
        var hasFobPriceWithoutUnit = false
        var hasMinOrderUnit = false
        var hasPriceUnit = false
        var hasQuotation = false
        var hasTradeCondition = false
        var hasMinOrderInfo = false
        var hasPricePackingUnit = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unmatched names, such as an extra "currency" key, are consumed and ignored
                    // instead of failing the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    fobPriceWithoutUnit = nullableStringAdapter.fromJson(reader)
                    hasFobPriceWithoutUnit = true
                }
                1 -> {
                    minOrderUnit = nullableStringAdapter.fromJson(reader)
                    hasMinOrderUnit = true
                }
                2 -> {
                    priceUnit = nullableStringAdapter.fromJson(reader)
                    hasPriceUnit = true
                }
                3 -> {
                    // The whole array is parsed here; a JSON null gives a null list, which
                    // priceText and isNegotiable treat as negotiable.
                    quotation = nullableArrayListOfProductPriceAdapter.fromJson(reader)
                    hasQuotation = true
                }
                4 -> {
                    tradeCondition = nullableArrayListOfProductPropertyAdapter.fromJson(reader)
                    hasTradeCondition = true
                }
                5 -> {
                    minOrderInfo = nullableStringAdapter.fromJson(reader)
                    hasMinOrderInfo = true
                }
                6 -> {
                    pricePackingUnit = nullableStringAdapter.fromJson(reader)
                    hasPricePackingUnit = true
                }
            }
        }
        reader.endObject()
        // Fields are assigned only after endObject succeeds, so a malformed object throws before
        // any ProductTradeInfo is built.
        @Suppress("RemoveRedundantQualifierName") val result = ProductTradeInfo().also {
            if (hasFobPriceWithoutUnit) {
                it.fobPriceWithoutUnit = fobPriceWithoutUnit
            }
            if (hasMinOrderUnit) {
                it.minOrderUnit = minOrderUnit
            }
            if (hasPriceUnit) {
                it.priceUnit = priceUnit
            }
            if (hasQuotation) {
                it.quotation = quotation
            }
            if (hasTradeCondition) {
                it.tradeCondition = tradeCondition
            }
            if (hasMinOrderInfo) {
                it.minOrderInfo = minOrderInfo
            }
            if (hasPricePackingUnit) {
                it.pricePackingUnit = pricePackingUnit
            }
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: ProductTradeInfo?) {
        // Null is rejected instead of being written as JSON null; callers who need null output
        // wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fobPriceWithoutUnit")
        nullableStringAdapter.toJson(writer, value.fobPriceWithoutUnit)
        writer.name("minOrderUnit")
        nullableStringAdapter.toJson(writer, value.minOrderUnit)
        writer.name("priceUnit")
        nullableStringAdapter.toJson(writer, value.priceUnit)
        writer.name("quotation")
        // List elements are written through the element adapters that the passed-in Moshi supplied
        // when this adapter was constructed.
        nullableArrayListOfProductPriceAdapter.toJson(writer, value.quotation)
        writer.name("tradeCondition")
        nullableArrayListOfProductPropertyAdapter.toJson(writer, value.tradeCondition)
        writer.name("minOrderInfo")
        nullableStringAdapter.toJson(writer, value.minOrderInfo)
        writer.name("pricePackingUnit")
        nullableStringAdapter.toJson(writer, value.pricePackingUnit)
        writer.endObject()
    }
}
