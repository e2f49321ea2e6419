/*
 * Binds one image reply row in the view-reply list. bindHolder fills in the sender's name, avatar
 * and time, then sets the row divider. It then calls loadAiImage for IMAGE_MESSAGE types and
 * loadImage for every other type. Both loaders work out an image URL, store it and the message as
 * tags on pic_msg_rl, and pass it to displayImageByGlide. displayImageByGlide sizes the image view
 * to a thumbnail box before Glide starts, and sizes it again when the load fails or succeeds.
 * Because RecyclerView reuses holders, the divider visibility is reset on each bind rather than
 * assumed from a fresh layout.
 */
package com.tm.support.mic.tmsupmicsdk.biz.viewReply;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zennoza.tm.tminner.android.pojo.message.MTMessageType;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlUtils;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.ImageLoadManager;
import com.tm.support.mic.tmsupmicsdk.utils.ImageOptions;
import com.tm.support.mic.tmsupmicsdk.utils.BitmapUtils;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageBeanUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.tm.support.mic.tmsupmicsdk.R;
import json.GsonUtils;
import common.StringUtils2;

import java.util.List;

public class ViewReplyImageViewHolder extends RecyclerView.ViewHolder {
    public Context context;
    public ImageView image;
    /**
     * Sender avatar, filled by showUserInfo.
     */
    private ImageView imageView;

    private TextView time_tv, name_tv;
    /**
     * Container that gets the loaded URL as its plain tag and the message under key R.id.tm_msg on
     * each image load.
     */
    private LinearLayout pic_msg_rl;
    private View lineraView;
    /**
     * AI marker, shown only for AI-response messages.
     */
    private LinearLayout ai_name_tv;

    public ViewReplyImageViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.view_reply_pic_tv);
        imageView = itemView.findViewById(R.id.head_iv);
        time_tv = itemView.findViewById(R.id.time_tv);
        name_tv = itemView.findViewById(R.id.name_tv);
        pic_msg_rl = itemView.findViewById(R.id.pic_msg_rl);
        lineraView = itemView.findViewById(R.id.line_lin);
        ai_name_tv = itemView.findViewById(R.id.send_name_ai_lin);
    }


    /**
     * Gives the image view the box from BitmapUtils.computeThumbnailSize(width, height). It then
     * loads imgUrl into that view with a center crop and a 10-pixel corner radius, showing the
     * img_load_anim_new drawable as a thumbnail until the real image arrives.
     */
    private void displayImageByGlide(Context context, ImageView mImageView, String
            imgUrl, int width, int height, final MessageInfo msgBean) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .transform(new RoundedCorners(10));
        Point point = BitmapUtils.computeThumbnailSize(width, height);
        // The cast needs the image view's parent to be a LinearLayout. Setting the size before the
        // request gives the placeholder thumbnail the final box while loading.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) image.getLayoutParams();
        layoutParams.width = point.x;
        layoutParams.height = point.y;
        image.setLayoutParams(layoutParams);
        // http and https URLs are wrapped by ImageLoadManager.buildGlideUrl. Anything else, such
        // as a local file path, goes to Glide as a plain string.
        boolean isNetUrl = URLUtil.isHttpsUrl(imgUrl) || URLUtil.isHttpUrl(imgUrl);
        Glide
                .with(image)
                .load(isNetUrl ? ImageLoadManager.getInstance().buildGlideUrl(imgUrl) : imgUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) image.getLayoutParams();
                        layoutParams.width = 300;
                        layoutParams.height = 300;
                        image.setLayoutParams(layoutParams);
                        image.setImageResource(R.drawable.tm_img_fail_new_mic);
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) image.getLayoutParams();
                        layoutParams2.width = point.x;
                        layoutParams2.height = point.y;
                        image.setLayoutParams(layoutParams2);
                        return false;
                    }
                }).apply(options)
                .thumbnail(Glide.with(image).load(R.drawable.img_load_anim_new))
                .into(image);
    }


    /**
     * Loads the picture returned by MessageBeanUtils.getAiImage, and does nothing when that is
     * null. Width and height are passed as 0, so the view size depends entirely on what
     * computeThumbnailSize returns for zero dimensions.
     */
    private void loadAiImage(Context mContext, MessageInfo msgBean, View.OnClickListener mOnClickListener) {
        MessageMeta.AiImage aiImage = MessageBeanUtils.getAiImage(msgBean);
        if (aiImage != null) {
            String fileUrl = aiImage.getPictureUrl();
            pic_msg_rl.setTag(fileUrl);
            pic_msg_rl.setTag(R.id.tm_msg, msgBean);
            int width = 0;
            int height = 0;
            displayImageByGlide(mContext, image, fileUrl, width, height, msgBean);
            if (mOnClickListener != null) {
                // The click listener goes on the image view itself, not on pic_msg_rl, which
                // carries the tags.
                image.setOnClickListener(mOnClickListener);
            }

        }
    }

    /**
     * Parses msgMeta from JSON with Gson and uses only the first entry of the custom meta's
     * multi-media list. With no entry, nothing is tagged, sized or loaded.
     */
    private void loadImage(Context mContext, MessageInfo msgBean, View.OnClickListener mOnClickListener) {
        MessageMeta customMeta = GsonUtils.fromJson(msgBean.getMsgMeta(), MessageMeta.class);
        MessageMeta.CustomMeta picInfo = customMeta.getCustomMeta();

        MessageMeta.MultiMediaDescriptor multiMedia = null;
        if (picInfo != null) {
            List<MessageMeta.MultiMediaDescriptor> mediaList = picInfo.getMultiMedias();
            if (mediaList != null && !mediaList.isEmpty()) {
                multiMedia = mediaList.get(0);
            }
        }

        if (multiMedia != null) {
            // A non-empty media URL is used as it is. Otherwise a sized URL is built from the file
            // id and the thumbnail box. displayImageByGlide computes the same box from the same
            // width and height, so the requested image matches the view size.
            if (StringUtils2.isNotEmpty(msgBean.getMediaUrl())) {
                pic_msg_rl.setTag(msgBean.getMediaUrl());
                pic_msg_rl.setTag(R.id.tm_msg, msgBean);
                displayImageByGlide(mContext, image, msgBean.getMediaUrl(), multiMedia.getWidth(), multiMedia.getHeight(), msgBean);
            } else {
                Point picSize = BitmapUtils.computeThumbnailSize(multiMedia.getWidth(), multiMedia.getHeight());
                String sizeUrl = AvatarUrlUtils.buildSizedImageUrl(multiMedia.getFileId(), picSize.x, picSize.y);
                pic_msg_rl.setTag(sizeUrl);
                pic_msg_rl.setTag(R.id.tm_msg, msgBean);
                displayImageByGlide(mContext, image, sizeUrl, multiMedia.getWidth(), multiMedia.getHeight(), msgBean);
            }
            if (mOnClickListener != null) {
                image.setOnClickListener(mOnClickListener);
            }
        }
    }

    //最后一个view 隐藏
    private void processLastLinearView(View view, List<MessageInfo> msgBeanList, int position) {
        // Reset to VISIBLE first because the holder may have last shown the final row. For
        // example, with 3 messages only position 2 hides its divider.
        view.setVisibility(View.VISIBLE);
        if (position == msgBeanList.size() - 1) {
            view.setVisibility(View.GONE);
        }
    }

    private void showUserInfo(Context mContext, ChatUserInfoBean mcUserInfo, MessageInfo msgBean) {
        if (mcUserInfo == null) {//用户信息获取失败
            return;
        }
        //昵称处理
        name_tv.setText(mcUserInfo.getChatUserName());
        // The marker is set in both branches so a reused holder does not keep the previous row's
        // state.
        if (MessageBeanUtils.isAiResponseMessage(msgBean)) {
            ai_name_tv.setVisibility(View.VISIBLE);
        } else {
            ai_name_tv.setVisibility(View.GONE);
        }
        //用户头像处理
        String headImageUrl = AvatarUrlUtils.getHeadImageUrl(mcUserInfo.getChatUserHeadType(), mcUserInfo.getChatUserHeadId());
        // A non-empty master URL takes priority over the URL built from head type and head id.
        String url = "";
        if (StringUtils2.isNotEmpty(mcUserInfo.getChatMasterUrl())) {
            url = mcUserInfo.getChatMasterUrl();
        } else {
            url = headImageUrl;
        }
        Glide
                .with(mContext)
                .load(url)
                .apply(ImageOptions.headImageOptions)
                .into(imageView);
    }

    /**
     * msgBeanList is used only for its size, to decide whether position is the last row.
     */
    public void bindHolder(Context mContext, MessageInfo msgBeans, ChatUserInfoBean mcUserInfo, View.OnClickListener mOnClickListener, List<MessageInfo> msgBeanList, int position) {
        showUserInfo(mContext, mcUserInfo, msgBeans);
        time_tv.setText(DateTimeUtils.formatSmartDateTime(msgBeans.getTimestamp()));
        processLastLinearView(lineraView, msgBeanList, position);
        if (msgBeans.getMsgType() == MTMessageType.IMAGE_MESSAGE) {
            loadAiImage(mContext, msgBeans, mOnClickListener);
        } else {
            loadImage(mContext, msgBeans, mOnClickListener);
        }
    }
}
