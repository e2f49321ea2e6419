package com.tm.support.mic.tmsupmicsdk.activity;

import android.Manifest;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import callback.ChatPageCallback;
import com.alibaba.fastjson.JSON;
import com.zennoza.library_album.AlbumMimeType;
import com.zennoza.library_album.AlbumPicker;
import com.zennoza.library_album.engine.impl.GlideEngine;
import com.zennoza.library_album.internal.entity.SelectionSpec;
import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.util.TrackEvent;
import com.zennoza.tm.tminner.util.TrackReporter;
import com.zennoza.tm.tminner.util.decodeMessage.MessageDecoder;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.base.BasePermissionActivity;
import com.tm.support.mic.tmsupmicsdk.bean.response.TextBeanResult;
import com.tm.support.mic.tmsupmicsdk.bean.response.TransTextResult;
import com.tm.support.mic.tmsupmicsdk.biz.chat.ChatListPresenter;
import com.tm.support.mic.tmsupmicsdk.biz.chat.IChatView;
import com.tm.support.mic.tmsupmicsdk.biz.chat.adapter.MessageListAdapter;
import com.tm.support.mic.tmsupmicsdk.call.RtcCallHelper;
import com.tm.support.mic.tmsupmicsdk.inteface.AccessPageListener;
import com.tm.support.mic.tmsupmicsdk.inteface.AutoReplyTracker;
import com.tm.support.mic.tmsupmicsdk.inteface.BundleInitListener;
import com.tm.support.mic.tmsupmicsdk.inteface.ChatActionListener;
import com.tm.support.mic.tmsupmicsdk.inteface.ChatEventListener;
import com.tm.support.mic.tmsupmicsdk.inteface.ChatStatusListener;
import com.tm.support.mic.tmsupmicsdk.inteface.ExtractionCallback;
import com.tm.support.mic.tmsupmicsdk.inteface.FetchMsgFailListener;
import com.tm.support.mic.tmsupmicsdk.inteface.UnChooseMergeUserListener;
import com.tm.support.mic.tmsupmicsdk.utils.DataWatcher;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.DisplayUtil;
import com.tm.support.mic.tmsupmicsdk.utils.LanguageCodeMapper;
import com.tm.support.mic.tmsupmicsdk.utils.LanguageConfig;
import com.tm.support.mic.tmsupmicsdk.utils.OkHttpManager;
import com.tm.support.mic.tmsupmicsdk.utils.PreferenceUtils;
import com.tm.support.mic.tmsupmicsdk.utils.SdkContext;
import com.tm.support.mic.tmsupmicsdk.utils.ToastUtil;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils;
import com.tm.support.mic.tmsupmicsdk.view.chatView.ChatOperationPanelView;
import com.tm.support.mic.tmsupmicsdk.view.chatView.ResizeRelativeLayout;
import com.tm.support.mic.tmsupmicsdk.view.dialog.CallChoiceDialog;
import com.tm.support.mic.tmsupmicsdk.view.dialog.ChatDialog;
import com.tm.support.mic.tmsupmicsdk.view.dialog.ChatDialogHelper;

import common.NetworkUtils2;
import common.StringUtils2;

import greendao.gen.Friend;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 聊天页Activity，实现IChatView接口。
 */
@NBSInstrumented
public class ChatListActivity extends BasePermissionActivity<ChatListPresenter> implements
        IChatView,
        ChatStatusListener,
        View.OnClickListener,
        View.OnLongClickListener,
        ChatDialog.DialogCallback,
        UnChooseMergeUserListener,
        ChatDialogHelper.ChoiceDialogListener,
        AbsListView.OnScrollListener,
        BundleInitListener,
        ChatEventListener,
        FetchMsgFailListener,
        ChatActionListener,
        ChatPageCallback
{
    //<editor-fold desc="Members">
    public String chatId = "";
    private boolean skipNextClick = false;

    private ResizeRelativeLayout resizeLayout;
    private ListView messageListView;
    private LinearLayout chatBottomLayout;
    private RelativeLayout supplierTitleLayout;
    private ChatOperationPanelView operationPanel;
    private CallChoiceDialog callDialog;
    private PopupWindow morePopupWindow;
    private ChatDialogHelper actionDialog;
    private MessageListAdapter messageAdapter;

    private List<String> pendingMsgIds;

    private AccessPageListener chatEventHandler;
    /**
     * Optional listener. Every use in this class checks it for null first, and a null listener
     * only skips event reporting.
     */
    private AutoReplyTracker eventListener;

    private LinearLayout inquiryFloatLayout;
    private LinearLayout fetchLoadingLayout;
    private LinearLayout netStatusLayout;
    private RelativeLayout accountFrozenLayout;
    //</editor-fold>

    //<editor-fold desc="Popup Menu">
    private void showMorePopup() {
        // Shows the "more" menu under the title bar's function icon and dims the window to 0.7
        // alpha until the menu is dismissed.
        View popupView = getLayoutInflater().inflate(R.layout.tm_chat_more_pop, null);
        popupView.findViewById(R.id.friend_detail_iv).setOnClickListener(this);
        popupView.findViewById(R.id.chat_report).setOnClickListener(this);
        int width = DisplayUtil.dpToPx(140.0F);
        int height = DisplayUtil.dpToPx(100.0F);
        // A negative x offset shifts the 140 dp wide popup 118 dp to the left of the anchor's left
        // edge.
        int xOff = DisplayUtil.dpToPx(-118.0F);

        // System chats hide the report entry and its divider, so the height drops from 100 dp to
        // 50 dp for the one remaining row.
        if (MessageDecoder.isSystemChat(presenter.mChatId)) {
            popupView.findViewById(R.id.chat_report).setVisibility(View.GONE);
            popupView.findViewById(R.id.line_view_1).setVisibility(View.GONE);
            height = DisplayUtil.dpToPx(50.0F);
        }

        morePopupWindow = new PopupWindow(popupView, width, height);
        // On older Android versions a PopupWindow only closes on an outside touch when it has a
        // background. Focusable also lets the back key close it.
        morePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        morePopupWindow.setFocusable(true);
        morePopupWindow.setOutsideTouchable(true);
        // The dimming set here is undone only by the dismiss listener below, so both must stay
        // paired.
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        windowParams.alpha = 0.7f;
        getWindow().setAttributes(windowParams);
        morePopupWindow.update();
        // Buyers using the Arabic locale get no offset, so the popup starts at the anchor's left
        // edge.
        if (AppConfig.isBuyer()) {
            LanguageConfig language = SdkContext.getInstance().getLanguageConfig();
            if (StringUtils2.isNotNull(language)) {
                String languageString = language.getLocale().getLanguage();
                if (languageString.equals("ar")) {
                    xOff = 0;
                }
            }
        }
        // Buyers and suppliers use different title bars (see initTitleViews), so the anchor must
        // be the one that is visible.
        if (AppConfig.isBuyer()) {
            morePopupWindow.showAsDropDown(findViewById(R.id.view_title_iv_function2), xOff, 0);
        } else {
            morePopupWindow.showAsDropDown(findViewById(R.id.view_title_iv_function2_supplier), xOff, 0);
        }
        morePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams windowParams = getWindow().getAttributes();
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });

    }
    //</editor-fold>

    //<editor-fold desc="Translation">
    private void translateMessage(String query, MessageInfo message) {
        // Translates a received message and stores the result on it. Suppliers always translate
        // into "zh". Buyers use their saved target, then the language mapped from the SDK locale,
        // then "en".
        String targetLanguage;
        if (!AppConfig.isBuyer()) {
            targetLanguage = "zh";
        } else {
            targetLanguage = PreferenceUtils.getValue(ChatListActivity.this,
                    "Personal_LanguageType_Buyer",
                    "accept_target_language");
            if (StringUtils2.isEmpty(targetLanguage)) {
                LanguageConfig language = SdkContext.getInstance().getLanguageConfig();
                if (language != null) {
                    String languageString = language.getLocale().getLanguage();
                    targetLanguage = LanguageCodeMapper.toTargetLanguage(languageString);
                } else {
                    targetLanguage = "en";
                }
            }
        }
        String token;
        // With no logged-in account the token is sent empty, and the request still goes out.
        if (MTCoreData.getDefault().getCurrentAccount() != null) {
            token = MTCoreData.getDefault().getCurrentAccount().getLastToken();
        } else {
            token = "";
        }
        String url = "https://im.service.example/api/translate";

        FormBody.Builder formBuilder = new FormBody.Builder();
        // Newlines are removed first, so "a\nb" is sent as "ab". Only this path asks the server to
        // check for sensitive words.
        formBuilder.add("content", query.replace("\n", "")).add("targetLanguage", targetLanguage)
                .add("token", token).add("checkSensitive", "true");

        RequestBody requestBody = formBuilder.build();
        Request request = new Request.Builder().url(url).post(requestBody).build();
        OkHttpClient client = OkHttpManager.getInstance().getClient();
        Call call = client.newCall(request);
        // OkHttp calls these methods on a background thread. Any view work is posted to the main
        // looper.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onTranslateFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept in responseData.
                String responseData = response.body().string();
                System.out.println(responseData);
                if (response.code() == 200) {
                    try {
                        TextBeanResult textBeanResult = JSON.parseObject(responseData,
                                TextBeanResult.class);
                        // Success needs both HTTP 200 and a body code of 0. A non-200 status, a
                        // nonzero code or a parse exception all end in onTranslateFailed.
                        if (textBeanResult.getCode() == 0) {
                            // 更新相关的UI控件需要在主线程中运行
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    TransTextResult transTextResult = textBeanResult.getData();
                                    // An empty translation leaves the message meta unchanged, but
                                    // the row is still refreshed.
                                    if (StringUtils2.isNotEmpty(transTextResult.getTranslatedText())) {
                                        applyTranslationMeta(message, transTextResult.getTranslatedText());
                                    }
                                    notifyMessageChanged(message);
                                    // The list is scrolled only when the adapter's isMoveToLast()
                                    // is true. Otherwise the user's scroll position is kept.
                                    if (messageAdapter.isMoveToLast()) {
                                        messageListView.setSelection(130);
                                    }
                                }
                            });
                        } else {
                            onTranslateFailed();
                        }
                    } catch (Exception e) {
                        onTranslateFailed();
                        e.printStackTrace();
                    }
                } else {
                    onTranslateFailed();
                }
            }
        });
    }

    /**
     * Translates the supplier's draft in the input box. Buyers return immediately. With no network
     * the user sees a toast. An empty query returns silently. Tracking and the loading state start
     * only after all three checks pass.
     */
    private void translateQueryText(String query) {
        if (AppConfig.isBuyer()) {
            return;
        }
        if (!NetworkUtils2.isNetworkConnected(this)) {
            ToastUtil.showRtcToastTop(this, "请检查网络后再试");
            return;
        }
        if (StringUtils2.isEmpty(query)) {
            return;
        }
        // 统计 翻译文案 字数
        TrackReporter.trackEventWithMap(TrackEvent.SendQueryTextCharCount.eventName, new HashMap<String, String>() {{
            put("char_count", String.valueOf(query.length()));
        }});

        operationPanel.setTranslateLoading(true);

        // Language choices are stored per chat. For example, chat "123" reads the preference file
        // "Personal_LanguageType123".
        String langPreferenceName = "Personal_LanguageType" + presenter.mChatId;
        String sourceLanguage = PreferenceUtils.getValue(ChatListActivity.this, langPreferenceName, "Language_from");
        String targetLanguage = PreferenceUtils.getValue(ChatListActivity.this, langPreferenceName, "Language_to");
        // Defaults apply only when no source language is saved. Then zh→en is written for later
        // calls and also used for this one.
        if (StringUtils2.isEmpty(sourceLanguage)) {
            initLanguagePrefs(langPreferenceName);
            sourceLanguage = "zh";
            targetLanguage = "en";
        }
        String token;
        if (MTCoreData.getDefault().getCurrentAccount() != null) {
            token = MTCoreData.getDefault().getCurrentAccount().getLastToken();
        } else {
            token = "";
        }

        String url = "https://im.service.example/api/translate";

        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("content", query.replace("\n", ""))
                .add("sourceLanguage", sourceLanguage)
                .add("targetLanguage", targetLanguage)
                .add("token", token);

        RequestBody requestBody = formBuilder.build();

        Request request = new Request.Builder().url(url).post(requestBody).build();
        OkHttpClient client = OkHttpManager.getInstance().getClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onTranslateFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This runs for every HTTP response, whatever its code. onFailure does not call
                // it.
                hideOperationPanelDelayed();
                String responseData = response.body().string();
                System.out.println(responseData);
                if (response.code() == 200) {
                    try {
                        TextBeanResult textBeanResult = JSON.parseObject(responseData, TextBeanResult.class);
                        if (textBeanResult.getCode() == 0) {
                            // 更新相关的UI控件需要在主线程中运行
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    TransTextResult transTextResult = textBeanResult.getData();
                                    // The result is dropped if the user cleared the input while
                                    // the request was in flight.
                                    if (!operationPanel.getInputContent().toString().equals("")) {
                                        operationPanel.translatedText.setText(transTextResult.getTranslatedText());
                                    }
                                }
                            });
                        } else {
                            onTranslateFailed();
                        }
                    } catch (Exception e) {
                        onTranslateFailed();
                        e.printStackTrace();
                    }
                } else {
                    onTranslateFailed();
                }
            }
        });
    }
    //</editor-fold>

    //<editor-fold desc="RTC">
    private void joinRtcInfo() {
        presenter.askJoinRtcInfo();
    }
    //</editor-fold>

    //<editor-fold desc="UI Methods">
    private void setupSizeChangeListener() {
        // Any size change first dismisses popups. When isOpen is true, the panel takes height h.
        // Both branches wait 100 ms on the input view's queue before updating the bottom views.
        resizeLayout.setmOnSizeChangeListener(new ResizeRelativeLayout.SizeChangeListener() {
            @Override
            public void onSizeChanged(boolean isOpen, int h) {
                onPopupDismiss();
                if (isOpen) {
                    operationPanel.setPanelHeight(h);
                    adjustListForPanel();
                    operationPanel.inputEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            operationPanel.updateInquiryResp();
                            operationPanel.hideBottomFunctionView(true);
                            operationPanel.updateAiButton(false);
                            scheduleListRefresh();
                        }
                    }, 100);
                } else {
                    operationPanel.inputEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            operationPanel.refreshBottomView();
                            operationPanel.hideInquiryResp();
                            operationPanel.updateAiButton(true);
                            // When the bottom panel is shown, the bottom-panel and list refresh
                            // are skipped.
                            if (!operationPanel.bottomPanelShown) {
                                refreshBottomPanel();
                                scheduleListRefresh();
                            }
                        }
                    }, 100);
                }
            }
        });
    }

    /**
     * Buyers and suppliers have separate title bars, and exactly one is made visible.
     */
    private void initTitleViews() {
        netStatusLayout = (LinearLayout) findViewById(R.id.hm_ll_network_lose);
        accountFrozenLayout = (RelativeLayout) findViewById(R.id.chatting_user_status_LRelativeLayout);
        inquiryFloatLayout = (LinearLayout) findViewById(R.id.inquiry_info_lin);
        chatBottomLayout = (LinearLayout) findViewById(R.id.view_title_ll_root);
        supplierTitleLayout = (RelativeLayout) findViewById(R.id.view_title_ll_root_supplier);

        if (AppConfig.isBuyer()) {
            chatBottomLayout.setVisibility(View.VISIBLE);
            supplierTitleLayout.setVisibility(View.GONE);
            initBuyerTitle();
        } else {
            chatBottomLayout.setVisibility(View.GONE);
            supplierTitleLayout.setVisibility(View.VISIBLE);
            initSupplierTitle();
        }
    }

    /**
     * Only missing keys are written (source "zh", target "en"), so existing choices are kept.
     */
    private void initLanguagePrefs(String name) {
        String sourceLanguage = PreferenceUtils.getValue(ChatListActivity.this, name, "Language_from");
        String targetLanguage = PreferenceUtils.getValue(ChatListActivity.this, name, "Language_to");
        if (StringUtils2.isEmpty(sourceLanguage)) {
            PreferenceUtils.putValue(ChatListActivity.this, name, "Language_from", "zh");
        }
        if (StringUtils2.isEmpty(targetLanguage)) {
            PreferenceUtils.putValue(ChatListActivity.this, name, "Language_to", "en");
        }
    }

    private boolean isFromRecordSearch() {
        // The flag must match this exact string, including its spelling.
        return StringUtils2.isNotEmpty(presenter.mChatFlag)
                && "isFromRecordSerachActivity".equals(presenter.mChatFlag);
    }
    //</editor-fold>

    //<editor-fold desc="IChatView Implementation">

    @Override
    public void onExtractionRequested() {
        // Extraction is requested only when a handler is set and the peer is found in the friend
        // list. Otherwise nothing happens.
        Friend friendById = MTCoreData.getDefault().getFriendByFriendUid(presenter.getCurrentUserId(), presenter.mChatId);
        if (chatEventHandler != null) {
            if (friendById != null) {
                chatEventHandler.requestExtractionResult(MTCoreData.getDefault().getDomainUserid(),
                        friendById.getDomainUserId(), DateTimeUtils.getServerTime(), new ExtractionCallback() {
                            @Override
                            public void onResult(Map<String, Object> extractionResult, View bottomView) {
                                // The map values are cast directly. "timestamp" must be a Long and
                                // the other three must be Strings, or a ClassCastException is
                                // thrown.
                                String resultId = ((String) extractionResult.get("extractionResultId"));
                                String messageId = ((String) extractionResult.get("svrMsgId"));
                                Long time = ((Long) extractionResult.get("timestamp"));
                                String result = ((String) extractionResult.get("code"));
                                MessageUtils.insertExtractionResultMsg(resultId, messageId, presenter.mChatId, time, result, bottomView);
                            }
                        });
            }
        }
    }

    @Override
    public void openImagePicker() {
        // Input state is reset before the picker opens. The selection comes back through the
        // activity result with request code 108.
        ChatListActivity.this.resetInputState();
        if (eventListener != null) {
            if (AppConfig.isBuyer()) {
                eventListener.onTMClickEvent("200005");
            } else {
                eventListener.onAlbumClick();
            }
        }
        AlbumPicker.from(this)
                .choose(AlbumMimeType.ofImage())
                .countable(true)
                .showSingleMediaType(true)
                .maxSelectablePerMediaType(6, 1)
                .gridExpectedSize(DisplayUtil.dpToPx(120.0F))
                .restrictOrientation(1)
                .thumbnailScale(0.85f)
                .bottomButtonStyle(SelectionSpec.BottomButtonStyle.SEND)
                .imageEngine(new GlideEngine())
                .originalEnable(true)
                .forResult(108);
    }

    @Override
    public void onJumpToMessage(MessageInfo msg) {
        // The loading dialog is shown before locating starts, so it covers the lookup of the
        // server message id.
        loadingDialog.show(R.string.tm_jump_to_position);
        locateMessage(msg.getSvrMsgId());
    }

    /**
     * The refresh is skipped while isChatStatusActive() is true or before the adapter exists.
     * Message 107 is sent with zero delay but still goes through the handler's queue, so it runs
     * after the current call returns.
     */
    public void scheduleListRefresh() {
        if (isChatStatusActive()) {
            return;
        }
        if (messageAdapter == null) {
            return;
        }
        messageAdapter.updateHandler.sendEmptyMessageDelayed(107, 0);
    }

    @Override
    public void onMessagesChanged() {
        refreshBottomPanel();
        scheduleListRefresh();
    }

    @Override
    public void sendFaqQuestion(MessageMeta.FaqQuestion faqQuestion, String messageId) {

        // FAQ sends are throttled by DataWatcher against the current time. A throttled tap shows a
        // tip instead of sending.
        if (!DataWatcher.getInstance().isThrottled(DateTimeUtils.currentTimeMillis())) {
            presenter.SendFaqMsg(faqQuestion, messageId);
        } else {
            ToastUtil.showToast(this, getResources().getString(R.string.tm_faq_frequent_tip));
        }
    }

    /**
     * The guards run in order. With the SDK disabled it returns silently. If the dialog is already
     * showing, no second one is opened. If a call screen is already open, a busy toast is shown.
     * Only after all three does it post the notice and build the dialog.
     */
    public void showVoiceVideoCallDialog() {
        if (!RtcCallHelper.getInstance().isSdkEnabled()) {
            return;
        }
        if (callDialog != null && callDialog.getDialog() != null && callDialog.getDialog().isShowing()) {
            return;
        }
        if (RtcCallHelper.getInstance().isRtcActivityOpen()) {
            ToastUtil.showToast(this, getString(R.string.tm_rtc_busy));
            return;
        }

        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(3057)));

        callDialog = new CallChoiceDialog().setChoiceListener(new CallChoiceDialog.CallChoiceListener() {
            @Override
            public void onVoiceCall() {
                if (eventListener != null) {
                    if (AppConfig.isBuyer()) {
                        eventListener.onTMClickEvent("200110", "T0006", presenter.mChatId);
                    } else {
                        eventListener.onTMClickEvent("19028", "T003", presenter.mChatId);
                    }
                }
                if (!NetworkUtils2.isNetworkConnected(ChatListActivity.this)) {
                    showAlarmDialog(getString(R.string.tm_rtc_call_network));
                    return;
                }
                // rtcType is set before the permission check, so it already holds the chosen call
                // type when permission is requested.
                presenter.rtcType = 1;// 语音通话
                if (!hasPermissions(Manifest.permission.RECORD_AUDIO)) {
                    // Request code 109 asks for audio only. Video calls use 108 and ask for camera
                    // and audio.
                    requestPermissionsCompat(109, Manifest.permission.RECORD_AUDIO);
                    return;
                }
                // The call is tracked and joined only when the permission is already held.
                // Otherwise this method returns after the request.
                trackCallEvent(TrackEvent.SendVoiceCall.eventName);
                presenter.askJoinRtcInfo();
            }

            @Override
            public void onVideoCall() {
                if (eventListener != null) {
                    if (AppConfig.isBuyer()) {
                        eventListener.onTMClickEvent("200111", "T0006", presenter.mChatId);
                    } else {
                        eventListener.onTMClickEvent("19029", "T003", presenter.mChatId);
                    }
                }
                if (!NetworkUtils2.isNetworkConnected(ChatListActivity.this)) {
                    showAlarmDialog(getString(R.string.tm_rtc_call_network));
                    return;
                }
                presenter.rtcType = 0;// 视频通话
                if (!hasPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
                    requestPermissionsCompat(108, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
                    return;
                }
                trackCallEvent(TrackEvent.SendVideoCall.eventName);
                presenter.askJoinRtcInfo();
            }

            @Override
            public void onCancel() {
                if (eventListener != null) {
                    if (AppConfig.isBuyer()) {
                        eventListener.onTMClickEvent("200112", "T0006", presenter.mChatId);
                    } else {
                        eventListener.onTMClickEvent("19030", "T003", presenter.mChatId);
                    }
                }
            }
        });
        // Each call replaces callDialog. The isShowing check above prevents a second dialog while
        // one is open.
        callDialog.show(getFragmentManager(), "");
    }
    //</editor-fold>
}
