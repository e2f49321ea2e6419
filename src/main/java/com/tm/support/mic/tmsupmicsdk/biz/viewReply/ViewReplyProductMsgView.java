/*
 * Builds a stand-alone reply row for product-card and order-card messages. The constructor
 * inflates a layout with avatar, name, time and a card container, and hides the divider.
 * `bindHolder` stores the context, fills the header, then hands the container to a product or
 * order path. Each path asks the configured `CardRenderer` for a card and shows a loading layout
 * until the renderer's callback supplies a view. The card view is kept on the `MessageInfo`
 * through `setView`, but each bind clears it first, so the renderer is asked again on every bind.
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

import common.StringUtils2;

import com.bumptech.glide.Glide;
import com.zennoza.tm.tminner.android.pojo.message.MTMessageType;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.bean.MsgCardType;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlUtils;
import com.tm.support.mic.tmsupmicsdk.utils.DisplayUtil;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageBeanUtils;
import com.tm.support.mic.tmsupmicsdk.utils.ImageOptions;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;

/**
 * The inflated row lives in `itemView`, which is never added to this layout, so callers must
 * attach the result of `getView()` rather than this object.
 */
public class ViewReplyProductMsgView extends LinearLayout {
    private TextView name_tv;
    private TextView time_tv;
    private ImageView imageView;

    /**
     * Container that holds exactly one child after each update: either the card view or the
     * loading placeholder.
     */
    public LinearLayout reply_extend_ll;

    /**
     * Marker shown only when `MessageBeanUtils.isAiResponseMessage` is true for the bound message.
     */
    private LinearLayout ai_name;

    private View.OnClickListener mOnClickListener;

    /**
     * Assigned only in `bindHolder`, not in the constructor. `processCustomiseMsgData` inflates
     * the loading layout from it, so a bind must happen before any card processing.
     */
    public Context context;

    private View itemView;

    public ViewReplyProductMsgView(Context context) {
        super(context);

        // Inflating with a null parent means the XML root gets no parent layout params;
        // `addFullView` and callers supply params when the view is attached.
        itemView = LayoutInflater.from(context)
                .inflate(R.layout.tm_view_reply_extend_msg_view_item, null);
        reply_extend_ll = itemView.findViewById(R.id.reply_extend_ll);


        imageView = (ImageView) itemView.findViewById(R.id.head_iv);
        time_tv = (TextView) itemView.findViewById(R.id.time_tv);
        name_tv = (TextView) itemView.findViewById(R.id.name_tv);
        View line_lin = itemView.findViewById(R.id.line_lin);
        // The divider is hidden because this row is shown on its own rather than in a list.
        line_lin.setVisibility(View.GONE);
        ai_name = itemView.findViewById(R.id.send_name_ai_lin);


    }

    /**
     * A view that already has a parent cannot be added to another `ViewGroup`, so the old parent
     * is emptied first. This removes every child of that parent, not just `viewItem`. The view is
     * then added at wrap_content with 10dp margins on all four sides.
     */
    private void addFullView(LinearLayout contentView, View viewItem) {
        ViewGroup parent = (ViewGroup) viewItem.getParent();

        if (parent != null) {
            parent.removeAllViews();
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        lp.leftMargin = DisplayUtil.dpToPx(10.0F);
        lp.rightMargin = DisplayUtil.dpToPx(10.0F);
        lp.topMargin = DisplayUtil.dpToPx(10.0F);
        lp.bottomMargin = DisplayUtil.dpToPx(10.0F);

        contentView.addView(viewItem, lp);
    }

    /**
     * Shows the card stored on the message if there is one, otherwise a freshly inflated loading
     * layout. The container is cleared first so repeated calls never stack views.
     */
    private void processCustomiseMsgData(LinearLayout baseExtendLL, MessageInfo msg) {
        if (msg.getView() != null) {
            baseExtendLL.removeAllViews();
            addFullView(baseExtendLL, msg.getView());
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.tm_product_msg_loading, null);
            baseExtendLL.removeAllViews();
            addFullView(baseExtendLL, itemView);
        }
    }

    /**
     * `chatUserInfoBean` must be non-null on this path, because its domain user id is read when
     * the order card is requested.
     */
    private void processOrderMsg(LinearLayout baseExtendLL, MessageInfo ms, ChatUserInfoBean chatUserInfoBean) {
        CardRenderer renderer = AppConfigManager.getInstance().getCardRenderer();
        if (ms.getView() != null) {
            // Clearing the cached card forces the renderer to build a new one on every bind, so
            // the null test below depends only on whether a renderer is configured.
            ms.setView(null);
        }
        if (ms.getView() == null && renderer != null) {
            renderer.addOrderCard(context, MsgCardType.OrderLink, ms.getSvrMsgId(), ms.getMessage(), chatUserInfoBean.getChatDomainUserId(), new CardViewCallback() {
                @Override
                public void onAddOrUpdateCardView(MsgCardType type, View msgView, String svrMsgId, String errMgs) {
                    // Only `OrderLink` callbacks are accepted, compared by enum name; callbacks
                    // for any other card type are ignored.
                    if (type.name().equals(MsgCardType.OrderLink.name())) {
                        ms.setView(msgView);
                        processCustomiseMsgData(baseExtendLL, ms);
                    }
                }
            });
            // This call runs right after the request. If the callback already fired synchronously,
            // it re-shows the card. If the callback comes later, the loading layout shows now and
            // the later callback swaps in the card.
            processCustomiseMsgData(baseExtendLL, ms);
        } else {
            // With no renderer configured, the message has no view, so the loading layout is shown
            // and stays.
            processCustomiseMsgData(baseExtendLL, ms);
        }
    }

    private void processProductMsg(LinearLayout baseExtendLL, MessageInfo ms) {
        CardRenderer renderer = AppConfigManager.getInstance().getCardRenderer();
        if (ms.getView() != null) {
            ms.setView(null);
        }
        if (ms.getView() == null && renderer != null) {
            renderer.loadProductCard(context, MsgCardType.ProductCard, ms.getSvrMsgId(), ms.getMessage(), new CardViewCallback() {
                @Override
                public void onAddOrUpdateCardView(MsgCardType type, View msgView, String svrMsgId, String errMgs) {
                    // A `ProductCard` result replaces the placeholder. A `CustomTextCard` result
                    // posts an UNKNOWN-type notice on `BizRxBus` carrying the server message id
                    // and code 3052, and leaves the container alone. Any other type is ignored.
                    if (type == MsgCardType.ProductCard) {
                        ms.setView(msgView);
                        processCustomiseMsgData(baseExtendLL, ms);
                    } else if (type == MsgCardType.CustomTextCard) {
                        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN,
                                new MessageModel(ms.getSvrMsgId(), 3052)));
                    }
                }
            });
            processCustomiseMsgData(baseExtendLL, ms);
        } else {
            processCustomiseMsgData(baseExtendLL, ms);
        }
    }

    //用户名称、头像信息
    private void showUserInfo(Context context, ChatUserInfoBean chatUserInfoBean,MessageInfo msgInfo) {
        // With no user info, the name, avatar and AI marker keep whatever the previous bind set.
        if (chatUserInfoBean == null) {
            return;
        }
        name_tv.setText(chatUserInfoBean.getChatUserName());
        if(MessageBeanUtils.isAiResponseMessage(msgInfo)){
            ai_name.setVisibility(View.VISIBLE);
        }else{
            ai_name.setVisibility(View.GONE);
        }

        String avatarUrl = AvatarUrlUtils.getHeadImageUrl(chatUserInfoBean.getChatUserHeadType(), chatUserInfoBean.getChatUserHeadId());
        // A non-empty master URL takes precedence over the URL built from head type and id.
        if (StringUtils2.hasText(chatUserInfoBean.getChatMasterUrl())) {
            avatarUrl = chatUserInfoBean.getChatMasterUrl();
        }
        Glide.with(context).load(avatarUrl)
                .apply(ImageOptions.defaultOptions)
                .into(imageView);
    }

    public void bindHolder(Context context, MessageInfo msgInfo, ChatUserInfoBean chatUserInfoBean, View.OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
        this.context = context;
        //加载头像、名称信息
        showUserInfo(context, chatUserInfoBean,msgInfo);

        time_tv.setText(DateTimeUtils.formatSmartDateTime(msgInfo.getTimestamp()));

        // The received-message background is set on every bind.
        reply_extend_ll.setBackgroundResource(R.drawable.tm_chat_msg_item_bg_receive);

        // Message types other than product and order leave the container's current content
        // unchanged.
        if (msgInfo.getMsgType() == MTMessageType.EXTEND_PRODUCT_MESSAGE) {
            processProductMsg(reply_extend_ll, msgInfo);
        } else if (msgInfo.getMsgType() == MTMessageType.EXTEND_ORDER_MESSAGE) {
            processOrderMsg(reply_extend_ll, msgInfo, chatUserInfoBean);
        }
    }


    /**
     * Returns the inflated row; it is the view that actually holds the bound content.
     */
    public View getView() {
        return itemView;
    }
}
