/*
 * Keeps launch adverts in memory and in a file, chooses which one to show next and counts daily
 * shows in shared preferences. requestAdverts sends the first-show flag to the server. Its
 * callback stores the daily limit and clears the cache, then downloadAdImages works through the
 * list one advert at a time, caching and persisting each advert whose picture is on disk. At
 * startup the saved list is read on the IO dispatcher unless a server reply came first.
 * getNextAdvert rotates through up to three valid adverts, and recordAdvertShown advances the
 * count and the position that getNextAdvert reads.
 */
package com.britevik.buyers.activity.advert

import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.prirator.frame.common.util.FileCheckUtils
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.britevik.buyers.activity.application.BuyerApplication
import com.britevik.buyers.activity.http.AdvertApi
import com.britevik.buyers.activity.module.advert.Advert
import com.britevik.buyers.activity.module.advert.AdvertLaunchResponse
import com.britevik.components.listener.PicSelectListener
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.utils.FileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Calendar

object AdvertHelper {
    private const val showPositionKey = "AdvertShowPosition"
    private const val showAdvertCountKey = "ShowAdvertCount"
    private const val lastShowAdvertTimeKey = "LastShowAdvertTime"
    private const val advertMaxShowNumKey = "AdvertMaxShowNum"
    private const val lastClickHomeAdIdKey = "LastClickHomeAdID"
    private const val lastShowHomeAdvertTimeKey = "LastShowHomeAdvertTime"

    private const val adsFileName = "launch_ads.txt"

    var currentDialog: AdvertDialog? = null
    var currentAdvert: Advert? = null

    /**
     * Swapped as a whole by loadAdsFromLocal, so the new reference must be visible to other
     * threads, while adds and clears happen under the lock on AdvertHelper.
     */
    @Volatile
    private var cachedAdverts = ArrayList<Advert>()

    /**
     * Set once a server reply arrives so that a slower file read cannot overwrite the fresh list
     * with stale adverts.
     */
    private var advertsReceived = false

    init {
        loadAdsFromLocal()
    }

    private fun isAdvertValid(advert: Advert): Boolean {
        val currentTime = Calendar.getInstance().timeInMillis
        val beginTime = advert.beginTime
        val endTime = advert.endTIme
        // Both bounds are inclusive: with beginTime 1000 and endTime 2000, now = 2000 is valid and
        // now = 2001 is not.
        return !(currentTime > endTime || beginTime > currentTime)
    }

    private fun getMaxShowNum(): Int {
        // With the default 0 no advert is offered, because the show count checked in getNextAdvert
        // is at least 1.
        return FMFSharedPreferenceManager.getInt(advertMaxShowNumKey, 0)!!
    }

    private fun buildTimeMillis(
            year: Int, month: Int, day: Int,
            hour: Int, minute: Int, second: Int
    ): Long {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        // Calendar months are zero-based, so callers pass a 1-based month, as isToday does with
        // MONTH + 1.
        calendar.set(Calendar.MONTH, month - 1)
        calendar.set(Calendar.DAY_OF_MONTH, day)
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.SECOND, second)
        return calendar.timeInMillis
    }

    private fun getShowCount(): Int {
        return FMFSharedPreferenceManager.getInt(showAdvertCountKey, 1)!!
    }

    private fun isToday(time: Long): Boolean {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val start = buildTimeMillis(year, month, day, 0, 0, 0)
        val end = buildTimeMillis(year, month, day, 23, 59, 59)
        return start <= time && time <= end
    }

    /** Returns at most three adverts whose display period contains the current time. */
    private fun getValidAdverts(): ArrayList<Advert> {
        val validSize = 3
        val validAdverts = ArrayList<Advert>()
        for (advert in cachedAdverts) {
            // Keeps cache order and stops adding after the first three valid adverts, so later
            // valid ones are never chosen.
            if (isAdvertValid(advert) && validAdverts.size < validSize)
                validAdverts.add(advert)
        }
        return validAdverts
    }

    private fun loadAdsFromLocal() {
        // This runs on the IO dispatcher, so the cache stays empty until the file is read. The
        // list is then replaced as a whole unless the server reply has already arrived.
        CoroutineScope(Dispatchers.IO).launch {
            val temp = ArrayList<Advert>()
            val storedAds = FileUtils.readObject(getAdsDir(), adsFileName)
            if (storedAds is List<*>)
                // Anything other than a stored list leaves temp empty, and the cache is then
                // replaced with an empty list.
                temp.addAll(storedAds as List<Advert>)
            synchronized(AdvertHelper) {
                if (!advertsReceived)
                    cachedAdverts = temp
            }
        }
    }

    private fun cacheAdvert(advert: Advert) {
        synchronized(AdvertHelper) { cachedAdverts.add(advert) }
        // Writing happens off the caller's thread, and saveAdsToLocal takes the same lock so it
        // never serialises a list mid-change.
        AsyncTask.THREAD_POOL_EXECUTOR.execute { saveAdsToLocal() }
    }

    private fun saveAdsToLocal() {
        synchronized(AdvertHelper) {
            FileUtils.saveObject(getAdsDir(), adsFileName, cachedAdverts)
        }
    }

    private fun getAdsDir(): String {
        return BuyerApplication.getAppContext().filesDir.absolutePath + "/"
    }

    fun recordAdvertShown() {
        // The count restarts on a new day: last shown yesterday gives 1, while shown earlier today
        // with count 2 gives 3.
        val isTodayShow = isToday(FMFSharedPreferenceManager.getLong(lastShowAdvertTimeKey, 0)!!)
        if (isTodayShow)
            FMFSharedPreferenceManager.putInt(showAdvertCountKey, getShowCount() + 1)
        else
            FMFSharedPreferenceManager.putInt(showAdvertCountKey, 1)
        FMFSharedPreferenceManager.putLong(lastShowAdvertTimeKey, Calendar.getInstance().timeInMillis)
        // The position always increases, and getNextAdvert wraps it back to 0 once it passes the
        // valid list.
        FMFSharedPreferenceManager.putInt(showPositionKey, getShowPosition() + 1)
    }

    fun showAdvertDialog(activity: AppCompatActivity, afterAction: (() -> Unit)? = null) {
        val content = currentAdvert
        if (content != null) {
            // Only one advert dialog stays open; the previous one is dismissed even if the
            // activity's state is already saved.
            currentDialog?.dismissAllowingStateLoss()
            currentDialog = AdvertDialog().apply {
                isCancelable = false
            }
            currentDialog?.afterAction = afterAction
            val bundle = Bundle()
            bundle.putSerializable("AdvertContent", content)
            currentDialog?.arguments = bundle
            currentDialog?.show(activity.supportFragmentManager, "HomeAdvertDialog")
        } else
            afterAction?.invoke()
    }

    /**
     * This flag is sent with requestAdverts.
     */
    fun getFirstShowFlag() = if (isFirstShow()) "1" else "0"

    fun getLastClickHomeAdId(): String {
        return if (isToday(FMFSharedPreferenceManager.getLong(lastShowHomeAdvertTimeKey, 0)!!))
            // The stored id counts only on the day recordHomeAdClick wrote it; on any later day it
            // is removed and an empty string returned.
            FMFSharedPreferenceManager.getString(lastClickHomeAdIdKey, "")
        else {
            FMFSharedPreferenceManager.remove(lastClickHomeAdIdKey)
            ""
        }
    }

    fun getShowPosition(): Int {
        return FMFSharedPreferenceManager.getInt(showPositionKey, 0)!!
    }

    fun getNextAdvert(): Advert? {
        val validAdverts = getValidAdverts()
        // A last show on an earlier day counts as 1.
        val showCount = if (isToday(FMFSharedPreferenceManager.getLong(lastShowAdvertTimeKey, 0)!!)) getShowCount() else 1
        // With maxShowNum 3 a day allows three shows: counts 1, 1, 2 pass after recordAdvertShown
        // stores 1, 2, 3, and count 3 then yields null.
        val advert: Advert? = if (validAdverts.size > 0 && showCount < getMaxShowNum()) {
            // If the valid list shrank, for example position 2 with two valid adverts, the
            // position is reset and the first advert returned.
            if (getShowPosition() < validAdverts.size)
                validAdverts[getShowPosition()]
            else {
                FMFSharedPreferenceManager.putInt(showPositionKey, 0)
                validAdverts[0]
            }
        } else
            null
        return advert
    }

    fun isFirstShow() = FMFSharedPreferenceManager.getBoolean("isFirstShowADs", true)!!

    fun markFirstShowDone() = FMFSharedPreferenceManager.putBoolean("isFirstShowADs", false)

    fun requestAdverts() {
        AdvertApi.getLaunchAdverts(getFirstShowFlag(), AdvertLaunchCallback())
    }

    class AdvertLaunchCallback : DefaultCallback<AdvertLaunchResponse>() {
        override fun onMicSuccess(obj: AdvertLaunchResponse) {
            // A reply without content stores 0, which stops adverts until a later reply.
            FMFSharedPreferenceManager.putInt(advertMaxShowNumKey, obj.content?.maxShowNum ?: 0)
            synchronized(AdvertHelper) {
                // The flag is set under the lock before clearing so a pending file load cannot
                // restore the old list; downloadAdImages refills it.
                advertsReceived = true
                cachedAdverts.clear()
            }
            obj.content?.adsList?.let {
                downloadAdImages(it)
            }
        }
    }

    /** Caches the adverts one by one, downloading each picture first unless it is already on disk. */
    fun downloadAdImages(adsList: ArrayList<Advert>) {
        // Each pass removes the handled advert from adsList, so the list shrinks to empty and the
        // chain ends.
        if (adsList.size <= 0) return
        val advert = adsList[0]
        val adId = advert.adsId
        val time = advert.lastUpdateTime
        // adId "7" with time 123 gives "7_123.jpg"; a null adId makes the template print "null",
        // giving "null123.jpg".
        val adImageName = "${if (adId != null) "${adId}_" else null}$time.jpg"
        val imagePath = "${BuyerApplication.getAppContext().filesDir.absolutePath}/cacheImages/$adImageName"
        // A picture already on disk is cached at once and the next advert handled in the same call
        // chain.
        if (FileCheckUtils.isFileExists(imagePath)) {
            cacheAdvert(advert)
            adsList.remove(advert)
            downloadAdImages(adsList)
        } else {
            val context = BuyerApplication.getAppContext()
            val target = advert.picUrl
            // The chain continues from ImageDownloadCallback, so downloads run strictly one after
            // another.
            ImageLoaderHelper.downloadPicture(context, target, adImageName, ImageDownloadCallback(advert, adsList))
        }
    }

    class ImageDownloadCallback(private val advert: Advert, private val adsList: ArrayList<Advert>) : PicSelectListener {
        override fun onPicSelected(picPath: String?) {
            // An empty path leaves this advert uncached, but the remaining adverts are still
            // processed.
            if (!TextUtils.isEmpty(picPath))
                cacheAdvert(advert)
            adsList.remove(advert)
            downloadAdImages(adsList)
        }
    }

    fun recordHomeAdClick(adID: String?) {
        // Null or empty ids are ignored; time and id are written together so getLastClickHomeAdId
        // honours the id only on the day of the click.
        if (!TextUtils.isEmpty(adID)) {
            FMFSharedPreferenceManager.putLong(lastShowHomeAdvertTimeKey, Calendar.getInstance().timeInMillis)
            FMFSharedPreferenceManager.putString(lastClickHomeAdIdKey, adID)
        }
    }
}
