/*
 * Binds one video entry of a merged-message list: a time header and end marker, sender name and
 * avatar, send time, and a rounded preview that opens through the caller's click listener.
 * bindHolder first sets header and end-marker visibility from the neighbouring timestamps in the
 * adapter list. It then fills sender info and picks one of two loaders by message type.
 * VIDEO_MESSAGE entries read cover data through MessageBeanUtils, and every other type reads it
 * through FaqMessageUtils. Both loaders size the preview before the Glide request and size it
 * again in the request callbacks, because a recycled holder keeps the layout params from its
 * previous bind.
 */
package com.tm.support.mic.tmsupmicsdk.biz.mergeMsg;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.URLUtil;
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
import com.zennoza.tm.tminner.util.TimeUtil;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.utils.BitmapUtils;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.ImageOptions;
import com.tm.support.mic.tmsupmicsdk.utils.ImageLoadManager;
import com.tm.support.mic.tmsupmicsdk.utils.MessageSummaryUtils;
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlUtils;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageBeanUtils;
import com.tm.support.mic.tmsupmicsdk.utils.message.FaqMessageUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import common.StringUtils2;

import java.util.List;

public class MergeFaqVideoViewHolder extends RecyclerView.ViewHolder {
    /**
     * Preview thumbnail, and also the view that receives the click listener in both loaders.
     */
    public ImageView image;
    public Context context;
    private ImageView imageView;
    private TextView time_tv;
    private TextView name_tv;
    private LinearLayout time_head;
    /**
     * Marker after this entry, visible only when the next entry falls in the same time slot.
     */
    private View end_time;
    private TextView videoTimeTv;
    private RelativeLayout video_msg_rl;
    /**
     * Row made visible only for messages that MessageBeanUtils reports as AI responses.
     */
    private LinearLayout ai_name_tv;

    public MergeFaqVideoViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.iv_video_pre);
        imageView = itemView.findViewById(R.id.head_iv);
        time_tv = itemView.findViewById(R.id.time_tv);
        name_tv = itemView.findViewById(R.id.name_tv);
        time_head = itemView.findViewById(R.id.time_lin);
        end_time = itemView.findViewById(R.id.end_time);
        videoTimeTv = itemView.findViewById(R.id.video_time_tv);
        video_msg_rl = itemView.findViewById(R.id.video_msg_rl);
        ai_name_tv = itemView.findViewById(R.id.send_name_ai_lin);
    }

    /**
     * Header rule: position 0 always shows the formatted label, and any later position shows it
     * only when TimeUtil puts it in a different slot from the entry before. For three entries
     * where only the last two share a slot, the header shows at 0 and 1 and is hidden at 2.
     */
    private void processShowTime(LinearLayout time_head, MessageInfo mMessageInfo, List<MessageInfo> mAdapterContentList, int position) {
        if (position == 0) {
            time_head.setVisibility(View.VISIBLE);
            // The slot label lives inside the header layout and is separate from the time_tv
            // field, which holds this message's own time.
            TextView time_tv = time_head.findViewById(R.id.merge_first_time_tv);
            time_tv.setText(TimeUtil.formatTimeLabel(mMessageInfo.getTimestamp()));
        } else {
            // showTime is true when the two slots match, which is the case that hides the header.
            boolean showTime = TimeUtil.isSameTimeSlot(mAdapterContentList.get(position - 1).getTimestamp(), mMessageInfo.getTimestamp());
            if (showTime) {
                time_head.setVisibility(View.GONE);
            } else {
                time_head.setVisibility(View.VISIBLE);
                TextView time_tv = time_head.findViewById(R.id.merge_first_time_tv);
                time_tv.setText(TimeUtil.formatTimeLabel(mMessageInfo.getTimestamp()));
            }
        }
        // The last entry never shows the end marker, and other entries show it only when the next
        // entry shares their slot. In the three-entry example, position 1 shows it while 0 and 2
        // do not.
        if (position == mAdapterContentList.size() - 1) {
            end_time.setVisibility(View.GONE);
        } else {
            boolean showTime = (position + 1) < mAdapterContentList.size()
                    && TimeUtil.isSameTimeSlot(mMessageInfo.getTimestamp(), mAdapterContentList.get(position + 1).getTimestamp());
            if (!showTime) {
                end_time.setVisibility(View.GONE);
            } else {
                end_time.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Expects mMessageInfo to be the item at position in mAdapterContentList, because the
     * neighbours at position-1 and position+1 are read from that list.
     */
    public void bindHolder(Context mContext, MessageInfo mMessageInfo, ChatUserInfoBean chatUserBean,
                           View.OnClickListener onClickListener, View.OnLongClickListener longClickListener,
                           List<MessageInfo> mAdapterContentList, int position){
        processShowTime(time_head, mMessageInfo, mAdapterContentList, position);
        showUserInfo(mContext, chatUserBean, mMessageInfo);
        time_tv.setText(DateTimeUtils.formatTime(mMessageInfo.getTimestamp()));

        // Message type alone picks the metadata source: VIDEO_MESSAGE takes the AI path, and
        // anything else takes the FAQ path.
        if (mMessageInfo.getMsgType() == MTMessageType.VIDEO_MESSAGE) {
            loadAiVideo(mMessageInfo, onClickListener);
        } else {
            loadFaqVideo(mMessageInfo, onClickListener);
        }
    }




    /**
     * Returns before touching any view when no FAQ video info can be read, so the preview,
     * duration text and listener stay as this recycled holder last had them.
     */
    private void loadFaqVideo(MessageInfo mMessageInfo, View.OnClickListener onClickListener) {
        MessageMeta.FaqVideoInfo videoInfo = FaqMessageUtils.getFaqVideoInfo(mMessageInfo);

        if (videoInfo == null) {
            return;
        }
        // The target size comes from the recorded picture dimensions. It is applied before loading
        // so the item has its final size while the image is still loading.
        final Point size = BitmapUtils.computeThumbnailSize(videoInfo.getVideoPicWidth(),
                videoInfo.getVideoPicHeight());

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
        layoutParams.width = size.x;
        layoutParams.height = size.y;
        image.setLayoutParams(layoutParams);

        String imgUrl = videoInfo.getPictureUrl();
        // Only http and https addresses go through ImageLoadManager's GlideUrl builder, and any
        // other string is handed to Glide as it is.
        boolean isHttpUrl = URLUtil.isHttpsUrl(imgUrl) || URLUtil.isHttpUrl(imgUrl);
        Glide.with(image)
                .load(isHttpUrl ? ImageLoadManager.getInstance().buildGlideUrl(imgUrl) : imgUrl)
                .listener(new RequestListener<Drawable>() {
                    // On failure the preview is shown at a fixed 300x300 with the load-fail
                    // drawable. Returning true keeps that drawable set.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
                        layoutParams.width = 300;
                        layoutParams.height = 300;
                        image.setLayoutParams(layoutParams);
                        image.setImageResource(R.drawable.tm_faq_card_load_fail);
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Restores the computed size, since an earlier failed load on this
                        // recycled view may have left it at 300x300. Returning false lets Glide
                        // put the drawable into the view itself.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
                        layoutParams.width = size.x;
                        layoutParams.height = size.y;
                        image.setLayoutParams(layoutParams);
                        return false;
                    }
                })
                .apply(new RequestOptions().frame(0L).transform(new RoundedCorners(10)))
                .into(image);

        // Duration text comes from MessageSummaryUtils for the whole message, not from the FAQ
        // video info.
        videoTimeTv.setText(MessageSummaryUtils.getVideoTime(mMessageInfo));

        // The message is stored as a tag on the container, while the listener goes on the preview,
        // so the tag is not on the view that is clicked.
        if (video_msg_rl != null) {
            video_msg_rl.setTag(R.id.tm_msg, mMessageInfo);
            image.setOnClickListener(onClickListener);
        }
    }

    /**
     * Uses the same sizing and Glide callbacks as loadFaqVideo, with three differences: it reads
     * metadata through MessageBeanUtils, loads the cover URL, and always builds a GlideUrl
     * whatever the scheme. The duration text is cleared instead of filled.
     */
    private void loadAiVideo(MessageInfo mMessageInfo, View.OnClickListener onClickListener) {
        MessageMeta.FaqVideoInfo videoInfo = MessageBeanUtils.getFaqVideoInfo(mMessageInfo);

        if (videoInfo == null) {
            return;
        }
        final Point size = BitmapUtils.computeThumbnailSize(videoInfo.getVideoPicWidth(),
                videoInfo.getVideoPicHeight());

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
        layoutParams.width = size.x;
        layoutParams.height = size.y;
        image.setLayoutParams(layoutParams);

        String imgUrl = videoInfo.getCoverUrl();
        Glide.with(image)
                .load(ImageLoadManager.getInstance().buildGlideUrl(imgUrl))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
                        layoutParams.width = 300;
                        layoutParams.height = 300;
                        image.setLayoutParams(layoutParams);
                        image.setImageResource(R.drawable.tm_faq_card_load_fail);
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
                        layoutParams.width = size.x;
                        layoutParams.height = size.y;
                        image.setLayoutParams(layoutParams);
                        return false;
                    }
                })
                .apply(new RequestOptions().frame(0L).transform(new RoundedCorners(10)))
                .into(image);

        videoTimeTv.setText("");

        // Here the guard checks image rather than video_msg_rl before attaching the listener and
        // setting the container tag.
        if (image != null) {
            image.setOnClickListener(onClickListener);
            video_msg_rl.setTag(R.id.tm_msg, mMessageInfo);
        }
    }

    /**
     * A null bean clears the name and avatar and returns early, leaving the AI label from the previous bind.
     */
    private void showUserInfo(Context mContext, ChatUserInfoBean chatUserBean, MessageInfo mMessageInfo) {
        if (chatUserBean == null) {
            name_tv.setText(null);
            // Clearing cancels any pending avatar request, so a recycled row does not keep loading
            // an earlier sender's picture.
            Glide.with(mContext).clear(imageView);
            return;
        }
        name_tv.setText(chatUserBean.getChatUserName());
        // On every non-null bind, the AI row is set to visible or gone from the message itself.
        if (MessageBeanUtils.isAiResponseMessage(mMessageInfo)) {
            ai_name_tv.setVisibility(View.VISIBLE);
        } else {
            ai_name_tv.setVisibility(View.GONE);
        }
        String defaultHeadUrl = AvatarUrlUtils.getHeadImageUrl(String.valueOf(chatUserBean.getChatUserHeadType()), chatUserBean.getChatUserHeadId());
        // A non-empty master URL wins; otherwise the avatar URL is built from the head type, as a
        // string, and the head id.
        String headImage = StringUtils2.isNotEmpty(chatUserBean.getChatMasterUrl()) ? chatUserBean.getChatMasterUrl() : defaultHeadUrl;
        Glide.with(mContext).load(headImage).apply(ImageOptions.placeholderOptions).into(imageView);
    }
}
