package com.prirator.components.applet.net

import com.prirator.components.applet.data.entity.NetWorkAppletList
import retrofit2.http.FieldMap as d_2
import retrofit2.http.FormUrlEncoded as e
import retrofit2.http.GET as f_2
import retrofit2.http.POST as o_2
import retrofit2.http.Streaming as w
import retrofit2.http.Url as y
import okhttp3.ResponseBody
import retrofit2.Response

interface UrlService {

    @e
    @o_2("base/uniapp/list")
    suspend fun getAppletList(@d_2 request: HashMap<String, String>): NetWorkAppletList

    @f_2
    @w
    suspend fun downloadFile(@y url: String): Response<ResponseBody?>?
}
