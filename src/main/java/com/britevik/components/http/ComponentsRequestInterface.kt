/*
 * Declares the HTTP endpoints these components call as Retrofit methods, one abstract method per
 * request, so a Retrofit instance can generate the implementation. Most methods send their
 * parameters as a form-encoded body through FieldMap. Others put them in the query string, send a
 * converter-serialized Body, or build a multipart upload. Every method returns an unexecuted Call
 * of raw ResponseBody, so nothing is sent until the caller runs execute or enqueue, and the caller
 * parses the body itself and must close it. The companion's prefix constants are joined into some
 * annotation paths.
 */
package com.britevik.components.http

import com.britevik.components.module.ShareProductRecord
import com.britevik.components.module.analytics.HistoryBehaviorReqData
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
import retrofit2.http.Url

interface ComponentsRequestInterface {
   /**
    * The prefixes are const because annotation arguments must be compile-time constants; baseUrl
    * is a plain val and so can never appear inside an annotation.
    */
   companion object {
      /**
       * Prefixes are joined by plain string concatenation, so each keeps its trailing slash; for
       * example OpenApiMicPath + "suggestProduct" gives "openapi_mic/suggestProduct".
       */
      const val OpenApiMicPath: String = "openapi_mic/"
      /**
       * Only chatnow uses BuyerPath; every other buyer/ route spells the prefix literally, so
       * changing this constant moves just that one endpoint.
       */
      const val BuyerPath: String = "buyer/"
      const val LivePath: String = "live/"

      /**
       * Retrofit's builder rejects a base URL whose path does not end in "/". Relative annotation
       * paths such as "base/country/list" resolve against whichever base URL the Retrofit instance
       * is built with.
       */
      val baseUrl: String = "http://203.0.113.94:9070/"
   }
    /////**********************************  Live Module ********************************************
    @FormUrlEncoded
    @POST("expo/live/getWSVersion")
    fun getSocketVersion(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    /**
     * Resolves to "live/expo/listEvents". The socket-version route above is a literal starting
     * with "expo/" and does not use LivePath, so changing the constant leaves that route where it
     * is.
     */
    @FormUrlEncoded
    @POST(LivePath + "expo/listEvents")
    fun listSubExpoLiveShowEvents(@FieldMap request: HashMap<String, String>) : Call<ResponseBody>
    /////********************************** /Live Module ********************************************
    @FormUrlEncoded
    @POST(OpenApiMicPath + "suggestProduct")
    fun searchSuggest(@FieldMap request: HashMap<String, String>) : Call<ResponseBody>
    @FormUrlEncoded
    @POST(OpenApiMicPath + "listAssociationWords")
    fun listAssociationWords(@FieldMap params: HashMap<String, String>) : Call<ResponseBody>
    /*********************APP 历史日志上报 补偿上报接口******************************/
    @POST("buyer/behavior/personalized-batch")
    fun postHistoryBehavior(@Body request: HistoryBehaviorReqData) : Call<ResponseBody>


    /**
     * Multipart upload: each PartMap entry becomes a form-data part named by its key, and filePart
     * is added as its own part with whatever name and filename headers it was built with.
     */
    @Multipart
    @POST("ai/audioTotext")
    fun voice2Text(@PartMap request: HashMap<String, RequestBody>, @Part filePart: MultipartBody.Part) : Call<ResponseBody>


    /********************* base/ Module ******************************/
    @FormUrlEncoded
    @POST("base/buyer/status")
    fun getRealTimeStatus(@FieldMap request: HashMap<String, String>) : Call<ResponseBody>
    @FormUrlEncoded
    @POST("base/country/list")
    fun getCountryList(@FieldMap request: HashMap<String, String>) : Call<ResponseBody>
    @FormUrlEncoded
    @POST("base/buyer/configures")
    fun getConfigures(@FieldMap params: HashMap<String, String>) : Call<ResponseBody>


    /********************* compare Module ******************************/
    @FormUrlEncoded
    @POST("buyer/compare/product/add")
    fun addCompare(@FieldMap params: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("buyer/compare/product/remove")
    fun removeCompare(@FieldMap params: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("buyer/compare/switch")
    fun getCompareSwitch(@FieldMap params: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("buyer/compare/product/list")
    fun getCompareList(@FieldMap params: HashMap<String, String>): Call<ResponseBody>


    /******************  Contact Module ******************/
    @FormUrlEncoded
    @POST(BuyerPath + "contact/chatnow")
    fun chatnow(@FieldMap params: HashMap<String, String>) : Call<ResponseBody>

    /**
     * Resolves to "openapi_mic/contact/chatnow4Biz", while chatnow above resolves to
     * "buyer/contact/chatnow"; the two differ only in prefix.
     */
    @FormUrlEncoded
    @POST(OpenApiMicPath + "contact/chatnow4Biz")
    fun chatnow4Biz(@FieldMap params: HashMap<String, String>) : Call<ResponseBody>

    /**
     * A GET with QueryMap puts the entries into the URL query string and sends no request body.
     */
    @GET("common/getMyIp")
    fun getCurrentLocation(@QueryMap params: HashMap<String, String>) : Call<ResponseBody>

    @FormUrlEncoded
    @POST("tm/getOnlineStatus")
    fun getTmOnlineStatus(@FieldMap params: HashMap<String, String>): Call<ResponseBody>

    /***************** RateReview ****************/
    @FormUrlEncoded
    @POST("buyer/rating/getRatedNum")
    fun getRatedNum(@FieldMap params: HashMap<String, String>): Call<ResponseBody>

    /**
     * This POST has neither FormUrlEncoded nor Body, so the map goes into the query string and
     * Retrofit sends an empty request body.
     */
    @POST("user/review/page/permission")
    fun reqRatePermission(@QueryMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("buyer/rating/record")
    fun ratingRecord(@FieldMap params: HashMap<String, String>) : Call<ResponseBody>

    @FormUrlEncoded
    @POST("buyer/rating/showInvite")
    fun showUnFixedEntranceRatingInvite(@FieldMap params: HashMap<String, String>) : Call<ResponseBody>

    /**
     * This method and the two visitor calls below take Map rather than HashMap, which FieldMap
     * accepts equally; Retrofit rejects a null key or value when the request is built.
     */
    @FormUrlEncoded
    @POST("buyer/getToken")
    fun getLoginToken(@FieldMap request: Map<String, String>) : Call<ResponseBody>

    @FormUrlEncoded
    @POST("tm/visitor/token")
    fun getVisitorLoginToken(@FieldMap request: Map<String, String>) : Call<ResponseBody>

    @FormUrlEncoded
    @POST("tm/visitor/add")
    fun addChatVisitorInfo(@FieldMap request: Map<String, String>) : Call<ResponseBody>

    /***************** abtest ****************/
    @GET("abtest/listEffectiveAppABTest")
    fun getABTestConfig(@QueryMap request: HashMap<String, String>) : Call<ResponseBody>

    @FormUrlEncoded
    @POST("buyer/socialLogin")
    fun checkLoginWithAccredit(@FieldMap params: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("ssl/buyer/registerNew")
    fun registerNew(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    /**
     * The registry routes, down to checkRegisterEmail, pass their map as Body. It is serialized by
     * the converter configured on the Retrofit instance instead of being form-encoded, so the
     * server receives a different body format than for the FieldMap calls.
     */
    @POST("buyer/registry/qa")
    fun registerFromQA(@Body params: HashMap<String, String>): Call<ResponseBody>

    @POST("buyer/registry/inquiry")
    fun registerAfterRFQ(@Body params: HashMap<String, String>): Call<ResponseBody>

    @POST("buyer/registry/social")
    fun registerSocial(@Body params: HashMap<String, String>): Call<ResponseBody>

    @POST("buyer/registry/tm")
    fun registerFromTM(@Body params: HashMap<String, String>): Call<ResponseBody>

    @POST("buyer/registry/normal")
    fun registerV3(@Body params: HashMap<String, String>): Call<ResponseBody>

    @POST("buyer/registry/email/check")
    fun checkEmail(@Body params: HashMap<String, String>): Call<ResponseBody>

    @POST("buyer/registry/email/send")
    fun sendRegisterEmail(@Body params: HashMap<String, String>): Call<ResponseBody>

    @POST("buyer/registry/email/verify")
    fun checkRegisterEmail(@Body params: HashMap<String, String>): Call<ResponseBody>

    /**
     * Back to form encoding, unlike the Body-based registry calls just above.
     */
    @FormUrlEncoded
    @POST("buyer/register/sendVerifyEmail")
    fun sendVerifyEmail(@FieldMap request: HashMap<String, String>): Call<ResponseBody>


    /***************** Favorite ****************/
    @GET("buyer/addFavorite")
    fun addFavoriteData(@QueryMap request: HashMap<String, String>) : Call<ResponseBody>

    /**
     * Adding a favorite is a GET with query parameters, while deleting is a form POST, so the two
     * calls carry their parameters in different places.
     */
    @FormUrlEncoded
    @POST("buyer/deleteFavorite")
    fun delFavoriteData(@FieldMap request: HashMap<String, String>) : Call<ResponseBody>

    @GET("buyer/inquiryCheck/identityFrequencyCheck")
    fun identityFrequencyCheck(@QueryMap request: Map<String, String>) : Call<ResponseBody>

    @FormUrlEncoded
    @POST("trade/infoByUrl")
    fun transOrderDeepUrl(@FieldMap request: HashMap<String, String>) :Call<ResponseBody>

    /***************** Test data ****************/
    @GET("switch-test-data-94af8835")
    fun openTestData(@QueryMap request: HashMap<String, String>): Call<ResponseBody>

    /***************** File ****************/

    @Multipart
    @POST
    fun commonUploadFile(@Url requestUrl: String?, @PartMap request: HashMap<String, RequestBody>, @Part filePart: MultipartBody.Part) : Call<ResponseBody>

    /***************** PostBehavior ****************/
    @GET("buyer/behavior/personalized")
    fun postBehavior(@QueryMap request: HashMap<String, String>) : Call<ResponseBody>

    //推送来的事件埋点
    @GET("buyer/behavior/behaviorEvent")
    fun postBehaviorForPush(@QueryMap request: HashMap<String, String>) : Call<ResponseBody>

    @GET
    fun getFile(@Url url: String): Call<ResponseBody>

    /**
     * ShareProductRecord is sent as Body, so its wire form is whatever the configured converter
     * produces, not form fields.
     */
    @POST("buyer/products/share")
    fun shareProduct(@Body request: ShareProductRecord) : Call<ResponseBody>

    @GET("common/file/inquiry/attachment/list")
    fun getAttachmentsList(@QueryMap request: HashMap<String, String>) : Call<ResponseBody>

    @GET("common/file/inquiry/attachment/download")
    fun getAttachmentUrl(@QueryMap request: HashMap<String, String>) : Call<ResponseBody>

    /**
     * These ssl/openapi_mic routes are written literally and do not use OpenApiMicPath, so
     * changing that constant does not move them.
     */
    @FormUrlEncoded
    @POST("ssl/openapi_mic/register")
    fun userRegister(@FieldMap request: HashMap<String, String>) : Call<ResponseBody>

    @FormUrlEncoded
    @POST("ssl/openapi_mic/login")
    fun userLogin(@FieldMap request: HashMap<String, String>) : Call<ResponseBody>

    /***************** 我的优惠 ****************/
    @FormUrlEncoded
    @POST("trade/coupon/getCoupon")
    fun getCoupon(@FieldMap request: HashMap<String, String>) : Call<ResponseBody>

    @FormUrlEncoded
    @POST("trade/coupons/receive")
    fun receiveCoupon(@FieldMap request: HashMap<String, String>) : Call<ResponseBody>

    /**
     * This path writes "openapi_mic/" literally rather than using OpenApiMicPath. It matches the
     * constant's current value, but only the constant-based routes follow a change to that value.
     */
    @FormUrlEncoded
    @POST("openapi_mic/getPassword")
    fun requestPassword(@FieldMap request: HashMap<String, String>) : Call<ResponseBody>

    /**
     * Both ranking calls send their map as a converter-serialized Body instead of form fields.
     */
    @POST("ranking/companies/rec")
    fun getCompanyTopRank(@Body request: HashMap<String, String>) : Call<ResponseBody>
    @POST("ranking/products/rec")
    fun getProductTopRank(@Body request: HashMap<String, String>) : Call<ResponseBody>

    @FormUrlEncoded
    @POST("common/product/infoByUrl")
    fun getProductInfoByUrl(@FieldMap params:HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("common/gtsc/tie")
    fun translate2English(@FieldMap request: HashMap<String, String>) : Call<ResponseBody>

    @FormUrlEncoded
    @POST("buyer/live/subscribe")
    fun subscribeLiveRoom(@FieldMap request: HashMap<String, String>) : Call<ResponseBody>

    @FormUrlEncoded
    @POST("buyer/expo/venue/info/parseExpoUrl")
    fun transLinkParams(@FieldMap request: HashMap<String, String>) : Call<ResponseBody>

    @FormUrlEncoded
    @POST("buyer/expo/mic/meeting/info")
    fun getMeetingInfo(@FieldMap request: HashMap<String, String>) : Call<ResponseBody>

    @FormUrlEncoded
    @POST("ssl/openapi_mic/profile")
    fun getStaffProfile(@FieldMap request: HashMap<String, String>) : Call<ResponseBody>

    @FormUrlEncoded
    @POST("tm/online")
    fun isSupplierTMOnline(@FieldMap params: HashMap<String, String>): Call<ResponseBody>
}
