package com.tm.support.mic.tmsupmicsdk.glideProcessor;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.tm.support.mic.tmsupmicsdk.inteface.ImageLoadListener;

/** Shows a full-size picture's download progress as a percentage on the preview's text. */
public class ProgressTextListener {
    private final TextView progressText;
    private final ImageLoadListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ProgressTextListener(TextView progressText, ImageLoadListener listener) {
        this.progressText = progressText;
        this.listener = listener;
    }

    public void onProgress(int percent) {
        if (progressText != null) {
            mainHandler.post(() -> progressText.setText(percent + "%"));
        }
    }
}
