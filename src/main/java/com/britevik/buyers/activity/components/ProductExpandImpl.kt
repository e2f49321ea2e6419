/*
 * Adapts product detail data for two uses. saveProductHistory writes a viewed product into the
 * local producthistory table, and buildChat packs the product into a Chat object whose product
 * details travel as a fastjson string. Before each insert, saveProductHistory deletes any earlier
 * rows with the same product id, so a product keeps one row carrying its latest visit time. Two
 * private helpers derive the trade-terms and price strings for that row. Every feature flag
 * returns false, and logChatEntry sends one "Chat" analytics event.
 */
package com.britevik.buyers.activity.components

import android.text.TextUtils
import app.analytics.AnalyticsTracker
import com.alibaba.fastjson.JSON
import com.britevik.buyers.widget.product.detail.module.http.ProductContent
import com.britevik.components.db.BuyerDBManager
import com.britevik.components.module.db.ProductHistory
import com.britevik.components.module.tm.Chat
import com.britevik.tm.module.ProductInfoForChatting
import com.britevik.widget.common.util.FeatureUtils
import expand.ProductExpand

class ProductExpandImpl : ProductExpand {
    private val tag = "ProductExpandImpl"
    //-----saveProductHistory---------------------------------------------------------------------------------
    private fun getTradeTerms(product: ProductContent): String {
        // Returns the pValue of the first trade condition whose pName is exactly "Trade Terms", or
        // an empty string if that value is null; a null condition list or no match also gives an
        // empty string.
        if (product.tradeInfo?.tradeCondition != null) {
            for (property in checkNotNull(product.tradeInfo?.tradeCondition)) {
                if (TextUtils.equals(property.pName, "Trade Terms")) {
                    return property.pValue.orEmpty()
                }
            }
        }
        return ""
    }

    private fun buildPriceText(product: ProductContent): String {
        return StringBuilder().apply {
            // With priceText "5" and pricePackingUnit "Piece" the result is "5/Piece". Without
            // priceText the result is empty even when a unit exists.
            if ((product.tradeInfo != null) && (product.tradeInfo?.priceText != null)) {
                append(product.tradeInfo?.priceText)
                if (product.tradeInfo?.pricePackingUnit != null) {
                    append("/").append(product.tradeInfo?.pricePackingUnit)
                }
            }
        }.toString()
    }

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    override fun saveProductHistory(productContent: ProductContent?) {
        // A null product is ignored. Otherwise the select, delete and insert run in that order,
        // and a null productId is queried as an empty string.
        if (productContent != null) {
            val productHistory = ProductHistory()
            //check if the product has been in database
            @Suppress("UNCHECKED_CAST")
            val dbList = BuyerDBManager.getInstance().select(
                "producthistory",
                "productId=?",
                arrayOf(productContent.productId.orEmpty()),
                null,
                ProductHistory::class.java
            )
            // The select result only decides whether the delete runs; its rows are not read in any
            // other way.
            if (!dbList.isNullOrEmpty()) {
                //remove the duplication
                val where = "productId=?"
                BuyerDBManager.getInstance().delete("producthistory", where, arrayOf(productContent.productId.orEmpty()))
            }
            productHistory.apply {
                productId = productContent.productId
                comId = productContent.companyInfo?.companyId
                // The visit time is stored as epoch milliseconds written as a decimal string.
                vistTime = System.currentTimeMillis().toString()
                language = FeatureUtils.getLanguage().toString()
                productName = productContent.productName
                companyName = productContent.companyInfo?.companyName
                productImageUrl = productContent.productImage?.firstOrNull()
                // unitPrice and unitType both receive the same combined price-and-unit text from
                // buildPriceText.
                unitPrice = buildPriceText(productContent)
                unitType = buildPriceText(productContent)
                minOrder = productContent.tradeInfo?.minOrderInfo
                tradeTerms = getTradeTerms(productContent)
                goldMember = productContent.companyInfo?.memberType
                // mainProduct, hasVideo and favorite are stored as text through toString; in
                // Kotlin a null value turns into the text "null".
                fProduct = productContent.mainProduct.toString()
                as_ = productContent.companyInfo?.auditType
                auditLogoUrl = productContent.companyInfo?.auditLogoUrl
                categoryId = productContent.categoryCode
                hasVideo = productContent.hasVideo.toString()
                priceInfo = productContent.priceInfo
                //save prodKeyword
                prodKeyword = productContent.prodKeyword
                //product favorite
                isfavorite = productContent.favorite.toString()
            }
            // The insert runs only after the apply block has filled every field, and it always
            // adds a new row.
            BuyerDBManager.getInstance().insert("producthistory", productHistory)
        }
    }

    override fun isInquiryEnabled(): Boolean = false

    override fun isCheckoutEnabled(): Boolean = false

    override fun isShareEnabled(): Boolean = false

    override fun isCompareEnabled(): Boolean = false

    override fun isWishlistEnabled(): Boolean = false

    override fun isReportEnabled(): Boolean = false

    override fun isTranslateEnabled(): Boolean = false

    override fun isAdEnabled(): Boolean = false

    override fun logChatEntry() {
        AnalyticsTracker.logCustomEvent("Chat")
    }

    override fun buildChat(productContent: ProductContent?, inquiryRouterUrl: String?): Chat? {
        // A null product gives a null Chat. Otherwise the identifiers, web address and the given
        // router url are copied straight onto the Chat.
        if (productContent != null) {
            val chat = Chat()
            chat.setProductName(productContent.productName)
            chat.setCompanyName(productContent.companyInfo?.companyName)
            chat.setCompanyId(productContent.companyInfo?.companyId)
            chat.setProductId(productContent.productId)
            chat.setCategoryCode(productContent.categoryCode)
            chat.setWebAddress(productContent.webAddress)
            chat.setInquiryRouterUrl(inquiryRouterUrl)
            //product info for chatting
            val productInfo = ProductInfoForChatting()
            productInfo.apply {
                prodName = productContent.productName
                // fobPrice and prodPrice both take fobPriceWithoutUnit; the price unit and packing
                // unit go into their own fields.
                fobPrice = productContent.tradeInfo?.fobPriceWithoutUnit
                prodPrice = productContent.tradeInfo?.fobPriceWithoutUnit
                prodPriceUnit = productContent.tradeInfo?.priceUnit
                prodPricePacking = productContent.tradeInfo?.pricePackingUnit
                minOrder = productContent.tradeInfo?.minOrder
                imageUrl = productContent.productImage?.firstOrNull()
                productUrl = productContent.webAddress
                prodId = productContent.productId
            }
            // fastjson turns the filled ProductInfoForChatting into a JSON string, and that string
            // is attached to the Chat as its product chat info.
            chat.setProductChatInfo(JSON.toJSONString(productInfo))
            return chat
        }
        return null
    }
}
