/*
 * Builds a stand-alone video reply row with a header, a thumbnail, the video duration and click
 * data. The thumbnail is sized from the message's media dimensions through
 * `BitmapUtils.computeThumbnailSize` before loading. It is then loaded with Glide as the first
 * frame with rounded corners, and http or https paths are wrapped by `ImageLoadManager`. A failed
 * load switches the thumbnail to a fixed 300x300-pixel fail image, and a successful load restores
 * the computed size. The click listener goes on the thumbnail, while the message and its file path
 * are stored as tags on the surrounding container.
 */
package com.tm.support.mic.tmsupmicsdk.biz.viewReply;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlUtils;
import com.tm.support.mic.tmsupmicsdk.utils.BitmapUtils;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageFilePathUtils;
import com.tm.support.mic.tmsupmicsdk.utils.ImageOptions;
import com.tm.support.mic.tmsupmicsdk.utils.ImageLoadManager;
import com.tm.support.mic.tmsupmicsdk.utils.MessageSummaryUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import common.StringUtils2;

//视频
public class ViewReplyVideoView extends RelativeLayout {
    //用户视频截图
    public ImageView image;
    /**
     * Avatar image; the video thumbnail is `image`.
     */
    private ImageView imageView;
    private TextView time_tv;
    private TextView name_tv;
    private TextView videoTimeTv;
    /**
     * Container with id `video_msg_rl` that carries the message and file-path tags after binding.
     */
    private RelativeLayout pic_msg_rl;

    public Context context;

    private View itemView;

    public ViewReplyVideoView(Context context) {
        super(context);

        // Inflated with a null parent; the row is exposed through `getView()` and is not added to
        // this layout.
        itemView = LayoutInflater.from(context)
                .inflate(R.layout.tm_view_reply_msg_video_view_item, null);

        image=itemView.findViewById(R.id.view_reply_video_iv);

        imageView = (ImageView) itemView.findViewById(R.id.head_iv);
        time_tv = (TextView) itemView.findViewById(R.id.time_tv);
        name_tv = (TextView) itemView.findViewById(R.id.name_tv);
        pic_msg_rl=(RelativeLayout) itemView.findViewById(R.id.video_msg_rl);
        videoTimeTv=itemView.findViewById(R.id.video_time_tv);

        View line_lin=itemView.findViewById(R.id.line_lin);
        // The divider is hidden because this row stands alone.
        line_lin.setVisibility(View.GONE);

    }

    //用户名称、头像信息
    private void showUserInfo(Context context, ChatUserInfoBean chatUserInfoBean) {
        // With no user info, the name and avatar keep their previous state.
        if(chatUserInfoBean==null){
            return;
        }
        name_tv.setText(chatUserInfoBean.getChatUserName());
        String avatarUrl = AvatarUrlUtils.getHeadImageUrl(chatUserInfoBean.getChatUserHeadType(), chatUserInfoBean.getChatUserHeadId());
        if (StringUtils2.hasText(chatUserInfoBean.getChatMasterUrl())) {
            avatarUrl = chatUserInfoBean.getChatMasterUrl();
        }
        Glide.with(context).load(avatarUrl)
            .apply(ImageOptions.defaultOptions)
            .into(imageView);
    }

    public void bindHolder(Context context, MessageInfo msgInfo,ChatUserInfoBean chatUserInfoBean,View.OnClickListener mOnClickListener) {
        showUserInfo(context,chatUserInfoBean);
        time_tv.setText(DateTimeUtils.formatSmartDateTime(msgInfo.getTimestamp()));


        // `getMediaSize` must return non-null; its x and y are read directly.
        Point point = msgInfo.getMediaSize();

        // The computed size is applied before loading, so the thumbnail area already has its final
        // size while the image loads.
        Point point0 = BitmapUtils.computeThumbnailSize(point.x,point.y);

        RelativeLayout.LayoutParams imageparams = (RelativeLayout.LayoutParams) image.getLayoutParams();
        imageparams.width = point0.x;
        imageparams.height = point0.y;

        image.setLayoutParams(imageparams);

        String imgUrl = MessageFilePathUtils.getFilePath(msgInfo);

        boolean isRemotePic = false;
        // Only http and https paths go through `buildGlideUrl`; any other path, such as a local
        // file path, is passed to Glide as a plain string.
        if(URLUtil.isHttpsUrl(imgUrl) ||URLUtil.isHttpUrl(imgUrl)){
            isRemotePic = true;
        }
        // `frame(0L)` asks Glide for the frame at time 0, the video's first frame.
        // `RoundedCorners(10)` rounds the corners with a 10-pixel radius.
        Glide.with(image).load(isRemotePic ? ImageLoadManager.getInstance().buildGlideUrl(imgUrl):imgUrl)
            .listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                    // On failure the image is set to 300x300 pixels (not dp) with the load-fail
                    // drawable. Returning true keeps Glide from replacing it with its own
                    // (absent) error drawable.
                    RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) image.getLayoutParams();

                    imgParams.width = 300;
                    imgParams.height = 300;

                    image.setLayoutParams(imgParams);

                    image.setImageResource(R.drawable.tm_faq_card_load_fail);

                    return true;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {


                    // Restores the computed size, because an earlier failed load on this same view
                    // may have left it at 300x300. Returning false lets Glide set the loaded
                    // drawable itself.
                    RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) image.getLayoutParams();

                    imgParams.width = point0.x;
                    imgParams.height = point0.y;

                    image.setLayoutParams(imgParams);

                    return false;
                }
            }).apply(new RequestOptions().frame(0L)
                .transform(new RoundedCorners(10)))
            .into(image);

        // Duration text comes from `MessageSummaryUtils` for this message.
        videoTimeTv.setText(MessageSummaryUtils.getVideoTime(msgInfo));

        if (image != null) {
            // The listener is set on the thumbnail, but the tags below are on `pic_msg_rl`. A
            // listener that needs the message must read it from that container, not from the
            // clicked view.
            image.setOnClickListener(mOnClickListener);
            pic_msg_rl.setTag(R.id.tm_msg, msgInfo);
            // Stores the same path that was used to load the thumbnail.
            pic_msg_rl.setTag(R.id.tm_file_id_path, MessageFilePathUtils.getFilePath(msgInfo));

        }
    }

    /**
     * Returns the inflated row holding the bound content.
     */
    public View getView(){
        return itemView;
    }

}
