package com.tm.support.mic.tmsupmicsdk.activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import callback.ChatViewCallback;
import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.android.pojo.viewmodel.TMessageEvent;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;
import com.zennoza.tm.tminner.util.PreferenceUtil;
import com.zennoza.tm.tminner.util.TrackEvent;
import com.zennoza.tm.tminner.util.TrackReporter;
import com.prirator.frame.common.permission.easypermissions.EasyPermissions;
import com.britevik.future.dialog.base.FutureBaseDialog;
import com.britevik.future.dialog.view.FutureCommonDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.base.BasePermissionActivity;
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean;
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
import com.tm.support.mic.tmsupmicsdk.inteface.MessageEventHandler;
import com.tm.support.mic.tmsupmicsdk.view.chatView.ChatOperationPanelView;
import com.tm.support.mic.tmsupmicsdk.view.dialog.ChatDialog;
import com.tm.support.mic.tmsupmicsdk.view.dialog.ChatDialogHelper;
import com.tm.support.mic.tmsupmicsdk.view.impl.PullToRefreshListView;
import java.util.Arrays;
import java.util.List;
import listener.ButtonClickListener;

/**
 * Chat screen for one conversation. It forwards list, scroll, permission and panel callbacks to
 * the presenter, the adapter and the operation panel.
 */
@NBSInstrumented
public class ChatListActivity extends BasePermissionActivity<ChatListPresenter> implements IChatView, ChatStatusListener, View.OnClickListener,
        View.OnLongClickListener, ChatDialog.DialogCallback, UnChooseMergeUserListener, ChatDialogHelper.ChoiceDialogListener, AbsListView.OnScrollListener,
        BundleInitListener, ChatEventListener, FetchMsgFailListener, ChatActionListener, ChatViewCallback {

    /**
     * Request codes for permission requests. They are passed to the denial dialog in
     * onPermissionsDenied, so each value must stay distinct.
     */
    private static final int PERMISSION_FOR_MIC_PHONE = 101;
    private static final int PERMISSION_FOR_CAMERA = 100;
    private static final int PERMISSION_FOR_STORAGE = 103;
    private static final int PERMISSION_FOR_CAMERA_SDF = 108;
    private static final int PERMISSION_FOR_MIC_PHONE_SDF = 109;
    private static final int PERMISSION_FOR_STORAGE_SETTEING = 111;

    /**
     * Denial codes are a separate set of values. They are stored in pendingPermissionCode to
     * record which denial case the dialog is showing.
     */
    private static final int PERMISSION_DENIED_FOR_MIC_PHONE = 4;
    private static final int PERMISSION_DENIED_FOR_OTHER = 5;
    private static final int PERMISSION_DENIED_FOR_CAMERA = 6;
    private static final int PERMISSION_DENIED_FOR_STORAGE = 8;
    private static final int PERMISSION_DENIED_FOR_STORAGE_RTC = 9;

    /**
     * -1 means no denial dialog has been prepared yet.
     */
    private int pendingPermissionCode = -1;

    private boolean isLoadingMore = false;
    private AccessPageListener chatEventHandler;
    private AutoReplyTracker eventListener;
    private MessageEventHandler eventHandler;
    private PullToRefreshListView refreshListView;
    private LinearLayout chatBottomLayout;
    private ListView messageListView;
    private MessageListAdapter messageAdapter;
    private TextView bottomRightView;
    private ChatOperationPanelView operationPanel;
    private LinearLayout bottomLayout2;
    private FrameLayout chatToBottomLayout;

    private boolean pageLoadTracked;
    private boolean isAtBottom;
    private boolean mergeListEnabled;
    private boolean skipNextRefresh;
    private List<String> aiPendingMessages;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent() calls, such as the one in onRefreshChat, must see the new extras and
        // not the ones the activity was first started with.
        setIntent(intent);
        if (intent.getExtras() != null) {
            onInitBundle(intent.getExtras());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared here so the next onResume skips its read receipt. onResume sets the flag back to
        // true only after it has checked it.
        presenter.isAcceptEventBus = false;
    }

    @Override
    public void onProcessEvent(final TMessageEvent event) {
        if (eventHandler != null) {
            eventHandler.handleEvent(this, event);
        }
    }

    @Override
    public void onRefreshBottomMenu() {
        operationPanel.refreshBottomMenu(presenter.mChatId, presenter.inquiryRouterUrl, ChatListActivity.this, presenter.removeBottomMenu);
    }

    @Override
    public void onRefreshChat() {
        onInitBundle(getIntent().getExtras());
    }

    @Override
    public void onRefreshTargetLanguage(String targetLanguage) {
        // The translation language is applied only on the supplier side. Buyer-side builds ignore
        // it.
        if (!AppConfig.isBuyerSide()) {
            operationPanel.setFromTransLanguage(targetLanguage);
        }
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        // Instrumentation begin and end calls bracket the whole resume, including
        // super.onResume().
        NBSAppInstrumentation.activityResumeBeginIns(this);
        AppLogger.info(logTag + "ChatListActivity onResume:");
        if (presenter != null) {
            // The event subscription is created on every resume and released in onStop, so it is
            // only live between the two.
            presenter.initEventDisposable();
        }
        if (presenter != null && !isChatStatusActive() && !presenter.isRegistVisitor) {
            presenter.openChatWindow();
        }
        if (eventListener != null) {
            if (AppConfig.isBuyerSide()) {
                eventListener.onTMActivityEvent("P0013");
            } else {
                eventListener.onChatResume();
            }
        }
        if (operationPanel.faqForced && presenter != null) {
            presenter.queryRateEntry();
        }
        // One-shot flag: the first resume after it is set skips the adapter refresh, then it is
        // cleared.
        if (skipNextRefresh) {
            skipNextRefresh = false;
        } else if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
        // The flag must be checked before it is set on the next line. A resume that follows
        // onPause sees false and sends no receipt.
        if (presenter.isAcceptEventBus) {
            sendMsgReadReceipt();
        }
        presenter.isAcceptEventBus = true;
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // During record search, having the second item at the top of the list also counts as a
        // read.
        if (firstVisibleItem == 1 && isFromRecordSearch()) {
            sendMsgReadReceipt();
        }
        // Sends a receipt only when the last item is fully reached. Example: with first=10,
        // visible=10 and total=20, 10+10 equals 20.
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
            sendMsgReadReceipt();
        }
        if (!isChatStatusActive()) {
            // Allows one item of slack and needs at least two items. Example: with first=10,
            // visible=9 and total=20, 19 >= 19 counts as the bottom.
            if (firstVisibleItem + visibleItemCount >= totalItemCount - 1 && totalItemCount - 1 > 0) {
                clearUnreadCount();
                isAtBottom = true;
            } else {
                isAtBottom = false;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            if (view.getLastVisiblePosition() == view.getBottom()) {
                // ALWAYS_SCROLL makes the list follow new items to the end. NORMAL only follows
                // them when the last item is already visible.
                refreshListView.getRefreshableView().setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            } else {
                refreshListView.getRefreshableView().setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
            }

            System.out.println("onReceiveMsgHasRead onScrollStateChanged");

            sendMsgReadReceipt();
            // Record search still sends the receipt above, but never shows the jump-to-bottom
            // control.
            if (isFromRecordSearch()) {
                return;
            }
            if (!isChatStatusActive()) {
                showChatToBottom();
            }
        }
    }

    @Override
    public void onSendMsgReceived() {
        sendMsgReadReceipt();
    }

    @Override
    public void onSendProductEvent(String productData) {
        // Product events are forwarded only on the supplier side and only when a listener exists.
        if (eventListener != null && !AppConfig.isBuyerSide()) {
            eventListener.onSendProduct(productData);
        }
    }

    @Override
    public void onShowRecentFollower(final String followUpText) {
        bottomLayout2.setVisibility(View.VISIBLE);
        TextView followUpStatus = (TextView) findViewById(R.id.follow_up_status_tv);
        followUpStatus.setText("该客户已被跟进");
        // The divider starts hidden. It is shown only on the supplier side while the bottom-right
        // view is visible.
        findViewById(R.id.view_divider_supplier).setVisibility(View.GONE);
        if (!AppConfig.isBuyerSide() && bottomRightView.getVisibility() == View.VISIBLE) {
            findViewById(R.id.view_divider_supplier).setVisibility(View.VISIBLE);
        }
        // Each call replaces the click listener, so the dialog always shows the latest follow-up
        // text.
        bottomLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                new FutureCommonDialog.FutureCommonDialogBuilder(ChatListActivity.this)
                        .setTitleContent(getResources().getString(R.string.tm_follow_up_title))
                        .setCenterDescriptionContent(followUpText)
                        .setOneButton(getResources().getString(R.string.button_sure_default), new ButtonClickListener() {
                            @Override
                            public void onClick(@Nullable FutureBaseDialog<?> dialog, @Nullable View view, int onlyButtonClickBackValue) {
                                if (dialog != null)
                                    dialog.dismiss();
                            }
                        })
                        .show();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onSpanClick(final View view) {
        // Hiding the pop helper is delayed 200 ms on the main thread, not done during the span
        // click.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                hidePopHelperDelay();
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 200);
    }

    @Override
    protected void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        AppLogger.info(logTag + "ChatListActivity onStart:");
        // The connection status is reset only when onTcpDisConnectStatus() returns false. The
        // string passed along names this caller.
        if (!MTSDKCore.getDefault().onTcpDisConnectStatus()) {
            MTSDKCore.getDefault().reSetConnectStatus(true, "ChatListActivity onStart");
        }
        if (chatEventHandler != null) {
            chatEventHandler.onStart();
        }
        // The page-load trace restarts on every onStart until pageLoadTracked is true.
        if (!pageLoadTracked) {
            TrackReporter.startTrace(TrackEvent.PageLoadTime.value);
        }
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
        AppLogger.info(logTag + "ChatListActivity onStop:");
        // Teardown order: panel, event handler, releaseOnStop, then the event subscription that
        // onResume created.
        if (operationPanel != null) {
            operationPanel.onHostStop();
        }
        if (chatEventHandler != null) {
            chatEventHandler.onStop();
        }
        releaseOnStop();
        if (presenter != null) {
            presenter.destroyEventDisposable();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull String... perms) {
        // Handle denial
        List<String> permsList = Arrays.asList(perms);
        // Each branch below selects the dialog text based on EasyPermissions.somePermissionPermanentlyDenied. It also sets
        // pendingPermissionCode so the dialog case is known afterwards.
        if (requestCode == PERMISSION_FOR_MIC_PHONE) {
            if (!EasyPermissions.somePermissionPermanentlyDenied(this, permsList)) {
                pendingPermissionCode = PERMISSION_DENIED_FOR_MIC_PHONE;
                String msg = String.format(getString(R.string.tm_permission_tip_none),
                        getString(R.string.tm_permission_audio),
                        getString(R.string.tm_permission_tip_audio_tip)
                );
                permissionDialog.setTitleAndContent("", msg);
                permissionDialog.getDialog().setNegativeText(getString(R.string.tm_cancel));
                permissionDialog.getDialog().setPositiveText(getString(R.string.tm_go_setting));
            } else {
                pendingPermissionCode = PERMISSION_DENIED_FOR_OTHER;
                String msg = String.format(getString(R.string.tm_permission_tip_new),
                        getString(R.string.tm_permission_audio),
                        getString(R.string.tm_permission_tip_audio_tip)
                );
                permissionDialog.setTitleAndContent("", msg);
                permissionDialog.getDialog().setNegativeText(getString(R.string.tm_cancel));
                permissionDialog.getDialog().setPositiveText(getString(R.string.tm_go_setting));
            }
        } else if (requestCode == PERMISSION_FOR_CAMERA) {
            if (!EasyPermissions.somePermissionPermanentlyDenied(this, permsList)) {
                // In this case, unlike the others, the positive button uses the tm_sure text and
                // not tm_go_setting.
                pendingPermissionCode = PERMISSION_DENIED_FOR_CAMERA;
                String msg = String.format(getString(R.string.tm_permission_tip_none),
                        getString(R.string.tm_camera),
                        getString(R.string.tm_permission_tip_sub_tip)
                );
                permissionDialog.setTitleAndContent(getString(R.string.tm_get_camera), msg);
                permissionDialog.getDialog().setNegativeText(getString(R.string.tm_cancel));
                permissionDialog.getDialog().setPositiveText(getString(R.string.tm_sure));
            } else {
                pendingPermissionCode = PERMISSION_DENIED_FOR_OTHER;
                String msg = String.format(getString(R.string.tm_permission_tip_new),
                        getString(R.string.tm_camera),
                        getString(R.string.tm_permission_tip_sub_tip)
                );
                permissionDialog.setTitleAndContent(getString(R.string.tm_get_camera), msg);
                permissionDialog.getDialog().setNegativeText(getString(R.string.tm_cancel));
                permissionDialog.getDialog().setPositiveText(getString(R.string.tm_go_setting));
            }
        } else if (requestCode == PERMISSION_FOR_STORAGE) {
            if (!EasyPermissions.somePermissionPermanentlyDenied(this, permsList)) {
                pendingPermissionCode = PERMISSION_DENIED_FOR_STORAGE;
                String msg = String.format(getString(R.string.tm_permission_tip_new),
                        getString(R.string.tm_storage),
                        getString(R.string.tm_permission_tip_storage_tip)
                );
                permissionDialog.setTitleAndContent("", msg);
                permissionDialog.getDialog().setNegativeText(getString(R.string.tm_cancel));
                permissionDialog.getDialog().setPositiveText(getString(R.string.tm_go_setting));
            } else {
                pendingPermissionCode = PERMISSION_DENIED_FOR_OTHER;
                String msg = String.format(getString(R.string.tm_permission_tip_new),
                        getString(R.string.tm_storage),
                        getString(R.string.tm_permission_tip_storage_tip)
                );
                permissionDialog.setTitleAndContent(getString(R.string.tm_storage), msg);
                permissionDialog.getDialog().setNegativeText(getString(R.string.tm_cancel));
                permissionDialog.getDialog().setPositiveText(getString(R.string.tm_go_setting));
            }
        } else if (requestCode == PERMISSION_FOR_MIC_PHONE_SDF) {
            // The SDF codes skip the EasyPermissions.somePermissionPermanentlyDenied check and always use
            // PERMISSION_DENIED_FOR_OTHER.
            pendingPermissionCode = PERMISSION_DENIED_FOR_OTHER;
            String msg = getString(R.string.tm_rtc_calling_check_record_permission);
            permissionDialog.setTitleAndContent(getString(R.string.camera_permission_dialog_title), msg);
            permissionDialog.getDialog().setNegativeText(getString(R.string.tm_cancel));
            permissionDialog.getDialog().setPositiveText(getString(R.string.tm_go_setting));
        } else if (requestCode == PERMISSION_FOR_CAMERA_SDF) {
            pendingPermissionCode = PERMISSION_DENIED_FOR_OTHER;
            String msg = getString(R.string.tm_rtc_calling_check_camera_permission);
            permissionDialog.setTitleAndContent(getString(R.string.camera_permission_dialog_title), msg);
            permissionDialog.getDialog().setNegativeText(getString(R.string.tm_cancel));
            permissionDialog.getDialog().setPositiveText(getString(R.string.tm_go_setting));
        } else if (requestCode == PERMISSION_FOR_STORAGE_SETTEING) {
            if (!EasyPermissions.somePermissionPermanentlyDenied(this, permsList)) {
                pendingPermissionCode = PERMISSION_DENIED_FOR_STORAGE_RTC;
                String msg = String.format(getString(R.string.tm_permission_tip_new),
                        getString(R.string.tm_storage),
                        getString(R.string.tm_permission_tip_storage_tip)
                );
                permissionDialog.setTitleAndContent("", msg);
                permissionDialog.getDialog().setNegativeText(getString(R.string.tm_cancel));
                permissionDialog.getDialog().setPositiveText(getString(R.string.tm_go_setting));
            } else {
                pendingPermissionCode = PERMISSION_DENIED_FOR_OTHER;
                String msg = String.format(getString(R.string.tm_permission_tip_new),
                        getString(R.string.tm_storage),
                        getString(R.string.tm_permission_tip_storage_tip)
                );
                permissionDialog.setTitleAndContent(getString(R.string.tm_storage), msg);
                permissionDialog.getDialog().setNegativeText(getString(R.string.tm_cancel));
                permissionDialog.getDialog().setPositiveText(getString(R.string.tm_go_setting));
            }
        }

        // Any other request code still reaches this point and shows the dialog with whatever text
        // it last held.
        permissionDialog.getDialog().setRequestCode(requestCode);
        // The dialog cannot be cancelled by the back key or by an outside touch, so only its
        // buttons close it.
        permissionDialog.getDialog().setCancelable(false);
        permissionDialog.getDialog().setCanceledOnTouchOutside(false);
        permissionDialog.getDialog().show();
    }

    @Override
    public void sendAudioRecord(long duration, String path) {
        // Only chat type 0 sends the recording, and other types drop it. The duration is narrowed
        // from long to int.
        if (presenter.getmChatType() == 0) {
            presenter.sendAudioMsg(path, (int) duration);
        }
    }

    public void hideAiGuideTip() {
        findViewById(R.id.ai_chat_view_tip).setVisibility(View.GONE);
        PreferenceUtil.putBoolean(this, "showAiGuideTip", true);
    }

    @Override
    public void refreshAllExtendViewMsg() {
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshChatHead(final ChatUserInfoBean chatUserInfoBean) {
        if (messageAdapter != null) {
            messageAdapter.refreshUserInfo(chatUserInfoBean);
        }
    }

    @Override
    public void refreshChatlist(List<MessageInfo> list) {
        // 更新数据源
        messageAdapter.setData(list);
        // After new data is set, the list refresh is scheduled and not done here with
        // notifyDataSetChanged.
        scheduleListRefresh();
    }

    @Override
    public void refreshChatlistByRemove() {
        if (messageAdapter != null) {
            // Clears the adapter's list in place, and then redraws the now empty list.
            messageAdapter.mMsgList.clear();
            messageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshChattingListData(List<MessageInfo> list) {
        messageAdapter.setData(list);
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshCurrentAccountInfo() {
        if (messageAdapter != null) {
            messageAdapter.refreshCurrentAccountInfo();
        }
    }

    @Override
    public void refreshFileMsg(String sendMsgId) {
        if (messageAdapter != null) {
            messageAdapter.updateSingleViewByFileId(sendMsgId);
        }
    }

    @Override
    public void refreshInfo() {
        if (messageAdapter != null) {
            messageAdapter.initChatUserInfo();
        }
    }

    @Override
    public void refreshInfoAndMsg() {
        if (messageAdapter != null) {
            messageAdapter.initChatUserInfo();
            messageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshListMsg(final MessageInfo message) {
        // The existing entry for the message is removed before the new one is added, so an update
        // replaces the entry and does not add a second one.
        messageAdapter.removeMsg(message);
        messageAdapter.addMsg(message);
        messageAdapter.notifyDataSetChanged();
        scheduleListRefresh();
    }

    @Override
    public void refreshMergeList(String msgId) {
        // Ignored unless merge selection is enabled. The message is looked up by its server id and
        // passed on as selected.
        if (!mergeListEnabled) return;
        MessageInfo messageInfo = messageAdapter.getMsgBySerMsgId(msgId);
        selectMergeMessage(messageInfo, true);
    }

    @Override
    public void refreshMsgByInquiryId(String inquiryId, boolean needRefresh) {
        // Finds the message linked to the inquiry, then updates its extended view. needRefresh is
        // passed through unchanged.
        String upMsgId = messageAdapter.getMsgIdByInquiryId(inquiryId);
        messageAdapter.updateExtendView(upMsgId, needRefresh);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tm_activity_chat_list;
    }

    @Override
    public void onSendAiMessage(String content) {
        // The pending messages go out with this send and are cleared afterwards, so the next send
        // starts with an empty list.
        presenter.sendAiMessage(content, aiPendingMessages);
        aiPendingMessages.clear();
    }

    @Override
    public void onOperationPanelToggle(final boolean isOpen) {
        dismissPopHelperBg();
        isLoadingMore = isOpen;
        operationPanel.animatePanel(isOpen);
        // With the default keyboard height the list is left as it is. Otherwise it is adjusted to
        // match the panel state.
        if (!operationPanel.isKeyboardHeightDefault()) {
            if (isOpen) {
                adjustListForPanel(true);
            } else {
                adjustListForPanel(false);
            }
        }
        // The inquiry response is updated or hidden 200 ms after the panel starts animating, not
        // at the same moment.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (isOpen) {
                    operationPanel.updateInquiryResp();
                } else {
                    operationPanel.hideInquiryResp();
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 200);
    }

    public void clearUnreadCount() {
        // No-op while the chat status is active. Otherwise the unread count is reset and the
        // jump-to-bottom control is hidden.
        if (isChatStatusActive()) {
            return;
        }
        presenter.unReadCount = 0;
        chatToBottomLayout.setVisibility(View.GONE);
    }
}
