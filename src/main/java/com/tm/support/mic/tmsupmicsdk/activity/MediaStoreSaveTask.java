/*
 * Runnable that copies a downloaded file into the media store using the application context,
 * passing a MediaStoreSaveCallback so that the result flows back to the waiting emitter.
 * DownloadCallback starts it on a new thread from Android Q on.
 */
package com.tm.support.mic.tmsupmicsdk.activity;

import com.zennoza.tm.tminner.mtcore.MTSDKCore;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tm.support.mic.tmsupmicsdk.utils.MediaStoreHelper;

import java.io.File;

@NBSInstrumented
class MediaStoreSaveTask implements Runnable {

    final DownloadCallback callback;
    final File file;

    MediaStoreSaveTask(DownloadCallback callback, File file) {
        this.callback = callback;
        this.file = file;
    }

    @Override
    public void run() {
        // Uses the SDK's application context rather than the activity, so the save does not depend
        // on the preview screen still being alive.
        MediaStoreHelper.saveFileToMediaStore(MTSDKCore.getDefault().getAppContext(), file, new MediaStoreSaveCallback(MediaStoreSaveTask.this));
    }
}
