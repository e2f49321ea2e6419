/*
 * Records microphone audio into an AMR narrowband file in the shared audio directory with one
 * MediaRecorder. The path is fixed at construction. start checks storage and the directory, then
 * configures and starts the recorder; stop ends and releases it, so each instance records once.
 */
package com.tm.support.mic.tmsupmicsdk.utils.record.newRecord;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;

import com.tm.support.mic.tmsupmicsdk.utils.StorageUtil;

import java.io.File;
import java.io.IOException;

/**
 * Audio recorder based on system MediaRecorder
 */
public class AudioRecorder {
    final MediaRecorder recorder = new MediaRecorder();
    final String filePath;
    /**
     * 8000 Hz, the sampling rate AMR narrowband works at.
     */
    private static int sampleRate = 8000;
    Context context;


    public AudioRecorder(String fileName, Context context) {
        this.context = context;
        filePath = buildFilePath(fileName, context);
    }


    /**
     * Same directory and .amr suffix as AudioCacheManager's path pattern, so a file name equal to
     * a file id gives the path its getFilePath returns.
     */
    private String buildFilePath(String fileName, Context context) {
        new StorageUtil();
        return StorageUtil.getAudioDir() + fileName + ".amr";
    }

    /**
     * getMaxAmplitude gives the peak since the previous call, so polling yields the level of each
     * interval.
     */
    public double getAmplitude() {
        if (recorder != null) {
            return recorder.getMaxAmplitude();
        }
        return 0;
    }

    public String getFilePath() {
        return filePath;
    }

    public void start() throws IOException {
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            throw new IOException("SD Card is not mounted," + "It is  " + state
                    + ".");
        }

        File directory = new File(filePath).getParentFile();
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("Path to file could not be created");
        }

        // MediaRecorder needs source, then output format, then encoder, rate and file, then
        // prepare before start; another order throws IllegalStateException.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setAudioSamplingRate(sampleRate);
        recorder.setOutputFile(filePath);
        recorder.prepare();
        recorder.start();
    }


    /**
     * release runs even when stop throws, as MediaRecorder does when stopped with no valid data.
     * After release the recorder cannot be used again.
     */
    public void stop() throws IOException {
        try {
            recorder.stop();
        } finally {
            recorder.release();
        }
    }
}
