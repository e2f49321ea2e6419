/*
 * Turns a product URL into a small card showing the product image and name. The shared cardBuilder
 * first checks a 20-entry LRU cache keyed by URL. On a miss it asks AdvertApi for the product,
 * copies the response fields into a ProductInfoForChatting, caches it and builds the card. The
 * caller receives the card only when the product passes the validity checks; otherwise the
 * callback is never called.
 */
package com.britevik.buyers.activity.application

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.collection.LruCache
import com.prirator.frame.common.util.DensityUtil
import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.http.AdvertApi
import com.britevik.buyers.activity.module.product.ProductInfoResponse
import com.britevik.buyers.widget.product.detail.ProductDetailActivity
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.tm.module.ProductInfoForChatting

class ProductCardHelper {
    companion object {
        private const val CACHE_SIZE = 20
        /**
         * The cache lives in the companion object, so all callers share it; once it holds
         * CACHE_SIZE entries, the least recently used URL is evicted.
         */
        private val productCache = LruCache<String, ProductInfoForChatting>(CACHE_SIZE)

        // Loads the product info for a URL (cached) and hands a clickable product card to the callback.
        var cardBuilder: (String, String?, Context, () -> Unit, (View) -> Unit) -> Unit =
            { url, rfqId, context, onItemClick, callBack ->
                fun onGetProductInfo(info: ProductInfoForChatting) {
                    // Entries flagged as non-products, or missing an image, name or id, produce no
                    // card. Such entries are cached too, so later lookups of that URL skip the
                    // network and still produce nothing.
                    if (info.isProduct && info.imageUrl.isNotBlank() && info.prodName.isNotBlank() && info.prodId.isNotBlank()) {
                        // The card is inflated with the application context, while the click below
                        // starts the activity from the caller's context.
                        val card: View = createCard(
                            BuyerApplication.getAppContext(), info
                        )
                        card.setOnClickListener {
                            val intent = Intent(context, ProductDetailActivity::class.java).apply {
                                putExtra("productId", info.prodId)
                            }
                            context.startActivity(intent)
                            // The hook runs after startActivity has been called.
                            onItemClick()
                        }
                        callBack(card)
                    }
                }
                val cacheProductInfo = productCache[url]
                if (cacheProductInfo != null) {
                    // A cache hit calls back at once on the calling thread; a miss calls back
                    // later, from the request callback.
                    onGetProductInfo(cacheProductInfo)
                } else {
                    AdvertApi.getProductInfo(object :
                        LambdaCallback<ProductInfoResponse>(null, { response ->
                            val infoForChatting = ProductInfoForChatting()
                            infoForChatting.productUrl = url
                            response.content?.let {
                                infoForChatting.fobPrice = it.fobPrice
                                infoForChatting.prodPrice = it.prodPrice
                                infoForChatting.prodPricePacking = it.prodPricePacking
                                infoForChatting.prodPriceUnit = it.prodPriceUnit
                                infoForChatting.minOrder = it.minOrder
                                infoForChatting.imageUrl = it.imageUrl
                                infoForChatting.prodName = it.prodName
                                infoForChatting.prodId = it.prodId
                                infoForChatting.isGetInfo = true
                                // Only the exact string "1" marks a product; a null or any other
                                // flag gives false.
                                infoForChatting.isProduct = "1" == it.productFlag
                                productCache.put(url, infoForChatting)
                                onGetProductInfo(infoForChatting)
                            } ?: run {
                                infoForChatting.isProduct = false
                            }
                        }) {}, url, rfqId)
                }
            }

        private fun createCard(
            context: Context,
            info: ProductInfoForChatting
        ): View {
            val card = LayoutInflater.from(context).inflate(R.layout.product_card, null)
            val ivImage = card.findViewById<ImageView>(R.id.iv_product_image)
            val tvName = card.findViewById<TextView>(R.id.tv_product_name)
            // The placeholder's 10 dp corner radius is converted to pixels for the current screen
            // density.
            ImageLoaderHelper.loadImageWithOptions(
                context,
                info.imageUrl,
                ivImage,
                ImageLoaderHelper.cornerPlaceholder(DensityUtil.dpToPx(10f))
            )
            tvName.text = info.prodName
            return card
        }
    }
}
