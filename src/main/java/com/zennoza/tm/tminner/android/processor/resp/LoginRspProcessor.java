/*
 * Processes the server's login response and drives what follows a sign-in. On success it saves the
 * user id and server time in the "loginuser" preferences and applies switches read from the JSON
 * plantData. It clears cached person messages when a server clear mark or a gap of more than 20
 * days calls for it, then builds an Account and the self UserInfoModel; token and username logins
 * differ in which request fields they save. It then starts the fetch processors, sends the
 * follow-up requests in onLoginSuccess and posts notices. On failure it reports the code and
 * either publishes the failure and resets caches, or, for codes 20000 and 10002, keeps the pending
 * login and moves to the next domain.
 */
package com.zennoza.tm.tminner.android.processor.resp;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zennoza.tm.tminner.android.pojo.req.LoginData;
import com.zennoza.tm.tminner.android.pojo.sdkbean.account.UserInfoModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.TMessageEvent;
import com.zennoza.tm.tminner.android.pojo.viewmodel.network.NetworkEvent;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.android.processor.AsyncContentManager;
import com.zennoza.tm.tminner.android.processor.ReLoginManager;
import com.zennoza.tm.tminner.android.processor.RequestTask;
import com.zennoza.tm.tminner.android.processor.req.FetchDeviceMessagesReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.FetchMessageScheduleTipReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.FetchMessagesReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.FetchOfficialAccountReqProcessor;
import com.zennoza.tm.tminner.greendao.DBHelper;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.mtcore.MTCoreService;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;
import com.zennoza.tm.tminner.network.codec.TMProtocol;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;
import com.zennoza.tm.tminner.util.ChatConfig;
import com.zennoza.tm.tminner.util.PreferenceUtil;
import com.zennoza.tm.tminner.util.TimeUtil;
import com.zennoza.tm.tminner.util.TrackEvent;
import com.zennoza.tm.tminner.util.TrackReporter;
import com.zennoza.tm.tminner.utility.TimeUtils;
import com.zennoza.tm.tminner.SdkConfig;
import com.prirator.frame.common.util.AppUtils;
import com.prirator.tm.open.sdk.messages.protobuf.Messages;

import analytics2.Analytics;
import greendao.gen.Account;
import greendao.gen.UserLoginRecord;
import com.prirator.frame.common.util.Logger;
import common.StringUtils2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRspProcessor extends BaseProcessor {

    private final Logger logger = new Logger(getClass().getSimpleName());

    /**
     * Sends follow-up requests chosen by two SdkConfig flags. With localData false it takes the
     * online path. With localData true and supportOffline false it sends only last-chat-time and
     * friends; with both flags true it sends the full set. Each request passes through
     * MessageType2.filterDisabled before its processor runs. An exception stops the remaining
     * requests and is only printed.
     */
    private void onLoginSuccess(String user) {
        logger.debug("收到登录成功响应");
        logger.debug("RxBusManager  RspLoginProcessor 2");
        // CONNECT_FETCH_BEGIN is posted before any request, so listeners see the fetch start even
        // if a request below throws.
        BizRxBus.getDefault().post(new NetworkEvent(NetworkEvent.EVENTTYPE.CONNECT_FETCH_BEGIN));
        try {
            SdkConfig sdkConfig = MTDtManager.getDefault().getSdkConfig();
            if (sdkConfig.localData) {
                if (!sdkConfig.supportOffline) {

                    MessageType2.filterDisabled(MessageType2.REQ_GETLASTCHATTIME).getProcessor().process(user);

                    MessageType2.filterDisabled(MessageType2.REQ_FRIENDS).getProcessor().process(user);

                    DBHelper.getDefault().getAccountService().updaterOtherAccount(user);

                    DBHelper.getDefault().getLastPersonMessageService().deleteOtherUserPersonMsg(user);
                } else {
                    MessageType2.filterDisabled(MessageType2.REQ_GETLASTCHATTIME).getProcessor().process(user);
                    if (sdkConfig.fetchOfficialLastChatTime) {
                        MessageType2.filterDisabled(MessageType2.REQ_GET_OFFICIAL_LASTCHATTIME).getProcessor().process(getCurrentUserId());
                    }
                    MessageType2.filterDisabled(MessageType2.REQ_FRIENDS).getProcessor().process(user);
                    MessageType2.filterDisabled(MessageType2.REQ_Groups).getProcessor().process(null);
                    SharedPreferences sharedPreferences = MTSDKCore.getDefault().getAppContext().getSharedPreferences("loginuser", Context.MODE_PRIVATE);//是否存在本地数据库保存的组信息
                    // The key is the user id followed by "isGetRspGroups", so the choice is per
                    // user. With no saved value it is false, and friend groups are requested
                    // instead of recent contacts.
                    boolean isGetRspGroups = sharedPreferences.getBoolean(getCurrentUserId() + "isGetRspGroups", false);

                    if (isGetRspGroups) {
                        MessageType2.filterDisabled(MessageType2.REQ_RecentContacts).getProcessor().process(getCurrentUserId());
                    } else {
                        MessageType2.filterDisabled(MessageType2.REQ_GETFRIENDGROUPS).getProcessor().process(user);
                    }
                    MessageType2.filterDisabled(MessageType2.REQ_OFFICIAL_ACCOUNTS).getProcessor().process(null);
                    MessageType2.filterDisabled(MessageType2.REQ_USERSETTING).getProcessor().process(user);

                    //刷新用户状态
                    MessageType2.filterDisabled(MessageType2.REQ_UPDATEUSERSTATUS).getProcessor().process(Messages.Status.ONLINE);

                    MessageType2.filterDisabled(MessageType2.REQ_GET_SYS_NTY).getProcessor().process(0L);

                    DBHelper.getDefault().getAccountService().updaterOtherAccount(user);

                    DBHelper.getDefault().getLastPersonMessageService().deleteOtherUserPersonMsg(user);

                    DBHelper.getDefault().getLastGroupMessageService().deleteOtherUserGroupMsg(user);

                }
            } else {//非本地数据处理流程
                // The connect-to-login timing report is sent only on this online path.
                reportLoginToOnlineTime();

                MessageType2.filterDisabled(MessageType2.REQ_GETLASTCHATTIME).getProcessor().process(user);
                if (sdkConfig.fetchOfficialLastChatTime) {
                    MessageType2.filterDisabled(MessageType2.REQ_GET_OFFICIAL_LASTCHATTIME).getProcessor().process(getCurrentUserId());
                }

                // Unlike the offline branch, this flag is one app-wide key without the user id
                // prefix, and when it is true the friends request is skipped entirely.
                if (PreferenceUtil.getBoolean(MTSDKCore.getDefault().getAppContext(), "isGetRspFriendGroups")) {
                    MessageType2.filterDisabled(MessageType2.REQ_RecentContacts).getProcessor().process(getCurrentUserId());
                } else {
                    MessageType2.filterDisabled(MessageType2.REQ_FRIENDS).getProcessor().process(user);
                }


                MessageType2.filterDisabled(MessageType2.REQ_FetchInquiry).getProcessor().process(TimeUtils.now());

                MessageType2.filterDisabled(MessageType2.FindDcReq).getProcessor().process("");
                //更新上次登录账户信息
                DBHelper.getDefault().getAccountService().updaterOtherAccount(user);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fallback used when the stored account has no valid last-login time. It reads the data
     * timestamp for key 10100, with the current user as both ids, and returns true only if that
     * value is valid and more than 20 days from currentTime; an invalid stored value gives false.
     */
    private boolean needsLongFetch(long currentTime) {
        long afterTimestamp = getTimestampService().getDataTimestamp(getCurrentUserId(), getCurrentUserId(), 10100L);
        logger.debug("processMore20DayDB start 3 afterTimestamp: " + afterTimestamp + "----currentTime: " + currentTime);
        if (StringUtils2.isTimestampValid(afterTimestamp) && isTimeGapOver20Days(afterTimestamp, currentTime)) {
            logger.debug("processMore20DayDB start 4");
            return true;
        }
        return false;
    }

    /**
     * Uses the absolute difference, so argument order does not matter and a future timestamp
     * counts too. The window is 20 × 24 × 60 × 60 × 1000 = 1,728,000,000 ms, computed in int and
     * still below the int maximum. A gap of exactly 20 days returns false because the test is
     * strict.
     */
    public static boolean isTimeGapOver20Days(long timestamp1, long timestamp2) {
        long twentyDays = 20 * 24 * 60 * 60 * 1000;
        return Math.abs(timestamp1 - timestamp2) > twentyDays;
    }

    /**
     * Applies each server clear mark once: the last applied mark is kept in preferences under
     * "clrFetchTimestamp", and only a strictly larger incoming value clears. For example, cached
     * 1000 and received 1000 does nothing, while received 1500 clears and caches 1500.
     */
    private void clearDbIfNeeded(long clrFetchTimestamp) {
        long clrFetchTimestampCache = PreferenceUtil.getLong(MTSDKCore.getDefault().getAppContext(), "clrFetchTimestamp");
        if (clrFetchTimestampCache < clrFetchTimestamp) {
            logger.debug("RspLoginProcessor processDB");
            clearPersonMessages();
            // The mark is written only after clearing, so if clearPersonMessages throws, the old
            // mark stays and the clear is tried again on the next login.
            PreferenceUtil.putLong(MTSDKCore.getDefault().getAppContext(), "clrFetchTimestamp", clrFetchTimestamp);

        }
    }

    /**
     * With a valid last-login time on the stored account, a gap of more than 20 days from the
     * server timestamp clears person messages; otherwise it falls back to needsLongFetch. For
     * example, a last login 21 days before the server time clears, and 19 days keeps. Nothing
     * happens when no account is stored for the key.
     */
    private void processOldMessages(String key, long timestamp) {
        Account account = this.getAccountService().getAccount(key);
        if (StringUtils2.isNotNull(account)) {
            long lastTimestamp = account.getLastLoginTime();
            logger.debug("processMore20DayDB start 1 lastTimestamp: " + lastTimestamp + "----currentTime: " + timestamp);
            if (StringUtils2.isTimestampValid(lastTimestamp)) {
                if (isTimeGapOver20Days(lastTimestamp, timestamp)) {
                    logger.debug("processMore20DayDB start 2");
                    clearPersonMessages();
                }
            } else {
                if (needsLongFetch(timestamp)) {
                    logger.debug("processMore20DayDB start 5");
                    clearPersonMessages();
                }
            }
            logger.debug("processMore20DayDB end");
        }
    }

    /**
     * Removes last-person messages, person messages and the person-message fetch time from the
     * database, then resets the in-memory person-message cache so memory matches the emptied
     * tables.
     */
    public static void clearPersonMessages() {
        DBHelper.getDefault().getLastPersonMessageService().deleteLastPersonMsg();
        DBHelper.getDefault().getPersonMessagService().deletePersonMsg();
        DBHelper.getDefault().getLastTimestampService().deleteFetchPersonMsgTime();
        MTDtManager.getDefault().resetPersonMsgCache();
    }

    /**
     * Measures the time from connect start to login success; a connectStartTime of 0 means nothing
     * is pending. Only periods strictly between 0 and 3000 ms are reported, and only then is the
     * start reset, so a connect is reported at most once. For example, start 10,000 and now 11,200
     * gives 1,200, which is sent; a 5,000 ms period is dropped and the start stays set.
     */
    private void reportLoginToOnlineTime() {
        if (TrackReporter.connectStartTime == 0) {
            return;
        }
        // lastAddressLinkTime is updated even when the period turns out to be out of range.
        TrackReporter.lastAddressLinkTime = TimeUtil.getCurrentTime();
        try {

            long period = TrackReporter.lastAddressLinkTime - TrackReporter.connectStartTime;

            if (period > 0 && period < 3000) {
                TrackReporter.connectStartTime = 0;

                JSONObject object = new JSONObject();
                object.put("period", (double) period);
                object.put("report_time", TimeUtil.getCurrentTime());
                object.put("channel", MTCoreService.getService().getTcpService().getChannel());
                object.put("sdkVersion", "8.0.1.0");
                object.put("tm_login_user_id", getCurrentUserId());

                TrackReporter.trackEvent(TrackEvent.LoginToOnlineConsumeTime.eventName, object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads friend groups, conversations and official accounts from local storage, only when
     * ChatConfig.enabled is false. Unlike the first-login branch in handleResponse, it does not
     * load local group info.
     */
    private void fetchLocalData(String key) {
        if (!ChatConfig.enabled) {
            logger.debug("RspLoginProcessor hasGetLastMessage  true");
            MessageType2.filterDisabled(MessageType2.LOCAL_LOADFRIENDGROUPS).getProcessor().process(key);
            MessageType2.filterDisabled(MessageType2.LOCAL_CONVERSATION).getProcessor().process(key);
            MessageType2.filterDisabled(MessageType2.LOCAL_OFFICIALACCOUNTS).getProcessor().process(key);
        }
    }

    /**
     * Builds the JSON string sent with the failure report: the code, a token or userName login
     * type, the process id, and the last trace id stored under the "ip" key.
     */
    public String buildLoginFailParams(int loginCode) {
        Map<String, String> params = new HashMap<>();
        params.put("code", String.valueOf(loginCode));
        params.put("loginType", MTDtManager.getDefault().isLoginWithToken() ? "token" : "userName");
        params.put("pid", AppUtils.getPid());
        params.put("ip", TrackReporter.lastTraceId);

        return JSON.toJSONString(params);
    }

    /**
     * 处理登录返回
     */
    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {

        // Read before parsing so both paths can use the login request's data; it may be null, and
        // each use below checks for that.
        RequestTask requestTask = AsyncContentManager.getInstance().getRequest("LoginReq");

        try {
            // The channel is set from the header before the body is parsed, so it is recorded even
            // if parsing fails.
            MTCoreService.getService().getTcpService().setChannel(protocol.getHead().getChannelId());
            final Messages.LoginRsp loginRsp = Messages.LoginRsp.parseFrom(protocol.getBody());
            this.processHead(protocol.getHead(), loginRsp);

            // The login result is tracked for every parsed response, success or failure.
            TrackReporter.trackEventWithMap(TrackEvent.loginResult.eventName, new HashMap<String, String>() {{put("result", loginRsp.getCode() + "");}});

            //登录成功
            if (loginRsp.getCode() == 0) {

                SharedPreferences sharedPreferences = MTSDKCore.getDefault().getAppContext().getSharedPreferences("loginuser", Context.MODE_PRIVATE);
                // An empty saved id means no earlier login is stored in "loginuser"; only then is
                // the stored account restored into MTCoreData and local data loaded.
                String savedUserId = sharedPreferences.getString("userid", "");

                //是否第一次登陆，第一次登陆更新账户内容
                if (StringUtils2.isEmpty(savedUserId)) {
                    Account account = getAccountService().getAccount(loginRsp.getUserId());

                    if (StringUtils2.isNotNull(account)) {
                        logger.debug("RspLoginProcessor account1 not null");
                        MTCoreData.getDefault().updateUserAccount(account);

                        if (!ChatConfig.enabled) {
                            logger.debug("RspLoginProcessor hasGetLastMessage  true");

                            MessageType2.filterDisabled(MessageType2.LOCAL_LOADFRIENDGROUPS).getProcessor().process(loginRsp.getUserId());
                            MessageType2.filterDisabled(MessageType2.LOCAL_GROUPSINFO).getProcessor().process(loginRsp.getUserId());
                            MessageType2.filterDisabled(MessageType2.LOCAL_CONVERSATION).getProcessor().process(loginRsp.getUserId());
                            MessageType2.filterDisabled(MessageType2.LOCAL_OFFICIALACCOUNTS).getProcessor().process(loginRsp.getUserId());
                        }
                    } else {
                        logger.debug("RspLoginProcessor account1 is null");
                    }

                }

                // Written on every success, so on later logins savedUserId is no longer empty and
                // the branch above is skipped, unless something else clears it.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong("beforeTime", loginRsp.getTimestamp());  //把服务器时间存放至本地，获取服务器时间
                editor.putString("userid", loginRsp.getUserId());
                editor.apply();

                // Each plantData key is probed with contains and the string is parsed again for
                // it. If parsing or reading a value throws, the outer catch ends the rest of the
                // success path.
                String plantData = loginRsp.getPlantData();

                if (StringUtils2.isNotEmpty(plantData) && plantData.contains("readReceiptSwitch")) {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(plantData);
                    if (StringUtils2.isNotNull(jsonObject)) {
                        boolean isReadReceiptSwitch = jsonObject.getBoolean("readReceiptSwitch");
                        MTCoreData.getDefault().setReadReceiptSwitch(isReadReceiptSwitch);
                    }
                }

                //bom页面全局开关
                if (StringUtils2.isNotEmpty(plantData) && plantData.contains("bomGlobalSwitch")) {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(plantData);
                    if (StringUtils2.isNotNull(jsonObject)) {
                        boolean isBomSwitch = jsonObject.getBoolean("bomGlobalSwitch");
                        MTCoreData.getDefault().setBomGlobalSwitch(isBomSwitch);
                    }
                }

                if (StringUtils2.isNotEmpty(plantData) && plantData.contains("clrFetchTimestamp")) {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(plantData);
                    if (StringUtils2.isNotNull(jsonObject)) {
                        // The mark goes to clearDbIfNeeded, which clears only when the mark
                        // exceeds the cached one.
                        long clrFetchTimestamp = jsonObject.getLong("clrFetchTimestamp");
                        clearDbIfNeeded(clrFetchTimestamp);
                    }
                }

                if (StringUtils2.isNotEmpty(plantData) && plantData.contains("visitorMergeTimestamp")) {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(plantData);
                    if (StringUtils2.isNotNull(jsonObject)) {
                        long visitorMergeTimestamp = jsonObject.getLong("visitorMergeTimestamp");
                        MTCoreData.getDefault().visitorMergeTimestamp = visitorMergeTimestamp;
                    }
                }

                if (StringUtils2.isNotEmpty(plantData) && plantData.contains("riskFileTypes")) {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(plantData);
                    if (StringUtils2.isNotNull(jsonObject)) {
                        JSONArray riskFileTypes = jsonObject.getJSONArray("riskFileTypes");
                        // toJavaList turns the fastjson array into a List of String held on the
                        // shared MTCoreData.
                        MTCoreData.getDefault().riskFileTypes = riskFileTypes.toJavaList(String.class);
                        System.out.println("riskFileTypes:" + MTCoreData.getDefault().riskFileTypes);
                    }
                }

                if (StringUtils2.isNotEmpty(loginRsp.getUserId())) {
                    logger.debug("processMore20DayDB start");
                    // Runs before the new Account carrying the request's login time is saved
                    // below, so it compares the server time against the previous login.
                    processOldMessages(loginRsp.getUserId(), loginRsp.getTimestamp());
                }

                //两种登录流程：token登录；手动登录
                if (MTDtManager.getDefault().isLoginWithToken()) {
                    //获取原有用户信息
                    UserInfoModel model = MTCoreData.getDefault().getSelfInfo();
                    if (StringUtils2.isNull(model)) {
                        model = new UserInfoModel();
                    }
                    // A fresh Account holds only what this response and request supply; the return
                    // value of addOrUpdate becomes the model's account.
                    Account tem = new Account();
                    tem.setUserId(loginRsp.getUserId());
                    tem.setLastToken(loginRsp.getToken());
                    tem.setTmNum(loginRsp.getTmNum());
                    tem.setTimestamp(loginRsp.getTimestamp());
                    model.setPlantData(loginRsp.getPlantData());

                    if (requestTask != null) {
                        LoginData tmpLoginData = (LoginData) requestTask.data;
                        tem.setRole((long) Messages.Role.valueOf(tmpLoginData.getRole()).getNumber());
                        tem.setLastLoginTime(tmpLoginData.getLoginTime());
                    }
                    tem.setLastAction(0L);
                    tem.setChannelId(protocol.getHead().getChannelId());
                    tem.setDomain(protocol.getHead().getDomainName());
                    model.setAccount(DBHelper.getDefault().getAccountService().addOrUpdate(tem));
                    model.setCode(loginRsp.getCode());
                    model.setMobilePhone(loginRsp.getMobilePhone());
                    MTCoreData.getDefault().setSelfInfo(model);
                    ((UserInfoRspProcessor) MessageType2.RSP_USERINFO.getProcessor()).notifyLoginCompleted();

                    // Only the token path loads local data here; the username path does not call
                    // fetchLocalData.
                    fetchLocalData(loginRsp.getUserId());
                } else {

                    //获取原有用户信息
                    UserInfoModel model = MTCoreData.getDefault().getSelfInfo();
                    if (StringUtils2.isNull(model)) {
                        model = new UserInfoModel();
                    }
                    Account tem = new Account();
                    tem.setUserId(loginRsp.getUserId());
                    tem.setLastToken(loginRsp.getToken());
                    tem.setTmNum(loginRsp.getTmNum());
                    tem.setTimestamp(loginRsp.getTimestamp());

                    model.setPlantData(loginRsp.getPlantData());

                    if (requestTask != null) {
                        LoginData tmpLoginData = (LoginData) requestTask.data;
                        // The username path also saves the password and the name, lower-cased on
                        // the Account, while the login record keeps the name as typed.
                        tem.setPassword(tmpLoginData.getPasswd());
                        tem.setUserName(tmpLoginData.getUserName().toLowerCase());//保存用户名为小写
                        tem.setRole((long) Messages.Role.valueOf(tmpLoginData.getRole()).getNumber());
                        tem.setLastLoginTime(tmpLoginData.getLoginTime());

                        // The record table is cleaned before this user's record is added.
                        DBHelper.getDefault().getUserLoginRecordService().clean();
                        DBHelper.getDefault().getUserLoginRecordService().addOrUpdate(new UserLoginRecord(tmpLoginData.getUserName(), loginRsp.getUserId()));

                    }
                    tem.setLastAction(0L);
                    tem.setChannelId(protocol.getHead().getChannelId());
                    tem.setDomain(protocol.getHead().getDomainName());
                    model.setAccount(DBHelper.getDefault().getAccountService().addOrUpdate(tem));
                    model.setCode(loginRsp.getCode());
                    model.setMobilePhone(loginRsp.getMobilePhone());

                    MTCoreData.getDefault().setSelfInfo(model);
                    ((UserInfoRspProcessor) MessageType2.RSP_USERINFO.getProcessor()).notifyLoginCompleted();
                }
                ((FetchMessagesReqProcessor) MessageType2.REQ_FETCHMESSAGES.getProcessor()).execute();

                //登录成功拉取设备消息
                ((FetchDeviceMessagesReqProcessor) MessageType2.REQ_FETCH_DEVICE_MESSAGES.getProcessor()).execute();

                //登录成功拉取官方消息
                ((FetchOfficialAccountReqProcessor) MessageType2.REQ_FETCH_OFFICIAL_ACCOUNT.getProcessor()).execute();

                //登录成功拉取定期消息提醒
                ((FetchMessageScheduleTipReqProcessor) MessageType2.REQ_FETCH_MESSAGE_SCHEDULE_TIP.getProcessor()).execute();

                // Removed only after its data has been copied into the Account above.
                AsyncContentManager.getInstance().removeRequest("LoginReq");
                MTCoreService.setIsReconnectSuccess(true);
                // The app's login waits on the bus for the signed-in user's model (code 0), as it does for a failed one.
                BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, MTCoreData.getDefault().getSelfInfo()));

                MTCoreService.getService().setKickOut(false);
                //登录成功之后的各种请求
                onLoginSuccess(loginRsp.getUserId());
                logger.debug("setFetchFirstEnd 1" + MTDtManager.getDefault().isFetchFirstEnd());
                // The first-fetch flag is reset after the follow-up requests are sent; the debug
                // lines around it log it before and after.
                MTDtManager.getDefault().setFetchFirstEnd(false);//设置获取第一条数据状态
                logger.debug("setFetchFirstEnd 2" + MTDtManager.getDefault().isFetchFirstEnd());
                //通知网络层状态
                BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(1088)));
                // Posts 3049 after 1088; the efficiency report and clearing isCheckConnect end the
                // success path.
                BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(3049)));
                TrackReporter.reportConnectEfficiency();
                MTCoreData.getDefault().isCheckConnect = false;
            } else {//登录失败

                // Removed first, so neither failure branch leaves a pending login request behind.
                AsyncContentManager.getInstance().removeRequest("LoginReq");

                // The error report is skipped while the app runs in the background.
                if (!MTCoreService.getService().getTcpService().isAppRunInBackground) {
                    Analytics.reportError("tm-loginreq-failed", buildLoginFailParams(loginRsp.getCode()), "");
                }
                // Any code other than 20000 and 10002 ends the attempt. The failure model goes out
                // both as an RSP_LOGIN_FAIL notice and as a TMessageEvent with code 3009, caches
                // are reset, and no other domain is tried.
                if (loginRsp.getCode() != 20000 && loginRsp.getCode() != 10002) {
                    logger.error("登录失败了Login code=" + loginRsp.getCode() + " message :" + loginRsp.getMessage());

                    UserInfoModel model = new UserInfoModel();
                    model.setCode(loginRsp.getCode());
                    model.setCodeInfo(loginRsp.getMessage());
                    model.setMobilePhone(loginRsp.getMobilePhone());
                    BizRxBus.getDefault().post(new BizMtNotice(NoticeType.RSP_LOGIN_FAIL, model));//旧的回调
                    BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new TMessageEvent(3009, model)));//新的回调

                    TrackReporter.trackEventWithMap(TrackEvent.LoginFail.eventName, new HashMap<String, String>() {{put("errCode", loginRsp.getCode() + "");}});
                    MTCoreData.getDefault().resetAllCache();
                    return;
                }

                // For 20000 or 10002, the request data, when a request was registered, is kept
                // with ReLoginManager before the connection moves to the next domain.
                if (requestTask != null) {
                    ReLoginManager.instance.savePendingLogin((LoginData) requestTask.data);
                }

                MTSDKCore.getDefault().connectNextDomain("login fail");
            }
        } catch (Exception ex) {
            // Any exception, including a protobuf parse failure, is only logged at debug level,
            // and no failure notice is posted for it.
            logger.debug(ex.getMessage());
        }
    }

}
