package com.tm.support.mic.tmsupmicsdk.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import callback.ActivityCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.InquiryInfo;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.OrderTipInfo;
import com.zennoza.tm.tminner.util.PreferenceUtil;
import com.zennoza.tm.tminner.util.TrackEvent;
import com.zennoza.tm.tminner.util.decodeMessage.MessageDecoder;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.base.BasePermissionActivity;
import com.tm.support.mic.tmsupmicsdk.biz.chat.ChatListPresenter;
import com.tm.support.mic.tmsupmicsdk.biz.chat.IChatView;
import com.tm.support.mic.tmsupmicsdk.biz.chat.adapter.MessageListAdapter;
import com.tm.support.mic.tmsupmicsdk.event.ChatUiEvent;
import com.tm.support.mic.tmsupmicsdk.inteface.FetchMsgFailListener;
import com.tm.support.mic.tmsupmicsdk.inteface.ChatActionListener;
import com.tm.support.mic.tmsupmicsdk.inteface.AccessPageListener;
import com.tm.support.mic.tmsupmicsdk.inteface.ChatStatusListener;
import com.tm.support.mic.tmsupmicsdk.inteface.UnChooseMergeUserListener;
import com.tm.support.mic.tmsupmicsdk.inteface.BundleInitListener;
import com.tm.support.mic.tmsupmicsdk.inteface.ChatEventListener;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.ToastUtil;
import com.tm.support.mic.tmsupmicsdk.utils.DisplayUtil;
import com.tm.support.mic.tmsupmicsdk.utils.message.FaqMessageUtils;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils;
import com.tm.support.mic.tmsupmicsdk.utils.LanguageConfig;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;
import com.tm.support.mic.tmsupmicsdk.view.chatView.ChatOperationPanelView;
import com.tm.support.mic.tmsupmicsdk.view.chatView.RoundCornerTransform;
import com.tm.support.mic.tmsupmicsdk.view.dialog.ChatDialog;
import com.tm.support.mic.tmsupmicsdk.view.dialog.ChatDialogHelper;
import com.tm.support.mic.tmsupmicsdk.view.impl.PullToRefreshListView;
import java.util.ArrayList;
import java.util.List;
import checks.StringUtils;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class ChatListActivity extends BasePermissionActivity<ChatListPresenter> implements IChatView, ChatStatusListener,
        View.OnClickListener, View.OnLongClickListener, ChatDialog.DialogCallback, UnChooseMergeUserListener,
        ChatDialogHelper.ChoiceDialogListener,
        AbsListView.OnScrollListener, BundleInitListener, ChatEventListener, FetchMsgFailListener,
        ChatActionListener, ActivityCallback {

    /* 消息列表类 */
    private PullToRefreshListView refreshListView;
    private ListView messageListView;
    private MessageListAdapter messageAdapter;

    /* 提问浮窗 */
    private LinearLayout inquiryFloatLayout;
    /**
     * Once true, showInquiryFloat always hides the float. It is set when the inquiry has neither a
     * picture nor a title, and nothing here resets it.
     */
    private boolean inquiryFloatDismissed;

    /* title */
    private TextView titleView;

    /* 网络异常提示 */
    private LinearLayout netStatusLayout;

    /* 账号冻结 */
    private RelativeLayout accountFrozenLayout;

    /* 回到底部 */
    private FrameLayout chatToBottomLayout;
    private ChatOperationPanelView operationPanel;

    /* 加载页面 */
    private LinearLayout fetchLoadingLayout;
    private LinearLayout fetchEmptyLayout;

    /**
     * When true, showChatToBottom only clears the unread count instead of showing the jump bar.
     */
    private boolean isAtBottom;

    /* 通用交互event事件 */
    private AccessPageListener chatEventHandler;

    /**
     * Holds the most recent tip popup. Both entry-tip methods overwrite it, so only the latest one
     * is referenced.
     */
    private PopupWindow morePopupWindow;
    /**
     * 是否正在留言
     */
    private boolean leaveMsgSent = false;

    protected RequestManager requestManager;

    private TextView bottomRightView;
    private LinearLayout bottomLayout;
    private LinearLayout bottomLayout2;
    private LinearLayout bottomFunctionLayout;
    private ImageView bottomImageView;

    private String phoneNumber;

    /**
     * Server id of the audio message being played, matched against revoked messages.
     */
    private String playingServerMsgId;


    @Override
    public void sendInquiry(View view) {
        // Nothing happens without a router URL or a handler. Handler exceptions are printed, not
        // rethrown.
        if (StringUtils.isNotEmpty(((ChatListPresenter) presenter).inquiryRouterUrl)) {
            if (chatEventHandler != null) {
                try {
                    chatEventHandler.onSendInquiry(this, ((ChatListPresenter) presenter).inquiryRouterUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void setLocalTime(String localTime) {
        // Outside the main app, official chats never show a local time.
        if (!AppConfig.isMainApp() && MessageDecoder.isOfficialChat(((ChatListPresenter) presenter).mChatId)) {
            return;
        }
        // Outside the main app with bottomLayout2 visible, the supplier divider is hidden before
        // the time appears.
        if (!AppConfig.isMainApp() && bottomLayout2.getVisibility() == View.VISIBLE) {
            findViewById(R.id.view_divider_supplier).setVisibility(View.GONE);
        }
        bottomRightView.setVisibility(View.VISIBLE);
        // Produces e.g. "( <local time label> 10:30 )".
        bottomRightView.setText("( " + getString(R.string.tm_chat_local_time) + " " + localTime + " )");
    }

    /**
     * 展示faq入口
     */
    @Override
    public void showFaqEntry(boolean d) {
        // False only clears the panel flag; faq_lin keeps its current visibility. In the main app
        // the rate entry is queried either way.
        if (d) {
            operationPanel.setFaqShown(true);

            LinearLayout faqLin = findViewById(R.id.faq_lin);
            faqLin.setVisibility(View.VISIBLE);
            faqLin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onPopupDismiss();
                    FaqMessageUtils.openFaqPage(((ChatListPresenter) presenter).mChatId, true);
                }
            });
        } else {
            operationPanel.setFaqShown(false);
        }
        if (AppConfig.isMainApp()) {
            presenter.queryRateEntry();
        }
    }

    @Override
    public void setTitleName(final String inquiryTitle, String chatId) {
        // A null or empty title clears the title view.
        titleView.setText(TextUtils.isEmpty(inquiryTitle) ? "" : inquiryTitle);
    }

    /**
     * 没有加载成功的情况下，加载loading 页
     */
    @Override
    public void showFetchLoading() {
        // The loading page appears only when the list is empty, so messages already shown stay
        // visible during a reload.
        if (messageAdapter.mMsgList.size() > 0) {
            return;
        }

        fetchLoadingLayout.setVisibility(View.VISIBLE);
        fetchEmptyLayout.setVisibility(View.GONE);
        refreshListView.setVisibility(View.GONE);
    }

    /**
     * 拉取聊天拉取失败
     */
    @Override
    public void showFetchFail() {
        // The pull indicator is stopped in both branches.
        refreshListView.onRefreshComplete();
        // With messages already shown, a failure is only a toast. An empty list switches to the
        // retry page instead.
        if (messageAdapter.mMsgList.size() > 0) {
            ToastUtil.showToast(this, getResources().getString(R.string.tm_msg_fetch_net_error_tip));
        } else {
            chatToBottomLayout.setVisibility(View.GONE);
            fetchLoadingLayout.setVisibility(View.GONE);
            fetchEmptyLayout.setVisibility(View.VISIBLE);
            refreshListView.setVisibility(View.GONE);
            fetchEmptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A retry shows loading again, then re-queries with the same inquiryId and
                    // storeDir and null for the rest.
                    showFetchLoading();
                    ((ChatListPresenter) presenter).queryFusionMsgData(((ChatListPresenter) presenter).inquiryId, null, null, null, null, ((ChatListPresenter) presenter).storeDir);
                }
            });
        }
    }

    /**
     * 显示网络状态
     */
    @Override
    public void showNetStatus(boolean d) {
        // Order matters: the network bar is hidden before showInquiryFloat runs, because that
        // method keeps the float hidden while the bar is visible. A true flag shows the bar only
        // for non-registered visitors who are not browsing history, and it hides the inquiry float
        // at the same time.
        if (!d) {
            netStatusLayout.setVisibility(View.GONE);
            showInquiryFloat(((ChatListPresenter) presenter).inquiryInfo);
        } else if (!((ChatListPresenter) presenter).isRegistVisitor && !((ChatListPresenter) presenter).isBrowseHistoryMsg) {
            netStatusLayout.setVisibility(View.VISIBLE);
            inquiryFloatLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 展示 AI guide
     */
    @Override
    public void showAiGuide() {
        operationPanel.updateAiButton(true);
    }

    /**
     * 展示无剩余通话时间的提示，并可发送留言
     */
    @Override
    public void showRtcNoTime(String tip) {
        // Reset for every new dialog so its leave-message button can send exactly once.
        leaveMsgSent = false;
        long currentTime = DateTimeUtils.getCurrentTime();
        // Stores the current time under the chat id plus "_PERSON_VALUE".
        PreferenceUtil.putLong(this, presenter.mChatId + "_PERSON_VALUE", currentTime);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View dialogView = layoutInflater.inflate(R.layout.tm_rtc_no_time_layout, null);
        TextView tipTv = dialogView.findViewById(R.id.show_tip_tv);
        LinearLayout leaveMsgLin = dialogView.findViewById(R.id.send_msg_linear);
        TextView leaveMsgTv = leaveMsgLin.findViewById(R.id.leave_msg_tv);
        tipTv.setText(tip);
        leaveMsgLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The first tap greys the button and sends the fixed text. Later taps on the
                    // same dialog do nothing.
                    if (!leaveMsgSent) {
                        leaveMsgTv.setBackgroundResource(R.drawable.tm_leave_msg_bg_gray);
                        leaveMsgSent = true;
                        List<String> messageList = new ArrayList<>();
                        messageList.add("I’d like to schedule a call with you.");
                        ((ChatListPresenter) presenter).sendTextMsg(messageList, "");
                        trackEvent(TrackEvent.SendLeaveMsgClick.value);
                    }
                } catch (Exception e) {

                }
            }
        });
        // The dialog view is handed off over EventBus as a ChatUiEvent with code 12; nothing is
        // shown directly here.
        EventBus.getDefault().post(new ChatUiEvent(12, dialogView));
    }

    @Override
    public void showRtcGuide() {

    }

    @Override
    public void showAiResponseTip(int status) {
        // Only status 2 (sensitive content) and status 5 (too frequent) show a toast; any other
        // status is ignored.
        if (status == 2) {
            ToastUtil.showRtcToast(this, getString(R.string.tm_by_ai_response_include_sensitive) + getString(R.string.tm_by_ai_response_include_sensitive_part));
        } else if (status == 5) {
            ToastUtil.showRtcToast(this, getString(R.string.tm_by_ai_response_frequent));
        }
    }

    /**
     * 展示AI guide tip
     */
    @Override
    public void showAiGuideTip() {

        // The tip is shown only while this preference is false.
        boolean showAiTip = PreferenceUtil.getBoolean(this, "showAiGuideTip");
        if (showAiTip) {
            return;
        }

        View layoutAiTip = findViewById(R.id.ai_chat_view_tip);
        layoutAiTip.setVisibility(View.VISIBLE);
        ImageView aiTipCloseIv = layoutAiTip.findViewById(R.id.ai_guide_close_iv);
        aiTipCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAiGuideTip();
            }
        });
    }

    @Override
    public void setRevokeAudioMsg(String serverId) {
        dismissPopHelperBg();
        //如果正在播放撤回的语音消息，则直接取消播放
        if (StringUtils.isNotNull(playingServerMsgId) && serverId.equals(playingServerMsgId)) {
            stopAudioPlay();
        }
    }

    @Override
    public void setDraftMsgToTextView(SpannableString draftSpanStr) {
        operationPanel.inputEditText.setText(draftSpanStr);
    }

    @Override
    public void showChatToBottom() {
        // At the bottom, or while browsing history, no jump bar is shown; only the unread count is
        // cleared.
        if (isAtBottom) {
            clearUnreadCount();
            return;
        }

        if (((ChatListPresenter) presenter).isBrowseHistoryMsg) {
            clearUnreadCount();
            return;
        }

        bottomLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.ai_bottom_in));
        chatToBottomLayout.setVisibility(View.VISIBLE);

        TextView unReadCountView = (TextView) findViewById(R.id.chat_unread_tv);
        // Badge rule: 1–99 is shown as the number, above 99 as "99+" (e.g. 150 -> "99+"), and 0 or
        // less hides the badge.
        if (((ChatListPresenter) presenter).unReadCount > 0 && ((ChatListPresenter) presenter).unReadCount <= 99) {
            unReadCountView.setVisibility(View.VISIBLE);
            unReadCountView.setText(((ChatListPresenter) presenter).unReadCount + "");
        } else if (((ChatListPresenter) presenter).unReadCount > 99) {
            unReadCountView.setVisibility(View.VISIBLE);
            unReadCountView.setText("99+");
        } else {
            unReadCountView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAccountFrozen() {
        accountFrozenLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void showChattingBottom(boolean d) {
        // Hiding also hides bottomImageView, but showing does not restore it.
        if (d) {
            bottomFunctionLayout.setVisibility(View.VISIBLE);
        } else {
            bottomImageView.setVisibility(View.GONE);
            bottomFunctionLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showInquiryEntryTip() {
        View tipView = getLayoutInflater().inflate(R.layout.tm_chat_inquiry_entry_guide_pop, null);
        // Width is 282dp; -2 is WRAP_CONTENT for the height.
        PopupWindow tipWindow = new PopupWindow(tipView, DisplayUtil.dpToPx(282.0F), -2);
        morePopupWindow = tipWindow;
        // A background drawable is needed for outside touches to dismiss a PopupWindow on older
        // Android versions.
        tipWindow.setBackgroundDrawable(new BitmapDrawable());
        tipWindow.setFocusable(false);
        tipWindow.setOutsideTouchable(true);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        getWindow().setAttributes(attributes);

        int[] location = new int[2];
        int pictureViewId = R.id.chatting_bottom_function_iv_picture;
        findViewById(pictureViewId).getLocationOnScreen(location);
        int screenWidth = DisplayUtil.getScreenWidth(this);
        // measure(0, 0) is an unspecified measure, giving the content size needed for positioning
        // before the popup is shown.
        tipView.measure(0, 0);
        int measuredHeight = tipView.getMeasuredHeight();
        int measuredWidth = tipView.getMeasuredWidth();
        tipWindow.update();

        // By default the tip is right-aligned 12dp from the screen edge and sits 5dp above the
        // picture button. Example: screen 1080px, tip 600px, density 3 -> x = 1080 - 600 - 36 =
        // 444.
        int showX = screenWidth - measuredWidth - DisplayUtil.dpToPx(12.0F);
        int showY = location[1] - measuredHeight - DisplayUtil.dpToPx(5.0F);
        // 阿拉伯语从右向左布局，提示框与图片按钮左侧对齐
        if (AppConfig.isMainApp()) {
            LanguageConfig languageConfig = AppConfigManager.getInstance().getLanguageConfig();
            // For Arabic in the main app, the tip aligns with the picture button's left edge,
            // shifted 12dp further left.
            if (StringUtils.isNotNull(languageConfig) && languageConfig.getLocale().getLanguage().equals("ar")) {
                showX = location[0] - DisplayUtil.dpToPx(12.0F);
            }
        }
        tipWindow.showAtLocation(findViewById(pictureViewId), Gravity.NO_GRAVITY, showX, showY);
        // Dismissing restores the window alpha to fully opaque.
        tipWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams windowAttributes = getWindow().getAttributes();
                windowAttributes.alpha = 1.0F;
                getWindow().setAttributes(windowAttributes);
            }
        });
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void showOrderEntryTip(OrderTipInfo orderTipInfo) {
        if (orderTipInfo == null) {
            return;
        }
        View orderTipView = getLayoutInflater().inflate(R.layout.tm_chat_order_tip_pop, null);
        int screenWidth = DisplayUtil.getScreenWidth(this);
        // Width is the screen minus 40dp with a fixed 80dp height, e.g. 1080 - 120 = 960px at
        // density 3.
        int realWidth = screenWidth - DisplayUtil.dpToPx(40);
        int dpHeight = DisplayUtil.dpToPx(80);

        morePopupWindow = new PopupWindow(orderTipView, realWidth, dpHeight);
        morePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        morePopupWindow.setFocusable(false);
        // The popup is neither focusable nor outside-touchable, so it closes through the close
        // icon, the send button or a touch on the operation panel.
        morePopupWindow.setOutsideTouchable(false);

        int[] location = new int[2];
        operationPanel.getLocationOnScreen(location);
        orderTipView.measure(0, 0);
        int measuredHeight = orderTipView.getMeasuredHeight();
        morePopupWindow.update();

        int moveYDp = 30;
        // Placed 30dp above the top of the operation panel using the measured height of the tip
        // view.
        int showY = location[1] - measuredHeight - DisplayUtil.dpToPx(moveYDp);
        morePopupWindow.showAtLocation(operationPanel, Gravity.TOP, 0, showY);

        ImageView closeIv = orderTipView.findViewById(R.id.order_tip_close_iv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissTipPopup();
            }
        });

        TextView orderTipSendTv = orderTipView.findViewById(R.id.order_tip_send_tv);
        orderTipSendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending checks the assign index, sends the order message, closes the tip, then
                // scrolls to the bottom after 500 ms.
                presenter.checkAvgAssignIndex();
                MessageUtils.sendOrderMessage(orderTipInfo.getOrderBusinessId(), orderTipInfo.getOrderDesc(), ((ChatListPresenter) presenter).mChatId, orderTipInfo.getOrderId(),
                        (MessageInfo info) -> presenter.viewAddCallback_onSendMessage(info));
                dismissTipPopup();
                solwToBottom(500L);
            }
        });

        // Returning false lets the panel still handle the touch. This replaces any earlier touch
        // listener on the panel.
        operationPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissTipPopup();
                return false;
            }
        });

        // 商品图片
        ImageView orderTipIv = orderTipView.findViewById(R.id.order_tip_iv);
        TextView proNameTv = orderTipView.findViewById(R.id.order_tip_product_name_tv);
        TextView proPriceTv = orderTipView.findViewById(R.id.order_tip_product_price_tv);
        TextView proNumTv = orderTipView.findViewById(R.id.order_tip_product_num_tv);
        // The image is loaded only for a non-empty URL, with a 10px round-corner transform and
        // tm_mic_load_fail on error. Otherwise the view keeps its layout visibility.
        if (StringUtils.isNotEmpty(orderTipInfo.getProductImgUrl())) {
            orderTipIv.setVisibility(View.VISIBLE);
            RequestOptions roundOptions = ((RequestOptions) new RequestOptions().centerCrop().frame(0L)).transform(new RoundCornerTransform(10));
            Glide.with(orderTipIv).load(orderTipInfo.getProductImgUrl()).apply(new RequestOptions().timeout(15000)).apply(roundOptions)
                    .thumbnail(Glide.with(orderTipIv).load(R.drawable.tm_mic_load_fail))
                    .into(orderTipIv);
        }

        proNameTv.setText(orderTipInfo.getProductName());
        proPriceTv.setText(orderTipInfo.getProductPrice());
        proNumTv.setText(orderTipInfo.getProductNum());
    }

    @Override
    public void showInquiryFloat(InquiryInfo inquiryInfo) {
        if (inquiryFloatDismissed || (inquiryInfo == null)) {
            inquiryFloatLayout.setVisibility(View.GONE);
            return;
        }

        if (netStatusLayout.getVisibility() == View.VISIBLE) {
            inquiryFloatLayout.setVisibility(View.GONE);
        } else {
            // An inquiry with neither a picture nor a title dismisses the float for the rest of
            // this activity, not just for this call.
            if (StringUtils.isEmpty(inquiryInfo.getInquiryPic()) && StringUtils.isEmpty(inquiryInfo.getInquiryTitle())) {
                inquiryFloatDismissed = true;
                inquiryFloatLayout.setVisibility(View.GONE);
            } else {
                if (!inquiryInfo.isBrowseHistoryMsg()) {
                    inquiryFloatLayout.setVisibility(View.VISIBLE);
                    // 展示浮窗内容
                    bindInquiryFloat(inquiryInfo);
                } else {
                    inquiryFloatLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void showRevokeFailMsg() {
        dialogHelper.showMessage(R.string.tm_revoke_fail);
    }

    @Override
    public void showAlarmDialog(String missTimeCount) {
        dialogHelper.showDialog(missTimeCount, ChatDialog.DialogStyle.NO_TITLE_ONE, getString(R.string.tm_sure));
        // The dialog is made non-cancelable after it is shown.
        dialogHelper.setCancelable(false);
    }

    @Override
    public void showRateEntry(String inquiryId, boolean showed) {
        if (showed) {
            // False only clears the panel flag; rate_lin keeps its current visibility.
            operationPanel.setFaqForced(true);

            LinearLayout rateLin = findViewById(R.id.rate_lin);
            rateLin.setVisibility(View.VISIBLE);
            rateLin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onPopupDismiss();
                    if (chatEventHandler != null) {
                        chatEventHandler.onRateClick(inquiryId, ChatListActivity.this);
                    }
                }
            });
        } else {
            operationPanel.setFaqForced(false);
        }
    }

}
