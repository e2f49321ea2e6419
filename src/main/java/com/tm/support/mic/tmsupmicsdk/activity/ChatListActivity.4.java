package com.tm.support.mic.tmsupmicsdk.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import callback.ChatViewCallback;
import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.android.pojo.sdkbean.friend.FriendModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.util.TrackEvent;
import com.zennoza.tm.tminner.util.decodeMessage.MessageDecoder;
import com.talvino.tm_mid_transform_lib.viewmodel.friend.FriendInfoVM;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.base.BasePermissionActivity;
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.biz.chat.ChatListPresenter;
import com.tm.support.mic.tmsupmicsdk.biz.chat.IChatView;
import com.tm.support.mic.tmsupmicsdk.biz.chat.adapter.MessageListAdapter;
import com.tm.support.mic.tmsupmicsdk.inteface.AccessPageListener;
import com.tm.support.mic.tmsupmicsdk.inteface.AutoReplyTracker;
import com.tm.support.mic.tmsupmicsdk.inteface.BundleInitListener;
import com.tm.support.mic.tmsupmicsdk.inteface.ChatActionListener;
import com.tm.support.mic.tmsupmicsdk.inteface.ChatEventListener;
import com.tm.support.mic.tmsupmicsdk.inteface.ChatStatusListener;
import com.tm.support.mic.tmsupmicsdk.inteface.FaqListCallback;
import com.tm.support.mic.tmsupmicsdk.inteface.FetchMsgFailListener;
import com.tm.support.mic.tmsupmicsdk.inteface.UnChooseMergeUserListener;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.LanguageConfig;
import com.tm.support.mic.tmsupmicsdk.utils.ToastUtil;
import com.tm.support.mic.tmsupmicsdk.view.chatView.AIExpandAnimationView;
import com.tm.support.mic.tmsupmicsdk.view.chatView.ChatOperationPanelView;
import com.tm.support.mic.tmsupmicsdk.view.dialog.ChatDialog;
import com.tm.support.mic.tmsupmicsdk.view.dialog.ChatDialogHelper;
import com.tm.support.mic.tmsupmicsdk.view.impl.PullToRefreshBase;
import com.tm.support.mic.tmsupmicsdk.view.impl.PullToRefreshListView;

import common.NetworkUtils2;
import common.StringUtils2;
import convert.FriendConverter;
import greendao.gen.Friend;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@NBSInstrumented
public class ChatListActivity extends BasePermissionActivity<ChatListPresenter> implements IChatView, ChatStatusListener, View.OnClickListener, View.OnLongClickListener, ChatDialog.DialogCallback, UnChooseMergeUserListener, ChatDialogHelper.ChoiceDialogListener, AbsListView.OnScrollListener, BundleInitListener, ChatEventListener, FetchMsgFailListener, ChatActionListener, ChatViewCallback {

    public HashMap<String, Boolean> checkedState;
    private FrameLayout listHeaderView;
    private MessageListAdapter messageAdapter;
    private PullToRefreshListView refreshListView;
    private ListView messageListView;

    private float touchDownX;
    private float touchDownY = 0;
    private FrameLayout chatToBottomLayout;
    private boolean isFetchingHistory;
    private TextView callButton;
    private ChatDialogHelper moreDialog;
    private ChatDialogHelper actionDialog;
    private String phoneNumber;
    private TextView titleCancelText;

    private ChatOperationPanelView operationPanel;

    private boolean skipNextClick = false;
    private boolean isLoadingMore = false;
    private int fetchMode;

    //权限
    String[] menuLabels = storagePermissionList();
    String[] cameraPermissions = cameraPermissionList();

    private AccessPageListener chatEventHandler;
    private RelativeLayout accountFrozenLayout;

    private ChatDialog aiCloseDialog;
    private AIExpandAnimationView aiExpandView;

    @SuppressLint("HandlerLeak")
    private Handler mainHandler;

    public String chatId = "";
    private AutoReplyTracker eventListener;

    public void onPullRefresh(PullToRefreshBase<ListView> refreshView) {
        if (null == messageAdapter) return;
        // Ends the next page one millisecond before the oldest message shown, so that message is
        // not fetched again (oldest at 5000 asks for up to 4999). With an empty adapter the
        // current server time is used instead.
        long endTimestamp = messageAdapter.getCount() > 0
                ? messageAdapter.getItem(0).getTimestamp() - 1
                : DateTimeUtils.getServerTime();
        // Once history mode is set by onFetchHistory, pulling down fetches from the server rather
        // than doing a normal pull-down refresh.
        if (isFetchingHistory) {
            presenter.pullMessageFromSever(endTimestamp);
        } else {
            presenter.pullDownRefresh(endTimestamp);
        }
    }

    public void exitChat() {
        // The presenter closes the chat window and the close event is reported before finish().
        if (null != presenter)
            presenter.closeChatWindow(true);
        if (null != eventListener) {
            // The TM client reports a click event; other clients report onChatClose with the chat
            // id.
            if (AppConfig.isTmClient()) {
                eventListener.onTMClickEvent("200009", "T0006", presenter.mChatId);
            } else {
                eventListener.onChatClose(presenter.mChatId);
            }
        }
        finish();
    }

    /**
     * 权限结果
     */
    @Override
    public void onPermissionResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // When the activity holds any fragment, the result is forwarded to every non-null fragment
        // and none of the request-code branches below run; those branches handle the result only
        // when no fragment is attached.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (!fragmentList.isEmpty()) {
            for (Fragment fragment : fragmentList) {
                if (null == fragment) continue;
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        } else {
            if (requestCode == 101) {
                String[] micPermissions = {Manifest.permission.RECORD_AUDIO};
                if (!hasPermissions(micPermissions)) {
                    onPermissionsDenied(101, micPermissions);
                }
            }

            if (requestCode == 109) {
                String[] telPermissions = {Manifest.permission.RECORD_AUDIO};
                if (hasPermissions(telPermissions)) {
                    joinRtcInfo();
                } else {
                    onPermissionsDenied(109, telPermissions);
                }
            }

            if (requestCode == 108) {
                String[] rtcPermissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
                if (hasPermissions(rtcPermissions)) {
                    joinRtcInfo();
                } else {
                    onPermissionsDenied(108, rtcPermissions);
                }
            }

            if (requestCode == 100) {
                String[] mediaPermissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
                if (hasPermissions(permissions)) {
                    openMediaPicker();
                } else {
                    onPermissionsDenied(100, mediaPermissions);
                }

            }

            if (103 == requestCode) {
                if (hasStoragePermissions()) {
                    openImagePicker();
                } else {
                    onPermissionsDenied(103, menuLabels);
                }
            }

            if (111 == requestCode) {
                if (hasCameraPermissions()) {
                    openFileChooser();
                } else {
                    onPermissionsDenied(111, cameraPermissions);
                }
            }
        }
    }

    /**
     * 跳转好友详情
     */
    public void openFriendInfo() {
        dismissPopHelperBg();
        if (null != eventListener && !AppConfig.isTmClient()) {
            eventListener.onFriendInfoOpen();
        }
        // Only chat type 0 opens friend info. The friend model is tried first, then the Friend
        // record looked up by current user and chat id.
        if (presenter.getmChatType() == 0 && null != chatEventHandler) {
            FriendModel friendData = MTCoreData.getDefault().getFriendModelByfid(presenter.getmChatId());
            if (StringUtils2.isNotNull(friendData) && StringUtils2.isNotNull(friendData.getFriend())) {
                FriendInfoVM friendInfoVM = FriendConverter.toFriendInfoVM(friendData);
                chatEventHandler.showFriendInfo(this, presenter.getCurrentUserId(), friendInfoVM);
            } else {
                Friend friend = MTCoreData.getDefault().getFriendByFriendUid(presenter.getCurrentUserId(), presenter.getmChatId());
                if (StringUtils2.isNotNull(friend)) {
                    FriendInfoVM friendInfoVM = new FriendInfoVM(friend);
                    if (StringUtils2.isNotNull(friendInfoVM)) {
                        chatEventHandler.showFriendInfo(this, presenter.getCurrentUserId(), friendInfoVM);
                    }
                }
            }
        }
    }

    public void startRtcCall() {
        // The click is tracked even when the device is offline.
        trackEvent(TrackEvent.SendRtcMsgClick.code);
        // With no network an alarm dialog is shown and no RTC query is sent.
        if (!NetworkUtils2.isConnected(this)) {
            showAlarmDialog(getString(R.string.tm_rtc_call_network));
            return;
        }
        presenter.queryRtcAcceptTime();
    }

    @Override
    public void onChoiceClick(String name, String value) {
        // Both pending dialogs are cancelled and cleared before the chosen action runs, so neither
        // stays open behind the dialer.
        if (null != moreDialog) {
            moreDialog.cancel();
            moreDialog = null;
        }
        if (null != actionDialog) {
            actionDialog.cancel();
            actionDialog = null;
        }
        if (getResources().getString(R.string.tm_call_str).equals(name)) {
            phoneNumber = value;
            // ACTION_DIAL only pre-fills the dialer and places no call, so no call permission is
            // needed.
            Intent phoneIntent = new Intent("android.intent.action.DIAL");
            phoneIntent.setData(Uri.parse("tel:" + value));
            startActivity(phoneIntent);
        } else if (getResources().getString(R.string.tm_copy_str).equals(name)) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // An empty value leaves the clipboard unchanged.
            if (StringUtils2.isNotEmpty(value)) {
                cmb.setText(value);
            }
        }
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void setupListeners() {
        operationPanel.setListener(this);
        operationPanel.setTextCallBack(this);
        operationPanel.setInputEnabled(true);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.i_2<ListView>() {

            @Override
            public void a(PullToRefreshBase<ListView> refreshView) {
                if (isChatStatusActive()) {
                    fetchMode = 1;
                    // Starts one millisecond after the newest shown message, so the newest one is
                    // excluded (newest at 5000 starts at 5001). With an empty list it starts at
                    // server time.
                    long startTimestamp = messageAdapter.getCount() > 0
                            ? messageAdapter.getItem(messageAdapter.getCount() - 1).getTimestamp() + 1
                            : DateTimeUtils.getServerTime();
                    presenter.queryFusionMsgData(null, "1", "" + startTimestamp, presenter.fromDomainUserId, presenter.toDomainUserId, null);
                }
            }

            @Override
            public void b(PullToRefreshBase<ListView> refreshView) {
                if (isChatStatusActive()) {
                    fetchMode = 2;
                    // Goes one millisecond before the oldest shown message. When the chat status
                    // is not active, the plain pull-refresh path is used instead.
                    long startTimestamp = messageAdapter.getCount() > 0
                            ? messageAdapter.getItem(0).getTimestamp() - 1
                            : DateTimeUtils.getServerTime();
                    presenter.queryFusionMsgData(null, "0", "" + startTimestamp, presenter.fromDomainUserId, presenter.toDomainUserId, null);
                } else {
                    onPullRefresh(refreshView);
                }
            }

            @Override
            public void c() {
                if (isChatStatusActive()) {
                    // The header view is removed only while the chat status is active.
                    messageListView.removeHeaderView(listHeaderView);
                }
            }
        });
        refreshListView.setOnScrollListener(this);

        // 点击空白区域关闭键盘
        messageListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dismissPopHelperBg();
                        if (!skipNextClick) {
                            touchDownX = event.getX();
                            touchDownY = event.getY();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (isLoadingMore) {
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (skipNextClick) {
                            // A zero coordinate means no down position was recorded, so a touch
                            // that lands exactly at x or y 0 skips the distance check.
                            if (touchDownX != 0 && touchDownY != 0) {
                                // The gesture counts only when the finger moved more than 150 px
                                // horizontally or 200 px vertically from where it went down.
                                boolean isPullUp = Math.abs(event.getX() - touchDownX) > 150 || Math.abs(event.getY() - touchDownY) > 200;
                                if (isPullUp) {
                                    operationPanel.hidePanel();
                                    view.setFocusableInTouchMode(true);
                                    dismissPopHelperBg();
                                }
                            }
                            // Resetting to zero makes the next gesture start from the unrecorded
                            // state.
                            touchDownX = 0;
                            touchDownY = 0;
                        } else {
                            operationPanel.hidePanel();
                            view.requestFocus();
                            view.setFocusableInTouchMode(true);
                            dismissPopHelperBg();
                        }
                        // Cleared on every release, so the flag affects a single gesture only.
                        skipNextClick = false;
                        break;
                }
                // Returns false so the list still receives the touch for scrolling and item
                // clicks.
                return false;
            }
        });

        callButton.setOnClickListener(this);
        titleCancelText.setOnClickListener(this);
        chatToBottomLayout.setOnClickListener(this);
    }


    @Override
    public void setSoftInputAdjust(boolean isAdjustNothing) {
        Window window = getWindow();
        // ADJUST_NOTHING leaves the layout in place when the keyboard opens. Otherwise the window
        // resizes around it.
        if (isAdjustNothing){
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }else {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * 发送刚翻译过来的本地语言的话
     */
    @Override
    public void sendTranslatedText(String text, String srcLang, String distLang) {
        if (null != eventListener) eventListener.onTranslatedTextSend();
        dismissPopHelperBg();
        // For chat type 4 nothing is sent, but the listener has already been notified and the
        // popup dismissed.
        if (presenter.getmChatType() == 4) return;
        presenter.sendTransTextMsg(text, srcLang, distLang);
    }

    /**
     * 打开访问页面信息
     */
    @Override
    public void openAccessPage() {

        Friend friend = MTCoreData.getDefault()
                .getFriendByFriendUid(presenter.getCurrentUserId(), presenter.mChatId);
        if (null != chatEventHandler && null != friend) {
            // Any exception from the handler is caught and printed so it does not propagate into
            // the caller.
            try {
                chatEventHandler.openAccessPage(this,
                        MTCoreData.getDefault().getDomainUserid(),
                        friend.getDomainUserId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void resetUnreadAndScroll() {
        // The unread counter is cleared before scrolling, so showChatToBottom sees zero.
        presenter.unReadCount = 0;
        showChatToBottom();
    }

    public void refreshMessageView(final MessageInfo msg) {
        // Posting to the main looper runs the update on the UI thread whatever thread calls this,
        // after a 500 ms delay.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                messageAdapter.updateSingleView(msg, 123);
            }
        }, 500);

    }

    /**
     * 历史数据
     */
    @Override
    public void onFetchHistory(boolean isFetchingHistory) {
        // A second request while already in history mode does not fetch again. It stops the
        // refresh spinner and shows the no-data tip.
        if (this.isFetchingHistory) {
            stopRefresh();
            ToastUtil.showToast(this, getString(R.string.tm_msg_fetch_no_data_tip));
            return;
        }
        this.isFetchingHistory = isFetchingHistory;
        // The same boundary as onPullRefresh: one millisecond before the oldest shown message, or
        // server time when the list is empty.
        long lasttime = messageAdapter.getCount() > 0
                ? messageAdapter.getItem(0).getTimestamp() - 1
                : DateTimeUtils.getServerTime();
        presenter.pullMessageFromSever(lasttime);
    }

    @Override
    public void onViewClick(int resID) {
        // The retry and refine views both start the same extraction.
        if (resID == R.id.tm_ai_refine_retry_tv || resID == R.id.tm_ai_refine_tv) {
            onExtractionRequested();
        }
    }

    @Override
    public void sendSelectedFaq() {
        if (null != chatEventHandler) {
            chatEventHandler.selectFaq(new FaqListCallback() {
                @Override
                public void onListReady(@NonNull List<String> faqList) {
                    presenter.sendTextMsg(faqList, "");
                }

            });
        }
    }

    /**
     * 检测分配状态
     */
    @Override
    public void checkAssignment() {
        presenter.checkAssignStatus();
    }

    public void setRtcLinkText(TextView rtcLinkText, String str, int start, int end) {
        SpannableString spannableString = new SpannableString(str);
        //设置点击后的颜色为透明，否则会一直出现高亮
        spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(@NonNull View view) {

                                        dismissOverlays();
                                        Intent intent = new Intent(ChatListActivity.this, ChatRtcSettingActivity.class);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void updateDrawState(@NonNull TextPaint ds) {
                                        super.updateDrawState(ds);
                                        ds.setColor(Color.argb(255, 0, 141, 242));
                                        ds.setUnderlineText(false);
                                    }
                                }, start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // ClickableSpan receives clicks only when the TextView uses a link movement method.
        rtcLinkText.setMovementMethod(LinkMovementMethod.getInstance());
        // A highlight colour of 0 is transparent, so the pressed span does not stay tinted.
        rtcLinkText.setHighlightColor(0);
        rtcLinkText.setText(spannableString);
    }

    public void showAiCloseDialog() {
        // The dialog is built once and reused. The key listener and callback are set again on
        // every show.
        if (null == aiCloseDialog) {
            String content = getString(R.string.tm_by_ai_close_tip);
            aiCloseDialog = new ChatDialog(this, content, ChatDialog.DialogStyle.NO_TITLE_TWO);
        }
        aiCloseDialog.setCancelable(false);
        aiCloseDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                switch (i) {
                    case KeyEvent.KEYCODE_BACK:
                        // Only the first back-key event is consumed. Repeats from a held key fall
                        // through and return false.
                        if (keyEvent.getRepeatCount() == 0) {
                            return true;
                        }
                        break;
                }
                return false;
            }
        });
        aiCloseDialog.setDialogCallback(new ChatDialog.DialogCallback() {
            @Override
            public void singleOk(String message, int tag) {

            }

            @Override
            public void clickOk(String message, int tag) {
                aiExpandView.startLoading();
                presenter.modifyAiSetting();
                // 超时未返回时按失败处理
                mainHandler.sendEmptyMessageDelayed(4, 15 * 1000);
            }

            @Override
            public void clickCancel(int tag) {
                aiCloseDialog.dismiss();
                aiExpandView.reset();
            }
        });
        aiCloseDialog.show();
        aiCloseDialog.setCancelText(getString(R.string.tm_assign_tip_cancel));
        aiCloseDialog.setOkText(getString(R.string.tm_assign_tip_sure));
        aiCloseDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void setUserExistMap(HashMap<String, Boolean> userExistMap) {
        this.checkedState = userExistMap;
    }

    /**
     * 跳转到举报页面
     */
    public void openReport() {
        Intent intent = new Intent(this, TMReportActivity.class);
        intent.putExtra("toUserId", presenter.getmChatId());
        startActivity(intent);
    }

    public void updateVideoButton() {
        // No video button is shown when RTC is disabled or the chat is a service account.
        if (!AppConfig.isRtcEnabled()) return;
        if (MessageDecoder.isServiceAccount(presenter.mChatId)) {
            return;
        }
        // In the TM client the button appears only for an English locale. Otherwise the supplier
        // button is always shown.
        if (AppConfig.isTmClient()) {
            LanguageConfig userLanguage = AppConfigManager.getInstance().getLanguageConfig();
            if (StringUtils2.isNotNull(userLanguage) && (userLanguage.getLocale() == Locale.ENGLISH || userLanguage.getLocale().getDisplayLanguage().equals("English"))) {//只对英文用户显示
                ImageView video_button = (ImageView) findViewById(R.id.view_title_iv_function1);
                video_button.setVisibility(View.VISIBLE);
                video_button.setImageResource(R.drawable.rtc_call_video_new);
                video_button.setOnClickListener(this);
            }
        } else {
            ImageView video_button = (ImageView) findViewById(R.id.view_title_iv_function1_supplier);
            video_button.setVisibility(View.VISIBLE);
            video_button.setImageResource(R.drawable.rtc_call_video_new_supplier);
            video_button.setOnClickListener(this);
        }
    }


    @Override
    public void addListMsgToAdapter(List<MessageInfo> messageInfos, String mChatId, boolean isLoadEnd) {

        if (null != messageAdapter) {
            // Batches for a chat id other than the presenter's current chat are dropped.
            if (!mChatId.equals(presenter.mChatId)) {
                return;
            }
            messageAdapter.onAddListMsgToAdapter(messageInfos, isLoadEnd);
        }
    }

    @Override
    public void addMsgToChatList(MessageInfo info) {
        if (null == messageAdapter) return;
        messageAdapter.addMsg(info);
        messageAdapter.notifyDataSetChanged();
        scheduleListRefresh();
    }

    @Override
    public void addRtcMsgToChatList(MessageInfo info) {
        // An RTC tip already in the adapter is not added twice.
        if (messageAdapter.isExistRtcTipViewMsg(info)) {
            return;
        }
        messageAdapter.addMsg(info);
        messageAdapter.notifyDataSetChanged();
        scheduleListRefresh();
    }

    @Override
    public void addViewMsg(MessageInfo info) {
        messageAdapter.addViewMsg(info);
        // The list refresh is scheduled after the adapter is notified, like the other add methods.
        messageAdapter.notifyDataSetChanged();
        scheduleListRefresh();
    }

    @Override
    public void addUserInfoByDomainId(ChatUserInfoBean info) {
        if (null != messageAdapter) {
            messageAdapter.addUserInfoByDomainId(info);
        }
    }

    @Override
    public void aiSettingFail() {
        if (null != aiExpandView) {
            aiExpandView.reset();
        }
        ToastUtil.showRtcToast(this, getString(R.string.tm_by_ai_close_fail));
        // Cancels the pending 15-second timeout posted in clickOk, so it does not fire after this
        // failure has already been handled.
        mainHandler.removeMessages(4);
    }

}
