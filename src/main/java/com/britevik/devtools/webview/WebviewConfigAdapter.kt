/*
 * Binds WebConfigInfo records to rows that show the content with a type label, plus a copy button
 * that puts the raw content on the clipboard and shows a toast.
 */
package com.britevik.devtools.webview

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView
import app.util2.ToastUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.devtools.R
import com.britevik.devtools.model.WebConfigInfo
import com.britevik.devtools.model.WebConfigType
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class WebviewConfigAdapter(var datas: MutableList<WebConfigInfo>) :
    BaseQuickAdapter<WebConfigInfo, BaseViewHolder>(R.layout.item_webview_config, datas) {

    override fun convert(helper: BaseViewHolder, item: WebConfigInfo) {
        // URL items get a "link address" label, JS_BRIDGE items get a "JS bridge" label, and any
        // other type gets no label.
        val content = when (item.webConfigType) {
            WebConfigType.URL -> "链接地址："
            WebConfigType.JS_BRIDGE -> "JS桥："
            else -> ""
        } + item.content
        helper.setText(R.id.tv_content, content)
        // The listener is set again on every bind, so a recycled row copies its current item, and
        // null content is copied as an empty string.
        helper.getView<TextView>(R.id.tv_copy).setOnClickListener {
            copyToClipboard(mContext, "label", item.content.orEmpty())
            ToastUtil.showText(mContext, "已复制")
        }
    }

    override fun getItemCount(): Int {
        return 10
    }

    fun copyToClipboard(context: Context, label: String, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(label, text)
        clipboard.setPrimaryClip(clip)
    }
}
