/*
 * Declares the Retrofit endpoints for the tm module. Each method returns an unexecuted Call of raw
 * ResponseBody, so callers run it and parse the body themselves. Paths are built by joining the
 * string constants ahead of a relative segment.
 */
package com.britevik.tm.http;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import okhttp3.ResponseBody;

import retrofit2.Call;

public interface MTRequestInterface {



    /**
     * The constants are joined at compile time into annotation values, e.g. COMMON_PATH +
     * BUYER_PATH + "info" becomes "common/buyer/info", resolved against the Retrofit base URL.
     */
    String COMMON_PATH = "common/";

    /********************************Tm *********************************/
    String TM_PATH = "tm/";


    /********************************Buyer *********************************/
    String BUYER_PATH = "buyer/";


    /********************************供应商端 *********************************/
    String SUPPLIER_PATH = "supplier/";


    /********************************COMMON*********************************/
    /**
     * 获取详情
     */
    @FormUrlEncoded
    @POST(COMMON_PATH + BUYER_PATH + "info")
    Call<ResponseBody> getInfos(@FieldMap Map<String, String> params);


    /**
     * The userId goes in the URL as a single query parameter named "userId".
     */
    @GET(TM_PATH + "login/updateIP.json")
    Call<ResponseBody> updateIp(@Query("userId") String userId);


    @GET("openapi_mic/visitor/inquiry/card")
    Call<ResponseBody> getVisitorInquiryCardInfo(@QueryMap Map<String, String> params); //游客场景询盘卡片信息

    @FormUrlEncoded
    @POST("openapi_mic/inquiryCard/batchMarkRead")
    Call<ResponseBody> batchMarkRead(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("openapi_mic/getInquiryAbstract")
    Call<ResponseBody> getInquiryCardInfo(@FieldMap Map<String, String> params);

    /**
     * This path alone starts with a slash, so Retrofit resolves it from the host root and not
     * beneath the base URL's path.
     */
    @FormUrlEncoded
    @POST("/tm/trade/order/card")
    Call<ResponseBody> getOrderInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("tm/trade/url/toCard")
    Call<ResponseBody> getOrderInfoByUrl(@FieldMap Map<String, String> params);
}
