/*
 * Lets the user take a photo with the camera app or pick images through the system document picker
 * or the MediaSelector library, and reports each outcome to one shared PickCallback. Call
 * configure (or setCallback/setCallbackWithPath) first, because the callback and the path and
 * compression flags live in this singleton and are read when results arrive. Each request method
 * first asks PermissionManager for the permission set that fits the SDK level, then launches a
 * picker. The host must forward its onActivityResult here, where request codes 1 to 3 are routed.
 * Camera state (cameraFile or cameraUri) is kept in fields between launch and result, and
 * compression runs on an RxJava io thread with delivery on the main thread, so one pick should be
 * in flight at a time.
 */
package com.prirator.britevik.takephoto.picker

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.prirator.frame.common.manager.PermissionManager
import com.prirator.frame.common.util.FileUtils
import com.prirator.britevik.takephoto.BitmapUtils
import com.prirator.britevik.takephoto.PickErrorReason
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.britevik.future.mediaselector.MediaSelector
import com.britevik.future.mediaselector.model.LocalMedia
import model.PickException
import model.PickedFile
import callback.PickCallback
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import listener.MediaResultListener
import config.AppConfig

/**
 * 相机和相册图片选择工具类
 */
@NBSInstrumented
object PhotoPicker {
    // 请求码
    private const val REQUEST_CAMERA = 1
    /**
     * onActivityResult recognises only these three codes, so any result the host forwards with one
     * of them is treated as a pick.
     */
    private const val REQUEST_GALLERY = 2
    /**
     * A multi-select launch gets its own code so onActivityResult reads clipData, the list form,
     * instead of the single data Uri.
     */
    private const val REQUEST_MULTI_GALLERY = 3

    // 回调接口引用
    private var pickCallback: PickCallback? = null

    // 是否需要返回文件路径和压缩设置
    private var isNeedFilePath = false
    /**
     * Read when results arrive, not when a picker launches. While isNeedFilePath is false,
     * deliverResult does nothing and only onUriResult fires; isCompressEnabled also decides
     * whether MediaSelector results are recompressed.
     */
    private var isCompressEnabled = true

    // 相机拍摄的文件及Uri（兼容旧的 FileProvider 模式）
    private var cameraFile: File? = null
    /**
     * Only one of these is set per launch: cameraUri on Q+ and cameraFile below it.
     * onActivityResult reads the one matching IS_SCOPED_STORAGE, and a camera cancel deletes and
     * clears it.
     */
    private var cameraUri: Uri? = null

    // 判断是否使用分区存储模式（Android 10+）
    private val IS_SCOPED_STORAGE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    // 非分区存储模式下相机所需权限（含读写存储权限）
    private val READ_WRITE_CAMERA_PERMISSIONS = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )
    
    // 分区存储模式下相机权限（不需要写外部存储权限）
    private val CAMERA_PERMISSIONS = arrayOf(
        Manifest.permission.CAMERA
    )

    // 存储权限
    private val STORAGE_PERMISSIONS = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    // Android 13（API 33）使用 READ_MEDIA_IMAGES
    private val MEDIA_PERMISSIONS_33 = arrayOf(
        Manifest.permission.READ_MEDIA_IMAGES,
        Manifest.permission.READ_MEDIA_VIDEO
    )

    // Android 14+（API 34）使用部分访问权限
    private val MEDIA_PERMISSIONS_34 = arrayOf(
        Manifest.permission.READ_MEDIA_IMAGES,
        Manifest.permission.READ_MEDIA_VIDEO,
        "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"
    )

    /**
     * 请求相机权限
     */
    @JvmStatic
    fun <T> requestCameraPermission(contextHolder: T) {
        // Only FragmentActivity and Fragment holders are handled; any other type falls through
        // silently and no callback fires.
        when (contextHolder) {
            is FragmentActivity -> {
                // On Q+ the camera writes into a MediaStore row, so storage permissions are
                // unnecessary; below Q it writes a file in the public Pictures directory and needs
                // read/write storage access.
                val permissions = if (IS_SCOPED_STORAGE) {
                    CAMERA_PERMISSIONS // 分区存储只需要相机权限
                } else {
                    READ_WRITE_CAMERA_PERMISSIONS // 旧模式需要存储权限
                }
                // The first lambda opens the camera, and the second reports onPermissionResult
                // with true, the flag that marks the camera path.
                PermissionManager.requestPermissions(
                    contextHolder,
                    {
                        openCamera(contextHolder)
                    },
                    {
                        // true identifies the camera request; every gallery and document path
                        // passes false instead.
                        pickCallback?.onPermissionResult(true)
                    },
                    *permissions
                )
            }
            is Fragment -> {
                // Same permission choice as the activity branch. Both branches are kept because
                // PermissionManager and openCamera are called with the concrete holder type.
                val permissions = if (IS_SCOPED_STORAGE) {
                    CAMERA_PERMISSIONS
                } else {
                    READ_WRITE_CAMERA_PERMISSIONS
                }
                PermissionManager.requestPermissions(
                    contextHolder,
                    {
                        openCamera(contextHolder)
                    },
                    {
                        pickCallback?.onPermissionResult(true)
                    },
                    *permissions
                )
            }
        }
    }


    /**
     * 请求选择图片（显示 GIF）
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    @JvmStatic
    fun <T> pickImages(contextHolder: T, maxSelect: Int = 10) {
        // Always shows GIFs; callers that want them hidden use requestPickImages with isShowGif
        // false.
        requestPickImages(contextHolder, maxSelect, true)
    }
    /**
     * 申请媒体权限后通过媒体选择器选择图片
     *@param contextHolder 上下文持有者（Activity 或 Fragment）
     * @param maxSelect 相册选择时最大多选张数
     * @param isShowGif 是否显示 GIF
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    @JvmStatic
    fun <T> requestPickImages(contextHolder: T, maxSelect: Int = 10, isShowGif: Boolean = true) {
        // Unsupported holder types do nothing, and no permission result is reported.
        when (contextHolder) {
            is FragmentActivity -> {
                // The permission set is chosen by exact SDK level: 33 gets images plus video; 34
                // and above add the partial-selection permission (SDK 34 yields three entries); 32
                // and below use legacy read/write storage.
                val permissions = when {
                    // Android 13（API 33）
                    Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU -> MEDIA_PERMISSIONS_33
                    // Android 14+（API 34+）
                    Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU -> MEDIA_PERMISSIONS_34
                    // Android 12 及以下
                    else -> STORAGE_PERMISSIONS
                }
                PermissionManager.requestPermissions(
                    contextHolder,
                    {
                        // Launches the MediaSelector only after this permission step; its results
                        // come back through MediaResultCallback, not through onActivityResult.
                        pickMedia(contextHolder, maxSelect, isShowGif)
                    },
                    {
                        // false marks the gallery path in the permission result.
                        pickCallback?.onPermissionResult(false)
                    },
                    *permissions
                )
            }
            is Fragment -> {
                val permissions = when {
                    Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU -> MEDIA_PERMISSIONS_33
                    Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU -> MEDIA_PERMISSIONS_34
                    else -> STORAGE_PERMISSIONS
                }
                PermissionManager.requestPermissions(
                    contextHolder,
                    {
                        pickMedia(contextHolder, maxSelect, isShowGif)
                    },
                    {
                        pickCallback?.onPermissionResult(false)
                    },
                    *permissions
                )
            }
        }
    }

    /**
     * 通过系统文档选择器选择图片；非分区存储模式下先申请存储权限
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    @JvmStatic
    @JvmOverloads
    fun <T> openDocument(contextHolder: T, multiple: Boolean = false) {
        // On Q+ the document picker opens without any request; below Q read/write storage is
        // requested first.
        when (contextHolder) {
            is FragmentActivity -> {
                // ACTION_OPEN_DOCUMENT grants access per chosen document, so scoped mode opens the
                // picker straight away.
                if (IS_SCOPED_STORAGE) {
                    openDocumentPicker(contextHolder, multiple)
                } else {
                    PermissionManager.requestPermissions(
                        contextHolder,
                        {
                            openDocumentPicker(contextHolder, multiple)
                        },
                        {
                            pickCallback?.onPermissionResult(false)
                        },
                        *STORAGE_PERMISSIONS
                    )
                }
            }
            is Fragment -> {
                if (IS_SCOPED_STORAGE) {
                    openDocumentPicker(contextHolder, multiple)
                } else {
                    PermissionManager.requestPermissions(
                        contextHolder,
                        {
                            openDocumentPicker(contextHolder, multiple)
                        },
                        {
                            pickCallback?.onPermissionResult(false)
                        },
                        *STORAGE_PERMISSIONS
                    )
                }
            }
        }
    }

    /**
     * 按当前存储模式打开系统相册选择单张图片：分区存储直接打开，否则先申请存储权限；结果经 onActivityResult 交给 deliverResult
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    @JvmStatic
    fun <T> requestGalleryWithMode(contextHolder: T) = openDocument(contextHolder)

    /**
     * 处理返回的文件路径
     */
    private fun deliverResult(context: Context?, realPath: String?, isCameraPicker: Boolean) {
        // Does nothing unless isNeedFilePath is set. An existing file is passed to
        // compressAndDeliver or, with compression off, reported with its length. A null path or a
        // missing file yields onFileResult(null, 0, isCameraPicker).
        if (isNeedFilePath) {
            realPath?.let { path ->
                val file = File(path)
                if (file.exists()) {
                    if (isCompressEnabled) {
                        compressAndDeliver(context, file, isCameraPicker, pickCallback)
                    } else {
                        pickCallback?.onFileResult(file.absolutePath, file.length(), isCameraPicker)
                    }
                } else {
                    pickCallback?.onFileResult(null, 0, isCameraPicker)
                }
            } ?: run {
                pickCallback?.onFileResult(null, 0, isCameraPicker)
            }
        }
    }

    /**
     * 压缩图片并返回 File
     */
    private fun compressImageToFile(realFile: File, context: Context?, emitter: ObservableEmitter<File>) {
        // decodeSampledBitmap is given 1024 by 1024 bounds. Exactly one of onNext or onError is
        // emitted and onComplete is never called, so subscribers react only to those two.
        val compressedBitmap = BitmapUtils.decodeSampledBitmap(realFile.absolutePath, 1024, 1024)
        if (compressedBitmap != null) {
            try {
                // The output always goes to a new temp file from createImageFile, so the source
                // file is never overwritten.
                val outputImageFile = createImageFile(context)

                if (outputImageFile != null) {
                    FileOutputStream(outputImageFile).use { fout ->
                        compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fout)
                        // use closes the stream even when compress throws, and the catch below
                        // turns that failure into COMPRESS_FAILED.
                        fout.flush()
                    }
                    emitter.onNext(outputImageFile)
                } else {
                    emitter.onError(PickException(PickErrorReason.COMPRESS_FAILED))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                emitter.onError(PickException(PickErrorReason.COMPRESS_FAILED))
            }
        } else {
            emitter.onError(PickException(PickErrorReason.COMPRESS_FAILED))
        }
    }

    /**
     * Synchronous counterpart of compressImageToFile, run on the io thread for multi-select. It
     * returns null for a missing source, an undecodable bitmap, a missing temp file or any
     * exception. For a temp file at .../IMG123.jpg, name is "IMG123.jpg" (text after the last '/')
     * and ext is "jpg" (text after the last '.').
     */
    private fun compressToResult(context: Context?, path: String): PickedFile? {
        val realFile = File(path)
        if (!realFile.exists()) return null
        val compressedBitmap = BitmapUtils.decodeSampledBitmap(realFile.absolutePath, 1024, 1024)
        if (compressedBitmap != null) {
            try {
                val outputImageFile = createImageFile(context)

                if (outputImageFile != null) {
                    FileOutputStream(outputImageFile).use { fout ->
                        compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fout)
                        fout.flush()
                    }
                    val absolutePath = outputImageFile.absolutePath
                    return try {
                        val name = absolutePath.substring(absolutePath.lastIndexOf("/") + 1)
                        PickedFile(
                            name = name,
                            filePath = outputImageFile.absolutePath,
                            size = outputImageFile.length(),
                            ext = absolutePath.substring(absolutePath.lastIndexOf(".") + 1)
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * 创建图片文件
     */
    private fun createImageFile(context: Context?): File? {
        // Returns a new empty .jpg, or null when the temp file cannot be created.
        var outputImageFile: File? = null
        
        // API 29 以下存到公共图片目录，API 29+ 存到应用内部 files 目录
        var storageDir = when {
            // Below Q files go to the public Pictures directory; on Q+ they go to the app's
            // internal filesDir, which is null when context is null.
            !IS_SCOPED_STORAGE -> {
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            }
            else -> {
                context?.filesDir
            }
        }
        
        // 目录无法创建时，依次回退到应用专属外部目录、内部目录、缓存目录
        if (storageDir != null && !storageDir.isDirectory && !storageDir.mkdirs()) {
            // Reached only when a non-null directory is not a directory and cannot be created. It
            // then tries the app-specific external dir, filesDir twice, and finally cacheDir,
            // creating it if needed.
            storageDir = context?.getExternalFilesDir(null)
            if (storageDir == null || !storageDir.exists()) {
                storageDir = context?.filesDir
                if (storageDir == null || !storageDir.exists()) {
                    storageDir = context?.filesDir
                    if (storageDir == null || !storageDir.exists()) {
                        storageDir = File(context?.cacheDir?.toString() ?: "")
                        if (!storageDir.exists()) {
                            storageDir.mkdirs()
                        }
                    }
                }
            }
        }
        
        try {
            // createTempFile inserts a generated number between "IMG" and ".jpg", so repeated
            // calls do not collide. A null directory makes Java use the system temp directory, and
            // an IOException leaves the result null.
            outputImageFile = File.createTempFile("IMG", ".jpg", storageDir)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return outputImageFile
    }

    /**
     * 通过 MediaStore 创建图片 URI（API 29+）
     */
    private fun createMediaStoreUri(context: Context?): Uri? {
        // Uses the external image collection when storage is mounted and the internal collection
        // otherwise.
        val collection = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        } else {
            MediaStore.Images.Media.INTERNAL_CONTENT_URI
        }

        // Without a context no row is inserted and the method returns null.
        val resolver = context?.contentResolver ?: return null

        val contentValues = android.content.ContentValues().apply {
            // The display name is stamped to the second with Locale.CHINA digits, in the form
            // IMG_yyyyMMdd_HH_mm_ss.jpg; the camera app later fills the row through its Uri.
            put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_${SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.CHINA).format(Date())}.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        }

        // insert returns the new row's Uri, or null if the provider refuses it.
        return resolver.insert(collection, contentValues)
    }

    /**
     * 打开相册（选择单张或多张图片）
     * 使用系统相册
     */
    fun <T> openDocumentPicker(contextHolder: T, isMulti: Boolean = false) {
        // Public and asks for no permissions, so callers below Q should go through openDocument.
        // The request code chosen here decides how onActivityResult parses the result, and a
        // missing picker app is reported as ACTIVITY_NOT_FOUND with the camera flag false.
        try {
            when (contextHolder) {
                is Activity -> {
                     val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                         setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                         putExtra(Intent.EXTRA_ALLOW_MULTIPLE, isMulti)
                     }
                    // Activities and Fragments receive their own onActivityResult, so each host
                    // must forward the result here with the same request code.
                    contextHolder.startActivityForResult(intent, if (isMulti) REQUEST_MULTI_GALLERY else REQUEST_GALLERY)
                        
                }
                is Fragment -> {
                     val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                         setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                         putExtra(Intent.EXTRA_ALLOW_MULTIPLE, isMulti)
                     }
                    contextHolder.startActivityForResult(intent, if (isMulti) REQUEST_MULTI_GALLERY else REQUEST_GALLERY)
                }
            }
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            pickCallback?.onError(PickErrorReason.ACTIVITY_NOT_FOUND, false)
        }
    }

    /**
     * 打开相机
     */
    fun <T> openCamera(contextHolder: T) {
        // Public and asks for no permissions; requestCameraPermission is the gated entry. The
        // output target is created before launch and kept in a field so onActivityResult can find
        // the photo after the camera returns.
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        try {
            when (contextHolder) {
                is Activity -> {
                    if (IS_SCOPED_STORAGE) {
                        // API 29+：使用 MediaStore URI
                        cameraUri = createMediaStoreUri(contextHolder)
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                        // Lets the camera app write into the MediaStore Uri that this app owns.
                        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        contextHolder.startActivityForResult(cameraIntent, REQUEST_CAMERA)
                    } else {
                        // API < 29：使用 FileProvider
                        cameraFile = createImageFile(contextHolder)
                        // createTempFile has already created the empty file, so isFile is true
                        // whenever creation succeeded.
                        if (cameraFile != null && cameraFile!!.isFile) {
                            // FileProvider turns the private path into a content Uri the camera
                            // app can open, using the authority from AppConfig.
                            val fileUri = getFileUri(contextHolder, cameraFile)
                            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
                            contextHolder.startActivityForResult(cameraIntent, REQUEST_CAMERA)
                        } else {
                            // Reported with the camera flag true; no activity is started.
                            pickCallback?.onError(PickErrorReason.FILE_NOT_FOUND, true)
                        }
                    }
                }
                is Fragment -> {
                    if (IS_SCOPED_STORAGE) {
                        // API 29+：使用 MediaStore URI
                        cameraUri = createMediaStoreUri(contextHolder.activity)
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        contextHolder.startActivityForResult(cameraIntent, REQUEST_CAMERA)
                    } else {
                        // API < 29：使用 FileProvider
                        cameraFile = createImageFile(contextHolder.activity)
                        if (cameraFile != null && cameraFile!!.isFile) {
                            val fileUri = getFileUri(contextHolder.activity, cameraFile)
                            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
                            contextHolder.startActivityForResult(cameraIntent, REQUEST_CAMERA)
                        } else {
                            pickCallback?.onError(PickErrorReason.FILE_NOT_FOUND, true)
                        }
                    }
                }
            }
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            // Thrown by startActivityForResult when no app handles ACTION_IMAGE_CAPTURE.
            pickCallback?.onError(PickErrorReason.ACTIVITY_NOT_FOUND, true)
        }
    }

    /**
     * 通过媒体选择器选择图片：最大可选数量、是否显示 GIF
     */
    private fun <T> pickMedia(contextHolder: T, maxSelect: Int = 10, isShowGif: Boolean = true) {
        // ctx is kept apart from the selector because MediaResultCallback needs a Context to
        // create compressed files. A Fragment without an activity, or any other holder type,
        // launches nothing.
        var ctx: Context? = null
        val  selector: MediaSelector? = when (contextHolder) {
            is Activity -> {
                ctx = contextHolder
                MediaSelector.fromContext(contextHolder)
            }
            is Fragment -> {
                ctx = contextHolder.activity
                MediaSelector.fromFragment(contextHolder)
            }
            else -> null
        }

        // 按媒体类型打开相册，并设置最大可选数量和是否显示 GIF
        val albumQuery = selector?.openGallery(MediaSelector.mediaType())?.setMaxSelectNum(maxSelect)?.setShowGif(isShowGif)
        // The selector is launched only when both a context and a query exist; otherwise the call
        // ends quietly.
        if (ctx != null && albumQuery != null) {
            albumQuery.forResult(MediaResultCallback(ctx))
        }
    }

    /**
     * Returns null if either argument is null. FileProvider.getUriForFile throws
     * IllegalArgumentException when the authority or the file's location does not match a provider
     * declared in the manifest.
     */
    private fun getFileUri(cxt: Context?, file: File?): Uri? = if (cxt != null && file != null) {
        FileProvider.getUriForFile(
            cxt,
            AppConfig.authority() ?: "",
            file
        )
    } else null

    /**
     * Also resets needFilePath to false and compression to true, because configure overwrites all
     * three fields.
     */
    @JvmStatic
    fun setCallback(callback: PickCallback?) = configure(callback)

    /**
     * For example, setCallbackWithPath(cb, true) sets needFilePath true and leaves compression on.
     */
    @JvmStatic
    fun setCallbackWithPath(callback: PickCallback?, needFilePath: Boolean) = configure(callback, needFilePath)

    /**
     * Each call replaces the previous callback, so an earlier listener stops getting results,
     * including those still being compressed.
     */
    @JvmStatic
    fun configure(callback: PickCallback?, needFilePath: Boolean = false, needCompress: Boolean = true) {
        pickCallback = callback
        isNeedFilePath = needFilePath
        isCompressEnabled = needCompress
    }

    /**
     * Route point for results of the launches above. activity supplies the ContentResolver and
     * path lookup, and a null activity produces ACTIVITY_NOT_FOUND on the gallery and scoped
     * camera paths.
     */
    @JvmStatic
    fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK and RESULT_CANCELED are handled; any other result code is ignored.
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    REQUEST_CAMERA -> {
                        // 相机拍摄成功
                        if (IS_SCOPED_STORAGE) {
                            // Android 10+ 使用 MediaStore URI
                            pickCallback?.onUriResult(cameraUri, true)
                            // 将 URI 解析为真实路径后交给 deliverResult 处理
                            activity?.let { ctx -> cameraUri?.let { uri -> deliverResult(ctx, FileUtils.getRealPathFromUri(ctx, uri), true) } } ?: pickCallback?.onError(PickErrorReason.ACTIVITY_NOT_FOUND, true)
                        } else {
                            // API 29 以下：使用预先创建的文件
                            if (cameraFile == null || cameraFile?.isFile == false) {
                                // Without the pre-created file there is nothing to read, and the
                                // failure is reported as COMPRESS_FAILED.
                                pickCallback?.onError(PickErrorReason.COMPRESS_FAILED, true)
                                return
                            }
                            // 以拍摄时间重命名文件
                            val f = SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.getDefault())
                            // Renames the temp file to a timestamped name in the same directory,
                            // in the form IMG_yyyyMMdd_HH_mm_ss.jpg.
                            val name = String.format("IMG_%s.jpg", f.format(Date()))
                            val pictureFile = File(cameraFile?.parentFile, name)
                            // If a file with that name already exists, for example a second photo
                            // in the same second, the temp name is kept. A failed renameTo also
                            // keeps cameraFile on the old name.
                            if (!pictureFile.exists()) {
                                if (cameraFile!!.renameTo(pictureFile)) {
                                    cameraFile = pictureFile
                                }
                            }
                            // 通知系统更新媒体库
                            val options = BitmapFactory.Options()
                            // With inJustDecodeBounds set, the decode reads only the image header
                            // and allocates no pixels.
                            options.inJustDecodeBounds = true
                            NBSBitmapFactoryInstrumentation.decodeFile(cameraFile!!.absolutePath, options)
                            // Scanning the final path adds the photo to the system media library
                            // so galleries can see it.
                            MediaScannerConnection.scanFile(activity?.applicationContext, arrayOf(cameraFile!!.absolutePath), null, null)
                            // The Uri is reported first and the file path second, so a callback
                            // may see onUriResult before onFileResult.
                            pickCallback?.onUriResult(getFileUri(activity, cameraFile), true)
                            deliverResult(activity, cameraFile!!.absolutePath, true)
                        }
                    }
                    // onUriResult fires even when the Uri is null. After that, a missing activity
                    // or Uri is reported as ACTIVITY_NOT_FOUND.
                    REQUEST_GALLERY -> {
                        // 相册选择单张图片成功
                        val uri = data?.data
                        pickCallback?.onUriResult(uri, false)
                        if (activity != null && uri != null) {
                            deliverResult(activity, FileUtils.getRealPathFromUri(activity, uri), false)
                        } else {
                            pickCallback?.onError(PickErrorReason.ACTIVITY_NOT_FOUND, false)
                        }
                    }
                    // When clipData is empty and data.data is null, nothing is reported.
                    REQUEST_MULTI_GALLERY -> {
                        // 相册多选图片成功
                        if (data != null && data.clipData != null && data.clipData!!.itemCount > 0) {
                            // 多选：逐个压缩并收集结果
                            Observable.create<ArrayList<PickedFile>> { emitter ->
                                val list = ArrayList<PickedFile>()
                                // Runs on the io thread. Items whose path cannot be resolved, or
                                // whose compression returns null, are skipped, so three selected
                                // images with one unresolvable give a list of two.
                                for (i in 0 until data.clipData!!.itemCount) {
                                    val itemUri = data.clipData!!.getItemAt(i).uri
                                    val path = activity?.let { FileUtils.getRealPathFromUri(it, itemUri) }
                                    // 对于多选，在后台线程按压缩设置生成 PickedFile，并在主线程回调 onSuccess
                                    val pf: PickedFile? = if (!path.isNullOrEmpty()) {
                                        // With compression off, name and ext are cut from the
                                        // resolved path, and File.length gives 0 if the file does
                                        // not exist.
                                        if (isCompressEnabled) compressToResult(activity, path) else PickedFile(
                                            name = path.substring(path.lastIndexOf("/") + 1),
                                            filePath = path,
                                            size = File(path).length(),
                                            ext = path.substring(path.lastIndexOf(".") + 1)
                                        )
                                    } else null
                                    if (pf != null) list.add(pf)
                                }
                                // The whole list is sent in one onNext, and it can be empty if
                                // every item was skipped.
                                emitter.onNext(list)
                            }
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(MediaResultCallback.ListResultObserver())
                        } else if (data != null && data.data != null) {
                            // 单选（兼容某些提供者）
                            val uri = data.data
                            // Some providers return a multi-select pick as a single data Uri, so
                            // it takes the same route as REQUEST_GALLERY.
                            pickCallback?.onUriResult(uri, false)
                            if (activity != null && uri != null) {
                                deliverResult(activity, FileUtils.getRealPathFromUri(activity, uri), false)
                            } else {
                                pickCallback?.onError(PickErrorReason.ACTIVITY_NOT_FOUND, false)
                            }
                        }
                    }
                }
            }
            // Cancelled gallery pickers need no cleanup because nothing was created before launch.
            Activity.RESULT_CANCELED -> {
                if (requestCode == REQUEST_CAMERA) {
                    // 取消拍照时删除预先创建的文件并清理引用
                    cameraUri?.let { uri -> activity?.contentResolver?.delete(uri, null, null) }
                    // The MediaStore row inserted before launch is deleted first, so no empty
                    // image entry remains; clearing the field stops a later result from reusing
                    // it.
                    cameraUri = null
                    if (cameraFile != null && cameraFile?.exists() == true) {
                        cameraFile?.delete()
                        cameraFile = null
                    }
                }
            }
        }
    }

    /**
     * 等比例压缩图片并返回到主线程（使用 rxjava2）； isCameraPicker 指示是否来自相机。
     */
    fun compressAndDeliver(context: Context?, realFile: File, isCameraPicker: Boolean, pickCallback: PickCallback?) {
        // Uses the callback passed in, not the field, so CompressObserver keeps reporting to that
        // callback even if configure runs before compression finishes.
        val path = realFile.absolutePath
        if (path.isNullOrEmpty()) return
        // 如果后缀为 gif，则跳过压缩并直接返回原始路径
        if (path.contains(".") && path.substring(path.lastIndexOf(".") + 1).lowercase(Locale.US) == "gif") {
            pickCallback?.onFileResult(realFile.absolutePath, realFile.length(), isCameraPicker)
            return
        }
        // The decode and write run on the io thread, and CompressObserver runs on the main thread.
        Observable.create<File> { emitter ->
            compressImageToFile(realFile, context, emitter)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CompressObserver(pickCallback, isCameraPicker))
    }

    /**
     * Holds the callback and camera flag captured at launch. onNext reports the compressed file's
     * path and length, and any error becomes COMPRESS_FAILED.
     */
    class CompressObserver(private val pickCallback: PickCallback?, private val isCameraPicker: Boolean) : Observer<File> {
        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(tempFile: File) {
            pickCallback?.onFileResult(tempFile.absolutePath, tempFile.length(), isCameraPicker)
        }

        override fun onComplete() {
        }

        override fun onError(e: Throwable) {
            pickCallback?.onError(PickErrorReason.COMPRESS_FAILED, isCameraPicker)
        }
    }

    /**
     * Receives MediaSelector results. It reads isCompressEnabled and pickCallback from PhotoPicker
     * when the result arrives, and uses contextHolder only to create compressed output files.
     */
    class MediaResultCallback(private val contextHolder: Context?) : MediaResultListener<LocalMedia> {
        override fun onResult(result: ArrayList<LocalMedia>?) {
            // With compression on, the work moves to the io thread and ListResultObserver delivers
            // the list on the main thread.
            if (isCompressEnabled) {
                Observable.create<ArrayList<PickedFile>> { emitter ->
                    val list = ArrayList<PickedFile>()
                    if (result != null) {
                        for (media in result) {
                            val realPath = media.realPath ?: ""
                            val mime = media.mimeType
                            // The GIF check uses the MIME type, for example "image/gif". The
                            // original file is listed unchanged, and an item that throws while
                            // being built is dropped.
                            if (!mime.isNullOrBlank() && mime.lowercase(Locale.US).contains("gif")) { // Skip GIF compression
                                try {
                                    val p = PickedFile(
                                        name = media.fileName,
                                        filePath = realPath,
                                        size = media.size,
                                        ext = realPath.substring(realPath.lastIndexOf(".") + 1)
                                    )
                                    list.add(p)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                continue
                            }
                            val realFile = File(realPath)
                            // Missing files are skipped quietly, so the list can be shorter than
                            // the selection.
                            if (!realFile.exists()) continue
                            val compressedBitmap = BitmapUtils.decodeSampledBitmap(realFile.absolutePath, 1024, 1024)
                            if (compressedBitmap != null) {
                                try {
                                    val outputImageFile = createImageFile(contextHolder)
                                    if (outputImageFile != null) {
                                        FileOutputStream(outputImageFile).use { fout ->
                                            compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fout)
                                            fout.flush()
                                        }
                                        val absolutePath = outputImageFile.absolutePath
                                        try {
                                            val p = PickedFile(
                                                name = absolutePath.substring(absolutePath.lastIndexOf("/") + 1),
                                                filePath = outputImageFile.absolutePath,
                                                size = outputImageFile.length(),
                                                ext = absolutePath.substring(absolutePath.lastIndexOf(".") + 1)
                                            )
                                            list.add(p)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                    // A null result still emits an empty list, so onSuccess is called with no
                    // items.
                    emitter.onNext(list)
                }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ListResultObserver())
            } else {
                // 直接返回 PickedFile 列表，不进行压缩处理
                pickCallback?.let { cb ->
                    val retList = result?.map { media ->
                        PickedFile(
                            name = media.fileName,
                            filePath = media.realPath,
                            size = media.size,
                            ext = media.realPath.substring(media.realPath.lastIndexOf(".") + 1)
                        )
                    }

                    // Runs on the caller's thread, and retList is null when the selector returned
                    // a null result.
                    cb.onSuccess(retList)
                }
            }
        }

        /**
         * A cancelled selection reaches no callback.
         */
        override fun onCancel() {
        }

        /**
         * Shared by the multi-select gallery path and the MediaSelector path. It reads
         * PhotoPicker.pickCallback when the list arrives, so a configure call made meanwhile
         * redirects the result.
         */
        class ListResultObserver : Observer<List<PickedFile>> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(tempFile: List<PickedFile>) {
                pickCallback?.onSuccess(tempFile)
            }

            override fun onComplete() {
            }

            override fun onError(e: Throwable) {
                // Any error on the list stream is reported as COMPRESS_FAILED with the camera flag
                // false.
                pickCallback?.onError(PickErrorReason.COMPRESS_FAILED, false)
            }
        }
    }
}
