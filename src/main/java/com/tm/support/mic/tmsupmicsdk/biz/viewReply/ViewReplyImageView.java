/*
 * Shows one image message in a reply view: a sender header with an AI badge, a time line, and a
 * rounded, center-cropped picture. bindHolder fills the header and time, then picks a loader by
 * message type. IMAGE_MESSAGE reads an AI image URL. Other types read the first media entry of the
 * JSON metadata and use either the message's media URL or a sized URL built from the file id. Both
 * loaders tag the container with the message and image path, then call displayImageByGlide, which
 * sizes the box, shows a loading placeholder, and swaps in a fixed-size fail image on error.
 */
package com.tm.support.mic.tmsupmicsdk.biz.viewReply;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zennoza.tm.tminner.android.pojo.message.MTMessageType;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlUtils;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.ImageLoadManager;
import com.tm.support.mic.tmsupmicsdk.utils.ImageOptions;
import com.tm.support.mic.tmsupmicsdk.utils.BitmapUtils;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageBeanUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import json.GsonUtils;
import checks.StringUtils;

public class ViewReplyImageView extends RelativeLayout {
    /**
     * Its layout params are cast to LinearLayout.LayoutParams, so its parent in the layout must be
     * a LinearLayout.
     */
    public ImageView image;
    public Context context;
    private View itemView;

    private ImageView imageView;
    private TextView time_tv;
    private TextView name_tv;
    private LinearLayout pic_msg_rl;
    private LinearLayout ai_name;

    public ViewReplyImageView(Context context) {
        super(context);

        // With a null root, itemView is detached and the layout's root params are ignored until a
        // caller adds it.
        itemView = LayoutInflater.from(context).inflate(R.layout.tm_view_reply_msg_image_view_item, null);
        image = itemView.findViewById(R.id.view_reply_pic_tv);
        imageView = itemView.findViewById(R.id.head_iv);
        time_tv = itemView.findViewById(R.id.time_tv);
        name_tv = itemView.findViewById(R.id.name_tv);
        pic_msg_rl = itemView.findViewById(R.id.pic_msg_rl);
        itemView.findViewById(R.id.line_lin).setVisibility(GONE);
        ai_name = itemView.findViewById(R.id.send_name_ai_lin);
    }

    public View getView() {
        return itemView;
    }

    /**
     * Always acts on the image field and sizes it from the given width and height before the
     * request starts. Glide's into must run on the main thread.
     */
    private void displayImageByGlide(Context context, ImageView imageView, String picUrl, int imageWidth, int imageHeight, MessageInfo messageInfo) {
        // centerCrop fills the box first and the 10 pixel corner radius is applied to the cropped
        // result.
        RequestOptions options = new RequestOptions().centerCrop().transform(new RoundedCorners(10));
        Point thumbSize = BitmapUtils.computeThumbnailSize(imageWidth, imageHeight);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) image.getLayoutParams();
        layoutParams.width = thumbSize.x;
        layoutParams.height = thumbSize.y;
        image.setLayoutParams(layoutParams);
        // http and https strings go through buildGlideUrl; other strings, such as local paths,
        // load as given.
        boolean isHttpUrl = URLUtil.isHttpsUrl(picUrl) || URLUtil.isHttpUrl(picUrl);

        Glide.with(image).load(isHttpUrl ? ImageLoadManager.getInstance().buildGlideUrl(picUrl) : picUrl).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Failure switches to a fixed 300 by 300 pixel box with the image fail drawable.
                // Returning true stops Glide from applying its own error drawable.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) image.getLayoutParams();
                layoutParams.width = 300;
                layoutParams.height = 300;
                image.setLayoutParams(layoutParams);
                image.setImageResource(R.drawable.tm_img_fail_new_mic);
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Restores the thumbnail size on success; returning false lets Glide set the
                // drawable.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) image.getLayoutParams();
                layoutParams.width = thumbSize.x;
                layoutParams.height = thumbSize.y;
                image.setLayoutParams(layoutParams);
                return false;
            }
        }).apply(options).thumbnail(Glide.with(image).load(R.drawable.tm_img_load_mic).centerCrop()).into(image);
    }


    /**
     * Width and height are passed as 0, so the box takes whatever size computeThumbnailSize
     * returns for zero dimensions. A null AI image leaves earlier state untouched.
     */
    private void loadAiImage(Context context, MessageInfo messageInfo, OnClickListener downloadListener) {
        MessageMeta.AiImage aiImage = MessageBeanUtils.getAiImage(messageInfo);
        if (aiImage != null) {
            String imageUrl = aiImage.getPictureUrl();
            pic_msg_rl.setTag(R.id.tm_file_id_path, imageUrl);
            pic_msg_rl.setTag(R.id.tm_msg, messageInfo);
            displayImageByGlide(context, image,  imageUrl, 0, 0, messageInfo);
            if (downloadListener != null) {
                image.setOnClickListener(downloadListener);
            }
        }
    }

    private void loadImage(Context context, MessageInfo messageInfo, OnClickListener downloadListener) {
        MessageMeta messageMeta = GsonUtils.fromJson(messageInfo.getMsgMeta(), MessageMeta.class);
        MessageMeta.CustomMeta customMeta = messageMeta.getCustomMeta();
        MessageMeta.MultiMediaDescriptor multiMediaDescriptor = null;
        // Only the first media entry is used. With no custom meta or an empty list, the method
        // does nothing, not even set the click listener.
        if (customMeta != null && customMeta.getMultiMedias() != null && !customMeta.getMultiMedias().isEmpty()) {
            multiMediaDescriptor = customMeta.getMultiMedias().get(0);
        }
        if (multiMediaDescriptor != null) {
            // A non-empty media URL wins. Otherwise the file id and the computed thumbnail width
            // and height go into buildSizedImageUrl.
            if (StringUtils.isNotEmpty(messageInfo.getMediaUrl())) {
                String imageUri = messageInfo.getMediaUrl();
                // The untagged tag and tm_file_id_path hold the same string, and tm_msg holds the
                // message.
                pic_msg_rl.setTag(messageInfo.getMediaUrl());
                pic_msg_rl.setTag(R.id.tm_msg, messageInfo);
                pic_msg_rl.setTag(R.id.tm_file_id_path, imageUri);
                displayImageByGlide(context, image, messageInfo.getMediaUrl(), multiMediaDescriptor.getWidth(), multiMediaDescriptor.getHeight(), messageInfo);
            } else {
                Point imagSize = BitmapUtils.computeThumbnailSize(multiMediaDescriptor.getWidth(), multiMediaDescriptor.getHeight());
                String url = AvatarUrlUtils.buildSizedImageUrl(multiMediaDescriptor.getFileId(), imagSize.x, imagSize.y);
                pic_msg_rl.setTag(url);
                pic_msg_rl.setTag(R.id.tm_msg, messageInfo);
                pic_msg_rl.setTag(R.id.tm_file_id_path, url);
                displayImageByGlide(context, image, url, multiMediaDescriptor.getWidth(), multiMediaDescriptor.getHeight(), messageInfo);
            }
            // A null listener keeps whatever listener an earlier bind set on the image.
            if (downloadListener != null) {
                image.setOnClickListener(downloadListener);
            }
        }
    }

    public void bindHolder(Context context, MessageInfo messageInfo, ChatUserInfoBean chatUserInfoBean, OnClickListener downloadListener) {
        showUserInfo(context, chatUserInfoBean, messageInfo);
        // 设置时间
        time_tv.setText(DateTimeUtils.formatSmartDateTime(messageInfo.getTimestamp()));
        // IMAGE_MESSAGE goes to the AI image loader; every other type is read as a media message
        // from its metadata.
        if (messageInfo.getMsgType() == MTMessageType.IMAGE_MESSAGE) {
            loadAiImage(context, messageInfo, downloadListener);
        } else {
            loadImage(context, messageInfo, downloadListener);
        }
    }


    private void showUserInfo(Context context, ChatUserInfoBean chatUserInfoBean, MessageInfo info) {
        // A null bean leaves name, badge and avatar from the previous bind.
        if (chatUserInfoBean == null) {
            return;
        }

        name_tv.setText(chatUserInfoBean.getChatUserName());
        if (MessageBeanUtils.isAiResponseMessage(info)) {
            ai_name.setVisibility(VISIBLE);
        } else {
            ai_name.setVisibility(GONE);
        }
        // 图像类型
        String headImageUrl = AvatarUrlUtils.getHeadImageUrl(chatUserInfoBean.getChatUserHeadType(), chatUserInfoBean.getChatUserHeadId());
        // A non-empty master URL replaces the avatar built from head type and id, and it is loaded
        // without buildGlideUrl.
        if (StringUtils.isNotEmpty(chatUserInfoBean.getChatMasterUrl())) {
            headImageUrl = chatUserInfoBean.getChatMasterUrl();
        }
        Glide.with(context).load(headImageUrl)
                .apply(ImageOptions.headOptions)
                .into(imageView);
    }

}
