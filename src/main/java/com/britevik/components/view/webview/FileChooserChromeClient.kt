/*
 * Connects the web page's title and file-upload requests to native Android UI. When the page asks
 * for files, onShowFileChooser or openFileChooser stores the page's callback. It then builds a
 * content picker, plus an optional camera capture into a new image file whose URI is kept in
 * photoPath, and starts it from the fragment with request code 10020. The host must forward
 * onActivityResult, which hands the picked or captured URI to whichever callback is pending,
 * clears that callback and resets photoPath. Request code 1001 instead syncs cookies and reloads
 * the current URL.
 */
package com.britevik.components.view.webview

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import com.prirator.frame.common.manager.PermissionManager
import com.prirator.frame.common.util.Logger
import com.prirator.frame.webview.setting.webchromeclient.BusinessMiddlewareWebChrome
import com.prirator.frame.webview.utils.WebViewFileUtils
import com.prirator.frame.common.util.Logger as WebViewLog
import com.britevik.components.R
import com.britevik.components.utils.FileUriProvider.getUriForFile
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSWebChromeX5Client
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import java.io.File
import java.io.IOException

/**
 * 处理网页标题与文件选择的 WebChromeClient
 */
@NBSInstrumented
class FileChooserChromeClient(mFragment: Fragment?, mTitleTv: TextView?, mTitle: String?): BusinessMiddlewareWebChrome() {

    /**
     * Pending single-URI callback from the older openFileChooser path; a new request answers the
     * previous one with null before replacing it.
     */
    var uploadMessage: ValueCallback<Uri>? = null
    /**
     * Pending multi-URI callback from onShowFileChooser; onFileChooserResult delivers to it and
     * then sets it to null, so each stored callback receives one value.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    var fragment: Fragment? = mFragment
    var titleView: TextView? = mTitleTv
    var defaultTitle: String? = mTitle
    val TAG: String = FileChooserChromeClient::class.java.simpleName
    /**
     * URI string of the camera output file for the current request; used as the fallback result
     * when the returned intent has no data.
     */
    var photoPath = ""

    /**
     * Resolves a WebView only when the fragment is an FMFWebViewFragment; any other fragment
     * yields null, and the reload in onActivityResult is then skipped.
     */
    private val webView: WebView?
        get() {
            val f = fragment as? FMFWebViewFragment
            return f?.componentsFragment?.getWebView()
        }

    override fun onProgressChanged(webView: WebView?, newProgress: Int) {
        super.onProgressChanged(webView, newProgress)
        NBSWebChromeX5Client.initJSMonitorX5(webView, newProgress)
    }

    override fun onReceivedTitle(webView: WebView?, title: String?) {
        WebViewLog.log(CommonWebFragment.TAG, "CommonMiddleWareWebChrome -- >  onReceivedTitle:$title")
        // The page title is shown only when it is non-empty and no default title was given;
        // otherwise the view keeps its text, or gets the app name if empty. For example,
        // defaultTitle "Orders" with title "Checkout" leaves the view unchanged.
        if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(defaultTitle)) {
            titleView?.text = title
        }else {
            if (TextUtils.isEmpty(titleView?.text)) {
                titleView?.setText(R.string.app_name)
            }
        }
        super.onReceivedTitle(webView, title)
    }


    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        // An earlier unanswered request is completed with null first, so the page is not left
        // waiting when the new callback replaces it.
        if (this.filePathCallback != null) {
            this.filePathCallback?.onReceiveValue(null)
        }
        WebViewLog.log(TAG, "<onShowFileChooser>file chooser params：$fileChooserParams")
        this.filePathCallback = filePathCallback
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        var photoFile: File? = null
        try {
            // Requires a non-null fragment, since !! throws otherwise and only IOException is
            // caught here.
            photoFile = WebViewFileUtils.createImageFile(fragment!!.context)
            takePictureIntent.putExtra("PhotoPath", photoPath)
        } catch (ex: IOException) {
            //Error occurred while creating the File
            Logger.error("WebViewSetting", "Unable to create Image File", ex)
        }
        // Camera output is wired up only when the file was created; the same content URI goes to
        // the camera and into photoPath, so the result handler can return it when the camera
        // result carries no data.
        if (photoFile != null) {
            photoPath = getUriForFile(photoFile).toString()
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(photoFile))
        }
        // The camera intent becomes an extra initial choice in the chooser, or is left out when
        // file creation failed.
        val intentArray = if (photoFile != null) arrayOf<Intent>(takePictureIntent) else arrayOf()

        val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT)
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
        if (fileChooserParams?.acceptTypes?.isNotEmpty() == true) {
            contentSelectionIntent.putExtra(Intent.EXTRA_MIME_TYPES, fileChooserParams?.acceptTypes)
        }
        contentSelectionIntent.type = "*/*"
        try {
            val chooserIntent = Intent.createChooser(contentSelectionIntent, "File Chooser")
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray)
            // Both callbacks given to PermissionManager start the same chooser. Without an
            // attached activity nothing starts, yet true is still returned.
            fragment?.activity?.let { activity ->
                PermissionManager.requestPermissions(
                    activity,
                    {
                        fragment?.startActivityForResult(chooserIntent, 10020)
                    },
                    {
                        fragment?.startActivityForResult(chooserIntent, 10020)
                    },
                    Manifest.permission.CAMERA
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returning true tells the WebView this client will answer filePathCallback itself.
        return true
    }


    override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String, capture: String) {
        WebViewLog.log(TAG, "<openFileChooser> in openFile Uri Callback has accept Type" + acceptType + "has capture" + capture)
        if (uploadMessage != null) uploadMessage!!.onReceiveValue(null)
        uploadMessage = uploadMsg
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = if (TextUtils.isEmpty(acceptType)) "*/*" else acceptType
        fragment?.startActivityForResult(Intent.createChooser(i, "File Chooser"), 10020)
        super.openFileChooser(uploadMsg, acceptType, capture)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // On success, cookies are synced for the current URL and the page is reloaded through both
        // instrumented loaders; a null URL loads "".
        if (requestCode == 1001) {
            if (resultCode === Activity.RESULT_OK) {
                val webView = webView
                val url = webView?.url
                val fragment = fragment as? FMFWebViewFragment
                val webViewFragment = fragment?.componentsFragment
                webViewFragment?.syncCookies(url)
                val webView1 = this.webView
                if (webView1 != null) {
                    NBSWebLoadInstrument.loadUrl(webView1, url ?: "");
                    SensorsDataAutoTrackHelper.loadUrl2(webView1, url ?: "")
                }
            }
        }else if (requestCode == 10020) {
            // Results with no pending callback are ignored, and this early return also skips the
            // photoPath reset below.
            if (uploadMessage == null && filePathCallback == null) {
                return
            }
            var result: Uri? = null
            if (resultCode == Activity.RESULT_OK) {
                // A picked content URI wins, then the camera file URI; a cancelled result gives
                // null.
                result = if (intent?.data != null) intent.data else if (photoPath.isNotBlank()) Uri.parse(photoPath) else null
            }
            // The multi-URI callback takes precedence and parses the intent itself in
            // onFileChooserResult, so the result computed above only reaches uploadMessage.
            if (filePathCallback != null) { // android 5.0以上的版本
                onFileChooserResult(requestCode, resultCode, intent)
            } else if (uploadMessage != null) {
                uploadMessage?.onReceiveValue(result)
                uploadMessage = null
            }
        }
        // Cleared so a camera path from this request cannot be returned for a later one.
        photoPath = ""
    }

    /**
     * Builds the array handed to the page; a null array on cancel or with no usable data ends the
     * selection empty.
     */
    fun onFileChooserResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode != 10020 || filePathCallback == null) {
            return
        }
        var result: Array<Uri>? = null
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                val dataString = intent.dataString
                val clipData = intent.clipData
                // With clip data there is one URI per item; for example, three selected files give
                // three URIs, unless dataString is set.
                if (clipData != null) {
                    val clipItemCount = clipData.itemCount
                    result = Array(clipItemCount){
                        clipData.getItemAt(it).uri
                    }
                }
                // A non-null dataString overrides any clip items with a single URI; with neither
                // present, the camera file is the fallback.
                if (dataString != null) {
                    result = arrayOf(Uri.parse(dataString))
                }else if (clipData == null) {
                    if (photoPath.isNotBlank()) result = arrayOf(Uri.parse(photoPath))
                }
            }else {
                if (photoPath.isNotBlank()) {
                    result = arrayOf(Uri.parse(photoPath))
                }
            }
        }
        if (filePathCallback != null) filePathCallback!!.onReceiveValue(result)
        filePathCallback = null
    }

}
