/*
 * Lets Glide load GlideUrl models as InputStreams: each build call wraps one shared OkHttp client
 * in a new OkHttpUrlLoader.
 */
package com.prirator.britevik.imageloader.core

import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.prirator.frame.httpclient.HttpClientConfigHelper
import java.io.InputStream
import okhttp3.OkHttpClient

class OkHttpLoaderFactory
/**
 * With no argument, the client comes from HttpClientConfigHelper's ClientFactory, built with true
 * and 30L.
 */
@JvmOverloads constructor(private val client: OkHttpClient = HttpClientConfigHelper.ClientFactory().createClient(true, 30L)) : ModelLoaderFactory<GlideUrl, InputStream> {

    // Nothing is released here; the shared client stays open.
    override fun teardown() { }

    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<GlideUrl, InputStream> {
        return OkHttpUrlLoader(client)
    }

}
