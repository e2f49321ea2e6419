/*
 * Decides on a pool thread how one voice message gets a playable file, then reports it through
 * AudioPlayCallBack or starts a download. Received messages and sent messages with status 1 reuse
 * a cached AudioBean or an existing file at the manager's path. They skip ids already downloading,
 * and otherwise mark the id and download. Sent messages with any other status use the message's
 * own media URL and never download. Every return path closes the instrumentation begun at the top
 * of run.
 */
package com.tm.support.mic.tmsupmicsdk.utils.record.newRecord;

import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.tm.support.mic.tmsupmicsdk.activity.ChatListActivity;
import com.tm.support.mic.tmsupmicsdk.bean.AudioBean;
import com.tm.support.mic.tmsupmicsdk.biz.chat.adapter.MessageListAdapter;
import com.tm.support.mic.tmsupmicsdk.http.AppOkHttpUtils;
import com.tm.support.mic.tmsupmicsdk.http.FileProperty;
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlUtils;
import callback.AudioPlayCallBack;
import common.StringUtils2;

@NBSInstrumented
class AudioDownloadTask implements Runnable {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    final AudioCacheManager manager;
    final MessageMeta.MultiMediaDescriptor meta;
    final MessageInfo msgBean;
    final boolean isSend;
    final int sendStatus;
    final String serMsgId;
    final AudioPlayCallBack callBack;
    final MessageListAdapter.ViewHolder viewHolder;

    AudioDownloadTask(AudioCacheManager audioCacheManager,
                      MessageMeta.MultiMediaDescriptor meta,
                      MessageInfo msgBean, boolean isSend, int sendStatus, String serMsgId, AudioPlayCallBack callBack, MessageListAdapter.ViewHolder viewHolder) {
        this.manager = audioCacheManager;
        this.meta = meta;
        this.msgBean = msgBean;
        this.isSend = isSend;
        this.sendStatus = sendStatus;
        this.serMsgId = serMsgId;
        this.callBack = callBack;
        this.viewHolder = viewHolder;
    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        String fileId = meta.getFileId();
        int second = meta.getSecond();
        // Null when the file id would point outside the audio directory.
        String downFile = manager.getFilePath(fileId);
        // Local media location of the message, used only for sent messages whose status is not 1.
        String filePath = msgBean.getMediaUrl();
        //发送消息
        if (isSend) {
            //fileId
            fileId = meta.getFileId();
            //判断发送的消息发送状态
            if (1 == sendStatus) {
                // Status 1 with a valid target path: an existing file is reused, with a cached
                // bean preferred over a new one, and a missing file falls through to a download.
                if (StringUtils2.isNotEmpty(downFile)) {
                    if (manager.fileExists(downFile)) {
                        if (manager.audioCache.containsKey(serMsgId)) {
                            AudioBean audioBean = manager.audioCache.get(serMsgId);
                            manager.postShowAudioSuccess(callBack, isSend, sendStatus, audioBean, viewHolder);
                        } else {
                            AudioBean audioBean = new AudioBean(serMsgId, fileId, second,
                                    downFile, isSend);
                            manager.audioCache.put(serMsgId, audioBean);
                            manager.postShowAudioSuccess(callBack, isSend, sendStatus, audioBean, viewHolder);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                        return;
                    } else {//文件已经不存在
                        // Another task's mark is kept, so no second download starts for the
                        // same id.
                        if(manager.isDownloading(fileId)){//文件正在下载,直接返回
                            NBSRunnableInstrumentation.sufRunMethod(this);
                            return;
                        }
                        manager.markDownloading(fileId);
                    }
                } else {
                    // Status 1 with no valid path: only a cached bean can be shown; otherwise the
                    // id is marked and the null check below ends the run.
                    if (manager.audioCache.containsKey(serMsgId)) {
                        AudioBean audioBean = manager.audioCache.get(serMsgId);
                        manager.postShowAudioSuccess(callBack, isSend, sendStatus, audioBean, viewHolder);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                        return;
                    }
                    if (manager.isDownloading(fileId)){
                        NBSRunnableInstrumentation.sufRunMethod(this);
                        return;
                    }
                    manager.markDownloading(fileId);
                }
            } else{
                // use the local media path of the sent message
                if (StringUtils2.isNotEmpty(filePath)) {
                    if (manager.audioCache.containsKey(serMsgId)) {
                        AudioBean audioBean = manager.audioCache.get(serMsgId);
                        manager.postShowAudioSuccess(callBack, isSend, sendStatus, audioBean, viewHolder);
                    } else {
                        AudioBean audioBean = new AudioBean(serMsgId, fileId, second,
                                filePath, isSend);
                        manager.audioCache.put(serMsgId, audioBean);
                        manager.postShowAudioSuccess(callBack, isSend, sendStatus, audioBean, viewHolder);
                    }
                }
                // Reached with or without a result, so an empty media path ends here with no
                // callback.
                NBSRunnableInstrumentation.sufRunMethod(this);
                return;
            }

        } else {
            // Received messages check the cache first, then the file on disk, then whether a
            // download is already in flight.
            if (manager.audioCache.containsKey(serMsgId)) {
                AudioBean audioBean = manager.audioCache.get(serMsgId);
                manager.postShowAudioSuccess(callBack, isSend, sendStatus, audioBean, viewHolder);
                NBSRunnableInstrumentation.sufRunMethod(this);
                return;
            }
            if (manager.fileExists(downFile)) {
                AudioBean audioBean = new AudioBean(serMsgId, fileId, second,
                        downFile, isSend);
                //先写缓存，再回调
                manager.audioCache.put(serMsgId, audioBean);
                manager.postShowAudioSuccess(callBack, isSend, sendStatus, audioBean, viewHolder);
                NBSRunnableInstrumentation.sufRunMethod(this);
                return;
            }
            if(manager.isDownloading(fileId)){
                NBSRunnableInstrumentation.sufRunMethod(this);
                return;
            }
            manager.markDownloading(fileId);
        }

        // A null target reaches here from the status-1 branch without a path or from a received
        // message. The mark just set is removed so later requests for the id are not blocked.
        if (downFile == null) {
            manager.unmarkDownloading(fileId);
            NBSRunnableInstrumentation.sufRunMethod(this);
            return;
        }

        // Processing download
        String path = AvatarUrlUtils.buildVoiceDownloadUrl(fileId, manager.token);
        // The URL carries the file id and the manager's token, the extra fileToken string comes
        // from MTCoreData, and the callback gets downFile as the save location. The mark is
        // cleared by the callback's onCompleted, not here.
        AppOkHttpUtils.downloadFile(FileProperty.VOICE, ChatListActivity.class.getSimpleName(), path, new AudioDownloadCallback(this,downFile, fileId, second), fileId, "fileToken=" + MTCoreData.getDefault().fileToken);
        NBSRunnableInstrumentation.sufRunMethod(this);
    }

}
