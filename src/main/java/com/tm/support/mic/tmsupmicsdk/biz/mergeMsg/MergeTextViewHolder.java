/*
 * Binds a text-like entry of a merged-message list to a row: timestamp header and end-time rules,
 * sender name, avatar and AI label, then the body text. The body is chosen in order. Type codes
 * 200 and 201 get the tm_sdk_msg_remove string, and offline files get a file notice. Codes missing
 * from ChatConfig's list or flagged by MTCoreData get an unsupported-type tip. All others get
 * decoded text with clickable links. Only that last case sets the message as the view tag and
 * attaches the long-click listener. Each bind clears both first, so recycled rows do not keep
 * them.
 */
package com.tm.support.mic.tmsupmicsdk.biz.mergeMsg;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import json.GsonUtils;

import com.bumptech.glide.Glide;
import com.zennoza.tm.tminner.android.pojo.message.MTMessageType;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.util.ChatConfig;
import com.zennoza.tm.tminner.util.TimeUtil;
import com.zennoza.tm.tminner.util.decodeMessage.MessageDecoder;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.inteface.LinkHandler;
import com.tm.support.mic.tmsupmicsdk.inteface.BundleInitListener;
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlUtils;
import com.tm.support.mic.tmsupmicsdk.utils.ChatTextHelper;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.ImageOptions;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageBeanUtils;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils;
import common.StringUtils2;

import java.util.List;

public class MergeTextViewHolder extends RecyclerView.ViewHolder {

    public TextView textView;
    private ImageView imageView;
    private TextView time_tv;
    private TextView name_tv;
    private LinearLayout time_head;
    private View end_time;
    /**
     * Layout made visible only when showUserInfo finds an AI response message.
     */
    private LinearLayout ai_name_tv;

    public MergeTextViewHolder(View itemView) {
        super(itemView);
        textView=itemView.findViewById(R.id.msg_tv);
        imageView=itemView.findViewById(R.id.head_iv);
        time_tv=itemView.findViewById(R.id.time_tv);
        name_tv=itemView.findViewById(R.id.name_tv);
        time_head = itemView.findViewById(R.id.time_lin);
        end_time = itemView.findViewById(R.id.end_time);
        ai_name_tv = itemView.findViewById(R.id.send_name_ai_lin);
    }


    public Context context;

    public void bindHolder(Context mContext, MessageInfo messageInfo, ChatUserInfoBean chatUserInfoBean, View.OnLongClickListener onLongClickListener,
                           List<MessageInfo> msgDatas, int position){

        // Assigned first because the body branches and showSystemFileNoticeMsg read context for
        // string lookups.
        context=mContext;
        processShowTime(time_head, messageInfo, msgDatas, position);
        showUserInfo(mContext,chatUserInfoBean,messageInfo);
        time_tv.setText(DateTimeUtils.formatTime(messageInfo.getTimestamp()));
        // A recycled holder may carry the tag and listener from an earlier text message. Only the
        // decoded-text branch sets them again.
        textView.setTag(null);
        textView.setOnLongClickListener(null);
        if (messageInfo.getMsgType().value() == 200 || messageInfo.getMsgType().value() == 201) {
            textView.setText(context.getString(R.string.tm_sdk_msg_remove));
        } else {
            if (messageInfo.getMsgType() == MTMessageType.OFFLINE_FILE) {
                showSystemFileNoticeMsg(messageInfo);

            } else {
                // Two checks give the same tip: the code must be in the configured list, and it
                // must not be flagged by MTCoreData.
                List<Integer> msgConfigTypes = ChatConfig.getChatMessageTypes();
                int msgTypeCode = messageInfo.getMsgType().value();
                if (!msgConfigTypes.contains(msgTypeCode)) {
                    textView.setText(MessageUtils.getUnsupportedMsgTip(msgTypeCode, context));

                } else if (MTCoreData.getDefault().isExitUnSupportMsgType(msgTypeCode)) {
                    textView.setText(MessageUtils.getUnsupportedMsgTip(msgTypeCode, context));

                } else {

                    textView.setTag(messageInfo);
                    textView.setOnLongClickListener(onLongClickListener);
                    // Link taps come back through BundleInitListener. Only type 1 is forwarded,
                    // and only when a LinkHandler is configured; other types do nothing.
                    ChatTextHelper.getInstance().setLinkText(textView, MessageDecoder.decodeText(messageInfo), new BundleInitListener() {
                        @Override
                        public void msgLinkType(int type, String url) {
                            // type 1 is a URL link
                            if (type == 1) {
                                LinkHandler linkUrlHandler = AppConfigManager.getInstance().getLinkHandler();
                                if (linkUrlHandler != null) {
                                    linkUrlHandler.handleLink(url);
                                }
                            }
                        }
                    });
                }

            }
        }
    }


    /**
     * Same minute rules as the card holders. Example with 14:00:59 then 14:01:00: the two fall in
     * different minutes, so position 1 shows its own header and position 0 hides end_time.
     */
    private void processShowTime(LinearLayout time_head, MessageInfo messageInfo, List<MessageInfo> msgDatas, int position) {
        if (position == 0) {
            time_head.setVisibility(View.VISIBLE);
            TextView textView = time_head.findViewById(R.id.merge_first_time_tv);
            textView.setText(TimeUtil.formatHeaderTime(messageInfo.getTimestamp()));
        } else {
            MessageInfo preBean = msgDatas.get(position - 1);
            boolean isSameInCurrMins = TimeUtil.isSameMinute(preBean.getTimestamp(), messageInfo.getTimestamp());
            if (isSameInCurrMins) {
                time_head.setVisibility(View.GONE);
            } else {
                time_head.setVisibility(View.VISIBLE);
                TextView textView = time_head.findViewById(R.id.merge_first_time_tv);
                textView.setText(TimeUtil.formatHeaderTime(messageInfo.getTimestamp()));
            }
        }

        if (position == msgDatas.size() - 1) {
            end_time.setVisibility(View.GONE);
        } else {
            // Bounds are checked first, so get(position + 1) only sees valid indexes.
            if (position + 1 >= msgDatas.size()
                    || !TimeUtil.isSameMinute(messageInfo.getTimestamp(), msgDatas.get(position + 1).getTimestamp())) {
                end_time.setVisibility(View.GONE);
            } else {
                end_time.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Builds a notice from the file name of the first multimedia entry in the message meta. With
     * no custom meta or an empty media list, no text is set here.
     */
    private void showSystemFileNoticeMsg(MessageInfo messageInfo) {
        if (messageInfo.getMsgType().value() == MTMessageType.OFFLINE_FILE.value()) {
            // Expects msgMeta to parse to a non-null MessageMeta, because getCustomMeta is called
            // on the result directly.
            MessageMeta messageMeta = GsonUtils.fromJson(messageInfo.getMsgMeta(), MessageMeta.class);
            MessageMeta.CustomMeta customMeta = messageMeta.getCustomMeta();
            MessageMeta.MultiMediaDescriptor multiMediaDescriptor = null;
            if (customMeta != null && customMeta.getMultiMedias() != null && !customMeta.getMultiMedias().isEmpty()) {
                multiMediaDescriptor = customMeta.getMultiMedias().get(0);
            }

            if (multiMediaDescriptor != null) {
                // Messages sent by this user get the self tip with the file name in either mode.
                if (MessageUtils.isSentByMe(messageInfo)) {
                    if (AppConfig.isSdkMode()) {
                        textView.setText(context.getString(R.string.tm_chat_receive_file_tip_self, multiMediaDescriptor.getFileName()));
                    } else {
                        textView.setText(context.getString(R.string.tm_chat_receive_file_tip_self, multiMediaDescriptor.getFileName()));
                    }
                } else {
                    // virus status 2 marks a file flagged as a virus
                    if (AppConfig.isSdkMode()) {
                        // Virus status picks the virus tip or the plain receive tip, and both
                        // modes use the same pair of strings.
                        if (messageInfo.getVirusStatus() == 2) {
                            textView.setText(context.getString(R.string.tm_chat_receive_virus_file_tip, multiMediaDescriptor.getFileName()));
                        } else {
                            textView.setText(context.getString(R.string.tm_chat_receive_file_tip, multiMediaDescriptor.getFileName()));
                        }
                    } else {
                        if (messageInfo.getVirusStatus() == 2) {
                            textView.setText(context.getString(R.string.tm_chat_receive_virus_file_tip, multiMediaDescriptor.getFileName()));
                        } else {
                            textView.setText(context.getString(R.string.tm_chat_receive_file_tip, multiMediaDescriptor.getFileName()));
                        }
                    }
                }
            }
        }
    }


    /**
     * 设置用户信息
     *
     * @param mContext
     * @param chatUserInfoBean 用户信息
     */
    private void showUserInfo(Context mContext, ChatUserInfoBean chatUserInfoBean, MessageInfo messageInfo) {
        // Without user info, the name and avatar are cleared; the AI label keeps what a previous bind set.
        if (chatUserInfoBean == null) {
            name_tv.setText(null);
            Glide.with(mContext).clear(imageView);
            return;
        }


        name_tv.setText(chatUserInfoBean.getChatUserName());

        // Only the label depends on the AI check. Name and avatar come from the bean either way.
        if (MessageBeanUtils.isAiResponseMessage(messageInfo)) {
            ai_name_tv.setVisibility(View.VISIBLE);
        } else {
            ai_name_tv.setVisibility(View.GONE);
        }

        // String.valueOf converts the head type into the string form the avatar helper takes.
        String platformHeadUrl = AvatarUrlUtils.getHeadImageUrl(String.valueOf(chatUserInfoBean.getChatUserHeadType()), chatUserInfoBean.getChatUserHeadId());
        String destHeadUrl = platformHeadUrl;
        String contactSystemHeadUrl = null;
        // A non-empty master URL wins over the platform URL; otherwise the platform URL is loaded.
        if (StringUtils2.isNotEmpty(chatUserInfoBean.getChatMasterUrl())) {
            contactSystemHeadUrl = chatUserInfoBean.getChatMasterUrl();
            destHeadUrl = contactSystemHeadUrl;
        }

        Glide.with(mContext)
                .load(destHeadUrl)
                .apply(ImageOptions.headImageOptions)
                .into(imageView);
    }

}
