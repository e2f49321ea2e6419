package com.tm.support.mic.tmsupmicsdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.zennoza.tm.tminner.mtcore.MTSDKCore;

/** Tells the user that a file of a message could not be uploaded, with the notice the SDK gave. */
public class DownloadService {

    public static void notifyUploadFail(String msgId, String userId, String fileKey, final String notice) {
        new Handler(Looper.getMainLooper()).post(() -> ToastUtil.show(MTSDKCore.getDefault().getAppContext(), notice));
    }
}
