/*
 * Binds a product or order message in a merged-message list to a row. It applies timestamp-based
 * header and end-time rules, shows the sender name and avatar, and shows an AI label for AI
 * responses. When a message has no cached card view, it first inserts an inflated loading layout,
 * then asks the configured CardRenderer for a product or order card. The callback handles two card
 * types. For a product or order card, it caches the card on the MessageInfo and inserts it only if
 * this holder is still bound to that message. For a text card, it changes the message to TEXT,
 * drops the view and posts a reload notice keyed by svrMsgId on BizRxBus.
 */
package com.tm.support.mic.tmsupmicsdk.biz.mergeMsg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import order.CardViewCallback;
import order.CardRenderer;

import com.bumptech.glide.Glide;
import com.zennoza.tm.tminner.android.pojo.message.MTMessageType;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.util.TimeUtil;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.bean.MsgCardType;
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlUtils;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.DisplayUtil;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageBeanUtils;
import com.tm.support.mic.tmsupmicsdk.utils.ImageOptions;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;
import common.StringUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MergeProductMsgViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout merge_product_ll;
    private ImageView imageView;
    private TextView time_tv;
    private TextView name_tv;
    private LinearLayout time_head;
    private View end_time;
    /**
     * Layout shown only when the bound message is an AI response.
     */
    private LinearLayout ai_name_tv;

    public MergeProductMsgViewHolder(View itemView) {
        super(itemView);
        merge_product_ll = itemView.findViewById(R.id.merge_product_ll);
        imageView=itemView.findViewById(R.id.head_iv);
        time_tv=itemView.findViewById(R.id.time_tv);
        name_tv=itemView.findViewById(R.id.name_tv);
        time_head = itemView.findViewById(R.id.time_lin);
        end_time = itemView.findViewById(R.id.end_time);
        ai_name_tv = itemView.findViewById(R.id.send_name_ai_lin);
    }

    public Context context;

    /**
     * Message of the latest bind. The async callbacks compare it by identity, so a card is never
     * inserted into a holder recycled for another message.
     */
    private MessageInfo boundMsg;

    public void bindHolder(Context mContext, MessageInfo messageInfo, ChatUserInfoBean chatUserInfoBean, View.OnClickListener onLongClickListener,
                           List<MessageInfo> msgDatas, int position){
        processShowTime(time_head, messageInfo, msgDatas, position);

        context = mContext;
        // Set before the renderer call, so a callback that fires synchronously during that call
        // already sees this message as bound.
        boundMsg = messageInfo;
        showUserInfo(mContext,chatUserInfoBean,messageInfo);
        time_tv.setText(DateTimeUtils.formatTime(messageInfo.getTimestamp()));

        // Types other than product and order reach neither branch, and the container keeps its
        // previous contents.
        if (messageInfo.getMsgType() == MTMessageType.EXTEND_PRODUCT_MESSAGE) {
            processProductMsg(merge_product_ll, messageInfo, position);
        } else {
            if (messageInfo.getMsgType() == MTMessageType.EXTEND_ORDER_MESSAGE) {
                processOrderMsg(merge_product_ll, messageInfo, chatUserInfoBean);
            }

        }
    }

    /**
     * Margins depend on the message type, not on the view. For a product message, both the loading
     * placeholder and the card get 10 dp on every side; order messages get none.
     */
    private void addFullView(final LinearLayout container, View view, MessageInfo msgBean) {
        // A view can have only one parent. A cached card may still be attached to another holder's
        // container, so that parent is emptied before addView, which would otherwise throw.
        ViewGroup parent = (ViewGroup) (view.getParent());
        if (parent != null) {
            parent.removeAllViews();
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (msgBean.getMsgType() == MTMessageType.EXTEND_PRODUCT_MESSAGE) {
            layoutParams.leftMargin = DisplayUtil.dpToPx(10.0F);
            layoutParams.rightMargin = DisplayUtil.dpToPx(10.0F);
            layoutParams.topMargin = DisplayUtil.dpToPx(10.0F);
            layoutParams.bottomMargin = DisplayUtil.dpToPx(10.0F);
        }
        container.addView(view, layoutParams);
    }

    private void processCustomiseMsgData(LinearLayout container, MessageInfo msgBean) {
        if (msgBean.getView() != null) {
            container.removeAllViews();
            addFullView(container, msgBean.getView(), msgBean);
        } else {
            // Inflated with a null root, so the layout root's own layout params are dropped and
            // those built in addFullView apply.
            View loadingView = LayoutInflater.from(context).inflate(R.layout.tm_product_msg_loading, null);

            container.removeAllViews();
            addFullView(container, loadingView, msgBean);
        }
    }

    private void processOrderMsg(LinearLayout linear, MessageInfo msgBean, ChatUserInfoBean mChatMsg) {
        CardRenderer iSdkMicListener = AppConfigManager.getInstance().getCardRenderer();
        if (msgBean.getView() == null && iSdkMicListener != null) {
            // The loading placeholder goes in first; the callback later replaces it with the card.
            processCustomiseMsgData(linear, msgBean);
            // chatUserInfoBean must be non-null on this path, because its domain user id is read
            // for the request.
            iSdkMicListener.addOrderCard(context, MsgCardType.OrderLink, msgBean.getSvrMsgId(), msgBean.getMessage(), mChatMsg.getChatDomainUserId(), new CardViewCallback() {
                @Override
                public void onAddOrUpdateCardView(MsgCardType cardType, View errorView, String svrMsgId, String extra) {

                    if (cardType == MsgCardType.OrderLink) {
                        // 设置消息类型
                        msgBean.setMsgType(MTMessageType.EXTEND_ORDER_MESSAGE);
                        // Caching the view makes later binds of this message skip the renderer and
                        // reuse it.
                        msgBean.setView(errorView);

                        if (boundMsg == msgBean) {
                            processCustomiseMsgData(linear, msgBean);
                        }

                    } else if (cardType == MsgCardType.CustomTextCard){
                        //  组件返回文本格式的卡片,重置种类;tag;通知UI刷新
                        msgBean.setMsgType(MTMessageType.TEXT);
                        // Clearing the view and switching to TEXT stops this card path for the
                        // message. This holder itself keeps showing the loading view.
                        msgBean.setView(null);

                        // The map carries the server id and an isReload flag for listeners on the
                        // bus; the message code 3044 is passed as given.
                        Map<String, Object> maps = new HashMap<>();
                        maps.put("svrMsgId", msgBean.getSvrMsgId());
                        maps.put("isReload", Boolean.TRUE);
                        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(3044, maps)));
                    }
                }
            });
        } else {
            processCustomiseMsgData(linear, msgBean);
        }
    }

    private void processProductMsg(LinearLayout linear, MessageInfo msgBean, int position) {
        CardRenderer iSdkMicListener = AppConfigManager.getInstance().getCardRenderer();
        // No cached view shows the loading placeholder.
        if (msgBean.getView() == null && iSdkMicListener != null) {
            processCustomiseMsgData(linear, msgBean);
            // Unlike the order request, no user id is sent, so this path does not read
            // chatUserInfoBean.
            iSdkMicListener.loadProductCard(context, MsgCardType.ProductCard, msgBean.getSvrMsgId(), msgBean.getMessage(), new CardViewCallback() {
                @Override
                public void onAddOrUpdateCardView(MsgCardType cardType, View errorView, String svrMsgId, String extra) {
                    if (cardType == MsgCardType.ProductCard) {
                        // 设置消息类型
                        msgBean.setMsgType(MTMessageType.EXTEND_PRODUCT_MESSAGE);
                        // Stored on the message, so a later bind uses it directly through the else
                        // branch.
                        msgBean.setView(errorView);
                        if (boundMsg == msgBean) {
                            processCustomiseMsgData(linear, msgBean);
                        }
                    } else if (cardType == MsgCardType.CustomTextCard) {
                        //  组件返回文本格式的卡片,重置种类;tag;通知UI刷新
                        msgBean.setMsgType(MTMessageType.TEXT);
                        // The message becomes TEXT with no view. The reload notice below is the
                        // only redraw this code triggers.
                        msgBean.setView(null);

                        Map<String, Object> maps = new HashMap<>();
                        maps.put("svrMsgId", msgBean.getSvrMsgId());
                        maps.put("isReload", Boolean.TRUE);
                        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(3044, maps)));
                    }
                }
            });
        } else {
            processCustomiseMsgData(linear, msgBean);
        }
    }

    /**
     * Header and end-time rules: the header shows at position 0 or after a minute change, and
     * end_time shows only if the next entry shares this minute. Example with 09:15:10 then
     * 09:15:50: position 0 shows its header and end_time, and position 1 hides both.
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
    private void showUserInfo(Context mContext, ChatUserInfoBean chatUserInfoBean, MessageInfo messageInfo) {
        // With no bean, the name and avatar are cleared and ai_name_tv keeps its previous
        // visibility.
        if (chatUserInfoBean == null) {
            name_tv.setText(null);
            Glide.with(mContext).clear(imageView);
            return;
        }


        name_tv.setText(chatUserInfoBean.getChatUserName());

        // The AI check decides only the label. Name and avatar still come from the bean.
        if (MessageBeanUtils.isAiResponseMessage(messageInfo)){
            ai_name_tv.setVisibility(View.VISIBLE);
        }else {
            ai_name_tv.setVisibility(View.GONE);
        }

        String platformHeadUrl = AvatarUrlUtils.getHeadImageUrl(String.valueOf(chatUserInfoBean.getChatUserHeadType()), chatUserInfoBean.getChatUserHeadId());
        String destHeadUrl = platformHeadUrl;
        String contactSystemHeadUrl = null;
        // A non-empty master URL overrides the platform avatar URL built from head type and id.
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
