package com.britevik.future.attachment.view.upload

import android.os.Handler
import android.os.Looper
import com.britevik.future.attachment.model.FutureAttachmentBean
import com.prirator.frame.httpclient.HttpClientConfigHelper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer
import org.json.JSONObject
import java.io.File
import java.io.IOException

/**
 * Uploads each file as a multipart form (the file parts and the form fields), reporting progress;
 * the server answers with the file's id in content.fileId (or attachId).
 */
class MICAttachmentPresenter : FutureEmailVerifyPresenter.Presenter {
    private var view: FutureEmailVerifyPresenter.View? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    private val client by lazy { HttpClientConfigHelper.ClientFactory().createClient(false, 60) }

    override fun attachView(view: FutureEmailVerifyPresenter.View) {
        this.view = view
    }

    override fun detachView() {
        view = null
    }

    override fun uploadFile(attach: FutureAttachmentBean, url: String?, commonParams: Map<String, String>?, fileParams: Map<String, String>?) {
        val files = fileParams.orEmpty().mapValues { File(it.value) }.filterValues { it.isFile }
        if (url.isNullOrEmpty() || files.isEmpty()) {
            onMain { it.onUploadFailed(attach, "-1", "No file to upload") }
            return
        }
        val form = MultipartBody.Builder().setType(MultipartBody.FORM)
        commonParams.orEmpty().forEach { (name, value) -> form.addFormDataPart(name, value) }
        files.forEach { (name, file) ->
            form.addFormDataPart(name, attach.fileName ?: file.name, file.asRequestBody("application/octet-stream".toMediaTypeOrNull()))
        }
        val body = ProgressBody(form.build()) { sent, total -> onMain { it.onUploadProgress(attach, sent, total) } }
        client.newCall(Request.Builder().url(url).post(body).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                onMain { it.onUploadFailed(attach, "-1", e.message) }
            }

            override fun onResponse(call: Call, response: Response) {
                val json = runCatching { JSONObject(response.body?.string().orEmpty()) }.getOrNull()
                val content = json?.optJSONObject("content")
                val fileId = content?.optString("fileId")?.takeIf { it.isNotEmpty() } ?: content?.optString("attachId")
                if (response.isSuccessful && !fileId.isNullOrEmpty()) {
                    onMain { it.onUploadSuccess(attach, fileId) }
                } else {
                    val code = json?.optString("code")?.takeIf { it.isNotEmpty() } ?: response.code.toString()
                    onMain { it.onUploadFailed(attach, code, json?.optString("message")?.takeIf { it.isNotEmpty() } ?: response.message) }
                }
            }
        })
    }

    private fun onMain(action: (FutureEmailVerifyPresenter.View) -> Unit) {
        mainHandler.post { view?.let(action) }
    }

    /** Counts the bytes written of a body. */
    private class ProgressBody(private val body: RequestBody, private val progress: (Long, Long) -> Unit) : RequestBody() {
        override fun contentType() = body.contentType()

        override fun contentLength() = body.contentLength()

        override fun writeTo(sink: BufferedSink) {
            val total = contentLength()
            var sent = 0L
            val counting = object : ForwardingSink(sink) {
                override fun write(source: Buffer, byteCount: Long) {
                    super.write(source, byteCount)
                    sent += byteCount
                    if (total > 0) progress(sent, total)
                }
            }.buffer()
            body.writeTo(counting)
            counting.flush()
        }
    }
}
