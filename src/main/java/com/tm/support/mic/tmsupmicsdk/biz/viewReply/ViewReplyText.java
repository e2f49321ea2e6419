/*
 * Builds a stand-alone text reply row. Every constructor stores the context and then calls
 * `initView`, which inflates the layout and hides the divider. `bindHolder` fills the header and
 * picks the message text by type. Type values 200 and 201 show a revoke notice, and offline files
 * show a file notice built from the message metadata. All other types show decoded text whose
 * type-1 links go to the configured `LinkHandler`.
 */
package com.tm.support.mic.tmsupmicsdk.biz.viewReply;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import json.GsonUtils;

import common.StringUtils2;

import com.bumptech.glide.Glide;
import com.zennoza.tm.tminner.android.pojo.message.MTMessageType;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.util.decodeMessage.MessageDecoder;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.inteface.LinkHandler;
import com.tm.support.mic.tmsupmicsdk.inteface.BundleInitListener;
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlUtils;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.ChatTextHelper;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageBeanUtils;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils;
import com.tm.support.mic.tmsupmicsdk.utils.ImageOptions;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;

/**
 * The content is in `itemView`, which is not added to this layout; callers attach `getView()`
 * instead.
 */
public class ViewReplyText extends RelativeLayout {
    private TextView name_tv;
    private TextView time_tv;
    private ImageView imageView;
    public TextView textView;

    /**
     * Set by every constructor before `initView` runs. It is used for inflation and for looking up
     * the file-notice strings.
     */
    public Context context;

    private LinearLayout ai_name_tv;

    private View itemView;

    public ViewReplyText(Context context) {
        super(context);

        // Must come before `initView`, which inflates from this field.
        this.context=context;

        initView();
    }

    public ViewReplyText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.context=context;

        initView();
    }

    public ViewReplyText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context=context;

        initView();
    }

    /**
     * Parses the JSON in `msgMeta` into `MessageMeta` and takes the file name from the first
     * multimedia descriptor. If there is no descriptor, the text view is left unchanged and keeps
     * any earlier text.
     */
    private void showSystemFileNoticeMsg(MessageInfo ms) {

        if (ms.getMsgType().value()==MTMessageType.OFFLINE_FILE.value()) {

            MessageMeta messageMeta = GsonUtils.fromJson(ms.getMsgMeta(), MessageMeta.class);

            MessageMeta.CustomMeta customMeta =messageMeta.getCustomMeta();



            MessageMeta.MultiMediaDescriptor descriptor = null;

            // Only the first media entry is used; a null or empty list leaves `descriptor` null.
            if (customMeta != null && customMeta.getMultiMedias() != null && !customMeta.getMultiMedias().isEmpty()) {
                descriptor = customMeta.getMultiMedias().get(0);
            }

            if (descriptor != null) {
                // The text depends only on sender and virus status. A self-sent file gets the self
                // tip; otherwise status 2 gets the virus tip and any other status gets the normal
                // receive tip. Both `AppConfig.isEnabled()` branches set the same strings.
                if (MessageUtils.isSentByMe(ms)) {
                    if (AppConfig.isEnabled()) {
                        textView.setText(context.getString(R.string.tm_chat_receive_file_tip_self, descriptor.getFileName()));
                    } else {
                        textView.setText(context.getString(R.string.tm_chat_receive_file_tip_self, descriptor.getFileName()));
                    }
                } else {

                    if (AppConfig.isEnabled()) {
                        if(ms.getVirusStatus()==2){
                            textView.setText(context.getString(R.string.tm_chat_receive_virus_file_tip, descriptor.getFileName()));
                        }else {
                            textView.setText(context.getString(R.string.tm_chat_receive_file_tip, descriptor.getFileName()));
                        }
                    } else {
                        if(ms.getVirusStatus()==2){
                            textView.setText(context.getString(R.string.tm_chat_receive_virus_file_tip, descriptor.getFileName()));
                        }else {
                            textView.setText(context.getString(R.string.tm_chat_receive_file_tip, descriptor.getFileName()));
                        }
                    }
                }
            }
        }

    }

    //用户名称、头像信息
    private void showUserInfo(Context context, ChatUserInfoBean chatUserInfoBean,MessageInfo msgInfo) {
        // With no user info, the name, avatar and AI marker keep their previous state.
        if (chatUserInfoBean == null) {
            return;
        }
        name_tv.setText(chatUserInfoBean.getChatUserName());
        if(MessageBeanUtils.isAiResponseMessage(msgInfo)){
            ai_name_tv.setVisibility(View.VISIBLE);
        }else{
            ai_name_tv.setVisibility(View.GONE);
        }
        String avatarUrl = AvatarUrlUtils.getHeadImageUrl(chatUserInfoBean.getChatUserHeadType(), chatUserInfoBean.getChatUserHeadId());
        // A non-empty master URL overrides the avatar URL built from head type and id.
        if (StringUtils2.hasText(chatUserInfoBean.getChatMasterUrl())) {
            avatarUrl = chatUserInfoBean.getChatMasterUrl();
        }
        Glide.with(context).load(avatarUrl)
                .apply(ImageOptions.defaultOptions)
                .into(imageView);
    }


    /**
     * The type checks run in order: raw values 200 or 201 first, then `OFFLINE_FILE`, then every
     * other type falls through to decoded link text.
     */
    public void bindHolder(Context context, MessageInfo msgInfo, ChatUserInfoBean chatUserInfoBean) {
        showUserInfo(context, chatUserInfoBean,msgInfo);
        time_tv.setText(DateTimeUtils.formatSmartDateTime(msgInfo.getTimestamp()));
        if (msgInfo.getMsgType().value()==200 ||msgInfo.getMsgType().value()==201){
            // Both 200 and 201 show the same revoke notice, whoever sent the message.
            textView.setText(context.getResources().getString(R.string.tm_revoke_other_tip));
        }else if (msgInfo.getMsgType() == MTMessageType.OFFLINE_FILE) {
            showSystemFileNoticeMsg(msgInfo);
        } else {
            // The message is decoded before display. `ChatTextHelper` reports taps on links
            // through the listener with a link type and title.
            ChatTextHelper.getInstance().setLinkText(textView, MessageDecoder.decode(msgInfo), new BundleInitListener() {
                @Override
                public void msgLinkType(int linkType, String title) {
                    // Only link type 1 is acted on. Other types do nothing, and so does type 1
                    // when no `LinkHandler` is registered.
                    switch (linkType) {
                        case 1:
                            LinkHandler linkHandler = AppConfigManager.getInstance().getLinkHandler();
                            if (linkHandler != null) {
                                linkHandler.handleLink(title);
                            }
                            break;
                    }


                }
            });
        }

    }

    public View getView(){
        return itemView;
    }

    /**
     * Public and repeatable; each call re-inflates the layout and replaces `itemView` and every
     * view reference, dropping anything bound before.
     */
    public void initView(){
        this.itemView = LayoutInflater.from(context)
                .inflate(R.layout.tm_view_reply_msg_text_view_item, null);
        textView =itemView.findViewById(R.id.msg_tv);
        imageView = (ImageView) itemView.findViewById(R.id.head_iv);
        time_tv = (TextView) itemView.findViewById(R.id.time_tv);
        name_tv = (TextView) itemView.findViewById(R.id.name_tv);

        View line_lin=itemView.findViewById(R.id.line_lin);
        // The divider is hidden because this row stands alone.
        line_lin.setVisibility(View.GONE);

        ai_name_tv =itemView.findViewById(R.id.send_name_ai_lin);
    }
}
