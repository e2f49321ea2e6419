/*
 * Builds a detached reply row for order or card messages. The constructor inflates the row layout
 * without a parent, and callers place the row through getView(). bindHolder fills in the sender
 * and time, then asks the configured CardRenderer to build a card view. The renderer's callback
 * stores that view on the message and puts it into reply_extend_ll. bindHolder must set the
 * context field before processOrderMsg runs, because the renderer is given that field.
 */
package com.tm.support.mic.tmsupmicsdk.biz.viewReply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import order.CardViewCallback;
import order.CardRenderer;

import com.bumptech.glide.Glide;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.bean.ChatEntryType;
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.bean.MsgCardType;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlUtils;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.ImageOptions;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils;
import common.StringUtils2;

public class ViewReplyOrderMsgView extends LinearLayout {

    public LinearLayout reply_extend_ll;
    public Context context;

    private View itemView;
    private ImageView imageView;
    private TextView time_tv, name_tv;
    private View.OnClickListener mOnClickListener;

    public ViewReplyOrderMsgView(Context context) {
        super(context);
        // Inflated with a null parent, so the row is not a child of this LinearLayout, and the
        // root element's layout_ attributes are not applied.
        itemView = LayoutInflater.from(context).inflate(R.layout.tm_view_reply_extend_msg_view_item, null);
        reply_extend_ll = itemView.findViewById(R.id.reply_extend_ll);
        imageView = itemView.findViewById(R.id.head_iv);
        time_tv = itemView.findViewById(R.id.time_tv);
        name_tv = itemView.findViewById(R.id.name_tv);

        // The divider is always hidden in this single-card view.
        itemView.findViewById(R.id.line_lin).setVisibility(View.GONE);
    }

    /**
     * A view can have only one parent, so the child is first detached by clearing its current
     * parent. That also removes any siblings it had there. The child is then added at full width
     * and wrapped height.
     */
    private void addFullView(LinearLayout linearLayout, View childView) {
        ViewGroup parent = (ViewGroup) childView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        linearLayout.addView(childView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    //订单卡片等view处理
    private void processCustomiseMsgData(LinearLayout linear, MessageInfo msgBean) {
        // If the message has no view yet, nothing happens and the container keeps its current
        // children.
        View msgView = msgBean.getView();
        if (msgView != null) {
            linear.removeAllViews();
            addFullView(linear, msgView);
        }
    }


    //订单消息处理
    private void processOrderMsg(final LinearLayout linear, final MessageInfo msgBean) {
        CardRenderer cardRenderer = AppConfigManager.getInstance().getCardRenderer();
        MsgCardType msgCardType = MessageUtils.getCardType(msgBean);
        // Any cached card view is dropped, so the card is rebuilt on every bind. As a result, the
        // check below depends only on whether a renderer is configured.
        if (msgBean.getView() != null) {
            msgBean.setView(null);
        }
        if (msgBean.getView() == null && cardRenderer != null) {
            String cardContent = MessageUtils.buildCardJson(msgCardType, msgBean);
            cardRenderer.addCardByType(context, msgCardType, msgBean.getSvrMsgId(), cardContent, ChatEntryType.ReplayActivity, new CardViewCallback() {
                @Override
                public void onAddOrUpdateCardView(MsgCardType msgCardType, View view, String msgId, String extraContent) {
                    msgBean.setView(view);
                    processCustomiseMsgData(linear, msgBean);
                }
            });
        } else {
            // This branch runs only without a renderer. The message view is null at this point, so
            // nothing is added.
            processCustomiseMsgData(linear, msgBean);
        }

    }


    private void showUserInfo(Context mContext, ChatUserInfoBean mcUserInfo) {
        if (mcUserInfo == null) {//用户信息获取失败
            return;
        }
        //昵称处理
        name_tv.setText(mcUserInfo.getChatUserName());
        //用户头像处理
        String headImageUrl = AvatarUrlUtils.getHeadImageUrl(mcUserInfo.getChatUserHeadType(), mcUserInfo.getChatUserHeadId());
        String url = "";
        // A non-empty master URL takes priority over the URL built from head type and head id.
        if (StringUtils2.isNotEmpty(mcUserInfo.getChatMasterUrl())) {
            url = mcUserInfo.getChatMasterUrl();
        } else {
            url = headImageUrl;
        }
        Glide
                .with(mContext)
                .load(url)
                .apply(ImageOptions.headImageOptions)
                .into(imageView);
    }

    public void bindHolder(Context mContext, MessageInfo msgBeans, ChatUserInfoBean mcUserInfo, View.OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
        // Must be set before processOrderMsg, which passes this field to the renderer.
        this.context = mContext;
        showUserInfo(mContext, mcUserInfo);
        time_tv.setText(DateTimeUtils.formatSmartDateTime(msgBeans.getTimestamp()));
        // The receive-style background is applied to the card container on every bind.
        reply_extend_ll.setBackgroundResource(R.drawable.tm_chat_msg_item_bg_receive);
        processOrderMsg(reply_extend_ll, msgBeans);
    }

    public View getView() {
        return itemView;
    }
}
