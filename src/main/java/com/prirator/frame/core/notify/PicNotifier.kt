package com.prirator.frame.core.notify

import android.app.Notification
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import annotations.PublicApi
import com.bumptech.glide.Glide

/**
 * A notification with pictures: the small picture as its large icon, the big one (with its own title and text)
 * when expanded. The pictures are fetched first; one that fails to load is left out.
 */
class PicNotifier : EmailVerifyPresenter() {

    companion object {

        @PublicApi
        @JvmStatic
        fun send(params: ConversationManager) {
            PicNotifier().notify(params)
        }
    }

    override fun getTag(): String = PicNotifier::class.java.simpleName

    override fun notify(params: ConversationManager) {
        Thread {
            val pic = load(params.pic)
            val bigPic = load(params.bigPic)
            Handler(Looper.getMainLooper()).post { post(params, pic, bigPic) }
        }.start()
    }

    private fun post(params: ConversationManager, pic: Bitmap?, bigPic: Bitmap?) {
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder(getContext(), params.getChannel().getId())
        } else {
            NotificationCompat.Builder(getContext())
        }
        configureBuilder(builder, params)?.let {
            if (pic != null) it.setLargeIcon(pic)
            if (bigPic != null) {
                it.setStyle(NotificationCompat.BigPictureStyle().bigPicture(bigPic)
                    .setBigContentTitle(params.bigTitle ?: params.title).setSummaryText(params.bigContent ?: params.content))
            } else if (!params.bigContent.isNullOrEmpty()) {
                it.setStyle(NotificationCompat.BigTextStyle().setBigContentTitle(params.bigTitle ?: params.title).bigText(params.bigContent))
            }
            val notification: Notification = it.build()
            if (params.isForeground()) showForeground(notification) else show(notification)
        }
    }

    private fun load(url: String?): Bitmap? {
        if (url.isNullOrEmpty()) return null
        return try {
            val target = Glide.with(getContext()).asBitmap().load(url).submit()
            try {
                val bitmap = target.get()
                bitmap.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, false)
            } finally {
                Glide.with(getContext()).clear(target)
            }
        } catch (e: Exception) {
            null
        }
    }
}
