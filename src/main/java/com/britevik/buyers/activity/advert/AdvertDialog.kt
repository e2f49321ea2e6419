/*
 * Shows an advert from the fragment arguments as a full-width, bottom-anchored dialog with an
 * image and a close button, and reports exposure and clicks to FASDataManager. onCreate reads the
 * advert, and onViewCreated wires the click handlers and loads the bitmap. Dismissal clears the
 * shared AdvertHelper fields currentAdvert and currentDialog and then runs afterAction. onDestroy
 * clears both again and drops afterAction. Tapping the image opens HomeActivity with the advert's
 * link data.
 */
package com.britevik.buyers.activity.advert

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.home.HomeActivity
import com.britevik.buyers.activity.module.advert.Advert
import com.britevik.buyers.activity.push.MessageParamsMap
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.manager.ImageLoaderHelper
import util.ParcelUtils
import config.AppConfig
import imageloader.ImageLoadCallback
import org.jetbrains.anko.support.v4.find

class AdvertDialog : DialogFragment() {

    private var advert: Advert? = null
    /**
     * These lazy lookups go through the fragment's view, so they must not be read before
     * onCreateView has returned a view.
     */
    private val advertImage by lazy { find<ImageView>(R.id.advert_image) }
    private val btnClose by lazy { find<ImageView>(R.id.btn_close_dialog) }
    /**
     * Callback run from onDismiss on each dismissal while it is set; onDestroy sets it back to
     * null.
     */
    var afterAction: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast assumes the "AdvertContent" argument is an Advert, and a value of another type
        // throws ClassCastException. A missing argument leaves advert null.
        arguments?.getSerializable("AdvertContent")?.let { advert = it as Advert }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_advert, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        AdvertHelper.currentAdvert = null
        afterAction = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        AdvertHelper.apply {
            currentAdvert = null
            currentDialog = null
        }
        // Runs after AdvertHelper's fields are cleared, so the callback already sees no current
        // advert or dialog.
        afterAction?.invoke()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
                gravity = Gravity.BOTTOM
                windowAnimations = R.style.BottomDialogAnimation
            }
            val metric = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(metric)
            // Replaces the MATCH_PARENT width with the display width in pixels read from the
            // hosting activity; the height stays MATCH_PARENT.
            setLayout(metric.widthPixels, attributes.height)
            // A transparent window background means only the layout's own content is drawn,
            // without the default dialog frame.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null advert falls through to the trailing elvis and dismisses the dialog at once.
        advert?.run {
            btnClose.setOnClickListener { _onCloseClick(this, this@AdvertDialog) }
            ImageLoaderHelper.fetchBitmapWithOptions(activity, picUrl, ImageLoadCallback<Bitmap> {
                it?.let {
                    advertImage.setImageBitmap(it)
                    // Scales the height to keep the bitmap's aspect ratio at the view's current
                    // width. For example, a 1000x1500 bitmap in a 600 px wide view gives 600 /
                    // 1000 * 1500 = 900 px.
                    advertImage.layoutParams.height = ((advertImage.width.toFloat() / it.width.toFloat()) * it.height.toFloat()).toInt()
                    // The ad exposure is only reported once a bitmap actually arrives. A null
                    // result leaves the image empty and reports nothing.
                    FASDataManager.trackAdsExpose("\u63d2\u5c4f\u5e7f\u544a", 0, adsId, "", bannerLinkType, bannerLinkParam)
                }
            }, ImageLoaderHelper.cornerTransformPlaceholder(30))
            advertImage.setOnClickListener { _onAdImageClick(this, this@AdvertDialog) }
            val content = FASElementContent(
                    "Interstitial",
                    null,
                    "52",
                    null, null, null, null, null, null, null, null, null, null,
                    bannerLinkType.orEmpty(),
                    bannerLinkParam.orEmpty())
            // This exposure is tracked right away, without waiting for the image to load.
            FASDataManager.trackAppExpo(context, content)
            // The same content is attached to the image view so its clicks are tracked with this
            // data.
            FASDataManager.makeClickProperties(context, advertImage, content)
            FASDataManager.makeClickProperties(context, btnClose, FASElementContent(
                    null,
                    null,
                    "47"
            ))
        } ?: dismiss()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // An IllegalStateException from the fragment manager is swallowed, so callers need no try
        // block.
        try{
            super.show(manager, tag)
        }catch (e: IllegalStateException){
            // The dialog is not shown when the fragment manager rejects it
        }
    }

    companion object {
        /**
         * Reports the close click and records the advert id with AdvertHelper. Then it dismisses,
         * which leads to the cleanup in onDismiss.
         */
        private fun AdvertDialog._onCloseClick(advert: Advert, fragment: AdvertDialog) {
            FASDataManager.trackAdsClick("\u63d2\u5c4f\u5e7f\u544a", 0, "close", advert.adsId, "", advert.bannerLinkType, advert.bannerLinkParam)
            AdvertHelper.recordHomeAdClick(advert.adsId)
            fragment.let {
                it.dismiss()
            }
        }

        private fun AdvertDialog._onAdImageClick(advert: Advert, fragment: AdvertDialog) {
            FASDataManager.trackAdsClick("\u63d2\u5c4f\u5e7f\u544a", 0, "ADImage", advert.adsId, "", advert.bannerLinkType, advert.bannerLinkParam)
            AdvertHelper.recordHomeAdClick(advert.adsId)
            // A missing link type or parameter becomes an empty string.
            val messageParamMap = hashMapOf(
                    "prod" to AppConfig.getProd().orEmpty(),
                    "link" to advert.bannerLinkType.orEmpty(),
                    "mId" to "-1",
                    "param" to advert.bannerLinkParam.orEmpty(),
                    "isAdvert" to "1"
            )
            // The map is wrapped in a MessageParamsMap, passed through ParcelUtils.marshall, and
            // put under "messageParam" for HomeActivity.
            Intent(fragment.context, HomeActivity::class.java).also { intent ->
                intent.putExtra("messageParam", ParcelUtils.marshall(MessageParamsMap().also { it.map = messageParamMap }))
                fragment.startActivity(intent)
                // Dismissing after startActivity means afterAction runs only once the launch has
                // been requested.
                fragment.dismiss()
            }
        }
    }

}
