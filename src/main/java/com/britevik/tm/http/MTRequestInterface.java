package com.britevik.tm.http;

import java.util.Map;

import nd.d_2;
import nd.e;
import nd.f_2;
import nd.o_2;
import nd.t_2;
import nd.u;

import okhttp3.ResponseBody;

import retrofit2.Call;

public interface MTRequestInterface {



    /**
     * Each path prefix ends in "/" so the prefixes can be joined directly, e.g. COMMON_PATH +
     * BUYER_PATH + "info" gives "common/buyer/info".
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
    @e
    @o_2(COMMON_PATH + BUYER_PATH + "info")
    Call<ResponseBody> getInfos(@d_2 Map<String, String> params);


    @f_2(TM_PATH + "login/updateIP.json")
    Call<ResponseBody> updateIp(@t_2("userId") String userId);


    @f_2("openapi_mic/visitor/inquiry/card")
    Call<ResponseBody> getVisitorInquiryCardInfo(@u Map<String, String> params); //游客场景询盘卡片信息

    @e
    @o_2("openapi_mic/inquiryCard/batchMarkRead")
    Call<ResponseBody> batchMarkRead(@d_2 Map<String, String> params);

    @e
    @o_2("openapi_mic/getInquiryAbstract")
    Call<ResponseBody> getInquiryCardInfo(@d_2 Map<String, String> params);

    /**
     * This is the only path with a leading "/". Retrofit resolves it from the host root, so it
     * drops any path segment of the base URL.
     */
    @e
    @o_2("/tm/trade/order/card")
    Call<ResponseBody> getOrderInfo(@d_2 Map<String, String> params);

    @e
    @o_2("tm/trade/url/toCard")
    Call<ResponseBody> getOrderInfoByUrl(@d_2 Map<String, String> params);
}
