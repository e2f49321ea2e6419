/*
 * Binds one image-message row of a merged-message list: it shows or hides a time header above the
 * row and an end marker below it, fills the sender's name and avatar, and loads the picture.
 * bindHolder is the entry point for each position. It runs the time logic first, then the sender
 * info and row time, then the image. Messages of type IMAGE_MESSAGE take the AI-image path; all
 * others take the media-descriptor path. Both image paths store the URL and the message as tags on
 * the picture container, pass any click listener to the image, and hand off to
 * displayImageByGlide, which sizes the view before Glide loads.
 */
package com.tm.support.mic.tmsupmicsdk.biz.mergeMsg;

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
import com.zennoza.tm.tminner.util.TimeUtil;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlUtils;
import com.tm.support.mic.tmsupmicsdk.utils.BitmapUtils;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.ImageLoadManager;
import com.tm.support.mic.tmsupmicsdk.utils.ImageOptions;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageBeanUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.tm.support.mic.tmsupmicsdk.view.chatView.TMRtcImageView;

import json.GsonUtils;
import common.StringUtils2;

import java.util.List;

public class MergeImageViewHolder extends RecyclerView.ViewHolder {
    /**
     * Container that carries the loaded URL and the message as view tags for whoever handles the
     * click.
     */
    private LinearLayout pic_msg_rl;
    private ImageView imageView;
    /**
     * The view every image load in this holder targets, including the loads that go through
     * displayImageByGlide's imageView parameter.
     */
    public TMRtcImageView image;
    private TextView time_tv;
    private TextView name_tv;
    public Context context;
    private LinearLayout time_head;
    private View end_time;
    /**
     * Shown only when the message is an AI response, and only when sender info exists.
     */
    private LinearLayout ai_name_tv;

    public MergeImageViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.pic_tv);
        imageView = itemView.findViewById(R.id.head_iv);
        time_tv = itemView.findViewById(R.id.time_tv);
        name_tv = itemView.findViewById(R.id.name_tv);
        time_head = itemView.findViewById(R.id.time_lin);
        end_time = itemView.findViewById(R.id.end_time);
        pic_msg_rl = itemView.findViewById(R.id.pic_msg_rl);
        ai_name_tv = itemView.findViewById(R.id.send_name_ai_lin);

    }

    /**
     * The header shows for the first row, and for a later row only when TimeUtil.isWithinInterval
     * is false for the previous and current timestamps. The end marker shows only when a next row
     * exists and lies within the interval. Example: with three messages, position 2 always hides
     * the marker, and position 1 shows it only if message 2 is within the interval of message 1.
     */
    private void processShowTime(LinearLayout time_head, MessageInfo messageInfo, List<MessageInfo> messageInfoList, int position) {
        // 如果时间间隔相差太近就不显示
        if (position == 0) {
            time_head.setVisibility(View.VISIBLE);
            ((TextView) time_head.findViewById(R.id.merge_first_time_tv)).setText(TimeUtil.formatTimestamp(messageInfo.getTimestamp()));
        } else {
            // position - 1 indexes the same list the adapter binds, so the list must stay in the
            // adapter's display order for the comparison to match what is on screen.
            long prevMsgTimeStr = messageInfoList.get(position - 1).getTimestamp();
            long currMsgTimeStr = messageInfo.getTimestamp();
            if (TimeUtil.isWithinInterval(prevMsgTimeStr, currMsgTimeStr)) {
                time_head.setVisibility(View.GONE);
            } else {
                time_head.setVisibility(View.VISIBLE);
                ((TextView) time_head.findViewById(R.id.merge_first_time_tv)).setText(TimeUtil.formatTimestamp(messageInfo.getTimestamp()));
            }
        }
        // Both visibilities are set on every call because the holder is reused and would otherwise
        // keep another row's state.
        if (position == messageInfoList.size() - 1) {
            end_time.setVisibility(View.GONE);
        } else if (position + 1 >= messageInfoList.size()
                || !TimeUtil.isWithinInterval(messageInfo.getTimestamp(), messageInfoList.get(position + 1).getTimestamp())) {
            end_time.setVisibility(View.GONE);
        } else {
            end_time.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the name and avatar and returns when no user info is known for the sender. A non-empty
     * master avatar URL wins over the one built from head type and head id.
     */
    private void showUserInfo(Context context, ChatUserInfoBean userInfoBean, MessageInfo messageInfo) {
        String headUrl;
        if (userInfoBean == null) {
            name_tv.setText(null);
            // Clearing cancels any avatar load still pending from an earlier row bound to this
            // reused holder, so that row's avatar cannot land here.
            Glide.with(context).clear(imageView);
            return;
        }
        name_tv.setText(userInfoBean.getChatUserName());
        if (MessageBeanUtils.isAiResponseMessage(messageInfo)) {
            ai_name_tv.setVisibility(View.VISIBLE);
        } else {
            ai_name_tv.setVisibility(View.GONE);
        }

        // The head type is passed as a string. The built URL is only a fallback when the master
        // URL is empty.
        String defaultHeadUrl = AvatarUrlUtils.getHeadImageUrl(String.valueOf(userInfoBean.getChatUserHeadType()), userInfoBean.getChatUserHeadId());
        if (StringUtils2.isNotEmpty(userInfoBean.getChatMasterUrl())) {
            headUrl = userInfoBean.getChatMasterUrl();
        } else {
            headUrl = defaultHeadUrl;
        }
        Glide.with(context).load(headUrl).apply(ImageOptions.headOptions).into(imageView);
    }

    /**
     * Sizes the view to the thumbnail box before loading, so the row already has its final size
     * while the loading animation shows. On failure the view becomes 300 x 300 with the failure
     * drawable. On success the thumbnail size is applied again, which undoes a 300 x 300 left by
     * an earlier failure on this reused holder. The failure callback returns true so the failure
     * drawable stays; the success callback returns false, so Glide still sets the resource.
     */
    private void displayImageByGlide(Context context, ImageView imageView, String filePath, int oriWidth, int oriHeight) {
        // 显示圆角
        RequestOptions options = new RequestOptions().centerCrop().transform(new RoundedCorners(10));
        // The original width and height decide the box. For example, loadAiImage passes 0 x 0, so
        // that path gets whatever computeThumbnailSize returns for zero dimensions.
        Point thumbMax = BitmapUtils.computeThumbnailSize(oriWidth, oriHeight);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) image.getLayoutParams();
        lp.width = thumbMax.x;
        lp.height = thumbMax.y;
        image.setLayoutParams(lp);

        // HTTP and HTTPS addresses are wrapped by ImageLoadManager.buildGlideUrl before loading;
        // any other string, such as a local path, goes to Glide as is.
        boolean bHttpFile = URLUtil.isHttpsUrl(filePath) || URLUtil.isHttpUrl(filePath);
        // Binding the request to the view ties it to that view's lifecycle. The thumbnail request
        // shows the loading animation until the full image or the failure callback replaces it.
        Glide.with(image)
                .load(bHttpFile ? ImageLoadManager.getInstance().buildGlideUrl(filePath) : filePath)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // The params are read again at callback time rather than reusing the ones
                        // captured above.
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) image.getLayoutParams();
                        lp.width = 300;
                        lp.height = 300;
                        image.setLayoutParams(lp);
                        image.setImageResource(R.drawable.tm_img_fail_new_mic);
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) image.getLayoutParams();
                        lp.width = thumbMax.x;
                        lp.height = thumbMax.y;
                        image.setLayoutParams(lp);
                        return false;
                    }
                })
                .apply(options)
                .thumbnail(Glide.with(image).load(R.drawable.img_load_anim_new))
                .into(image);
    }

    /**
     * Nothing changes when no AI image is found, so the view keeps what the previous bind left.
     * The 0 x 0 size leaves the box to computeThumbnailSize's handling of zero dimensions.
     */
    private void loadAiImage(Context context, MessageInfo messageInfo, View.OnClickListener clickListener) {
        MessageMeta.AiImage aiImage = MessageBeanUtils.getAiImage(messageInfo);
        if (aiImage != null) {
            String filePath = aiImage.getPictureUrl();
            pic_msg_rl.setTag(R.id.tm_file_id_path, filePath);
            pic_msg_rl.setTag(R.id.tm_msg, messageInfo);
            displayImageByGlide(context, image, filePath, 0, 0);
            if (clickListener != null) {
                image.setOnClickListener(clickListener);
            }

        }
    }

    /**
     * Only the first multimedia descriptor in the custom meta is used. Without one, the tags,
     * image and click listener are left untouched.
     */
    private void loadImage(Context context, MessageInfo messageInfo, View.OnClickListener clickListener) {
        MessageMeta meta = GsonUtils.fromJson(messageInfo.getMsgMeta(), MessageMeta.class);
        MessageMeta.MultiMediaDescriptor multiMediaDescriptor = null;
        if (meta.getCustomMeta() != null) {
            MessageMeta.CustomMeta customMeta = meta.getCustomMeta();
            if (customMeta.getMultiMedias() != null && !customMeta.getMultiMedias().isEmpty()) {
                multiMediaDescriptor = customMeta.getMultiMedias().get(0);
            }
        }
        if (multiMediaDescriptor != null) {
            String url;
            // A non-empty media URL is loaded directly. Otherwise a URL is built from the file id
            // at the thumbnail size.
            if (StringUtils2.isNotEmpty(messageInfo.getMediaUrl())) {
                url = messageInfo.getMediaUrl();
                pic_msg_rl.setTag(R.id.tm_file_id_path, url);
                pic_msg_rl.setTag(R.id.tm_msg, messageInfo);
                displayImageByGlide(context, image, messageInfo.getMediaUrl(), multiMediaDescriptor.getWidth(), multiMediaDescriptor.getHeight());
            } else {
                // The thumbnail size is computed here so that the server is asked for an image of
                // the same width and height that displayImageByGlide gives the view.
                Point point = BitmapUtils.computeThumbnailSize(multiMediaDescriptor.getWidth(), multiMediaDescriptor.getHeight());
                String fileId = multiMediaDescriptor.getFileId();
                url = AvatarUrlUtils.buildSizedImageUrl(fileId, point.x, point.y);
                pic_msg_rl.setTag(R.id.tm_file_id_path, url);
                pic_msg_rl.setTag(R.id.tm_msg, messageInfo);
                displayImageByGlide(context, image, url, multiMediaDescriptor.getWidth(), multiMediaDescriptor.getHeight());
            }

            // The listener is attached only when one is given, so a null leaves any listener from
            // an earlier bind in place.
            if (clickListener != null) {
                image.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * The order matters: the time header first, then the sender, then the row time, then the
     * image, whose path depends on the message type.
     */
    public void bindHolder(final Context context, final MessageInfo messageInfo, ChatUserInfoBean userInfoBean,
                           final View.OnClickListener clickListener,
                           List<MessageInfo> messageInfoList, int position) {
        // 消息时间
        processShowTime(time_head, messageInfo, messageInfoList, position);
        showUserInfo(context, userInfoBean, messageInfo);
        //聊天内容
        time_tv.setText(DateTimeUtils.formatTime(messageInfo.getTimestamp()));
        // IMAGE_MESSAGE reads its picture from the AI image meta. Every other type reads it from
        // the multimedia descriptor in the message meta.
        if (messageInfo.getMsgType() == MTMessageType.IMAGE_MESSAGE) {
            loadAiImage(context, messageInfo, clickListener);
        } else {
            loadImage(context, messageInfo, clickListener);

        }

    }

}
