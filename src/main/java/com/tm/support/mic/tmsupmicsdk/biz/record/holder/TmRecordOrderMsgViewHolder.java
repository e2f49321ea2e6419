/*
 * Binds one message row of a chat record list: the sender's name and avatar, the message time, and
 * a card view for the message inside record_extend_ll. bindHolder stores the context, fills the
 * user info and time, then hands the message to processExtendMsg. processExtendMsg either reuses a
 * view already cached on the MessageInfo or asks the app's CardRenderer to build one. Holders are
 * recycled, so mBoundMsg remembers the message last bound, and a late renderer callback for an
 * earlier message does not overwrite the row.
 */
package com.tm.support.mic.tmsupmicsdk.biz.record.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class TmRecordOrderMsgViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout record_extend_ll;
    private ImageView imageView;
    public Context context;
    private TextView time_tv;
    private TextView name_tv;
    private View.OnClickListener mOnClickListener;
    /**
     * Message most recently passed to processExtendMsg. The renderer callback compares it by
     * reference and drops deliveries for a message this holder no longer shows.
     */
    private MessageInfo mBoundMsg;

    public TmRecordOrderMsgViewHolder(@NonNull View itemView) {
        super(itemView);
        record_extend_ll = itemView.findViewById(R.id.record_extend_ll);
        imageView = itemView.findViewById(R.id.head_iv);
        time_tv = itemView.findViewById(R.id.time_tv);
        name_tv = itemView.findViewById(R.id.name_tv);
    }

    /**
     * A view can have only one parent, so the card is first detached from its old parent; this
     * clears every child of that parent, not only the card. The card is then added at wrap-content
     * size with a 10dp margin on each side.
     */
    private void addFullView(LinearLayout relativeLayout, View view) {
        ViewGroup vp = (ViewGroup) view.getParent();
        if (vp != null) {
            vp.removeAllViews();
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DisplayUtil.dpToPx(10.0F);
        params.rightMargin = DisplayUtil.dpToPx(10.0F);
        params.topMargin = DisplayUtil.dpToPx(10.0F);
        params.bottomMargin = DisplayUtil.dpToPx(10.0F);
        relativeLayout.addView(view, params);
    }

    /**
     * When the message has no view yet, the layout is left empty.
     */
    private void processCustomiseMsgData(LinearLayout relativeLayout, MessageInfo pCustomMsgBean) {
        relativeLayout.removeAllViews();
        if (pCustomMsgBean.getView() != null) {
            addFullView(relativeLayout, pCustomMsgBean.getView());
        }
    }

    private void processExtendMsg(final LinearLayout linear, final MessageInfo msgBean, RecordUserInfoBean bean) {
        mBoundMsg = msgBean;
        CardRenderer cardRenderer = AppConfigManager.getInstance().getCardRenderer();
        final MsgCardType msgCardType = MessageUtils.getCardType(msgBean);
        // A view already cached on the message is reused on rebind without asking the renderer
        // again. With no renderer configured, the else branch shows only what is cached.
        if (null == msgBean.getView() && cardRenderer != null) {
            if (bean != null) {
                // The sender's domain user id is copied onto the message before the message is
                // passed to buildCardJson and the renderer.
                msgBean.setFromDomainUserId(bean.getDomainUserId());
            }
            String cardParam = MessageUtils.buildCardJson(msgCardType, msgBean);
            // The callback may deliver or replace the card at any time. Each delivery for the
            // message this holder still shows clears the layout and adds the new view.
            cardRenderer.addCardByType(context, msgCardType, msgBean.getSvrMsgId(),
                    cardParam, ChatEntryType.TMRecordMsgActivity, new CardViewCallback() {
                        @Override
                        public void onAddOrUpdateCardView(MsgCardType cardType, View view,
                                                          String title, String extraDataForReport) {
                            msgBean.setView(view);
                            if (mBoundMsg == msgBean) {
                                processCustomiseMsgData(linear, msgBean);
                            }
                        }
                    });
            // If the callback already ran during loadCardView, this shows the card. Otherwise the
            // view is still null and the layout is left empty.
            processCustomiseMsgData(linear, msgBean);
        } else {
            processCustomiseMsgData(linear, msgBean);
        }
    }

    /**
     * A null bean leaves the name and avatar from the previous binding untouched.
     */
    private void showUserInfo(Context context, RecordUserInfoBean bean) {
        if (null == bean) return;
        if (bean.isUserDeleted()) {
            // Deleted users keep their nickname with a fixed marker appended.
            this.name_tv.setText(bean.getUserNickname() + "(已删除)");
        } else {
            this.name_tv.setText(bean.getUserNickname());
        }
        String chatMasterUrl = "";
        String userAvatarUrl = bean.getUserAvatarUrl();
        String headType = String.valueOf(bean.getHeadType()); // 头像类型
        String headId = bean.getHeadId(); // 头像id

        // Avatar source order: the explicit avatar URL, else a URL built from head type and id,
        // else the empty string.
        if(StringUtils2.isNotEmpty(userAvatarUrl)){
            chatMasterUrl = userAvatarUrl;
        } else if(StringUtils2.isNotEmpty(headId)){
            chatMasterUrl = AvatarUrlUtils.getHeadImageUrl(headType, headId);
        }

        Glide.with(context).load(chatMasterUrl)
                .apply(ImageOptions.AVATAR_OPTIONS)
                .apply(new RequestOptions().dontAnimate())
                .into(this.imageView);
    }

    public void bindHolder(Context context, MessageInfo msgBean, RecordUserInfoBean bean,
                           View.OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
        // The context must be stored before processExtendMsg runs, because it passes this field to
        // the renderer.
        this.context = context;
        showUserInfo(context, bean);
        record_extend_ll.setBackgroundResource(R.drawable.tm_chat_msg_item_bg_receive);
        // Uses the full date-time pattern, unlike the smart format used by the reply views.
        this.time_tv.setText(DateTimeUtils.format2(msgBean.getTimestamp(), DateTimeUtils.FORMAT_CHINESE_FULL_DATE_TIME));
        processExtendMsg(record_extend_ll, msgBean, bean);
    }
}
