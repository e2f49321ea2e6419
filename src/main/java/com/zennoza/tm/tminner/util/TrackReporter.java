/*
 * Collects analytics for the chat SDK and sends them through the SensorsDataAPI singleton, mostly
 * as JSON property objects under event names from TrackEvent. The timing reports pair a mark
 * method with a report method. The mark stores TimeUtil.now() in a static start field. The report
 * computes the elapsed milliseconds and resets the start to 0, so a second report is skipped. TCP
 * connection results are classified from the shared connecting, reconnecting and retryCount state;
 * repeated retry failures arm a 30-second check through failHandler and SendFailHandler that ends
 * in reportFailFinally. All state is static, so every caller shares it, and most report methods
 * catch and print their own exceptions.
 */
package com.zennoza.tm.tminner.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.android.pojo.TMSensorEventContent;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.mtcore.MTCoreService;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;
import com.zennoza.tm.tminner.network.receiver.NetUtil;
import com.zennoza.tm.tminner.utility.IdUtil;
import com.zennoza.tm.tminner.utility.TimeUtils;
import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import common.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackReporter {

    public static volatile long connectStartTime;

    //进入TM聊天计时的开始时间
    public static volatile long loginStartTime;

    //进入TM聊天计时的结束时间
    public static volatile long loginEndTime;

    //开始计时时是否已登录
    public static volatile boolean isLoggedIn;

    //虽然这是一个类的属性，但间接地起到了记录会话加载的开始时间
    public static volatile long conversationStartTime;

    //会话加载的结束时间
    public static volatile long conversationEndTime;

    //合并消息列表拉取的开始时间
    public static volatile long fetchStartTime;

    //合并消息列表拉取的结束时间
    public static volatile long fetchEndTime;

    public static volatile long contentStartTime;

    public static volatile long serviceStartTime;

    public static volatile boolean isTrackingEnabled;

    public static volatile long lastSendTime;

    public static volatile long lastMsgReceiveTime;

    public static volatile long lastFetchTime;

    public static volatile long lastLoadTime;

    public static volatile long lastReadTime;

    public static volatile long lastAddressLinkTime;

    public static volatile long lastSyncTime;

    //按key缓存的消息id列表
    public static volatile Map<String, List<String>> msgIdCache = new HashMap<>();

    public static volatile String lastTraceId = "";

    //用于计算连接效率的计数
    public static int connectCount = 0;

    //TCP连接是否处于重连过程中
    public static volatile boolean connecting = false;

    //是否已进入最终失败上报流程
    public static volatile boolean reconnecting = false;

    //tcp连接失败次数
    public static int retryCount = 0;

    /**
     * 通用的埋点方法，可以指定特定的事件，并将埋点数据组装成一个josn对象上报给神策
     *
     * @param eventName 事件的名字，参考enum TrackEvent中的定义
     * @param eventData 埋点的数据实体信息
     */
    public static void trackEvent(String eventName, JSONObject eventData) {
        // Passes the event straight to the SensorsDataAPI singleton; unlike most callers here it
        // catches nothing, so any exception thrown by the library reaches the caller.
        SensorsDataAPI.sharedInstance().track(eventName, eventData);
    }

    /**
     * 不带属性的埋点方法
     *
     * @param eventName 事件的名字
     */
    public static void trackSimpleEvent(String eventName) {
        SensorsDataAPI.sharedInstance().track(eventName);
    }

    /**
     * 通用的埋点方法，可以指定特定的事件，并将埋点数据组装成一个Map上报给神策
     *
     * @param eventName 事件的名字，参考enum TrackEvent中的定义
     * @param eventData 埋点的数据实体信息
     */
    public static void trackEventWithMap(String eventName, Map<String, String> eventData) {
        // Copies each map entry into a JSONObject as a string value; a null map or any failure
        // while building is caught and only printed, and then no event is sent.
        try {
            JSONObject jsonObject = new JSONObject();
            Set<String> keySet = eventData.keySet();
            for (String key : keySet) {
                String value = eventData.get(key);
                jsonObject.put(key, value);
            }
            SensorsDataAPI.sharedInstance().track(eventName, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当开启track的timer功能之后，开启一个毫秒级的计时器。单位是毫秒
     */
    public static void startTimer(String eventName) {
        SensorsDataAPI.sharedInstance().trackTimerStart(eventName);
    }

    /**
     * 当开启track的timer功能之后，停止一个毫秒级的计时器。单位是毫秒
     */
    public static void endTimer(String eventName) {
        SensorsDataAPI.sharedInstance().trackTimerEnd(eventName);
    }

    /**
     * 当开启track的timer功能之后，停止一个毫秒级的计时器。单位是毫秒
     */
    public static void endTimerWithProps(String eventName, Map<String, String> eventData) {
        // Uses the same map-to-JSON copy as trackEventWithMap, but ends the timer that startTimer
        // opened for this eventName, so the library sends the timed event with these properties.
        try {
            JSONObject jsonObject = new JSONObject();
            Set<String> keySet = eventData.keySet();
            for (String key : keySet) {
                String value = eventData.get(key);
                jsonObject.put(key, value);
            }
            SensorsDataAPI.sharedInstance().trackTimerEnd(eventName, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A login starts: the time from here to the user being online is reported once it is.
     */
    public static void onLoginStart() {
        // Overwrites any earlier start, so a repeated login restarts the interval.
        connectStartTime = TimeUtil.now();
    }

    /**
     * 记录进入TM聊天的开始时间
     */
    public static void markLoginStart(boolean isLoggedIn) {
        // Stores the flag in the static field so reportEnterTmChat can later choose which event to
        // send; a second call before reporting overwrites both the flag and the start time.
        TrackReporter.isLoggedIn = isLoggedIn;
        loginStartTime = TimeUtil.now();
    }

    /**
     * 向神策上报 进入TM聊天 耗时的统计
     */
    public static void reportEnterTmChat() {
        // A start of 0 means no mark is pending, either because none was set or because an earlier
        // report already used it, so nothing is sent.
        if (loginStartTime == 0) {
            return;
        }
        loginEndTime = TimeUtil.now();
        try {
            long timeSpend = (loginEndTime - loginStartTime);
            // Resets the start before the range check, so the same start is never reported twice,
            // even when the duration is thrown away.
            loginStartTime = 0;
            // Only durations strictly between 0 and 30000 ms are sent. For example, a mark at 1000
            // and a report at 4500 gives 3500 ms, which is sent, while a 45000 ms gap is dropped
            // silently.
            if (timeSpend > 0 && timeSpend < 30000) {
                JSONObject properties = new JSONObject();
                properties.put("period", (double) timeSpend);
                properties.put("report_time", TimeUtil.now());
                properties.put("sdkVersion", "8.0.1.0");
                // The logged-in event adds the current user id and the TCP channel; the
                // not-logged-in event carries only period, report time and SDK version.
                if (isLoggedIn) {
                    properties.put("tm_login_user_id", MTCoreData.getDefault().getUserid());
                    properties.put("channel", MTCoreService.getService().getTcpService().getChannel());
                    trackEvent(TrackEvent.EnterTMChatLogin.eventName, properties);
                } else {
                    trackEvent(TrackEvent.EnterTMChatNotLogin.eventName, properties);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录会话加载的开始时间
     */
    public static void markConversationStart() {
        conversationStartTime = TimeUtil.now();
    }

    /**
     * Pairs with markConversationStart in the same way reportEnterTmChat pairs with
     * markLoginStart, but with a 5000 ms upper bound: a 4999 ms load is sent, while 5000 ms or
     * more is discarded after the start is cleared.
     */
    public static void reportConversationLoad() {
        if (conversationStartTime == 0) {
            return;
        }
        conversationEndTime = TimeUtil.now();
        try {
            long timeSpend = (conversationEndTime - conversationStartTime);
            conversationStartTime = 0;
            if (timeSpend > 0 && timeSpend < 5 * 1000) {
                JSONObject properties = new JSONObject();
                properties.put("period", (double) timeSpend);
                properties.put("report_time", TimeUtil.now());
                properties.put("sdkVersion", "8.0.1.0");
                trackEvent(TrackEvent.ConversationLoad.eventName, properties);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 向神策上报 合并消息列表获取 的时间
     */
    public static void reportFetchResult(boolean isSuccess, String reason, String fetchType) {
        // Needs a non-zero fetchStartTime, which no method of this class assigns, so the caller
        // must set the field before the fetch begins.
        if (fetchStartTime == 0) {
            return;
        }
        fetchEndTime = TimeUtil.now();
        try {
            long timeSpend = (fetchEndTime - fetchStartTime);
            // There is no range check here, unlike the other timing reports: any duration,
            // including 0 or a negative one, is sent along with the success flag and the reason.
            fetchStartTime = 0;
            JSONObject properties = new JSONObject();
            properties.put("fetch_type", "tm");
            properties.put("fetch_terms", fetchType);
            properties.put("period", (double) timeSpend);
            properties.put("is_success", isSuccess);
            properties.put("fail_reason", reason);
            trackEvent(TrackEvent.FetchMergeMessageList.eventName, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //批量消息接收上报
    public static void reportMsgReceiveBatch(String userId, List<String> msgIds) {
        try {
            // A null or empty list sends nothing.
            if (msgIds == null || msgIds.isEmpty()) {
                return;
            }
            JSONArray msgIdList = new JSONArray();
            for (String msgId : msgIds) {
                msgIdList.put(msgId);
            }
            JSONObject properties;
            properties = new JSONObject();
            properties.put("msg_id_list", msgIdList);
            properties.put("record_id", IdUtil.generateId());
            // record_rcv_tp is 0 for this batch form and 1 for reportMsgReceiveSingle, and both
            // use the msgReceive event.
            properties.put("record_rcv_tp", "0");
            properties.put("from_tm_user_id", userId);
            // The ip comes from the TCP service, where NetworkChecker.updateIp stores it, and is
            // left out while it is null or empty.
            if (!StringUtils.isEmpty(MTCoreService.getService().getTcpService().ip)) {
                properties.put("ip", MTCoreService.getService().getTcpService().ip);
            }
            properties.put("event_time", "" + TimeUtils.now());
            trackEvent(TrackEvent.msgReceive.eventName, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //单条server push
    public static void reportMsgReceiveSingle(MessageInfo msg) {
        try {
            JSONObject properties;
            // Wraps the single server message id in a list so the payload has the same msg_id_list
            // shape as the batch report; a null msg throws here and is caught and printed.
            List<String> msgIds = new ArrayList<>();
            msgIds.add(msg.getSvrMsgId());
            JSONArray msgIdList = new JSONArray();
            for (String msgId : msgIds) {
                msgIdList.put(msgId);
            }
            properties = new JSONObject();
            properties.put("msg_id_list", msgIdList);
            properties.put("record_id", IdUtil.generateId());
            properties.put("record_rcv_tp", "1");
            properties.put("from_tm_user_id", msg.getFromUserId());
            if (!StringUtils.isEmpty(MTCoreService.getService().getTcpService().ip)) {
                properties.put("ip", MTCoreService.getService().getTcpService().ip);
            }
            properties.put("event_time", "" + TimeUtils.now());
            trackEvent(TrackEvent.msgReceive.eventName, properties);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 消息读取 单个会话数据上报
    public static void reportMsgRead(String userId, List<String> msgIds, Boolean isFirstRead) {
        try {
            // As with the receive reports, a null or empty id list sends nothing.
            if (msgIds == null || msgIds.isEmpty()) {
                return;
            }
            JSONObject properties = new JSONObject();
            JSONArray msgIdList = new JSONArray();
            for (String msgId : msgIds) {
                msgIdList.put(msgId);
            }
            properties.put("msg_id_list", msgIdList);
            properties.put("read_id", IdUtil.generateId());
            properties.put("from_tm_user_id", userId);
            if (!StringUtils.isEmpty(MTCoreService.getService().getTcpService().ip)) {
                properties.put("ip", MTCoreService.getService().getTcpService().ip);
            }
            properties.put("read_time", "" + TimeUtils.now());
            // isFirstRead is unboxed, so a null value throws inside the try and the report is
            // dropped; true becomes "1" and false becomes "0".
            properties.put("is_first_read", isFirstRead ? "1" : "0");
            trackEvent(TrackEvent.msgRead.eventName, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportFetchMergeMessage(MessageInfo msg, Messages.Message message) {
        try {
            // The length of the perf timestamp list decides the report: with 2 entries, index 0
            // goes to tms_receiveTime, index 1 goes to tms_sendTime, and send_time is the
            // message's own timestamp. Any count other than 2 or 5 sends nothing.
            if (message.getPerfTimesCount() == 2) {
                JSONObject properties;
                properties = new JSONObject();
                properties.put("svrMsgId", msg.getSvrMsgId());
                properties.put("send_time", "" + msg.getTimestamp());
                properties.put("tms_receiveTime", "" + message.getPerfTimesList().get(0));
                properties.put("tms_sendTime", "" + message.getPerfTimesList().get(1));
                properties.put("tmc_receiveTime", "" + TimeUtils.now());
                properties.put("is_success", true);
                trackEvent(TrackEvent.FetchMergeMessageList.eventName, properties);
            }
            // With 5 entries, indexes 0 and 1 keep the same fields, index 2 replaces the message
            // timestamp as send_time, and indexes 3 and 4 fill the mics fields; both shapes reuse
            // the FetchMergeMessageList event with is_success true.
            if (message.getPerfTimesCount() == 5) {
                JSONObject properties;
                properties = new JSONObject();
                properties.put("svrMsgId", msg.getSvrMsgId());
                properties.put("send_time", "" + message.getPerfTimesList().get(2));
                properties.put("mics_receiveTime", "" + message.getPerfTimesList().get(3));
                properties.put("mics_indbTime", "" + message.getPerfTimesList().get(4));
                properties.put("tms_receiveTime", "" + message.getPerfTimesList().get(0));
                properties.put("tms_sendTime", "" + message.getPerfTimesList().get(1));
                properties.put("tmc_receiveTime", "" + TimeUtils.now());
                properties.put("is_success", true);
                trackEvent(TrackEvent.FetchMergeMessageList.eventName, properties);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //15秒后上报登录状态检测
    public static void scheduleLoginCheck() {
        // Posts to the main looper, so the check runs on the main thread 15000 ms later whatever
        // thread calls this; each call schedules its own separate check.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject properties;
                    properties = new JSONObject();
                    // The status is read when the delayed task runs, not when it was scheduled.
                    if (MTSDKCore.getDefault().onTcpConnectStatus()) {
                        properties.put("tm_login_status", "1");
                    } else {
                        properties.put("tm_login_status", "0");
                    }
                    properties.put("check_id", IdUtil.generateId());
                    if (!StringUtils.isEmpty(MTCoreService.getService().getTcpService().ip)) {
                        properties.put("ip", MTCoreService.getService().getTcpService().ip);
                    }
                    properties.put("check_time", "" + TimeUtils.now());
                    TrackReporter.trackEvent(TrackEvent.appTmLoginCheck.eventName, properties);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 15 * 1000);
    }

    //////////////相关属性以Register开始////////////////////////////////

    //注册部门名称 用户名 登录账号 用户id等通用属性
    public static void registerUserProperties(String departmentName, String name, String account, String userId) {
        try {
            JSONObject superProperties = new JSONObject();
            superProperties.put("tm_department_name", departmentName);
            superProperties.put("tm_user_name", name);
            superProperties.put("tm_user_account", account);
            superProperties.put("tm_user_id", userId);
            superProperties.put("sdkVersion", "8.0.1.0");
            superProperties.put("equipment", "MOBILE-ANDROID");
            // The library attaches super properties to every later event, so this must run before
            // the events that should carry the user fields; registering again replaces the values
            // for the same keys.
            SensorsDataAPI.sharedInstance().registerSuperProperties(superProperties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //注册是否处于前台的通用属性
    public static void registerFrontProperty(boolean front) {
        try {
            JSONObject superProperties = new JSONObject();
            superProperties.put("useFront", front);
            // Registers only useFront; the user properties from registerUserProperties remain
            // attached.
            SensorsDataAPI.sharedInstance().registerSuperProperties(superProperties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /////////////////////////相关属性////////////////////////////////////////////////

    //连续重试数据上报为失败
    public static void reportFailFinally() {
        try {
            // Setting reconnecting first means any further failure while connecting is sent as
            // reconnectFail instead of being counted toward another delayed check.
            reconnecting = true;
            JSONObject properties;
            properties = new JSONObject();
            properties.put("result", "failFinally");
            properties.put("report_time", TimeUtil.now());
            properties.put("sdkVersion", "8.0.1.0");
            SensorsDataAPI.sharedInstance().track(TrackEvent.tcpConnectResult.eventName, properties);
            // Clearing connecting ends the current reconnect sequence, so until connecting is set
            // again the next result is classified as a plain success or fail.
            connecting = false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //手机无网时不上报TCP连接结果
    public static void reportTcpConnectResult(boolean tcpConnectResult) {
        // Results are skipped only when a context exists and it reports no network; without a
        // context the check is bypassed and the result is still classified.
        if (MTSDKCore.getDefault().getAppContext() != null && !NetUtil.isNetAvailable(MTSDKCore.getDefault().getAppContext())) {
            System.out.println("TCP test tcpConnectResult");
            return;
        }
        String result = "success";
        try {
            // The two flags decide the result: a failure outside a reconnect is fail, a success
            // during a reconnect is successFinally, and a success outside one is success. A
            // failure during a reconnect is either counted or, once reconnecting is set, sent as
            // reconnectFail.
            if (!tcpConnectResult && !connecting) {
                result = "fail";
            } else if (tcpConnectResult && connecting) {
                result = "successFinally";
            } else if (tcpConnectResult && !connecting) {
                result = "success";
            } else if (!tcpConnectResult && connecting) {
                if (!reconnecting) {
                    retryCount++;
                    // The counter rises only on this path, so the first three failures during a
                    // reconnect send nothing. While reconnecting stays false, every failure from
                    // the fourth on calls scheduleSendFailCheck, and this path returns without
                    // clearing connecting.
                    if (retryCount > 3) {
                        //重连失败超过3次，延迟30秒后检测并上报最终失败
                        scheduleSendFailCheck();
                    }
                    return;
                } else {
                    result = "reconnectFail";
                }
            }
            JSONObject properties = new JSONObject();
            properties.put("result", result);
            properties.put("report_time", TimeUtil.now());
            properties.put("sdkVersion", "8.0.1.0");
            SensorsDataAPI.sharedInstance().track(TrackEvent.tcpConnectResult.eventName, properties);
            // Any result that is sent ends the reconnect sequence by clearing connecting;
            // reconnecting and retryCount are left as they are.
            connecting = false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void scheduleSendFailCheck() {
        try {
            // The delayed check is armed only when the TCP service reports the screen on and the
            // app in the background; otherwise nothing happens and reconnecting is unchanged.
            if (MTCoreService.getService().getTcpService().isScreenOnAndBackground()) {
                reconnecting = true;
                // Setting reconnecting stops further retry counting. The what value 1 is the code
                // SendFailHandler checks; after 30000 ms it reports failFinally only if TCP is
                // still disconnected.
                failHandler.sendEmptyMessageDelayed(1, 30 * 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * first initializes TrackReporter, and that thread needs a Looper for initialization to
     * succeed.
     */
    @SuppressLint("HandlerLeak")
    private static Handler failHandler = new SendFailHandler();

    //上报传输效率
    public static void reportConnectEfficiency() {
        try {
            System.out.println("connectEfficiency" + connectCount);
            JSONObject properties;
            properties = new JSONObject();
            // Efficiency is 1 divided by connectCount / 20 in integer division, with 0 raised to
            // 1. For example, 45 connections give p = 2 and 0.5, 10 give p = 0 raised to 1 and
            // 1.0, and 100 give 0.2.
            int p = connectCount / 20;
            if (p == 0) {
                p = 1;
            }
            float r = (float) 1 / p;
            properties.put("efficiency_percent", r);
            SensorsDataAPI.sharedInstance().track("connectEfficiency", properties);
            // Resets the counter after each report so the next value covers only new connections;
            // a JSONException from put skips both the event and the reset.
            connectCount = 0;

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * NetworkChecker.reportOnlineError calls this once connectivity is confirmed; it adds the TCP
     * channel and the current user id to the error type and the file type.
     */
    public static void reportSendEventError(String typeResult, String fileType) {
        try {
            JSONObject properties;
            properties = new JSONObject();
            properties.put("typeResult", typeResult);
            properties.put("fileType", fileType);
            properties.put("report_time", TimeUtil.now());
            properties.put("sdkVersion", "8.0.1.0");
            properties.put("channel", MTCoreService.getService().getTcpService().getChannel());
            properties.put("tm_login_user_id", MTCoreData.getDefault().getUserid());
            SensorsDataAPI.sharedInstance().track(TrackEvent.SendEventError.eventName, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //联系人搜索关键字上报统计
    public static void reportContactSearch(String contactSearch) {
        try {
            JSONObject properties;
            properties = new JSONObject();
            // The raw search text is sent unchanged as ele_text.
            properties.put("ele_text", contactSearch);
            trackEvent(TrackEvent.tmcontactsearch.eventName, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //地址连接完成结果上报
    public static void reportAddressesLinkComplete(String completeResult) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("completeResult", completeResult);
            trackEvent(TrackEvent.addressesLinkComplete.eventName, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //地址连接返回上报
    public static void reportAddressLinkBack(String addressBack) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("addressBack", addressBack);
            trackEvent(TrackEvent.addressLinkBack.eventName, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cacheMsgIds(String key, List<String> msgIds) {
        // Stores the caller's own list under the key, replacing any earlier one; later changes to
        // that list show through getMsgIds.
        msgIdCache.put(key, msgIds);
    }

    public static void clearMsgIdCache() {
        msgIdCache.clear();
    }

    //没有缓存时返回空列表
    public static List<String> getMsgIds(String key) {
        // An empty cache and a missing key both yield a new empty list, so callers never get null;
        // a key that is present returns the cached list itself, not a copy.
        if (msgIdCache.isEmpty()) {
            return new ArrayList<>();
        }
        if (msgIdCache.get(key) == null) {
            return new ArrayList<>();
        }
        return msgIdCache.get(key);
    }

    public static void reportContentClick(TMSensorEventContent contentBean) {
        // Nothing is sent while AppConfig reports tracking disabled, and any exception below is
        // swallowed without being logged.
        if (AppConfig.isTrackingDisabled()) {
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            properties.put("click_id", contentBean.getTrackId());
            properties.put("$screen_name", contentBean.getScreen_name());
            properties.put("module_name", contentBean.getModule());
            // Optional fields are added only when non-empty, so a missing value leaves the key out
            // instead of sending an empty string.
            if (StringUtils2.isNotEmpty(contentBean.getSt())) {
                properties.put("ele_st", contentBean.getSt());
            }
            if (StringUtils2.isNotEmpty(contentBean.getElementContent())) {
                properties.put("element_content", contentBean.getElementContent());
            }
            if (StringUtils2.isNotEmpty(contentBean.getSfPlanId())) {
                properties.put("$sf_plan_id", contentBean.getSfPlanId());
            }
            if (StringUtils2.isNotEmpty(contentBean.getRankNumber())) {
                properties.put("ele_rank_number", contentBean.getRankNumber());
            }
            if (StringUtils2.isNotEmpty(contentBean.getFirstRead())) {
                properties.put("is_first_click", contentBean.getFirstRead());
            }
            if (StringUtils2.isNotEmpty(contentBean.getIs_sf_message())) {
                properties.put("is_sf_message", contentBean.getIs_sf_message());
            }
            if (StringUtils2.isNotEmpty(contentBean.getServiceMessageId())) {
                properties.put("ServiceMessageId", contentBean.getServiceMessageId());
            }
            TrackReporter.trackEvent(TrackEvent.ContentClick.eventName, properties);
        } catch (Exception e) {

        }
    }

    public static void reportContentExpose(TMSensorEventContent contentBean) {
        // Sends the same payload as reportContentClick without is_first_click, as ContentExpose;
        // disabled tracking and exceptions are handled the same silent way.
        if (AppConfig.isTrackingDisabled()) {
            return;
        }
        try {

            JSONObject properties = new JSONObject();
            properties.put("click_id", contentBean.getTrackId());
            properties.put("$screen_name", contentBean.getScreen_name());
            properties.put("module_name", contentBean.getModule());
            if (StringUtils2.isNotEmpty(contentBean.getSt())) {
                properties.put("ele_st", contentBean.getSt());
            }
            if (StringUtils2.isNotEmpty(contentBean.getElementContent())) {
                properties.put("element_content", contentBean.getElementContent());
            }
            if (StringUtils2.isNotEmpty(contentBean.getSfPlanId())) {
                properties.put("$sf_plan_id", contentBean.getSfPlanId());
            }
            if (StringUtils2.isNotEmpty(contentBean.getRankNumber())) {
                properties.put("ele_rank_number", contentBean.getRankNumber());
            }
            if (StringUtils2.isNotEmpty(contentBean.getIs_sf_message())) {
                properties.put("is_sf_message", contentBean.getIs_sf_message());
            }
            if (StringUtils2.isNotEmpty(contentBean.getServiceMessageId())) {
                properties.put("ServiceMessageId", contentBean.getServiceMessageId());
            }
            TrackReporter.trackEvent(TrackEvent.ContentExpose.eventName, properties);
        } catch (Exception e) {

        }
    }


    //IM服务消息的点击上报
    public static void reportServiceMessageClick(String id, long pushTime, int isCloud, String cloudId, int isClick) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("ServiceMessageId", id);
            properties.put("ServiceMessage_send_time", pushTime);
            properties.put("is_sf_ServiceMessage", isCloud);
            properties.put("sf_plan_id", cloudId);
            properties.put("ServiceMessage_read_time", TimeUtil.now());
            // click_content is always "1"; isClick is what goes to is_first_click, and the read
            // time is the moment of this call.
            properties.put("click_content", "1");
            properties.put("is_first_click", isClick);
            properties.put("sdkVersion", "8.0.1.0");
            TrackReporter.trackEvent(TrackEvent.TM_APP_click.eventName, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportServiceMessageRead(String id, long pushTime, int isCloud, String cloudId) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("ServiceMessageId", id);
            properties.put("ServiceMessage_send_time", pushTime);
            properties.put("is_sf_ServiceMessage", isCloud);
            properties.put("sf_plan_id", cloudId);
            properties.put("ServiceMessage_read_time", TimeUtil.now());
            // Sends the same fields as reportServiceMessageClick, without click_content and
            // is_first_click, as ReadServiceMessage.
            properties.put("sdkVersion", "8.0.1.0");
            TrackReporter.trackEvent(TrackEvent.ReadServiceMessage.eventName, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
