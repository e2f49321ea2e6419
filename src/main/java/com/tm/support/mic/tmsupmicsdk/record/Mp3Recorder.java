/*
 * Records microphone audio with one MediaRecorder, writing an MPEG-4 container with AAC encoding
 * to the voice directory under the given name plus ".mp3". Call prepareAndStart once, then
 * stopAndRelease once; after release the final MediaRecorder cannot be reused, so each recording
 * needs a new instance.
 */
package com.tm.support.mic.tmsupmicsdk.record;

import android.content.Context;
import android.media.MediaRecorder;

import com.tm.support.mic.tmsupmicsdk.utils.StorageUtil;

import java.io.File;
import java.io.IOException;

public class Mp3Recorder {
    private static int sampleRate = 8000;

    final String filePath;
    final MediaRecorder recorder = new MediaRecorder();
    Context context;

    public Mp3Recorder(String fileName, Context context) {
        this.context = context;
        this.filePath = buildFilePath(fileName);
    }

    private String buildFilePath(String fileName) {
        return StorageUtil.getVoiceDir() + fileName + ".mp3";
    }

    public double getAmplitude() {
        if (recorder != null) {
            // Returns the peak amplitude sampled since the previous call, so repeated polling
            // gives one peak per interval.
            return (recorder.getMaxAmplitude());
        }
        return 0;
    }

    public String getFilePath() {
        return filePath;
    }

    public void prepareAndStart() throws IOException {
        // Try to create the parent directory
        File parentPath = new File(filePath).getParentFile();
        if (!parentPath.exists() && !parentPath.mkdirs()) {
            throw new IOException("Path to file could not be created");
        }

        // MediaRecorder needs this order: audio source, output format, encoder and file, then
        // prepare before start.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(filePath);
        recorder.prepare();
        recorder.start();
    }

    public void stopAndRelease() throws IOException {
        // release runs in finally so native resources are freed even when stop throws, as it does
        // when no audio was captured.
        try {
            recorder.stop();
        } finally {
            recorder.release();
        }
    }
}
