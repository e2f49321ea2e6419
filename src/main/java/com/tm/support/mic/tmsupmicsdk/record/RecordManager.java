/*
 * Controls voice-message recording through one shared instance. init stores the maximum duration,
 * a context and the AudioManager. startRecording creates an Mp3Recorder named by the current time,
 * sets the static state to STATE_IDLE (which here marks a recording in progress) and starts a
 * timer thread. That thread adds 0.2 to elapsedSeconds every 200 ms while the state stays
 * STATE_IDLE and posts messages to a RecordHandler, which stops at the limit and calls the
 * listener. finishRecording and stopRecording move the state off STATE_IDLE, stop the recorder and
 * post MSG_STOP or MSG_CANCEL after a delay; state and elapsedSeconds are static and shared by
 * both threads.
 */
package com.tm.support.mic.tmsupmicsdk.record;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import com.prirator.android.lib.AppManager;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;

import common.StringUtils2;

import java.io.File;
import java.lang.reflect.Method;

public class RecordManager {
    static int STATE_IDLE = 1;
    static int STATE_RECORDING = 2;
    /**
     * Left without a value, so it is 0, the same as state's starting value; a new manager
     * therefore counts as stopped and startRecording can begin.
     */
    static int STATE_STOPPED;
    
    private Context context;
    private static RecordManager instance;
    
    Mp3Recorder recorder;
    
    /**
     * In seconds; init replaces it, and 0 turns the limit off in the timer loop.
     */
    private int maxDuration = 15;
    /**
     * finishRecording marks recordings shorter than this many seconds invalid and cancels them.
     */
    private static int minDuration = 1;
    
    RecordListener listener;
    
    /**
     * Set to true by each successful start and to false by finishRecording for a too-short take;
     * deleteInvalidFile removes the file only while it is false.
     */
    private boolean valid = true;
    protected boolean notifyProgress = true;
    
    private AudioManager audioManager;
    
    public boolean recording = false;
    static int state;
    static float elapsedSeconds;
    private Thread recordThread;
    
    private RecordManager() {
    }
    
    public static RecordManager getInstance() {
        if (instance == null) {
            instance = new RecordManager();
        }
        return instance;
    }
    

    public static String formatDuration(int duration) {
        // Zero is shown as one second, so 0 gives 1" and 7 gives 7"; other values, negative ones
        // included, pass through.
        int dur = duration == 0 ? 1 : duration;
        return dur + "\"";
    }
    
    private void forceHeadsetRouting() {
        try {
            // Calls the hidden AudioSystem.setForceUse(FOR_COMMUNICATION, FORCE_HEADPHONES) by
            // reflection; if the class, method or fields cannot be reached, the exception is
            // printed and routing stays as it was.
            Class<?> audioSystem = Class.forName("android.media.AudioSystem");
            final Method mForceUse = audioSystem.getDeclaredMethod("setForceUse",
                    new Class[]{int.class, int.class});
            mForceUse.setAccessible(true);
            int forCommunication = audioSystem.getField("FOR_COMMUNICATION").getInt(audioSystem);
            int forceHeadphones = audioSystem.getField("FORCE_HEADPHONES").getInt(audioSystem);
    
            mForceUse.invoke(null, new Object[]{new Integer(forCommunication), new Integer(forceHeadphones)});
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void finishRecording() {
        recording = true;
        
        try {
            // Only a recording in progress is stopped; otherwise only MSG_CANCEL is posted.
            // Leaving STATE_IDLE first ends the timer loop. At 0.6 s the take is marked invalid,
            // the state becomes STATE_STOPPED and MSG_CANCEL follows in 200 ms; at 3.0 s the state
            // stays STATE_RECORDING and MSG_STOP follows in 500 ms.
            if (state == STATE_IDLE) {
                state = STATE_RECORDING;
                
                
                if (elapsedSeconds < minDuration) {
                    valid = false;
                    state = STATE_STOPPED;
                }
                recorder.stopAndRelease();
                
                if (state == STATE_STOPPED)
                    handler.sendEmptyMessageDelayed(RecordHandler.MSG_CANCEL, 200);
                else
                    handler.sendEmptyMessageDelayed(RecordHandler.MSG_STOP, 500);
            } else {
                handler.sendEmptyMessageDelayed(RecordHandler.MSG_CANCEL, 200);
            }
        } catch (Exception e) {
            // If stopping the recorder throws, the same state check still picks cancel or finish,
            // so the listener is told either way.
            if (state == STATE_STOPPED) {
                handler.sendEmptyMessageDelayed(RecordHandler.MSG_CANCEL, 200);
            } else {
                handler.sendEmptyMessageDelayed(RecordHandler.MSG_STOP, 500);
            }
            
            e.printStackTrace();
        }
    }


    
    public void setEarpieceMode(boolean earpieceMode) {
        // Earpiece mode turns the speaker off, points the current activity's volume keys at the
        // voice-call stream, enters communication mode and forces headphone routing; otherwise the
        // speaker goes on in normal mode. audioManager is set only by init, so init must come
        // first.
        if (earpieceMode) {
            audioManager.setSpeakerphoneOn(false);
            Activity currentActivity = AppManager.getInstance().getCurrentActivity();
            if (currentActivity != null) {
                // 切换到电话音量
                currentActivity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            }
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            forceHeadsetRouting();
        } else {
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }
    
    public void stopRecording() {
        // Unlike finishRecording, no minimum duration is checked: a recording in progress always
        // ends with MSG_STOP after 500 ms.
        if (state == STATE_IDLE) {
            state = STATE_RECORDING;
            
            
            try {
                recorder.stopAndRelease();
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessageDelayed(RecordHandler.MSG_STOP, 500);
            deleteInvalidFile();
        }
    }
    
    public void deleteInvalidFile() {
        if (!isValid()) {
            String filePath = getFilePath();
            File file = new File(filePath);
            if (file.exists())
                file.delete();
        }
    }
    
    public AudioManager getAudioManager() {
        return audioManager;
    }
    
    public String getFilePath() {
        if (recorder != null && StringUtils2.isNotEmpty(recorder.getFilePath())) {
            return recorder.getFilePath();
        }
        return "";
    }
    
    public long getDuration() {
        // Truncates toward zero, so 2.8 seconds gives 2.
        return (long) elapsedSeconds;
    }
    
    public int getState() {
        return state;
    }
    
    public boolean isValid() {
        return valid;
    }
    
    void startTimer() {
        // Each start makes a new thread, which ends once the state leaves STATE_IDLE.
        recordThread = new Thread(timerTask);
        recordThread.start();
    }
    
    private Runnable timerTask = new Runnable() {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            elapsedSeconds = 0;
            while (state == STATE_IDLE) {
                // At the limit, message 0 asks the handler to stop; the loop keeps posting it
                // until the handler moves the state off STATE_IDLE.
                if (elapsedSeconds >= maxDuration && maxDuration != 0) {
                    // maximum duration reached
                    handler.sendEmptyMessage(0);
                } else {
                    try {
                        Thread.sleep(200);
                        // Five passes add about one second; progress is posted only if the
                        // recording is still running after the sleep.
                        elapsedSeconds += 0.2;
                        if (state == STATE_IDLE && notifyProgress)
                            handler.sendEmptyMessage(RecordHandler.MSG_PROGRESS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                
                // Sent on every pass, so the listener sees the duration about five times a second.
                handler.sendEmptyMessage(RecordHandler.MSG_GOT_ELAPSED);
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    };
    
    
    /**
     * Built in a field initializer, so it binds to the looper of the thread that first calls
     * getInstance; the no-argument Handler constructor throws on a thread that has no looper.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new RecordHandler(this);
    
    public boolean startRecording() {
        try {
            // Starts only when no recording is in progress and returns true on success. The state
            // is set to STATE_IDLE before prepareAndStart, so if that call throws, the catch sees
            // STATE_IDLE, sets STATE_STOPPED and releases the new recorder; an error before that
            // line leaves the state alone. Both failure paths return false.
            if (state != STATE_IDLE) {
                String fileName = DateTimeUtils.formatNowCompact();
                recorder = new Mp3Recorder(fileName, this.context);
                state = STATE_IDLE;
                recorder.prepareAndStart();
                valid = true;
                startTimer();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (state == STATE_IDLE) {
                state = STATE_STOPPED;
                try {
                    recorder.stopAndRelease();
                } catch (Exception releaseError) {
                    releaseError.printStackTrace();
                }
            }
            return false;
        }
        return false;
    }
    
    public void init(Context context, int maxDuration) {
        // A null context falls back to the SDK's application context; any exception is swallowed,
        // which can leave audioManager null.
        try {
            this.maxDuration = maxDuration;
            this.context = context;
            if (context != null)
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            else {
                this.context = MTSDKCore.getDefault().getAppContext();
                audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
            }
            
        } catch (Exception e) {
        }
    }
    
    public void setListener(RecordListener listener) {
        this.listener = listener;
    }
    
    public void setState(int state) {
        // Writes the shared static state that the timer loop and RecordHandler read.
        RecordManager.state = state;
    }
}
