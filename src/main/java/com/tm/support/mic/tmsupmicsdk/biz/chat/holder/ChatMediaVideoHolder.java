/*
 * Binds one video message in the media pager to a GSYVideoPlayer-based view. Each bind builds a
 * new thumbnail ImageView, replaces the OrientationUtils that handles full-screen rotation, and
 * reapplies the player options with the message's play URL and request headers. Callbacks set up
 * here do three things: show a dialog or toast when playback fails, mute the player once it is
 * prepared if the holder was built muted, and pass FAQ videos to a VideoPlayListener instead of
 * playing them directly.
 */
package com.tm.support.mic.tmsupmicsdk.biz.chat.holder;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zennoza.library_video.view.SamplePreVideo;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.bean.ImageMessageBean;
import com.tm.support.mic.tmsupmicsdk.inteface.VideoPlayListener;
import com.tm.support.mic.tmsupmicsdk.utils.ImageLoadManager;
import com.tm.support.mic.tmsupmicsdk.utils.message.FaqMessageUtils;
import com.tm.support.mic.tmsupmicsdk.view.dialog.ChatDialog;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

public class ChatMediaVideoHolder extends RecyclerView.ViewHolder {

    private final SamplePreVideo veWidoView;

    private final ImageView ivBack;
    private Context context;
    private View.OnLongClickListener mOnLongClickListener;
    private View.OnClickListener mOnClickListener;

    private OrientationUtils orientationUtils;

    private ChatDialog dialog;

    /**
     * Set once at construction and read in onPrepared, so every video bound to this holder follows
     * the same mute choice.
     */
    private boolean isMute;
    private VideoPlayListener mVideoPlayListener;

    public ChatMediaVideoHolder(@NonNull View itemView, Context context, View.OnLongClickListener mOnLongClickListener, View.OnClickListener mOnClickListener, boolean isMute, VideoPlayListener listener) {
        super(itemView);
        this.context = context;
        this.mOnLongClickListener = mOnLongClickListener;
        this.mOnClickListener = mOnClickListener;
        this.isMute = isMute;

        veWidoView = itemView.findViewById(R.id.pv_video_play);
        ivBack = itemView.findViewById(R.id.iv_close);

        mVideoPlayListener = listener;
    }

    /**
     * Exposes the player so outside code can control it, for example to pause or release it.
     */
    public GSYVideoPlayer getPlayer() {
        return veWidoView;
    }


    public void onbind(int position, final ImageMessageBean imageMessageBean) {

        // A fresh ImageView is built on every bind, so no thumbnail from an earlier message
        // survives recycling.
        ImageView imageView = new ImageView(veWidoView.getContext());

        veWidoView.setOnLongPressListener(mOnLongClickListener);
        ivBack.setOnClickListener(mOnClickListener);


        // Only http or https show paths go through buildGlideUrl, so that request headers can be
        // added. Local paths are passed to Glide unchanged.
        boolean isHttpUrl = URLUtil.isHttpsUrl(imageMessageBean.getShowPath()) || URLUtil.isHttpUrl(imageMessageBean.getShowPath());
        Glide.with(imageView)
                .load(isHttpUrl ? ImageLoadManager.getInstance().buildGlideUrl(imageMessageBean.getShowPath()) : imageMessageBean.getShowPath())
                .into(imageView);

        imageView.setOnLongClickListener(mOnLongClickListener);
        imageView.setOnClickListener(mOnClickListener);

        veWidoView.setThumbImageView(imageView);

        //外部辅助的旋转，帮助全屏
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        // The cast makes an Activity context a precondition, and any other Context type throws
        // ClassCastException here.
        orientationUtils = new OrientationUtils((Activity) context, veWidoView);

        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        // The video request uses the same headers as image loads. Auto-rotation and touch gestures
        // are off, controls hide after 5000 ms, the stream is cached while it plays, and playback
        // does not loop.
        gsyVideoOption.setMapHeadData(ImageLoadManager.getInstance().getHeaders())
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(false)
                .setDismissControlTime(5000)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(imageMessageBean.getVideoPlayPath())
                .setCacheWithPlay(true)
                .setIsTouchWiget(false)
                .setLooping(false)
                .setVideoTitle("")
                .build(veWidoView);

        veWidoView.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Full-screen entry is handled by the OrientationUtils of the latest bind, which
                // handles both the rotation and the full-screen switch.
                orientationUtils.resolveByClick();
            }
        });

        veWidoView.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onClickStartError(String url, Object... objects) {
                super.onClickStartError(url, objects);
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                super.onPlayError(url, objects);
                veWidoView.getGSYVideoManager().getDuration();
                // With a network connection the failure is treated as a format problem and shown
                // in a dialog. Without one, only a no-network toast is shown.
                if (NetworkUtils.isAvailable(veWidoView.getContext())) {
                    dialog = new ChatDialog(veWidoView.getContext(), veWidoView.getContext().getString(R.string.tm_video_type_fail_tip), ChatDialog.DialogStyle.NO_TITLE_ONE);
                    dialog.setCancelable(false);
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Eating the first back-key event keeps the dialog open. Together with
                            // setCancelable(false) and no outside-touch dismiss, this leaves its
                            // buttons as the only way to close it.
                            if (keyCode == KeyEvent.KEYCODE_BACK
                                    && event.getRepeatCount() == 0
                                    ) {
                                return true;
                            }
                            return false;
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    dialog.setPositiveText(veWidoView.getContext().getString(R.string.tm_sure));
                    dialog.setDialogCallback(new ChatDialog.DialogCallback() {
                        @Override
                        public void clickCancel(int position) {
                            dialog.dismiss();
                        }

                        @Override
                        public void clickOk(String content, int position) {

                        }

                        @Override
                        public void singleOk(String content, int position) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    cn.pelmelix.utils.ToastUtils.show(veWidoView.getContext(), R.string.tm_network_not_available);
                }

            }

            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                if (isMute) {
                    // The volume is set to zero only after the player is prepared, since a
                    // prepared player is needed to call setVolume on.
                    veWidoView.getGSYVideoManager().getPlayer().setVolume(0, 0);
                }
            }
        });

        veWidoView.setOnPlayerClickListener(new player.OnPlayerClickListener() {
            @Override
            public void onClickStartPlayer() {

                // FAQ videos are handed to the listener with their parsed video id, and the method
                // returns without starting playback. If the meta cannot be parsed or no listener
                // is set, the video plays directly instead.
                if (imageMessageBean.getIsFaqVideo() == 1) {
                    MessageMeta.FaqVideoInfo faqVideoInfo = FaqMessageUtils.parseFaqVideoInfo(imageMessageBean.getMeta_str());
                    if (faqVideoInfo != null && mVideoPlayListener != null) {
                        mVideoPlayListener.queryFaqVideo(veWidoView, faqVideoInfo.getVideoId());
                        return;
                    }
                }
                veWidoView.startPlay();
            }
        });

    }


}
