package com.prirator.android.lib.capability.request.file;

/** Told how a file download goes: its progress, then success (the file) or failure, then that it has ended either way. */
public interface DownloadListener {

    void onSuccess(Object result);

    void onCompleted();

    void onFailure(String msg, int statusCode, Object result);

    void onProgress(long bytesWritten, long contentLength, boolean done);
}
