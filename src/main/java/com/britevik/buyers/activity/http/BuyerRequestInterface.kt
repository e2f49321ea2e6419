/*
 * Declares the Retrofit endpoints for the buyer app. Each one is a relative path that is joined to
 * a base URL when Retrofit builds a proxy of this interface. Most calls send a HashMap of strings
 * as form-encoded fields, and some put that map in the query string instead. Three upload a file
 * as multipart parts, one posts a serialized object, and one fetches from a full URL passed at
 * call time. Every method returns an unexecuted Call of raw ResponseBody, so nothing is sent until
 * the caller runs execute or enqueue, and the caller must parse the reply.
 */
package com.britevik.buyers.activity.http

import com.britevik.buyers.person.module.myfavorite.poster.CreatePosterRequest

import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * No path below starts with a slash, so each one is appended to the base URL's path instead of
 * replacing it from the host root.
 */
interface BuyerRequestInterface {
    companion object {
        /**
         * The prefixes are const because Kotlin accepts only compile-time constants inside
         * annotation arguments. For example, buyerPath + "currency" folds into the literal path
         * buyer/currency.
         */
        const val openApiPath = "openapi_mic/"
        const val buyerPath = "buyer/"
        const val tradePath = "trade/"

        /**
         * This is private and not const, so code outside the companion reads it only through
         * getBaseUrl. It ends with a slash, which Retrofit's builder requires of a base URL.
         */
        private val baseUrl = "http://192.168.26.94:9070/"

        /**
         * Returns the base URL unchanged. The relative paths in this interface form full addresses
         * only when joined to the base that the Retrofit instance is built with.
         */
        fun getBaseUrl() = baseUrl
    }

    /**
     * With FormUrlEncoded, each map entry becomes a name=value pair in an
     * application/x-www-form-urlencoded POST body. Retrofit rejects a null key or value, and an
     * empty map produces an empty body.
     */
    @FormUrlEncoded
    @POST(tradePath + "special/category/list")
    fun getTradeCategoryList(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(tradePath + "special/order/list")
    fun orderList(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    /**
     * This differs from getTradeCategoryList only in the special-area segment of the path. The
     * request shape is the same.
     */
    @FormUrlEncoded
    @POST(tradePath + "special-area/category/list")
    fun getNewTradeCategoryList(@FieldMap request: HashMap<String, String>): Call<ResponseBody>


    /**
     * QueryMap puts each entry in the URL instead of a body. For example, a one-entry map a=b
     * turns the path into openapi_mic/getProductList?a=b. This literal path spells out the
     * openApiPath prefix instead of using the constant.
     */
    @GET("openapi_mic/getProductList")
    fun searchProducts(@QueryMap request: HashMap<String, String>): Call<ResponseBody>

    @GET("openapi_mic/getCompanyListByKeyword")
    fun searchCompanies(@QueryMap request: HashMap<String, String>): Call<ResponseBody>

    /**
     * Home page categories go through the buyer/ prefix, while the keyword searches above use the
     * openapi_mic/ one.
     */
    @FormUrlEncoded
    @POST(buyerPath + "category-page")
    fun categories(@FieldMap request: HashMap<String, String>): Call<ResponseBody>//首页品类

    @FormUrlEncoded
    @POST(buyerPath + "currency")
    fun getCurrencyList(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(buyerPath + "index/ads")
    fun getHomeAD(@FieldMap request: HashMap<String, String>): Call<ResponseBody>//首页广告

    @FormUrlEncoded
    @POST(buyerPath + "daily/selection")
    fun dailySelection(@FieldMap request: HashMap<String, String>): Call<ResponseBody>//每日甄选

    /**
     * This is a GET, so every parameter in the map shows up in the request URL.
     */
    @GET(buyerPath + "sendMailLog")
    fun sendMailLog(@QueryMap params: HashMap<String, String>): Call<ResponseBody>

    /**
     * Body hands the whole CreatePosterRequest to the converter registered on the Retrofit
     * instance, so its wire format depends on that converter. The other poster calls send plain
     * form fields.
     */
    @POST(buyerPath + "poster/create")
    fun createPoster(@Body request: CreatePosterRequest): Call<ResponseBody>

    /**
     * Logging a share and editing a poster both take string maps, unlike poster creation, which
     * takes a typed object.
     */
    @FormUrlEncoded
    @POST(buyerPath + "poster/logShare")
    fun logSharePoster(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(buyerPath + "poster/edit")
    fun editPoster(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    //---------------------------文件上传类-------------------------------
    @Multipart
    @POST(openApiPath + "uploadFile")
    fun uploadFile(@PartMap request: HashMap<String, RequestBody>, @Part filePart: MultipartBody.Part): Call<ResponseBody>


    //----------------------points---------------------------------
    @FormUrlEncoded
    @POST(buyerPath + "point/index")
    fun getPointsMain(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    /**
     * The obtain and redeem record lists share one request shape. Only the segment after point/
     * differs.
     */
    @FormUrlEncoded
    @POST(buyerPath + "point/obtain/list")
    fun getPointsObtainRecords(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(buyerPath + "point/redeem/list")
    fun getPointsRedeemRecords(@FieldMap request: HashMap<String, String>): Call<ResponseBody>


    /**
     * Sending the verification mail and verify below are separate calls. Verification goes to
     * point/verify with its own map.
     */
    @FormUrlEncoded
    @POST(buyerPath + "point/sendVerifyMail")
    fun sendVerifyMail(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(buyerPath + "point/verify")
    fun verifyEmailAndPoints(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(buyerPath + "point/getCountryCode")
    fun getCountryCode(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    /**
     * Redeeming points is a form POST to point/redeem. Listing redeem records uses
     * point/redeem/list.
     */
    @FormUrlEncoded
    @POST(buyerPath + "point/redeem")
    fun exchangePoints(@FieldMap request: HashMap<String, String>): Call<ResponseBody>


    /**
     * Submitting, fetching and updating the questionnaire use three separate paths under the
     * buyer/ prefix.
     */
    @FormUrlEncoded
    @POST(buyerPath + "questionnaire")
    fun questionnaire(@FieldMap params: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(buyerPath + "getQuestionnaire")
    fun getQuestionnaire(@FieldMap request: HashMap<String, String>): Call<ResponseBody>


    @FormUrlEncoded
    @POST(buyerPath + "updateQuestionnaire")
    fun updateQuestionnaire(@FieldMap request: HashMap<String, String>): Call<ResponseBody>


    /**
     * Unlike the POSTs around it, this has no FormUrlEncoded and takes a QueryMap. Its parameters
     * therefore travel in the query string, and Retrofit sends an empty request body.
     */
    @POST(buyerPath + "matchAdvancer")
    fun getMatchAdvance(@QueryMap request: HashMap<String, String>): Call<ResponseBody>


    @FormUrlEncoded
    @POST(buyerPath + "sendMailBasket")
    fun sendBatchMail(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(buyerPath + "sendMail/recommendProducts")
    fun recommendProducts(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(buyerPath + "intelligentAds/prodList")
    fun getProductHistoryAds(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    /**
     * The most-popular list and its all variant differ only in the last path segment. The low-MOQ
     * and hot-products lists below follow the same behaviour/ pattern.
     */
    @FormUrlEncoded
    @POST(buyerPath + "behaviour/mostpopular/prodList")
    fun mostPopularList(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(buyerPath + "behaviour/mostpopular/all")
    fun allMostPopularList(@FieldMap request: HashMap<String, String>): Call<ResponseBody>


    @FormUrlEncoded
    @POST(buyerPath + "behaviour/lowmoq/prodList")
    fun lowmoqList(@FieldMap request: HashMap<String, String>): Call<ResponseBody>


    @FormUrlEncoded
    @POST(buyerPath + "behaviour/hotproducts/prodList")
    fun hotproductsList(@FieldMap request: HashMap<String, String>): Call<ResponseBody>


    //---------------------------feedback-----------------------

    @FormUrlEncoded
    @POST(openApiPath + "sendFeedBack")
    fun sendFeedBack(@FieldMap request: HashMap<String, String>): Call<ResponseBody>


    /**
     * These account calls send their map as form fields in the body, not in the URL.
     */
    @FormUrlEncoded
    @POST(buyerPath + "modifyPassword")
    fun modifyPassword(@FieldMap params: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(buyerPath + "checkGroupPassword")
    fun checkGroupPassword(@FieldMap params: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(buyerPath + "contact/detailInfo")
    fun getContactDetail(@FieldMap params: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(buyerPath + "contact/userStatus")
    fun getUserStatus(@FieldMap params: HashMap<String, String>): Call<ResponseBody>

    //----------------------video---------------------------------

    @FormUrlEncoded
    @POST(buyerPath + "video/interestCategories")
    fun interestCategories(@FieldMap params: HashMap<String, String>): Call<ResponseBody>

    /**
     * Selecting interest categories is a separate POST from fetching them with interestCategories.
     */
    @FormUrlEncoded
    @POST(buyerPath + "video/selectInterestCategories")
    fun selectInterestCategories(@FieldMap params: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(buyerPath + "video/videoList")
    fun getVideoList(@FieldMap params: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(buyerPath + "video/operatePraise")
    fun operatePraise(@FieldMap params: HashMap<String, String>): Call<ResponseBody>

    /**
     * This path sits directly under buyer/, not under the video/ segment used by the video calls
     * around it.
     */
    @FormUrlEncoded
    @POST(buyerPath + "unInterested")
    fun unInterestedVideo(@FieldMap params: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(buyerPath + "video/hotCategories")
    fun getHotCategories(@FieldMap params: HashMap<String, String>): Call<ResponseBody>


    //------------------------------------产品订阅----------------------------------------------

    @FormUrlEncoded
    @POST(buyerPath + "productAlert/addWord")
    fun addWord(@FieldMap params: HashMap<String, String>): Call<ResponseBody>

    /**
     * Each subscription-word call posts to its own productAlert/ segment, so adding, deleting and
     * updating a word are distinct requests.
     */
    @FormUrlEncoded
    @POST(buyerPath + "productAlert/delWord")
    fun delWord(@FieldMap params: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(buyerPath + "productAlert/updateWord")
    fun updateWord(@FieldMap params: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(buyerPath + "productAlert/listWords")
    fun listSubscriptionWords(@FieldMap params: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(buyerPath + "productAlert/list")
    fun listMessageForSubscriptionWords(@FieldMap params: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(buyerPath + "productAlert/detail")
    fun listSubscriptionDetail(@FieldMap params: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(buyerPath + "productAlert/checkWord")
    fun checkWord(@FieldMap params: HashMap<String, String>): Call<ResponseBody>


    /**
     * Keyword category lookup, association words and product-name category lookup all post form
     * fields under openapi_mic/.
     */
    @FormUrlEncoded
    @POST(openApiPath + "getCategoryListByKeyword")
    fun getCategoryListByKeyword(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(openApiPath + "listAssociationWords")
    fun listAssociationWords(@FieldMap params: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(openApiPath + "getCategoryListByProductName")
    fun getCategoryListByProductName(@FieldMap request: HashMap<String, String>): Call<ResponseBody>


    //----------------------------ads--------------------
    @FormUrlEncoded
    @POST(buyerPath + "startup/ads")
    fun getLaunchAD(@FieldMap request: HashMap<String, String>): Call<ResponseBody>



    /**
     * The popular and low-MOQ startup lists are GETs with query parameters. getLaunchAD, under the
     * same startup/ prefix, is a form POST.
     */
    @GET(buyerPath + "startup/popular")
    fun getPopularProducts(@QueryMap request: HashMap<String, String>): Call<ResponseBody>
    /*-----Low MOQ-----*/
    @GET(buyerPath + "startup/lowmoq")
    fun getLowmoqProducts(@QueryMap request: HashMap<String, String>): Call<ResponseBody>


    /**
     * The ssl/ prefix is written literally. Because there is no leading slash, it still resolves
     * relative to the base URL, as do the common/, base/, supplier/ and user/ paths further down.
     */
    @FormUrlEncoded
    @POST("ssl/openapi_mic/register")
    fun userRegister(@FieldMap request: HashMap<String, String>): Call<ResponseBody>


    /**
     * Adding a favourite is a GET with query parameters. Deleting, listing and checking favourites
     * are form POSTs.
     */
    @GET(openApiPath + "addFavorite")
    fun addFavoriteData(@QueryMap request: HashMap<String, String>): Call<ResponseBody>


    /**
     * This path starts with common/ rather than any of the companion prefixes. The tmcard call
     * below shares it.
     */
    @FormUrlEncoded
    @POST("common/product/infoByUrl")
    fun getProductInfoByUrl(@FieldMap params: HashMap<String, String>): Call<ResponseBody>
    // tmCard
    @FormUrlEncoded
    @POST("common/product/tmcard")
    fun getProductInfoForTmCard(@FieldMap params: HashMap<String, String>): Call<ResponseBody>


    @FormUrlEncoded
    @POST(openApiPath + "deleteFavorite")
    fun delFavoriteData(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(openApiPath + "getFavoriteList")
    fun getFavoritesData(@FieldMap request: HashMap<String, String>): Call<ResponseBody>


    /**
     * Adding, updating and deleting an RFQ are three form POSTs under openapi_mic/. The customized
     * variants further down use buyer/ instead.
     */
    @FormUrlEncoded
    @POST(openApiPath + "addRFQ")
    fun addRFQ(@FieldMap request: HashMap<String, String>): Call<ResponseBody>


    @FormUrlEncoded
    @POST(openApiPath + "updateRFQ")
    fun updateRFQ(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(openApiPath + "deleteRFQ")
    fun deleteRFQ(@FieldMap request: HashMap<String, String>): Call<ResponseBody>


    /**
     * The mail calls for sending, inbox detail, deleting, replying, sent detail and listing each
     * post their own map to a separate openapi_mic/ path.
     */
    @FormUrlEncoded
    @POST(openApiPath + "sendMail")
    fun sendMail(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(openApiPath + "getInboxDetail")
    fun getInboxDetail(@FieldMap request: HashMap<String, String>): Call<ResponseBody>


    @FormUrlEncoded
    @POST(openApiPath + "deleteMail")
    fun deleteMail(@FieldMap request: HashMap<String, String>): Call<ResponseBody>


    /**
     * Unlike the mail calls around it, this is a GET under buyer/, so its map is sent as query
     * parameters.
     */
    @GET(buyerPath + "inquiry/prepare")
    fun prepareSendMail(@QueryMap request: HashMap<String, String>): Call<ResponseBody>


    @FormUrlEncoded
    @POST(openApiPath + "replyMail")
    fun replyMail(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(openApiPath + "getSentDetail")
    fun getSentDetail(@FieldMap request: HashMap<String, String>): Call<ResponseBody>


    @FormUrlEncoded
    @POST(openApiPath + "getMailList")
    fun getMailList(@FieldMap request: HashMap<String, String>): Call<ResponseBody>


    /**
     * The Easy Sourcing category, grouped products and realtime quotes calls share the same
     * form-encoded request shape.
     */
    @FormUrlEncoded
    @POST(openApiPath + "getEasySourcingCategory")
    fun getEasySourcingCategory(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(openApiPath + "getGroupedProductList")
    fun getGroupedProducts(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(openApiPath + "getRealTimeQuotes")
    fun getEasySourcingRealtimeQuotes(@FieldMap request: HashMap<String, String>): Call<ResponseBody>


    @FormUrlEncoded
    @POST(buyerPath + "addCustomRFQ")
    fun addCustomizedRFQ(@FieldMap params: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(buyerPath + "updateCustomRFQ")
    fun updateCustomizedRFQ(@FieldMap params: HashMap<String, String>): Call<ResponseBody>


    @FormUrlEncoded
    @POST(openApiPath + "getHomeRecommendProductList")
    fun getRecommendProducts(@FieldMap request: HashMap<String, String>): Call<ResponseBody>


    @FormUrlEncoded
    @POST(openApiPath + "getSpecialDetail")
    fun getSpecialDetail(@FieldMap request: HashMap<String, String>): Call<ResponseBody>


    @FormUrlEncoded
    @POST(openApiPath + "checkEmail")
    fun checkEmail(@FieldMap request: HashMap<String, String>): Call<ResponseBody>


    @FormUrlEncoded
    @POST(openApiPath + "getCategoryList")
    fun getCategoryList(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    /**
     * The four free-sample calls post form fields under buyer/freeSample/. Only the last path
     * segment changes.
     */
    @FormUrlEncoded
    @POST(buyerPath + "freeSample/getFreeSampleList")
    fun getFreeSampleList(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(buyerPath + "freeSample/checkUpdate")
    fun getFreeSampleInfo(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(buyerPath + "freeSample/applyNow")
    fun sendSampleApplication(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(buyerPath + "freeSample/getActProdApplyFlag")
    fun getFreeSampleStatus(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    /**
     * With Multipart, each PartMap entry becomes a part named by its key that carries its
     * RequestBody as given, and filePart follows them. Because the Part annotation gives filePart
     * no name, it must carry its own headers. uploadFile and uploadHeadPhoto use the same shape.
     */
    @Multipart
    @POST(openApiPath + "inquiryUploadFile")
    fun uploadInquiryFile(@PartMap request: HashMap<String, RequestBody>, @Part filePart: MultipartBody.Part): Call<ResponseBody>


    /**
     * Filtering browsing history and fetching its recommendations are both GETs with query
     * parameters.
     */
    @GET(buyerPath + "browsing-history/filter")
    fun filterProdHistory(@QueryMap request: HashMap<String, String>): Call<ResponseBody>

    @GET(buyerPath + "browsing-history/recommend")
    fun getProdHistoryYML(@QueryMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(buyerPath + "rating/showInvite")
    fun showInvite(@FieldMap params: HashMap<String, String>): Call<ResponseBody>

    /**
     * Listing reviews is a GET and deleting one is a form POST, both under the literal
     * user/review/ prefix.
     */
    @GET("user/review/list")
    fun reqRatingList(@QueryMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("user/review/delete")
    fun deleteRating(@FieldMap request: HashMap<String, String>): Call<ResponseBody>


    @FormUrlEncoded
    @POST(buyerPath + "product/ratePrice")
    fun convertProductHistoryPrice(@FieldMap params: HashMap<String, String>): Call<ResponseBody>

    /**
     * The port list comes from a base/ path rather than buyer/, so it shares a prefix with the
     * message-center calls below.
     */
    @FormUrlEncoded
    @POST("base/logistic/listDestinatePorts")
    fun getPortName(@FieldMap params: HashMap<String, String>): Call<ResponseBody>

    /**
     * POST has no path here, so the Url argument supplies the target, and a full URL replaces the
     * base entirely. Streaming keeps Retrofit from buffering the whole body in memory, so the
     * caller reads it as it arrives and must close it.
     */
    @Streaming
    @POST
    fun downloadFileWithDynamicUrlSync(@Url fileUrl: String): Call<ResponseBody>


    /**
     * This form POST uses the literal ssl/hotfix/ prefix instead of a companion constant.
     */
    @FormUrlEncoded
    @POST("ssl/hotfix/getHotFixPatch")
    fun getPatchInfo(@FieldMap params: HashMap<String, String>): Call<ResponseBody>


    /**--------------Message center--------------**/
    @FormUrlEncoded
    @POST("base/pushManager/getUnReadMessageNum")
    fun getUnReadMessageNum(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    /**
     * Marking all messages read and updating group push settings use the same base/pushManager/
     * prefix as the unread count call.
     */
    @FormUrlEncoded
    @POST("base/pushManager/batchReadAll")
    fun batchReadAll(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("base/pushManager/updateGroupPushSetting")
    fun updateGroupPushSetting(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("base/buyer/status")
    fun getRealTimeStatus(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    /**
     * Both of these calls post under a supplier/ prefix, although the rest of the interface serves
     * buyer paths.
     */
    @FormUrlEncoded
    @POST("supplier/loginManager/wakeUp")
    fun loginLog(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("supplier/tmManager/messageNum")
    fun tmMsgNum(@FieldMap request: HashMap<String, String>): Call<ResponseBody>


    /**
     * The avatar upload uses the same multipart shape as uploadInquiryFile, but posts under
     * buyer/.
     */
    @Multipart
    @POST(buyerPath + "avatar/save")
    fun uploadHeadPhoto(@PartMap request: HashMap<String, RequestBody>, @Part filePart: MultipartBody.Part): Call<ResponseBody>


    @FormUrlEncoded
    @POST(openApiPath + "checkFavourite")
    fun checkFavourite(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    /**
     * The favourite check and suggestion search close the list as form POSTs under openapi_mic/.
     */
    @FormUrlEncoded
    @POST(openApiPath + "suggestProduct")
    fun searchSuggest(@FieldMap request: HashMap<String, String>): Call<ResponseBody>
}
