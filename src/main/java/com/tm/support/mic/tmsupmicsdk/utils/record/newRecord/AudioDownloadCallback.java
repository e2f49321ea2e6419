/*
 * Receives the outcome of one voice download started by AudioDownloadTask and reports it through
 * that task's AudioPlayCallBack. On success it stores the local path in the task's descriptor,
 * caches an AudioBean under the server message id and then calls back. onCompleted clears the id's
 * downloading mark, and a failure posts a SentryNotice on BizRxBus before reporting.
 */
package com.tm.support.mic.tmsupmicsdk.utils.record.newRecord;

import com.zennoza.tm.tminner.android.pojo.sys.SentryNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.prirator.android.lib.capability.request.file.DownloadListener;
import com.tm.support.mic.tmsupmicsdk.bean.AudioBean;

class AudioDownloadCallback implements DownloadListener {
    final String filePath;
    final int second;
    final String fileId;
    final AudioDownloadTask task;

    AudioDownloadCallback(AudioDownloadTask task, String filePath, String fileId, int second){
        this.task = task;
        this.filePath = filePath;
        this.fileId = fileId;
        this.second = second;
    }

    /**
     * The callback is invoked directly here, not through the main-looper post the task uses. Any
     * exception while building or reporting becomes downloadAudioFail.
     */
    @Override
    public void onSuccess(Object result) {
        try {
            task.meta.setFile(filePath);
            AudioBean audioBean = new AudioBean(task.serMsgId, fileId, second,
                    filePath, task.isSend);
            //先写缓存，再回调
            task.manager.audioCache.put(task.serMsgId, audioBean);
            task.callBack.showAudioSuccess(task.isSend,task.sendStatus,audioBean, task.viewHolder);
        } catch (Exception e) {
            task.callBack.downloadAudioFail(task.serMsgId,task.isSend, task.sendStatus);
        }
    }

    /**
     * Without this removal the id would stay marked, and every later task for it would return
     * early with no callback.
     */
    @Override
    public void onCompleted() {
        task.manager.unmarkDownloading(fileId);
    }

    @Override
    public void onFailure(String msg, int statusCode, Object result) {
        BizRxBus.getDefault().post(new SentryNotice(3040,"com.zennoza.library_common.util.net.download.downloadFile VOICE，错误原因：" + msg, "audio"));
        task.callBack.downloadAudioFail(task.serMsgId,task.isSend, task.sendStatus);
    }

    @Override
    public void onProgress(long bytesWritten, long contentLength, boolean done) {

    }
}
