/*
 * Turns a web page's file-input requests into an Android chooser that is launched from the hosting
 * fragment, and passes the picked content back to the page. onShowFileChooser (array callback) and
 * openFileChooser (single-URI callback) each store their pending callback in a field. The owner
 * must forward activity results to handleActivityResult, which resolves the URIs, answers the
 * stored callback and clears it. photoPath is shared state: it is set when a camera output file is
 * prepared, used as the fallback result, and cleared after each handled result. The client also
 * forwards load progress, filters page titles and shows JS alerts in debug builds.
 */
package com.prirator.britevik.webview

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import tracking.ClickTracker
import com.prirator.frame.common.manager.PermissionManager
import com.prirator.frame.common.util.Logger
import com.prirator.frame.webview.setting.webchromeclient.BusinessMiddlewareWebChrome
import com.prirator.frame.webview.utils.WebViewFileUtils
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import config.AppConfig
import java.io.File
import java.io.IOException

@NBSInstrumented
open class FileChooserWebChromeClient(fragment: Fragment?, builder: WebViewConfig?) : BusinessMiddlewareWebChrome() {
    /**
     * Pending callback from openFileChooser; answered and set to null in handleActivityResult only
     * when filePathCallback is null.
     */
    var fileUploadCallback: ValueCallback<Uri>? = null
    /**
     * Pending callback from onShowFileChooser; when set, it takes precedence over
     * fileUploadCallback in handleActivityResult.
     */
    var filePathCallback: ValueCallback<Array<Uri?>?>? = null
    var fragment: Fragment? = null
    private val builder: WebViewConfig?
    var titleCallback: ((String) -> Unit)? = null
    private val logTag = FileChooserWebChromeClient::class.java.simpleName
    /**
     * Returns null when either argument is null; otherwise builds a FileProvider content URI using
     * the authority from AppConfig.
     */
    private fun getFileUri(cxt: Context?, file: File?): Uri? {
        return if (cxt == null || file == null) {
            null
        } else FileProvider.getUriForFile(
            cxt,
            AppConfig.fileProviderAuthority() ?: "",
            file
        )
    }
    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        if (AppConfig.isDebug()) {
            AppConfig.isLogEnabled()
        }
        return super.onConsoleMessage(consoleMessage)
    }


    /**
     * Only in debug builds with logging on, the alert text is also shown in a native dialog; super
     * still handles the JsResult.
     */
    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        if (AppConfig.isDebug() && AppConfig.isLogEnabled()) {
            showAlert("JsAlert->$message")
        }
        return super.onJsAlert(view, url, message, result)
    }

    /**
     * Does nothing when the fragment is null or not attached to an activity.
     */
    private fun showAlert(message: String) {
        fragment?.let {
            it.activity?.let {
                val builder = AlertDialog.Builder(it)
                builder.setMessage(message)
                builder.setPositiveButton("Agree", DialogInterface.OnClickListener(::onAlertPositive))
                builder.create()
                builder.show()
            }
        }
    }

    @SensorsDataInstrumented
    private fun onAlertPositive(di: DialogInterface, which: Int) {
        SensorsDataAutoTrackHelper.trackDialog(di, which)
        ClickTracker.trackDialog(di, which)
        di.dismiss()
    }




    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        // Progress reaches the configured callback only when the view is non-null.
        view?.let { builder?.progressChangedCallback?.invoke(it, newProgress) }
        super.onProgressChanged(view, newProgress)
    }

    /**
     * A title that both starts and ends the page URL (such as the URL itself) is reported as empty.
     */
    override fun onReceivedTitle(view: WebView?, title: String?) {
        Logger.debug(logTag, "CommonMiddleWareWebChrome -- >  onReceivedTitle:$title")
        // Example: on URL "b/a/b" the title "b" is both prefix and suffix, so "" is reported; a
        // title that matches only one end, such as "a" on "a/b", is reported as is.
        val titleString = if (TextUtils.isEmpty(title)) {
            ""
        } else if (view?.url?.startsWith(title ?: "") == true && view.url?.endsWith(title ?: "") == true) {
            ""
        } else {
            title ?: ""
        }
        titleCallback?.invoke(titleString)
        super.onReceivedTitle(view, title)
    }
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri?>?>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        // Double check that we don't have any existing callbacks
        if (this.filePathCallback != null) {
            this.filePathCallback!!.onReceiveValue(null)
        }
        Logger.debug(logTag, "<onShowFileChooser>file chooser params：$fileChooserParams")
        // Stored so the later activity result can be delivered to the page.
        this.filePathCallback = filePathCallback
        var takePictureIntent: Intent? = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        var photoFile: File? = null
        //创建照片货文件存储的位置
        try {
            // The camera file is only created while a fragment is set; otherwise photoFile stays
            // null and the camera option is dropped.
            fragment?.let { photoFile = WebViewFileUtils.createImageFile(it.context) }
            takePictureIntent!!.putExtra("PhotoPath", photoPath)
        } catch (ex: IOException) {
            // Error occurred while creating the File
            Logger.error("WebViewSetting", "Unable to create Image File", ex)
        }
        // Continue only if the File was successfully created
        if (photoFile != null) {
            // photoPath holds a content URI string rather than a file path, and serves as the
            // fallback result when the camera returns no data.
            photoPath = getFileUri(fragment?.context, photoFile).toString()
            takePictureIntent!!.putExtra(
                MediaStore.EXTRA_OUTPUT,
                getFileUri(fragment?.context, photoFile)
            )
        } else {
            // Without an output file, no camera intent is offered.
            takePictureIntent = null
        }
        val intentArray: Array<Intent?> = if (takePictureIntent != null) arrayOf(takePictureIntent) else arrayOf()
        val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT)
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
        val acceptTypes: Array<String?>? = fileChooserParams?.acceptTypes
        // Set up the intent
        // special case where we limit format, e.g. "image/*" or "video/*"
        if (acceptTypes != null && acceptTypes.isNotEmpty() && (acceptTypes.size != 1 || !TextUtils.isEmpty(acceptTypes[0]))) {
            contentSelectionIntent.putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes)
        }
        // The broad type lets EXTRA_MIME_TYPES, when present, do the narrowing.
        contentSelectionIntent.type = "*/*"
        try {
            fragment?.let { currentFragment ->
                currentFragment.activity?.let { activity ->
                    PermissionManager.requestPermissions(
                        activity, {
                            // Camera permission granted: the chooser also lists the camera intent
                            // as an initial option.
                            fragment?.let {
                                val chooserIntent = Intent.createChooser(contentSelectionIntent, "File Chooser")
                                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray)
                                it.startActivityForResult(chooserIntent, 10020)
                            }
                        }, {
                            // Permission denied: only content selection is offered.
                            fragment?.let {
                                it.startActivityForResult(
                                    Intent.createChooser(
                                        contentSelectionIntent,
                                        "File Chooser"
                                    ), 10020
                                )
                            }
                        }, Manifest.permission.CAMERA
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returning true tells the WebView this client handles the request and will answer the
        // callback.
        return true
    }

    override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String, capture: String) {
        Logger.debug(logTag, "<openFileChooser> in openFile Uri Callback has accept Type" + acceptType + "has capture" + capture)
        if (fileUploadCallback != null) {
            fileUploadCallback!!.onReceiveValue(null)
        }
        fileUploadCallback = uploadMsg
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = if (TextUtils.isEmpty(acceptType)) "*/*" else acceptType
        fragment?.startActivityForResult(
            Intent.createChooser(intent, "File Chooser"),
            10020
        )
        super.openFileChooser(uploadMsg, acceptType, capture)
    }

    var photoPath: String = ""
    protected val currentWebView: WebView?
        get() = (fragment as? ComponentsWebViewFragment)?.getWebView()
    /**
     * Expected to be called from the hosting fragment's activity-result handling with the
     * unchanged arguments.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 10020) {
            if (fileUploadCallback == null && filePathCallback == null) {
                return
            }
            // Precedence for the single-URI callback: non-OK result gives null, then the returned
            // data URI, then the camera URI in photoPath, else null.
            val result = if (resultCode != RESULT_OK) null else if (data?.data != null) {
                data.data
            } else if (photoPath.isNotBlank()) {
                Uri.parse(photoPath)
            } else {
                null
            }
            // The array callback computes its own result in handleFilePathResult, so the value
            // above is only used for fileUploadCallback.
            if (filePathCallback != null) {
                handleFilePathResult(requestCode, resultCode, data)
            } else {
                fileUploadCallback?.let {
                    it.onReceiveValue(result)
                    fileUploadCallback = null
                }
            }
        } else if (listOf(10021, 10022).contains(requestCode)) {
            if (resultCode == RESULT_OK) {
                val finalUrl = currentWebView?.url
                (fragment as? ComponentsWebViewFragment)?.syncCookies(finalUrl)
                currentWebView?.let {
                    NBSWebLoadInstrument.loadUrl(it, finalUrl ?: "")
                    SensorsDataAutoTrackHelper.loadUrl2(it, finalUrl ?: "")
                }
            }
        }

        // Cleared after every handled request code so a stale camera URI is not reused by the next
        // selection.
        photoPath = ""
    }

    fun handleFilePathResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == 10020 && filePathCallback != null) {
            // Example: three picked files give clipData with 3 URIs, but a non-null dataString
            // replaces them with one URI; with neither, a non-blank photoPath yields the camera
            // URI.
            val result: Array<Uri?>? = if (resultCode != RESULT_OK) null else if (intent != null) {
                val dataString = intent.dataString
                val clipData = intent.clipData
                var results: Array<Uri?>? = null
                if (clipData != null) {
                    results = Array(clipData.itemCount) { i -> clipData.getItemAt(i).uri }
                }
                if (dataString != null) {
                    results = arrayOf(Uri.parse(dataString))
                } else if (clipData == null && photoPath.isNotBlank()) {
                    results = arrayOf(Uri.parse(photoPath))
                }
                results
            } else if (photoPath.isNotBlank()) {
                arrayOf(Uri.parse(photoPath))
            } else {
                null
            }
            // Answered once and then set to null so a later result cannot reach the same callback.
            filePathCallback?.onReceiveValue(result)
            filePathCallback = null
        }
    }

    /**
     * Fragment is a var, so the host can reassign it after construction; builder is fixed here.
     */
    init {
        this.fragment = fragment
        this.builder = builder
    }
}
