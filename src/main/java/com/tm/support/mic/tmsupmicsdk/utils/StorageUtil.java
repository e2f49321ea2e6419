package com.tm.support.mic.tmsupmicsdk.utils;

import com.zennoza.tm.tminner.mtcore.MTSDKCore;

import storage.PathUtils;

/** Where the chat keeps its files: the IM SDK's folder, with downloads under Download/. */
public class StorageUtil {

    public static String getStoragePath() {
        return PathUtils.getRootPath(MTSDKCore.getDefault().getAppContext());
    }
}
