/*
 * Wraps the buyer HTTP endpoints declared on BuyerRequestInterface. Each function starts from the
 * request center's common parameters, adds its own keys, gets the service from a newly created
 * client and enqueues the call with a caller's callback and an executor type, FASTJSON or MOSHI.
 * The two product-history functions instead return flows that emit one response per request;
 * failures become a response whose code and err fields hold the error. categories is a suspend
 * function, and getCategories launches it for callers that are not coroutines. The only state
 * shared across calls is requestCenter.
 */
package com.britevik.buyers.activity.http

import com.prirator.frame.common.util.Base64Utils
import com.prirator.frame.httpclient.enqueueWithExecutor
import com.prirator.britevik.httpclient.callback.BaseResponseCallback
import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.britevik.buyers.activity.module.category.v2.CategoriesRsp
import com.britevik.buyers.activity.module.history.ProductHistoryYMLRsp
import com.britevik.buyers.activity.module.home.history.ProductHistoryForPriceResponse
import com.britevik.buyers.activity.module.worker.TMUnreadRsp
import com.britevik.components.http.autoCloseCallbackFlow
import com.britevik.components.http.sendAndClose
import com.britevik.components.manager.AnalyticsManager
import errorcode.ErrorCode
import executor.ExecutorType
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.catch
import base.request.BizBaseRequestCenter
import app.net.RequestCallback
import com.britevik.buyers.activity.advert.AdvertHelper
import com.britevik.buyers.activity.module.advert.AdvertHomeResponse
import com.britevik.buyers.activity.module.advert.AdvertLaunchResponse
import com.britevik.buyers.activity.module.category.Categories
import com.britevik.buyers.activity.module.category.SearchCategory
import com.britevik.buyers.activity.module.contact.ContactInfoRsp
import com.britevik.buyers.activity.module.favorite.Favorites
import com.britevik.buyers.activity.module.home.daily.DailySelectionRsp
import com.britevik.buyers.activity.module.home.points.CountryCodeRsp
import com.britevik.buyers.activity.module.home.points.PointsRecordsRsp
import com.britevik.buyers.activity.module.special.detail.SpecialDetailRsp
import com.britevik.buyers.activity.module.order.MyOrderRsp
import com.britevik.buyers.activity.module.points.PointsMainExchangeResp
import com.britevik.buyers.activity.module.points.PointsMainResp
import com.britevik.buyers.activity.module.points.VerifyEmailAndPointsResp
import com.britevik.buyers.activity.module.product.ProductInfoResponse
import com.britevik.buyers.activity.module.rating.RatingListInfoResp
import com.britevik.buyers.activity.module.currency.CurrencyListResponse
import com.britevik.buyers.activity.module.QuestionnaireSelectedResponse
import com.britevik.components.module.CheckResult
import com.britevik.components.module.MainSpecialResponse
import com.britevik.components.module.NotifyType
import com.britevik.components.module.UploadFile
import com.prirator.britevik.httpclient.model.BaseResponse
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

object AdvertApi {

    /**
     * Gives each call its common parameter map and its HTTP client; the object keeps no other
     * state between calls.
     */
    private val requestCenter = BizBaseRequestCenter()

    /**
     * 查询分类，结果通过 callback 回调
     */
    suspend fun categories(
        country: String?,
        inspiredCatCodes: String?,
        pageNo: String?,
        queryType: String?,
        callback: BaseResponseCallback<CategoriesRsp>
    ) = coroutineScope {

        // The common parameters are asked for anew on each call, and the keys below are added to
        // that map.
        val param = requestCenter.createCommonParams()
        // The device id's bytes are Base64-encoded and sent under "htr", so the raw id string is
        // not put in the map.
        val bytes =AnalyticsManager.instance.deviceId().toByteArray()
        param["htr"]= Base64Utils.encode(bytes)
        param["country"] = country.orEmpty()
        param["inspiredCatCodes"] = inspiredCatCodes.orEmpty()
        param["pageNo"] = pageNo.orEmpty()
        // The page size is fixed at "20"; callers choose only the page number.
        param["pageSize"] =  "20"
        param["queryType"] = queryType.orEmpty()

        // The result reaches the caller only through callback, which gets the response parsed with
        // FASTJSON; the suspend function's own value carries no data.
        requestCenter.createClient()
            .create(BuyerRequestInterface::class.java)
            ?.categories(param).enqueueWithExecutor(callback, ExecutorType.FASTJSON)
    }

    /**
     * Adapts a success lambda and an error lambda (code, message) to LambdaCallback, passing null
     * as its first argument.
     */
    class ProductHistoryPriceCallback(success: ((ProductHistoryForPriceResponse) -> Unit), error: ((String, String?) -> Unit)) : LambdaCallback<ProductHistoryForPriceResponse>(null, success, error)
    /**
     * 过滤用户最近已经看过的商机
     */
    fun filterProdHistory(prodPriceInfo: String?, needRatePrice: Boolean) =
        autoCloseCallbackFlow<ProductHistoryForPriceResponse> { val channel = this
            /**
             * Built inside the flow's producer block, so the parameters are made again each time
             * the flow is collected.
             */
            val param = requestCenter.createCommonParams()
            param["prodPriceInfo"] = prodPriceInfo.orEmpty()
            /**
             * The Boolean goes out as the text "true" or "false".
             */
            param["needRatePrice"] = needRatePrice.toString()

            /**
             * Parsed with MOSHI, unlike the FASTJSON calls below. Both outcomes of the callback
             * hand one response to sendAndClose.
             */
            requestCenter.createClient()
                .create(BuyerRequestInterface::class.java)
                ?.filterProdHistory(param)
                .enqueueWithExecutor(ProductHistoryPriceCallback(success = { channel.sendAndClose(it) },
            error = { code, err ->
                ProductHistoryForPriceResponse().also { it.code = code; it.err = err }.let {
                    // On a server or transport error, an empty response carries the code and
                    // message, so a collector gets an item on failure as well as on success.
                    channel.sendAndClose(it)
                }
            }
            ), ExecutorType.MOSHI)
        }.catch { cause ->
            // 出错时生成一个带错误信息的空响应继续下发
            cause.printStackTrace()
            // The fallback response is built through the class's no-argument constructor by
            // reflection; a failure there is printed and gives null.
            val response = try {
                ProductHistoryForPriceResponse::class.java.getDeclaredConstructor().newInstance()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // The code becomes ErrorCode.UNKNOWN as a string, and err the cause's toString. For
            // example, an IOException("timeout") gives err "java.io.IOException: timeout". The
            // response is emitted downstream instead of the exception.
            response!!.code = ErrorCode.UNKNOWN.toString()
            response.err = cause.toString()
            emit(response)
        }

    /**
     * 获取最近浏览过商品的相似商品
     * 最近浏览记录的商品ids支持传多个
     */
    fun getProdHistoryYML(
        historyProdIds: String?,
        excludeProdIds: String?,
        pageNo: String?,
        pageSize: String?
    ) = autoCloseCallbackFlow<ProductHistoryYMLRsp> { val channel = this
        // Unlike categories, the caller sets both pageNo and pageSize; a null for either is sent
        // as "".
        val param = requestCenter.createCommonParams()
        param["historyProdIds"] = historyProdIds.orEmpty()
        param["excludeProdIds"] = excludeProdIds.orEmpty()
        param["pageNo"] = pageNo.orEmpty()
        // historyProdIds may hold several ids in one string, passed through as given.
        param["pageSize"] = pageSize.orEmpty()

        requestCenter.createClient()
            .create(BuyerRequestInterface::class.java)
            ?.getProdHistoryYML(param)
            .enqueueWithExecutor(
                ProductHistoryYmlCallback(
                    success = { channel.sendAndClose(it) },
                    error = { code, err ->
                        val itemRsp = ProductHistoryYMLRsp().also {
                            // The error response keeps the server's code and message, so
                            // collectors tell it from success by those fields.
                            it.code = code; it.err = err
                        }
                        channel.sendAndClose(itemRsp)
                    }
                ),
            ExecutorType.MOSHI)
    }.catch { cause ->
        // 出错时生成一个带错误信息的空响应继续下发
        cause.printStackTrace()
        // Same fallback as in filterProdHistory: an exception thrown by the flow is printed and
        // turned into an emitted response, so collectors do not see the exception.
        val response = try {
            ProductHistoryYMLRsp::class.java.getDeclaredConstructor().newInstance()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // Here too the code is ErrorCode.UNKNOWN and err is the exception's text.
        response!!.code = ErrorCode.UNKNOWN.toString()
        response.err = cause.toString()
        emit(response)
    }

    /**
     * Callback type for getProdHistoryYML's flow; it turns the success and error lambdas into a
     * LambdaCallback with null as the first argument.
     */
    class ProductHistoryYmlCallback(success: ((ProductHistoryYMLRsp) -> Unit), error: ((String, String?) -> Unit)) : LambdaCallback<ProductHistoryYMLRsp>(null, success, error)
    /**
     * Same lambda adapter, for TMUnreadRsp responses.
     */
    class TmUnreadCallback(success: ((TMUnreadRsp) -> Unit), error: ((String, String?) -> Unit)) : LambdaCallback<TMUnreadRsp>(null, success, error)


    /**
     * Creates a new client and service on each call. The result is nullable, so every caller
     * reaches the endpoint through a safe call.
     */
    private fun api() = requestCenter.createClient().create(BuyerRequestInterface::class.java)

    /** The common parameters plus the given ones; a null value is sent as "". */
    private fun params(vararg values: Pair<String, String?>) =
        requestCenter.createCommonParams().apply { values.forEach { (key, value) -> put(key, value.orEmpty()) } }

    //------------------------------- adverts -------------------------------
    fun requestAdvertHome(firstShowFlag: String?, lastClickAdId: String?, callback: RequestCallback<AdvertHomeResponse>) =
        api()?.getHomeAD(params("firstShow" to firstShowFlag, "lastClickAdsId" to lastClickAdId)).enqueueWithExecutor(callback, ExecutorType.FASTJSON)

    /**
     * Sends only the "firstShow" flag, with no last clicked advert as in requestAdvertHome.
     */
    fun getLaunchAdverts(firstShowFlag: String?, callback: RequestCallback<AdvertLaunchResponse>) =
        api()?.getLaunchAD(params("firstShow" to firstShowFlag)).enqueueWithExecutor(callback, ExecutorType.FASTJSON)

    /** Fetches the launch adverts and caches their pictures for the next start. */
    fun fetchAdvertConfig() = AdvertHelper.requestAdverts()

    //------------------------------- categories -------------------------------
    /** The categories page (queryType "1" the first page, "2" popular in a country, "3" trending). */
    fun getCategories(country: String?, pageNo: String?, queryType: String?, inspiredCatCodes: String?, callback: BaseResponseCallback<CategoriesRsp>) {
        // Launched on GlobalScope, so the function returns at once and the request runs apart from
        // any caller's lifecycle. The arguments are reordered to match categories' order, with
        // inspiredCatCodes second.
        GlobalScope.launch { categories(country, inspiredCatCodes, pageNo, queryType, callback) }
    }

    /** The level below rootCode of the category tree. */
    fun getCategories(callback: RequestCallback<Categories>, rootCode: String?, levelCode: String?, date: String?) =
        api()?.getCategoryList(params("catCode" to rootCode, "catLevel" to levelCode, "date" to date)).enqueueWithExecutor(callback, ExecutorType.FASTJSON)

    /**
     * Same three parameters as getCategories (catCode, catLevel, date), sent to the trade category
     * endpoint instead.
     */
    fun getTradeCategories(callback: RequestCallback<Categories>, rootCode: String?, levelCode: String?, date: String?) =
        api()?.getTradeCategoryList(params("catCode" to rootCode, "catLevel" to levelCode, "date" to date)).enqueueWithExecutor(callback, ExecutorType.FASTJSON)

    /**
     * Same parameters again, sent to the newer trade category endpoint.
     */
    fun getTopCategories(callback: RequestCallback<Categories>, rootCode: String?, levelCode: String?, date: String?) =
        api()?.getNewTradeCategoryList(params("catCode" to rootCode, "catLevel" to levelCode, "date" to date)).enqueueWithExecutor(callback, ExecutorType.FASTJSON)

    /** Categories matching a keyword, or (byKeyword false) the category with that code. */
    @JvmStatic
    fun searchCategory(callback: RequestCallback<SearchCategory>, word: String?, byKeyword: Boolean) =
        api()?.getCategoryListByKeyword(params(if (byKeyword) "keyword" to word else "catCode" to word)).enqueueWithExecutor(callback, ExecutorType.FASTJSON)

    //------------------------------- home specials -------------------------------
    fun getDailySelection(unlikeCatCodes: String?, recentExpoProdIds: String?, firstProdId: String?, callback: RequestCallback<DailySelectionRsp>) =
        api()?.dailySelection(params("unlikeCatCodes" to unlikeCatCodes, "recentExpoProdIds" to recentExpoProdIds, "firstProdId" to firstProdId))
            .enqueueWithExecutor(callback, ExecutorType.FASTJSON)

    /**
     * The country code goes out under the key "country", not "countryCode".
     */
    fun getPopularProducts(cateCode: String?, countryCode: String?, position: String?, callback: RequestCallback<MainSpecialResponse>) =
        api()?.mostPopularList(params("cateCode" to cateCode, "country" to countryCode, "position" to position)).enqueueWithExecutor(callback, ExecutorType.FASTJSON)

    /**
     * fromOld is passed through as given; a null is sent as "".
     */
    fun getSpecialProducts(cateCode: String?, fromOld: String?, callback: RequestCallback<MainSpecialResponse>) =
        api()?.lowmoqList(params("cateCode" to cateCode, "fromOld" to fromOld)).enqueueWithExecutor(callback, ExecutorType.FASTJSON)

    /** A special named by its id: title, banner and menus with their products. */
    fun getSpecialDetail(specialId: String?, callback: RequestCallback<SpecialDetailRsp>) =
        api()?.getSpecialDetail(params("specialId" to specialId)).enqueueWithExecutor(callback, ExecutorType.FASTJSON)

    /**
     * Only the category code is sent, beside the common parameters.
     */
    fun getHotProductsSpecial(cateCode: String?, callback: RequestCallback<MainSpecialResponse>) =
        api()?.hotproductsList(params("cateCode" to cateCode)).enqueueWithExecutor(callback, ExecutorType.FASTJSON)

    //------------------------------- points -------------------------------
    fun getPointsMain(callback: RequestCallback<PointsMainResp>) =
        api()?.getPointsMain(params()).enqueueWithExecutor(callback, ExecutorType.FASTJSON)

    /**
     * Calls the same points endpoint as getPointsMain, adding the page number and "onlyGifts" set
     * to "1", and reads the answer as PointsMainExchangeResp.
     */
    fun getExchangeList(pageNo: String?, callback: RequestCallback<PointsMainExchangeResp>) =
        api()?.getPointsMain(params("pageNo" to pageNo, "onlyGifts" to "1")).enqueueWithExecutor(callback, ExecutorType.FASTJSON)

    /** Points earned (needQueryMonth, with the months to pick from) or used in a month. */
    fun getPointsRecords(pageNum: String?, monthKey: String?, needQueryMonth: Boolean, callback: RequestCallback<PointsRecordsRsp>) {
        // needQueryMonth both picks the endpoint and is sent as text. For example, true calls
        // getPointsObtainRecords with "needQueryMonth"="true", and false calls
        // getPointsRedeemRecords with "false".
        val param = params("pageNo" to pageNum, "month" to monthKey, "needQueryMonth" to needQueryMonth.toString())
        (if (needQueryMonth) api()?.getPointsObtainRecords(param) else api()?.getPointsRedeemRecords(param))
            .enqueueWithExecutor(callback, ExecutorType.FASTJSON)
    }

    /**
     * Sends only the gift id, with no "confirm" or address fields as in submitShippingAddress.
     */
    fun exchangeGift(giftId: String?, callback: RequestCallback<BaseResponse>) =
        api()?.exchangePoints(params("giftId" to giftId)).enqueueWithExecutor(callback, ExecutorType.FASTJSON)

    /** Checks the email is verified and the points suffice before an exchange. */
    fun verifyAndExchange(giftId: String?, callback: RequestCallback<VerifyEmailAndPointsResp>) =
        api()?.verifyEmailAndPoints(params("giftId" to giftId)).enqueueWithExecutor(callback, ExecutorType.FASTJSON)

    /**
     * Delegates to verifyAndExchange, so both functions send the same request.
     */
    fun verifyEmail(giftId: String?, callback: RequestCallback<VerifyEmailAndPointsResp>) = verifyAndExchange(giftId, callback)

    /**
     * No parameters beyond the common ones.
     */
    fun sendVerifyEmail(callback: RequestCallback<BaseResponse>) =
        api()?.sendVerifyMail(params()).enqueueWithExecutor(callback, ExecutorType.FASTJSON)

    /**
     * Delegates to sendVerifyEmail, so a resend is the same request as the first send.
     */
    fun resendVerifyEmail(callback: RequestCallback<BaseResponse>) = sendVerifyEmail(callback)

    /**
     * A null country is sent as "".
     */
    fun fetchCountryCode(country: String?, callback: RequestCallback<CountryCodeRsp>) =
        api()?.getCountryCode(params("country" to country)).enqueueWithExecutor(callback, ExecutorType.FASTJSON)

    /** Checks (confirm false) or saves and exchanges (confirm true) a gift's shipping address. */
    fun submitShippingAddress(confirm: Boolean, exchangeId: String, fullName: String, country: String, street: String, city: String,
                              province: String, zipCode: String, mobile: String, callback: RequestCallback<BaseResponse>) =
        api()?.exchangePoints(params("giftId" to exchangeId, "confirm" to confirm.toString(), "fullName" to fullName, "country" to country,
            "street" to street, "city" to city, "province" to province, "zipCode" to zipCode, "mobile" to mobile))
            .enqueueWithExecutor(callback, ExecutorType.FASTJSON)

    //------------------------------- account -------------------------------
    fun getCurrencyList(callback: RequestCallback<CurrencyListResponse>) =
        api()?.getCurrencyList(params()).enqueueWithExecutor(callback, ExecutorType.FASTJSON)

    /**
     * All three password fields are sent as given; this function does not compare new and confirm.
     */
    fun changePassword(oldPassword: String?, newPassword: String?, confirmPassword: String?, callback: RequestCallback<BaseResponse>) =
        api()?.modifyPassword(params("oldPassword" to oldPassword, "newPassword" to newPassword, "confirmPassword" to confirmPassword))
            .enqueueWithExecutor(callback, ExecutorType.FASTJSON)

    /**
     * Each form field goes out under its own name, with a null sent as "".
     */
    @JvmStatic
    fun submitContactUs(callback: RequestCallback<BaseResponse>, comment: String?, email: String?, fullName: String?, gender: String?, subject: String?) =
        api()?.sendFeedBack(params("comment" to comment, "email" to email, "fullName" to fullName, "gender" to gender, "subject" to subject))
            .enqueueWithExecutor(callback, ExecutorType.FASTJSON)

    /**
     * Takes no input beyond the common parameters.
     */
    fun getQuestionnaireSelected(callback: RequestCallback<QuestionnaireSelectedResponse>) =
        api()?.getQuestionnaire(params()).enqueueWithExecutor(callback, ExecutorType.FASTJSON)

    /**
     * Creates a questionnaire; updateQuestionnaire below sends the same fields without "type" but
     * with the questionnaire id.
     */
    fun createQuestionnaire(sourcingReasons: String?, interestCatCodes: String?, type: String?, email: String?, callback: RequestCallback<BaseResponse>) =
        api()?.questionnaire(params("sourcingReasons" to sourcingReasons, "interestCatCodes" to interestCatCodes, "type" to type, "email" to email))
            .enqueueWithExecutor(callback, ExecutorType.FASTJSON)

    /**
     * questionnaireId names the questionnaire to change; the other fields are sent as in
     * createQuestionnaire.
     */
    fun updateQuestionnaire(questionnaireId: String?, sourcingReasons: String?, interestCatCodes: String?, email: String?, callback: RequestCallback<BaseResponse>) =
        api()?.updateQuestionnaire(params("questionnaireId" to questionnaireId, "sourcingReasons" to sourcingReasons,
            "interestCatCodes" to interestCatCodes, "email" to email)).enqueueWithExecutor(callback, ExecutorType.FASTJSON)

    //------------------------------- messages -------------------------------
    fun changePushStatus(type: String?, status: String?, callback: RequestCallback<BaseResponse>) =
        api()?.updateGroupPushSetting(params("type" to type, "status" to status)).enqueueWithExecutor(callback, ExecutorType.FASTJSON)

    /**
     * Do-not-disturb is a push setting whose type is NotifyType.Disturb.value, so it goes through
     * changePushStatus.
     */
    fun changeNotDisturbStatus(status: String?, callback: RequestCallback<BaseResponse>) = changePushStatus(NotifyType.Disturb.value, status, callback)

    /** Marks every message of a type ("" for all) read. */
    fun clearAllUnread(type: String?, callback: RequestCallback<BaseResponse>) =
        api()?.batchReadAll(params("type" to type)).enqueueWithExecutor(callback, ExecutorType.FASTJSON)

    /**
     * The Int page number is sent as text, with pageSize fixed at "20". For example, pageNo 3
     * sends "pageNo"="3".
     */
    fun getMyOrderList(pageNo: Int, type: String?, callback: RequestCallback<MyOrderRsp>) =
        api()?.orderList(params("pageNo" to pageNo.toString(), "pageSize" to "20", "type" to type)).enqueueWithExecutor(callback, ExecutorType.FASTJSON)

    /**
     * contactDomainUserId wins when not null. For example, (domainUserId "u1", contactDomainUserId
     * null) sends "u1", and with contactDomainUserId "u2" it sends "u2".
     */
    fun getContactInfo(domainUserId: String?, callback: RequestCallback<ContactInfoRsp>, contactDomainUserId: String?, region: String?) =
        api()?.getContactDetail(params("domainUserId" to (contactDomainUserId ?: domainUserId), "region" to region)).enqueueWithExecutor(callback, ExecutorType.FASTJSON)

    /** The card of a product link sent in chat. */
    fun getProductInfo(callback: RequestCallback<ProductInfoResponse>, url: String?, rfqId: String?) =
        api()?.getProductInfoForTmCard(params("url" to url, "rfqId" to rfqId)).enqueueWithExecutor(callback, ExecutorType.FASTJSON)

    /**
     * Unlike getProductInfo, this sends a source instead of an rfqId and calls the by-URL
     * endpoint.
     */
    @JvmStatic
    fun requestProductInfo(callback: RequestCallback<ProductInfoResponse>, url: String?, source: String?) =
        api()?.getProductInfoByUrl(params("url" to url, "source" to source)).enqueueWithExecutor(callback, ExecutorType.FASTJSON)

    //------------------------------- ratings and favorites -------------------------------
    fun getRatingList(reviewed: Boolean, pageNo: Int, callback: RequestCallback<RatingListInfoResp>) =
        api()?.reqRatingList(params("reviewed" to (if (reviewed) "1" else "0"), "pageNo" to pageNo.toString(), "pageSize" to "20"))
            .enqueueWithExecutor(callback, ExecutorType.FASTJSON)

    /**
     * A null reviewId is sent as "".
     */
    fun deleteReview(reviewId: String?, callback: RequestCallback<BaseResponse>) =
        api()?.deleteRating(params("reviewId" to reviewId)).enqueueWithExecutor(callback, ExecutorType.FASTJSON)

    /**
     * start and step are Ints sent as text. For example, start 0 and step 20 send "0" and "20".
     */
    @JvmStatic
    fun getFavorites(sortType: String?, start: Int, step: Int, callback: RequestCallback<Favorites>) =
        api()?.getFavoritesData(params("sortType" to sortType, "start" to start.toString(), "step" to step.toString()))
            .enqueueWithExecutor(callback, ExecutorType.FASTJSON)

    /**
     * Every argument is sent under its own key; a null becomes "".
     */
    @JvmStatic
    fun addFavorite(type: String?, id: String?, groupId: String?, groupName: String?, source: String?, saveHistory: String?, callback: RequestCallback<BaseResponse>) =
        api()?.addFavoriteData(params("type" to type, "id" to id, "groupId" to groupId, "groupName" to groupName, "source" to source, "saveHistory" to saveHistory))
            .enqueueWithExecutor(callback, ExecutorType.FASTJSON)

    /**
     * Argument order is id then type, but the keys carry the names, so their order in the map does
     * not matter.
     */
    @JvmStatic
    fun removeFavorite(id: String?, type: String?, callback: RequestCallback<BaseResponse>) =
        api()?.delFavoriteData(params("id" to id, "type" to type)).enqueueWithExecutor(callback, ExecutorType.FASTJSON)

    /**
     * The callback comes first here, unlike removeFavorite.
     */
    @JvmStatic
    fun checkFavorite(callback: RequestCallback<CheckResult>, id: String?, type: String?) =
        api()?.checkFavourite(params("id" to id, "type" to type)).enqueueWithExecutor(callback, ExecutorType.FASTJSON)

    /** Posts a sourcing request: its fields by name, a null value as "". */
    @JvmStatic
    fun addCustomizedRFQ(callback: RequestCallback<BaseResponse>, fields: Map<String, String?>) =
        api()?.addCustomizedRFQ(params(*fields.toList().toTypedArray())).enqueueWithExecutor(callback, ExecutorType.FASTJSON)

    /** Uploads a sourcing request's picture; the response content is the file's id. */
    @JvmStatic
    fun uploadFile(callback: RequestCallback<UploadFile>, localPath: String?) {
        // A null path becomes File(""), and the request is still sent.
        val file = File(localPath.orEmpty())
        // Multipart form fields: each common parameter is turned into a RequestBody part under its
        // key.
        val parts = HashMap<String, RequestBody>()
        // value.orEmpty() maps a null value in the common parameters to an empty part.
        params().forEach { (key, value) -> parts[key] = value.orEmpty().toRequestBody() }
        // The file goes in the part named "file" under its own file name, with no media type given
        // to asRequestBody.
        api()?.uploadFile(parts, MultipartBody.Part.createFormData("file", file.name, file.asRequestBody()))
            .enqueueWithExecutor(callback, ExecutorType.FASTJSON)
    }

}
