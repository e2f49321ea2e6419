/*
 * Exposes the SDK to the app through one lazily created instance that binds the Android service
 * MTSDKService and relays requests to it. startSDK stores the context, registers the configuration
 * through onConfigSdkOptions and binds with the connection sc. sc fills the shared static service
 * field on connect, and on disconnect clears it and schedules checkAlive to bind again. While
 * service is null, the login methods call checkAlive and re-run themselves three seconds later
 * through delayLogin, limited by the shared counter checkAliveNum. Most other methods forward to
 * service without a guard, and the status queries read the TcpService held by MTCoreService.
 */
package com.zennoza.tm.tminner.mtcore;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.SpannableString;

import androidx.core.content.ContextCompat;

import storage.PathUtils;

import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.android.pojo.req.AddGroupAdminData;
import com.zennoza.tm.tminner.android.pojo.req.CreateGroupData;
import com.zennoza.tm.tminner.android.pojo.req.DeleteGroupUserData;
import com.zennoza.tm.tminner.android.pojo.req.GroupSingleUserInfoReqData;
import com.zennoza.tm.tminner.android.pojo.req.InviteJoinGroupData;
import com.zennoza.tm.tminner.android.pojo.req.JoinGroupData;
import com.zennoza.tm.tminner.android.pojo.req.TransferToQueryBean;
import com.zennoza.tm.tminner.android.pojo.sdkInterface.GroupSysNoticeParser;
import com.zennoza.tm.tminner.android.pojo.sdkbean.account.LoginoutModel;
import com.zennoza.tm.tminner.android.pojo.sdkbean.account.UserInfoModel;
import com.zennoza.tm.tminner.android.pojo.sdkbean.conversation.AllConversationInfoModel;
import com.zennoza.tm.tminner.android.pojo.sdkbean.conversation.ConversationInfoModel;
import com.zennoza.tm.tminner.android.pojo.sdkenum.AccountLastAction;
import com.zennoza.tm.tminner.android.pojo.sdkenum.LoginOutType;
import com.zennoza.tm.tminner.android.pojo.viewmodel.CodeDefine;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.SDKInitResult;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.ForwardMsgModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.android.processor.AsyncContentManager;
import com.zennoza.tm.tminner.android.processor.CmdWorker;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.IpAddressSource;
import com.zennoza.tm.tminner.SdkConfig;
import com.zennoza.tm.tminner.greendao.DBHelper;
import com.zennoza.tm.tminner.network.TcpService;
import com.zennoza.tm.tminner.network.nio.INioListener;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;
import com.zennoza.tm.tminner.util.ChatConfig;
import com.zennoza.tm.tminner.util.LocaleUtils;
import com.zennoza.tm.tminner.util.ResultCallback;
import com.zennoza.tm.tminner.util.TrackEvent;
import com.zennoza.tm.tminner.util.TrackReporter;
import com.zennoza.tm.tminner.util.PreferenceUtil;
import com.zennoza.tm.tminner.util.decodeMessage.MessageDecoder;
import com.zennoza.tm.tminner.util.decodeMessage.PicTextDecoder;
import com.zennoza.tm.tminner.utility.AppInitializer;
import com.zennoza.tm.tminner.utility.RxBus;
import com.zennoza.tm.tminner.utility.TimeUtils;
import com.prirator.tm.open.sdk.messages.protobuf.Messages;

import com.prirator.frame.common.util.Logger;
import logging.LogConfigurator;

import checks.StringUtils;

import greendao.gen.Account;
import greendao.gen.GroupSetting;
import greendao.gen.ScheduleInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class MTSDKCore {
    /**
     * Instance logger; the anonymous connection and the callbacks reach it through the enclosing
     * instance.
     */
    protected Logger logger = new Logger(MTSDKCore.class.getSimpleName());
    /**
     * Shared context used for binding, preferences and log paths. startSDK and updateLocalContext
     * set it; it is a locale-wrapped copy of the given context when
     * AppConfig.isUseExpandLanguage() is true.
     */
    private static Context appContext;
    /**
     * Bound service, set only in onServiceConnected and cleared in onServiceDisconnected.
     * reBindService, checkServiceStatus, reStartTcpService and the guarded login paths treat a
     * non-null value as the service being up.
     */
    private static MTSDKService service;
    /**
     * Copied from the static SdkConfig.reconnectListener on each startSDK call, not from the
     * options passed in.
     */
    public static ResultCallback notifyReconnctListener;
    /**
     * volatile so the double-checked locking in getDefault never hands another thread the
     * reference before construction is visible.
     */
    private static volatile MTSDKCore defaultInstance = null;
    /**
     * Result of the latest bindService call; checkAlive unbinds sc first only when it is true.
     */
    private static boolean isRegisterService = false;
    /**
     * Counts delayed login retries across all login overloads. delayLogin schedules a retry while
     * it is 0 to 5 and refuses once it reaches 6; asyncLoginOut is the only method in this class
     * that resets it.
     */
    private static int checkAliveNum = 0;

    /**
     * 单例模式获取SDKCore
     *
     * @return
     */
    public static MTSDKCore getDefault() {
        // The first null check skips the lock once the instance exists. The second, inside the
        // lock, stops two threads that both passed the first check from each creating an instance.
        if (defaultInstance == null) {
            synchronized (MTSDKCore.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MTSDKCore();
                }
            }
        }
        return defaultInstance;
    }

    private ServiceConnection sc = new ServiceConnection() {
        // Runs on the main thread when the bind succeeds. service is assigned before
        // SDKInitResult(true) is posted, so subscribers that react to it can already call the
        // forwarding methods.
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            logger.info("MTSDKCore onServiceConnected");
            // A binder of any other type leaves service null, so no success is posted and login
            // calls keep taking the delayed-retry path.
            if (binder instanceof MTSDKService.MTBinder) {
                MTSDKService.MTBinder mtBinder = (MTSDKService.MTBinder) binder;
                service = mtBinder.getService();
                logger.info("MTSDKCore onServiceConnected oncreate");
                // 进行tm 地址选择
                IpAddressSource.getInstance().selectAddress();
                BizRxBus.getDefault().post(new SDKInitResult(true));
                AsyncContentManager.getInstance().start();
                // Closes the MTSDKCore init timer that startSDK opened, so the measured span runs
                // from start to service connection.
                TrackReporter.endTimer(TrackEvent.MTSDKCoreInitTime.value);
            }
        }

        // Posts SDKInitResult(false) and closes the TCP connection before clearing service, then
        // rebinds from a background worker. Because service is already null when checkAlive runs,
        // reBindService goes on to bind again instead of returning early.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            MTSDKCore.this.logger.info("MTSDKCore onServiceDisconnected");
            MTSDKCore.this.logger.warn("onServiceDisconnected");
            BizRxBus.getDefault().post(new SDKInitResult(false));
            MTCoreService.getService().getTcpService().close();
            service = null;
            CmdWorker.runInBackground(new Runnable() {
                @Override
                public void run() {
                    MTSDKCore.getDefault().checkAlive();
                }
            });
        }
    };

    /**
     * Private so that getDefault is the only way to obtain the instance.
     */
    private MTSDKCore() {
    }

    /**
     * Like most request methods in this class, forwards straight to service with no null check, so
     * it needs the service connected. Called before onServiceConnected or after
     * onServiceDisconnected, it throws NullPointerException.
     */
    public void asycnEnableMicKeyTokenReq(String accessToken, String enable) {
        service.asycnEnableMicKeyTokenReq(accessToken, enable);
    }

    public void asycnSingleGroupUser(String gid, String id) {
        // Wraps the group id and user id into a GroupSingleUserInfoReqData before forwarding.
        GroupSingleUserInfoReqData groupSingleUser = new GroupSingleUserInfoReqData(gid, id);
        service.asycnSingleGroupUser(groupSingleUser);
    }

    public void asyncKeyboardMsgReq(String sessionId) {
        service.asyncKeyboardInputReq(sessionId);
    }

    public void asyncUpdateContactCompanyName(Map<String, String> chatListMap) {
        // The catch swallows any exception, including the NullPointerException thrown while
        // service is unbound, so the request is dropped and only a stack trace is printed.
        try {
            service.asyncUpdateContactCompanyName(chatListMap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void asyncGroupFileOperateReq(String sessionId, int type, String fileId) {
        service.asyncGroupFileOperateReq(sessionId, type, fileId);
    }

    public void asyncNotifyFileDownLoad(String fileId, String url) {
        service.asyncNotifyFileDownload(fileId, url);
    }

    public void asycnMicKeyRelieveLostReq(String id) {
        service.asycnMicKeyRelieveLostReq(id);
    }

    public void asynTransGroupReq(String uId, String gid, long opid) {
        service.asynTransGroupReq(uId, gid, opid);
    }

    public void asyncMessageReadReq(int sessionType, List<String> msgId, String sessionId) {
        service.asyncMessageReadReq(sessionType, msgId, sessionId);
    }

    /**
     * 修改APP端显示的语言
     *
     * @param locale
     */
    public void updateLocalLanguageReq(String locale) {
        service.updateLocalLanguageReq(locale);
    }

    /**
     * 上报地理位置
     *
     * @param uid
     * @param location
     */
    public void asyncGeoLocationReportReq(String uid, String location) {
        service.asyncGeoLocationReportReq(uid, location);
    }


    public void asyncFetchMsgByIdReq(int sessionType, List<String> msgIds) {
        service.asyncFetchMsgByIdReq(sessionType, msgIds);
    }

    public void asyncFetchAssignedMsgByIdReq(String msgId) {
        service.asyncFetchAssignedMsgByIdReq(msgId);
    }

    /**
     * 请求获取员工id
     *
     * @param qrcode
     */
    public void asynGetEmployeeIdForQrCode(String qrcode) {
        service.asynGetEmployeeIdForQrCode(qrcode);
    }

    public void asyncGetMicKeyQrCodeReq(String uId) {
        service.asyncGetMicKeyQrCodeReq(uId);
    }

    public void asynGetUserSafePhone(String uid) {
        service.asynGetUserSafePhone(uid);

    }

    public void asynRtcOverReq(String channel, String uId, String rid, String extra, int sessionType) {
        service.asynRtcOverReq(channel, uId, rid, extra, sessionType);
    }

    public void asynRtcReqWithRoomId(String channel, String uId, int sessionType, String extra) {
        service.asynRtcReqWithRoomId(channel, uId, sessionType, extra);
    }

    public void asynResetPwdReq(String uId, String domainId) {
        service.asynResetPwdReq(uId, domainId);
    }

    public void asynRtcAcceptableReq(String channel) {

        service.asynRtcAcceptableReq(channel);
    }

    public void asynUpdateRtcAcceptableReq(boolean open, String channel, String extra) {
        service.asynUpdateRtcAcceptableReq(open, channel, extra);
    }

    public void asynVaildateReq(String customerNumber, String officialIdList) {
        service.asynVaildateReq(customerNumber, officialIdList);

    }

    public void asynExitGroupReq(String groupId, long id) {
        service.asynExitGroupReq(groupId, id);
    }

    public void asynAddGroupAdminReq(AddGroupAdminData addGroupAdminData) {
        service.asynAddGroupAdminReq(addGroupAdminData);
    }

    public void asynDisableGroupReq(String groupId) {
        service.asynDisableGroupReq(groupId);
    }

    public void asynChangeTopList(Integer sessionType, String sessionId, int top) {
        service.asynChangeTopList(sessionType, sessionId, top);
    }

    public void asynTransferToQueryReq(long startTime, String sourceType, String sourceId, String toUserId) {
        // Packs the four query fields into a TransferToQueryBean so the service receives a single
        // request object.
        TransferToQueryBean transferToQueryBean = new TransferToQueryBean();
        transferToQueryBean.setSourceId(sourceId);
        transferToQueryBean.setStartTime(startTime);
        transferToQueryBean.setSourceType(sourceType);
        transferToQueryBean.setToUserId(toUserId);
        service.asynTransferToQueryReq(transferToQueryBean);
    }

    /**
     * Tears down the current login for an account switch. It stops token login and the queued
     * login entry, records the switch, blanks the saved user id, marks the account as logged out
     * in the database, clears caches and drops the connection.
     */
    public void asyncSwitchLoginOut() {
        MTDtManager.getDefault().setLoginWithToken(false);
        // Removes the entry keyed LoginReq from AsyncContentManager and clears the
        // reconnect-success flag, so onTcpConnectStatus reports false until that flag is set
        // again.
        AsyncContentManager.getInstance().remove("LoginReq");
        MTCoreData.getDefault().isSwitchLogin = true;
        MTCoreService.setIsReconnectSuccess(false);

        // Blanks the userid key in the loginuser preferences; apply commits the write in the
        // background without blocking this thread.
        SharedPreferences.Editor session = MTSDKCore.getDefault().getAppContext().getSharedPreferences("loginuser", Context.MODE_PRIVATE).edit();
        session.putString("userid", "");
        session.apply();

        // 同步到数据库
        UserInfoModel userInfoModel = MTCoreData.getDefault().getSelfInfo();
        // Runs only when both self info and its account exist; the cache resets and the disconnect
        // after this block run in either case.
        if (StringUtils.isNotNull(userInfoModel) && StringUtils.isNotNull(userInfoModel.getAccount())) {
            Account account = userInfoModel.getAccount();
            // send login out msg
            BizRxBus.getDefault().post(new LoginoutModel(LoginOutType.LOGOUT_SUCCESS.getValue(), account.getUserId()));

            account.setLastAction(AccountLastAction.ACTION_OUT.value());
            // The user name is lower-cased before saving, so it must be non-null. A null name
            // throws here and skips the cache reset and disconnect below.
            account.setUserName(account.getUserName().toLowerCase());
            DBHelper.getDefault().getAccountService().addOrUpdate(account);
        }
        // The account was read from self info before this reset, so the saved record describes the
        // session being ended. The disconnect runs last, after both caches are cleared.
        MTCoreData.getDefault().resetAllCache();
        MTDtManager.getDefault().resetAllStroeCache();
        MTSDKCore.getDefault().reSetConnectStatus(true, "asyncSwitchLoginOut");
    }

    /**
     * Same teardown as asyncSwitchLoginOut, except that it neither sets isSwitchLogin nor posts a
     * LoginoutModel, so listeners get no logout event from this path.
     */
    public void asyncRemoveActionOutAccount() {
        MTDtManager.getDefault().setLoginWithToken(false);
        AsyncContentManager.getInstance().remove("LoginReq");
        MTCoreService.setIsReconnectSuccess(false);

        SharedPreferences.Editor session = MTSDKCore.getDefault().getAppContext().getSharedPreferences("loginuser", Context.MODE_PRIVATE).edit();
        session.putString("userid", "");
        session.apply();

        // 同步到数据库
        UserInfoModel userInfoModel = MTCoreData.getDefault().getSelfInfo();
        if (StringUtils.isNotNull(userInfoModel) && StringUtils.isNotNull(userInfoModel.getAccount())) {
            Account account = userInfoModel.getAccount();

            account.setLastAction(AccountLastAction.ACTION_OUT.value());
            account.setUserName(account.getUserName().toLowerCase());
            DBHelper.getDefault().getAccountService().addOrUpdate(account);
        }
        MTCoreData.getDefault().resetAllCache();
        MTDtManager.getDefault().resetAllStroeCache();
        MTSDKCore.getDefault().reSetConnectStatus(true, "asyncRemoveActionOutAccount");
    }

    /**
     * 返回当前SDK 使用的上下文
     *
     * @return
     */
    public Context getAppContext() {
        return appContext;
    }

    /**
     * 服务唤醒
     *
     * @return
     */
    public boolean reBindService() {
        // Returns false without binding when service is already set, when appContext is null, or
        // when any step throws, because the catch swallows the exception. Otherwise it returns
        // what bindService returns, which is also stored in isRegisterService.
        try {
            if (StringUtils.isNotNull(MTSDKCore.service)) {
                return false;
            }
            if (StringUtils.isNotNull(appContext)) {
                logger.info("MTSDKCore reBindService");
                SdkConfig sdkConfig = MTDtManager.getDefault().getSdkConfig();
                // Re-applying the stored config registers the BizRxBus subscriber and the notice
                // parser again before the new binding comes up.
                if (StringUtils.isNotNull(sdkConfig)) {
                    logger.info("MTSDKCore reBindService getSdkConfig");
                    onConfigSdkOptions(sdkConfig);
                }
                // Clears the TCP selection, connecting and reconnect-success state so that the
                // rebound service starts from a disconnected state.
                MTDtManager.getDefault().setNeedTcpSelect(false);
                MTCoreService.getService().getTcpService().setConnectting(false);
                MTCoreService.setIsReconnectSuccess(false);
                logger.debug("connect log reBindService isNeedTcpSelect:" + MTDtManager.getDefault().isNeedTcpSelect());
                Intent intent = new Intent(appContext, MTSDKService.class);
                return isRegisterService = appContext.bindService(intent, sc, Context.BIND_AUTO_CREATE);
            }
        } catch (Exception ex) {

        }
        return false;
    }

    public void asycnSendOfficialHttpContent(String customerNumber, String headurl, String msgContent, String msgId, String token) {
        service.asycnSendOfficialHttpContent(customerNumber, headurl, msgContent, msgId, token);
    }

    public void asycnSendShortMsgReq(String customerNumber) {
        service.asycnSendShortMsgReq(customerNumber);
    }

    public void asyncActivateKeyAndTokenReq(String pincode, boolean activateKey) {
        service.asyncActivateKeyAndTokenReq(pincode, activateKey);
    }

    public void asycnSendOfficialHttp(String customerNumber, String headurl, String params, List<String> pathList) {
        service.asycnSendOfficialHttp(customerNumber, headurl, params, pathList);
    }

    public void sendErrorLoginInfo() {
        // Posts the failure 500 ms later on the main looper. By then the caller has already
        // returned false, and subscribers receive RSP_LOGIN_FAIL with code UNKNOWN.
        logger.info("connect log  sendErrorLoginInfo: token == null ");
        // token 为 null 的时候更新登录UI
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                UserInfoModel userInfoModel = new UserInfoModel();
                userInfoModel.setCode(CodeDefine.UNKNOWN.getCode());
                userInfoModel.setCodeInfo("LoginWithToken token is null");
                BizRxBus.getDefault().post(new BizMtNotice(NoticeType.RSP_LOGIN_FAIL, userInfoModel));
            }
        }, 500L);
    }

    public boolean asyncLoginWithToken(String tokenId) {
        // Returns false whenever the request is not sent now. The null-service check comes before
        // the token check, so an empty token while unbound goes to delayLogin with every argument
        // empty. Its retry then calls asyncLogin with empty credentials, which returns false at
        // the password check instead of reaching sendErrorLoginInfo.
        TrackReporter.onLoginStart();
        // 当前的SDK没有启动,或者启动之后没有初始化完毕等等问题,需要延迟三秒执行登陆操作,否则无意义
        if (MTSDKCore.service == null) {
            checkAlive();
            delayLogin("", "", "", tokenId);
            return false;
        }
        // The service may be initialized successfully, but the token may be null
        if (StringUtils.isEmpty(tokenId)) {
            sendErrorLoginInfo();
            return false;
        }
        // Once bound, the result is whatever the service reports for the token login.
        return service.asyncLoginWithToken(tokenId);
    }

    public boolean asyncLoginWithToken(String tokenId, String lgSite) {
        // The site is passed to delayLogin so the retry takes this overload again. An empty lgSite
        // makes the retry fall back to the one-argument token login.
        TrackReporter.onLoginStart();
        // 当前的SDK没有启动,或者启动之后没有初始化完毕等等问题,需要延迟三秒执行登陆操作,否则无意义
        if (MTSDKCore.service == null) {
            checkAlive();
            delayLogin("", "", lgSite, tokenId);
            return false;
        }
        // The service may be initialized successfully, but the token may be null
        if (StringUtils.isEmpty(tokenId)) {
            sendErrorLoginInfo();
            return false;
        }
        return service.asyncLoginWithToken(tokenId, lgSite);
    }

    public void syncQueryLocalTime(String requestId) {
        service.syncQueryLocalTime(requestId);
    }

    public void asyncLoginWithShortMsgReq(String customerNumber, String verificationCode, String lgSite) {
        service.asyncLoginWithShortMsg(customerNumber, verificationCode, lgSite);
    }

    public void delayLogin(final String userName, final String passwd, final String lgSite, final String token) {
        // Trace: each call that finds checkAliveNum at 0 to 5 passes and increments it, so six
        // retries are scheduled. At 6 the call returns with nothing scheduled, until asyncLoginOut
        // sets the counter back to 0.
        if (checkAliveNum > 5) {// 大于五次等待循环就放过
            logger.info("checkAlive  delayLogin > 5 ");
            return;
        }
        checkAliveNum += 1;
        logger.info("checkAlive  delayLogin current" + checkAliveNum);
        // Each retry runs on the main thread after 3000 ms and re-enters a login method. If
        // service is still null, that method calls checkAlive and delayLogin again.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // A non-empty token selects token login, otherwise password login; a non-empty
                // lgSite selects the overload that takes the site.
                if (StringUtils.isNotEmpty(token)) {
                    if (StringUtils.isNotEmpty(lgSite)) {
                        asyncLoginWithToken(token, lgSite);
                    } else {
                        asyncLoginWithToken(token);
                    }
                } else {
                    if (StringUtils.isNotEmpty(lgSite)) {
                        asyncLogin(userName, passwd, lgSite);
                    } else {
                        asyncLogin(userName, passwd);
                    }
                }
            }
        }, 3 * 1000);
    }

    public void checkAlive() {
        // Every caller in this class calls this while service is null, so reBindService goes on to
        // bind after the old binding is released.
        logger.info("checkAlive  checkAliveNum current " + checkAliveNum);
        try {
            if (StringUtils.isNotNull(appContext)) {
                if (isRegisterService) {
                    logger.info("MTSDKService isnot alive try rebind");
                    // Unbinding first releases the earlier binding of sc. If unbindService throws,
                    // the catch also skips reBindService.
                    appContext.unbindService(sc);
                }
            }
            reBindService();
        } catch (Exception ex) {
        }
    }

    public void asyncGroupUserIds(String data) {
        service.asyncGroupUserIds(data);
    }

    public void asynUpdateUserSetting(Messages.UpdateUserSettingReq data) {
        service.asynUpdateUserSetting(data);
    }

    public void asyncAddFriend(String userId, String msgContent) {
        service.asyncAddFriend(userId, msgContent);
    }

    public void asyncUpdateFriendNoDisturbReq(String customerNumber, boolean isNodisturb) {
        service.asyncUpdateFriendNoDisturbReq(customerNumber, isNodisturb);
    }

    public void asyncChangeFacePandentReq(String userId, int facePendantId) {
        service.asyncChangeFacePandentReq(userId, facePendantId);
    }

    public boolean onCheckTcpConnect() {
        // Reports only whether the socket is connected and ignores whether the reconnect was
        // marked successful.
        return StringUtils.isNotNull(MTCoreService.getService().getTcpService()) && MTCoreService.getService().getTcpService().isConnected();
    }

    public boolean onTcpConnectStatus() {
        // Stricter than onCheckTcpConnect: it also needs the reconnect-success flag, which the
        // logout paths, reBindService and connectNextDomain clear.
        return StringUtils.isNotNull(MTCoreService.getService().getTcpService()) && MTCoreService.getService().getTcpService().isConnected() && MTCoreService.isReconnectSuccess();
    }

    public boolean onTcpDisConnectStatus() {
        // Returns true when MTCoreService holds no TcpService. When it holds one, returns false if
        // isonDisconnected is set or if it is not both connected and reconnect-successful, and
        // true otherwise.
        TcpService tcpService = MTCoreService.getService().getTcpService();
        if (StringUtils.isNotNull(tcpService)) {
            if (tcpService.isonDisconnected) {
                return false;
            }
            if (!(tcpService.isConnected() && MTCoreService.isReconnectSuccess())) {
                return false;
            }
        }
        return true;
    }

    public boolean checkIsLoginSuccess() {
        // Counts as logged in only when onTcpConnectStatus is true and self info is cached.
        return getDefault().onTcpConnectStatus() && MTCoreData.getDefault().getSelfInfo() != null;
    }

    public boolean checkLacksPermission(Context context, String permission) {
        // Returns true when the permission is granted and false when it is missing.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void reStartTcpService(boolean isBackground) {
        // Does nothing while unbound. Otherwise it tells the TcpService whether the app has gone
        // to the background (true) or come back (false), and skips a null TcpService.
        if (StringUtils.isNotNull(service)) {
            INioListener tcpService = MTCoreService.getService().getTcpService();
            if (isBackground) {
                logger.info("reStartTcpService app 退到后台: ");
                if (tcpService != null) {
                    tcpService.onAppRunInBackground(true);
                }
            } else {
                logger.info("reStartTcpService 后台返回前台: ");
                if (tcpService != null) {
                    tcpService.onAppRunInBackground(false);
                }
            }
        }
    }

    public void asyncReqUserInfoByDomainInfo(String domainId, String domainName, String account) {
        try {
            service.asyncReqUserInfoByDomainInfo(domainId, domainName, account);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 单纯清除进行建立TCP连接
     *
     * @param isReset
     */
    public void reSetConnectStatus(boolean isReset, String from) {
        // When bound, calls vpnClose and then onDisconnected with "sdk auto disconnect" followed
        // directly by from, for example "sdk auto disconnectasyncSwitchLoginOut". It assumes
        // MTCoreService already holds a TcpService.
        logger.info("connect log  reSetConnectStatus 1: " + from);
        if (StringUtils.isNotNull(service)) {
            logger.info("connect log  reSetConnectStatus 2: ");
            INioListener tcpService = MTCoreService.getService().getTcpService();
            MTCoreService.getService().getTcpService().vpnClose();
            tcpService.onDisconnected("sdk auto disconnect" + from);
        }
    }

    /**
     * 进行手动断开重连,异步
     */
    public void connectNextDomain(String from) {
        // Does nothing while unbound. The reconnect flag is cleared and isonDisconnected is set
        // before the socket is closed and reset, so onTcpConnectStatus and onTcpDisConnectStatus
        // both report false while startNextServer runs.
        logger.info("connect log  connectNextDomain 1: " + from);
        if (StringUtils.isNotNull(service)) {
            logger.info("connect log  connectNextDomain 2: " + from);
            MTCoreService.setIsReconnectSuccess(false);
            MTCoreService.getService().getTcpService().isonDisconnected = true;
            MTCoreService.getService().getTcpService().vpnClose();
            MTCoreService.getService().getTcpService().reSetConnectStatus();
            MTCoreService.getService().getTcpService().startNextServer();
        }
    }

    public void asyncUpLoadLog(final Map<String, String> TrackParamsMap) {
        service.asyncUpLoadLog(TrackParamsMap);
    }

    public void inviteUserJoinGroup(String groupId, List<String> uids) {
        // Bundles the group id and invitee ids into InviteJoinGroupData for the service.
        InviteJoinGroupData data = new InviteJoinGroupData();
        data.setGroupId(groupId);
        data.setUserIds(uids);
        service.inviteUserJoinGroup(data);
    }

    public void asyncSendRtcRoomMessage(MessageInfo messageInfo) {
        service.asyncSendRtcRoomMessage(messageInfo);
    }

    /**
     * 请求加入Rtc room
     */
    public void asyncJoinRtcRoomReq(String roomId) {
        service.asyncJoinRtcRoomReq(roomId);
    }

    public boolean asyncSendOfficialMessage(MessageInfo messageInfo) {
        return service.asyncSendOfficialMessage(messageInfo);
    }

    public void asyncUpdateGroupUserSetting(GroupSetting groupSetting) {
        service.asyncUpdateGroupUserSetting(groupSetting);
    }

    public boolean asyncsendUpdateFileFailMsg(MessageInfo fileMsgModel) {
        return service.asyncsendUpdateFileFailMsg(fileMsgModel);
    }

    /**
     * 异步请求,更新通知发送反馈
     */
    public void officialMsgStatusReportReq(String customerNumber, String sendId, int status) {
        service.officialMsgStatusReportReq(customerNumber, sendId, status);
    }

    public boolean asyncLogin(final String customerNumber, final String password, final String lgSite) {
        // Password counterpart of the token path. While unbound it rebinds and retries through
        // delayLogin with the captured credentials. Once bound, an empty password returns false
        // with only a log line and no failure notice, unlike an empty token.
        logger.info("connect log  asyncLogin: ");
        TrackReporter.onLoginStart();
        // 当前的SDK没有启动,或者启动之后没有初始化完毕等等问题,需要延迟三秒执行登陆操作,否则无意义
        if (MTSDKCore.service == null) {
            logger.info("connect log  asyncLogin: service == null ");
            checkAlive();
            delayLogin(customerNumber, password, lgSite, "");
            return false;
        }
        // The service may be initialized successfully, but the password may be null
        if (StringUtils.isEmpty(password)) {
            logger.info("connect log  asyncLogin: passwd == null ");
            return false;
        }
        return service.asyncLogin(customerNumber, password, lgSite);
    }

    public void asyncGetFriendInfo(final String customerNumber) {
        // One of the few forwards that checks service, so while unbound the request is dropped
        // silently instead of throwing.
        if (service == null) {
            return;
        }
        service.asyncGetFriendInfo(customerNumber);
    }


    public boolean asyncLogin(final String customerNumber, final String password) {
        // Two-argument form. It passes an empty lgSite to delayLogin, so the retry comes back to
        // this overload.
        logger.info("connect log  asyncLogin: ");
        TrackReporter.onLoginStart();
        // 当前的SDK没有启动,或者启动之后没有初始化完毕等等问题,需要延迟三秒执行登陆操作,否则无意义
        if (MTSDKCore.service == null) {
            logger.info("connect log  asyncLogin: service == null ");
            checkAlive();
            delayLogin(customerNumber, password, "", "");
            return false;
        }
        // The service may be initialized successfully, but the password may be null
        if (StringUtils.isEmpty(password)) {
            logger.info("connect log  asyncLogin: passwd == null ");
            return false;
        }
        return service.asyncLogin(customerNumber, password);
    }

    public void asyncLoginOut() {
        // Resets the retry counter so the next login gets all six delayed attempts. While unbound
        // it only starts a rebind; the logout request itself is neither queued nor retried.
        checkAliveNum = 0;
        if (service == null) {
            logger.info("connect log  asyncLogin: service == null ");
            checkAlive();
            return;
        }
        service.asyncLoginOut();
    }

    /**
     * @param requestId
     * @param customerNumber
     */
    public void sendResetPwdShortMsgReq(final String requestId, final String customerNumber) {
        service.sendResetPwdShortMsgReq(requestId, customerNumber);
    }

    public void updateFriendRemark(String fid, String remark) {
        service.updateFriendRemark(fid, remark);
    }


    public void asyncAddedFriend(final String customerNumber, int status, String consent) {
        service.asyncAddedFriend(customerNumber, status, consent);
    }

    public void asyncUserSetting(String userSetting) {
        service.asyncUserSetting(userSetting);
    }

    public void updateHeadImg(String userHead) {
        service.asyncUpdateHeadImg(userHead);
    }

    public void asyncUpdateMySignature(String signature) {
        service.asyncUpdateMySignature(signature);
    }

    public void asyncDelfriend(String customerNumber) {
        service.asyncDelFriend(customerNumber);
    }

    public void asyncGetScheduleReq(String scheduleId) {
        service.asyncGetScheduleReq(scheduleId);
    }

    public void asyncCompleteScheduleReq(String scheduleId) {
        service.asyncCompleteScheduleReq(scheduleId);
    }

    public void asyncCancelScheduleReq(String scheduleId) {
        service.asyncCancelScheduleReq(scheduleId);
    }

    public void asyncUpdateScheduleReq(ScheduleInfo scheduleInfo, List<String> mids) {
        service.asyncUpdateScheduleReq(scheduleInfo, mids);
    }

    public void asyncDeleteScheduleReq(String scheduleId) {
        service.asyncDeleteScheduleReq(scheduleId);
    }

    public void asyncCreateScheduleReq(ScheduleInfo scheduleInfo, List<String> members) {
        service.asyncCreateScheduleReq(scheduleInfo, members);
    }

    public void asyncScheduleTipHasReadReq(String tipId, String mcId) {
        service.asyncScheduleTipHasReadReq(tipId, mcId);
    }

    /**
     * 实时更新群名称
     *
     * @param groupId
     * @param groupName
     */
    public void updateGroupName(String groupId, String groupName, String groupNamePinyin) {
        service.updateGroupName(groupId, groupName, groupNamePinyin);
    }

    /**
     * 更新群昵称
     */
    public void updateGroupNickname(String groupId, String groupNickname) {
        service.updateGroupNickname(groupId, groupNickname);
    }

    /**
     * 更新群备注
     */
    public void updateGroupRemark(String groupId, String groupRemark) {
        service.updateGroupRemark(groupId, groupRemark);
    }

    /**
     * 更新群签名
     */
    public void updateGroupSignature(String groupId, String groupExp, String groupExpPinyin) {
        service.updateGroupSignature(groupId, groupExp, groupExpPinyin);
    }

    public void asyncMergeMsgReadReq(String sessionId, String msgId) {
        service.asyncMergeMsgReadReq(sessionId, msgId);
    }

    public void asyncRevokeMsgReq(String msgId, int sessionType, long timestamp) {
        service.asyncRevokeMsgReq(msgId, sessionType, timestamp);
    }

    public void createGroup(String topic, List<String> groupUsers, String divedId, Messages.GroupCategory category) {
        // Collects the name, category, member list and divedId into CreateGroupData for the
        // service.
        CreateGroupData groupData = new CreateGroupData();
        groupData.setGroupName(topic);
        groupData.setGroupCategory(category);
        groupData.setList(groupUsers);
        groupData.setGroupDiviedId(divedId);
        service.createGroup(groupData);
    }

    public void joinGroup(String groupId) {
        // Does not go through service. It stamps the request with the current time and passes it
        // to the handler that MessageType2.filterDisabled returns for REQ_JOIN_GROUP.
        JoinGroupData groupData = new JoinGroupData();
        groupData.setGroupId(groupId);
        groupData.setTimestamp(TimeUtils.currentTime());
        MessageType2.filterDisabled(MessageType2.REQ_JOIN_GROUP).getHandler().handle(groupData);
    }

    public void deleteGroupUsers(String groupId, List<String> uIds) {
        // Like joinGroup, dispatches through the handler for REQ_DELETE_GROUP_USER instead of the
        // service field.
        DeleteGroupUserData data = new DeleteGroupUserData(groupId, uIds);
        MessageType2.filterDisabled(MessageType2.REQ_DELETE_GROUP_USER).getHandler().handle(data);
    }

    public boolean clearUnRead() {
        // Returns false only when there is no conversation model. After that it returns true even
        // if a read request throws, because the catch only prints the trace.
        final AllConversationInfoModel allConversationInfoModel = MTCoreData.getDefault().getAllConversationInfoModel();
        if (allConversationInfoModel == null)
            return false;
        try {
            // Iterates a copy taken at this point, so later changes to the model's list do not
            // affect the loop. Example: a stranger chat with 4 unread, a friend chat with 0 unread
            // and a group with 2 unread produce one request, for the group.
            final List<ConversationInfoModel> execute = new ArrayList<>(allConversationInfoModel.getConversationList());
            for (ConversationInfoModel sketchDataModel : execute) {
                // Strangers' conversations, which the unread total leaves out, and those with no
                // unread messages get no read request.
                if (sketchDataModel.getConversation().getRecentContactType() == ChatConfig.UNKNOW_PERSON) {
                    continue;
                }
                if (sketchDataModel.getUnread() <= 0) {
                    continue;
                }
                int type = sketchDataModel.getConversation().getRecentContactType();
                String sesssionId = sketchDataModel.getConversation().getRecentId();
                service.asynMessageHasRead(type, sesssionId);
            }
            // 更新业务层消息数量
            final Handler handler = new Handler(Looper.getMainLooper());
            // One second later, on the main thread, posts a MessageModel with code 302. It also
            // hands the same conversation model object to the IMidBizNotice callback when one is
            // registered.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(302)));
                    IMidBizNotice midBizNotice = MTDtManager.getDefault().getMidBizNotice();
                    if (midBizNotice != null) {
                        midBizNotice.onPostAllConversions(allConversationInfoModel);
                    }
                }
            }, 1000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    public boolean conversationOpenOrClosed(Integer sessionType, String sessionId, boolean open) {
        return service.conversationOpenOrClosed(sessionType, sessionId, open);
    }

    public void asyncGetFriendRule(String uid) {
        service.asyncGetFriendRule(uid);
    }

    public void asyncMoveFriendToBlackListReq(String uid, String targetId) {
        service.asyncMoveFriendToBlackListReq(uid, targetId);
    }

    public boolean asyncLoadSearchMessage(final String id) {
        return service.asyncloadSearchMessages(id);
    }

    public boolean asyncloadEarlyMessage(String sessionId) {
        return service.asyncloadEarlyMessage(sessionId);
    }

    public boolean asyncloadEarlyMsgFromSever(String sessionId) {
        return service.asyncloadEarlyMsgFromSever(sessionId);
    }

    /**
     * 保存语音播放状态
     *
     * @param msgId
     * @param state
     */
    public void setVoiceMessagePlay(String msgId, int state) {
        service.setVoiceMessagePlay(msgId, state);
    }

    public boolean checkLogined(String appId) {
        // Delegates to the service's auto-login check for appId and returns its answer.
        return service.asyncAutoLogin(appId);
    }

    public void getGroupUserById(String userId) {
        service.asynGetGroupUserById(userId);
    }

    public boolean checkServiceStatus() {
        // True while a bound service is held, that is, between onServiceConnected and
        // onServiceDisconnected.
        return !StringUtils.isNull(service);
    }

    public boolean startSDK(Context context, SdkConfig options) {
        // Returns false without binding when context or options is null. Otherwise it returns the
        // bind result, which is also stored in isRegisterService.
        logger.info("MTSDKCore startSDK");
        TrackReporter.startTimer(TrackEvent.MTSDKCoreInitTime.value);
        if ((context == null) || (options == null)) return false;
        // 根据配置使用不同的语言进行SDK初始化
        if (AppConfig.isUseExpandLanguage()) {
            // The localized copy is used for bindService and later lookups, while AppInitializer
            // and the Intent get the context as passed in.
            appContext = LocaleUtils.createLocalizedContext(context, options.getLocale());
        } else {
            appContext = context;
        }
        // The config and the BizRxBus subscriber are registered before bindService, so they are in
        // place before onServiceConnected posts SDKInitResult.
        AppInitializer.init(context);
        // 进行回调配置
        onConfigSdkOptions(options);
        notifyReconnctListener = SdkConfig.reconnectListener;
        Intent intent = new Intent(context, MTSDKService.class);
        return isRegisterService = appContext.bindService(intent, sc, Context.BIND_AUTO_CREATE);
    }

    public void syncGetOfflineFileCompleteReq(String fileId, String originUrl, String thumbnailUrl, String previewUrl, long offlineId) {
        service.syncGetOfflineFileCompleteReq(fileId, originUrl, thumbnailUrl, previewUrl, offlineId);
    }

    public boolean asyncsendUpdateFileMsg(MessageInfo fileMsgModel) {
        return service.asyncsendUpdateFileMsg(fileMsgModel);
    }

    /**
     * 转发文件消息
     */
    public boolean asyncSendForwardFileMessage(ForwardMsgModel messageModel) {
        return service.asyncSendForwardFileMessage(messageModel);
    }

    public boolean asyncSendMessage(MessageInfo messageInfo) {
        // Returns the service's boolean result for the send; like the other forwards, it needs a
        // bound service.
        return service.asyncSendMessage(messageInfo);
    }

    public boolean asyncSendDeviceMessage(MessageInfo messageInfo) {
        return service.asyncSendDeviceMessage(messageInfo);
    }

    /**
     * 删除给定sessiontype下的某个会话
     *
     * @param sessionType
     * @param sessionId
     */
    public boolean asynDeleteConversation(Integer sessionType, String sessionId) {
        // Returns the service's result for deleting the conversation with that type and id.
        return service.asynDeleteConverstaion(sessionType, sessionId);
    }

    /**
     * @param conversationId
     * @param recycleCount
     */
    public void getLazyLoadConversation(long conversationId, int recycleCount) {
        service.getLazyLoadConversation(conversationId, recycleCount);
    }

    public String getLogPath() {
        // Appends "log_new" with a separator on each side to the root path, for example
        // root/log_new/, and returns what PathUtils.ensureDir returns for it. It needs appContext
        // to be set.
        return PathUtils.ensureDir(PathUtils.getRootPath(appContext) + File.separator + "log_new" + File.separator);
    }

    public String getUploadLogPath() {
        // Same pattern as getLogPath, using the "upload" folder.
        return PathUtils.ensureDir(PathUtils.getRootPath(appContext) + File.separator + "upload" + File.separator);
    }

    public void onConfigSdkOptions(SdkConfig options) {
        // Called from startSDK and reBindService, so each call replaces the stored config. A null
        // IMidBizNotice in the options leaves any previously set one in place.
        MTDtManager.getDefault().setSdkConfig(options);
        if (options.getMidBizNotice() != null) {
            MTDtManager.getDefault().setMidBizNotice(options.getMidBizNotice());
        }
        if (AppConfig.isEnableDebug()) {
            // Logging is configured off the calling thread and writes to getLogPath() at DEBUG
            // level with the given pattern. Each call made with debug enabled starts another
            // thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    LogConfigurator.configure(getLogPath(), "mic-sdk-log",
                            ch.qos.logback.classic.Level.DEBUG, 11, "%d{HH:mm:ss.SSS} [%thread] %-5level %logger{35} - %msg%n");
                }
            }).start();
        }
        // Each call installs a fresh MTBizNotice as the BizRxBus subscriber.
        BizRxBus.getDefault().setSubscriber(new MTBizNotice());
        // The parser decodes system notices through MessageDecoder. It builds pic-and-text
        // messages from their text plus the message's multimedia list, and handles expressions
        // through MessageDecoder.parseExpression.
        options.setGroupSysNoticeParser(new GroupSysNoticeParser() {
            @Override
            public String parse(MessageInfo data) {
                return MessageDecoder.parseSysNotice(data);
            }

            @Override
            public String parsePicAndText(MessageInfo data) {
                String content = PicTextDecoder.getText(data);
                // Reads the multimedia list through getMsgMeta().getCustomMeta(), so the message
                // needs both the meta and the custom meta.
                return PicTextDecoder.buildText(content, data.getMsgMeta().getCustomMeta().getMultiMedias());
            }

            @Override
            public SpannableString handlerExpression(String notice) {
                return MessageDecoder.parseExpression(notice, 1);
            }
        });
    }

    // 转化BizRxBus 消息
    public class MTBizNotice implements IBizNotice {

        /**
         * Bridges BizRxBus to RxBus on the main thread, where the screens that observe RxBus touch their
         * views. Only the notice's model is reposted, not the notice wrapper.
         */
        @Override
        public void onBizNotice(BizMtNotice notice) {
            // notice.getModel() is evaluated when the main thread runs the lambda, not when
            // onBizNotice is called.
            new Handler(Looper.getMainLooper()).post(() -> RxBus.getInstance().post(notice.getModel()));
        }
    }

    /**
     * 请求是否显示FAQ入口
     *
     * @param customerNumber
     */
    public void canShowFaqEntryReq(String customerNumber) {
        service.canShowFaqEntryReq(customerNumber);
    }

    /**
     * 显示faq列表
     *
     * @param customerNumber
     * @param isAI
     */
    public void showFaqListReq(String customerNumber, boolean isAI) {
        service.showFaqListReq(customerNumber, isAI);
    }

    public void queryAiSettingReq(String id) {
        service.queryAiSettingReq(id);
    }

    public void setAiSettingFlagReq(String id, boolean flag) {
        service.setAiSettingFlagReq(id, flag);
    }

    public void queryAiFlagMsgReq(String uid) {
        service.queryAiFlagMsgReq(uid);
    }

    public void getAIAnswerReq(String uid, String content, List<String> optionsList, boolean saveReport, String Requestid) {
        service.getAIAnswerReq(uid, content, optionsList, saveReport, Requestid);
    }

    public void updateLocalContext(Context context, Locale locale) {
        // Only when expand language is enabled is the context localized and the SDK language
        // stored in MTDtManager; otherwise the context is taken as is. An existing binding is
        // kept, and only later uses of appContext see the change.
        if (AppConfig.isUseExpandLanguage()) {
            appContext = LocaleUtils.createLocalizedContext(context, locale);
            MTDtManager.getDefault().setSdkLanguage(locale);
        } else {
            appContext = context;
        }
    }

    /**
     * 呈现AIWelcomemessage
     *
     * @param Uid
     */
    public void getAIWelcomeMessageReq(String Uid) {
        service.getAIWelcomeMessageReq(Uid);
    }

    /**
     * 请求rtc token
     */
    public void asynGetRtcToken(String uid) {
        service.asynGetRtcToken(uid);
    }

    public void syncSaveChatDraftMsgReq(int type, String customerNumber, String msg) {
        // Forwards the three arguments unchanged to the service's asyncSaveDraftMsg.
        service.asyncSaveDraftMsg(type, customerNumber, msg);
    }

    // 地址为空时清除已保存的连接地址,否则保存
    public void resetMtServer(String address) {
        // address must be non-null because isEmpty is called on it. The key appTmConnectAddr lives
        // in the preferences reached through appContext, so startSDK must have run first.
        if (address.isEmpty()) {
            PreferenceUtil.remove(getDefault().getAppContext(), "appTmConnectAddr");
        } else {
            PreferenceUtil.putString(getDefault().getAppContext(), "appTmConnectAddr", address);
        }
    }


}
