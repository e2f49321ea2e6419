/*
 * Binds one voice message inside a merged-forward message list: the sender, a time header shared
 * with neighbouring items, the clock time, and a voice bar whose width grows with the audio
 * duration. bindHolder records the bound message id and computes the allowed bar widths from the
 * screen. It then parses the message meta JSON and uses the first multimedia entry. The audio is
 * fetched through the shared AudioCacheManager. The play icon and bar become clickable only when
 * that fetch succeeds and the holder still shows the same message. Holders are recycled, so
 * mBoundMsgId is the state that keeps a late callback from touching a rebound row.
 */
package com.tm.support.mic.tmsupmicsdk.biz.mergeMsg;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.util.TimeUtil;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.bean.AudioBean;
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.biz.record.impl.RecordMsgAudioDownloadCallBack;
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlUtils;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.MessageSummaryUtils;
import com.tm.support.mic.tmsupmicsdk.utils.DisplayUtil;
import com.tm.support.mic.tmsupmicsdk.utils.ImageOptions;
import com.tm.support.mic.tmsupmicsdk.utils.record.AudioPlayerManager;
import com.tm.support.mic.tmsupmicsdk.utils.record.newRecord.AudioCacheManager;

import json.GsonUtils;
import com.prirator.frame.common.util.Logger;
import common.StringUtils2;

import java.util.List;

public class MergeAudioViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout merge_audio_rl;
    private ImageView imageView;
    private TextView time_tv;
    private TextView name_tv;

    private TextView merge_audio_time_tv;
    private ImageView merge_audio_iv;
    private LinearLayout time_head;
    private View end_time;

    public Context context;
    private View.OnClickListener clickListener;
    /**
     * Server id of the message last bound. Download callbacks compare their own id against it and
     * drop the result when the holder has since been rebound to another message.
     */
    private String mBoundMsgId;
    private int mAudioViewMinLength = 0;//语音最小展示长度
    /**
     * Both limits are pixel values recomputed on every bind. The maximum depends on the activity's
     * display width minus 185dp.
     */
    private int mAudioViewMaxLength = 0;//语音最大展示长度
    protected Logger logger = new Logger(getClass().getSimpleName());

    public MergeAudioViewHolder(@NonNull View itemView) {
        super(itemView);
        merge_audio_rl = itemView.findViewById(R.id.merge_audio_rl);
        imageView = itemView.findViewById(R.id.head_iv);
        time_tv = itemView.findViewById(R.id.time_tv);
        name_tv = itemView.findViewById(R.id.name_tv);
        merge_audio_time_tv = itemView.findViewById(R.id.merge_audio_time_tv);
        merge_audio_iv = itemView.findViewById(R.id.merge_audio_iv);
        time_head = itemView.findViewById(R.id.time_lin);
        end_time = itemView.findViewById(R.id.end_time);
    }
    /**
     * The context must be an AppCompatActivity because of the cast below. p indexes mMessageData
     * for time grouping, while position is only copied onto the AudioBean. Example: a 1080px-wide
     * screen at density 3 gives a minimum of 195px and a maximum of 1080 - 555 = 525px.
     */
    public void bindHolder(Context context, MessageInfo msgBean, ChatUserInfoBean mChatUserInfo, int position, View.OnClickListener clickListener, List<MessageInfo> mMessageData, int p) {
        this.clickListener = clickListener;
        // This is set before the asynchronous fetch starts, so the callback can tell whether the
        // holder was reused meanwhile.
        mBoundMsgId = msgBean.getSvrMsgId();
        mAudioViewMinLength = DisplayUtil.dpToPxWithContext(context, 65f);
        mAudioViewMaxLength = DisplayUtil.getDisplayWidth((AppCompatActivity) context) - DisplayUtil.dpToPxWithContext(context, 185F);
        processShowTime(time_head, msgBean, mMessageData, p);
        showUserInfo(context, mChatUserInfo);
        time_tv.setText(DateTimeUtils.formatTime(msgBean.getTimestamp()));
        //根据音频内容重新设置语音条长度
        MessageMeta meta = GsonUtils.fromJson(msgBean.getMsgMeta(), MessageMeta.class);
        MessageMeta.CustomMeta customMeta = meta.getCustomMeta();
        MessageMeta.MultiMediaDescriptor multiMediaDescriptor = null;
        // The label, width and download happen only when the custom meta holds at least one
        // multimedia entry. Otherwise those views keep whatever the previous bind of this recycled
        // holder set.
        if (customMeta != null && customMeta.getMultiMedias() != null && !customMeta.getMultiMedias().isEmpty()) {
            multiMediaDescriptor = customMeta.getMultiMedias().get(0);
        }
        if (null != multiMediaDescriptor) {
            //显示秒数
            merge_audio_time_tv.setText(MessageSummaryUtils.formatDuration(multiMediaDescriptor.getSecond()));
            setAudioViewByDuration(merge_audio_rl, multiMediaDescriptor.getSecond());
            downLoadAudioFile(msgBean.getSvrMsgId(), multiMediaDescriptor, position);
        }
    }

    /**
     * On failure the error is only logged, and the icon and click listeners are left as they were.
     */
    private void downLoadAudioFile(String msgId, MessageMeta.MultiMediaDescriptor multiMediaDescriptor, int pos) {
        AudioCacheManager.getInstance().fetchAudio(msgId, multiMediaDescriptor, new RecordMsgAudioDownloadCallBack() {
            @Override
            public void downloadAudioFail(String erro) {
                logger.log("downLoadAudioFile" + erro);
            }

            @Override
            public void showAudioSuccess(AudioBean audioBean) {
                // This stops a slow download for an earlier message from putting its audio on the
                // row now showing a different one.
                if (!TextUtils.equals(msgId, mBoundMsgId)) {
                    return;
                }
                // mIsSend is false because items here are shown as received, which matches the
                // received play drawable set next.
                audioBean.setPosition(pos);
                audioBean.setmIsSend(false);
                merge_audio_iv.setImageResource(R.drawable.play_received_audio);
                // The shared clickListener gets the AudioBean from this tag, so the tag must be
                // set before the listener can fire.
                merge_audio_iv.setTag(audioBean);
                merge_audio_iv.setOnClickListener(clickListener);
                // A tap anywhere on the bar is forwarded to the icon, so both paths reach the same
                // listener with the same tag.
                merge_audio_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        merge_audio_iv.performClick();
                    }
                });
            }
        });
    }

    /**
     * 合并转发消息显示时间
     */
    private void processShowTime(LinearLayout linearLayout, MessageInfo messageInfo, List<MessageInfo> mMessageData, int p) {
        // The header is always shown for the first item. Any later item shows it only when
        // TimeUtil.isWithinSameGroup puts the previous message's timestamp in a different group.
        // Example: if items 1 and 2 share a group, item 2 hides its header.
        if (p == 0) {
            linearLayout.setVisibility(View.VISIBLE);
            TextView timeTv = linearLayout.findViewById(R.id.merge_first_time_tv);
            timeTv.setText(TimeUtil.formatDisplayTime(messageInfo.getTimestamp()));
        } else {
            if (TimeUtil.isWithinSameGroup(mMessageData.get(p - 1).getTimestamp(), messageInfo.getTimestamp())) {
                linearLayout.setVisibility(View.GONE);
            } else {
                linearLayout.setVisibility(View.VISIBLE);
                TextView timeTv = linearLayout.findViewById(R.id.merge_first_time_tv);
                timeTv.setText(TimeUtil.formatDisplayTime(messageInfo.getTimestamp()));
            }
        }
        // end_time is hidden on the last item, or when the next message starts a new time group,
        // and shown otherwise.
        if (p == mMessageData.size() - 1) {
            end_time.setVisibility(View.GONE);
        } else {
            if (p + 1 >= mMessageData.size() || !TimeUtil.isWithinSameGroup(messageInfo.getTimestamp(), mMessageData.get(p + 1).getTimestamp())) {
                end_time.setVisibility(View.GONE);
            } else {
                end_time.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 显示音频的长度
     */
    private void setAudioViewByDuration(LinearLayout mAudioView, long second) {
        //最大与最小展示长度之间分为六档
        int aniGroupCount = 6;
        //每一档的长度
        int length = (mAudioViewMaxLength - mAudioViewMinLength) / aniGroupCount;
        //根据音频长度生成布局的宽度
        int width = DisplayUtil.getRangeIndex((int) second) * length + mAudioViewMinLength;
        // The step is (max - min) / 6 with integer division. With 195px and 525px that is 55px, so
        // a range index of 3 gives 3 * 55 + 195 = 360px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // New params replace the old ones on every bind, so a recycled bar never keeps the width
        // of its previous message.
        mAudioView.setLayoutParams(params);
    }

    /**
     * 合并转发消息展示用户头像和名称
     */
    private void showUserInfo(Context context, ChatUserInfoBean mChatUserInfo) {
        // A null user clears the name and avatar.
        if (mChatUserInfo == null) {
            this.name_tv.setText(null);
            // Clearing the Glide target cancels any load still pending from this view's previous
            // bind, so a stale avatar cannot appear later.
            Glide.with(context).clear(this.imageView);
            return;
        }
        this.name_tv.setText(mChatUserInfo.getChatUserName());
        String avatarUrl = AvatarUrlUtils.getHeadImageUrl(String.valueOf(mChatUserInfo.getChatUserHeadType()), mChatUserInfo.getChatUserHeadId());
        // A valid master URL takes priority over the URL built from the head type and head id.
        if (StringUtils2.isValidUrl(mChatUserInfo.getChatMasterUrl())) {
            avatarUrl = mChatUserInfo.getChatMasterUrl();
        }
        Glide.with(context)
                .load(avatarUrl)
                .apply(ImageOptions.DEFAULT_OPTIONS)
                .into(this.imageView);
    }

}
