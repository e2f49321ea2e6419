/*
 * Builds the audio-message entry shown on the reply page: sender name and avatar, message time, a
 * duration label and a voice bar whose width grows with the clip length. The layout is inflated in
 * the constructor but not attached to this RelativeLayout; callers place the result of getView.
 * bindHolder must run first, since it computes the bar width limits and stores the click listener
 * that the download callback later attaches. Audio is fetched through AudioCacheManager and
 * becomes clickable only after showAudioSuccess.
 */
package com.tm.support.mic.tmsupmicsdk.biz.viewReply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.activity.TMShowViewReplyActivity;
import com.tm.support.mic.tmsupmicsdk.bean.AudioBean;
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.biz.record.impl.RecordMsgAudioDownloadCallBack;
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlUtils;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.DisplayUtil;
import com.tm.support.mic.tmsupmicsdk.utils.ImageOptions;
import com.tm.support.mic.tmsupmicsdk.record.RecordManager;
import com.tm.support.mic.tmsupmicsdk.utils.record.newRecord.AudioCacheManager;

import json.GsonUtils;
import com.prirator.frame.common.util.Logger;
import common.StringUtils2;

public class ViewReplayAudioView extends RelativeLayout {
    private final View itemView;
    private TextView time_tv;
    private TextView name_tv;
    private ImageView imageView;
    private ImageView audio_iv;
    private TextView audio_time_tv;
    private View.OnClickListener clickListener;
    public Context context;
    public LinearLayout audio_rl;

    /**
     * Pixel bounds of the voice bar. Both stay 0 until bindHolder sets them.
     */
    private int mAudioViewMinLength = 0;
    private int mAudioViewMaxLength = 0;
    protected Logger logger = new Logger(getClass().getSimpleName());

    public ViewReplayAudioView(Context context) {
        super(context);
        // Inflated with a null root, so the layout's root params are not applied until a caller
        // adds the view to a parent.
        itemView = LayoutInflater.from(context).inflate(R.layout.tm_view_reply_msg_audio_view_item, null);
        audio_rl = itemView.findViewById(R.id.reply_audio_rl);
        imageView = itemView.findViewById(R.id.head_iv);
        time_tv = itemView.findViewById(R.id.time_tv);
        name_tv = itemView.findViewById(R.id.name_tv);
        audio_time_tv = itemView.findViewById(R.id.reply_audio_time_tv);
        audio_iv = itemView.findViewById(R.id.reply_audio_iv);
        itemView.findViewById(R.id.line_lin).setVisibility(View.GONE);
    }


    /**
     * Until this succeeds, neither the play icon nor the row has a click listener. A failure is
     * only logged.
     */
    private void downLoadAudioFile(final String serverId, MessageMeta.MultiMediaDescriptor descriptor) {
        AudioCacheManager.getInstance().fetchAudio(serverId, descriptor, new RecordMsgAudioDownloadCallBack() {
            @Override
            public void downloadAudioFail(String failReason) {
                logger.log("downLoadAudioFile" + failReason);
            }

            @Override
            public void showAudioSuccess(AudioBean audioBean) {
                // The bean is set as the icon's tag so the caller's listener can read it from the
                // clicked view. Marking it not-sent pairs with the received-style play icon.
                audioBean.setmIsSend(false);
                audio_iv.setImageResource(R.drawable.play_received_audio);
                audio_iv.setTag(audioBean);
                audio_iv.setOnClickListener(clickListener);
                audio_rl.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks on the whole row are forwarded to the icon, so both reach the
                        // same listener with the same tag.
                        audio_iv.performClick();
                    }
                });
            }
        });
    }

    /**
     * 根据语音的时长设置语音条的显示长度
     *
     * @param second 录音时长
     */
    private void setAudioViewByDuration(LinearLayout item_rl, long second) {
        // The span between min and max is cut into 6 steps by integer division, and getRangeIndex
        // picks the step. For min 200 and max 860, range is 110; if getRangeIndex returns 3, the
        // width is 200 + 330 = 530 px.
        int range = (mAudioViewMaxLength - mAudioViewMinLength) / 6;
        int mAudioViewLength = mAudioViewMinLength + DisplayUtil.getRangeIndex((int) second) * range;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mAudioViewLength, LinearLayout.LayoutParams.WRAP_CONTENT);
        item_rl.setLayoutParams(params);
    }

    private void showUserInfo(Context context, ChatUserInfoBean bean) {
        if (null == bean) return;
        this.name_tv.setText(bean.getChatUserName());
        String headType = bean.getChatUserHeadType(); // 头像类型
        String headId = bean.getChatUserHeadId(); // 头像id
        String url = AvatarUrlUtils.getHeadImageUrl(headType, headId);

        // An explicit master URL overrides the one built from head type and id.
        String chatMasterUrl = url;
        if(StringUtils2.isNotEmpty(bean.getChatMasterUrl())){
            chatMasterUrl = bean.getChatMasterUrl();
        }

        Glide.with(context).load(chatMasterUrl)
                .apply(ImageOptions.AVATAR_OPTIONS)
                .into(this.imageView);
    }

    public void bindHolder(Context context, MessageInfo customMsgInfo, ChatUserInfoBean bean,
                           View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        this.context = context;
        mAudioViewMinLength = DisplayUtil.dpToPxWithContext(context, 65.0F);
        // The context is cast to TMShowViewReplyActivity, so binding from any other context throws
        // ClassCastException. The maximum is the display width less 185dp.
        mAudioViewMaxLength = DisplayUtil.getDisplayWidth((TMShowViewReplyActivity) this.context) - DisplayUtil.dpToPxWithContext(this.context, 185.0F);
        showUserInfo(this.context, bean);
        time_tv.setText(DateTimeUtils.formatSmartDateTime(customMsgInfo.getTimestamp()));
        MessageMeta msgMeta = customMsgInfo.getMsgMeta();
        MessageMeta messageMetaView = GsonUtils.fromJson(msgMeta, MessageMeta.class);
        MessageMeta.MultiMediaDescriptor descriptor = null;
        MessageMeta.CustomMeta customMeta = messageMetaView.getCustomMeta();
        // Only the first multimedia descriptor is used. With none, the duration label, bar width
        // and download are all skipped.
        if (customMeta != null && null != customMeta.getMultiMedias() && !customMeta.getMultiMedias().isEmpty()) {
            descriptor = customMeta.getMultiMedias().get(0);
        }
        if (null != descriptor) {
            int second;
            if (descriptor != null) {
                second = descriptor.getSecond();
            } else {
                second = 0;
            }
            audio_time_tv.setText(RecordManager.formatDuration(second));
            setAudioViewByDuration(audio_rl, second);
            downLoadAudioFile(customMsgInfo.getSvrMsgId(), descriptor);
        }
    }

    public View getView() {
        return itemView;
    }
}
