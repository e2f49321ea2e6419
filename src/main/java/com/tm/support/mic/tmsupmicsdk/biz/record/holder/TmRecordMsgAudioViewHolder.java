/*
 * RecyclerView row for a received voice message in the record list. bindHolder clears the previous
 * audio wiring, shows the sender's name and avatar, sizes the bubble by clip length and asks
 * AudioCacheManager for the clip. When the fetch succeeds and the row still shows the same
 * message, the callback tags the play icon with an AudioBean and attaches the caller's click
 * listener. A tap on the bubble is forwarded to the icon. mBoundMsgId, set on every bind, is what
 * lets a late callback for a recycled row be dropped.
 */
package com.tm.support.mic.tmsupmicsdk.biz.record.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.activity.TMMessageRecordActivity;
import com.tm.support.mic.tmsupmicsdk.bean.AudioBean;
import com.tm.support.mic.tmsupmicsdk.biz.record.bean.RecordUserInfoBean;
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

public class TmRecordMsgAudioViewHolder extends RecyclerView.ViewHolder {
    public Context context;
    public LinearLayout audio_rl;
    private ImageView imageView;
    private TextView time_tv;
    private TextView name_tv;
    private TextView audio_time_tv;
    private ImageView audio_iv;
    private View.OnClickListener clickListener;
    private String mBoundMsgId;
    /**
     * Pixel bounds of the bubble width, recomputed from the context on every bind.
     */
    private int mAudioViewMinLength = 0;
    private int mAudioViewMaxLength = 0;
    protected Logger logger = new Logger(this.getClass().getSimpleName());

    public TmRecordMsgAudioViewHolder(View itemView) {
        super(itemView);
        audio_rl = (LinearLayout) itemView.findViewById(R.id.audio_rl);
        imageView = (ImageView) itemView.findViewById(R.id.head_iv);
        time_tv = (TextView) itemView.findViewById(R.id.time_tv);
        name_tv = (TextView) itemView.findViewById(R.id.name_tv);
        audio_time_tv = (TextView) itemView.findViewById(R.id.audio_time_tv);
        audio_iv = (ImageView) itemView.findViewById(R.id.audio_iv);
    }

    /**
     * A failed fetch is only logged; the icon then has no listener or tag, so the clip cannot be
     * started from this row.
     */
    private void downLoadAudioFile(final String messageSvrId, MessageMeta.MultiMediaDescriptor multiMediaDescriptor, int pos) {
        AudioCacheManager.getInstance().fetchAudio(messageSvrId, multiMediaDescriptor, new RecordMsgAudioDownloadCallBack() {
            @Override
            public void downloadAudioFail(String errCode) {
                logger.log("downLoadAudioFile"+ errCode);
            }

            @Override
            public void showAudioSuccess(AudioBean audioBean) {
                if (!TextUtils.equals(messageSvrId, mBoundMsgId)) {
                    return;
                }
                // Position and the received flag go into the bean, which the shared listener reads
                // back from the icon's tag.
                audioBean.setPosition(pos);
                audioBean.setmIsSend(false);
                audio_iv.setImageResource(R.drawable.play_received_audio);
                audio_iv.setTag(audioBean);
                audio_iv.setOnClickListener(clickListener);
                audio_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        audio_iv.performClick();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        });
    }

    /**
     * Width is min + rangeIndex * ((max - min) / 6), using integer division. For example, with min
     * 195px and max 735px the step is 90, so a range index of 2 gives 195 + 180 = 375px. The row's
     * layout params are replaced entirely, not adjusted.
     */
    private void setAudioViewByDuration(LinearLayout receiverAudioLayout, long duration) {
        LinearLayout.LayoutParams layoutParams;
        int mAudioViewDiffLength = (mAudioViewMaxLength - mAudioViewMinLength) / 6;
        int leftMargin = DisplayUtil.getRangeIndex((int) duration) * mAudioViewDiffLength;
        int width = mAudioViewMinLength + leftMargin;
        layoutParams = new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT);
        receiverAudioLayout.setLayoutParams(layoutParams);
    }

    /**
     * A null bean returns early, so a recycled row keeps the previous sender's name and avatar.
     */
    private void showUserInfo(Context context, RecordUserInfoBean userBean) {
        if (userBean == null) {
            return;
        }
        String name = userBean.getUserNickname();
        if (!userBean.isUserDeleted()) {
            name_tv.setText(name);
        } else {
            name_tv.setText(name + "(已删除)");
        }

        // Avatar source: the explicit URL if present, else one built from head type and head id,
        // else an empty string passed to Glide.
        String url = "";
        if (StringUtils2.isNotEmpty(userBean.getUserAvatarUrl())) {
            url = userBean.getUserAvatarUrl();
        } else {
            if (StringUtils2.isNotEmpty(userBean.getHeadId())) {
                url = AvatarUrlUtils.getHeadImageUrl(String.valueOf(userBean.getHeadType()), userBean.getHeadId());
            }
        }
        Glide.with(context)
                .load(url)
                .apply(ImageOptions.AVATAR_OPTIONS)
                .apply(new RequestOptions().dontAnimate())
                .into(imageView);
    }

    public void bindHolder(Context context, MessageInfo msgBean, RecordUserInfoBean userBean, View.OnClickListener listener,int pos) {
        this.clickListener = listener;
        this.context = context;
        mBoundMsgId = msgBean.getSvrMsgId();
        // Tag and listeners are cleared first, so a recycled row cannot play the previous clip
        // before the new fetch returns.
        audio_iv.setTag(null);
        audio_iv.setOnClickListener(null);
        audio_rl.setOnClickListener(null);
        audio_time_tv.setText("");
        mAudioViewMinLength = DisplayUtil.dpToPxWithContext(context, 65.0F);
        // The cast requires the context to be a TMMessageRecordActivity, or it throws
        // ClassCastException. The maximum width is the display width minus 185dp.
        mAudioViewMaxLength = DisplayUtil.getDisplayWidth((TMMessageRecordActivity) this.context) - DisplayUtil.dpToPxWithContext(this.context, 185.0F);
        showUserInfo(this.context, userBean);
        time_tv.setText(DateTimeUtils.format2(msgBean.getTimestamp(), DateTimeUtils.FORMAT_CHINESE_FULL_DATE_TIME));
        Object messageMeta = msgBean.getMsgMeta();
        // Only the first multimedia descriptor is used. With none, the duration text stays empty,
        // the width is left as it was, and nothing is fetched.
        MessageMeta message = GsonUtils.fromJson(messageMeta,MessageMeta.class);
        MessageMeta.CustomMeta customMeta = message.getCustomMeta();
        MessageMeta.MultiMediaDescriptor multiMediaDescriptor = null;
        if (customMeta != null && customMeta.getMultiMedias() != null && !customMeta.getMultiMedias().isEmpty()) {
            multiMediaDescriptor = customMeta.getMultiMedias().get(0);
        }
        if (multiMediaDescriptor != null) {
            int playTime = 0;
            if (multiMediaDescriptor != null) {
                // The descriptor's value is used as seconds, both for the duration label and for
                // the bubble width.
                playTime = multiMediaDescriptor.getSecond();
            }
            audio_time_tv.setText(MessageSummaryUtils.formatDuration(playTime));
            setAudioViewByDuration(audio_rl,playTime);
            downLoadAudioFile(msgBean.getSvrMsgId(), multiMediaDescriptor,pos);
        }
    }
}
