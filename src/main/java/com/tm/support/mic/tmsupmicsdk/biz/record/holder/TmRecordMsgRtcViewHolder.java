/*
 * Renders a call record row. Binding shows the timestamp, sender name and avatar, then turns the
 * call info in the message's custom meta into one status line through parserRtcText. That method
 * is public and static, so other code can build the same text. The message object is stored as the
 * body view's tag.
 */
package com.tm.support.mic.tmsupmicsdk.biz.record.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.message.RtcState;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.biz.record.bean.RecordUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlUtils;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.ImageOptions;

import common.StringUtils2;

public class TmRecordMsgRtcViewHolder extends RecyclerView.ViewHolder {
    public Context context;
    public TextView textView;
    private ImageView imageView;
    private TextView time_tv;
    private TextView name_tv;

    public TmRecordMsgRtcViewHolder(View itemView) {
        super(itemView);
        this.textView = itemView.findViewById(R.id.msg_tv);
        this.imageView = itemView.findViewById(R.id.head_iv);
        this.time_tv = itemView.findViewById(R.id.time_tv);
        this.name_tv = itemView.findViewById(R.id.name_tv);
    }

    /**
     * Splits a duration in seconds into whole minutes and leftover seconds, which become the two
     * format arguments; for example, 125 becomes 2 and 5. The string resource sets the layout of
     * the output.
     */
    private static String getShowTime(Context context, long seconds) {
        return context.getString(com.zennoza.tm.tminner.R.string.tm_sdk_rtc_called_time_format, seconds / 60, seconds % 60);
    }

    /**
     * Returns an empty string for a null message, a missing custom meta, missing call info, or any
     * status outside the five handled ones. The body view is then cleared rather than left with
     * stale text.
     */
    public static String parserRtcText(Context context, MessageInfo msgBean) {
        if (StringUtils2.isNull(msgBean)) return "";
        MessageMeta.CustomMeta customMeta = msgBean.getMsgMeta().getCustomMeta();
        if (customMeta == null || customMeta.getRtcInfo() == null) return "";
        MessageMeta.RtcInfo rtcInfo = customMeta.getRtcInfo();
        if (StringUtils2.isNotNull(rtcInfo)) {
            // Only a finished call carries a duration: the hang-up label, a space, then the
            // formatted call time. The other states return fixed texts for cancelled, refused,
            // busy and timed-out calls.
            if (rtcInfo.getStatus() == RtcState.Finish.value()) {
                return context.getString(com.zennoza.tm.tminner.R.string.tm_sdk_rtc_msg_handup) + " " + getShowTime(context, rtcInfo.getRtcTime());
            } else if (rtcInfo.getStatus() == RtcState.Cancel.value()) {
                return "通话已取消";
            } else if (rtcInfo.getStatus() == RtcState.Refuse.value()) {
                return "通话已拒绝";
            } else if (rtcInfo.getStatus() == RtcState.Busy.value()) {
                return "占线未接听";
            } else if (rtcInfo.getStatus() == RtcState.Timeout.value()) {
                return "超时未接听";
            }
        }
        return "";
    }

    /**
     * Uses the same name and avatar rules as the other record holders. A deleted user gets a
     * suffix, and the avatar URL falls back from the explicit URL to one built from head type and
     * id.
     */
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
                .into(imageView);
    }

    public void bindHolder(Context context, MessageInfo msgBean, RecordUserInfoBean recordUserInfoBean, View.OnClickListener onClickListener) {
        time_tv.setText(DateTimeUtils.format2(msgBean.getTimestamp(), DateTimeUtils.FORMAT_CHINESE_FULL_DATE_TIME));
        showUserInfo(context, recordUserInfoBean);
        textView.setText(parserRtcText(context, msgBean));
        // The tag lets code holding the body view recover which message this row shows.
        textView.setTag(msgBean);
    }
}
