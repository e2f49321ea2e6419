/*
 * Holds a process-wide singleton that wires RxBus streams to the rest of the SDK once
 * subscribeEvents is called. Network events become ConnectState values posted on EventBus.
 * Friend-group, conversation and message data is handed to ConversationManager, and TMessageEvent
 * values are kept in two fields, which latch on certain types until clearCurrentEvent runs.
 * MessageModel types are dispatched to file-token, assign-permission, RTC, TCP-alarm and
 * parameter-check handlers, and SentryNotice failures are de-duplicated before being reported. One
 * second after subscribing, a timer fetches unsupported languages and reports the real IP;
 * disposeSubscriptions tears the subscriptions down.
 */
package com.tm.support.mic.tmsupmicsdk.utils;

import com.alibaba.fastjson.JSON;
import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.android.pojo.sdkbean.account.LoginoutModel;
import com.zennoza.tm.tminner.android.pojo.sys.Notice;
import com.zennoza.tm.tminner.android.pojo.sys.SentryNotice;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.TMessageEvent;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.android.pojo.viewmodel.network.NetworkEvent;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.mtcore.MTCoreService;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;
import com.zennoza.tm.tminner.network.response.IpInfoRsp;
import com.zennoza.tm.tminner.network.response.UnSupportLanResp;
import com.zennoza.tm.tminner.util.NetworkChecker;
import com.zennoza.tm.tminner.util.NetworkUtil;
import com.zennoza.tm.tminner.util.TrackReporter;
import com.zennoza.tm.tminner.utility.RxBus;
import com.prirator.android.lib.capability.request.HttpClientProvider;
import com.prirator.britevik.httpclient.callback.DefaultCallback;
import com.talvino.tm_mid_transform_lib.RxBusBiu.MidDataModel;
import com.talvino.tm_mid_transform_lib.viewmodel.friend.AllFriendGroupsVM;
import com.tm.support.mic.tmsupmicsdk.assign.AssignRecordManager;
import com.tm.support.mic.tmsupmicsdk.bean.RtcRoomWaitingNty;
import com.tm.support.mic.tmsupmicsdk.bean.assign.AssignHasPermission;
import com.tm.support.mic.tmsupmicsdk.bean.assign.AssignHasPermissionResp;
import com.tm.support.mic.tmsupmicsdk.call.RtcCallHelper;
import com.tm.support.mic.tmsupmicsdk.event.ConnectStateEvent;
import com.tm.support.mic.tmsupmicsdk.event.ConnectStateEvent.ConnectState;
import com.tm.support.mic.tmsupmicsdk.http.AppOkHttpUtils;
import com.tm.support.mic.tmsupmicsdk.http.AppRespCallBack;
import com.tm.support.mic.tmsupmicsdk.http.Param;
import com.tm.support.mic.tmsupmicsdk.http.cookie.FileTokenRsp;
import com.tm.support.mic.tmsupmicsdk.http.retrofit.AppRequestCenter;
import com.tm.support.mic.tmsupmicsdk.inteface.RtcNotifyCallback;
import com.tm.support.mic.tmsupmicsdk.utils.upLoadLog.LogUploader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import common.NetworkUtils2;
import common.StringUtils2;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.prirator.frame.common.util.Logger;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class SessionManager {

    private Logger logger = new Logger(getClass().getSimpleName());


    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile SessionManager instance;

    /**
     * Taken once, when the singleton is built.
     */
    public ConversationManager conversationManager = ConversationManager.getInstance();
    /**
     * Starts as null. It keeps the last mapped value, and is posted again unchanged when an event
     * type matches none of the branches.
     */
    public com.tm.support.mic.tmsupmicsdk.event.ConnectStateEvent.ConnectState connectState;

    /**
     * Both event fields are assigned together and cleared together. Once lastFilteredEvent has
     * type 3006 or 3004, the subscriber stops updating either field.
     */
    private TMessageEvent lastFilteredEvent;
    private TMessageEvent latestEvent;

    /**
     * Stays null until subscribeEvents runs, and is set back to null by disposeSubscriptions.
     */
    private CompositeDisposable disposables = null;

    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Keys already reported: message ids for upload and send failures, and notice titles for
     * download failures, all in one list. Nothing in this class removes entries, and lookups scan
     * the list linearly.
     */
    private List<String> handledMsgIds = new ArrayList<>();
    /**
     * Reacts only to types 3036, 3039, 3037 and 3040; any other type is ignored. Apart from 3036,
     * each case reports once per key, so a repeated notice for the same message is dropped
     * silently.
     */
    private void handleSentryNotice(SentryNotice sentryNotice){
        String msgId;
        switch (sentryNotice.getType()){
            case 3036://长链接建立失败
                logger.info("sentryNoticeDispose WHAT_LONG_TCP_FAIL");
                TrackReporter.reportSendEventError("long_tcp_fail", "");
                break;
            case 3039://上传文件失败
                String fileType = sentryNotice.getFileType();
                msgId = sentryNotice.getMsgId();
                // An empty id, or one seen before, returns without logging, notifying or reporting
                // anything.
                if (StringUtils2.isEmpty(msgId) || handledMsgIds.contains(msgId)) return;
                logger.info("sentryNoticeDispose WHAT_SNETRY_UPLOAD_FAIL");
                handledMsgIds.add(msgId);
                DownloadService.notifyUploadFail(msgId,ConversationManager.getInstance().getUserId(),"",sentryNotice.getNotice());
                NetworkChecker.reportOnlineError("upload",fileType);
                break;
            case 3037://发送消息失败
                msgId = sentryNotice.getMsgId();
                if (StringUtils2.isEmpty(msgId) || handledMsgIds.contains(msgId)) return;
                logger.info("sentryNoticeDispose WHAT_SEND_MSG_FAIL");
                handledMsgIds.add(msgId);
                NetworkChecker.reportOnlineError("send_msg_fail", "");
                break;
            case 3040://下载文件失败
                String title = sentryNotice.getNotice();
                fileType = sentryNotice.getFileType();
                // Unlike the two cases above, the title is not checked for emptiness, so the first
                // empty or null title is also recorded as a key.
                if (handledMsgIds.contains(title)) return;
                logger.info("sentryNoticeDispose WHAT_SNETRY_DOWNLOAD_FAIL");
                handledMsgIds.add(title);
                NetworkChecker.reportOnlineError("download",fileType);
                break;
        }
    }

    private void forwardToCallManager(@NonNull MessageModel socketThread) {
        RtcCallHelper.getInstance().handleRtcInvite(socketThread);
    }

    /**
     * Each call builds a new CompositeDisposable, and disposeSubscriptions only reaches the one
     * from the latest call. The subscriptions stay live until disposed.
     */
    public void subscribeEvents() {

        disposables = new CompositeDisposable();
        Disposable subscription = RxBus.getInstance().toObservable(NetworkEvent.class).subscribe(new Consumer<NetworkEvent>() {
            @Override
            public void accept(@NonNull NetworkEvent networkEvent) throws Exception {
                logger.info("网络变化了, type:" + networkEvent.getEventType().name());
                // The raw network event is re-posted on BizRxBus as a TMessageEvent of type 3000
                // before the state is mapped.
                BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new TMessageEvent(3000,networkEvent)));
                NetworkEvent.EVENTTYPE eventType = networkEvent.getEventType();
                if (eventType == NetworkEvent.EVENTTYPE.CONNECT_START) {
                    connectState = ConnectState.CONNECT_START;
                } else if (eventType == NetworkEvent.EVENTTYPE.CONNECT_FETCH_BEGIN) {
                    connectState = ConnectState.CONNECT_FETCH_BEGIN;
                } else if (eventType == NetworkEvent.EVENTTYPE.CONNECT_FETCH_END) {
                    connectState = ConnectState.CONNECT_FETCH_END;
                } else if (eventType == NetworkEvent.EVENTTYPE.CONNECT_MOBILE) {
                    connectState = ConnectState.CONNECT_MOBILE;
                } else if (eventType == NetworkEvent.EVENTTYPE.CONNECTED_WIFI) {
                    connectState = ConnectState.CONNECTED_WIFI;
                } else if (eventType == NetworkEvent.EVENTTYPE.LOST_CONNECT) {
                    connectState = ConnectState.LOST_CONNECT;
                } else if (eventType == NetworkEvent.EVENTTYPE.CONNECT_FETCH_TIMEOUT) {
                    connectState = ConnectState.CONNECT_FETCH_TIMEOUT;
                } else if (eventType == NetworkEvent.EVENTTYPE.KICK_OUT) {
                    connectState = ConnectState.KICK_OUT;
                }
                // Posted on every network event, even when connectState did not change.
                EventBus.getDefault().post(new ConnectStateEvent(connectState));
            }
        });
        disposables.add(subscription);

        Disposable subscription3 = RxBus.getInstance().toObservable(com.talvino.tm_mid_transform_lib.viewmodel.friend.AllFriendGroupsVM.class).subscribe(new Consumer<com.talvino.tm_mid_transform_lib.viewmodel.friend.AllFriendGroupsVM>() {
            @Override
            public void accept(@NonNull com.talvino.tm_mid_transform_lib.viewmodel.friend.AllFriendGroupsVM allFriendGroupsVM) throws Exception {
                conversationManager.setFriendGroupsVm(allFriendGroupsVM);
                logger.info("accept: receive all friendgroups end");
            }
        });
        disposables.add(subscription3);

        // Only types 101 and 103 are handled; other types are ignored.
        Disposable subscription4 = RxBus.getInstance().toObservable(MidDataModel.class).subscribe(new Consumer<MidDataModel>() {
            @Override
            public void accept(@NonNull MidDataModel midDataModel) throws Exception {
                if(midDataModel == null) return;
                switch (midDataModel.getType()){
                    case 101://好友分组列表
                        logger.info("accept: receive all friendgroups end");
                        conversationManager.setFriendGroupsVm(midDataModel.getAllFriendGroupsVM());
                        break;
                    case 103://会话列表
                        logger.info("createFragment 已收到会话数据" + midDataModel.getAllConversationVm().getConversations().size());
                        conversationManager.setConversationVm(midDataModel.getAllConversationVm());
                        break;
                }
            }
        });
        disposables.add(subscription4);
        // Any logout event clears the conversation manager's user data, whatever the model holds.
        Disposable subscription5 = RxBus.getInstance().toObservable(LoginoutModel.class).subscribe(new Consumer<LoginoutModel>() {
            @Override
            public void accept(@NonNull LoginoutModel loginoutModel) throws Exception {
                ConversationManager.getInstance().clearUserData();
            }
        });
        disposables.add(subscription5);
        // Acts as a latch. For the sequence 3000, 3004, 3001, the fields end at 3004, because 3001
        // arrives while the last event is 3004. The latch opens only when clearCurrentEvent is
        // called, for example through MessageModel type 1088.
        Disposable subscription6 = RxBus.getInstance().toObservable(TMessageEvent.class).subscribe(new Consumer<TMessageEvent>() {
            @Override
            public void accept(@NonNull TMessageEvent message) throws Exception {
                if (message == null)
                    return;

                // 上一事件为 3006 或 3004 时保持不变
                if (StringUtils2.isValid(lastFilteredEvent)) {
                    if (lastFilteredEvent.getType() != 3006 && lastFilteredEvent.getType() != 3004) {
                        lastFilteredEvent = message;
                        latestEvent = message;
                    }
                } else {
                    lastFilteredEvent = message;
                    latestEvent = message;
                }
            }
        });
        disposables.add(subscription6);
        // Dispatches on the model's type. Unknown types fall through without any effect.
        Disposable subscription7 = RxBus.getInstance().toObservable(MessageModel.class).subscribe(new Consumer<MessageModel>() {
            @Override
            public void accept(@NonNull MessageModel socketThread) throws Exception {
                if (socketThread == null) return;
                switch (socketThread.getType()) {
                    case 106://收到会话消息列表
                        Map<String, List<MessageInfo>> allMessage = socketThread.getMap();

                        if (!allMessage.isEmpty()) {
                            // The break inside the loop means only the first key in the map's
                            // iteration order has its list posted; any further conversations in
                            // the same map are skipped.
                            for (String key : allMessage.keySet()) {
                                List<MessageInfo> msgList = allMessage.get(key);
                                logger.info("Message map key:" + key + ", msgList size:" + msgList.size());
                                ConversationManager.getInstance().postMsgList(msgList, key);
                                break;
                            }
                        }
                        break;
                    //获取文件上传token
                    case 3050:
                        fetchFileToken();
                        queryAssignPermission();
                        break;
                    case 3028://房间等待通知
                        // The nested checks below run only when isValid accepts the map. Status 1
                        // calls onRoomWaiting, status 2 calls onRoomWaitingEnd, and any other
                        // status builds the object without calling anything.
                        Map<String,Object> micKey = socketThread.getMap_micKey();
                        RtcNotifyCallback callback = AppConfigManager.getInstance().getRtcNotifyCallback();
                        if(StringUtils2.isValid(micKey)){
                            RtcRoomWaitingNty rtcRoomWaitingNty=new RtcRoomWaitingNty();
                            rtcRoomWaitingNty.setExpoId((String) micKey.get("expoId"));
                            rtcRoomWaitingNty.setFromDomainUserId((String) micKey.get("fromDomainUserId"));
                            rtcRoomWaitingNty.setHeadUrl((String) micKey.get("headUrl"));
                            rtcRoomWaitingNty.setNickname((String) micKey.get("nickname"));
                            rtcRoomWaitingNty.setStatus((Integer) micKey.get("status"));
                            int status = rtcRoomWaitingNty.getStatus();
                            if(status==1){
                                callback.onRoomWaiting(rtcRoomWaitingNty);
                            }else if(status==2){
                                callback.onRoomWaitingEnd(rtcRoomWaitingNty);
                            }
                        }
                        break;
                    case 1101:
                        System.out.println("WHAT_NTY_RTC_SUCCESS");
                        forwardToCallManager(socketThread);
                        break;
                    // A TCP error is reported only while a network is available; the session key
                    // is sent as the sender along with the event's map.
                    case 1087:
                        if (NetworkUtils2.isNetworkAvailable(MTSDKCore.getDefault().getAppContext())) {
                            String sender = SessionKeyUtils.getSessionKey(MTSDKCore.getDefault().getAppContext());
                            Map<String,Object> map_micKey = socketThread.getMap_micKey();
                            AlarmReporter.getInstance().postTcpError(sender,map_micKey);
                        }
                        break;
                    // The parameter check result is re-posted on BizRxBus as a MessageModel of
                    // type 3021. Type 3020 below posts the same type with false.
                    case 3022:
                        boolean param = NetworkUtil.checkParam(socketThread.getParam());
                        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN,new MessageModel(3021,param)));
                        break;
                    case 3020:
                        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN,new MessageModel(3021,false)));
                        break;
                    // Reopens the latch on the TMessageEvent fields.
                    case 1088:
                        clearCurrentEvent();
                        break;
                }

            }
        });
        disposables.add(subscription7);

        // Every notice text is passed to LogUploader.
        Disposable subscription2 = RxBus.getInstance().toObservable(Notice.class).subscribe(new Consumer<Notice>() {
            @Override
            public void accept(@NonNull Notice notice) throws Exception {
                logger.info("accept: receive notice" + notice.getNotice());
                LogUploader.upload(notice.getNotice());
            }
        });
        disposables.add(subscription2);

        Disposable subscriptionSentry = RxBus.getInstance().toObservable(SentryNotice.class).subscribe(new Consumer<SentryNotice>() {
            @Override
            public void accept(@NonNull SentryNotice sentryNotice) throws Exception {
                 if (sentryNotice == null) return;
                 handleSentryNotice(sentryNotice);
            }
        });
        disposables.add(subscriptionSentry);

        // Runs once, 1000 ms later, on a new Timer thread. The catch covers only scheduling, not
        // the task itself, so an exception thrown in fetchUnsupportedLanguages stops reportRealIp
        // from running.
        try {
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    fetchUnsupportedLanguages();
                    reportRealIp();
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips the request when there is no SDK config, when AppConfig reports disabled, when assign
     * is not enabled, or when the assign type is not 2. On success the record is saved unless the
     * same config object reports assign stopped at the moment the response arrives. No failure
     * callback is overridden here.
     */
    public void queryAssignPermission(){
        SdkConfig sdkConfig = AppConfigManager.getInstance().getSdkConfig();
        if(sdkConfig==null)return;
        boolean assignEnable = sdkConfig.isAssignEnabled();
        int assignType = sdkConfig.getAssignType();
        if(AppConfig.isDisabled()||!assignEnable||assignType!=2)return;
        AppRequestCenter.INSTANCE.checkAssignPermission(new DefaultCallback<AssignHasPermissionResp>(){
            @Override
            public void onMicSuccess(@NonNull AssignHasPermissionResp response) {
                AssignHasPermission assignHasPermission = response.getContent();
                if(assignHasPermission!=null){
                    if (sdkConfig.isAssignStopped()) return;
                    AssignRecordManager.INSTANCE.saveAssignRecord(assignHasPermission);
                }
            }
        });

    }

    /**
     * Setting the field to null makes repeated calls no-ops. The one-shot Timer and requests
     * already in flight are not affected.
     */
    public void disposeSubscriptions() {
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    /**
     * Releases both HTTP client holders; it does not touch the RxBus subscriptions.
     */
    public void releaseRequests() {
        OkHttpManager.getInstance().release();
        HttpClientProvider.getInstance().release();
    }

    /**
     * Both fields are always cleared together, and only when latestEvent is set. This also lets
     * the TMessageEvent subscriber accept the next event whatever its type.
     */
    public void clearCurrentEvent() {
        if (latestEvent != null) {
            latestEvent = null;
            lastFilteredEvent = null;
        }
    }

    /**
     * A GET to the base URL's realIp path. On a successful response the parsed IP is handed to the
     * TCP service. A failure only prints, and a non-success response or a parse error leaves the
     * TCP service's IP unchanged.
     */
    private void reportRealIp() {
        String ipUrl = AppConfig.getBaseUrl() + "/tm/login/realIp";
        AppOkHttpUtils.requestAsyncGetByTag(ipUrl, new AppRespCallBack() {

            @Override
            public void onRespFail() {
                System.out.println("onRespFail");
            }

            @Override
            public void onRespSuccess(Response response) {
                try {
                    // The body is read before isSuccessful is checked, so an error body is still
                    // printed.
                    String resp = response.body().string();
                    System.out.println("TMApplication sendReportUpdateIp" + resp);
                    if (response.isSuccessful()) {
                        IpInfoRsp fileTokenRsp = JSON.parseObject(resp, IpInfoRsp.class);
                        if (fileTokenRsp != null) {
                            System.out.println("TMApplication sendReportUpdateIp" + fileTokenRsp.getIp());
                            MTCoreService.getService().getTcpService().setIp(fileTokenRsp.getIp());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * The account token is read when the method is called and sent as the tmToken parameter. The
     * stored fileToken changes only for a code 200 response with a non-empty token. A missing data
     * object throws inside the try and is printed, leaving the old token in place.
     */
    public void fetchFileToken() {
        String fileTokenUrl = AppConfig.getBaseUrl() + "/tm/file/fileToken";
        String tmToken = MTCoreData.getDefault().getCurrentAccount().getLastToken();
        AppOkHttpUtils.requestAsyncGetByTag(fileTokenUrl, new AppRespCallBack() {

            @Override
            public void onRespFail() {
            }

            @Override
            public void onRespSuccess(Response response) {
                try {
                    String resp = response.body().string();
                    System.out.println("getAppCookie resp1");
                    Gson gson = new Gson();
                    FileTokenRsp fileTokenRsp = gson.fromJson(resp, FileTokenRsp.class);
                    if (fileTokenRsp != null && fileTokenRsp.getCode() == 200) {
                        System.out.println("getAppCookie resp2 = " + fileTokenRsp.getCode());
                        String token = fileTokenRsp.getData().getFileToken();
                        if (StringUtils2.isNotEmpty(token)) {
                            System.out.println("getAppCookie resp3");
                            MTCoreData.getDefault().fileToken = token;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new Param("tmToken", tmToken));
    }

    /**
     * A POST carrying the app name and the language code derived from the SDK config. The config
     * and its language config are dereferenced before the request is sent. Only code 0 updates the
     * list.
     */
    public void fetchUnsupportedLanguages() {

        String appUnSupportLanguage = AppConfig.getBaseUrl() + "/msgMultilingualCase/fetch";
        SdkConfig pelmelixConfig = AppConfigManager.getInstance().getSdkConfig();
        System.out.println("TMApplication getAppUnSupportLanguage pelmelixConfig = " + pelmelixConfig.getLanguageConfig().getLanguage());

        AppOkHttpUtils.requestAsyncPostByTag(appUnSupportLanguage, new AppRespCallBack() {

            @Override
            public void onRespFail() {

            }

            @Override
            public void onRespSuccess(Response response) {
                try {
                    String resp = response.body().string();
                    System.out.println("getAppUnSupportLanguage resp1 = " + resp);
                    Gson gson = new Gson();
                    UnSupportLanResp unSupportLanResp = gson.fromJson(resp, UnSupportLanResp.class);
                    if (unSupportLanResp != null && unSupportLanResp.getCode() == 0) {
                        System.out.println("getAppUnSupportLanguage resp2 = " + unSupportLanResp.getCode());
                        List<String> languages = unSupportLanResp.getData();
                        // A null or empty list replaces any earlier list with an empty one, while
                        // a non-zero code keeps the earlier list.
                        if (languages != null && languages.size() > 0) {
                            System.out.println("TMApplication getAppUnSupportLanguage resp3 = " + languages);
                            MTCoreData.getDefault().setUnSupportLanguages(languages);
                        } else {
                            MTCoreData.getDefault().setUnSupportLanguages(new ArrayList<>());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

        }, new Param("appName", pelmelixConfig.getAppName()), new Param("lanCode", LanguageHelper.getCode(pelmelixConfig.getLanguageConfig())));
    }

    /**
     * Returns null before the first TMessageEvent arrives and after clearCurrentEvent runs.
     */
    public TMessageEvent getLatestEvent() {
        return latestEvent;
    }
}
