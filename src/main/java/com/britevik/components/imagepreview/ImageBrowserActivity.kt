/*
 * Shows a full-screen, swipeable viewer for a list of image paths passed in the launching intent,
 * with an "n/total" page counter and an optional download button. Callers start it through the two
 * companion helpers, which put the extras that readIntentExtras reads back in onCreate before any
 * view is wired. Page changes go to the adapter and the counter through a ViewPager2 callback. A
 * download click takes the path at the current page and hands it to SaveFileUtils, first asking
 * for storage permissions on versions below Q. The MediaScanHelper made in initView lives until
 * onDestroy disconnects it.
 */
package com.britevik.components.imagepreview

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import app.util2.ToastUtil
import com.prirator.frame.common.manager.PermissionManager
import com.britevik.components.R
import com.britevik.components.manager.BehaviorManager
import com.britevik.components.utils.SaveFileUtils
import com.britevik.widget.common.activity.BaseCompatActivity
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class ImageBrowserActivity : BaseCompatActivity(){

    /**
     * Each view is looked up on first access, which comes after setContentView in onCreate;
     * reading one earlier would find no view.
     */
    private val titleLeftButton: ImageView by lazy {
        findViewById(R.id.common_title_back_button)
    }

    private val titleText: TextView by lazy {
        findViewById(R.id.common_title_name)
    }

    private val titleRightButton3: ImageView by lazy {
        findViewById(R.id.common_title_right_button3)
    }

    private val bottomTextView: TextView by lazy {
        findViewById(R.id.bottom_textView)
    }

    private val imagePager: ViewPager2 by lazy {
        findViewById(R.id.image_pager)
    }

    private val rootView: RelativeLayout by lazy {
        findViewById(R.id.imageContentLayout)
    }

    /**
     * Replaced in readIntentExtras; stays empty if the extras or the "imageList" key are missing,
     * in which case the pager has no pages.
     */
    private var imageList: ArrayList<String> = arrayListOf()

    /**
     * Starting page index; Bundle.getInt gives 0 when the "position" extra is absent.
     */
    private var position: Int = 0

    private var adapter: ImageBrowserAdapter? = null

    private var imageSaver: MediaScanHelper? = null

    /**
     * Only startWithProduct supplies productId and companyId; a download records behaviour only
     * when both are non-empty.
     */
    private var productId: String? = null

    private var companyId: String? = null

    /**
     * Defaults to true, so the download button shows unless a caller passes false through
     * startForDownload.
     */
    private var canDownload: Boolean = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.components_activity_image_preview)
        initView()
    }

    private fun initView() {
        imageSaver = MediaScanHelper(this)
        // Must run before the code below, which reads canDownload, imageList and position from the
        // extras.
        readIntentExtras()
        titleLeftButton.setImageResource(R.drawable.ic_title_close)
        titleLeftButton.setOnClickListener(this)
        titleText.visibility = View.GONE
        if (canDownload) {
            titleRightButton3.visibility = View.VISIBLE
            titleRightButton3.setImageResource(R.drawable.ic_title_download)
            titleRightButton3.setOnClickListener(this)
        } else {
            titleRightButton3.visibility = View.GONE
        }
        // Tapping the background or an image both close the viewer.
        rootView.setOnClickListener {
            onBackPressed()
        }
        adapter = ImageBrowserAdapter(this, imageList).also {
            it.setOnItemClickListener { onBackPressed() }
        }
        imagePager.adapter = adapter
        // Set after the adapter is attached so the page exists; e.g. position 2 with 5 images
        // opens the third image and the counter shows "3/5".
        imagePager.currentItem = position
        bottomTextView.text = "${position + 1}" + "/" + "${imageList.size}"
        // Keeps up to two pages on each side of the current one built.
        imagePager.offscreenPageLimit = 2
        imagePager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Keeps the counter in step with swipes: moving to index 4 of 6 images shows "5/6".
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                adapter?.setSelectedPosition(position)
                bottomTextView.text = "${position + 1}" + "/" + "${imageList.size}"
            }
        })
    }

    private fun readIntentExtras() {
        intent.extras?.let {
            position = it.getInt("position")
            imageList = it.getStringArrayList("imageList") ?: arrayListOf()
            canDownload = it.getBoolean("isCanDownload", true)
            productId = it.getString("productId")
            companyId = it.getString("companyId")
            // With a single image the counter is hidden, since it would always read "1/1".
            if (imageList.size == 1) {
                bottomTextView.visibility = View.GONE
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    override fun onRestart() {
        super.onRestart()
        // Rebinds every page when the activity comes back to the foreground.
        adapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        // Disconnects before super.onDestroy and clears the reference, so a second call finds null
        // and does nothing.
        if (imageSaver != null) {
            imageSaver!!.disconnect()
            imageSaver = null
        }
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Closes the viewer directly with finish.
        finish()
    }

    @SuppressLint("CheckResult")
    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.common_title_back_button -> onBackPressed()
            R.id.common_title_right_button3 -> {
                // getOrNull yields null for an index outside the list, and the isEmpty check then
                // skips the whole download.
                val path = imageList.getOrNull(imagePager.currentItem)
                if (!TextUtils.isEmpty(path)) {
                    // The behaviour record is written only when both ids are present, before the
                    // save itself runs.
                    if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(companyId)) {
                        BehaviorManager.insertRecord("H", productId)
                    }

                    // Saving needs mounted external storage; otherwise a centred failure toast is
                    // shown.
                    if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                        // From Q onward the image is saved at once, with no runtime storage
                        // permission request.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            SaveFileUtils.saveImageFile(this, path!!,
                                    {
                                                    ToastUtil.showText(
                                                        this,
                                                        getString(R.string.Save_SuccessfullyX)
                                                    )
                                    }, {
                                    ToastUtil.showText(
                                        this,
                                        getString(R.string.Save_FailedX)
                                    )
                                    })
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            SaveFileUtils.saveImageFile(this, path!!,
                                    {
                                        ToastUtil.showText(
                                            this,
                                            getString(R.string.Save_SuccessfullyX)
                                        )
                                    }, {
                                        ToastUtil.showText(
                                            this,
                                            getString(R.string.Save_FailedX)
                                        )
                                    })
                        } else {
                            // Older versions need the storage permissions before saving
                            PermissionManager.requestPermissions(this, {
                                // Runs only in the granted callback, so the save starts after both
                                // storage permissions are granted.
                                SaveFileUtils.saveImageFile(this, path!!,
                                        {
                                            ToastUtil.showText(
                                                this,
                                                getString(R.string.Save_SuccessfullyX)
                                            )
                                        }, {
                                        ToastUtil.showText(
                                            this,
                                            getString(R.string.Save_FailedX)
                                        )
                                        })
                            }, {
                                // Denial shows a toast, and nothing is saved.
                                ToastUtil.showResource(
                                    this,
                                    R.string.MadeXinXChinaXcom_cannot_access_system_storageX
                                )
                            },
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                        }
                    } else {
                        ToastUtil.showCenteredResource(
                                this,
                                R.string.Save_failedX_No_SD_Card_can_be_foundX
                        )
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Omits "isCanDownload", so readIntentExtras falls back to true and the download button
         * shows; the two ids enable the behaviour record on download.
         */
        fun startWithProduct(context: Context, productId: String, companyId: String, position: Int, imageUriList: ArrayList<String>) {
            context.startActivity(
                    Intent(context, ImageBrowserActivity::class.java).apply {
                        putExtra("productId", productId)
                        putExtra("companyId", companyId)
                        putExtra("position", position)
                        putStringArrayListExtra("imageList", imageUriList)
                    }
            )
        }

        /**
         * Passes no product or company id, so downloads started from this launch never call
         * BehaviorManager.
         */
        fun startForDownload(context: Context, isCanDownload: Boolean, position: Int, imageUriList: ArrayList<String>) {
            context.startActivity(
                    Intent(context, ImageBrowserActivity::class.java).apply {
                        putExtra("isCanDownload", isCanDownload)
                        putExtra("position", position)
                        putStringArrayListExtra("imageList", imageUriList)
                    }
            )
        }
    }

}
