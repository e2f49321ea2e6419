/*
 * Binds one video message in a chat record list: nickname, avatar, an AI badge, the timestamp, and
 * a sized, rounded thumbnail with a duration label. bindHolder sends VIDEO_MESSAGE types to
 * loadAiVideoMsg, which reads the info through MessageBeanUtils, shows the cover URL and clears
 * the duration. All other types go to loadVideoMsg, which uses FaqMessageUtils, the picture URL
 * and a formatted duration. Both size the image view from BitmapUtils.computeThumbnailSize and
 * load it with Glide. When a listener is given, both tag the message and image URL on video_msg_rl
 * and attach the listener to the thumbnail.
 */
package com.tm.support.mic.tmsupmicsdk.biz.record.holder;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.biz.record.bean.RecordUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlUtils;
import com.tm.support.mic.tmsupmicsdk.utils.BitmapUtils;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.ImageOptions;
import com.tm.support.mic.tmsupmicsdk.utils.MessageSummaryUtils;
import com.tm.support.mic.tmsupmicsdk.utils.message.FaqMessageUtils;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageBeanUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import common.StringUtils2;

public class TmRecordMsgFaqVideoViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout video_msg_rl;
    public Context context;
    private ImageView headView;
    private TextView time_tv;
    private TextView name_tv;
    private ImageView video_iv;
    private TextView video_time_tv;
    private LinearLayout ai_name_tv;

    public TmRecordMsgFaqVideoViewHolder(View itemView) {
        super(itemView);
        this.video_msg_rl = itemView.findViewById(R.id.video_msg_rl);
        this.headView = itemView.findViewById(R.id.head_iv);
        this.time_tv = itemView.findViewById(R.id.time_tv);
        this.name_tv = itemView.findViewById(R.id.name_tv);
        this.video_iv = itemView.findViewById(R.id.video_iv);
        this.video_time_tv = itemView.findViewById(R.id.video_time_tv);
        this.ai_name_tv = itemView.findViewById(R.id.send_name_ai_lin);
    }

    /**
     * Does nothing when MessageBeanUtils finds no video info, leaving the thumbnail, label and
     * listener from the previous bind. The duration label is cleared rather than filled.
     */
    private void loadAiVideoMsg(ImageView iv_video, TextView tvVideoDuration, MessageInfo msgInfo, View.OnClickListener mListener){
        MessageMeta.FaqVideoInfo videoInfo = MessageBeanUtils.getFaqVideoInfo(msgInfo);
        if (videoInfo != null) {
            tvVideoDuration.setText("");
            Point imageSize = BitmapUtils.computeThumbnailSize(videoInfo.getVideoPicWidth(), videoInfo.getVideoPicHeight());
            // The cast requires RelativeLayout params, as a RelativeLayout parent gives. Width and
            // height are set to the computed size before loading, so the view and the request use
            // the same box.
            RelativeLayout.LayoutParams imageViewLp = (RelativeLayout.LayoutParams) iv_video.getLayoutParams();
            imageViewLp.width = imageSize.x;
            imageViewLp.height = imageSize.y;
            iv_video.setLayoutParams(imageViewLp);
            String videoShowPath = videoInfo.getCoverUrl();
            Log.i("videoMessageShowPath", videoShowPath);
            // centerCrop fills the computed box, and override decodes at exactly that size.
            // frame(0) asks for the frame at time zero when the source is a video, and
            // RoundedCorners(10) rounds the corners by 10 pixels.
            RequestOptions imageOptions = new RequestOptions()
                    .centerCrop()
                    .override(imageSize.x, imageSize.y)
                    .frame(0)
                    .transform(new RoundedCorners(10));
            // The request times out after 15000 ms. Both listener methods return false, so Glide
            // still applies its own success or failure handling to the target. The loading
            // animation drawable is shown as a thumbnail until the cover arrives.
            Glide
                    .with(iv_video)
                    .load(videoShowPath)
                    .apply(new RequestOptions().timeout(15000))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .apply(imageOptions)
                    .thumbnail(Glide.with(iv_video).load(R.drawable.img_load_anim_new))
                    .into(iv_video);
            // The tags go on the video_msg_rl container under tm_msg and tm_file_id_path, while
            // the click listener goes on the thumbnail; with no listener, neither is set.
            if (mListener != null) {
                video_msg_rl.setTag(R.id.tm_msg, msgInfo);
                video_msg_rl.setTag(R.id.tm_file_id_path, videoShowPath);
                iv_video.setOnClickListener(mListener);
            }
        }

    }

    /**
     * Same steps as loadAiVideoMsg, but the info comes from FaqMessageUtils, and the label shows
     * the duration formatted by MessageSummaryUtils. The image is the picture URL rather than the
     * cover URL.
     */
    private void loadVideoMsg(ImageView iv_video, TextView tvVideoDuration, MessageInfo msgInfo, View.OnClickListener mListener){
        MessageMeta.FaqVideoInfo videoInfo = FaqMessageUtils.getFaqVideoInfo(msgInfo);
        if (videoInfo != null) {
            tvVideoDuration.setText(MessageSummaryUtils.formatDuration(videoInfo.getDuration()));
            Point imageSize = BitmapUtils.computeThumbnailSize(videoInfo.getVideoPicWidth(), videoInfo.getVideoPicHeight());
            RelativeLayout.LayoutParams imageViewLp = (RelativeLayout.LayoutParams) iv_video.getLayoutParams();
            imageViewLp.width = imageSize.x;
            imageViewLp.height = imageSize.y;
            iv_video.setLayoutParams(imageViewLp);
            String videoShowPath = videoInfo.getPictureUrl();
            Log.i("videoMessageShowPath", videoShowPath);
            RequestOptions imageOptions = new RequestOptions()
                    .centerCrop()
                    .override(imageSize.x, imageSize.y)
                    .frame(0)
                    .transform(new RoundedCorners(10));
            Glide
                    .with(iv_video)
                    .load(videoShowPath)
                    .apply(new RequestOptions().timeout(15000))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .apply(imageOptions)
                    .thumbnail(Glide.with(iv_video).load(R.drawable.img_load_anim_new))
                    .into(iv_video);
            if (mListener != null) {
                video_msg_rl.setTag(R.id.tm_msg, msgInfo);
                video_msg_rl.setTag(R.id.tm_file_id_path, videoShowPath);
                iv_video.setOnClickListener(mListener);
            }
        }

    }


    /*
    * 展示用户信息
    * */
    private void showUserInfo(Context context, RecordUserInfoBean userInfo,MessageInfo messageInfo) {
        // Returns before any view is touched when userInfo is null, so in that case the AI badge
        // is not updated either.
        if (userInfo == null) {
            return;
        }
        // A deleted user keeps the stored nickname with the "(已删除)" suffix appended.
        String userNickname = userInfo.isUserDeleted() ? userInfo.getUserNickname() + "(已删除)" : userInfo.getUserNickname();
        this.name_tv.setText(userNickname);
        //ai消息
        if (MessageBeanUtils.isAiResponseMessage(messageInfo)) {
            ai_name_tv.setVisibility(View.VISIBLE);
        } else {
            ai_name_tv.setVisibility(View.GONE);
        }
        // The avatar comes from the explicit avatar URL if it has text, otherwise from a URL built
        // from the head type and head id; if neither has text, it stays empty.
        String headImageUrl = "";
        if (StringUtils2.hasText(userInfo.getUserAvatarUrl())) {
            headImageUrl = userInfo.getUserAvatarUrl();
        } else if (StringUtils2.hasText(userInfo.getHeadId())) {
            headImageUrl = AvatarUrlUtils.getHeadImageUrl(String.valueOf(userInfo.getHeadType()), userInfo.getHeadId());
        }
        Glide.with(context)
                .load(headImageUrl)
                .apply(ImageOptions.defaultOptions)
                .apply(new RequestOptions().dontAnimate())
                .into(this.headView);
    }
    public void bindHolder(Context context, MessageInfo messageInfo, RecordUserInfoBean cachedUserInfo, View.OnClickListener mListener) {
        this.showUserInfo(context, cachedUserInfo,messageInfo);
        this.time_tv.setText(DateTimeUtils.format2(messageInfo.getTimestamp(), DateTimeUtils.FORMAT_CHINESE_FULL_DATE_TIME));
        // VIDEO_MESSAGE takes the AI video path. Every other type, including non-video types, goes
        // to loadVideoMsg, which draws only if FaqMessageUtils finds video info.
        if (messageInfo.getMsgType() == MTMessageType.VIDEO_MESSAGE){
            //ai消息
            this.loadAiVideoMsg(this.video_iv,this.video_time_tv,messageInfo,mListener);
        }else {
            //其他视频消息
            this.loadVideoMsg(this.video_iv,this.video_time_tv,messageInfo,mListener);
        }
    }
}
