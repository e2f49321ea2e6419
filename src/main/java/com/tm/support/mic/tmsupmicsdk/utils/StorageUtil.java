package com.tm.support.mic.tmsupmicsdk.utils;

import com.zennoza.tm.tminner.mtcore.MTSDKCore;

import storage.PathUtils;

/** Where the chat keeps its files: the IM SDK's folder, with downloads under Download/ and recordings under voice/ and audio/. */
public class StorageUtil {

    public static String getStoragePath() {
        return PathUtils.getRootPath(MTSDKCore.getDefault().getAppContext());
    }

    /** Where the chat's downloaded pictures are cached, ending in a separator. */
    public static String getBaseCacheDir() {
        return PathUtils.ensureDir(getStoragePath() + "/cache") + "/";
    }

    public static String getCacheDirectory() {
        return getBaseCacheDir();
    }

    /** Where saved pictures go, ending in a separator. */
    public static String getSaveDirectory() {
        return PathUtils.ensureDir(getStoragePath() + "/Pictures") + "/";
    }

    /** Where voice messages are recorded as mp3, ending in a separator. */
    public static String getVoiceDir() {
        return PathUtils.ensureDir(getStoragePath() + "/voice") + "/";
    }

    /** Where voice messages are recorded as amr and received ones kept, ending in a separator. */
    public static String getAudioDir() {
        return PathUtils.ensureDir(getStoragePath() + "/audio") + "/";
    }
}
