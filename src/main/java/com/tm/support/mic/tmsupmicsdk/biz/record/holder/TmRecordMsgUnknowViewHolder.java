/*
 * Renders a record row for a message type that has no dedicated view in this list. Binding shows
 * the timestamp and the sender's name and avatar as the other record holders do. It then sets the
 * body to a tip that MessageUtils chooses from the message type's numeric value and the context.
 */
package com.tm.support.mic.tmsupmicsdk.biz.record.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.biz.record.bean.RecordUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlUtils;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.ImageOptions;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils;

import common.StringUtils2;

public class TmRecordMsgUnknowViewHolder extends RecyclerView.ViewHolder {
    public Context context;
    public TextView textView;
    private ImageView imageView;
    private TextView time_tv;
    private TextView name_tv;

    public TmRecordMsgUnknowViewHolder(View itemView) {
        super(itemView);
        this.textView = itemView.findViewById(R.id.msg_tv);
        this.imageView = itemView.findViewById(R.id.head_iv);
        this.time_tv = itemView.findViewById(R.id.time_tv);
        this.name_tv = itemView.findViewById(R.id.name_tv);
    }

    /**
     * A null bean leaves name and avatar untouched, and a deleted user's nickname gets the (已删除)
     * suffix. The avatar URL is the explicit one if non-empty, else one built from head type and
     * head id, else empty.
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
        // Glide is bound to the given context, so the request follows that context's lifecycle.
        Glide.with(context).load(headurl).apply(ImageOptions.defaultOptions)
                .apply(new RequestOptions().dontAnimate())
                .into(imageView);
    }

    public void bindHolder(Context context, MessageInfo msgBean, RecordUserInfoBean recordUserInfoBean, View.OnClickListener onClickListener) {
        time_tv.setText(DateTimeUtils.format2(msgBean.getTimestamp(), DateTimeUtils.FORMAT_CHINESE_FULL_DATE_TIME));
        showUserInfo(context, recordUserInfoBean);
        // Only the numeric type value is passed, so the tip depends on the type alone, not on the
        // message content.
        textView.setText(MessageUtils.getUnsupportedMsgTip(msgBean.getMsgType().value(), context));
    }
}
