package com.britevik.buyers.home.module.adapter

import com.prirator.britevik.httpclient.model.BaseResponse

/** The home banners (buyer/bannerlist). */
class Banner : BaseResponse() {
    var content: ArrayList<Any>? = null
}
