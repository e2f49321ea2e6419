package com.tm.support.mic.tmsupmicsdk.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.OrderTipInfo;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.base.BasePermissionActivity;
import com.tm.support.mic.tmsupmicsdk.biz.chat.ChatListPresenter;
import com.tm.support.mic.tmsupmicsdk.biz.chat.IChatView;
import com.tm.support.mic.tmsupmicsdk.biz.chat.adapter.MessageListAdapter;
import com.tm.support.mic.tmsupmicsdk.inteface.FetchMsgFailListener;
import com.tm.support.mic.tmsupmicsdk.inteface.ChatActionListener;
import com.tm.support.mic.tmsupmicsdk.inteface.AccessPageListener;
import com.tm.support.mic.tmsupmicsdk.inteface.ChatStatusListener;
import com.tm.support.mic.tmsupmicsdk.inteface.UnChooseMergeUserListener;
import com.tm.support.mic.tmsupmicsdk.inteface.BundleInitListener;
import com.tm.support.mic.tmsupmicsdk.inteface.AutoReplyTracker;
import com.tm.support.mic.tmsupmicsdk.inteface.ChatEventListener;
import com.tm.support.mic.tmsupmicsdk.utils.DisplayUtil;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils;
import com.tm.support.mic.tmsupmicsdk.view.chatView.AIExpandAnimationView;
import com.tm.support.mic.tmsupmicsdk.view.chatView.ChatOperationPanelView;
import com.tm.support.mic.tmsupmicsdk.view.chatView.ResizeRelativeLayout;
import com.tm.support.mic.tmsupmicsdk.view.chatView.RoundedCornersTransform2;
import com.tm.support.mic.tmsupmicsdk.view.dialog.ChatDialog;
import com.tm.support.mic.tmsupmicsdk.view.dialog.ChatDialogHelper;
import com.tm.support.mic.tmsupmicsdk.view.impl.PullToRefreshBase;
import com.tm.support.mic.tmsupmicsdk.view.impl.PullToRefreshListView;

import greendao.gen.Friend;
import java.util.List;

@NBSInstrumented
public class ChatListActivity extends BasePermissionActivity<ChatListPresenter> implements
        IChatView, ChatStatusListener, View.OnClickListener, View.OnLongClickListener, ChatDialog.DialogCallback,
        UnChooseMergeUserListener, ChatDialogHelper.ChoiceDialogListener, AbsListView.OnScrollListener, BundleInitListener,
        ChatEventListener, FetchMsgFailListener, ChatActionListener, order.OrderEntryListener {

    protected RequestManager requestManager;

    private List<String> aiPendingMessages;
    private List<String> pendingMsgIds;

    private ChatOperationPanelView operationPanel;
    private ResizeRelativeLayout resizeLayout;

    private PullToRefreshListView refreshListView;
    private ListView messageListView;
    private LinearLayout mergeControlLayout;
    private TextView mergeForwardText;

    private TextView mergeTipText;
    private LinearLayout fetchLoadingLayout;
    private LinearLayout fetchEmptyLayout;
    private FrameLayout listHeaderView;
    private LinearLayout bottomFunctionLayout;
    private MessageListAdapter messageAdapter;
    private ImageView titleIconView;
    private TextView bottomRightView;
    private TextView titleCancelText;

    private LinearLayout bottomLayout;
    private FrameLayout chatToBottomLayout;
    private AIExpandAnimationView aiExpandView;
    private PopupWindow morePopupWindow;
    private boolean isAtBottom = false;
    private AccessPageListener chatEventHandler;
    private AutoReplyTracker eventListener;

    @Override
    public void showSupplierOrderEntryTip(OrderTipInfo orderTipInfo) {
        // A null tip shows nothing.
        if (orderTipInfo == null) {
            return;
        }
        View pop = getLayoutInflater().inflate(R.layout.tm_chat_supplier_order_tip_pop, null);
        int screenWidth =  DisplayUtil.getScreenWidth(this);
        // Width is the screen width less 20 dp, and height is a fixed 162 dp. At density 3 on a
        // 1080 px screen that is 1020 × 486 px.
        morePopupWindow = new PopupWindow(pop,screenWidth-DisplayUtil.dp2px(20.0F),DisplayUtil.dp2px(162.0F));
        morePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The tip never takes focus, so the input panel keeps the keyboard. Outside touches do not
        // close it either; instead the panel's touch listener below dismisses it.
        morePopupWindow.setFocusable(false);
        morePopupWindow.setOutsideTouchable(false);
        // place the tip right above the operation panel
        int[] locations = new int[2];
        operationPanel.getLocationOnScreen(locations);
        // Measuring with 0 for both specs (UNSPECIFIED) gives the tip's natural height before it
        // is shown. For example, a panel top at 1800 px and a tip height of 480 px give y = 1320,
        // so the tip's bottom edge meets the panel's top edge.
        pop.measure(0,0);
        int popHeight = pop.getMeasuredHeight();
        morePopupWindow.update();
        int y = locations[1] - popHeight;
        morePopupWindow.showAtLocation(operationPanel, Gravity.TOP,0,y);
        ImageView orderTipCloseIv = (ImageView)pop.findViewById(R.id.order_tip_close_iv);
        orderTipCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissOrderTipPop();
            }
        });
        TextView orderTipSendTv = (TextView)pop.findViewById(R.id.order_tip_send_tv);
        orderTipSendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before the order message is sent, the same order of steps used in
                // openOrderSelector.
                presenter.checkAvgAssignIndex();
                MessageUtils.sendOrderMessage(orderTipInfo.getOrderBusinessId(),
                        orderTipInfo.getOrderDesc(),
                        ((ChatListPresenter) presenter).mChatId,
                        orderTipInfo.getOrderId(),
                        msg -> presenter.viewAddCallback_onSendMessage(msg));
                dismissOrderTipPop();
                // Jumps to the end of the list 500 ms after sending.
                solwToBottom(500L);
            }
        });
        operationPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissOrderTipPop();
                // Returning false lets the panel still handle the touch that dismissed the tip.
                return false;
            }
        });
        ImageView productIv = (ImageView) pop.findViewById(R.id.order_tip_iv);
        TextView productNameTv = (TextView)pop.findViewById(R.id.order_tip_product_name_tv);
        TextView productPriceTv = (TextView)pop.findViewById(R.id.order_tip_product_price_tv);
        TextView productNumTv = (TextView)pop.findViewById(R.id.order_tip_product_num_tv);
        // The product image is loaded only when its URL has text. Otherwise the image view keeps
        // its layout visibility.
        if (stringutil.StringUtils2.hasText(orderTipInfo.getProductImgUrl())) {
            productIv.setVisibility(View.VISIBLE);
            RequestOptions options = ((RequestOptions) new RequestOptions()
                    .centerCrop()
                    .frame(0L))
                    .transform(new RoundedCornersTransform2(10));
            Glide.with(productIv)
                    .load(orderTipInfo.getProductImgUrl())
                    .apply(new RequestOptions().timeout(15000))
                    .apply(options)
                    .thumbnail(Glide.with(productIv).load(R.drawable.tm_mic_load_fail))
                    .into(productIv);
        }
        productNameTv.setText(orderTipInfo.getProductName());
        productPriceTv.setText(orderTipInfo.getProductPrice());
        productNumTv.setText(orderTipInfo.getProductNum());
    }

    @Override
    public void singleOk(String msg, int opType) {
    }

    @Override
    public void smoothToBottom() {
        scheduleListRefresh();
    }

    @Override
    public void solwToBottom(long time) {
        // Runs on the adapter's handler after time milliseconds. getCount() is used as the target
        // so the selection lands at the end of the list.
        messageAdapter.updateHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        messageListView.setSelection(messageAdapter.getCount());
                    }
                }, time);
    }

    @Override
    public void startAiAcceptMsgAnim() {
        if (aiExpandView != null) {
            AIExpandAnimationView.AnimState aiViewStatus = aiExpandView.animState;
            // Starts only from the CLOSE or NULL state, so an animation in any other state is not
            // restarted.
            if (aiViewStatus == AIExpandAnimationView.AnimState.CLOSE || aiViewStatus == AIExpandAnimationView.AnimState.NULL) {
                aiExpandView.startAnim();
            }
        }
    }

    @Override
    public void stopAiAcceptMsgAnim() {
        if (aiExpandView != null) {
            AIExpandAnimationView.AnimState aiViewStatus = aiExpandView.animState;
            if (aiViewStatus == AIExpandAnimationView.AnimState.CLOSE || aiViewStatus == AIExpandAnimationView.AnimState.NULL) {
                aiExpandView.stopAnim();
            }
        }
    }

    @Override
    public void switchLocalMsg(List<MessageInfo> newMessageList) {
        // The local-history flag is set before the data, so the adapter already has it when the
        // new list arrives.
        messageAdapter.setLocalTmHistory(true);
        messageAdapter.setData(newMessageList);
        scheduleListRefresh();
    }

    /**
     * hide title function icon
     */
    public void hideTitleFunctionIcon() {
        if (AppConfig.isBuyerSide()) {
            findViewById(R.id.view_title_iv_function1).setVisibility(View.GONE);
        } else {
            findViewById(R.id.view_title_iv_function1_supplier).setVisibility(View.GONE);
        }
    }

    @Override
    public void onTitleFunctionClick() {
        // Buyer and supplier sides report different click IDs. Nothing is reported when no
        // listener is set.
        if (eventListener != null) {
            if (AppConfig.isBuyerSide()) {
                eventListener.onTMClickEvent("200113");
            } else {
                eventListener.onTMClickEvent("19034");
            }
        }
    }

    @Override
    public void updateRefreshListView(int chatType) {
        if (isChatStatusActive()) {
            messageListView.addHeaderView(listHeaderView);
            showChatToBottom();
            // An active chat (chatStatus 2) can be pulled from both ends. Any other status can
            // only be pulled from the start.
            refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            // listHeaderView is removed only when the list reports exactly two header views. With
            // any other count it is left as is.
            if (messageListView.getHeaderViewsCount() == 2) {
                messageListView.removeHeaderView(listHeaderView);
            }
            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    /**
     * update single msg extendView
     *
     * @param svrMsgId
     */
    @Override
    public void updateSingleExtendView(String svrMsgId, boolean rateOk) {
        // Whichever thread calls this, the extend view is updated on the main thread 500 ms later.
        new Handler(Looper.getMainLooper()).postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        messageAdapter.updateExtendView(svrMsgId, rateOk);
                    }
                }, 500L);
    }

    @Override
    public void openFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Accepts any MIME type, limited to content that can be opened as a stream. The pick
        // result comes back with request code 107.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), 107);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void initViews(Context context, View pr) {
        resizeLayout = (ResizeRelativeLayout) findViewById(R.id.rootlayout);
        refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        bottomFunctionLayout = (LinearLayout) findViewById(R.id.chatting_bottom_function_ll);
        operationPanel = (ChatOperationPanelView) findViewById(R.id.view_panel);
        // The inner ListView is what holds the messages and headers. The pull-to-refresh wrapper
        // only hosts it.
        messageListView = refreshListView.getRefreshableView();

        messageListView.setSelector(R.color.tm_translucent);

        // Five times the default friction makes flings stop sooner.
        messageListView.setFriction(ViewConfiguration.getScrollFriction() * 5.0F);
        // Glide.get returns the app-wide instance, so this memory category also applies to images
        // loaded outside this screen.
        Glide.get(this).setMemoryCategory(MemoryCategory.HIGH);

        setupSizeChangeListener();
        initTitleViews();
        initExtraViews();

        mergeControlLayout = (LinearLayout) findViewById(R.id.merge_control_lin);
        mergeForwardText = (TextView) findViewById(R.id.merge_forward_tv);
        titleCancelText = (TextView) findViewById(R.id.view_title_cancel_tv);
        mergeTipText = (TextView) findViewById(R.id.merge_tip_tv);
        fetchLoadingLayout = (LinearLayout) findViewById(R.id.chat_fetch_msg_loading_lin);
        fetchEmptyLayout = (LinearLayout) findViewById(R.id.fetch_msg_fail_lin);
        chatToBottomLayout = (FrameLayout) findViewById(R.id.chat_to_bottom_lin);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_linear);

        aiExpandView = (AIExpandAnimationView) findViewById(R.id.ai_root);

        // Inflated without a parent because updateRefreshListView adds it to the list and removes
        // it later.
        listHeaderView = (FrameLayout) getLayoutInflater().inflate(R.layout.tm_listview_head, null);
    }

    @Override
    public void sendTextMessages(List<String> shardMessages, String originMsg) {
        if (eventListener != null) {
            eventListener.onTextMessageSend();
        }
        dismissPopHelperBg();
        // Chat type 4 sends nothing, though the listener is still notified and the popup
        // background dismissed. For other types the returned message IDs are appended to
        // aiPendingMessages.
        if (presenter.getmChatType() != 4) {
            List<String> msgIds = ((ChatListPresenter) presenter).sendTextMsg(shardMessages, originMsg);
            aiPendingMessages.addAll(msgIds);
        }
    }

    public boolean isChatStatusActive() {
        // Only chatStatus 2 counts as active.
        if (((ChatListPresenter) presenter).chatStatus == 2) {
            return true;
        }
        return false;
    }

    @Override
    public void onPopupDismiss() {
        dismissPopHelperBg();
        dismissOrderTipPop();
    }

    @Override
    public void openOrderSelector() {
        Friend account = MTCoreData.getDefault().getFriendByFriendUid(presenter.getCurrentUserId(), ((ChatListPresenter) presenter).mChatId);
        // The order page opens only when a listener is set and the friend is found for this chat.
        // Any exception thrown while opening it is printed and dropped.
        if (chatEventHandler != null && account != null) {
            try {
                chatEventHandler.openOrderPage(this, account.getDomainUserId(),new order.OrderCallback() {
                    @Override
                    public void onOrderResult(@NonNull String orderBusinessId, @NonNull String orderDesc, @NonNull String orderId) {
                        presenter.checkAvgAssignIndex();
                        MessageUtils.sendOrderMessage(orderBusinessId,
                                orderDesc,
                                ((ChatListPresenter) presenter).mChatId,
                                orderId,
                                msg -> presenter.viewAddCallback_onSendMessage(msg));
                    }

                    @Override
                    public void onOrderTipInfo(@NonNull OrderTipInfo orderTipInfo) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isAiChatTipVisible() {
        return findViewById(R.id.ai_chat_view_tip).getVisibility() == View.VISIBLE;
    }

}
