package com.britevik.future.components.utils.download

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.prirator.frame.httpclient.HttpClientConfigHelper
import java.net.URL
import okhttp3.Request

/** Fetches a web image as a bitmap: through the app's HTTP client, or else straight from its URL. */
class BitmapLoader {
    fun loadBitmap(url: String): Bitmap? = runCatching {
        HttpClientConfigHelper.ClientFactory().createOkHttpClient().newCall(Request.Builder().url(url).build()).execute()
            .use { response -> response.body?.byteStream()?.let { BitmapFactory.decodeStream(it) } }
    }.getOrNull()

    fun loadBitmapFallback(url: String): Bitmap? = runCatching {
        URL(url).openStream().use { BitmapFactory.decodeStream(it) }
    }.getOrNull()
}
