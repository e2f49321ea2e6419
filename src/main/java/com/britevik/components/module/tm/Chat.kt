/*
 * Holds the company and product details attached to a chat as mutable fields behind getter/setter
 * pairs, and turns the stored quotation list into display strings for a price range and a minimum
 * order. The bulk setter copy overwrites most fields at once, while productChatInfo and
 * inquiryRouterUrl change only through their own setters. getRangePrice and getMinOrder both read
 * quotation and, when it holds several entries, sort that list in place by toPriceDouble, so the
 * order seen through getQuotation can differ after either call.
 */
package com.britevik.components.module.tm

import android.text.TextUtils
import com.britevik.components.R
import com.britevik.components.module.ProductPrice
import com.britevik.components.utils.CommonUtil2
import com.britevik.widget.common.application.getBaseAppContext
import java.util.ArrayList

class Chat {
    private var companyName : String? = null
    private var companyId : String? = null
    private var categoryCode : String? = null
    private var showProductInfo : Boolean = false
    private var productId : String? = null
    private var productName : String? = null
    /**
     * Kept as the very list object handed to setQuotation or copy, so the in-place sorts below
     * reorder the caller's list as well.
     */
    private var quotation: ArrayList<ProductPrice>? = null
    private var priceUnit : String? = null
    private var minOrderUnit : String? = null
    private var productImage : String? = null
    private var webAddress : String? = null
    private var productChatInfo : String? = null
    private var inquiryRouterUrl: String? = null

    fun getProductChatInfo(): String? {
        return productChatInfo
    }

    fun setProductChatInfo(productChatInfo: String?) {
        this.productChatInfo = productChatInfo
    }

    fun getShowProductInfo(): Boolean {
        return showProductInfo
    }

    fun setShowProductInfo(showProductInfo: Boolean) {
        this.showProductInfo = showProductInfo
    }

    fun getProductId(): String? {
        return productId
    }

    fun setProductId(productId: String?) {
        this.productId = productId
    }

    fun getProductName(): String? {
        return productName
    }

    fun setProductName(productName: String?) {
        this.productName = productName
    }

    fun getQuotation(): ArrayList<ProductPrice>? {
        return quotation
    }

    fun setQuotation(quotation: ArrayList<ProductPrice>?) {
        this.quotation = quotation
    }

    fun getPriceUnit(): String? {
        return priceUnit
    }

    fun setPriceUnit(priceUnit: String?) {
        this.priceUnit = priceUnit
    }

    fun getMinOrderUnit(): String? {
        return minOrderUnit
    }

    fun setMinOrderUnit(minOrderUnit: String?) {
        this.minOrderUnit = minOrderUnit
    }

    fun getProductImage(): String? {
        return productImage
    }

    fun setProductImage(productImage: String?) {
        this.productImage = productImage
    }

    fun getWebAddress(): String? {
        return webAddress
    }

    fun setWebAddress(webAddress: String?) {
        this.webAddress = webAddress
    }

    fun getCompanyName(): String? {
        return companyName
    }

    fun setCompanyName(companyName: String?) {
        this.companyName = companyName
    }

    fun getCompanyId(): String? {
        return companyId
    }

    fun setCompanyId(companyId: String?) {
        this.companyId = companyId
    }

    fun getCategoryCode(): String? {
        return categoryCode
    }

    fun setCategoryCode(categoryCode: String?) {
        this.categoryCode = categoryCode
    }

    fun getInquiryRouterUrl(): String? {
        return inquiryRouterUrl
    }

    fun setInquiryRouterUrl(inquiryRouterUrl: String?) {
        this.inquiryRouterUrl = inquiryRouterUrl
    }

    /**
     * Despite the name this builds no new object and returns nothing: it overwrites eleven fields
     * of this instance, leaving productChatInfo and inquiryRouterUrl unchanged.
     */
    fun copy(
        productName: String?,
        quotation: ArrayList<ProductPrice>?,
        priceUnit: String?,
        minOrderUnit: String?,
        productImage: String?,
        webAddress: String?,
        companyName: String?,
        companyId: String?,
        productId: String?,
        categoryCode: String?,
        showProductInfo: Boolean
    ) {
        this.productName = productName
        this.quotation = quotation
        this.priceUnit = priceUnit
        this.minOrderUnit = minOrderUnit
        this.productImage = productImage
        this.webAddress = webAddress
        this.companyName = companyName
        this.companyId = companyId
        this.productId = productId
        this.categoryCode = categoryCode
        this.showProductInfo = showProductInfo
    }

    /**
     * A null or empty quotation yields the localized Negotiable text, as does the final fallback
     * at the end.
     */
    fun getRangePrice(): String {
        if (quotation != null) {
            val size: Int = quotation!!.size
            if (size == 0) {
                return getNegotiableString()
            }
            if (size == 1) {
                // A lone entry whose price is exactly the string "-1" is shown as Negotiable
                // rather than as a number.
                if (TextUtils.equals(
                        "-1",
                        quotation!![0].price
                    )
                ) {
                    return getNegotiableString()
                }
                val price = quotation!![0].price

                // A lone price without a dash, including a null or empty one, is formatted as a
                // single value.
                if (price.isNullOrEmpty() || !price.contains("-")) {
                    return CommonUtil2.formatNumberWithCommas(price)
                }

                // A lone price such as "10-20" splits into exactly two parts, each formatted
                // separately and rejoined with a dash; a price with more dashes skips this and
                // falls through to the sort below.
                val split = price.split("-")
                if (split.size == 2) {
                    return String.format(
                        "%s-%s",
                        CommonUtil2.formatNumberWithCommas(split[0]),
                        CommonUtil2.formatNumberWithCommas(split[1])
                    )
                }
            }
            /**
             * 最小值到最大值
             */
            quotation!!.sortWith { price, price1 ->
                val difference = price.toPriceDouble() - price1.toPriceDouble()
                // Maps the Double difference to -1, 0 or 1 instead of casting it to Int, so a gap
                // such as 0.5 is not truncated to 0 and treated as equal.
                if (difference < 0.0) -1 else if (difference > 0.0) 1 else 0
            }
            // After sorting, entries priced 30, 10 and 20 become 10, 20, 30, and the result joins
            // the first and last prices as "10-30" before comma formatting.
            return String.format(
                "%s-%s",
                CommonUtil2.formatNumberWithCommas(quotation!![0].price),
                CommonUtil2.formatNumberWithCommas(quotation!![quotation!!.size - 1].price)
            )
        }
        return getNegotiableString()
    }

    /**
     * Resolved through the base app context, so callers need not pass a Context.
     */
    private fun getNegotiableString(): String {
        return getBaseAppContext().getString(R.string.Negotiable)
    }

    /**
     * Returns "" for a null or empty quotation; otherwise the minOrder of the cheapest entry, a
     * space and minOrderUnit.
     */
    fun getMinOrder(): String {
        if (quotation != null) {
            val size: Int = quotation!!.size
            if (size == 0) {
                return ""
            } else if (size == 1) {
                return CommonUtil2.formatNumberWithCommas(quotation!![0].minOrder) + " " + minOrderUnit
            } else {
                // Sorting ascending by price means entries priced 20 with minOrder 5 and 10 with
                // minOrder 50 give 50, the cheaper entry's minimum, and leave the list reordered.
                quotation!!.sortWith { price, price1 ->
                    price.toPriceDouble().compareTo(price1.toPriceDouble())
                }
                return CommonUtil2.formatNumberWithCommas(quotation!![0].minOrder) + " " + minOrderUnit
            }
        }
        return ""
    }
}
