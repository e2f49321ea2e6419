/*
 * Full-screen swipeable image viewer, started through the companion helpers, which pack a start
 * position, a parcelable image list and two flags into intent extras. onCreate reads those extras
 * before building the banner, because the adapter, the start page and the counter label all depend
 * on them. Page changes go from the banner listener to both the adapter and the "n/total" label.
 * When saving is allowed, tapping an image opens a one-action bottom sheet that saves that image
 * to the gallery, requesting storage permissions only below Android Q.
 */
package com.britevik.future.attachment.view.preview

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.prirator.frame.common.base.FMFCompatActivity
import com.prirator.frame.common.manager.PermissionManager
import com.britevik.future.attachment.R
import com.britevik.future.attachment.model.FutureImageBrowser
import com.youth.banner.Banner as FutureBanner
import com.youth.banner.listener.OnPageChangeListener as FutureOnPageChangeListener
import com.britevik.future.common.utils.AppContextProvider
import com.britevik.future.common.utils.FutureLog
import com.britevik.future.components.utils.download.FutureSaveFileUtils
import com.britevik.future.dialog.model.action.FutureDialogActionAdapterItemBean
import com.britevik.future.dialog.view.FutureActionBottomDialog
import com.britevik.future.dialog.view.FutureActionDialogItemAdapter
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import listener.ItemClickListener
import toast.util.FutureToast

/**
 * Extras are read once in onCreate and kept in plain fields for the activity's lifetime.
 */
@NBSInstrumented
class FutureImageBrowserActivity : FMFCompatActivity() {

    companion object {

        /**
         * Wraps each plain URL in a FutureImageBrowser with only its url set, then delegates to
         * launch, so both entry points produce identical extras.
         */
        fun launchWithUrls(
            activity: Activity?,
            imageList: List<String>?,
            position: Int,
            isNeedSave: Boolean = true,
            withCookie: Boolean = false,
        ) {
            // The local holds the activity, not an Intent; a null activity makes the call a no-op.
            val intent = activity ?: return
            launch(
                intent,
                imageList?.map { FutureImageBrowser(url = it) },
                position,
                isNeedSave,
                withCookie
            )
        }

        fun launch(
            activity: Activity?,
            imageList: List<FutureImageBrowser>?,
            position: Int,
            isNeedSave: Boolean = true,
            withCookie: Boolean = false,
        ) {
            // A null activity ends the call silently, so no intent is built.
            activity ?: return
            val intent =
                Intent(activity, FutureImageBrowserActivity::class.java)
            intent.putExtra(EXTRA_POSITION, position)
            // A null list is sent as an empty ArrayList, so the receiving side normally gets an
            // empty list rather than nothing.
            intent.putParcelableArrayListExtra(EXTRA_IMAGE_LIST, ArrayList(imageList.orEmpty()))
            intent.putExtra(EXTRA_IS_NEED_SAVE, isNeedSave)
            intent.putExtra(EXTRA_WITH_COOKIE, withCookie)
            activity.startActivity(intent)
        }
    }

    /**
     * Lazy lookups are valid only after setContentView, which onCreate runs before initView first
     * touches them.
     */
    private val pageIndexView: TextView by lazy {
        findViewById(R.id.tv_image_index)
    }

    private val bannerView: FutureBanner<FutureImageBrowser, FutureImageBrowserBannerAdapter> by lazy {
        findViewById(R.id.banner_image)
    }

    /**
     * Zero-based index of the image to show first, clamped to at least 0 in readIntentExtras.
     */
    private var currentPosition: Int = 0
    /**
     * Null when the extra is absent; readers fall back to an empty list or a size of 0.
     */
    private var imageList: List<FutureImageBrowser>? = null
    private var withCookie: Boolean = false
    private var needSave: Boolean = true
    /**
     * Kept so the dialog's item click can dismiss the sheet that is currently showing.
     */
    private var actionDialog: FutureActionBottomDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.lib_widget_attach_activity_image_scan)
        // Must run before initView, which reads every field set here.
        readIntentExtras()
        initView()
    }

    private fun readIntentExtras() {
        currentPosition = intent.getIntExtra(EXTRA_POSITION, 0)
        // Only negative values are clamped; an index past the end of the list is left as it is.
        if (currentPosition < 0) {
            currentPosition = 0
        }
        imageList =
            intent.getParcelableArrayListExtra(EXTRA_IMAGE_LIST)
        needSave = intent.getBooleanExtra(EXTRA_IS_NEED_SAVE, true)
        withCookie = intent.getBooleanExtra(EXTRA_WITH_COOKIE, false)
    }

    /**
     * Skips saving when url is null; a null type is passed on as an empty string.
     */
    @SuppressLint("CheckResult")
    private fun savePic(url: String?, type: String? = "") {
        url ?: return@savePic

        // Without mounted external storage, nothing is saved and a no-SD-card toast is shown.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            // From Android Q on, the save runs without a runtime permission request.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                 FutureSaveFileUtils.saveImageFile(
                    this,
                    url, type
                        ?: "",
                    { FutureToast.showShort(this@FutureImageBrowserActivity,getString(R.string.Save_SuccessfullyX)) },
                    { FutureToast.showShort(this@FutureImageBrowserActivity,getString(R.string.Save_FailedX)) })
            }else{
                // On older versions the save runs only after both storage permissions are granted;
                // a refusal shows a toast instead.
                PermissionManager.requestPermissions(this,
                    { FutureSaveFileUtils.saveImageFile(
                        this,
                        url, type
                            ?: "",
                        { FutureToast.showShort(this@FutureImageBrowserActivity,getString(R.string.Save_SuccessfullyX)) },
                        { FutureToast.showShort(this@FutureImageBrowserActivity,getString(R.string.Save_FailedX)) })
                    },
                    { FutureToast.showShortRes(this,R.string.MadeXinXChinaXcom_cannot_access_system_storageX) },
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
        } else {
            FutureToast.showShortRes(this@FutureImageBrowserActivity,R.string.Save_failedX_No_SD_Card_can_be_foundX)
        }
    }

    private fun notifyPageIndexChanged(index: Int) {
        FutureLog.logInfo(TAG, "setPageIndexText,position = $index")
        // Shows a 1-based counter, e.g. index 2 with 5 images gives "3/5"; a null list gives
        // "3/0".
        pageIndexView.text = "${index + 1}/${imageList?.size ?: 0}"
    }

    private fun initView() {
        // Ties the banner to this activity's lifecycle.
        bannerView.addBannerLifecycleObserver(this)
        // Uses an empty list when the extra was missing, so the adapter never receives null.
        val adapter = FutureImageBrowserBannerAdapter(imageList ?: emptyList(), withCookie)
        bannerView.setAdapter(adapter)
        // The indicator is removed; position is shown only by the text counter.
        bannerView.removeIndicator()
        bannerView.setCurrentItem(currentPosition + 1, false)
        bannerView.addOnPageChangeListener(object : FutureOnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                FutureLog.logInfo(TAG, "onPageScrolled,position = $position")
            }

            // The adapter and the counter receive the same position on every page selection.
            override fun onPageSelected(position: Int) {
                FutureLog.logInfo(TAG, "onPageSelected,position = $position")
                adapter.notifyPageSelected(position)
                notifyPageIndexChanged(position)
            }
        })
        adapter.itemListener = object : FutureImageBrowserBannerAdapter.ItemListener {
            override fun onItemClick(pos: Int) {
                // getOrNull yields null for an out-of-range pos, and savePic then returns early on
                // the null url.
                val item = imageList?.getOrNull(pos)
                // When saving is disabled, taps on an image do nothing.
                if (needSave) {
                    // Each tap builds a new sheet, replacing the stored reference.
                    this@FutureImageBrowserActivity.actionDialog =
                        FutureActionBottomDialog.ActionBottomDialogBuilder(this@FutureImageBrowserActivity)
                            .setItems2(arrayOf(FutureDialogActionAdapterItemBean().apply {
                                textContent = getString(R.string.Save_to_Albums)
                            }).toList(), object : ItemClickListener {
                                override fun onItemClick(
                                    adapter: FutureActionDialogItemAdapter,
                                    view: View?,
                                    position: Int
                                ) {
                                    actionDialog?.dismiss()
                                    savePic(item?.url, item?.type)
                                }
                            })
                            .setItemNormalTextColor2(AppContextProvider.getConfig().initialAppColor)
                            .build()
                    // Shown only when the builder call above has just assigned it.
                    this@FutureImageBrowserActivity.actionDialog?.show()
                }
            }

            // The adapter's back action closes the viewer.
            override fun onBackClick(pos: Int) {
                finish()
            }
        }
        // A second back route, through the view-based listener, which also finishes the activity.
        adapter.setOnBackClickListener { view -> this.onBackClick(view) }
        // Sets the initial label because onPageSelected is only relied on for later page changes.
        notifyPageIndexChanged(currentPosition)
    }

    @SensorsDataInstrumented
    private fun onBackClick(view: View) {
        finish()
    }
}

/**
 * Top-level private keys shared by launch and readIntentExtras; any change must stay the same on
 * both sides.
 */
private const val EXTRA_POSITION = "position"
private const val EXTRA_IMAGE_LIST = "imageList"
private const val EXTRA_IS_NEED_SAVE = "isNeedSave"
private val EXTRA_WITH_COOKIE = "withCookie"
private const val TAG = "MICImageBrowserActivity"
