/*
 * Runs one chat conversation screen: it finds the title bar, message list and input panel,
 * forwards user actions to a ChatListPresenter and takes results back through the IChatView and
 * listener methods it implements. Messages are shown by a MessageListAdapter that
 * onChatMsgWithTypeAndId rebuilds each time the presenter delivers a chat, and most list updates
 * go through scheduleListRefresh, which posts to that adapter's handler. Read receipts are
 * batched: scroll, send and resume events collect visible message ids, and a debounced mainHandler
 * message later drains them in reportMsgReadStatus. Long-press menus, revoke, reply quotes,
 * translation over OkHttp, media and file pickers and runtime-permission dialogs are driven from
 * here, and the host app's callbacks are read from AppConfigManager in onCreate before
 * super.onCreate runs.
 */
package com.tm.support.mic.tmsupmicsdk.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bumptech.glide.RequestManager;
import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.util.TrackEvent;
import com.zennoza.tm.tminner.util.TrackReporter;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.base.BasePermissionActivity;
import com.tm.support.mic.tmsupmicsdk.bean.MsgCardType;
import com.tm.support.mic.tmsupmicsdk.bean.chat.InquiryStatusInfo;
import com.tm.support.mic.tmsupmicsdk.biz.chat.ChatListPresenter;
import com.tm.support.mic.tmsupmicsdk.biz.chat.IChatView;
import com.tm.support.mic.tmsupmicsdk.biz.chat.adapter.MessageListAdapter;
import com.tm.support.mic.tmsupmicsdk.feature.MICFeatureBottomSheetDialog;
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
import com.tm.support.mic.tmsupmicsdk.utils.BackIconUtils;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.LanguageUtils;
import com.tm.support.mic.tmsupmicsdk.utils.PreferenceUtils;
import com.tm.support.mic.tmsupmicsdk.utils.ToastUtil;
import com.tm.support.mic.tmsupmicsdk.utils.message.FaqMessageUtils;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils;
import com.tm.support.mic.tmsupmicsdk.utils.record.newRecord.RecordPlayerManager;
import com.tm.support.mic.tmsupmicsdk.view.chatView.AIExpandAnimationView;
import com.tm.support.mic.tmsupmicsdk.view.chatView.ChatOperationPanelView;
import com.tm.support.mic.tmsupmicsdk.view.chatView.ChatPopupMenu;
import com.tm.support.mic.tmsupmicsdk.view.chatView.ResizeRelativeLayout;
import com.tm.support.mic.tmsupmicsdk.view.dialog.CallDialog;
import com.tm.support.mic.tmsupmicsdk.view.dialog.ChatDialog;
import com.tm.support.mic.tmsupmicsdk.view.dialog.ChatDialogHelper;
import com.britevik.widget.pulltorefresh.PullToRefreshListView;
import common.EmptyUtils;
import greendao.gen.PersonMessage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import com.prirator.frame.common.util.KeyboardUtil;
import com.prirator.frame.common.util.Logger;
import order.OrderListener;
import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.InquiryInfo;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;
import com.tm.support.mic.tmsupmicsdk.utils.DisplayUtil;
import com.prirator.frame.common.util.FileUtils;
import com.tm.support.mic.tmsupmicsdk.utils.FileIconUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.upload.FileTypeUtils;
import java.util.Map;
import com.alibaba.fastjson.JSON;
import com.zennoza.library_album.AlbumMimeType;
import com.zennoza.library_album.AlbumPicker;
import com.zennoza.library_album.engine.impl.GlideEngine;
import com.zennoza.library_album.internal.entity.SelectionSpec;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.util.decodeMessage.MessageDecoder;
import com.tm.support.mic.tmsupmicsdk.bean.response.TextBeanResult;
import com.tm.support.mic.tmsupmicsdk.bean.response.TransTextResult;
import com.tm.support.mic.tmsupmicsdk.call.RtcCallHelper;
import com.tm.support.mic.tmsupmicsdk.inteface.ExtractionCallback;
import com.tm.support.mic.tmsupmicsdk.utils.ConversationManager;
import com.tm.support.mic.tmsupmicsdk.utils.LanguageCodeMapper;
import com.tm.support.mic.tmsupmicsdk.utils.LanguageConfig;
import com.tm.support.mic.tmsupmicsdk.utils.OkHttpManager;
import com.tm.support.mic.tmsupmicsdk.view.dialog.CallChoiceDialog;
import common.NetworkUtils2;
import common.StringUtils2;
import greendao.gen.Friend;
import java.io.IOException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.Window;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import com.zennoza.tm.tminner.android.pojo.sdkbean.friend.FriendModel;
import com.talvino.tm_mid_transform_lib.viewmodel.friend.FriendInfoVM;
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.inteface.FaqListCallback;
import com.britevik.widget.pulltorefresh.PullToRefreshBase;
import converter.FriendVmConverter;
import java.util.Locale;
import android.content.res.Configuration;
import android.text.TextUtils;
import com.zennoza.library_camera.activity.ImageVideoActivity;
import com.zennoza.tm.tminner.android.pojo.message.MTMessageType;
import com.zennoza.tm.tminner.greendao.DBHelper;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.tm.support.mic.tmsupmicsdk.bean.chat.AvgAssignInfo;
import com.tm.support.mic.tmsupmicsdk.inteface.InquiryMsgCallback;
import com.tm.support.mic.tmsupmicsdk.webview.WebViewActivity;
import android.graphics.drawable.AnimationDrawable;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tm.support.mic.tmsupmicsdk.bean.AudioBean;
import com.tm.support.mic.tmsupmicsdk.bean.ImageMessageBean;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageBeanUtils;
import com.tm.support.mic.tmsupmicsdk.utils.record.newRecord.AudioCacheManager;
import json.GsonUtils;
import tracking.ClickTracker;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import order.CardRenderer;
import com.zennoza.tm.tminner.util.ChatConfig;
import com.zennoza.tm.tminner.util.decodeMessage.BehaviorType;
import com.tm.support.mic.tmsupmicsdk.utils.record.AudioPlayerManager;
import checks.StringUtils;
import androidx.annotation.Nullable;
import com.zennoza.tm.tminner.android.pojo.viewmodel.TMessageEvent;
import com.zennoza.tm.tminner.util.PreferenceUtil;
import pub.devrel.easypermissions.EasyPermissions;
import com.britevik.future.dialog.base.FutureBaseDialog;
import com.britevik.future.dialog.view.FutureCommonDialog;
import java.util.Arrays;
import listener.ButtonClickListener;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.OrderTipInfo;
import com.tm.support.mic.tmsupmicsdk.event.ChatUiEvent;
import org.greenrobot.eventbus.EventBus;
import android.content.ActivityNotFoundException;
import android.view.ViewConfiguration;
import com.bumptech.glide.MemoryCategory;

/**
 * The listener interfaces let the adapter, input panel, dialogs and presenter all call back into
 * this one object; the permission dialog's buttons, for instance, arrive in clickOk and
 * clickCancel, and the presenter reaches the screen through the IChatView methods.
 */
@NBSInstrumented
public class ChatListActivity extends BasePermissionActivity<ChatListPresenter> implements IChatView, ChatStatusListener,
        View.OnClickListener, View.OnLongClickListener, CallDialog.DialogCallback, UnChooseMergeUserListener,
        ChatDialogHelper.ChoiceDialogListener, AbsListView.OnScrollListener, BundleInitListener, ChatEventListener,
        FetchMsgFailListener, ChatActionListener, OrderListener {
    /**
     * Page-fetch modes. fetchMode starts at MODE_NORMAL, the pull-up handler in bindListeners
     * stores 1 and the pull-down handler stores 2, and the inquiry callback set in initData reads
     * the value to decide how a fetched page is appended.
     */
    public static final int MODE_LOAD_OLDER = 5;
    public static final int MODE_LOAD_NEWER = 6;
    public static final int MODE_NORMAL = 0;
    public static final int MODE_REFRESH = 1;
    public static final String TRANSLATE_API_URL = "https://webim.chatvendor.example/fosp/translate";
    public static final int MODE_SEARCH = 4;
    public static final int MODE_JUMP = 8;
    public static final int MODE_RESET = 9;
    private LinearLayout bottomLayout;
    private RelativeLayout supplierTitleLayout;
    private ChatDialogHelper moreDialog;
    private ChatDialogHelper actionDialog;
    protected RequestManager imageLoader;
    private MessageListAdapter messageAdapter;
    private ChatOperationPanelView operationPanel;
    private ChatPopupMenu popHelper;
    private CallChoiceDialog callDialog;
    /**
     * Host app callbacks for pages, URLs and friend info, read in onCreate and set to null in
     * onDestroy. The code below checks it for null before calling it, and initData also hands it
     * to the presenter and every adapter gets it too.
     */
    private AccessPageListener chatEventHandler;
    /**
     * Host tracking callbacks, read in onCreate. chatEventListener is assigned the same object
     * there, so both names refer to one listener.
     */
    private AutoReplyTracker eventListener;
    /**
     * Receives each TMessageEvent through onProcessEvent.
     */
    private MessageEventHandler eventHandler;
    /**
     * X of the last recorded ACTION_DOWN on the list. Zero here together with zero in touchDownY
     * means no down position is recorded, which the touch-up branch checks.
     */
    private float touchDownX;
    /**
     * Number picked from the Call item in onChoiceClick; onSettingsReturned dials it when
     * pendingCall is set.
     */
    private String phoneNumber;
    private List<String> menuItems;
    /**
     * Cached read of the "isRevoke" preference. True means the revoke tip dialog was confirmed
     * once already, so a long-press revoke goes straight to the delayed revoke instead of opening
     * showRevokeDialog first.
     */
    private boolean isRevoke;
    private LinearLayout mergeControlLayout;
    private TextView mergeTipText;
    private TextView mergeForwardText;
    private ChatDialog aiCloseDialog;
    private LinearLayout bottomFunctionLayout;
    private LinearLayout bottomLayout2;
    private LinearLayout chatBottomLayout;
    private FrameLayout chatToBottomLayout;
    private LinearLayout inquiryFloatLayout;
    /**
     * Server id of the voice message whose playback was started last; setRevokeAudioMsg compares
     * against it to stop playback when that message is revoked.
     */
    private String playingServerMsgId;
    private FrameLayout listHeaderView;
    private AIExpandAnimationView aiExpandView;
    /**
     * The same ChatListPresenter instance as presenter: initData assigns one new object to both
     * fields, so calls through either name read and change the same state.
     */
    private ChatListPresenter chatSession;
    private CallDialog permissionDialog;
    private ResizeRelativeLayout resizeLayout;
    private LinearLayout netStatusLayout;
    private PullToRefreshListView refreshListView;
    private ListView messageListView;
    private ImageView titleIconView;
    private TextView titleCancelText;
    private TextView titleView;
    private PopupWindow morePopupWindow;
    private TextView bottomLeftView;
    private ImageView bottomImageView;
    private LinearLayout tipLayout;
    private LinearLayout titleLayout;
    private TextView bottomRightView;
    private RelativeLayout accountFrozenLayout;
    /**
     * Media read permissions for the running SDK level (see getMediaPermissions), used for request
     * 103 and by clickOk when re-requesting 103 or 111. Field initializers run at construction,
     * before onCreate; getMediaPermissions only reads Build.VERSION, so it works that early.
     */
    String[] menuLabels = getMediaPermissions();
    /**
     * Holds READ_EXTERNAL_STORAGE only; passed to onPermissionsDenied when request 111 is refused.
     */
    String[] cameraPermissions = getLegacyStoragePermissions();
    /**
     * Chat id of the chat currently shown, set each time onChatMsgWithTypeAndId builds an adapter.
     */
    public String chatId = "";
    private int selectedPosition = -1;
    /**
     * Mirrors the operation panel's open state, set in onOperationPanelToggle.
     */
    private boolean isLoadingMore = false;
    private float touchDownY = 0.0f;
    private boolean hasPendingFetch = false;
    /**
     * Once true, showInquiryFloat keeps the inquiry float hidden for the rest of this activity's
     * life. It is set by the float's close button, by hideInquiryFloat on a matching id, and when
     * an inquiry has neither picture nor title.
     */
    private boolean inquiryFloatDismissed = false;
    /**
     * Whether the list is at its end or one row from it, updated in onScroll while chat status is
     * not 2; showChatToBottom reads it to decide between hiding the jump-to-bottom button and
     * showing it.
     */
    private boolean isAtBottom = false;
    /**
     * Gate for refreshMergeList, which ignores calls while this is false; hideMergeView resets it
     * to false.
     */
    private boolean mergeListEnabled = false;
    private final int requestCode = 0X3f5;
    /**
     * When true, onSettingsReturned clears it and places a call to phoneNumber.
     */
    private boolean pendingCall = false;
    protected Logger logger = new Logger(ChatListActivity.class.getSimpleName());
    /**
     * Limits each no-call-time dialog from showRtcNoTime to one leave-message send; reset each
     * time that dialog is built.
     */
    private boolean leaveMsgSent = false;
    private List<String> cachedMsgIds = new ArrayList<>();
    /**
     * Server ids of inquiry cards seen by onAssignMessages; the list grows across calls and
     * nothing in this class clears it.
     */
    private List<String> inquiryMsgIds = new ArrayList<String>();
    /**
     * Input for onAssignMessages, which sorts it in place with the adapter's message comparator.
     */
    private List<MessageInfo> assignMessages = new ArrayList<MessageInfo>();
    /**
     * Makes the page-load timer started in onStart end, and the enter-chat event go out, only for
     * the first adapter built in onChatMsgWithTypeAndId.
     */
    private boolean pageLoadTracked = false;
    private int fetchMode = MODE_NORMAL;
    /**
     * Set by onFetchHistory. While true, onPullRefresh pulls older pages from the server instead
     * of the presenter's local pull-down refresh, and a further onFetchHistory call only ends the
     * refresh with a no-data toast.
     */
    private boolean isFetchingHistory = false;
    private boolean isRefreshing = false;
    /**
     * The first onResume only clears this flag, because the adapter was just built; later resumes
     * call notifyDataSetChanged on the adapter.
     */
    private boolean skipNextRefresh = true;
    /**
     * Ids returned by sendTextMessages since the last AI question; onSendAiMessage hands them to
     * the presenter and clears the list.
     */
    private List<String> aiPendingMessages = new ArrayList<>();
    /**
     * Main-thread handler for delayed work: message 2 carries a message to revoke, 3 triggers the
     * read-status report and 4 is the AI-setting timeout, while 1 is sent before opening some
     * other pages. onDestroy removes all its callbacks and messages.
     */
    @SuppressLint("HandlerLeak")
    private Handler mainHandler = new ChatListHandler(this);
    /**
     * Inquiry ids already queued in inquiryStatusList since the last flush, so each inquiry card
     * is queued once per batch however often it scrolls into view.
     */
    private List<String> reportedInquiryIds = new ArrayList<>();
    private List<InquiryStatusInfo> inquiryStatusList = new ArrayList<>();
    /**
     * Server ids of received messages to mark as read on the next flush; collectReadStatus fills
     * it and reportMsgReadStatus drains it.
     */
    private List<String> pendingMsgIds = new ArrayList<>();
    /**
     * Ids of rows first seen already read and not yet tracked; reported with the unread flag
     * false.
     */
    private List<String> readMsgIds = new ArrayList<>();
    /**
     * Ids of rows first seen while still unread and not yet tracked; reported with the unread flag
     * true.
     */
    private List<String> unreadMsgIds = new ArrayList<>();
    /**
     * Map from the presenter: setUserExistMap replaces the reference and getCheckedMap returns it
     * as it is, with no copy made in either direction.
     */
    public HashMap<String, Boolean> checkedState = new HashMap<>();

    /**
     * Opens the reply page for one quoted message. The guard drops the call once the activity is
     * finishing or destroyed, so a click arriving after teardown starts nothing.
     */
    private void openReplyPage(ArrayList<String> msgIds, String chatId, int chatType, String currentMsgId) {
        if (isFinishing() || isDestroyed()) {
            return;
        } else {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("msgIds", msgIds);
            bundle.putString("chatId", chatId);
            bundle.putInt("chatType", chatType);
            bundle.putString("currentMsgId", currentMsgId);

            // isLocalHistory is added only while chat status is 2; otherwise the key is absent
            // from the bundle.
            if (isChatStatusActive()) {
                bundle.putBoolean("isLocalHistory", true);
            }
            this.openPage(TMShowViewReplyActivity.class, bundle);
            // No enter animation; the current screen fades out with activity_fade_out.
            this.overridePendingTransition(0, R.anim.activity_fade_out);
        }
    }

    /**
     * Translates a received text and records two tracking events. Placeholders are stripped first,
     * and when nothing remains no request is sent and nothing is tracked. char_count is the length
     * of the stripped text, so a stripped text of 12 characters reports "12".
     */
    private void translateText(String content, MessageInfo msgInfo) {
        String textToTranslateWithoutPlaceholders = LanguageUtils.stripPlaceholders(content);

        if (EmptyUtils.isNotEmpty(textToTranslateWithoutPlaceholders)) {
            translateMessage(textToTranslateWithoutPlaceholders, msgInfo);
            TrackReporter.trackEventWithMap(TrackEvent.ReceiveTranslationClick.eventName,
                    new HashMap<String, String>() {
                        {
                            // TargetLanguage is the buyer's stored language preference when the
                            // app is not the supplier side, and the fixed Chinese label otherwise.
                            if (!AppConfig.isSupplier()) {
                                put("TargetLanguage", PreferenceUtils.getString(ChatListActivity.this, "Personal_LanguageType_Buyer", "accept_target_language"));
                            } else {
                                put("TargetLanguage", "中文");
                            }
                        }
                    });

            TrackReporter.trackEventWithMap(TrackEvent.TotalTranslatedCharacters.eventName,
                    new HashMap<String, String>() {
                        {
                            put("char_count", String.valueOf(textToTranslateWithoutPlaceholders.length()));
                        }
                    });
        }
    }

    /**
     * Opens a FAQ card's product URL through the host; without card info or without a host
     * listener the tap does nothing.
     */
    private void openProductPage(MessageInfo msgInfo) {
        MessageMeta.FaqCardInfo cardInfo = FaqMessageUtils.getFaqCardInfo(msgInfo);
        if (cardInfo != null && chatEventHandler != null) {
            chatEventHandler.onUrlClick(this, cardInfo.getProductUrl());
        }
    }

    /**
     * Confirms re-sending a failed file-type message in a bottom sheet. Continue removes the
     * failed row from the adapter, asks the presenter to resend the message, then closes the
     * sheet; Cancel only closes it.
     */
    private void showDeleteConfirm(MessageInfo msgInfo) {
        View view = LayoutInflater.from(this).inflate(R.layout.tm_bottom_sheet_delete_layout, null);
        MICFeatureBottomSheetDialog bottomSheet = (MICFeatureBottomSheetDialog) new MICFeatureBottomSheetDialog.Builder(this)
                .withTopRadius(10f)
                .setContentView(view)
                .setDimAmount(0.1)
                .withTopRadius(10f)
                .setAnimationStyle(R.style.tm_bottomUpStyle)
                .build();

        TextView contBtn = view.findViewById(R.id.continue_tv);
        contBtn.setOnClickListener(v -> {
            messageAdapter.removeMsg(msgInfo);
            chatSession.reSendFileMsgMsg(msgInfo);
            bottomSheet.dismiss();
        });
        TextView cancelBtn = view.findViewById(R.id.cancel_tv);
        cancelBtn.setOnClickListener(v -> {
            bottomSheet.dismiss();
        });
        bottomSheet.show();
    }

    /**
     * Drains the id lists that collectReadStatus fills. Each list is copied into a new ArrayList
     * before it is handed on and cleared afterwards, so the reporter keeps its own list while the
     * field empties for the next batch. The steps run in order inside one try: if one throws, the
     * lists after it stay uncleared and go out with the next flush.
     */
    final void reportMsgReadStatus() {
        try {
            List<String> listData = new ArrayList<>();
            listData.addAll(pendingMsgIds);
            MessageUtils.onMsgHasRead(listData, chatSession.getmChatType(), ((ChatListPresenter) this.chatSession).mChatId);
            pendingMsgIds.clear();

            List<String> listReadIds = new ArrayList<>();
            listReadIds.addAll(readMsgIds);
            TrackReporter.reportMsgRead(((ChatListPresenter) this.chatSession).mChatId, listReadIds, false);
            readMsgIds.clear();

            List<String> listUnReadIds = new ArrayList<>();
            listUnReadIds.addAll(unreadMsgIds);
            TrackReporter.reportMsgRead(((ChatListPresenter) this.chatSession).mChatId, listUnReadIds, true);
            unreadMsgIds.clear();

            // inquiry rfq
            CardRenderer cardRenderer = AppConfigManager.getInstance().getCardRenderer();
            // The inquiry queue and its dedupe set are cleared only when a card renderer exists;
            // without one both keep growing, and an inquiry already in reportedInquiryIds is not
            // queued again.
            if (cardRenderer != null) {
                cardRenderer.updateInquiryStatus(this, inquiryStatusList);
                reportedInquiryIds.clear();
                inquiryStatusList.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True while the presenter shows follow-up history; reply and revoke actions below return
     * early in this mode.
     */
    private boolean isBrowseHistory() {
        if (((ChatListPresenter) this.chatSession).isBrowseHistoryMsg) {
            return true;
        }
        return false;
    }

    /**
     * Translation callbacks run on OkHttp's worker threads, so the UI work is posted to the main
     * looper: it turns off the panel's translate spinner and toasts the network error.
     */
    private void showTranslateNetError() {
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                operationPanel.setTranslateLoading(false);
                ToastUtil.showToastById(ChatListActivity.this, R.string.tm_trans_net_error);
            }
        });
    }

    /**
     * Turns an assign selection in assignMessages, sorted first, into a report. Each inquiry card
     * is counted and its id added to inquiryMsgIds; each message with isAssign is counted. If any
     * are assigned the host is told only after the user confirms showAssignDialog, otherwise it is
     * told at once. Three messages of which one is an assigned card give assignCount 1 and
     * invitedCount 1, so the dialog shows with 1. An empty list only shows the last-message toast.
     */
    private void onAssignMessages() {

        if (this.assignMessages.size() > 0) {
            Collections.sort(assignMessages, new MessageListAdapter.MessageVMComparator());
            List<String> svrMsgIds = new ArrayList<String>();
            int assignCount = 0;
            int invitedCount = 0;
            for (MessageInfo m : this.assignMessages) {
                if (MessageUtils.isInquiryCard(m)) {
                    invitedCount += 1;
                    inquiryMsgIds.add(m.getSvrMsgId());
                }

                if (m.isAssign) {
                    assignCount += 1;
                }

                svrMsgIds.add(m.getSvrMsgId());
            }

            if (assignCount > 0) {
                showAssignDialog(assignCount, svrMsgIds, invitedCount);
            } else {
                if (svrMsgIds.size() > 0 && this.chatEventHandler != null) {
                    String domainUserId = MTCoreData.getDefault().getFriendDomainUserId(this.chatSession.getCurrentUserId(), ((ChatListPresenter) this.chatSession).mChatId);
                    this.chatEventHandler.onInquirySent(svrMsgIds, invitedCount, domainUserId);
                }
            }
        } else {
            ToastUtil.showToast(this, this.getString(R.string.tm_assign_msg_last));
        }
    }

    /**
     * Stops voice playback visuals. The player's listener is detached first so it stops calling
     * back, then each running animation is stopped and its icon reset to the idle picture. Used
     * from onStop, when a playing message is revoked and before switching the audio route.
     */
    private void stopRecordPlayback() {
        RecordPlayerManager manager = RecordPlayerManager.getInstance();
        if (manager != null) {
            manager.setListener(null);
        }
        if (messageAdapter != null && messageAdapter.animationDrawable != null) {
            // 停止录音播放导致播放view复原
            if (messageAdapter != null && messageAdapter.sendRecordIv != null) {
                messageAdapter.sendRecordIv.setImageResource(R.drawable.play_sended_audio);
            }
            messageAdapter.animationDrawable.stop();
        }
        if (messageAdapter != null && messageAdapter.animationDrawable_ != null) {
            if (messageAdapter != null && messageAdapter.receiveRecordIv != null) {
                messageAdapter.receiveRecordIv.setImageResource(R.drawable.play_received_audio);
            }
            messageAdapter.animationDrawable_.stop();
        }
    }

    /**
     * Lets the list fill its parent again; paired with resetListViewHeight, which wraps the list
     * to its content while the keyboard or panel is open.
     */
    private void resetListHeight() {
        ViewGroup.LayoutParams params = refreshListView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        refreshListView.setLayoutParams(params);
    }

    /**
     * Scrolls to and briefly highlights a message by server id. When the id is not among the
     * loaded rows and this is a single chat (type 0), the presenter is asked to pull from that
     * message's timestamp up to the oldest loaded row, and index falls back to 0. The scroll runs
     * 1.2 s later, after such a pull has had that long to fill the list, and the highlight is
     * cleared at 3 s. An empty id does nothing.
     */
    private void highlightMessage(String msgId) {
        if (!EmptyUtils.isNotEmpty(msgId)) {
            return;
        }

        messageAdapter.isJumpSearchHistory = true;// 滚动到对应位置

        List<MessageInfo> messages = messageAdapter.getmMsgList();
        int index = -1;
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getSvrMsgId().equals(msgId)) {
                index = i;
                break;
            }
        }

        if (index == -1) {
            if (chatSession.getmChatType() == 0) {
                PersonMessage personMessage = MTCoreData.getDefault().findPersonMsgByMsgId(MTCoreData.getDefault().getUserid(), msgId);
                long endTime = messageAdapter.getItem(0).getTimestamp();
                chatSession.pullSearchRefresh(personMessage.getTimestamp(), endTime);
            }
            index = 0;
        }

        final int finalIndex = index;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                messageListView.smoothScrollToPosition(finalIndex, 0);
                //先选中，去除之前选中的
                messageListView.setSelection(finalIndex + 1);
                messageAdapter.msgHighlightId = msgId;

                scheduleListRefresh();

                // restoreExtendView returns the row to redraw, or null when there is none, in
                // which case only the highlight id changes; updateSingleView redraws just that row
                // instead of the whole list.
                MessageInfo recordView = messageAdapter.restoreExtendView(msgId);
                if (EmptyUtils.isNull(recordView)) {
                    return;
                }
                messageAdapter.updateSingleView(recordView, 125);
            }
        }, 1200);


        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                messageAdapter.msgHighlightId = ""; //去除选中

                MessageInfo recordView = messageAdapter.restoreExtendView(msgId);
                if (EmptyUtils.isNull(recordView)) {
                    return;
                }
                messageAdapter.updateSingleView(recordView, 125);
            }
        }, 3000);
    }

    /**
     * Sweeps the visible rows, queues read receipts and tracking ids, then schedules the flush. It
     * does nothing while browsing history or while the presenter is not accepting events, which
     * onPause switches off. Visible positions become adapter indexes by subtracting one; with two
     * headers both ends move down one more, the start only if not already 0. With one header,
     * first visible 3 and last visible 8 give pos 2 and endPos 7, and the loop reads indexes 2 to
     * 6.
     */
    private void collectReadStatus() {
        if (isBrowseHistory()) {
            return;
        }
        if (!((ChatListPresenter) this.chatSession).isAcceptEventBus) {
            return;
        }
        try {
            int pos = messageListView.getFirstVisiblePosition() >= 1 ? messageListView.getFirstVisiblePosition() - 1 : 0;
            int endPos = messageListView.getLastVisiblePosition() >= 1 ? messageListView.getLastVisiblePosition() - 1 : 0;

            if (messageListView.getHeaderViewsCount() == 2) {
                endPos -= 1;
                if (pos != 0) {
                    pos -= 1;
                }
            }
            System.out.println("onReceiveMsgHasRead pos----" + pos + "endPos------" + endPos);

            for (int i = pos; i <= endPos - 1; i++) {
                MessageInfo msgVM = messageAdapter.mMsgList.get(i);

                // A row is queued for a read receipt only if it is received, not an inquiry card,
                // still unread (read status 0), not sent before and not already pending;
                // setSendHasRead stops later sweeps from queuing it again.
                if (msgVM != null && !msgVM.isSendHasRead() && !messageAdapter.isSendMsg(msgVM)
                        && !MessageUtils.isInquiryCard(msgVM) && msgVM.getReadStatus() == 0
                        && !pendingMsgIds.contains(msgVM.getSvrMsgId())) {
                    pendingMsgIds.add(msgVM.getSvrMsgId());
                    msgVM.setSendHasRead(true);
                }

                // 是否是询单卡片消息
                if (msgVM != null && MessageUtils.isInquiryCard(msgVM)) {
                    // Inquiry cards are queued by inquiry id with their direction and the server
                    // time, once per id until the next flush clears reportedInquiryIds.
                    String roomId = MessageUtils.getCardInquiryId(MsgCardType.InquiryCard, msgVM);

                    if (EmptyUtils.isNotEmpty(roomId)) {
                        if (!reportedInquiryIds.contains(roomId)) {
                            InquiryStatusInfo info = new InquiryStatusInfo();
                            {
                                info.setInquiryId(roomId);
                                info.setSend(messageAdapter.isSendMsg(msgVM));
                                info.setTimestamp(DateTimeUtils.getServerTime());
                            }
                            inquiryStatusList.add(info);
                            reportedInquiryIds.add(roomId);
                        }
                    }
                }

                if (msgVM != null && !msgVM.isSensorHasRead() && !messageAdapter.isSendMsg(msgVM) && !MessageUtils.isInquiryAssignMsg(msgVM)) {// 神策埋点
                    // The tracking lists are split by the row's read status when it is first seen;
                    // setSensorHasRead keeps each row to one tracking entry.
                    if (msgVM.getReadStatus() == 0) {
                        if (!unreadMsgIds.contains(msgVM.getSvrMsgId())) {
                            unreadMsgIds.add(msgVM.getSvrMsgId());
                        }
                    } else {
                        if (!readMsgIds.contains(msgVM.getSvrMsgId())) {
                            readMsgIds.add(msgVM.getSvrMsgId());
                        }
                    }
                    msgVM.setSensorHasRead(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // message 3 triggers the delayed read status report
        mainHandler.removeMessages(3);
        // Removing before sending makes this a debounce: sweeps at 0, 300 and 600 ms lead to a
        // single report at 1400 ms, 800 ms after the last one.
        mainHandler.sendEmptyMessageDelayed(3, 800);
    }

    /**
     * Shows an online or offline label with its dot on the title view; any other status string
     * hides the title view, still leaving it set to the offline text and dot.
     */
    private void updateOnlineStatus(String status) {
        titleView.setVisibility(View.VISIBLE);
        if (getString(R.string.tm_on_line).equals(status)) {
            titleView.setText(getString(R.string.tm_chat_online_status));
            com.tm.support.mic.tmsupmicsdk.utils.StringUtils2.setDrawable(this, titleView, R.drawable.tm_dot_chatting_normal);
        } else if (getString(R.string.tm_off_line).equals(status)) {
            titleView.setText(getString(R.string.tm_chat_offline_status));
            com.tm.support.mic.tmsupmicsdk.utils.StringUtils2.setDrawable(this, titleView, R.drawable.tm_dot_chatting_abnormal);
        } else {
            titleView.setVisibility(View.GONE);
            titleView.setText(getString(R.string.tm_chat_offline_status));
            com.tm.support.mic.tmsupmicsdk.utils.StringUtils2.setDrawable(this, titleView, R.drawable.tm_dot_chatting_abnormal);
        }
    }


    protected RequestManager requestManager;

    private ChatDialog chatDialog;

    private LinearLayout fetchEmptyLayout;

    private List<String> selectedMsgIds = new ArrayList<>();

    private List<MessageInfo> selectedMessages = new ArrayList<>();

    /**
     * Tracks the soft keyboard through window insets. The height given to the panel excludes the
     * navigation bar: an IME bottom of 900 px over a 120 px bar gives 780 px; if the IME inset is
     * not larger, the raw value is used. The panel is resized only when that height changes, and
     * the insets are returned unconsumed so other views still receive them.
     */
    private void setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                boolean keyboardVisible = insets.isVisible(WindowInsetsCompat.Type.ime());
                operationPanel.updateKeyboardIcon(keyboardVisible);
                if (keyboardVisible) {
                    Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());
                    Insets systemBarInsets = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars());
                    int imeHeight = imeInsets.bottom > systemBarInsets.bottom
                            ? imeInsets.bottom - systemBarInsets.bottom
                            : imeInsets.bottom;
                    if (operationPanel.panelHeight != imeHeight) {
                        operationPanel.panelHeight = imeHeight;
                        operationPanel.setPanelHeight(imeHeight);
                        operationPanel.requestLayoutAll();
                    }
                }
                return insets;
            }
        });
    }

    /**
     * Binds the buyer title bar. titleView and titleNameView are found from the same id, so both
     * names write to one TextView, and the bar root is given a fixed 44 dp height.
     */
    private void initTitleBar() {
        titleIconView = findViewById(R.id.view_title_iv_back);
        titleView = findViewById(R.id.view_title_tv_name);
        titleNameView = findViewById(R.id.view_title_tv_name);
        bottomLeftView = findViewById(R.id.status_tv);
        bottomRightView = findViewById(R.id.local_time_tv);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(44));
        chatBottomLayout.setLayoutParams(layoutParams);
        bottomImageView = findViewById(R.id.view_title_iv_function2);
        bottomImageView.setVisibility(View.VISIBLE);
        bottomImageView.setImageResource(R.drawable.tm_chat_more_new);
        bottomImageView.setOnClickListener(this);
        titleIconView.setOnClickListener(this);
        bottomImageView.setImageResource(R.drawable.tm_chat_more_new);

        titleIconView.setImageResource(com.tm.support.mic.tmsupmicsdk.R.drawable.tm_ic_title_back_new);
        if (BackIconUtils.shouldAdjust()) {
            BackIconUtils.adjust(titleIconView);
        }
    }

    /**
     * Fills and wires the inquiry float under the title. The picture is center-cropped with 10 px
     * rounded corners and a 15 s timeout, with the load-fail drawable as thumbnail; without a
     * picture URL the image view is hidden. Closing sets inquiryFloatDismissed so the float stays
     * hidden afterwards; tapping opens the inquiry through the host and records a click.
     */
    private void bindInquiryFloat(final InquiryInfo inquiryInfo) {
        ImageView inquiryImg = inquiryFloatLayout.findViewById(R.id.inquiry_image_iv);
        TextView inquiryTitle = inquiryFloatLayout.findViewById(R.id.inquiry_title_tv);
        LinearLayout iqClose = inquiryFloatLayout.findViewById(R.id.inquiry_close);

        if (StringUtils2.isNotEmpty(inquiryInfo.getInquiryPic())) {
            inquiryImg.setVisibility(View.VISIBLE);
            int cornerRadius = 10;
            RequestOptions mRequestOptions = new RequestOptions()
                    .centerCrop()
                    .frame(0L)
                    .transform(new RoundedCorners(cornerRadius));
            Glide.with(inquiryImg).load(inquiryInfo.getInquiryPic()).apply(
                    new RequestOptions().timeout(15000)).apply(mRequestOptions).thumbnail(Glide.with(inquiryImg).load(com.tm.support.mic.tmsupmicsdk.R.drawable.tm_mic_load_fail)).into(inquiryImg);
        } else {
            inquiryImg.setVisibility(View.GONE);
        }
        inquiryTitle.setText(inquiryInfo.getInquiryTitle());

        iqClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inquiryFloatDismissed = true;
                inquiryFloatLayout.setVisibility(View.GONE);
            }
        });
        inquiryFloatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatEventHandler != null) {
                    chatEventHandler.openInquiry(inquiryInfo.getInquiryId());
                }
                Map<String, String> property = new HashMap<>();
                property.put("st", "85");
                eventListener.trackClick(getClass().getName(), ChatListActivity.this,inquiryFloatLayout, property);
            }
        });
    }

    private void resetListViewHeight() {
        ViewGroup.LayoutParams lp = refreshListView.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        refreshListView.setLayoutParams(lp);
    }

    /**
     * Validates a picked file before sending, in this order: the URI resolves to a path, the
     * extension is a document or image type, the size is not zero, the size is under 51,200,000
     * bytes, and the extension is not in the core's risk list. Each failure toasts and returns, so
     * only the first failing check is reported; a 60,000,000-byte PDF stops at the size check.
     * Null data returns silently.
     */
    private void handleFileIntent(Intent data) {
        if (data == null) return;
        String filePath = FileUtils.getRealPathFromUri(this, data.getData());
        if (filePath == null) {
            ToastUtil.showToastById(this, com.tm.support.mic.tmsupmicsdk.R.string.tm_file_not_exist_notify);
            return;
        } else {
            String fileExt = FileTypeUtils.getFileExtension(filePath);
            if (!FileTypeUtils.isDocumentOrImage(fileExt)) {
                ToastUtil.showToastById(this, com.tm.support.mic.tmsupmicsdk.R.string.tm_not_support_this_file_type);
                return;
            }
            long order = FileTypeUtils.getFileSize(filePath);
            if (order == 0) {
                String msg = String.format(getResources().getString(com.tm.support.mic.tmsupmicsdk.R.string.tm_file_length_null), FileTypeUtils.getFileName(filePath));
                ToastUtil.showToast(this, msg);
                return;
            }
            if (order >= 51_200_000) {
                ToastUtil.showToastById(this, com.tm.support.mic.tmsupmicsdk.R.string.tm_file_large_tip);
                return;
            }
            if (MTCoreData.getDefault().riskFileTypes.contains(fileExt)) {
                ToastUtil.showToastById(this, com.tm.support.mic.tmsupmicsdk.R.string.tm_not_support_this_file_type);
                return;
            }
        }
        chatSession.sendMediaFile(filePath);
    }

    /**
     * Asks the user to confirm an assignment; the first argument is formatted into the tip text,
     * and onAssignMessages passes the assigned count there. A back press without repeat is
     * consumed and outside touches do not close it, so only the buttons do. OK reports msgIds and
     * the card count to the host with the friend's domain user id; Cancel does nothing further.
     */
    private void showAssignDialog(int chatId, List<String> msgIds, int cardCount) {
        // The dialog is built again on every call, so its text and style always match this
        // count. The key listener and the callback are bound to the new dialog as well.
        String tipText = String.format(getString(com.tm.support.mic.tmsupmicsdk.R.string.tm_inquiry_assigned), chatId + "");
        chatDialog = new ChatDialog(this, tipText, ChatDialog.DialogStyle.NO_TITLE_TWO);
        chatDialog.setCancelable(false);
        chatDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
            }
        });
        chatDialog.setDialogCallback(new ChatDialog.DialogCallback() {
            @Override
            public void clickOk(String content, int flag) {
                if (msgIds.size() > 0) {
                    if (chatEventHandler != null) {
                        String domainUserId = MTCoreData.getDefault().getFriendDomainUserId(chatSession.getCurrentUserId(), chatSession.mChatId);
                        chatEventHandler.onInquirySent(msgIds, cardCount, domainUserId);
                    }
                }

            }

            @Override
            public void clickCancel(int flag) {

            }

            @Override
            public void singleOk(String content, int flag) {

            }
        });
        chatDialog.show();
        chatDialog.setNegativeText(getString(com.tm.support.mic.tmsupmicsdk.R.string.tm_assign_tip_cancel));
        chatDialog.setPositiveText(getString(com.tm.support.mic.tmsupmicsdk.R.string.tm_assign_tip_sure));
        chatDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Shows the call-settings guide under the supplier call icon. The popup is 280 by 110 dp, 20
     * dp below its anchor, and the window is dimmed to 0.7 until it is dismissed. The tip text
     * becomes tappable from index 11 to its end through setRtcLinkText.
     */
    private void showRtcGuidePopup() {
        View popView = getLayoutInflater().inflate(com.tm.support.mic.tmsupmicsdk.R.layout.tm_chat_rtc_guide_pop, null);
        TextView guideTip = popView.findViewById(R.id.guide_tip);
        ImageView guideCloseView = popView.findViewById(R.id.guide_close_iv);
        guideCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissMorePopup();
            }
        });
        morePopupWindow = new PopupWindow(popView, DisplayUtil.dpToPx(280), DisplayUtil.dpToPx(110));
        // 需要设置一下此参数，点击外边可消失
        morePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置点击窗口外边窗口消失
        morePopupWindow.setFocusable(true);
        morePopupWindow.setOutsideTouchable(true);
        // 设置Popupwindow背景变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);

        morePopupWindow.update();
        morePopupWindow.showAsDropDown(findViewById(R.id.view_title_iv_function1_supplier), 0, DisplayUtil.dpToPx(20));

        setRtcLinkText(guideTip, guideTip.getText().toString(), 11, guideTip.getText().toString().length());
        morePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp1 = getWindow().getAttributes();
                lp1.alpha = 1;
                getWindow().setAttributes(lp1);
            }
        });

    }

    /**
     * First-time revoke tip. Confirming stores isRevoke in the "revokeMsg" preferences, which the
     * long-press revoke paths read, so later revokes skip this dialog. The two-minute window is
     * checked again at confirm time because the dialog can stay open: a message sent 1 min 50 s
     * earlier and confirmed 40 s later gets the overtime toast. Otherwise the message goes to
     * mainHandler as message 2 after 1.5 s.
     */
    private void showRevokeDialog(final MessageInfo messageInfo) {
        chatDialog = new ChatDialog(this, getString(com.tm.support.mic.tmsupmicsdk.R.string.tm_revoke_tip),
                ChatDialog.DialogStyle.NO_TITLE_ONE);
        chatDialog.setCancelable(false);
        chatDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
            }
        });
        chatDialog.setDialogCallback(new ChatDialog.DialogCallback() {
            @Override
            public void clickOk(String content, int flag) {
            }

            @Override
            public void clickCancel(int flag) {
            }

            @Override
            public void singleOk(String content, int flag) {
                Context appContext = MTSDKCore.getDefault().getAppContext();
                SharedPreferences sp = appContext.getSharedPreferences("revokeMsg", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("isRevoke", true);
                // commit writes synchronously, so the flag is on disk before this callback
                // continues.
                editor.commit();
                if (StringUtils2.isNotNull(messageInfo) && !DateTimeUtils.isWithinTwoMinutes(System.currentTimeMillis(), messageInfo.getTimestamp())) {
                    dialogHelper.showToast(com.tm.support.mic.tmsupmicsdk.R.string.tm_revoke_overtime);
                } else {
                    dialogHelper.showToast(com.tm.support.mic.tmsupmicsdk.R.string.tm_revoke_ing);
                    Message message = new Message();
                    message.what = 2;
                    message.obj = messageInfo;
                    mainHandler.sendMessageDelayed(message, 1500);
                }
            }
        });
        chatDialog.show();
        chatDialog.setPositiveText(getString(com.tm.support.mic.tmsupmicsdk.R.string.tm_revoke_overtime_know));
        chatDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Binds the supplier title bar; as in initTitleBar, titleView and titleNameView share one
     * view. The follow-up row starts hidden until onShowRecentFollower shows it.
     */
    private void initSupplierTitleBar() {
        titleIconView = findViewById(R.id.view_title_iv_back_supplier);
        titleView = findViewById(R.id.view_title_tv_name_supplier);
        titleNameView = findViewById(R.id.view_title_tv_name_supplier);
        bottomLeftView = findViewById(R.id.status_tv_supplier);
        bottomRightView = findViewById(R.id.local_time_tv_supplier);

        bottomImageView = findViewById(R.id.view_title_iv_function2_supplier);
        bottomImageView.setVisibility(View.VISIBLE);
        bottomImageView.setOnClickListener(this);
        titleIconView.setOnClickListener(this);
        bottomImageView.setImageResource(com.tm.support.mic.tmsupmicsdk.R.drawable.tm_chat_more_new_supplier);

        titleIconView.setImageResource(com.tm.support.mic.tmsupmicsdk.R.drawable.tm_ic_title_back_supplier);
        bottomLayout2 = (LinearLayout) findViewById(R.id.follow_up_ll_supplier);
        bottomLayout2.setVisibility(View.GONE);
    }

    /**
     * Storage read check for file picking: from Android 10 (Q) on it returns true without checking
     * anything, below that it needs READ_EXTERNAL_STORAGE.
     */
    private boolean hasLegacyStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * Media read check for the album. On Android 13+ either image or video access is enough, on
     * 14+ partial user-selected access also counts, and when none of those is granted
     * READ_EXTERNAL_STORAGE decides.
     */
    private boolean hasMediaPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this,
                            Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Updates the merge selection for one message. A long-click call can only remove an already
     * selected message; a normal tap toggles it. selectedMsgIds and selectedMessages are changed
     * together so they stay in step. A message whose file info is missing shows an alarm instead
     * and changes nothing.
     */
    @SuppressLint("StringFormatMatches")
    private void toggleMessageSelection(MessageInfo messageInfo, boolean isLongClick) {
        if (messageInfo == null) return;

        if (MessageUtils.isFileInfoMissing(messageInfo)) {
            showAlarmDialog(getString(com.tm.support.mic.tmsupmicsdk.R.string.tm_delete_file_msg));
            return;
        }

        if (isLongClick) {
            if (selectedMsgIds.contains(messageInfo.getSvrMsgId())) {
                selectedMsgIds.remove(messageInfo.getSvrMsgId());
                if (selectedMessages.contains(messageInfo)) {
                    selectedMessages.remove(messageInfo);
                }
            }
        } else {
            if (selectedMsgIds.contains(messageInfo.getSvrMsgId())) {
                selectedMsgIds.remove(messageInfo.getSvrMsgId());
                if (selectedMessages.contains(messageInfo)) {
                    selectedMessages.remove(messageInfo);
                }
            } else {
                selectedMsgIds.add(messageInfo.getSvrMsgId());
                selectedMessages.add(messageInfo);
            }
        }

        // The over-limit toast appears when the selection count equals 30 after this change.
        if (selectedMsgIds.size() == 30) {
            ToastUtil.showToast(this, getString(com.tm.support.mic.tmsupmicsdk.R.string.tm_assign_msg_over));
        }

        int cardCount = 0;
        for (MessageInfo _info : selectedMessages) {
            if (MessageUtils.isInquiryCard(_info)) cardCount++;
        }
        // Tip text by content: only plain messages use the total count, only cards use the card
        // count, and a mix uses both. Five selected with two cards gives the mixed tip with 5 and
        // 2.
        if (selectedMessages.size() > 0) {
            String tipText = cardCount == 0
                    ? String.format(getString(com.tm.support.mic.tmsupmicsdk.R.string.tm_assign_tm_msg_tip, selectedMessages.size() + ""))
                    : (cardCount == selectedMessages.size())
                    ? String.format(getString(com.tm.support.mic.tmsupmicsdk.R.string.tm_assign_inquiry_msg_tip, cardCount + ""))
                    : String.format(getString(com.tm.support.mic.tmsupmicsdk.R.string.tm_assign_msg_tip, selectedMessages.size() + "", cardCount + ""));
            mergeTipText.setText(tipText);
            mergeTipText.setVisibility(View.VISIBLE);
        } else {
            mergeTipText.setVisibility(View.GONE);
        }

        messageAdapter.setPosSelect(selectedMsgIds);
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Records a menu tap only for the Reply and Translate items, matched against their localized
     * labels; other items are not tracked.
     */
    private void trackMenuClick(View view, String item) {
        if (eventListener != null && item.equals(getString(com.tm.support.mic.tmsupmicsdk.R.string.tm_reply))) {
            Map<String, String> property = new HashMap<>();
            property.put("st", "93");
            eventListener.trackClick(getClass().getName(), this, view, property);
        } else if (eventListener != null && item.equals(getString(com.tm.support.mic.tmsupmicsdk.R.string.tm_trans))) {
            Map<String, String> property = new HashMap<>();
            property.put("st", "249");
            eventListener.trackClick(getClass().getName(), this, view, property);
        }
    }

    private void dismissMorePopup() {
        if (morePopupWindow != null) {
            morePopupWindow.dismiss();
        }
    }

    /**
     * Sends the user's level name under a property key that depends on the side: star_buyer for
     * buyers, supplier_rank otherwise.
     */
    private void trackRankEvent(String eventName) {
        String rankLevel = AppConfigManager.getInstance().getUserConfig().getLevelName();
        if (AppConfig.isBuyer()) {
            TrackReporter.trackEventWithMap(eventName, new HashMap<String, String>() {{
                put("star_buyer", rankLevel);
            }});
        } else {
            TrackReporter.trackEventWithMap(eventName, new HashMap<String, String>() {{
                put("supplier_rank", rankLevel);
            }});
        }
    }

    private String[] getLegacyStoragePermissions() {
        return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
    }

    /**
     * Media read permissions by SDK level: 34+ images, video and user-selected visual media, 33
     * images and video, older levels READ_EXTERNAL_STORAGE.
     */
    private String[] getMediaPermissions() {
        if (Build.VERSION.SDK_INT >= 34) {
            return new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
            };
        } else if (Build.VERSION.SDK_INT >= 33) {
            return new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
            };
        } else {
            return new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        }
    }
    /**
     * When true, the list's touch-up hides the panel only after a clear drag, and the next avatar
     * click is swallowed once; both paths reset it to false.
     */
    private boolean skipNextClick = false;
    private LinearLayout fetchLoadingLayout;
    //</editor-fold>

    //<editor-fold desc="Popup Menu">
    private void showMorePopup() {
        // Shows the title bar's overflow popup with friend details and report. It is 140 by 100 dp
        // and shifted 118 dp left of its anchor; for system-user chats the report row and its
        // divider are hidden and the height drops to 50 dp. For Arabic-locale buyers the x offset
        // is 0. The window dims to 0.7 until the popup is dismissed.
        View popupView = getLayoutInflater().inflate(R.layout.tm_chat_more_pop, null);
        popupView.findViewById(R.id.friend_detail_iv).setOnClickListener(this);
        popupView.findViewById(R.id.chat_report).setOnClickListener(this);
        int width = DisplayUtil.dpToPx(140.0F);
        int height = DisplayUtil.dpToPx(100.0F);
        int xOff = DisplayUtil.dpToPx(-118.0F);

        if (MessageDecoder.isSystemUser(presenter.mChatId)) {
            popupView.findViewById(R.id.chat_report).setVisibility(View.GONE);
            popupView.findViewById(R.id.line_view_1).setVisibility(View.GONE);
            height = DisplayUtil.dpToPx(50.0F);
        }

        morePopupWindow = new PopupWindow(popupView, width, height);
        morePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        morePopupWindow.setFocusable(true);
        morePopupWindow.setOutsideTouchable(true);
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        windowParams.alpha = 0.7f;
        getWindow().setAttributes(windowParams);
        morePopupWindow.update();
        if (AppConfig.isBuyer()) {
            LanguageConfig language = AppConfigManager.getInstance().getLanguageConfig();
            if (StringUtils2.isNotNull(language)) {
                String languageString = language.getLocale().getLanguage();
                if (languageString.equals("ar")) {
                    xOff = 0;
                }
            }
        }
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
        // Translates a message's text through the HTTP translate service and writes the result
        // into the message. Target language: "zh" when not the buyer side; for buyers the stored
        // preference, else the app locale mapped by LanguageCodeMapper, else "en". Line breaks are
        // removed from the content, the account's last token is sent (empty with no account) and
        // checkSensitive is on.
        String targetLanguage;
        if (!AppConfig.isBuyer()) {
            targetLanguage = "zh";
        } else {
            targetLanguage = PreferenceUtils.getString(ChatListActivity.this,
                    "Personal_LanguageType_Buyer",
                    "accept_target_language");
            if (StringUtils2.isEmpty(targetLanguage)) {
                LanguageConfig language = AppConfigManager.getInstance().getLanguageConfig();
                if (language != null) {
                    String languageString = language.getLocale().getLanguage();
                    targetLanguage = LanguageCodeMapper.toTargetLanguage(languageString);
                } else {
                    targetLanguage = "en";
                }
            }
        }
        String token;
        if (MTCoreData.getDefault().getCurrentAccount() != null) {
            token = MTCoreData.getDefault().getCurrentAccount().getLastToken();
        } else {
            token = "";
        }
        String url = "https://im.service.example/api/translate";

        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("content", query.replace("\n", "")).add("targetLanguage", targetLanguage)
                .add("token", token).add("checkSensitive", "true");

        RequestBody requestBody = formBuilder.build();
        Request request = new Request.Builder().url(url).post(requestBody).build();
        OkHttpClient client = OkHttpManager.getInstance().getClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showTranslateNetError();
            }

            // onResponse runs on an OkHttp worker thread. The body can be read only once, so it is
            // read into a string first; any HTTP status other than 200, a result code other than 0
            // or a parse error ends in showTranslateNetError.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData = response.body().string();
                System.out.println(responseData);
                if (response.code() == 200) {
                    try {
                        TextBeanResult textBeanResult = JSON.parseObject(responseData,
                                TextBeanResult.class);
                        if (textBeanResult.getCode() == 0) {
                            // 更新相关的UI控件需要在主线程中运行
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    TransTextResult transTextResult = textBeanResult.getData();
                                    if (StringUtils2.isNotEmpty(transTextResult.getTranslatedText())) {
                                        // An empty translation leaves the meta unchanged, but the
                                        // row is still redrawn 500 ms later through
                                        // refreshMessageView; the list is kept at its end when the
                                        // adapter reports it should move to the last row.
                                        applyTranslationMeta(message, transTextResult.getTranslatedText());
                                    }
                                    refreshMessageView(message);
                                    if (messageAdapter.isMoveToLast()) {
                                        messageListView.setSelection(messageAdapter.getCount());
                                    }
                                }
                            });
                        } else {
                            showTranslateNetError();
                        }
                    } catch (Exception e) {
                        showTranslateNetError();
                        e.printStackTrace();
                    }
                } else {
                    showTranslateNetError();
                }
            }
        });
    }

    /**
     * Seller-side translation of the draft in the input box; buyers, a missing network and empty
     * text return before any request. Languages come from a per-chat preference file named
     * "Personal_LanguageType" plus the chat id. If no source language is stored, the file is
     * seeded and this request uses zh to en, even when a target was stored.
     */
    private void translateQueryText(String query) {
        if (AppConfig.isBuyer()) {
            return;
        }
        if (!NetworkUtils2.isNetworkConnected(this)) {
            ToastUtil.showToast(this, "请检查网络后再试");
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

        String langPreferenceName = "Personal_LanguageType" + presenter.mChatId;
        String sourceLanguage = PreferenceUtils.getString(ChatListActivity.this, langPreferenceName, "Language_from");
        String targetLanguage = PreferenceUtils.getString(ChatListActivity.this, langPreferenceName, "Language_to");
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
                showTranslateNetError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The spinner is cleared on any response before the body is parsed; failures after
                // this still go through showTranslateNetError.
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
                                    // The translation is shown only if the input still has text,
                                    // so clearing the box while the request is in flight drops the
                                    // result.
                                    if (!operationPanel.getInputContent().toString().equals("")) {
                                        operationPanel.translatedText.setText(transTextResult.getTranslatedText());
                                    }
                                }
                            });
                        } else {
                            showTranslateNetError();
                        }
                    } catch (Exception e) {
                        showTranslateNetError();
                        e.printStackTrace();
                    }
                } else {
                    showTranslateNetError();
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
        // Reacts to keyboard show and hide reported by the root layout, closing popups first. On
        // open the panel takes the keyboard height and the list wraps its content; on close the
        // bottom views are restored. The follow-up steps run 100 ms later on the input view's
        // message queue.
        resizeLayout.setmOnSizeChangeListener(new ResizeRelativeLayout.SizeChangeListener() {
            @Override
            public void onSizeChanged(boolean isOpen, int h) {
                onPopupDismiss();
                if (isOpen) {
                    operationPanel.setPanelHeight(h);
                    resetListViewHeight();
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
                            // While the bottom panel is still shown the list keeps its wrapped
                            // height; only otherwise does it return to full height and refresh.
                            if (!operationPanel.bottomPanelShown) {
                                resetListHeight();
                                scheduleListRefresh();
                            }
                        }
                    }, 100);
                }
            }
        });
    }

    /**
     * Finds shared header views and binds either the buyer title bar or the supplier one, hiding
     * the other root; the later title methods use whichever views this picks.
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
            initTitleBar();
        } else {
            chatBottomLayout.setVisibility(View.GONE);
            supplierTitleLayout.setVisibility(View.VISIBLE);
            initSupplierTitleBar();
        }
    }

    /**
     * Seeds a per-chat language preference file with zh as source and en as target, writing only
     * the keys that are missing.
     */
    private void initLanguagePrefs(String name) {
        String sourceLanguage = PreferenceUtils.getString(ChatListActivity.this, name, "Language_from");
        String targetLanguage = PreferenceUtils.getString(ChatListActivity.this, name, "Language_to");
        if (StringUtils2.isEmpty(sourceLanguage)) {
            PreferenceUtils.putString(ChatListActivity.this, name, "Language_from", "zh");
        }
        if (StringUtils2.isEmpty(targetLanguage)) {
            PreferenceUtils.putString(ChatListActivity.this, name, "Language_to", "en");
        }
    }

    /**
     * True when the chat was opened from the chat-record search page, marked by that flag string;
     * onScroll and onScrollStateChanged treat this entry differently.
     */
    private boolean isFromRecordSearch() {
        return StringUtils2.isNotEmpty(presenter.mChatFlag)
                && "isFromRecordSerachActivity".equals(presenter.mChatFlag);
    }
    //</editor-fold>

    //<editor-fold desc="IChatView Implementation">

    @Override
    public void onExtractionRequested() {
        // Asks the host to extract data from this chat and inserts the result as a message; it
        // needs both the friend record and the host listener. The result map must carry
        // extractionResultId, svrMsgId and code as strings and timestamp as a Long: a missing key
        // becomes null, a value of another type throws ClassCastException.
        Friend friendById = MTCoreData.getDefault().getFriendByFriendUid(presenter.getCurrentUserId(), presenter.mChatId);
        if (chatEventHandler != null) {
            if (friendById != null) {
                chatEventHandler.onExtraLoaded(MTCoreData.getDefault().getDomainUserid(),
                        friendById.getDomainUserId(), DateTimeUtils.getServerTime(), new ExtractionCallback() {
                            @Override
                            public void onResult(Map<String, Object> extractionResult, View bottomView) {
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

    /**
     * Opens the album for images only, with up to 6 images (the second limit, 1, is for video), a
     * send-style button and original quality allowed. The result arrives in onActivityResult as
     * request 108, separate from permission request 108 because the two come back through
     * different callbacks.
     */
    @Override
    public void openImagePicker() {
        operationPanel.collapseInput(this);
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

    /**
     * Shows a loading dialog while highlightMessage finds and scrolls to the message.
     */
    @Override
    public void onJumpToMessage(MessageInfo msg) {
        dialogHelper.showLoadingDialog(R.string.tm_jump_to_position);
        highlightMessage(msg.getSvrMsgId());
    }

    /**
     * Posts adapter message 107 with no delay, so the refresh runs after the current main-thread
     * work. Skipped while chat status is 2 and before an adapter exists.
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
        resetListHeight();
        scheduleListRefresh();
    }

    /**
     * Sends a FAQ question unless ConversationManager reports sending as throttled at the current
     * time, in which case a too-frequent toast shows.
     */
    @Override
    public void sendFaqQuestion(MessageMeta.FaqQuestion faqQuestion, String messageId) {

        if (!ConversationManager.getInstance().isThrottled(DateTimeUtils.currentTimeMillis())) {
            presenter.SendFaqMsg(faqQuestion, messageId);
        } else {
            ToastUtil.showToast(this, getResources().getString(R.string.tm_faq_frequent_tip));
        }
    }

    /**
     * Offers voice or video call. Nothing happens when the call SDK is disabled or the dialog is
     * already showing, and a busy toast shows if a call page is open. Each choice records a click,
     * checks the network, sets presenter.rtcType, then checks permissions; rtcType is set before
     * any permission request because the grant callbacks later call joinRtcInfo, which relies on
     * it. A missing permission requests 109 (microphone) or 108 (camera and microphone) and stops
     * here.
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
                presenter.rtcType = 1;// 语音通话
                if (!hasPermissions(Manifest.permission.RECORD_AUDIO)) {
                    requestPermissionsCompat(109, Manifest.permission.RECORD_AUDIO);
                    return;
                }
                trackRankEvent(TrackEvent.SendVoiceCall.eventName);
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
                trackRankEvent(TrackEvent.SendVideoCall.eventName);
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
        callDialog.show(getFragmentManager(), "");
    }
    private TextView callButton;

    /**
     * Pulls older messages ending 1 ms before the oldest loaded one, so that row is not fetched
     * again: an oldest timestamp of 5000 gives an end of 4999; an empty list uses server time.
     * After onFetchHistory has set isFetchingHistory the pull goes to the server, before that to
     * the presenter's pull-down refresh.
     */
    public void onPullRefresh(PullToRefreshBase<ListView> refreshView) {
        if (null == messageAdapter) return;
        long endTimestamp = messageAdapter.getCount() > 0
                ? messageAdapter.getItem(0).getTimestamp() - 1
                : DateTimeUtils.getServerTime();
        if (isFetchingHistory) {
            presenter.pullMessageFromSever(endTimestamp);
        } else {
            presenter.pullDownRefresh(endTimestamp);
        }
    }

    /**
     * Closes the chat window in the presenter, records a close event and finishes the activity;
     * the back key and the back icon both end here.
     */
    public void exitChat() {
        if (null != presenter)
            presenter.closeChatWindow(true);
        if (null != eventListener) {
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

        // Routes permission results. If any fragment is attached, each non-null fragment receives
        // the result and nothing below runs. Otherwise each request code re-checks its
        // permissions: granted ones open the feature (call join for 108 and 109, media picker for
        // 100, album for 103, file chooser for 111), refused ones go to onPermissionsDenied.
        // Request 101 has no grant action here.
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
                if (hasMediaPermission()) {
                    openImagePicker();
                } else {
                    onPermissionsDenied(103, menuLabels);
                }
            }

            if (111 == requestCode) {
                if (hasLegacyStoragePermission()) {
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
        // Opens the other party's friend page in a single chat (type 0). The richer FriendModel is
        // converted when it has a friend; otherwise the plain Friend record is used, and without
        // either nothing opens.
        dismissPopHelperBg();
        if (null != eventListener && !AppConfig.isTmClient()) {
            eventListener.onFriendInfoOpen();
        }
        if (presenter.getmChatType() == 0 && null != chatEventHandler) {
            FriendModel friendData = MTCoreData.getDefault().getFriendModelByfid(presenter.getmChatId());
            if (StringUtils2.isNotNull(friendData) && StringUtils2.isNotNull(friendData.getFriend())) {
                FriendInfoVM friendInfoVM = FriendVmConverter.toFriendInfoVM(friendData);
                chatEventHandler.openFriendChat(this, presenter.getCurrentUserId(), friendInfoVM);
            } else {
                Friend friend = MTCoreData.getDefault().getFriendByFriendUid(presenter.getCurrentUserId(), presenter.getmChatId());
                if (StringUtils2.isNotNull(friend)) {
                    FriendInfoVM friendInfoVM = new FriendInfoVM(friend);
                    if (StringUtils2.isNotNull(friendInfoVM)) {
                        chatEventHandler.openFriendChat(this, presenter.getCurrentUserId(), friendInfoVM);
                    }
                }
            }
        }
    }

    /**
     * Starts a call from the title icon or a call-tip row: records the event and, when connected,
     * asks the presenter for the remaining call time; offline shows the network alarm.
     */
    public void startRtcCall() {
        trackRankEvent(TrackEvent.SendRtcMsgClick.code);
        if (!NetworkUtils2.isConnected(this)) {
            showAlarmDialog(getString(R.string.tm_rtc_call_network));
            return;
        }
        presenter.queryRtcAcceptTime();
    }

    /**
     * Handles Call or Copy from the phone-number menu. Both open dialogs are cancelled and nulled
     * first. Call opens the dialer through ACTION_DIAL, which shows the number without placing the
     * call; Copy puts a non-empty number on the clipboard.
     */
    @Override
    public void onChoiceClick(String name, String value) {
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
            Intent phoneIntent = new Intent("android.intent.action.DIAL");
            phoneIntent.setData(Uri.parse("tel:" + value));
            startActivity(phoneIntent);
        } else if (getResources().getString(R.string.tm_copy_str).equals(name)) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (StringUtils2.isNotEmpty(value)) {
                cmb.setText(value);
            }
        }
    }


    /**
     * Wires the panel, pull-to-refresh, scroll and touch listeners and the merge, cancel and
     * jump-to-bottom clicks; it needs the views found by initViews.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void bindListeners() {
        operationPanel.setListener(this);
        operationPanel.setTextCallBack(this);
        operationPanel.inputEditText.setEnabled(true);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            // Pull-up fetches newer messages only while chat status is 2: the start is 1 ms after
            // the newest loaded row, direction "1", and fetchMode 1 makes initData's callback
            // append the page without marking the load end.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (isChatStatusActive()) {
                    fetchMode = 1;
                    long startTimestamp = messageAdapter.getCount() > 0
                            ? messageAdapter.getItem(messageAdapter.getCount() - 1).getTimestamp() + 1
                            : DateTimeUtils.getServerTime();
                    presenter.queryFusionMsgData(null, "1", "" + startTimestamp, presenter.fromDomainUserId, presenter.toDomainUserId, null);
                }
            }

            // Pull-down with chat status 2 fetches older messages from 1 ms before the oldest row
            // with direction "0" and fetchMode 2; otherwise onPullRefresh handles it.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (isChatStatusActive()) {
                    fetchMode = 2;
                    long startTimestamp = messageAdapter.getCount() > 0
                            ? messageAdapter.getItem(0).getTimestamp() - 1
                            : DateTimeUtils.getServerTime();
                    presenter.queryFusionMsgData(null, "0", "" + startTimestamp, presenter.fromDomainUserId, presenter.toDomainUserId, null);
                } else {
                    onPullRefresh(refreshView);
                }
            }

            public void c() {
                if (isChatStatusActive()) {
                    messageListView.removeHeaderView(listHeaderView);
                }
            }
        });
        refreshListView.setOnScrollListener(this);

        // 点击空白区域关闭键盘
        messageListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Touch handling for the list: down closes popups and records the start point
                // unless skipNextClick is set; up hides the input panel. With skipNextClick set,
                // up hides it only after a drag of more than 150 px across or 200 px vertically:
                // from (100, 400) to (120, 700) is 300 px vertically and hides it. Returning false
                // leaves scrolling and row clicks to the list.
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
                            if (touchDownX != 0 && touchDownY != 0) {
                                boolean isPullUp = Math.abs(event.getX() - touchDownX) > 150 || Math.abs(event.getY() - touchDownY) > 200;
                                if (isPullUp) {
                                    operationPanel.hidePanel();
                                    view.setFocusableInTouchMode(true);
                                    dismissPopHelperBg();
                                }
                            }
                            touchDownX = 0;
                            touchDownY = 0;
                        } else {
                            operationPanel.hidePanel();
                            view.requestFocus();
                            view.setFocusableInTouchMode(true);
                            dismissPopHelperBg();
                        }
                        skipNextClick = false;
                        break;
                }
                return false;
            }
        });

        mergeForwardText.setOnClickListener(this);
        titleCancelText.setOnClickListener(this);
        chatToBottomLayout.setOnClickListener(this);
    }


    /**
     * Switches between ADJUST_NOTHING, where the window ignores the keyboard, and ADJUST_RESIZE,
     * where the window is resized to sit above it.
     */
    @Override
    public void setSoftInputAdjust(boolean isAdjustNothing) {
        Window window = getWindow();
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
        // Tracking and popup closing happen first, then chat type 4 returns without sending the
        // translated text.
        if (null != eventListener) eventListener.onTranslatedTextSend();
        dismissPopHelperBg();
        if (presenter.getmChatType() == 4) return;
        presenter.sendTransTextMsg(text, srcLang, distLang);
    }

    /**
     * 打开访问页面信息
     */
    @Override
    public void openAccessPage() {

        // Lets the host refresh the friend's information from both domain user ids; errors thrown
        // by the host are printed and ignored.
        Friend friend = MTCoreData.getDefault()
                .getFriendByFriendUid(presenter.getCurrentUserId(), presenter.mChatId);
        if (null != chatEventHandler && null != friend) {
            try {
                chatEventHandler.onFriendUpdated(this,
                        MTCoreData.getDefault().getDomainUserid(),
                        friend.getDomainUserId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the presenter's unread count, then re-evaluates the jump-to-bottom button.
     */
    public void resetUnreadAndScroll() {
        presenter.unReadCount = 0;
        showChatToBottom();
    }

    /**
     * Redraws one row 500 ms later with update code 123, after translation meta has been written
     * into it.
     */
    public void refreshMessageView(final MessageInfo msg) {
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
        // Starts server history paging. The field is read before the argument is stored: the first
        // call saves the flag and pulls from 1 ms before the oldest row (or server time); once the
        // field is true, later calls only end the refresh and show the no-data toast.
        if (this.isFetchingHistory) {
            stopRefresh();
            ToastUtil.showToast(this, getString(R.string.tm_msg_fetch_no_data_tip));
            return;
        }
        this.isFetchingHistory = isFetchingHistory;
        long lasttime = messageAdapter.getCount() > 0
                ? messageAdapter.getItem(0).getTimestamp() - 1
                : DateTimeUtils.getServerTime();
        presenter.pullMessageFromSever(lasttime);
    }

    /**
     * The AI refine button and its retry button both request a new extraction.
     */
    @Override
    public void onViewClick(int resID) {
        if (resID == R.id.tm_ai_refine_retry_tv || resID == R.id.tm_ai_refine_tv) {
            onExtractionRequested();
        }
    }

    /**
     * Lets the host pick FAQ entries and sends them as text messages with an empty original
     * message.
     */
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

    /** The input panel's "Transfer to" (a supplier's menu entry) checks the chat's assignment first. */
    @Override
    public void openTransfer() {
        checkAssignment();
    }

    /**
     * Makes the text from start to end tappable, opening the call settings page after closing
     * popups. The span is drawn in opaque blue (0, 141, 242) without underline. LinkMovementMethod
     * is what delivers taps to a ClickableSpan inside a TextView.
     */
    public void setRtcLinkText(TextView rtcLinkText, String text, int start, int end) {
        SpannableString spannableString = new SpannableString(text);
        //设置点击后的颜色为透明，否则会一直出现高亮
        spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(@NonNull View view) {

                                        onPopupDismiss();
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

        rtcLinkText.setMovementMethod(LinkMovementMethod.getInstance());
        rtcLinkText.setHighlightColor(Color.TRANSPARENT);
        rtcLinkText.setText(spannableString);
    }

    /**
     * Confirms turning AI replies off. The dialog is built once and reused, while its key listener
     * and callback are set again on each call. OK starts the loading animation, asks the presenter
     * to change the setting and posts message 4 for 15 s later, which aiSettingSuccess and
     * aiSettingFail remove. Cancel closes the dialog and resets the view. A back press without
     * repeat is swallowed.
     */
    public void showAiCloseDialog() {
        if (null == aiCloseDialog) {
            String content = getString(R.string.tm_by_ai_close_tip);
            aiCloseDialog = new ChatDialog(this, content, ChatDialog.DialogStyle.NO_TITLE_TWO);
        }
        aiCloseDialog.setCancelable(false);
        aiCloseDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        if (event.getRepeatCount() == 0) {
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
        aiCloseDialog.setNegativeText(getString(R.string.tm_assign_tip_cancel));
        aiCloseDialog.setPositiveText(getString(R.string.tm_assign_tip_sure));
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
        // Opens the report page for the chat partner's id.
        Intent intent = new Intent(this, TMReportActivity.class);
        intent.putExtra("toUserId", presenter.getmChatId());
        startActivity(intent);
    }

    /**
     * Shows the call icon in the title bar, only with RTC enabled and not for system users; on the
     * TM client only for English-language users, on the other side always.
     */
    public void updateVideoButton() {
        if (!AppConfig.isRtcEnabled()) return;
        if (MessageDecoder.isSystemUser(presenter.mChatId)) {
            return;
        }
        if (AppConfig.isTmClient()) {
            LanguageConfig userLanguage = AppConfigManager.getInstance().getLanguageConfig();
            if (StringUtils2.isNotNull(userLanguage) && Locale.ENGLISH.getLanguage().equals(userLanguage.getLocale().getLanguage())) {//只对英文用户显示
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


    /**
     * Appends a page only if it belongs to the chat still shown, so a page for an earlier chat id,
     * or any page after onDestroy cleared mChatId, is dropped.
     */
    @Override
    public void addListMsgToAdapter(List<MessageInfo> messageInfos, String mChatId, boolean isLoadEnd) {

        if (null != messageAdapter) {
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

    /**
     * Adds a call tip message unless the adapter already shows the same one.
     */
    @Override
    public void addRtcMsgToChatList(MessageInfo info) {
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
        messageAdapter.notifyDataSetChanged();
        scheduleListRefresh();
    }

    @Override
    public void addUserInfoByDomainId(ChatUserInfoBean info) {
        if (null != messageAdapter) {
            messageAdapter.addUserInfoByDomainId(info);
        }
    }

    /**
     * Turning AI off failed: resets the view, toasts and removes the timeout message 4 so it does
     * not fire later.
     */
    @Override
    public void aiSettingFail() {
        if (null != aiExpandView) {
            aiExpandView.reset();
        }
        ToastUtil.showToast(this, getString(R.string.tm_by_ai_close_fail));
        mainHandler.removeMessages(4);
    }
    private int pendingPermissionCode = -1;


    /**
     * Turning AI off succeeded: hides the AI view, toasts and removes the pending timeout message
     * 4.
     */
    @Override
    public void aiSettingSuccess() {
        if (aiExpandView != null) aiExpandView.setVisibility(View.GONE);
        ToastUtil.showToast(this, getString(R.string.tm_by_ai_close));
        mainHandler.removeMessages(4);
    }

    /**
     * Keeps this screen on the base context's configuration except uiMode, taken from the
     * override, so only the night-mode setting can differ from the app's.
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
     * Positive button of the permission dialog, acting on the code onPermissionsDenied stored: 4
     * asks for the microphone again (request 101), 5 opens the app's settings and closes the chat,
     * 6 asks for camera and microphone (100), 8 and 9 ask for menuLabels again under 103 and 111.
     * Other codes do nothing.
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
     * Stores a translation in a message's meta as an open ExtraTransDescriptor, for text, FAQ
     * answer, FAQ question and types the core lists as unsupported. The meta is parsed anew from
     * the message each time. The message is written to the store only if the local database
     * already holds it for the current user.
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
        if (DBHelper.getDefault().getPersonMessagService()
                .findMessage(ConversationManager.getInstance().getUserId(), msg.getSvrMsgId()) != null) {
            MTDtManager.getDefault().updatePersonMsg(msg);
        }
    }

    /**
     * Replaces chat id, default name and assign info in the launch extras before initializing.
     * Intent.getExtras returns a copy, so these keys reach onInitBundle but are not written back
     * to the intent. With an empty chatId or no extras the bundle goes on unchanged.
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

    /**
     * Closes the message popup menu and collapses the AI view if it is expanded; aiExpandView is
     * found in initViews, so this needs the views bound.
     */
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
     * Each touch goes to the gesture instrumentation before normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Places the call to phoneNumber with ACTION_CALL when a call was pending on return from
     * settings.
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
     * Opens the in-app camera page with request code 1013; a quick second tap is ignored. Its
     * result code tells a photo (1) from a video (2) in onActivityResult.
     */
    @Override
    public void openMediaPicker() {
        if (isDoubleClick()) {
            return;
        }
        operationPanel.collapseInput(this);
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
     * Shows the list and hides both the loading and the failure layouts.
     */
    @Override
    public void hideFetchLoading() {
        fetchLoadingLayout.setVisibility(View.GONE);
        fetchEmptyLayout.setVisibility(View.GONE);
        refreshListView.setVisibility(View.VISIBLE);

    }

    /**
     * Hides the float only when the inquiry's id equals code, and marks it dismissed for the rest
     * of this activity.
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
        dialogHelper.dismissLoading();
    }

    @Override
    public void hideMergeStatus() {
        hideMergeView();
    }

    private void openPage(Class<?> page, Bundle bundle) {
        startActivity(new Intent(this, page).putExtras(bundle));
    }

    /** Leaves merge selection: its bar and the title's cancel go. */
    private void hideMergeView() {
        mergeListEnabled = false;
        mergeControlLayout.setVisibility(View.GONE);
        titleCancelText.setVisibility(View.GONE);
    }

    /**
     * Puts a reply quote above the input and focuses it, in single chats (type 0) only. The label
     * is the reply word plus a name: with isHttpMsg the adapter's name for the message's sender,
     * otherwise the chat's name. Long-press menus on sent rows mostly pass true and on received
     * rows false.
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
            String content = com.zennoza.tm.tminner.util.decodeMessage.MessageDecoder.decodeQuoteText(msg);
            operationPanel.showReply(res, content, msg.getSvrMsgId());
            operationPanel.requestInputFocus();
        }
    }

    /**
     * Creates the presenter, assigned to both presenter and chatSession, attaches this view and
     * makes the Glide manager for this screen. Launch extras with needLoginTm make the presenter
     * fetch user info first; otherwise the bundle is applied at once through onInitBundle.
     */
    @Override
    public void initData() {
        presenter = chatSession = new ChatListPresenter(true, this, chatEventHandler);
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
        chatSession.setInquiryCallBack(new InquiryMsgCallback() {
            @Override
            public void onFailed() {
                refreshListView.onRefreshComplete();
            }

            @Override
            public void onNoMoreData() {
                stopRefresh();
                ToastUtil.showToast(ChatListActivity.this,
                        ChatListActivity.this.getString(R.string.tm_msg_fetch_no_data_tip));
            }

            // On an empty list the page is shown 400 ms later as the first load, with the
            // jump-to-bottom check. Otherwise fetchMode decides: 1 appends without marking the
            // load end, 2 appends marked as load end, and any other value adds nothing.
            @Override
            public void onSuccess(final List<MessageInfo> msgList) {
                refreshListView.setVisibility(View.VISIBLE);
                refreshListView.onRefreshComplete();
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
     * Turns off the translate spinner by posting to the main looper, so it can be called from the
     * OkHttp callback thread; it runs when the looper reaches it, with no added delay.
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
     * Grant callback: each code re-checks its whole permission set before acting, since video
     * needs both camera and microphone. 109 and 108 join the call, 100 opens the media picker, 103
     * the album and 111 the file chooser.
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
            if (hasMediaPermission()) {
                openImagePicker();
            }
        }
        //上传文件
        if (requestCode == 111) {
            if (hasLegacyStoragePermission()) {
                openFileChooser();
            }
        }
    }


    @Override
    public void showReply(MessageInfo msg) {
        showReplyQuote(msg, false);
    }

    /**
     * Handles a tapped link in a message. Type 0, a phone number, shows a Call/Copy menu whose
     * dismiss listener cancels and nulls it, so the next tap builds a new menu for its number.
     * Type 1, a URL, lets the host handle it first and opens the in-app web view when the host
     * returns false or there is no host.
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
                    boolean validUrl = chatEventHandler.onUrlClick(this, msg);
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

    /**
     * Translates the input text after stripping placeholders.
     */
    @Override
    public void onTextClicked(String msg) {
        this.translateQueryText(LanguageUtils.stripPlaceholders(msg));
    }

    @Override
    public void stopRefresh() {
        refreshListView.onRefreshComplete();
    }

    /**
     * Routes picker results. 108 is the album: selection type 1 sends the chosen pictures, 2 sends
     * the first video path. 107 is the file chooser, checked in handleFileIntent. 1013 is the
     * camera page: result code 1 sends a picture, 2 a video. Any other request goes to the host.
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
                handleFileIntent(data);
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
     * Closes popups before the default back handling.
     */
    @Override
    public void onBackPressed() {
        dismissPopHelperBg();
        super.onBackPressed();
    }

    /**
     * Builds a new adapter for each delivered chat, wires its listeners and data and schedules a
     * refresh. The page-load timer is ended and the enter event reported only for the first
     * adapter of this activity.
     */
    @Override
    public void onChatMsgWithTypeAndId(int chatType, String chatId, List<MessageInfo> messages) {
        this.chatId = chatId;
        if (messageAdapter != null) {
            messageAdapter.removeObserver(); // the list it showed is replaced: its pages and messages go to the new one
        }
        messageAdapter = new MessageListAdapter(this, ChatListActivity.this, ChatListActivity.this, requestManager,
                messageListView, chatType, chatSession.getCurrentUserId(), chatId, this, this, chatEventHandler);
        messageAdapter.initChatUserInfo();
        messageAdapter.setOnFaqQuestionClickListener(this);
        messageListView.setAdapter(messageAdapter);
        messageAdapter.setData(messages);
        messageAdapter.setTmTipMsgSpanListener(this);
        scheduleListRefresh();
        messageAdapter.setInquiryInfo(((ChatListPresenter) chatSession).inquiryInfo);
        if (!pageLoadTracked) {
            pageLoadTracked = true;
            TrackReporter.endTimerWithProps(TrackEvent.PageLoadTime.eventName, new HashMap<String, String>() {
                {
                    put("name", "ChatListActivity");
                    put("sdkVersion", "8.0.1.0");
                }
            });
            TrackReporter.reportEnterTmChat();
            if (chatEventHandler != null) chatEventHandler.onPageLoaded(this);
        }
    }

    /**
     * Set in onCreate to the same tracker object as eventListener.
     */
    private AutoReplyTracker chatEventListener;


    private AccessPageListener friendInfoHelper;

    private ChatDialogHelper callChoiceDialog;

    /**
     * Central click dispatch by view id. Every early return calls onClickEventExit so each
     * onClickEventEnter is closed; new branches need the same pairing. Popups are closed before
     * any branch runs.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.trackClick(v);
        dismissPopHelperBg();
        int id = v.getId();
        // File rows: catalog messages open the catalog download page; other files take the first
        // multimedia entry from the meta and open the download page with the presenter's bundle
        // plus meta, message id and sender. A null bundle from the presenter ends the click. Rows
        // without a message tag or with position -1 are ignored.
        if (id == R.id.rece_file_msg_ll) {
            MessageInfo messageInfo = (MessageInfo) v.getTag(R.id.tm_msg);
            int position = (int) v.getTag(R.id.tm_list_position);
            if (StringUtils2.isNull(messageInfo) || position == -1) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (messageInfo.getMsgType() == MTMessageType.CATALOG_MESSAGE) {
                MessageMeta.Catalog catalog = MessageBeanUtils.getCatalog(messageInfo);
                if (catalog != null) {
                    Intent intent = new Intent(ChatListActivity.this, TmCatalogDownLoadActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("file_msg_id", messageInfo.getSvrMsgId());
                    bundle.putString("fileName", catalog.getFileName());
                    bundle.putString("downloadUrl", catalog.getDownloadUrl());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            } else {
                MessageMeta messageMeta = GsonUtils.convert(messageInfo.getMsgMeta(), MessageMeta.class);
                MessageMeta.CustomMeta customMeta = messageMeta.getCustomMeta();
                MessageMeta.MultiMediaDescriptor fileMsgBean = null;
                if (customMeta != null && customMeta.getMultiMedias() != null && !customMeta.getMultiMedias().isEmpty()) {
                    fileMsgBean = customMeta.getMultiMedias().get(0);
                }
                if (fileMsgBean != null) {
                    String stringMeta = JSON.toJSONString(messageInfo.getMsgMeta());
                    Bundle mbundle = chatSession.jumpDownloadActivity(fileMsgBean);
                    if (StringUtils2.isNull(mbundle)) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    mbundle.putString("file_meta", stringMeta);
                    mbundle.putString("file_msg_id", messageInfo.getSvrMsgId());
                    mbundle.putString("chat_id_key", messageInfo.getFromUserId());
                    mainHandler.sendEmptyMessage(1);
                    openPage(TMDownLoadActivity.class, mbundle);
                }
            }
        } else if (id == R.id.send_file_msg_ll) {
            MessageInfo messageInfo = (MessageInfo) v.getTag(R.id.tm_msg);
            int position = (int) v.getTag(R.id.tm_list_position);
            if (StringUtils2.isNull(messageInfo) || position == -1) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            if (messageInfo.getMsgType() == MTMessageType.CATALOG_MESSAGE) {
                MessageMeta.Catalog catalog = MessageBeanUtils.getCatalog(messageInfo);
                if (catalog != null) {
                    Intent intent = new Intent(ChatListActivity.this, TmCatalogDownLoadActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("file_msg_id", messageInfo.getSvrMsgId());
                    bundle.putString("fileName", catalog.getFileName());
                    bundle.putString("downloadUrl", catalog.getDownloadUrl());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            } else {
                MessageMeta messageMeta = GsonUtils.convert(messageInfo.getMsgMeta(), MessageMeta.class);
                MessageMeta.CustomMeta customMeta = messageMeta.getCustomMeta();
                MessageMeta.MultiMediaDescriptor fileMsgBean = null;
                if (customMeta != null && customMeta.getMultiMedias() != null && !customMeta.getMultiMedias().isEmpty()) {
                    fileMsgBean = customMeta.getMultiMedias().get(0);
                }
                if (fileMsgBean != null) {
                    String stringMeta = JSON.toJSONString(messageInfo.getMsgMeta());
                    Bundle mbundle = chatSession.jumpDownloadActivity(fileMsgBean);
                    if (StringUtils2.isNull(mbundle)) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // A sent file that still has a local media URL passes it along as local_url.
                    if (StringUtils2.isNotEmpty(messageInfo.getMediaUrl())) {
                        mbundle.putString("local_url", messageInfo.getMediaUrl());
                    }

                    mbundle.putString("file_meta", stringMeta);
                    mbundle.putString("file_msg_id", messageInfo.getSvrMsgId());
                    mbundle.putString("chat_id_key", messageInfo.getFromUserId());
                    mainHandler.sendEmptyMessage(1);
                    openPage(TMDownLoadActivity.class, mbundle);
                }
            }
        } else if (id == R.id.receiver_head_iv) {
            // The first click after skipNextClick was set only clears it; quick double taps are
            // ignored too.
            if (skipNextClick) {
                skipNextClick = false;
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            if (isDoubleClick()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            String fid = (String) v.getTag(R.id.tm_image);
            if (StringUtils2.isNotEmpty(fid)) {
                mainHandler.sendEmptyMessage(1);
                if (chatSession.getmChatType() == 0) {
                    if (chatEventHandler != null) {
                        FriendModel newFriend = MTCoreData.getDefault().getFriendModelByfid(fid);

                        if (StringUtils2.isNotNull(newFriend) && StringUtils2.isNotNull(newFriend.getFriend())) {
                            FriendInfoVM userVM = FriendVmConverter.toFriendInfoVM(newFriend);
                            chatEventHandler.openFriendChat(this, chatSession.getCurrentUserId(), userVM);
                        } else {
                            Friend friend = MTCoreData.getDefault().getFriendByFriendUid(chatSession.getCurrentUserId(), fid);
                            if (StringUtils2.isNotNull(friend)) {
                                FriendInfoVM userVM = new FriendInfoVM(friend);
                                if (StringUtils2.isNotNull(userVM)) {
                                    chatEventHandler.openFriendChat(this, chatSession.getCurrentUserId(), userVM);
                                }
                            }
                        }
                    }
                }
            }
        } else if (id == R.id.receive_picture_iv
                || id == R.id.send_picture_iv
                || id == R.id.receive_video_iv
                || id == R.id.send_video_iv) {
            // Preview taps record either the new-mode click code or the legacy preview callback,
            // depending on the tracking mode.
            if (chatEventListener != null) {
                if (AppConfig.isNewTrackMode()) {
                    chatEventListener.onTMClickEvent("200021");
                } else {
                    chatEventListener.onMediaPreviewClick();
                }
            }

            // Builds the preview gallery from every row in the list, not only the clicked one.
            // imagePosition is taken before the clicked row's own entry is added, so it is that
            // entry's index: if only rows 0 and 2 produced entries and row 3 is clicked, it is 2.
            // FAQ videos, images and videos use their builders, other rows go through the audio
            // cache, and null results are skipped.
            int position = (int) v.getTag(R.id.tm_list_position);
            if (messageAdapter == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            int imagePosition = 0;
            ArrayList<ImageMessageBean> imagePathList = new ArrayList<>();
            for (int i = 0; i < messageAdapter.getmMsgList().size(); i++) {
                if (i == position) {
                    imagePosition = imagePathList.size();
                }
                MessageInfo message = messageAdapter.getmMsgList().get(i);
                ImageMessageBean imageMessageBean = null;
                if (message.getMsgType().value() == MTMessageType.FAQ_ANSWER_VIDEO.value() || message.getMsgType().value() == MTMessageType.IMAGE_MESSAGE.value() ||
                        (message.getMsgType().value() == MTMessageType.VIDEO_MESSAGE.value())) {

                    if (message.getMsgType().value() == MTMessageType.FAQ_ANSWER_VIDEO.value()) {
                        imageMessageBean = FaqMessageUtils.buildFaqVideoMessageBean(message);

                    } else if (message.getMsgType().value() == MTMessageType.IMAGE_MESSAGE.value()) {
                        imageMessageBean = MessageBeanUtils.buildImageMessageBean(message);

                    } else if (message.getMsgType().value() == MTMessageType.VIDEO_MESSAGE.value()) {
                        imageMessageBean = MessageBeanUtils.buildFaqVideoMessageBean(message);
                    }

                } else {
                    imageMessageBean = AudioCacheManager.getInstance().toImageBean(message);
                }
                if (StringUtils2.isNotNull(imageMessageBean)) {
                    imagePathList.add(imageMessageBean);
                }

            }
            if (imagePathList.size() > 0) {
                Intent intent = new Intent(ChatListActivity.this, ChatMediaPreViewActivity.class);
                intent.putExtra("singleImageIndex", imagePosition);
                intent.putExtra("chat_id_key", chatSession.getmChatId());
                intent.putExtra("imagePathLists", imagePathList);
                intent.putExtra("msg_type", chatSession.getmChatType());
                startActivity(intent);
                overridePendingTransition(0, R.anim.activity_fade_out);
            }
        } else if (id == R.id.send_text_state_ibtn) {
            //点击重发
            MessageInfo messageInfo = (MessageInfo) v.getTag();
            if (messageInfo == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            } else {
                if (chatEventListener != null) {
                    if (AppConfig.isNewTrackMode()) {
                        chatEventListener.onTMClickEvent("200022");
                    } else {
                        chatEventListener.onResendClick();
                    }
                }
                // Types 7 and 20 go through the confirm sheet in showDeleteConfirm; other types
                // are removed and resent here at once.
                int msgType = messageInfo.getMsgType().value();

                if (msgType == 7 || msgType == 20) {
                    showDeleteConfirm(messageInfo);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                messageAdapter.removeMsg(messageInfo);
                chatSession.reSendMsg(messageInfo);
                messageAdapter.notifyDataSetChanged();
            }
        } else if (id == R.id.view_title_iv_back
                || id == R.id.view_title_iv_back_supplier) {
            exitChat();
        } else if (id == R.id.view_title_iv_function2
                || id == R.id.view_title_iv_function2_supplier) {
            // Marks messages read, hides the keyboard and opens the overflow popup 100 ms later.
            if (chatSession != null) {
                chatSession.setMsghasBeanRead();
            }
            KeyboardUtil.hideSoftInput(this);

            messageListView.postDelayed(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    showMorePopup();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }, 100);


            TrackReporter.trackSimpleEvent(TrackEvent.ViewContactInfo.EVENT);

        } else if (id == R.id.view_title_iv_function1_supplier
                || id == R.id.view_title_iv_function1) {
            if (chatEventListener != null) {
                if (AppConfig.isNewTrackMode()) {
                    chatEventListener.onTMClickEvent("200109", "T0006", chatSession.mChatId);
                } else {
                    chatEventListener.onTMClickEvent("19027", "T003", chatSession.mChatId);
                }
            }
            startRtcCall();
        } else if (id == R.id.friend_detail_iv) {
            dismissMorePopup();
            if (chatSession != null) {
                chatSession.setMsghasBeanRead();
            }
            operationPanel.collapseInput(this);
            openFriendInfo();
        } else if (id == R.id.chat_report) {
            dismissMorePopup();
            operationPanel.collapseInput(this);
            openReport();
            if (!AppConfig.isNewTrackMode() && chatEventListener != null) {
                chatEventListener.onTMClickEvent("19031", "T003", chatSession.mChatId);
            }
        } else if (id == R.id.receive_audio_iv) {
            // 收起之前显示的语音动画
            if (messageAdapter.animationDrawable_ != null) {
                messageAdapter.animationDrawable_.stop();
                if (messageAdapter.receiveRecordIv != null) {
                    messageAdapter.receiveRecordIv.setImageResource(R.drawable.play_received_audio);
                    AnimationDrawable audio = (AnimationDrawable) messageAdapter.receiveRecordIv.getDrawable();
                    audio.stop();
                }
            }
            if (messageAdapter.animationDrawable != null) {
                messageAdapter.animationDrawable.stop();
                if (messageAdapter.sendRecordIv != null) {
                    messageAdapter.sendRecordIv.setImageResource(R.drawable.play_sended_audio);
                    AnimationDrawable audio = (AnimationDrawable) messageAdapter.sendRecordIv.getDrawable();
                    audio.stop();
                }
            }
            // Both play animations were stopped above so only one row animates. A row without a
            // downloaded file or with position -1 does nothing. The first play of a message marks
            // it played in the adapter and through the presenter. If the player reports state -1
            // right after the call, the row's icon is reset at once.
            ImageView imageView = (ImageView) v;
            AudioBean audioBean = (AudioBean) imageView.getTag();
            if (audioBean == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            String path = audioBean.getmLocalFilePath();
            int position = audioBean.getPosition();
            if (StringUtils2.isEmpty(path) || position == -1) {
                // 如果本地文件还没下好,或者从数据库取到的数据有问题
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            playingServerMsgId = audioBean.getmSerMsgId();

            imageView.setImageResource(R.drawable.play_received_audio);
            messageAdapter.animationDrawable_ = new AnimationDrawable();
            messageAdapter.animationDrawable_ = (AnimationDrawable) imageView.getDrawable();
            messageAdapter.updateHandler.postDelayed(messageAdapter.AmThread_, 300);
            messageAdapter.receiveRecordIv = imageView;

            RecordPlayerManager.getInstance().playReceiveAudio(ChatListActivity.this, path, position, imageView, messageAdapter.updateHandler);
            // 标记为已读状态
            if (!audioBean.ismPlayed()) {
                messageAdapter.setAudioPlayedByPosition(audioBean.getPosition());
                chatSession.setAudioPlayedByServerMsgId(audioBean.getmSerMsgId());
            }
            if (RecordPlayerManager.playState == -1) {
                if (messageAdapter.animationDrawable_ != null) {
                    messageAdapter.animationDrawable_.stop();
                }
                if (messageAdapter.receiveRecordIv != null) {
                    messageAdapter.receiveRecordIv.setImageResource(R.drawable.play_received_audio);
                    AnimationDrawable audio = (AnimationDrawable) messageAdapter.receiveRecordIv.getDrawable();
                    audio.stop();
                }
            }
        } else if (id == R.id.send_audio_iv) {
            // Same flow as received audio, with the sent icons and without marking the message
            // played.
            if (messageAdapter.animationDrawable_ != null) {
                messageAdapter.animationDrawable_.stop();
                if (messageAdapter.receiveRecordIv != null) {
                    messageAdapter.receiveRecordIv.setImageResource(R.drawable.play_received_audio);
                    AnimationDrawable audio = (AnimationDrawable) messageAdapter.receiveRecordIv.getDrawable();
                    audio.stop();
                }
            }
            if (messageAdapter.animationDrawable != null) {
                messageAdapter.animationDrawable.stop();
                if (messageAdapter.sendRecordIv != null) {
                    messageAdapter.sendRecordIv.setImageResource(R.drawable.play_sended_audio);
                    AnimationDrawable audio = (AnimationDrawable) messageAdapter.sendRecordIv.getDrawable();
                    audio.stop();
                }
            }
            ImageView imageView = (ImageView) v;
            AudioBean audioBean = (AudioBean) imageView.getTag();
            if (audioBean == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            String path = audioBean.getmLocalFilePath();
            int position = audioBean.getPosition();
            if (StringUtils2.isEmpty(path) || position == -1) {
                // 如果本地文件还没下好,或者从数据库取到的数据有问题
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            playingServerMsgId = audioBean.getmSerMsgId();
            imageView.setImageResource(R.drawable.play_sended_audio);
            messageAdapter.animationDrawable = new AnimationDrawable();
            messageAdapter.animationDrawable = (AnimationDrawable) imageView.getDrawable();
            messageAdapter.updateHandler.postDelayed(messageAdapter.AmThread, 300);
            messageAdapter.sendRecordIv = imageView;

            RecordPlayerManager.getInstance().playSendAudio(ChatListActivity.this, path, position, imageView, messageAdapter.updateHandler);
            if (RecordPlayerManager.playState == -1) {
                if (messageAdapter.animationDrawable != null) {
                    messageAdapter.animationDrawable.stop();
                }
                if (messageAdapter.sendRecordIv != null) {
                    messageAdapter.sendRecordIv.setImageResource(R.drawable.play_sended_audio);
                    AnimationDrawable audio = (AnimationDrawable) messageAdapter.sendRecordIv.getDrawable();
                    audio.stop();
                }
            }
        } else if (id == R.id.receive_rtc_text_ll
                || id == R.id.send_rtc_text_ll) {
            startRtcCall();
        } else if (id == R.id.send_faq_card_msg_ll
                || id == R.id.rece_faq_card_msg_ll) {
            MessageInfo messageInfo = (MessageInfo) v.getTag();
            if (messageInfo == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            openProductPage(messageInfo);
        } else if (id == R.id.send_quote_text_ll
                || id == R.id.receive_quote_text_ll
                || id == R.id.rece_trans_quote_tv
                || id == R.id.send_trans_quote_tv) {
            // Opens the reply page for a quote, with the tapped message as the list and the quoted
            // message's reid as current; a message that is not a quote does nothing.
            MessageInfo quoteMsg = (MessageInfo) v.getTag();
            MessageMeta messageMeta = quoteMsg.getMsgMeta();
            if (messageMeta == null || messageMeta.getCustomMeta() == null || !messageMeta.isQuoteMsg()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            KeyboardUtil.hideSoftInput(this);
            ArrayList<String> svrIdList = new ArrayList<>();
            svrIdList.add(quoteMsg.getSvrMsgId());
            openReplyPage(svrIdList, chatSession.mChatId, chatSession.getmChatType(), messageMeta.getCustomMeta().getReid());
        } else if (id == R.id.merge_forward_tv) {
        } else if (id == R.id.chat_item) {
            MessageInfo messageInfo = (MessageInfo) v.getTag();
            toggleMessageSelection(messageInfo, false);
        } else if (id == R.id.view_title_cancel_tv) {
            hideMergeView();
        } else if (id == R.id.chat_to_bottom_lin) {
            // Hides the jump button and tells the presenter to switch to local messages.
            chatToBottomLayout.setVisibility(View.GONE);
            chatSession.switchTmLocalMsg();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private TextView titleNameView;

    /**
     * Host callbacks are read before super.onCreate, so they are set before the base class's
     * onCreate runs; the host listener also gets this activity and this as its chat-bubble
     * listener.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        // 获取聊天消息事件回调
        chatEventHandler = AppConfigManager.getInstance().getAccessPageListener();
        eventHandler = AppConfigManager.getInstance().getMessageEventHandler();
        eventListener = AppConfigManager.getInstance().getAutoReplyTracker();
        chatEventListener = eventListener;
        if (null != chatEventHandler) {

            chatEventHandler.attachActivity(this);
            chatEventHandler.setChatBubbleListener(this);

        }
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Clears the core's current chat uid and the presenter's chat id, so a page still arriving for
     * this chat fails the id check in addListMsgToAdapter. Pending mainHandler work is dropped,
     * including a revoke posted less than 1.5 s earlier and the read-status flush. The presenter's
     * timer and the FAQ send times are cleared last.
     */
    @Override
    protected void onDestroy() {
        logger.log("ChatListActivity onDestroy:");
        MTCoreData.getDefault().setChatUid("");//注销置空 Uid
        presenter.mChatId = "";
        if (null != messageAdapter) {
            messageAdapter.releaseUserInfo();
            messageAdapter.removeObserver();
        }
        if (null != chatEventHandler) {
            chatEventHandler.onDestroy();
            chatEventHandler = null;
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (presenter != null) {
            presenter.onDestroyDispose();
        }
        final CardRenderer cardRenderer = AppConfigManager.getInstance().getCardRenderer();
        if (cardRenderer != null) {
            cardRenderer.removePage(this);
        }
        //清空系统gc
        try {
            System.gc();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        presenter.disposeTimer();
        // 清空数据
        ConversationManager.getInstance().clearSendTimes();
        super.onDestroy();
    }

    /**
     * Ends the refresh and shows a network error, posted to the main looper so it works from any
     * calling thread.
     */
    @Override
    public void onFetchTmMsgFail() {
        // 获取消息失败
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                refreshListView.onRefreshComplete();
                ToastUtil.showToast(ChatListActivity.this, ChatListActivity.this.getString(R.string.tm_common_net_error));
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     * History mode outside simple mode hides the status row, shows a fixed follow-up title and
     * passes history state and the follower's domain id to the adapter. Otherwise setTitleName
     * shows its first argument, here inquiryId, and updateChatStatus shows inquiryStatus.
     */
    @Override
    public void onGetChatNameAndStatus(final int result, final String inquiryId, final String inquiryStatus) {
        // 查看跟进历史
        if (presenter.isBrowseHistoryMsg && !AppConfig.isSimpleMode()) {
            View view =  findViewById(R.id.view_status_lin);
            if(view!=null){

                view.setVisibility(View.GONE);
            }
            titleNameView.setText("查看跟进记录");
            bottomRightView.setVisibility(View.GONE);
            bottomLeftView.setVisibility(View.GONE);
            messageAdapter.isBrowseHistoryMsg = presenter.isBrowseHistoryMsg;
            if (presenter.inquiryInfo != null) {
                messageAdapter.fromDomainUserId = presenter.inquiryInfo.getFollowerDomainUserId();
            }
        } else {
            setTitleName(inquiryId, inquiryStatus);
            updateChatStatus(inquiryStatus);
        }
    }

    /**
     * Outside simple mode, hides the bottom bar, the follow-up row and the title call icon,
     * keeping the overflow icon visible.
     */
    @Override
    public void onHideUnChooseMergeUser() {
        if (AppConfig.isSimpleMode()) {
            return;
        }
        // 隐藏合并选择按钮
        showChattingBottom(false);
        bottomLayout2.setVisibility(View.GONE);
        hideTitleFunctionIcon();
        bottomImageView.setVisibility(View.VISIBLE);
    }


    /**
     * Back goes to exitChat and returns false without calling super; other keys keep the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //点击返回按钮，直接调用关闭
            exitChat();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Applies a chat bundle: the presenter parses it, a target message id triggers
     * highlightMessage, and the input panel is set up for the chat. Called from initData,
     * onNewIntent, onRefreshChat and initBundleWithChat.
     */
    @Override
    public void onInitBundle(Bundle data) {
        logger.log("WHAT_UPDATE_USER_BY_MERGE onInitBundle");
        presenter.initBundle(data);
        if (StringUtils2.isNotEmpty(presenter.getmMsgId())) {
            highlightMessage(presenter.getmMsgId());
        }
        operationPanel.setupPanel(presenter.mChatId, presenter.inquiryRouterUrl, this, presenter.removeBottomMenu);
    }

    /**
     * Builds a context menu for the long-pressed row. In each branch the type values handled line
     * up with the order contentList is built in, and conditional items such as Revoke sit at the
     * end so earlier indexes do not move. Every early return calls onLongClickEventExit, and
     * returning true consumes the long press.
     */
    @Override
    public boolean onLongClick(View view) {
        NBSActionInstrumentation.onLongClickEventEnter(view);
        dismissPopHelperBg();
        int viewId = view.getId();
        if (viewId == R.id.send_picture_iv) {
            final MessageInfo message = (MessageInfo) view.getTag(R.id.tm_msg);
            List<String> contentList = new ArrayList<>();
            // Sent pictures: Reply and Revoke appear only when the chat type is not 4 and send
            // status is 1, and Revoke only within two minutes of sending; otherwise the menu is
            // empty.
            if (chatSession.getmChatType() != 4 && message.getSendStatus() == 1) {
                contentList.add(getString(R.string.tm_reply));
                if (StringUtils.isNotNull(message) && DateTimeUtils.isWithinTwoMinutes(System.currentTimeMillis(), message.getTimestamp())) {
                    contentList.add(getString(R.string.tm_revoke));
                }
            }
            popHelper = new ChatPopupMenu(this);
            popHelper.show(view, contentList, new ChatPopupMenu.PopupMenuListener() {
                @Override
                public boolean onItemLongClick(View anchorView, View adapterView, int position) {
                    return true;
                }

                @Override
                public void onItemClick(View Tag, int position, int type) {
                    // Revoke path, repeated in the menus below: blocked while browsing history or
                    // offline, the two-minute window is checked again at tap time, then either the
                    // revoke runs after 1.5 s through mainHandler message 2 (when the tip was
                    // confirmed before, or no app context is available) or showRevokeDialog comes
                    // first.
                    if (type == 1) {
                        if (isBrowseHistory()) {
                            return;
                        }
                        if (!NetworkUtils2.isConnected(ChatListActivity.this)) {
                            ToastUtil.showToast(ChatListActivity.this, R.string.tm_revoke_fail);
                            return;
                        }
                        MessageInfo message1 = (MessageInfo) view.getTag(R.id.tm_msg);
                        if (StringUtils.isNotNull(message1) && !DateTimeUtils.isWithinTwoMinutes(System.currentTimeMillis(), message1.getTimestamp())) {
                            dialogHelper.showToast(R.string.tm_revoke_overtime);
                            return;
                        }
                        if (MTSDKCore.getDefault().getAppContext() != null) {
                            SharedPreferences sharedPreferences = MTSDKCore.getDefault().getAppContext()
                                    .getSharedPreferences("revokeMsg", MODE_PRIVATE);
                            isRevoke = sharedPreferences.getBoolean("isRevoke", false);
                        } else {
                            isRevoke = true;
                        }
                        if (isRevoke) {
                            dialogHelper.showProgressByRes(R.string.tm_revoke_ing);
                            // the revoke itself runs from mainHandler after the delay
                            Message m = new Message();
                            m.what = 2;
                            m.obj = message1;
                            mainHandler.sendMessageDelayed(m, 1500);
                        } else {
                            showRevokeDialog(message1);
                        }
                    } else if (type == 0) {
                        if (isBrowseHistory()) {
                            return;
                        }
                        final MessageInfo messageInfo = (MessageInfo) view.getTag(R.id.tm_msg);
                        showReplyQuote(messageInfo, true);
                    }
                }

                @Override
                public void onTextClick(View anchorView, String text, int position) {
                    trackMenuClick(anchorView, text);
                }
            });

        } else if (viewId == R.id.send_text_ll || viewId == R.id.send_quote_text_ll) {
            // Sent text: system messages and types outside ChatConfig's list get no menu. Items
            // are 0 Reply, 1 Translate, 2 Copy and 3 Revoke, the last under the same time, chat
            // type and send-status conditions as pictures.
            MessageInfo message = (MessageInfo) view.getTag();
            if (MessageUtils.isSystemMsgType(message.getMsgType())) {
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
            if (!ChatConfig.getAllMessageTypes().contains(message.getMsgType().value())) {
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
            List<String> contentList = new ArrayList<>();
            contentList.add(getString(R.string.tm_reply));
            contentList.add(getString(R.string.tm_trans));
            contentList.add(getString(R.string.tm_copy));
            if (StringUtils.isNotNull(message) && DateTimeUtils.isWithinTwoMinutes(System.currentTimeMillis(), message.getTimestamp()) && chatSession.getmChatType() != 4 && message.getSendStatus() == 1) {
                contentList.add(getString(R.string.tm_revoke));
            }
            popHelper = new ChatPopupMenu(this);
            popHelper.show(view, contentList, new ChatPopupMenu.PopupMenuListener() {
                @Override
                public boolean onItemLongClick(View anchorView, View adapterView, int position) {
                    return true;
                }

                @Override
                public void onItemClick(View Tag, int position, int type) {
                    if (type == 2) {
                        final ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        // Copy brackets hot-emotion codes in the text first and skips an empty
                        // result.
                        String msg = BehaviorType.bracketHotEmotionCodes(((MessageInfo) view.getTag()).getMessage());
                        if (StringUtils.isNotEmpty(msg)) {
                            clipboard.setText(msg);
                        }
                    } else if (type == 0) {
                        if (isBrowseHistory()) {
                            return;
                        }
                        final MessageInfo messageInfo = (MessageInfo) view.getTag();
                        showReplyQuote(messageInfo, true);
                    } else if (type == 1) {
                        MessageInfo message = (MessageInfo) view.getTag();
                        String msg = BehaviorType.bracketHotEmotionCodes(message.getMessage());
                        translateMessage(msg, message);
                    } else if (type == 3) {
                        if (isBrowseHistory()) {
                            return;
                        }
                        if (!NetworkUtils2.isConnected(ChatListActivity.this)) {
                            ToastUtil.showToast(ChatListActivity.this, R.string.tm_revoke_fail);
                            return;
                        }
                        MessageInfo messageInfo = (MessageInfo) view.getTag();
                        if (StringUtils.isNotNull(messageInfo) && !DateTimeUtils.isWithinTwoMinutes(System.currentTimeMillis(), messageInfo.getTimestamp())) {
                            dialogHelper.showToast(R.string.tm_revoke_overtime);
                            return;
                        }
                        if (MTSDKCore.getDefault().getAppContext() != null) {
                            SharedPreferences sharedPreferences = MTSDKCore.getDefault().getAppContext()
                                    .getSharedPreferences("revokeMsg", MODE_PRIVATE);
                            isRevoke = sharedPreferences.getBoolean("isRevoke", false);
                        } else {
                            isRevoke = true;
                        }
                        if (isRevoke) {
                            dialogHelper.showProgressByRes(R.string.tm_revoke_ing);
                            Message m = new Message();
                            m.what = 2;
                            m.obj = messageInfo;
                            mainHandler.sendMessageDelayed(m, 1500);
                        } else {
                            showRevokeDialog(messageInfo);
                        }
                    }
                }

                @Override
                public void onTextClick(View anchorView, String text, int position) {
                    trackMenuClick(anchorView, text);
                }
            });
        } else if (viewId == R.id.receive_text_ll || viewId == R.id.receive_quote_text_ll) {
            // Received text: 0 Copy, 1 Translate, and 2 Reply except on the AI welcome message.
            MessageInfo message = (MessageInfo) view.getTag();
            if (!ChatConfig.getAllMessageTypes().contains(message.getMsgType().value())) {
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
            List<String> contentList = new ArrayList<>();
            contentList.add(getString(R.string.tm_copy));
            contentList.add(getString(R.string.tm_trans));
            if (!message.isAiWelcomMsg) {
                contentList.add(getString(R.string.tm_reply));
            }
            popHelper = new ChatPopupMenu(this);
            popHelper.show(view, contentList, new ChatPopupMenu.PopupMenuListener() {
                @Override
                public boolean onItemLongClick(View anchorView, View adapterView, int position) {
                    return true;
                }

                @Override
                public void onItemClick(View Tag, int position, int type) {
                    if (type == 0) {
                        final ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        String msg = BehaviorType.bracketHotEmotionCodes(((MessageInfo) view.getTag()).getMessage());
                        if (StringUtils.isNotEmpty(msg)) {
                            clipboard.setText(msg);
                        }
                    } else if (type == 1) {
                        MessageInfo message = (MessageInfo) view.getTag();
                        String msg = BehaviorType.bracketHotEmotionCodes(message.getMessage());
                        translateMessage(msg, message);
                    } else if (type == 2) {
                        if (isBrowseHistory()) {
                            return;
                        }
                        final MessageInfo messageInfo = (MessageInfo) view.getTag();
                        showReplyQuote(messageInfo, false);
                    }
                }

                @Override
                public void onTextClick(View anchorView, String text, int position) {
                    trackMenuClick(anchorView, text);
                }
            });
        } else if (viewId == R.id.send_trans_text_ll) {
            // Sent translated text: 0 Reply, 1 Copy, 2 Revoke under the usual conditions.
            final MessageInfo message = (MessageInfo) view.getTag();
            List<String> contentList = new ArrayList<>();
            contentList.add(getString(R.string.tm_reply));
            contentList.add(getString(R.string.tm_copy));
            if (StringUtils.isNotNull(message) && DateTimeUtils.isWithinTwoMinutes(System.currentTimeMillis(), message.getTimestamp()) && chatSession.getmChatType() != 4 && message.getSendStatus() == 1) {
                contentList.add(getString(R.string.tm_revoke));
            }
            popHelper = new ChatPopupMenu(this);
            popHelper.show(view, contentList, new ChatPopupMenu.PopupMenuListener() {
                @Override
                public boolean onItemLongClick(View anchorView, View adapterView, int position) {
                    return true;
                }

                @Override
                public void onItemClick(View Tag, int position, int type) {
                    if (type == 1) {
                        final ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        String msg = BehaviorType.bracketHotEmotionCodes(((MessageInfo) view.getTag()).getMessage());
                        if (StringUtils.isNotEmpty(msg)) {
                            clipboard.setText(msg);
                        }
                    } else if (type == 0) {
                        if (isBrowseHistory()) {
                            return;
                        }
                        final MessageInfo messageInfo = (MessageInfo) view.getTag();
                        showReplyQuote(messageInfo, true);
                    } else if (type == 2) {
                        if (isBrowseHistory()) {
                            return;
                        }
                        if (!NetworkUtils2.isConnected(ChatListActivity.this)) {
                            ToastUtil.showToast(ChatListActivity.this, R.string.tm_revoke_fail);
                            return;
                        }
                        MessageInfo messageInfo = (MessageInfo) view.getTag();
                        if (StringUtils.isNotNull(messageInfo) && !DateTimeUtils.isWithinTwoMinutes(System.currentTimeMillis(), messageInfo.getTimestamp())) {
                            dialogHelper.showToast(R.string.tm_revoke_overtime);
                            return;
                        }
                        if (MTSDKCore.getDefault().getAppContext() != null) {
                            SharedPreferences sharedPreferences = MTSDKCore.getDefault().getAppContext()
                                    .getSharedPreferences("revokeMsg", MODE_PRIVATE);
                            isRevoke = sharedPreferences.getBoolean("isRevoke", false);
                        } else {
                            isRevoke = true;
                        }
                        if (isRevoke) {
                            dialogHelper.showProgressByRes(R.string.tm_revoke_ing);
                            Message m = new Message();
                            m.what = 2;
                            m.obj = messageInfo;
                            mainHandler.sendMessageDelayed(m, 1500);
                        } else {
                            showRevokeDialog(messageInfo);
                        }
                    }
                }

                @Override
                public void onTextClick(View anchorView, String text, int position) {
                    trackMenuClick(anchorView, text);
                }
            });
        } else if (viewId == R.id.receive_trans_text_ll) {
            // Received translated text: 0 Copy and, except on the AI welcome message, 1 Reply.
            final MessageInfo message = (MessageInfo) view.getTag();
            List<String> contentList = new ArrayList<>();
            contentList.add(getString(R.string.tm_copy));
            if (!message.isAiWelcomMsg) { contentList.add(getString(R.string.tm_reply)); }
            popHelper = new ChatPopupMenu(this);
            popHelper.show(view, contentList, new ChatPopupMenu.PopupMenuListener() {
                @Override
                public boolean onItemLongClick(View anchorView, View adapterView, int position) {
                    return true;
                }

                @Override
                public void onItemClick(View Tag, int position, int type) {
                    if (type == 0) {
                        final ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        String msg = BehaviorType.bracketHotEmotionCodes(((MessageInfo) view.getTag()).getMessage());
                        if (StringUtils.isNotEmpty(msg)) {
                            clipboard.setText(msg);
                        }
                    } else
                    if (type == 1) {
                        if (isBrowseHistory()) {
                            return;
                        }
                        final MessageInfo messageInfo = (MessageInfo) view.getTag();
                        showReplyQuote(messageInfo, false);
                    }
                }

                @Override
                public void onTextClick(View anchorView, String text, int position) {
                    trackMenuClick(anchorView, text);
                }
            });
        } else if (viewId == R.id.send_audio_ll) {
            // Sent voice: 0 Reply, 1 audio route switch, 2 Revoke. The route item offers normal
            // playback when the player is in call mode and call mode otherwise; switching stops
            // current playback first. playNormal is read when the menu is built, so it reflects
            // the mode at that moment.
            final MessageInfo message = (MessageInfo) view.getTag();
            boolean playNormal = AudioPlayerManager.getInstance().isInCallMode();
            List<String> contentList = new ArrayList<>();
            contentList.add(getString(R.string.tm_reply));
            if (playNormal) {
                contentList.add(getString(R.string.tm_play_normal));
            } else {
                contentList.add(getString(R.string.tm_play_in_call));
            }
            if (StringUtils.isNotNull(message) && DateTimeUtils.isWithinTwoMinutes(System.currentTimeMillis(), message.getTimestamp()) && chatSession.getmChatType() != 4 && message.getSendStatus() == 1) {
                contentList.add(getString(R.string.tm_revoke));
            }
            popHelper = new ChatPopupMenu(this);
            popHelper.show(view, contentList, new ChatPopupMenu.PopupMenuListener() {
                @Override
                public boolean onItemLongClick(View anchorView, View adapterView, int position) {
                    return true;
                }

                @Override
                public void onItemClick(View Tag, int position, int type) {
                    if (type == 2) {
                        if (isBrowseHistory()) {
                            return;
                        }
                        if (!NetworkUtils2.isConnected(ChatListActivity.this)) {
                            ToastUtil.showToast(ChatListActivity.this, R.string.tm_revoke_fail);
                            return;
                        }

                        MessageInfo messageInfo = (MessageInfo) view.getTag();
                        if (StringUtils.isNotNull(messageInfo) && !DateTimeUtils.isWithinTwoMinutes(System.currentTimeMillis(), messageInfo.getTimestamp())) {
                            dialogHelper.showToast(R.string.tm_revoke_overtime);
                            return;
                        }
                        SharedPreferences sharedPreferences = MTSDKCore.getDefault().getAppContext()
                                .getSharedPreferences("revokeMsg", MODE_PRIVATE);
                        isRevoke = sharedPreferences.getBoolean("isRevoke", false);
                        if (isRevoke) {
                            dialogHelper.showProgressByRes(R.string.tm_revoke_ing);
                            Message m = new Message();
                            m.what = 2;
                            m.obj = messageInfo;
                            mainHandler.sendMessageDelayed(m, 1500);
                        } else {
                            showRevokeDialog(messageInfo);
                        }
                    } else if (type == 1) {
                        stopRecordPlayback();
                        if (playNormal) {
                            AudioPlayerManager.getInstance().switchToNormal(ChatListActivity.this);
                            dialogHelper.showToast(R.string.tm_switch_to_play_normal);
                        } else {
                            AudioPlayerManager.getInstance().switchToInCall(ChatListActivity.this);
                            dialogHelper.showToast(R.string.tm_switch_to_play_in_call);
                        }
                    } else if (type == 0) {
                        if (isBrowseHistory()) {
                            return;
                        }
                        final MessageInfo messageInfo = (MessageInfo) view.getTag();
                        showReplyQuote(messageInfo, true);
                    }
                }

                @Override
                public void onTextClick(View anchorView, String text, int position) {
                    trackMenuClick(anchorView, text);
                }
            });
        } else if (viewId == R.id.receive_audio_rl) {
            // Received voice: 0 Reply and 1 the audio route switch, as for sent voice.
            boolean playNormal = AudioPlayerManager.getInstance().isInCallMode();
            List<String> contentList = new ArrayList<>();
            contentList.add(getString(R.string.tm_reply));
            if (playNormal) {
                contentList.add(getString(R.string.tm_play_normal));
            } else {
                contentList.add(getString(R.string.tm_play_in_call));
            }
            popHelper = new ChatPopupMenu(this);
            popHelper.show(view, contentList, new ChatPopupMenu.PopupMenuListener() {
                @Override
                public boolean onItemLongClick(View anchorView, View adapterView, int position) {
                    return true;
                }

                @Override
                public void onItemClick(View Tag, int position, int type) {
                    if (type == 1) {
                        stopRecordPlayback();
                        if (playNormal) {
                            AudioPlayerManager.getInstance().switchToNormal(ChatListActivity.this);
                            dialogHelper.showToast(R.string.tm_switch_to_play_normal);
                        } else {
                            AudioPlayerManager.getInstance().switchToInCall(ChatListActivity.this);
                            dialogHelper.showToast(R.string.tm_switch_to_play_in_call);
                        }
                    } else
                    if (type == 0) {
                        if (isBrowseHistory()) {
                            return;
                        }
                        final MessageInfo messageInfo = (MessageInfo) view.getTag();
                        showReplyQuote(messageInfo, false);
                    }
                }

                @Override
                public void onTextClick(View anchorView, String text, int position) {
                    trackMenuClick(anchorView, text);
                }
            });
        } else if (viewId == R.id.send_video_iv) {
            // Sent video: no menu while browsing history; 0 Reply and 1 Revoke under the usual
            // conditions.
            if (isBrowseHistory()) {
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
            final MessageInfo message = (MessageInfo) view.getTag(R.id.tm_msg);
            if (message == null) {
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
            List<String> contentList = new ArrayList<>();
            contentList.add(getString(R.string.tm_reply));
            if (StringUtils.isNotNull(message) && DateTimeUtils.isWithinTwoMinutes(System.currentTimeMillis(), message.getTimestamp()) && chatSession.getmChatType() != 4 && message.getSendStatus() == 1) {
                contentList.add(getString(R.string.tm_revoke));
            }
            popHelper = new ChatPopupMenu(this);
            popHelper.show(view, contentList, new ChatPopupMenu.PopupMenuListener() {
                @Override
                public boolean onItemLongClick(View anchorView, View adapterView, int position) {
                    return true;
                }

                @Override
                public void onItemClick(View Tag, int position, int type) {
                    if (type == 1) {
                        if (!NetworkUtils2.isConnected(ChatListActivity.this)) {
                            ToastUtil.showToast(ChatListActivity.this, R.string.tm_revoke_fail);
                            return;
                        }
                        MessageInfo message1 = (MessageInfo) view.getTag(R.id.tm_msg);
                        if (StringUtils.isNotNull(message1) && !DateTimeUtils.isWithinTwoMinutes(System.currentTimeMillis(), message1.getTimestamp())) {
                            dialogHelper.showToast(R.string.tm_revoke_overtime);
                            return;
                        }
                        if (MTSDKCore.getDefault().getAppContext() != null) {
                            SharedPreferences sharedPreferences = MTSDKCore.getDefault().getAppContext()
                                    .getSharedPreferences("revokeMsg", MODE_PRIVATE);
                            isRevoke = sharedPreferences.getBoolean("isRevoke", false);
                        } else {
                            isRevoke = true;
                        }
                        if (isRevoke) {
                            dialogHelper.showProgressByRes(R.string.tm_revoke_ing);
                            Message m = new Message();
                            m.what = 2;
                            m.obj = message1;
                            mainHandler.sendMessageDelayed(m, 1500);
                        } else {
                            showRevokeDialog(message1);
                        }
                    } else if (type == 0) {
                        final MessageInfo messageInfo = (MessageInfo) view.getTag(R.id.tm_msg);
                        showReplyQuote(messageInfo, true);
                    }
                }

                @Override
                public void onTextClick(View anchorView, String text, int position) {
                    trackMenuClick(anchorView, text);
                }
            });
        } else if (viewId == R.id.receive_picture_iv || viewId == R.id.receive_video_iv) {
            // Received picture or video: Reply only, and no menu while browsing history.
            if (isBrowseHistory()) {
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
            List<String> contentList = new ArrayList<>();
            contentList.add(getString(R.string.tm_reply));
            popHelper = new ChatPopupMenu(this);
            popHelper.show(view, contentList, new ChatPopupMenu.PopupMenuListener() {
                @Override
                public boolean onItemLongClick(View anchorView, View adapterView, int position) {
                    return true;
                }

                @Override
                public void onItemClick(View Tag, int position, int type) {
                    if (type == 0) {
                        final MessageInfo messageInfo = (MessageInfo) view.getTag(R.id.tm_msg);
                        showReplyQuote(messageInfo, false);
                    }
                }

                @Override
                public void onTextClick(View anchorView, String text, int position) {
                    trackMenuClick(anchorView, text);
                }
            });
        } else if (viewId == R.id.send_extend_ll || viewId == R.id.receive_extend_ll || viewId == R.id.send_product_ll || viewId == R.id.receive_product_ll) {
            // Card rows: no menu while browsing history or in restricted mode for role type zero.
            // Reply is offered for operation custom and order messages and for extended product
            // and order messages; other card rows get an empty menu.
            if (isBrowseHistory()) {
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
            final MessageInfo message = (MessageInfo) view.getTag(R.id.tm_msg);
            if (message == null) {
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
            List<String> contentList = new ArrayList<>();
            if (AppConfig.isRestrictedMode() && MessageUtils.isRoleTypeZero()){
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
            if (message.getMsgType() == MTMessageType.CUSTOMISE && message.isOperation) {
                contentList.add(getString(R.string.tm_reply));
            }
            if (message.getMsgType() == MTMessageType.ORDER_MESSAGE && message.isOperation) {
                contentList.add(getString(R.string.tm_reply));
            }
            if (message.getMsgType() == MTMessageType.EXTEND_PRODUCT_MESSAGE) {
                contentList.add(getString(R.string.tm_reply));
            }
            if (message.getMsgType() == MTMessageType.EXTEND_ORDER_MESSAGE) {
                contentList.add(getString(R.string.tm_reply));
            }
            popHelper = new ChatPopupMenu(this);
            popHelper.show(view, contentList, new ChatPopupMenu.PopupMenuListener() {
                @Override
                public boolean onItemLongClick(View anchorView, View adapterView, int position) {
                    return true;
                }

                @Override
                public void onItemClick(View Tag, int position, int type) {
                    if (type == 0) {
                        MessageInfo messageInfo = (MessageInfo) view.getTag(R.id.tm_msg);
                        showReplyQuote(messageInfo, false);
                    }
                }

                @Override
                public void onTextClick(View anchorView, String text, int position) {
                    trackMenuClick(anchorView, text);
                }
            });
        } else if (viewId == R.id.send_file_msg_ll || viewId == R.id.rece_file_msg_ll) {
            // File rows: Reply, plus Revoke for the user's own uploaded file (media URL set) with
            // send status 1 sent within two minutes.
            if (isBrowseHistory()) {
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
            final MessageInfo message = (MessageInfo) view.getTag(R.id.tm_msg);
            if (message == null) {
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
            List<String> contentList = new ArrayList<>();
            contentList.add(getString(R.string.tm_reply));
            if (MessageUtils.isSelfSent(message) && StringUtils.isNotEmpty(message.getMediaUrl()) && message.getSendStatus() == 1 && DateTimeUtils.isWithinTwoMinutes(System.currentTimeMillis(), message.getTimestamp())) {
                contentList.add(getString(R.string.tm_revoke));
            }
            popHelper = new ChatPopupMenu(this);
            popHelper.show(view, contentList, new ChatPopupMenu.PopupMenuListener() {
                @Override
                public boolean onItemLongClick(View anchorView, View adapterView, int position) {
                    return true;
                }

                @Override
                public void onItemClick(View Tag, int position, int type) {
                    if (type == 0) {
                        showReplyQuote(message, false);
                    } else if (type == 1) {
                        if (!NetworkUtils2.isConnected(ChatListActivity.this)) {
                            ToastUtil.showToast(ChatListActivity.this, R.string.tm_revoke_fail);
                            return;
                        }
                        if (StringUtils.isNotNull(message) && !DateTimeUtils.isWithinTwoMinutes(System.currentTimeMillis(), message.getTimestamp())) {
                            dialogHelper.showToast(R.string.tm_revoke_overtime);
                            return;
                        }
                        SharedPreferences sharedPreferences = MTSDKCore.getDefault().getAppContext()
                                .getSharedPreferences("revokeMsg", MODE_PRIVATE);
                        isRevoke = sharedPreferences.getBoolean("isRevoke", false);
                        if (isRevoke) {
                            dialogHelper.showProgressByRes(R.string.tm_revoke_ing);
                            Message m = new Message();
                            m.what = 2;
                            m.obj = message;
                            mainHandler.sendMessageDelayed(m, 1500);
                        } else {
                            showRevokeDialog(message);
                        }
                    }
                }

                @Override
                public void onTextClick(View anchorView, String text, int position) {
                    trackMenuClick(anchorView, text);
                }
            });
        }
        NBSActionInstrumentation.onLongClickEventExit();
        return true;
    }

    /**
     * Request codes given to the system permission request; the same numbers come back in
     * onPermissionResult and onPermissionGranted.
     */
    private static final int PERMISSION_FOR_MIC_PHONE = 101;
    private static final int PERMISSION_FOR_CAMERA = 100;
    private static final int PERMISSION_FOR_STORAGE = 103;
    private static final int PERMISSION_FOR_CAMERA_SDF = 108;
    private static final int PERMISSION_FOR_MIC_PHONE_SDF = 109;
    private static final int PERMISSION_FOR_STORAGE_SETTEING = 111;

    /**
     * Dialog cases stored in pendingPermissionCode by onPermissionsDenied and read by clickOk.
     */
    private static final int PERMISSION_DENIED_FOR_MIC_PHONE = 4;
    private static final int PERMISSION_DENIED_FOR_OTHER = 5;
    private static final int PERMISSION_DENIED_FOR_CAMERA = 6;
    private static final int PERMISSION_DENIED_FOR_STORAGE = 8;
    private static final int PERMISSION_DENIED_FOR_STORAGE_RTC = 9;

    /**
     * Applies the extras of a relaunched intent. setIntent keeps them, so onRefreshChat, which
     * re-reads getIntent, uses the new chat.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.getExtras() != null) {
            onInitBundle(intent.getExtras());
        }
    }

    /**
     * Stops the presenter accepting events, which also makes collectReadStatus return early until
     * onResume sets the flag again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        presenter.isAcceptEventBus = false;
    }

    /**
     * Passes each message event on to the host handler.
     */
    @Override
    public void onProcessEvent(final TMessageEvent event) {
        if (eventHandler != null) {
            eventHandler.onMessageEvent(this, event);
        }
    }

    /**
     * Rebuilds the input panel's extra menu for the presenter's current chat and inquiry route.
     */
    @Override
    public void onRefreshBottomMenu() {
        operationPanel.buildExtendMenu(presenter.mChatId, presenter.inquiryRouterUrl, ChatListActivity.this, presenter.removeBottomMenu);
    }

    /**
     * Re-applies the current intent's extras as a full bundle init.
     */
    @Override
    public void onRefreshChat() {
        onInitBundle(getIntent().getExtras());
    }

    /**
     * Only the non-buyer side sets the panel's source translation language.
     */
    @Override
    public void onRefreshTargetLanguage(String targetLanguage) {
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

    /**
     * Resume order: the presenter resubscribes to events, then opens the chat window unless chat
     * status is 2 or the user is a visitor. The read sweep runs only if the accept flag is already
     * true; after onPause it is false, so a return from the background skips it, and the flag is
     * set afterwards for later scroll sweeps.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        logger.info("ChatListActivity onResume:");
        if (presenter != null) {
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
        if (skipNextRefresh) {
            skipNextRefresh = false;
        } else if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
        if (presenter.isAcceptEventBus) {
            collectReadStatus();
        }
        presenter.isAcceptEventBus = true;
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Read sweeps run when the list reaches its end or, for the record-search entry, when row 1 is
     * first. Outside chat status 2, being within one row of the end clears the unread count: first
     * 10 plus 8 visible with 18 total counts as at the bottom.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if (firstVisibleItem == 1 && isFromRecordSearch()) {
            collectReadStatus();
        }
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
            collectReadStatus();
        }
        if (!isChatStatusActive()) {
            if (firstVisibleItem + visibleItemCount >= totalItemCount - 1 && totalItemCount - 1 > 0) {
                clearUnreadCount();
                isAtBottom = true;
            } else {
                isAtBottom = false;
            }
        }
    }

    /**
     * When scrolling stops on the last row the list switches to TRANSCRIPT_MODE_ALWAYS_SCROLL, so
     * new rows keep it at the end; elsewhere TRANSCRIPT_MODE_NORMAL leaves the reader's position
     * alone. A read sweep follows and, outside record search and chat status 2, the jump-to-bottom
     * button is updated.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                refreshListView.getRefreshableView().setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            } else {
                refreshListView.getRefreshableView().setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
            }

            System.out.println("onReceiveMsgHasRead onScrollStateChanged");

            collectReadStatus();
            if (isFromRecordSearch()) {
                return;
            }
            if (!isChatStatusActive()) {
                showChatToBottom();
            }
        }
    }

    /**
     * Receiving the send result also triggers a read sweep.
     */
    @Override
    public void onSendMsgReceived() {
        collectReadStatus();
    }

    /**
     * Seller side only: passes the sent product data to the host tracker.
     */
    @Override
    public void onSendProductEvent(String productData) {
        if (eventListener != null && !AppConfig.isBuyerSide()) {
            eventListener.onSendProduct(productData);
        }
    }

    /**
     * Shows the follow-up row with a fixed Chinese label; tapping it opens a one-button dialog
     * with followUpText. The supplier divider is shown only when the local time view is visible on
     * the seller side.
     */
    @Override
    public void onShowRecentFollower(final String followUpText) {
        bottomLayout2.setVisibility(View.VISIBLE);
        TextView followUpStatus = (TextView) findViewById(R.id.follow_up_status_tv);
        followUpStatus.setText("该客户已被跟进");
        findViewById(R.id.view_divider_supplier).setVisibility(View.GONE);
        if (!AppConfig.isBuyerSide() && bottomRightView.getVisibility() == View.VISIBLE) {
            findViewById(R.id.view_divider_supplier).setVisibility(View.VISIBLE);
        }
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

    /**
     * Closes popups 200 ms after a span is tapped.
     */
    @Override
    public void onSpanClick(final View view) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                dismissPopHelperBg();
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 200);
    }

    /**
     * Resets the connection status unless onTcpDisConnectStatus reports true, forwards onStart to
     * the host, and starts the page-load timer until the first adapter has been built.
     */
    @Override
    protected void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        logger.info("ChatListActivity onStart:");
        if (!MTSDKCore.getDefault().onTcpDisConnectStatus()) {
            MTSDKCore.getDefault().reSetConnectStatus(true, "ChatListActivity onStart");
        }
        if (chatEventHandler != null) {
            chatEventHandler.onStart();
        }
        if (!pageLoadTracked) {
            TrackReporter.startTimer(TrackEvent.PageLoadTime.value);
        }
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Cancels the panel's pending messages, stops voice playback and drops the presenter's event
     * subscriptions, which onResume creates again.
     */
    @Override
    protected void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
        logger.info("ChatListActivity onStop:");
        if (operationPanel != null) {
            operationPanel.cancelPendingMessages();
        }
        if (chatEventHandler != null) {
            chatEventHandler.onStop();
        }
        stopRecordPlayback();
        if (presenter != null) {
            presenter.destroyEventDisposable();
        }
    }

    /**
     * Shows the single CallDialog built in initViews, explaining the refusal. A first microphone
     * refusal stores 4, and its OK asks again under 101; once a permission is permanently denied 5
     * is stored and OK opens settings and finishes the chat. A code with no branch shows the
     * dialog with whatever text it last had.
     */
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

        // The request code is stored on the dialog, and only its buttons can close it.
        permissionDialog.getDialog().setRequestCode(requestCode);
        permissionDialog.getDialog().setCancelable(false);
        permissionDialog.getDialog().setCanceledOnTouchOutside(false);
        permissionDialog.getDialog().show();
    }

    /**
     * Sends a recorded voice message in single chats only, with the duration narrowed to int.
     */
    @Override
    public void sendAudioRecord(long duration, String path) {
        if (presenter.getmChatType() == 0) {
            presenter.sendAudioMsg(path, (int) duration);
        }
    }

    /**
     * Hides the AI guide and stores showAiGuideTip, which showAiGuideTip reads to keep the tip
     * hidden from then on.
     */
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

    /**
     * Replaces the adapter data and schedules a refresh.
     */
    @Override
    public void refreshChatlist(List<MessageInfo> list) {
        // 更新数据源
        messageAdapter.setData(list);
        scheduleListRefresh();
    }

    /**
     * Empties the adapter's list directly and redraws.
     */
    @Override
    public void refreshChatlistByRemove() {
        if (messageAdapter != null) {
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

    /**
     * Moves a message by removing and adding it again, so its position follows the adapter's
     * addMsg rules.
     */
    @Override
    public void refreshListMsg(final MessageInfo message) {
        messageAdapter.removeMsg(message);
        messageAdapter.addMsg(message);
        messageAdapter.notifyDataSetChanged();
        scheduleListRefresh();
    }

    /**
     * Runs only while merge selection is on, and can only remove that message from the selection,
     * since it passes the long-click flag to toggleMessageSelection.
     */
    @Override
    public void refreshMergeList(String msgId) {
        if (!mergeListEnabled) return;
        MessageInfo messageInfo = messageAdapter.getMsgBySerMsgId(msgId);
        toggleMessageSelection(messageInfo, true);
    }

    /**
     * Redraws the extend row that carries the given inquiry id.
     */
    @Override
    public void refreshMsgByInquiryId(String inquiryId, boolean needRefresh) {
        String upMsgId = messageAdapter.getMsgIdByInquiryId(inquiryId);
        messageAdapter.updateExtendView(upMsgId, needRefresh);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tm_activity_chat_list;
    }

    /** The user stopped typing for 1.5 s: the texts sent meanwhile go to the contact's AI as one question. */
    @Override
    public void sendTyping() {
        operationPanel.sendAiMessage();
    }

    /**
     * The ids of texts sent since the last question go with it; the list is cleared after the
     * call, so texts sent later form the next batch.
     */
    @Override
    public void onSendAiMessage(String content) {
        presenter.sendAiMessage(content, aiPendingMessages);
        aiPendingMessages.clear();
    }

    /**
     * Panel open or close: popups close, isLoadingMore follows the state and the panel animates.
     * The list height is switched only when the panel's keyboard height is not the default one,
     * and the inquiry response bar follows 200 ms later.
     */
    @Override
    public void onOperationPanelToggle(final boolean isOpen) {
        dismissPopHelperBg();
        isLoadingMore = isOpen;
        operationPanel.animatePanel(isOpen);
        if (!operationPanel.isKeyboardHeightDefault()) {
            if (isOpen) {
                resetListViewHeight();
            } else {
                resetListHeight();
            }
        }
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

    /**
     * Outside chat status 2, zeroes the presenter's unread count and hides the jump-to-bottom
     * button.
     */
    public void clearUnreadCount() {
        if (isChatStatusActive()) {
            return;
        }
        presenter.unReadCount = 0;
        chatToBottomLayout.setVisibility(View.GONE);
    }


    /**
     * Opens the inquiry route URL through the host when one is set; host errors are printed and
     * ignored.
     */
    @Override
    public void sendInquiry(View view) {
        if (StringUtils.isNotEmpty(((ChatListPresenter) presenter).inquiryRouterUrl)) {
            if (chatEventHandler != null) {
                try {
                    chatEventHandler.openInquiryUrl(this, ((ChatListPresenter) presenter).inquiryRouterUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows the partner's local time as "( label time )". Outside the main app nothing is shown
     * for system users, and the supplier divider is hidden while the follow-up row is visible.
     */
    @Override
    public void setLocalTime(String localTime) {
        if (!AppConfig.isMainApp() && MessageDecoder.isSystemUser(((ChatListPresenter) presenter).mChatId)) {
            return;
        }
        if (!AppConfig.isMainApp() && bottomLayout2.getVisibility() == View.VISIBLE) {
            findViewById(R.id.view_divider_supplier).setVisibility(View.GONE);
        }
        bottomRightView.setVisibility(View.VISIBLE);
        bottomRightView.setText("( " + getString(R.string.tm_chat_local_time) + " " + localTime + " )");
    }

    /**
     * 展示faq入口
     */
    @Override
    public void showFaqEntry(boolean d) {
        // Shows or only flags the FAQ entry; tapping it closes popups and lets the host pick FAQ
        // entries. The main app also queries the rate entry.
        if (d) {
            operationPanel.setFaqShown(true);

            LinearLayout faqLin = findViewById(R.id.faq_lin);
            faqLin.setVisibility(View.VISIBLE);
            faqLin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onPopupDismiss();
                    sendSelectedFaq();
                }
            });
        } else {
            operationPanel.setFaqShown(false);
        }
        if (AppConfig.isMainApp()) {
            presenter.queryRateEntry();
        }
    }

    /**
     * Only the first argument is used, as the title; null or empty shows an empty title.
     */
    @Override
    public void setTitleName(final String inquiryTitle, String chatId) {
        titleView.setText(TextUtils.isEmpty(inquiryTitle) ? "" : inquiryTitle);
    }

    /**
     * The contact's status in the status row under the name, with its dot: Online or Offline. Any
     * other value (a group chat's empty one) hides it.
     */
    private void updateChatStatus(String status) {
        boolean online = getString(R.string.tm_on_line).equals(status);
        bottomLeftView.setVisibility(online || getString(R.string.tm_off_line).equals(status) ? View.VISIBLE : View.GONE);
        bottomLeftView.setText(getString(online ? R.string.tm_chat_online_status : R.string.tm_chat_offline_status));
        com.tm.support.mic.tmsupmicsdk.utils.StringUtils2.setDrawable(this, bottomLeftView, online ? R.drawable.tm_dot_chatting_normal : R.drawable.tm_dot_chatting_abnormal);
    }

    /**
     * 没有加载成功的情况下，加载loading 页
     */
    @Override
    public void showFetchLoading() {
        // Swaps the list for the loading layout only while no message is loaded, so a list that
        // already has rows stays visible.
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
        // Ends the refresh; with rows loaded it only toasts, with none it shows the failure
        // layout, which retries the fusion query with the presenter's inquiry id and store dir
        // when tapped.
        refreshListView.onRefreshComplete();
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
        // d false hides the offline banner and re-evaluates the inquiry float; d true shows the
        // banner, except for visitors and history browsing, and hides the float, and
        // showInquiryFloat likewise keeps the two from showing together.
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
        // Shows the no-call-time tip. The current time is stored under the chat id plus
        // "_PERSON_VALUE", and the dialog view goes out through an EventBus ChatUiEvent. Its
        // leave-message button sends one fixed English request per dialog, greys itself and
        // records the event.
        leaveMsgSent = false;
        long currentTime = DateTimeUtils.currentTimeMillis();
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
                    if (!leaveMsgSent) {
                        leaveMsgTv.setBackgroundResource(R.drawable.tm_leave_msg_bg_gray);
                        leaveMsgSent = true;
                        List<String> messageList = new ArrayList<>();
                        messageList.add("I’d like to schedule a call with you.");
                        ((ChatListPresenter) presenter).sendTextMsg(messageList, "");
                        trackRankEvent(TrackEvent.SendLeaveMsgClick.value);
                    }
                } catch (Exception e) {

                }
            }
        });
        EventBus.getDefault().post(new ChatUiEvent(12, dialogView));
    }

    @Override
    public void showRtcGuide() {

    }

    /**
     * Status 2 shows the sensitive-content toast and 5 the too-frequent toast; other values show
     * nothing.
     */
    @Override
    public void showAiResponseTip(int status) {
        if (status == 2) {
            ToastUtil.showToast(this, getString(R.string.tm_by_ai_response_include_sensitive) + getString(R.string.tm_by_ai_response_include_sensitive_part));
        } else if (status == 5) {
            ToastUtil.showToast(this, getString(R.string.tm_by_ai_response_frequent));
        }
    }

    /**
     * 展示AI guide tip
     */
    @Override
    public void showAiGuideTip() {

        // Shows the AI guide tip unless the stored flag says it was closed before; closing it
        // stores the flag through hideAiGuideTip.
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

    /**
     * Closes popups and, when the revoked message is the voice message started last, stops
     * playback.
     */
    @Override
    public void setRevokeAudioMsg(String serverId) {
        dismissPopHelperBg();
        //如果正在播放撤回的语音消息，则直接取消播放
        if (StringUtils.isNotNull(playingServerMsgId) && serverId.equals(playingServerMsgId)) {
            stopRecordPlayback();
        }
    }

    @Override
    public void setDraftMsgToTextView(SpannableString draftSpanStr) {
        operationPanel.inputEditText.setText(draftSpanStr);
    }

    /**
     * At the bottom or while browsing history the unread count is cleared through
     * clearUnreadCount. Otherwise the button appears with an animation set on bottomLayout, and
     * its badge shows the unread count, "99+" above 99 (120 shows "99+"), and is hidden at 0.
     */
    @Override
    public void showChatToBottom() {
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


    /**
     * true shows the bottom function bar; false hides it together with the title's overflow icon.
     */
    @Override
    public void showChattingBottom(boolean d) {
        if (d) {
            bottomFunctionLayout.setVisibility(View.VISIBLE);
        } else {
            bottomImageView.setVisibility(View.GONE);
            bottomFunctionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the inquiry entry tip above the picture button. measure(0, 0) uses UNSPECIFIED specs
     * to get the natural size. By default it is right-aligned 12 dp from the screen edge and 5 dp
     * above the button: on a 1080 px screen with a 600 px tip and 12 dp = 36 px, x is 444. It is
     * stored as morePopupWindow so dismissMorePopup closes it.
     */
    @Override
    public void showInquiryEntryTip() {
        View tipView = getLayoutInflater().inflate(R.layout.tm_chat_inquiry_entry_guide_pop, null);
        PopupWindow tipWindow = new PopupWindow(tipView, DisplayUtil.dpToPx(282.0F), -2);
        morePopupWindow = tipWindow;
        tipWindow.setBackgroundDrawable(new BitmapDrawable());
        tipWindow.setFocusable(false);
        tipWindow.setOutsideTouchable(true);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        getWindow().setAttributes(attributes);

        int[] location = new int[2];
        int pictureViewId = R.id.chatting_bottom_function_iv_picture;
        findViewById(pictureViewId).getLocationOnScreen(location);
        int screenWidth = DisplayUtil.getScreenWidth(this);
        tipView.measure(0, 0);
        int measuredHeight = tipView.getMeasuredHeight();
        int measuredWidth = tipView.getMeasuredWidth();
        tipWindow.update();

        int showX = screenWidth - measuredWidth - DisplayUtil.dpToPx(12.0F);
        int showY = location[1] - measuredHeight - DisplayUtil.dpToPx(5.0F);
        // 阿拉伯语从右向左布局，提示框与图片按钮左侧对齐
        if (AppConfig.isMainApp()) {
            LanguageConfig languageConfig = AppConfigManager.getInstance().getLanguageConfig();
            if (StringUtils.isNotNull(languageConfig) && languageConfig.getLocale().getLanguage().equals("ar")) {
                showX = location[0] - DisplayUtil.dpToPx(12.0F);
            }
        }
        tipWindow.showAtLocation((View) findViewById(pictureViewId), Gravity.NO_GRAVITY, showX, showY);
        tipWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams windowAttributes = getWindow().getAttributes();
                windowAttributes.alpha = 1.0F;
                getWindow().setAttributes(windowAttributes);
            }
        });
    }


    /**
     * Shows an order tip above the input panel, screen width minus 40 dp wide, 80 dp high and 30
     * dp above the panel's top; any touch on the panel closes it. Send checks the assign index,
     * sends the order message (added to the view through the presenter callback), closes the tip
     * and scrolls to the end after 500 ms.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void showOrderEntryTip(OrderTipInfo orderTipInfo) {
        if (orderTipInfo == null) {
            return;
        }
        View orderTipView = getLayoutInflater().inflate(R.layout.tm_chat_order_tip_pop, null);
        int screenWidth = DisplayUtil.getScreenWidth(this);
        int realWidth = screenWidth - DisplayUtil.dpToPx(40);
        int dpHeight = DisplayUtil.dpToPx(80);

        morePopupWindow = new PopupWindow(orderTipView, realWidth, dpHeight);
        morePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        morePopupWindow.setFocusable(false);
        morePopupWindow.setOutsideTouchable(false);

        int[] location = new int[2];
        operationPanel.getLocationOnScreen(location);
        orderTipView.measure(0, 0);
        int measuredHeight = orderTipView.getMeasuredHeight();
        morePopupWindow.update();

        int moveYDp = 30;
        int showY = location[1] - measuredHeight - DisplayUtil.dpToPx(moveYDp);
        morePopupWindow.showAtLocation(operationPanel, Gravity.TOP, 0, showY);

        ImageView closeIv = orderTipView.findViewById(R.id.order_tip_close_iv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissMorePopup();
            }
        });

        TextView orderTipSendTv = orderTipView.findViewById(R.id.order_tip_send_tv);
        orderTipSendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.checkAvgAssignIndex();
                MessageUtils.sendOrderMessage(orderTipInfo.getOrderBusinessId(), orderTipInfo.getOrderDesc(), ((ChatListPresenter) presenter).mChatId, orderTipInfo.getOrderId(),
                        (MessageInfo info) -> presenter.viewAddCallback_onSendMessage(info));
                dismissMorePopup();
                solwToBottom(500L);
            }
        });

        operationPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissMorePopup();
                return false;
            }
        });

        // 商品图片
        ImageView orderTipIv = orderTipView.findViewById(R.id.order_tip_iv);
        TextView proNameTv = orderTipView.findViewById(R.id.order_tip_product_name_tv);
        TextView proPriceTv = orderTipView.findViewById(R.id.order_tip_product_price_tv);
        TextView proNumTv = orderTipView.findViewById(R.id.order_tip_product_num_tv);
        if (StringUtils.isNotEmpty(orderTipInfo.getProductImgUrl())) {
            orderTipIv.setVisibility(View.VISIBLE);
            RequestOptions roundOptions = ((RequestOptions) new RequestOptions().centerCrop().frame(0L)).transform(new RoundedCorners(10));
            Glide.with(orderTipIv).load(orderTipInfo.getProductImgUrl()).apply(new RequestOptions().timeout(15000)).apply(roundOptions)
                    .thumbnail(Glide.with(orderTipIv).load(R.drawable.tm_mic_load_fail))
                    .into(orderTipIv);
        }

        proNameTv.setText(orderTipInfo.getProductName());
        proPriceTv.setText(orderTipInfo.getProductPrice());
        proNumTv.setText(orderTipInfo.getProductNum());
    }

    /**
     * Float decision in order: hidden if dismissed or without info; hidden while the offline
     * banner shows; dismissed for good when the inquiry has neither picture nor title; shown and
     * bound unless the inquiry is history browsing.
     */
    @Override
    public void showInquiryFloat(InquiryInfo inquiryInfo) {
        if (inquiryFloatDismissed || (inquiryInfo == null)) {
            inquiryFloatLayout.setVisibility(View.GONE);
            return;
        }

        if (netStatusLayout.getVisibility() == View.VISIBLE) {
            inquiryFloatLayout.setVisibility(View.GONE);
        } else {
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
        dialogHelper.showToast(R.string.tm_revoke_fail);
    }

    /**
     * Shows the text in a one-button confirm dialog that cannot be cancelled.
     */
    @Override
    public void showAlarmDialog(String missTimeCount) {
        dialogHelper.showConfirmDialog(missTimeCount, ChatDialog.DialogStyle.NO_TITLE_ONE, getString(R.string.tm_sure));
        dialogHelper.setCancelable(false);
    }

    /**
     * With showed true, sets FAQ forced on the panel and shows the rate entry, which opens rating
     * through the host; false only clears the forced flag.
     */
    @Override
    public void showRateEntry(String inquiryId, boolean showed) {
        if (showed) {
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

    /**
     * Supplier order tip, screen width minus 20 dp wide and 162 dp high, placed directly above the
     * panel; close, send and panel touches behave as in showOrderEntryTip.
     */
    @Override
    public void showSupplierOrderEntryTip(OrderTipInfo orderTipInfo) {
        if (orderTipInfo == null) {
            return;
        }
        View pop = getLayoutInflater().inflate(R.layout.tm_chat_supplier_order_tip_pop, null);
        int screenWidth =  DisplayUtil.getScreenWidth(this);
        morePopupWindow = new PopupWindow(pop,screenWidth-DisplayUtil.dpToPx(20.0F),DisplayUtil.dpToPx(162.0F));
        morePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        morePopupWindow.setFocusable(false);
        morePopupWindow.setOutsideTouchable(false);
        // place the tip right above the operation panel
        int[] locations = new int[2];
        operationPanel.getLocationOnScreen(locations);
        pop.measure(0,0);
        int popHeight = pop.getMeasuredHeight();
        morePopupWindow.update();
        int y = locations[1] - popHeight;
        morePopupWindow.showAtLocation(operationPanel, Gravity.TOP,0,y);
        ImageView orderTipCloseIv = (ImageView)pop.findViewById(R.id.order_tip_close_iv);
        orderTipCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissMorePopup();
            }
        });
        TextView orderTipSendTv = (TextView)pop.findViewById(R.id.order_tip_send_tv);
        orderTipSendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.checkAvgAssignIndex();
                MessageUtils.sendOrderMessage(orderTipInfo.getOrderBusinessId(),
                        orderTipInfo.getOrderDesc(),
                        ((ChatListPresenter) presenter).mChatId,
                        orderTipInfo.getOrderId(),
                        msg -> presenter.viewAddCallback_onSendMessage(msg));
                dismissMorePopup();
                solwToBottom(500L);
            }
        });
        operationPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissMorePopup();
                return false;
            }
        });
        ImageView productIv = (ImageView) pop.findViewById(R.id.order_tip_iv);
        TextView productNameTv = (TextView)pop.findViewById(R.id.order_tip_product_name_tv);
        TextView productPriceTv = (TextView)pop.findViewById(R.id.order_tip_product_price_tv);
        TextView productNumTv = (TextView)pop.findViewById(R.id.order_tip_product_num_tv);
        if (StringUtils2.hasText(orderTipInfo.getProductImgUrl())) {
            productIv.setVisibility(View.VISIBLE);
            RequestOptions options = ((RequestOptions) new RequestOptions()
                    .centerCrop()
                    .frame(0L))
                    .transform(new RoundedCorners(10));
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

    /**
     * Same as scheduleListRefresh.
     */
    @Override
    public void smoothToBottom() {
        scheduleListRefresh();
    }

    /**
     * Selects position getCount() on the list after the given delay, posted on the adapter's
     * handler.
     */
    @Override
    public void solwToBottom(long time) {
        messageAdapter.updateHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        messageListView.setSelection(messageAdapter.getCount());
                    }
                }, time);
    }

    /**
     * Starts the receiving animation only when the AI view is closed or has no state, so an
     * expanded or animating view is left alone.
     */
    @Override
    public void startAiAcceptMsgAnim() {
        if (aiExpandView != null) {
            AIExpandAnimationView.AnimState aiViewStatus = aiExpandView.animState;
            if (aiViewStatus == AIExpandAnimationView.AnimState.CLOSE || aiViewStatus == AIExpandAnimationView.AnimState.NULL) {
                aiExpandView.startAnim();
            }
        }
    }

    /**
     * Stops the animation under the same closed-or-no-state condition.
     */
    @Override
    public void stopAiAcceptMsgAnim() {
        if (aiExpandView != null) {
            AIExpandAnimationView.AnimState aiViewStatus = aiExpandView.animState;
            if (aiViewStatus == AIExpandAnimationView.AnimState.CLOSE || aiViewStatus == AIExpandAnimationView.AnimState.NULL) {
                aiExpandView.stopAnim();
            }
        }
    }

    /**
     * Marks the adapter as showing local history, replaces its data and schedules a refresh.
     */
    @Override
    public void switchLocalMsg(List<MessageInfo> newMessageList) {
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
        if (eventListener != null) {
            if (AppConfig.isBuyerSide()) {
                eventListener.onTMClickEvent("200113");
            } else {
                eventListener.onTMClickEvent("19034");
            }
        }
    }

    /**
     * Chat status 2 adds listHeaderView as a second header, shows the jump button and allows
     * pulling both ways; otherwise the second header is removed and only pull-down works.
     * collectReadStatus depends on this header count.
     */
    @Override
    public void updateRefreshListView(int chatType) {
        if (isChatStatusActive()) {
            messageListView.addHeaderView(listHeaderView);
            showChatToBottom();
            refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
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
        // Redraws the extend row for the message 500 ms later on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        messageAdapter.updateExtendView(svrMsgId, rateOk);
                    }
                }, 500L);
    }

    /**
     * Opens the system chooser for any openable file with request 107; when no app can handle it
     * the exception is printed and nothing opens.
     */
    @Override
    public void openFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), 107);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Finds the views and sets up list, keyboard and title handling; bindListeners and most
     * callbacks use these fields. Fling friction is five times the default and Glide's memory
     * category is raised. listHeaderView is only inflated here; updateRefreshListView attaches it.
     */
    @Override
    public void initViews(Context context, View pr) {
        permissionDialog = new CallDialog(this, this);
        resizeLayout = (ResizeRelativeLayout) findViewById(R.id.rootlayout);
        refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        bottomFunctionLayout = (LinearLayout) findViewById(R.id.chatting_bottom_function_ll);
        operationPanel = (ChatOperationPanelView) findViewById(R.id.view_panel);
        messageListView = refreshListView.getRefreshableView();

        messageListView.setSelector(R.color.tm_translucent);

        messageListView.setFriction(ViewConfiguration.getScrollFriction() * 5.0F);
        Glide.get(this).setMemoryCategory(MemoryCategory.HIGH);

        setupSizeChangeListener();
        initTitleViews();
        setupWindowInsets();

        mergeControlLayout = (LinearLayout) findViewById(R.id.merge_control_lin);
        mergeForwardText = (TextView) findViewById(R.id.merge_forward_tv);
        titleCancelText = (TextView) findViewById(R.id.view_title_cancel_tv);
        mergeTipText = (TextView) findViewById(R.id.merge_tip_tv);
        fetchLoadingLayout = (LinearLayout) findViewById(R.id.chat_fetch_msg_loading_lin);
        fetchEmptyLayout = (LinearLayout) findViewById(R.id.fetch_msg_fail_lin);
        chatToBottomLayout = (FrameLayout) findViewById(R.id.chat_to_bottom_lin);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_linear);

        aiExpandView = (AIExpandAnimationView) findViewById(R.id.ai_root);
        aiExpandView.setOnClickListener(v -> showAiCloseDialog());

        listHeaderView = (FrameLayout) getLayoutInflater().inflate(R.layout.tm_listview_head, null);
    }

    /**
     * Sends split text messages unless chat type is 4, and keeps their ids for the next AI
     * question.
     */
    @Override
    public void sendTextMessages(List<String> shardMessages, String originMsg) {
        if (eventListener != null) {
            eventListener.onTextMessageSend();
        }
        dismissPopHelperBg();
        if (presenter.getmChatType() != 4) {
            List<String> msgIds = ((ChatListPresenter) presenter).sendTextMsg(shardMessages, originMsg);
            aiPendingMessages.addAll(msgIds);
        }
    }

    /**
     * True when the presenter's chat status is 2; many list, paging and unread paths branch on it.
     */
    public boolean isChatStatusActive() {
        if (((ChatListPresenter) presenter).chatStatus == 2) {
            return true;
        }
        return false;
    }

    /**
     * Closes the message menu, the AI view and whatever morePopupWindow holds.
     */
    @Override
    public void onPopupDismiss() {
        dismissPopHelperBg();
        dismissMorePopup();
    }

    /**
     * Lets the host show an order picker for the friend; a picked order is sent as an order
     * message after the assign check. Nothing opens without the friend record or the host
     * listener.
     */
    @Override
    public void openOrderSelector() {
        Friend account = MTCoreData.getDefault().getFriendByFriendUid(presenter.getCurrentUserId(), ((ChatListPresenter) presenter).mChatId);
        if (chatEventHandler != null && account != null) {
            try {
                chatEventHandler.openCompanyPage(this, account.getDomainUserId(),new order.OrderCallback() {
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
