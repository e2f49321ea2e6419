/*
 * Binds one FAQ-related text message in a chat record list, choosing the text by message type. For
 * an FAQ answer card, the card's product URL is rendered as linked text. For an FAQ list, it shows
 * a title line followed by one question per line. For any other type, it shows the decoded message
 * text as linked text. Nickname, avatar and timestamp are filled on every bind, and links of type
 * 1 tapped in the text go to the LinkHandler from AppConfigManager when one is configured.
 */
package com.tm.support.mic.tmsupmicsdk.biz.record.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zennoza.tm.tminner.android.pojo.message.MTMessageType;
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
import com.tm.support.mic.tmsupmicsdk.utils.message.FaqMessageUtils;

import common.StringUtils2;

import java.util.List;

public class TmRecordMsgFaqTextViewHolder extends RecyclerView.ViewHolder {
    public TextView textView;
    public Context context;
    private ImageView imageView;
    private TextView time_tv;
    private TextView name_tv;

    public TmRecordMsgFaqTextViewHolder(View itemView) {
        super(itemView);
        this.textView = itemView.findViewById(R.id.msg_tv);
        this.imageView = itemView.findViewById(R.id.head_iv);
        this.time_tv = itemView.findViewById(R.id.time_tv);
        this.name_tv = itemView.findViewById(R.id.name_tv);
    }
    /**
     * Example: questions "A" and "B" give the title, a newline, "A", a newline, then "B", with no
     * trailing newline because the index check skips it on the last item. A null or empty list
     * leaves the text view unchanged.
     */
    private void dealwithFaqListContent(MessageInfo msgInfo){
        List<MessageMeta.FaqQuestion> faqQuestions = FaqMessageUtils.getFaqQuestionList(msgInfo);
        if (faqQuestions != null && faqQuestions.size() > 0){
            StringBuffer reply = new StringBuffer();
            reply.append(this.getFaqTitle()+""+"\n");
            int index = 1;
            for (MessageMeta.FaqQuestion item : faqQuestions){
                if (index == faqQuestions.size()){
                    reply.append(item.getQuestion());
                }else{
                    reply.append(item.getQuestion()+"\n");
                }
                index++;
            }
            textView.setText(reply);

        }
    }
    /**
     * The link argument is the whole text to render; ChatTextHelper marks the links in it and
     * reports taps back through msgLinkType. Taps of any type other than 1 are ignored, as are all
     * taps when no LinkHandler is configured.
     */
    private void dealwithTextContent(Context context, String link){
        String textContent = link;
        ChatTextHelper chatTextHelper = ChatTextHelper.getInstance();
        chatTextHelper.setLinkText(this.textView, textContent, new BundleInitListener() {
            @Override
            public void msgLinkType(int type, String url) {
                if (type == 1){
                    LinkHandler linkHandler = AppConfigManager.getInstance().getLinkHandler();
                    if (linkHandler != null){
                        linkHandler.handleLink(url);
                    }
                }
            }
        });
    }

    /**
     * A null userInfo leaves the nickname and avatar as they were. Deleted users get the "(已删除)"
     * suffix, and the avatar URL falls back from the explicit URL to one built from the head type
     * and id.
     */
    private void showUserInfo(Context context, RecordUserInfoBean userInfo) {
        if (userInfo == null) {
            return;
        }
        String userNickname = userInfo.isUserDeleted() ? userInfo.getUserNickname() + "(已删除)" : userInfo.getUserNickname();
        this.name_tv.setText(userNickname);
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

    /**
     * Reads the context field, so it works only after bindHolder has stored a context.
     */
    private String getFaqTitle(){
        return (this.context.getString(R.string.tm_sdk_faq_title));
    }

    public void bindHolder(Context context, MessageInfo messageInfo, RecordUserInfoBean cachedUserInfo, View.OnClickListener mListener) {
        this.time_tv.setText(DateTimeUtils.format2(messageInfo.getTimestamp(), DateTimeUtils.FORMAT_CHINESE_FULL_DATE_TIME));
        // Stored before the type dispatch because the FAQ list path reaches getFaqTitle, which
        // reads this field.
        this.context = context;
        showUserInfo(context, cachedUserInfo);

        if (messageInfo.getMsgType() == MTMessageType.FAQ_ANSWER_CARD){
            MessageMeta.FaqCardInfo faqCardInfo = FaqMessageUtils.getFaqCardInfo(messageInfo);
            // With no card info, the text view keeps its previous content.
            if (faqCardInfo != null) {
                this.dealwithTextContent(context, faqCardInfo.getProductUrl());
            }
        }else if (messageInfo.getMsgType() == MTMessageType.FAQ_LIST){
            this.dealwithFaqListContent(messageInfo);
        }else {
            this.dealwithTextContent(context, MessageDecoder.getDecodedText(messageInfo));
        }
    }
}
