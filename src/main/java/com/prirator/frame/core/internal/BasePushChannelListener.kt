/*
 * Base class for one push channel: subclasses supply the id, validation, init and token fetch.
 * This class schedules delayed token retries, each a coroutine keyed by its attempt number, that
 * wait mGetTokenTimeInterval and then call getChannelToken on the main dispatcher.
 * getChannelTokenAgainSuccess cancels and clears any pending retries.
 */
package com.prirator.frame.core.internal

import android.content.Context
import util.PushLogger
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BasePushChannelListener {

    abstract fun channel() : Int

    /**
     * to get token from push server
     */
    abstract fun getChannelToken(context: Context)

    /**
     * init push channel
     */
    abstract fun channelInit(context: Context)

    /**
     * determine channel wheather valid
     */
    abstract fun channelValidate(context: Context) : Boolean

    /**
     * 获取token失败后，再次获取
     */
    @Volatile
    open var mGetTokenTimes = 1
    open var mGetTokenMaxTimes = 3
    open var mGetTokenTimeInterval = 10 * 1000L
    private var mGetChannelTokenAgainJobList = ConcurrentHashMap<Int, Job>()

    open fun getChannelTokenAgain(context: Context) {
        // With the defaults of 1 and 3, at most two retries are scheduled, as attempts 2 and 3.
        // The key check stops the same attempt from being scheduled twice.
        if (mGetTokenTimes < mGetTokenMaxTimes && !mGetChannelTokenAgainJobList.containsKey(mGetTokenTimes + 1)) {
            mGetTokenTimes += 1
            mGetChannelTokenAgainJobList[mGetTokenTimes] = GlobalScope.launch(Dispatchers.IO) {
                // The default interval is 10 * 1000 ms, which is 10 seconds, counted from when the
                // retry is scheduled.
                delay(mGetTokenTimeInterval)
                withContext(Dispatchers.Main) {
                    // mGetTokenTimes is read when the coroutine runs, so the logged count can be
                    // higher than the attempt that scheduled it.
                    PushLogger.log(this@BasePushChannelListener.javaClass.simpleName, "<getChannelTokenAgain> start,times = $mGetTokenTimes")
                    getChannelToken(context)
                }
            }
        }
    }

    open fun getChannelTokenAgainSuccess() {
        mGetChannelTokenAgainJobList.forEach {
            if (it.value != null && !it.value.isCancelled) {
                it.value.cancel()
            }
        }
        // Clearing the map lets later calls schedule attempt keys again, up to mGetTokenMaxTimes.
        mGetChannelTokenAgainJobList.clear()
    }
}
