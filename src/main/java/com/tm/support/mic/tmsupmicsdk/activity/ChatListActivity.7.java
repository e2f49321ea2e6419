package com.tm.support.mic.tmsupmicsdk.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.base.BasePermissionActivity;
import com.tm.support.mic.tmsupmicsdk.biz.chat.ChatListPresenter;
import com.tm.support.mic.tmsupmicsdk.biz.chat.IChatView;
import com.tm.support.mic.tmsupmicsdk.biz.chat.adapter.MessageListAdapter;
import com.tm.support.mic.tmsupmicsdk.inteface.AccessPageListener;
import com.tm.support.mic.tmsupmicsdk.inteface.AutoReplyTracker;
import com.tm.support.mic.tmsupmicsdk.inteface.BundleInitListener;
import com.tm.support.mic.tmsupmicsdk.inteface.ChatActionListener;
import com.tm.support.mic.tmsupmicsdk.inteface.ChatEventListener;
import com.tm.support.mic.tmsupmicsdk.inteface.ChatStatusListener;
import com.tm.support.mic.tmsupmicsdk.inteface.FetchMsgFailListener;
import com.tm.support.mic.tmsupmicsdk.inteface.MessageEventHandler;
import com.tm.support.mic.tmsupmicsdk.inteface.UnChooseMergeUserListener;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;
import com.tm.support.mic.tmsupmicsdk.utils.DataWatcher;
import com.tm.support.mic.tmsupmicsdk.utils.ToastUtil;
import com.tm.support.mic.tmsupmicsdk.view.chatView.ChatOperationPanelView;
import com.tm.support.mic.tmsupmicsdk.view.dialog.ChatDialog;
import com.tm.support.mic.tmsupmicsdk.view.dialog.ChatDialogHelper;
import com.tm.support.mic.tmsupmicsdk.view.impl.PullToRefreshListView;
import com.prirator.frame.common.util.Logger;
import common.StringUtils2;
import order.CardRenderer;
import order.OrderListener;

/**
 * 聊天界面主页
 **/
@NBSInstrumented
public class ChatListActivity extends BasePermissionActivity<ChatListPresenter> implements IChatView,
       ChatStatusListener, View.OnClickListener, View.OnLongClickListener, ChatDialog.DialogCallback, UnChooseMergeUserListener,
        ChatDialogHelper.ChoiceDialogListener, AbsListView.OnScrollListener, BundleInitListener, ChatEventListener,
        FetchMsgFailListener, ChatActionListener, OrderListener{

    private TextView titleNameView;
    private TextView bottomRightView;
    private TextView bottomLeftView;
    private PullToRefreshListView refreshListView;
    private ImageView bottomImageView;
    private FrameLayout chatToBottomLayout;
    private MessageListAdapter messageAdapter;
    private LinearLayout bottomLayout2;
    private ChatOperationPanelView operationPanel;
    private MessageEventHandler eventHandler;
    private AutoReplyTracker eventListener;

    @SuppressLint("HandlerLeak")
    private Handler mainHandler;
    private AccessPageListener chatEventHandler;
    protected Logger logger;

    @Override
    protected void onCreate(Bundle bundle) {
        // Bind the page handler before super.onCreate, so it already holds this activity and its
        // callbacks while the base class runs its own creation steps.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        // 获取聊天消息事件回调
        chatEventHandler = AppConfigManager.getInstance().getAccessPageListener();
        eventHandler = AppConfigManager.getInstance().getMessageEventHandler();
        eventListener = AppConfigManager.getInstance().getAutoReplyTracker();
        if (null != chatEventHandler) {

            chatEventHandler.bindView(this);
            chatEventHandler.bindCallback(this);

        }
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        AppLogger.log(tag + "ChatListActivity onDestroy:");
        MTCoreData.getDefault().setChatUid("");//注销置空 Uid
        presenter.mChatId = "";
        if (null != messageAdapter) {
            messageAdapter.releaseUserInfo();
            messageAdapter.removeObserver();
        }
        if (null != chatEventHandler) {
            chatEventHandler.onDestroy();
            // Cleared after onDestroy so a later destroy pass cannot call the same handler twice.
            chatEventHandler = null;
        }
        if (mainHandler != null) {
            // Drop every pending post and message so none runs against the destroyed activity.
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (presenter != null) {
            presenter.onDestroyDispose();
        }
        final CardRenderer cardRenderer = AppConfigManager.getInstance().getCardRenderer();
        if (cardRenderer != null) {
            // Unregister from the shared card renderer so it stops calling back into this activity
            // after it is destroyed.
            cardRenderer.removeListener(this);
        }
        //清空系统gc
        try {
            System.gc();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        presenter.disposeTimer();
        // 清空数据
        DataWatcher.getInstance().clearSendTimes();
        super.onDestroy();
    }

    @Override
    public void onFetchTmMsgFail() {
        // 获取消息失败
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                // Stop the pull-to-refresh indicator, or it keeps spinning after the failed fetch.
                refreshListView.onRefreshComplete();
                ToastUtil.showRtcToast(ChatListActivity.this, ChatListActivity.this.getString(R.string.tm_common_net_error));
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    @Override
    public void onGetChatNameAndStatus(final int result, final String inquiryId, final String inquiryStatus) {
        // 查看跟进历史
        if (presenter.isBrowseHistoryMsg && !AppConfig.isSimpleMode()) {
            View view =  findViewById(R.id.view_status_lin);
            // The status row may be absent from the layout, so it is only hidden when found.
            if(view!=null){

                view.setVisibility(View.GONE);
            }
            titleNameView.setText("查看跟进记录");
            bottomRightView.setVisibility(View.GONE);
            bottomLeftView.setVisibility(View.GONE);
            messageAdapter.isBrowseHistoryMsg = presenter.isBrowseHistoryMsg;
            // Without inquiry info the adapter keeps its previous follower id.
            if (presenter.inquiryInfo != null) {
                messageAdapter.fromDomainUserId = presenter.inquiryInfo.getFollowerDomainUserId();
            }
        } else {
            setTitleName(inquiryId, inquiryStatus);
            updateChatStatus(inquiryStatus);
        }
    }

    @Override
    public void onHideUnChooseMergeUser() {
        // In simple mode the bottom area is left exactly as it is.
        if (AppConfig.isSimpleMode()) {
            return;
        }
        // 隐藏合并选择按钮
        showChattingBottom(false);
        bottomLayout2.setVisibility(View.GONE);
        hideTitleFunctionIcon();
        bottomImageView.setVisibility(View.VISIBLE);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //点击返回按钮，直接调用关闭
            closeChatPage();
            // Back is fully handled by closeChatPage; returning here skips super, so the default
            // back handling never runs.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onInitBundle(Bundle data) {
        logger.log("WHAT_UPDATE_USER_BY_MERGE onInitBundle");
        // Must run first: the message id, chat id, router URL and menu flag read below are all set
        // by initBundle.
        presenter.initBundle(data);
        // Only jump to a message when the bundle carried a non-empty message id.
        if (StringUtils2.isNotEmpty(presenter.getmMsgId())) {
            scrollToMessage(presenter.getmMsgId());
        }
        operationPanel.initPanel(presenter.mChatId, presenter.inquiryRouterUrl, this, presenter.removeBottomMenu);
    }
}
