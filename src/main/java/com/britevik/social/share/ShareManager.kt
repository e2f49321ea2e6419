package com.britevik.social.share

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import com.britevik.social.model.share.ShareDataContent
import com.britevik.social.model.share.SharePlatform
import social.share.callback.ShareCallback

/**
 * Sends a share to the platform its content names: through that platform's app (a text with the
 * title, description and link), by mail, to the clipboard (the link), or into the gallery (the
 * local picture). The answer of a platform's screen comes back through onActivityResult.
 */
object ShareManager {
    const val REQUEST_CODE_SHARE = 0x5348

    private val platformPackages = mapOf(
        SharePlatform.WeiXin to "com.tencent.mm",
        SharePlatform.WeiXinTimeLine to "com.tencent.mm",
        SharePlatform.QQ to "com.tencent.mobileqq",
        SharePlatform.FaceBook to "com.facebook.katana",
        SharePlatform.Twitter to "com.twitter.android",
        SharePlatform.LinkedIn to "com.linkedin.android",
        SharePlatform.Pinterest to "com.pinterest",
        SharePlatform.WhatsApp to "com.whatsapp",
    )

    private var pendingPlatform: SharePlatform? = null
    private var pendingCallback: ShareCallback? = null

    @JvmStatic
    fun share(activity: Activity?, content: ShareDataContent, callback: ShareCallback) {
        val platform = content.shareChannel
        callback.onShareStart(platform)
        // The share delegate hands the top activity, which may be gone: nothing to share from then.
        if (activity == null) return callback.showShareFailed()
        val text = listOf(content.title, content.description, content.webUrl)
            .filterNot { it.isNullOrBlank() }.joinToString("\n")
        when (platform) {
            null -> callback.showShareError()
            SharePlatform.CopyLink -> {
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText(content.title, content.webUrl))
                callback.showShareCompleted(platform)
            }
            SharePlatform.SavePic -> {
                val saved = content.picLocalUrl?.let {
                    runCatching {
                        MediaStore.Images.Media.insertImage(activity.contentResolver, it, content.title, content.description)
                    }.getOrNull()
                }
                if (saved != null) callback.showShareCompleted(platform) else callback.showShareFailed()
            }
            SharePlatform.Email -> start(
                activity,
                Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                    .putExtra(Intent.EXTRA_SUBJECT, content.title)
                    .putExtra(Intent.EXTRA_TEXT, text),
                platform, callback,
            )
            else -> start(
                activity,
                Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, content.title)
                    .putExtra(Intent.EXTRA_TEXT, text)
                    .setPackage(platformPackages[platform]),
                platform, callback,
            )
        }
    }

    private fun start(activity: Activity, intent: Intent, platform: SharePlatform, callback: ShareCallback) {
        // A platform whose app is not installed gets the platform error.
        if (intent.resolveActivity(activity.packageManager) == null) {
            callback.showPlatformError(platform)
            return
        }
        pendingPlatform = platform
        pendingCallback = callback
        activity.startActivityForResult(intent, REQUEST_CODE_SHARE)
    }

    /** Screens that share hand their results here; the share in progress hears how it ended. */
    @JvmStatic
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CODE_SHARE) return
        val callback = pendingCallback ?: return
        val platform = pendingPlatform
        pendingCallback = null
        pendingPlatform = null
        // Share and mail targets finish without setting a result, so the return itself marks the share as done.
        callback.showShareCompleted(platform)
    }
}
