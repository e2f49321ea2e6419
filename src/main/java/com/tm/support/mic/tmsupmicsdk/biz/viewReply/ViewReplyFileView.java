/*
 * Shows one file message in a reply view: sender name and avatar, time, file name, size text and a
 * type icon. bindholder fills these in order and then wires a click listener on the file content
 * area. It tags that area with the whole message. The icon comes from the first media entry's file
 * name in the message's JSON metadata, with an unknown-file icon as the fallback.
 */
package com.tm.support.mic.tmsupmicsdk.biz.viewReply;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import json.GsonUtils;

import com.bumptech.glide.Glide;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.util.decodeMessage.FileMessageParser;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlUtils;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.FileIconUtils;
import com.tm.support.mic.tmsupmicsdk.utils.ImageLoadManager;
import com.tm.support.mic.tmsupmicsdk.utils.ImageOptions;
import checks.StringUtils;

public class ViewReplyFileView extends LinearLayout {
    /**
     * Inflated with a null root and not attached to this LinearLayout; callers add the result of
     * getView themselves.
     */
    private final View itemView;
    private final ImageView ivHead;
    private final LinearLayout llFileContent;
    private final TextView tvTime;
    private final TextView tvName;
    private final ImageView ivFileType;
    private final TextView tvFielMsgName;
    private final TextView tvFileMsgSize;
    private final TextView tvFileStatus;

    public ViewReplyFileView(Context context) {
        super(context);

        this.itemView = LayoutInflater.from(context).inflate(R.layout.tm_view_reply_msg_file_view_item, null);
        this.llFileContent = itemView.findViewById(R.id.ll_file_msg_content);
        this.ivHead = itemView.findViewById(R.id.head_iv);
        this.tvTime = itemView.findViewById(R.id.time_tv);
        this.tvName = itemView.findViewById(R.id.name_tv);
        this.ivFileType = itemView.findViewById(R.id.iv_file_msg_image);
        this.tvFielMsgName = itemView.findViewById(R.id.tv_file_msg_name);
        this.tvFileMsgSize = itemView.findViewById(R.id.tv_file_msg_size);
        this.tvFileStatus = itemView.findViewById(R.id.tv_file_msg_status);
    }

    public View getView() {
        return itemView;
    }


    /**
     * Parses the metadata JSON on each call. A missing custom meta, a null media list or an empty
     * list all yield the default unknown-file icon. When several entries exist, only the first
     * one's file name picks the icon.
     */
    public static Drawable getFileTypeDrawable(Context context, MessageInfo messageInfo) {
        // 文件类型
        Drawable drawable = context.getResources().getDrawable(R.drawable.tm_unknow_chat);
        MessageMeta messageMeta = GsonUtils.fromJson(messageInfo.getMsgMeta(), MessageMeta.class);
        MessageMeta.CustomMeta customMeta = messageMeta.getCustomMeta();
        if (customMeta == null || customMeta.getMultiMedias() == null || customMeta.getMultiMedias().isEmpty()) {
            return drawable;
        }
        MessageMeta.MultiMediaDescriptor multiMediaDescriptor = customMeta.getMultiMedias().get(0);
        drawable = FileIconUtils.getFileIcon(context, multiMediaDescriptor.getFileName());
        return drawable;
    }


    public void bindholder(Context context, MessageInfo messageInfo, ChatUserInfoBean chatUserInfoBean, OnClickListener downloadListener) {
        showUserInfo(context, chatUserInfoBean);

        // 设置时间
        tvTime.setText(DateTimeUtils.formatSmartDateTime(messageInfo.getTimestamp()));

        // Name and size text come from FileMessageParser directly, not from the metadata parsed
        // for the icon.
        tvFielMsgName.setText(FileMessageParser.getFileName(messageInfo));
        tvFileMsgSize.setText(FileMessageParser.getFileSizeText(messageInfo));
        ivFileType.setImageDrawable(getFileTypeDrawable(context, messageInfo));

        llFileContent.setOnClickListener(downloadListener);
        // The untagged tag holds the whole MessageInfo, and this same view is the click source the
        // listener receives.
        llFileContent.setTag(messageInfo);
    }

    private void showUserInfo(Context context, ChatUserInfoBean chatUserInfoBean) {
        // A null bean leaves name and avatar as an earlier bind set them.
        if (chatUserInfoBean == null) {
            return;
        }

        tvName.setText(chatUserInfoBean.getChatUserName());
        // 图像类型
        String headImageUrl = AvatarUrlUtils.getHeadImageUrl(chatUserInfoBean.getChatUserHeadType(), chatUserInfoBean.getChatUserHeadId());
        if (StringUtils.isNotEmpty(chatUserInfoBean.getChatMasterUrl())) {
            headImageUrl = chatUserInfoBean.getChatMasterUrl();
        }
        // The avatar URL is always wrapped by buildGlideUrl, whether it came from the head type
        // and id or from the master URL.
        Glide.with(context).load(ImageLoadManager.getInstance().buildGlideUrl(headImageUrl))
                .apply(ImageOptions.headOptions)
                .into(ivHead);
    }

}
