/*
 * Binds one catalog (file-style) message in a chat record list: the sender's nickname and avatar,
 * the timestamp, and a file row showing the catalog's file name with a type icon chosen from that
 * name. bindHolder is the single entry point. It calls showUserInfo, then fills the time and the
 * file row from MessageBeanUtils.getCatalog. The listener passed in is attached to the file row,
 * and the row carries the message as its tag so one shared listener can tell which message was
 * tapped.
 */
package com.tm.support.mic.tmsupmicsdk.biz.record.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.biz.record.bean.RecordUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlUtils;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.FileIconUtils;
import com.tm.support.mic.tmsupmicsdk.utils.ImageOptions;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageBeanUtils;

import common.StringUtils2;

public class TmRecordMsgCatalogViewHolder extends RecyclerView.ViewHolder {
    public Context context;
    public LinearLayout file_ll;
    private ImageView imageView;
    private TextView time_tv;
    private TextView name_tv;
    private ImageView file_type;
    private TextView file_name;
    private TextView file_size;
    private LinearLayout record_notice_lin;
    private TextView msg_tv;
    private LinearLayout ai_name_tv;
    private View.OnClickListener mOnClickListener;

    public TmRecordMsgCatalogViewHolder(View itemView) {
        super(itemView);
        this.file_ll = itemView.findViewById(R.id.file_ll);
        this.imageView = itemView.findViewById(R.id.head_iv);
        this.time_tv = itemView.findViewById(R.id.time_tv);
        this.name_tv = itemView.findViewById(R.id.name_tv);
        this.file_type = itemView.findViewById(R.id.file_type);
        this.file_name = itemView.findViewById(R.id.file_name);
        this.file_size = itemView.findViewById(R.id.file_size);
        this.record_notice_lin = itemView.findViewById(R.id.record_notice_lin);
        this.msg_tv = itemView.findViewById(R.id.msg_tv);
        this.ai_name_tv = itemView.findViewById(R.id.send_name_ai_lin);
    }


    /**
     * Returns before touching any view when userInfo is null, so the AI badge, nickname and avatar
     * keep whatever the previous bind set. The AI badge row is shown only for messages that
     * MessageBeanUtils reports as AI responses.
     */
    private void showUserInfo(Context context, RecordUserInfoBean userInfo, MessageInfo messageInfo) {
        if (userInfo == null) {
            return;
        }
        //ai消息
        if (MessageBeanUtils.isAiResponseMessage(messageInfo)) {
            ai_name_tv.setVisibility(View.VISIBLE);
        } else {
            ai_name_tv.setVisibility(View.GONE);
        }
        // A deleted user keeps the stored nickname with the "(已删除)" suffix appended.
        String userNickname = userInfo.isUserDeleted() ? userInfo.getUserNickname() + "(已删除)" : userInfo.getUserNickname();
        this.name_tv.setText(userNickname);
        // The avatar comes from the explicit avatar URL if it has text, otherwise from a URL built
        // from the head type and head id; if neither has text, the URL stays empty.
        String headImageUrl = "";
        if (StringUtils2.hasText(userInfo.getUserAvatarUrl())) {
            headImageUrl = userInfo.getUserAvatarUrl();
        } else if (StringUtils2.hasText(userInfo.getHeadId())) {
            headImageUrl = AvatarUrlUtils.getHeadImageUrl(String.valueOf(userInfo.getHeadType()), userInfo.getHeadId());
        }
        Glide.with(context)
                .load(headImageUrl)
                .apply(ImageOptions.defaultOptions)
                .apply(new RequestOptions().dontAnimate())
                .into(this.imageView);
    }

    public void bindHolder(Context context, MessageInfo messageInfo, RecordUserInfoBean cachedUserInfo, View.OnClickListener mListener) {
        this.mOnClickListener = mListener;
        showUserInfo(context, cachedUserInfo, messageInfo);
        this.time_tv.setText(DateTimeUtils.format2(messageInfo.getTimestamp(), DateTimeUtils.FORMAT_CHINESE_FULL_DATE_TIME));
        // Every bind hides the notice row and shows the file row, so these two rows never depend
        // on the holder's previous bind.
        this.record_notice_lin.setVisibility(View.GONE);
        this.file_ll.setVisibility(View.VISIBLE);
        MessageMeta.Catalog catalog = MessageBeanUtils.getCatalog(messageInfo);
        // With no catalog, the file name, icon, click listener and tag keep the values from the
        // previous bind; the file size is hidden only in the catalog case.
        if (catalog != null){
            this.file_name.setText(catalog.getFileName());
            file_type.setImageDrawable(FileIconUtils.getFileIcon(context,catalog.getFileName()));
            this.file_ll.setOnClickListener(this.mOnClickListener);
            file_ll.setTag(messageInfo);
            this.file_size.setVisibility(View.GONE);
        }

    }


}
