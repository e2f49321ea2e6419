/*
 * Starts the download of one media bean into a target directory when the Rx observable is
 * subscribed. It checks the file name first, then hands the emitter to a DownloadCallback, which
 * finishes it when the download ends. subscribe returns as soon as the download is started.
 */
package com.tm.support.mic.tmsupmicsdk.activity;

import com.tm.support.mic.tmsupmicsdk.bean.ImageMessageBean;
import com.tm.support.mic.tmsupmicsdk.utils.FileDownloader;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.IOException;

import io.reactivex.annotations.NonNull;

class DownloadOnSubscribe implements ObservableOnSubscribe<File> {

    final ChatMediaPreViewActivity activity;
    final ImageMessageBean bean;
    /**
     * Holds the target directory, not the output file; the file name is taken from the bean.
     */
    final File file;

    DownloadOnSubscribe(ChatMediaPreViewActivity activity, ImageMessageBean bean, File file) {
        this.activity = activity;
        this.bean = bean;
        this.file = file;
    }

    @Override
    public void subscribe(@NonNull ObservableEmitter<File> e) throws Exception {
        // Only the last path segment is used, so names like "x/../y.mp4" can only write "y.mp4"
        // into the target directory.
        String fileName = new File(bean.getFileName()).getName();
        // An empty, "." or ".." name would resolve to the directory itself or its parent, so the
        // emitter fails with an IOException and no download starts.
        if (fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)) {
            e.onError(new IOException("Invalid file name: " + bean.getFileName()));
            return;
        }
        FileDownloader.getInstance().download(bean.getDownloadPath(), file.getAbsolutePath(),
                fileName, new DownloadCallback(DownloadOnSubscribe.this, e));
    }
}
