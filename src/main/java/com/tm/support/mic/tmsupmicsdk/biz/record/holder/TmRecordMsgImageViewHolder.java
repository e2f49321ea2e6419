/*
 * Binds one image message in a chat-record list: the sender's name, avatar and AI badge, the send
 * time, and the picture. bindHolder chooses the source. IMAGE_MESSAGE types are read as an AI
 * image through MessageBeanUtils.getAiImage in laodAiImage, while every other type parses the meta
 * JSON and uses the first multimedia descriptor in loadImage. Both paths store the picture URL and
 * the MessageInfo as keyed tags on pic_msg_rl and then call displayImageByGlide. That method sizes
 * the view with BitmapUtils.computeThumbnailSize, loads the image behind a placeholder thumbnail,
 * and switches to a fixed-size fail image on error. The click listener goes on the image view,
 * while the tags sit on pic_msg_rl.
 */
package com.tm.support.mic.tmsupmicsdk.biz.record.holder;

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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zennoza.tm.tminner.android.pojo.message.MTMessageType;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta.CustomMeta;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta.MultiMediaDescriptor;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.biz.record.bean.RecordUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlUtils;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.BitmapUtils;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageBeanUtils;
import com.tm.support.mic.tmsupmicsdk.utils.ImageOptions;
import com.tm.support.mic.tmsupmicsdk.utils.ImageLoadManager;
import com.tm.support.mic.tmsupmicsdk.view.chatView.TMRtcImageView;

import json.GsonUtils;
import common.StringUtils2;

public class TmRecordMsgImageViewHolder extends RecyclerView.ViewHolder {

    /**
     * Its layout params are cast to LinearLayout.LayoutParams throughout, so its parent must be a
     * LinearLayout.
     */
    public TMRtcImageView image; //图片
    private ImageView imageView; //头像
    private TextView time_tv; //发送时间
    private TextView name_tv; //公用

    private LinearLayout pic_msg_rl;
    public Context context;

    /**
     * AI badge layout, visible only for AI response messages.
     */
    private LinearLayout ai_name_tv;

    public TmRecordMsgImageViewHolder(View view) {
        super(view);
        //图片显示
        image = view.findViewById(R.id.picture_iv);
        // Avatar view; the picture itself is the image field.
        imageView = view.findViewById(R.id.head_iv);
        //时间显示
        time_tv = view.findViewById(R.id.time_tv);
        //名字显示
        name_tv = view.findViewById(R.id.name_tv);

        pic_msg_rl = view.findViewById(R.id.pic_msg_rl);
        ai_name_tv = view.findViewById(R.id.send_name_ai_lin);
    }

    /**
     * 采用Glide的方式加载图片，自适应界面
     *
     * @param context   Context
     * @param imageView ImageView
     * @param imageUrl  图片url
     * @param width     图片的原宽度
     * @param heigh     图片的原高度
     */
    private void displayImageByGlide(final Context context, final ImageView imageView, String imageUrl,
                                     int width, int heigh) {

        // Sizing and loading act on the image field; both callers pass this.image.
        final RequestOptions options = new RequestOptions().centerCrop();
        // The view box comes from the source width and height, and the successful load re-applies
        // the same point.
        final Point point = BitmapUtils.computeThumbnailSize(width, heigh);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) image.getLayoutParams();
        layoutParams.width = point.x;
        layoutParams.height = point.y;
        image.setLayoutParams(layoutParams);
        boolean isWeb=false;
        // http and https URLs are wrapped by ImageLoadManager.buildGlideUrl; any other string,
        // such as a local path, is passed to Glide unchanged.
        if (URLUtil.isHttpsUrl(imageUrl)||URLUtil.isHttpUrl(imageUrl)) {
            isWeb=true;
        }
        Glide.with(image)
                .load(isWeb?ImageLoadManager.getInstance().buildGlideUrl(imageUrl):imageUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning true marks the failure as handled, so Glide does not apply its
                        // own error handling to the target; the fail drawable is set here instead.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) image.getLayoutParams();
                        //设置加载失败后的图片大小
                        layoutParams.width = 300;
                        layoutParams.height = 300;
                        image.setLayoutParams(layoutParams);
                        image.setImageResource(R.drawable.tm_img_fail_new_mic);
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Restores the computed size, since a recycled view may still carry the
                        // failure box from an earlier row.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) image.getLayoutParams();
                        layoutParams.width = point.x;
                        layoutParams.height = point.y;
                        image.setLayoutParams(layoutParams);
                        // Returning false lets Glide go on and set the loaded drawable on the
                        // target.
                        return false;
                    }
                })
                .apply(options)
                .thumbnail((RequestBuilder) Glide.with(image).load(R.drawable.tm_img_load_mic).centerCrop())
                .into(image);
    }



    /**
     * With no AI image, no tags, image or listener are bound.
     */
    private void laodAiImage(Context context, MessageInfo messageInfo,View.OnClickListener mOnClickListener) {
        MessageMeta.AiImage imageBean = MessageBeanUtils.getAiImage(messageInfo);
        if (imageBean!=null) {
            String pictureUrl = imageBean.getPictureUrl();
            //设置图片地址
            pic_msg_rl.setTag(R.id.tm_file_id_path, pictureUrl);
            //设置消息
            pic_msg_rl.setTag(R.id.tm_msg, messageInfo);
            // The AI image supplies no dimensions here, so 0 by 0 is passed to the thumbnail size
            // computation.
            displayImageByGlide(context, this.image, pictureUrl,0,0);
            if (mOnClickListener!=null) {
                //设置点击事件
                image.setOnClickListener(mOnClickListener);
            }
        }
    }

    private void loadImage(Context context, MessageInfo messageInfo,View.OnClickListener mOnClickListener) {

        //消息体
        Object json = messageInfo.getMsgMeta();
        MessageMeta richText = GsonUtils.fromJson(json, MessageMeta.class);
        CustomMeta customMeta = richText.getCustomMeta();
        MultiMediaDescriptor multi = null;
        if (customMeta != null && customMeta.getMultiMedias() != null && !customMeta.getMultiMedias().isEmpty()) {
            multi = (MultiMediaDescriptor) customMeta.getMultiMedias().get(0);
        }
        // Without a first descriptor nothing is loaded and no listener is set.
        if (multi != null) {
            // A non-empty media URL on the message is preferred over building one from the file
            // id.
            if (StringUtils2.isNotEmpty(messageInfo.getMediaUrl())) {
                String pictureUrl = messageInfo.getMediaUrl();
                //设置图片地址
                pic_msg_rl.setTag(R.id.tm_file_id_path, pictureUrl);
                //设置消息
                pic_msg_rl.setTag(R.id.tm_msg, messageInfo);
                displayImageByGlide(context, this.image, pictureUrl, multi.getWidth(), multi.getHeight());
            } else {
                // The URL is built from the file id at the same thumbnail size that the view will
                // use, so the requested image matches the view box.
                Point point = BitmapUtils.computeThumbnailSize(multi.getWidth(), multi.getHeight());
                String pictureUrl = AvatarUrlUtils.buildSizedImageUrl(multi.getFileId(), point.x, point.y);
                //设置图片地址
                pic_msg_rl.setTag(R.id.tm_file_id_path, pictureUrl);
                //设置消息
                pic_msg_rl.setTag(R.id.tm_msg, messageInfo);
                displayImageByGlide(context, this.image, pictureUrl, multi.getWidth(), multi.getHeight());
            }
            // A null listener leaves any listener from an earlier bind on the image view.
            if (mOnClickListener!=null) {
                //设置点击事件
                image.setOnClickListener(mOnClickListener);
            }
        }
    }

    private void showUserInfo(Context context, RecordUserInfoBean recordUserInfoBean, MessageInfo messageInfo) {

        // With no user bean, the name, badge and avatar views keep their previous state.
        if (recordUserInfoBean == null) return;
        name_tv.setText(recordUserInfoBean.isUserDeleted() ? recordUserInfoBean.getUserNickname() + "(已删除)" :
                recordUserInfoBean.getUserNickname());

        // The badge visibility is set in both cases because holders are recycled.
        if (MessageBeanUtils.isAiResponseMessage(messageInfo)) {
            ai_name_tv.setVisibility(View.VISIBLE);
        } else {
            ai_name_tv.setVisibility(View.GONE);
        }

        // Avatar precedence is the explicit avatar URL, then a URL built from head type and head
        // id, otherwise head_url stays empty.
        String head_url = "";
        if (StringUtils2.isNotEmpty(recordUserInfoBean.getUserAvatarUrl())) head_url = recordUserInfoBean.getUserAvatarUrl();
        else if (StringUtils2.isNotEmpty(recordUserInfoBean.getHeadId())) {
            head_url = AvatarUrlUtils.getHeadImageUrl(String.valueOf(recordUserInfoBean.getHeadType()), recordUserInfoBean.getHeadId());

        }

        Glide.with(context).load(head_url).apply(ImageOptions.DEFAULT_OPTIONS).apply(new RequestOptions().dontAnimate()).into(imageView);

    }

    public void bindHolder(Context context, MessageInfo messageInfo,RecordUserInfoBean userBean,View.OnClickListener mOnClickListener) {

        showUserInfo(context, userBean, messageInfo);

        time_tv.setText(DateTimeUtils.format2(messageInfo.getTimestamp(), DateTimeUtils.FORMAT_CHINESE_FULL_DATE_TIME));

        // Only IMAGE_MESSAGE is routed to the AI image path; all other types use the descriptor
        // path.
        if (messageInfo.getMsgType() == MTMessageType.IMAGE_MESSAGE) {
            laodAiImage(context, messageInfo,mOnClickListener);
        } else {
            loadImage(context, messageInfo,mOnClickListener);
        }

    }

}
