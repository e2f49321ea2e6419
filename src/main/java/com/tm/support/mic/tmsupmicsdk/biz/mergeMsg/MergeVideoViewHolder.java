/*
 * Binds one video message from a merged-message list into a RecyclerView row. bindHolder is the
 * entry point. It first decides whether the day header and end marker are visible by comparing
 * this message's timestamp with its neighbours in totals. It then fills in the sender's name and
 * avatar. Next it sizes the preview from the message's media size, loads the video's first frame
 * with Glide, and sets the duration text and the click listeners. The Glide listener resizes the
 * same preview layout params again when the load ends, so the preview's size can change after
 * bindHolder returns.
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
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.util.TimeUtil;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlUtils;
import com.tm.support.mic.tmsupmicsdk.utils.BitmapUtils;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.ImageLoadManager;
import com.tm.support.mic.tmsupmicsdk.utils.ImageOptions;
import com.tm.support.mic.tmsupmicsdk.utils.MessageSummaryUtils;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageFilePathUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import common.StringUtils2;

import java.util.List;

/**
 * Desc  msg转发 视频
 */
public class MergeVideoViewHolder extends RecyclerView.ViewHolder {

    /**
     * Sender avatar view. It is filled or cleared only by showUserInfo.
     */
    private ImageView imageView;
    /**
     * Video preview image. Its layout size is set before the load starts and set again by the
     * Glide callbacks.
     */
    public ImageView image;
    private TextView time_tv, name_tv,videoTimeTv; //head_iv 头像 time_tv 消息发送时间 name_tv 发送人名称
    private RelativeLayout video_msg_rl;

    /**
     * Day-time header row. Its visibility and text are decided per position in processShowTime.
     */
    private LinearLayout time_head;
    /**
     * Marker after a message. It is shown only when the next message falls in the same time range.
     */
    private View end_time;
    public Context context;

    /**
     * Views are looked up once per holder and reused on every bind. video_msg_rl may be absent
     * from the layout, which bindHolder checks for.
     */
    public MergeVideoViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.iv_video_pre);
        imageView = itemView.findViewById(R.id.head_iv);
        time_tv = itemView.findViewById(R.id.time_tv);
        name_tv = itemView.findViewById(R.id.name_tv);
        time_head = itemView.findViewById(R.id.time_lin);
        end_time = itemView.findViewById(R.id.end_time);
        videoTimeTv = itemView.findViewById(R.id.video_time_tv);
        video_msg_rl = itemView.findViewById(R.id.video_msg_rl);
    }


    /**
     * Shows the header at position 0, or when the previous message is in a different time range.
     * For example, with i = 3, the header is hidden if totals[2] and totals[3] are in the same
     * range. i must be a valid index into totals.
     */
    private void processShowTime(LinearLayout time_head, MessageInfo value, List<MessageInfo> totals, int i) {
        if (i == 0) {
            time_head.setVisibility(View.VISIBLE);
            ((TextView) time_head.findViewById(R.id.merge_first_time_tv)).setText(TimeUtil.formatDayTime(value.getTimestamp()));
        } else {
            if (TimeUtil.isSameTimeRange(totals.get(i - 1).getTimestamp(), value.getTimestamp())) {
                time_head.setVisibility(View.GONE);

            } else {
                time_head.setVisibility(View.VISIBLE);
                ((TextView) time_head.findViewById(R.id.merge_first_time_tv)).setText(TimeUtil.formatDayTime(value.getTimestamp()));
            }
        }

        // The end marker is hidden for the last item and when the next message starts a new time
        // range. Otherwise it is shown.
        if (i == totals.size() - 1) {
            end_time.setVisibility(View.GONE);
        } else {
            if (i + 1 >= totals.size() || !TimeUtil.isSameTimeRange(value.getTimestamp(), totals.get(i + 1).getTimestamp())) {
                this.end_time.setVisibility(View.GONE);
            } else {
                this.end_time.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * The avatar URL defaults to the one built from head type and head id. A non-blank chat master
     * URL overrides it.
     */
    private void showUserInfo(Context context, ChatUserInfoBean userInfo) {
        // With no user info, the name and avatar are cleared.
        if (userInfo == null) {
            name_tv.setText(null);
            // Clearing cancels any pending avatar load, so a recycled row does not keep showing
            // the previous sender's avatar.
            Glide.with(context).clear(imageView);
            return;
        }
        name_tv.setText(userInfo.getChatUserName());
        String defUrl = AvatarUrlUtils.getHeadImageUrl(String.valueOf(userInfo.getChatUserHeadType()), userInfo.getChatUserHeadId());
        String url = defUrl;

        if (StringUtils2.hasText(userInfo.getChatMasterUrl())) {
            url = userInfo.getChatMasterUrl();
        }
        Glide.with(context)
                .load(url)
                .apply(ImageOptions.headOptions)
                .into(imageView);

    }

    /**
     * Fills the whole row for message i of totals. The two listeners are attached to the preview
     * image only, and only when the video container exists.
     */
    public void bindHolder(Context context, MessageInfo messageInfo, ChatUserInfoBean userInfo,
                           View.OnClickListener longOnClickListener, View.OnLongClickListener longClickListener,
                           List<MessageInfo> totals, int i) {

        processShowTime(time_head, messageInfo, totals, i);
        this.showUserInfo(context, userInfo);
        this.time_tv.setText(DateTimeUtils.formatTime(messageInfo.getTimestamp()));

        // Runs before getFilePath below, so the path read for loading comes after this update.
        MessageFilePathUtils.updateFilePath(messageInfo);

        // getMediaSize must not return null, since its x and y are read directly.
        Point fitSize =messageInfo.getMediaSize();
        // The thumbnail size is applied before loading, so the row keeps its size while the frame
        // loads. onResourceReady reuses the same values.
        Point thumbNailSize = BitmapUtils.computeThumbnailSize(fitSize.x, fitSize.y);

        //动态设置 - 图片大小
        RelativeLayout.LayoutParams fitParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
        fitParams.width = thumbNailSize.x;
        fitParams.height = thumbNailSize.y;
        image.setLayoutParams(fitParams);

        String path = MessageFilePathUtils.getFilePath(messageInfo);
        // Only http and https paths are wrapped by buildGlideUrl. Any other path is handed to
        // Glide as a plain string.
        boolean isRemoteFile = URLUtil.isHttpsUrl(path) || URLUtil.isHttpUrl(path);

        // frame(0L) asks for the frame at time zero of the video. RoundedCorners(10) rounds the
        // corners with a 10-pixel radius.
        Glide.with(image).load(isRemoteFile ? ImageLoadManager.getInstance().buildGlideUrl(path) : path)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        RelativeLayout.LayoutParams fitParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
                        // On failure the preview becomes a fixed 300 by 300 pixel box holding the
                        // failure drawable, instead of the thumbnail size.
                        fitParams.width = 300;
                        fitParams.height = 300;
                        image.setLayoutParams(fitParams);
                        image.setImageResource(R.drawable.tm_faq_card_load_fail);
                        // Returning true keeps the failure drawable set above.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The thumbnail size is restored on success because a recycled view may
                        // still carry the 300 by 300 size left by an earlier failed load.
                        RelativeLayout.LayoutParams fitParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
                        fitParams.width = thumbNailSize.x;
                        fitParams.height = thumbNailSize.y;
                        image.setLayoutParams(fitParams);
                        // Returning false lets Glide put the loaded drawable into the image as
                        // usual.
                        return false;
                    }
                })
                .apply(new RequestOptions().frame(0L).transform(new RoundedCorners(10)))
                .into(image);

        //设置 - 时间
        videoTimeTv.setText(MessageSummaryUtils.getVideoTime(messageInfo));

        // The message is tagged on the container. The preview click listeners are attached only when
        // that container exists in the layout.
        if (video_msg_rl != null) {
            video_msg_rl.setTag(R.id.tm_msg, messageInfo);
            // When the container is missing, these calls are skipped, and a recycled preview keeps
            // whatever listeners an earlier bind left on it.
            image.setOnClickListener(longOnClickListener);
            image.setOnLongClickListener(longClickListener);

        }
    }

}
