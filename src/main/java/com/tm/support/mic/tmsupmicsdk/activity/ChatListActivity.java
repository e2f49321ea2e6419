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
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.LanguageUtils;
import com.tm.support.mic.tmsupmicsdk.utils.PreferenceUtils;
import com.tm.support.mic.tmsupmicsdk.utils.StringUtils2;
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
import com.tm.support.mic.tmsupmicsdk.view.impl.PullToRefreshListView;
import common.EmptyUtils;
import greendao.gen.PersonMessage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import com.prirator.frame.common.util.Logger;
import order.OrderCardRenderer;
import order.OrderListener;

@NBSInstrumented
public class ChatListActivity extends BasePermissionActivity<ChatListPresenter> implements IChatView, ChatStatusListener,
        View.OnClickListener, View.OnLongClickListener, CallDialog.DialogCallback, UnChooseMergeUserListener,
        ChatDialogHelper.ChoiceDialogListener, AbsListView.OnScrollListener, BundleInitListener, ChatEventListener,
        FetchMsgFailListener, ChatActionListener, OrderListener {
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
    private CallDialog callDialog;
    private AccessPageListener chatEventHandler;
    private AutoReplyTracker eventListener;
    private MessageEventHandler eventHandler;
    private float touchDownX;
    private String phoneNumber;
    private List<String> menuItems;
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
    private String playingServerMsgId;
    private FrameLayout listHeaderView;
    private AIExpandAnimationView aiExpandView;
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
    String[] menuLabels = buildMenuLabels();
    String[] cameraPermissions = buildCameraPermissions();
    public String chatId = "";
    private int selectedPosition = -1;
    private boolean isLoadingMore = false;
    private float touchDownY = 0.0f;
    private boolean hasPendingFetch = false;
    private boolean inquiryFloatDismissed = false;
    private boolean isAtBottom = false;
    private boolean mergeListEnabled = false;
    private final int requestCode = 0X3f5;
    private boolean pendingCall = false;
    protected Logger logger = new Logger(ChatListActivity.class.getSimpleName());
    private boolean leaveMsgSent = false;
    private List<String> cachedMsgIds = new ArrayList<>();
    private List<String> inquiryMsgIds = new ArrayList<String>();
    private List<MessageInfo> assignMessages = new ArrayList<MessageInfo>();
    private boolean pageLoadTracked = false;
    private int fetchMode = MODE_NORMAL;
    private boolean isFetchingHistory = false;
    private boolean isRefreshing = false;
    private boolean skipNextRefresh = true;
    private List<String> aiPendingMessages = new ArrayList<>();
    @SuppressLint("HandlerLeak")
    private Handler mainHandler = new ChatHandler(this);
    private List<String> reportedInquiryIds = new ArrayList<>();
    private List<InquiryStatusInfo> inquiryStatusList = new ArrayList<>();
    private List<String> pendingMsgIds = new ArrayList<>();
    private List<String> readMsgIds = new ArrayList<>();
    private List<String> unreadMsgIds = new ArrayList<>();
    public HashMap<String, Boolean> checkedState = new HashMap<>();

    /**
     * Returns without opening anything once the activity is finishing or destroyed. isLocalHistory
     * is added only while the chat status is active.
     */
    private void openReplyPage(ArrayList<String> msgIds, String chatId, int chatType, String currentMsgId) {
        if (this.isFinishedOrDestroyed()) {
            return;
        } else {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("msgIds", msgIds);
            bundle.putString("chatId", chatId);
            bundle.putInt("chatType", chatType);
            bundle.putString("currentMsgId", currentMsgId);

            if (isChatStatusActive()) {
                bundle.putBoolean("isLocalHistory", true);
            }
            this.openPage(TMShowViewReplyActivity.class, bundle);
            this.overridePendingTransition(0, R.anim.activity_fade_out);
        }
    }

    /**
     * Placeholders are stripped before translating. If nothing is left, no request is made and no
     * event is tracked.
     */
    private void translateText(String content, MessageInfo msgInfo) {
        String textToTranslateWithoutPlaceholders = LanguageUtils.stripPlaceholders(content);

        if (EmptyUtils.isNotEmpty(textToTranslateWithoutPlaceholders)) {
            translateMessage(textToTranslateWithoutPlaceholders, msgInfo);
            TrackReporter.trackEventWithMap(TrackEvent.ReceiveTranslationClick.eventName,
                    new HashMap<String, String>() {
                        {
                            // Buyers report their stored target-language preference; suppliers
                            // always report a fixed label.
                            if (!AppConfig.isSupplier()) {
                                put("TargetLanguage", PreferenceUtils.getPreferenceValue(ChatListActivity.this, "Personal_LanguageType_Buyer", "accept_target_language"));
                            } else {
                                put("TargetLanguage", "中文");
                            }
                        }
                    });

            TrackReporter.trackEventWithMap(TrackEvent.TotalTranslatedCharacters.eventName,
                    new HashMap<String, String>() {
                        {
                            // The character count is taken from the stripped text, not from the
                            // original content.
                            put("char_count", String.valueOf(textToTranslateWithoutPlaceholders.length()));
                        }
                    });
        }
    }

    /**
     * Does nothing when the message has no FAQ card info or no page listener is set.
     */
    private void openProductPage(MessageInfo msgInfo) {
        MessageMeta.FaqCardInfo cardInfo = FaqMessageUtils.getFaqCardInfo(msgInfo);
        if (cardInfo != null && chatEventHandler != null) {
            chatEventHandler.openProductUrl(this, cardInfo.getProductUrl());
        }
    }

    /**
     * Continue removes the message from the list, then hands it to reSendFileMsgMsg; either button
     * dismisses the sheet.
     */
    private void showDeleteConfirm(MessageInfo msgInfo) {
        View view = LayoutInflater.from(this).inflate(R.layout.tm_bottom_sheet_delete_layout, null);
        MICFeatureBottomSheetDialog bottomSheet = (MICFeatureBottomSheetDialog) new MICFeatureBottomSheetDialog.Builder(this)
                .withTopRadius(10f)
                .setContentView(view)
                .setDimAmount(0.1)
                .withTopRadius(10f)
                .setStyle(R.style.tm_bottomUpStyle)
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
    }

    /**
     * Each list is copied before it is sent and cleared right after, so ids collected later go to
     * the next batch. An exception skips the remaining clears, and those ids stay for the next
     * call.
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
            OrderCardRenderer cardRenderer = AppConfigManager.getInstance().getCardRenderer();
            // The inquiry lists are cleared only when a card renderer exists; otherwise they keep
            // growing and the same ids stay blocked from being collected again.
            if (cardRenderer != null) {
                cardRenderer.reportInquiryStatus(this, inquiryStatusList);
                reportedInquiryIds.clear();
                inquiryStatusList.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isBrowseHistory() {
        if (((ChatListPresenter) this.chatSession).isBrowseHistoryMsg) {
            return true;
        }
        return false;
    }

    /**
     * The work is posted to the main looper so this can be called from a background callback; the
     * loading state and toast both touch UI.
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

    private void onAssignMessages() {

        if (this.assignMessages.size() > 0) {
            // The messages are sorted first so that svrMsgIds is passed on in comparator order.
            Collections.sort(assignMessages, new MessageListAdapter.MessageVMComparator());
            List<String> svrMsgIds = new ArrayList<String>();
            int assignCount = 0;
            int invitedCount = 0;
            // Inquiry cards are counted and their ids appended to inquiryMsgIds, which this method
            // never clears, so repeated calls accumulate.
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

            // If any message is an assign message, the whole set goes to assignMergeMessages.
            // Otherwise the friend-merge callback gets the ids, the inquiry count and the friend's
            // domain user id. An empty selection only shows a toast.
            if (assignCount > 0) {
                assignMergeMessages(assignCount, svrMsgIds, invitedCount);
            } else {
                if (svrMsgIds.size() > 0 && this.chatEventHandler != null) {
                    String domainUserId = MTCoreData.getDefault().getFriendDomainUserId(this.chatSession.getCurrentUserId(), ((ChatListPresenter) this.chatSession).mChatId);
                    this.chatEventHandler.onFriendMerge(svrMsgIds, invitedCount, domainUserId);
                }
            }
        } else {
            ToastUtil.showToast(this, this.getString(R.string.tm_assign_msg_last));
        }
    }

    /**
     * The player listener is cleared first so that late playback callbacks no longer reach this
     * screen. Each icon is reset to its idle image before its animation is stopped.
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
     * Restores full height on the list; other code may change this height.
     */
    private void resetListHeight() {
        ViewGroup.LayoutParams params = refreshListView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        refreshListView.setLayoutParams(params);
    }

    /**
     * An empty or null id does nothing; otherwise the adapter is switched into jump mode before
     * searching for the message.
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

        // If the message is not loaded and the chat type is 0, older history is requested from
        // that message's stored timestamp up to the first loaded item. The scroll target then
        // falls back to index 0.
        if (index == -1) {
            if (chatSession.getmChatType() == 0) {
                PersonMessage personMessage = MTCoreData.getDefault().findPersonMsgByMsgId(MTCoreData.getDefault().getUserid(), msgId);
                long endTime = messageAdapter.getItem(0).getTimestamp();
                chatSession.pullSearchRefresh(personMessage.getTimestamp(), endTime);
            }
            index = 0;
        }

        final int finalIndex = index;
        // The 1200 ms delay gives the list time to refresh before scrolling; setSelection uses
        // index + 1 to step over the header row.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                messageListView.smoothScrollToPosition(finalIndex, 0);
                //先选中，去除之前选中的
                messageListView.setSelection(finalIndex + 1);
                messageAdapter.msgHighlightId = msgId;

                listRefresher.refresh();

                MessageInfo recordView = messageAdapter.restoreExtendView(msgId);
                if (EmptyUtils.isNull(recordView)) {
                    return;
                }
                messageAdapter.updateSingleView(recordView, 125);
            }
        }, 1200);


        // The highlight is cleared at 3000 ms, so it stays visible for about 1.8 s after it is
        // applied at 1200 ms.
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

    private void collectReadStatus() {
        if (isBrowseHistory()) {
            return;
        }
        if (!((ChatListPresenter) this.chatSession).isAcceptEventBus) {
            return;
        }
        try {
            // Visible positions count the list's header row, so one is subtracted to get an
            // adapter index, clamped at 0. For example, first visible 5 gives index 4, and first
            // visible 0 stays 0.
            int pos = messageListView.getFirstVisiblePosition() >= 1 ? messageListView.getFirstVisiblePosition() - 1 : 0;
            int endPos = messageListView.getLastVisiblePosition() >= 1 ? messageListView.getLastVisiblePosition() - 1 : 0;

            // With two headers both bounds shift back one more; pos is left at 0 when already
            // there so it never goes negative.
            if (messageListView.getHeaderViewsCount() == 2) {
                endPos -= 1;
                if (pos != 0) {
                    pos -= 1;
                }
            }
            System.out.println("onReceiveMsgHasRead pos----" + pos + "endPos------" + endPos);

            // The loop stops one short of endPos, so pos 2 and endPos 6 scan indices 2 to 5.
            for (int i = pos; i <= endPos - 1; i++) {
                MessageInfo msgVM = messageAdapter.mMsgList.get(i);

                // A message joins the read-receipt batch at most once: setSendHasRead marks it and
                // pendingMsgIds is checked too. Own sent messages, inquiry cards and messages
                // whose read status is not 0 are never queued.
                if (msgVM != null && !msgVM.isSendHasRead() && !messageAdapter.isSendMsg(msgVM)
                        && !MessageUtils.isInquiryCard(msgVM) && msgVM.getReadStatus() == 0
                        && !pendingMsgIds.contains(msgVM.getSvrMsgId())) {
                    pendingMsgIds.add(msgVM.getSvrMsgId());
                    msgVM.setSendHasRead(true);
                }

                // 是否是询单卡片消息
                if (msgVM != null && MessageUtils.isInquiryCard(msgVM)) {
                    String roomId = MessageUtils.getCardInquiryId(MsgCardType.InquiryCard, msgVM);

                    if (EmptyUtils.isNotEmpty(roomId)) {
                        // reportedInquiryIds keeps each inquiry id to one entry until a successful
                        // report clears both inquiry lists.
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

                // The tracking flag is set once per message; read status 0 goes to the unread
                // list, any other value to the read list.
                if (msgVM != null && !msgVM.isSensorHasRead() && !messageAdapter.isSendMsg(msgVM) && !MessageUtils.isInquiryAssignMsg(msgVM)) {// 神策埋点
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
        mainHandler.sendEmptyMessageDelayed(3, 800);
    }

    /**
     * The status is compared with localized strings. Any other value hides the title but still
     * sets the offline text and icon, so the title shows offline if it is made visible again.
     */
    private void updateOnlineStatus(String status) {
        titleView.setVisibility(View.VISIBLE);
        if (getString(R.string.tm_on_line).equals(status)) {
            titleView.setText(getString(R.string.tm_chat_online_status));
            StringUtils2.setDrawable(this, titleView, R.drawable.tm_dot_chatting_normal);
        } else if (getString(R.string.tm_off_line).equals(status)) {
            titleView.setText(getString(R.string.tm_chat_offline_status));
            StringUtils2.setDrawable(this, titleView, R.drawable.tm_dot_chatting_abnormal);
        } else {
            titleView.setVisibility(View.GONE);
            titleView.setText(getString(R.string.tm_chat_offline_status));
            StringUtils2.setDrawable(this, titleView, R.drawable.tm_dot_chatting_abnormal);
        }
    }
}
