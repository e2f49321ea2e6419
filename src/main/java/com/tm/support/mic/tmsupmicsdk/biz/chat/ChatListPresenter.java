/*
 * Drives one chat screen for an MVP view. initBundle reads the launch Bundle into the chat id,
 * chat type, flags and inquiry data, then takes one of two routes: it fetches a page of
 * server-side history (chatStatus 2), or it loads the stored conversation and schedules delayed
 * tips and host queries (chatStatus 1). While the screen is open, RxBus subscriptions and EventBus
 * handlers turn MessageModel, ViewEvent, connection and friend events into view updates; most are
 * filtered by mChatId and some are gated by isAcceptEventBus. Outgoing text, voice, video,
 * picture, file, FAQ and product messages are built as MessageInfo and shown in the list first;
 * most then go out through sendMsg, and the stored access page info rides on the next one of them
 * only. Many steps are posted to the main looper with fixed delays, several boolean fields act as
 * one-shot guards, and the subscriptions must be released through onDestroyDispose,
 * destroyEventDisposable and disposeTimer.
 */
package com.tm.support.mic.tmsupmicsdk.biz.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zennoza.tm.tminner.android.pojo.conversation.LoadMessage;
import com.zennoza.tm.tminner.android.pojo.conversation.LoadSearchMessage;
import com.zennoza.tm.tminner.android.pojo.message.MTMessageType;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.message.PictureExtend;
import com.zennoza.tm.tminner.android.pojo.message.RtcState;
import com.zennoza.tm.tminner.android.pojo.sdkbean.account.UserInfoModel;
import com.zennoza.tm.tminner.android.pojo.sdkbean.friend.FriendModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageIsUnread;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.TMessageEvent;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.AccessPageInfo;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.InquiryInfo;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.OrderTipInfo;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.QuoteInfo;
import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;
import com.zennoza.tm.tminner.util.TrackEvent;
import com.zennoza.tm.tminner.util.TrackReporter;
import com.zennoza.tm.tminner.util.PreferenceUtil;
import com.zennoza.tm.tminner.util.TimeUtil;
import com.zennoza.tm.tminner.util.NetworkUtil;
import com.zennoza.tm.tminner.util.decodeMessage.BehaviorType;
import com.zennoza.tm.tminner.util.decodeMessage.EmotionUtils;
import com.zennoza.tm.tminner.util.decodeMessage.MessageDecoder;
import com.zennoza.tm.tminner.utility.RxBus;
import com.prirator.britevik.httpclient.callback.DefaultCallback;
import com.prirator.britevik.httpclient.model.BaseResponse;
import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.talvino.compress.CompressionPredicate;
import com.talvino.compress.Luban;
import com.talvino.tm_mid_transform_lib.viewmodel.friend.FriendInfoVM;
import com.britevik.future.dialog.base.FutureBaseDialog;
import com.britevik.future.dialog.view.FutureCommonDialog;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.activity.ChatListActivity;
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.bean.assign.AssignHasPermission;
import com.tm.support.mic.tmsupmicsdk.bean.assign.AssignHasPermissionResp;
import com.tm.support.mic.tmsupmicsdk.bean.assign.AssignResultStatus;
import com.tm.support.mic.tmsupmicsdk.bean.assign.AssignStatusResp;
import com.tm.support.mic.tmsupmicsdk.bean.assign.BuyerFollowerRespInfo;
import com.tm.support.mic.tmsupmicsdk.bean.chat.AvgAssignInfo;
import com.tm.support.mic.tmsupmicsdk.bean.chat.SupplierInfo;
import com.tm.support.mic.tmsupmicsdk.bean.inquiry.FusionDataRespInfo;
import com.tm.support.mic.tmsupmicsdk.bean.micResponse.TmUserBean;
import com.tm.support.mic.tmsupmicsdk.biz.BasePresenter;
import com.tm.support.mic.tmsupmicsdk.http.retrofit.AppRequestCenter;
import com.tm.support.mic.tmsupmicsdk.inteface.AccessPageListener;
import com.tm.support.mic.tmsupmicsdk.inteface.InquiryMsgCallback;
import com.tm.support.mic.tmsupmicsdk.inteface.SupplierCallback;
import com.tm.support.mic.tmsupmicsdk.utils.SessionManager;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.ToastUtil;
import com.tm.support.mic.tmsupmicsdk.utils.BlacklistHelper;
import com.tm.support.mic.tmsupmicsdk.utils.ConversationManager;
import com.tm.support.mic.tmsupmicsdk.utils.BitmapUtils;
import com.tm.support.mic.tmsupmicsdk.utils.FileUtil;
import com.tm.support.mic.tmsupmicsdk.utils.UriUtils;
import app.upload.FileTypeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageListUtils;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageBeanUtils;
import com.tm.support.mic.tmsupmicsdk.utils.message.AccessPageUtils;
import com.tm.support.mic.tmsupmicsdk.utils.SdkConfig;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;
import com.tm.support.mic.tmsupmicsdk.utils.StorageUtil;
import com.tm.support.mic.tmsupmicsdk.assign.AssignRecordManager;
import com.tm.support.mic.tmsupmicsdk.call.RtcCallHelper;
import com.tm.support.mic.tmsupmicsdk.event.MainThreadEvent;
import com.tm.support.mic.tmsupmicsdk.event.ConnectStateEvent;
import com.tm.support.mic.tmsupmicsdk.event.ViewEvent;
import com.tm.support.mic.tmsupmicsdk.event.FriendOperationEvent;

import common.NetworkUtils2;
import common.StringUtils2;

import converter.FriendVmConverter;

import com.prirator.frame.common.util.Logger;

import greendao.gen.Account;
import greendao.gen.ChatDraftMsg;
import greendao.gen.Friend;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import json.GsonUtils;

import listener.ButtonClickListener;

import order.OrderCallback;
import order.RateCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 消息列表Presenter
 */
public class ChatListPresenter extends BasePresenter<IChatView> {

    /**
     * Selects the store query and the recipient field. 0 treats the chat as a person chat, 1 as a
     * group (outgoing messages get a group id), and 4 loads device messages. Any other value loads
     * no stored messages at all.
     */
    private int mChatType = 0;
    /**
     * Id of the peer or group on screen. Nearly every event handler compares an incoming user id
     * against it to ignore traffic for other chats. It also keys per-chat preferences, such as the
     * flag that the transfer tip was already shown.
     */
    public String mChatId = "";
    private String mChatName = "";
    /**
     * When it equals "isFromRecordSerachActivity", the input bottom is hidden and supplier info,
     * the frozen-account check and friend mail status are all skipped.
     */
    public String mChatFlag = "";
    public String companyId = "";
    public String productId = "";
    public String companyName = "";
    public String companyStatus = "";
    /**
     * Read from the bundle and only handed out through getmMsgId.
     */
    private String mMsgId = "";
    /**
     * Holds the localized on-line or off-line resource string, not a flag. RTC, stranger and tip
     * logic compare it with the tm_off_line string, so an empty value counts as not off-line.
     */
    private String mOnlineStatus = "";
    /**
     * Gate for several bus events: 3031, 3053, 121, 3072, 3075 and the AI welcome path. Type 3057
     * clears it and 3056 sets it again, so events that arrive between the two are dropped, not
     * queued.
     */
    public boolean isAcceptEventBus = true;
    public String inquiryRouterUrl = "";
    public String orderBusinessId = "";
    /**
     * Passed unchanged to the RTC call start, and to the Cancel state message when a call request
     * is refused.
     */
    public int rtcType = 1;
    /**
     * -99 is the sentinel for an unknown peer offset. A 3030 event carrying -99 leaves the shown
     * local time untouched.
     */
    private int talker_offset = -99;
    private boolean isSupplier = false;
    /**
     * Both fields are set only by the loadSupplierInfo callback. For a peer that is not a
     * supplier, the entrance is forced on whatever the host reported.
     */
    private boolean isShowRtcEntrance = false;
    private String fromEntranceName = "";
    /**
     * One-shot guard: initSupplierInfo on the page listener runs at most once per presenter, even
     * though type 121 events can repeat.
     */
    private boolean isInitSupplierInfo = false;
    public boolean isFromInquiry = false;
    /**
     * 1 means the stored conversation is shown and live messages are appended to it. 2 means a
     * server history page is shown: live messages are counted but not posted, and the FAQ list is
     * not requested. switchTmLocalMsg moves the screen from 2 to 1.
     */
    public int chatStatus = 1;
    public boolean isBrowseHistoryMsg = false;
    public String inquiryId = "";
    public String fromDomainUserId = "";
    public String toDomainUserId = "";
    private boolean isAcceptInquiry = false;
    /**
     * Counts incoming messages for the jump-to-bottom hint. switchTmLocalMsg resets it to 0.
     */
    public int unReadCount = 0;
    /**
     * Server id of the last message reported with send status 0. The error tip is removed only
     * when that same message later reports another status.
     */
    private String lastSendFailMsgId = "";
    public boolean isRegistVisitor = false;
    public boolean isAiChat = false;
    /**
     * The first AI message from this presenter carries isTmChatEntry and productId. Once this is
     * true, later AI messages pass true and an empty product id.
     */
    public boolean isPostedProId = false;
    /**
     * Server ids of AI loading messages addressed to this chat. When an incoming message removes
     * the last entry, the receive animation stops.
     */
    public List<String> aiLoadingMsgList = new ArrayList<>();
    private boolean isTmChatEntry = false;
    private boolean isVisitorToLogin = false;
    /**
     * Set once a domain user id was found and the AI flag query sent, so repeated calls and 30581
     * events do not send it again.
     */
    private boolean isSendAiFlag = false;
    /**
     * Bottom menu items to remove, taken from the bundle or, when the bundle has none, from the
     * SDK config.
     */
    public int[] removeBottomMenu = null;
    /**
     * True only until the first message passes through viewAddCallback_onSendMessage with a
     * callback set, so onMessageBound sees true exactly once.
     */
    private boolean isFirstSendMessage = true;
    /**
     * subscribe_list, the two head subscriptions, subscribe_init and subscribe_ai are released by
     * onDestroyDispose. subscribe_code has its own pair of init and destroy methods.
     */
    public Disposable subscribe_list, friend_head_subscribe, self_head_subscribe, subscribe_code, subscribe_init, subscribe_ai;
    private String mDomainUserId = "";
    /**
     * One-shot guard so the unchosen-merge tip message is appended only once.
     */
    private boolean isProcessVisitor = false;
    protected Logger logger = new Logger(ChatListPresenter.class.getSimpleName());
    /**
     * One-shot guard so a supplier queries its own RTC accept time at most once per presenter.
     */
    private boolean isSendRtcAcceptable = false;
    public InquiryInfo inquiryInfo;
    /**
     * Handle of the 60 second local time poll, released by disposeTimer.
     */
    private Disposable mDisposable;
    private Context mContext;
    public String storeDir;
    /**
     * Host hooks for extra views, supplier data, orders, rating and assignment. closeChatWindow
     * sets it to null, so each use checks for null first.
     */
    private AccessPageListener viewAddCallback;
    /**
     * Current user id, captured at construction and refreshed by refreshContactStatus.
     * getCurrentUserId returns this cached value rather than asking ConversationManager again.
     */
    private String currentUid;
    /**
     * Domain user id of the logged-in account at construction. refreshContactStatus compares
     * against it to detect an account change.
     */
    private String currentDomainUserId;
    /**
     * Access page context from the bundle. The next outgoing text, video, picture or product
     * message embeds it and then sets the field to null, so only one message carries it.
     */
    private AccessPageInfo mAccessPageInfo;
    /**
     * Average-assign settings from the bundle. The field is dropped after the first successful
     * index update, so at most one update per screen succeeds.
     */
    private AvgAssignInfo avgAssignInfo;
    private InquiryMsgCallback inquiryCallBack;

    public void setInquiryCallBack(InquiryMsgCallback inquiryCallBack) {
        this.inquiryCallBack = inquiryCallBack;
    }

    /**
     * Captures the current user id and domain user id once. Later account changes are picked up
     * only through refreshContactStatus.
     */
    public ChatListPresenter(boolean debug, Context mContext, AccessPageListener viewAddCallback) {
        super(debug);
        this.mContext = mContext;
        this.viewAddCallback = viewAddCallback;
        currentUid = ConversationManager.getInstance().getUserId();
        currentDomainUserId = MTCoreData.getDefault().getDomainUserid();
        logger.info("ChatListPresenter , currentUid" + currentUid);
        logger.info("ChatListPresenter , currentDomainUserId" + currentDomainUserId);
    }

    /**
     * Reports an RTC tracking event with the SDK level name. The key is star_buyer on the buyer
     * side and supplier_rank otherwise.
     */
    private void SendRtcSensoesEvent(String event) {
        SdkConfig pelmelixConfig = AppConfigManager.getInstance().getSdkConfig();
        String level = pelmelixConfig.getLevelName();

        if (AppConfig.isBuyer()) {
            HashMap<String, String> infoMap = new HashMap<String, String>() {
                {
                    put("star_buyer", level);
                }
            };
            TrackReporter.trackEventWithMap(event, infoMap);
        } else {
            HashMap<String, String> infoMap = new HashMap<String, String>() {

                {
                    put("supplier_rank", level);

                }
            };
            TrackReporter.trackEventWithMap(event, infoMap);
        }
    }

    public void initBundle(Bundle bundle) {
        // Without an app context or an attached view nothing is set up, and no field changes, so
        // the same bundle can be passed again later.
        if (MTSDKCore.getDefault().getAppContext() == null) {
            return;
        }
        if (mvpView == null) {
            return;
        }
        // Drops any earlier bus subscriptions first. Re-entering the screen with a new bundle
        // would otherwise leave two handlers reacting to each event.
        onDestroyDispose();
        if (bundle != null) {
            mChatType = bundle.getInt("chat_type_key", 0);
            mChatId = bundle.getString("chat_id_key", "");

            mChatName = bundle.getString("chat_default_name", "");
            companyId = bundle.getString("companyId", "");
            productId = bundle.getString("productId", "");
            companyName = bundle.getString("companyName", "");
            companyStatus = bundle.getString("companyStatus", "");
            mChatFlag = bundle.getString("flag", "");
            mMsgId = bundle.getString("chat_msg_id", "");
            mAccessPageInfo = (AccessPageInfo) bundle.getSerializable("accessPageInfo");
            isTmChatEntry = bundle.getBoolean("isTmChatEntry", false);
            // The access page info is changed in place: equipment is fixed to 4, and an exhibition
            // hall url, when present, replaces the link.
            if (mAccessPageInfo != null) {
                mAccessPageInfo.setEquipment(4);
                if (StringUtils2.isNotEmpty(mAccessPageInfo.getExhibitionHallUrl())) {
                    mAccessPageInfo.setLink(mAccessPageInfo.getExhibitionHallUrl());
                }
            }
            fromEntranceName = bundle.getString("fromEntranceName", "");
            inquiryInfo = (InquiryInfo) bundle.getSerializable("InquiryInfo");
            // Must run before the isBrowseHistoryMsg test below, because it sets
            // isBrowseHistoryMsg, inquiryId, storeDir, isTmChatEntry and isFromInquiry from the
            // inquiry info.
            initInquiryInfo();
            inquiryRouterUrl = bundle.getString("inquiryRouterUrl", "");
            orderBusinessId = bundle.getString("orderBusinessId", "");
            removeBottomMenu = bundle.getIntArray("removeBottomMenu");
            avgAssignInfo = (AvgAssignInfo) bundle.getSerializable("avgAssignInfo");
            // The bundle's int array wins; the SDK config value is used only when the bundle has
            // none. If both are null the field stays null.
            if (removeBottomMenu == null) {
                SdkConfig sdkConfig = AppConfigManager.getInstance().getSdkConfig();
                if (sdkConfig.getRemoveBottomMenu() != null) {
                    removeBottomMenu = sdkConfig.getRemoveBottomMenu();
                }
            }
            logger.info("initBundle" + mChatId);
            // History browsing route: input is hidden, the list starts empty and only the server
            // history is fetched. No bus subscriptions, timer or supplier queries are installed
            // here, so live events do not reach this screen.
            if (isBrowseHistoryMsg) {
                chatStatus = 2;
                MTCoreData.getDefault().setChatUid(mChatId);
                processChattingBottom(mChatFlag);
                mvpView.updateRefreshListView(chatStatus);
                // Passing an empty list registers the chat type and id with the view before the
                // history page arrives.
                mvpView.onChatMsgWithTypeAndId(mChatType, mChatId, new ArrayList<MessageInfo>());
                mvpView.onGetChatNameAndStatus(mChatType, "", "");
                showFetchLoading();
                queryFusionMsgData(inquiryId, null, null, null, null, storeDir);
            } else {
                // The chat uid is registered before anything reads friend info or messages for
                // this chat.
                MTCoreData.getDefault().setChatUid(mChatId);
                processInfoByTypeAndId(mChatType, mChatId, false);
                processChattingBottom(mChatFlag);
                // Runs the stranger refresh branch so the view reloads peer info right away.
                onEventMainThread(MainThreadEvent.CONVERSATION_LIST_UPDATE);
                initDispose();
                initTimer();
                initSelfUserLocalTime();
                initMicSupplierInfo();
                checkHasAssignPermission();
                // Computed after the subscriptions are in place. For a buyer opened with inquiry
                // info this is 2 and the server history branch runs; otherwise it is 1 and the
                // stored conversation is shown.
                chatStatus = getChatStatus(isFromInquiry);

                // Server history branch: the list stays empty until queryFusionMsgData answers,
                // while the draft and the FAQ entry are still loaded.
                if (chatStatus == 2) {
                    if (!AppConfig.isBuyer()) {
                        mvpView.showInquiryFloat(inquiryInfo);
                    }
                    mvpView.updateRefreshListView(chatStatus);
                    mvpView.onChatMsgWithTypeAndId(mChatType, mChatId, new ArrayList<MessageInfo>());
                    initDraftMsg();
                    queryFaqInfo();
                    showFetchLoading();
                    queryFusionMsgData(inquiryId, null, null, null, null, storeDir);
                } else {
                    // Stored-conversation branch: the connection indicator is set from the
                    // session's current state, stored messages are loaded, and then the delayed
                    // tips and host queries are scheduled.
                    processNetStatus(new ConnectStateEvent(SessionManager.getInstance().connectState));
                    mvpView.updateRefreshListView(chatStatus);
                    initDraftMsg();
                    List<MessageInfo> chatMsgList = initChatMsgList();
                    mvpView.onChatMsgWithTypeAndId(mChatType, mChatId, chatMsgList);
                    showTransTipForBuyer();
                    queryFaqInfo();
                    showAiWelcomeMsg();
                    showSendInquiryTip();
                    showOrderInfoTip();
                    getRecentFollowInfo();
                    needShowNotMergeUser();
                }

            }
        }
    }

    /**
     * Example: true gives 2 and false gives 1; no other value comes from here.
     */
    public int getChatStatus(boolean fromInquiry) {
        int status = 1;
        if (fromInquiry) {
            status = 2;
        }
        return status;
    }

    private void initInquiryInfo() {
        // A buyer with inquiry info is always in inquiry mode; a supplier is in it only when
        // browsing history. Example: a supplier with isBrowseHistoryMsg false leaves isFromInquiry
        // false, so the stored conversation is shown. Without inquiry info the flag is cleared.
        if (inquiryInfo != null) {
            isBrowseHistoryMsg = inquiryInfo.isBrowseHistoryMsg();
            inquiryId = inquiryInfo.getInquiryId();
            storeDir = inquiryInfo.getStoreDir();
            isTmChatEntry = true;
            if (AppConfig.isBuyer()) {
                isFromInquiry = true;
            } else {
                if (isBrowseHistoryMsg) {
                    isFromInquiry = true;
                } else {
                    isFromInquiry = false;
                }
            }
        } else {
            isFromInquiry = false;
        }
    }

    private void initTimer() {
        // Disposes an earlier timer so that repeated initBundle calls keep a single poll.
        disposeTimer();
        // The first tick fires at once (initial delay 0) and then every 60 seconds, each delivered
        // on the main thread, where it asks for the peer's local time.
        mDisposable = Observable.interval(0, 60, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Log.e("MainActivity", "----------RxJava 定时轮询任务----------");
                        queryLocalTime();
                    }
                });
    }

    /**
     * Checks isDisposed first, so calling it twice or before any timer exists does nothing.
     */
    public void disposeTimer() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    public void initDispose() {

        // The two head subscriptions rebuild the header bean from the account or from the friend
        // view model, and skip the update while the view is detached.
        self_head_subscribe = RxBus.getDefault()
                .toObservable(UserInfoModel.class)
                .subscribe(new Consumer<UserInfoModel>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull UserInfoModel m) throws Exception {
                        if (m != null) {
                            Account account = m.getAccount();
                            if (account != null) {
                                ChatUserInfoBean bean = new ChatUserInfoBean(account);
                                if (mvpView != null) {
                                    mvpView.refreshChatHead(bean);
                                }
                            }
                        }
                    }
                });
        friend_head_subscribe = RxBus.getDefault()
                .toObservable(FriendInfoVM.class)
                .subscribe(new Consumer<FriendInfoVM>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull FriendInfoVM m) throws Exception {
                        if (m != null) {
                            ChatUserInfoBean bean = new ChatUserInfoBean(m);
                            if (mvpView != null) {
                                mvpView.refreshChatHead(bean);
                            }
                        }
                    }
                });

        // Main dispatcher for MessageModel events. Each type code selects one reaction, and a
        // return inside the switch only ends handling of the current event, not the subscription.
        subscribe_list = RxBus.getDefault()
                .toObservable(MessageModel.class)
                .subscribe(new Consumer<MessageModel>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull MessageModel messageModel) throws Exception {
                        if (messageModel != null) {
                            int type = messageModel.getType();
                            switch (type) {
                                // Incoming message: an access page echo is tracked, the unread
                                // count is updated, and in stored-conversation mode the message is
                                // posted to the list.
                                case 103:
                                    if (mvpView != null) {
                                        mvpView.dismissPopHelperBg();
                                    }
                                    MessageInfo message1 = messageModel.getMessage();
                                    setReceiveAccessMessage(message1);
                                    notifyUnReadCount(message1);
                                    break;
                                // Outgoing status update: it is posted to observers, the error tip
                                // may be added or removed 300 ms later, and revoke messages
                                // refresh merged items.
                                case 104:
                                    ConversationManager.getInstance().postObserverMessage(messageModel.getMessage());
                                    sendDelayMsgErrorTip(messageModel.getMessage());
                                    onDealWithRevokeMsg(messageModel.getMessage());
                                    break;
                                case 3030:
                                    Map<String, Object> deviceMap = messageModel.getMap_micKey();
                                    // A supplier does not show the local time of a visitor chat.
                                    if (!AppConfig.isBuyer() && MessageDecoder.isVisitor(mChatId)) {
                                        return;
                                    }

                                    if (StringUtils2.isNotNull(deviceMap)) {
                                        String targetId = (String) deviceMap.get("targetId");
                                        // The offset is stored even when it is -99; in that case
                                        // the displayed time is left as it was.
                                        talker_offset = (Integer) deviceMap.get("offset");
                                        if (talker_offset == -99) {
                                            return;
                                        }
                                        // The view gets the current time formatted HH:mm and
                                        // shifted by the peer's hour offset. An empty result
                                        // leaves the shown time unchanged.
                                        String time = DateTimeUtils.formatWithHourOffset("HH:mm", talker_offset);
                                        if (StringUtils2.isNotEmpty(time)) {
                                            mvpView.setLocalTime(time);
                                        }
                                    }

                                    break;
                                case 3031:
                                    if (!isAcceptEventBus) {
                                        return;
                                    }
                                    Map<String, Object> fetchMap = messageModel.getMap_micKey();
                                    boolean allDay = (boolean) fetchMap.get("allDay");
                                    String targetUserId = (String) fetchMap.get("targetUserId");
                                    // Results for another user are dropped, except those for the
                                    // current user, which can show the one-time RTC guide.
                                    if (!targetUserId.equals(mChatId)) {
                                        if (targetUserId.equals(getCurrentUserId())) {
                                            dealwithRtcTime(allDay);
                                        }
                                        return;
                                    }
                                    String startTime = (String) fetchMap.get("startTime");
                                    String endTime = (String) fetchMap.get("endTime");
                                    // Uses the peer's accept window to choose between opening the
                                    // call dialog and showing a no-time tip.
                                    dealwithRTcTime(allDay, startTime, endTime);
                                    break;
                                case 3048:
                                    Map<String, Object> inquiryMap = messageModel.getMap_micKey();
                                    if (inquiryMap != null) {
                                        // Refreshes messages of one inquiry, with isReload passed
                                        // through to the view.
                                        String iId = (String) inquiryMap.get("inquiryId");
                                        boolean idReload = (boolean) inquiryMap.get("isReload");
                                        mvpView.refreshMsgByInquiryId(iId, idReload);
                                    }
                                    break;
                                case 3049:
                                    BlacklistHelper.fetchUserInfo(mChatId);
                                    break;
                                case 3053:
                                    if (!isAcceptEventBus) {
                                        return;
                                    }

                                    // Sends the product info as a text message after telling the
                                    // view which product id was sent. The timestamp from the map
                                    // is replaced inside sendProductInfoMsg.
                                    Map<String, Object> transMap = messageModel.getMap_micKey();
                                    if (StringUtils2.isNotNull(transMap)) {
                                        String product_info = (String) transMap.get("product_info");
                                        String product_id = (String) transMap.get("product_id");
                                        long timestamp = (long) transMap.get("timestamp");
                                        mvpView.onSendProductEvent(product_id);
                                        sendProductInfoMsg(product_info, timestamp);
                                    }
                                    break;
                                case 3054:
                                    reFreshMsgReadStatus(messageModel.getMessage());
                                    break;
                                case 3056:
                                    // 3056 reopens the gate and tells the view a sent message was
                                    // received; 3057 closes the gate until the next 3056.
                                    isAcceptEventBus = true;
                                    mvpView.onSendMsgReceived();
                                    break;
                                case 3057:
                                    isAcceptEventBus = false;
                                    break;
                                case 3061:
                                    showFirstAiTip(messageModel.getParam());
                                    break;
                                case 3062:
                                    MessageInfo message = messageModel.getMessage();
                                    acceptAiLoadingMsg(message);
                                    break;
                                case 115:
                                case 124:
                                    // Both codes only ask the view to refresh stranger info.
                                    onEventMainThread(MainThreadEvent.STRANGER_INFO_UPDATE);
                                    break;
                                case 121:
                                    if (!isAcceptEventBus) {
                                        return;
                                    }
                                    // Only a refresh for this chat re-resolves company info, name
                                    // and status, host friend info, the RTC entrance and the merge
                                    // tip. A refresh for any chat refreshes stranger info.
                                    if (messageModel.getParam().equals(mChatId)) {
                                        processOtherCompanyInfo();
                                        processInfoByTypeAndId(mChatType, mChatId, true);
                                        notifyMicFriendInfo(mChatType, mChatId);

                                        processEnterRtcNotify();
                                        needShowNotMergeUser();
                                    }
                                    onEventMainThread(MainThreadEvent.STRANGER_INFO_UPDATE);

                                    break;
                                // These three friend events are converted to view models and
                                // passed on as operation codes 2, 4 and 3.
                                case 122: {
                                    FriendInfoVM friendInfoVM = FriendVmConverter.toFriendInfoVM(messageModel.getFriendModel());
                                    onUpdateFriendOperate(new FriendOperationEvent(2, friendInfoVM));
                                    break;
                                }
                                case 123: {
                                    FriendInfoVM friendInfoVM = FriendVmConverter.toFriendInfoVM(messageModel.getFriendModel());
                                    onUpdateFriendOperate(new FriendOperationEvent(4, friendInfoVM));
                                    break;
                                }
                                case 126: {
                                    FriendInfoVM friendInfoVM = FriendVmConverter.toFriendInfoVM(messageModel.getFriendModel());
                                    onUpdateFriendOperate(new FriendOperationEvent(3, friendInfoVM));
                                    break;
                                }
                                case 306:
                                    // Reloads the conversation and re-checks whether the logged-in
                                    // account changed.
                                    refreshContactStatus(true);
                                    break;
                                case 604:
                                    String fileMsgParam = messageModel.getParam();
                                    // The parameter is handed to the view to refresh the matching
                                    // file message.
                                    mvpView.refreshFileMsg(fileMsgParam);
                                    break;
                                case 704:
                                    mvpView.refreshChatlistByRemove();
                                    break;
                                case 1025:
                                    // Saves the current draft text.
                                    saveDraftMsgOnTime();
                                    break;
                                case 1026:
                                    // Both codes end a loading state; 1026 also reports that the
                                    // revoke failed.
                                    mvpView.hideLoading();
                                    mvpView.showRevokeFailMsg();
                                    break;
                                case 1027:
                                    mvpView.hideLoading();
                                    break;
                                case 1028:
                                    // An empty parameter is ignored; otherwise the view marks that
                                    // audio message as revoked.
                                    if (StringUtils2.isNotEmpty(messageModel.getParam())) {
                                        mvpView.setRevokeAudioMsg(messageModel.getParam());
                                    }

                                    break;
                                case 1034:
                                    mvpView.refreshListMsg(messageModel.getMessage());
                                    break;
                                case 106: // the chat's older history from the server, a page for the list
                                    for (Map.Entry<String, List<MessageInfo>> page : messageModel.<List<MessageInfo>>getMap().entrySet()) {
                                        ConversationManager.getInstance().postMsgList(page.getValue(), page.getKey());
                                    }
                                    break;
                                case 1067:
                                    Map<String, List<MessageInfo>> messages = messageModel.getMap();
                                    if (!messages.isEmpty()) {
                                        // The loop breaks after its first pass, so each event adds
                                        // only one map entry to the top of the list, whichever
                                        // entry the key set yields first.
                                        for (Iterator it = messages.keySet().iterator(); it.hasNext(); ) {
                                            String key = it.next().toString();
                                            List<MessageInfo> msgList = messages.get(key);
                                            if (mvpView != null) {
                                                logger.debug("WHAT_ADD_MSG_LIST_TO_FIRST_FOR_LOCLASEARCH" + " map key:" + key + ", msgList size:" + msgList.size());
                                                mvpView.addListMsgToAdapter(msgList, key, true);
                                            }
                                            break;
                                        }
                                    }
                                    break;
                                case 1091:
                                    Map<String, Object> rtcAcceptMap = messageModel.getMap_micKey();
                                    String rtcToken = (String) rtcAcceptMap.get("rtcToken");
                                    String roomId = (String) rtcAcceptMap.get("roomId");
                                    boolean allowed = (boolean) rtcAcceptMap.get("allowed");
                                    // A refused request shows a toast, clears the shared access
                                    // page and the local copy, and sends a Cancel state for the
                                    // room so the other side stops waiting.
                                    if (allowed) {
                                        chatToTrtcActivity(mChatId, roomId, rtcToken);
                                    } else {
                                        ToastUtil.showToast(mContext, R.string.tm_rtc_hand_up_cancel);

                                        if (mAccessPageInfo != null) {
                                            AccessPageUtils.clearAccessPage();
                                            mAccessPageInfo = null;
                                        } else {
                                            AccessPageUtils.clearAccessPage();
                                        }

                                        RtcCallHelper.getInstance()
                                                .sendRtcStateMsg(roomId, ConversationManager.getInstance().getUserId(), mChatId, RtcState.Cancel.value(), 0, rtcType, ConversationManager.getInstance().getUserId());
                                    }

                                    break;
                                case 3001:
                                case 3003:
                                    // Marks the chat read and saves the draft.
                                    setMsghasBeanRead();
                                    break;
                                case 3019:
                                    // Refreshes the status line once the fetch has ended.
                                    processFriendInfoByFetchEnd();
                                    break;
                                case 3034:
                                    // Follows up with the transfer message and the buyer's RTC
                                    // tip.
                                    sendTransferToQueryMsg();
                                    sendSystemTipMsgForSupplierRtc();
                                    break;
                                case 3041:
                                    boolean active = messageModel.isActive();
                                    // Shows or hides the FAQ entry according to the event's active
                                    // flag.
                                    mvpView.showFaqEntry(active);
                                    break;
                                case 3042:
                                    MessageInfo faqMessage = messageModel.getMessage();
                                    // Messages are deduplicated by timestamp through
                                    // ConversationManager. A timestamp already recorded is
                                    // ignored; otherwise it is recorded before the message is
                                    // shown and sent, so a repeat of the same event does nothing.
                                    if (ConversationManager.getInstance().isOriginalMsg(faqMessage.getTimestamp())) {
                                        return;
                                    }

                                    // In AI chat the meta is marked before the message is recorded
                                    // and sent.
                                    if (isAiChat) {
                                        faqMessage.resetAiMeta(faqMessage);
                                    }
                                    ConversationManager.getInstance().addOriginalMsgId(faqMessage.getTimestamp());

                                    mvpView.addMsgToChatList(faqMessage);
                                    sendMsg(faqMessage);
                                    sendTransferToQueryMsg();
                                    sendFaqRtcTip();
                                    break;
                                case 3043:
                                    // Handled entirely by MessageUtils.
                                    MessageUtils.processMessageModel(messageModel);
                                    break;
                                case 3044:
                                    mvpView.dismissPopHelperBg();
                                    Map<String, Object> loadingMap = messageModel.getMap_micKey();
                                    if (loadingMap != null) {
                                        // Refreshes one extended message view by server id after
                                        // the popup background is dismissed.
                                        String msgId = (String) loadingMap.get("svrMsgId");
                                        boolean isReload = (boolean) loadingMap.get("isReload");
                                        mvpView.updateSingleExtendView(msgId, isReload);
                                    }
                                    break;
                                case 3046:
                                    // In stored-conversation mode the list scrolls to the bottom
                                    // after 500 ms; in history mode the screen first switches to
                                    // the stored conversation.
                                    if (chatStatus == 1) {
                                        mvpView.solwToBottom(500);
                                    } else {
                                        switchTmLocalMsg();
                                    }
                                    break;
                                case 3051:
                                    // The event parameter is passed along with the current inquiry
                                    // info.
                                    mvpView.hideInquiryFloat(inquiryInfo, messageModel.getParam());
                                    break;
                                case 3065:
                                    // Goes through the same route as an incoming message once the
                                    // gate is open.
                                    processAIWelcomeMsg(messageModel);

                                    break;
                                case 3071:
                                    Map<String, Object> langMap = messageModel.getMap_micKey();
                                    if (langMap != null) {
                                        String langCode = (String) langMap.get("langCode");
                                        String langUserId = (String) langMap.get("userId");
                                        // Language updates for other users are ignored.
                                        if (mChatId.equals(langUserId)) {
                                            mvpView.onRefreshTargetLanguage(langCode);
                                        }
                                    }
                                    break;
                                case 3072:
                                    if (!isAcceptEventBus) {
                                        return;
                                    }
                                    Map<String, Object> updateMap = messageModel.getMap_micKey();

                                    if (StringUtils2.isNotNull(updateMap)) {
                                        String domainUserId = (String) updateMap.get("domainUserId");
                                        String friendUId = (String) updateMap.get("friendUserId");
                                        // Refreshes only when the merge gives this friend a domain
                                        // user id different from the one cached by
                                        // processFriendInfo.
                                        if (mChatId.equals(friendUId)) {
                                            if (!mDomainUserId.equals(domainUserId)) {
                                                if (mvpView != null) {
                                                    logger.info("WHAT_UPDATE_USER_BY_MERGE" + mChatId);
                                                    mvpView.onRefreshChat();
                                                }
                                            }
                                        }

                                    }
                                    break;
                                case 3073:
                                    String inquiryFriendId = messageModel.getParam();
                                    logger.info("WHAT_UPDATE_INQUIRY_BY_MERGE" + inquiryFriendId);
                                    logger.info("WHAT_UPDATE_INQUIRY_BY_MERGE" + mChatId);
                                    // The whole chat is refreshed when the merge concerns this
                                    // chat.
                                    if (inquiryFriendId.equals(mChatId)) {
                                        if (mvpView != null) {
                                            logger.info("WHAT_UPDATE_INQUIRY_BY_MERGE");
                                            mvpView.onRefreshChat();
                                        }
                                    }
                                    break;
                                case 3074:
                                    String friendId = messageModel.getParam();
                                    logger.info("WHAT_UPDATE_UN_CHOOSE_BY_MERGE" + friendId);

                                    // Re-checks whether this friend is an unchosen merge user; the
                                    // tip still appears at most once per presenter.
                                    if (friendId.equals(mChatId)) {
                                        if (mvpView != null) {
                                            needShowNotMergeUser();
                                        }

                                    }
                                    break;
                                case 3075:
                                    if (!isAcceptEventBus) {
                                        return;
                                    }
                                    logger.info("WHAT_UPDATE_CHOOSE_BY_MERGE" + mChatId);
                                    Map<String, Object> chooseMap = messageModel.getMap_micKey();

                                    if (StringUtils2.isNotNull(chooseMap)) {
                                        String mergeChatId = (String) chooseMap.get("mergeBuyerUserId");
                                        String friendUid = (String) chooseMap.get("friendUserId");

                                        // Opens the chat of the merged buyer when this friend was
                                        // merged.
                                        if (mChatId.equals(friendUid)) {
                                            if (mvpView != null) {
                                                MessageUtils.openChatList(mContext, mergeChatId, "");
                                            }

                                        }

                                    }
                                    break;
                                case 11021:
                                    // Only shows the RTC network toast.
                                    ToastUtil.showToast(mContext, R.string.tm_rtc_network);
                                    break;
                                case 30581:
                                    // Only acts after the visitor logged in through
                                    // initLoginProcessor. The AI flag is then queried again, but
                                    // only when the event's friend is this chat's peer.
                                    if (!isVisitorToLogin) {
                                        return;
                                    }
                                    Friend friend = messageModel.getFriend();

                                    if (friend == null) {
                                        return;
                                    }

                                    if (friend.getFriendUserId().equals(getmChatId())) {
                                        queryAIFlagStatus();
                                    }

                                    break;
                                default:
                                    break;
                            }

                        }
                    }
                });

    }

    public void initMicSupplierInfo() {
        // Skipped for the record search entry. Supplier info is loaded when the supplier switch is
        // off, or when it is on with lock code 2; any other lock code skips it. The full name
        // query runs in every case that gets past the entry check.
        if (StringUtils2.isNotEmpty(mChatFlag) && ("isFromRecordSerachActivity".equals(mChatFlag))) {
            return;
        }
        SdkConfig pelmelixConfig = AppConfigManager.getInstance().getSdkConfig();
        boolean supSwitch = pelmelixConfig.isSupSwitchOn();
        int lock_code = pelmelixConfig.getLockCode();

        if (!supSwitch) {

            onQueryUserInfo();
        } else {
            if (lock_code == 2) {
                onQueryUserInfo();
            }
        }
        onQueryUserFullName();  // query domainUserId full name
    }

    private void processChattingBottom(String flag) {
        // History browsing and record search hide the input. Otherwise the product tip view is
        // requested, and friend mail status is checked unless a login is in progress.
        if (isBrowseHistoryMsg) {
            mvpView.showChattingBottom(false);
            return;
        }
        if (StringUtils2.isNotEmpty(flag) && ("isFromRecordSerachActivity".equals(flag))) {
            mvpView.showChattingBottom(false);
            return;
        }
        processOtherInfo(mChatType, mChatId);
        if (MTDtManager.getDefault().isInLogining()) {
            return;
        }
        processFriendMailStatus(mChatType, mChatId);
    }

    private boolean getFriendOnlineStatus(int chatType, String chatId) {
        // Returns false only for a person chat whose cached friend resolves to the off-line
        // string. Group chats and peers without cached data count as online.
        if (chatType == 0) {
            FriendModel friendModelItem = MTCoreData.getDefault().getFriendModelByfid(chatId);

            if (StringUtils2.isNotNull(friendModelItem) && (StringUtils2.isNotNull(friendModelItem.getFriend()))) {
                FriendInfoVM friendInfoVM = FriendVmConverter.toFriendInfoVM(friendModelItem);
                if (friendInfoVM != null) {
                    String status = getChatOnlineStatus(friendInfoVM);
                    if (status.equals(mContext.getString(R.string.tm_off_line))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private void processFriendMailStatus(int chatType, String chatId) {
        // Nothing happens in history mode. Otherwise an off-line friend gets the mail tip and an
        // online one has it removed; a peer without cached friend data is left as is.
        if (chatStatus == 2) {
            return;
        }
        if (chatType == 0) {

            FriendModel friendModelItem = MTCoreData.getDefault().getFriendModelByfid(chatId);
            if (StringUtils2.isNotNull(friendModelItem) && (StringUtils2.isNotNull(friendModelItem.getFriend()))) {
                FriendInfoVM friendInfoVM = FriendVmConverter.toFriendInfoVM(friendModelItem);
                if (friendInfoVM != null) {
                    String status = getChatOnlineStatus(friendInfoVM);
                    if (status.equals(mContext.getString(R.string.tm_off_line))) {
                        processMailTipInfo(mChatId);
                    } else {
                        dismissMailTipInfo();
                    }
                }
            }

        }
    }

    private void processOtherInfo(int chatType, String chatId) {
        // Runs 200 ms later on the main thread. The host's product tip view, if any, is posted as
        // ViewEvent code 2, which onEventMainThread turns into a PRODUCT_MESSAGE list item.
        new Handler(Looper.getMainLooper())
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (viewAddCallback != null) {

                            View viewOther = viewAddCallback.getProductTipView(mContext, chatId);

                            if (viewOther != null) {
                                EventBus.getDefault()
                                        .post(new ViewEvent(2, viewOther));
                            }

                        }


                    }
                }, 200);
    }

    private void processMailTipInfo(String mChatId) {
        // After 500 ms the mail tip view is requested, but only when the chat name is non-empty
        // and contains neither deleted nor frozen. It goes out as ViewEvent code 1, which checks
        // online status again before adding it.
        new Handler(Looper.getMainLooper())
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String tmWord1 = "deleted";
                        String tmWord2 = "frozen";
                        boolean isContainChinese = true;
                        String friendName = getmChatName();
                        if (StringUtils2.isNotEmpty(friendName) && (!friendName.contains(tmWord1) && !friendName.contains(tmWord2))) {
                            isContainChinese = true;
                        } else {
                            isContainChinese = false;
                        }
                        if (viewAddCallback != null && isContainChinese) {

                            View view = viewAddCallback.getChatView(mContext, mChatId);
                            if (view != null) {

                                EventBus.getDefault()
                                        .post(new ViewEvent(1, view));
                            }

                        }

                    }
                }, 500);
    }

    private void dismissMailTipInfo() {
        // The tip is removed by message type after 500 ms, the same delay as the show path, so a
        // show and dismiss pair run in the order they were scheduled.
        new Handler(Looper.getMainLooper())
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mvpView != null) {
                            mvpView.disMissViewMsg(MTMessageType.EMAIL_TIP_MESSAGE.value());
                        }

                    }
                }, 500);

    }

    private List<MessageInfo> initChatMsgList() {
        // Loads messages up to the current server time for the chat type. MessageUtils then adds
        // the first AI reply, virus check tips and card notices to the same list before it is
        // shown.
        List<MessageInfo> messages = new ArrayList<>();
        if (mChatType == 4) {
            messages = MTCoreData.getDefault().findDeviceMsg(MTCoreData.getDefault().getUserid(), DateTimeUtils.getServerTime());
        } else if (mChatType == 0) {
            messages = MTCoreData.getDefault().findPersonMsg(MTCoreData.getDefault().getUserid(), mChatId, DateTimeUtils.getServerTime());
        } else if (mChatType == 1) {
            messages = MTCoreData.getDefault().findGroupMsg(MTCoreData.getDefault().getUserid(), mChatId, DateTimeUtils.getServerTime());
        }
        MessageUtils.addFirstAiReply(messages, mChatId, mContext);
        MessageUtils.addVirusCheckTips(messages, mChatId, mContext);
        MessageUtils.notifyCardList(messages, mChatId);
        return messages;
    }

    private void initLoginProcessor(Bundle bundle) {
        // Visitor registration is over: the screen is set up again from the same bundle, and
        // isVisitorToLogin lets later 30581 events query the AI flag again.
        isRegistVisitor = false;
        isVisitorToLogin = true;
        mvpView.onInitBundle(bundle);
    }

    private void initSelfUserLocalTime() {
        // An offset of 0 is taken as not yet known, so the current user's local time is queried
        // only then, and only with a user id present.
        if (MTCoreData.getDefault().offset == 0) {
            if (StringUtils2.isNotEmpty(ConversationManager.getInstance().getUserId())) {
                BlacklistHelper.queryLocalTime(ConversationManager.getInstance().getUserId());
            }
        }
    }

    private void initDraftMsg() {
        // Emoji codes in the stored draft are converted back to display text before it goes into
        // the input.
        ChatDraftMsg chatDraftMsg = MTCoreData.getDefault().findChatDraftMsgFromDB(getCurrentUserId(), mChatType, mChatId);
        if (StringUtils2.isNotNull(chatDraftMsg)) {
            mvpView.setDraftMsgToTextView(EmotionUtils.encodeEmotions(EmotionUtils.convertEmotionText(chatDraftMsg.getDraftMsg())));
        }

    }

    public void onDestroyDispose() {
        // Each handle is disposed and set to null, so a second call does nothing. subscribe_code
        // and the timer are released by destroyEventDisposable and disposeTimer.
        if (subscribe_list != null) {
            subscribe_list.dispose();
            subscribe_list = null;
        }

        if (friend_head_subscribe != null) {
            friend_head_subscribe.dispose();
            friend_head_subscribe = null;
        }

        if (self_head_subscribe != null) {
            self_head_subscribe.dispose();
            self_head_subscribe = null;
        }

        if (subscribe_init != null) {
            subscribe_init.dispose();
            subscribe_init = null;
        }

        if (subscribe_ai != null) {
            subscribe_ai.dispose();
            subscribe_ai = null;
        }

    }

    public void destroyEventDisposable() {
        if (subscribe_code != null) {
            subscribe_code.dispose();
            subscribe_code = null;
        }

    }

    public void initEventDisposable() {
        // Forwards every TMessageEvent to the view while it is attached.
        subscribe_code = RxBus.getDefault()
                .toObservable(TMessageEvent.class)
                .subscribe(new Consumer<TMessageEvent>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull TMessageEvent event) throws Exception {

                        if (event != null) {
                            logger.info("异常类型, type:" + event.getType());
                            if (mvpView != null) {
                                mvpView.onProcessEvent(event);
                            }

                        }

                    }
                });

    }

    public void onFetchChatUserInfo(Bundle bundle) {
        // Visitor route: the subscription is installed before anything else, so the 3049 event
        // that triggers the full bundle setup is not missed.
        subscribe_init = RxBus.getDefault()
                .toObservable(MessageModel.class)
                .subscribe(new Consumer<MessageModel>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull MessageModel messageModel) throws Exception {
                        // Only type 3049 matters here; the same event also reaches the main
                        // dispatcher, if installed, and fetches user info there.
                        if (messageModel != null && messageModel.getType() == 3049) {
                            initLoginProcessor(bundle);
                        }
                    }
                });
        if (bundle != null) {
            mChatId = bundle.getString("chat_id_key", "");
            mChatName = bundle.getString("chat_default_name", "");
            mvpView.onGetChatNameAndStatus(mChatType, mChatName, "");
            // Marks the presenter as serving a registering visitor until initLoginProcessor clears
            // it.
            isRegistVisitor = true;
        }
        mvpView.onChatMsgWithTypeAndId(mChatType, mChatId, new ArrayList<MessageInfo>());
        processOtherInfo(mChatType, mChatId);
    }

    private void showAiWelcomeMsg() {
        // Handles AI flag, setting result, response status and setting failure events for this
        // screen.
        subscribe_ai = RxBus.getDefault()
                .toObservable(MessageModel.class)
                .subscribe(new Consumer<MessageModel>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull MessageModel messageModel) throws Exception {
                        if (messageModel != null) {
                            switch (messageModel.getType()) {
                                case 3058:
                                    processAiFlag(messageModel.getMap_micKey());

                                    break;
                                case 3060:
                                    // The active flag picks the view's success or failure
                                    // callback; 30601 always reports failure.
                                    if (messageModel.isActive()) {
                                        ((IChatView) mvpView).aiSettingSuccess();
                                    } else {
                                        ((IChatView) mvpView).aiSettingFail();
                                    }
                                    break;
                                case 3063:
                                    processAiResponseStatus(messageModel.getMap_micKey());

                                    break;
                                case 30601:
                                    ((IChatView) mvpView).aiSettingFail();
                                    break;
                            }
                        }
                    }
                });
        // The AI flag is queried for the peer, and a supplier also queries its own AI service
        // status.
        queryAIFlagStatus();
        if (!AppConfig.isBuyer()) {
            BlacklistHelper.queryAiServiceStatus(MTCoreData.getDefault().domainUserid);
        }

    }

    public void modifyAiSetting() {
        BlacklistHelper.modifyAiSetting(MTCoreData.getDefault().domainUserid, false);
    }

    private void queryAIFlagStatus() {
        // Needs the peer's domain user id. If the friend record is missing or has no domain id,
        // the flag stays false so a later call can try again.
        if (isSendAiFlag) {
            return;
        }

        Friend mFriend = MTCoreData.getDefault().getFriendByFriendUid(getCurrentUserId(), getmChatId());
        if (mFriend == null) {
            return;
        }

        if (StringUtils2.isNotEmpty(mFriend.getDomainUserId())) {
            isSendAiFlag = true;
            BlacklistHelper.queryAiFlag(mFriend.getDomainUserId());
        }

    }

    private void queryFaqInfo() {
        // The FAQ entry is queried whenever the language is allowed. The FAQ list follows 500 ms
        // later, and only in stored-conversation mode.
        if (MessageUtils.isLanguageAllowed()) {
            BlacklistHelper.queryFaqEntry(mChatId);

            if (chatStatus != 1) {
                return;
            }
            new Handler(Looper.getMainLooper())
                    .postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BlacklistHelper.queryFaqList(mChatId, false);
                        }
                    }, 500);

        }
    }

    public void processStrangerStatus() {
        // User info is fetched again only when the peer shows off-line, has cached friend data,
        // and is not a friend.
        if ((mContext.getString(R.string.tm_off_line)).equals(mOnlineStatus)) {
            FriendModel friendModelItem = MTCoreData.getDefault().getFriendModelByfid(mChatId);

            if (StringUtils2.isNotNull(friendModelItem) && (StringUtils2.isNotNull(friendModelItem.getFriend()))) {
                FriendInfoVM friendInfoVM = FriendVmConverter.toFriendInfoVM(friendModelItem);
                if (friendInfoVM != null && friendInfoVM.getFriend() != null) {
                    boolean isFriend = MTCoreData.getDefault().getIsFriend(getCurrentUserId(), mChatId);
                    if (!isFriend) {
                        logger.info("processStrangerStatus: friend is not good friend : ");

                        BlacklistHelper.fetchUserInfo(mChatId);
                    }

                }
            }

        }
    }

    private void getRecentFollowInfo() {
        // Supplier side only, and not for visitors. After 1 s the recent follower summary is
        // fetched by the peer's domain user id and shown if it is non-empty.
        if (AppConfig.isBuyer()) {
            return;
        }
        if (MessageDecoder.isVisitor(mChatId)) {
            return;
        }
        new Handler(Looper.getMainLooper())
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Friend mFriend = MTCoreData.getDefault().getFriendByFriendUid(getCurrentUserId(), getmChatId());
                        if (mFriend == null) {
                            return;
                        }
                        String domainUserId = mFriend.getDomainUserId();
                        if (StringUtils2.isEmpty(domainUserId)) {
                            return;
                        }
                        // The domain id is read from the friend record at run time, so a record
                        // created within the delay is still used.
                        AppRequestCenter.INSTANCE.getRecentFollowerInfo(new DefaultCallback<BuyerFollowerRespInfo>() {
                            @Override
                            public void onMicSuccess(BuyerFollowerRespInfo response) {
                                if (mvpView != null && response.getContent() != null) {
                                    String follower = MessageUtils.buildBuyerSummary(response.getContent());
                                    if (StringUtils2.isNotEmpty(follower)) {
                                        mvpView.onShowRecentFollower(follower);
                                    }
                                }
                            }
                        }, domainUserId);
                    }
                }, 1000);
    }

    private void needShowNotMergeUser() {
        // Once per presenter, an unchosen merge user gets an off-line status line, hidden view
        // parts and a tip message. Without a friend record nothing happens and the guard stays
        // false.
        Friend mFriend = MTCoreData.getDefault().getFriendByFriendUid(getCurrentUserId(), mChatId);
        if (mFriend == null) {
            return;
        }
        if (MessageDecoder.isUnChooseMergeUser(mFriend) && !isProcessVisitor) {
            if (mvpView != null) {
                isProcessVisitor = true;
                // The guard is set before the view calls, so a merge event arriving during them
                // does not add a second tip.
                mvpView.onGetChatNameAndStatus(mChatType, mChatName, mContext.getString(R.string.tm_off_line));
                mvpView.onHideUnChooseMergeUser();
                onShowUnChooseMergeUserTip();
            }
        }
    }

    private void processOtherCompanyInfo() {
        // initSupplierInfo runs at most once, and only if a page listener is registered; without
        // one the guard stays false and a later 121 event tries again.
        if (isInitSupplierInfo) {
            return;
        }
        AccessPageListener accessPageListener = AppConfigManager.getInstance().getAccessPageListener();
        if (accessPageListener != null) {
            System.out.println("onInitSupplierInfo");
            isInitSupplierInfo = true;
            accessPageListener.initSupplierInfo(mChatId);
        }
    }

    private void showOrderInfoTip() {
        // Without an order business id no card is requested. With one, the host's tip info goes to
        // the buyer or the supplier variant 500 ms later.
        if (StringUtils2.isEmpty(orderBusinessId)) {
            return;
        }
        new Handler(Looper.getMainLooper())
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (viewAddCallback != null) {
                            viewAddCallback.openOrderCard(mContext, orderBusinessId, new OrderCallback() {
                                @Override
                                public void onOrderResult(@NonNull String status, @NonNull String orderId, @NonNull String message) {

                                }

                                @Override
                                public void onOrderTipInfo(@NonNull OrderTipInfo info) {
                                    if (mvpView == null) {
                                        return;
                                    }
                                    if (AppConfig.isBuyer()) {
                                        mvpView.showOrderEntryTip(info);
                                    } else {
                                        mvpView.showSupplierOrderEntryTip(info);
                                    }
                                }
                            });
                        }
                    }
                }, 500);
    }

    ///////////////////////////////////////////////////////////////////////////
    // User info
    ///////////////////////////////////////////////////////////////////////////

    public void onQueryUserFullName() {
        // After 100 ms the host looks up the peer's full name. A changed or first full name is
        // written to the store, put into the cached model and shown; an unchanged one only
        // re-resolves the chat when the shown name differs.
        new Handler(Looper.getMainLooper())
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Friend mFriend = MTCoreData.getDefault().getFriendByFriendUid(getCurrentUserId(), getmChatId());

                        if (mFriend == null) {
                            return;
                        }
                        final String domainUserId = mFriend.getDomainUserId();
                        if (viewAddCallback != null) {
                            logger.info("onGetSupplierFullName" + mChatId);

                            viewAddCallback.fetchSupplierFullName(mChatId, domainUserId, new SupplierCallback() {
                                @Override
                                public void onGetSupplierInfo(SupplierInfo info) {

                                }

                                @Override
                                public void onGetSupplierFullName(String viewId, String supplierFullName, String fullName) {
                                    // Replies for another chat or with an empty name are ignored.
                                    // The friend is looked up again because the record may have
                                    // changed during the request.
                                    if (viewId.equals(mChatId) && StringUtils2.isNotEmpty(fullName)) {
                                        Friend mFriend = MTCoreData.getDefault().getFriendByFriendUid(getCurrentUserId(), getmChatId());

                                        if (mFriend == null) {
                                            return;
                                        }
                                        if (StringUtils2.isNotEmpty(mFriend.getFullName())) {
                                            if (!mFriend.getFullName().equals(fullName)) {
                                                logger.info("onGetSupplierFullName" + fullName);
                                                Friend serverfriend = MTCoreData.getDefault().updateFriendFullName(MTCoreData.getDefault().getUserid(), mChatId, fullName);
                                                FriendModel friendModelItem = MTCoreData.getDefault().getFriendModelByfid(mFriend.getFriendUserId());
                                                if (StringUtils2.isNotNull(friendModelItem)) {
                                                    friendModelItem.setFriend(serverfriend);
                                                    MTCoreData.getDefault().putFriendInfoVm(mChatId, friendModelItem);
                                                }
                                                FriendInfoVM friendInfoVM = FriendVmConverter.toFriendInfoVM(friendModelItem);
                                                processFriendInfo(friendInfoVM);
                                            } else {
                                                // Same full name as stored, but the title shows
                                                // something else, so name and status are re-resolved
                                                // without fetching user info.
                                                if (!mChatName.equals(fullName)) {
                                                    processInfoByTypeAndId(mChatType, mChatId, true);
                                                }

                                            }
                                        } else {
                                            Friend serverfriend = MTCoreData.getDefault().updateFriendFullName(MTCoreData.getDefault().getUserid(), mChatId, fullName);
                                            FriendModel friendModelItem = MTCoreData.getDefault().getFriendModelByfid(mFriend.getFriendUserId());
                                            if (StringUtils2.isNotNull(friendModelItem)) {
                                                friendModelItem.setFriend(serverfriend);
                                                MTCoreData.getDefault().putFriendInfoVm(mChatId, friendModelItem);
                                            }
                                            FriendInfoVM friendInfoVM = FriendVmConverter.toFriendInfoVM(friendModelItem);
                                            processFriendInfo(friendInfoVM);
                                        }
                                    }

                                }
                            });

                        }

                    }
                }, 100);

    }

    public void onQueryUserInfo() {
        // After 200 ms the host reports whether the peer is a supplier. Non-suppliers always get
        // the video button and RTC guide; suppliers get them only when the entrance is enabled,
        // otherwise the title icons are hidden.
        new Handler(Looper.getMainLooper())
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (viewAddCallback != null) {

                            viewAddCallback.loadSupplierInfo(mChatId, new SupplierCallback() {
                                @Override
                                public void onGetSupplierInfo(SupplierInfo info) {
                                    // The context is cast to ChatListActivity in every branch, so
                                    // this presenter expects to be created with that activity.
                                    isSupplier = info.isSupplier();
                                    isShowRtcEntrance = info.isShowRtcEntrance();
                                    if (!isSupplier) {
                                        isShowRtcEntrance = true;
                                        ((ChatListActivity) mContext).updateVideoButton();
                                        initRtcGuide();
                                    } else {
                                        if (isShowRtcEntrance) {
                                            ((ChatListActivity) mContext).updateVideoButton();
                                            initRtcGuide();
                                        } else {
                                            ((ChatListActivity) mContext).hideTitleFunctionIcon();
                                        }

                                    }

                                }

                                @Override
                                public void onGetSupplierFullName(String chatId, String domainUserId, String full_name) {

                                }
                            });

                        }

                    }
                }, 200);

    }

    ///////////////////////////////////////////////////////////////////////////
    // EventBus
    ///////////////////////////////////////////////////////////////////////////

    @Subscribe
    public void onEventMainThread(ViewEvent event) {
        // Turns views posted by the delayed tip helpers into local-only list items stamped with
        // the current server time. Code 1 is skipped when the peer is online at delivery time.
        logger.info("ViewEvent,code" + event.getCode());
        switch (event.getCode()) {
            case 1:    //showMailTip
                boolean isOnline = getFriendOnlineStatus(mChatType, mChatId);
                if (isOnline) {
                    return;
                }
                View view = event.getView();
                MessageInfo messageInfo = new MessageInfo();
                messageInfo.setView(view);
                long timestamp = DateTimeUtils.getServerTime();
                messageInfo.setMsgType(MTMessageType.EMAIL_TIP_MESSAGE);
                messageInfo.setMessage("sendMailTip");
                messageInfo.setContactType(0);
                messageInfo.setTimestamp(timestamp);
                messageInfo.setResend(false);
                mvpView.addViewMsg(messageInfo);

                break;
            case 2:
                View goodProductView = event.getView();
                MessageInfo goodProductMsg = new MessageInfo();
                goodProductMsg.setView(goodProductView);
                long productTimeStamp = DateTimeUtils.getServerTime();
                goodProductMsg.setMsgType(MTMessageType.PRODUCT_MESSAGE);
                goodProductMsg.setMessage("productInfo");
                goodProductMsg.setContactType(0);
                goodProductMsg.setTimestamp(productTimeStamp);
                goodProductMsg.setResend(false);
                mvpView.addViewMsg(goodProductMsg);
                break;
            case 6:

                // Code 6 re-sends friend info to the host, and code 8 re-runs the frozen-account
                // check.
                notifyMicFriendInfo(mChatType, mChatId);
                break;
            case 8:
                needShowAccountFrozen();
                break;
            case 12:
                View rtcView = event.getView();
                MessageInfo rtcGuide = new MessageInfo();
                rtcGuide.setView(rtcView);
                long rtcTime = DateTimeUtils.getServerTime();
                rtcGuide.setMsgType(MTMessageType.RTC_NO_TIME);
                rtcGuide.setMessage("sendRtcNoTime");
                rtcGuide.setContactType(0);
                rtcGuide.setTimestamp(rtcTime);
                rtcGuide.setResend(false);
                mvpView.addViewMsg(rtcGuide);
                break;
            case 13:
                // Only the first inquiry event is applied: it opens the chat window, stores the
                // inquiry info and shows the float.
                if (isAcceptInquiry) {
                    return;
                }
                openChatWindow();
                isAcceptInquiry = true;
                inquiryInfo = event.getInquiryInfo();
                mvpView.showInquiryFloat(inquiryInfo);
                break;
        }
    }

    /**
     * Codes 2 and 4 refresh the header and then share code 1's name and status update; code 3 also
     * decides the mail tip.
     */
    public void onUpdateFriendOperate(FriendOperationEvent event) {
        // Events for other friends are ignored before any view update.
        logger.info("FriendOperationEvent,code" + event.getCode());
        FriendInfoVM friendInfoVm = event.getFriendInfoVm();
        if (friendInfoVm.getFriendUid().equals(mChatId) == false) {
            return;
        }
        switch (event.getCode()) {
            case 2:
            case 4:
                logger.info("update ChatUserInfoBean friendName:" + friendInfoVm.getFriend().getUserName());
                ChatUserInfoBean bean = new ChatUserInfoBean(friendInfoVm);
                mvpView.refreshChatHead(bean);
                // codes 2 and 4 also refresh the name and status below
            case 1:
                processFriendInfo(friendInfoVm);
                break;
            case 3:
                logger.info("update friend info" + " UPDATE_STATUS:" + friendInfoVm.getFriend().getUserName());
                processOfflineStatus(friendInfoVm);
                break;
        }

    }

    /**
     * check=false means the user info is always fetched afterwards. check=true means it is fetched
     * only when neither a friend model nor a friend record exists. A group chat shows its name, with
     * no status; other chats do nothing.
     */
    private void processInfoByTypeAndId(int chatType, String chatId, boolean check) {
        // With no view attached nothing happens, not even the user info fetch.
        if (null == mvpView) {
            return;
        }
        if (chatType == 0) {
            FriendModel friendModelItem = MTCoreData.getDefault().getFriendModelByfid(mChatId);

            if (StringUtils2.isNotNull(friendModelItem) && (StringUtils2.isNotNull(friendModelItem.getFriend()))) {
                FriendInfoVM friendInfoVM = FriendVmConverter.toFriendInfoVM(friendModelItem);
                if (friendInfoVM != null && friendInfoVM.getFriend() != null) {
                    Friend friend = friendInfoVM.getFriend();
                    logger.info("processInfoByTypeAndId: friend is not null : " + friend.getUserName());
                    processFriendInfo(friendInfoVM);
                }

            } else {

                // A stored friend record is the second source; it is wrapped in a new FriendModel
                // and cached, so later model lookups find it.
                Friend fridendItem = MTCoreData.getDefault().getFriendByFriendUid(getCurrentUserId(), mChatId);
                if (StringUtils2.isNotNull(fridendItem)) {
                    FriendModel friendModel = new FriendModel(fridendItem);
                    FriendInfoVM friendInfoVM = new FriendInfoVM(fridendItem);
                    processFriendInfo(friendInfoVM);
                    MTCoreData.getDefault().putFriendInfoVm(fridendItem.getFriendUserId(), friendModel);
                } else {
                    logger.info("processInfoByTypeAndId: friend is null , stranger is null  : stranger name:" + mChatName);
                    if (mvpView != null) {
                        mvpView.onGetChatNameAndStatus(mChatType, mChatName, mContext.getString(R.string.tm_off_line));
                    }

                    if (check) {
                        BlacklistHelper.fetchUserInfo(chatId);
                    }

                }

            }
            // check false fetches user info even when the peer was found in the cache or the
            // store.
            if (!check) {
                BlacklistHelper.fetchUserInfo(chatId);
            }

        } else if (chatType == 1) {
            mvpView.onGetChatNameAndStatus(mChatType, mChatName, "");
        }
    }

    private void processFriendInfoByFetchEnd() {
        logger.info("processFriendInfoByFetchEnd start ");
        // Uses the cached model only; with no model the previous status string is shown again.
        FriendModel friendModelItem = MTCoreData.getDefault().getFriendModelByfid(mChatId);

        if (StringUtils2.isNotNull(friendModelItem) && (StringUtils2.isNotNull(friendModelItem.getFriend()))) {
            FriendInfoVM friendInfoVM = FriendVmConverter.toFriendInfoVM(friendModelItem);
            if (friendInfoVM != null) {
                mOnlineStatus = getChatOnlineStatus(friendInfoVM);
            }
        }
        logger.info("processFriendInfoByFetchEnd start " + mOnlineStatus);
        mvpView.onGetChatNameAndStatus(mChatType, mChatName, mOnlineStatus);
    }

    private void processFriendInfo(FriendInfoVM friendInfo) {

        // While the connection is lost only the name is shown, with no status.
        if (SessionManager.getInstance().connectState == ConnectStateEvent.ConnectState.LOST_CONNECT) {
            mvpView.setTitleName(mChatName, "");
            return;
        }

        // Defaults to on-line when no friend info is passed. The domain user id cached here is
        // what the 3072 merge check compares against.
        mOnlineStatus = mContext.getString(R.string.tm_on_line);
        if (friendInfo != null) {
            mOnlineStatus = getChatOnlineStatus(friendInfo);
            mChatName = friendInfo.displayName();
            mDomainUserId = friendInfo.getDomainUserId();
        }
        logger.info("processFriendInfo: friend is not null : " + "friendName:" + mChatName + ", status:" + mOnlineStatus);
        mvpView.onGetChatNameAndStatus(mChatType, mChatName, mOnlineStatus);
        // Every name and status update is followed by the frozen-account check.
        needShowAccountFrozen();
    }

    private void needShowAccountFrozen() {
        // Skipped for the record search entry. Otherwise after 100 ms the host decides whether the
        // frozen-account notice is shown.
        if (StringUtils2.isNotEmpty(mChatFlag) && ("isFromRecordSerachActivity".equals(mChatFlag))) {
            return;
        }
        new Handler(Looper.getMainLooper())
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (viewAddCallback != null) {
                            if (viewAddCallback.shouldHideNotify(mChatId) && mvpView != null) {

                                mvpView.showAccountFrozen();
                            }
                        }

                    }
                }, 100);

    }

    private void notifyMicFriendInfo(int chatType, String chatId) {
        // Hands the friend view model to the host, building and caching it from the stored record
        // when needed, or fetching user info when neither exists. Only person chats are handled.
        if (chatType == 0) {
            FriendModel friendModelItem = MTCoreData.getDefault().getFriendModelByfid(mChatId);

            if (StringUtils2.isNotNull(friendModelItem) && (StringUtils2.isNotNull(friendModelItem.getFriend()))) {
                FriendInfoVM friendInfoVM = FriendVmConverter.toFriendInfoVM(friendModelItem);
                if (friendInfoVM != null && friendInfoVM.getFriend() != null && viewAddCallback != null) {

                    viewAddCallback.setFriendInfo(mChatId, friendInfoVM);

                }
            } else {
                Friend vistorFriend = MTCoreData.getDefault().getFriendByFriendUid(getCurrentUserId(), mChatId);
                if (StringUtils2.isNotNull(vistorFriend)) {
                    FriendModel fmodel = new FriendModel(vistorFriend);
                    FriendInfoVM friendInfoVM = new FriendInfoVM(vistorFriend);
                    MTCoreData.getDefault().putFriendInfoVm(vistorFriend.getFriendUserId(), fmodel);
                    if (viewAddCallback != null) {

                        viewAddCallback.setFriendInfo(mChatId, friendInfoVM);

                    }
                } else {

                    BlacklistHelper.fetchUserInfo(chatId);
                }
            }
        }
    }

    private void notifyUnReadCount(MessageInfo message) {
        if (message == null) {
            return;
        }
        // Assignment messages add one unread and scroll whatever their sender. Other messages
        // count only if they come from this chat, by the amount isMessageShouldInUnread returns
        // for them.
        if (message.getMsgType() == MTMessageType.INQUIRY_ASSIGN_N2B || message.getMsgType() == MTMessageType.INQUIRY_ASSIGN_B2N ||
                message.getMsgType() == MTMessageType.INQUIRY_ASSIGN_B2O) {
            unReadCount++;
            mvpView.showChatToBottom();
        } else {
            if (message.getFromUserId().equals(mChatId)) {  //是否当前会话的消息
                processStrangerStatus();
                int countUnRead = MessageIsUnread.isMessageShouldInUnread(getCurrentUserId(), message.getFromUserId(), message.getMsgType().value());// 是否来自当前聊天对象的未读消息
                unReadCount = unReadCount + countUnRead;
                mvpView.showChatToBottom();
            }
        }

        // In history mode nothing is appended; the list gets the message only in
        // stored-conversation mode, where text also triggers the one-time transfer tip.
        if (chatStatus != 1) {
            return;
        }
        ConversationManager.getInstance().postNewMessage(message);
        if (message.getMsgType() == MTMessageType.TEXT) {

            showTransTipReceiveMsg();
        }
        // Runs for every appended message, so any arriving id that matches a pending AI loading id
        // clears it.
        checkCacheListLoadingStatus(message);
    }

    private void checkCacheListLoadingStatus(MessageInfo message) {
        // Removes the arrived message's server id, and the AI receive animation stops when the
        // list becomes empty. A list that was already empty is left alone.
        if (aiLoadingMsgList == null) {
            return;
        }
        if (aiLoadingMsgList.size() > 0) {
            if (aiLoadingMsgList.contains(message.getSvrMsgId())) {
                aiLoadingMsgList.remove(message.getSvrMsgId());
            }
            if (aiLoadingMsgList.size() == 0) {
                if (mvpView != null) {
                    mvpView.stopAiAcceptMsgAnim();
                }
            }
        }
    }

    private void onDealWithRevokeMsg(MessageInfo message) {
        // Only revoke types refresh merged items.
        if (message.getMsgType() == MTMessageType.SELF_REVOKE_MESSAGE || message.getMsgType() == MTMessageType.REVOKE_MESSAGE) {
            mvpView.refreshMergeList(message.getSvrMsgId());
        }
    }

    private void reFreshMsgReadStatus(MessageInfo message) {
        // Extraction messages refresh their extended view. FAQ, RTC, loading and text messages
        // reach observers 800 ms later, and all other types at once.
        if (MessageUtils.isRecentExtraction(message)) {
            mvpView.updateSingleExtendView(message.getSvrMsgId(), false);
        } else {
            if (message.getMsgType() == MTMessageType.FAQ_LIST || message.getMsgType() == MTMessageType.FAQ_ANSWER_TEXT ||
                    message.getMsgType() == MTMessageType.FAQ_ANSWER_CARD || message.getMsgType() == MTMessageType.FAQ_ANSWER_VIDEO
                    || message.getMsgType() == MTMessageType.RTC_A || message.getMsgType() == MTMessageType.RTC_V ||
                    message.getMsgType() == MTMessageType.MESSAGE_LOADING
                    || message.getMsgType() == MTMessageType.TEXT) {
                new Handler(Looper.getMainLooper())
                        .postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ConversationManager.getInstance().postObserverMessage(message);
                            }
                        }, 800);
            } else {
                ConversationManager.getInstance().postObserverMessage(message);
            }
        }

    }

    private String getChatOnlineStatus(final FriendInfoVM friendInfo) {
        // The first status that is ONLINE, BUSY or LEAVE on one of the listed equipments makes the
        // result on-line; otherwise it is off-line. Example: a WEB entry with BUSY gives on-line,
        // while entries with only other statuses give off-line.
        String mOnlineStatus = "";

        if (StringUtils2.isNotEmpty((friendInfo.getStatusList()).toString())) {

            for (Messages.EquipmentStatus status : friendInfo.getStatusList()) {

                if (status != null && (status.getStatus() == Messages.Status.ONLINE || status.getStatus() == Messages.Status.BUSY || status.getStatus() == Messages.Status.LEAVE)
                        && (status.getEquipment() == Messages.Equipment.PC || status.getEquipment() == Messages.Equipment.WEB
                        || status.getEquipment() == Messages.Equipment.TOUCH_WEB || status.getEquipment() == Messages.Equipment.INQUIRY
                        || status.getEquipment() == Messages.Equipment.HARMONY || status.getEquipment() == Messages.Equipment.MOBILE_ANDROID
                        || status.getEquipment() == Messages.Equipment.MOBILE_IOS)) {
                    mOnlineStatus = mContext.getString(R.string.tm_on_line);
                    break;

                }
            }

            if (mOnlineStatus.isEmpty()) {
                mOnlineStatus = mContext.getString(R.string.tm_off_line);
            }
        } else {
            mOnlineStatus = mContext.getString(R.string.tm_off_line);
        }
        return mOnlineStatus;

    }

    /**
     * Only the fetch end refreshes contacts. Lost connection, fetch timeout and kick out show the
     * network warning; the other three handled states hide it, and any remaining state changes
     * nothing.
     */
    @Subscribe()
    public void onEventMainThread(ConnectStateEvent event) {
        logger.info("StatusEvent,code" + event.getConnectState());

        ConnectStateEvent.ConnectState status = event.getConnectState();

        if (status == ConnectStateEvent.ConnectState.CONNECT_START) {
            mvpView.showNetStatus(false);
        } else if (status == ConnectStateEvent.ConnectState.CONNECT_FETCH_BEGIN) {
            mvpView.showNetStatus(false);
        } else if (status == ConnectStateEvent.ConnectState.CONNECT_FETCH_END) {
            refreshContactStatus(false);
            mvpView.showNetStatus(false);
        } else if (status == ConnectStateEvent.ConnectState.LOST_CONNECT) {
            mvpView.showNetStatus(true);
        } else if (status == ConnectStateEvent.ConnectState.CONNECT_FETCH_TIMEOUT) {
            mvpView.showNetStatus(true);
        } else if (status == ConnectStateEvent.ConnectState.KICK_OUT) {
            mvpView.showNetStatus(true);
        }
    }

    private void processNetStatus(ConnectStateEvent event) {
        if (mvpView == null) {
            return;
        }
        // These five states hide the warning. Any other state shows it, unless the core reports a
        // TCP disconnect status, in which case the indicator is left as it is.
        if (event.getConnectState() == ConnectStateEvent.ConnectState.CONNECT_FETCH_END || event.getConnectState() == ConnectStateEvent.ConnectState.CONNECT_MOBILE
                || event.getConnectState() == ConnectStateEvent.ConnectState.CONNECTED_WIFI || event.getConnectState() == ConnectStateEvent.ConnectState.CONNECT_FETCH_BEGIN
                || event.getConnectState() == ConnectStateEvent.ConnectState.CONNECT_START) {
            mvpView.showNetStatus(false);
        } else {
            boolean isTcpDirect = MTSDKCore.getDefault().onTcpDisConnectStatus();
            if (isTcpDirect) {
                return;
            }
            mvpView.showNetStatus(true);
        }
    }

    private void processOfflineStatus(FriendInfoVM friendInfo) {
        // Same status computation as processFriendInfo, but the mail tip is also shown or removed
        // to match the new status, and the domain id cache is not touched.
        if (SessionManager.getInstance().connectState == ConnectStateEvent.ConnectState.LOST_CONNECT) {
            mvpView.setTitleName(mChatName, "");
            return;
        }
        if (friendInfo != null) {
            String status = getChatOnlineStatus(friendInfo);

            if (status.equals(mContext.getString(R.string.tm_off_line))) {
                processMailTipInfo(mChatId);
            } else {
                dismissMailTipInfo();
            }

            mOnlineStatus = status;
            mChatName = friendInfo.displayName();
        }
        logger.info("processOfflineStatus: friend is not null : " + "friendName:" + mChatName + ", status:" + mOnlineStatus);
        mvpView.onGetChatNameAndStatus(mChatType, mChatName, mOnlineStatus);
        needShowAccountFrozen();

    }

    ///////////////////////////////////////////////////////////////////////////
    // !EventBus
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 切换至离线消息
     */
    public void switchTmLocalMsg() {
        // In stored-conversation mode this only scrolls and clears the unread count. From history
        // mode, after 200 ms it switches state, loads the stored list, marks the entry as tm chat
        // so no welcome message is requested, and installs the AI handlers.
        if (chatStatus == 1) {
            mvpView.smoothToBottom();
            unReadCount = 0;
        } else {
            new Handler(Looper.getMainLooper())
                    .postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            processNetStatus(new ConnectStateEvent(SessionManager.getInstance().connectState));
                            chatStatus = 1;
                            mvpView.updateRefreshListView(chatStatus);
                            List<MessageInfo> chatMsgList = initChatMsgList();
                            mvpView.switchLocalMsg(chatMsgList);
                            unReadCount = 0;
                            isTmChatEntry = true;
                            showAiWelcomeMsg();
                        }
                    }, 200);

        }
    }

    public void openChatWindow() {
        // Passes true to open the window; closeChatWindow marks the read status instead.
        BlacklistHelper.openChatWindow(mChatType, mChatId, true);
    }

    public void closeChatWindow(boolean iIsCoslose) {
        // Only a true argument tears anything down: subscriptions, read status, draft and host
        // hooks. The timer and subscribe_code are left to their own release methods.
        if (iIsCoslose) {
            onDestroyDispose();
            BlacklistHelper.updateReadStatus(mChatType, mChatId, false);
            saveDraftMsgOnTime();
            if (viewAddCallback != null) {
                viewAddCallback = null;
            }

        }
    }

    /**
     * pull down to refresh
     *
     * @param timestamp
     */
    public void pullDownRefresh(long timestamp) {
        // Asks for older stored messages before the timestamp.
        logger.info(" pullDownRefresh time stamp :" + timestamp + ", chatId:" + mChatId);
        LoadMessage loadMessage = new LoadMessage(getCurrentUserId(), mChatId,
                timestamp, mChatType);
        BlacklistHelper.pullDownMessages(loadMessage);
    }

    public void pullSearchRefresh(long timeStampT, long timeStampF) {
        // Asks for messages between the two timestamps.
        LoadSearchMessage loadSearchMessage = new LoadSearchMessage(getCurrentUserId(), mChatId, timeStampT, timeStampF, mChatType);
        BlacklistHelper.pullSearchMessages(loadSearchMessage);
    }

    public void pullMessageFromSever(long timestamp) {
        logger.info(" pullMessageFromSever time stamp :" + timestamp + ", chatId:" + mChatId);
        // Without network the view is told the fetch failed and no request is made.
        if (!NetworkUtils2.isNetworkAvailable(mContext)) {
            mvpView.onFetchTmMsgFail();
            return;
        }
        LoadMessage loadMessage = new LoadMessage(getCurrentUserId(), mChatId,
                timestamp, mChatType);
        BlacklistHelper.pullServerMessages(loadMessage);
    }

    public void queryFusionMsgData(String inquiryId, String msgNum, String performer, String isFirst, String prodInfo, String storeDir) {
        // Resets the fetch start time kept in TrackReporter before the request. Data errors report
        // a read failure and show the fetch failure, transport failures only show it, and success
        // hides loading, reports success and converts the data.
        TrackReporter.fetchStartTime = 0;
        AppRequestCenter.INSTANCE.getInquiryHistoryMsg(new DefaultCallback<FusionDataRespInfo>() {

            @Override
            public void onDataError(@NonNull String errorCode, @Nullable String errorMsg) {
                super.onDataError(errorCode, errorMsg);
                if (mvpView == null) {
                    return;
                }
                MessageUtils.reportReadMsg(inquiryId, false, errorMsg);
                showFetchFail();
            }

            @Override
            public void onFailure(@NonNull String errorCode, @Nullable String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                if (mvpView == null) {
                    return;
                }
                showFetchFail();
            }

            @Override
            public void onMicSuccess(FusionDataRespInfo response) {
                // Exceptions from conversion are printed and swallowed. Loading was already hidden
                // by then, so a bad response leaves neither loading nor a failure state on screen.
                try {
                    if (mvpView == null) {
                        return;
                    }

                    hideFetchLoading();

                    MessageUtils.reportReadMsg(inquiryId, true, "");
                    processFusionMsgData(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, inquiryId, msgNum, performer, isFirst, prodInfo, storeDir);
    }

    /**
     * Hours are compared as integers, with the end hour excluded. When start is not before end,
     * the window wraps midnight. Example: start 22, end 6 accepts 22, 23 and 0 to 5 and rejects 6;
     * start 9, end 18 accepts 9 to 17. Equal start and end accept every hour from 0 to 23.
     */
    public boolean judegeTime(String type, String startTimeString, String endTimeString) {

        int currentHour = DateTimeUtils.parseHour(type);
        int startTime = DateTimeUtils.parseHour(startTimeString);
        int endTime = DateTimeUtils.parseHour(endTimeString);
        if (startTime >= endTime) {

            if (currentHour >= startTime && currentHour < 24) {
                return true;
            } else if (currentHour >= 0 && currentHour <= (endTime - 1)) {
                return true;
            }
            return false;
        } else {

            if (currentHour >= startTime && currentHour <= (endTime - 1)) {
                return true;
            }
            return false;
        }

    }

    private void dealwithRtcTime(boolean allDay) {
        // Shows the RTC guide at most once: the flag is stored before the guide appears, and only
        // lock code 2 together with an all-day window shows it.
        if (getGuideFlag()) {
            return;
        }
        if (AppConfigManager.getInstance().getSdkConfig().getLockCode() == 2 && allDay) {
            new Handler(Looper.getMainLooper())
                    .postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PreferenceUtil.putBoolean(mContext, "isShowRtcGuide", true);
                            mvpView.showRtcGuide();
                        }
                    }, 500);
        }
    }

    public void dealwithRTcTime(boolean allDay, String startTime, String endTime) {
        // A limited window is tested against the hour from formatWithHourOffset("HH", 8). Inside
        // it the call dialog opens; outside it the unavailable event is tracked and a
        // role-specific tip is shown. An all-day window opens the dialog directly.
        if (!allDay) {
            if (judegeTime(DateTimeUtils.formatWithHourOffset("HH", 8), startTime, endTime)) {
                ((ChatListActivity) mContext).showVoiceVideoCallDialog();
            } else {
                SendRtcSensoesEvent(TrackEvent.SendCallContactUnAvaliable.eventName);
                if (AppConfig.isBuyer()) {
                    showRtcNoTimeTipForBuyer(mContext.getString(R.string.tm_rtc_no_time_tip_for_buyer_no_time_tip));
                } else {
                    showRtcNoTimeTipForSupplier();
                }
            }
        } else {
            ((ChatListActivity) mContext).showVoiceVideoCallDialog();
        }
    }

    public void queryRtcAcceptTime() {
        // An off-line peer gets the offline tip and tracking. Otherwise a buyer, or a supplier
        // talking to a supplier, queries the accept time, whose answer returns as event 3031; a
        // supplier with a non-supplier peer opens the dialog directly.
        if (AppConfig.isBuyer()) {
            if (mContext.getString(R.string.tm_off_line).equals(mOnlineStatus)) {
                SendRtcSensoesEvent(TrackEvent.SendCallContactOffLine.eventName);
                showRtcNoTimeTipForBuyer(mContext.getString(R.string.tm_rtc_offline_tip));
            } else {
                BlacklistHelper.queryRtcAcceptTime(mChatId);
            }
        } else {
            if (mContext.getString(R.string.tm_off_line).equals(mOnlineStatus)) {
                SendRtcSensoesEvent(TrackEvent.SendCallContactOffLine.eventName);
                showRtcNoStatusTipForSupplier();
                return;
            }
            if (isSupplier) {
                BlacklistHelper.queryRtcAcceptTime(mChatId);
            } else {
                ((ChatListActivity) mContext).showVoiceVideoCallDialog();
            }
        }
    }

    private void chatToTrtcActivity(String chatId, String roomId, String rtcToken) {
        // The stored access page info goes into the call, while the field itself is kept.
        RtcCallHelper.getInstance().startRtcCall(mContext, chatId, roomId, rtcToken, rtcType, mAccessPageInfo);
    }

    /**
     * 保存草稿消息
     */
    public void saveDraftMsgOnTime() {
        // Emoji display text is converted back to codes before saving. Nothing is saved when the
        // view is gone or the draft is null.
        if (mvpView != null && StringUtils2.isNotNull(mvpView.getChatDraftMsg())) {
            BlacklistHelper.saveDraft(mChatType, mChatId, BehaviorType.unwrapEmotionCodes(mvpView.getChatDraftMsg()));
        }
    }

    public void reSendMsg(MessageInfo msg) {
        // Extended product and order messages are not resent.
        if (msg.getMsgType() == MTMessageType.EXTEND_PRODUCT_MESSAGE) {
            return;
        }

        if (msg.getMsgType() == MTMessageType.EXTEND_ORDER_MESSAGE) {
            return;
        }
        // The message gets a fresh timestamp and status -1 before it is re-added and resent, and
        // then the transfer follow-up runs.
        long timestamp = DateTimeUtils.getServerTime();
        msg.setResend(true);
        msg.setTimestamp(timestamp);
        msg.setSendStatus(-1);
        mvpView.addMsgToChatList(msg);
        BlacklistHelper.resendMessage(msg);
        sendTransferToQueryMsg();

    }

    public void reSendFileMsgMsg(MessageInfo msgInfo) {
        // Only person chats are retried: the upload record is set to status 6, the message is
        // re-added and marked sending, and the upload restarts. I/O and interrupt errors are only
        // printed.
        int type = msgInfo.getContactType();
        long timestamp = DateTimeUtils.getServerTime();
        if (type == 0) {
            try {
                msgInfo.setResend(true);
                msgInfo.setTimestamp(timestamp);
                msgInfo.setSendStatus(-1);
                String file = MessageUtils.getMediaId(msgInfo);

                MTCoreData.getDefault().updateFileUploadStatus(getCurrentUserId(), file, "6");
                mvpView.addMsgToChatList(msgInfo);
                BlacklistHelper.updateMessageSending(msgInfo);
                MessageUtils.uploadFileWithProgress(msgInfo, file, getCurrentUserId());
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    public void sendDelayMsgErrorTip(MessageInfo messageInfo) {
        // Waits 300 ms before the error tip check runs.
        new Handler(Looper.getMainLooper())
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        showSendMsgErrorTip(messageInfo);

                    }
                }, 300);
    }

    private void showSendMsgErrorTip(MessageInfo msgInfo) {
        // Only in inquiry mode. Status 0 records the failed id and, for a buyer with no TCP
        // disconnect, adds an error tip 300 ms later; any other status removes the tip if it
        // belongs to the last failed message.
        if (!isFromInquiry) {
            return;
        }
        if (msgInfo.getSendStatus() == 0) {
            lastSendFailMsgId = msgInfo.getSvrMsgId();
            boolean isTcpDiect = MTSDKCore.getDefault().onTcpDisConnectStatus();
            if (isTcpDiect) {
                return;
            }
            if (AppConfig.isBuyer()) {
                String currentUserId = getCurrentUserId();
                long timestamp = DateTimeUtils.getServerTime();
                MessageInfo messageInfo = new MessageInfo();
                messageInfo.setMsgType(MTMessageType.SEND_MSG_ERROR);
                messageInfo.setFromUserId(currentUserId);
                if (mChatType == 0) {
                    messageInfo.setToUserId(mChatId);
                    messageInfo.setContactType(0);
                }
                messageInfo.setMessage(mContext.getString(R.string.tm_msg_send_error_msg_tip));
                messageInfo.setTimestamp(timestamp);
                messageInfo.setResend(false);
                new Handler(Looper.getMainLooper())
                        .postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mvpView.addViewMsg(messageInfo);

                            }
                        }, 300);

            }
        } else {
            if (lastSendFailMsgId.equals(msgInfo.getSvrMsgId())) {
                mvpView.disMissViewMsg(MTMessageType.SEND_MSG_ERROR.value());
            }
        }
    }

    private void processEnterRtcNotify() {
        // Opens the call dialog once, 1.5 s later, for the RtcCall entrance. The name is cleared
        // afterwards, so later type 121 events do not open it again.
        if (fromEntranceName.equals("RtcCall")) {
            new Handler(Looper.getMainLooper())
                    .postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((ChatListActivity) mContext).showVoiceVideoCallDialog();
                            fromEntranceName = "";
                        }
                    }, 1500);

        }
    }


    public boolean onExistTextMsg() {
        // A per-chat flag keyed by mChatId records that the transfer tip was shown. Without it,
        // the result is true only if a TEXT message is among the five latest stored ones.
        if (PreferenceUtil.getBoolean(mContext, mChatId)) {
            return false;
        }
        List<MessageInfo> chatMsgList = MTCoreData.getDefault().findPersonMsgWithCount(MTCoreData.getDefault().getUserid(), mChatId, DateTimeUtils.getServerTime(), 5);
        if (StringUtils2.isNotNull(chatMsgList) && chatMsgList.size() > 0) {
            boolean isExistTextMsg = false;
            for (MessageInfo message : chatMsgList) {
                if (message.getMsgType() == MTMessageType.TEXT) {
                    isExistTextMsg = true;
                    break;
                }
            }
            return isExistTextMsg;
        }
        return false;
    }

    public boolean getGuideFlag() {
        // Persisted flag shared by dealwithRtcTime and initRtcGuide.
        return PreferenceUtil.getBoolean(mContext, "isShowRtcGuide");
    }

    private void initRtcGuide() {
        // Supplier only, once per presenter: it queries the current user's own accept time, whose
        // answer arrives as 3031 for the current user.
        if (getGuideFlag()) {
            return;
        }
        if (!AppConfig.isBuyer()) {
            if (isSendRtcAcceptable) {
                return;
            }
            isSendRtcAcceptable = true;
            BlacklistHelper.queryRtcAcceptTime(ConversationManager.getInstance().getUserId());
        }
    }

    public void setMsghasBeanRead() {
        // Marks the chat read and saves the draft, the same pair as events 3001 and 3003.
        BlacklistHelper.updateReadStatus(mChatType, mChatId, false);
        saveDraftMsgOnTime();
    }

    public void setAudioPlayedByServerMsgId(String svrMsgId) {
        // Passes the chat type along with the server id.
        BlacklistHelper.setAudioPlayed(svrMsgId, mChatType);
    }

    /**
     * Appends a local AUTO_REPLY transfer tip that is not sent to the server, and sets the
     * per-chat flag so onExistTextMsg and showTransTipReceiveMsg stop early afterwards.
     */
    private void sendSystemTipMsg() {
        String currentUserId = getCurrentUserId();
        long timestamp = DateTimeUtils.getServerTime();
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setMsgType(MTMessageType.AUTO_REPLY);
        messageInfo.setFromUserId(currentUserId);
        if (mChatType == 0) {
            messageInfo.setToUserId(mChatId);
            messageInfo.setContactType(0);
        }
        messageInfo.setMessage(mContext.getString(R.string.tm_long_trans_tip));
        messageInfo.setTimestamp(timestamp);
        messageInfo.setResend(false);
        mvpView.addMsgToChatList(messageInfo);
        PreferenceUtil.putBoolean(mContext, mChatId, true);
    }

    private void sendSystemTipMsgForSupplierRtc() {
        if (mvpView == null) {
            return;
        }
        // Buyer with the RTC entrance only. The tip is skipped when the inquiry tip switch is
        // closed, when it was already shown today for this chat, or when the peer is off-line; the
        // shown time is saved under the chat id plus _PERSON_VALUE.
        if (AppConfig.isBuyer() && isShowRtcEntrance) {
            if (AppConfig.isBuyer() && !MessageUtils.isInquiryRespTipOpen()) {
                return;
            }
            if (TimeUtil.isToday(PreferenceUtil.getLong(mContext, mChatId + "_PERSON_VALUE"))) {
                return;
            }
            if (mContext.getString(R.string.tm_off_line).equals(mOnlineStatus)) {
                return;
            }
            String currentUserId = getCurrentUserId();
            long timestamp = DateTimeUtils.getServerTime();
            MessageInfo messageInfo = new MessageInfo();
            messageInfo.setMsgType(MTMessageType.RTC_TIP_FOR_BUYER);
            messageInfo.setFromUserId(currentUserId);
            if (mChatType == 0) {
                messageInfo.setToUserId(mChatId);
                messageInfo.setContactType(0);
            }
            messageInfo.setMessage(mContext.getString(R.string.tm_call_video_tip_for_buyer));
            messageInfo.setTimestamp(timestamp);
            messageInfo.setResend(false);
            mvpView.addRtcMsgToChatList(messageInfo);
            PreferenceUtil.putLong(mContext, mChatId + "_PERSON_VALUE", timestamp);
        }
    }

    /**
     * 显示传话提示
     */
    public void showTransTipForBuyer() {
        // Buyer only; the once-per-chat check is left to onExistTextMsg.
        if (AppConfig.isBuyer()) {
            if (onExistTextMsg()) {
                sendSystemTipMsg();
            }

        }
    }

    public void showSendInquiryTip() {
        // Buyer only, with a router url. It is shown once per user: the flag is set before the 500
        // ms delayed display.
        if (StringUtils2.isEmpty(inquiryRouterUrl)) {
            return;
        }
        if (!AppConfig.isBuyer()) {
            return;
        }
        if (PreferenceUtil.getBoolean(mContext, ConversationManager.getInstance()
                .getUserId() + "isShowInquiryEntryTip")) {

            return;
        }
        PreferenceUtil.putBoolean(mContext, ConversationManager.getInstance()
                .getUserId() + "isShowInquiryEntryTip", true);
        new Handler(Looper.getMainLooper())
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((IChatView) mvpView).showInquiryEntryTip();
                    }
                }, 500);

    }

    public void showTransTipReceiveMsg() {
        // Same per-chat flag as the transfer tip, so a buyer receiving text gets the tip at most
        // once.
        if (PreferenceUtil.getBoolean(mContext, mChatId)) {
            return;
        }
        if (AppConfig.isBuyer()) {
            sendSystemTipMsg();
        }
    }

    private void showRtcNoTimeTipForBuyer(String message) {

        if (mvpView != null) {
            mvpView.showRtcNoTime(message);
        }
    }

    /**
     * Appends a local AUTO_REPLY item with the offline text; nothing is sent.
     */
    private void showRtcNoStatusTipForSupplier() {
        String currentUserId = getCurrentUserId();
        long timestamp = DateTimeUtils.getServerTime();
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setMsgType(MTMessageType.AUTO_REPLY);
        messageInfo.setFromUserId(currentUserId);
        if (mChatType == 0) {
            messageInfo.setToUserId(mChatId);
            messageInfo.setContactType(0);
        }
        messageInfo.setMessage(mContext.getString(R.string.tm_rtc_offline_tip));
        messageInfo.setTimestamp(timestamp);
        messageInfo.setResend(false);
        mvpView.addMsgToChatList(messageInfo);
    }

    /**
     * Produces the same item as the offline supplier tip, including its text.
     */
    private void showRtcNoTimeTipForSupplier() {
        String currentUserId = getCurrentUserId();
        long timestamp = DateTimeUtils.getServerTime();
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setMsgType(MTMessageType.AUTO_REPLY);
        messageInfo.setFromUserId(currentUserId);
        if (mChatType == 0) {
            messageInfo.setToUserId(mChatId);
            messageInfo.setContactType(0);
        }
        messageInfo.setMessage(mContext.getString(R.string.tm_rtc_offline_tip));
        messageInfo.setTimestamp(timestamp);
        messageInfo.setResend(false);
        mvpView.addMsgToChatList(messageInfo);
    }

    public void showDialogExsitUser() {
        mvpView.showAlarmDialog(mContext.getString(R.string.tm_delete_file_msg));
    }

    /**
     * Person chats need a stored file record; without one the dialog is shown and null is
     * returned. Other chat types get an empty bundle.
     */
    public Bundle jumpDownloadActivity(MessageMeta.MultiMediaDescriptor descriptor) {
        Bundle bundle = new Bundle();
        if (mChatType == 0) {
            if (StringUtils2.isNull(MTCoreData.getDefault().findFileInfoByFildId(getCurrentUserId(), descriptor.getFileId()))) {
                showDialogExsitUser();
                return null;
            }
            bundle.putString("fileId", descriptor.getFileId());
            bundle.putInt("file_type", mChatType);
        }
        return bundle;
    }

    public void showFetchLoading() {
        mvpView.showFetchLoading();
    }

    public void hideFetchLoading() {
        // Posted to the main looper so the view call runs on the main thread whatever thread the
        // callback used; it is skipped if the view detached meanwhile.
        android.os.Handler mHandler = new android.os.Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mvpView != null) {
                    mvpView.hideFetchLoading();
                }
            }
        });

    }


    public void showFetchFail() {
        android.os.Handler mHandler = new android.os.Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mvpView != null) {
                    mvpView.showFetchFail();
                }
            }
        });
    }

    /**
     * Appends a local MERGE_UN_CHOOSE_TIP item with empty text; it is never sent.
     */
    public void onShowUnChooseMergeUserTip() {
        if (mvpView == null) {
            return;
        }
        String currentUserId = getCurrentUserId();
        long timestamp = DateTimeUtils.getServerTime();
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setMsgType(MTMessageType.MERGE_UN_CHOOSE_TIP);
        messageInfo.setFromUserId(currentUserId);
        if (mChatType == 0) {
            messageInfo.setToUserId(mChatId);
            messageInfo.setContactType(0);
        }
        messageInfo.setMessage("");
        messageInfo.setTimestamp(timestamp);
        messageInfo.setResend(false);
        mvpView.addMsgToChatList(messageInfo);
    }


    public void refreshContactStatus(boolean isrefresh) {
        // Reloads the list for the chat type. With the same domain user, the view list refreshes
        // only when asked; a different domain user always refreshes it and also re-runs the
        // product tip and mail status checks.
        List<MessageInfo> chatMsgList = new ArrayList<>();
        if (mChatType == 4) {
            chatMsgList = MTCoreData.getDefault().findDeviceMsg(MTCoreData.getDefault().getUserid(), DateTimeUtils.getServerTime());
        } else if (mChatType == 0) {
            chatMsgList = MTCoreData.getDefault().findPersonMsg(MTCoreData.getDefault().getUserid(), mChatId, DateTimeUtils.getServerTime());
        } else if (mChatType == 1) {
            chatMsgList = MTCoreData.getDefault().findGroupMsg(MTCoreData.getDefault().getUserid(), mChatId, DateTimeUtils.getServerTime());
        }

        String domainUserId = MTCoreData.getDefault().getDomainUserid();
        logger.info("WHAT_UPDATE_CHAT_BY_MERGE" + domainUserId);

        logger.info("WHAT_UPDATE_CHAT_BY_MERGE" + currentDomainUserId);
        if (domainUserId.equals(currentDomainUserId)) {
            currentUid = ConversationManager.getInstance().getUserId();
            if (isrefresh) {
                mvpView.refreshChattingListData(chatMsgList);
            }
            processInfoByTypeAndId(mChatType, mChatId, false);
            mvpView.refreshCurrentAccountInfo();
        } else {
            // The new domain user id becomes the reference for the next comparison, and the cached
            // user id is refreshed in both branches.
            currentDomainUserId = domainUserId;
            mvpView.refreshChattingListData(chatMsgList);
            currentUid = ConversationManager.getInstance().getUserId();
            processInfoByTypeAndId(mChatType, mChatId, false);
            mvpView.refreshCurrentAccountInfo();
            processOtherInfo(mChatType, mChatId);
            processFriendMailStatus(mChatType, mChatId);
        }
        logger.info("refreshContactStatus , currentUid" + currentUid);
        logger.info("refreshContactStatus , currentDomainUserId" + currentDomainUserId);
    }

    /**
     * Returns the cached id, which can lag behind an account switch until refreshContactStatus
     * runs.
     */
    public String getCurrentUserId() {
        return currentUid;
    }

    public String getmChatId() {
        return mChatId;
    }

    public int getmChatType() {
        return mChatType;
    }

    public String getmMsgId() {
        return mMsgId;
    }

    public String getmChatName() {
        return mChatName;
    }

    private void queryLocalTime() {

        // No query is made without a chat id, or for a supplier talking to a visitor.
        if (StringUtils2.isEmpty(mChatId)) {
            return;
        }
        if (!AppConfig.isBuyer() && (MessageDecoder.isVisitor(mChatId))) {
            return;
        }
        BlacklistHelper.queryLocalTime(mChatId);

    }

    /**
     * Stores the quote link from the new message to the quoted one.
     */
    private void dealwithQuoteInfo(String svrMsgId, String quoteMsgId) {
        MTCoreData.getDefault().addOrUpdate(getCurrentUserId(), svrMsgId, quoteMsgId);
    }

    /**
     * Each string becomes its own TEXT message, in order, and all share one quote info. The access
     * page rides only on the first. The server ids are returned in the same order.
     */
    public List<String> sendTextMsg(List<String> contents, String quoteMsgId) {
        List<String> svrMsgId = new ArrayList<>();
        String currentUserId = getCurrentUserId();
        QuoteInfo quoteInfo = MessageUtils.buildQuoteInfo(quoteMsgId);
        for (String text : contents) {
            StringBuilder textContent = new StringBuilder("");
            long timestamp = DateTimeUtils.getServerTime();
            MessageInfo messageInfo = new MessageInfo();
            messageInfo.setMsgType(MTMessageType.TEXT);
            messageInfo.setFromUserId(currentUserId);
            // Person chats set a user recipient; any other type sets a group id.
            if (mChatType == 0) {
                messageInfo.setToUserId(mChatId);
                messageInfo.setContactType(0);
            } else {
                messageInfo.setToGroupId(mChatId);
                messageInfo.setContactType(1);
            }
            textContent.append(text);
            if (mAccessPageInfo != null) {
                messageInfo.resetMediaAsTextForAccessPage("", mAccessPageInfo, quoteInfo);
                mAccessPageInfo = null;
            } else {
                messageInfo.resetMediaAsText("", quoteInfo);
            }
            messageInfo.setMessage(textContent.toString());
            messageInfo.setTimestamp(timestamp);
            messageInfo.setResend(false);

            // resetAiMeta runs after the media meta is set, so the AI mark is added to the final
            // meta.
            if (isAiChat) {
                messageInfo.resetAiMeta(messageInfo);
            }

            mvpView.addMsgToChatList(messageInfo);
            sendMsg(messageInfo);
            sendTransferToQueryMsg();

            // Every text goes through the transfer follow-up and the buyer RTC tip check; the
            // tip's per-day guard keeps it to one per day.
            sendSystemTipMsgForSupplierRtc();
            if (StringUtils2.isNotEmpty(quoteMsgId)) {
                dealwithQuoteInfo(messageInfo.getSvrMsgId(), quoteMsgId);
            }

            svrMsgId.add(messageInfo.getSvrMsgId());
        }
        return svrMsgId;
    }

    public void sendTransTextMsg(String metaText, String text, String quoteMsgId) {
        String currentUserId = getCurrentUserId();
        long timestamp = DateTimeUtils.getServerTime();
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setMsgType(MTMessageType.TEXT);
        messageInfo.setFromUserId(currentUserId);
        // Only person chats get a recipient. The meta text goes into the media meta, while text
        // becomes the shown message.
        if (mChatType == 0) {
            messageInfo.setToUserId(mChatId);
            messageInfo.setContactType(0);
        }
        QuoteInfo quoteInfo = MessageUtils.buildQuoteInfo(quoteMsgId);
        if (mAccessPageInfo != null) {
            messageInfo.resetMediaAsTextForAccessPage(metaText, mAccessPageInfo, quoteInfo);
            mAccessPageInfo = null;
        } else {
            messageInfo.resetMediaAsText(metaText, quoteInfo);
        }
        messageInfo.setMessage(text);
        messageInfo.setTimestamp(timestamp);
        messageInfo.setResend(false);

        if (isAiChat) {
            messageInfo.resetAiMeta(messageInfo);
        }

        mvpView.addMsgToChatList(messageInfo);
        sendMsg(messageInfo);
        sendTransferToQueryMsg();
        sendSystemTipMsgForSupplierRtc();
    }

    /**
     * The audio meta and duration are stored through resetMediaAsVoiceFile, and the shown text
     * comes from AppConfig.
     */
    public void sendAudioMsg(String meta, int duration) {
        String currentUserId = getCurrentUserId();
        long timestamp = DateTimeUtils.getServerTime();
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setMsgType(MTMessageType.MULTI_MEDIA);
        messageInfo.setFromUserId(currentUserId);
        messageInfo.setMessage(AppConfig.getVoiceMessageText());

        if (mChatType == 0) {
            messageInfo.setToUserId(mChatId);
            messageInfo.setContactType(0);
        } else {
            messageInfo.setToGroupId(mChatId);
            messageInfo.setContactType(1);
        }

        messageInfo.resetMediaAsVoiceFile(meta, duration);
        messageInfo.setTimestamp(timestamp);
        messageInfo.setResend(false);

        if (isAiChat) {
            messageInfo.resetAiMeta(messageInfo);
        }
        mvpView.addMsgToChatList(messageInfo);
        sendMsg(messageInfo);

        sendTransferToQueryMsg();

        sendSystemTipMsgForSupplierRtc();
    }

    public void sendVideoMsg(String fileUri) {

        final MessageInfo messageInfo = new MessageInfo();
        messageInfo.setMsgType(MTMessageType.SHORT_VIDEO);
        messageInfo.setFromUserId(getCurrentUserId());
        if (mChatType == 0) {
            messageInfo.setToUserId(mChatId);
            messageInfo.setContactType(0);
        } else {
            messageInfo.setToGroupId(mChatId);
            messageInfo.setContactType(1);
        }
        messageInfo.setMediaUrl(fileUri);
        // Metadata is read on the calling thread for size, rotation and duration. The retriever
        // stays open for the thumbnail step and is released in doFinally.
        final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(fileUri);// videoPath 本地视频的路径
        int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        int rotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        // For 90 or 270 degrees width and height are swapped with XOR. Example: width 1920 and
        // height 1080 end as width 1080 and height 1920.
        if (rotation == 90 || rotation == 270) {
            width = width ^ height;
            height = width ^ height;
            width = width ^ height;
        }
        // The duration stays the metadata string, which the platform gives in milliseconds.
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        if (mAccessPageInfo != null) {
            messageInfo.resetMediaAsVideoForAccessPage(duration, fileUri, NetworkUtil.getFileType(fileUri).value(),
                    width, height, mAccessPageInfo);
            mAccessPageInfo = null;
        } else {
            messageInfo.resetMediaAsVideo(duration, fileUri, NetworkUtil.getFileType(fileUri).value(),
                    width, height);
        }

        messageInfo.setMessage(AppConfig.getVideoMessageText());
        messageInfo.setTimestamp(DateTimeUtils.getServerTime());
        messageInfo.setResend(false);

        // The message is shown before its thumbnail exists; the thumbnail step then updates its
        // meta on an io thread.
        mvpView.addMsgToChatList(messageInfo);

        Observable.just(messageInfo)
                .subscribeOn(Schedulers.io())
                .map(new Function<MessageInfo, MessageInfo>() {
                    @Override
                    public MessageInfo apply(@io.reactivex.annotations.NonNull MessageInfo messageInfo) throws Exception {
                        // The first multimedia descriptor of the custom meta gets the frame at
                        // time 0, written as a full-quality JPEG into VideoFrame under the app's
                        // external files dir and named by the current millis.
                        MessageMeta messageMeta = GsonUtils.fromJson(messageInfo.getMsgMeta(), MessageMeta.class);
                        MessageMeta.MultiMediaDescriptor multiMediaDescriptor = null;
                        MessageMeta.CustomMeta customMeta = messageMeta.getCustomMeta();
                        if (customMeta != null && customMeta.getMultiMedias() != null && !customMeta.getMultiMedias().isEmpty()) {
                            multiMediaDescriptor = customMeta.getMultiMedias().get(0);
                        }
                        MessageMeta.VideoInfo videoInfo = multiMediaDescriptor.getVideoInfo();
                        File file = new File(mContext.getExternalFilesDir(null).getAbsolutePath() + File.separator + "VideoFrame");
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        File iconFile = new File(file, System.currentTimeMillis() + ".JPEG");
                        FileOutputStream fileOutputStream = new FileOutputStream(iconFile);
                        try {
                            retriever.getFrameAtTime(0).compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                            fileOutputStream.flush();
                        } finally {
                            fileOutputStream.close();
                        }

                        // Path, extension and byte size of the thumbnail go into the video info
                        // before the meta is written back.
                        videoInfo.setVideoImageUrl(iconFile.getAbsolutePath());
                        videoInfo.setVideoImgExt(PictureExtend.JPG.value());
                        videoInfo.setVideoSize(iconFile.length());
                        multiMediaDescriptor.setVideoInfo(videoInfo);
                        messageInfo.setMsgMeta(messageMeta);
                        return messageInfo;
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        retriever.release();
                    }
                })
                .subscribe(new Consumer<MessageInfo>() {
                    // There is no observeOn, so sendMsg runs on the io thread here.
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull MessageInfo messageInfo) throws Exception {
                        if (isAiChat) {
                            messageInfo.resetAiMeta(messageInfo);
                        }
                        sendMsg(messageInfo);
                    }
                }, new Consumer<Throwable>() {
                    // If the thumbnail step fails, the message is still sent, with the meta it had
                    // before.
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        Log.e("ChatListPresenter", "video thumbnail step failed", throwable);
                        if (isAiChat) {
                            messageInfo.resetAiMeta(messageInfo);
                        }
                        sendMsg(messageInfo);
                    }
                });

    }

    private void processFusionMsgData(FusionDataRespInfo response) {
        // A null content or a non-zero code reports failure to the inquiry callback and shows the
        // fetch failure. Code 0 with messages reports success; code 0 with none reports failure
        // and, when the server has no more data, also no more data.
        int code = Integer.valueOf(response.getCode());
        if (response.getContent() == null) {
            if (inquiryCallBack != null) {
                inquiryCallBack.onFailed();
            }
            showFetchFail();
            return;
        }
        List<MessageInfo> messages = new ArrayList<>();
        boolean hasMoreData = false;
        if (code == 0) {
            messages = MessageListUtils.convertFusionMessages(response.getContent().getMessages(), true);
            hasMoreData = response.getContent().isHasMoreFlag();

            // The read receipt switch is only turned on from the response while it is off; it is
            // never turned off here.
            if (!MTCoreData.getDefault().isReadReceiptSwitch()) {
                boolean readFlagSwitch = response.getContent().isReadFlagSwitch();
                MTCoreData.getDefault().setReadReceiptSwitch(readFlagSwitch);
            }
            if (messages.size() > 0) {
                dealWithTmUserInfo(response);
                if (inquiryCallBack != null) {
                    inquiryCallBack.onSuccess(messages);
                }
            } else {
                if (inquiryCallBack != null) {
                    inquiryCallBack.onFailed();
                }
                if (!hasMoreData) {
                    if (inquiryCallBack != null) {
                        inquiryCallBack.onNoMoreData();
                    }
                }
            }
        } else {
            if (inquiryCallBack != null) {
                inquiryCallBack.onFailed();
            }
            showFetchFail();
        }
    }

    private void dealWithTmUserInfo(FusionDataRespInfo response) {
        List<TmUserBean> tmUserBeans = response.getContent().getTmUserInfos();
        // In history browsing the sender domain id is the follower's from the inquiry; otherwise
        // it is the current user key. The peer's domain id comes from the user whose tm id equals
        // mChatId, and every user is registered with the view.
        if (isBrowseHistoryMsg) {
            fromDomainUserId = inquiryInfo.getFollowerDomainUserId();
        } else {
            fromDomainUserId = MessageUtils.getCurrentUserKey();
        }
        if (tmUserBeans != null && tmUserBeans.size() > 0) {
            for (TmUserBean tmUserBean : tmUserBeans) {
                if (tmUserBean.getTmUserId().equals(mChatId)) {
                    toDomainUserId = tmUserBean.getDomainUserId();
                }
                ChatUserInfoBean bean = new ChatUserInfoBean(tmUserBean);
                mvpView.addUserInfoByDomainId(bean);
            }
        }
    }

    /**
     * Unlike the other senders, it takes the user id from ConversationManager directly and sets
     * the recipient to the msgId argument.
     */
    public void SendFaqMsg(MessageMeta.FaqQuestion faqQuestion, String msgId) {
        String currentUserId = ConversationManager.getInstance().getUserId();
        long timestamp = DateTimeUtils.getServerTime();
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setMsgType(MTMessageType.FAQ_QUESTION);
        messageInfo.setFromUserId(currentUserId);
        messageInfo.setToUserId(msgId);
        messageInfo.setContactType(0);

        // The FAQ id goes into the meta, while the question text is what the list shows.
        messageInfo.resetMediaAsFaqText(faqQuestion.getFaqId());

        messageInfo.setMessage(faqQuestion.getQuestion());
        messageInfo.setTimestamp(timestamp);
        messageInfo.setResend(false);

        if (isAiChat) {
            messageInfo.resetAiMeta(messageInfo);
        }
        mvpView.addMsgToChatList(messageInfo);
        sendMsg(messageInfo);
        sendTransferToQueryMsg();

        sendFaqRtcTip();
    }

    public void sendFaqRtcTip() {
        // Checks the buyer RTC tip 2 s after an FAQ question.
        new Handler(Looper.getMainLooper())
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendSystemTipMsgForSupplierRtc();
                    }
                }, 2000);

    }

    public void sendProductInfoMsg(String text, long timestamp) {
        String currentUserId = getCurrentUserId();
        // The timestamp argument is replaced by the current server time. Only person chats send
        // anything, and the AI message goes out with the new server id.
        timestamp = DateTimeUtils.getServerTime();
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setMsgType(MTMessageType.TEXT);
        messageInfo.setFromUserId(currentUserId);
        if (mChatType == 0) {
            messageInfo.setToUserId(mChatId);
            messageInfo.setContactType(0);
            if (mAccessPageInfo != null) {
                messageInfo.resetMediaAsTextForAccessPage("", mAccessPageInfo, null);
                mAccessPageInfo = null;
            } else {
                messageInfo.resetMediaAsText("");
            }

            messageInfo.setMessage(text);
            messageInfo.setTimestamp(timestamp);
            messageInfo.setResend(false);

            if (isAiChat) {
                messageInfo.resetAiMeta(messageInfo);
            }

            mvpView.addMsgToChatList(messageInfo);
            sendMsg(messageInfo);
            sendTransferToQueryMsg();
            sendSystemTipMsgForSupplierRtc();
            List<String> svrMsgId = new ArrayList<>();
            svrMsgId.add(messageInfo.getSvrMsgId());
            sendAiMessage(text, svrMsgId);
        }

    }

    public void sendAiMessage(String text, List<String> list) {
        // Needs the friend record and AI chat mode; otherwise nothing is sent.
        Friend mFriend = MTCoreData.getDefault().getFriendByFriendUid(getCurrentUserId(), getmChatId());
        if (mFriend == null || !isAiChat) {
            return;
        }

        if (isPostedProId) {
            BlacklistHelper.sendAiMessage(mFriend.getDomainUserId(), text, list, true, "");
        } else {
            isPostedProId = true;
            BlacklistHelper.sendAiMessage(mFriend.getDomainUserId(), text, list, isTmChatEntry, productId);
        }

    }

    public void sendPicsMsg(List<Uri> uriList) {
        // Device chats send nothing, but the list still scrolls.
        for (Uri uri : uriList) {
            if (mChatType != 4) {
                sendPicMsg(UriUtils.getPath(mContext, uri));
            }
        }
        mvpView.smoothToBottom();
    }

    public void sendPicMsg(String path) {
        if (path == null) {
            ToastUtil.showToast(mContext, R.string.tm_file_not_exist_notify);
            return;

        }

        // Rotated images are rewritten upright into the cache dir first, so later size reads see
        // the final orientation.
        int degree = BitmapUtils.getRotateDegree(path);
        if (degree != 0) {
            path = FileUtil.rotateImage(degree, path, StorageUtil.getBaseCacheDir());
        }

        final BitmapFactory.Options options = BitmapUtils.getImageOptions(path);
        // Images whose options cannot be read return silently, with no toast.
        if (options == null) {
            return;

        }
        System.out.println("compress 1" + path);

        String currentUserId = getCurrentUserId();
        long timestamp = DateTimeUtils.getServerTime();
        final MessageInfo messageInfo = new MessageInfo();
        messageInfo.setMsgType(MTMessageType.MULTI_MEDIA);
        messageInfo.setFromUserId(currentUserId);

        if (mChatType == 0) {
            messageInfo.setToUserId(mChatId);
            messageInfo.setContactType(0);
        } else {
            messageInfo.setToGroupId(mChatId);
            messageInfo.setGroupName(getmChatName());
            messageInfo.setContactType(1);
        }
        messageInfo.setMessage(AppConfig.getPictureMessageText());
        // Captured before the field is cleared, because the compression step runs later and
        // rebuilds the meta with the same page info.
        final AccessPageInfo pageInfo = mAccessPageInfo;
        if (mAccessPageInfo != null) {
            messageInfo.resetMediaAsPictureForAccessPage(path, FileTypeUtils.getFileExtension(path), options.outWidth, options.outHeight, mAccessPageInfo);
            mAccessPageInfo = null;
        } else {
            messageInfo.resetMediaAsPicture(path, FileTypeUtils.getFileExtension(path), options.outWidth, options.outHeight);
        }
        messageInfo.setTimestamp(timestamp);
        messageInfo.setResend(false);

        mvpView.addMsgToChatList(messageInfo);

        System.out.println("compress 2" + path);
        final String finalPath = path;
        // Compression runs on an io thread and the result is sent on the main thread.
        Observable.just(messageInfo)
                .subscribeOn(Schedulers.io()).map(new Function<MessageInfo, MessageInfo>() {

            @Override
            public MessageInfo apply(MessageInfo info) throws Exception {

                String path = info.getMediaUrl();
                Log.i("compress", "开始压缩:         " + path);
                ArrayList<String> list = new ArrayList<>();
                list.add(info.getMediaUrl());
                List<File> fileList = Luban.with(mContext).
                        filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                // GIF files are excluded from compression through this filter.
                                if (options.outMimeType.toLowerCase().equals("image/gif")) {//Gif画质不压缩
                                    return false;
                                } else {
                                    return true;
                                }

                            }
                        }).load(list)
                        .setFocusAlpha(true).get();
                // After compression the meta is rebuilt with the compressed path and its measured
                // size, while the extension still comes from the source path.
                Point point = BitmapUtils.getImageSize(fileList.get(0).getAbsolutePath());
                if (pageInfo != null) {
                    info.resetMediaAsPictureForAccessPage(fileList.get(0).getAbsolutePath(), FileTypeUtils.getFileExtension(finalPath), point.x,
                            point.y, pageInfo);
                } else {
                    info.resetMediaAsPicture(fileList.get(0).getAbsolutePath(), FileTypeUtils.getFileExtension(finalPath), point.x,
                            point.y);
                }

                Log.i("compress", "结束压缩:         " + fileList.get(0).getAbsolutePath());

                return info;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MessageInfo>() {
            @Override
            public void accept(MessageInfo messageInfo) throws Exception {
                Log.i("compress", "发送" + messageInfo.getMediaUrl());

                if (isAiChat) {
                    messageInfo.resetAiMeta(messageInfo);
                }
                sendMsg(messageInfo);
                sendTransferToQueryMsg();

                sendSystemTipMsgForSupplierRtc();
            }
        });
    }

    /**
     * Each sender routed here runs the average-assign check, the send and the host hook in that
     * order.
     */
    private void sendMsg(MessageInfo messageInfo) {
        checkAvgAssignIndex();
        BlacklistHelper.sendMessage(messageInfo);
        viewAddCallback_onSendMessage(messageInfo);
    }

    public void checkAvgAssignIndex() {
        // Buyer side only, and only with both average-assign and advanced-member flags. The field
        // is cleared after success, so later sends skip the request.
        if (avgAssignInfo == null
                || !AppConfig.isBuyer()
                || !avgAssignInfo.isAvgMessageAssign()
                || !avgAssignInfo.isAdvancedMember()) {
            return;
        }
        String toDomainUserId = MTCoreData.getDefault().getFriendDomainUserId(getCurrentUserId(), mChatId);
        AppRequestCenter.INSTANCE.updateAvgAssignIndex(new DefaultCallback<BaseResponse>() {
                                                           @Override
                                                           public void onMicSuccess(BaseResponse response) {
                                                               avgAssignInfo = null;
                                                           }
                                                       }, MTCoreData.getDefault().getDomainUserid(),
                toDomainUserId);
    }

    public void sendTransferToQueryMsg() {
        // Buyer side only; needs cached friend data and a false model status. The timestamp is
        // taken now, but the message goes out 1.5 s later.
        if (!AppConfig.isBuyer()) {
            return;
        }
        FriendModel friendModel = MTCoreData.getDefault().getFriendModelByfid(mChatId);

        if (!StringUtils2.isNotNull(friendModel) || !StringUtils2.isNotNull(friendModel.getFriend()) || friendModel.getStatus()) {
            return;
        }

        long msgDelayTime = 1500;
        final long timeStamp = DateTimeUtils.getServerTime();
        new Handler(Looper.getMainLooper())
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BlacklistHelper.sendTransferToQueryMsg(timeStamp, "", "", mChatId);
                    }
                }, msgDelayTime);

    }

    public void sendMediaFile(String path) {
        try {
            // Person chats only. The file is recorded with status 6 under its timestamp, shown,
            // bound to the host and marked sending before the upload starts; it does not pass
            // through sendMsg.
            if (mChatType == 0) {
                MessageInfo messageInfo = MessageUtils.buildFileMessage(0, mChatId, path);
                if (isAiChat) {
                    messageInfo.resetAiMeta(messageInfo);
                }

                MessageUtils.saveUploadFile(messageInfo.getTimestamp() + "", "6", path);
                mvpView.addMsgToChatList(messageInfo);
                checkAvgAssignIndex();
                viewAddCallback_onSendMessage(messageInfo);
                BlacklistHelper.updateMessageSending(messageInfo);
                MessageUtils.uploadFileByTimestamp(path, messageInfo);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void askJoinRtcInfo() {

        BlacklistHelper.askJoinRtc(mChatId);
    }

    /**
     * Self head updates use the stored account; a stranger update refreshes info if a view is
     * attached; REFRESH_INFO_MSG reloads both info and messages.
     */
    @Override
    public void onEventMainThread(MainThreadEvent event) {
        switch (event) {
            case FRIEND_SELF_HEAD_UPDATE:
                logger.info("FRIEND_SELF_HEAD_UPDATE , update account");
                Account mAccount = MTCoreData.getDefault().getSelfInfo().getAccount();
                if (mAccount != null) {
                    ChatUserInfoBean bean = new ChatUserInfoBean(mAccount);
                    mvpView.refreshChatHead(bean);
                }

                break;
            case STRANGER_INFO_UPDATE:
                if (mvpView != null) {
                    mvpView.refreshInfo();
                }

                break;
            case REFRESH_INFO_MSG:
                logger.info("REFRESH_INFO_MSG , stranger info update");
                mvpView.refreshInfoAndMsg();
                break;
            default:
                break;
        }
    }

    public void checkHasAssignPermission() {
        // Supplier side only, with the supplier switch on and lock code 2. A reply is saved unless
        // assignment is locked, and the bottom menu is rebuilt only if the permission differs from
        // the saved record.
        SdkConfig pelmelixConfig = AppConfigManager.getInstance().getSdkConfig();
        if (pelmelixConfig == null) {
            return;
        }
        boolean supSwitch = pelmelixConfig.isSupSwitchOn();
        int lock_code = pelmelixConfig.getLockCode();
        if (AppConfig.isBuyer()) {
            return;
        }
        if (supSwitch) {
            if (lock_code != 2) {
                return;
            }
        } else {
            return;
        }
        AppRequestCenter.INSTANCE.checkAssignPermission(new DefaultCallback<AssignHasPermissionResp>() {
            @Override
            public void onMicSuccess(AssignHasPermissionResp response) {
                AssignHasPermission hasPermission = response.getContent();
                AssignRecordManager recordManager = AssignRecordManager.INSTANCE;
                boolean hasPermissionBefore = recordManager.hasPermission();
                if (mvpView != null && hasPermission != null && !pelmelixConfig.isAssignLocked()) {
                    recordManager.saveAssignRecord(hasPermission);
                    if (hasPermission.getHasPermission() != hasPermissionBefore) {
                        ((IChatView) mvpView).onRefreshBottomMenu();
                    }
                }
            }
        });
    }

    public void checkAssignStatus() {
        // With a pending assign key the server status is checked: status 0 shows the in-progress
        // dialog, other statuses remove the key and start assignment, and a failed request starts
        // assignment directly. Without a key, assignment starts at once.
        if (viewAddCallback != null) {
            final String toDomainUserId = MTCoreData.getDefault().getFriendDomainUserId(getCurrentUserId(), mChatId);
            String assignStatusKey = AssignRecordManager.INSTANCE.getAssignKey(toDomainUserId);
            if (StringUtils2.isNotEmpty(assignStatusKey)) {
                AppRequestCenter.INSTANCE.checkAssignStatus(new DefaultCallback<AssignStatusResp>() {
                    @Override
                    public void onFailure(@NonNull String code, @Nullable String message) {
                        super.onFailure(code, message);
                        viewAddCallback.startAssign(toDomainUserId);
                    }

                    @Override
                    public void onMicSuccess(AssignStatusResp response) {
                        AssignResultStatus assignResultStatus = response.getContent();
                        if (mvpView == null) {
                            return;
                        }

                        if (assignResultStatus == null) {
                            return;
                        }
                        if (assignResultStatus.getAssignStatus() == 0) {
                            new FutureCommonDialog.FutureCommonDialogBuilder(mContext).
                                    setTitleContent(mContext.getResources().getString(R.string.tm_allocation_in_progress)).
                                    setCenterDescriptionContent(mContext.getResources().getString(R.string.tm_allocation_in_progress_tip)).
                                    setOneButton(mContext.getResources().getString(R.string.button_sure_default), new ButtonClickListener() {
                                        @Override
                                        public void onClick(@Nullable FutureBaseDialog<?> dialog, @Nullable View view, int position) {
                                            if (dialog != null) {
                                                dialog.dismiss();
                                            }
                                        }
                                    }).
                                    show();
                        } else {
                            AssignRecordManager.INSTANCE.removeAssignKey(toDomainUserId);
                            viewAddCallback.startAssign(toDomainUserId);
                        }

                    }
                }, assignStatusKey);
            } else {
                viewAddCallback.startAssign(toDomainUserId);
            }

        }
    }

    public void queryRateEntry() {

        if (viewAddCallback != null) {
            // Needs the friend record; the rate entry is shown with the friend's domain id once
            // the host answers.
            Friend mFriend = MTCoreData.getDefault().getFriendByFriendUid(getCurrentUserId(), getmChatId());
            if (mFriend == null) {
                return;
            }
            final String domainUserid = mFriend.getDomainUserId();
            viewAddCallback.queryRateEntry(domainUserid, new RateCallback() {
                @Override
                public void onGetRateResult(boolean hasRate) {
                    if (mvpView != null) {
                        ((IChatView) mvpView).showRateEntry(domainUserid, hasRate);
                    }
                }
            });
        }

    }

    /**
     * The tip gets the received message's timestamp plus 1 so it sorts right after it. Example:
     * 1700 gives 1701. It is a local SEND_MSG_ERROR item with the AI response text, and nothing is
     * sent.
     */
    public void showFirstAiTip(String svrMsgId) {
        if (mvpView == null) {
            return;
        }

        MessageInfo receiveInfo = mvpView.getAdapterMsgBySvrMsgId(svrMsgId);

        if (receiveInfo == null) {
            return;
        }
        String currentUserId = getCurrentUserId();
        long timestamp = receiveInfo.getTimestamp() + 1;

        MessageInfo messageInfo = new MessageInfo();

        messageInfo.setMsgType(MTMessageType.SEND_MSG_ERROR);
        messageInfo.setFromUserId(currentUserId);
        if (mChatType == 0) {
            messageInfo.setToUserId(mChatId);
            messageInfo.setContactType(0);
        }
        messageInfo.setMessage(mContext.getResources().getString(R.string.tm_by_ai_response_fact));
        messageInfo.setTimestamp(timestamp);
        messageInfo.setResend(false);

        mvpView.addViewMsg(messageInfo);

    }

    /**
     * The company id is the text before the first underscore of the peer's domain id. Example:
     * "C1_U9" gives "C1", an id without an underscore is used whole, and an empty id gives "".
     */
    public void viewAddCallback_onSendMessage(MessageInfo messageInfo) {
        if (viewAddCallback != null) {
            String toDomainUserId = MTCoreData.getDefault().getFriendDomainUserId(getCurrentUserId(), mChatId);
            String chatCompanyId = "";
            if (!TextUtils.isEmpty(toDomainUserId)) {
                String[] toDomainItem = toDomainUserId.split("_");
                chatCompanyId = toDomainItem[0];
            }

            viewAddCallback.onMessageBound(messageInfo, isFirstSendMessage, productId, chatCompanyId);
            isFirstSendMessage = false;
        }
    }

    private void processAIWelcomeMsg(MessageModel model) {
        // Same handling as type 103, but behind the gate.
        if (!isAcceptEventBus) {
            return;
        }
        if (mvpView != null) {
            mvpView.dismissPopHelperBg();
        }
        MessageInfo message1 = model.getMessage();
        setReceiveAccessMessage(message1);
        notifyUnReadCount(message1);
    }

    private void acceptAiLoadingMsg(MessageInfo message) {
        if (mvpView != null) {
            mvpView.dismissPopHelperBg();
        }
        // In history mode the popup is dismissed, but the message is neither tracked nor posted.
        if (chatStatus != 1) {
            return;
        }

        // Loading messages to this chat are remembered and start the animation; every message that
        // gets this far is posted to the list.
        if (MessageBeanUtils.isLoadingMessage(message)) {
            if (message.getToUserId().equals(mChatId)) {
                aiLoadingMsgList.add(message.getSvrMsgId());
                if (mvpView != null) {
                    mvpView.startAiAcceptMsgAnim();
                }
            }
        }

        ConversationManager.getInstance().postNewMessage(message);

    }

    /**
     * Needs the flag key. serviceEnable true for the user's own domain id enables the service and
     * shows the guide, and false disables it. flag true for this peer's domain id switches to AI
     * chat and requests the welcome message.
     */
    private void processAiFlag(Map<String, Object> map) {
        if (map == null) {
            return;
        }

        if (map.size() > 0) {
            if (map.containsKey("flag")) {
                boolean flag = (boolean) map.get("flag");
                String domainUserId = (String) map.get("domainUserId");
                boolean serviceEnable = (boolean) map.get("serviceEnable");
                if (serviceEnable) {
                    if (domainUserId.equals(MTCoreData.getDefault().domainUserid)) {
                        MTCoreData.getDefault().serviceEnable = true;
                        mvpView.showAiGuide();
                    }
                } else {
                    MTCoreData.getDefault().serviceEnable = false;
                }

                if (flag) {
                    Friend mFriend = MTCoreData.getDefault().getFriendByFriendUid(getCurrentUserId(), getmChatId());

                    if (mFriend == null) {
                        return;
                    }

                    if (domainUserId.equals(mFriend.getDomainUserId())) {
                        isAiChat = true;
                        getAiWelcomeMsg();
                    }
                }
            }

        }
    }

    /**
     * The status is read as an int and handed to the view unchanged.
     */
    private void processAiResponseStatus(Map<String, Object> map) {
        if (map == null) {
            return;
        }

        int status = (int) map.get("status");
        if (mvpView != null) {
            mvpView.showAiResponseTip(status);
        }
    }

    /**
     * Not for tm chat entries and not while the gate is closed; the request goes out 500 ms later
     * with the friend's domain id.
     */
    private void getAiWelcomeMsg() {
        if (isTmChatEntry) {
            return;
        }
        if (!isAcceptEventBus) {
            return;
        }
        Friend friend = MTCoreData.getDefault().getFriendByFriendUid(getCurrentUserId(), getmChatId());
        if (friend != null) {
            new Handler(Looper.getMainLooper())
                    .postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BlacklistHelper.requestAiWelcomeMsg(friend.getDomainUserId());
                        }
                    }, 500);
        }


    }

    /**
     * An ACCESS_PAGE_MESSAGE sent by the current user is tracked as shown. Exceptions, including
     * one from a null sender id, are printed and ignored.
     */
    private void setReceiveAccessMessage(MessageInfo receiveMessage) {
        try {
            if (receiveMessage.getFromUserId().equals(currentUid)) {
                if (receiveMessage.getMsgType() == MTMessageType.ACCESS_PAGE_MESSAGE) {
                    TrackReporter.trackSimpleEvent(TrackEvent.AccessPageShow.eventName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
