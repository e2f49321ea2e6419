package com.tm.support.mic.tmsupmicsdk.biz.record.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.biz.record.bean.RecordUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.util.decodeMessage.MessageDecoder;

import java.util.Map;

/** Record-list row telling that a visitor registered as a member: the time and the notice's text, centred. */
public class TmRecordMsgVisitorRegistedViewHolder extends RecyclerView.ViewHolder {
    private final LinearLayout recordAssignedLl;
    private final TextView timeTv;

    public TmRecordMsgVisitorRegistedViewHolder(View itemView) {
        super(itemView);
        recordAssignedLl = itemView.findViewById(R.id.record_assigned_ll);
        timeTv = itemView.findViewById(R.id.time_tv);
    }

    public void bindHolder(Context context, MessageInfo msgInfo, RecordUserInfoBean users, View.OnClickListener clickListener,
                           Map<String, RecordUserInfoBean> msgUserBeanMap, String targetDomainUserId, String srcDomainUserId) {
        timeTv.setText(DateTimeUtils.format2(msgInfo.getTimestamp(), DateTimeUtils.FORMAT_CHINESE_FULL_DATE_TIME));
        recordAssignedLl.removeAllViews();
        TextView notice = new TextView(context);
        notice.setText(MessageDecoder.decodeText(msgInfo));
        recordAssignedLl.addView(notice);
    }
}
