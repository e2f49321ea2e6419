/*
 * Renders a text message in a chat-record list, with an optional quoted-reply box. Binding first
 * fills time, name, avatar and an AI badge and stores the id-to-user map. For quote messages whose
 * quoted message is in the local message cache, it fills the reply box with the quoted sender and
 * text and tags the box with both message ids. The decoded body then goes through ChatTextHelper,
 * whose link callback forwards type-1 links to the app's LinkHandler. The map must be set before
 * the reply helpers run, because they read the field.
 */
package com.tm.support.mic.tmsupmicsdk.biz.record.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import json.GsonUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.util.decodeMessage.MessageDecoder;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.biz.record.bean.RecordUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.inteface.BundleInitListener;
import com.tm.support.mic.tmsupmicsdk.inteface.LinkHandler;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlUtils;
import com.tm.support.mic.tmsupmicsdk.utils.ChatTextHelper;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.ImageOptions;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageBeanUtils;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils;

import common.StringUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TmRecordMsgTextViewHolder extends RecyclerView.ViewHolder {
    public Context context;
    public TextView textView;
    private ImageView imageView;
    private TextView time_tv;
    private TextView name_tv;
    private LinearLayout reply_lin;
    private TextView reply_to_tv;
    private TextView reply_msg_tv;
    private LinearLayout ai_name_tv;
    /**
     * Maps a user id or domain user id to that user's display info. It is replaced on every bind
     * and read by showReplyMsg.
     */
    private Map<String, RecordUserInfoBean> mMsgUserBeanMap;

    public TmRecordMsgTextViewHolder(View itemView) {
        super(itemView);
        this.textView = itemView.findViewById(R.id.msg_tv);
        this.imageView = itemView.findViewById(R.id.head_iv);
        this.time_tv = itemView.findViewById(R.id.time_tv);
        this.name_tv = itemView.findViewById(R.id.name_tv);
        this.reply_lin = itemView.findViewById(R.id.reply_linear);
        this.reply_to_tv = itemView.findViewById(R.id.reply_to_tv);
        this.reply_msg_tv = itemView.findViewById(R.id.reply_msg_tv);
        this.ai_name_tv = itemView.findViewById(R.id.send_name_ai_lin);

    }

    /**
     * Looks the quoted message up in the cache through a one-element id list and returns its
     * decoded quote text. An empty cache result or any exception gives an empty string, which
     * makes showReplyMsg hide the text line.
     */
    public static String dealWithQuoteMsg(Context context, String messageId, Map<String, RecordUserInfoBean> mMsgUserBeanMap) {
        try {
            List<String> list = new ArrayList<>();
            list.add(messageId);
            List<MessageInfo> replyMsgBeanList = MessageUtils.getCachedMessages(list);
            if (replyMsgBeanList != null && replyMsgBeanList.size() > 0) {
                MessageInfo replyMsgBean = replyMsgBeanList.get(0);
                return MessageDecoder.decodeQuoteText(replyMsgBean);
            }
        } catch (Exception e) {
            // ignore
        }

        return "";
    }

    public String dealWithQuoteName(Context context, String messageId, Map<String, RecordUserInfoBean> mMsgUserBeanMap) {
        try {
            List<String> list = new ArrayList<>();
            list.add(messageId);
            List<MessageInfo> replyMsgBeanList = MessageUtils.getCachedMessages(list);
            if (replyMsgBeanList != null && replyMsgBeanList.size() > 0) {
                MessageInfo replyMsgBean = replyMsgBeanList.get(0);

                // The sender key is fromUserId when it is non-empty, otherwise fromDomainUserId. A
                // key missing from the map makes get return null, and the resulting exception is
                // swallowed below, so the name line ends up hidden.
                if (StringUtils2.isNotEmpty(replyMsgBean.getFromUserId())) {
                    String name = mMsgUserBeanMap.get(replyMsgBean.getFromUserId()).getUserNickname();
                    // Builds the prefix from an opening corner bracket, the reply label resource,
                    // a space, the nickname and a full-width colon.
                    return "「" + context.getResources().getString(R.string.tm_msg_reply) + " " + name + "：";
                } else {
                    String name = mMsgUserBeanMap.get(replyMsgBean.getFromDomainUserId()).getUserNickname();
                    return "「" + context.getResources().getString(R.string.tm_msg_reply) + " " + name + "：";
                }
            }
        } catch (Exception e) {
            //ignore
        }

        return "";
    }

    /**
     * Each reply line is shown only when its text is non-empty and hidden otherwise, so a reused
     * row never keeps a previous quote.
     */
    private void showReplyMsg(Context context, String messageId) {
        String replyName = dealWithQuoteName(context, messageId, mMsgUserBeanMap);
        String replyMsg = dealWithQuoteMsg(context, messageId, mMsgUserBeanMap);

        if (StringUtils2.isNotEmpty(replyName)) {
            reply_to_tv.setVisibility(View.VISIBLE);
            reply_to_tv.setText(replyName);
        } else {
            reply_to_tv.setVisibility(View.GONE);
        }

        if (StringUtils2.isNotEmpty(replyMsg)) {
            reply_msg_tv.setVisibility(View.VISIBLE);
            reply_msg_tv.setText(replyMsg);
        } else {
            reply_msg_tv.setVisibility(View.GONE);
        }

    }

    private void showUserInfo(Context context, RecordUserInfoBean recordUserInfoBean, MessageInfo msgBean) {
        if (recordUserInfoBean == null) return;
        if (recordUserInfoBean.isUserDeleted()) {
            name_tv.setText(recordUserInfoBean.getUserNickname() + "(已删除)");
        } else {
            name_tv.setText(recordUserInfoBean.getUserNickname());
        }
        // The AI marker is set in both directions on every bind, because a recycled view may still
        // show it from an earlier row.
        if (MessageBeanUtils.isAiResponseMessage(msgBean)) {
            ai_name_tv.setVisibility(View.VISIBLE);
        } else {
            ai_name_tv.setVisibility(View.GONE);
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

    public void bindHolder(Context context, MessageInfo msgBean, RecordUserInfoBean recordUserInfoBean, View.OnClickListener onClickListener, Map<String, RecordUserInfoBean> mMsgUserBeanMap) {
        time_tv.setText(DateTimeUtils.format2(msgBean.getTimestamp(), DateTimeUtils.FORMAT_CHINESE_FULL_DATE_TIME));
        showUserInfo(context, recordUserInfoBean, msgBean);
        // This must come before showReplyMsg below, which reads the field instead of taking the
        // map as an argument.
        this.mMsgUserBeanMap = mMsgUserBeanMap;
        if (MessageUtils.isQuoteMsg(msgBean)) {
            // Here the meta is parsed from JSON with Gson. A reid in its custom meta names the
            // quoted message; without one, the id stays empty.
            MessageMeta messageMeta = GsonUtils.fromJson(msgBean.getMsgMeta(), MessageMeta.class);
            MessageMeta.CustomMeta customMeta = messageMeta.getCustomMeta();
            String messageId = "";
            if (customMeta != null && customMeta.getReid() != null) {
                messageId = customMeta.getReid();
            }

            // The reply box appears only when the quoted message is in the cache. The two tags
            // carry the current server message id and the quoted id to the click listener.
            if (MessageUtils.getCachedMessage(messageId) != null) {
                showReplyMsg(context, messageId);
                reply_lin.setVisibility(View.VISIBLE);
                reply_lin.setOnClickListener(onClickListener);
                reply_lin.setTag(R.id.tm_current_msg_id, msgBean.getSvrMsgId());
                reply_lin.setTag(R.id.tm_reply_msg_id, messageId);
            } else {
                // Clearing the listener as well as hiding the box keeps a reused row from reacting
                // to clicks meant for an earlier quote.
                reply_lin.setVisibility(View.GONE);
                reply_lin.setOnClickListener(null);
            }
        } else {
            reply_lin.setVisibility(View.GONE);
            reply_lin.setOnClickListener(null);
        }
        ChatTextHelper.getInstance().setLinkText(textView, MessageDecoder.decodeText(msgBean), new BundleInitListener() {
            @Override
            public void msgLinkType(int linkType, String link) {
                // Only link type 1 is acted on, and only when the app has registered a
                // LinkHandler; other types do nothing here.
                if (linkType == 1) {
                    LinkHandler linkHandler = AppConfigManager.getInstance().getLinkHandler();
                    if (linkHandler != null) {
                        linkHandler.handleLink(link);
                    }

                }
            }
        });


    }
}
