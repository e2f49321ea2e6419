/*
 * Receives the outcome of one voice download started by AudioFetchTask and reports it through
 * RecordMsgAudioDownloadCallBack. On success it records the local path in the descriptor, caches
 * an AudioBean with isSend false under the server message id, and then calls back. onCompleted
 * releases the id's downloading mark, and a failure only reports the server id, with no notice
 * posted.
 */
package com.tm.support.mic.tmsupmicsdk.utils.record.newRecord;

import com.prirator.android.lib.capability.request.file.DownloadListener;
import com.tm.support.mic.tmsupmicsdk.bean.AudioBean;

class AudioFetchCallback implements DownloadListener {

    final String filePath;
    final int second;
    final String fileId;
    final AudioFetchTask audioFetchTask;

    AudioFetchCallback(AudioFetchTask audioFetchTask,String filePath, String fileId, int second) {
        this.audioFetchTask = audioFetchTask;
        this.filePath = filePath;
        this.fileId = fileId;
        this.second = second;
    }

    /**
     * Exceptions during caching or the callback become downloadAudioFail with the server id.
     */
    @Override
    public void onSuccess(Object result) {
        try {
            audioFetchTask.meta.setFile(filePath);
            AudioBean audioBean = new AudioBean(audioFetchTask.serMsgId, fileId, second,
                    filePath, false);
            //先写缓存，再回调
            audioFetchTask.manager.audioCache.put(audioFetchTask.serMsgId, audioBean);
            audioFetchTask.callBack.showAudioSuccess(audioBean);
        } catch (Exception e) {
            audioFetchTask.callBack.downloadAudioFail(audioFetchTask.serMsgId);
        }
    }



    @Override
    public void onCompleted() {
        audioFetchTask.manager.unmarkDownloading(fileId);
    }

    @Override
    public void onFailure(String msg, int statusCode, Object result) {
        audioFetchTask.callBack.downloadAudioFail(audioFetchTask.serMsgId);
    }

    @Override
    public void onProgress(long bytesWritten, long contentLength, boolean done) {

    }
}
