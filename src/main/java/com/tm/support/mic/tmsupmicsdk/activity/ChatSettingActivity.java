/*
 * Builds the chat settings screen for one peer, identified by the "friend_user_id" intent extra.
 * It sets the delete, blacklist and message-reminder rows from the locally stored friend record
 * and friendship flag. The user can toggle do-not-disturb, move the peer into or out of the
 * blacklist group, search chat records or delete the friend. Requests go out asynchronously
 * through the SDK core or BlacklistHelper, and results return on the RxBus as MessageModel events.
 * Those events either revert a checkbox, redraw the rows, or post a delayed message to
 * ChatSettingHandler, which closes or refreshes the page. Subclasses decide what happens when a
 * deletion starts and when one is reported.
 */
package com.tm.support.mic.tmsupmicsdk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.TMessageEvent;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;
import com.zennoza.tm.tminner.util.LocaleUtils;
import com.zennoza.tm.tminner.util.TrackEvent;
import com.zennoza.tm.tminner.util.TrackReporter;
import com.zennoza.tm.tminner.util.decodeMessage.MessageDecoder;
import com.zennoza.tm.tminner.utility.RxBus;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.base.NewBaseActivity;
import com.tm.support.mic.tmsupmicsdk.inteface.AutoReplyTracker;
import com.tm.support.mic.tmsupmicsdk.inteface.MessageEventHandler;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;
import com.tm.support.mic.tmsupmicsdk.utils.BlacklistHelper;
import com.tm.support.mic.tmsupmicsdk.utils.ConversationManager;
import com.tm.support.mic.tmsupmicsdk.utils.LanguageConfig;
import com.tm.support.mic.tmsupmicsdk.utils.ToastUtil;
import com.tm.support.mic.tmsupmicsdk.view.dialog.BaseDialog.DialogActionListener;
import com.tm.support.mic.tmsupmicsdk.view.dialog.ConfirmDialog;
import com.tm.support.mic.tmsupmicsdk.view.dialog.LoadingDialog;
import com.tm.support.mic.tmsupmicsdk.view.dialog.TipDialog;

import greendao.gen.Friend;

import common.NetworkUtils2;
import common.StringUtils2;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import io.reactivex.functions.Consumer;

import tracking.ClickTracker;

@NBSInstrumented
public abstract class ChatSettingActivity extends NewBaseActivity implements View.OnClickListener {

    /**
     * Peer id taken from the intent extra; package-visible so ChatSettingHandler can compare it
     * with the id carried by its messages.
     */
    String friendUserId = "";
    private Friend friend;
    private ConfirmDialog dialog;
    private TipDialog tipDialog;

    /**
     * 黑名单groupId
     */
    private String blackListGroupId;
    /**
     * Cached friendship flag, read in initData and refreshFriendInfo; it decides whether the
     * delete row is shown.
     */
    private boolean isFriend = false;
    /**
     * Tells the type 3017 case in initListener which flow started the removal. It is true after
     * the move-out-of-blacklist confirm, so the page just redraws. It is false after the
     * delete-friend confirm, so the subclass is notified and the page later closes.
     */
    private boolean isDeletingFriend = false;

    /**
     * messageSubscription lives from onCreate to onDestroy, while eventSubscription lives from
     * each onResume to the following onPause.
     */
    public Disposable messageSubscription;
    public Disposable eventSubscription;
    /**
     * 实现与外部交互的动作的接口
     */
    private AutoReplyTracker chatActionListener;
    /**
     * Taken from AppConfigManager in initData and may be null, in which case forwarded
     * TMessageEvent items are dropped.
     */
    private MessageEventHandler eventListener;

    private LinearLayout detailInfoLayout;
    private LinearLayout deleteLayout;
    private RelativeLayout searchChatRecordLayout;
    private RelativeLayout pullListLayout;
    private LinearLayout titleRootLayout;
    private LinearLayout backLayout;
    private ImageView backImage;
    private TextView titleText;
    private CheckBox msgNotifyCheckBox;
    private CheckBox blacklistCheckBox;
    private RelativeLayout msgRemindLayout;

    private Bundle intentExtras;
    /**
     * Set on the first onResume so the page-load timer started in onStart is ended and reported
     * once per activity instance.
     */
    private boolean pageLoadReported = false;

    /**
     * Inflated in onCreate; an overriding layout must still contain every id that initView looks
     * up, or the casts and later calls fail.
     */
    protected int getLayoutId() {
        return R.layout.tm_activity_chat_setting;
    }

    /**
     * 好友被删除的操作
     */
    protected abstract void onFriendDeleted();

    /**
     * 好友已删除，还未成功的操作
     */
    protected abstract void onFriendDeleting();

    /**
     * Does nothing when the intent has no extras, leaving every row at its layout default.
     */
    private void initData() {
        eventListener = AppConfigManager.getInstance().getMessageEventHandler();

        intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            friendUserId = intentExtras.getString("friend_user_id");

            // Queried before the id is checked for emptiness, because the delete row depends on it
            // in both branches below.
            isFriend = MTCoreData.getDefault().getIsFriend(ConversationManager.getInstance().getUserId(), friendUserId);
            if (StringUtils2.isNotEmpty(friendUserId)) {
                detailInfoLayout.setVisibility(View.VISIBLE);
                // For a system user the pull-list row is hidden, while the rest of the setup still
                // runs.
                if(MessageDecoder.isSystemUser(friendUserId)){
                    pullListLayout.setVisibility(View.GONE);
                }
                // May return null when no local record exists; that case is handled by the else
                // branch further down.
                friend = MTCoreData.getDefault().getFriendByFriendUid(ConversationManager.getInstance().getUserId(), friendUserId);
                if (StringUtils2.isNotNull(friend)) {
                    blackListGroupId = MTCoreData.getDefault().findBlackListGroupId(ConversationManager.getInstance().getUserId());
                    if (isFriend) {
                        deleteLayout.setVisibility(View.VISIBLE);
                    } else {
                        // A stored record that is not a friend is passed to
                        // BlacklistHelper.handleNonFriend and gets no delete row.
                        BlacklistHelper.handleNonFriend(friendUserId);
                        deleteLayout.setVisibility(View.GONE);
                    }


                    // Blacklisted means a non-empty group id equal to the blacklist group id. For
                    // example, group "g7" with blacklist group "g7" hides the reminder row, forces
                    // do-not-disturb unchecked and disabled, and checks the blacklist box.
                    if (StringUtils2.isNotEmpty(friend.getFriendGroupId()) && friend.getFriendGroupId().equals(blackListGroupId)) {
                        msgRemindLayout.setVisibility(View.GONE);
                        msgNotifyCheckBox.setChecked(false);
                        msgNotifyCheckBox.setEnabled(false);
                        blacklistCheckBox.setChecked(true);
                    } else {
                        msgRemindLayout.setVisibility(View.VISIBLE);
                        blacklistCheckBox.setChecked(false);
                        // Friendship is queried again here rather than reusing isFriend; a
                        // non-friend has the reminder row hidden and the box disabled.
                        if (!MTCoreData.getDefault().getIsFriend(ConversationManager.getInstance().getUserId(), friendUserId)) {
                            msgRemindLayout.setVisibility(View.GONE);
                            msgNotifyCheckBox.setEnabled(false);
                        } else {
                            msgNotifyCheckBox.setEnabled(true);
                        }
                        // Checked means do-not-disturb is on, not that reminders are on; a null
                        // value leaves the box unchecked.
                        if (StringUtils2.isNotNull(friend.getNoDisturb())) {
                            if (friend.getNoDisturb()) {//免打扰为true
                                msgNotifyCheckBox.setChecked(true);
                            } else {
                                msgNotifyCheckBox.setChecked(false);
                            }
                        } else {
                            msgNotifyCheckBox.setChecked(false);
                        }
                    }
                } else {//不存在
                    if (isFriend) {
                        deleteLayout.setVisibility(View.VISIBLE);
                    } else {//临时用户
                        deleteLayout.setVisibility(View.GONE);
                    }
                    msgRemindLayout.setVisibility(View.GONE);
                    msgNotifyCheckBox.setChecked(false);
                    msgNotifyCheckBox.setEnabled(false);
                    blacklistCheckBox.setChecked(false);
                    BlacklistHelper.handleNonFriend(friendUserId);
                }
            } else {
                // With an empty peer id the detail rows are hidden, and only the delete row still
                // follows the friendship flag.
                detailInfoLayout.setVisibility(View.GONE);

                if (isFriend) {
                    deleteLayout.setVisibility(View.VISIBLE);
                } else {//临时用户
                    deleteLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 初始化事件
     */
    private void initListener() {
        // Every clickable row routes to onClick; the bus subscription below stays active until
        // onDestroy disposes it.
        backLayout.setOnClickListener(this);
        searchChatRecordLayout.setOnClickListener(this);
        msgNotifyCheckBox.setOnClickListener(this);
        blacklistCheckBox.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);

        messageSubscription = RxBus.getDefault().toObservable(MessageModel.class).subscribe(new Consumer<MessageModel>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull MessageModel messageModel) throws Exception {
                // Each case matches on the model's type code; most compare the event parameter
                // with friendUserId so that events for other peers are ignored.
                if (messageModel != null) {
                    switch (messageModel.getType()) {
                        case 3016:
                            String fUid = messageModel.getParam();
                            if (fUid.equals(friendUserId)) {
                                Message message1 = new Message();
                                message1.what = 2;
                                // The refresh is deferred 500 ms through the handler (message 2)
                                // instead of being done inline.
                                handler.sendMessageDelayed(message1, 500);
                            }
                            break;
                        case 3014:
                            // Flips the blacklist box back to its state before the click and
                            // reports a network failure. This case does not check which peer the
                            // event names.
                            if (blacklistCheckBox.isChecked()) {
                                blacklistCheckBox.setChecked(false);
                            } else {
                                blacklistCheckBox.setChecked(true);
                            }
                            ToastUtil.showToast(ChatSettingActivity.this, R.string.tm_network_not_available);
                            break;
                        case 4003:
                            String param = messageModel.getParam();
                            if (param.equals(friendUserId)) {
                                // Hides the loading dialog shown by the delete-friend confirm, for
                                // this peer only.
                                hideProgressDialog();
                                ToastUtil.showToast(ChatSettingActivity.this, R.string.tm_network_not_available);
                            }
                            break;
                        case 3017:
                            // When the removal came from the move-out-of-blacklist dialog, the
                            // page stays and redraws. Otherwise the subclass is told, and message
                            // 1 carries the peer id so the handler can close the page 500 ms later
                            // if the id matches.
                            if (isDeletingFriend) {
                                String fuId = messageModel.getParam();
                                if (fuId.equals(friendUserId)) {
                                    refreshFriendInfo(fuId);
                                }
                            } else {
                                onFriendDeleted();
                                Message message1 = new Message();
                                message1.what = 1;
                                message1.obj = messageModel.getParam();
                                handler.sendMessageDelayed(message1, 500);
                            }
                            break;
                        case 121:
                            String mm = messageModel.getParam();
                            // Redraws only when the event names this peer.
                            if (mm.equals(friendUserId)) {
                                refreshFriendInfo(mm);
                            }
                            break;
                        case 3015:
                            // Flips the do-not-disturb box back, in the same way as the blacklist
                            // revert above.
                            if (msgNotifyCheckBox.isChecked()) {
                                msgNotifyCheckBox.setChecked(false);
                            } else {
                                msgNotifyCheckBox.setChecked(true);
                            }
                            ToastUtil.showToast(ChatSettingActivity.this, R.string.tm_network_not_available);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Created at field initialization, before onCreate, and holds a reference to this activity
     * until onDestroy clears its queue.
     */
    public Handler handler = new ChatSettingHandler(this);

    /**
     * View初始化
     */
    private void initView() {
        // Every view field is bound here; initData, initListener and refreshFriendInfo all
        // dereference them, so this must run before any of them.
        detailInfoLayout = (LinearLayout) findViewById(R.id.show_detail_info);
        deleteLayout = (LinearLayout) findViewById(R.id.delete_lin);
        searchChatRecordLayout = (RelativeLayout) findViewById(R.id.search_chat_record);
        pullListLayout = (RelativeLayout) findViewById(R.id.pull_list_relativie);
        titleRootLayout = (LinearLayout) findViewById(R.id.view_title_ll_root);
        backLayout = (LinearLayout) findViewById(R.id.view_title_ll_back);
        backImage = (ImageView) findViewById(R.id.view_title_iv_back);
        titleText = (TextView) findViewById(R.id.view_title_tv_name);
        msgNotifyCheckBox = (CheckBox) findViewById(R.id.msg_notify);
        blacklistCheckBox = (CheckBox) findViewById(R.id.pull_blacklist);
        msgRemindLayout = (RelativeLayout) findViewById(R.id.msg_remind_layout);

        titleText.setText(getResources().getString(R.string.tm_setting_title));
    }

    public void showProgressDialog() {
        // Uses the shared LoadingDialog instance, which is hidden by hideProgressDialog from the
        // type 4003 case or from the handler's finish path.
        LoadingDialog.getInstance()
                .showLoading(this, getResources().getString(R.string.tm_setting_progressing));
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Replaces the override with the base context's current configuration, keeping only its
        // uiMode. The locale applied in attachBaseContext therefore survives while the requested
        // uiMode still takes effect.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context in the configured locale, or in LocaleUtils' default locale when
        // no LanguageConfig is set, so every string on this page resolves in that language.
        LanguageConfig languageConfig = AppConfigManager.getInstance().getLanguageConfig();
        if (languageConfig != null){
            super.attachBaseContext(LocaleUtils.createLocalizedContext(newBase, languageConfig.getLocale()));
        } else {
            super.attachBaseContext(LocaleUtils.createLocalizedContext(newBase, LocaleUtils.getDefaultLocale(newBase)));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Reports each touch to the gesture instrumentation before normal dispatch; the dispatch
        // result is returned unchanged.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 点击"移出黑名单"弹出的对话框
     */
    protected void showMoveOutBlacklistDialog() {
        // The dialog field is shared by all three confirm dialogs and is reset to null by each
        // button, so the next call builds a fresh dialog.
        if (dialog == null) {
            dialog = new ConfirmDialog(this);
        }
        dialog.setMessage(getString(R.string.tm_move_out_blacklist))
                .setOnCancelListener(new DialogActionListener() {

                    @Override
                    public void onAction() {
                        dialog.dismiss();
                        dialog = null;
                        // Cancel re-checks the box, which the click had already unchecked.
                        blacklistCheckBox.setChecked(true);
                    }
                })
                .setOnConfirmListener(new DialogActionListener() {

                    @Override
                    public void onAction() {
                        dialog.dismiss();
                        dialog = null;
                        // 执行移出黑名单业务
                        isDeletingFriend = true;
                        // Moving out of the blacklist is done by deleting the friend relation. The
                        // flag set just before makes the resulting bus event redraw the page
                        // instead of closing it.
                        MTSDKCore.getDefault().asyncDelfriend(friendUserId);
                    }
                }).setDialogCancelable(false)
                .setCancelText(getString(R.string.tm_dialog_cancel_chinese))
                .setConfirmText(getString(R.string.tm_dialog_confirm_chinese))
                .showDialog();
    }

    /**
     * 删除好友弹出的对话款
     */
    protected void showDeleteFriendDialog(final String friendId) {
        if (dialog == null) {
            dialog = new ConfirmDialog(this);
        }
        dialog.setMessage(getString(R.string.tm_del_friend_msg))
                .setOnCancelListener(new DialogActionListener() {

                    @Override
                    public void onAction() {
                        if (chatActionListener != null) {
                            // Cancel and confirm report different click codes to the tracker.
                            chatActionListener.onTMClickEvent("20514");
                        }
                        dialog.dismiss();
                        dialog = null;
                    }
                })
                .setOnConfirmListener(new DialogActionListener() {

                    @Override
                    public void onAction() {
                        dialog.dismiss();
                        dialog = null;
                        // 执行删除好友的业务（网络必须保持通畅状态）
                        isDeletingFriend = false;
                        // The loading dialog stays up until a type 4003 event for this peer or the
                        // handler's message 1 hides it.
                        showProgressDialog();
                        onFriendDeleting();
                        // The request is sent only for a non-empty id.
                        if (StringUtils2.isNotEmpty(friendId)) {
                            MTSDKCore.getDefault().asyncDelfriend(friendId);
                        }
                        if (chatActionListener != null) {
                            chatActionListener.onTMClickEvent("20515");
                        }
                    }
                }).setDialogCancelable(false)
                .setCancelText(getString(R.string.tm_dialog_cancel_chinese))
                .setConfirmText(getString(R.string.tm_dialog_confirm_chinese))
                .showDialog();
    }

    public void disposeEventSubscription() {
        // Nulls the field after disposing, so a second call does nothing.
        if (eventSubscription != null) {
            eventSubscription.dispose();
            eventSubscription = null;
        }
    }

    public void hideProgressDialog() {
        LoadingDialog.getInstance().dismissLoading();
    }

    public String getFriendUserId() {
        return friendUserId;
    }

    public void subscribeTMessageEvent() {
        // Each onResume creates a new subscription that replaces this field, and the matching
        // onPause disposes it.
        eventSubscription = RxBus.getDefault().toObservable(TMessageEvent.class).subscribe(new Consumer<TMessageEvent>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull TMessageEvent event) throws Exception {
                if (event != null && eventListener != null) {
                    eventListener.onMessageEvent(ChatSettingActivity.this, event);
                }
            }
        });
    }

    /**
     * 提示网络异常的弹窗
     */
    protected void showNetworkErrorTip() {
        // Reused while open and rebuilt after its confirm button nulls the field.
        if (tipDialog == null) {
            tipDialog = new TipDialog(this);
        }
        tipDialog.setMessage(getString(R.string.tm_network_not_available_tip))
                .setOnConfirmListener(new DialogActionListener() {
                    @Override
                    public void onAction() {
                        tipDialog.dismiss();
                        tipDialog = null;
                    }
                }).setDialogCancelable(false)
                .setConfirmText(getString(R.string.tm_dialog_confirm_chinese))
                .showDialog();
    }

    protected void setMsgNotify(boolean blocked) {
        // Passes the checkbox's new state, where true turns do-not-disturb on. A failure later
        // arrives as bus type 3015, which flips the box back.
        BlacklistHelper.setNoDisturb(friendUserId, blocked);
    }

    /**
     * @param friendId 未使用，始终刷新当前聊天对象的信息
     */
    protected void refreshFriendInfo(String friendId) {
        // Rereads the record and friendship for friendUserId and redraws with the same rules as
        // initData. When no record exists, though, the rows are left as they are, and the detail
        // row is always shown.
        detailInfoLayout.setVisibility(View.VISIBLE);
        friend = MTCoreData.getDefault().getFriendByFriendUid(ConversationManager.getInstance().getUserId(), friendUserId);
        isFriend = MTCoreData.getDefault().getIsFriend(ConversationManager.getInstance().getUserId(), friendUserId);
        if (StringUtils2.isNotNull(friend)) {
            blackListGroupId = MTCoreData.getDefault().findBlackListGroupId(ConversationManager.getInstance().getUserId());
            if (isFriend) {
                deleteLayout.setVisibility(View.VISIBLE);
            } else {//临时用户
                deleteLayout.setVisibility(View.GONE);
            }
            // Same blacklist test as in initData: a non-empty friend group id equal to the
            // blacklist group id.
            if (StringUtils2.isNotEmpty(friend.getFriendGroupId()) && friend.getFriendGroupId().equals(blackListGroupId)) {
                msgRemindLayout.setVisibility(View.GONE);
                msgNotifyCheckBox.setChecked(false);
                msgNotifyCheckBox.setEnabled(false);
                blacklistCheckBox.setChecked(true);
            } else {
                msgRemindLayout.setVisibility(View.VISIBLE);
                blacklistCheckBox.setChecked(false);
                if (!MTCoreData.getDefault().getIsFriend(ConversationManager.getInstance().getUserId(), friendUserId)) {
                    msgRemindLayout.setVisibility(View.GONE);
                    msgNotifyCheckBox.setEnabled(false);
                } else {
                    msgNotifyCheckBox.setEnabled(true);
                }
                if (StringUtils2.isNotNull(friend.getNoDisturb())) {
                    if (friend.getNoDisturb()) {//免打扰为true , 没有开始消息提醒
                        msgNotifyCheckBox.setChecked(true);
                    } else {
                        msgNotifyCheckBox.setChecked(false);
                    }
                } else {
                    msgNotifyCheckBox.setChecked(false);
                }
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Each path, including the early returns, ends with onClickEventExit to pair with this
        // entry call.
        NBSActionInstrumentation.onClickEventEnter(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.trackClick(v);
        if (R.id.view_title_ll_back == v.getId()) {
            if (chatActionListener != null) {
                chatActionListener.onBackClick();
            }
            finish();
        } else if (R.id.search_chat_record == v.getId()) {
            if (chatActionListener != null) {
                chatActionListener.onSearchChatRecordClick();
            }
            Intent intent = new Intent(ChatSettingActivity.this, RecordSearchActivity.class);
            intent.putExtra("chatId", friendUserId);
            startActivity(intent);
        } else if (R.id.msg_notify == v.getId()) {
            // A CheckBox toggles itself before onClick runs, so offline the click is undone by
            // flipping it back and showing the tip.
            if (!NetworkUtils2.isNetworkAvailable(this)) {
                if (msgNotifyCheckBox.isChecked()) {
                    msgNotifyCheckBox.setChecked(false);
                } else {
                    msgNotifyCheckBox.setChecked(true);
                }
                showNetworkErrorTip();
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            setMsgNotify(msgNotifyCheckBox.isChecked());
            if (chatActionListener != null) {
                chatActionListener.onMsgNotifyChanged(msgNotifyCheckBox.isChecked());
            }
        } else if (R.id.pull_blacklist == v.getId()) {
            if (chatActionListener != null) {
                chatActionListener.onBlacklistChanged(blacklistCheckBox.isChecked());
            }
            if (!NetworkUtils2.isNetworkAvailable(this)) {
                if (blacklistCheckBox.isChecked()) {
                    blacklistCheckBox.setChecked(false);
                } else {
                    blacklistCheckBox.setChecked(true);
                }
                showNetworkErrorTip();
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // The box's new state tells what the user asked for: checked means add to the
            // blacklist. Each dialog's cancel button restores the previous state.
            if (blacklistCheckBox.isChecked()) {
                showMoveToBlacklistDialog();
            } else {
                showMoveOutBlacklistDialog();
            }
        } else if (R.id.delete_lin == v.getId()) {

            // Offline, the confirm dialog is never shown and no request is made.
            if (!NetworkUtils2.isNetworkAvailable(this)) {
                showNetworkErrorTip();
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            showDeleteFriendDialog(friendUserId);
            if (chatActionListener != null) {
                chatActionListener.onDeleteFriendClick(friendUserId);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initData();
        initListener();
        // Fetched after the setup calls above, so the tracker is only used from clicks and
        // lifecycle callbacks that come later.
        chatActionListener = AppConfigManager.getInstance().getAutoReplyTracker();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the MessageModel listener started in initListener so it no longer touches this
        // activity's views.
        if (messageSubscription != null) {
            messageSubscription.dispose();
            messageSubscription = null;
        }

        if (handler != null){
            // Drops pending delayed messages so the handler neither refreshes nor finishes a
            // destroyed activity.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops forwarding TMessageEvent items until onResume subscribes again.
        disposeEventSubscription();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        if (chatActionListener != null) {
            chatActionListener.onSettingPageResume();
        }
        subscribeTMessageEvent();
        // The load timer is ended only on the first resume; later resumes after a pause skip it.
        if (!pageLoadReported) {
            pageLoadReported = true;
            TrackReporter.endTimerWithProps(TrackEvent.PageLoadTime.eventName, new HashMap<String, String>() {
                {
                    put("name", "ChatSettingActivity");
                    put("sdkVersion", "8.0.1.0");
                }
            });
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        // Started on each onStart until the first onResume has reported the load time.
        if (!pageLoadReported) {
            TrackReporter.startTimer(TrackEvent.PageLoadTime.eventName);
        }
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    /**
     * 点击"移入黑名单"弹出的对话框
     */
    protected void showMoveToBlacklistDialog() {
        if (dialog == null) {
            dialog = new ConfirmDialog(this);
        }
        dialog.setMessage(getString(R.string.tm_move_to_blacklist_tip))
                .setOnCancelListener(new DialogActionListener() {

                    @Override
                    public void onAction() {
                        dialog.dismiss();
                        dialog = null;
                        // Cancel unchecks the box that the click had checked.
                        blacklistCheckBox.setChecked(false);
                    }
                })
                .setOnConfirmListener(new DialogActionListener() {

                    @Override
                    public void onAction() {
                        // The blacklist event is reported only when tracking is not disabled.
                        if (!AppConfig.isTrackDisabled()) {
                            TrackReporter.trackSimpleEvent(TrackEvent.AddToBlackList.eventName);
                        }
                        dialog.dismiss();
                        dialog = null;
                        // 执行移入黑名单业务
                        isDeletingFriend = false;
                        // Looks up the blacklist group again rather than using the field; if none
                        // is found, no move is requested.
                        String blackListGroupId = MTCoreData.getDefault().findBlackListGroupId(ConversationManager.getInstance().getUserId());
                        if (StringUtils2.isNotEmpty(blackListGroupId)) {
                            BlacklistHelper.moveToBlacklist(friendUserId, blackListGroupId);
                        }
                    }
                }).setDialogCancelable(false)
                .setCancelText(getString(R.string.tm_dialog_cancel_chinese))
                .setConfirmText(getString(R.string.tm_dialog_confirm_chinese))
                .showDialog();
    }
}
