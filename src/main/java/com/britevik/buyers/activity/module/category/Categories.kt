package com.britevik.buyers.activity.module.category

import com.britevik.components.module.category.Category
import com.prirator.britevik.httpclient.model.BaseResponse

/** A level of the category tree: the sub categories of the one asked for. */
class Categories : BaseResponse() {
    var content: ArrayList<Category>? = null
    /** When the server last changed this level. */
    var repTime: String? = null
}
