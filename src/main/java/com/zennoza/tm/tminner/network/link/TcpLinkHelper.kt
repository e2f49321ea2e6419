/*
 * Measures which of several TCP server addresses answers fastest and hands one working address to
 * a registered listener. At construction it seeds the candidate list from IpAddressSource, may
 * start a coroutine that merges in or drops remote-supplied addresses, and builds a Netty
 * NioEventLoopGroup on an IO thread. requestBestLink waits for that merge, then linkBest either
 * returns a cached success or starts a round in which addressLink connects to every candidate,
 * sends the probe bytes and records one success or failure per address. Results collect in
 * linkResults under syncAny, and a round ends when their count equals the candidate count. If a
 * caller is still waiting at that point, a new round starts after one second, and successes that
 * arrive with no waiter are kept sorted by connect time for the next request.
 */
package com.zennoza.tm.tminner.network.link

import android.util.Log
import analytics2.Analytics
import annotations.PublicApi
import com.alibaba.fastjson.JSON
import com.zennoza.tm.tminner.AppConfig
import com.zennoza.tm.tminner.IpAddressSource
import com.zennoza.tm.tminner.android.pojo.sys.SentryNotice
import com.zennoza.tm.tminner.mtcore.BizRxBus
import com.zennoza.tm.tminner.mtcore.MTCoreService
import com.zennoza.tm.tminner.mtcore.MTSDKCore
import com.zennoza.tm.tminner.util.TrackReporter
import com.prirator.frame.common.util.AppUtils
import io.netty.bootstrap.Bootstrap
import io.netty.channel.ChannelFuture
import io.netty.channel.ChannelFutureListener
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInitializer
import io.netty.channel.ChannelOption
import io.netty.channel.SimpleChannelInboundHandler
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.SocketChannel
import io.netty.channel.socket.nio.NioSocketChannel
import io.netty.handler.codec.bytes.ByteArrayDecoder
import io.netty.handler.codec.bytes.ByteArrayEncoder
import io.netty.handler.timeout.IdleState
import io.netty.handler.timeout.IdleStateEvent
import io.netty.handler.timeout.IdleStateHandler
import java.net.InetSocketAddress
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.LogHelper
import com.prirator.frame.common.util.Logger
import common.NetworkUtils2

/**
 * Singleton: the private constructor means the only instance comes from the lazy instance below,
 * so the init block runs once per process.
 */
class TcpLinkHelper private constructor() {

    /**
     * Handle of the remote merge job; it stays null when a cached address exists or a configured
     * host matched the fixed list, and then requestBestLink has nothing to await.
     */
    private var async: Deferred<Unit>? = null

    companion object {
        @PublicApi
        @JvmStatic
        val instance: TcpLinkHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            TcpLinkHelper()
        }
    }

    /**
     * Data class equality on address and port is what distinct() and the find lookups below rely
     * on to match candidates.
     */
    data class LinkAddress(val address: String, val port: Int)

    private val TAG = "TcpLinkHelper"

    // 待测速地址
    private val linkAddresses = ArrayList<LinkAddress>()
    /**
     * Null until setAvailableLinkListener is called; a success delivered while it is null is
     * logged and reported but reaches no one.
     */
    private var availableLinkListener: AvailableLinkListener? = null
    /**
     * Set at the end of the merge coroutine even when the fetch threw, so requestBestLink does not
     * wait for the merge on later calls.
     */
    private var hasCombine: Boolean = false
    private var hasStartLink = false //是否启动过域名轮询


    /**
     * True while a caller waits for an address; the first success of a round clears it and goes
     * straight to the listener. Volatile because it is read and written from coroutines and Netty
     * threads.
     */
    @Volatile
    private var needCallBack: Boolean = false

    /**
     * 与服务端约定的探针数据
     */
    private val probeData = byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
    /**
     * START from startLink until linkComplete; linkBest checks it so a request made during a round
     * waits for that round instead of launching another.
     */
    private var linkStatus: LinkStatus = LinkStatus.COMPLETE
    /**
     * One entry per finished attempt in the current round; its size reaching linkAddresses.size is
     * the only signal that the round is over. Cleared by startLink.
     */
    private val linkResults = ArrayList<LinkResult>()
    /**
     * Successes that arrived with no waiter, kept ascending by linkTime so that index 0 is the
     * fastest one linkBest can hand out.
     */
    private val availableResult = ArrayList<LinkResult.LinkResultSuccess>()

    private val logger = Logger(this::class.java.simpleName)

    /**
     * 创建一个协程作用域
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Lets addressLink suspend until the group built in init exists, instead of using it before it
     * is ready.
     */
    private val nioEventLoopGroupDeferred: CompletableDeferred<NioEventLoopGroup> = CompletableDeferred()

    init {
        LogHelper.setDebugEnabled(AppConfig.isDebugMode())
        // 初始化测速的地址
        initLinkDomain()
        // Becomes false as soon as any configured server host appears in the fixed list below.
        var needLinkAddress = true
        val haveCache = IpAddressSource.getCachedAddress() != null // 是否有缓存域名
        val test = IpAddressSource.getMtServer()
        test.forEach {
            // Only the host part before ':' is compared; the port is ignored.
            if (it.split(":")[0] in listOf("192.168.17.191", "192.168.63.95", "192.168.56.216", "192.168.78.184", "203.0.113.1")) {
                needLinkAddress = false //本地环境不进行域名轮询
             }
        }
        // The remote fetch runs only when there is no cached address and no configured host
        // matched the list.
        if (!haveCache && needLinkAddress) {
            /**
             * 异步请求远程域名并合并
             */
            async = combineAvailableDomainAsync()
        }

        // 在 IO 线程上异步初始化 NioEventLoopGroup
        scope.launch {
            try {
                // The group is built on Dispatchers.IO; if construction throws, the deferred
                // completes exceptionally, so every later getNioEventLoopGroup call throws and
                // addressLink records that address as a failure.
                val nioEventLoopGroup = withContext(Dispatchers.IO) {
                    NioEventLoopGroup()
                }
                nioEventLoopGroupDeferred.complete(nioEventLoopGroup)
            } catch (e: Exception) {
                LogHelper.info(TAG, "nioEventLoopGroup init error: $e")
                nioEventLoopGroupDeferred.completeExceptionally(e)
            }
        }
    }


    /**
     * 连接单个地址并发送探针数据测速
     */
    private fun addressLink(linkAddress: LinkAddress) {
        // Each address gets its own coroutine, so all candidates of a round are probed
        // concurrently and this method returns at once.
        scope.launch {
            Log.i(TAG, "startLink: $linkAddress  ${Thread.currentThread().name}")
            LogHelper.info(TAG, "startLink: $linkAddress     ${Thread.currentThread().name}")
            try {
                val group: NioEventLoopGroup = getNioEventLoopGroup()
                // 记录开始时间
                val startConnectTime: Long = System.currentTimeMillis()
                // startConnectTime is taken before connecting, so linkTime covers TCP connect plus
                // the probe round trip; for example, a start at 1000 ms and a reply at 1180 ms
                // gives linkTime 180.
                val bootstrap = Bootstrap()
                // A connect that does not finish within 3000 ms fails through the connect listener
                // below rather than through the idle handler.
                bootstrap.group(group)
                    .channel(NioSocketChannel::class.java)
                    .option(ChannelOption.TCP_NODELAY, true)
                    .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 3000) //连接 TCP 超时时间
                    .option(ChannelOption.SO_KEEPALIVE, true) //是否保持长链接
                    .handler(object : ChannelInitializer<SocketChannel>() {
                        override fun initChannel(socketChannel: SocketChannel) {
                            // The byte-array encoder and decoder let probeData be written as-is
                            // and deliver replies to channelRead0 as ByteArray.
                            socketChannel.pipeline()
                                .addLast(
                                    ByteArrayEncoder()
                                )
                            socketChannel.pipeline()
                                .addLast(
                                    ByteArrayDecoder()
                                )
                            // Times are in seconds: 3 s without a read raises READER_IDLE and 3 s
                            // without a write raises WRITER_IDLE, both counted as failures. The 6
                            // s all-idle event falls into the empty else branch.
                            socketChannel.pipeline()
                                .addLast(IdleStateHandler(3, 3, 6)) //超时监听（读取 写入 读写）
                            socketChannel.pipeline()
                                .addLast(object : SimpleChannelInboundHandler<ByteArray>() {

                                    // 通道失活 其他异常都是在此方法之前被执行，如果发生异常所以在次判断是否已经返回成功
                                    override fun channelInactive(ctx: ChannelHandlerContext?) {
                                        super.channelInactive(ctx)
                                        try {
                                            // Looks for any result already recorded for this
                                            // address in the current round; if one exists, closing
                                            // after a success or failure adds nothing, so each
                                            // address normally contributes one entry.
                                            val targetResult: LinkResult? = synchronized(syncAny) {
                                                linkResults.find { (it is LinkResult.LinkResultSuccess && it.ipAddress == linkAddress.address && it.port == linkAddress.port)
                                                        || (it is LinkResult.LinkResultFailure && it.ipAddress == linkAddress.address && it.port == linkAddress.port) }
                                            }
                                            if (targetResult != null) return
                                            LogHelper.info(TAG, "channelInactive:      ${Thread.currentThread().name}")
                                            linkFailure(
                                                linkAddress.address,
                                                linkAddress.port,
                                                Throwable("connect  channel inactive")
                                            )
                                        } catch (e: Exception) {
                                            LogHelper.info(TAG, "channelInactive: $e     ${Thread.currentThread().name}")
                                        }
                                    }

                                    // Records the failure and then closes; the channelInactive
                                    // that follows finds that result and returns.
                                    override fun exceptionCaught(ctx: ChannelHandlerContext, cause: Throwable) {
                                        super.exceptionCaught(ctx, cause)
                                        LogHelper.info(TAG, "exceptionCaught: $cause  $linkAddress      ${Thread.currentThread().name}")
                                        linkFailure(linkAddress.address, linkAddress.port, cause)
                                        socketChannel.close()
                                    }

                                    override fun userEventTriggered(ctx: ChannelHandlerContext?, evt: Any?) {
                                        super.userEventTriggered(ctx, evt)
                                        LogHelper.info(TAG, "userEventTriggered:      ${Thread.currentThread().name}")
                                        // Idle events are the only user events acted on; the
                                        // write-idle branch closes both the channel and the
                                        // context.
                                        if (evt is IdleStateEvent) {
                                            when (evt.state()) {
                                                IdleState.READER_IDLE -> {
                                                    LogHelper.info(TAG, "userEventTriggered: 读超时      ${Thread.currentThread().name}")
                                                    linkFailure(linkAddress.address, linkAddress.port, Throwable("read time out"))
                                                    socketChannel.close()
                                                }
                                                IdleState.WRITER_IDLE -> {
                                                    LogHelper.info(TAG, "userEventTriggered: 写超时      ${Thread.currentThread().name}")
                                                    linkFailure(linkAddress.address, linkAddress.port, Throwable("wrote time out"))
                                                    socketChannel.close()
                                                    ctx?.close()
                                                }

                                                else -> {}
                                            }
                                        }
                                    }

                                    // Success only when the reply equals the probe bytes exactly;
                                    // any other payload is a failure. Both paths close the
                                    // channel, and channelInactive then finds the recorded result.
                                    override fun channelRead0(ctx: ChannelHandlerContext, msg: ByteArray) {
                                        if (msg.contentEquals(probeData)) { // 服务器返回的数据是否与探针数据一致
                                            //返回探针数据成功
                                            linkSuccess(linkAddress.address, linkAddress.port, (System.currentTimeMillis() - startConnectTime).toInt())
                                        } else {
                                            linkFailure(linkAddress.address, linkAddress.port, Throwable("call back data not 000000000"))
                                        }
                                        socketChannel.close()
                                        ctx.close()
                                    }

                                })
                        }
                    })
                    .connect(InetSocketAddress(linkAddress.address, linkAddress.port)) // 地址
                    .addListener(object : ChannelFutureListener {
                        // Runs on the event loop when the connect attempt settles. On success the
                        // result waits for the probe reply; on failure it is recorded here and the
                        // channel is closed.
                        override fun operationComplete(future: ChannelFuture) {
                            if (future.isSuccess) {
                                //连接成功 发送探针数据
                                LogHelper.info(
                                    TAG,
                                    "operationComplete: Connect Success  $linkAddress      ${Thread.currentThread().name}"
                                )
                                sendProbe(future.channel() as SocketChannel, linkAddress)
                            } else {
                                // 连接失败
                                LogHelper.info(
                                    TAG,
                                    "operationComplete: Connect Failure  ${future.cause()}      ${Thread.currentThread().name}"
                                )
                                val e = future.cause()
                                linkFailure(linkAddress.address, linkAddress.port, e)
                                future.channel().close()
                            }
                        }
                    })
            } catch (e: Exception) {
                // Catches failures thrown before the connect listener exists, such as a group that
                // failed to initialise, so the address still counts toward the round total.
                linkFailure(linkAddress.address, linkAddress.port, e)
                LogHelper.info(TAG, "addressLink: $e     ${Thread.currentThread().name}")
            }
        }
    }

    /**
     * Logs, reports the result as JSON and invokes the listener. When called from linkBest or
     * linkSuccess this runs while syncAny is held, so the listener runs under that lock.
     */
    private fun backAvailableLink(linkResultSuccess: LinkResult.LinkResultSuccess) {
        logger.log("轮询测速 返回可用连接 $linkResultSuccess")
        LogHelper.info(TAG, "backAvailableLink: ========================>$linkResultSuccess      ${Thread.currentThread().name}")
        TrackReporter.reportAddressLinkBack(JSON.toJSONString(linkResultSuccess))
        availableLinkListener?.availableLink(linkResultSuccess)
    }

    /**
     * Chooses buyerDomain or supplierDomain by AppConfig.isBuyer, keeps only entries passing
     * isValidDomainFormat, appends the available ones, and removes one matching entry for each
     * unavailable one. Example: seed [a:1], avail [b:2], unavail [a:1] gives [b:2].
     */
    private fun combineAvailableDomainAsync(): Deferred<Unit> {
        return scope.async {
            LogHelper.info(TAG, "combineAvailableDomainAsync: 开始请求远程域名     ${Thread.currentThread().name}")
            try {
                val result = TcpLinkRequestCenter.instance.getAvailableDomain() // 获取结果
                LogHelper.info(TAG, "combineAvailableDomainAsync: 请求远程域名成功 ${JSON.toJSON(result)}     ${Thread.currentThread().name}")
                val availList: MutableList<String> = ArrayList()
                val unAvailList: MutableList<String> = ArrayList()
                if (AppConfig.isBuyer()) {
                    result.buyerDomain?.availDomains?.filter { isValidDomainFormat(it) }?.let {
                        availList.addAll(
                            it
                        )
                    }
                    result.buyerDomain?.unAvailDomains?.filter { isValidDomainFormat(it) }?.let {
                        unAvailList.addAll(
                            it
                        )
                    }
                } else {
                    result.supplierDomain?.availDomains?.filter { isValidDomainFormat(it) }?.let {
                        availList.addAll(
                            it
                        )
                    }
                    result.supplierDomain?.unAvailDomains?.filter { isValidDomainFormat(it) }?.let {
                        unAvailList.addAll(
                            it
                        )
                    }
                }

                //合并
                availList.forEach {
                    // Host and port are trimmed before parsing, matching the trimmed check in
                    // isValidDomainFormat, so toInt gets a validated number here.
                    it.split(":").let { list ->
                        linkAddresses.add(LinkAddress(list[0].trim(), list[1].trim().toInt()))
                    }
                }
                //去除
                unAvailList.forEach {
                    it.split(":").let { list ->
                        val temp =
                            linkAddresses.find { linkAddress -> linkAddress.address == list[0].trim() && linkAddress.port == list[1].trim().toInt() }
                        if (temp != null) {
                            linkAddresses.remove(temp)
                        }
                    }
                }
            } catch (e: Throwable) {
                LogHelper.info(TAG, "combineAvailableDomain: e = ${e.message}     ${Thread.currentThread().name}")
            }
            /**
             * linkAddresses 去重 copy 后
             */
            linkAddresses.distinct().let {
                linkAddresses.clear()
                linkAddresses.addAll(it)
            }
            // 标记当前为合并状态
            hasCombine = true
            LogHelper.info(TAG, "combineAvailableDomainAsync: 合并域名${JSON.toJSON(linkAddresses)}     ${Thread.currentThread().name}")
        }
    }

    /**
     * Suspends until init finishes building the group and rethrows its failure if construction
     * failed.
     */
    private suspend fun getNioEventLoopGroup(): NioEventLoopGroup {
        return nioEventLoopGroupDeferred.await()
    }

    /**
     * Entries must be "host:port" with an integer port; the host is not trimmed, and a missing ':'
     * or a non-numeric port throws during construction.
     */
    private fun initLinkDomain() {
        LogHelper.info(TAG, "initLinkDomain: 继续下行     ${Thread.currentThread().name}")
        val test = IpAddressSource.getMtServer()
        LogHelper.info(TAG, "initLinkDomain: $test     ${Thread.currentThread().name}")
        linkAddresses.addAll(
            test.map {
                val list = it.split(":")
                LinkAddress(list[0], list[1].toInt())
            }.distinct()
        )
        LogHelper.info(TAG, "initLinkDomain: $linkAddresses     ${Thread.currentThread().name}")
    }


    /**
     * Examples: "h:443" and " h : 80 " pass; "h:0", "h:70000", "h:80:1" and ":80" fail.
     */
    private fun isValidDomainFormat(domain: String): Boolean {
        if (domain.isBlank()) return false
        val parts = domain.split(":")
        if (parts.size != 2) return false
        val host = parts[0].trim()
        val portStr = parts[1].trim()
        if (host.isEmpty() || portStr.isEmpty()) return false
        val port = portStr.toIntOrNull() ?: return false
        return port in 1..65535
    }

    /**
     * Locks the instance, and syncAny inside. Flow: return if a caller is already waiting, else
     * hand out the fastest cached success, else mark a waiter and either wait for the running
     * round or start a new one.
     */
    @Synchronized
    private fun linkBest() {
        //避免重复触发
        if (needCallBack) {
            return
        } else {
            synchronized(syncAny){
                //优先响应缓存中可用连接
                if (availableResult.isNotEmpty()) {
                    // Serving from the cache returns without setting needCallBack, so no new round
                    // starts for this request.
                    val successResult = availableResult[0]
                    availableResult.removeAt(0)
                    backAvailableLink(successResult)
                    return
                }
            }
            // Set before startLink so the first success of the new round goes to the listener
            // instead of availableResult.
            needCallBack = true
            if (linkStatus == LinkStatus.START) {
                LogHelper.info(TAG, "linkBest: 当前正在进行域名轮询，等待返回     ${Thread.currentThread().name}")
                return
            }else{
                // Reaching here after an earlier round means no cached success is left, so an
                // alarm and a roll-end report go out before retrying.
                if (hasStartLink){ //域名轮询全部失败
                    try {
                        // Exceptions from alarming or reporting are swallowed so that startLink
                        // still runs.
                        MTCoreService.getService().tcpService.doSendAlarm()
                        // 使用 Sentry 记录分支信息
                        BizRxBus.getDefault().post(SentryNotice(3036, "建立一次轮询"))
                        reportTcpRollEndInfo()
                    } catch (e: Exception) {
                    }
                }
                startLink()
            }
        }
    }

    /**
     * Called inside syncAny by linkFailure or linkSuccess once every address has a result. If a
     * caller is still waiting, the round found no success, so another round is scheduled.
     */
    private fun linkComplete() {
        logger.log("域名轮询 一轮测速完成 $linkResults")
        TrackReporter.reportAddressesLinkComplete(JSON.toJSONString(linkResults))

        LogHelper.info(TAG, "域名轮询 一轮测速完成 ${JSON.toJSONString(linkResults)}      ${Thread.currentThread().name}")
        linkStatus = LinkStatus.COMPLETE
        if (needCallBack) {
            LogHelper.info(
                TAG,
                "linkComplete: 域名轮询一轮轮询完成，未找到目标可用域名进行下一轮      ${Thread.currentThread().name}"

            )
            scope.launch {
                // The async/await pair only delays 1000 ms; startLink then runs in the scope,
                // outside syncAny.
                this.async {
                    delay(1 * 1000L)
                }.await()
                startLink()
            }
        }
    }

    /**
     * Uses the message as the reason, or the stack trace when the message is null. With 3
     * candidates, the round ends on whichever result is the third, failure or success.
     */
    internal fun linkFailure(address: String, port: Int, cause: Throwable) {
        synchronized(syncAny) {
            val linkResultFailure = LinkResult.LinkResultFailure(
                ipAddress = address,
                port = port,
                reason = cause.message ?: cause.stackTraceToString()
            )
            LogHelper.info(TAG, "linkFailure: $linkResultFailure      ${Thread.currentThread().name}")
            linkResults.add(linkResultFailure)
            if (linkResults.size == linkAddresses.size) {
                linkComplete()
            }
        }
    }

    /**
     * The first success while a caller waits goes straight to the listener and clears the wait;
     * later ones are stored. Example: successes of 240 and then 90 ms leave availableResult as
     * [90, 240], so the next linkBest hands out 90.
     */
    internal fun linkSuccess(address: String, port: Int, measureTime: Int) {
        synchronized(syncAny) {
            val linkResultSuccess = LinkResult.LinkResultSuccess(
                ipAddress = address,
                port = port,
                linkTime = measureTime
            )
            LogHelper.info(TAG, "linkSuccess: $linkResultSuccess      ${Thread.currentThread().name}")
            linkResults.add(linkResultSuccess)

            if (needCallBack) {
                needCallBack = false
                backAvailableLink(linkResultSuccess)
            } else {
                // 其它场景  添加到可用列表
                availableResult.add(linkResultSuccess)
                if (availableResult.size > 1) {
                    // 根据响应时间 升序
                    availableResult.sortBy { it.linkTime }
                }
            }
            // Checked after the result is added; if this success cleared needCallBack,
            // linkComplete schedules no further round.
            if (linkResults.size == linkAddresses.size) {
                linkComplete()
            }
        }
    }

    /**
     * 上报轮询结束记录接口
     */
    private fun reportTcpRollEndInfo() {
        // Reports only when an app context exists, the app is not in the background and the
        // previous round recorded more than one result; it runs before startLink clears
        // linkResults.
        if (MTSDKCore.getDefault().appContext == null) return
        val size = linkResults.size
        //设置前后台字段 通过组件查询是否 isAppRunInBackground
        if (!MTCoreService.getService().tcpService.isAppRunInBackground && size > 1) {
            val netStatus = NetworkUtils2.isNetworkAvailable(MTSDKCore.getDefault().appContext)
            val map: MutableMap<String, String> = HashMap()
            map["network"] = if (netStatus) "enable" else "disable"
            map["count"] = size.toString()
            map["pid"] = AppUtils.getProcessId()
            Analytics.reportError("tm-tcp-rollend", JSON.toJSONString(map), "")
        }
    }

    /**
     * Guards linkResults and availableResult, which coroutines, Netty callbacks and linkBest all
     * touch.
     */
    private val syncAny = Any() // 任意同步锁

    /**
     * 可用连接回调
     */
    fun interface AvailableLinkListener {
        // A fun interface, so callers can pass a lambda.
        fun availableLink(linkResultSuccess: LinkResult.LinkResultSuccess)
    }

    /**
     * A successful write only logs; the outcome comes later from channelRead0 or an idle timeout.
     * A failed write records a failure and closes, and channelInactive then adds nothing.
     */
    internal fun sendProbe(socketChannel: SocketChannel, linkAddress: LinkAddress) {
        val futureSend: ChannelFuture =
            socketChannel.writeAndFlush(probeData) // 发送探针数据
        futureSend.addListener { future ->
            if (future.isSuccess) {
                LogHelper.info(
                    TAG,
                    "sendProbe: Send Success  $linkAddress      ${Thread.currentThread().name}"
                )

            } else {
                LogHelper.info(
                    TAG,
                    "sendProbe: Send Failure  ${future.cause()}      ${Thread.currentThread().name}"
                )
                linkFailure(linkAddress.address, linkAddress.port, future.cause())
                socketChannel.close()
            }
        }
    }

    /**
     * Clears the previous round under syncAny, marks START and launches one probe per candidate.
     * With no candidates no result ever arrives, so linkComplete is not reached and the status
     * stays START.
     */
    private fun startLink() {
        hasStartLink = true
        logger.log("域名轮询，startLink==============>开始轮询")
        LogHelper.info(TAG, "startLink: 开始域名轮询     ${Thread.currentThread().name}")
        synchronized(syncAny) {
            linkResults.clear()
            availableResult.clear()
        }
        linkStatus = LinkStatus.START
        linkAddresses.forEach {
            addressLink(it)
        }
    }

    /**
     * START while a round's probes are outstanding, COMPLETE once each candidate has reported.
     */
    enum class LinkStatus {
        START,
        COMPLETE
    }

    /**
     * Public entry point. The result is not returned but delivered to the listener, on
     * Dispatchers.Default, after any pending merge has finished.
     */
    fun requestBestLink() {
        scope.launch {
            //等待合并域名完成
            if (!hasCombine) {
                LogHelper.info(TAG, "initLinkDomain: 域名未请求进行等待     ${Thread.currentThread().name}")
                async?.await()
            }
            //开启测速
            linkBest()

            LogHelper.info(TAG, "requestBestLink     ${Thread.currentThread().name}")
        }
    }

    /**
     * Replaces any earlier listener; set it before requestBestLink so the first success is not
     * dropped.
     */
    fun setAvailableLinkListener(availableLinkListener: AvailableLinkListener) {
        this.availableLinkListener = availableLinkListener
    }


}
