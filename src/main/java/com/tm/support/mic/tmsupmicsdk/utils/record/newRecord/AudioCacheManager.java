/*
 * Keeps one shared manager that maps voice-message file ids to local .amr paths, tracks which ids
 * are downloading, caches AudioBean results by server message id, and runs download work on a
 * three-thread pool. downloadAudio and fetchAudio each hand a task to the pool. The task checks
 * audioCache, the file on disk and the downloading list. It then either posts a result back
 * through postShowAudioSuccess or postShowAudioSuccessLite, or starts a download whose callback
 * fills audioCache and clears the mark. getFilePath keeps every path inside the audio directory,
 * and toImageBean separately builds an ImageMessageBean for image or video messages.
 */
package com.tm.support.mic.tmsupmicsdk.utils.record.newRecord;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.tm.support.mic.tmsupmicsdk.bean.AudioBean;
import com.tm.support.mic.tmsupmicsdk.bean.ImageMessageBean;
import com.tm.support.mic.tmsupmicsdk.biz.chat.adapter.MessageListAdapter;
import com.tm.support.mic.tmsupmicsdk.biz.record.impl.RecordMsgAudioDownloadCallBack;
import com.tm.support.mic.tmsupmicsdk.utils.ConversationManager;
import com.tm.support.mic.tmsupmicsdk.utils.message.MultiMediaUtils;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageFilePathUtils;
import com.tm.support.mic.tmsupmicsdk.utils.StorageUtil;
import com.tm.support.mic.tmsupmicsdk.utils.record.AudioPlayerManager;
import json.GsonUtils;
import common.StringUtils2;
import callback.AudioPlayCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;

/**
 * Audio Download Manager
 */
public final class AudioCacheManager {

    private Context appContext;
    private static AudioCacheManager instance;
    /**
     * Finished results keyed by server message id, package-visible so tasks and download callbacks
     * read and write it directly. The synchronized wrapper makes each single call atomic, but a
     * containsKey followed by get is still two separate calls.
     */
    Map<String, AudioBean> audioCache = Collections.synchronizedMap(new HashMap<String, AudioBean>());
    /**
     * File ids with a download in flight. A task adds the id before starting a download and the
     * callback's onCompleted removes it, so other tasks for the same id return early instead of
     * downloading twice.
     */
    private List<String> downloadingFiles = Collections.synchronizedList(new ArrayList<String>());
    private ExecutorService executor;
    /**
     * Login token used in the voice download URL. It stays empty if the account lookup fails, and
     * getInstance retries the lookup while it is empty.
     */
    String token = "";
    /**
     * Format string of audio directory plus %s.amr; it stays empty if the constructor throws
     * before setting it.
     */
    private String pathPattern = "";

    /**
     * Any exception here is printed and swallowed, so getInstance returns an instance even when
     * setup stopped part way.
     */
    private AudioCacheManager() {
        try {
            appContext = MTSDKCore.getDefault().getAppContext();
            executor = Executors.newFixedThreadPool(3);

            //音频下载需要的token
            loadToken();
            pathPattern = StorageUtil.getAudioDir() + "%s.amr";
            AudioPlayerManager.getInstance().init(appContext);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void loadToken() {
        try {
            token = MTCoreData.getDefault()
                    .findAccount(ConversationManager.getInstance().getUserId()).getLastToken();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void markDownloading(String fileId) {
        downloadingFiles.add(fileId);
    }

    /**
     * Obtain the file management instance
     */
    public synchronized static AudioCacheManager getInstance() {
        // Lazy singleton guarded by the class lock. On later calls an empty token triggers another
        // account lookup, so a token missing at first use is picked up later.
        if (instance == null) {
            instance = new AudioCacheManager();
        } else if (StringUtils.isEmpty(instance.token)) {
            instance.loadToken();
        }
        return instance;
    }

    boolean isDownloading(String fileId) {
        return downloadingFiles.contains(fileId);
    }


    boolean fileExists(String path) {
        return StringUtils.isNotEmpty(path) && new File(path).exists();
    }

    /**
     * Determine if the file has been downloaded
     */
    private boolean isFileDownloaded(String fileId) {
        return fileExists(getFilePath(fileId));
    }

    /**
     * List.remove drops only the first matching entry, so an id added twice needs two removals.
     */
    void unmarkDownloading(String fileId) {
        downloadingFiles.remove(fileId);
    }

    /**
     * Fills the id into pathPattern, e.g. id abc gives <audioDir>/abc.amr. It returns null when
     * the result would leave the audio directory, and callers treat null as no usable local path.
     */
    public String getFilePath(String fileId) {
        String path = String.format(pathPattern, fileId);
        System.out.println(path);
        if (!isInsideAudioDir(path)) {
            return null;
        }
        return path;
    }

    /**
     * Compares the canonical audio directory with the candidate's canonical parent, with .. and
     * links resolved. Id abc has parent <audioDir> and passes; ../x resolves above it and fails;
     * a/b has parent <audioDir>/a and fails. An IOException counts as outside.
     */
    private boolean isInsideAudioDir(String path) {
        try {
            // Formatting with an empty id leaves <audioDir>/.amr, whose parent is the audio
            // directory itself.
            File base = new File(String.format(pathPattern, "")).getParentFile();
            File baseDir = (base == null ? new File("") : base).getCanonicalFile();
            File parent = new File(path).getCanonicalFile().getParentFile();
            return parent != null && parent.equals(baseDir);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns null for a null message, for message types 200 and 201, for text with neither the
     * image nor the video marker, and when the metadata has no media descriptor. Otherwise it
     * fills the bean from the first descriptor only.
     */
    public ImageMessageBean toImageBean(MessageInfo message) {
        if (message == null) {
            return null;
        }
        if ((message.getMsgType().value() != 200) && (message.getMsgType().value() != 201)) {
            if (!message.getMessage().contains(AppConfig.getImageMarker()) && !message.getMessage().contains(AppConfig.getVideoMarker())) {
                return null;
            } else {
                ImageMessageBean bean = new ImageMessageBean();
                MessageMeta messageMeta = GsonUtils.fromJson(message.getMsgMeta(), MessageMeta.class);
                MessageMeta.CustomMeta customMeta = messageMeta.getCustomMeta();
                MessageMeta.MultiMediaDescriptor meta = null;
                if ((customMeta != null) && (customMeta.getMultiMedias() != null) && (!customMeta.getMultiMedias().isEmpty())) {
                    meta = (MessageMeta.MultiMediaDescriptor) customMeta.getMultiMedias().get(0);
                }

                // With send status -1 the server id is set only when present, in its string form;
                // any other status passes it through unchanged, null included.
                if (message.getSendStatus() == -1) {
                    if (message.getSvrMsgId() != null) {
                        bean.setSeverMsgId(message.getSvrMsgId() + "");
                    }
                } else {
                    bean.setSeverMsgId(message.getSvrMsgId());
                }

                if (meta == null) {
                    return null;
                }
                String fileId = meta.getFileId();
                bean.setFileId(fileId);
                if (meta.getExtend() != null) {
                    bean.setFormatType(meta.getExtend());
                }
                // Video messages take their paths from MessageFilePathUtils plus a play path and a
                // size (0 when absent); images take display and download paths from
                // MultiMediaUtils.
                if (message.getMessage().contains(AppConfig.getVideoMarker())) {
                    bean.setShowPath(MessageFilePathUtils.getFilePath(message));
                    bean.setDownloadPath(MessageFilePathUtils.getDownloadPath(message));
                    bean.setVideoPlayPath(MessageFilePathUtils.getVideoPlayPath(message));
                    bean.setSize(meta.getSize() != null ? meta.getSize().intValue() : 0);
                } else {
                    bean.setShowPath(MultiMediaUtils.getMediaDisplayPath(message));
                    bean.setDownloadPath(MultiMediaUtils.getFirstMediaFileUrl(message));
                }

                bean.setMeta_str(JSON.toJSONString(message.getMsgMeta()));
                bean.setIsXiyizhanGif(StringUtils2.isEmpty(meta.getEmText()) ? 0 : 1);

                bean.setWidth(meta.getWidth());
                bean.setHeight(meta.getHeight());
                bean.setFileName(meta.getFileName());
                // 0 when the image marker is present, else 1, so a message carrying both markers
                // counts as an image.
                int mediaType = message.getMessage().contains(AppConfig.getImageMarker()) ? 0 : 1;
                bean.setMediaType(mediaType);

                return bean;

            }
        } else {
            return null;
        }
    }


    public Map<String, AudioBean> getAudioCache() {
        return audioCache;
    }

    /**
     * A null descriptor returns with no callback at all. Otherwise the work runs on the pool, so
     * the caller never blocks on disk or network.
     */
    public void downloadAudio(final String serMsgId, final boolean isSend, final int sendStatus,
                              final MessageMeta.MultiMediaDescriptor meta, final MessageInfo msgBean,
                              final MessageListAdapter.ViewHolder viewHolder,
                              final AudioPlayCallBack callBack) {
        if (meta == null) {
            return;
        }
        executor.execute(new AudioDownloadTask(this, meta, msgBean, isSend, sendStatus, serMsgId, callBack, viewHolder));
    }

    public void fetchAudio(String serMsgId, MessageMeta.MultiMediaDescriptor meta, RecordMsgAudioDownloadCallBack callBack) {
        if (meta == null) {
            return;
        }
        executor.execute(new AudioFetchTask(this, meta, serMsgId, callBack));
    }


    /**
     * Callback for download completion
     */
    protected void postShowAudioSuccess(final AudioPlayCallBack callBack, final boolean isSend, final int sendStatus, final AudioBean audioBean,
                                        final MessageListAdapter.ViewHolder viewHolder) {
        // Tasks run on pool threads, so the result is posted to the main looper before the
        // callback touches the view holder.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                callBack.showAudioSuccess(isSend, sendStatus, audioBean, viewHolder);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     * Callback for download completion
     */
    protected void postShowAudioSuccessLite(final RecordMsgAudioDownloadCallBack callBack, final AudioBean audioBean) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                callBack.showAudioSuccess(audioBean);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }
}
