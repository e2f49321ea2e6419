/*
 * Builds the custom-card message entry shown on the reply page: sender name and avatar, time, and
 * a card view rendered by the app's CardRenderer inside reply_extend_ll. The inflated layout is
 * not attached to this LinearLayout; callers add the view from getView. Each bind clears any view
 * cached on the message and requests a fresh card, showing a loading placeholder until the
 * renderer callback delivers a view. bindHolder must run before anything that reads the context
 * field, including the loading placeholder.
 */
package com.tm.support.mic.tmsupmicsdk.biz.viewReply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import order.CardRenderer;
import order.CardViewCallback;

import com.bumptech.glide.Glide;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.bean.ChatEntryType;
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.bean.MsgCardType;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlUtils;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.DisplayUtil;
import com.tm.support.mic.tmsupmicsdk.utils.ImageOptions;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils;

import common.StringUtils2;

public class ViewReplyExtendMsgView extends LinearLayout {
    private View itemView;
    public LinearLayout reply_extend_ll;
    private ImageView imageView;
    public Context context;
    private TextView time_tv;
    private TextView name_tv;
    private View.OnClickListener mOnClickListener;

    public ViewReplyExtendMsgView(Context context) {
        super(context);
        itemView  = LayoutInflater.from(context).inflate(R.layout.tm_view_reply_extend_msg_view_item, null);
        reply_extend_ll = itemView.findViewById(R.id.reply_extend_ll);
        imageView = itemView.findViewById(R.id.head_iv);
        time_tv = itemView.findViewById(R.id.time_tv);
        name_tv = itemView.findViewById(R.id.name_tv);
        itemView.findViewById(R.id.line_lin).setVisibility(View.GONE);
    }

    /**
     * Detaching from the old parent is required because a view may have only one parent, and it
     * removes every child of that parent. The card fills the width with a 10dp margin all round.
     */
    private void addFullView(LinearLayout relativeLayout, View view) {
        ViewGroup vp = (ViewGroup) view.getParent();
        if (vp != null) {
            vp.removeAllViews();
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DisplayUtil.dpToPx(10.0F);
        params.rightMargin = DisplayUtil.dpToPx(10.0F);
        params.topMargin = DisplayUtil.dpToPx(10.0F);
        params.bottomMargin = DisplayUtil.dpToPx(10.0F);
        relativeLayout.addView(view, params);
    }

    /**
     * The layout always ends up holding exactly one child: the cached card if there is one,
     * otherwise a newly inflated loading view for the message's card type.
     */
    private void processCustomiseMsgData(LinearLayout relativeLayout, MessageInfo pCustomMsgBean) {
        if (pCustomMsgBean.getView() != null) {
            relativeLayout.removeAllViews();
            addFullView(relativeLayout, pCustomMsgBean.getView());
        } else {
            View cardLoadingView = msgCardLoadingView(MessageUtils.getCardType(pCustomMsgBean));
            relativeLayout.removeAllViews();
            addFullView(relativeLayout, cardLoadingView);
        }
    }

    private void processExtendMsg(final LinearLayout linear, final MessageInfo msgBean) {
        CardRenderer cardRenderer = AppConfigManager.getInstance().getCardRenderer();
        final MsgCardType msgCardType = MessageUtils.getCardType(msgBean);
        // Dropping the cached view makes every bind ask the renderer again instead of reusing an
        // earlier card. As a result, the branch below runs whenever a renderer is configured.
        if (null != msgBean.getView()) {
            msgBean.setView(null);
        }
        if (null == msgBean.getView() && cardRenderer != null) {
            String cardParam = MessageUtils.buildCardJson(msgCardType, msgBean);
            cardRenderer.addCardByType(context, msgCardType, msgBean.getSvrMsgId(),
                    cardParam, ChatEntryType.ReplayActivity, new CardViewCallback() {
                        @Override
                        public void onAddOrUpdateCardView(MsgCardType cardType, View view,
                                                          String title, String extraDataForReport) {
                            // Each delivery, including later updates, replaces whatever linear
                            // currently shows.
                            msgBean.setView(view);
                            processCustomiseMsgData(linear, msgBean);
                        }
                    });
            // Shows the card if the renderer has already called back, otherwise the loading
            // placeholder.
            processCustomiseMsgData(linear, msgBean);
        } else {
            // With no renderer configured the message has no view, so only the loading placeholder
            // is shown.
            processCustomiseMsgData(linear, msgBean);
        }
    }

    private void showUserInfo(Context context, ChatUserInfoBean bean) {
        if (null == bean) return;
        this.name_tv.setText(bean.getChatUserName());
        String headType = bean.getChatUserHeadType(); // 头像类型
        String headId = bean.getChatUserHeadId(); // 头像id
        String url = AvatarUrlUtils.getHeadImageUrl(headType, headId);

        // An explicit master URL overrides the one built from head type and id.
        String chatMasterUrl = url;
        if(StringUtils2.isNotEmpty(bean.getChatMasterUrl())){
            chatMasterUrl = bean.getChatMasterUrl();
        }
        Glide.with(context).load(chatMasterUrl)
                .apply(ImageOptions.AVATAR_OPTIONS)
                .into(this.imageView);
    }

    public void bindHolder(Context context, MessageInfo msgBean, ChatUserInfoBean bean,
                           View.OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
        // Stored first because processExtendMsg and msgCardLoadingView read this field.
        this.context = context;
        showUserInfo(context, bean);
        this.time_tv.setText(DateTimeUtils.formatSmartDateTime(msgBean.getTimestamp()));
        reply_extend_ll.setBackgroundResource(R.drawable.tm_chat_msg_item_bg_receive);
        processExtendMsg(reply_extend_ll, msgBean);
    }

    public View getView() {
        return itemView;
    }

    /**
     * 自定义卡片消息加载中
     */
    public View msgCardLoadingView(MsgCardType cardType) {
        // Reads the context field set in bindHolder; the constructor does not set it. The view is
        // inflated with a null root, so addFullView's params define its size.
        View msgView = LayoutInflater.from(context).inflate(R.layout.tm_card_msg_loading, null);
        LinearLayout lin_custom = msgView.findViewById(R.id.lin_custom);
        lin_custom.setBackgroundResource(R.color.tm_color_ffffff);
        TextView tv_title = msgView.findViewById(R.id.tm_msg_card_name_tv);
        // The title is the tm_inquiry string for every card type, including InquiryCard.
        tv_title.setText(context.getResources().getString(R.string.tm_inquiry));
        if (cardType == MsgCardType.InquiryCard) {
            tv_title.setText(context.getResources().getString(R.string.tm_inquiry));
        }
        return msgView;
    }
}
