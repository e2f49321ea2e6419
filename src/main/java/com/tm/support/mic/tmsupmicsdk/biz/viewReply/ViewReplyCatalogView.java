/*
 * Builds the file-catalog message entry shown on the reply page: sender name, avatar, an AI
 * marker, the time, and the file name with an icon chosen from that name. The layout is inflated
 * but not added to this LinearLayout; callers attach the view from getView. bindholder fills the
 * user info and time first, then the catalog fields. It then wires the caller's listener onto the
 * file area, with the message as that area's tag.
 */
package com.tm.support.mic.tmsupmicsdk.biz.viewReply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlUtils;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.FileIconUtils;
import com.tm.support.mic.tmsupmicsdk.utils.ImageLoadManager;
import com.tm.support.mic.tmsupmicsdk.utils.ImageOptions;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageBeanUtils;

import common.StringUtils2;

public class ViewReplyCatalogView extends LinearLayout {
    private final View itemView;
    private final LinearLayout llFileContent;
    private final ImageView ivHead;
    private final TextView tvTime;
    private final TextView tvName;
    private final ImageView ivFileType;
    private final TextView tvFielMsgName;
    private final TextView tvFileMsgSize;
    private final TextView tvFileStatus;
    private LinearLayout ai_name;

    public ViewReplyCatalogView(Context context) {
        super(context);
        itemView = LayoutInflater.from(context).inflate(R.layout.tm_view_reply_msg_file_view_item, null);
        llFileContent = itemView.findViewById(R.id.ll_file_msg_content);
        ivHead = itemView.findViewById(R.id.head_iv);
        tvTime = itemView.findViewById(R.id.time_tv);
        tvName = itemView.findViewById(R.id.name_tv);
        ivFileType = itemView.findViewById(R.id.iv_file_msg_image);
        tvFielMsgName = itemView.findViewById(R.id.tv_file_msg_name);
        tvFileMsgSize = itemView.findViewById(R.id.tv_file_msg_size);
        tvFileStatus = itemView.findViewById(R.id.tv_file_msg_status);
        ai_name = itemView.findViewById(R.id.send_name_ai_lin);
    }


    private void showUserInfo(Context context, ChatUserInfoBean bean, MessageInfo customMsgInfo) {
        // With a null bean the method returns before the AI marker is updated, so the marker's
        // visibility stays as it was.
        if (null == bean) return;
        // The AI marker is shown only for messages that MessageBeanUtils classes as AI responses.
        if (MessageBeanUtils.isAiResponseMessage(customMsgInfo)) {
            ai_name.setVisibility(View.VISIBLE);
        } else {
            ai_name.setVisibility(View.GONE);
        }
        tvName.setText(bean.getChatUserName());

        String headType = bean.getChatUserHeadType(); // 头像类型
        String headId = bean.getChatUserHeadId(); // 头像id
        String url = AvatarUrlUtils.getHeadImageUrl(headType, headId);

        String chatMasterUrl = url;
        // An explicit master URL overrides the one built from head type and id. The result goes
        // through buildGlideUrl rather than being loaded as a plain string.
        if (StringUtils2.isNotEmpty(bean.getChatMasterUrl())) {
            chatMasterUrl = bean.getChatMasterUrl();
        }

        Glide.with(context)
                .load(ImageLoadManager.getInstance().buildGlideUrl(chatMasterUrl))
                .apply(ImageOptions.AVATAR_OPTIONS)
                .into(ivHead);
    }

    public void bindholder(final Context context, MessageInfo customMsgInfo, ChatUserInfoBean bean, View.OnClickListener listener) {
        showUserInfo(context, bean, customMsgInfo);
        tvTime.setText(DateTimeUtils.formatSmartDateTime(customMsgInfo.getTimestamp()));
        MessageMeta.Catalog catalog = MessageBeanUtils.getCatalog(customMsgInfo);
        // Without a catalog, the name, time and avatar are set, but the file area gets no text,
        // icon, listener or tag.
        if (null == catalog) {
            return;
        }
        tvFielMsgName.setText(catalog.getFileName());
        ivFileType.setImageDrawable(FileIconUtils.getFileIcon(context, catalog.getFileName()));
        llFileContent.setOnClickListener(listener);
        // The message is stored as the tag, so the listener can recover it from the clicked view.
        llFileContent.setTag(customMsgInfo);
        // The size and status rows are hidden for catalog entries.
        tvFileMsgSize.setVisibility(View.GONE);
        tvFileStatus.setVisibility(View.GONE);
    }

    public View getView() {
        return itemView;
    }
}
