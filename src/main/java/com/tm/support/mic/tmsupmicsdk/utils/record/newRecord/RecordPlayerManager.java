package com.tm.support.mic.tmsupmicsdk.utils.record.newRecord;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

import recording.InputLengthListener;

/**
 * Records the chat's voice messages (AudioRecorder, at most 60 s) and plays them back one at a
 * time. When a clip ends, the row's handler gets 101 (a sent clip) or 102 (a received one).
 */
public class RecordPlayerManager {

    /** 1 while a clip plays, 0 when none does, -1 when the last clip could not be started. */
    public static int playState = 0;

    private static final int MAX_RECORD_SECONDS = 60;
    private static RecordPlayerManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private Handler handler;
    private MediaPlayer.OnCompletionListener listener;
    private int finishCode;

    private AudioRecorder recorder;
    private InputLengthListener recordCallback;
    private long recordStart;
    private long recordDuration;
    private boolean cancelRecord;

    private final Runnable maxLengthReached = new Runnable() {
        @Override
        public void run() {
            stopRecord();
            if (recordCallback != null && hasRecordFile()) {
                recordCallback.onReachMaxLength(getRecordFilePath(), recordDuration);
            }
        }
    };

    public static synchronized RecordPlayerManager getInstance() {
        if (instance == null) {
            instance = new RecordPlayerManager();
        }
        return instance;
    }

    public void startRecord(Context context) throws IOException {
        recorder = new AudioRecorder(String.valueOf(System.currentTimeMillis()), context);
        recorder.start();
        recordStart = System.currentTimeMillis();
        recordDuration = 0;
        mainHandler.postDelayed(maxLengthReached, MAX_RECORD_SECONDS * 1000L);
    }

    public void setRecordCallback(InputLengthListener recordCallback) {
        this.recordCallback = recordCallback;
    }

    public void setCancelRecord(boolean cancelRecord) {
        this.cancelRecord = cancelRecord;
    }

    public void stopRecord() {
        mainHandler.removeCallbacks(maxLengthReached);
        if (recorder != null && recordStart > 0) {
            recordDuration = (System.currentTimeMillis() - recordStart) / 1000;
            recordStart = 0;
            try {
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void cancelRecord() {
        stopRecord();
        recordDuration = 0;
    }

    public boolean hasRecordFile() {
        return recorder != null && new File(recorder.getFilePath()).exists();
    }

    public String getRecordFilePath() {
        return recorder == null ? null : recorder.getFilePath();
    }

    /** The last recording's length in whole seconds. */
    public long getRecordDuration() {
        return recordDuration;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setListener(MediaPlayer.OnCompletionListener listener) {
        this.listener = listener;
    }

    public void playSendAudio(Context context, String path, int position, ImageView icon, Handler handler) {
        start(path, handler, 101);
    }

    public void playReceiveAudio(Context context, String path, int position, ImageView icon, Handler handler) {
        start(path, handler, 102);
    }

    public void play(Context context, String path, int position, ImageView icon, Handler handler) {
        start(path, handler, 102);
    }

    /** Ends the clip playing, if any, and tells the handler as a finished clip does. */
    public void stop(Handler handler) {
        if (player != null) {
            release();
            if (handler != null) {
                handler.sendEmptyMessage(finishCode);
            }
        }
    }

    private void start(String path, Handler handler, int code) {
        if (player != null) {
            stop(this.handler);
        }
        this.handler = handler;
        this.finishCode = code;
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Handler finished = RecordPlayerManager.this.handler;
                    release();
                    if (finished != null) {
                        finished.sendEmptyMessage(finishCode);
                    }
                    if (listener != null) {
                        listener.onCompletion(mp);
                    }
                }
            });
            player.prepare();
            player.start();
            playState = 1;
        } catch (Exception e) {
            e.printStackTrace();
            release();
            playState = -1;
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        playState = 0;
    }
}
