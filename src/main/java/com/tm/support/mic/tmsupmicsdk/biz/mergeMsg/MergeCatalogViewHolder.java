/*
 * Binds one file (catalog) entry in a merged-forward message list: the sender's avatar and name, a
 * time header shared with neighbouring items, the clock time, and a row with the file name and an
 * icon chosen from that name. The catalog is read through MessageBeanUtils.getCatalog. When a
 * catalog is present, the row gets the caller's listener and the MessageInfo itself as its tag, so
 * the listener reads the message from the clicked view. The size and status views are hidden for
 * these entries.
 */
package com.tm.support.mic.tmsupmicsdk.biz.mergeMsg;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.util.TimeUtil;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlUtils;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageBeanUtils;
import com.tm.support.mic.tmsupmicsdk.utils.FileIconUtils;
import com.tm.support.mic.tmsupmicsdk.utils.ImageOptions;

import common.StringUtils2;

import java.util.List;

public class MergeCatalogViewHolder extends RecyclerView.ViewHolder {

    public Context context;
    public LinearLayout merge_file_ll;
    private ImageView imageView;
    private TextView time_tv;
    private TextView name_tv;
    private ImageView file_type;
    private TextView file_name;
    private TextView file_size;
    private TextView file_status;
    private LinearLayout time_head;
    private View end_time;
    /**
     * Listener supplied on each bind and attached to the file row when a catalog exists.
     */
    private View.OnClickListener mOnClickListener;
    public MergeCatalogViewHolder(@NonNull View itemView) {
        super(itemView);
        merge_file_ll = itemView.findViewById(R.id.merge_file_ll);
        imageView = itemView.findViewById(R.id.head_iv);
        time_tv = itemView.findViewById(R.id.time_tv);
        name_tv = itemView.findViewById(R.id.name_tv);
        file_type = itemView.findViewById(R.id.file_type);
        file_name = itemView.findViewById(R.id.file_name);
        file_size = itemView.findViewById(R.id.file_size);
        time_head = itemView.findViewById(R.id.time_lin);
        end_time = itemView.findViewById(R.id.end_time);
        file_status = itemView.findViewById(R.id.file_status);

    }
    /**
     * p must be a valid index into mMessageData, because the time logic reads the items at p - 1
     * and p + 1 around it.
     */
    public void bindHolder(Context context, MessageInfo msgBean,ChatUserInfoBean mChatUserInfo, View.OnClickListener mOnClickListener, List<MessageInfo> mMessageData, int p) {
        processShowTime(time_head,msgBean,mMessageData,p);
        this.mOnClickListener = mOnClickListener;
        showUserInfo(context, mChatUserInfo);
        time_tv.setText(DateTimeUtils.formatTime(msgBean.getTimestamp()));
        MessageMeta.Catalog catalog = MessageBeanUtils.getCatalog(msgBean);
        // When getCatalog returns null, the name, icon, tag and listener keep the values from
        // whatever message this recycled holder showed before.
        if (catalog != null) {
            file_name.setText(catalog.getFileName());
            // The icon is chosen from the file name alone, so a name without a recognisable
            // extension gets whatever FileIconUtils returns by default.
            file_type.setImageDrawable(FileIconUtils.getFileIcon(context, catalog.getFileName()));
            merge_file_ll.setOnClickListener(this.mOnClickListener);
            // The tag is the whole MessageInfo rather than the catalog, so the click handler can
            // reach every field of the message.
            merge_file_ll.setTag(msgBean);
            file_size.setVisibility(View.GONE);
            file_status.setVisibility(View.GONE);
        }
    }
    /**
     * 合并转发消息显示用户头像和名称
     */
    private void showUserInfo(Context context, ChatUserInfoBean mChatUserInfo) {
        // A null user clears the name and avatar.
        if (mChatUserInfo == null) {
            this.name_tv.setText(null);
            // Clearing the Glide target cancels a pending avatar load from an earlier bind of this
            // recycled view.
            Glide.with(context).clear(this.imageView);
            return;
        }
        this.name_tv.setText(mChatUserInfo.getChatUserName());
        String avatarUrl = AvatarUrlUtils.getHeadImageUrl(String.valueOf(mChatUserInfo.getChatUserHeadType()), mChatUserInfo.getChatUserHeadId());
        // A valid master URL overrides the URL built from the head type and head id.
        if (StringUtils2.isValidUrl(mChatUserInfo.getChatMasterUrl())) {
            avatarUrl = mChatUserInfo.getChatMasterUrl();
        }
        Glide.with(context)
                .load(avatarUrl)
                .apply(ImageOptions.DEFAULT_OPTIONS)
                .into(this.imageView);

    }
    /**
     * 合并转发消息显示时间
     */
    private void processShowTime(LinearLayout linearLayout, MessageInfo messageInfo, List<MessageInfo> mMessageData, int p) {
        // The first item always shows the header. Any other item shows it only when its timestamp
        // falls in a different group from the previous item's, as judged by
        // TimeUtil.isWithinSameGroup.
        if (p == 0) {
            linearLayout.setVisibility(View.VISIBLE);
            TextView timeTv = linearLayout.findViewById(R.id.merge_first_time_tv);
            timeTv.setText(TimeUtil.formatDisplayTime(messageInfo.getTimestamp()));
        } else {

            // Reading index p - 1 is safe here only because p is at least 1 in this branch.
            if (TimeUtil.isWithinSameGroup(mMessageData.get(p-1).getTimestamp(), messageInfo.getTimestamp())) {
                linearLayout.setVisibility(View.GONE);
            } else {
                linearLayout.setVisibility(View.VISIBLE);
                TextView timeTv = linearLayout.findViewById(R.id.merge_first_time_tv);
                timeTv.setText(TimeUtil.formatDisplayTime(messageInfo.getTimestamp()));
            }
        }
        // end_time is hidden for the last item or when the next message starts a new time group,
        // and shown otherwise.
        if(p == mMessageData.size()-1){
            end_time.setVisibility(View.GONE);
        }else{
            if(p+1 >= mMessageData.size() || !TimeUtil.isWithinSameGroup(messageInfo.getTimestamp(),mMessageData.get(p+1).getTimestamp())){
                end_time.setVisibility(View.GONE);
            }else{
                end_time.setVisibility(View.VISIBLE);
            }
        }

    }

}
