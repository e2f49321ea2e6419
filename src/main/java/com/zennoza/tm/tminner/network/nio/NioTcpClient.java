/*
 * Opens one non-blocking TCP connection to a host:port address, then runs two RxJava pipelines
 * over the connected channel: one writes queued byte arrays, and one reads bytes and splits them
 * into framed TMProtocol messages for the listener. The constructor picks the first configured
 * address and registers a TcpLinkHelper callback that cancels any pending attempt and connects to
 * each newly reported link. bestSingleServer waits on a selector for the connect, then hands the
 * channel to onTcpConnectSuccess, which stores it in validChannel (the state both pipelines share)
 * and starts the read loop. Failures are reported through listener.onError or onDisconnected and
 * lead to TcpLinkHelper.requestBestLink. MTDtManager's need-TCP-select flag stops overlapping
 * connect attempts. Connect and DNS timings are sent through TrackReporter.
 */
package com.zennoza.tm.tminner.network.nio;

import android.annotation.SuppressLint;
import android.util.Log;

import com.zennoza.tm.tminner.IpAddressSource;
import com.zennoza.tm.tminner.mtcore.MTCoreService;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;
import com.zennoza.tm.tminner.network.TcpService;
import com.zennoza.tm.tminner.network.codec.TMProtocol;
import com.zennoza.tm.tminner.network.heartManager.HeartbeatManager;
import com.zennoza.tm.tminner.network.link.TcpLinkHelper;
import com.zennoza.tm.tminner.network.receiver.NetUtil;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;
import com.zennoza.tm.tminner.util.BodyCodec;
import com.zennoza.tm.tminner.util.ErrorReporter;
import com.zennoza.tm.tminner.util.ProtocolException;
import com.zennoza.tm.tminner.util.TimeUtil;
import com.zennoza.tm.tminner.util.TrackEvent;
import com.zennoza.tm.tminner.util.TrackReporter;
import com.google.protobuf.InvalidProtocolBufferException;

import com.prirator.frame.common.util.Logger;

import common.StringUtils2;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import io.reactivex.annotations.NonNull;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public class NioTcpClient {
    /**
     * Handle of the current connect attempt. When it is null or disposed, connect failures go
     * straight to the listener and a new link request; otherwise they go through the attempt's
     * error consumer.
     */
    private volatile Disposable observable;
    /**
     * Address of the most recent bestSingleServer call. buildChannel connects to it and
     * setSensorPropData reads it, so it must be set before either runs.
     */
    public String isConnectIpAdress;

    /**
     * Set on the io thread when the send Flowable is subscribed. Until then both send overloads
     * return false.
     */
    FlowableEmitter<byte[]> sendEmitter;
    private INioListener listener;
    private final Logger logger = new Logger(getClass().getSimpleName());
    /**
     * The connected channel shared by the writer, the reader and isConnected. It is set to null
     * when a write fails, when the peer closes, or when close() is called.
     */
    private SocketChannel validChannel;
    /**
     * Time of the last send, also reset when the read loop starts. The read loop fires onIdle once
     * more than 30000 ms have passed since it.
     */
    private long lastIdleTime = 0;
    /**
     * host:port used by startFirstBestServer. It starts as the first configured address and is
     * replaced by each link reported to the constructor's callback.
     */
    private String mCurrentIpAddress;
    /**
     * Fixed frame prefix: 1 version byte + 4-byte header length + 4-byte body length = 9 bytes.
     */
    private static final int INT_PRELOAD_LEN = 9;

    private String TAG = "NioTcpClient";

    //检查是否存在 list
    //创建 socketChannel list 通道连接
    //设置 connect监听
    //监听是否连接成功，设置状态 防止重复连接
    /**
     * @param listener 使用SocketChannel
     */
    public NioTcpClient(INioListener listener) {
        //1 请求获取配置的ip地址
        mCurrentIpAddress = findFirstIpAddress();
        //配置回调，监听到可用ip后自动触发回调，连接该ip
        TcpLinkHelper.getInstance().setAvailableLinkListener(link -> {
            mCurrentIpAddress = link.getIpAddress() + ":" + link.getPort();
            // Disposing a held attempt also clears the need-TCP-select flag. Without that,
            // bestSingleServer would return early at its flag check and the new address would be
            // ignored.
            disposeBestServer();
            logger.info("connect log bestServer:startNextBestServer" + mCurrentIpAddress);
            Log.i(TAG, "NioTcpClient: 域名轮询监听到可用ip，进行连接");
            // Runs the connect on a computation thread so the callback's caller is not blocked.
            // The created Observable never emits; it only serves to schedule the call.
            Observable.create(e -> bestSingleServer(mCurrentIpAddress)).subscribeOn(Schedulers.computation()).subscribe();
        });

        sendEmitter = null;
        this.listener = listener;
        // Subscribes the writer at once. sendEmitter becomes non-null only after the io scheduler
        // runs the subscribe callback, so a send made immediately after construction can return
        // false.
        sendFlowable();
    }

    //build socket
    private ArrayList<SocketChannel> buildChannel(Selector selector, String ipAddress) {
        //如果网络连接正常则开始统计串通流程时间；反之则忽略串通流程的时间埋点，初始化connectCount为最基本值，
        if (MTSDKCore.getDefault().getAppContext() != null) {
            // Connect attempts are counted and timed only while the network is available.
            // Otherwise the count resets to 0 and tracking is disabled, which makes
            // sendSensoesData skip its report.
            if(NetUtil.isNetAvailable(MTSDKCore.getDefault().getAppContext())){                            //网络可用时，才进行连接次数的判断
                ++TrackReporter.connectCount;     //每次连接服务器时，连接次数都+1
                TrackReporter.isTrackingEnabled = true;
                TrackReporter.lastTraceId = ipAddress;   //将连接的ip地址传给lastTraceId
                TrackReporter.contentStartTime = TimeUtil.now();  //TCP连接的开始时间
            }else {
                TrackReporter.connectCount = 0;                  //如果网络不可用时，则重置连接次数0
                TrackReporter.isTrackingEnabled = false;
            }
        }

        ArrayList<SocketChannel> alist = new ArrayList<>();
        InetAddress inetAddress = null;
        String[] all_ips = ipAddress.split(":");
        String ip = all_ips[0];
        int port = Integer.valueOf(all_ips.length >= 2 ? all_ips[1] : "80");
        SocketChannel socketch = null;
        try {
            // lastMsgReceiveTime holds the DNS start time. A value of 0 makes sendDNSSensoesEnd
            // report nothing.
            if (TrackReporter.isTrackingEnabled) {
                TrackReporter.lastMsgReceiveTime = TimeUtil.now();
                logger.info("sendSensoesData dnsLookUpDelayWhenLogin_start:" + TrackReporter.lastMsgReceiveTime);
                logger.info("connect log buildChannel 0: dnsLookUpDelayWhenLogin_start" );
            } else {
                TrackReporter.lastMsgReceiveTime=0;
                logger.info("connect log buildChannel 0: dnsLookUpDelayWhenLogin_start = 0");
            }
            // The InetSocketAddress constructor resolves the host name; getAddress is null when it
            // cannot be resolved, and then no DNS timing is sent.
            InetSocketAddress inetSocketAddress = new InetSocketAddress(ip, port);
            //dns解析耗时统计
            if (inetSocketAddress.getAddress() != null) {
                inetSocketAddress.getAddress();
                inetAddress = InetAddress.getByName(ip);
                String strIp = inetAddress == null ? "null" : inetAddress.getHostAddress();
                String remote = inetAddress == null ? "null" : inetAddress.getHostName();
                logger.info("connect log buildChannel 0: InetAddress : " + strIp + "remote:" + remote );
                sendDNSSensoesEnd(strIp,remote);
            }
            socketch = SocketChannel.open();
            socketch.socket().setKeepAlive(true);
            socketch.socket().setTcpNoDelay(true);
            // Non-blocking mode makes connect return at once. Completion is detected later through
            // the OP_CONNECT registration and finishConnect in bestSingleServer.
            socketch.configureBlocking(false);
            socketch.connect(inetSocketAddress);
            socketch.socket().setReuseAddress(true);
            socketch.socket().setSoTimeout(3000);
            socketch.register(selector, SelectionKey.OP_CONNECT);
            // The list holds at most this one channel. An empty list tells the caller that setup
            // failed.
            alist.add(socketch);
            logger.info("connect log buildChannel 1:alist" + alist.size());
        } catch (Exception e) {
            // Any failure after opening closes the half-built channel, so the caller never sees a
            // channel that is not registered.
            if (socketch != null) {
                try {
                    socketch.close();
                } catch (IOException ignored) {
                }
            }
            logger.info("connect log buildChannel 2:Exception" + e.getMessage());
            e.printStackTrace();
        }
        return alist;
    }

    //send
    @SuppressLint("CheckResult")
    private void sendFlowable() {
        // The emitter is captured for send. Items are written one at a time, in order, on an io
        // thread, so only this consumer writes to the channel.
        Flowable.create(new FlowableOnSubscribe<byte[]>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<byte[]> e) throws Exception {
                // send pushes into this emitter from any thread, so it is serialized. BUFFER means
                // queued messages are held without limit until written.
                sendEmitter = e.serialize();
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<byte[]>() {
                    @Override
                    public void accept(@NonNull byte[] bytes) {
                        // Counts as activity for the read loop's idle check even when the write is
                        // skipped below.
                        lastIdleTime = System.currentTimeMillis();
                        SocketChannel channel = validChannel;
                        if (channel == null) {
                            logger.debug("sendFlowable 2——validChannel为null ");
                            return;
                        }
                        if (!channel.isConnected()) {
                            logger.debug("sendFlowable 3 ——validChannel is contected false ");
                        }
                        // Empty arrays and writes while disconnected are dropped, not retried.
                        // Only a warning is logged.
                        if (bytes.length > 0 && channel.isConnected()) {
                            try {
                                channel.write(ByteBuffer.wrap(bytes));
                            } catch (IOException e) {
                                e.printStackTrace();
                                logger.warn("sendFlowable 5 send error" + e.getMessage());
                                if (!StringUtils2.isNotNull(listener)) {
                                    return;
                                }
                                logger.error("sendFlowable 6 connect log listener:reconnect onDisconnected");
                                // The listener is told first; then the channel is closed and
                                // cleared, so later sends are dropped and isConnected returns
                                // false.
                                listener.onDisconnected(e.getMessage());
                                try {
                                    validChannel.close();
                                    validChannel = null;
                                } catch (Exception e1) {
                                    logger.logException(e1);
                                }
                            }
                        } else {
                            logger.warn("connect log sendFlowable 7:tcp channel unavailable");
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Only logs. An error here ends the send stream, and items sent to
                        // sendEmitter afterwards are not written.
                        if (validChannel == null) {
                            logger.debug("connect log sendFlowable 8:send failed ——validChannel为null ");
                        }
                        logger.warn("connect log sendFlowable 9:send failed  check network ");
                    }
                });
    }

    /**
     * 连接指定地址的服务器
     *
     * @param ipAddress 服务器地址，格式为 host:port
     */
    public void bestSingleServer(String ipAddress) {
        // Stored in a field because buildChannel and setSensorPropData read the address from it,
        // not from the argument.
        isConnectIpAdress = ipAddress;
        Single<SocketChannel> single = Single.create(new SingleOnSubscribe<SocketChannel>() {
            @Override
            public void subscribe(@NonNull SingleEmitter<SocketChannel> e) throws Exception {
                logger.info("connect log bestSingleServer 1:" + MTDtManager.getDefault().isNeedTcpSelect());
                // A set flag means another attempt is running, so this call does nothing rather
                // than open a second connection.
                if (MTDtManager.getDefault().isNeedTcpSelect()) {
                    logger.info("connect log bestSingleServer 2: isNeedTcpSelect" + MTDtManager.getDefault().isNeedTcpSelect());
                    return;
                }
                if (isConnected()){
                    logger.info("connect log bestSingleServer 3 isConnected:" + isConnected());
                    return;
                }
                // Set before any selector work. Each failure or success branch below clears it
                // again.
                MTDtManager.getDefault().setNeedTcpSelect(true);
                logger.info("connect log bestSingleServer 4:address" + isConnectIpAdress );
                Selector selector = Selector.open();
                try {
                    //存入建立连接的 socket
                    ArrayList<SocketChannel> list = buildChannel(selector, isConnectIpAdress);
                    // Setup failed before any connect began. Without a live attempt handle the
                    // listener is told directly and a new link is requested; otherwise the error
                    // goes to the error consumer, which calls startNextBestServer.
                    if (list.size() <= 0) {
                        MTDtManager.getDefault().setNeedTcpSelect(false);
                        logger.warn("connect log bestSingleServer 5:ipAddress failedSockets" + 0);
                        if (observable==null||observable.isDisposed()){
                            logger.warn("connect log bestSingleServer 67: observable 为 null: " );
                            if (listener!=null){
                                sendSensoesData(false);
                                listener.onError();
                                TcpLinkHelper.getInstance().requestBestLink();
                            }
                        }else{
                            e.onError(new Throwable("connect log bestSingleServer 6:no network or no server address") );
                        }
                        selector.close();
                        return;
                    }
                    int failedSockets = 0; //标志socket失败的次数
                    boolean isContinueConnect = true;
                    while (isContinueConnect) {
                        //阻塞等待监听事件，set取出事件监听
                        int retval = selector.select(3000);
                        if (retval == 0) {
                            failedSockets++;
                            if (failedSockets == list.size()) {
                                MTDtManager.getDefault().setNeedTcpSelect(false);
                                logger.info("connect log bestSingleServer 711:best failedSockets 2: " + failedSockets);
                                if (observable==null||observable.isDisposed()){
                                    logger.info("connect log bestSingleServer 722: observable 为 null: ");
                                    if (listener!=null){
                                        sendSensoesData(false);
                                        listener.onError();
                                        TcpLinkHelper.getInstance().requestBestLink();
                                    }
                                }else{
                                    e.onError(new Throwable("ALL SOCKET FAILED"));
                                }
                                closeChannels(list);
                                selector.close();
                                return;
                            }
                        }
                        logger.info("connect log bestSingleServer 7:selector select return value " + retval);
                        Iterator<SelectionKey> it = selector.selectedKeys().iterator();
                        while (it.hasNext()) {
                            SelectionKey selectionKey = it.next();
                            it.remove();
                            // finishConnect completes the non-blocking connect. It returns false
                            // while the connect is still pending, in which case the loop selects
                            // again, and it throws if the connect was refused.
                            if (selectionKey.isValid() && selectionKey.isConnectable()) {
                                SocketChannel socketch = (SocketChannel) selectionKey.channel();
                                logger.warn("connect log bestSingleServer 8:best SocketChannel 0 : " + socketch.toString());
                                try {
                                    if (socketch.finishConnect()) {    //当且仅当该SocketChannel连接到服务器才会返回true
                                        // Closes every other channel in the list so only the
                                        // winner stays open. With a single channel nothing is
                                        // closed.
                                        Iterator<SocketChannel> iterator = list.iterator();
                                        while (iterator.hasNext()) {
                                            SocketChannel channel = iterator.next();
                                            logger.warn("connect log bestSingleServer 9:best SocketChannel 1 : " + channel.toString());
                                            if (!channel.equals(socketch)) {
                                                logger.warn("connect log bestSingleServer 10:best SocketChannel 2: " + channel.toString());
                                                //关闭非最优的连接
                                                channel.close();
                                                iterator.remove();
                                            }
                                        }
                                        // Order matters: clear the flag, report the connect time,
                                        // reset TcpService status, then start reading. The connect
                                        // key is cancelled and this selector closed only after
                                        // onTcpConnectSuccess has registered the channel with the
                                        // read loop's own selector.
                                        MTDtManager.getDefault().setNeedTcpSelect(false);
                                        sendSensoesData(true);
                                        reSetConnectStatus();
                                        logger.warn("connect log bestSingleServer 11:best SocketChannel onSuccess : " + TcpService.isConnectting);
                                        onTcpConnectSuccess(socketch);
                                        selectionKey.cancel();
                                        selector.close();
                                        isContinueConnect = false;
                                        break;
                                    }
                                } catch (Exception exception) {
                                    // A connect error counts as a failed socket and clears
                                    // TcpService.isConnectting. Once every socket has failed,
                                    // failure is reported the same way as a timeout.
                                    logger.warn("connect log bestSingleServer 12:best failedSockets 1 : " + exception.getMessage());
                                    MTDtManager.getDefault().setNeedTcpSelect(false);
                                    TcpService.isConnectting = false;
                                    failedSockets++;
                                    if (failedSockets == list.size()) {
                                        logger.warn("connect log bestSingleServer 13:best failedSockets 2: " + failedSockets);
                                        if (observable==null||observable.isDisposed()){
                                            logger.warn("connect log bestSingleServer 15: observable 为 null: ");
                                            if (listener!=null){
                                                sendSensoesData(false);
                                                listener.onError();
                                                TcpLinkHelper.getInstance().requestBestLink();
                                            }
                                        }else{
                                            e.onError(new Throwable("ALL SOCKET FAILED"));
                                        }
                                        isContinueConnect = false;//如果连接全部失败则退出循环
                                        closeChannels(list);
                                        selector.close();
                                        break;
                                    } else {
                                        // Other sockets are still pending, so only this key is
                                        // dropped and the selector keeps waiting for the rest.
                                        selectionKey.cancel();
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e1) {
                    // Catches errors from setup or the selector itself, such as a bad port.
                    // Failure handling matches the other branches.
                    logger.info("connect log bestSingleServer 14:best exception : " + e1.getMessage());
                    e1.printStackTrace();
                    logger.info("connect log bestSingleServer 20:best");
                    MTDtManager.getDefault().setNeedTcpSelect(false);

                    TcpService.isConnectting = false;
                    if (observable==null||observable.isDisposed()){
                        logger.info("connect log bestSingleServer 21: observable 为 null: ");
                        if (listener!=null){
                            sendSensoesData(false);
                            listener.onError();
                            TcpLinkHelper.getInstance().requestBestLink();
                        }
                    }else{
                        e.onError(new Throwable("ALL SOCKET FAILED"));
                    }
                    selector.close();
                }
            }
        });
        single.subscribeOn(Schedulers.io());
        single.observeOn(AndroidSchedulers.mainThread());
        // Keeping the Disposable lets disposeBestServer cancel this attempt. The error consumer
        // clears the flag, requests the next link through startNextBestServer and reports a failed
        // connect.
        observable = single.subscribe(new Consumer<SocketChannel>() {
                    @Override
                    public void accept(@NonNull SocketChannel result) throws Exception {
                        //tcp建立连接成功
                        logger.info("connect log bestSingleServer 15:onSuccess" + result.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        MTDtManager.getDefault().setNeedTcpSelect(false);
                        logger.info("connect log bestSingleServer 17 isNeedTcpSelect:" + MTDtManager.getDefault().isNeedTcpSelect());
                        logger.warn("connect log throwable isExitsIpAdress:" + true );
                        startNextBestServer();
                        TrackReporter.reportTcpConnectResult(false);
                    }
                });
    }

    private String findFirstIpAddress() {
        // Uses the first configured entry; an empty array throws ArrayIndexOutOfBoundsException.
        String[] address = IpAddressSource.getAddresses();
        return address[0];
    }

    private void closeChannels(ArrayList<SocketChannel> list) {
        // Close errors are ignored so that every channel gets a close attempt.
        for (SocketChannel channel : list) {
            try {
                channel.close();
            } catch (IOException ignored) {
            }
        }
    }

    //连接成功之后开始开子线程去读取流数据
    public void onTcpConnectSuccess(SocketChannel result) {
        logger.info("connect log bestSingleServer 15:onSuccess" + result.toString());
        Log.i(TAG, "onTcpConnectSuccess:  "+result.toString());
        // Must be assigned before startReadFlowable, because the read loop registers validChannel
        // with its selector.
        validChannel = result;
        startReadFlowable();
        MTDtManager.getDefault().setNeedTcpSelect(false);
        logger.info("connect log bestSingleServer 16 isNeedTcpSelect:" + MTDtManager.getDefault().isNeedTcpSelect());
        if (listener != null) {
            // onConnected is called only when the socket reports connected. TrackReporter records
            // success either way.
            if (validChannel != null && validChannel.socket().isConnected()) {
                listener.onConnected(validChannel);
            }
        }
        TrackReporter.reportTcpConnectResult(true);
        // Releases the attempt handle and clears the need-TCP-select flag, so a later link
        // callback can start a new attempt.
        disposeBestServer();
        setSensorPropData();
    }

    public void setSensorPropData(){
        // Registers the front property as true only for addresses starting with "server3".
        // isConnectIpAdress must already be set by bestSingleServer.
        if (isConnectIpAdress.startsWith("server3")) {
            TrackReporter.registerFrontProperty(true);
        } else {
            TrackReporter.registerFrontProperty(false);
        }
    }

    public void reSetConnectStatus() {
        // Resets the connection status on the core service's TcpService, if there is one.
        TcpService service = MTCoreService.getService().getTcpService();
        if (StringUtils2.isNotNull(service)) {
            service.reSetConnectStatus();
        }
    }

    public void close() {
        // Clears validChannel so senders drop further data and isConnected returns false.
        try {
            if (validChannel != null) {
                validChannel.close();
                validChannel = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void disposeBestServer() {
        try {
            // The flag is cleared only when a handle exists. Any exception from dispose is
            // swallowed.
            if (observable != null) {
                MTDtManager.getDefault().setNeedTcpSelect(false);
                logger.info("connect log disposeBestServer");
                observable.dispose();
                observable = null;
            }
        } catch (Exception e) {

        }
    }

    //开始重连时，获取一下最优服务器
    public void startNextBestServer() {
        //关闭上次connect
        disposeBestServer();
        // Marks the service as connecting and asks TcpLinkHelper for a link. A link that is
        // reported reaches the constructor's callback, which calls bestSingleServer.
        MTCoreService.getService().getTcpService().setConnectting(true);
        TcpLinkHelper.getInstance().requestBestLink();
    }

    public void startFirstBestServer() {
        disposeBestServer();
        // Reconnects to the current address: the first configured one, or the last link reported.
        String mTempIpAddress = mCurrentIpAddress;
        logger.info("connect log bestServer:startFirstBestServer: " + mTempIpAddress);
        bestSingleServer(mTempIpAddress);
    }

    //使用selector 读取流数据
    @SuppressLint("CheckResult")
    private void startReadFlowable() {
        Flowable.create(new FlowableOnSubscribe<TMProtocol>() {
            @Override

            public void subscribe(@NonNull FlowableEmitter<TMProtocol> e) throws Exception {
                // Each read loop opens its own selector, separate from the one bestSingleServer
                // used to connect.
                Selector selector = Selector.open();
                try {
                    // 1 MiB accumulation buffer, kept in write mode between reads. A frame longer
                    // than its capacity is rejected in decodeProtocol.
                    ByteBuffer byteBuffer = ByteBuffer.allocate(1024 * 1024);
                    byteBuffer.clear();
                    validChannel.register(selector, SelectionKey.OP_READ);
                    lastIdleTime = System.currentTimeMillis();
                    while (true) {
                        // Waits up to 30000 ms for data. With nothing ready, the listener gets
                        // onIdle and the loop waits again.
                        int select = selector.select(30000L);
                        if (select < 1) {    //超时无事件时通知空闲
                            listener.onIdle();
                            continue;
                        }
                        long currentTime = System.currentTimeMillis();
                        // Idle is also measured from the last send. Example: last send at t and
                        // data arriving at t+31000 gives onIdle, and the mark moves to t+31000.
                        if (currentTime - lastIdleTime > 30000L) {
                            lastIdleTime = currentTime;
                            listener.onIdle();
                        }
                        Set<SelectionKey> selectionKeys = selector.selectedKeys();
                        Iterator<SelectionKey> keyIterator = selectionKeys.iterator();
                        while (keyIterator.hasNext()) {
                            SelectionKey key = keyIterator.next();
                            keyIterator.remove();
                            if (!key.isValid()) {
                                continue;
                            } else if (key.isReadable()) {          //开始读数据
                                SocketChannel channel = (SocketChannel) key.channel();
                                // New bytes are appended after any partial frame left from before.
                                // flip then exposes everything from index 0 to the end for
                                // decoding.
                                int length = channel.read(byteBuffer);
                                byteBuffer.flip(); //切换成读取模式
                                // End of stream. If the core service reports a reconnect success,
                                // the stream completes and validChannel is left set. Otherwise the
                                // channel is closed and cleared, so the completion handler reports
                                // onError and requests another server.
                                if (length == -1) {
                                    logger.error("connect log startReadFlowable 1:network error");
                                    if (!e.isCancelled()) {
                                        if (MTCoreService.isReconnectSuccess()) {
                                            logger.error("connect log startReadFlowable 2:network error");
                                            e.onComplete();
                                        } else {
                                            logger.error("connect log startReadFlowable 3:network error");
                                            channel.close();
                                            validChannel = null;
                                            e.onComplete();
                                        }
                                        selector.close();
                                        return;
                                    }
                                }
                                // After decoding there are three cases. If everything was
                                // consumed, clear. If part was consumed, copy the rest to the
                                // front (for example, 20 bytes with a 15-byte frame leaves 5 bytes
                                // at index 0, position 5). If nothing was consumed, restore write
                                // mode with the bytes kept in place.
                                decode(byteBuffer, e);
                                if (!byteBuffer.hasRemaining()) {
                                    byteBuffer.clear();
                                }else if(byteBuffer.position() != 0){
                                    byte[] surplus = new byte[byteBuffer.remaining()];
                                    byteBuffer.get(surplus);
                                    byteBuffer.clear();
                                    byteBuffer.put(surplus);
                                }else{
                                    byteBuffer.position(byteBuffer.limit());
                                    byteBuffer.limit(byteBuffer.capacity());
                                }
                            }
                        }
                    }
                } catch (Exception exception) {
                    // Any exception, including an invalid frame length, ends the loop. The
                    // selector is closed, the service is marked not connecting and the stream
                    // completes, so the completion handler runs.
                    if (selector.isOpen()) {
                        selector.close();
                    }
                    //本次可读取数据中止，标记 false
                    MTCoreService.getService().getTcpService().setConnectting(false);
                    exception.printStackTrace();
                    logger.logException(exception);
                    e.onComplete();
                    return;
                }
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribe(new Consumer<TMProtocol>() {
                    @Override
                    public void accept(@NonNull TMProtocol response) throws Exception {
                        if (listener != null) {
                            // Frames reach the listener on a computation thread, in the order they
                            // were decoded.
                            listener.onReceived(response);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        logger.info("connect log startReadFlowable 2:read socket failed ,maybe error in network ,error:" + throwable.getMessage());
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // A null channel means the read loop already closed it, or that a send
                        // failure or close() cleared it. This is treated as an error: onError is
                        // called and another server is requested. Otherwise the open channel is
                        // closed and the listener gets onDisconnected.
                        if (validChannel == null) {
                            logger.info("connect log startReadFlowable 3:completed ,error: validChannel 为null");
                            if (listener != null) {
                                logger.info("connect log startReadFlowable 4:reconnect onError");
                                listener.onError();
                                // 重新请求可用的服务器
                                startNextBestServer();
                            }
                            return;
                        }
                        try {
                            if (validChannel != null) {
                                if (validChannel.isOpen()) {
                                    validChannel.close();
                                    validChannel = null;
                                }
                            }
                            if (listener != null) {
                                logger.error("connect log startReadFlowable 5:reconnect onDisconnected");
                                listener.onDisconnected("read socket failed ,maybe error in network");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            logger.logException(e);
                        }
                    }
                });
    }

    //如果有buffer直接解析返回，还有一种情况是解析一半，需要读数据
    private void decode(ByteBuffer buffer, FlowableEmitter<TMProtocol> emitter) {
        while (true) {
            // Position before the attempt. Comparing it afterwards shows whether decodeProtocol
            // consumed bytes without producing a message.
            int start = buffer.position();
            TMProtocol httpResponse = decodeProtocol(buffer);
            // A null result with no bytes consumed means more bytes are needed. The loop returns,
            // and decoding resumes after the next read. A dropped frame consumes bytes, so
            // decoding continues.
            if (httpResponse == null) {
                if (buffer.position() != start) {
                    continue;
                }
                return;//返回去继续从channel中读数据，读完数据还是调用该方法，然后放入流中
            }
            //收到消息，通知心跳管理器
            HeartbeatManager.Companion.getInstance().onHeartbeatResponseReceived();
            emitter.onNext(httpResponse);
        }
    }

    private TMProtocol decodeProtocol(ByteBuffer buffer) {
        TMProtocol protocol = null;
        int remaining = buffer.remaining();
        // Fewer than 9 bytes cannot hold a prefix, so it returns null with the position unchanged.
        if (remaining < INT_PRELOAD_LEN) {
            //一定是需要继续读
            return protocol;
        } else {
            // A buffer of exactly 9 bytes is checked as a heartbeat reply first. If
            // HeartbeatManager accepts it, null is returned and no message is emitted.
            if (remaining == INT_PRELOAD_LEN) {
                HeartbeatManager instance = HeartbeatManager.Companion.getInstance();
                //心跳包
                if (instance.checkHeartbeatResp(buffer)) {
                    //清除心跳计算标记
                    instance.onHeartbeatResponseReceived();
                    logger.info("[HeartbeatManager] Received 9 zeros (heartbeat response) 2");
                    return protocol;
                }
            }
            //普通包
            int position = buffer.position();
            // Reads the prefix in ByteBuffer's default big-endian order. The length is summed as a
            // long so that large values cannot overflow int. Example: header 20 and body 100 give
            // a 129-byte frame.
            byte version = buffer.get();//1
            int headerLength = buffer.getInt();//4
            int bodyLength = buffer.getInt();//4,9
            long frameLength = (long) headerLength + INT_PRELOAD_LEN + bodyLength;
            // A negative length, or a frame that cannot fit in the buffer, could never complete.
            // The position is restored and the exception stops the read loop.
            if (headerLength < 0 || bodyLength < 0 || frameLength > buffer.capacity()) {
                buffer.position(position);
                throw new IllegalStateException("invalid frame length: header=" + headerLength + " body=" + bodyLength);
            }
            // Incomplete frame: the position rewinds to the prefix so the next pass reads it
            // again. Example: 50 bytes remaining for a 129-byte frame returns null.
            if (remaining < frameLength) {
                buffer.position(position);
                return protocol;
            }
            //够一个包,拆包
            try {
                // The whole frame is consumed before parsing. A frame that fails to parse
                // therefore returns null with progress made, and decode moves on past it.
                byte[] headerBytes = new byte[headerLength];
                buffer.get(headerBytes);
                byte[] bodyBytes = new byte[bodyLength];
                buffer.get(bodyBytes);
                protocol = getTmProtocol(headerBytes, bodyBytes);
            } catch (InvalidProtocolBufferException javaProtoException) {
                //无法解析的包直接丢弃
            } catch (Exception e) {
                try {
                    throw new ProtocolException();
                } catch (ProtocolException protocolException) {
                    protocolException.printStackTrace();
                    ErrorReporter.report(protocolException);
                    logger.logException(e);
                }
            }
        }
        return protocol;
    }

    private TMProtocol getTmProtocol(byte[] headerBytes, byte[] bodyBytes) throws InvalidProtocolBufferException {
        TMProtocol tmProtocol;
        // The body is passed as is when the SDK config sets plainBody; otherwise it first goes
        // through BodyCodec.decode, whose InvalidProtocolBufferException decodeProtocol treats as
        // a frame to drop.
        if (MTDtManager.getDefault().getSdkConfig().plainBody) {
            tmProtocol = new TMProtocol(headerBytes, bodyBytes);
        } else {
            tmProtocol = new TMProtocol(headerBytes, BodyCodec.decode(bodyBytes));
        }
        return tmProtocol;
    }


    public boolean isConnected() {
        if (validChannel != null) {
            // Reports the channel's own connect state; false whenever no channel is held.
            return validChannel.isConnected();
        }
        return false;
    }

    public boolean send(byte[] bytes) {
        if (sendEmitter != null) {
            // true means the bytes were queued, not written. A write can still be dropped or fail
            // later on the io thread.
            sendEmitter.onNext(bytes);
            return true;
        }
        return false;
    }

    public boolean send(ByteBuffer buffer) {
        if (sendEmitter != null) {
            // array() takes the whole backing array, ignoring position and limit. A buffer without
            // an accessible array, such as a direct buffer, throws.
            sendEmitter.onNext(buffer.array());
            return true;
        }
        return false;
    }

    public void setListener(INioListener listener) {
        // Replaces the callback target used by all later connect, read and idle events.
        this.listener = listener;
    }

    public INioListener getListener() {
        return listener;
    }


    private void sendSensoesData(boolean isConnectSucess) {
        // Reports only when a start time was recorded in buildChannel and tracking is enabled. A
        // positive duration resets the start to 0, so each attempt is reported at most once.
        if (TrackReporter.contentStartTime == 0) return;
        if(!TrackReporter.isTrackingEnabled){
            return;
        }
        TrackReporter.serviceStartTime = TimeUtil.now();	 //获取TCP连接的结束时间
        logger.info("sendSensoesData tCPConnectTime_end:" + TrackReporter.serviceStartTime);

        try {
            // Connect duration in ms from buildChannel's start time to now. A duration of zero or
            // less sends nothing and leaves the start time set.
            long mPeriod = TrackReporter.serviceStartTime - TrackReporter.contentStartTime;//TCP连接时长
            if (mPeriod > 0) {
                TrackReporter.contentStartTime = 0;//将开始时间重置为0
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("period", (double) mPeriod);
                jsonObject.put("result", isConnectSucess ? "成功" : "失败");
                jsonObject.put("server", TrackReporter.lastTraceId);
                jsonObject.put("report_time", TimeUtil.now());
                jsonObject.put("sdkVersion", "8.0.1.0");
                TrackReporter.trackEvent(TrackEvent.TCPConnectTime.eventName, jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void sendDNSSensoesEnd(String strIP,String remote) {
        // Runs only when buildChannel recorded a DNS start time.
        if (TrackReporter.lastMsgReceiveTime == 0) return;
        TrackReporter.lastReadTime = TimeUtil.now();
        logger.info("sendSensoesData dnsLookUpDelayWhenLogin_end:" + TrackReporter.lastReadTime);
        try {
            long dnsLookUpDelay = TrackReporter.lastReadTime - TrackReporter.lastMsgReceiveTime;
            // Only delays from 1 to 3999 ms are reported, for example 120 ms. Outside that range
            // nothing is sent and the start time is kept.
            if (dnsLookUpDelay > 0 && dnsLookUpDelay < 4000) {
                TrackReporter.lastMsgReceiveTime = 0;//将开始时间重置为0
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("sourceHost", remote);
                jsonObject.put("ipv4", strIP);
                jsonObject.put("DNSLookUpDelay", (double) dnsLookUpDelay);
                jsonObject.put("report_time",TimeUtil.now());
                jsonObject.put("sdkVersion", "8.0.1.0");
                TrackReporter.trackEvent(TrackEvent.DNSLookUpDelayWhenLogin.eventName, jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
