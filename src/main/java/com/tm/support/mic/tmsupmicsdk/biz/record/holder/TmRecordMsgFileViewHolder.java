/*
 * Binds one file message in a chat-record list, showing the sender's name and avatar, a formatted
 * send time, and either a file card (name, size, icon) or a notice line. bindHolder drives it: it
 * stores the click listener, fills the sender row through showUserInfo, then picks between the
 * notice and the card. The notice path is taken for message type value 7 when judgeUnknownFile
 * finds the first attached file's extension rejected by FileTypeUtils.isDocumentOrImage;
 * showSystemFileNoticeMsg then writes the text. Every path parses the message meta JSON into
 * MessageMeta with Gson and uses only the first multimedia descriptor. The card carries the
 * MessageInfo as its tag so the shared listener can tell which message was tapped.
 */
package com.tm.support.mic.tmsupmicsdk.biz.record.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.android.pojo.message.MTMessageType;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta.CustomMeta;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta.MultiMediaDescriptor;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import app.upload.FileTypeUtils;
import com.tm.support.mic.tmsupmicsdk.R;
import com.zennoza.tm.tminner.util.decodeMessage.MessageDecoder;
import com.tm.support.mic.tmsupmicsdk.biz.record.bean.RecordUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlUtils;
import com.tm.support.mic.tmsupmicsdk.utils.ConversationManager;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.FileIconUtils;
import com.tm.support.mic.tmsupmicsdk.utils.ImageOptions;

import json.GsonUtils;
import common.StringUtils2;

public class TmRecordMsgFileViewHolder extends RecyclerView.ViewHolder {

    /**
     * Clickable file card; bindHolder sets its listener and tag only when the message has a
     * descriptor.
     */
    public LinearLayout file_ll;//文件解析
    private ImageView imageView; //头像
    private TextView time_tv; //发送时间
    private TextView name_tv; //公用
    private ImageView file_type; //文件消息类型
    private TextView file_name; //文件name
    private TextView file_size; //文件大小

    /**
     * Shown instead of file_ll for files whose type cannot be previewed; msg_tv inside it holds
     * the notice.
     */
    private LinearLayout record_notice_lin;//无法预览文件提示
    private TextView msg_tv;//消息内容

    /**
     * Set on each bind and attached to file_ll, so one listener can serve every row.
     */
    private View.OnClickListener mOnClickListener;//点击事件
    public Context context;

    /**
     * Views are looked up once per holder; an id missing from the inflated layout leaves that
     * field null.
     */
    public TmRecordMsgFileViewHolder(View view) {
        super(view);
        //文件内容
        file_ll = view.findViewById(R.id.file_ll);
        imageView = view.findViewById(R.id.head_iv);
        //时间显示
        time_tv = view.findViewById(R.id.time_tv);
        //名字显示
        name_tv = view.findViewById(R.id.name_tv);
        //文件消息类型
        file_type = view.findViewById(R.id.file_type);
        //文件name
        file_name = view.findViewById(R.id.file_name);
        //文件大小
        file_size = view.findViewById(R.id.file_size);

        record_notice_lin = view.findViewById(R.id.record_notice_lin);
        msg_tv = view.findViewById(R.id.msg_tv);

    }

    /**
     * 内部消息判断是否发给的
     */
    private boolean isSendMsg(MessageInfo messageInfo) {
        // A null message counts as not sent by the current user.
        if (messageInfo != null) {
            String fromUid = messageInfo.getFromUserId();
            // True only when the sender id is non-empty and equals the user id held by
            // ConversationManager.
            return StringUtils2.isNotEmpty(fromUid) && fromUid.equals(ConversationManager.getInstance().getUserId());
        }

        return false;
    }


    /**
     * 是否为未知文件消息
     */
    private boolean judgeUnknownFile(MessageInfo messageInfo){
        //消息体      文件类型后缀名         是否展示提示
        Object json = messageInfo.getMsgMeta();
        MessageMeta richText= GsonUtils.fromJson(json,MessageMeta.class) ;
        CustomMeta customMeta = richText.getCustomMeta();
        MultiMediaDescriptor multi=null;
        // Only the first descriptor is checked; a missing or empty list leaves multi null, so the
        // message counts as known and falls through to the card.
        if (customMeta != null&&customMeta.getMultiMedias()!=null&&!customMeta.getMultiMedias().isEmpty()) {
            multi = (MultiMediaDescriptor) customMeta.getMultiMedias().get(0);
        }
        if (multi!=null) {
            String suffixName = FileIconUtils.getExtension(multi.getFileName());
            // Returns true only when a first descriptor exists and its extension is rejected by
            // isDocumentOrImage.
            if (!FileTypeUtils.isDocumentOrImage(suffixName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 系统消息
     */
    private void showSystemFileNoticeMsg(Context context, MessageInfo messageInfo, TextView textView) {
        // Text is written only for OFFLINE_FILE messages that have a descriptor; otherwise
        // textView is not touched.
        if (messageInfo.getMsgType().value() == MTMessageType.OFFLINE_FILE.value()) {
            //消息体
            Object json = messageInfo.getMsgMeta();
            MessageMeta richText= GsonUtils.fromJson(json,MessageMeta.class) ;
            CustomMeta customMeta = richText.getCustomMeta();
            MultiMediaDescriptor multi=null;
            if (customMeta != null&&customMeta.getMultiMedias()!=null&&!customMeta.getMultiMedias().isEmpty()) {
                multi = (MultiMediaDescriptor) customMeta.getMultiMedias().get(0);
            }

            if (multi!=null) {
                // Files sent by the current user get the self tip in both support and normal mode.
                if (isSendMsg(messageInfo)) {
                    //自我发送文件消息成功提示
                    if (AppConfig.isSupportMode()) {
                        textView.setText(context.getString(R.string.tm_chat_receive_file_tip_self, multi.getFileName()));
                    } else {
                        textView.setText(context.getString(R.string.tm_chat_receive_file_tip_self, multi.getFileName()));
                    }
                } else {
                    if (AppConfig.isSupportMode()) {
                        // getExtra() must be non-null here because intValue() is called on it;
                        // value 8 selects the virus-file tip, and any other value selects the
                        // normal receive tip.
                        if (messageInfo.getExtra().intValue() == 8) {
                            textView.setText(context.getString(R.string.tm_chat_receive_virus_file_tip, multi.getFileName()));
                        } else {
                            textView.setText(context.getString(R.string.tm_chat_receive_file_tip, multi.getFileName()));
                        }
                    } else {
                        if (messageInfo.getExtra().intValue() == 8) {
                            textView.setText(context.getString(R.string.tm_chat_receive_virus_file_tip, multi.getFileName()));
                        } else {
                            textView.setText(context.getString(R.string.tm_chat_receive_file_tip, multi.getFileName()));
                        }
                    }
                }
            }
        }
    }

    private void showUserInfo(Context context, RecordUserInfoBean recordUserInfoBean) {

        // With no user bean, the name and avatar views keep what they already hold.
        if (recordUserInfoBean == null) return;
        // Deleted users keep their nickname with "(已删除)" appended.
        name_tv.setText(recordUserInfoBean.isUserDeleted() ? recordUserInfoBean.getUserNickname() + "(已删除)" :
                recordUserInfoBean.getUserNickname());

        // Avatar precedence is the explicit avatar URL, then a URL built from head type and head
        // id, otherwise head_url stays empty.
        String head_url = "";
        if (StringUtils2.isNotEmpty(recordUserInfoBean.getUserAvatarUrl())) head_url = recordUserInfoBean.getUserAvatarUrl();
        else if (StringUtils2.isNotEmpty(recordUserInfoBean.getHeadId())) {
            head_url = AvatarUrlUtils.getHeadImageUrl(String.valueOf(recordUserInfoBean.getHeadType()), recordUserInfoBean.getHeadId());

        }

        // dontAnimate is applied after the default options so avatars swap in recycled rows
        // without a transition.
        Glide.with(context).load(head_url).apply(ImageOptions.DEFAULT_OPTIONS).apply(new RequestOptions().dontAnimate()).into(imageView);

    }

    public void bindHolder(Context context,MessageInfo messageInfo, RecordUserInfoBean recordUserInfoBean,  View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
        showUserInfo(context,recordUserInfoBean);
        time_tv.setText(DateTimeUtils.format2(messageInfo.getTimestamp(), DateTimeUtils.FORMAT_CHINESE_FULL_DATE_TIME));
        // Short-circuit order means judgeUnknownFile only parses meta for type 7; other types go
        // straight to the card.
        if (7 == messageInfo.getMsgType().value() &&
                judgeUnknownFile(messageInfo)) {
            // Both branches set both visibilities explicitly because a recycled holder may still
            // show the other layout.
            record_notice_lin.setVisibility(View.VISIBLE);
            file_ll.setVisibility(View.GONE);
            showSystemFileNoticeMsg(context,messageInfo,msg_tv);
        } else {
            record_notice_lin.setVisibility(View.GONE);
            file_ll.setVisibility(View.VISIBLE);
            //消息体
            Object json = messageInfo.getMsgMeta();
            MessageMeta richText= GsonUtils.fromJson(json,MessageMeta.class) ;
            CustomMeta customMeta = richText.getCustomMeta();
            MultiMediaDescriptor multi=null;
            if (customMeta != null&&customMeta.getMultiMedias()!=null&&!customMeta.getMultiMedias().isEmpty()) {
                multi = (MultiMediaDescriptor) customMeta.getMultiMedias().get(0);
            }

            // Without a descriptor the card is visible but its name, size, icon and listener are
            // not updated.
            if (multi!=null){
                file_name.setText(multi.getFileName());
                file_size.setText(MessageDecoder.formatFileSize(multi.getSize()));
                //给文件图标赋值
                Drawable fileIcon = FileIconUtils.getFileIcon(context, multi.getFileName());
                file_type.setImageDrawable(fileIcon);
                //设置点击事件
                file_ll.setOnClickListener(mOnClickListener);
                // The tag lets mOnClickListener read the tapped MessageInfo from the view through
                // getTag().
                file_ll.setTag(messageInfo);
            }
        }
    }
}
