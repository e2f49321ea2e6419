/*
 * Binds one extended (card) message in a chat record list: the sender's nickname and avatar, the
 * timestamp, and a card view placed in record_extend_ll. A card view already cached on the
 * MessageInfo is shown as it is. Otherwise, when a CardRenderer is configured, the holder builds
 * card JSON and asks the renderer for a view, showing a loading card until the renderer calls
 * back. The callback stores the view on the MessageInfo so later binds reuse it, and it redraws
 * only if this holder is still bound to that same message, tracked in mBoundMsg.
 */
package com.tm.support.mic.tmsupmicsdk.biz.record.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import order.CardRenderer;
import order.CardViewCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.bean.ChatEntryType;
import com.tm.support.mic.tmsupmicsdk.bean.MsgCardType;
import com.tm.support.mic.tmsupmicsdk.biz.record.bean.RecordUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlUtils;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.DisplayUtil;
import com.tm.support.mic.tmsupmicsdk.utils.ImageOptions;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils;

import common.StringUtils2;

public class TmRecordMsgExtendViewHolder extends RecyclerView.ViewHolder {
    public Context context;
    public LinearLayout record_extend_ll;
    private ImageView imageView;
    private TextView time_tv;
    private TextView name_tv;
    private View.OnClickListener mOnClickListener;
    /**
     * The message from the latest bindHolder. The renderer callback compares it by identity, so a
     * late card does not land in a holder that has moved on to another message.
     */
    private MessageInfo mBoundMsg;

    public TmRecordMsgExtendViewHolder(View itemView) {
        super(itemView);
        this.record_extend_ll = itemView.findViewById(R.id.record_extend_ll);
        this.imageView = itemView.findViewById(R.id.head_iv);
        this.time_tv = itemView.findViewById(R.id.time_tv);
        this.name_tv = itemView.findViewById(R.id.name_tv);
    }

    /**
     * A View can have only one parent, and a cached card view may still sit in another container,
     * so that whole former parent is emptied first. The view is then added here at wrap-content
     * size with a 10 dp margin on all four sides.
     */
    private void addFullView(LinearLayout contentView, View customiseView) {
        ViewGroup parent = (ViewGroup) customiseView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }

        // 创建 LinearLayout.LayoutParams 并设置布局参数
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, // 宽度
                LinearLayout.LayoutParams.WRAP_CONTENT // 高度
        );

        // 设置外边距（margin）
        layoutParams.leftMargin = DisplayUtil.dpToPx(10.0F);
        layoutParams.rightMargin = DisplayUtil.dpToPx(10.0F);
        layoutParams.topMargin = DisplayUtil.dpToPx(10.0F);
        layoutParams.bottomMargin = DisplayUtil.dpToPx(10.0F);

        // 将 View 和布局参数添加到 LinearLayout 中
        contentView.addView(customiseView, layoutParams);
    }

    /**
     * 已有卡片视图时直接显示，否则显示加载中的卡片
     */
    private void processCustomiseMsgData(LinearLayout contentView, MessageInfo msgBean) {
        // Both branches clear contentView first, so afterwards it holds exactly one view: either
        // the cached card or a loading card.
        View customiseLocalView = msgBean.getView();
        if (customiseLocalView != null) {
            contentView.removeAllViews();
            addFullView(contentView, customiseLocalView);
        } else {
            MsgCardType cardType = MessageUtils.getCardType(msgBean);
            View notifyProccessView = msgCardLoadingView(cardType, MessageUtils.isSentByMe(msgBean));
            contentView.removeAllViews();
            addFullView(contentView, notifyProccessView);
        }
    }


    /**
     * Inflates the sent-side loading layout when isSelf is true and the received-side layout
     * otherwise; in both cases the label is the tm_inquiry string, whatever the card type. It
     * reads the context field, which bindHolder sets before this point is reached. It inflates
     * with no parent, so addFullView supplies the layout params.
     */
    public View msgCardLoadingView(MsgCardType cardType, boolean isSelf) {
        if (isSelf) {
            View notifyProccessView = LayoutInflater.from(context).inflate(R.layout.tm_card_msg_loading, null);
            TextView nameTv = notifyProccessView.findViewById(R.id.tm_msg_card_name_tv);
            String nameText = context.getResources().getString(R.string.tm_inquiry);
            if (cardType == MsgCardType.InquiryCard) {
                nameText = context.getResources().getString(R.string.tm_inquiry);
            }
            nameTv.setText(nameText);
            return notifyProccessView;
        } else {
            View notifyProccessView = LayoutInflater.from(context).inflate(R.layout.tm_card_msg_loading_rece, null);
            TextView nameTv = notifyProccessView.findViewById(R.id.tm_msg_card_name_tv);
            String nameText = context.getResources().getString(R.string.tm_inquiry);
            if (cardType == MsgCardType.InquiryCard) {
                nameText = context.getResources().getString(R.string.tm_inquiry);
            }
            nameTv.setText(nameText);
            return notifyProccessView;
        }


    }


    private void processExtendMsg(LinearLayout recordExtendLl, MessageInfo msgBean, RecordUserInfoBean cachedUserInfo) {
        CardRenderer cardRenderer = AppConfigManager.getInstance().getCardRenderer();
        MsgCardType cardType = MessageUtils.getCardType(msgBean);
        // A cached view or a missing renderer goes straight to display; with no renderer and no
        // cached view, this leaves the loading card in place.
        if (msgBean.getView() != null || cardRenderer == null) {
            processCustomiseMsgData(recordExtendLl, msgBean);
        } else {
            // The sender id, when the user is known, is set before buildCardJson, which receives
            // msgBean.
            if (cachedUserInfo != null) {
                msgBean.setFromDomainUserId(cachedUserInfo.getDomainUserId());
            }
            String cardJson = MessageUtils.buildCardJson(cardType, msgBean);
            // The renderer may answer later; either way, the callback caches the view on msgBean.
            cardRenderer.addCardByType(this.context, cardType, msgBean.getSvrMsgId(), cardJson, ChatEntryType.TMRecordMsgActivity, new CardViewCallback() {
                @Override
                public void onAddOrUpdateCardView(MsgCardType cardType, View cardView, String cardTitle, String moreData) {
                    msgBean.setView(cardView);
                    if (mBoundMsg == msgBean) {
                        processCustomiseMsgData(recordExtendLl, msgBean);
                    }

                }
            });
            // Runs right after the request so the container is filled at once. A view already
            // delivered synchronously by the callback is shown; otherwise the loading card is.
            processCustomiseMsgData(recordExtendLl, msgBean);

        }
    }

    /**
     * A null userInfo leaves the nickname and avatar as they were. Otherwise the avatar comes from
     * the explicit URL, else from the head type and id, else stays empty.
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

    public void bindHolder(Context context, MessageInfo messageInfo, RecordUserInfoBean cachedUserInfo, View.OnClickListener mListener) {
        this.mOnClickListener = mListener;
        // mBoundMsg and context must be set before processExtendMsg, because the renderer callback
        // and the loading card read them.
        this.mBoundMsg = messageInfo;
        this.context = context;
        showUserInfo(context, cachedUserInfo);
        this.record_extend_ll.setBackgroundResource(R.drawable.tm_chat_msg_item_bg_receive);
        this.time_tv.setText(DateTimeUtils.format2(messageInfo.getTimestamp(), DateTimeUtils.FORMAT_CHINESE_FULL_DATE_TIME));
        this.processExtendMsg(this.record_extend_ll, messageInfo, cachedUserInfo);
    }
}
