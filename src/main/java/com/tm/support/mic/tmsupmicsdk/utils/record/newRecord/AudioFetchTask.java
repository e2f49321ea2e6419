/*
 * Gets a playable file for a record message on a pool thread. A cached AudioBean or an existing
 * local file is reported through postShowAudioSuccessLite; otherwise the voice file is downloaded
 * into the manager's audio directory. Unlike AudioDownloadTask, it checks for a null path before
 * marking the id, so no mark ever needs undoing. Every return path closes the instrumentation
 * begun at the top of run.
 */
package com.tm.support.mic.tmsupmicsdk.utils.record.newRecord;

import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.tm.support.mic.tmsupmicsdk.activity.ChatListActivity;
import com.tm.support.mic.tmsupmicsdk.bean.AudioBean;
import com.tm.support.mic.tmsupmicsdk.biz.record.impl.RecordMsgAudioDownloadCallBack;
import com.tm.support.mic.tmsupmicsdk.http.AppOkHttpUtils;
import com.tm.support.mic.tmsupmicsdk.http.FileProperty;
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlUtils;

@NBSInstrumented
class AudioFetchTask implements Runnable {
    public
    transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    final AudioCacheManager manager;
    final MessageMeta.MultiMediaDescriptor meta;
    final String serMsgId;
    final RecordMsgAudioDownloadCallBack callBack;

    AudioFetchTask(AudioCacheManager audioCacheManager,
                   MessageMeta.MultiMediaDescriptor meta,
                   String serMsgId, RecordMsgAudioDownloadCallBack callBack) {
        this.manager = audioCacheManager;
        this.meta = meta;
        this.serMsgId = serMsgId;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        String fileId = meta.getFileId();
        int second = meta.getSecond();
        // Null when the file id would resolve outside the audio directory, and fileExists treats
        // null as absent.
        String downFile = manager.getFilePath(fileId);
        // The cache is keyed by server message id, so another message sharing the same file id is
        // not a hit.
        if (manager.audioCache.containsKey(serMsgId)) {
            AudioBean audioBean = manager.audioCache.get(serMsgId);
            manager.postShowAudioSuccessLite(callBack, audioBean);
            NBSRunnableInstrumentation.sufRunMethod(this);
            return;
        }
        if (manager.fileExists(downFile)) {
            AudioBean audioBean = new AudioBean(serMsgId, fileId, second,
                    downFile, false);
            //先写缓存，再回调
            manager.audioCache.put(serMsgId, audioBean);
            manager.postShowAudioSuccessLite(callBack, audioBean);
            NBSRunnableInstrumentation.sufRunMethod(this);
            return;
        }
        // A null path returns without calling either callback method.
        if (downFile == null) {
            NBSRunnableInstrumentation.sufRunMethod(this);
            return;
        }
        //判断是否请求
        if(manager.isDownloading(fileId)){
            NBSRunnableInstrumentation.sufRunMethod(this);
            return;
        }
        // Marked only after the null check, so the only way on from here is the download below,
        // whose callback's onCompleted clears the mark.
        manager.markDownloading(fileId);

        // Processing download
        String path = AvatarUrlUtils.buildVoiceDownloadUrl(fileId, manager.token);
        AppOkHttpUtils.downloadFile(FileProperty.VOICE, ChatListActivity.class.getSimpleName(), path, new AudioFetchCallback(this,downFile, fileId, second), fileId, "fileToken=" + MTCoreData.getDefault().fileToken);
        NBSRunnableInstrumentation.sufRunMethod(this);
    }

}
