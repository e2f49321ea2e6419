package com.tm.support.mic.tmsupmicsdk.http;

import com.tm.support.mic.tmsupmicsdk.utils.StorageUtil;

import java.io.File;

/** The kinds of chat file AppOkHttpUtils.downloadFile stores, each where its readers look for it by file id. */
public enum FileProperty {
    /** A voice clip: the audio directory's <fileId>.amr, as AudioCacheManager.getFilePath names it. */
    VOICE;

    public File target(String fileId) {
        return new File(StorageUtil.getAudioDir() + fileId + ".amr");
    }
}
