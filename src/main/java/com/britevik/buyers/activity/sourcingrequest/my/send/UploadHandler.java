/*
 * Drives the file-upload chain for SendRfqPresenterImpl one message at a time. Code 0 handles the
 * file at index arg1. A file with no local path gets its id marked as existing and is skipped. A
 * file with a local path is uploaded, and UploadFileCallback posts the next index. Code 1 submits
 * the request.
 */
package com.britevik.buyers.activity.sourcingrequest.my.send;

import android.os.Handler;
import android.os.Message;

import com.britevik.buyers.activity.http.AdvertApi;
import com.britevik.components.module.RFQContentFiles;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

@NBSInstrumented
class UploadHandler extends Handler {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

    final SendRfqPresenterImpl presenter;

    UploadHandler(SendRfqPresenterImpl p) {
        presenter = p;
    }

    @Override
    public void handleMessage(Message msg) {
        NBSRunnableInstrumentation.preRunMethod(this);
        switch (msg.what) {
            case 0: {
                // 没有本地路径的已有文件，文件ID未带标记时补上 _$_1
                RFQContentFiles filesData = presenter.files.get(msg.arg1);
                // For example, an id "abc" with no local path becomes "abc_$_1"; "abc_$_0" or an
                // empty id is left alone.
                if (presenter.isEmptyText(filesData.fileLocalPath) && !presenter.isEmptyText(filesData.eFileId)
                        && !filesData.eFileId.contains("_$_0") && !filesData.eFileId.contains("_$_1")) {
                    filesData.eFileId += "_$_1";
                }
                if (!presenter.isEmptyText(filesData.fileLocalPath)) {
                    // No next message is posted here; UploadFileCallback sends it after the upload
                    // succeeds, which keeps the uploads sequential.
                    AdvertApi.uploadFile(presenter.new UploadFileCallback(msg.arg1), filesData.fileLocalPath);
                } else {
                    // With three files, index 2 gives 3 < 3, which is false, so code 1 ends the
                    // chain.
                    if (msg.arg1 + 1 < presenter.files.size()) {
                        presenter.uploadHandler.sendMessage(presenter.uploadHandler.obtainMessage(0, msg.arg1 + 1, -1));
                    } else {
                        presenter.uploadHandler.sendEmptyMessage(1);
                    }
                }
            }
            break;
            case 1:
                presenter.onFilesUploaded();
                break;
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
