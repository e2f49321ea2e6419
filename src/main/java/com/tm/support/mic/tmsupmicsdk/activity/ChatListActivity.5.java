package com.tm.support.mic.tmsupmicsdk.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cache.LruCache2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.zennoza.library_camera.activity.ImageVideoActivity;
import com.zennoza.tm.tminner.android.pojo.message.MTMessageType;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.InquiryInfo;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.greendao.DBHelper;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;
import com.zennoza.tm.tminner.util.TrackEvent;
import com.zennoza.tm.tminner.util.TrackReporter;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.base.BasePermissionActivity;
import com.tm.support.mic.tmsupmicsdk.bean.chat.AvgAssignInfo;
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
import com.tm.support.mic.tmsupmicsdk.inteface.BottomNavType;
import com.tm.support.mic.tmsupmicsdk.utils.ToastUtil;
import com.tm.support.mic.tmsupmicsdk.utils.LanguageUtils;
import com.tm.support.mic.tmsupmicsdk.utils.UserInfoHelper;
import com.tm.support.mic.tmsupmicsdk.view.chatView.AIExpandAnimationView;
import com.tm.support.mic.tmsupmicsdk.view.chatView.ChatOperationPanelView;
import com.tm.support.mic.tmsupmicsdk.view.chatView.ResizeRelativeLayout;
import com.tm.support.mic.tmsupmicsdk.view.chatView.ChatPopupMenu;
import com.tm.support.mic.tmsupmicsdk.view.dialog.ChatDialog;
import com.tm.support.mic.tmsupmicsdk.view.dialog.ChatDialogHelper;
import com.tm.support.mic.tmsupmicsdk.view.impl.PullToRefreshListView;
import com.tm.support.mic.tmsupmicsdk.webview.WebViewActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Chat screen that acts as the view for ChatListPresenter and the target of many list, dialog and
 * chat callbacks. chatSession is created in initData, so callbacks that use it depend on initData
 * having run.
 */
@NBSInstrumented
public class ChatListActivity extends BasePermissionActivity<ChatListPresenter> implements IChatView, ChatStatusListener,
        View.OnClickListener, View.OnLongClickListener, ChatDialog.DialogCallback, UnChooseMergeUserListener,
        ChatDialogHelper.ChoiceDialogListener, AbsListView.OnScrollListener, BundleInitListener,
        ChatEventListener, FetchMsgFailListener, ChatActionListener, LruCache2 {

    protected RequestManager requestManager;

    private ChatPopupMenu popHelper;

    private MessageListAdapter messageAdapter;

    private int fetchMode;

    private ChatDialogHelper moreDialog;
    private boolean pendingCall = false;

    private List<String> menuItems;

    private List<String> pendingMsgIds;

    private boolean pageLoadTracked;

    String[] menuLabels = this.getStoragePermissions();

    private boolean inquiryFloatDismissed;

    private LinearLayout inquiryFloatLayout;

    public String chatId = "";

    @SuppressLint("HandlerLeak")
    private Handler mainHandler;
    public HashMap<String, Boolean> checkedState;
    private int pendingPermissionCode = -1;
    private PullToRefreshListView refreshListView;
    private AIExpandAnimationView aiExpandView;
    private ChatOperationPanelView operationPanel;
    private TextView bottomLeftView;
    private ResizeRelativeLayout resizeLayout;
    private AutoReplyTracker eventListener;
    private String phoneNumber;
    private RelativeLayout accountFrozenLayout;
    private ListView messageListView;
    private LinearLayout fetchEmptyLayout, fetchLoadingLayout;
    private TextView titleView;
    private AccessPageListener chatEventHandler;


    @Override
    public void aiSettingSuccess() {
        if (aiExpandView != null) aiExpandView.setVisibility(View.GONE);
        ToastUtil.showRtcToast(this, getString(R.string.tm_by_ai_close));
        // Clears any pending message 4 on the handler once AI reply has been turned off.
        mainHandler.removeMessages(4);
    }

    /**
     * Only the uiMode of the override survives. Everything else is replaced by the base context's
     * current configuration, so locale and font scale follow the base context while day/night mode
     * comes from the override. A null override is passed to super unchanged.
     */
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    public HashMap<String, Boolean> getCheckedMap() {
        return this.checkedState;
    }

    @Override
    public void clickCancel(int behaviorType) {

    }

    /**
     * pendingPermissionCode decides what the dialog's OK does. 4 asks for audio (request 101). 6
     * asks for camera and audio (request 100, which opens the media picker). 8 and 9 ask for
     * menuLabels (requests 103 and 111, which open the album and the file chooser). 5 opens app
     * settings and closes this screen. Any other value, including the initial -1, does nothing,
     * and phone and behaviorType are ignored.
     */
    @Override
    public void clickOk(String phone, int behaviorType) {
        switch (pendingPermissionCode) {
            case 4:
                requestPermissionsCompat(101, Manifest.permission.RECORD_AUDIO);
                break;
            case 5:
                openAppSettings(this);
                finish();
                break;
            case 6:
                requestPermissionsCompat(100, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
                break;
            case 8:
                requestPermissionsCompat(103, menuLabels);
                break;
            case 9:
                requestPermissionsCompat(111, menuLabels);
                break;
        }
    }

    /**
     * Attaches an open ExtraTransDescriptor holding value to TEXT, FAQ_ANSWER_TEXT and
     * FAQ_QUESTION messages, and to types that isExitUnSupportMsgType reports. If the meta JSON
     * parses to null, the message is left unchanged.
     */
    public void applyTranslationMeta(MessageInfo msg, String value) {
        if (msg.getMsgType() == MTMessageType.TEXT) {
            msg.setMsgType(MTMessageType.TEXT);
            MessageMeta meta = json.GsonUtils.fromJson(msg.getMsgMeta(), MessageMeta.class);
            if (meta != null) {
                MessageMeta.CustomMeta customMata = meta.getCustomMeta();
                MessageMeta.ExtraTransDescriptor transDescriptor = new MessageMeta.ExtraTransDescriptor();
                transDescriptor.setSourceMsg(value);
                transDescriptor.setOpen(true);
                customMata.setExtraMsg(transDescriptor);
                meta.setCustomMeta(customMata);
                msg.setMsgMeta(meta);
            }
        }
        if (msg.getMsgType() == MTMessageType.FAQ_ANSWER_TEXT) {
            msg.setMsgType(MTMessageType.FAQ_ANSWER_TEXT);
            MessageMeta meta = json.GsonUtils.fromJson(msg.getMsgMeta(), MessageMeta.class);
            if (meta != null) {
                MessageMeta.CustomMeta customMata = meta.getCustomMeta();
                MessageMeta.ExtraTransDescriptor transDescriptor = new MessageMeta.ExtraTransDescriptor();
                transDescriptor.setSourceMsg(value);
                transDescriptor.setOpen(true);
                customMata.setExtraMsg(transDescriptor);
                meta.setCustomMeta(customMata);
                msg.setMsgMeta(meta);
            }
        }
        if (msg.getMsgType() == MTMessageType.FAQ_QUESTION) {
            msg.setMsgType(MTMessageType.FAQ_QUESTION);
            MessageMeta meta = json.GsonUtils.fromJson(msg.getMsgMeta(), MessageMeta.class);
            if (meta != null) {
                MessageMeta.CustomMeta customMata = meta.getCustomMeta();
                MessageMeta.ExtraTransDescriptor transDescriptor = new MessageMeta.ExtraTransDescriptor();
                transDescriptor.setSourceMsg(value);
                transDescriptor.setOpen(true);
                customMata.setExtraMsg(transDescriptor);
                meta.setCustomMeta(customMata);
                msg.setMsgMeta(meta);
            }
        }

        if (MTCoreData.getDefault().isExitUnSupportMsgType(msg.getMsgType().value())) {
            msg.setMsgType(msg.getMsgType());
            MessageMeta meta = json.GsonUtils.fromJson(msg.getMsgMeta(), MessageMeta.class);
            if (meta != null) {
                MessageMeta.CustomMeta customMata = meta.getCustomMeta();
                MessageMeta.ExtraTransDescriptor transDescriptor = new MessageMeta.ExtraTransDescriptor();
                transDescriptor.setSourceMsg(value);
                transDescriptor.setOpen(true);
                customMata.setExtraMsg(transDescriptor);
                meta.setCustomMeta(customMata);
                msg.setMsgMeta(meta);
            }
        }
        // The change is written to storage only when a message with this server id is already
        // stored for the current user. Otherwise it stays on the in-memory MessageInfo.
        if (DBHelper.getDefault().getPersonMessagService()
                .findMessage(UserInfoHelper.getInstance().getUserId(), msg.getSvrMsgId()) != null) {
            MTDtManager.getDefault().updatePersonMsg(msg);
        }
    }

    /**
     * The chat id, name and assignment info are written into the launching intent's extras. If
     * chatId is empty or there are no extras, the bundle is passed to onInitBundle as it is, which
     * may be null.
     */
    protected void initBundleWithChat(String chatId, String chatName, AvgAssignInfo avgAssignInfo) {
        Bundle bundle = getIntent().getExtras();
        if (!TextUtils.isEmpty(chatId) && bundle != null) {
            bundle.putString("chat_id_key", chatId);
            bundle.putString("chat_default_name", chatName);
            bundle.putSerializable("avgAssignInfo", avgAssignInfo);
        }
        onInitBundle(bundle);
    }

    @Override
    public void disMissViewMsg(int msgIndex) {
        messageAdapter.removeMsgForExtend(msgIndex);
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void dismissPopHelperBg() {
        if (popHelper != null) {
            popHelper.dismissPopup();
        }
        if (aiExpandView.state == AIExpandAnimationView.BehaviorType.EXPAND) {
            aiExpandView.collapse();
        }
    }

    /**
     * Gestures are passed to the NBS instrumentation before normal dispatch. The return value is
     * always the one from super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * pendingCall is cleared before the call starts, so the call is placed at most once per
     * request. ACTION_CALL dials directly rather than opening the dialer.
     */
    @Override
    public void onSettingsReturned() {
        if (pendingCall) {
            pendingCall = false;
            Intent intent = new Intent();
            intent.setAction("android.intent.action.CALL");
            intent.setData(Uri.parse("tel:" + phoneNumber));
            startActivity(intent);
        }
    }

    /**
     * Only one of the two tracking calls fires. With click tracking enabled a tracking id is
     * reported, otherwise onMediaPickerClick is called. The result comes back in onActivityResult
     * under 1013.
     */
    @Override
    public void openMediaPicker() {
        if (isFastClick()) {
            return;
        }
        hideInputPanel();
        if (eventListener != null){
            if (AppConfig.isClickTrackEnabled()){
                eventListener.onTMClickEvent("200006");
            }else {
                eventListener.onMediaPickerClick();
            }
        }
        startActivityForResult(new Intent(this, ImageVideoActivity.class), 1013);
        overridePendingTransition(R.anim.bottom_in, R.anim.retech_page_stay);
    }

    @Override
    public MessageInfo getAdapterMsgBySvrMsgId(String msgId) {
        return messageAdapter.getMsgBySerMsgId(msgId);
    }

    @Override
    public String getChatDraftMsg() {
        return operationPanel.inputEditText.getText().toString();
    }

    @Override
    public String getName() {
        return "";
    }


    @Override
    public void showWaitTransTip() {
        ToastUtil.showToastById(this, R.string.tm_wait_trans_tip);
    }

    /**
     * Both the loading and the empty layouts are hidden so that only the message list shows.
     */
    @Override
    public void hideFetchLoading() {
        fetchLoadingLayout.setVisibility(View.GONE);
        fetchEmptyLayout.setVisibility(View.GONE);
        refreshListView.setVisibility(View.VISIBLE);

    }

    /**
     * The float is hidden only when the inquiry id equals code, and inquiryFloatDismissed records
     * that it was hidden. A null inquiry does nothing.
     */
    @Override
    public void hideInquiryFloat(InquiryInfo inquiryInfo, String code) {
        if (inquiryInfo == null) return;
        if (inquiryInfo.getInquiryId().equals(code)) {
            inquiryFloatDismissed = true;
            inquiryFloatLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void hideMergeStatus() {
        hideMergeView();
    }

    /**
     * A reply quote is shown only when the chat type is 0. The label uses the sender's name for
     * HTTP messages and the chat name otherwise.
     */
    public void showReplyQuote(MessageInfo msg, boolean isHttpMsg) {
        if (chatSession.getmChatType() == 0) {
            String res = getResources().getString(R.string.tm_msg_reply) + " ";
            if (isHttpMsg) {
                String http = res + messageAdapter.processUserName(msg.getFromUserId());
                res = http;
            } else {
                res = res + chatSession.getmChatName();
            }
            String content = com.zennoza.tm.tminner.util.decodeMessage.MessageDecoder.getReplyContent(msg);
            operationPanel.showReply(res, content, msg.getSvrMsgId());
            operationPanel.focusInputEditor();
        }
    }

    /**
     * requestManager must be set before messages arrive, because onChatMsgWithTypeAndId hands it
     * to the new adapter. When needLoginTm is true, the presenter fetches chat user info from the
     * bundle instead of onInitBundle being called here.
     */
    @Override
    public void initData() {
        chatSession = new ChatListPresenter(true, this, chatEventHandler);
        chatSession.attachView(this);
        chatSession.setEventConf();
        requestManager = Glide.with(this);
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            boolean tmLogin = bundle.getBoolean("needLoginTm", false);
            if (tmLogin) {
                chatSession.onFetchChatUserInfo(bundle);
            } else {
                onInitBundle(bundle);
            }
        }
        chatSession.setInquiryCallBack(new BottomNavType() {
            @Override
            public void onRefreshComplete() {
                refreshListView.onRefreshComplete();
            }

            @Override
            public void onNoData() {
                onFetchNoData();
                ToastUtil.showToast(ChatListActivity.this,
                        ChatListActivity.this.getString(R.string.tm_msg_fetch_no_data_tip));
            }

            @Override
            public void onSuccess(final List<MessageInfo> msgList) {
                refreshListView.setVisibility(View.VISIBLE);
                refreshListView.onRefreshComplete();
                // With an empty adapter, the first batch is added after a 400 ms delay on the main
                // looper and the list is scrolled to the bottom first. Otherwise fetchMode picks
                // the third argument of addListMsgToAdapter: 1 passes false, 2 passes true, and
                // any other mode drops the batch.
                if (messageAdapter.mMsgList.size() == 0) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showChatToBottom();
                            addListMsgToAdapter(msgList, chatSession.mChatId, true);
                        }
                    }, 400);
                } else {
                    if (fetchMode == 1) {
                        addListMsgToAdapter(msgList, chatSession.mChatId, false);
                    } else if (fetchMode == 2) {
                        addListMsgToAdapter(msgList, chatSession.mChatId, true);
                    }
                }
            }

        });
    }

    /**
     * Posting to the main looper lets this be called from any thread. It only turns off the
     * translate loading state of the operation panel.
     */
    public void hideOperationPanelDelayed() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                operationPanel.setTranslateLoading(false);
            }
        });
    }

    /**
     * Each branch checks the permissions again before acting, so nothing opens unless every
     * permission that action needs is held. Requests 108 and 109 join RTC, 100 opens the media
     * picker, 103 the album and 111 the file chooser. These codes are separate from activity
     * result codes, so 108 here is unrelated to 108 in onActivityResult.
     */
    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        if (requestCode == 109) {
            if (hasPermissions(Manifest.permission.RECORD_AUDIO)) {
                joinRtcInfo();
            }
        }
        if (requestCode == 108) {
            if (hasPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
                joinRtcInfo();
            }
        }
        //上传图片、视频
        if (requestCode == 100) {
            if (hasPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
                openMediaPicker();
            }
        }
        //相册图片
        if (requestCode == 103) {
            if (checkAlbumPermissions()) {
                openImagePicker();
            }
        }
        //上传文件
        if (requestCode == 111) {
            if (checkFilePermissions()) {
                openFileChooser();
            }
        }
    }


    @Override
    public void showReply(MessageInfo msg) {
        showReplyQuote(msg, false);
    }

    /**
     * Type 0 shows a call/copy dialog. The dialog is kept while it is open and set to null on
     * dismiss, so the next link builds a new one. Type 1 posts handler message 1, then opens the
     * link itself in WebViewActivity unless chatEventHandler reports it handled the link. Other
     * types are ignored.
     */
    @Override
    public void msgLinkType(int type, String msg) {
        switch (type) {
            case 0:
                menuItems = new ArrayList<>();
                menuItems.add(getResources().getString(R.string.tm_call_str));
                menuItems.add(getResources().getString(R.string.tm_copy_str));
                if (moreDialog == null) {
                    moreDialog = new ChatDialogHelper(this, ChatListActivity.this, menuItems, msg);
                }
                moreDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (moreDialog != null) {
                            moreDialog.cancel();
                            moreDialog = null;
                        }
                    }
                });
                moreDialog.show();
                break;
            case 1:
                mainHandler.sendEmptyMessage(1);
                if (chatEventHandler != null) {
                    boolean validUrl = chatEventHandler.handleLinkClick(this, msg);
                    if (!validUrl) {
                        Intent intent = new Intent(ChatListActivity.this, WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("web_view_url", msg);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(ChatListActivity.this, WebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("web_view_url", msg);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                break;
        }

    }

    @Override
    public void onTextClicked(String msg) {
        this.translateQueryText(LanguageUtils.formatText(msg));
    }

    @Override
    public void stopRefresh() {
        refreshListView.onRefreshComplete();
    }

    /**
     * Album (108): selection type 1 sends all picked images, and type 2 sends only the first
     * picked path as a video. Camera (1013): result code 1 means a picture and 2 a video, and any
     * other result sends nothing. Request codes not handled here go to chatEventHandler if one is
     * set.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //相册图片
            case 108:
                if (data != null) {
                    List<Uri> selectList = com.zennoza.library_album.AlbumPicker.obtainUris(data);
                    int selectMode = data.getIntExtra("extra_result_selection_type", 0);
                    if (selectList.size() >= 1 && selectMode == 1) {
                        ((ChatListPresenter) chatSession).sendPicsMsg(selectList);
                    } else if (selectList.size() >= 1 && selectMode == 2) {
                        //视频处理
                        List<String> path = com.zennoza.library_album.AlbumPicker.obtainPaths(data);
                        chatSession.sendVideoMsg(path.get(0));
                    }
                }
                break;
            //上传文件
            case 107:
                handleFileResult(data);
                break;
            case 1013:
                //图片
                if (resultCode == 1) {
                    String path = data.getStringExtra("path");
                    chatSession.sendPicMsg(path);
                    //视频
                } else if (resultCode == 2) {
                    TrackReporter.trackSimpleEvent(TrackEvent.VideoMsgClick.eventName);
                    String path = data.getStringExtra("path");
                    chatSession.sendVideoMsg(path);
                }
                break;
            default:
                if (chatEventHandler != null) {
                    chatEventHandler.onActivityResult(this, requestCode, resultCode, data);
                }
                break;
        }
    }

    /**
     * Popups and the expanded AI view are closed before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        dismissPopHelperBg();
        super.onBackPressed();
    }

    /**
     * Every call builds a new adapter and replaces the previous one, so earlier adapter state is
     * lost. The adapter is attached to the list before setData.
     */
    @Override
    public void onChatMsgWithTypeAndId(int chatType, String chatId, List<MessageInfo> messages) {
        this.chatId = chatId;
        messageAdapter = new MessageListAdapter(this, ChatListActivity.this, ChatListActivity.this, requestManager,
                messageListView, chatType, chatSession.getCurrentUserId(), chatId, this, this, chatEventHandler);
        messageAdapter.initChatUserInfo();
        messageAdapter.setOnFaqQuestionClickListener(this);
        messageListView.setAdapter(messageAdapter);
        messageAdapter.setData(messages);
        messageAdapter.setTmTipMsgSpanListener(this);
        scheduleListRefresh();
        messageAdapter.setInquiryInfo(((ChatListPresenter) chatSession).inquiryInfo);
        // Page load time and chat entry are reported once per activity instance, on the first
        // message load.
        if (!pageLoadTracked) {
            pageLoadTracked = true;
            TrackReporter.endTimerWithProps(TrackEvent.PageLoadTime.eventName, new HashMap<String, String>() {
                {
                    put("name", "ChatListActivity");
                    put("sdkVersion", "8.0.1.0");
                }
            });
            TrackReporter.reportEnterTmChat();
            if (chatEventHandler != null) chatEventHandler.onChatPageLoaded(this);
        }
    }

}
