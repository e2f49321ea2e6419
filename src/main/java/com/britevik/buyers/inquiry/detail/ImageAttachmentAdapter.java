/*
 * Shows one image attachment. k inflates item_attachments_image, and i loads the attachment's url
 * into the image view through ImageLoaderHelper. It shows a GIF tag only when the extension is
 * "gif", ignoring case.
 */
package com.britevik.buyers.inquiry.detail;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.britevik.buyers.inquiry.R;
import com.britevik.components.manager.ImageLoaderHelper;
import com.britevik.components.module.MailDetail;
import com.senierr.adapter.internal.RVHolder;
import com.senierr.adapter.internal.b_2;

public class ImageAttachmentAdapter extends b_2<MailDetail.Attachment> {
    @NonNull
    @Override
    public RVHolder k(@NonNull ViewGroup parent) {
        return RVHolder.create(parent, R.layout.item_attachments_image);
    }

    @Override
    public void i(@NonNull RVHolder holder, @NonNull MailDetail.Attachment data) {
        ImageView image = holder.getView(R.id.iv_image);
        ImageView tagGif = holder.getView(R.id.iv_tag_gif);
        ImageLoaderHelper.loadUrl(data.url, image);
        // Both branches set the tag's visibility, so if a holder is bound again it never keeps a
        // tag from earlier data. A null or empty extension hides the tag.
        if (!TextUtils.isEmpty(data.extend) && "gif".equalsIgnoreCase(data.extend)){
            tagGif.setVisibility(View.VISIBLE);
        } else {
            tagGif.setVisibility(View.GONE);
        }
    }
}
