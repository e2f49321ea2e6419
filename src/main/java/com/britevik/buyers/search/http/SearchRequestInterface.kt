/*
 * Declares Retrofit calls for product suggestions, product and supplier lists, association words,
 * image search and similar-product recommendations. The paths are relative and resolve against
 * whatever base URL the Retrofit instance uses. Every call returns a raw ResponseBody for the
 * caller to parse.
 */
package com.britevik.buyers.search.http

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.QueryMap
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call

interface SearchRequestInterface {
    /**
     * FieldMap requires FormUrlEncoded. Retrofit rejects null keys or values in the map.
     */
    @FormUrlEncoded
    @POST("openapi_mic/suggestProduct")
    fun searchSuggest(
        @FieldMap request: HashMap<String, String>
    ): Call<ResponseBody>

    @GET("openapi_mic/getProductList")
    fun getProductList(
        @QueryMap params: HashMap<String, String>
    ): Call<ResponseBody>

    @GET("openapi_mic/getCompanyListByKeyword")
    fun getSupplierList(
        @QueryMap params: HashMap<String, String>
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("openapi_mic/listAssociationWords")
    fun listAssociationWords(
        @FieldMap params: HashMap<String, String>
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("openapi_mic/product/productsByImg")
    fun searchByPicture(
        @FieldMap request: HashMap<String, String>
    ): Call<ResponseBody>

    /**
     * This overload posts to the same path as the form version above, but sends multipart parts
     * plus a file part in place of form fields.
     */
    @Multipart
    @POST("openapi_mic/product/productsByImg")
    fun searchByPicture(
        @PartMap request: HashMap<String, RequestBody>,
        @Part filePart: MultipartBody.Part
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("buyer/getRecSimilarProdByProd")
    fun getRecommendProduct(
        @FieldMap params: HashMap<String, String>
    ): Call<ResponseBody>

    /**
     * openApiPath and buyerPath match the prefixes written in the paths above.
     */
    companion object Constants {

        const val baseUrl = "http://203.0.113.10:9070/"
        const val openApiPath = "openapi_mic/"
        const val buyerPath = "buyer/"

    }

}
