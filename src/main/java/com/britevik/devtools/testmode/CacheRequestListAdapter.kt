/*
 * Renders each cached request record as one text block with three labelled sections (request URL,
 * request headers, response headers), each followed by a blank line. Rows are tinted in two
 * alternating colours by their position in the list.
 */
package com.britevik.devtools.testmode

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.devtools.R
import com.britevik.devtools.model.OpenTestDataCacheRequestMsg

class CacheRequestListAdapter(dataList: ArrayList<OpenTestDataCacheRequestMsg>) :
    BaseQuickAdapter<OpenTestDataCacheRequestMsg, BaseViewHolder>(R.layout.item_test_data_cache_request, dataList) {

    /**
     * Fields are appended as they are, so a null field shows as the text "null" rather than being
     * left out.
     */
    override fun convert(helper: BaseViewHolder, item: OpenTestDataCacheRequestMsg) {
        val requestUrl = item.requestUrl
        val requestHeaders = item.requestHeaders
        val responseHeaders = item.responseHeaders
        val builder = StringBuilder()
        builder.append("请求URL")
        builder.append("\n\n")
        builder.append(requestUrl)
        builder.append("\n\n")
        builder.append("请求头")
        builder.append("\n\n")
        builder.append(requestHeaders)
        builder.append("\n\n")
        builder.append("响应头")
        builder.append("\n\n")
        builder.append(responseHeaders)
        builder.append("\n\n")
        helper.setText(R.id.test_data_request_msg, builder.toString())
        //对请求信息布局背景设置交替颜色
        if (helper.layoutPosition % 2 == 0) {
            helper.setBackgroundColor(
                R.id.test_data_request_msg,
                ContextCompat.getColor(mContext, R.color.color_f2f2f2)
            )
        } else {
            helper.setBackgroundColor(
                R.id.test_data_request_msg,
                ContextCompat.getColor(mContext, R.color.color_8cba00)
            )
        }
    }

}
