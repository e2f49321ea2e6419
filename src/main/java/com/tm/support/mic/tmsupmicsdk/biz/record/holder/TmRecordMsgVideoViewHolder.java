/*
 * Renders a video message in a chat-record list as a thumbnail of its first frame with a duration
 * label. Binding fills the sender's name, avatar and timestamp, then loadVideoMsg reads the first
 * media descriptor from the JSON meta. It sizes the thumbnail view from that width and height,
 * resolves a local path or remote URL, and has Glide decode frame 0 with rounded corners while a
 * loading drawable shows. When a click listener is given, the message and path are stored as tags
 * on the container and the listener is set on the thumbnail.
 */
package com.tm.support.mic.tmsupmicsdk.biz.record.holder;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import json.GsonUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.biz.record.bean.RecordUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlUtils;
import com.tm.support.mic.tmsupmicsdk.utils.BitmapUtils;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.ImageLoadManager;
import com.tm.support.mic.tmsupmicsdk.utils.ImageOptions;
import com.tm.support.mic.tmsupmicsdk.utils.MessageSummaryUtils;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageFilePathUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import common.StringUtils2;

public class TmRecordMsgVideoViewHolder extends RecyclerView.ViewHolder {
    public Context context;
    private ImageView headView;
    private TextView time_tv;
    private TextView name_tv;
    private ImageView video_iv;
    private TextView video_time_tv;
    public RelativeLayout video_msg_rl;

    public TmRecordMsgVideoViewHolder(View itemView) {
        super(itemView);

        this.video_msg_rl = itemView.findViewById(R.id.video_msg_rl);
        this.headView = itemView.findViewById(R.id.head_iv);
        this.time_tv = itemView.findViewById(R.id.time_tv);
        this.name_tv = itemView.findViewById(R.id.name_tv);
        this.video_iv = itemView.findViewById(R.id.video_iv);
        this.video_time_tv = itemView.findViewById(R.id.video_time_tv);
    }

    private void loadVideoMsg(ImageView imageView, TextView textView, MessageInfo msgBean, View.OnClickListener onClickListener) {
        // Only the first entry of the multimedia list is used. With no custom meta or an empty
        // list, the descriptor stays null and the view keeps its layout size.
        MessageMeta.CustomMeta customMeta = GsonUtils.fromJson(msgBean.getMsgMeta(), MessageMeta.class).getCustomMeta();
        MessageMeta.MultiMediaDescriptor fileBean = null;
        if (customMeta != null && customMeta.getMultiMedias() != null && !customMeta.getMultiMedias().isEmpty()) {
            fileBean = (MessageMeta.MultiMediaDescriptor) customMeta.getMultiMedias().get(0);
        }
        textView.setText(MessageSummaryUtils.getVideoTime(msgBean));
        // computeThumbnailSize maps the source width and height to a display size. The layout
        // params are cast to RelativeLayout's type, so the thumbnail must sit directly in a
        // RelativeLayout.
        Point point1 = fileBean != null ? BitmapUtils.computeThumbnailSize(fileBean.getWidth(), fileBean.getHeight()) : null;
        if (point1 != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.width = point1.x;
            layoutParams.height = point1.y;
            imageView.setLayoutParams(layoutParams);
        }
        RequestOptions options;
        String filePathOrUrl = MessageFilePathUtils.getFilePath(msgBean);

        // http and https values go through ImageLoadManager.buildGlideUrl before loading; anything
        // else is handed to Glide as a local path.
        boolean isUrl = URLUtil.isHttpsUrl(filePathOrUrl) || URLUtil.isHttpUrl(filePathOrUrl);
        Log.i("videoMessageShowPath", filePathOrUrl);
        //取第0帧作为缩略图
        options = new RequestOptions().centerCrop().frame(0);
        if (point1 != null) {
            options = options.override(point1.x, point1.y);
        }

        //根据固定圆角设置缩略图显示样式
        options = options.transform(new RoundedCorners(10));

        // The request is bound to the image view and uses a 15-second timeout. Both listener
        // callbacks return false, so Glide still sets the result or error itself. The drawable
        // thumbnail shows until the frame is ready.
        Glide.with(imageView)
                .load((isUrl) ? ImageLoadManager.getInstance().buildGlideUrl(filePathOrUrl) : filePathOrUrl)
                .apply((new RequestOptions()).timeout(15000))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).apply(options)
                .thumbnail(Glide.with(imageView).load(R.drawable.img_load_anim_new))
                .into(imageView);

        // The message and the resolved path are stored under the tm_msg and tm_file_id_path tag
        // keys on the container, while the listener is attached to the image view itself.
        if (onClickListener != null) {
            video_msg_rl.setTag(R.id.tm_msg, msgBean);
            video_msg_rl.setTag(R.id.tm_file_id_path, filePathOrUrl);
            imageView.setOnClickListener(onClickListener);
        }
    }

    private void showUserInfo(Context context, RecordUserInfoBean recordUserInfoBean) {
        if (recordUserInfoBean == null) return;
        if (recordUserInfoBean.isUserDeleted()) {
            name_tv.setText(recordUserInfoBean.getUserNickname() + "(已删除)");
        } else {
            name_tv.setText(recordUserInfoBean.getUserNickname());
        }
        String headurl = "";
        if (StringUtils2.isNotEmpty(recordUserInfoBean.getUserAvatarUrl())) {
            headurl = recordUserInfoBean.getUserAvatarUrl();
        } else if (StringUtils2.isNotEmpty(recordUserInfoBean.getHeadId())) {
            headurl = AvatarUrlUtils.getHeadImageUrl(String.valueOf(recordUserInfoBean.getHeadType()), recordUserInfoBean.getHeadId());
        }
        Glide.with(context).load(headurl).apply(ImageOptions.defaultOptions)
                .apply(new RequestOptions().dontAnimate())
                .into(headView);
    }

    /**
     * Unlike the other record holders, this fills user info before the timestamp. The order has no
     * effect, since the two steps touch separate views.
     */
    public void bindHolder(Context context, MessageInfo msgBean, RecordUserInfoBean recordUserInfoBean, View.OnClickListener onClickListener) {
        showUserInfo(context, recordUserInfoBean);
        time_tv.setText(DateTimeUtils.format2(msgBean.getTimestamp(), DateTimeUtils.FORMAT_CHINESE_FULL_DATE_TIME));
        loadVideoMsg(video_iv, video_time_tv, msgBean, onClickListener);
    }
}
