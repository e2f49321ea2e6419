/*
 * Binds one card-style message in a merged-message list to a row. It shows or hides a time header
 * above the row and an end-time marker below it by comparing timestamps with the neighbouring list
 * entries, fills in the sender name and avatar, and places the message's card view in a container.
 * The card view is cached on the MessageInfo. When no view is cached and a CardRenderer is
 * configured, the renderer is asked to build one. Its callback stores the view and inserts it only
 * if this holder is still bound to that same message.
 */
package com.tm.support.mic.tmsupmicsdk.biz.mergeMsg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import order.CardViewCallback;
import order.CardRenderer;

import com.bumptech.glide.Glide;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.util.TimeUtil;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.bean.ChatEntryType;
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.bean.MsgCardType;
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlUtils;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.ImageOptions;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils;
import common.StringUtils2;

import java.util.List;

public class MergeOrderMsgViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout merge_extend_ll;
    private ImageView imageView;
    private TextView time_tv;
    private TextView name_tv;
    private LinearLayout time_head;
    private View end_time;

    private ChatEntryType mChatEntryType;

    /**
     * Message last passed to processOrderMsg. The renderer callback compares it by identity, so a
     * late card for a message this recycled holder no longer shows is cached but not inserted.
     */
    private MessageInfo boundMsg;

    public MergeOrderMsgViewHolder(View itemView) {
        super(itemView);
        merge_extend_ll = itemView.findViewById(R.id.merge_extend_ll);
        imageView=itemView.findViewById(R.id.head_iv);
        time_tv=itemView.findViewById(R.id.time_tv);
        name_tv=itemView.findViewById(R.id.name_tv);
        time_head = itemView.findViewById(R.id.time_lin);
        end_time = itemView.findViewById(R.id.end_time);
    }


    public Context context;
    public void bindHolder(Context mContext, MessageInfo messageInfo, ChatUserInfoBean chatUserInfoBean, View.OnClickListener onLongClickListener,
                           List<MessageInfo> msgDatas, int position, ChatEntryType mChatEntryType){

        processShowTime(time_head, messageInfo, msgDatas, position);

        // processOrderMsg reads both fields when it calls the renderer, so they must be assigned
        // before it runs.
        context=mContext;
        this.mChatEntryType=mChatEntryType;

        showUserInfo(mContext,chatUserInfoBean);
        time_tv.setText(DateTimeUtils.formatTime(messageInfo.getTimestamp()));
        processOrderMsg(merge_extend_ll, messageInfo, position);

    }


    private void addFullView(LinearLayout container, View view) {
        // A view can have only one parent. The cached card may still sit in the container of
        // another holder that showed the same message, so that parent is emptied first; otherwise
        // addView throws IllegalStateException.
        ViewGroup parent = (ViewGroup) (view.getParent());
        if (parent != null) {
            parent.removeAllViews();
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        container.addView(view, layoutParams);
    }

    private void processCustomiseMsgData(LinearLayout container, MessageInfo data) {
        // With no view yet, the container keeps whatever an earlier bind put in it.
        if (data.getView() != null) {
            container.removeAllViews();
            addFullView(container, data.getView());
        }
    }

    private void processOrderMsg(LinearLayout linear, MessageInfo msgBean, int position) {
        boundMsg = msgBean;
        CardRenderer iSdkMicListener = AppConfigManager.getInstance().getCardRenderer();
        MsgCardType msgCardType = MessageUtils.getCardType(msgBean);
        // The card JSON is built only when a render is requested. With no renderer and no cached
        // view, the else branch finds no view and leaves the container as it is.
        if (msgBean.getView() == null && iSdkMicListener != null) {
            String cardData = MessageUtils.buildCardJson(msgCardType, msgBean);
            iSdkMicListener.addCardByType(context, msgCardType, msgBean.getSvrMsgId(), cardData, mChatEntryType, new CardViewCallback() {
                @Override
                public void onAddOrUpdateCardView(MsgCardType msgCardType, View cardView, String svrMsgId, String extra) {
                    // Cached even if the holder has moved on, so the next bind of this message
                    // takes the else branch and reuses the view without rendering again.
                    msgBean.setView(cardView);
                    if (boundMsg == msgBean) {
                        processCustomiseMsgData(linear, msgBean);
                    }
                }
            });
        } else {
            processCustomiseMsgData(linear, msgBean);
        }
    }

    /**
     * The header shows at position 0 or when the previous message falls in a different minute.
     * end_time shows only when a next message exists in the same minute. Example with 10:00:05,
     * 10:00:40, 10:02:00: position 0 shows end_time, position 1 hides its header and end_time, and
     * position 2 shows its header and hides end_time as the last item.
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
            // The bounds test is evaluated first, so get(position + 1) is reached only with an
            // index below size.
            if (position + 1 >= msgDatas.size()
                    || !TimeUtil.isSameMinute(messageInfo.getTimestamp(), msgDatas.get(position + 1).getTimestamp())) {
                end_time.setVisibility(View.GONE);
            } else {
                end_time.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * 设置用户信息
     *
     * @param mContext
     * @param chatUserInfoBean 用户信息
     */
    private void showUserInfo(Context mContext, ChatUserInfoBean chatUserInfoBean) {
        // A null bean blanks the name and clears the avatar target, so a recycled row does not
        // keep the previous sender's picture.
        if (chatUserInfoBean == null) {
            name_tv.setText(null);
            Glide.with(mContext).clear(imageView);
            return;
        }


        name_tv.setText(chatUserInfoBean.getChatUserName());
        // The URL built from head type and id is the default. A non-empty master URL replaces it.
        String platformHeadUrl = AvatarUrlUtils.getHeadImageUrl(String.valueOf(chatUserInfoBean.getChatUserHeadType()), chatUserInfoBean.getChatUserHeadId());
        String destHeadUrl = platformHeadUrl;
        String contactSystemHeadUrl = null;
        if (StringUtils2.isNotEmpty(chatUserInfoBean.getChatMasterUrl())){
            contactSystemHeadUrl = chatUserInfoBean.getChatMasterUrl();
            destHeadUrl = contactSystemHeadUrl;
        }

        Glide.with(mContext)
                .load(destHeadUrl)
                .apply(ImageOptions.headImageOptions)
                .into(imageView);
    }

}
