/*
 * Turns the media-store save result into the final events of the download emitter, reached through
 * the task's DownloadCallback.
 */
package com.tm.support.mic.tmsupmicsdk.activity;

import com.tm.support.mic.tmsupmicsdk.inteface.SaveFileCallback;

class MediaStoreSaveCallback implements SaveFileCallback {

    final MediaStoreSaveTask task;

    MediaStoreSaveCallback(MediaStoreSaveTask task) {
        this.task = task;
    }

    @Override
    public void onError(Exception e) {
        task.callback.emitter.onError(e);
    }

    @Override
    public void onSuccess() {
        // Success emits the downloaded file itself, not a media-store URI, and then completes.
        task.callback.emitter.onNext(task.file);
        task.callback.emitter.onComplete();
    }
}
