/*
 * Binds one custom card message in a merged-forward list. The card view comes from the app-wide
 * CardRenderer held by AppConfigManager. When the message has no cached view, or it is marked for
 * reload, the holder builds card JSON, adds the list index under "position" for exchange
 * conversations, and asks the renderer for a view. Until the callback stores that view on the
 * MessageInfo, a loading placeholder inflated here fills the content layout. boundMsg holds the
 * message last bound, so a callback that arrives after recycling only caches the view on its own
 * message and does not show it in the wrong row.
 */
package com.tm.support.mic.tmsupmicsdk.biz.mergeMsg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import order.CardViewCallback;
import order.CardRenderer;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.util.TimeUtil;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.bean.ChatEntryType;
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.bean.MsgCardType;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlUtils;
import com.tm.support.mic.tmsupmicsdk.utils.DisplayUtil;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils;
import com.tm.support.mic.tmsupmicsdk.utils.ImageOptions;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;

import common.StringUtils2;

import java.util.List;
import java.util.Map;

public class MergeExtendMsgViewHolder extends RecyclerView.ViewHolder {



    public LinearLayout merge_extend_ll;
    private ImageView imageView;
    private TextView time_tv;
    private TextView name_tv;
    private LinearLayout time_head;
    private View end_time;
    public Context context;
    /**
     * This decides whether the list index is injected into the card JSON, and it is passed on to
     * the renderer.
     */
    private ChatEntryType mChatEntryType;
    /**
     * Compared by identity in the renderer callbacks to detect that the holder has been rebound to
     * another message.
     */
    private MessageInfo boundMsg;
    public MergeExtendMsgViewHolder(@NonNull View itemView) {
        super(itemView);
        merge_extend_ll = itemView.findViewById(R.id.merge_extend_ll);
        imageView = itemView.findViewById(R.id.head_iv);
        time_tv = itemView.findViewById(R.id.time_tv);
        name_tv = itemView.findViewById(R.id.name_tv);
        time_head = itemView.findViewById(R.id.time_lin);
        end_time = itemView.findViewById(R.id.end_time);
    }
    public void bindHolder(Context context, MessageInfo msgBean, ChatUserInfoBean mChatUserInfo, View.OnClickListener mOnClickListener, List<MessageInfo> mMessageData, int p,ChatEntryType mChatEntryType) {
        processShowTime(time_head,msgBean,mMessageData,p);
        // This is stored in a field because msgCardLoadingView and the renderer request read
        // this.context rather than a parameter. It must therefore be set before processExtendMsg
        // runs.
        this.context = context;
        this.mChatEntryType = mChatEntryType;
        showUserInfo(context, mChatUserInfo);
        time_tv.setText(DateTimeUtils.formatTime(msgBean.getTimestamp()));
        processExtendMsg(merge_extend_ll,msgBean,p);

    }
    /**
     * 合并转发消息显示用户头像和名称
     */
    private void showUserInfo(Context context, ChatUserInfoBean mChatUserInfo) {
        if (mChatUserInfo == null) {
            this.name_tv.setText(null);
            Glide.with(context).clear(this.imageView);
            return;
        }
        this.name_tv.setText(mChatUserInfo.getChatUserName());
        String avatarUrl = AvatarUrlUtils.getHeadImageUrl(String.valueOf(mChatUserInfo.getChatUserHeadType()), mChatUserInfo.getChatUserHeadId());
        if (StringUtils2.isValidUrl(mChatUserInfo.getChatMasterUrl())) {
            avatarUrl = mChatUserInfo.getChatMasterUrl();
        }
        Glide.with(context)
                .load(avatarUrl)
                .apply(ImageOptions.DEFAULT_OPTIONS)
                .into(this.imageView);

    }
    private void processExtendMsg(LinearLayout linearLayout, MessageInfo msgBean,int p) {
        boundMsg = msgBean;
          /*
                解析自定义消息
                判断当前的消息是自定义消息，交由自定义消息去解析进行处理
         */
        CardRenderer cardRenderer = AppConfigManager.getInstance().getCardRenderer();
        MsgCardType type = MessageUtils.getCardType(msgBean);
        // A request is made only when there is no cached view and a renderer is configured. With
        // no renderer, nothing is requested and the placeholder stays.
        if (msgBean.getView() == null && cardRenderer != null) {
            String json = MessageUtils.buildCardJson(type, msgBean);
            if (mChatEntryType == ChatEntryType.ExchangeConversation) {
                // The JSON is parsed into a map and serialised again with an extra entry. Example:
                // at p = 4, the card JSON gains "position": 4 before it is sent.
                Map map = (Map<String, Object>) JSON.parse(json);
                map.put("position", p);
                json = JSON.toJSONString(map);
            }
            cardRenderer.addCardByType(context, type, msgBean.getSvrMsgId(), json, mChatEntryType, new CardViewCallback() {
                @Override
                public void onAddOrUpdateCardView(MsgCardType cardType, View view, String json, String messageId) {
                    // The view is cached on the message whether or not it is still bound, so a
                    // later bind can show it without asking the renderer again.
                    msgBean.setView(view);
                    if (boundMsg == msgBean) {
                        processCustomiseMsgData(linearLayout, msgBean);
                    }
                }
            });
        } else {
            // This branch is reached only when the message already has a view or there is no
            // renderer. With a reload flag and a renderer, the existing view is shown below while
            // the renderer builds a replacement.
            if (msgBean.isReload() && cardRenderer != null) {
                String json = MessageUtils.buildCardJson(type, msgBean);
                if (mChatEntryType == ChatEntryType.ExchangeConversation) {
                    Map map = (Map<String, Object>) JSON.parse(json);
                    map.put("position", p);
                    json = JSON.toJSONString(map);
                }
                cardRenderer.addCardByType(context, type, msgBean.getSvrMsgId(), json, mChatEntryType, new CardViewCallback() {
                    @Override
                    public void onAddOrUpdateCardView(MsgCardType cardType, View view, String json, String messageId) {
                        msgBean.setView(view);
                        if (boundMsg == msgBean) {
                            processCustomiseMsgData(linearLayout, msgBean);
                        }
                    }
                });
            }
        }
        // This runs on every bind. It shows whatever is available right now: the cached card view
        // or the loading placeholder.
        processCustomiseMsgData(linearLayout, msgBean);

    }

    private void processCustomiseMsgData(LinearLayout llContentHostLayout, MessageInfo data) {
        // removeAllViews first clears any card or placeholder left by the holder's previous
        // message.
        if (null != data.getView()) {
            llContentHostLayout.removeAllViews();
            addFullView(llContentHostLayout, data.getView());
        } else {
            MsgCardType strType = MessageUtils.getCardType(data);
            boolean isSendMsg = MessageUtils.isSentByMe(data);
            View view = msgCardLoadingView(strType, isSendMsg);
            llContentHostLayout.removeAllViews();
            addFullView(llContentHostLayout, view);
        }
    }
    /**
     * Android allows a view only one parent. A cached card view can still be attached to another
     * holder's layout, so that old parent is emptied first. Note that removeAllViews removes all
     * of that parent's children, not just this view.
     */
    private void addFullView(LinearLayout contentLayout, View v) {
        ViewGroup cardParent = (ViewGroup) v.getParent();
        if (cardParent != null) {
            cardParent.removeAllViews();

        }
        LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each margin is 10dp, which is 30px at density 3, around a full-width, wrap-height card.
        pl.leftMargin = DisplayUtil.dpToPx(10f);
        pl.rightMargin = DisplayUtil.dpToPx(10f);
        pl.topMargin = DisplayUtil.dpToPx(10f);
        pl.bottomMargin = DisplayUtil.dpToPx(10f);
        contentLayout.addView(v, pl);
    }
    /**
     * 合并转发消息显示时间
     */
    private void processShowTime(LinearLayout linearLayout, MessageInfo messageInfo, List<MessageInfo> mMessageData, int p) {
        if (p == 0) {
            linearLayout.setVisibility(View.VISIBLE);
            TextView timeTv = linearLayout.findViewById(R.id.merge_first_time_tv);
            timeTv.setText(TimeUtil.formatDisplayTime(messageInfo.getTimestamp()));
        } else {

            if (TimeUtil.isWithinSameGroup(mMessageData.get(p-1).getTimestamp(), messageInfo.getTimestamp())) {
                linearLayout.setVisibility(View.GONE);
            } else {
                linearLayout.setVisibility(View.VISIBLE);
                TextView timeTv = linearLayout.findViewById(R.id.merge_first_time_tv);
                timeTv.setText(TimeUtil.formatDisplayTime(messageInfo.getTimestamp()));
            }
        }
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
    /**
     * The layout is inflated with a null root, so params from the layout root are ignored and
     * addFullView supplies them. isMe picks the sent or received layout, and both branches label
     * the placeholder with the tm_inquiry string.
     */
    public View msgCardLoadingView(MsgCardType cardType, boolean isMe) {
        if (isMe) {
            View v = LayoutInflater.from(context).inflate(R.layout.tm_card_msg_loading, null);
            TextView textView = v.findViewById(R.id.tm_msg_card_name_tv);
            String cardName = context.getResources().getString(R.string.tm_inquiry);
            if (cardType == MsgCardType.InquiryCard) {
                cardName = context.getResources().getString(R.string.tm_inquiry);
            }
            textView.setText(cardName);
            return v;
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.tm_card_msg_loading_rece, null);
            TextView textView = v.findViewById(R.id.tm_msg_card_name_tv);
            String cardName = context.getResources().getString(R.string.tm_inquiry);
            if (cardType == MsgCardType.InquiryCard) {
                cardName = context.getResources().getString(R.string.tm_inquiry);
            }

            textView.setText(cardName);
            return v;
        }
    }



}
