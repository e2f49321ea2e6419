/*
 * Binds each attachment to a row of item_attachment_download, showing its decoded name, its size
 * in megabytes and a file-type icon. It renders the list instance the activity refills.
 */
package com.britevik.components.attachment

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.components.R
import com.britevik.components.module.download.Attachment
import com.britevik.future.attachment.util.ChooseAttachmentUtil
import java.util.Locale

class AttachmentDownloadAdapter(datas: List<Attachment>) :
        BaseQuickAdapter<Attachment, BaseViewHolder>(R.layout.item_attachment_download, datas) {
    var datas = datas


    override fun convert(helper: BaseViewHolder, item: Attachment) {
        val imgStateView = helper.getView<ImageView>(R.id.iv_file_type)
        val fileName = helper.getView<TextView>(R.id.tv_file_name)
        val tvSize = helper.getView<TextView>(R.id.tv_file_size)

        fileName.text = item.decodeName
        // The length is divided by 1024 twice. For example, 524288 gives 0.5, shown as "0.50M". A
        // null length counts as 0, and anything below 0.01, such as 1000, shows as "0.01M".
        // Locale.US keeps "." as the decimal separator.
        var size = ((item.length ?: 0).toFloat() / 1024 /1024)
        size = if (size < 0.01) 0.01F else size
        tvSize.text = String.format(Locale.US,"%.2f",size) + "M"

        if (item.isImage) {
            imgStateView.setImageResource(R.drawable.lib_widget_attach_ic_type_img)
        } else {
            // Non-image rows clear any foreground and only change the icon when a resource exists
            // for the type.
            imgStateView.foreground = null
            ChooseAttachmentUtil.getIconResForType(item.type ?: "")?.let { imgStateView.setImageResource(it) }
        }

    }
}
