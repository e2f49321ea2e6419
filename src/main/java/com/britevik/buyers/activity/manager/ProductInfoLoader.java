/*
 * Fetches product details for a URL and reports back through the caller's block, when one is
 * given, with a ProductInfoForChatting. fetchProductInfo builds a callback bound to that URL and
 * block and passes it to AdvertApi. On success, deliverProductInfo copies the response fields. On
 * failure, notifyFailure builds a placeholder. In both outcomes, isProduct tells the caller
 * whether the URL resolved to a product.
 */
package com.britevik.buyers.activity.manager;

import com.britevik.buyers.activity.http.AdvertApi;
import com.britevik.buyers.activity.module.product.ProductInfoResponse;
import com.britevik.tm.module.ProductInfoForChatting;

import com.prirator.britevik.httpclient.callback.DefaultCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ProductInfoLoader {

    /**
     * Holder idiom: the JVM initialises INSTANCE once, on the first getInstance call, without
     * explicit locking.
     */
    private static class InstanceHolder {
        private static final ProductInfoLoader INSTANCE = new ProductInfoLoader();
    }

    public static final ProductInfoLoader getInstance() {
        return InstanceHolder.INSTANCE;
    }


    private ProductInfoLoader() {
    }

    /**
     * Builds a result marked as fetched (isGetInfo true) but not a product, with only the URL set,
     * so callers see the lookup finished without product data. A null block drops the result.
     */
    private void notifyFailure(String productUrl, String errorCode, String errorMessage, final Function1<? super ProductInfoForChatting, Unit> block) {
        ProductInfoForChatting productInfoForChatting = new ProductInfoForChatting();
        productInfoForChatting.productUrl = productUrl;
        productInfoForChatting.isGetInfo = true;
        productInfoForChatting.isProduct = false;
        if (block != null) {
            block.invoke(productInfoForChatting);
        }
    }

    private void deliverProductInfo(String productUrl, Object response, final Function1<? super ProductInfoForChatting, Unit> block) {
        ProductInfoForChatting productInfoForChatting = new ProductInfoForChatting();
        productInfoForChatting.productUrl = productUrl;
        // The cast relies on createProductCallback delivering a ProductInfoResponse.
        ProductInfoResponse productInfoResponse = (ProductInfoResponse) response;
        if (productInfoResponse.content != null) {
            productInfoForChatting.fobPrice = productInfoResponse.content.fobPrice;
            productInfoForChatting.prodPrice = productInfoResponse.content.prodPrice;
            productInfoForChatting.prodPricePacking = productInfoResponse.content.prodPricePacking;
            productInfoForChatting.prodPriceUnit = productInfoResponse.content.prodPriceUnit;
            productInfoForChatting.minOrder = productInfoResponse.content.minOrder;
            productInfoForChatting.imageUrl = productInfoResponse.content.imageUrl;
            productInfoForChatting.prodName = productInfoResponse.content.prodName;
            productInfoForChatting.prodId = productInfoResponse.content.prodId;
            // isGetInfo is set only when content exists. With null content it keeps its default
            // value.
            productInfoForChatting.isGetInfo = true;
            // Only the exact string "1" marks a product. For example, "0", null and "true" all
            // give false.
            if ("1".equals(productInfoResponse.content.productFlag)) {
                productInfoForChatting.isProduct = true;
            } else {
                productInfoForChatting.isProduct = false;
            }
        } else {
            productInfoForChatting.isProduct = false;
        }
        if (block != null) {
            block.invoke(productInfoForChatting);
        }
    }

    /**
     * Captures productUrl and block so that each request's callback reports for its own URL, even
     * when several fetches overlap.
     */
    private DefaultCallback<ProductInfoResponse> createProductCallback(String productUrl, final Function1<? super ProductInfoForChatting, Unit> block) {
        return new DefaultCallback<ProductInfoResponse>() {
            @Override
            public void onMicSuccess(ProductInfoResponse response) {
                deliverProductInfo(productUrl, response, block);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                notifyFailure(productUrl, errorCode, errorMessage, block);
            }
        };
    }

    /**
     * origin is sent as a request parameter and also echoed back as productUrl in the result.
     * source is passed only to the API.
     */
    public void fetchProductInfo(String origin, String source, Function1<? super ProductInfoForChatting, Unit> block) {
        AdvertApi.requestProductInfo(createProductCallback(origin, block), origin, source);
    }
}
