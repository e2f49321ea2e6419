/*
 * Binds mail attachments into a grid with two item layouts. Items whose itemType is 1 get the
 * image layout, load their url as a thumbnail and show a GIF tag when the extension is gif. Every
 * other type gets the file layout, with an icon chosen by extension, the name and a formatted
 * size. The hosting detail dialog builds this adapter from the mail's attachment list and handles
 * item clicks itself.
 */
package com.britevik.buyers.inquiry.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.inquiry.R
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.module.MailDetail
import com.britevik.components.utils.FileUtils
import com.britevik.components.utils.SaveFileUtils

/**
 * 附件适配器
 */
class MailAttachAdapter(datas: List<MailDetail.Attachment>) : BaseMultiItemQuickAdapter<MailDetail.Attachment, BaseViewHolder>(datas) {
    /**
     * Holds the list given to the constructor; nothing in this class reads it after construction.
     */
    var datas: List<MailDetail.Attachment> = datas

    /**
     * Registers one layout per item type; convert treats 1 as an image and anything else as a
     * file, so the keys here must stay in step with that switch.
     */
    init {
        addItemType(1, R.layout.item_attachments_image)
        addItemType(0, R.layout.item_attachments_file)
    }

    override fun convert(helper: BaseViewHolder, item: MailDetail.Attachment) {
        when (item.itemType) {
            1 -> {
                ImageLoaderHelper.loadImage(null, item.url, helper.getView<ImageView>(R.id.iv_image))
                // The tag shows only when extend is non-empty and equals gif ignoring case, so
                // both GIF and gif show it.
                helper.setVisible(R.id.iv_tag_gif, (!TextUtils.isEmpty(item.extend) && ("gif").equals(item.extend, true)))
            }
            else -> {
                // Extension matching ignores case. xlsx reuses the xls icon and zip reuses the rar
                // icon. An extension not listed here clears the icon.
                val iv = helper.getView(R.id.iv_icon) as ImageView
                //先判断pdf
                when {
                    "pdf".equals(item.extend, true) ->
                        ImageLoaderHelper.loadResource(iv, R.drawable.lib_widget_attach_ic_type_pdf)
                    "doc".equals(item.extend, true) ->{
                        // For document and archive types the availability check runs before the
                        // icon is set; pdf and unknown extensions skip it.
                        checkAttachment(item)
                        ImageLoaderHelper.loadResource(iv, R.drawable.lib_widget_attach_ic_type_doc)
                    }

                    "docx".equals(item.extend, true) ->{
                        checkAttachment(item)
                        ImageLoaderHelper.loadResource(iv, R.drawable.lib_widget_attach_ic_type_docx)
                    }

                    "rar".equals(item.extend, true) ->{
                        checkAttachment(item)
                        ImageLoaderHelper.loadResource(iv, R.drawable.lib_widget_attach_ic_type_rar)
                    }

                    "txt".equals(item.extend, true) ->{
                        checkAttachment(item)
                        ImageLoaderHelper.loadResource(iv, R.drawable.lib_widget_attach_ic_type_txt)
                    }

                    "xls".equals(item.extend, true) ->{
                        checkAttachment(item)
                        ImageLoaderHelper.loadResource(iv, R.drawable.lib_widget_attach_ic_type_xls)
                    }

                    "xlsx".equals(item.extend, true) ->{
                        checkAttachment(item)
                        ImageLoaderHelper.loadResource(iv, R.drawable.lib_widget_attach_ic_type_xls)
                    }

                    "zip".equals(item.extend, true) ->{
                        checkAttachment(item)
                        ImageLoaderHelper.loadResource(iv, R.drawable.lib_widget_attach_ic_type_rar)
                    }

                    else -> iv.setImageDrawable(null)
                }
                // Name and size are set for every file item, including ones whose icon was
                // cleared.
                helper.setText(R.id.tv_name, item.name)
                helper.setText(R.id.tv_size, FileUtils.formatSize(item.attachmentLength))
            }
        }
    }


    /**
     * 检查附件是否可用
     */
    fun checkAttachment(attachment: MailDetail.Attachment?):Boolean {
        return SaveFileUtils.isAttachmentAvailable(attachment!!)
    }
}
