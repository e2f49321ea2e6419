/*
 * Retrofit endpoints: a form-encoded POST that returns the applet list, and a streaming GET for
 * downloads.
 */
package com.prirator.components.applet.net

import com.prirator.components.applet.data.entity.NetWorkAppletList
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url
import okhttp3.ResponseBody
import retrofit2.Response

interface UrlService {

    @FormUrlEncoded
    @POST("base/uniapp/list")
    suspend fun getAppletList(@FieldMap request: HashMap<String, String>): NetWorkAppletList

    @GET
    @Streaming
    suspend fun downloadFile(@Url url: String): Response<ResponseBody?>?
}
