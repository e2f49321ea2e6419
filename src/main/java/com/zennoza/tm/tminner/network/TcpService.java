/*
 * Keeps the client's long-lived TCP link to the messaging server and drives login, heartbeats,
 * message sync and dispatch of incoming packets. An NIO client calls back here on connect,
 * disconnect, error, idle and receive, and screen, background and network callbacks decide whether
 * connect() starts another attempt. Outgoing requests are built by buildHead and framed by encode
 * as a 9-byte prefix, a protobuf head and an optional body, and each head takes the next client
 * sequence id. The fields syncing, syncNotifyId and syncRspId are shared by onReceived, doSync and
 * processSyncRsp, so a SyncNotify leads to Sync requests until the server's last sequence id
 * catches up. Reconnect attempts are gated by isConnectting and a ReconnectHolder, and both are
 * reset as the link comes up or the network changes.
 */
package com.zennoza.tm.tminner.network;

import com.alibaba.fastjson.JSON;
import com.zennoza.tm.tminner.IpAddressSource;
import com.zennoza.tm.tminner.SdkConfig;
import com.zennoza.tm.tminner.android.pojo.req.LoginData;
import com.zennoza.tm.tminner.android.pojo.sdkbean.account.UserInfoModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.network.NetworkEvent;
import com.zennoza.tm.tminner.android.processor.AsyncContentManager;
import com.zennoza.tm.tminner.android.processor.CmdWorker;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.android.processor.ReLoginManager;
import com.zennoza.tm.tminner.android.processor.RequestTask;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.mtcore.MTCoreService;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;
import com.zennoza.tm.tminner.network.codec.TMProtocol;
import com.zennoza.tm.tminner.network.nio.INioListener;
import com.zennoza.tm.tminner.network.nio.NioTcpClient;
import com.zennoza.tm.tminner.network.nio.TimeOutListener;
import com.zennoza.tm.tminner.network.receiver.NetUtil;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;
import com.zennoza.tm.tminner.util.BodyCodec;
import com.zennoza.tm.tminner.util.ChatConfig;
import com.zennoza.tm.tminner.util.ConnectInfo;
import com.zennoza.tm.tminner.util.NetworkUtil;
import com.zennoza.tm.tminner.util.PreferenceUtil;
import com.zennoza.tm.tminner.util.ProtocolTypeChecker;
import com.zennoza.tm.tminner.util.TokenInfoCallback;
import com.zennoza.tm.tminner.utility.IdUtil;
import com.prirator.frame.common.util.AppUtils;
import com.prirator.tm.open.sdk.messages.protobuf.Head;
import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.google.protobuf.MessageLite;

import analytics2.Analytics;

import com.prirator.frame.common.util.Logger;

import common.NetworkUtils2;
import common.StringUtils2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;

import device.DeviceInfo;

import config.AppConfig;

/**
 * Implements both the NIO listener and the timeout listener. The constructor registers this
 * instance with AsyncContentManager, so request timeouts from that manager come back to this
 * object.
 */
public class TcpService implements INioListener, TimeOutListener {
    private static final int DEFAULT_PRELOAD = 9;
    private final Logger logger = new Logger(getClass().getSimpleName());
    private NioTcpClient connector;
    /**
     * Set by doSendAlarm and never cleared in this class, so the diagnostic notice is posted at
     * most once per instance.
     */
    private boolean isSendAlarm = false;
    private String channel;
    public String ip = "";
    /**
     * Static, so it is shared by every instance. It is set just before startFirstBestServer and
     * cleared by onDisconnected, onError, reSetConnectStatus and setConnectting. While it is true,
     * connect() and kickoutTcpConnect return at once.
     */
    public static volatile boolean isConnectting = false;
    /**
     * Set false on disconnect and true on connect. In this class it is read only for logging.
     */
    public static boolean netAvaliable = true;
    /**
     * Starts true, so the first network-available or foreground event treats the link as down and
     * calls connect().
     */
    public boolean isonDisconnected = true;
    /**
     * When false, onDisconnected does not reconnect, and a connect attempt gives up once more than
     * 15 tries have been counted.
     */
    private boolean isScreenOn = true;
    public boolean isAppRunInBackground = false;

    public TcpService() {
        // connector has no initializer, so this check is always true and each instance creates its
        // own NIO client.
        if (connector == null) {
            connector = new NioTcpClient(this);
            AsyncContentManager.getInstance().setTimeOutListener(this);
        }
    }

    /**
     * True only with the screen on and the app in the foreground; checkReConnect needs both before
     * it resets the connection.
     */
    public boolean isScreenOnAndBackground() {
        return isScreenOn && !isAppRunInBackground;
    }

    @Override
    public void onScreenStatus(boolean isScreenOn) {
        logger.info("connect log connect:----onScreenStatus----isConnectting" + isConnectting + "----isonDisconnected 当前网络是否断开 :" + isonDisconnected);
        this.isScreenOn = isScreenOn;

        logger.warn("connect log onScreenStatus 1:syncing 当前是不是syncing : " + syncing);

        // If a reconnect has already succeeded, a leftover syncing flag is cleared so the next
        // SyncNotify is not ignored.
        if (MTCoreService.getService().isReconnectSuccess() && syncing) {
            syncing = false;
        }
        checkReConnect();
    }

    @Override
    public void onConnected(SocketChannel channel) {
        // The link is up, so the pending connect subscription is disposed and no longer holds the
        // retry state.
        destroyDispose();

        logger.info("connect log connect:----onConnected----isConnectting" + isConnectting);
        // In the kicked-out state, KICK_OUT is posted and every login branch below is skipped.
        if (MTCoreService.getService().isKickOut()) {
            logger.info("connect log onConnected 1:在连接成功的时候，如果当前是被踢状态，则上层app要显示未连接——LOST_CONNECT");
            BizRxBus.getDefault().post(new NetworkEvent(NetworkEvent.EVENTTYPE.KICK_OUT));
        }

        // The parameter shadows the channel field; here it is the connected socket. Its local and
        // remote addresses are only logged, and any failure while reading them is only logged too.
        if (StringUtils2.isNotNull(channel)) {
            SocketAddress localAddress = null;
            try {
                localAddress = channel.socket().getLocalSocketAddress();
                SocketAddress remoteAddress = channel.socket().getRemoteSocketAddress();
                String local = localAddress == null ? "null" : localAddress.toString();
                String remote = remoteAddress == null ? "null" : remoteAddress.toString();
                logger.info("connect log onConnected 2:reconnect mt server completed local : " + local + "remote:" + remote + " netAvaliable :" + netAvaliable);
            } catch (Exception e) {
                logger.error(e);
            }
        } else {
            logger.info("connect log onConnected 3:reconnect mt server completed server is null  netAvaliable :" + netAvaliable);
        }

        logger.info("connect log onConnected 4:reconnect isInLoging :" + MTDtManager.getDefault().isInLogining());
        logger.info("connect log onConnected 5:reconnect isKickOut :" + MTCoreService.getService().isKickOut());
        // With no login in progress, the code logs in again by token or by account. With a login
        // in progress but no successful reconnect yet, pending requests and sync state are cleared
        // and login restarts. With a login in progress and a successful reconnect, nothing is
        // sent.
        if (!MTCoreService.getService().isKickOut()) {
            // 不是被踢状态，走正常流程
            if (!MTDtManager.getDefault().isInLogining()) {
                logger.info("connect log onConnected 6:reconnect test REQ_RECONNECT :");

                if (MTDtManager.getDefault().isLoginWithToken()) {
                    logger.info("connect log onConnected 6-2:isLoginWithToken:");
                    // Pending request tasks and the sync counters belong to the old session, so
                    // they are dropped before the new login and old cliSeqId keys or seq ids do
                    // not carry over.
                    AsyncContentManager.getInstance().clear();
                    resetSync();
                    if (MTDtManager.getDefault().getSdkConfig() != null && SdkConfig.tokenProvider != null) {
                        logger.info("connect log onConnected 6-3:isLoginWithToken:");
                        // The provider hands back a token asynchronously, and the token login is
                        // sent from that callback.
                        SdkConfig.tokenProvider.onResult(new TokenInfoCallback() {
                            @Override
                            public void getTokenInfo(String token) {
                                logger.info("connect log onConnected 6-4:token:");
                                MTSDKCore.getDefault().asyncLoginWithToken(token);
                            }
                        });
                    } else {
                        logger.info("connect log onConnected 6-1:reconnect test sdkConfig==null :");
                        // notifyLoginWithToken tests the same provider condition, so on this
                        // branch it only logs.
                        notifyLoginWithToken();
                    }
                } else {
                    // Account and password path; see reReLogin for how the credentials are chosen.
                    reReLogin();
                }

            } else {
                if (!MTCoreService.getService().isReconnectSuccess()) {
                    logger.info("connect log onConnected 7:reconnect test Logining :");
                    AsyncContentManager.getInstance().clear();
                    resetSync();
                    if (MTDtManager.getDefault().isLoginWithToken()) {
                        logger.info("connect log onConnected 7:isLoginWithToken:");
                        if (MTDtManager.getDefault().getSdkConfig() != null && SdkConfig.tokenProvider != null) {
                            SdkConfig.tokenProvider.onResult(new TokenInfoCallback() {
                                @Override
                                public void getTokenInfo(String token) {
                                    logger.info("connect log onConnected 7:isLoginWithToken: 2");
                                    MTSDKCore.getDefault().asyncLoginWithToken(token);
                                }
                            });
                        } else {
                            logger.info("connect log onConnected 6-1:reconnect test sdkConfig==null :");
                            notifyLoginWithToken();
                        }
                    } else {
                        reReLogin();
                    }
                }
            }
        }

        // These flags are set after the login request is dispatched, and the holder is reset so
        // the next drop starts a fresh retry sequence.
        netAvaliable = true;
        isonDisconnected = false;
        holder.reset();
    }

    /**
     * Token login wins when a stored token exists and token mode is on; the request then carries
     * device info and lgSite in a custom map. Otherwise a password login is sent, and with no
     * stored credentials at all the method only logs.
     */
    private void checkAccountLogin() {
        String loginName = MTCoreData.getDefault().getLoginName();
        String loginPwd = MTCoreData.getDefault().getLoginPwd();
        String token = MTCoreData.getDefault().getToken();
        if (StringUtils2.isNotEmpty(token) && MTDtManager.getDefault().isLoginWithToken()) {
            logger.info("connect log checkAccountLogin:isLoginWithToken");
            String lgSite = MTCoreData.getDefault().getLgSite();
            HashMap<String, String> customInfo = new HashMap<>();
            customInfo.put("equipmentInfo", DeviceInfo.getInstance().getEquipmentInfo());
            customInfo.put("deviceToken", DeviceInfo.getInstance().getDeviceToken());
            customInfo.put("lgSite", lgSite);

            LoginData loginData = new LoginData(token, customInfo);
            MessageType2.of(MessageType2.REQ_LOGIN_WITH_TOKEN)
                    .getProcessor()
                    .request(loginData);
        } else {

            // The condition is OR, so a login request is sent when either the name or the password
            // is non-empty.
            if (!StringUtils2.isEmpty(loginName) || !StringUtils2.isEmpty(loginPwd)) {
                LoginData loginData = new LoginData(loginName,
                        loginPwd,
                        Messages.Status.ONLINE.name(),
                        Messages.Role.PARENT_MOBILE.name(),
                        DeviceInfo.getInstance().getEquipmentInfo(),
                        DeviceInfo.getInstance().getDeviceToken());

                logger.info("reReLogin:");
                MessageType2.of(MessageType2.REQ_LOGIN)
                        .getProcessor()
                        .request(loginData);
            } else {
                logger.info("connect log reReLogin:checkAccountLogin null");
            }
        }


    }

    private void notifyLoginWithToken() {
        logger.info("notifyLoginWithToken:");
        // Does nothing but log when either the SDK config or the static token provider is missing.
        if (MTDtManager.getDefault().getSdkConfig() != null && SdkConfig.tokenProvider != null) {
            logger.info("connect log notifyLoginWithToken 6-3:");
            SdkConfig.tokenProvider.onResult(new TokenInfoCallback() {
                @Override
                public void getTokenInfo(String token) {
                    logger.info("connect log notifyLoginWithToken 6-4:token:");
                    MTSDKCore.getDefault().asyncLoginWithToken(token);
                }
            });
        } else {
            logger.info("connect log notifyLoginWithToken 6-1:reconnect test sdkConfig==null :");
        }
    }

    @Override
    public void onDisconnected(String exception) {
        logger.info("connect log connect:----onDisconnected----isConnectting" + isConnectting);
        MTCoreService.setIsReconnectSuccess(false);

        logger.info("connect log onDisconnected 1:reconnect onDisconnected" + isonDisconnected);
        logger.info("connect log onDisconnected 2:isScreenOn 是否是亮屏: " + isScreenOn);
        isConnectting = false;
        //获取网状态断开
        isonDisconnected = true;
        //获取网状态断开
        netAvaliable = false;
        if (syncing) {
            syncing = false;
        }
        reSetConnectStatus();
        // 如果当前是亮屏则进行重连
        if (isScreenOn) {
            connect();
        }
        if (StringUtils2.isNotEmpty(exception)) {
            reportDisconnectInfo(exception);
        }
    }

    @Override
    public void onError() {
        logger.info("connect log connect:----onError----isConnectting" + isConnectting);
        logger.info("connect log onError 1:reconnect 连接网络失败" + isConnected());
        //重连失败才发送断网消息
        if (!isConnected()) {
            logger.info("connect log onError 2:onError——LOST_CONNECT");
            BizRxBus.getDefault().post(new NetworkEvent(NetworkEvent.EVENTTYPE.LOST_CONNECT));
        }
        isConnectting = false;
        //获取网状态断开
        isonDisconnected = true;
    }

    @Override
    public void onReceived(TMProtocol protocol) {
        Head.TMHeadMessage head = protocol.getHead();
        String cmd = head.getCmd();
        if (StringUtils2.isEmpty(cmd)) {
            return;
        }
        if (cmd.equals("SyncNotify")) {
            logger.info("[received SyncNotify]:\t Head:" + protocol.getHead());
            // Keeps the highest announced seq id. For example, notices 5 then 3 leave syncNotifyId
            // at 5.
            if (head.getSeqId() > syncNotifyId) {
                syncNotifyId = head.getSeqId();
            }
            logger.info("SyncNotify:" + head.getSeqId() + "\t" + "syning：" + syncing);
            // Only one sync chain runs at a time. The ignored notify's id was still recorded
            // above, so processSyncRsp keeps syncing until syncRspId reaches it.
            if (syncing) {
                logger.info("in syning , ignore syncNotify");
                return;
            }
            syncing = true;
            doSync();
            logger.info("doSync:" + head.getSeqId() + "\t" + "syning：" + syncing);
        } else if (cmd.equals("SyncRsp")) {
            logger.info("[received SyncRsp]:\t Head:" + protocol.getHead());
            // The pending Sync task was stored under this cliSeqId by send("Sync", ...). Removing
            // it stops the timeout checker from reporting that request.
            RequestTask requestTask = AsyncContentManager.getInstance().getContent(IdUtil.toKey(protocol.getHead().getCliSeqId()));
            if (requestTask != null) {
                logger.info("TimeoutCheckerSync  removeContent:" + protocol.getHead().getCliSeqId() + " :dddddddd: " + requestTask.data);
                AsyncContentManager.getInstance().removeContent(IdUtil.toKey(protocol.getHead().getCliSeqId()));
            }
            processSyncRsp(protocol);
        } else {
            processProtocol(protocol);
        }
    }

    /**
     * Dispatch order: priority commands are handled directly and skip de-duplication.
     * Fetch-message packets are then de-duplicated by svrSeqId, direct commands are handled
     * directly, and the rest go to CmdWorker.process. Any Throwable is printed and swallowed, so
     * one bad packet does not break the receive path.
     */
    public void processProtocol(TMProtocol protocol) {
        try {
            if (ProtocolTypeChecker.isPriorityCmd(protocol)) {
                CmdWorker.processDirectly(protocol);
                return;
            }
            // 拉取消息报文按 svrSeqId 去重
            if (ProtocolTypeChecker.isProcessFetchMsgCmd(protocol)) {
                String svrSeqId = protocol.getHead().getSvrSeqId();
                if (MTDtManager.getDefault().getSvrSeqIdList().contains(svrSeqId)) {
                    logger.info("重复收到拉取消息报文 isProcessFetchMsgCmd [received cmd]:" + protocol.getHead().getCmd());
                    return;
                }
                // The id is recorded before processing, so a packet that then fails is still
                // treated as seen if it arrives again.
                MTDtManager.getDefault().getSvrSeqIdList().add(svrSeqId);
            }
            if (ProtocolTypeChecker.isDirectCmd(protocol)) {
                CmdWorker.processDirectly(protocol);
                return;
            }
            logger.info("processProtocol [received cmd]:" + protocol.getHead().getCmd());
            CmdWorker.process(protocol);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetworkStatus(boolean isNetAvaliable) {
        logger.info("connect log connect:----onNetworkStatus----isConnectting" + isConnectting + "----reconnect onNetworkStatus" + isNetAvaliable);
        logger.info("connect log onNetworkStatus 1:MTInitHelper.getDefault().isFirstLoad() : " + IpAddressSource.getDefault().isFirstLoad());
        holder.reset();

        if (!isNetAvaliable) {
            destroyDispose();
        }

        if (isNetAvaliable && IpAddressSource.getDefault().isFirstLoad() && isonDisconnected) {
            logger.info("connect log onNetworkStatus 2:isonDisconnected: " + isonDisconnected);
            holder.reset();
            connect();
        }
    }

    public void destroyTimer() {
        // Cancel and clear happen under the instance lock, so two callers cannot both cancel and
        // null the same timer.
        synchronized (this) {
            if (timer != null) {
                logger.info("connect log destroyDisposeTime");
                timer.cancel();
                timer = null;
            }
        }
    }

    public void destroyDispose() {
        // Disposing the subscription ends the pending connect work. The lock makes the
        // check-and-clear atomic among callers of this method.
        synchronized (this) {
            if (observable != null) {
                logger.info("connect log destroyDispose");
                observable.dispose();
                observable = null;
            }
        }
    }

    @Override
    public void onIdle() {
        logger.debug("Idle , send heartbeat");

        Head.TMHeadMessage head = buildHead("HeartBeat");
        ByteBuffer data = encode(head, null);
        if (null != connector && connector.isConnected()) {
            connector.send(data);
        }
    }


    public boolean isConnected() {
        if (connector != null) {
            return connector.isConnected();
        }
        return false;
    }


    /**
     * Runs once per instance. It resolves the server host, where InetAddress.getByName may block,
     * which is why onContinueConnect calls it on its own thread. It then collects the connection
     * flags into a map and posts it on BizRxBus as a MessageModel with code 1087. Exceptions are
     * only printed.
     */
    public void doSendAlarm() {
        if (!isSendAlarm) {
            isSendAlarm = true;
            try {
                InetSocketAddress isa = new InetSocketAddress("tcp.im.example", 443);
                String InetAddressName = "";
                String InetAddressRemoteName = "";
                if (isa.getAddress() != null) {
                    isa.getAddress();
                    InetAddress inetAddress = InetAddress.getByName("tcp.im.example");
                    if (inetAddress != null) {
                        InetAddressName = inetAddress.getHostAddress();
                    } else {
                        InetAddressName = "null";
                    }
                    if (inetAddress != null) {
                        InetAddressRemoteName = inetAddress.getHostName();
                    } else {
                        InetAddressRemoteName = "null";
                    }
                    logger.info("connect log doSendAlarm : InetAddress : " + InetAddressName + "remote:" + InetAddressRemoteName);
                }


                Map map = new HashMap();
                map.put("isonDisconnected", this.isonDisconnected);
                map.put("isScreenOn", this.isScreenOn);
                map.put("isAppRunInBackground", this.isAppRunInBackground);
                map.put("isConnectting", this.isConnectting);
                map.put("InetAddress", "InetAddress---:" + InetAddressName + "--remote--:" + InetAddressRemoteName);
                map.put("isConnectIpAdress", connector.isConnectIpAdress);

                BizMtNotice biz = new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(1087, map));
                BizRxBus.getDefault().post(biz);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Frame layout: one flag byte 0, a 4-byte big-endian head length, a 4-byte body length, then
     * the head bytes and the body bytes. For example, a 20-byte head and a 100-byte body give a
     * 129-byte buffer whose prefix is 00, 00000014, 00000064. A null body writes length 0.
     */
    private ByteBuffer encode(Head.TMHeadMessage head, byte[] data) {
        int len = data == null ? 0 : data.length;

        // 9字节包头：1字节标志 + 头长度 + 体长度
        ByteBuffer baseBuffer = ByteBuffer.allocate(9);
        baseBuffer.put((byte) 0);
        baseBuffer.putInt(head.toByteArray().length);
        baseBuffer.putInt(len);
        // Flipped so that put(baseBuffer) below copies the nine written bytes from position 0.
        baseBuffer.flip();

        ByteBuffer packetBuffer = ByteBuffer.allocate(9 + head.toByteArray().length + len);
        packetBuffer.put(baseBuffer);
        packetBuffer.put(head.toByteArray());
        if (data != null) {
            packetBuffer.put(data);
        }
        // Flipped so the returned buffer is ready to be read from the start by the connector.
        packetBuffer.flip();
        return packetBuffer;
    }

    /**
     * Sends the given bytes as they are, with no head or framing. It returns false when there is
     * no connection.
     */
    public boolean sendHeartbeatByte(byte[] heartbeat) {
        if (connector != null && connector.isConnected()) {
            return connector.send(heartbeat);
        } else {
            logger.warn("sendHeartbeatByte: connector is null or not connected");
        }
        return false;
    }

    /**
     * The body is framed as given and does not pass through deEncodeMessageBody, and no pending
     * task is registered. It returns whether the connector accepted the data.
     */
    public boolean send(final String cmd, byte[] message) {

        ByteBuffer data = encode(buildHead(cmd), message);
        if (connector != null && connector.isConnected()) {
            return connector.send(data);
        }
        return false;
    }

    /**
     * Returns the head's cliSeqId on a successful send and -1 otherwise. The task is registered
     * under that id before the connection check, so a fast response can find it, and it stays
     * registered even when -1 is returned.
     */
    public int send(String cmd, MessageLite message, RequestTask content) {

        if (StringUtils2.isNull(content)) {
            // A null task returns before buildHead, so no sequence id is used up.
            return -1;
        }

        Head.TMHeadMessage head = buildHead(cmd);

        byte abc[] = deEncodeMessageBody(message);
        ByteBuffer data = encode(head, abc);
        AsyncContentManager.getInstance().addContent(IdUtil.toKey(head.getCliSeqId()), content);

        if (connector != null && connector.isConnected()) {
            logger.info("[send] head:" + head.toString() + "\n" + message.toString());
            if (connector.send(data)) {
                return head.getCliSeqId();
            }
        }

        return -1;
    }

    public int send(String cmd, MessageLite message) {
        Head.TMHeadMessage head = buildHead(cmd);
        // For these three group requests, the cliSeqId is stored in preferences under a fixed key
        // per command.
        if (cmd.equals("InviteUserJoinGroupReq")) {
            PreferenceUtil.putInt(MTSDKCore.getDefault().getAppContext(),"JoinGroupCliId", head.getCliSeqId());
        } else if (cmd.equals("DeleteGroupUserReq")) {
            PreferenceUtil.putInt(MTSDKCore.getDefault().getAppContext(),"DeleteGroupUserCliId", head.getCliSeqId());
        } else if (cmd.equals("UpdateGroupRemarkReq")) {
            PreferenceUtil.putInt(MTSDKCore.getDefault().getAppContext(),"UpdateGroupRemarkReqCliId", head.getCliSeqId());

        }

        // Each Sync request gets a RequestTask carrying the current syncRspId. It is registered
        // before the connection check, so even an unsent Sync has a task that can time out and
        // clear syncing.
        if (cmd.equals("Sync")) {
            logger.info("TimeoutCheckerSync: addAsynContent dddddddd" + head.getCliSeqId());
            RequestTask requestTask = new RequestTask(cmd, 30, 30, 1, syncRspId);
            AsyncContentManager.getInstance().addContent(IdUtil.toKey(head.getCliSeqId()), requestTask);
        }
        ByteBuffer data = encode(head, deEncodeMessageBody(message));
        logger.info("[send] head:" + head.toString() + "\n" + message.toString());

        if (connector == null) {
            logger.info("send: connector 为null");
        }

        if (connector != null && connector.isConnected()) {
            if (connector.send(data)) {
                return head.getCliSeqId();
            }
        }

        return -1;
    }

    /**
     * The rawBody flag in the SDK config decides whether the plain protobuf bytes or the
     * BodyCodec-encoded bytes are sent.
     */
    public byte[] deEncodeMessageBody(MessageLite messageLite) {
        if (MTDtManager.getDefault().getSdkConfig().rawBody) {
            return messageLite.toByteArray();
        } else {
            byte[] bt = messageLite.toByteArray();
            return BodyCodec.encode(bt);
        }
    }

    /**
     * Each call takes the next value from cliSeqid, which starts at 0, so the first head gets 0
     * and the next gets 1. seqId carries the last synced id. The platform type, channel and client
     * ip are set only when they are known and non-empty.
     */
    private Head.TMHeadMessage buildHead(String cmd) {
        Head.TMHeadMessage.Builder head = Head.TMHeadMessage.newBuilder();
        head.setDomainName(ChatConfig.resolveAppName());
        head.setCmd(cmd);
        head.setVersion("8.0.1.0");
        head.setCliSeqId(cliSeqid.getAndIncrement());
        head.setProtoVersion(1);
        head.setSeqId(syncRspId);
        head.setProtoVersion(1);
        String osType = AppConfig.getOsType();
        if (StringUtils2.isNotEmpty(osType)) {
            int osNum = NetworkUtil.getPlatformType(osType);
            if (osNum != -1) {
                head.setPlatformType(osNum);
            }
        }

        if (!StringUtils.isEmpty(channel)) {
            head.setChannelId(channel);
        }
        if (!StringUtils.isEmpty(ip)) {
            head.setClientIp(ip);
        }
        return head.build();
    }

    /**
     * Tracks the retry count and the emitter of the current connect subscription; connect() and
     * onContinueConnect read and change it.
     */
    private ReconnectHolder holder = new ReconnectHolder();

    private Disposable observable;
    private Timer timer;
    /**
     * True while a Sync chain is running. It is cleared when a SyncRsp catches up, on timeout, on
     * disconnect, and by the reset methods.
     */
    public volatile boolean syncing = false;
    /**
     * Highest seq id announced by SyncNotify.
     */
    private volatile long syncNotifyId = 0;
    /**
     * lastSeqId from the most recent SyncRsp. It goes in both the Sync body and every head.
     */
    private volatile long syncRspId = 0;
    /**
     * Atomic, so concurrent senders get distinct ids. getAndIncrement wraps to Integer.MIN_VALUE
     * after Integer.MAX_VALUE.
     */
    private final AtomicInteger cliSeqid = new AtomicInteger();

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setConnectting(boolean connectting) {
        this.isConnectting = connectting;
    }

    /**
     * Clears only the flag and keeps both seq ids, so the next Sync resumes from syncRspId.
     */
    public void resetSyncForRsp() {
        syncing = false;
    }

    /**
     * Zeroes both ids as well, so the next Sync asks from 0.
     */
    public void resetSync() {
        syncing = false;
        syncRspId = 0;
        syncNotifyId = 0;
    }

    public void close() {
        resetSync();
        connector.close();
    }

    /**
     * Returns at once when an attempt is already flagged or the holder reports one in progress.
     * CONNECT_START is posted only on the first try. Any earlier subscription is then disposed,
     * and the attempt runs on the computation scheduler, where the emitter is stored and
     * startFirstBestServer is called unless the link is already up.
     */
    public void connect() {
        logger.info("connect log connect:----connect----isConnectting" + isConnectting);
        if (isConnectting) {
            return;
        }

        if (holder.isOnConnect()) {
            logger.info("connect log connect :reconnect on processing");
            return;
        }

        if (connector == null || !connector.isConnected()) {
            // After the first try only a log line is written, so the UI gets a single
            // CONNECT_START per retry sequence.
            if (holder.getTryTimes() >= 1) {
                logger.info("connect log connect :直接未连接——LOST_CONNECT");
            } else {
                logger.info("connect log connect :当前正在转圈连接网络");
                BizRxBus.getDefault().post(new NetworkEvent(NetworkEvent.EVENTTYPE.CONNECT_START));
            }
        }
        logger.info("connect log connect:----start connect----isConnectting" + isConnectting);

        destroyTimer();
        destroyDispose();
        observable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Integer> subscribe) throws Exception {

                MTSDKCore sdk = MTSDKCore.getDefault();
                NetworkEvent networkState = NetUtil.getNetworkState(sdk.getAppContext());
                holder.setEmitter(subscribe);

                if (connector != null) {
                    logger.info("connect log connect 1:reconnect start tryTimse = " + holder.getTryTimes() + " netAvaliable:" + netAvaliable + " networkState:" + networkState.getEventType().name() + " connected: " + connector.isConnected());

                    if (connector.isConnected()) {
                        return;
                    }

                    // With the screen off, once the count exceeds 15 the holder is reset and this
                    // attempt is dropped; counting restarts with the next trigger.
                    if (!isScreenOn && holder.getTryTimes() > 15) {
                        holder.reset();
                        logger.info("connect log connect 5:holder.getTryTimes() " + holder.getTryTimes());
                        return;
                    }

                    logger.info("connect log connect 7:----connect1----isConnectting" + isConnectting);
                    // isConnectting is checked again inside the subscription because another path
                    // may have started an attempt since the check at the top.
                    if (!isConnectting) {
                        isConnectting = true;
                        logger.info("connect log connect 8:----connect2----isConnectting" + isConnectting);
                        connector.startFirstBestServer();
                    }

                }
            }

        }).subscribeOn(Schedulers.computation()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(@NonNull Integer integer) throws Exception {
                logger.info("connect log connect 9:reconnect onNext");
            }
        }, new Consumer<Throwable>() {
            // Errors and completion both reset the holder, so a later connect() is not blocked by
            // isOnConnect.
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                logger.info("connect log connect 10:reconnect onError  :" + throwable.getMessage());
                holder.reset();
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                logger.info("connect log connect 11:reconnect onCompleted");
                holder.reset();
            }
        });
    }

    @Override
    public void onContinueConnect() {
        logger.info("connect log onContinueConnect 1: 当前网络是否断开 :" + isonDisconnected);
        destroyTimer();

        if (isonDisconnected) {
            holder.setEmitter(null);
            holder.increaseTryTimes();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    doSendAlarm();
                }
            }).start();
        }
    }

    /**
     * Uses the same guards as connect() but posts KICK_OUT instead of CONNECT_START. It calls
     * startFirstBestServer directly on the calling thread, without touching the holder or
     * isConnectting.
     */
    public void kickoutTcpConnect() {
        logger.info("connect log kickoutTcpConnect:----connect----isConnectting" + isConnectting);
        if (isConnectting) {
            return;
        }

        if (holder.isOnConnect()) {
            logger.info("connect log kickoutTcpConnect :reconnect on processing");
            return;
        }

        if (connector == null || !connector.isConnected()) {
            logger.info("connect log kickoutTcpConnect :当前正在转圈连接网络");
            BizRxBus.getDefault().post(new NetworkEvent(NetworkEvent.EVENTTYPE.KICK_OUT));
        }

        if (connector != null) {
            logger.info("connect log kickoutTcpConnect:reconnect start  netAvaliable:" + netAvaliable + " connected: " + connector.isConnected());
            if (!connector.isConnected()) {
                connector.startFirstBestServer();
            }
        }
    }

    /**
     * Moves the connector on to its next candidate server.
     */
    public void startNextServer() {
        connector.startNextBestServer();
    }

    /**
     * Skipped while the reconnect-time sync has not finished. Otherwise it requests everything
     * after syncRspId and marks syncing; the Sync task registered in send() is what clears the
     * flag if no reply arrives.
     */
    protected void doSync() {
        if (!MTCoreService.getService().isDoneSyncForReconnect()) {
            logger.info("doSync:当前正在重连");
            return;
        }
        Messages.Sync sync = Messages.Sync.newBuilder().setSeqId(syncRspId).build();
        send("Sync", sync);
        syncing = true;
    }

    @Override
    public void doSyncTimeOut() {
        logger.info("TimeoutCheckerSync: doSyncTimeOut ");
        if (syncing) {
            syncing = false;
        }
    }

    /**
     * Each SyncData holds a complete framed packet. It is decoded with decode2TmProtocol and
     * dispatched through processProtocol in list order, so de-duplication and routing match live
     * packets. syncRspId then takes lastSeqId. For example, with notify id 120 and lastSeqId 100,
     * another Sync asks from 100, and when lastSeqId reaches 120 syncing is cleared.
     */
    private void processSyncRsp(TMProtocol protocol) {
        if (!MTCoreService.getService().isDoneSyncForReconnect()) {
            logger.info("processSyncRsp:当前正在重连");
            return;
        }
        try {
            Messages.SyncRsp syncRsp = Messages.SyncRsp.parseFrom(protocol.getBody());
            for (Messages.SyncData syncData : syncRsp.getDataList()) {
                TMProtocol syncProtocl = decode2TmProtocol(syncData.getData().asReadOnlyByteBuffer());
                processProtocol(syncProtocl);
            }
            syncRspId = syncRsp.getLastSeqId();
            logger.info("syncRspId:" + syncRspId + " syncNotifyId:" + syncNotifyId);
            if (syncRspId < syncNotifyId) {
                doSync();
            } else {
                synchronized (TMProtocol.class) {
                    syncing = false;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.logException(e);
        }
    }

    private void reReLogin() {
        // Runs on a background worker. Without self info it either sends the pending
        // ReLoginManager login or falls back to the stored credentials in checkAccountLogin. With
        // neither a name nor a password it uses token login, with only the password missing it
        // calls notifyLoginWithToken, and otherwise it sends a password login.
        CmdWorker.runInBackground(new Runnable() {
            @Override
            public void run() {
                UserInfoModel selfInfo = MTCoreData.getDefault()
                        .getSelfInfo();
                if (StringUtils2.isNull(selfInfo) || StringUtils2.isNull(selfInfo.getAccount())) {
                    ReLoginManager reLoginManager = ReLoginManager.instance;
                    if (reLoginManager.isNeedReLogin()) {
                        reLoginManager.sendPendingLogin();
                        return;
                    }
                    logger.warn("connect log reReLogin:" +
                            "why self info empty");
                    checkAccountLogin();
                    return;
                }
                String account = selfInfo.getAccount()
                        .getUserName();
                String passwd = selfInfo.getAccount()
                        .getPassword();
                if (StringUtils2.isEmpty(account) && StringUtils2.isEmpty(passwd)) {
                    logger.warn("connect log reReLogin 2:" +
                            "why self info empty");

                    if (MTDtManager.getDefault().getSdkConfig() != null && SdkConfig.tokenProvider != null) {
                        logger.info("connect log onConnected 6-3:isLoginWithToken:");
                        SdkConfig.tokenProvider.onResult(new TokenInfoCallback() {
                            @Override
                            public void getTokenInfo(String token) {
                                logger.info("connect log onConnected 6-4:token:");
                                MTSDKCore.getDefault().asyncLoginWithToken(token);
                            }
                        });
                    } else {
                        logger.info("connect log onConnected 6-1:reconnect test sdkConfig==null :");
                        notifyLoginWithToken();
                    }
                    return;
                } else if (StringUtils2.isEmpty(passwd)) {
                    logger.info("passwd: is null");

                    notifyLoginWithToken();
                    return;
                }
                LoginData loginData = new LoginData(account,
                        passwd,
                        Messages.Status.ONLINE.name(),
                        Messages.Role.PARENT_MOBILE.name(),
                        DeviceInfo.getInstance().getEquipmentInfo(),
                        DeviceInfo.getInstance().getDeviceToken());

                logger.info("reReLogin:");
                MessageType2.of(MessageType2.REQ_LOGIN)
                        .getProcessor()
                        .request(loginData);
            }
        });
    }

    /**
     * Reads the same 9-byte prefix that encode writes and skips the flag byte. The lengths are
     * summed as long so that two large ints cannot wrap negative and pass the check; for example,
     * 2147483647 + 10 would overflow as an int. It returns null for negative or oversized lengths,
     * and for a buffer shorter than the prefix, where the exception is logged.
     */
    private TMProtocol decode2TmProtocol(ByteBuffer buffer) {
        try {
            buffer.get();
            int len1 = buffer.getInt();
            int len2 = buffer.getInt();
            if (len1 < 0 || len2 < 0 || (long) len1 + len2 > buffer.remaining()) {
                logger.warn("decode2TmProtocol: invalid length head:" + len1 + " body:" + len2 + " remaining:" + buffer.remaining());
                return null;
            }

            byte[] b1 = new byte[len1];
            buffer.get(b1);

            byte[] b2 = new byte[len2];
            buffer.get(b2);

            return new TMProtocol(b1, b2);
        } catch (Exception e) {
            logger.error(e);
        }

        return null;
    }

    /**
     * Clears the in-progress flag and detaches the emitter so connect() can start a new attempt.
     */
    public void reSetConnectStatus() {
        isConnectting = false;
        holder.setEmitter(null);
    }

    /**
     * Reports only when an app context exists and the app is in the foreground. The foreground
     * flag is read from the service's TcpService instance. The network state, error text, process
     * id and connected ip are sent as JSON.
     */
    public void reportDisconnectInfo(String error) {
        if (MTSDKCore.getDefault().getAppContext() == null) {
            return;
        }
        if (!MTCoreService.getService().getTcpService().isAppRunInBackground) {
            Map map = new HashMap<>();
            map.put("network", NetworkUtils2.isNetworkAvailable(MTSDKCore.getDefault().getAppContext()) ? "enable" : "disable");
            map.put("error", error);
            map.put("pid", AppUtils.getPid());
            map.put("ip", ConnectInfo.ip);
            Analytics.reportError("tm-connect-tcp-failed", JSON.toJSONString(map), "");
        }
    }

    @Override
    public void onAppRunInBackground(boolean isAppRunInBackground) {
        logger.info("connect log connect:----onAppRunInBackground----isConnectting" + isConnectting);

        this.isAppRunInBackground = isAppRunInBackground;

        if (isAppRunInBackground) {//app从前台到后台

            logger.info("connect log onAppRunInBackground 1:----app 从前台退到后台，什么都不做 isAppRunInBackground" + this.isAppRunInBackground);

        } else {//app ,返回到前台了，需要重连长链接

            logger.info("connect log onAppRunInBackground 2:----isonDisconnected" + isonDisconnected);
            logger.info("connect log onAppRunInBackground 3:----app又返回到前台 isAppRunInBackground" + this.isAppRunInBackground);

            BizRxBus.getDefault().post(new NetworkEvent(NetworkEvent.EVENTTYPE.CONNECT_START));
            if (isonDisconnected) {
                connect();
            } else {
                UserInfoModel selfInfo = MTCoreData.getDefault()
                        .getSelfInfo();
                if (StringUtils2.isNull(selfInfo) || StringUtils2.isNull(selfInfo.getAccount())) {
                    logger.warn("connect log onAppRunInBackground :" +
                            "why self info empty");
                    onCheckNetWork();
                    return;
                }
                onCheckNetWork();
            }
        }

    }

    /**
     * Sets isCheckConnect, sends a user-info check for the current user id and starts a 3000 ms
     * timer. If nothing has cleared isCheckConnect when the timer fires, the connection status is
     * reset.
     */
    public void onCheckNetWork() {
        logger.info("connect onCheckNetWork 2");
        MTCoreData.getDefault().isCheckConnect = true;
        MessageType2.of(MessageType2.REQ_CHECK_USER_INFO)
                .getProcessor()
                .request(MTCoreData.getDefault()
                        .getUserid());

        startCheckConnect();

    }

    private Timer checkTimer;

    public void destroyCheckTimer() {
        try {
            if (checkTimer != null) {
                logger.info("connect onCheckNetWork destroyCheckTimer");
                checkTimer.cancel();
                checkTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any earlier check timer. The task always clears isCheckConnect and cancels its own
     * timer, and it nulls checkTimer only if that field still points to this timer, so a newer
     * timer is not lost. Exceptions while scheduling are swallowed.
     */
    public void startCheckConnect() {
        try {
            destroyCheckTimer();
            final Timer newTimer = new Timer();
            checkTimer = newTimer;
            newTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    logger.info("connect onCheckNetWork startCheckConnect 2");
                    if (MTCoreData.getDefault().isCheckConnect) {
                        logger.info("connect onCheckNetWork startCheckConnect 3");
                        MTDtManager.getDefault()
                                .setNeedTcpSelect(false);
                        MTSDKCore.getDefault()
                                .reSetConnectStatus(false, "startCheckConnect");
                    }
                    MTCoreData.getDefault().isCheckConnect = false;
                    newTimer.cancel();
                    if (checkTimer == newTimer) {
                        checkTimer = null;
                    }
                }
            }, 3000);
        } catch (Exception e) {

        }
    }

    /**
     * Resets the connection only when the link is down with the screen on and the app in the
     * foreground; tcp server selection is switched off first.
     */
    public void checkReConnect() {
        logger.info("connect log checkReConnect:----isonDisconnected" + isonDisconnected + "----isScreenOn" + isScreenOn + "----isAppRunInBackground" + isAppRunInBackground);
        //亮屏和非最小化下重连
        if (isonDisconnected && this.isScreenOnAndBackground()) {
            MTDtManager.getDefault().setNeedTcpSelect(false);
            MTSDKCore.getDefault()
                    .reSetConnectStatus(false, "onScreenStatus checkReConnect");
        }
    }

    /**
     * Closes the connector without clearing sync state, unlike close().
     */
    public void vpnClose() {
        connector.close();
    }
}
