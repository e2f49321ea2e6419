/*
 * Builds and sends the app's search requests: keyword suggestions, product and supplier searches,
 * picture searches, recommendations and top-rank lists. Each request starts from
 * createCommonParams, or from createCommonBodies for the multipart image upload, and adds its own
 * fields. It then creates SearchRequestInterface or ComponentsRequestInterface from a client and
 * enqueues the call on the FASTJSON executor. Callback-style methods hand results straight to the
 * caller's BaseResponseCallback. The Flow-returning methods wrap the call in
 * autoCloseCallbackFlow, where a LambdaCallback passes the response, or a new response carrying
 * the failure code and message, to sendAndClose; a trailing catch turns thrown exceptions into an
 * emitted response with ErrorCode.UNKNOWN.
 */
package com.britevik.buyers.search.http

import android.graphics.BitmapFactory
import android.text.TextUtils
import base.request.BizBaseRequestCenter
import errorcode.ErrorCode
import com.prirator.frame.httpclient.enqueueWithExecutor
import com.prirator.frame.httpclient.upload.MultipartPartFactory
import com.prirator.britevik.httpclient.callback.BaseResponseCallback
import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.britevik.buyers.search.R
import com.britevik.buyers.search.module.pic.PicSearchResultResponse
import com.britevik.buyers.search.module.product.SearchProduct
import com.britevik.buyers.search.module.supplier.SearchSupplier
import com.britevik.components.http.ComponentsRequestInterface
import com.britevik.components.http.autoCloseCallbackFlow
import com.britevik.components.http.sendAndClose
import com.britevik.components.manager.AnalyticsManager
import com.britevik.components.manager.UserManager
import com.britevik.components.module.search.RecommendProductRsp
import com.britevik.buyers.activity.module.search.SearchCompanies
import com.britevik.components.module.search.SearchProductAssociationalWordResponse
import com.britevik.buyers.activity.module.search.SearchProducts
import com.britevik.components.module.search.SearchSuggest
import com.britevik.components.module.toprank.TopRankResponse
import com.britevik.widget.common.application.BritevikApplication
import com.britevik.components.utils.CommonUtil2
import executor.ExecutorType
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

object SearchRequestCenter : BizBaseRequestCenter() {
    @JvmStatic
    fun getAssociationalWords(
        listener: BaseResponseCallback<SearchProductAssociationalWordResponse>,
        keyword: String?
    ) {
        // A null keyword is sent as an empty string, so the keyword key is present on every
        // request.
        val params = createCommonParams().apply {
            put("keyword", keyword ?: "")
        }
        createClient().create(SearchRequestInterface::class.java)
            ?.listAssociationWords(params)
            .enqueueWithExecutor(listener, ExecutorType.FASTJSON)
    }

    /**
     * Takes picture attributes already known to the caller, rather than a file, and pages through
     * matches; the current company's id and name are added from UserManager when the call is made.
     */
    @JvmStatic
    fun searchByPicture(
        category: String,
        color: String,
        imgId: String,
        feature: String,
        pageSize: String,
        pageIndex: String,
        isTradeSearch: Boolean = false,
        listener: BaseResponseCallback<PicSearchResultResponse>
    ) {
        val params = createCommonParams().apply {
            // The page index goes out under the key pageNum, while searchProduct and
            // searchSupplier send theirs as pageIndex.
            put("pageNum", pageIndex)
            put("pageSize", pageSize)
            put("category", category)
            put("color", color)
            put("imgId", imgId)
            put("feature", feature)
            put("comId", UserManager.getCompanyId())
            put("name", UserManager.getCompanyName())
            // imgPosition is sent empty on every call.
            put("imgPosition", "")
            // Boolean.toString yields "true" or "false", so onlineTrade is always one of those two
            // strings.
            put("onlineTrade", isTradeSearch.toString())

        }
        createClient().create(SearchRequestInterface::class.java)?.searchByPicture(params)
            .enqueueWithExecutor(listener, ExecutorType.FASTJSON)
    }

    /**
     * Uploads an image file as a multipart request and always asks for the first page of 20
     * results; a null path becomes an empty path, which names no existing file.
     */
    @JvmStatic
    fun searchByImageFile(
        filePath: String? = "",
        isTradeSearch: Boolean = false,
        listener: BaseResponseCallback<PicSearchResultResponse>
    ) {
        val file = File(filePath ?: "")
        // A missing file is reported synchronously through listener.onFailure with
        // ErrorCode.UNKNOWN and a localized message, and no request is sent.
        if (!file.exists()) {
            listener.onFailure(
                ErrorCode.UNKNOWN.toString(),
                BritevikApplication.getContext().getString(R.string.File_does_not_existX_please_select_another_oneX)
            )
            return
        }
        val partMap = createCommonBodies().apply {
            put("pageNum", MultipartPartFactory.createFieldBody("1"))
            put("pageSize", MultipartPartFactory.createFieldBody("20"))
        }.apply {
            // Only the image bounds are read here, the bitmap itself is not decoded
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight; if the
            // file cannot be decoded as an image, both stay -1 and are sent as "-1".
            BitmapFactory.decodeFile(filePath, options)
            put("imgWidth", MultipartPartFactory.createFieldBody(options.outWidth.toString()))
            put("imgHeight", MultipartPartFactory.createFieldBody(options.outHeight.toString()))
            // imgSize is the file length in bytes, for example "245760" for a 240 KB file.
            put("imgSize", MultipartPartFactory.createFieldBody(file.length().toString()))
            put("onlineTrade", MultipartPartFactory.createFieldBody(isTradeSearch.toString()))
        }
        // The file part gets the form name "image" and receives the same listener as the request.
        createClientWithTimeout(60).create(SearchRequestInterface::class.java)
            ?.searchByPicture(
                partMap,
                MultipartPartFactory.createFilePart(filePath ?: "", "image", file, listener)
            )
            .enqueueWithExecutor(listener, ExecutorType.FASTJSON)
    }

    /**
     * Returns a Flow of SearchProducts; results reach the collector only through sendAndClose or
     * the catch below, and a server failure arrives as a SearchProducts with code and err set, not
     * as an exception.
     */
    @JvmStatic
    fun searchProduct(searchProduct: SearchProduct): Flow<SearchProducts> {
        return autoCloseCallbackFlow<SearchProducts> {
            val params = createCommonParams().apply {

                // keyword, category and memberType are always sent, with null mapped to an empty
                // string.
                put("keyword", searchProduct.keyword ?: "")
                put("category", searchProduct.category ?: "")
                put("isDisplay", "2")
                // logonStatus is "7" when UserManager has a current user and "0" otherwise.
                put("logonStatus", if (UserManager.getCurrentUser() != null) "7" else "0")
                put("pageIndex", searchProduct.pageIndex.toString())
                put("pageSize", searchProduct.pageSize.toString())
                put("memberType", searchProduct.memberType ?: "")

                put("currency", CommonUtil2.getCurrency())
                // TextUtils.isEmpty is true for null and for "", so each optional filter is left
                // out of the request instead of being sent blank.
                if (!TextUtils.isEmpty(searchProduct.location)) {
                    put("location", searchProduct.location ?: "")
                }
                if (!TextUtils.isEmpty(searchProduct.property)) {
                    put("property", searchProduct.property ?: "")
                }
                if (!TextUtils.isEmpty(searchProduct.minOrder)) {
                    put("minOrder", searchProduct.minOrder ?: "")
                }
                if (!TextUtils.isEmpty(searchProduct.minPrice)) {
                    put("minPrice", searchProduct.minPrice ?: "")
                }
                if (!TextUtils.isEmpty(searchProduct.maxPrice)) {
                    put("maxPrice", searchProduct.maxPrice ?: "")
                }
                if (!TextUtils.isEmpty(searchProduct.prodActivityTagType)) {
                    put("prodActivityTagType", searchProduct.prodActivityTagType ?: "")
                }
                if (!TextUtils.isEmpty(searchProduct.onlineTrade)) {
                    put("onlineTrade", searchProduct.onlineTrade ?: "")
                }
                if (!TextUtils.isEmpty(searchProduct.comBusinessType)) {
                    put("comBusinessType", searchProduct.comBusinessType ?: "")
                }
                if (!TextUtils.isEmpty(searchProduct.rdCapacity)) {
                    put("rdCapacity", searchProduct.rdCapacity ?: "")
                }
            }
            // The failure branch builds a fresh SearchProducts holding the error code and message,
            // so collectors read success and failure from the same type.
            createClient().create(SearchRequestInterface::class.java)
                ?.getProductList(params).enqueueWithExecutor(
                    object : LambdaCallback<SearchProducts>(
                        null,
                        { sendAndClose(it) },
                        { code, error -> sendAndClose(SearchProducts().apply { this.code = code;this.err = error }) }
                    ) {},
                    ExecutorType.FASTJSON
                )
        }.catch {
            // Any exception thrown upstream is turned into a SearchProducts created through its
            // no-argument constructor, with code ErrorCode.UNKNOWN and err set to the exception's
            // toString.
            it.printStackTrace()
            val response = try {
                SearchProducts::class.java.getDeclaredConstructor().newInstance()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            emit(
                response!!.apply {
                    code = ErrorCode.UNKNOWN.toString()
                    err = it.toString()
                }
            )
        }
    }

    @JvmStatic
    fun getSearchSuggest(
        listener: BaseResponseCallback<SearchSuggest>,
        value: String?,
        type: String?
    ) {
        // The typed text is sent as nowText and the search type as searchType; nulls become empty
        // strings.
        val params = createCommonParams().apply {
            put("nowText", value ?: "")
            put("searchType", type ?: "")
        }
        createClient().create(SearchRequestInterface::class.java)
            ?.searchSuggest(params)
            .enqueueWithExecutor(listener, ExecutorType.FASTJSON)
    }

    /**
     * Same flow and error mapping as searchProduct, but with a smaller set of optional filters:
     * location, comBusinessType and rdCapacity.
     */
    @JvmStatic
    fun searchSupplier(searchSupplier: SearchSupplier): Flow<SearchCompanies> {
        return autoCloseCallbackFlow<SearchCompanies> {
            val params = createCommonParams().apply {

                // Unlike searchProduct, this request sends the keyword under the key keyWord.
                put("keyWord", searchSupplier.keyword ?: "")
                put("category", searchSupplier.category ?: "")
                put("isDisplay", "2")
                put("logonStatus", if (UserManager.getCurrentUser() != null) "7" else "0")
                put("pageIndex", searchSupplier.pageIndex.toString())
                put("pageSize", searchSupplier.pageSize.toString())
                put("memberType", searchSupplier.memberType ?: "")

                put("currency", CommonUtil2.getCurrency())
                // Empty or null filters are omitted, as in searchProduct.
                if (!TextUtils.isEmpty(searchSupplier.location)) {
                    put("location", searchSupplier.location ?: "")
                }
                if (!TextUtils.isEmpty(searchSupplier.comBusinessType)) {
                    put("comBusinessType", searchSupplier.comBusinessType ?: "")
                }
                if (!TextUtils.isEmpty(searchSupplier.rdCapacity)) {
                    put("rdCapacity", searchSupplier.rdCapacity ?: "")
                }
            }
            // Server failures become a SearchCompanies carrying the failure code and message.
            createClient().create(SearchRequestInterface::class.java)
                ?.getSupplierList(params).enqueueWithExecutor(
                    object : LambdaCallback<SearchCompanies>(
                        null,
                        { sendAndClose(it) },
                        { code, error -> sendAndClose(SearchCompanies().apply { this.code = code;this.err = error }) }
                    ) {},
                    ExecutorType.FASTJSON
                )
        }.catch {
            // Upstream exceptions become an emitted SearchCompanies with code ErrorCode.UNKNOWN
            // and err set to the exception text.
            it.printStackTrace()
            val response = try {
                SearchCompanies::class.java.getDeclaredConstructor().newInstance()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            emit(
                response!!.apply {
                    code = ErrorCode.UNKNOWN.toString()
                    err = it.toString()
                }
            )
        }
    }

    /**
     * Shared worker behind both public top-rank entry points; it returns at once, and the result
     * reaches the caller only through callback, on whatever thread enqueueWithExecutor delivers
     * it.
     */
    private fun getTopRankList(
        isProduct: Boolean = true,
        rankingSearchType: String = "1",
        needNum: String = "1",
        rankingTypeSelectType: String = "1",
        handleType: String = "2",
        nowRankingType: String,
        rankingSearchValue: String,
        diffType: Boolean = false,
        callback: BaseResponseCallback<TopRankResponse>
    ) {
        // A new CoroutineScope is created on every call and not stored, so nothing here can cancel
        // the launched request.
        CoroutineScope(Dispatchers.IO).launch {
            val params = createCommonParams().apply {
                put("rankingSearchType", rankingSearchType)
                put("needNum", needNum)
                put("rankingTypeSelectType", rankingTypeSelectType)
                put("handleType", handleType)
                put("nowRankingType", nowRankingType)
                put("rankingSearchValue", rankingSearchValue)
                // htr is read from AnalyticsManager inside the coroutine, when it runs.
                put("htr", AnalyticsManager.getHtr())
                // diffType is sent only when true, as "true"; false leaves the key out entirely.
                if (diffType) {
                    put("diffType", diffType.toString())
                }
            }
            // isProduct picks the product ranking endpoint; false picks the company ranking
            // endpoint with the same parameters.
            if(isProduct) {
                createClient().create(ComponentsRequestInterface::class.java)
                    ?.getProductTopRank(params)
                    .enqueueWithExecutor(callback, ExecutorType.FASTJSON)
            }else {
                createClient().create(ComponentsRequestInterface::class.java)
                    ?.getCompanyTopRank(params)
                    .enqueueWithExecutor(callback, ExecutorType.FASTJSON)
            }
        }
    }


    /**
     * Returns a Flow of RecommendProductRsp; all three ids or words are always sent, with null
     * mapped to an empty string.
     */
    fun getRecommendProduct(
        prodId: String? = "",
        searchWord: String? = "",
        excludeProdIds: String? = "",
    ) = autoCloseCallbackFlow<RecommendProductRsp> {
        val params = createCommonParams().apply {
            put("prodId", prodId ?: "")
            put("searchWord", searchWord ?: "")
            put("excludeProdIds", excludeProdIds ?: "")
        }
        createClient().create(SearchRequestInterface::class.java)
            ?.getRecommendProduct(params).enqueueWithExecutor(
                object : LambdaCallback<RecommendProductRsp>(
                    null,
                    { sendAndClose(it) },
                    { code, error -> sendAndClose(RecommendProductRsp().apply { this.code = code;this.err = error }) }
                ) {},
                ExecutorType.FASTJSON
            )
    }.catch {
        // Upstream exceptions become a RecommendProductRsp with code ErrorCode.UNKNOWN and err set
        // to the exception text.
        it.printStackTrace()
        val response = try {
            RecommendProductRsp::class.java.getDeclaredConstructor().newInstance()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        emit(
            response!!.apply {
                code = ErrorCode.UNKNOWN.toString()
                err = it.toString()
            }
        )
    }

    fun getSearchResultTopRank(
        isProduct: Boolean = true,
        keyword: String? = "",
        categoryCode: String? = "",
    ) = autoCloseCallbackFlow<TopRankResponse> {
        // A category code, when given, takes precedence over the keyword
        val rankingType = if (!categoryCode.isNullOrBlank()) {
            categoryCode
        } else if (!keyword.isNullOrBlank()) {
            keyword
        } else {
            ""
        }
        // searchType depends only on categoryCode. For example, categoryCode "C12" with keyword
        // "shoes" sends value "C12" and type "4"; a blank category with keyword "shoes" sends
        // "shoes" and "2"; both blank send "" and "2".
        val searchType = if (categoryCode.isNullOrBlank()) {
            "2"
        } else {
            "4"
        }
        // Because the private worker launches its own coroutine, this block returns right after
        // starting the request, and the result comes later through the LambdaCallback's
        // sendAndClose.
        getTopRankList(
            isProduct = isProduct,
            rankingSearchType = searchType,
            needNum = "1",
            rankingTypeSelectType = "3",
            handleType = "1",
            nowRankingType = "-1",
            rankingSearchValue = rankingType,
            diffType = false,
            callback = object : LambdaCallback<TopRankResponse>(
                null,
                { sendAndClose(it) },
                { code, error -> sendAndClose(TopRankResponse().apply { this.code = code;this.err = error }) }
            ) {}
        )
    }.catch {
        // Upstream exceptions become a TopRankResponse with code ErrorCode.UNKNOWN and err set to
        // the exception text.
        it.printStackTrace()
        val response = try {
            TopRankResponse::class.java.getDeclaredConstructor().newInstance()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        emit(
            response!!.apply {
                code = ErrorCode.UNKNOWN.toString()
                err = it.toString()
            }
        )
    }

    /**
     * Callback-style entry for the general ranking list: it asks for 6 entries with no search
     * value, and nowRankingType defaults to "-1".
     */
    fun getTopRankList(
        isProduct: Boolean = true,
        nowRankingType: String = "-1",
        callback: BaseResponseCallback<TopRankResponse>
    ) {
        // Naming rankingSearchType and the other extra parameters makes this call resolve to the
        // private nine-parameter overload rather than to this method itself.
        getTopRankList(
            isProduct = isProduct,
            rankingSearchType = "1",
            needNum = "6",
            rankingTypeSelectType = "1",
            handleType = "2",
            nowRankingType = nowRankingType,
            rankingSearchValue = "",
            diffType = false,
            callback = callback
        )
    }

}
