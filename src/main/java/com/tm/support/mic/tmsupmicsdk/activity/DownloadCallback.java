/*
 * Receives the download result for one save and completes the Rx emitter handed in by
 * DownloadOnSubscribe. From Android Q on, a successful file is first passed to MediaStoreSaveTask
 * on a new thread, and MediaStoreSaveCallback finishes the emitter; below Q the file is emitted at
 * once.
 */
package com.tm.support.mic.tmsupmicsdk.activity;

import android.os.Build;

import com.tm.support.mic.tmsupmicsdk.utils.FileDownloader;

import io.reactivex.ObservableEmitter;

import java.io.File;

class DownloadCallback implements FileDownloader.DownloadListener2 {

    final DownloadOnSubscribe owner;
    final ObservableEmitter emitter;


    DownloadCallback(DownloadOnSubscribe owner, ObservableEmitter emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    @Override
    public void onError(Exception e) {
        // Download failures go straight to the observer's onError.
        emitter.onError(e);
    }

    @Override
    public void onSuccess(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The media-store copy runs on its own thread, and the emitter stays open until
            // MediaStoreSaveCallback reports back.
            new Thread(new MediaStoreSaveTask(DownloadCallback.this, file)).start();
        } else {
            emitter.onNext(file);
            emitter.onComplete();
        }
    }

    @Override
    public void onProgress(int progress) {
    }
}
