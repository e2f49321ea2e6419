/*
 * Shows one mail attachment that is a file. k inflates item_attachments_file into an RVHolder, and
 * i fills that holder's icon, name and size views from one MailDetail.Attachment. The icon comes
 * from the attachment's extension. For each listed type except PDF it also depends on isViewable,
 * which asks SaveFileUtils whether the attachment is available, so the same type shows either an
 * open or a download icon.
 */
package com.britevik.buyers.inquiry.detail;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.britevik.buyers.inquiry.R;
import com.britevik.components.manager.ImageLoaderHelper;
import com.britevik.components.module.MailDetail;
import com.britevik.components.utils.FileUtils;
import com.britevik.components.utils.SaveFileUtils;
import com.senierr.adapter.internal.RVHolder;
import com.senierr.adapter.internal.b_2;

public class FileAttachmentAdapter extends b_2<MailDetail.Attachment> {
    @NonNull
    @Override
    public RVHolder k(@NonNull ViewGroup parent) {
        return RVHolder.create(parent, R.layout.item_attachments_file);
    }

    /**
     * Wraps SaveFileUtils.isAttachmentAvailable. True picks the open variant of a non-PDF icon and
     * false the download variant, so an available "doc" attachment gets ic_doc_open and an
     * unavailable one gets ic_doc_download.
     */
    public boolean isViewable(MailDetail.Attachment t) {
        return SaveFileUtils.INSTANCE.isAttachmentAvailable(t);
    }

    @Override
    public void i(@NonNull RVHolder holder, @NonNull MailDetail.Attachment data) {
        // The three ids are looked up in the holder that k built from item_attachments_file, so
        // they have to exist in that layout.
        ImageView icon = holder.getView(R.id.iv_icon);
        TextView name = holder.getView(R.id.tv_name);
        TextView size = holder.getView(R.id.tv_size);
        // Extensions match case-insensitively, so "PDF" and "pdf" are the same. PDF always gets
        // the open icon. Any unlisted or null extension clears the icon, so the ImageView
        // shows no image.
        if ("pdf".equalsIgnoreCase(data.extend)) {
            ImageLoaderHelper.loadResource(icon, R.drawable.ic_pdf_open);
        } else if ("doc".equalsIgnoreCase(data.extend)) {
            // isViewable is called only in the non-PDF branches, so PDF items never query
            // SaveFileUtils.
            ImageLoaderHelper.loadResource(icon, isViewable(data)? R.drawable.ic_doc_open : R.drawable.ic_doc_download);
        } else if ("docx".equalsIgnoreCase(data.extend)) {
            ImageLoaderHelper.loadResource(icon, isViewable(data)? R.drawable.ic_docx_open : R.drawable.ic_docx_download);
        } else if ("rar".equalsIgnoreCase(data.extend)) {
            ImageLoaderHelper.loadResource(icon, isViewable(data)? R.drawable.ic_rar_open : R.drawable.ic_rar_download);
        } else if ("txt".equalsIgnoreCase(data.extend)) {
            ImageLoaderHelper.loadResource(icon, isViewable(data)? R.drawable.ic_txt_open : R.drawable.ic_txt_download);
        } else if ("xls".equalsIgnoreCase(data.extend)) {
            ImageLoaderHelper.loadResource(icon, isViewable(data)? R.drawable.ic_xls_open : R.drawable.ic_xls_download);
        } else if ("xlsx".equalsIgnoreCase(data.extend)) {
            ImageLoaderHelper.loadResource(icon, isViewable(data)? R.drawable.ic_xlsx_open : R.drawable.ic_xlsx_download);
        } else if ("zip".equalsIgnoreCase(data.extend)) {
            ImageLoaderHelper.loadResource(icon, isViewable(data)? R.drawable.ic_zip_open : R.drawable.ic_zip_download);
        } else {
            icon.setImageDrawable(null);
        }
        // The name is shown as received. The raw attachmentLength is turned into display text by
        // FileUtils.formatSize.
        name.setText(data.name);
        size.setText(FileUtils.formatSize(data.attachmentLength));
    }
}
