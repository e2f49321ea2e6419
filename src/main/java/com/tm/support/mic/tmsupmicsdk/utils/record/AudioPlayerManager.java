package com.tm.support.mic.tmsupmicsdk.utils.record;

import android.content.Context;
import android.media.AudioManager;

/** Where voice messages play: the loudspeaker (normal mode) or the earpiece (in-call mode). */
public class AudioPlayerManager {

    private static final AudioPlayerManager INSTANCE = new AudioPlayerManager();

    private AudioManager audioManager;

    public static AudioPlayerManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean isInCallMode() {
        return audioManager != null && audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION;
    }

    public void switchToInCall(Context context) {
        init(context);
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    public void switchToNormal(Context context) {
        init(context);
        audioManager.setSpeakerphoneOn(true);
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }
}
