package com.prirator.components.applet.net

import com.prirator.components.applet.data.entity.NetWorkAppletList
import nd.d_2
import nd.e
import nd.f_2
import nd.o_2
import nd.w
import nd.y
import okhttp3.ResponseBody
import retrofit2.Response

interface UrlService {

    @e
    @o_2("base/uniapp/list")
    suspend fun getAppletList(@d_2 request: HashMap<String, String>): NetWorkAppletList?

    @f_2
    @w
    suspend fun downloadFile(@y url: String): Response<ResponseBody?>?
}
