/*
 * Shows a cached splash advert with a skip countdown, then opens HomeActivity and finishes. The
 * advert arrives as an intent extra. If it is absent, or its image is not cached under filesDir,
 * the activity goes home at once. Otherwise a countdown updates the skip label on each tick and
 * goes home when it ends, while the image is decoded from the file. Tapping the image or the skip
 * button tracks the click and leaves. CountdownHelper is reset on destroy.
 */
package com.britevik.buyers.activity.advert

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.prirator.frame.common.util.FileCheckUtils
import com.prirator.frame.common.util.StatusBarUtils
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.home.HomeActivity
import com.britevik.buyers.activity.module.advert.Advert
import com.britevik.buyers.activity.push.MessageParamsMap
import com.britevik.buyers.rubik.home.WidgetMainFragment
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.analytics.fas.FasEventParams
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.utils.CountdownHelper
import com.britevik.widget.common.activity.BaseCompatActivity
import util.ParcelUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.launch.analytics.AppLaunchAnalytics
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenDispatcher as FasTrackViewScreenHelper
import imageloader.ImageLoadCallback
import config.AppConfig
import java.io.File

class AdvertActivity : BaseCompatActivity() {
    /**
     * Null when the intent has no Advert under "isAdvert", which sends initView straight to home.
     */
    private var advert: Advert? = null
    private val advertImage: ImageView by lazy {
        findViewById(R.id.advert_image) as ImageView
    }
    private val btnSkip: TextView by lazy {
        findViewById(R.id.advert_skip) as TextView
    }

    companion object {
        /**
         * 记录埋点
         */
        private fun trackAdvertScreen(activity: AdvertActivity) {
            // Reports the page view with the advert's link type and parameter, using empty strings
            // when the advert or either field is null.
            FasTrackViewScreenHelper.trackActivityViewScreenAsync(activity,
                    FASDataManager.buildPageContentJson(FasEventParams(
                            pgLinkType = activity.advert?.bannerLinkType ?: "",
                            pgLinkParam = activity.advert?.bannerLinkParam ?: "")))
        }
    }

    override fun applyStatusBarFromConfig() {
        StatusBarUtils.setLightMode(this, false)
        StatusBarUtils.setTransparent(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advert)
        // The safe cast turns a missing extra, or one of another type, into null instead of
        // throwing.
        advert = intent.getSerializableExtra("isAdvert") as? Advert
        initView()
    }

    /**
     * initiate view, display ad image box or home page according to resource status
     */
    private fun initView() {
        if (null != advert) {
            // Example: adsId "A1" and lastUpdateTime 5 give "A1_5.jpg", so a changed update time
            // points to a different file. A null adsId yields "null" followed by the time, with no
            // underscore.
            val fileName: String = advert?.adsId?.plus("_") + advert?.lastUpdateTime + ".jpg"
            val adImagePath: String = "${filesDir.absolutePath}/cacheImages/${fileName}"
            //检查本地是否有广告图片，如无则直接跳首页
            if (FileCheckUtils.fileExists(adImagePath)) {
                //广告跳过倒计时，每秒执行一次onTick.
                CountdownHelper.startTimer(4000, 1000, {
                    navigateToHome()
                }) {
                    // it is the remaining milliseconds, and integer division drops the fraction,
                    // so 3500 shows as 3.
                    btnSkip.text = getString(R.string.Skip_Xss, "${it / 1000}")
                }
                // Binds the non-null advert as it, which the image callback and both click
                // handlers capture.
                advert?.let {
                    ImageLoaderHelper.fetchBitmapWithOptions(
                            this,
                            Uri.fromFile(File(adImagePath)),
                            object : ImageLoadCallback<Bitmap> {
                                override fun onResult(result: Bitmap?) {
                                    // Everything below runs only for a decoded bitmap. A failed
                                    // load leaves the placeholder and records neither the showing
                                    // nor the exposure, while the countdown still runs.
                                    result?.apply {
                                        advertImage.setImageBitmap(result)
                                        AdvertHelper.recordAdvertShown()
                                        AppLaunchAnalytics.markScreenLoaded(this@AdvertActivity, AdvertActivity::class.java.name)
                                        FASDataManager.trackAdsExpose("开屏广告",
                                                AdvertHelper.getShowPosition(),
                                                it.adsId, "", it.bannerLinkType, it.bannerLinkParam)
                                    }
                                }
                            },
                            ImageLoaderHelper.fullPlaceholder(R.drawable.ic_image_loading_large)
                    )
                    advertImage.setOnClickListener { view -> onAdvertClicked(it, this, view) }
                    //点击区域
                    val fasContent = FASElementContent()
                    fasContent.adsId = it.adsId
                    fasContent.linkType = it.bannerLinkType ?: ""
                    fasContent.linkParam = it.bannerLinkParam ?: ""
                    fasContent.st = "53"
                    // Attaches the ad id, the link fields and the st code to the image view, so
                    // its tracked clicks carry them.
                    FASDataManager.postClickProperties(this, advertImage, fasContent)

                    //跳过按钮
                    btnSkip.setOnClickListener { view -> onSkipClicked(it, this, view) }
                    FASDataManager.postClickProperties(this, btnSkip, FASElementContent(st = "47"))
                }

            } else navigateToHome()
        } else {
            navigateToHome()
        }
    }

    private fun navigateToHome() {
        // Stamps the current time against WidgetMainFragment, so the home screen's load timing
        // starts from leaving this screen.
        AppLaunchAnalytics.recordEvent(WidgetMainFragment::class.java.name, "loaded_start_time", System.currentTimeMillis().toString())
        val intent = Intent(this, HomeActivity::class.java)
        // Passes on any messageParam payload that reached this screen, so it still arrives at
        // HomeActivity.
        if (this.intent.hasExtra("messageParam"))
            intent.putExtra("messageParam", this.intent.getByteArrayExtra("messageParam"))
        startActivity(intent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // CountdownHelper is reached statically, so its timer state is reset here when this
        // activity is destroyed.
        CountdownHelper.reset()
    }

    override fun onResume() {
        // Posting to the skip button's queue runs the tracking after the current main-thread work,
        // once the view is attached.
        btnSkip.post {
            trackAdvertScreen(this)
        }
        super.onResume()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Resumes the countdown only when the window regains focus while CountdownHelper.finished
        // is true and an advert exists.
        if (hasFocus && CountdownHelper.finished) {
            advert?.let {
                CountdownHelper.resumeTimer()
            }
        }
    }

    @SensorsDataInstrumented
    private fun onAdvertClicked(advert: Advert, activity: AdvertActivity, view: View) {
        FASDataManager.trackAdsClick("开屏广告", AdvertHelper.getShowPosition(), "ADImage",
                advert.adsId, "", advert.bannerLinkType, advert.bannerLinkParam)
        // HomeActivity receives the advert's link in the same marshalled messageParam extra that
        // navigateToHome forwards. mId is set to "-1", isAdvert to "1", and null fields become
        // empty strings.
        val map = HashMap<String, String>()
        map["prod"] = AppConfig.getProd() ?: ""
        map["link"] = advert.bannerLinkType ?: ""
        map["mId"] = "-1"
        map["param"] = advert.bannerLinkParam ?: ""
        map["isAdvert"] = "1"
        val intent = Intent(activity, HomeActivity::class.java)
        val messageParamsMap = MessageParamsMap()
        messageParamsMap.map = map
        intent.putExtra("messageParam", ParcelUtils.marshall(messageParamsMap))
        activity.startActivity(intent)
        activity.finish()
    }

    @SensorsDataInstrumented
    private fun onSkipClicked(advert: Advert, activity: AdvertActivity, view: View) {
        FASDataManager.trackAdsClick("开屏广告", AdvertHelper.getShowPosition(), "skip",
                advert.adsId, "", advert.bannerLinkType, advert.bannerLinkParam)
        // Goes through navigateToHome, so the launch timestamp is recorded and any incoming
        // payload is forwarded.
        activity.navigateToHome()
    }
}
