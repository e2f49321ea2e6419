/*
 * Shows one video message in a reply view: a sender header (name, avatar, AI badge), a time line,
 * and a cover thumbnail with a duration label. bindHolder fills the header and time first, then
 * picks one of two loaders by message type. Both loaders size the thumbnail box from the cover's
 * declared width and height, load the cover with Glide, and tag the container with the message and
 * cover path. The inflated layout is not attached to this RelativeLayout, so callers place the
 * result of getView themselves. bindHolder can run again on the same instance to rebind it to
 * another message.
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
import com.tm.support.mic.tmsupmicsdk.utils.BitmapUtils;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.ImageLoadManager;
import com.tm.support.mic.tmsupmicsdk.utils.ImageOptions;
import com.tm.support.mic.tmsupmicsdk.utils.MessageSummaryUtils;
import com.tm.support.mic.tmsupmicsdk.utils.message.FaqMessageUtils;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageBeanUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import checks.StringUtils;

public class ViewReplyFaqVideoView extends RelativeLayout {
    /**
     * Cover thumbnail. Its layout params are cast to RelativeLayout.LayoutParams below, so its
     * parent in the layout must be a RelativeLayout or binding throws ClassCastException.
     */
    public ImageView image;
    public Context context;
    private View itemView;

    private ImageView imageView;
    private RelativeLayout faq_video_msg_rl;
    private TextView time_tv;
    private TextView videoTimeTv;
    private TextView name_tv;
    /**
     * Badge row, shown only when the bound message counts as an AI response.
     */
    private LinearLayout ai_name_tv;

    public ViewReplyFaqVideoView(Context context) {
        super(context);

        // Inflated with a null root, so the layout's own root params are not applied, and itemView
        // stays detached until a caller adds it.
        itemView = LayoutInflater.from(context).inflate(R.layout.tm_view_reply_faq_video_view_item, null);
        image = itemView.findViewById(R.id.view_reply_video_iv);
        imageView = itemView.findViewById(R.id.head_iv);
        time_tv = itemView.findViewById(R.id.time_tv);
        name_tv = itemView.findViewById(R.id.name_tv);
        faq_video_msg_rl = itemView.findViewById(R.id.faq_video_msg_rl);
        videoTimeTv = itemView.findViewById(R.id.video_time_tv);
        // The separator line is hidden for every instance of this view.
        itemView.findViewById(R.id.line_lin).setVisibility(GONE);
        ai_name_tv = itemView.findViewById(R.id.send_name_ai_lin);
    }

    public View getView() {
        return itemView;
    }

    /**
     * Glide's into calls must run on the main thread, so bindHolder must be called there.
     */
    public void bindHolder(Context context, MessageInfo info, ChatUserInfoBean chatUserInfoBean, OnClickListener clickListener) {
        showUserInfo(context, chatUserInfoBean, info);
        // 设置时间
        time_tv.setText(DateTimeUtils.formatSmartDateTime(info.getTimestamp()));
        // VIDEO_MESSAGE reads its cover from MessageBeanUtils and shows no duration; any other
        // type is treated as an FAQ video and read through FaqMessageUtils.
        if (info.getMsgType() == MTMessageType.VIDEO_MESSAGE) {
            loadAiVideo(info, clickListener);
        } else {
            loadFaqVideo(info, clickListener);
        }

    }

    /**
     * A null bean returns early, leaving name, badge and avatar as a previous bind set them.
     */
    private void showUserInfo(Context context, ChatUserInfoBean chatUserInfoBean, MessageInfo info) {
        if (chatUserInfoBean == null) {
            return;
        }
        name_tv.setText(chatUserInfoBean.getChatUserName());
        if (MessageBeanUtils.isAiResponseMessage(info)) {
            ai_name_tv.setVisibility(VISIBLE);
        } else {
            ai_name_tv.setVisibility(GONE);
        }
        // 图像类型
        String headImageUrl = AvatarUrlUtils.getHeadImageUrl(chatUserInfoBean.getChatUserHeadType(), chatUserInfoBean.getChatUserHeadId());
        // A non-empty master URL overrides the avatar URL built from head type and id.
        if (StringUtils.isNotEmpty(chatUserInfoBean.getChatMasterUrl())) {
            headImageUrl = chatUserInfoBean.getChatMasterUrl();
        }
        Glide.with(context).load(headImageUrl)
                .apply(ImageOptions.headOptions)
                .into(imageView);
    }

    /**
     * If no video info is found nothing changes, so the thumbnail, listener and tags keep whatever
     * an earlier bind set.
     */
    private void loadAiVideo(MessageInfo info, OnClickListener clickListener) {
        MessageMeta.FaqVideoInfo xcVideoInfo = MessageBeanUtils.getFaqVideoInfo(info);
        if (xcVideoInfo != null) {
            // The size comes only from the cover's declared width and height, so the box is sized
            // before any pixels arrive.
            Point imageSize = BitmapUtils.computeThumbnailSize(xcVideoInfo.getVideoPicWidth(), xcVideoInfo.getVideoPicHeight());
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
            layoutParams.width = imageSize.x;
            layoutParams.height = imageSize.y;
            image.setLayoutParams(layoutParams);
            String filePath = xcVideoInfo.getCoverUrl();
            // Only http and https strings go through ImageLoadManager's buildGlideUrl; anything
            // else, such as a local path like /storage/a.jpg, is handed to Glide as a plain
            // string.
            boolean isUrl = URLUtil.isHttpsUrl(filePath) || URLUtil.isHttpUrl(filePath);
            Glide.with(image)
                    .load(isUrl ? ImageLoadManager.getInstance().buildGlideUrl(filePath) : filePath)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
                            // On failure the box becomes a fixed 300 by 300 pixels in place of the
                            // thumbnail size and shows the FAQ fail drawable.
                            layoutParams.width = 300;
                            layoutParams.height = 300;
                            image.setLayoutParams(layoutParams);
                            image.setImageResource(R.drawable.tm_faq_card_load_fail);

                            // Returning true keeps the target from applying its own error drawable,
                            // so the fail drawable set above stays.
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Reapplies the thumbnail size on success; returning false lets Glide
                            // set the drawable on the view itself.
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
                            layoutParams.width = imageSize.x;
                            layoutParams.height = imageSize.y;
                            image.setLayoutParams(layoutParams);
                            return false;
                        }
                    })
                    .apply(new RequestOptions().frame(0L).transform(new RoundedCorners(10)))
                    .into(image);
            // Cleared rather than left alone, so a reused view never shows a duration left over
            // from an FAQ video bound earlier.
            videoTimeTv.setText("");
            if (image != null) {
                // The click listener sits on the thumbnail, while the message and cover path are
                // tagged on the container under tm_msg and tm_file_id_path.
                image.setOnClickListener(clickListener);
                faq_video_msg_rl.setTag(R.id.tm_msg, info);
                faq_video_msg_rl.setTag(R.id.tm_file_id_path, filePath);
            }
        }
    }

    private void loadFaqVideo(MessageInfo info, OnClickListener clickListener) {
        // Same flow as loadAiVideo, except the info comes from FaqMessageUtils, the cover is the
        // picture URL, and the duration is shown.
        MessageMeta.FaqVideoInfo xcVideoInfo = FaqMessageUtils.getFaqVideoInfo(info);
        if (xcVideoInfo != null) {
            Point imageSize = BitmapUtils.computeThumbnailSize(xcVideoInfo.getVideoPicWidth(), xcVideoInfo.getVideoPicHeight());
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
            layoutParams.width = imageSize.x;
            layoutParams.height = imageSize.y;
            image.setLayoutParams(layoutParams);
            String filePath = xcVideoInfo.getPictureUrl();
            boolean isUrl = URLUtil.isHttpsUrl(filePath) || URLUtil.isHttpUrl(filePath);
            Glide.with(image)
                    .load(isUrl ? ImageLoadManager.getInstance().buildGlideUrl(filePath) : filePath)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
                            layoutParams.width = 300;
                            layoutParams.height = 300;
                            image.setLayoutParams(layoutParams);
                            // Uses the same fixed 300 by 300 box and fail drawable as the other
                            // loader, so both video kinds fail the same way.
                            image.setImageResource(R.drawable.tm_faq_card_load_fail);

                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
                            layoutParams.width = imageSize.x;
                            layoutParams.height = imageSize.y;
                            image.setLayoutParams(layoutParams);
                            return false;
                        }
                    })
                    .apply(new RequestOptions().frame(0L).transform(new RoundedCorners(10)))
                    .into(image);
            // The duration text is MessageSummaryUtils.formatDuration applied to the info's
            // duration value.
            videoTimeTv.setText(MessageSummaryUtils.formatDuration(xcVideoInfo.getDuration()));
            if (image != null) {
                image.setOnClickListener(clickListener);
                faq_video_msg_rl.setTag(R.id.tm_msg, info);
                faq_video_msg_rl.setTag(R.id.tm_file_id_path, filePath);
            }
        }
    }

}
