package com.britevik.future.mediaselector

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.britevik.future.mediaselector.model.LocalMedia
import com.prirator.frame.common.util.FileUtils
import listener.MediaResultListener

/**
 * Picks pictures from the device's gallery for a screen and hands them back as LocalMedia, at
 * most the number set, GIFs left out when they are not to be shown.
 */
class MediaSelector private constructor(private val activity: FragmentActivity?) {

    companion object {
        @JvmStatic
        fun fromContext(activity: Activity) = MediaSelector(activity as? FragmentActivity)

        @JvmStatic
        fun fromFragment(fragment: Fragment) = MediaSelector(fragment.activity)

        /** What the gallery is opened for: pictures. */
        @JvmStatic
        fun mediaType(): String = "image/*"
    }

    fun openGallery(mimeType: String) = GalleryQuery(activity, mimeType)

    class GalleryQuery internal constructor(private val activity: FragmentActivity?, private val mimeType: String) {
        private var maxSelectNum = 1
        private var showGif = true

        fun setMaxSelectNum(maxSelectNum: Int) = apply { this.maxSelectNum = maxSelectNum }

        fun setShowGif(showGif: Boolean) = apply { this.showGif = showGif }

        fun forResult(listener: MediaResultListener<LocalMedia>) {
            val host = activity ?: return
            val fragment = GalleryResultFragment()
            fragment.query = this
            fragment.listener = listener
            host.supportFragmentManager.beginTransaction().add(fragment, "MediaSelector").commitNowAllowingStateLoss()
        }

        internal fun intent(): Intent = Intent(Intent.ACTION_GET_CONTENT)
            .setType(mimeType)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectNum > 1)

        internal fun toMedia(activity: Activity, uris: List<Uri>): ArrayList<LocalMedia> {
            val media = uris.map { uri ->
                val resolver = activity.contentResolver
                var name: String? = null
                var size = 0L
                resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)?.use {
                    if (it.moveToFirst()) {
                        name = it.getString(0)
                        size = it.getLong(1)
                    }
                }
                LocalMedia(name, size, resolver.getType(uri), FileUtils.getRealPathFromUri(activity, uri) ?: "")
            }.filter { showGif || it.mimeType?.contains("gif", ignoreCase = true) != true }
            return ArrayList(media.take(maxSelectNum))
        }
    }

    /** Opens the system's picker for its screen and turns the answer into LocalMedia. */
    class GalleryResultFragment : Fragment() {
        internal var query: GalleryQuery? = null
        internal var listener: MediaResultListener<LocalMedia>? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val request = query?.intent()
            try {
                if (request != null) startActivityForResult(request, 0x4D53) else finish()
            } catch (e: ActivityNotFoundException) {
                listener?.onCancel()
                finish()
            }
        }

        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            val host = activity
            val uris = data?.clipData?.let { clip -> (0 until clip.itemCount).map { clip.getItemAt(it).uri } }
                ?: listOfNotNull(data?.data)
            if (resultCode == Activity.RESULT_OK && host != null && uris.isNotEmpty()) {
                listener?.onResult(query?.toMedia(host, uris))
            } else {
                listener?.onCancel()
            }
            finish()
        }

        private fun finish() {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}
